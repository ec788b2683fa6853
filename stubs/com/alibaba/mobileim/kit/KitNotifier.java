/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): posts the notification of a
 * received message unless the bound IMNotification asks for quiet. One notification per conversation (tag =
 * conversation id, id 1), replaced by the next message. Needs YWAPI.init. */
package com.alibaba.mobileim.kit;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public class KitNotifier {

	public static final String CHANNEL_ID = "ywim_messages";
	public static final int NOTIFICATION_ID = 1;

	/** Called by the service for a message counted unread for a logged-in user. */
	public static void onIncoming(final YWConversation conversation, final YWMessage message) {
		final Application app = YWAPI.getApplication();
		if (app == null) {
			return;
		}
		KitUi.runOnMain(new Runnable() {
			@Override
			public void run() {
				IMNotification notification = (IMNotification) AdviceBinder.getAdvice(PointCutEnum.NOTIFICATION_POINTCUT);
				if (notification.needQuiet(conversation, message)) {
					return;
				}
				post(app, conversation, message);
			}
		});
	}

	@SuppressWarnings("deprecation")
	private static void post(Context context, YWConversation conversation, YWMessage message) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) {
			return;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		String text = message.getMessageBody() != null ? message.getMessageBody().getSummary() : null;
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(KitUi.title(conversation))
				.setContentText(text)
				.setWhen(message.getTime())
				.setAutoCancel(true);
		nm.notify(conversation.getConversationId(), NOTIFICATION_ID, builder.build());
	}
}
