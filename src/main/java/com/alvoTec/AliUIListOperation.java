/*
 * Controls taps and the look of rows in the IM conversation list. A tap on a group or one-to-one
 * row opens the app's own chat screen through WXChatUtil instead of the default one. Custom rows
 * are reported as handled with no action, and other types get the default click handling. Long
 * presses are reported as handled, rows fall back to one bundled default avatar, and group rows
 * show a resized family head image when one is set.
 */
package com.alvoTec;

import android.support.v4.app.Fragment;

import com.SolraLixApplication;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.entity.dLog;
import com.solralix.live.R;
import com.rentarex.impl.InitRequest;
import com.utils.BitmapUtil;
import com.utils.WebUtils;

/**
 * 设置 点击逻辑
 */
public class AliUIListOperation extends IMConversationListOperation {

	public AliUIListOperation(Pointcut pointcut) {
		super(pointcut);
	}

	@Override
	public boolean onItemClick(Fragment fragment, YWConversation conversation) {
		// Starts true, so a Custom conversation, which matches none of the branches, reports the
		// click as handled without doing anything.
		boolean handled = true;
		YWConversationType type = conversation.getConversationType();
		// 群聊跳转
		if (type == YWConversationType.Tribe) {
			// Logs which branch ran, under the tag OperationList.
			dLog.e("OperationList", "tribe");
			long groupId = WXChatUtil.getTribeIdFromConversation(conversation);
			WXChatUtil.openChatGroup(groupId, fragment.getActivity());
		} else if (type == YWConversationType.P2P) {
			dLog.e("OperationList", "p2p");
			String conversationId = WXChatUtil.getUserIdFromConversation(conversation);
			WXChatUtil.openChatToOne(conversationId,  fragment.getActivity());
		}else if (type != YWConversationType.Custom) {
			// Only conversation types other than Tribe, P2P and Custom reach the superclass's
			// click handling.
			handled = super.onItemClick(fragment, conversation);
		}
		return handled;
	}

	@Override
	public int getConversationDefaultHead(Fragment fragment, YWConversation conversation) {
		return R.mipmap.live_chat_default;
	}

	@Override
	public boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation) {
		// Always true, so every long press is reported as handled and no further work is done
		// here.
		return true;
	}
	
	@Override
	public String getConversationHeadPath(Fragment fragment, YWConversation conversation){
		String headUrl = null;
		// the family head is the picture of tribe rows; other rows keep their own head
		if (conversation.getConversationType() == YWConversationType.Tribe && !WebUtils.IsEmptyOrNullString(InitRequest.FAMILY_HEAD)) {
			 // Requests a square a fifth of the screen width per side, e.g. 216 by 216 on a
			 // 1080-pixel-wide screen, passing 80 and "png" through to BitmapUtil.
			 headUrl = BitmapUtil.getTailorPicUrl(
					InitRequest.FAMILY_HEAD, SolraLixApplication.screenWidth / 5, SolraLixApplication.screenWidth / 5,
					80, "png");
		}else {
			// Used for non-group rows, and for group rows while FAMILY_HEAD is empty or null.
			headUrl = super.getConversationHeadPath(fragment, conversation);
		}
		return headUrl;
	}
	
	
}
