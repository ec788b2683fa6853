/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): a one-to-one conversation. */
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationService;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.lib.store.IMStore;

public class P2PConversation extends YWConversation {

	private final IMStore.Account owner;
	private final String peerId;

	public P2PConversation(YWConversationService service, String conversationId, IMStore.Account owner, String peerId) {
		super(service, conversationId);
		this.owner = owner;
		this.peerId = peerId;
	}

	/** The other user's id. */
	public String getPeerId() {
		return peerId;
	}

	@Override
	public YWConversationType getConversationType() {
		return YWConversationType.P2P;
	}

	/** The other user as saved in the owner's contacts, else with no show name. */
	@Override
	public YWConversationBody getConversationBody() {
		IYWContact contact;
		synchronized (IMStore.LOCK) {
			contact = owner.contacts().get(peerId);
		}
		if (contact == null) {
			contact = new YWTribeMember(peerId, owner.getAppKey(), null);
		}
		return new YWP2PConversationBody(contact);
	}
}
