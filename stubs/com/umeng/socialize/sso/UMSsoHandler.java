/* Stand-in for the Umeng social SDK's UMSsoHandler (com.umeng.socialize.sso; not served by any registry):
 * a platform's single-sign-on handler, registered in the SocializeConfig under the request code of the
 * platform app's activity result. */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

	private final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	/** The request code of the platform app's activity result that this handler takes. */
	public int getRequestCode() {
		return requestCode;
	}

	/** Registers this handler in the shared SocializeConfig. */
	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	/** Finishes a sign-in that went through the platform's app. The stand-in never opens a platform app
	 * (UMSocialService answers sign-ins itself), so no sign-in is ever waiting here. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
