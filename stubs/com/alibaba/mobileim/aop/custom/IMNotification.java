/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): customisation of the
 * notification the kit posts for a message received while no chatting screen of its conversation shows. */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public class IMNotification extends BaseAdvice {

	public IMNotification(Pointcut pointcut) {
		super(pointcut);
	}

	/** True: post no notification for this message. Default false. */
	public boolean needQuiet(YWConversation conversation, YWMessage message) {
		return false;
	}
}
