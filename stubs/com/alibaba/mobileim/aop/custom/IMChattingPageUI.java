/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): customisation of the look of
 * the chatting screen. A background id of 0 means the kit's plain look. */
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public class IMChattingPageUI extends BaseAdvice {

	public IMChattingPageUI(Pointcut pointcut) {
		super(pointcut);
	}

	/** The title bar; null for the kit's own (the contact's or tribe's name). */
	public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater layoutInflater,
			YWConversation conversation) {
		return null;
	}

	/** True: no title bar. Default false. */
	public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
		return false;
	}

	/** Bubble background of one message; 0 (the default) lets the per-kind methods below decide. */
	public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean leftSide) {
		return 0;
	}

	public int getLeftTextMsgBackgroundResId() {
		return 0;
	}

	public int getRightTextMsgBackgroundResId() {
		return 0;
	}

	public int getLeftImageMsgBackgroundResId() {
		return 0;
	}

	public int getRightImageMsgBackgroundResId() {
		return 0;
	}

	public int getLeftCustomMsgBackgroundResId(YWConversation conversation) {
		return 0;
	}

	public int getRightCustomMsgBackgroundResId(YWConversation conversation) {
		return 0;
	}

	/** Background of location messages (this kit stores none). */
	public int getLeftGeoMsgBackgroundResId(YWConversation conversation) {
		return 0;
	}

	public int getRightGeoMsgBackgroundResId(YWConversation conversation) {
		return 0;
	}

	/** The bitmap shown for a received image; default: as decoded. */
	public Bitmap processBitmapOfLeftImageMsg(Bitmap bitmap) {
		return bitmap;
	}

	/** The bitmap shown for a sent image; default: as decoded. */
	public Bitmap processBitmapOfRightImageMsg(Bitmap bitmap) {
		return bitmap;
	}

	/** Drawable id of the heads beside messages; 0 for the kit's own. */
	public int getDefaultHeadImageResId() {
		return 0;
	}
}
