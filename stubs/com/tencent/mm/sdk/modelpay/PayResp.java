/* Stand-in for the WeChat open SDK's PayResp (com.tencent.mm.sdk.modelpay; not served by any registry):
 * the answer to a PayReq, built by IWXAPI.handleIntent from the intent that "WeChat" starts the app's
 * WXPayEntryActivity with. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	@Override
	public int getType() {
		return 5;
	}
}
