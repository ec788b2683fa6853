/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the contacts of one user. */
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.lib.store.IMStore;

import java.util.ArrayList;
import java.util.List;

public class YWContactService {

	private final IMStore.Account owner;

	public YWContactService(IMStore.Account owner) {
		this.owner = owner;
	}

	/**
	 * The saved contact; else, for a user the service knows, a contact without show name; else null.
	 * appKey null means the kit's own app key.
	 */
	public IYWContact getContactProfileInfo(String userId, String appKey) {
		String key = appKey != null ? appKey : owner.getAppKey();
		if (userId == null) {
			return null;
		}
		if (key.equals(owner.getAppKey())) {
			synchronized (IMStore.LOCK) {
				IYWContact c = owner.contacts().get(userId);
				if (c != null) {
					return c;
				}
			}
		}
		return IMStore.findAccount(key, userId) != null ? new YWTribeMember(userId, key, null) : null;
	}

	/** The saved contacts in the order they were added. */
	public List<IYWContact> getContactsFromCache() {
		synchronized (IMStore.LOCK) {
			return new ArrayList<IYWContact>(owner.contacts().values());
		}
	}
}
