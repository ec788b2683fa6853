/*
 * Shows live-session entries in a RecyclerView, with one extra footer row placed after them. Each
 * entry row gets a circle-cropped host avatar from Glide, the host nick, the topic and a parsed
 * schedule text. Tapping a row hands that row's LiveItemBean to the LiveListView's startLive. The
 * footer text and the visibility of the schedule text come from the isHasFooter and liveType
 * fields, which are read only when a row is bound. A change made through setHasFooter or
 * setLiveType therefore shows on rows already on screen only after the RecyclerView binds them
 * again.
 */
package com.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolraLixApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.entity.LiveItemBean;
import com.solralix.live.R;
import com.zenvofen.livelist.LiveListView;
import com.tencent.qcloud.suixinbo.utils.GlideCircleTransform;
import com.utils.BitmapUtil;
import com.utils.ITextUtils;

import java.util.ArrayList;

public class MineCoachLivelistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Private view-type codes that getItemViewType returns and onCreateViewHolder compares
     * against; they only need to differ from each other.
     */
    private final int NORMALLAYOUT=100;
    private final int FOOTERLAYOUT = 101;
    /**
     * Public, static and not final; onBindViewHolder checks liveType only against HDLIVE_TYPE, so
     * ZBLIVE_TYPE and any other value show the schedule text.
     */
    public static int HDLIVE_TYPE = 1;
    public static int ZBLIVE_TYPE = 2;
    private Context mContext;
    /**
     * The constructor stores the caller's list reference, so later edits the caller makes appear
     * here once the RecyclerView is notified and rebinds.
     */
    private ArrayList<LiveItemBean> mLivelist;
    /**
     * May be null; the row click handler checks for this before calling startLive.
     */
    private LiveListView liveListView;
    /**
     * true gives the footer the "加载更多" (load more) text and false gives "全部加载完成" (all loaded); no
     * footer row is removed either way.
     */
    private boolean isHasFooter = true;
    private int liveType = HDLIVE_TYPE;

    public MineCoachLivelistAdapter(Context context, ArrayList<LiveItemBean> livelist, LiveListView liveListView) {
        mContext = context;
        mLivelist = livelist;
        this.liveListView = liveListView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == NORMALLAYOUT) {
            // Inflated with no parent, so the item root's layout_ attributes are not converted
            // into layout params here, whereas the footer branch passes parent with attachToRoot
            // false.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_live, null);
            holder = new NormalViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.footer_holder, parent, false);
            holder = new FooterHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder == null)
            return;

        // A NormalViewHolder is created only for positions below mLivelist.size(), so
        // get(position) stays in range.
        if (holder instanceof NormalViewHolder) {
            final LiveItemBean attachment = mLivelist.get(position);
            NormalViewHolder nHolder = (NormalViewHolder) holder;
            nHolder.nameTV.setText(attachment.getmHoster().getNick());
            RequestManager req = Glide.with(mContext);
            // Concatenating with "" makes a null head the string "null". The requested size is a
            // square a quarter of the screen width, for example 270 by 270 on a screen 1080 wide.
            String hosterHeadUrl = BitmapUtil.getPicUrl("" + attachment.getmHoster().getHead(), SolraLixApplication.screenWidth / 4, SolraLixApplication.screenWidth / 4, "png");
            req.load(hosterHeadUrl).transform(new GlideCircleTransform(mContext)).into(nHolder.headIV);
            nHolder.nameTV.setText(attachment.getmHoster().getNick());
            nHolder.titleTV.setText(attachment.getmLiveTopic());
            nHolder.descTV.setText(ITextUtils.parseLiveSchedule(attachment.getLiveSchedule()));
            // Both views are hidden on every bind, because a recycled holder would otherwise keep
            // whatever state its previous row left it in.
            nHolder.statusIV.setVisibility(View.GONE);
            nHolder.countDownLayout.setVisibility(View.GONE);
            // Both branches set visibility explicitly, so a recycled row does not carry over the
            // descTV state from an earlier liveType.
            if(liveType == HDLIVE_TYPE){
                nHolder.descTV.setVisibility(View.GONE);
            }else{
                nHolder.descTV.setVisibility(View.VISIBLE);
            }

            // A new listener replaces the old one on each bind, and the final attachment it
            // captures is the bean bound at this position.
            nHolder.itemRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(liveListView != null){
                        liveListView.startLive(attachment);
                    }
                }
            });
        } else {
            ((FooterHolder) holder).footerTV.setText(isHasFooter ? "加载更多" : "全部加载完成");
        }
    }

    @Override
    public int getItemCount() {
        // The list entries and one footer row after them.
        return mLivelist.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position == mLivelist.size(), the last row, maps to the footer.
        return position == mLivelist.size() ? FOOTERLAYOUT : NORMALLAYOUT;
    }

    /**
     * hide() collapses the whole footer LinearLayout, not just its text.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        TextView footerTV;
        LinearLayout footerLL;

        public FooterHolder(View itemView) {
            super(itemView);
            footerTV = (TextView) itemView.findViewById(R.id.item_footer_tv);
            footerLL = (LinearLayout) itemView.findViewById(R.id.footr_ll);
        }

        public void hide() {
            footerLL.setVisibility(View.GONE);
        }

    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        ImageView headIV;
        TextView nameTV;
        TextView titleTV;
        TextView descTV;
        ImageView statusIV;
        RelativeLayout itemRL;

        ImageView countDownClockIv;
        LinearLayout countDownLayout;
        TextView  countDownTimeTV;

        public NormalViewHolder(View itemView) {
            super(itemView);
            headIV = (ImageView) itemView.findViewById(R.id.item_caoch_head_iv);
            nameTV = (TextView) itemView.findViewById(R.id.item_caoch_name_tv);
            titleTV = (TextView) itemView.findViewById(R.id.item_live_title_tv);
            descTV = (TextView) itemView.findViewById(R.id.item_live_desc_tv);
            statusIV = (ImageView) itemView.findViewById(R.id.item_live_status_iv);
            itemRL = (RelativeLayout) itemView.findViewById(R.id.item_live_rl);

            countDownClockIv = (ImageView)itemView.findViewById(R.id.count_down_clock_iv);
            countDownLayout = (LinearLayout)itemView.findViewById(R.id.count_down_la);
            countDownTimeTV = (TextView)itemView.findViewById(R.id.count_down_time_tv);
        }
    }

    public int getLiveType() {
        return liveType;
    }

    /**
     * Stored only; visible rows update after they are rebound, for example after
     * notifyDataSetChanged.
     */
    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public boolean isHasFooter() {
        return isHasFooter;
    }

    /**
     * Stored only; the footer text changes the next time the footer row is bound.
     */
    public void setHasFooter(boolean hasFooter) {
        isHasFooter = hasFooter;
    }
}
