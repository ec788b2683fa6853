/* Stand-in for the Umeng social SDK's QZoneSsoHandler (com.umeng.socialize.sso; not served by any
 * registry): the QZone share handler. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		super(10104);
	}
}
