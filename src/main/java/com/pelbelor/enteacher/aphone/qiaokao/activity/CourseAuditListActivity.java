/*
 * Review list screen where two tab rows drive one pager of three fragments that cannot be swiped.
 * The first row chooses between pending and reviewed items; the second row, shown only for
 * reviewed, chooses between passed and not passed. Pull to refresh broadcasts an update request
 * naming the page type of the visible page. onTaskCountsUpdated, the fragment listener callback,
 * stops the spinner and writes the counts into the tab labels. Counts, tab selections and the
 * second row's visibility are carried across recreation in the saved-state bundle.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.fragment.CourseAuditListFragment;
import com.pelbelor.enteacher.aphone.ui.normal.HackyViewPager;
import com.pelbelor.enteacher.aphone.utils.TabLayoutUtils;

/**
 * 微课程审核列表
 *
 */
public class CourseAuditListActivity extends BaseQkToolBarActivity implements CourseAuditListFragment.CourseAuditListener {

    /**
     * The four counts from the latest onTaskCountsUpdated call, kept so they can be saved and
     * restored.
     */
    private int waitCount;
    private int completeCount;
    private int passedCount;
    private int noPassedCount;
    /**
     * Selected index in the first row (0 pending, 1 reviewed).
     */
    private int selectedTabPosition;
    /**
     * Selected index in the second row; it counts only while the first row is on reviewed.
     */
    private int selectedTab2Position;

    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.container)
    HackyViewPager container;
    @BindView(R.id.tabs2)
    TabLayout tabs2;

    /**
     * Maps pager pages to fragment page types: page 0 gives type 0, page 1 gives type 2, and page
     * 2 gives type 3, the same types the refresh broadcast uses.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0: {
                    return CourseAuditListFragment.newInstance(0);
                }
                case 1:{
                    return CourseAuditListFragment.newInstance(2);
                }
                case 2:{
                    return CourseAuditListFragment.newInstance(3);
                }
            }
            // Reached only for positions outside 0 to 2, which getCount keeps the pager from
            // requesting.
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * 选择相应的
     * @param position1
     * @param position2
     */
    private void selectPagerItem(int position1,int position2){
        // Pending always uses page 0; reviewed adds the second-row index, so first row 1 with
        // second row 1 gives page 2, the not-passed list.
        if (position1 == 0){
            container.setCurrentItem(position1,false);
        }else {
            container.setCurrentItem(position1 + position2,false);
        }
    }

    private void setViewVisibility(View view,int visibility){
        view.setVisibility(visibility);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CourseAuditListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        container.setPagingEnabled(false);
        container.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        // A limit of 3 covers every page, so no fragment is destroyed when switching tabs.
        container.setOffscreenPageLimit(3);
        setTitleText("微课课程审核");

        tabs.addTab(tabs.newTab().setText("待我审核的"));
        tabs.addTab(tabs.newTab().setText("我已审核的"));
        TabLayoutUtils.setTabIndicatorPadding(tabs,15,15);

        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // Reuses the stored second-row choice, so returning to reviewed shows the
                // subcategory last picked.
                selectedTabPosition = tabs.getSelectedTabPosition();
                if (selectedTabPosition == 0){
                    setViewVisibility(tabs2,View.GONE);
                }else {
                    setViewVisibility(tabs2,View.VISIBLE);
                }
                selectPagerItem(selectedTabPosition,selectedTab2Position);
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        tabs2.addTab(tabs2.newTab().setText("待我审核的"));
        tabs2.addTab(tabs2.newTab().setText("我已审核的"));
        TabLayoutUtils.setTabIndicatorPadding(tabs2,15,15);

        tabs2.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab2Position = tabs2.getSelectedTabPosition();
                selectPagerItem(selectedTabPosition,selectedTab2Position);
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        swipeLayout.setColorSchemeColors(0x1DC9DF);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same type mapping as the adapter; a second-row index other than 0 or 1 has no
                // page, so the spinner is stopped at once and nothing is sent.
                Intent intent = new Intent(CourseAuditListFragment.UPDATE_DATA_ACTION);
                int pageType = 0;
                if (selectedTabPosition == 0){
                    pageType = 0;
                }else if (selectedTab2Position == 0){
                    pageType = 2;
                }else if (selectedTab2Position == 1){
                    pageType = 3;
                }else {
                    swipeLayout.setRefreshing(false);
                    return;
                }
                intent.putExtra(CourseAuditListFragment.PAGE_TYPE_KEY,pageType);
                LocalBroadcastManager.getInstance(CourseAuditListActivity.this.getApplication()).sendBroadcast(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_audit_list);
        // Binding must come before initView, which uses all four bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null){
            waitCount = savedInstanceState.getInt("KEY_WAIT_COUNT",waitCount);
            completeCount = savedInstanceState.getInt("KEY_COMPLETE_COUNT",completeCount);
            passedCount = savedInstanceState.getInt("KEY_PASSED_COUNT",passedCount);
            // Key strings must match those written in onSaveInstanceState exactly, spelling
            // included.
            noPassedCount = savedInstanceState.getInt("KEY_NO_PASSED_COUONT",noPassedCount);
            // Rewrites the tab labels with the restored counts.
            onTaskCountsUpdated(waitCount,completeCount,passedCount,noPassedCount);
        }
        int tabs2ViewVisibility = savedInstanceState.getInt("KEY_TABS2_VIBILITY",tabs2.getVisibility());
        setViewVisibility(tabs2,tabs2ViewVisibility);

        selectedTabPosition = savedInstanceState.getInt("KEY_SELECTED_TAB_POSITION",selectedTabPosition);
        selectedTab2Position = savedInstanceState.getInt("KEY_SELECTED_TAB2_POSITION",selectedTab2Position);
        // Selecting the restored tabs runs their listeners when the selection changes, and those
        // move the pager through selectPagerItem.
        TabLayout.Tab tab = tabs.getTabAt(selectedTabPosition);
        if (tab != null){
            tab.select();
        }
        tab = tabs2.getTabAt(selectedTab2Position);
        if (tab != null){
            tab.select();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_WAIT_COUNT",waitCount);
        outState.putInt("KEY_COMPLETE_COUNT",completeCount);
        outState.putInt("KEY_PASSED_COUNT",passedCount);
        outState.putInt("KEY_NO_PASSED_COUONT",noPassedCount);
        outState.putInt("KEY_TABS2_VIBILITY",tabs2.getVisibility());
        outState.putInt("KEY_SELECTED_TAB_POSITION",selectedTabPosition);
        outState.putInt("KEY_SELECTED_TAB2_POSITION",selectedTab2Position);
    }

    @Override
    public void onTaskCountsUpdated(int waitCount, int completeCount, int passedCount, int noPassedCount) {
        // Ends any running pull-to-refresh, since this callback is the reply to the broadcast.
        swipeLayout.setRefreshing(false);
        TabLayoutUtils.setTabIndicatorPadding(tabs,15,15);
        this.waitCount = waitCount;
        this.completeCount = completeCount;
        this.passedCount = passedCount;
        this.noPassedCount = noPassedCount;
        // Appends each count in full-width brackets, so 5 pending items gives 待我审核的（5）.
        tabs.getTabAt(0).setText("待我审核的（"+waitCount+"）");
        tabs.getTabAt(1).setText("我已审核的（"+completeCount+"）");
        // Replaces the second row's labels from initView with the passed and not-passed labels.
        tabs2.getTabAt(0).setText("审核通过（"+passedCount+"）");
        tabs2.getTabAt(1).setText("审核不通过（"+noPassedCount+"）");
    }
}
