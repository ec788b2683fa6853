/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the customisation points and
 * the base class each one's advice must extend. */
package com.alibaba.mobileim.aop;

import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.aop.custom.IMNotification;

public enum PointCutEnum implements Pointcut {
	CONVERSATION_FRAGMENT_UI_POINTCUT(IMConversationListUI.class),
	CONVERSATION_FRAGMENT_OPERATION_POINTCUT(IMConversationListOperation.class),
	CHATTING_FRAGMENT_UI_POINTCUT(IMChattingPageUI.class),
	CHATTING_FRAGMENT_OPERATION_POINTCUT(IMChattingPageOperateion.class),
	NOTIFICATION_POINTCUT(IMNotification.class);

	private final Class<? extends BaseAdvice> baseClass;

	PointCutEnum(Class<? extends BaseAdvice> baseClass) {
		this.baseClass = baseClass;
	}

	public Class<? extends BaseAdvice> getBaseClass() {
		return baseClass;
	}
}
