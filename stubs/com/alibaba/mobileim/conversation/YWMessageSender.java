/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): sends messages into its
 * conversation. */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWMessageSender {

	private final YWConversationService service;
	private final YWConversation conversation;

	YWMessageSender(YWConversationService service, YWConversation conversation) {
		this.service = service;
		this.conversation = conversation;
	}

	/**
	 * Stores the message at the end of this conversation and delivers it to the other user (P2P) or to
	 * every other member (Tribe), where it counts as unread. Answers at once: onSuccess(storedMessage), or
	 * onError when the sender is not logged in, the tribe is unknown, the sender is no member, or the
	 * message kind does not fit the conversation. timeout is not used (delivery is immediate); cb may be null.
	 */
	public void sendMessage(YWMessage message, long timeout, IWxCallback cb) {
		service.send(conversation, message, cb);
	}
}
