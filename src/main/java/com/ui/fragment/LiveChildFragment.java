/*
 * Shows one tab's list of live sessions in a pull-to-refresh RecyclerView and opens the chosen
 * one. loadData builds the list request for a tag and sends it through the presenter, which calls
 * back getLiveList, reqSuccess or reqFaild; new items are appended without duplicates. Reloads are
 * throttled to once per refresh interval, and a pull-to-refresh resets the timestamp to force one.
 * watchLive routes by live type: type 2 goes through a permission check and then starts, watches
 * or offers payment, and type 4 opens the detail screen.
 */
package com.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenvofen.viewInterfaces.LiveItemBeanView;
import com.zenvofen.viewInterfaces.LivePayView;
import com.zenvofen.viewInterfaces.LiveView;
import com.ui.activity.ILiveActivity;
import com.ui.adapter.LiveListAdapter;
import com.utils.DialogMsg;
import com.utils.HttpUtil;
import com.utils.LiveTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveChildFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LiveListView {

    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView livelistRV;
    private ArrayList<LiveItemBean> livelist = new ArrayList<>();
    private LiveListAdapter listAdapter;
    private LiveListPresenter reservePresenter;
    /**
     * Tag of the last request sent, reused by pull-to-refresh; -1 means no tag filter.
     */
    private int mTagId = 0;
    /**
     * Minimum gap between reloads: 15 minutes, which is 900000 milliseconds.
     */
    private int refreshInterval = 15 * 60 * 1000;
    /**
     * Zero makes the next loadData call always pass the interval check.
     */
    private long lastRefreshTime = 0;


    public LiveChildFragment(Bundle bundle) {
    }

    public LiveChildFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is reused across view re-creation, detached from its old parent, so
        // initView runs once per instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.live_bind_item, null);
            initView(rootView);
        }
        return rootView;
    }

    private void initView(View view) {
        reservePresenter = new LiveListPresenterImpl(getActivity(), this);
        livelistRV = (RecyclerView) view.findViewById(R.id.bind_livelist_rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        livelistRV.setHasFixedSize(true);
        livelistRV.setLayoutManager(linearLayoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.bind_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.dark_blue,
                R.color.aliwx_wq_common_green_button_color,
                R.color.red, R.color.yellow);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The adapter shares livelist, so changes made here show after notifyDataSetChanged.
        listAdapter = new LiveListAdapter(getActivity(), livelist, this);
        livelistRV.setAdapter(listAdapter);
    }

    @Override
    public void onRefresh() {
        // Clearing the timestamp bypasses the throttle. A pull two minutes after a load would
        // otherwise be ignored, because 120000 is not over 900000.
        lastRefreshTime = 0;
        loadData(mTagId);
    }

    @Override
    public void reqSuccess(String msg) {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void reqFaild(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        // A failure stops the spinner and shows the presenter's message; the list keeps whatever
        // it held.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getLiveList(List<Object> list) {
        // An empty result turns off the adapter's footer. Items are appended to what loadData
        // left; non-LiveItemBean objects and items already present by equals are skipped.
        if (list.size() == 0) {
            listAdapter.setHasFooter(false);
        }
        for (Object item : list) {
            if (item instanceof LiveItemBean && !livelist.contains(item)) livelist.add((LiveItemBean) item);
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void watchLive(final LiveItemBean attachment) {
        // Only types 2 and 4 are handled; other types do nothing.
        switch (attachment.getLiveType()) {
            case 2:
                LiveTool.checkUserLivePermission(getActivity(), attachment, new LiveItemBeanView() {
                    @Override
                    public void checkPermisson(final LiveItemBean itemBean) {
                        final ProgressDialog mDialog = new ProgressDialog(getActivity());
                        mDialog.setMessage("正在开启...");
                        mDialog.show();

                        // Proceeds when the user hosts this live or freeWatch is anything but 2. A
                        // non-host with freeWatch 2 gets the pay prompt instead.
                        if (attachment.getmHoster().getUid().equals(SolraLixApplication.userInfo.getUid()) || attachment.getFreeWatch() != 2) {
                            // Viewers of a non-free live get a pay callback
                            if (!attachment.getmHoster().getUid().equals(SolraLixApplication.userInfo.getUid()) && attachment.getFreeWatch() != 0) {
                                ILiveActivity.livePayView = new LivePayView() {
                                    @Override
                                    public void payCourse(String hosterId, String articleId) {
                                        LiveTool.pay(getActivity(), itemBean);
                                    }
                                };
                            }
                            // The progress dialog is dismissed on both success and login error. On
                            // success the host starts broadcasting and anyone else watches.
                            LiveManager manager = new LiveManager(new LiveView() {
                                @Override
                                public void openLive(LiveItemBean itemBean) {
                                    if (mDialog != null && mDialog.isShowing())
                                        mDialog.dismiss();
                                    if (attachment.getmHoster().getUid().equals(SolraLixApplication.userInfo.getUid()))
                                        LiveTool.startLive(getActivity(), attachment);
                                    else
                                        LiveTool.watchLive(getActivity(), attachment);
                                }

                                @Override
                                public void loginLiveError() {
                                    if (mDialog != null && mDialog.isShowing())
                                        mDialog.dismiss();
                                }
                            }, getActivity());
                            manager.guestWatchLive(attachment);
                        } else {
                            // The dialog is dismissed before the choice prompt, whose cancel
                            // button does nothing.
                            if (mDialog != null && mDialog.isShowing())
                                mDialog.dismiss();
                            DialogMsg.buildChooseDialog(getActivity(), "提示", "试看时间到了是否前去付费?", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            LiveTool.pay(getActivity(), itemBean);
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }
                            ).show();
                        }
                    }

                    @Override
                    public void checkFaild(int status) {
                        // A failed check falls back to the detail screen with type 2.
                        LiveTool.openLiveDetial(getActivity(), attachment.getArticleId(), "0", "", 2);
                    }
                });

                break;
            case 4:
                LiveTool.openLiveDetial(getActivity(), attachment.getArticleId(), "0", "", 4);
                break;
        }
    }

    @Override
    public void startLive(LiveItemBean itemBean) {

    }

    @Override
    public void reqTags(List<LiveTag> liveTags) {

    }

    public void loadData(int tagId) {
        // A lastRefreshTime of 0 always passes. A call 10 minutes after a load gives 600000, not
        // over 900000, so nothing happens and the new tagId is not stored either.
        if (System.currentTimeMillis() - lastRefreshTime > refreshInterval) {
            lastRefreshTime = System.currentTimeMillis();

            // The list is emptied and redrawn before the request, so the new results are not
            // appended to the old ones.
            livelist.clear();
            listAdapter.notifyDataSetChanged();

            mTagId = tagId;
            String url = Config.REQUEST_LIVE_LIST;
            HashMap<String, String> map = SolraLixApplication.app.getUrlMap();
            map.put("requestLiveListType", "1");
            // -1 means no tag filter, so the tagId parameter is left out (and a tagId left in the
            // shared map by another tab is removed).
            if (tagId != -1) map.put("tagId", "" + tagId);
            else map.remove("tagId");
            // The request URL is built from the shared map with the type and tag parameters set
            // above, and the presenter answers through getLiveList.
            url = HttpUtil.buildURL(map, url);
            reservePresenter.Reservelist(url, tagId);
        }
    }
}
