/* Stand-in for the WeChat open SDK's PayReq (com.tencent.mm.sdk.modelpay; not served by any registry):
 * a payment request built from the order the app's server prepared. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	@Override
	public int getType() {
		return 5;
	}
}
