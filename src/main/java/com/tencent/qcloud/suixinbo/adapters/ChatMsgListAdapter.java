/*
 * Feeds a ListView with chat rows built in code rather than inflated from a layout. getItem
 * mirrors each position into the caller's list. getView reuses a recycled row when it has the
 * shape createRow builds, or builds a new one, then sets one coloured span of text on it. Every
 * size in dp goes through dp, which converts it with the context's display density.
 */
package com.tencent.qcloud.suixinbo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qcloud.suixinbo.model.ChatEntity;

import java.util.ArrayList;

/**
 * Chat lines of the live room, newest first (position 0 is the last entry of the list). The list
 * is the caller's own: it adds to it and calls notifyDataSetChanged. Type 0 is a chat line
 * ("name: text"); other types (3 host away, 4 host back) are notices drawn in another colour.
 */
public class ChatMsgListAdapter extends BaseAdapter {

    private static final int NAME_COLOR = 0xFFFFD86B;
    private static final int NOTICE_COLOR = 0xFF8CE3FF;

    private final Context context;
    /** The list showing this adapter. */
    private final ListView listView;
    private final ArrayList<ChatEntity> listMessage;

    public ChatMsgListAdapter(Context context, ListView listView, ArrayList<ChatEntity> objects) {
        this.context = context;
        this.listView = listView;
        this.listMessage = objects;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no items at all.
        return listMessage != null ? listMessage.size() : 0;
    }

    @Override
    public ChatEntity getItem(int position) {
        // Positions are mirrored into the list: with 5 entries, position 0 reads index 4 (the last
        // one added) and position 4 reads index 0.
        return listMessage.get(listMessage.size() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the display position, not tied to the entry, so appending one entry moves
        // every entry's id by one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled view is reused only if it is a LinearLayout whose first child is a TextView,
        // which is what createRow returns; any other view is dropped and a fresh row is built.
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildAt(0) instanceof TextView) {
            textView = (TextView) ((LinearLayout) convertView).getChildAt(0);
        } else {
            convertView = createRow();
            textView = (TextView) ((LinearLayout) convertView).getChildAt(0);
        }
        ChatEntity entity = getItem(position);
        String name = entity.getSenderName() != null ? entity.getSenderName() : "";
        String content = entity.getContext() != null ? entity.getContext() : "";

        SpannableStringBuilder line = new SpannableStringBuilder();
        // For a chat line the span is set before the content is appended, so only the "name: "
        // prefix is coloured; for "Ann" the span covers 0..5 and the message stays white.
        if (entity.getType() == 0) {
            line.append(name).append(": ");
            line.setSpan(new ForegroundColorSpan(NAME_COLOR), 0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            line.append(content);
        } else {
            // For a notice the span is set after the whole line is built, so name and content both
            // take the notice colour.
            line.append(name).append(" ").append(content);
            line.setSpan(new ForegroundColorSpan(NOTICE_COLOR), 0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(line);
        return convertView;
    }

    /**
     * One row: a wrap-width text on a rounded translucent background, so it reads over video.
     */
    private View createRow() {
        LinearLayout row = new LinearLayout(context);
        // AbsListView.LayoutParams because the row is a direct child of the ListView; the inner
        // text wraps its content so the rounded background hugs the text.
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        row.setPadding(0, dp(2), 0, dp(2));

        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(dp(8), dp(4), dp(8), dp(4));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x66000000);
        background.setCornerRadius(dp(12));
        textView.setBackground(background);
        row.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private int dp(int value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, dp(12) is
        // 33.0 + 0.5 = 33.5, cast to 33.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
