/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the messaging core of a kit. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.YWConversationService;
import com.alibaba.mobileim.lib.store.IMStore;

public class YWIMCore {

	private final IMStore.Account account;

	YWIMCore(IMStore.Account account) {
		this.account = account;
	}

	/** The same service as YWIMKit.getConversationService(). */
	public YWConversationService getConversationService() {
		return account.conversations();
	}
}
