package com.tencent.qcloud.suixinbo.presenters;

import android.content.Context;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LoginView;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LogoutView;
import com.tencent.qcloud.suixinbo.utils.SxbLog;

/**
 * Logs the user in to the live SDK and reports to the LoginView.
 */
public class LoginHelper extends Presenter {

    private static final String TAG = "LoginHelper";

    private LoginView mLoginView;

    /**
     * The context is not used. The logout view is not used either: the app
     * logs out through ILiveLoginManager itself.
     */
    public LoginHelper(Context context, LoginView loginView, LogoutView logoutView) {
        mLoginView = loginView;
    }

    /**
     * Logs identifier in with its user signature; loginSucc or loginFail follows on the main thread.
     */
    public void imLogin(String identifier, String userSig) {
        ILiveLoginManager.getInstance().iLiveLogin(identifier, userSig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                SxbLog.i(TAG, "live login succ");
                if (mLoginView != null) {
                    mLoginView.loginSucc();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                SxbLog.e(TAG, "live login fail: " + module + "|" + errCode + " " + errMsg);
                if (mLoginView != null) {
                    mLoginView.loginFail();
                }
            }
        });
    }

    @Override
    public void onDestory() {
        mLoginView = null;
    }
}
