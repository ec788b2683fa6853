/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the body of a custom
 * conversation: the id the app gave it. */
package com.alibaba.mobileim.conversation;

public class YWCustomConversationBody implements YWConversationBody {

	private final String identity;

	public YWCustomConversationBody(String identity) {
		this.identity = identity;
	}

	public String getIdentity() {
		return identity;
	}
}
