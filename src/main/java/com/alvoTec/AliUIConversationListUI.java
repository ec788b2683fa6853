/*
 * Tunes the IM conversation list screen through the hook it extends: pull-to-refresh is enabled,
 * the list's own title bar is hidden, and an app layout is shown when the list has no
 * conversations.
 */
package com.alvoTec;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.solralix.live.R;

/**
 * 基本细节控制
 */
public class AliUIConversationListUI extends IMConversationListUI {

	// 继承父类构造函数
	public AliUIConversationListUI(Pointcut pointcut) {
		super(pointcut);
	}

	@Override
	public boolean getPullToRefreshEnabled() {
		// 支持下拉刷新
		return true;
	}
	
	@Override
	public boolean needHideTitleView(Fragment fragment) {
		// Returned for every fragment, so the title bar is hidden wherever this list is shown.
		return true;
	}
	
	@Override
	public View getCustomEmptyViewInConversationUI(Context context) {
		// Inflated with a null root, so the layout params of empty_view's root element are not
		// applied against any container.
		return LayoutInflater.from(context).inflate(R.layout.empty_view, null);
	}

}
