/*
 * Shows a seven-day training schedule as tabs paired with a ViewPager, three day-count labels, and
 * either a live stream or the user's avatar. A presenter fetches the schedule and the stream
 * address and calls back into the DrillView methods here. getDrillData stores the entity, orders
 * the days by the arrangement map's key order, and builds a shared list view that installBindData
 * refills for the selected page. A repeating timer retries the schedule while none has arrived,
 * and asks for a stream when none is playing, the fragment is resumed and the activity reports
 * page 1.
 */
package com.ui.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.Config;
import com.SolraLixApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.entity.DrillEntity;
import com.solralix.live.R;
import com.zenvofen.drill.DrillPresenter;
import com.zenvofen.drill.DrillPresenterImpl;
import com.zenvofen.drill.DrillView;
import com.tencent.qcloud.suixinbo.utils.GlideCircleTransform;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ui.activity.MainActivity;
import com.ui.adapter.DrillAdapter;
import com.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class DrillFragment extends Fragment implements DrillView {

    private View rootView;
    private TextView lianxuTV, leijiTV, shengyuTV,refuseTV;
    private DrillAdapter adapter;
    private List<Fragment> mFragmentList;
    /**
     * mClass, mFragment and mTitles are parallel: index i gives the tab class, the pager page and
     * the title for day i. initTabText reads all three by the same index, so their lengths must
     * match the seven titles built in init.
     */
    private Class[] mClass = new Class[]{DrillChildFragment.class, DrillChildFragment.class,
            DrillChildFragment.class, DrillChildFragment.class,
            DrillChildFragment.class, DrillChildFragment.class, DrillChildFragment.class};
    /**
     * These instances, not the ones the tab host creates from mClass, go to the pager and receive
     * the shared bound view in installBindData.
     */
    private Fragment[] mFragment = new Fragment[]{new DrillChildFragment(), new DrillChildFragment(), new DrillChildFragment(),
            new DrillChildFragment(), new DrillChildFragment(), new DrillChildFragment(), new DrillChildFragment()};
    private FragmentTabHost mTabHost;
    private ViewPager mViewPager;
    private List<String> mTitles = new ArrayList<String>();
    /**
     * Backing list of the DrillAdapter; installBindData clears and refills it in place, so the
     * adapter keeps the same list reference.
     */
    private List<DrillEntity.ArticleArrangeMap> mapList = new ArrayList<>();
    /**
     * Keys of the arrangement map in iteration order; page i shows the day stored under
     * mapkey.get(i).
     */
    private List<String> mapkey = new ArrayList<>();
    private DrillEntity entity;
    private View bindView;
    private ListView listView;
    private TextView nullTXTV;
    private DrillPresenter drillPresenter;
    private TXLivePlayer mLivePlayer;
    private TXCloudVideoView cloudVideoView;
    private ImageView vheadIV;
    private Timer mTimer;
    private ProgressDialog progressDialog;
    /**
     * Timer delay and period in milliseconds: the first tick comes after one minute, then one
     * every minute.
     */
    private int FORTIME = 60 * 1000;
    private static String TAG = "DrillFragment";

    /**
     * isHasServer is true while a stream address is playing, and isOnPausing is true between
     * onPause and onResume. Together with showFragment they gate the timer's stream request.
     */
    private boolean isHasServer = false;
    private boolean isOnPausing = false;
    private String playUrl = "";
    /**
     * Page index last read from MainActivity by the timer. It stays -1 until the first tick, so
     * onResume cannot restart playback before then.
     */
    private int showFragment = -1;


    public DrillFragment(Bundle bundle) {
    }

    public DrillFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation: later calls detach it from its old
        // parent and return it as is, so init runs only once per fragment instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_train, null);
            init();
        }
        return rootView;
    }

    private void init() {
        progressDialog = new ProgressDialog(getActivity());
        mTimer = new Timer();
        // Titles must exist before initView, because initTabText reads mTitles by index for each
        // tab. Index 0 gets its own label; later indices show i + 1, so i = 1 reads as day 2.
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                mTitles.add("今天");
            } else {
                mTitles.add("第" + (i + 1) + "天");
            }
        }
        initView(rootView);
        initEvent();
        /**初始化mLivePlayer*/
        mLivePlayer = new TXLivePlayer(getActivity());
        mLivePlayer.setPlayerView(cloudVideoView);
        // Setting both the minimum and maximum auto-adjusted cache time to 1 pins the buffer to
        // that single value.
        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
        mPlayConfig.setAutoAdjustCacheTime(true);
        mPlayConfig.setMinAutoAdjustCacheTime(1);
        mPlayConfig.setMaxAutoAdjustCacheTime(1);
        mLivePlayer.setConfig(mPlayConfig);
        mLivePlayer.setRenderMode(0);

        // The presenter reports back through this fragment's DrillView methods. The first schedule
        // request goes out here, a minute before the timer's first retry.
        drillPresenter = new DrillPresenterImpl(getActivity(), this);
        drillPresenter.getDrillData();
        // Each tick casts the host to MainActivity, so this fragment must be hosted there. It
        // requests a stream only when none plays, the fragment is resumed and page 1 is shown. It
        // repeats the schedule request while no entity has arrived.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "------------------timer schedule----------------");
                showFragment = ((MainActivity) getActivity()).getShowFragment();
                if (!isHasServer && !isOnPausing && showFragment == 1){
                    initServer();
                }
                if (entity == null && drillPresenter != null) {
                    drillPresenter.getDrillData();
                }
            }
        }, FORTIME, FORTIME);

        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int id, Bundle bundle) {
                // Player event -2301 clears the playing flag and asks again for a stream address.
                // The next getDrillUrl then either restarts playback or falls back to the avatar.
                if (id == -2301) {
                    isHasServer = false;
                    initServer();
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });
        // The avatar is loaded up front so vheadIV shows something until a stream address arrives.
        getHeadImg();
    }

    private void initServer() {
        // Parameters come from the application's shared URL map, and the answer arrives in
        // getDrillUrl.
        String url = Config.GET_SERVER_LIVE_URL;
        HashMap<String, String> params = SolraLixApplication.app.getUrlMap();
        url = HttpUtil.buildURL(params, url);
        drillPresenter.getDrillUrl(url);
    }

    private void initView(View view) {
        lianxuTV = (TextView) view.findViewById(R.id.lianxu_tv);
        leijiTV = (TextView) view.findViewById(R.id.leiji_tv);
        shengyuTV = (TextView) view.findViewById(R.id.shengyu_tv);
        adapter = new DrillAdapter(getActivity(), mapList);
        mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        cloudVideoView = (TXCloudVideoView) view.findViewById(R.id.txc_vv);
        vheadIV = (ImageView) view.findViewById(R.id.fragment_train_head_iv);
        refuseTV = (TextView) view.findViewById(R.id.refuse_drill_tv);

        // Keeps up to four pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(4);
        mFragmentList = new ArrayList<>();
        // The tab host must be set up before initTabText adds tabs, and those tabs must exist
        // before initTab reads the tab widget's children.
        mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        /**去掉系统自带的分割线*/
        mTabHost.getTabWidget().setDividerDrawable(null);

        initTabText();
        // Pages come from mFragmentList, which initTabText has just filled, so the count equals
        // the number of tabs.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragmentList.get(i);
            }


            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });

        refuseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.setMessage("加载中...");
                progressDialog.show();
                // Disabled until the answer comes, which blocks repeat taps. The data callback and
                // a failed request turn it back on.
                refuseTV.setEnabled(false);
                drillPresenter.getDrillData();
            }
        });


        mViewPager.setCurrentItem(0);
        // initTab reads every tab widget child, so it relies on initTabText having run above.
        initTab(0);

    }

    /**
     * Inflates one indicator view per tab; position indexes mTitles.
     */
    private View getTabView(int position) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_drill_item, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(mTitles.get(position));
        return view;
    }


    /**
     * The two listeners keep tabs and pages in step: a tab change moves the pager, and a page
     * change recolours and selects the matching tab.
     */
    private void initEvent() {
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                mViewPager.setCurrentItem(mTabHost.getCurrentTab());
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                initTab(position);
                mTabHost.setCurrentTab(position);
                // The page's list is refilled only once schedule data exists; before that the
                // shared bound view has not been built.
                if (entity != null && entity.getArticleArrangeMap() != null) installBindData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Gives the tab at position the selected background and every other tab the plain one, applied
     * to the first child of each tab view.
     */
    private void initTab(int position) {
        for (int i = 0; i < mTitles.size(); i++) {
            ViewGroup tabView = (ViewGroup) mTabHost.getTabWidget().getChildAt(i);
            if (i == position) {
                tabView.getChildAt(0).setBackgroundResource(R.drawable.train_tab_bg1);
            } else {
                tabView.getChildAt(0).setBackgroundResource(R.drawable.train_tab_bg2);
            }
        }

    }

    /**
     * Adds one tab per entry of mFragment, titled mTitles.get(i), and appends the same instance to
     * the pager list, so tab i and page i stay aligned.
     */
    private void initTabText() {
        for (int i = 0; i < mFragment.length; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTitles.get(i)).setIndicator(getTabView(i));
            mTabHost.addTab(tabSpec, mClass[i], null);
            mFragmentList.add(mFragment[i]);
            mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Resets the selection styling to tab 0, then rewrites the text of each tab whose first child
     * is a TextView from mTitles.
     */
    private void changeTabText() {
        initTab(0);
        for (int i = 0; i < mTitles.size(); i++) {
            ViewGroup tabView = (ViewGroup) mTabHost.getTabWidget().getChildAt(i);
            if (tabView.getChildAt(0) instanceof TextView) {
                ((TextView) tabView.getChildAt(0)).setText(mTitles.get(i));
            }
        }
    }

    @Override
    public void reqSuccess(String msg) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void reqFaild(String msg) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        refuseTV.setEnabled(true);
    }

    /**
     * Each response replaces the entity and rebuilds mapkey. The labels and the list view are
     * refreshed only when the arrangement map is non-null.
     */
    @Override
    public void getDrillData(DrillEntity ent) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        refuseTV.setEnabled(true);
        entity = ent;
        Map<String, List<DrillEntity.ArticleArrangeMap>> arrangeMap = entity.getArticleArrangeMap();
        if (arrangeMap != null) {
            Set<String> keys = arrangeMap.keySet();
            mapkey.clear();
            // Page i maps to the i-th key in this order. With three keys, for example, pages 3 to
            // 6 hit size <= position in installBindData and show the empty text.
            for (String key : keys) {
                mapkey.add(key);
            }
            lianxuTV.setText(String.format(getActivity().getResources().getString(R.string.drill_lianxu), entity.getFitLogModel().getSuccessionDays()));
            leijiTV.setText(String.format(getActivity().getResources().getString(R.string.drill_leiji), entity.getFitLogModel().getAccumulativeDays()));
            shengyuTV.setText(String.format(getActivity().getResources().getString(R.string.drill_shengyu), entity.getFitLogModel().getSurplusDays()));

            // Exceptions from switching to page 0 and rebuilding the bound view are printed and
            // swallowed rather than thrown out of the callback.
            try {
                mViewPager.setCurrentItem(0);
                installBindView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * A null or empty address hides the video view and shows the avatar. Any other address starts
     * RTMP live playback and is saved in playUrl for onResume.
     */
    @Override
    public void getDrillUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            cloudVideoView.setVisibility(View.GONE);
            vheadIV.setVisibility(View.VISIBLE);
            isHasServer = false;
            getHeadImg();
        } else {
            playUrl = url;
            mLivePlayer.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
            cloudVideoView.setVisibility(View.VISIBLE);
            vheadIV.setVisibility(View.GONE);
            isHasServer = true;
        }
    }

    private void getHeadImg() {
        // The avatar URL is the configured head base plus the user's stored head path. Glide shows
        // a placeholder while loading and crops the image to a circle.
        String headurl = Config.MY_HEAD_URL + SolraLixApplication.userInfo.getHead();
        RequestManager req = Glide.with(this);
        req.load(headurl)
                .placeholder(R.drawable.default_drill_icon)
                .transform(new GlideCircleTransform(getActivity()))
                .into(vheadIV);
    }

    /**
     * Inflates a fresh list view on each call, attaches the shared adapter, then fills it for page
     * 0. installBindData relies on the bindView, listView and nullTXTV set here.
     */
    public void installBindView() {
        bindView = LayoutInflater.from(getActivity()).inflate(R.layout.drill_child_layout_item, null);
        listView = (ListView) bindView.findViewById(R.id.drill_lv);
        nullTXTV = (TextView) bindView.findViewById(R.id.null_text_tv);
        listView.setAdapter(adapter);
        installBindData(0);
    }

    public void installBindData(int position) {
        // The same bindView instance is handed to whichever child fragment is selected.
        if (mFragment[position] instanceof DrillChildFragment)
            ((DrillChildFragment) mFragment[position]).bindItemData(bindView);
        // Shows the empty text when there is no data or the page index has no key; for example,
        // four days of data and position 5.
        if (entity == null || entity.getArticleArrangeMap() == null ||  entity.getArticleArrangeMap().size() <= position) {
            nullTXTV.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            nullTXTV.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // Copies the day's entries into mapList rather than swapping lists, because the
            // adapter holds mapList.
            List<DrillEntity.ArticleArrangeMap> dayList = entity.getArticleArrangeMap().get(mapkey.get(position));
            mapList.clear();
            for (DrillEntity.ArticleArrangeMap arrangeMap : dayList) {
                mapList.add(arrangeMap);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback and releases the video view, then cancels the timer so no further ticks
        // call the presenter.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            cloudVideoView.onDestroy();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While this flag is set, timer ticks skip stream requests until onResume clears it.
        isOnPausing = true;
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnPausing = false;
        // Playback restarts only if a stream was playing, an address is saved and the last timer
        // tick saw page 1.
        if (isHasServer && mLivePlayer != null && !TextUtils.isEmpty(playUrl) && showFragment == 1) {
            mLivePlayer.startPlay(playUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        }
    }
}
