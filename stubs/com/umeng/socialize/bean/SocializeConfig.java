/* Stand-in for the Umeng social SDK's SocializeConfig (com.umeng.socialize.bean; not served by any
 * registry): the process-wide set of SSO handlers (added by setSsoHandler or a handler's addToSocialSDK),
 * found again by their activity request code. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {

	private static final SocializeConfig INSTANCE = new SocializeConfig();

	private final Map<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();

	private SocializeConfig() {
	}

	/** The one config that all services and handlers share. */
	public static SocializeConfig getSocializeConfig() {
		return INSTANCE;
	}

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		if (handler != null) {
			handlers.put(handler.getRequestCode(), handler);
		}
	}

	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		return handlers.get(requestCode);
	}
}
