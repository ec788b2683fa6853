/* Stand-in for the Umeng social SDK's WXCallbackActivity (com.umeng.socialize.weixin.view; not served by
 * any registry): the activity WeChat returns to after a share or sign-in. The stand-in UMSocialService
 * answers those itself and never sends anyone to WeChat, so this relay only closes. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
