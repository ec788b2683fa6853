/* Stand-in for the Tencent iLive SDK's AVRootView (not served by any registry): the surface that shows
 * the room's video, as one main picture (index 0, the room's host) and three sub pictures (1..3). It
 * draws nothing; it keeps which user is shown where (ILiveRoomManager fills it) and the layout asked for. */
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.tencent.LiveCloud;

public class AVRootView extends SurfaceView {

    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }

    private static final int VIEW_COUNT = 4;

    private final AVVideoView[] views = new AVVideoView[VIEW_COUNT];
    private int gravity;
    private int subMarginX;
    private int subMarginY;
    private int subPadding;
    private int subWidth;
    private int subHeight;

    public AVRootView(Context context) {
        super(context);
        init();
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AVRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        for (int i = 0; i < VIEW_COUNT; i++) {
            views[i] = new AVVideoView();
        }
    }

    /** Where the sub pictures sit (a corner code). */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setSubMarginX(int subMarginX) {
        this.subMarginX = subMarginX;
    }

    public void setSubMarginY(int subMarginY) {
        this.subMarginY = subMarginY;
    }

    public void setSubPadding(int subPadding) {
        this.subPadding = subPadding;
    }

    public void setSubWidth(int subWidth) {
        this.subWidth = subWidth;
    }

    public void setSubHeight(int subHeight) {
        this.subHeight = subHeight;
    }

    /** The pictures exist from the start; the listener hears so on the main thread. */
    public void setSubCreatedListener(final onSubViewCreatedListener listener) {
        if (listener == null) {
            return;
        }
        LiveCloud.post(new Runnable() {
            @Override
            public void run() {
                listener.onSubViewCreated();
            }
        });
    }

    /** The picture at index 0..3, null otherwise. */
    public AVVideoView getViewByIndex(int index) {
        return index >= 0 && index < VIEW_COUNT ? views[index] : null;
    }

    /** The index showing id's video of srcType, -1 if none does. */
    public int findUserViewIndex(String id, int srcType) {
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < VIEW_COUNT; i++) {
            if (id.equals(views[i].getIdentifier()) && views[i].getSrcType() == srcType) {
                return i;
            }
        }
        return -1;
    }

    /** The first free sub picture (1..3), -1 when all are taken. */
    public int findValidViewIndex() {
        for (int i = 1; i < VIEW_COUNT; i++) {
            if (views[i].getIdentifier() == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows id's video: the main picture for the host when it is free, else the first free sub
     * picture. Answers the index, or -1 when no picture is free.
     */
    public int renderVideoView(boolean isHost, String id, int srcType) {
        int index = findUserViewIndex(id, srcType);
        if (index != -1) {
            return index;
        }
        index = isHost && views[0].getIdentifier() == null ? 0 : findValidViewIndex();
        if (index != -1) {
            views[index].show(id, srcType);
        }
        return index;
    }

    /** Stops showing id's video of srcType. True if it was shown. */
    public boolean closeUserView(String id, int srcType, boolean autoLayout) {
        int index = findUserViewIndex(id, srcType);
        if (index == -1) {
            return false;
        }
        views[index].clear();
        return true;
    }

    /** Stops showing every video. */
    public void clearUserView() {
        for (AVVideoView view : views) {
            view.clear();
        }
    }
}
