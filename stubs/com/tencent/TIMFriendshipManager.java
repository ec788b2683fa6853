/* Stand-in for the Tencent IM SDK's TIMFriendshipManager (not served by any registry): sets the nick
 * name and face url of the logged-in identity's profile (kept by LiveCloud, carried on its messages). */
package com.tencent;

public class TIMFriendshipManager {

    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void setNickName(String nickName, TIMCallBack cb) {
        String id = LiveCloud.loginId();
        if (id != null) {
            LiveCloud.profileForUpdate(id).setNickName(nickName);
        }
        answer(id, cb);
    }

    public void setFaceUrl(String faceUrl, TIMCallBack cb) {
        String id = LiveCloud.loginId();
        if (id != null) {
            LiveCloud.profileForUpdate(id).setFaceUrl(faceUrl);
        }
        answer(id, cb);
    }

    private static void answer(final String id, final TIMCallBack cb) {
        LiveCloud.post(new Runnable() {
            @Override
            public void run() {
                if (id == null) {
                    cb.onError(LiveCloud.ERR_NOT_LOGGED_IN, "not logged in");
                } else {
                    cb.onSuccess();
                }
            }
        });
    }
}
