/*
 * Shares a title, link, text and optional image to QQ, QZone, WeChat, WeChat Moments or Sina Weibo
 * through the Umeng social SDK, and reports the outcome to subclasses. onCreate registers the QQ,
 * QZone and two WeChat handlers with the SDK. Each public share method then fills a content object
 * for its platform, sets it on the shared controller and starts a direct share. Results come back
 * through the abstract shareStart, shareSuccess and shareError callbacks, and SSO results arriving
 * in onActivityResult go to the handler matching the request code.
 */
package com.ui.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.solralix.live.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public abstract class BaseShareActivity extends BaseFragmentActivity {

	public static final int SHARE_VLAUE_QQ = 0x01;
	public static final int SHARE_VLAUE_QZONE = 0x02;
	public static final int SHARE_VLAUE_WX = 0x03;
	public static final int SHARE_VLAUE_WXC = 0x04;
	public static final int SHARE_VLAUE_SINA = 0x05;

	/**
	 * One controller, looked up by its descriptor string, holds the current share media; each
	 * share method overwrites that media just before sharing.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this before any content view is set, so subclasses must call
		// setContentView only after this onCreate has run.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		configPlatforms();
	}

	/**
	 * Called from onCreate; it registers the QQ and QZone handlers first, then the WeChat
	 * handlers.
	 */
	public void configPlatforms() {
		addQQQZonePlatform();
		addWXPlatform();
	}

	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
		// addToSocialSDK makes the handler known to the SDK; QQ and QZone are registered with the
		// same app id and key pair.
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId,
				appKey);
		qZoneSsoHandler.addToSocialSDK();

	}

	private void addWXPlatform() {
		// 注意：在微信授权的时候，必须传递appSecret
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.addToSocialSDK();
		// Turns off the SDK's image-compression toast for plain WeChat shares.
		wxHandler.showCompressToast(false);

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		// A second handler with the same credentials is switched to Moments, so both WEIXIN and
		// WEIXIN_CIRCLE have a registered handler.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		wxCircleHandler.showCompressToast(false);
	}

	private void directShare(SHARE_MEDIA platform) {
		// onStart maps to shareStart. onComplete counts only code 200 as success and passes any
		// other code to shareError.
		mController.directShare(this, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				shareStart();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				if (eCode == 200) {
					shareSuccess();
				} else {
					shareError(eCode);
				}
			}
		});
	}

	/**
	 * 分享开始
	 */
	public abstract void shareStart();

	/**
	 * 分享成功
	 */
	public abstract void shareSuccess();

	/**
	 * 分享失败
	 * @param eCode
	 */
	public abstract void shareError(int eCode);

	/**
	 * 获取分享时默认展示的图标
	 *
	 * @return
	 */
	public UMImage getDefaultIconImage() {
		return new UMImage(this, R.drawable.live_icon);
	}

	/**
	 * 获取要分享的本地图片的Bitmap
	 *
	 * @return
	 */
	public UMImage getShareBitmap(String bitmapPath) {
		return null;
	}

	/**
	 * All five share methods use the same steps: build the platform content, fill it, set it on
	 * the controller, then call directShare. setShareMedia must come first because directShare
	 * sends whatever media the controller currently holds.
	 */
	public void qqShare(String title, String targetUrl, String content, UMImage bitmap) {
		BaseShareContent shareContent = new QQShareContent();
		setShareContent(shareContent, title, targetUrl, content, bitmap);
		mController.setShareMedia(shareContent);
		directShare(SHARE_MEDIA.QQ);

	}

	public void qzoneShare(String title, String targetUrl, String content, UMImage bitmap) {
		BaseShareContent shareContent = new QZoneShareContent();
		setShareContent(shareContent, title, targetUrl, content, bitmap);
		mController.setShareMedia(shareContent);
		directShare(SHARE_MEDIA.QZONE);

	}

	public void wxShare(String title, String targetUrl, String content, UMImage bitmap) {
		BaseShareContent shareContent = new WeiXinShareContent();
		setShareContent(shareContent, title, targetUrl, content, bitmap);
		mController.setShareMedia(shareContent);
		directShare(SHARE_MEDIA.WEIXIN);
	}

	public void wxcShare(String title, String targetUrl, String content, UMImage bitmap) {
		BaseShareContent shareContent = new CircleShareContent();
		setShareContent(shareContent, title, targetUrl, content, bitmap);
		mController.setShareMedia(shareContent);
		directShare(SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	public void sinaShare(String title, String targetUrl, String content, UMImage bitmap) {
		BaseShareContent shareContent = new SinaShareContent();
		setShareContent(shareContent, title, targetUrl, content, bitmap);
		mController.setShareMedia(shareContent);
		directShare(SHARE_MEDIA.SINA);
	}

	/**
	 * Title, link and text are always set; a null image simply leaves the content's image unset.
	 */
	private void setShareContent(BaseShareContent shareContent, String title,String url,
								 String content,UMImage bitmap) {
		shareContent.setTitle(title);
		shareContent.setTargetUrl(url);
		shareContent.setShareContent(content);
	 	if (bitmap != null) {
	 		shareContent.setShareImage(bitmap);
		}
	}

	/**
	 * Maps null or empty to the empty string; for example, getShareUrl(null) returns "".
	 */
	public String getShareUrl(String url) {
		return TextUtils.isEmpty(url) ? "" : url;
	}

	/**
	 * A null or empty URL falls back to the bundled live_icon drawable, the same image
	 * getDefaultIconImage returns; otherwise the image comes from the given URL.
	 */
	public UMImage getShareImage(String imgUrl) {
		return TextUtils.isEmpty(imgUrl) ? new UMImage(this,
				R.drawable.live_icon) : new UMImage(this, imgUrl);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			if(resultCode != Activity.RESULT_OK) {
				shareError(resultCode);
			}else
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
