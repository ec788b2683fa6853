/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the body of a one-to-one
 * conversation: the other user. */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

public class YWP2PConversationBody implements YWConversationBody {

	private final IYWContact contact;

	public YWP2PConversationBody(IYWContact contact) {
		this.contact = contact;
	}

	public IYWContact getContact() {
		return contact;
	}
}
