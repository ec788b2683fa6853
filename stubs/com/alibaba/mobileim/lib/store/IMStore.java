/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the in-memory
 * messaging service behind every kit instance of the process. It holds the accounts (password, online state,
 * conversations, contacts, tribes seen), the tribes and their members. All state is guarded by LOCK. */
package com.alibaba.mobileim.lib.store;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversationService;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class IMStore {

	/** Error codes handed to IWxCallback.onError. */
	public static final int ERR_NOT_LOGGED_IN = 1;
	public static final int ERR_PASSWORD = 2;
	public static final int ERR_PARAM = 3;
	public static final int ERR_NO_TRIBE = 4;
	public static final int ERR_NOT_MEMBER = 5;

	public static final Object LOCK = new Object();

	private static final Map<String, Account> accounts = new HashMap<String, Account>();
	private static final Map<Long, YWTribe> tribes = new LinkedHashMap<Long, YWTribe>();
	private static final Map<Long, Set<String>> tribeMembers = new HashMap<Long, Set<String>>();
	private static long nextTribeId = 1;
	private static long seq;

	private IMStore() {
	}

	/** One user of one app key, known to the service once it logged in or was written to. */
	public static final class Account {
		private final String appKey;
		private final String userId;
		private String password;
		private boolean online;
		private final Map<String, IYWContact> contacts = new LinkedHashMap<String, IYWContact>();
		private final Set<Long> cachedTribes = new LinkedHashSet<Long>();
		private YWConversationService conversationService;

		private Account(String appKey, String userId) {
			this.appKey = appKey;
			this.userId = userId;
		}

		public String getAppKey() {
			return appKey;
		}

		public String getUserId() {
			return userId;
		}

		/** Checks the password; the first login of an account sets it. Caller holds LOCK. */
		public boolean checkPassword(String pwd) {
			if (password == null) {
				password = pwd;
			}
			return password.equals(pwd);
		}

		public boolean isOnline() {
			synchronized (LOCK) {
				return online;
			}
		}

		public void setOnline(boolean online) {
			synchronized (LOCK) {
				this.online = online;
			}
		}

		/** Contacts by user id, in the order they were added. Caller holds LOCK. */
		public Map<String, IYWContact> contacts() {
			return contacts;
		}

		/** Ids of the tribes this user has created or fetched (the local tribe cache). Caller holds LOCK. */
		public Set<Long> cachedTribes() {
			return cachedTribes;
		}

		public YWConversationService conversations() {
			synchronized (LOCK) {
				if (conversationService == null) {
					conversationService = new YWConversationService(this);
				}
				return conversationService;
			}
		}
	}

	private static String key(String appKey, String userId) {
		return appKey + "/" + userId;
	}

	/** The account, created when first named. */
	public static Account account(String appKey, String userId) {
		synchronized (LOCK) {
			Account a = accounts.get(key(appKey, userId));
			if (a == null) {
				a = new Account(appKey, userId);
				accounts.put(key(appKey, userId), a);
			}
			return a;
		}
	}

	/** The account, or null when the service has never seen this user. */
	public static Account findAccount(String appKey, String userId) {
		synchronized (LOCK) {
			return accounts.get(key(appKey, userId));
		}
	}

	/** A rising number that orders conversations and messages. */
	public static long nextSeq() {
		synchronized (LOCK) {
			return ++seq;
		}
	}

	/** Creates a tribe owned by ownerId (its first member), with the other members given. */
	public static YWTribe createTribe(String ownerId, String name, YWTribeType type, List<String> memberIds) {
		synchronized (LOCK) {
			long id = nextTribeId++;
			YWTribe tribe = new YWTribe(id, name, type);
			Set<String> members = new LinkedHashSet<String>();
			members.add(ownerId);
			if (memberIds != null) {
				for (String m : memberIds) {
					if (m != null && m.length() > 0) {
						members.add(m);
					}
				}
			}
			tribes.put(id, tribe);
			tribeMembers.put(id, members);
			return tribe;
		}
	}

	/** The tribe, or null when no such tribe exists. */
	public static YWTribe tribe(long tribeId) {
		synchronized (LOCK) {
			return tribes.get(tribeId);
		}
	}

	/** The member ids of a tribe in joining order (owner first); empty for an unknown tribe. */
	public static List<String> members(long tribeId) {
		synchronized (LOCK) {
			Set<String> members = tribeMembers.get(tribeId);
			return members == null ? new ArrayList<String>() : new ArrayList<String>(members);
		}
	}

	public static boolean isMember(long tribeId, String userId) {
		synchronized (LOCK) {
			Set<String> members = tribeMembers.get(tribeId);
			return members != null && members.contains(userId);
		}
	}

	/** The tribes userId belongs to, in creation order. */
	public static List<YWTribe> tribesOf(String userId) {
		synchronized (LOCK) {
			List<YWTribe> list = new ArrayList<YWTribe>();
			for (Map.Entry<Long, Set<String>> e : tribeMembers.entrySet()) {
				if (e.getValue().contains(userId)) {
					list.add(tribes.get(e.getKey()));
				}
			}
			return list;
		}
	}
}
