/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): customisation of the chatting
 * screen's behaviour. The plain kit calls: getCustomViewTypeCount, getCustomViewType, getCustomView,
 * getCustomMessageView, needHideHead (custom messages), onMessageClick, onMessageLongClick,
 * onCustomMessageClick, onCustomMessageLongClick, ywMessageToSendWhenOpenChatting,
 * messageToSendWhenOpenChatting. The others are here for overriding classes; this kit has no URL, location,
 * voice, fast-reply, black-list or reply-bar features that would call them, and they answer the defaults. */
package com.alibaba.mobileim.aop.custom;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.GoodsInfo;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.List;

public class IMChattingPageOperateion extends BaseAdvice {

	public IMChattingPageOperateion(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * The view of a custom message of the given type (from getCustomViewType). convertView is a view this
	 * method returned before for the same type, or null. Null: the kit tries getCustomMessageView, then shows
	 * the message's summary.
	 */
	public View getCustomView(Fragment fragment, YWMessage message, View convertView, int viewType,
			YWContactHeadLoadHelper headLoadHelper) {
		return null;
	}

	/** Number of custom view types (types are 0 .. count-1). */
	public int getCustomViewTypeCount() {
		return 0;
	}

	public int getCustomViewType(YWMessage message) {
		return 0;
	}

	/** A custom message's view when getCustomView gave none; null for the summary. */
	public View getCustomMessageView(Fragment fragment, YWMessage message) {
		return null;
	}

	public View getCustomMessageViewWithoutHead(Fragment fragment, YWMessage message, YWConversation conversation) {
		return null;
	}

	public View getCustomGeoMessageView(Fragment fragment, YWMessage message) {
		return null;
	}

	/** True: custom messages of this view type show no head. */
	public boolean needHideHead(int viewType) {
		return false;
	}

	public boolean useInCallMode(Fragment fragment, YWMessage message) {
		return false;
	}

	/** A message tapped; true when handled (otherwise custom messages go to onCustomMessageClick). */
	public boolean onMessageClick(Fragment fragment, YWMessage message) {
		return false;
	}

	/** A message long-pressed; true when handled (otherwise custom messages go to onCustomMessageLongClick). */
	public boolean onMessageLongClick(Fragment fragment, YWMessage message) {
		return false;
	}

	public void onCustomMessageClick(Fragment fragment, YWMessage message) {
	}

	public void onCustomMessageLongClick(Fragment fragment, YWMessage message) {
	}

	public void onGeoMessageClick(Fragment fragment, YWMessage message) {
	}

	public void onGeoMessageLongClick(Fragment fragment, YWMessage message) {
	}

	public boolean enableDoubleClickEnlargeMessageText(Fragment fragment) {
		return false;
	}

	public GoodsInfo getGoodsInfoFromUrl(Fragment fragment, YWMessage message, String messageUrl,
			YWConversation conversation) {
		return null;
	}

	public View getCustomUrlView(Fragment fragment, YWMessage message, String messageUrl, YWConversation conversation) {
		return null;
	}

	public boolean onUrlClick(Fragment fragment, YWMessage message, String messageUrl, YWConversation conversation) {
		return false;
	}

	/** Text sent when the chatting screen opens, when ywMessageToSendWhenOpenChatting gave none; null for none. */
	public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
		return null;
	}

	public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
		return null;
	}

	/** Message sent when the chatting screen opens; default: ywMessageToSendWhenOpenChatting(fragment, conversation). */
	public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation,
			boolean isConversationFirstCreated) {
		return ywMessageToSendWhenOpenChatting(fragment, conversation);
	}

	public String getTipsForSendingMsgToBlackContact(Fragment fragment, YWConversation conversation) {
		return null;
	}

	public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation) {
		return null;
	}

	public void onReplyBarItemClick(Fragment fragment, ReplyBarItem item, YWConversation conversation) {
	}

	public ReplyBarItem getCustomPhotoReplyBarItem() {
		return null;
	}

	public int getFastReplyResId(YWConversation conversation) {
		return 0;
	}

	public boolean onFastReplyClick(Fragment fragment, YWConversation conversation) {
		return false;
	}

	public int getRecordResId(YWConversation conversation) {
		return 0;
	}

	public boolean onRecordItemClick(Fragment fragment, YWConversation conversation) {
		return false;
	}

	public boolean onNumberClick(Activity activity, String clickString, View widget) {
		return false;
	}

	public boolean showDefaultBarItems(YWConversation conversation) {
		return true;
	}
}
