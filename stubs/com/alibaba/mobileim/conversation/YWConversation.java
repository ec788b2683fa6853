/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): a conversation of one user:
 * its messages in sending order, the unread count and the top mark. */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.lib.store.IMStore;

import java.util.ArrayList;
import java.util.List;

public abstract class YWConversation {

	private final YWConversationService service;
	private final String conversationId;
	private final YWMessageSender sender;
	private final List<YWMessage> messages = new ArrayList<YWMessage>();
	private int unreadCount;
	private long topSeq;
	private long lastSeq;
	private int openScreens;

	protected YWConversation(YWConversationService service, String conversationId) {
		this.service = service;
		this.conversationId = conversationId;
		this.sender = new YWMessageSender(service, this);
		this.lastSeq = IMStore.nextSeq();
	}

	public String getConversationId() {
		return conversationId;
	}

	public abstract YWConversationType getConversationType();

	public abstract YWConversationBody getConversationBody();

	public YWMessageSender getMessageSender() {
		return sender;
	}

	/** Messages received while no chatting screen of this conversation was showing. */
	public int getUnreadCount() {
		synchronized (IMStore.LOCK) {
			return unreadCount;
		}
	}

	/** The newest message, or null when there is none. */
	public YWMessage getLastestMessage() {
		synchronized (IMStore.LOCK) {
			return messages.isEmpty() ? null : messages.get(messages.size() - 1);
		}
	}

	/** All messages, oldest first (a copy). */
	public List<YWMessage> getMessages() {
		synchronized (IMStore.LOCK) {
			return new ArrayList<YWMessage>(messages);
		}
	}

	public boolean isTop() {
		synchronized (IMStore.LOCK) {
			return topSeq != 0;
		}
	}

	/**
	 * Called by the kit's chatting screen when it shows (true) or leaves (false) this conversation. While
	 * shown, everything is read: the unread count is 0 and new messages neither count nor notify.
	 */
	public void setScreenOpen(boolean open) {
		synchronized (IMStore.LOCK) {
			openScreens += open ? 1 : -1;
			if (openScreens < 0) {
				openScreens = 0;
			}
			if (open) {
				unreadCount = 0;
			}
		}
		service.fireChanged();
	}

	/** Stores a message; returns true when it was counted unread. Caller holds LOCK. */
	boolean append(YWMessage message, boolean incoming) {
		messages.add(message);
		lastSeq = IMStore.nextSeq();
		if (incoming && openScreens == 0) {
			unreadCount++;
			return true;
		}
		return false;
	}

	/** Caller holds LOCK. */
	void setTop(boolean top) {
		topSeq = top ? IMStore.nextSeq() : 0;
	}

	long topSeq() {
		return topSeq;
	}

	long lastSeq() {
		return lastSeq;
	}
}
