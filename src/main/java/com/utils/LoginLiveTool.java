/*
 * Manages login and logout for the live SDK on behalf of one caller. getInstace wires a new
 * instance as the view of a suixinbo LoginHelper. loginLive logs into IM only when the SDK has no
 * AV context; otherwise it reports success at once. The login and logout callbacks set
 * SolraLixApplication.userInfo.isLoginLive to 1 on login success and 0 otherwise, then forward the
 * result to onLoginIMListener.
 */
package com.utils;

import android.content.Context;

import com.SolraLixApplication;
import com.tencent.TIMUserProfile;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.qcloud.suixinbo.model.LiveUserInfo;
import com.tencent.qcloud.suixinbo.presenters.ProfileInfoHelper;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LoginView;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LogoutView;
import com.tencent.qcloud.suixinbo.presenters.viewinface.ProfileView;
import com.tencent.qcloud.suixinbo.utils.SxbLog;

import java.util.List;

public class LoginLiveTool implements LoginView ,LogoutView {

	private onLoginIMListener  loginIMListener;
	private Context  mContext; 
	private LoginLiveTool() { }
	
	/**
	 * Profile callbacks do nothing, so results of the nickname and avatar updates in loginSucc are
	 * ignored.
	 */
	private ProfileView profileView = new ProfileView() {
		@Override
		public void updateProfileInfo(TIMUserProfile profile) {}

		@Override
		public void updateUserInfo(int code, List<TIMUserProfile> result) { }
	};
	/**
	 * Every call builds a new instance; no shared instance is kept.
	 */
	public static LoginLiveTool   getInstace(Context context,onLoginIMListener loginIMListener){
		LoginLiveTool liveHelper = new LoginLiveTool();
		liveHelper.loginIMListener = loginIMListener;
		liveHelper.mContext = context;
		// liveHelper is passed for both view arguments, so the helper's results come back into
		// loginSucc, loginFail, logoutSucc and logoutFail.
		liveHelper.mLoginHeloper = new com.tencent.qcloud.suixinbo.presenters.LoginHelper(context, liveHelper, liveHelper);
		return  liveHelper;
	}
	
	public void loginLive(){
		// A non-null AV context is taken to mean the user is already logged in.
		if (ILiveSDK.getInstance().getAVContext()==null){
			mLoginHeloper.imLogin(LiveUserInfo.getInstance().getId(), LiveUserInfo.getInstance().getUserSig());
		}else {
			if(loginIMListener != null){
				loginIMListener.onLoginSuccess();
			}
		}
	}
	
	public void loginOutLive(){
		// Logs out directly through ILiveLoginManager. It clears isLoginLive on success and only
		// logs on error, and it does not notify loginIMListener either way.
		ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                SxbLog.i( "IMLogout", "IMLogout succ !");
                SolraLixApplication.userInfo.isLoginLive = 0;
            }
            @Override
            public void onError(String module, int errCode, String errMsg) {
                SxbLog.e( "IMLogout", "IMLogout fail ：" + module + "|" + errCode+" msg "+errMsg);
            }
        });
	}
	
	
	
	/**
	 * Made in getInstace once mContext is set, so this helper receives the caller's context.
	 */
	private com.tencent.qcloud.suixinbo.presenters.LoginHelper mLoginHeloper;

	@Override
	public void logoutSucc() {
		// After a logout reported by the helper, it logs in again at once through loginLive.
		SolraLixApplication.userInfo.isLoginLive = 0;
		loginLive();
	}

	@Override
	public void logoutFail() {
		if(loginIMListener != null)
			loginIMListener.onLoginError();
	}

	@Override
	public void loginSucc() {
        SolraLixApplication.userInfo.isLoginLive = 1;
        ProfileInfoHelper profileInfoHelper = new ProfileInfoHelper(profileView);
        profileInfoHelper.setMyNickName(SolraLixApplication.userInfo.getNick());
        // The avatar URL asks for a square png one sixth of the screen width on each side.
        profileInfoHelper.setMyAvator(BitmapUtil.getPicUrl(String.valueOf(SolraLixApplication.userInfo.getHead())
        		, SolraLixApplication.screenWidth/6, SolraLixApplication.screenWidth/6, "png"));
        if(loginIMListener != null){
			loginIMListener.onLoginSuccess();
		}
	}

	@Override
	public void loginFail() {
		// A failed login clears the flag before the listener is told.
		SolraLixApplication.userInfo.isLoginLive = 0;
		if(loginIMListener!=null)
			loginIMListener.onLoginError();
	}
	/**
	 * 直播初始化监听
	 */
	public interface onLoginIMListener{
		public void onLoginSuccess();
		
		public void onLoginError();
	}

}
