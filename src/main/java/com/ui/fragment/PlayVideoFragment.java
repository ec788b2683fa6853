/*
 * Plays one video in a custom surface view and, when payState is 1 or 2, treats it as a one-minute
 * trial that ends in a payment prompt. initView builds the media URL from videoId, then starts
 * playback only once the VideoView's surface exists. The same surface callback arms a delayed
 * runnable. That runnable stops playback and offers to pay through payToFinish, which the pay
 * layout's click also reaches. Payment goes through the static livePayView, which this class only
 * reads and clears, and onDestroy stops the media and cancels the pending runnable.
 */
package com.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Config;
import com.SolraLixApplication;
import com.cynolia.hybridtool.WebUtils;
import com.solralix.live.R;
import com.zenvofen.viewInterfaces.LivePayView;
import com.tencent.qcloud.suixinbo.media.entity.MediaInfo;
import com.tencent.qcloud.suixinbo.media.entity.MediaType;
import com.tencent.qcloud.suixinbo.media.listener.MediaPlayListener;
import com.tencent.qcloud.suixinbo.media.video.VideoPlayerManager;
import com.tencent.qcloud.suixinbo.media.video.weight.VideoView;
import com.ui.weight.LoadViewManager;
import com.utils.DialogMsg;

/**
 * The lint suppression covers the Bundle constructor; a fragment re-created by the system goes
 * through the no-argument one, leaving videoId and payState at 0 and the ids null.
 */
@SuppressLint("ValidFragment")
public class PlayVideoFragment extends Fragment{
    private int videoId;
    private VideoView videoView;
    public final static String VIDEO_ID = "video_id";
    private String hosterId;
    public final static String HOST_ID = "host_id";
    private String articleId;
    public final static String ARTICLE_ID = "article_id";
    private int payState;
    public final static String PAY_STATE = "pay_state";


    private View payView;
    private RelativeLayout payLayout;
    public static LivePayView livePayView;


    private Handler mHandler = new Handler();

    public PlayVideoFragment() {
        super();
    }

    /**
     * A null bundle keeps every field at its default, and a missing key gives 0 for the ints and
     * null for the strings.
     */
    public PlayVideoFragment(Bundle bundle) {
        super();
        if(null != bundle){
            videoId = bundle.getInt(VIDEO_ID);
            hosterId = bundle.getString(HOST_ID);
            articleId = bundle.getString(ARTICLE_ID);
            payState = bundle.getInt(PAY_STATE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playvideo,null);
        initView(view);
        return view;
    }

    private View loadView;

    private void initView(View view){

        /* video 添加一个loading */
        LoadViewManager loadViewManager = new LoadViewManager(getActivity());
        loadView = loadViewManager.loadView();
        loadViewManager.setContextColor(SolraLixApplication.res.getColor(R.color.white));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout videoViewRootView = (RelativeLayout) view.findViewById(R.id.video_root_view);
        videoViewRootView.addView(loadView, layoutParams);

        ((TextView)view.findViewById(R.id.title_title)).setText("示例应用");

        videoView = (VideoView) view.findViewById(R.id.vv_videoview);

        MediaInfo mediaInfo = new MediaInfo();
        // The id is appended as decimal text, so videoId 42 yields VIDEO_BASE followed by "42".
        mediaInfo.setUrl(Config.VIDEO_BASE + videoId);
        mediaInfo.setLoopValue(0);
        mediaInfo.setMediaType(MediaType.MEDIA_TYPE_VIDEO);

        /* 支付控件 */

        payView = view.findViewById(R.id.live_pay);
        payLayout = (RelativeLayout) view.findViewById(R.id.live_pay_rellayout);
        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only states 1 and 2 make the pay layout active; any other value turns a tap into
                // a no-op.
                if (payState == 1 || payState == 2) {
                    payToFinish();
                }
            }
        });

        if(payState == 1 || payState == 2){
            payView.setVisibility(View.VISIBLE);
        }else {
            payView.setVisibility(View.GONE);
        }

        // The listener goes to a process-wide manager, so whichever fragment registered last
        // receives its callbacks.
        VideoPlayerManager.getInstance().setMediaPlayListener(playListener);

        videoView.setSurfaceListener(new VideoView.SurfaceListener() {

            @Override
            public void onSurfaceDestory() {
            }

            @Override
            public void onSurfaceCreateSuccess() {
                // Playback waits for this callback because the surface it draws into does not
                // exist before it.
                VideoPlayerManager.getInstance().playVideo(mediaInfo, videoView.getSurface());

                if (payState == 1 || payState == 2) {
                    // 1000*60 is 60000 ms, one minute counted from surface creation; each new
                    // surface posts the runnable again.
                    mHandler.postDelayed(mRunnable, 1000*60);
                }
            }
        });
    }

    /**
     * Only playStart acts: it hides the loading spinner added in initView; the other callbacks
     * just defer to the base class.
     */
    private MediaPlayListener playListener = new MediaPlayListener() {

        @Override
        public void playStart(MediaInfo data) {
            super.playStart(data);
            if (loadView != null) {
                loadView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void playPause(MediaInfo data) {
            super.playPause(data);
        }

        @Override
        public void playEnd(MediaInfo data) {
            super.playEnd(data);
        }

        @Override
        public void playFail(MediaInfo data, String msg) {
            super.playFail(data, msg);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the runnable here keeps the payment dialog from being built against an
        // activity that is gone.
        VideoPlayerManager.getInstance().stopMedia();
        mHandler.removeCallbacks(mRunnable);

        if (livePayView != null) {
            livePayView = null;
        }
    }


    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            VideoPlayerManager.getInstance().stop(); //停止播放

            // The positive choice goes to payToFinish, while the negative one leaves playback
            // stopped with nothing further happening.
            DialogMsg.buildChooseDialog(getActivity(), "提示", "亲，试看时间到了是否进行付费？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    payToFinish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //do nothing
                }
            }).show();
        }
    };

    /**
     * Runs only while livePayView is set. payCourse is called only when both ids are non-empty,
     * yet the activity finishes either way. Clearing the static reference makes a second tap or
     * dialog choice a no-op.
     */
    private void payToFinish(){
        if (livePayView != null) {
            if (!WebUtils.IsEmptyOrNullString(articleId) && !WebUtils.IsEmptyOrNullString(hosterId)) {
                livePayView.payCourse(hosterId, articleId);
            }
           livePayView = null;
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
