/* Stand-in for the Tencent IM SDK's TIMGroupManager (not served by any registry): joining and quitting
 * IM groups (kept by LiveCloud) as the logged-in identity. */
package com.tencent;

public class TIMGroupManager {

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Joins groupId; 10013 if already a member, 6014 if nobody is logged in. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        answer(LiveCloud.joinGroup(groupId, LiveCloud.loginId()), cb);
    }

    /** Quits groupId; 10007 if not a member, 6014 if nobody is logged in. */
    public void quitGroup(String groupId, TIMCallBack cb) {
        answer(LiveCloud.quitGroup(groupId, LiveCloud.loginId()), cb);
    }

    private static void answer(final int code, final TIMCallBack cb) {
        LiveCloud.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    cb.onSuccess();
                } else {
                    cb.onError(code, "group operation failed");
                }
            }
        });
    }
}
