/*
 * Shows the guests of a live room as round avatars in a RecyclerView, each with a status badge
 * chosen by its connection state. A tap on the avatar or on the badge hands a LiveUserInfo built
 * from that member to the ConnectionView, which the caller supplies and which may be null. The
 * adapter reads the caller's member list directly, so the item count and contents follow that
 * list.
 */
package com.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solralix.live.R;
import com.tencent.qcloud.suixinbo.model.LiveUserInfo;
import com.tencent.qcloud.suixinbo.model.MemberInfo;
import com.tencent.qcloud.suixinbo.presenters.viewinface.ConnectionView;
import com.tencent.qcloud.suixinbo.utils.GlideCircleTransform;

import java.util.ArrayList;

public class GuestHeadAdapter extends RecyclerView.Adapter<GuestHeadAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<MemberInfo> memberlist;
    private ConnectionView mConnecView;

    public GuestHeadAdapter(Context context, ArrayList<MemberInfo> mList,ConnectionView mConnecView) {
        this.mContext = context;
        this.memberlist = mList;
        this.mConnecView = mConnecView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root's layout_ attributes are not applied here.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_headstatus, null);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(GuestHeadAdapter.ViewHolder holder, int position) {
        if (holder != null)
        {
            MemberInfo guester = memberlist.get(position);
            RequestManager req = Glide.with(mContext);
            // Avatars are cropped to a circle by GlideCircleTransform, and live_chat_default shows
            // until the image loads.
            req.load(guester.getAvatar()).transform(new GlideCircleTransform(mContext)).placeholder(R.mipmap.live_chat_default).into(holder.headicon);

            // State 2 shows the connecting badge, state 3 shows the waiting badge, and states 0 or
            // 1 hide the badge.
            if (guester.getConnState() == 2) {
                holder.statusimg.setVisibility(View.VISIBLE);
                //上麦状态
                req.load(R.drawable.connecting).transform(new GlideCircleTransform(mContext)).into(holder.statusimg);
            } else if (guester.getConnState() == 3) {
                //待连麦
                holder.statusimg.setVisibility(View.VISIBLE);
                req.load(R.drawable.wait_connection).transform(new GlideCircleTransform(mContext)).into(holder.statusimg);
            } else if (guester.getConnState() == 0 || guester.getConnState() == 1) {
                holder.statusimg.setVisibility(View.GONE);
            }
            // A fresh snapshot is made on each bind, copying the ids, name, avatar, connection
            // state and pay state, so the click handlers report the member as it was when bound.
            final LiveUserInfo user = new LiveUserInfo();
            user.setId(guester.getUserId());
            user.setUid(guester.getLiveUserId());
            user.setNickName(guester.getUserName());
            user.setAvatar(guester.getAvatar());
            user.setConnState(guester.getConnState());
            user.setPayState(guester.getPayState());
            holder.statusimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                      // Both listeners send the same request code 1010 with the snapshot; without
                      // a ConnectionView a tap does nothing.
                      if (mConnecView != null)
                          mConnecView.hostConnectionReq(1010, user);
                }
            });
            holder.headicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mConnecView != null)
                        mConnecView.hostConnectionReq(1010, user);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the caller's list; the adapter adds no header or footer
        // rows.
        return memberlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headicon;
        ImageView statusimg;

        public ViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.iv_head_icon);
            statusimg = (ImageView) itemView.findViewById(R.id.iv_head_status);
        }
    }

}
