/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the body of a tribe
 * conversation: the tribe. */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public class YWTribeConversationBody implements YWConversationBody {

	private final YWTribe tribe;

	public YWTribeConversationBody(YWTribe tribe) {
		this.tribe = tribe;
	}

	public YWTribe getTribe() {
		return tribe;
	}
}
