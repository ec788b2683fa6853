/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the kit's entry point. One kit
 * instance per (user id, app key); they all share the in-memory messaging service of the process. */
package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {

	private static Application application;
	private static final Map<String, YWIMKit> kits = new HashMap<String, YWIMKit>();

	/** Gives the kit the application, which it needs to post message notifications. */
	public static void init(Application app) {
		application = app;
	}

	/** The application given to init, or null. */
	public static Application getApplication() {
		return application;
	}

	/** The kit of this user and app key (the same instance for the same pair). */
	public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
		String key = appKey + "/" + userId;
		YWIMKit kit = kits.get(key);
		if (kit == null) {
			kit = new YWIMKit(userId, appKey);
			kits.put(key, kit);
		}
		return kit;
	}
}
