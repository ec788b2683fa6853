/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): an item of the chatting screen's
 * reply bar (this kit's plain reply bar has none). */
package com.alibaba.mobileim.aop.model;

public class ReplyBarItem {

	public ReplyBarItem() {
	}
}
