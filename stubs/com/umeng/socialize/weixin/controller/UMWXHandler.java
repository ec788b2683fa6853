/* Stand-in for the Umeng social SDK's UMWXHandler (com.umeng.socialize.weixin.controller; not served by any
 * registry): the WeChat handler, for chats or (setToCircle(true)) Moments. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	private boolean toCircle;
	private boolean showCompressToast = true;

	public UMWXHandler(Context context, String appId, String appSecret) {
		super(10086);
	}

	/** Whether a toast says a too-large share picture was compressed. The stand-in never compresses. */
	public void showCompressToast(boolean show) {
		showCompressToast = show;
	}

	/** true: this handler shares to WeChat Moments instead of a chat. */
	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
