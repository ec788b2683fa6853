/*
 * Opens chat screens and sends messages through the IM objects held in SolraLixApplication. Every
 * screen opener starts StubActivity with two extras: "fragment" carries the fragment class to show
 * and "bundle" carries its arguments. Image and custom messages are built with YWMessageChannel
 * and handed to a conversation's message sender. Image sends and pinning go through mImCore, while
 * tribe reads, the tribe refresh and the screen gates use mIMKit. The read helpers return 0, null
 * or an empty string when the conversation is missing or of another type.
 */
package com.alvoTec;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.SolraLixApplication;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.ui.activity.StubActivity;
import com.ui.fragment.chat.ChattingFragment;
import com.ui.fragment.chat.ContactListFragment;
import com.ui.fragment.chat.MessageFragment;
import com.ui.fragment.chat.TribeChatFragment;
import com.ui.fragment.chat.TribeMembersFragment;

import java.io.Serializable;

/**
 * These are static helpers for opening chat screens and sending messages. Most of them read
 * SolraLixApplication.mIMKit or mImCore, so the IM kit must be set up first.
 */
public class WXChatUtil {

	/**
	 * 打开消息列表页面
	 * 
	 * @param context
	 */
	public static void openChatList(Context context) {
		// Does nothing while mIMKit is null; openChatToOne, openContact and openChatGroup share
		// this gate.
		if (SolraLixApplication.mIMKit != null) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent(context, StubActivity.class);
			// NEW_TASK lets the activity start from a non-Activity context; setFlags replaces
			// existing flags, which on a fresh Intent equals adding.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A Class object is Serializable, so the fragment type can travel as an Intent extra.
			intent.putExtra("fragment", MessageFragment.class);
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * 打开单独一个的一对一聊天界面
	 * 
	 * @param oneUid
	 * @param context
	 */
	public static void openChatToOne(String oneUid, Context context) {
		if (SolraLixApplication.mIMKit != null) {
			Bundle bundle = new Bundle();
			// The user id goes in as a String under "tribe_id", the key openChatGroup fills with a
			// long; Bundle.getLong on this String entry would return the default, so the reader
			// must use the matching type.
			bundle.putString("tribe_id", oneUid);
			Intent intent = new Intent(context, StubActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("fragment", ChattingFragment.class);
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);
		}
	}

	public static void openContact(Context context) {
		if (SolraLixApplication.mIMKit != null) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent(context, StubActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("fragment", ContactListFragment.class);
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);
		}
	}

