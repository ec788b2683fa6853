/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): what a conversation is with. */
package com.alibaba.mobileim.conversation;

public interface YWConversationBody {
}
