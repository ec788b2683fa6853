/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): kinds of tribe. */
package com.alibaba.mobileim.gingko.model.tribe;

public enum YWTribeType {
	/** An ordinary group that members can join. */
	CHATTING_TRIBE,
	/** A discussion group. */
	CHATTING_GROUP
}
