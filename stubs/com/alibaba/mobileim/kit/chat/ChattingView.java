/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the chatting screen, built in
 * code: title, the conversation's messages in order (others' on the left, the user's on the right) and a text
 * input with a send button. Calls the bound IMChattingPageUI / IMChattingPageOperateion for the title, bubble
 * backgrounds, heads, image bitmaps, custom message views and message clicks. While it is attached the
 * conversation counts as read. */
package com.alibaba.mobileim.kit.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationService;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.KitUi;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class ChattingView extends LinearLayout implements IYWConversationListener {

	private static final long SEND_TIMEOUT = 120;
	private static final int TYPE_TEXT = 0;
	private static final int TYPE_IMAGE = 1;
	private static final int TYPE_CUSTOM_BASE = 2;

	private final Fragment host;
	private final YWConversationService service;
	private final String myUserId;
	private final YWConversation conversation;
	private final IMChattingPageUI ui;
	private final IMChattingPageOperateion operation;
	private final YWContactHeadLoadHelper headLoadHelper = new YWContactHeadLoadHelper();
	private final ListView listView;
	private final EditText input;
	private final MessageAdapter adapter = new MessageAdapter();
	private final int customTypeCount;
	private List<YWMessage> items = new ArrayList<YWMessage>();
	private final Runnable reload = new Runnable() {
		@Override
		public void run() {
			reload();
		}
	};

	public ChattingView(Fragment host, YWConversationService service, String myUserId, YWConversation conversation,
			boolean conversationFirstCreated) {
		super(host.getActivity());
		this.host = host;
		this.service = service;
		this.myUserId = myUserId;
		this.conversation = conversation;
		this.ui = (IMChattingPageUI) AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT);
		this.operation = (IMChattingPageOperateion) AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT);
		this.customTypeCount = Math.max(1, operation.getCustomViewTypeCount());
		Context context = getContext();
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);

		if (!ui.needHideTitleView(host, conversation)) {
			View title = ui.getCustomTitleView(host, context, LayoutInflater.from(context), conversation);
			if (title == null) {
				title = KitUi.titleBar(context, KitUi.title(conversation));
			}
			addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		listView = new ListView(context);
		listView.setDivider(null);
		listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				YWMessage message = adapter.getItem(position);
				if (!operation.onMessageClick(ChattingView.this.host, message) && message.isCustom()) {
					operation.onCustomMessageClick(ChattingView.this.host, message);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				YWMessage message = adapter.getItem(position);
				boolean handled = operation.onMessageLongClick(ChattingView.this.host, message);
				if (!handled && message.isCustom()) {
					operation.onCustomMessageLongClick(ChattingView.this.host, message);
					handled = true;
				}
				return handled;
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		input = new EditText(context);
		bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendInput();
			}
		});
		bar.addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		reload();

		YWMessage opening = operation.ywMessageToSendWhenOpenChatting(host, conversation, conversationFirstCreated);
		if (opening == null) {
			String text = operation.messageToSendWhenOpenChatting(host, conversation);
			if (!TextUtils.isEmpty(text)) {
				opening = YWMessageChannel.createTextMessage(text);
			}
		}
		if (opening != null) {
			conversation.getMessageSender().sendMessage(opening, SEND_TIMEOUT, null);
			reload();
		}
	}

	public YWConversation getConversation() {
		return conversation;
	}

	private void sendInput() {
		String text = input.getText().toString();
		if (TextUtils.isEmpty(text.trim())) {
			return;
		}
		conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), SEND_TIMEOUT, new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				input.setText("");
			}

			@Override
			public void onError(int code, String info) {
				Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onProgress(int progress) {
			}
		});
	}

	private void reload() {
		items = conversation.getMessages();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemUpdated() {
		KitUi.runOnMain(reload);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		service.addConversationListener(this);
		conversation.setScreenOpen(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		service.removeConversationListener(this);
		conversation.setScreenOpen(false);
		super.onDetachedFromWindow();
	}

	private static final class Row {
		ImageView headLeft;
		ImageView headRight;
		FrameLayout content;
		TextView text;
		ImageView image;
		View custom;
		boolean customFromHook;
		TextView summary;
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public YWMessage getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_CUSTOM_BASE + customTypeCount;
		}

		@Override
		public int getItemViewType(int position) {
			YWMessage message = getItem(position);
			if (message.isCustom()) {
				return TYPE_CUSTOM_BASE + customType(message);
			}
			return message.getMessageBody() instanceof YWImageMessageBody ? TYPE_IMAGE : TYPE_TEXT;
		}

		private int customType(YWMessage message) {
			int t = operation.getCustomViewType(message);
			return t >= 0 && t < customTypeCount ? t : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			YWMessage message = getItem(position);
			int viewType = getItemViewType(position);
			Row row = convertView == null ? null : (Row) convertView.getTag();
			if (row == null) {
				convertView = newRow(context, row = new Row(), viewType);
			}
			boolean left = !myUserId.equals(message.getAuthorUserId());
			((LinearLayout) convertView).setGravity(left ? Gravity.START : Gravity.END);

			int background = ui.getMsgBackgroundResId(conversation, message, left);
			boolean showHead = true;
			if (viewType == TYPE_TEXT) {
				row.text.setText(message.getMessageBody() != null ? message.getMessageBody().getContent() : "");
				if (background == 0) {
					background = left ? ui.getLeftTextMsgBackgroundResId() : ui.getRightTextMsgBackgroundResId();
				}
			} else if (viewType == TYPE_IMAGE) {
				bindImage(row.image, (YWImageMessageBody) message.getMessageBody(), left);
				if (background == 0) {
					background = left ? ui.getLeftImageMsgBackgroundResId() : ui.getRightImageMsgBackgroundResId();
				}
			} else {
				int customType = viewType - TYPE_CUSTOM_BASE;
				View view = operation.getCustomView(host, message, row.customFromHook ? row.custom : null, customType,
						headLoadHelper);
				row.customFromHook = view != null;
				if (view == null) {
					view = operation.getCustomMessageView(host, message);
				}
				if (view == null) {
					if (row.summary == null) {
						row.summary = new TextView(context);
						row.summary.setTextColor(Color.BLACK);
					}
					row.summary.setText(message.getMessageBody() != null ? message.getMessageBody().getSummary() : "");
					view = row.summary;
				}
				if (view != row.custom || view.getParent() != row.content) {
					row.content.removeAllViews();
					if (view.getParent() instanceof ViewGroup) {
						((ViewGroup) view.getParent()).removeView(view);
					}
					row.content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.WRAP_CONTENT));
					row.custom = view;
				}
				showHead = !operation.needHideHead(customType);
				if (background == 0) {
					background = left ? ui.getLeftCustomMsgBackgroundResId(conversation)
							: ui.getRightCustomMsgBackgroundResId(conversation);
				}
			}
			if (background > 0) {
				row.content.setBackgroundResource(background);
			} else {
				row.content.setBackground(null);
			}
			int head = ui.getDefaultHeadImageResId();
			if (head == 0) {
				head = KitUi.DEFAULT_HEAD;
			}
			row.headLeft.setImageResource(head);
			row.headRight.setImageResource(head);
			row.headLeft.setVisibility(showHead && left ? View.VISIBLE : View.GONE);
			row.headRight.setVisibility(showHead && !left ? View.VISIBLE : View.GONE);
			return convertView;
		}

		private View newRow(Context context, Row row, int viewType) {
			LinearLayout line = new LinearLayout(context);
			line.setOrientation(HORIZONTAL);
			int p = KitUi.dp(context, 8);
			line.setPadding(p, p, p, p);
			int size = KitUi.dp(context, 40);
			row.headLeft = new ImageView(context);
			row.headRight = new ImageView(context);
			row.content = new FrameLayout(context);
			int q = KitUi.dp(context, 4);
			LayoutParams contentParams;
			if (viewType >= TYPE_CUSTOM_BASE) {
				contentParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
			} else {
				contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				row.content.setPadding(p, p, p, p);
			}
			contentParams.leftMargin = q;
			contentParams.rightMargin = q;
			line.addView(row.headLeft, new LayoutParams(size, size));
			line.addView(row.content, contentParams);
			line.addView(row.headRight, new LayoutParams(size, size));
			if (viewType == TYPE_TEXT) {
				row.text = new TextView(context);
				row.text.setTextColor(Color.BLACK);
				row.content.addView(row.text);
			} else if (viewType == TYPE_IMAGE) {
				row.image = new ImageView(context);
				row.image.setAdjustViewBounds(true);
				row.image.setMaxWidth(KitUi.dp(context, 160));
				row.image.setMaxHeight(KitUi.dp(context, 160));
				row.content.addView(row.image);
			}
			line.setTag(row);
			return line;
		}

		private void bindImage(ImageView view, YWImageMessageBody body, boolean left) {
			Bitmap bitmap = null;
			if (body.getPreview() != null) {
				bitmap = BitmapFactory.decodeFile(body.getPreview());
			}
			if (bitmap == null && body.getContent() != null) {
				bitmap = BitmapFactory.decodeFile(body.getContent());
			}
			if (bitmap != null) {
				bitmap = left ? ui.processBitmapOfLeftImageMsg(bitmap) : ui.processBitmapOfRightImageMsg(bitmap);
			}
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				view.setImageResource(android.R.drawable.ic_menu_gallery);
			}
		}
	}
}
