/* Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.sdk.openapi; not served by any registry).
 * The IWXAPI it makes plays the part of WeChat's payment screen: every payment is answered as cancelled by
 * the user (errCode -2, nothing paid). There is no public way to change that; a test placed in this package
 * may set payErrCode. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	/** The errCode WeChat answers a payment with: -2 = the user cancelled, so nothing is paid. */
	static int payErrCode = -2;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApiImplV10(context, appId);
	}
}
