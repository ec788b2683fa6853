/*
 * Backs a ListView-style list of accounts, with one row per UserInfo that shows the avatar, nick
 * and uid. Each row view is inflated once, and its looked-up child views are saved in an
 * IViewHolder stored as the view's tag. A recycled convertView reuses that holder, and every
 * getView call rebinds all three fields.
 */
package com.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Config;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.entity.UserInfo;
import com.solralix.live.R;
import com.tencent.qcloud.suixinbo.utils.GlideCircleTransform;

import java.util.ArrayList;

public class SwitchAccountAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<UserInfo> accountList;

    public SwitchAccountAdapter(Context context, ArrayList<UserInfo> list) {
        mContext = context;
        accountList = list;
    }

    @Override
    public int getCount() {
        return accountList.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return accountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IViewHolder holder;
        // This branch runs only for a new row; recycled rows get their holder back from the tag
        // set below.
        if (convertView == null) {
            holder = new IViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_switchaccount, null);
            holder.headIV = (ImageView) convertView.findViewById(R.id.switch_head_iv);
            holder.nameTV = (TextView) convertView.findViewById(R.id.switch_name_tv);
            holder.idTV = (TextView) convertView.findViewById(R.id.switch_id_tv);
            convertView.setTag(holder);
        } else {
            holder = (IViewHolder) convertView.getTag();
        }
        UserInfo info = getItem(position);
        RequestManager req = Glide.with(mContext);
        // The avatar URL is Config.MY_HEAD_URL followed by the raw head value, with no size added.
        // The default head drawable shows while the image loads.
        req.load(Config.MY_HEAD_URL + info.getHead()).placeholder(R.drawable.default_health_head).transform(new GlideCircleTransform(mContext)).into(holder.headIV);

        holder.nameTV.setText(info.getNick());
        holder.idTV.setText(info.getUid());

        return convertView;
    }

    /**
     * A plain field holder kept in the row view's tag; it has no behaviour of its own.
     */
    public class IViewHolder {
        ImageView headIV;
        TextView nameTV;
        TextView idTV;
    }

}
