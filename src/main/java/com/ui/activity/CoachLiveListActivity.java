/*
 * Shows a paged, swipe-refreshable list of live sessions of one of two kinds, chosen by an int
 * intent extra. Each kind has its own request URL, screen title and presenter call. Requests go
 * out through LiveListPresenter, and results come back to this activity through the LiveListView
 * callbacks. The page fields pageNo and isLoadmore are shared by the scroll listener, onRefresh,
 * reqFaild and getLiveList. Starting a session shows a progress dialog while LiveManager does its
 * work, and the dialog is closed in either of its callbacks.
 */
package com.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Config;
import com.SolraLixApplication;
import com.entity.LiveItemBean;
import com.entity.LiveTag;
import com.solralix.live.R;
import com.zenvofen.LiveManager;
import com.zenvofen.livelist.LiveListPresenter;
import com.zenvofen.livelist.LiveListPresenterImpl;
import com.zenvofen.livelist.LiveListView;
import com.zenvofen.viewInterfaces.LiveView;
import com.ui.adapter.MineCoachLivelistAdapter;
import com.utils.EndlessRecyclerOnScrollListener;
import com.utils.HttpUtil;
import com.utils.LiveTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoachLiveListActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, LiveListView {

    /**
     * Key of the int extra set by _getIntent and read back in getIntentData.
     */
    public static String INRENT_TYPE = "type";
    public static int HUDONG_TYPE = 1;     //互动直播
    public static int ZHIBO_TYPE = 2;      //直播课程

    public  MineCoachLivelistAdapter adapter;
    private ImageView backIV;
    public  TextView titleTV;
    public  SwipeRefreshLayout swipeRefreshLayout;
    public  RecyclerView livelistRV;
    /**
     * The default is replaced in onCreate before initView runs, so loadData branches on the value
     * from the intent.
     */
    public  int livelistType = HUDONG_TYPE;
    /**
     * One-based page number sent with every request; onLoadMore raises it, reqFaild lowers it and
     * onRefresh resets it.
     */
    public  int pageNo = 1;
    public  int pageSize = 10;
    /**
     * Gate checked by onLoadMore; an empty page clears it and onRefresh sets it again.
     */
    private boolean isLoadmore = true;
    /**
     * The adapter is given this same list, so changes made here appear after notifyDataSetChanged.
     */
    public ArrayList<LiveItemBean> livelist = new ArrayList<LiveItemBean>();

    private LiveListPresenter liveListPresenter;
    /**
     * Pass HUDONG_TYPE or ZHIBO_TYPE; for any other value loadData matches neither branch and
     * sends no request.
     */
    public static Intent _getIntent(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, CoachLiveListActivity.class);
        intent.putExtra(INRENT_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_livelist);

        // Must come before initView, because initView ends with loadData, which reads
        // livelistType.
        getIntentData();
        initView();
    }

    private void initView(){

        liveListPresenter = new LiveListPresenterImpl(this, this);
        adapter = new MineCoachLivelistAdapter(this, livelist, this);
        backIV       = (ImageView) findViewById(R.id.back_iv);
        titleTV      = (TextView) findViewById(R.id.coach_title_tv);
        livelistRV   = (RecyclerView)findViewById(R.id.livelist_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        livelistRV.setHasFixedSize(true);
        livelistRV.setLayoutManager(linearLayoutManager);

        //刷新
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.dark_blue,
                R.color.aliwx_wq_common_green_button_color,
                R.color.red,
                R.color.yellow);
        swipeRefreshLayout.setOnRefreshListener(this);

        livelistRV.setAdapter(adapter);
        // The listener's own currentPage is ignored; requests use pageNo only.
        livelistRV.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager){

            @Override
            public void onLoadMore(int currentPage) {
                if (isLoadmore){
                    // pageNo is advanced before the request; a failed request steps it back in
                    // reqFaild, so the next scroll asks for the same page again.
                    pageNo++;
                    loadData();
                }
            }
        });

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // First request, for page 1 of the chosen type.
        loadData();

    }

    private void loadData(){
        // Both branches build the query the same way. For example, pageNo 3 and pageSize 10 put
        // pageNo=3 and pageSize=10 into the map before HttpUtil.buildURL adds them to the URL.
        // Only the URL, the title and the presenter method differ.
        if(livelistType == HUDONG_TYPE){
            titleTV.setText("我主播的互动课程");
            String url =  Config.MY_DEMAND_URL;
            HashMap<String, String> map = SolraLixApplication.app.getUrlMap();
            map.put("pageNo", pageNo + "");
            map.put("pageSize", pageSize + "");
            url = HttpUtil.buildURL(map, url);
            liveListPresenter.getHDLiveList(url);
        }else if(livelistType == ZHIBO_TYPE){
            // Only this branch sets the adapter's live type; the other branch leaves the adapter's
            // default.
            adapter.setLiveType(MineCoachLivelistAdapter.ZBLIVE_TYPE);
            titleTV.setText("我主播的直播课程");
            String url =  Config.MY_LINING_URL;
            HashMap<String, String> map = SolraLixApplication.app.getUrlMap();
            map.put("pageNo", pageNo + "");
            map.put("pageSize", pageSize + "");
            url = HttpUtil.buildURL(map, url);
            liveListPresenter.getZBLiveList(url);
        }
    }

    public void getIntentData(){
        // A missing extra falls back to HUDONG_TYPE.
        livelistType = getIntent().getIntExtra(INRENT_TYPE,HUDONG_TYPE);
    }

    @Override
    public void onRefresh() {
        // Clearing before the request means the list is empty until the first page returns; pageNo
        // goes back to 1 so the request matches the cleared list, and paging starts again.
        livelist.clear();
        pageNo = 1;
        isLoadmore = true;
        // Turns the footer back on, since an earlier empty page may have turned it off.
        adapter.setHasFooter(true);
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void reqSuccess(String response) {
        // Only stops the refresh spinner; the list items arrive through getLiveList.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void reqFaild(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        // Keeps pageNo at 1 or more, so a failed first page is requested again as page 1.
        if (pageNo > 1) {
            pageNo--;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getLiveList(List<Object> list) {
        // An empty page ends paging: no further onLoadMore call fetches, and the footer says all is
        // loaded. Only onRefresh starts paging again.
        if(list.size() == 0){
            isLoadmore = false;
            adapter.setHasFooter(false);
        }
        for (Object object : list) {
            if (object instanceof LiveItemBean) {
                LiveItemBean item = (LiveItemBean) object;
                // This check relies on LiveItemBean equality, so an item repeated on overlapping
                // pages is added once; objects of other types are skipped.
                if (!livelist.contains(item)) {
                    livelist.add(item);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void watchLive(LiveItemBean itemBean) {

    }

    @Override
    public void startLive(LiveItemBean itemBean) {
        // Read from the tapped item and captured as final for the callback, which branches on it
        // rather than on the item it receives.
        final int liveType = itemBean.getLiveType();
        final ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setMessage("正在开启...");
        // The dialog is shown before the request starts and is dismissed in openLive or
        // loginLiveError, whichever is called.
        mDialog.show();
        LiveManager liveManager = new LiveManager(new LiveView() {
            @Override
            public void openLive(LiveItemBean item) {
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                // The fake live type opens through startFakeLive; every other type opens through
                // startLive.
                if(liveType == LiveItemBean.LIVE_TYPE_FAKE){
                    LiveTool.startFakeLive(CoachLiveListActivity.this, item);
                }else {
                    LiveTool.startLive(CoachLiveListActivity.this, item);
                }
            }

            @Override
            public void loginLiveError() {
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
            }
        }, CoachLiveListActivity.this);
        // Sends the tapped item's topic, syllabus id and live type; the outcome arrives in the
        // LiveView callbacks above.
        liveManager.hostStartLiveRN(itemBean.getmLiveTopic(),itemBean.getSyllabusId(),liveType);
    }

    @Override
    public void reqTags(List<LiveTag> liveTags) {
    }
}
