/*
 * Renders live sessions in a RecyclerView, followed by one footer row whose text says whether more
 * can be loaded. Each session row shows the host avatar and name, a background image, the topic
 * and schedule, and a status badge. The badge is chosen from the live type, the list type, whether
 * the session is today and the countdown status. A tap on a row passes its LiveItemBean to the
 * LiveListView. The owner sets the display type and the footer flag through the setters and must
 * refresh the adapter for a change to show.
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
import com.utils.TimeUtils;

import java.util.ArrayList;

public class LiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values for the type field; TRAIN_TYPE hides the status badge before the switch in
     * onBindViewHolder runs.
     */
    public static int LIVING_TYPE = 0x01;
    public static int TRAIN_TYPE = 0x02;
    public static final int LIVE_TYPE_LIVEING = 0x01;
    public static final int LIVE_TYPE_UNLIVED = 0x02;
    /**
     * Compared with LiveItemBean.getCountdownStatus: 1 shows the countdown and 2 shows the
     * starting badge.
     */
    public static final int UNLIVED_COUNT_DOWN=0x01;
    public static final int UNLIVED_AT_ONCE=0x02;
    private int type = LIVING_TYPE;
    private Context mContext;
    private ArrayList<LiveItemBean> mLivelist;
    private LiveListView liveListView;
    /**
     * View type ids that getItemViewType uses to tell session rows apart from the footer.
     */
    private final int NORMALLAYOUT = 100;
    private final int FOOTERLAYOUT = 101;
    /**
     * Affects only the footer text: true shows the load-more text and false shows the all-loaded
     * text.
     */
    private boolean isHasFooter = true;

    public LiveListAdapter(Context context, ArrayList<LiveItemBean> livelist, LiveListView liveListView) {
        this.mContext = context;
        this.mLivelist = livelist;
        this.liveListView = liveListView;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last session; for example, with 3 sessions, positions 0 to
        // 2 are rows and position 3 is the footer.
        if (position == mLivelist.size())
            return FOOTERLAYOUT;
        return NORMALLAYOUT;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NORMALLAYOUT) {
            // Session rows are inflated without a parent, while the footer is inflated against the
            // parent with attachToRoot false, so only the footer keeps its layout_ attributes.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_live, null);
            return new NormalViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.footer_holder, parent, false);
            return new FooterHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            if (holder instanceof NormalViewHolder) {
               final LiveItemBean attachment = mLivelist.get(position);
                NormalViewHolder nHolder = (NormalViewHolder) holder;
                nHolder.nameTV.setText(attachment.getmHoster().getNick());

                // This only hides the badge; the switch below makes it visible again for
                // common-type rows in list type 1 or 2 and for fake-type rows whose coach status
                // is 1.
                if (type == TRAIN_TYPE)
                nHolder.statusIV.setVisibility(View.GONE);

                RequestManager req = Glide.with(mContext);
                // Image sizes come from the screen width using integer division; for example, a
                // width of 1080 requests a 270×270 avatar and a 1080×540 background.
                String hosterHeadUrl = BitmapUtil.getPicUrl(""+attachment.getmHoster().getHead(), SolraLixApplication.screenWidth/4, SolraLixApplication.screenWidth/4, "png");
                String bgImgStr = BitmapUtil.getPicUrl(""+attachment.getLiveBgMid(), SolraLixApplication.screenWidth, SolraLixApplication.screenWidth/2, "png");

                req.load(hosterHeadUrl).transform(new GlideCircleTransform(mContext)).into(nHolder.headIV);
                req.load(bgImgStr).placeholder(R.mipmap.invite_bg).error(R.mipmap.invite_bg).into(nHolder.bgImg);
                nHolder.nameTV.setText(attachment.getmHoster().getNick());
                nHolder.titleTV.setText(attachment.getmLiveTopic());
                nHolder.descTV.setText(ITextUtils.parseLiveSchedule(attachment.getLiveSchedule()));
                switch (attachment.getLiveType())
                {
                    case LiveItemBean.LIVE_TYPE_COMMON:
                    {

                        // List type 1 shows the live-now badge without a countdown, list type 2
                        // depends on isToday, and any other list type hides both the badge and the
                        // countdown.
                        if (attachment.getListType() == 1)
                        {
                            nHolder.countDownLayout.setVisibility(View.INVISIBLE);
                            nHolder.statusIV.setVisibility(View.VISIBLE);
                            nHolder.statusIV.setImageResource(R.drawable.live_starting);

                        } else if(attachment.getListType() == 2){

                            // A session today shows either the countdown and its formatted time
                            // (status 1) or the starting badge (status 2); a session on another
                            // day shows the waiting badge.
                            if (attachment.isToday()){
                                nHolder.statusIV.setVisibility(View.VISIBLE);

                                if (attachment.getCountdownStatus() == UNLIVED_COUNT_DOWN){
                                    nHolder.countDownLayout.setVisibility(View.VISIBLE);
                                    nHolder.statusIV.setImageResource(R.drawable.cunt_down_live);
                                    nHolder.countDownTimeTV.setText(TimeUtils.getLiveFormatTimeStr(attachment.getCountdownTime()));
                                }else if (attachment.getCountdownStatus() == UNLIVED_AT_ONCE){
                                    nHolder.countDownLayout.setVisibility(View.INVISIBLE);
                                    nHolder.statusIV.setImageResource(R.drawable.live_start);
                                }
                            }else{
                                nHolder.countDownLayout.setVisibility(View.INVISIBLE);
                                nHolder.statusIV.setVisibility(View.VISIBLE);
                                nHolder.statusIV.setImageResource(R.drawable.wait_live);
                            }
                        }else {
                            nHolder.countDownLayout.setVisibility(View.INVISIBLE);
                            nHolder.statusIV.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                    // LIVE_TYPE_FAKE has no break; it falls through into default, which only breaks.
                    case LiveItemBean.LIVE_TYPE_FAKE:
                    {
                        // Fake-type rows never show the countdown, and their badge is visible only
                        // when the coach live status is 1.
                        nHolder.countDownLayout.setVisibility(View.INVISIBLE);
                        if (attachment.getCoachLiveStatus() == 1){
                            nHolder.statusIV.setVisibility(View.VISIBLE);
                            nHolder.statusIV.setImageResource(R.drawable.fake_live_start);
                        }else {
                            nHolder.statusIV.setVisibility(View.INVISIBLE);
                        }

                    }
                    default: break;
                }
                // Set again on each bind, so a recycled row reports its current item; taps are
                // ignored when no LiveListView was given.
                nHolder.itemRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (liveListView != null)
                            liveListView.watchLive(attachment);
                    }
                });
            } else {
                FooterHolder mHolder = (FooterHolder) holder;
                mHolder.footerTV.setText(isHasFooter ? "加载更多" : "全部加载完成");
            }
        }

    }

    @Override
    public int getItemCount() {
        // Adds 1 for the footer row, so the count is at least 1 even when the list is empty.
        return mLivelist.size() + 1;
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        ImageView headIV;
        ImageView bgImg;
        TextView nameTV;
        TextView titleTV;
        TextView descTV;
        ImageView statusIV;
        RelativeLayout itemRL;
        LinearLayout countDownLayout;
        ImageView countDownClockIv;
        TextView countDownTimeTV;

        public NormalViewHolder(View itemView) {
            super(itemView);
            headIV = (ImageView) itemView.findViewById(R.id.item_caoch_head_iv);
            bgImg = (ImageView) itemView.findViewById(R.id.item_live_bg);
            nameTV = (TextView) itemView.findViewById(R.id.item_caoch_name_tv);
            titleTV = (TextView) itemView.findViewById(R.id.item_live_title_tv);
            descTV = (TextView) itemView.findViewById(R.id.item_live_desc_tv);
            statusIV = (ImageView) itemView.findViewById(R.id.item_live_status_iv);
            itemRL = (RelativeLayout) itemView.findViewById(R.id.item_live_rl);
            countDownClockIv = (ImageView) itemView.findViewById(R.id.count_down_clock_iv);
            countDownLayout = (LinearLayout) itemView.findViewById(R.id.count_down_la);
            countDownTimeTV = (TextView) itemView.findViewById(R.id.count_down_time_tv);
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        TextView footerTV;
        LinearLayout footerLL;

        public FooterHolder(View itemView) {
            super(itemView);

            footerTV = (TextView) itemView.findViewById(R.id.item_footer_tv);

            footerLL = (LinearLayout) itemView.findViewById(R.id.footr_ll);

        }

        public void hide() {
            // GONE collapses the footer layout so that it takes up no space.
            footerLL.setVisibility(View.GONE);
        }

    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        // Rows already on screen keep their badge until they are bound again.
        this.type = type;
    }

    public boolean isHasFooter() {
        return isHasFooter;
    }

    public void setHasFooter(boolean hasFooter) {
        // The footer text changes only when the footer row is bound again.
        isHasFooter = hasFooter;
    }
}
