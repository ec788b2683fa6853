/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): small helpers of the kit's
 * screens and notifications. */
package com.alibaba.mobileim.kit;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;

public class KitUi {

	/** Head shown when the customisation gives none. */
	public static final int DEFAULT_HEAD = android.R.drawable.sym_def_app_icon;

	private static Handler mainHandler;

	public static int dp(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/** Runs at once on the main thread, else posts to it. */
	public static synchronized void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
			return;
		}
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(r);
	}

	/** The kit's own title bar. */
	public static TextView titleBar(Context context, String title) {
		TextView t = new TextView(context);
		t.setText(title);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		t.setTextColor(Color.BLACK);
		t.setGravity(Gravity.CENTER);
		t.setBackgroundColor(0xFFF5F5F5);
		int p = dp(context, 12);
		t.setPadding(p, p, p, p);
		return t;
	}

	/** Contact show name, else user id. */
	public static String name(IYWContact contact) {
		return TextUtils.isEmpty(contact.getShowName()) ? contact.getUserId() : contact.getShowName();
	}

	/** What the kit calls a conversation: the contact's or tribe's name, or the id. */
	public static String title(YWConversation conversation) {
		YWConversationType type = conversation.getConversationType();
		if (type == YWConversationType.P2P) {
			return name(((YWP2PConversationBody) conversation.getConversationBody()).getContact());
		}
		if (type == YWConversationType.Tribe) {
			String name = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName();
			return TextUtils.isEmpty(name) ? "群聊" : name;
		}
		return AccountUtils.getShortUserID(conversation.getConversationId());
	}
}
