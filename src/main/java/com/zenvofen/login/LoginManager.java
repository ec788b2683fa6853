/*
 * Handles third-party login, logout and user switching. loginLive registers the Sina, QQ and
 * WeChat SSO handlers with the Umeng social service and runs an OAuth flow only for WeChat. The
 * flow's onComplete passes openid, token, expiry and unionid to loginForFt, whose server response
 * drives the LoginView given as the constructor context. SolraLixApplication.userInfo is the
 * shared state that initUserinfo, logout and changeUser rewrite and persist through the
 * "share_pre_userinfo" preferences. Login changes are announced with a local LOGIN_SUCCESS
 * broadcast.
 */
package com.zenvofen.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import androidquery.AQuery;
import androidquery.callback.AjaxCallback;
import androidquery.callback.AjaxStatus;

import com.Config;
import com.SolraLixApplication;
import com.entity.UserInfo;
import com.rentarex.BaseJsonRequest;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.utils.HttpUtil;
import com.utils.LiveTool;
import com.utils.LoginLiveTool;
import com.utils.SharePrefrenceUtils;
import com.utils.WebUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginManager {
	
	public static final String QQ_APPID = "YOUR_QQ_APP_ID";
	public static final String QQ_APPKEY = "YOUR_QQ_APP_KEY";
	
	public final static String WXID = "YOUR_WX_APP_ID";
	public final static String WXSECRET = "YOUR_WX_APP_SECRET";
	
	/**
	 * Action string of the local broadcast sent after a login or user change; receivers register
	 * for this value.
	 */
	public static final String LOGIN_SUCCESS = "refresh_message_list";

	/**
	 * LOGIN_TYPE_VALUE_* are what callers pass to loginLive, and TYPE_* are what the server
	 * receives as "type"; WeChat is 0 locally but 2 in the request.
	 */
	public static int LOGIN_TYPE_VALUE_WEIXIN = 0;
	public static int LOGIN_TYPE_VALUE_QQ = 1;
	public static int LOGIN_TYPE_VALUE_SINA = 2;
	private final static int TYPE_WEIXIN = 2;
	private final static int TYPE_QQ = 1;
	private final static int TYPE_SINA = 3;

	private UMSocialService mController;
	private LoginView mLoginView;
	private Activity mContext;
	private AQuery mAQuery;

	/**
	 * The context must be an Activity that implements LoginView, or the casts throw
	 * ClassCastException.
	 */
	public LoginManager(Context context) {
		mContext = (Activity) context;
		mLoginView = (LoginView) context;
		mAQuery = new AQuery(context);
	}

	/**
	 * Leaves mLoginView null, so this instance suits only methods that never touch the view, such
	 * as logout, changeUser and cleanUser; the change flag is not read.
	 */
	public LoginManager(Context context,boolean change) {
		mContext = (Activity) context;
		mAQuery = new AQuery(context);
	}

	public void loginLive(int type) {
		UmengPrepare(type);
	}

	private void UmengPrepare(int type) {
		// The three SSO handlers are registered on every call, whatever type is chosen.
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mContext, QQ_APPID,
				QQ_APPKEY);
		qqSsoHandler.addToSocialSDK();

		UMWXHandler wxHandler = new UMWXHandler(mContext, WXID, WXSECRET);
		wxHandler.addToSocialSDK();

		// type is compared with the LOGIN_TYPE_VALUE_* constants; only WeChat starts an OAuth
		// flow.
		if (type == LOGIN_TYPE_VALUE_WEIXIN) {
			loginWX();
		} else if (type == LOGIN_TYPE_VALUE_SINA) {
			
		} else if(type == LOGIN_TYPE_VALUE_QQ){
			
		}
	}

	/**
	 * 微信登录
	 */
	private void loginWX() {
		mController.doOauthVerify(mContext, SHARE_MEDIA.WEIXIN,
				new SocializeListeners.UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA platform) {
						mLoginView.loginStart();
						mLoginView.showProgress();
					}

					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						mLoginView.loginFaild("");
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// The bundle's uid is sent to the server as openid; a missing unionid is
						// left out of the request.
						if (value != null) {
							String uid = value.getString("uid");
							String token = value.getString("access_token");
							String exptime = value.getString("expires_in");
							String unionid = value.getString("unionid");
							loginForFt(uid, token, exptime, unionid,TYPE_WEIXIN);
						} else {
							Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT)
									.show();
						}
						// Runs after either branch, removing the stored WeChat authorization
						// whether or not a bundle arrived.
						mController
								.deleteOauth(mContext, SHARE_MEDIA.WEIXIN, null);
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						// Cancellation goes to loginError, while SDK errors and server rejections
						// go to loginFaild.
						mLoginView.loginError("取消登录");
					}
				});
	}

	/**
	 * 用第三方授权信息登录服务器
	 * 
	 * @param uid
	 * @param token
	 * @param exptime
	 * @param unionId
	 * @param type
	 */
	private void loginForFt(final String uid, String token, String exptime,String unionId,final int type) {
		String url = Config.SINA_WX_LOGIN;

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("accesstoken", token);
		params.put("openid", uid);
		params.put("exptime", exptime);
		// platform is fixed at "1", and device is the imsi held by SolraLixApplication.
		params.put("platform", "1");
		params.put("type", String.valueOf(type));
		params.put("device", SolraLixApplication.imsi);
		if(!WebUtils.IsEmptyOrNullString(unionId)){
			params.put("unionId", unionId);
		}
		
		url = HttpUtil.buildURL(params, url);

		mAQuery.ajax(url, BaseJsonRequest.class,
				new AjaxCallback<BaseJsonRequest>() {
					@Override
					public void callback(String url, BaseJsonRequest object,
							AjaxStatus status) {
						// Progress is hidden before any check, so every outcome of this request
						// closes it.
						mLoginView.hideProgress();
						if (object.getStatus() == 200) {
							
							// Runs on any status 200 before the payload is checked, so WYLogout
							// and the LOGIN_SUCCESS broadcast happen even when loginFaild follows.
							loginToALiWX(mContext);
							// A missing availableJsonObject becomes an empty string, which counts
							// as a failed login.
							String aviledJsonStr = object.getAvailableJsonObject() == null ? "" : object.getAvailableJsonObject().toString();
							if(!WebUtils.IsEmptyOrNullString(aviledJsonStr)){
								mLoginView.loginSuccess(aviledJsonStr);
							}else{
								mLoginView.loginFaild("登录失败");
							}
						} else {
							mLoginView.loginFaild("登录失败");
						}
					}
				}, new BaseJsonRequest() {
					@Override
					public void parse(JSONObject json) {
						parseBaseConstructure(json);
					}
				});
	}

	/**
	 * 初始化数据
	 * 
	 * @param json
	 */
	public static void initUserinfo(JSONObject json) {
		// Fills the global user from the server JSON, resets the current live info, passes the
		// user to LiveTool, and saves it last so the stored copy holds the filled values.
		SolraLixApplication.userInfo.fillLoginUser(json);
		CurLiveInfo.clearCurLiveInfo();
		LiveTool.initLiveUserinfo(SolraLixApplication.userInfo);
		SharePrefrenceUtils.getInstatnce("share_pre_userinfo").saveinfo(SolraLixApplication.userInfo);
	}

	/**
	 * 通知界面改变
	 * 
	 * @param context
	 */
	public static void loginToALiWX(Context context) {
		// Calls WYLogout, then sends LOGIN_SUCCESS through LocalBroadcastManager, which reaches
		// only receivers inside this app.
		SolraLixApplication.WYLogout();
		Intent posBroadCastIntent = new Intent();
		posBroadCastIntent.setAction(LoginManager.LOGIN_SUCCESS);
		LocalBroadcastManager.getInstance(context).sendBroadcast(posBroadCastIntent);
	}

	/**
	 * 退出登录
	 */
	public void logout() {
		// Replaces the global user with a fresh one whose isLogin is 0, which LoginHelper reads as
		// logged out; the live-service logout, WYLogout and the cleared preferences follow.
		SolraLixApplication.userInfo = null;
		SolraLixApplication.userInfo = new UserInfo();
		SolraLixApplication.userInfo.isLogin = 0;
		LoginLiveTool.getInstace(mContext, null).loginOutLive(); // 退出腾讯云登陆
		SolraLixApplication.WYLogout();

		//清除配置文件
		SharePrefrenceUtils.getInstatnce("share_pre_userinfo").clearUserInfo();
	}

	/**
	 * 响应用户改变操作
	 * @param userInfo
	 */
	public void changeUser(UserInfo userInfo, Context context) {
		// Logs out of the live service while the old user is still global, then swaps, saves and
		// logs in the new user; cleanUrlMap runs right after the swap, before later requests build
		// URLs from getUrlMap.
		LoginLiveTool.getInstace(mContext, null).loginOutLive(); // 退出腾讯云登陆

		SolraLixApplication.userInfo = userInfo;
		SolraLixApplication.app.cleanUrlMap();
		LiveTool.initLiveUserinfo(userInfo); // 设置腾讯云用户
		SharePrefrenceUtils.getInstatnce("share_pre_userinfo").saveinfo(userInfo);

		LoginLiveTool.getInstace(mContext, null).loginLive();// 登录腾讯云
		CurLiveInfo.clearCurLiveInfo(); // 清空当前的信息

		loginToALiWX(mContext);


		// loginToALiWX already sent LOGIN_SUCCESS; LocalBroadcastManager has one instance per
		// application, so receivers get it a second time here.
		Intent posBroadCastIntent = new Intent();
		posBroadCastIntent.setAction(LoginManager.LOGIN_SUCCESS);
		LocalBroadcastManager.getInstance(context).sendBroadcast(posBroadCastIntent);
	}

	/**
	 * 请求服务器清理用户信息
	 */
	public void cleanUser() {
		// Uses the shared parameters from getUrlMap; the callback checks the status but changes no
		// local state.
		String url = Config.CLEAN_USER_URL;
		HashMap<String,String> params = SolraLixApplication.app.getUrlMap();
		url = HttpUtil.buildURL(params, url);

		mAQuery.ajax(url, BaseJsonRequest.class, new AjaxCallback<BaseJsonRequest>(){
			@Override
			public void callback(String url, BaseJsonRequest object, AjaxStatus status) {
				if(object.getStatus() == 200){
					if(object.getAvailableJsonObject() != null){
					}
				}
			}
		}, new BaseJsonRequest(){
			@Override
			public void parse(JSONObject json) {

			}
		});
	}
}