	public static void openChatGroup(long tribeId, Context context) {
		if (SolraLixApplication.mIMKit != null) {
			Bundle bundle = new Bundle();
			// Stored as a long here, unlike the String ids in openChatToOne and
			// openTribeMemberList.
			bundle.putLong("tribe_id", tribeId);
			Intent intent = new Intent(context, StubActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("fragment", TribeChatFragment.class);
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);
		}
	}
	/**
	 * 打开群成员管理列表
	 * 
	 * @param context
	 */
	public static void openTribeMemberList(String tribeId, Context context) {
		// Unlike the gated openers above, this one has no mIMKit check and uses addFlags.
		Bundle bundle = new Bundle();
		bundle.putString("tribe_id", tribeId);
		Intent intent = new Intent(context, StubActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("bundle", bundle);
		intent.putExtra("fragment", TribeMembersFragment.class);
		context.startActivity(intent);
	}

	/**
	 * 给用户发图片消息 聊天
	 * 
	 * @param oneUid
	 *            接收方
	 * @param path
	 *            原图片本地路径
	 * @param preview
	 *            图片压缩缩略图本地路径
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 * @param size
	 *            大小
	 */
	public static void sendImageToOne(String oneUid, String path, String preview, int width, int height, int size) {
		// Builds an image message marked for original resolution with a ".jpg" suffix whatever the
		// file at path is; width, height and size pass through unchecked.
		YWMessage msg = YWMessageChannel.createImageMessage(path, // 图片本地路径
				preview, // 压缩图路径
				width, height, size, ".jpg", YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);

		YWConversationCreater conversationCreater = SolraLixApplication.mImCore.getConversationService()
				.getConversationCreater();

		// Gets or creates the P2P conversation for oneUid before sending.
		YWConversation conversation = conversationCreater.createConversationIfNotExist(oneUid);

		// Passes 500 as the second argument with a callback whose methods are empty, so success,
		// progress and errors never reach the caller.
		conversation.getMessageSender().sendMessage(msg, 500, new IWxCallback() {

			@Override
			public void onSuccess(Object... result) {

			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onError(int code, String info) {

			}
		});
	}

	/**
	 * 给群发图片
	 * 
	 * @param tribeId
	 *            接受方
	 * @param path
	 *            原图片本地路径
	 * @param preview
	 *            图片压缩缩略图本地路径
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 * @param size
	 *            大小
	 */
	public static void sendImageToGroup(long tribeId, String path, String preview, int width, int height, int size) {
		YWMessage msg = YWMessageChannel.createImageMessage(path, // 图片本地路径
				preview, // 压缩图路径
				width, height, size, ".jpg", YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);

		YWConversationCreater conversationCreater = SolraLixApplication.mImCore.getConversationService()
				.getConversationCreater();

		// Tribe counterpart of sendImageToOne; the rest of the flow is identical.
		YWConversation conversation = conversationCreater.createTribeConversation(tribeId);

		conversation.getMessageSender().sendMessage(msg, 500, new IWxCallback() {

			@Override
			public void onSuccess(Object... result) {

			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onError(int code, String info) {

			}
		});
	}

	/**
	 * 获取群的未读消息数量
	 * 
	 * @param groupId
	 */
	public static int getTribeUnread(long groupId) {

		// Reads the locally known tribe conversation; a group with none yet counts as 0 unread.
		YWConversation conversation = SolraLixApplication.mIMKit.getConversationService().getTribeConversation(groupId);
		int num = 0;
		if (conversation != null) {
			num = conversation.getUnreadCount();
		}
		return num;
	}

	/**
	 * 获取群最新的1条消息
	 * 
	 * @param groupId
	 */
	public static String getTribeLastMessage(long groupId) {
		// Stays null when there is no local conversation, no latest message, or a message without
		// a body.
		String content = null;
		YWConversation conversation = SolraLixApplication.mIMKit.getConversationService().getTribeConversation(groupId);
		if (conversation != null) {
			YWMessage msg = conversation.getLastestMessage();
			if (msg != null && msg.getMessageBody() != null) {
				content = msg.getMessageBody().getContent();
			}
		}
		return content;
	}

	/**
	 * 获取群最新的1条消息
	 * 
	 * @param groupId
	 */
	public static YWMessage getLastMessage(long groupId) {
		// Same lookup as getTribeLastMessage but returns the whole message, or null when the group
		// has no local conversation.
		YWMessage msg=null;
		YWConversation conversation = SolraLixApplication.mIMKit.getConversationService().getTribeConversation(groupId);
		if (conversation != null) {
			msg = conversation.getLastestMessage();
		}
		return msg;
	}

	/**
	 * 更新群列表
	 * 
	 * @param callback
	 */
	public static void updataTribeInformation(IWxCallback callback) {
		// The refreshed tribes reach only the caller's callback; nothing here stores them.
		SolraLixApplication.mIMKit.getTribeService().getAllTribesFromServer(callback);
	}

	/**
	 * 群自定义消息的发送
	 * 
	 * @param conversation
	 * @param messagejsonStr
	 *            用json封装好的内容字符串
	 * @param summaryTitle
	 *            消息通知的标题
	 */
	public static void sendTribeCustomMessage(YWConversation conversation, String messagejsonStr, String summaryTitle) {

		// 1.创建一个自定义消息的消息体
		YWCustomMessageBody body = new YWCustomMessageBody();
		// 内容
		body.setContent(messagejsonStr);
		// 摘要 消息列表显示的内容
		body.setSummary(summaryTitle);
		// 创建
		YWMessage message = YWMessageChannel.createTribeCustomMessage(body);
		// 发送
		conversation.getMessageSender().sendMessage(message, 120, null);
	}

	/**
	 * 给用户的自定义消息发送
	 * 
	 * @param userId
	 *            用户uid
	 * @param messagejsonStr
	 *            用json封装好的内容字符串
	 * @param summaryTitle
	 *            消息通知的标题
	 */
	public static void sendP2PCustomMessage(YWConversation conversation, String userId, String messagejsonStr,
			String summaryTitle) {

		// 1.创建一个自定义消息的消息体
		YWCustomMessageBody body = new YWCustomMessageBody();
		// 内容
		body.setContent(messagejsonStr);
		// 摘要 消息列表显示的内容
		body.setSummary(summaryTitle);
		// 创建
		YWMessage message = YWMessageChannel.createCustomMessage(body);
		// 发送
		conversation.getMessageSender().sendMessage(message, 120, null);
	}

	/**
	 * 从isheHui 封装好的conversation交流类 中获取 uid
	 */
	public static String getUserIdFromConversation(YWConversation conversation) {
		// Returns "" both for a null conversation and for any non-P2P type, so callers cannot tell
		// the two apart from the result.
		String uid = "";
		if (conversation == null)
			return uid;
		YWConversationType conversationType = conversation.getConversationType();
		if (conversationType == YWConversationType.P2P) {// 当是单人聊天之时
			YWP2PConversationBody body = (YWP2PConversationBody) conversation.getConversationBody();
			IYWContact ywContact = body.getContact();
			uid = ywContact.getUserId();
		}
		return uid;
	}

	/**
	 * 从混合聊天类中获取群id
	 */
	public static long getTribeIdFromConversation(YWConversation conversation) {
		// 0 is the result for null input and for P2P, SHOP or any other type; a Tribe conversation
		// for tribe 1234 returns 1234.
		long tid = 0;
		if (conversation == null)
			return tid;
		YWConversationType conversationType = conversation.getConversationType();
		if (conversationType == YWConversationType.Tribe) {// 当是群聊天之时
			// This branch trusts the type enum before casting the body, whereas the title hook in
			// AliWxChattingUI tests the body's class.
			YWTribeConversationBody body = (YWTribeConversationBody) conversation.getConversationBody();
			YWTribe tribe = body.getTribe();
			tid = tribe.getTribeId();
		}
		return tid;
	}

	/**
	 * 添加 打开其他界面的 方法
	 * 
	 * @param context
	 * @param bundle
	 * @param fragmentClass
	 */
	public static void openTargetFragment(Context context, Bundle bundle, Serializable fragmentClass) {
		// Generic form of the openers above: no mIMKit gate, and fragmentClass is typed
		// Serializable so a Class object fits the "fragment" extra.
		Intent intent = new Intent(context, StubActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("bundle", bundle);
		intent.putExtra("fragment", fragmentClass);
		context.startActivity(intent);
	}
	
	public static void makeConversationTop(String conversationId) {
		// Looks the conversation up by id through mImCore and passes the result straight to
		// setTopConversation; ConversationCancleTop mirrors this with removeTopConversation.
		YWConversation conversation = SolraLixApplication.mImCore.getConversationService().getConversation(conversationId);
		SolraLixApplication.mImCore.getConversationService().setTopConversation(conversation);
	}
	public static void ConversationCancleTop(String conversationId) {
		YWConversation conversation = SolraLixApplication.mImCore.getConversationService().getConversation(conversationId);
		SolraLixApplication.mImCore.getConversationService().removeTopConversation(conversation);
	}
}
