/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): a tribe conversation. */
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationService;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.store.IMStore;

public class TribeConversation extends YWConversation {

	private final long tribeId;

	public TribeConversation(YWConversationService service, String conversationId, long tribeId) {
		super(service, conversationId);
		this.tribeId = tribeId;
	}

	public long getTribeId() {
		return tribeId;
	}

	@Override
	public YWConversationType getConversationType() {
		return YWConversationType.Tribe;
	}

	/** The tribe; for a tribe the service does not know, one with the id only (no name, no type). */
	@Override
	public YWConversationBody getConversationBody() {
		YWTribe tribe = IMStore.tribe(tribeId);
		return new YWTribeConversationBody(tribe != null ? tribe : new YWTribe(tribeId, null, null));
	}
}
