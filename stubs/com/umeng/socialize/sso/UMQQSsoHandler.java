/* Stand-in for the Umeng social SDK's UMQQSsoHandler (com.umeng.socialize.sso; not served by any registry):
 * the QQ sign-on/share handler. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(10103);
	}
}
