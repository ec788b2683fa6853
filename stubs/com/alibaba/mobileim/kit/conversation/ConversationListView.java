/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the conversation-list screen,
 * built in code. Lists the user's conversations (top ones first) with head, name, latest message and unread
 * count, and calls the bound IMConversationListUI / IMConversationListOperation. */
package com.alibaba.mobileim.kit.conversation;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationService;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.KitUi;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ConversationListView extends LinearLayout implements IYWConversationListener {

	private final Fragment host;
	private final YWConversationService service;
	private final IMConversationListUI ui;
	private final IMConversationListOperation operation;
	private final ListView listView;
	private final ConversationAdapter adapter = new ConversationAdapter();
	private List<YWConversation> items = new ArrayList<YWConversation>();
	private final Runnable reload = new Runnable() {
		@Override
		public void run() {
			reload();
		}
	};

	public ConversationListView(Fragment host, YWConversationService service) {
		super(host.getActivity());
		this.host = host;
		this.service = service;
		this.ui = (IMConversationListUI) AdviceBinder.getAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT);
		this.operation = (IMConversationListOperation) AdviceBinder.getAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT);
		Context context = getContext();
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);

		if (!ui.needHideTitleView(host)) {
			addView(KitUi.titleBar(context, "消息"), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		FrameLayout body = new FrameLayout(context);
		listView = new ListView(context);
		body.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		View empty = ui.getCustomEmptyViewInConversationUI(context);
		if (empty == null) {
			TextView t = new TextView(context);
			t.setText("暂无消息");
			t.setGravity(Gravity.CENTER);
			empty = t;
		}
		body.addView(empty, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		listView.setEmptyView(empty);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				operation.onItemClick(ConversationListView.this.host, adapter.getItem(position));
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return operation.onConversationItemLongClick(ConversationListView.this.host, adapter.getItem(position));
			}
		});

		View content = body;
		if (ui.getPullToRefreshEnabled()) {
			final SwipeRefreshLayout refresh = new SwipeRefreshLayout(context);
			refresh.addView(body, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			refresh.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
				@Override
				public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
					return listView.canScrollList(-1);
				}
			});
			refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					reload();
					refresh.setRefreshing(false);
				}
			});
			content = refresh;
		}
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		reload();
	}

	private void reload() {
		items = service.getConversationList();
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
		reload();
	}

	@Override
	protected void onDetachedFromWindow() {
		service.removeConversationListener(this);
		super.onDetachedFromWindow();
	}

	private static final class Row {
		ImageView head;
		TextView name;
		TextView summary;
		TextView unread;
	}

	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public YWConversation getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			Row row;
			if (convertView == null) {
				row = new Row();
				LinearLayout line = new LinearLayout(context);
				line.setOrientation(HORIZONTAL);
				line.setGravity(Gravity.CENTER_VERTICAL);
				int p = KitUi.dp(context, 12);
				line.setPadding(p, p, p, p);
				row.head = new ImageView(context);
				row.head.setScaleType(ImageView.ScaleType.CENTER_CROP);
				int size = KitUi.dp(context, 48);
				line.addView(row.head, new LayoutParams(size, size));
				LinearLayout texts = new LinearLayout(context);
				texts.setOrientation(VERTICAL);
				LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
				textsParams.leftMargin = p;
				line.addView(texts, textsParams);
				row.name = new TextView(context);
				row.name.setSingleLine(true);
				row.name.setEllipsize(TextUtils.TruncateAt.END);
				row.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				row.name.setTextColor(Color.BLACK);
				texts.addView(row.name);
				row.summary = new TextView(context);
				row.summary.setSingleLine(true);
				row.summary.setEllipsize(TextUtils.TruncateAt.END);
				row.summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				row.summary.setTextColor(Color.GRAY);
				texts.addView(row.summary);
				row.unread = new TextView(context);
				row.unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				row.unread.setTextColor(Color.WHITE);
				row.unread.setBackgroundColor(Color.RED);
				row.unread.setGravity(Gravity.CENTER);
				int q = KitUi.dp(context, 4);
				row.unread.setPadding(q, 0, q, 0);
				line.addView(row.unread);
				line.setTag(row);
				convertView = line;
			} else {
				row = (Row) convertView.getTag();
			}
			YWConversation conversation = getItem(position);
			convertView.setBackgroundColor(conversation.isTop() ? 0xFFEFEFEF : Color.TRANSPARENT);
			row.name.setText(KitUi.title(conversation));
			YWMessage last = conversation.getLastestMessage();
			row.summary.setText(last != null && last.getMessageBody() != null ? last.getMessageBody().getSummary() : "");
			int unread = conversation.getUnreadCount();
			row.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
			row.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);

			int defaultHead = operation.getConversationDefaultHead(host, conversation);
			if (defaultHead == 0) {
				defaultHead = KitUi.DEFAULT_HEAD;
			}
			String headPath = operation.getConversationHeadPath(host, conversation);
			if (!TextUtils.isEmpty(headPath)) {
				Picasso.with(context).load(headPath).placeholder(defaultHead).into(row.head);
			} else {
				Picasso.with(context).cancelRequest(row.head);
				row.head.setImageResource(defaultHead);
			}
			return convertView;
		}
	}
}
