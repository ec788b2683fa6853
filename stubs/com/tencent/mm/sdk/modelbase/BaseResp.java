/* Stand-in for the WeChat open SDK's BaseResp (com.tencent.mm.sdk.modelbase; not served by any registry):
 * the answer WeChat hands back to the app's IWXAPIEventHandler. errCode: 0 done, -1 failed, -2 cancelled
 * by the user. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	/** The kind of request this answers; 5 is a payment. */
	public abstract int getType();
}
