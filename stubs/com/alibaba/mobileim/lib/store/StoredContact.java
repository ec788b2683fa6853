/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): a contact as the service
 * keeps it (user id, app key and an optional show name). */
package com.alibaba.mobileim.lib.store;

import com.alibaba.mobileim.contact.IYWContact;

public class StoredContact implements IYWContact {

	private final String userId;
	private final String appKey;
	private final String showName;

	public StoredContact(String userId, String appKey, String showName) {
		this.userId = userId;
		this.appKey = appKey;
		this.showName = showName;
	}

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public String getAppKey() {
		return appKey;
	}

	@Override
	public String getShowName() {
		return showName;
	}
}
