/* Stand-in for the Tencent iLive SDK's AVVideoView (not served by any registry): one picture slot of an
 * AVRootView (not an Android View). It is visible while a user's video is shown in it; it draws
 * nothing, but reports the first frame of each user shown to its RecvFirstFrameListener. */
package com.tencent.ilivesdk.view;

import android.view.View;

import com.tencent.LiveCloud;

public class AVVideoView {

    /** The nominal size reported for a first frame (nothing is captured). */
    private static final int FRAME_WIDTH = 480;
    private static final int FRAME_HEIGHT = 640;

    public interface RecvFirstFrameListener {
        void onFirstFrameRecved(int width, int height, int angle, String identifier);
    }

    private String identifier;
    private int srcType;
    private int visibility = View.INVISIBLE;
    private int rotationMode;
    private int posWidth;
    private int posHeight;
    private RecvFirstFrameListener listener;
    private boolean frameReported;

    AVVideoView() {
    }

    public void setRotationMode(int rotationMode) {
        this.rotationMode = rotationMode;
    }

    /** A listener set after the first frame arrived hears of it too. */
    public void setRecvFirstFrameListener(RecvFirstFrameListener listener) {
        this.listener = listener;
        scheduleFirstFrame();
    }

    public void setPosWidth(int posWidth) {
        this.posWidth = posWidth;
    }

    public void setPosHeight(int posHeight) {
        this.posHeight = posHeight;
    }

    /** Places the picture at its pos size; nothing is drawn, so nothing moves. */
    public void autoLayout() {
    }

    /** View.VISIBLE while a user is shown, View.INVISIBLE otherwise. */
    public int getVisibility() {
        return visibility;
    }

    String getIdentifier() {
        return identifier;
    }

    int getSrcType() {
        return srcType;
    }

    void show(String identifier, int srcType) {
        this.identifier = identifier;
        this.srcType = srcType;
        visibility = View.VISIBLE;
        frameReported = false;
        scheduleFirstFrame();
    }

    void clear() {
        identifier = null;
        srcType = 0;
        visibility = View.INVISIBLE;
        frameReported = false;
    }

    private void scheduleFirstFrame() {
        if (identifier == null || listener == null || frameReported) {
            return;
        }
        final String shown = identifier;
        LiveCloud.post(new Runnable() {
            @Override
            public void run() {
                if (shown.equals(identifier) && listener != null && !frameReported) {
                    frameReported = true;
                    listener.onFirstFrameRecved(FRAME_WIDTH, FRAME_HEIGHT, 0, shown);
                }
            }
        });
    }
}
