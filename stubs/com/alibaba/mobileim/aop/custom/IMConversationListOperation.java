/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): customisation of the
 * conversation-list screen's items. */
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public class IMConversationListOperation extends BaseAdvice {

	public IMConversationListOperation(Pointcut pointcut) {
		super(pointcut);
	}

	/** Item tapped; true when handled. Default false (this kit has no chatting screen of its own to open). */
	public boolean onItemClick(Fragment fragment, YWConversation conversation) {
		return false;
	}

	/** Item long-pressed; true when handled. Default false. */
	public boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation) {
		return false;
	}

	/** Drawable id of the item's head when there is no head path; 0 for the kit's own. */
	public int getConversationDefaultHead(Fragment fragment, YWConversation conversation) {
		return 0;
	}

	/** URL or path of the item's head picture; null for the default head. */
	public String getConversationHeadPath(Fragment fragment, YWConversation conversation) {
		return null;
	}
}
