/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): customisation of the look
 * of the conversation-list screen. */
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;

public class IMConversationListUI extends BaseAdvice {

	public IMConversationListUI(Pointcut pointcut) {
		super(pointcut);
	}

	/** True: the list can be pulled down to reload. Default false. */
	public boolean getPullToRefreshEnabled() {
		return false;
	}

	/** True: no title bar. Default false. */
	public boolean needHideTitleView(Fragment fragment) {
		return false;
	}

	/** The view shown while there is no conversation; null for the kit's own. */
	public View getCustomEmptyViewInConversationUI(Context context) {
		return null;
	}
}
