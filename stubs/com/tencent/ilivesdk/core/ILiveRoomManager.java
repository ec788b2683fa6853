/* Stand-in for the Tencent iLive SDK's ILiveRoomManager (not served by any registry): this device's
 * place in an AV room (rooms live in LiveCloud, process-wide: creating a taken number fails, joining a
 * number nobody created fails), its camera, microphone, speaker and flash, the IM group bound to the
 * room, the pushed stream, and the video of the room shown in the AVRootView (which draws nothing).
 * Callbacks come on the main thread. */
package com.tencent.ilivesdk.core;

import com.tencent.LiveCloud;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.av.TIMAvManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.Collections;

public class ILiveRoomManager {

    public static final String MODULE = "ILiveSDK";
    public static final int CAMERA_FRONT = 0;
    public static final int CAMERA_BACK = 1;
    public static final int CAMERA_NONE = -1;

    public static final int ERR_NOT_LOGGED_IN = 8006;
    public static final int ERR_ALREADY_IN_ROOM = 1001;
    public static final int ERR_ROOM_EXISTS = 1002;
    public static final int ERR_ROOM_NOT_EXIST = 1003;
    public static final int ERR_NOT_IN_ROOM = 1004;
    public static final int ERR_BAD_CAMERA = 1005;
    public static final int ERR_NO_GROUP = 1006;

    /** Video source type of a camera picture. */
    private static final int SRC_CAMERA = 1;

    private static ILiveRoomManager sInstance;

    private final int generation;
    private final LiveCloud.RoomObserver observer = new LiveCloud.RoomObserver() {
        @Override
        public void onCameraChanged(LiveCloud.Room room, String userId, boolean on) {
            if (mRoom != room) {
                return;
            }
            if (on) {
                render(userId);
            } else if (mRootView != null) {
                mRootView.closeUserView(userId, SRC_CAMERA, true);
            }
        }

        @Override
        public void onRoomClosed(LiveCloud.Room room) {
            if (mRoom != room) {
                return;
            }
            ILiveRoomOption.onRoomDisconnectListener listener = mOption.disconnectListener;
            leave();
            if (listener != null) {
                listener.onRoomDisconnect(ERR_ROOM_NOT_EXIST, "the room was closed");
            }
        }
    };

    private LiveCloud.Room mRoom;
    private ILiveRoomOption mOption;
    private String mSelfId;
    private AVRootView mRootView;
    private String mGroupId;
    private boolean mCameraOn;
    private int mCurCameraId = CAMERA_FRONT;

    private ILiveRoomManager(int generation) {
        this.generation = generation;
    }

    public static synchronized ILiveRoomManager getInstance() {
        int generation = LiveCloud.generation();
        if (sInstance == null || sInstance.generation != generation) {
            sInstance = new ILiveRoomManager(generation);
        }
        return sInstance;
    }

