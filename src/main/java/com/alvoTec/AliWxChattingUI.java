/*
 * Customises the Alibaba IM chat page by overriding IMChattingPageUI hooks that the kit calls
 * while drawing a conversation. The title hook inflates ali_message_title and fills its title
 * text, but only tribe conversations keep that view; every other type gets the parent's title
 * view. Tribe titles gain a settings image on title_other when the tribe is a CHATTING_TRIBE. The
 * tribe is looked up locally or, failing that, fetched from the server. The other hooks pick
 * bubble drawables per side and message kind, round received and sent image bitmaps, and supply
 * the default avatar.
 */
package com.alvoTec;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.SolraLixApplication;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.lib.presenter.conversation.TribeConversation;
import com.solralix.live.R;
import com.utils.BitmapUtil;
import com.utils.Tool;

/**
 * 聊天界面自定义UI。
 */
public class AliWxChattingUI extends IMChattingPageUI {

	public AliWxChattingUI(Pointcut pointcut) {
		super(pointcut);
	}


	/**
	 * 为聊天页面定制标题view
	 *
	 * @param fragment
	 *            聊天页面的Fragment
	 * @param layoutInflater
	 * @param conversation
	 *            当前会话
	 *
	 * @return 自定义的聊天页面TitleView，非群聊时使用父类的TitleView
	 */
	@Override
	public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater layoutInflater,
			final YWConversation conversation) {
		// Inflated with a null parent, so the XML root's layout params are not resolved against a
		// container; the kit attaches the returned view.
		View titleView = layoutInflater.inflate(R.layout.ali_message_title, null);
		TextView title_title = (TextView) titleView.findViewById(R.id.title_title);
		String targetTitile = "";
		// P2P title order: the contact's show name, then the contact service's profile show name,
		// then the raw user id, so the text is empty only if the user id is.
		if (conversation.getConversationType() == YWConversationType.P2P) {
			YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
			if (!TextUtils.isEmpty(conversationBody.getContact().getShowName())) {
				targetTitile = conversationBody.getContact().getShowName();
			} else {
				IYWContact profile = SolraLixApplication.mIMKit.getContactService().getContactProfileInfo(
						conversationBody.getContact().getUserId(), conversationBody.getContact().getAppKey());
				if (profile != null && !TextUtils.isEmpty(profile.getShowName())) {
					targetTitile = profile.getShowName();
				}
			}
			if (TextUtils.isEmpty(targetTitile)) {
				targetTitile = conversationBody.getContact().getUserId();
			}
		} else if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
			YWTribeConversationBody tribeConversationBody = (YWTribeConversationBody) conversation
					.getConversationBody();
			targetTitile = tribeConversationBody.getTribe().getTribeName();
			if (TextUtils.isEmpty(targetTitile))
				targetTitile = "群聊";
		} else if (conversation.getConversationType() == YWConversationType.SHOP) {
			// SHOP conversations show the short form of the conversation id as produced by
			// AccountUtils.
			targetTitile = AccountUtils.getShortUserID(conversation.getConversationId());

		}
		title_title.setText(targetTitile);
		// Only the Tribe type keeps the view built above; for P2P, SHOP and any other type the
		// else branch swaps in the parent's view, so the title text computed for them is dropped.
		YWConversationType type = conversation.getConversationType();
		if (type == YWConversationType.Tribe) {
			// Cast to the kit's TribeConversation class to read the tribe id, which assumes every
			// Tribe-type conversation is that class.
			TribeConversation tribeConversation = (TribeConversation) conversation;
			final long groupId = tribeConversation.getTribeId();

			YWTribe tribe = SolraLixApplication.mIMKit.getTribeService().getTribe(groupId);
			// With no cached tribe the method returns the view at once and the settings image is
			// added later, only if the server callback succeeds; onError leaves the title without
			// it.
			if(tribe == null){
				// 本地没有群信息时从服务器获取
				final View tribeTitleView = titleView;
				SolraLixApplication.mIMKit.getTribeService().getTribeFromServer(new IWxCallback() {

					@Override
					public void onSuccess(Object... result) {
						// The fetched tribe is taken from the first element of the callback's
						// result array.
						YWTribe tribe = (YWTribe) result[0];
						// Only a CHATTING_TRIBE gets the settings image, shown as on the cached
						// path below.
						if (tribe.getTribeType() == YWTribeType.CHATTING_TRIBE) {
							TextView title_other = (TextView) tribeTitleView.findViewById(R.id.title_other);
							title_other.setVisibility(View.VISIBLE);
							title_other.setBackgroundResource(R.mipmap.set_img);
							title_other.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

								}
							});
						}
					}

					@Override
					public void onProgress(int progress) {

					}

					@Override
					public void onError(int code, String info) {

					}

				},groupId );
			}
			else{
			// Cached path: the same CHATTING_TRIBE rule, applied before the view is returned.
			if (tribe.getTribeType() == YWTribeType.CHATTING_TRIBE) {
				TextView title_other = (TextView) titleView.findViewById(R.id.title_other);
				title_other.setVisibility(View.VISIBLE);
				title_other.setBackgroundResource(R.mipmap.set_img);
				title_other.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			}
			}
			
		} else {
			titleView = super.getCustomTitleView(fragment, context,
					layoutInflater, conversation);
		}
		return titleView;
	}

	/**
	 * Received text, image and location bubbles share ali_talk_left and custom messages use
	 * ali_white; the right-side hooks mirror this with ali_talk_right.
	 */
	@Override
	public int getLeftImageMsgBackgroundResId() {
		return R.drawable.ali_talk_left;
	}

	@Override
	public int getLeftTextMsgBackgroundResId() {
		return R.drawable.ali_talk_left;
	}
	@Override
	public int getLeftCustomMsgBackgroundResId(YWConversation conversation) {
		return R.drawable.ali_white;
	}

	@Override
	public int getLeftGeoMsgBackgroundResId(YWConversation conversation) {
		return R.drawable.ali_talk_left;
	}

	@Override
	public int getRightImageMsgBackgroundResId() {
		return R.drawable.ali_talk_right;
	}

	@Override
	public int getRightTextMsgBackgroundResId() {

		return R.drawable.ali_talk_right;
	}
	@Override
	public int getRightCustomMsgBackgroundResId(YWConversation conversation) {
		return R.drawable.ali_white;
	}

	@Override
	public int getRightGeoMsgBackgroundResId(YWConversation conversation) {

		return R.drawable.ali_talk_right;
	}
	/**
	 * 对接收到的图片所显示的bitmap进行处理，圆角
	 *
	 * @param leftBitmap
	 *            容器中显示的原bitmap
	 * @return 返回处理的bitmap。
	 */
	@Override
	public Bitmap processBitmapOfLeftImageMsg(Bitmap leftBitmap) {
		// Corner radius is 5 dp passed through Tool.dp2px with the application context.
		Bitmap newBm = BitmapUtil.toRoundCorner(leftBitmap, Tool.dp2px(SolraLixApplication.app,5));
		// The rounded copy is made before the source is recycled, so only the returned bitmap may
		// be drawn afterwards; the null check guards the recycle call only, and the rounding call
		// still receives a null input.
		if (leftBitmap != null) {
			leftBitmap.recycle();
		}
		return newBm;
	}

	@Override
	public Bitmap processBitmapOfRightImageMsg(Bitmap rightBitmap) {
		// Same handling as the left-side hook, for images the user sent.
		Bitmap newBm = BitmapUtil.toRoundCorner(rightBitmap, Tool.dp2px(SolraLixApplication.app,5));
		if (rightBitmap != null) {
			rightBitmap.recycle();
		}
		return newBm;
	}

	/**
	 * Delegates to the kit, so title hiding keeps its default; getMsgBackgroundResId below also
	 * delegates.
	 */
	@Override
	public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
		return super.needHideTitleView(fragment, conversation);
	}

	@Override
	public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean leftSide) {
		return super.getMsgBackgroundResId(conversation, message, leftSide);
	}

	@Override
	public int getDefaultHeadImageResId() {
		return R.mipmap.live_chat_default;
	}

}
