/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): told when the conversations of a
 * user change (a message stored, an unread count or the top state changed). Called on the thread that made
 * the change. */
package com.alibaba.mobileim.conversation;

public interface IYWConversationListener {

	void onItemUpdated();
}
