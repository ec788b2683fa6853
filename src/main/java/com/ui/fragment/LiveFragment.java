/*
 * Shows live listings as tabs over a swipeable pager with one child page per live tag. On first
 * view creation a presenter is built with this fragment as its view and asked for the tags. Its
 * reqTags callback fills the title and page lists, refreshes the adapter and has the current page
 * load data for its tag id. Selecting another page records its index and has that page load its
 * own tag's data.
 */
package com.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.entity.LiveItemBean;
import com.entity.LiveTag;
import com.solralix.live.R;
import com.zenvofen.livelist.LiveListPresenter;
import com.zenvofen.livelist.LiveListPresenterImpl;
import com.zenvofen.livelist.LiveListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播界面
 */

public class LiveFragment extends Fragment implements LiveListView {

    private SimpleFragmentPagerAdapter adapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<LiveTag> titleList = new ArrayList<>();
    private int fragmentPosition = 0;//ViewPager fragment显示位置
    private View rootView;

    /**
     * Takes titles from titleList and pages from fragmentList; the page count follows titleList,
     * so fragmentList needs at least as many entries. The Context argument is not stored.
     */
    public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

        public SimpleFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position).getTagName();
        }
    }

    private LiveListPresenter reservePresenter;//直播列表查询
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public LiveFragment() {
    }

    public LiveFragment(Bundle bundle) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept for the fragment's lifetime. A kept view may still sit in its
        // old container, and adding a view that already has a parent throws IllegalStateException,
        // so it is detached first. initView, and with it the tag request, runs only on first
        // inflation.
        if (rootView != null) {
             ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live, null);
            initView(rootView);
        }
        return rootView;
    }

    private void initView(View view) {
        reservePresenter = new LiveListPresenterImpl(getActivity(), this);
        adapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), getActivity());
        tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // loadData is called on every selection, including a return to a tab seen before.
                fragmentPosition = position;
                if (fragmentList.get(fragmentPosition) instanceof LiveChildFragment) {
                    ((LiveChildFragment) fragmentList.get(fragmentPosition)).loadData(titleList.get(fragmentPosition).getTagId());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        reservePresenter.getLiveTag();
    }

    @Override
    public void reqSuccess(String message) {

    }

    @Override
    public void reqFaild(String message) {

    }

    @Override
    public void getLiveList(List<Object> objectList) {

    }

    @Override
    public void watchLive(LiveItemBean itemBean) {

    }

    @Override
    public void startLive(LiveItemBean itemBean) {

    }

    @Override
    public void reqTags(List<LiveTag> liveTagList) {
        // Null or empty results leave the tabs untouched. Example: six tags exceed five, so tabs
        // become scrollable and there are seven pages, the first for the added tag with id -1;
        // three tags keep fixed tabs and give four pages.
        if (liveTagList != null && liveTagList.size() > 0) {
            if (liveTagList.size() > 5) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            titleList.clear();
            LiveTag defultTag = new LiveTag();
            defultTag.setTagName("全部");
            defultTag.setTagId(-1);
            titleList.add(defultTag);
            fragmentList.add(new LiveChildFragment());
            for (LiveTag liveTag : liveTagList) {
                titleList.add(liveTag);
                fragmentList.add(new LiveChildFragment());
            }
            // The page at fragmentPosition, 0 on first load, is told to load here because no
            // page-selection event is raised for the page already showing.
            adapter.notifyDataSetChanged();
            if (fragmentList.get(fragmentPosition) instanceof LiveChildFragment) {
                ((LiveChildFragment) fragmentList.get(fragmentPosition)).loadData(titleList.get(fragmentPosition).getTagId());
            }
        }
    }

}
