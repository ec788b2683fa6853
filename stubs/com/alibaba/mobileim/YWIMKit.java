/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the kit of one user: its services
 * and its screens. The screens are plain Views built in code for a host Fragment, which is the Fragment handed
 * to the customisation classes bound with aop.AdviceBinder. */
package com.alibaba.mobileim;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.YWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationService;
import com.alibaba.mobileim.kit.chat.ChattingView;
import com.alibaba.mobileim.kit.contact.ContactsView;
import com.alibaba.mobileim.kit.conversation.ConversationListView;
import com.alibaba.mobileim.kit.tribe.TribeMembersView;
import com.alibaba.mobileim.lib.store.IMStore;
import com.alibaba.mobileim.login.YWLoginService;
import com.alibaba.mobileim.tribe.YWTribeService;

public class YWIMKit {

	private final String userId;
	private final String appKey;
	private final IMStore.Account account;
	private final YWIMCore core;
	private final YWLoginService loginService;
	private final YWContactService contactService;
	private final YWTribeService tribeService;

	YWIMKit(String userId, String appKey) {
		this.userId = userId;
		this.appKey = appKey;
		this.account = IMStore.account(appKey, userId);
		this.core = new YWIMCore(account);
		this.loginService = new YWLoginService(account);
		this.contactService = new YWContactService(account);
		this.tribeService = new YWTribeService(account);
	}

	public String getUserId() {
		return userId;
	}

	public String getAppKey() {
		return appKey;
	}

	public YWIMCore getIMCore() {
		return core;
	}

	public YWLoginService getLoginService() {
		return loginService;
	}

	public YWContactService getContactService() {
		return contactService;
	}

	public YWTribeService getTribeService() {
		return tribeService;
	}

	public YWConversationService getConversationService() {
		return account.conversations();
	}

	/** The conversation-list screen. */
	public View getConversationView(Fragment host) {
		return new ConversationListView(host, account.conversations());
	}

	/** The chatting screen with a user (the conversation is created when missing). */
	public View getChattingView(Fragment host, String targetUserId) {
		YWConversationService service = account.conversations();
		boolean first = service.getConversation(AccountUtils.OPENIM_PREFIX + targetUserId) == null;
		YWConversation conversation = service.getConversationCreater().createConversationIfNotExist(targetUserId);
		return new ChattingView(host, service, userId, conversation, first);
	}

	/** The chatting screen of a tribe (the conversation is created when missing). */
	public View getTribeChattingView(Fragment host, long tribeId) {
		YWConversationService service = account.conversations();
		boolean first = service.getTribeConversation(tribeId) == null;
		YWConversation conversation = service.getConversationCreater().createTribeConversation(tribeId);
		return new ChattingView(host, service, userId, conversation, first);
	}

	/** The contacts screen (the user's saved contacts). */
	public View getContactsView(Fragment host) {
		return new ContactsView(host, contactService);
	}

	/** The member list of a tribe. */
	public View getTribeMembersView(Fragment host, long tribeId) {
		return new TribeMembersView(host, tribeService, tribeId);
	}
}
