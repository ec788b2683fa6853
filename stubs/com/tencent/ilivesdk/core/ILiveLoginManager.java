/* Stand-in for the Tencent iLive SDK's ILiveLoginManager (not served by any registry): logs an identity
 * in on this process (kept by LiveCloud). Any identity with a non-empty signature is accepted. */
package com.tencent.ilivesdk.core;

import com.tencent.LiveCloud;
import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {

    public static final String MODULE = "ILiveSDK";
    /** Code for a missing identifier or signature. */
    public static final int ERR_INVALID_SIG = 70001;

    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();

    private ILiveLoginManager() {
    }

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logs id in (replacing whoever was logged in) when id and userSig are non-empty, otherwise fails
     * with ERR_INVALID_SIG and leaves the login as it was. The identity changes at once; the callback
     * comes on the main thread.
     */
    public void iLiveLogin(String id, String userSig, ILiveCallBack cb) {
        if (id == null || id.length() == 0 || userSig == null || userSig.length() == 0) {
            ILiveRoomManager.fail(cb, MODULE, ERR_INVALID_SIG, "identifier or user signature is empty");
            return;
        }
        LiveCloud.setLoginId(id);
        ILiveRoomManager.succeed(cb, 0);
    }

    /** Leaves the AV room this device is in, if any, and logs out. Always succeeds. */
    public void iLiveLogout(ILiveCallBack cb) {
        ILiveRoomManager.getInstance().leave();
        LiveCloud.setLoginId(null);
        ILiveRoomManager.succeed(cb, 0);
    }

    /** The identity logged in now, or null. */
    public String getMyUserId() {
        return LiveCloud.loginId();
    }
}
