/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): finds or creates conversations
 * of one user. */
package com.alibaba.mobileim.conversation;

public class YWConversationCreater {

	private final YWConversationService service;

	YWConversationCreater(YWConversationService service) {
		this.service = service;
	}

	/** The one-to-one conversation with userId, created when missing. */
	public YWConversation createConversationIfNotExist(String userId) {
		return service.p2p(userId, true);
	}

	/** The conversation of the tribe, created when missing (the tribe need not be known yet). */
	public YWConversation createTribeConversation(long tribeId) {
		return service.tribe(tribeId, true);
	}
}
