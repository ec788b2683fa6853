/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the body of a message
 * (a text message's body is its text). */
package com.alibaba.mobileim.conversation;

public class YWMessageBody {

	protected String content;

	public YWMessageBody() {
	}

	YWMessageBody(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	/** What the conversation list and notifications show for this message. */
	public String getSummary() {
		return content;
	}
}
