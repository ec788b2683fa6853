/*
 * Sets up the home pager with three fragments made once in onCreate and labels the tab bar from
 * the pager's page titles. It keeps the index of the selected page in showFragment, which other
 * code reads through getShowFragment. The message button beside the tabs hands off to WXChatUtil
 * to open the conversation list.
 */
package com.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alvoTec.WXChatUtil;
import com.solralix.live.R;
import com.ui.activity.base.BaseActivity;
import com.ui.fragment.DrillFragment;
import com.ui.fragment.LiveFragment;
import com.ui.fragment.MineFagment;

/**
 * Home screen: the Live, Drill and Mine pages in a pager with a tab bar below, and beside the bar the way into
 * the conversation list.
 */
public class MainActivity extends BaseActivity {

    /**
     * getPageTitle indexes this by page position, so its order must match the pages array in
     * onCreate: Live 0, Drill 1, Mine 2.
     */
    private static final int[] TITLES = {R.string.main_tab_live, R.string.main_tab_drill, R.string.main_tab_mine};

    // Read by DrillFragment from its timer thread; 1 means the Drill page is shown.
    private volatile int showFragment;

    public static Intent _getIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * Stays 0 until the user picks another page, because onPageSelected is not called for the
     * first page shown; 0 is also Live, the page shown first.
     */
    public int getShowFragment() {
        return showFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final Fragment[] pages = {new LiveFragment(), new DrillFragment(), new MineFagment()};
        ViewPager pager = (ViewPager) findViewById(R.id.main_pager);
        // The limit counts pages on each side of the current one, so pages.length keeps the views
        // of all three pages in place whichever page is shown.
        pager.setOffscreenPageLimit(pages.length);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showFragment = position;
            }
        });
        ((TabLayout) findViewById(R.id.main_tabs)).setupWithViewPager(pager);
        findViewById(R.id.main_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXChatUtil.openChatList(MainActivity.this);
            }
        });
    }
}
