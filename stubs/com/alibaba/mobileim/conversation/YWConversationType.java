/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): kinds of conversation. */
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
	P2P,
	Tribe,
	/** An app-defined conversation kept on this device only. */
	Custom,
	SHOP
}
