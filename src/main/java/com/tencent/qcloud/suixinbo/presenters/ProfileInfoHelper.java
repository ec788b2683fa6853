package com.tencent.qcloud.suixinbo.presenters;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.qcloud.suixinbo.presenters.viewinface.ProfileView;
import com.tencent.qcloud.suixinbo.utils.SxbLog;

/**
 * Sets the logged-in user's IM profile (nick name, face url), which the messages it sends carry.
 */
public class ProfileInfoHelper extends Presenter {

    private static final String TAG = "ProfileInfoHelper";

    /**
     * The view may be null; setting the profile reports nothing to it.
     */
    public ProfileInfoHelper(ProfileView view) {
    }

    public void setMyNickName(String nick) {
        TIMFriendshipManager.getInstance().setNickName(nick, new LogCallBack("setNickName"));
    }

    public void setMyAvator(String url) {
        TIMFriendshipManager.getInstance().setFaceUrl(url, new LogCallBack("setFaceUrl"));
    }

    @Override
    public void onDestory() {
    }

    private static class LogCallBack implements TIMCallBack {
        private final String action;

        LogCallBack(String action) {
            this.action = action;
        }

        @Override
        public void onError(int code, String desc) {
            SxbLog.e(TAG, action + " fail: " + code + " " + desc);
        }

        @Override
        public void onSuccess() {
            SxbLog.d(TAG, action + " succ");
        }
    }
}
