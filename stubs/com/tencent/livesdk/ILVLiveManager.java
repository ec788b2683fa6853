/* Stand-in for the Tencent live SDK's ILVLiveManager (not served by any registry): the live-show front
 * of ILiveRoomManager (joining rooms, the view the room's video goes to). */
package com.tencent.livesdk;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.view.AVRootView;

public class ILVLiveManager {

    private static final ILVLiveManager INSTANCE = new ILVLiveManager();

    private ILVLiveManager() {
    }

    public static ILVLiveManager getInstance() {
        return INSTANCE;
    }

    public void setAvVideoView(AVRootView rootView) {
        ILiveRoomManager.getInstance().initAvRootView(rootView);
    }

    /** See ILiveRoomManager.joinRoom: fails when nobody created room roomNum. */
    public int joinRoom(int roomNum, ILiveRoomOption option, ILiveCallBack cb) {
        return ILiveRoomManager.getInstance().joinRoom(roomNum, option, cb);
    }
}
