/*
 * Silences notifications for group (Tribe) conversations only; every other conversation type
 * follows the default quiet rule of the IM notification hook this class extends.
 */
package com.alvoTec;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;

/**
 * 重写仅仅对群消息做免打扰
 */
public class AliNotify extends IMNotification {

	public AliNotify(Pointcut pointcut) {
		super(pointcut);
	}

	@Override
	public boolean needQuiet(YWConversation conversation, YWMessage message) {

		if (conversation.getConversationType() == YWConversationType.Tribe) {
			// 将群消息免打扰
			return true;
		}

		return super.needQuiet(conversation, message);
	}

}