    static void succeed(final ILiveCallBack cb, final Object data) {
        if (cb == null) {
            return;
        }
        LiveCloud.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(data);
            }
        });
    }

    static void fail(final ILiveCallBack cb, final String module, final int code, final String msg) {
        if (cb == null) {
            return;
        }
        LiveCloud.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(module, code, msg);
            }
        });
    }

    /** The view the room's video goes to; the cameras already on in the room show at once. */
    public void initAvRootView(AVRootView rootView) {
        mRootView = rootView;
        if (mRoom != null) {
            for (String id : mRoom.getCameras()) {
                render(id);
            }
        }
    }

    /** Creates room roomId with the logged-in identity as its creator and enters it. */
    public int createRoom(int roomId, ILiveRoomOption option, ILiveCallBack cb) {
        String self = LiveCloud.loginId();
        if (self == null) {
            fail(cb, MODULE, ERR_NOT_LOGGED_IN, "not logged in");
            return ERR_NOT_LOGGED_IN;
        }
        if (mRoom != null) {
            fail(cb, MODULE, ERR_ALREADY_IN_ROOM, "already in room " + mRoom.getId());
            return ERR_ALREADY_IN_ROOM;
        }
        if (LiveCloud.createRoom(roomId, self) == null) {
            fail(cb, MODULE, ERR_ROOM_EXISTS, "room " + roomId + " exists");
            return ERR_ROOM_EXISTS;
        }
        enter(LiveCloud.joinRoom(roomId, self), self, option);
        succeed(cb, 0);
        return 0;
    }

    /** Enters room roomId, which somebody must have created. */
    public int joinRoom(int roomId, ILiveRoomOption option, ILiveCallBack cb) {
        String self = LiveCloud.loginId();
        if (self == null) {
            fail(cb, MODULE, ERR_NOT_LOGGED_IN, "not logged in");
            return ERR_NOT_LOGGED_IN;
        }
        if (mRoom != null) {
            fail(cb, MODULE, ERR_ALREADY_IN_ROOM, "already in room " + mRoom.getId());
            return ERR_ALREADY_IN_ROOM;
        }
        LiveCloud.Room room = LiveCloud.joinRoom(roomId, self);
        if (room == null) {
            fail(cb, MODULE, ERR_ROOM_NOT_EXIST, "room " + roomId + " does not exist");
            return ERR_ROOM_NOT_EXIST;
        }
        enter(room, self, option);
        succeed(cb, 0);
        return 0;
    }

    private void enter(LiveCloud.Room room, String self, ILiveRoomOption option) {
        mRoom = room;
        mSelfId = self;
        mOption = option;
        LiveCloud.addRoomObserver(observer);
        for (String id : room.getCameras()) {
            render(id);
        }
        if (option.autoCamera) {
            enableCamera(mCurCameraId, true);
        }
    }

    /** Leaves the room; fails when this device is in none. */
    public int quitRoom(ILiveCallBack cb) {
        if (mRoom == null) {
            fail(cb, MODULE, ERR_NOT_IN_ROOM, "not in a room");
            return ERR_NOT_IN_ROOM;
        }
        leave();
        succeed(cb, 0);
        return 0;
    }

    /** Leaves the room without telling anyone here (the camera goes off, the views close). */
    void leave() {
        if (mRoom == null) {
            return;
        }
        LiveCloud.Room room = mRoom;
        mRoom = null;
        mCameraOn = false;
        LiveCloud.removeRoomObserver(observer);
        LiveCloud.leaveRoom(room.getId(), mSelfId);
        if (mRootView != null) {
            mRootView.clearUserView();
        }
    }

    public boolean isEnterRoom() {
        return mRoom != null;
    }

    /** The identity given as host in the option of the room this device is in ("" when in none). */
    public String getHostId() {
        return mRoom != null && mOption.hostId != null ? mOption.hostId : "";
    }

    /** The IM group whose messages belong to the room; sendGroupMessage goes there. 1 for an empty id. */
    public int bindIMGroupId(String groupId) {
        if (groupId == null || groupId.length() == 0) {
            return 1;
        }
        mGroupId = groupId;
        return 0;
    }

    public int enableSpeaker(boolean on) {
        return 0;
    }

    /** Opens or closes camera cameraId (0 front, 1 back); needs a room. */
    public int enableCamera(int cameraId, boolean enable) {
        if (mRoom == null) {
            return ERR_NOT_IN_ROOM;
        }
        if (cameraId != CAMERA_FRONT && cameraId != CAMERA_BACK) {
            return ERR_BAD_CAMERA;
        }
        mCurCameraId = cameraId;
        mCameraOn = enable;
        LiveCloud.setCamera(mRoom.getId(), mSelfId, enable);
        return 0;
    }

    /** Opens or closes the microphone; needs a room. */
    public int enableMic(boolean enable) {
        if (mRoom == null) {
            return ERR_NOT_IN_ROOM;
        }
        return 0;
    }

    /** The camera open now (0 front, 1 back), -1 when none is. */
    public int getActiveCameraId() {
        return mCameraOn ? mCurCameraId : CAMERA_NONE;
    }

    /** The camera chosen (0 front, 1 back), open or not. */
    public int getCurCameraId() {
        return mCurCameraId;
    }

    /** Chooses camera cameraId (0 front, 1 back); an open camera stays open. */
    public int switchCamera(int cameraId) {
        if (cameraId != CAMERA_FRONT && cameraId != CAMERA_BACK) {
            return ERR_BAD_CAMERA;
        }
        mCurCameraId = cameraId;
        return 0;
    }

    /** Turns the flash light on or off (it lights while the back camera is open); needs the back camera open. */
    public int enableFlash(boolean on) {
        if (getActiveCameraId() != CAMERA_BACK) {
            return ERR_BAD_CAMERA;
        }
        return 0;
    }

    /** Sends msg to the bound IM group (see bindIMGroupId) as the logged-in identity. */
    public void sendGroupMessage(TIMMessage msg, final ILiveCallBack<TIMMessage> cb) {
        if (mGroupId == null) {
            fail(cb, MODULE, ERR_NO_GROUP, "no IM group bound");
            return;
        }
        TIMManager.getInstance().getConversation(TIMConversationType.Group, mGroupId).sendMessage(msg,
                new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        cb.onError("IMSDK", code, desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage data) {
                        cb.onSuccess(data);
                    }
                });
    }

    /** Starts pushing the room's stream and answers its url (rtmp://127.0.0.1/live/ROOM); needs a room. */
    public void startPushStream(ILivePushOption option, ILiveCallBack<TIMAvManager.StreamRes> cb) {
        if (mRoom == null) {
            fail(cb, MODULE, ERR_NOT_IN_ROOM, "not in a room");
            return;
        }
        String url = LiveCloud.startPush(mRoom.getId());
        if (url == null) {
            fail(cb, MODULE, ERR_ROOM_NOT_EXIST, "the room was closed");
            return;
        }
        succeed(cb, new TIMAvManager.StreamRes(Collections.singletonList(new TIMAvManager.LiveUrl(url))));
    }

    /** Nothing is captured or played, so pausing has nothing to stop. */
    public void onPause() {
    }

    /** Nothing is captured or played, so resuming has nothing to restart. */
    public void onResume() {
    }

    /** Leaves the room, if any, without a callback, and lets go of the view. */
    public void onDestory() {
        leave();
        mRootView = null;
    }

    private void render(String userId) {
        if (mRootView != null && mRoom != null) {
            mRootView.renderVideoView(userId.equals(getHostId()), userId, SRC_CAMERA);
        }
    }
}
