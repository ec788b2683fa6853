/* Stand-in for the Umeng social SDK's UMSocialService (com.umeng.socialize.controller; not served by any
 * registry): sign-in and share. There are no WeChat/QQ/Sina apps here, so:
 * - doOauthVerify(WEIXIN) signs in the local WeChat account named by the Java system property
 *   "umeng.wx.account" (default "wx-local-1"): the listener hears onStart, then onComplete with a Bundle
 *   uid = the account itself (its WeChat openid), unionid = "unionid-<account>", access_token = hex SHA-1 of
 *   "access_token:<account>", expires_in = "7200". Other platforms have no local account: onError.
 * - directShare reports a share the user completed: onStart, then onComplete(platform, shareStatus, entity);
 *   shareStatus is 200, unless a test in this package sets another code.
 * Listeners are called on the main thread. */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UMSocialService {

	/** The system property naming the local WeChat account that doOauthVerify signs in. */
	static final String WX_ACCOUNT_PROPERTY = "umeng.wx.account";
	static final String WX_ACCOUNT_DEFAULT = "wx-local-1";
	static int shareStatus = 200;

	private final String descriptor;
	private volatile BaseShareContent shareMedia;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	/** Sets what the next directShare sends. */
	public void setShareMedia(BaseShareContent shareContent) {
		shareMedia = shareContent;
	}

	public void directShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		final SocializeEntity entity = new SocializeEntity(descriptor, shareMedia);
		onMain(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onStart();
					listener.onComplete(platform, shareStatus, entity);
				}
			}
		});
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		final String account = System.getProperty(WX_ACCOUNT_PROPERTY, WX_ACCOUNT_DEFAULT);
		onMain(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				if (platform != SHARE_MEDIA.WEIXIN) {
					listener.onError(new SocializeException("no local " + platform + " account"), platform);
					return;
				}
				Bundle value = new Bundle();
				value.putString("uid", account);
				value.putString("unionid", "unionid-" + account);
				value.putString("access_token", sha1Hex("access_token:" + account));
				value.putString("expires_in", "7200");
				listener.onComplete(value, platform);
			}
		});
	}

	/** Forgets the platform's authorisation. The stand-in keeps none (each doOauthVerify signs in afresh), so
	 * there is nothing to do. */
	public void deleteOauth(Context context, SHARE_MEDIA platform,
			final SocializeListeners.SocializeClientListener listener) {
	}

	private static void onMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static String sha1Hex(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
