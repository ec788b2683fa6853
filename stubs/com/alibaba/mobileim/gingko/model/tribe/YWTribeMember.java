/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): a member of a tribe. */
package com.alibaba.mobileim.gingko.model.tribe;

import com.alibaba.mobileim.contact.IYWContact;

public class YWTribeMember implements IYWContact {

	private final String userId;
	private final String appKey;
	private final String showName;

	public YWTribeMember(String userId, String appKey, String showName) {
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
