/* Stand-in for the WeChat open SDK's BaseReq (com.tencent.mm.sdk.modelbase; not served by any registry):
 * the base of the requests an app sends to WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** The kind of request; 5 is a payment (PayReq). */
	public abstract int getType();
}
