/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the conversations of one user
 * (the same object from YWIMKit.getConversationService() and YWIMCore.getConversationService()), and the
 * delivery of the messages sent into them. */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.kit.KitNotifier;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.alibaba.mobileim.lib.presenter.conversation.TribeConversation;
import com.alibaba.mobileim.lib.store.IMStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class YWConversationService {

	private static final String TRIBE_PREFIX = "tribe";

	private final IMStore.Account owner;
	private final YWConversationCreater creater = new YWConversationCreater(this);
	private final Map<String, YWConversation> conversations = new LinkedHashMap<String, YWConversation>();
	private final List<IYWConversationListener> listeners = new CopyOnWriteArrayList<IYWConversationListener>();

	/** Made by IMStore, one per account. */
	public YWConversationService(IMStore.Account owner) {
		this.owner = owner;
	}

	public YWConversationCreater getConversationCreater() {
		return creater;
	}

	/** The conversation with this id, or null. */
	public YWConversation getConversation(String conversationId) {
		synchronized (IMStore.LOCK) {
			return conversations.get(conversationId);
		}
	}

	/** The tribe's conversation if this user has one, else null. */
	public YWConversation getTribeConversation(long tribeId) {
		return tribe(tribeId, false);
	}

	/** Puts the conversation at the top of the list (the latest one set comes first); null is ignored. */
	public void setTopConversation(YWConversation conversation) {
		setTop(conversation, true);
	}

	public void removeTopConversation(YWConversation conversation) {
		setTop(conversation, false);
	}

	/** All conversations: top ones first, then the most recently active first. */
	public List<YWConversation> getConversationList() {
		List<YWConversation> list;
		synchronized (IMStore.LOCK) {
			list = new ArrayList<YWConversation>(conversations.values());
			Collections.sort(list, new Comparator<YWConversation>() {
				@Override
				public int compare(YWConversation a, YWConversation b) {
					if (a.topSeq() != b.topSeq()) {
						return a.topSeq() > b.topSeq() ? -1 : 1;
					}
					return a.lastSeq() > b.lastSeq() ? -1 : (a.lastSeq() == b.lastSeq() ? 0 : 1);
				}
			});
		}
		return list;
	}

	public void addConversationListener(IYWConversationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeConversationListener(IYWConversationListener listener) {
		listeners.remove(listener);
	}

	private void setTop(YWConversation conversation, boolean top) {
		if (conversation == null) {
			return;
		}
		synchronized (IMStore.LOCK) {
			if (conversations.get(conversation.getConversationId()) != conversation) {
				return;
			}
			conversation.setTop(top);
		}
		fireChanged();
	}

	void fireChanged() {
		for (IYWConversationListener l : listeners) {
			l.onItemUpdated();
		}
	}

	YWConversation p2p(String userId, boolean create) {
		if (userId == null) {
			return null;
		}
		String id = AccountUtils.OPENIM_PREFIX + userId;
		YWConversation c;
		synchronized (IMStore.LOCK) {
			c = conversations.get(id);
			if (c != null || !create) {
				return c;
			}
			c = p2pLocked(userId);
		}
		fireChanged();
		return c;
	}

	YWConversation tribe(long tribeId, boolean create) {
		String id = TRIBE_PREFIX + tribeId;
		YWConversation c;
		synchronized (IMStore.LOCK) {
			c = conversations.get(id);
			if (c != null || !create) {
				return c;
			}
			c = tribeLocked(tribeId);
		}
		fireChanged();
		return c;
	}

	/**
	 * Delivers the message inside this process, unlike the real kit, which sends it through its
	 * servers and answers the callback later. Under IMStore.LOCK it checks the sender and target,
	 * stamps a copy, and appends it to the sender's conversation and to each recipient account's
	 * conversation, which is created if missing. Afterwards, on the caller's thread and before
	 * returning, it fires the listeners, notifies recipients who are online and counted it unread,
	 * and calls cb.
	 */
	void send(YWConversation conversation, YWMessage message, IWxCallback cb) {
		int error = 0;
		String info = null;
		YWMessage stored = null;
		List<YWConversation> counted = new ArrayList<YWConversation>();
		List<YWConversationService> touched = new ArrayList<YWConversationService>();
		synchronized (IMStore.LOCK) {
			YWConversationType type = conversation.getConversationType();
			List<String> recipients = new ArrayList<String>();
			if (!owner.isOnline()) {
				error = IMStore.ERR_NOT_LOGGED_IN;
				info = "not logged in";
			} else if (message == null) {
				error = IMStore.ERR_PARAM;
				info = "no message";
			} else if (type == YWConversationType.P2P) {
				if (message.getSubType() == YWMessage.SUB_TYPE_TRIBE_CUSTOM) {
					error = IMStore.ERR_PARAM;
					info = "a tribe custom message cannot go to a user";
				} else {
					String peer = ((P2PConversation) conversation).getPeerId();
					if (!peer.equals(owner.getUserId())) {
						recipients.add(peer);
					}
				}
			} else if (type == YWConversationType.Tribe) {
				long tribeId = ((TribeConversation) conversation).getTribeId();
				if (message.getSubType() == YWMessage.SUB_TYPE_P2P_CUSTOM) {
					error = IMStore.ERR_PARAM;
					info = "a P2P custom message cannot go to a tribe";
				} else if (IMStore.tribe(tribeId) == null) {
					error = IMStore.ERR_NO_TRIBE;
					info = "no tribe " + tribeId;
				} else if (!IMStore.isMember(tribeId, owner.getUserId())) {
					error = IMStore.ERR_NOT_MEMBER;
					info = "not a member of tribe " + tribeId;
				} else {
					for (String m : IMStore.members(tribeId)) {
						if (!m.equals(owner.getUserId())) {
							recipients.add(m);
						}
					}
				}
			}
			if (error == 0) {
				stored = message.stamp(owner.getUserId());
				conversation.append(stored, false);
				for (String r : recipients) {
					YWConversationService svc = IMStore.account(owner.getAppKey(), r).conversations();
					YWConversation rc = type == YWConversationType.P2P ? svc.p2pLocked(owner.getUserId())
							: svc.tribeLocked(((TribeConversation) conversation).getTribeId());
					if (rc.append(stored, true) && svc.owner.isOnline()) {
						counted.add(rc);
					}
					touched.add(svc);
				}
			}
		}
		if (error != 0) {
			if (cb != null) {
				cb.onError(error, info);
			}
			return;
		}
		fireChanged();
		for (YWConversationService svc : touched) {
			svc.fireChanged();
		}
		for (YWConversation rc : counted) {
			KitNotifier.onIncoming(rc, stored);
		}
		if (cb != null) {
			cb.onSuccess(stored);
		}
	}

	/** Caller holds LOCK. */
	private YWConversation p2pLocked(String userId) {
		String id = AccountUtils.OPENIM_PREFIX + userId;
		YWConversation c = conversations.get(id);
		if (c == null) {
			c = new P2PConversation(this, id, owner, userId);
			conversations.put(id, c);
		}
		return c;
	}

	/** Caller holds LOCK. */
	private YWConversation tribeLocked(long tribeId) {
		String id = TRIBE_PREFIX + tribeId;
		YWConversation c = conversations.get(id);
		if (c == null) {
			c = new TribeConversation(this, id, tribeId);
			conversations.put(id, c);
		}
		return c;
	}
}
