/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): an app-defined conversation;
 * messages sent into it stay in it. */
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationService;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;

public class CustomConversation extends YWConversation {

	public CustomConversation(YWConversationService service, String conversationId) {
		super(service, conversationId);
	}

	@Override
	public YWConversationType getConversationType() {
		return YWConversationType.Custom;
	}

	@Override
	public YWConversationBody getConversationBody() {
		return new YWCustomConversationBody(getConversationId());
	}
}
