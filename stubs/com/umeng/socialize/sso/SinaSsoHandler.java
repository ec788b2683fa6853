/* Stand-in for the Umeng social SDK's SinaSsoHandler (com.umeng.socialize.sso; not served by any
 * registry): the Sina Weibo sign-on handler. */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super(32973);
	}
}
