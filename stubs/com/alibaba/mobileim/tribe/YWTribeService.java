/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the tribes as one user sees
 * them. "Server" calls need the user logged in and answer at once; getTribe reads the local cache (tribes
 * this user created or fetched). */
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.lib.store.IMStore;

import java.util.ArrayList;
import java.util.List;

public class YWTribeService {

	private final IMStore.Account owner;

	public YWTribeService(IMStore.Account owner) {
		this.owner = owner;
	}

	/** The tribe from the local cache, or null when this user has not created or fetched it. */
	public YWTribe getTribe(long tribeId) {
		synchronized (IMStore.LOCK) {
			return owner.cachedTribes().contains(tribeId) ? IMStore.tribe(tribeId) : null;
		}
	}

	/** Fetches a tribe: onSuccess(YWTribe), or onError when it does not exist. */
	public void getTribeFromServer(IWxCallback cb, long tribeId) {
		if (!online(cb)) {
			return;
		}
		YWTribe tribe = IMStore.tribe(tribeId);
		if (tribe == null) {
			error(cb, IMStore.ERR_NO_TRIBE, "no tribe " + tribeId);
			return;
		}
		cache(tribeId);
		success(cb, tribe);
	}

	/** Fetches the tribes this user belongs to: onSuccess(List<YWTribe>). */
	public void getAllTribesFromServer(IWxCallback cb) {
		if (!online(cb)) {
			return;
		}
		List<YWTribe> tribes = IMStore.tribesOf(owner.getUserId());
		for (YWTribe t : tribes) {
			cache(t.getTribeId());
		}
		success(cb, tribes);
	}

	/** Creates a tribe owned by this user with the given other members: onSuccess(YWTribe). */
	public void createTribe(IWxCallback cb, String tribeName, YWTribeType type, List<String> memberIds) {
		if (!online(cb)) {
			return;
		}
		YWTribe tribe = IMStore.createTribe(owner.getUserId(), tribeName, type, memberIds);
		cache(tribe.getTribeId());
		success(cb, tribe);
	}

	/** The members of a tribe, owner first: onSuccess(List<YWTribeMember>). */
	public void getMembers(IWxCallback cb, long tribeId) {
		if (!online(cb)) {
			return;
		}
		if (IMStore.tribe(tribeId) == null) {
			error(cb, IMStore.ERR_NO_TRIBE, "no tribe " + tribeId);
			return;
		}
		List<YWTribeMember> members = new ArrayList<YWTribeMember>();
		synchronized (IMStore.LOCK) {
			for (String id : IMStore.members(tribeId)) {
				IYWContact c = owner.contacts().get(id);
				members.add(new YWTribeMember(id, owner.getAppKey(), c != null ? c.getShowName() : null));
			}
		}
		success(cb, members);
	}

	private void cache(long tribeId) {
		synchronized (IMStore.LOCK) {
			owner.cachedTribes().add(tribeId);
		}
	}

	private boolean online(IWxCallback cb) {
		if (owner.isOnline()) {
			return true;
		}
		error(cb, IMStore.ERR_NOT_LOGGED_IN, "not logged in");
		return false;
	}

	private static void success(IWxCallback cb, Object result) {
		if (cb != null) {
			cb.onSuccess(result);
		}
	}

	private static void error(IWxCallback cb, int code, String info) {
		if (cb != null) {
			cb.onError(code, info);
		}
	}
}
