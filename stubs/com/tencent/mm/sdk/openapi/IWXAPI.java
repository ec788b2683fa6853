/* Stand-in for the WeChat open SDK's IWXAPI (com.tencent.mm.sdk.openapi; not served by any registry):
 * the app's handle on WeChat. Obtained from WXAPIFactory.createWXAPI. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	/** Registers the app id with WeChat; needed before sendReq. */
	boolean registerApp(String appId);

	/** Sends a request to WeChat; false when it cannot be sent. The answer comes back later through the
	 * app's wxapi entry activity, which passes its intent to handleIntent. */
	boolean sendReq(BaseReq req);

	/** Reads WeChat's answer from an intent and hands it to the handler; false when the intent is not one
	 * of WeChat's. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
