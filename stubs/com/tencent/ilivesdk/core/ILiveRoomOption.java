/* Stand-in for the Tencent iLive SDK's ILiveRoomOption (not served by any registry): how to create or
 * join an AV room. Every setter answers the option itself. The type parameter carries nothing. */
package com.tencent.ilivesdk.core;

public class ILiveRoomOption<T> {

    /** Told when the room this device is in closes under it (its creator left). */
    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }

    final String hostId;
    boolean autoCamera = true;
    boolean autoMic = true;
    boolean imsupport = true;
    String controlRole;
    long authBits = -1L;
    int videoRecvMode;
    onRoomDisconnectListener disconnectListener;

    /** hostId: the identity whose video is the room's main picture. */
    public ILiveRoomOption(String hostId) {
        this.hostId = hostId;
    }

    /** Open the front camera on entering (default true). */
    public ILiveRoomOption autoCamera(boolean autoCamera) {
        this.autoCamera = autoCamera;
        return this;
    }

    /** Open the microphone on entering (default true). */
    public ILiveRoomOption autoMic(boolean autoMic) {
        this.autoMic = autoMic;
        return this;
    }

    /** Kept; the stand-in never ties an IM group to a room by itself (see bindIMGroupId). */
    public ILiveRoomOption imsupport(boolean imsupport) {
        this.imsupport = imsupport;
        return this;
    }

    public ILiveRoomOption roomDisconnectListener(onRoomDisconnectListener listener) {
        this.disconnectListener = listener;
        return this;
    }

    /** Kept (a role name of the console's role table). */
    public ILiveRoomOption controlRole(String controlRole) {
        this.controlRole = controlRole;
        return this;
    }

    /** Kept (rights bit mask). */
    public ILiveRoomOption authBits(long authBits) {
        this.authBits = authBits;
        return this;
    }

    /** Kept (how remote video is received). */
    public ILiveRoomOption videoRecvMode(int videoRecvMode) {
        this.videoRecvMode = videoRecvMode;
        return this;
    }
}
