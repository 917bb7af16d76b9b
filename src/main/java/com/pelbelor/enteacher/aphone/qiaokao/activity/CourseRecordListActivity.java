/*
 * Hosts three course-recording list pages in a pager with setPagingEnabled(false), tied to a tab
 * strip by two listeners that keep the selected tab and the current page in step. Each page is a
 * CourseRecordListFragment created with its own page type, and the page count follows the number
 * of tabs. Permission results that reach the activity are forwarded to whichever listener
 * registered last, which is how a page receives them.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.fragment.CourseRecordListFragment;
import com.pelbelor.enteacher.aphone.ui.normal.HackyViewPager;
import com.pelbelor.enteacher.aphone.utils.TabLayoutUtils;

import zhl.common.base.BasePresenter;

/**
 * 课程录制列表活动
 */
public class CourseRecordListActivity extends BasePresenter {

    @BindView(R.id.tabs) TabLayout tabs;
    @BindView(R.id.container) HackyViewPager container;

    /**
     * 权限回调监听器
     */
    private PermissionResultListener pageListener;

    /**
     * 设置权限回调监听
     */
    public void setPermissionListener(PermissionResultListener pageListener){
        // Only one listener is held, so a later call replaces the earlier one and passing null
        // stops forwarding.
        this.pageListener=pageListener;
    }

    /**
     * 启动当前活动
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CourseRecordListActivity.class);
        // CLEAR_TOP closes any activities above an existing instance in the task instead of
        // stacking a second copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_record_list);
        ButterKnife.bind(this);
        // initView must follow ButterKnife.bind, because it uses tabs and container.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initView() {
        setTitleText("\u5de7\u8003\u8bfe\u7a0b\u5f55\u5236");
        // Tabs must be added before setAdapter, since getCount reads the tab count; their order
        // matches getItem, where index 0 is PAGE_TYPE_UNRECORDED, 1 is PAGE_TYPE_RECORDED and 2 is
        // PAGE_TYPE_RECORDED_SYNCED.
        tabs.addTab(tabs.newTab().setText("\u5f85\u5f55\u5236"));
        tabs.addTab(tabs.newTab().setText("\u5f85\u4e0a\u4f20"));
        tabs.addTab(tabs.newTab().setText("\u5df2\u5f55\u5236"));
        container.setPagingEnabled(false);
        RecordPagerAdapter courseRecordPagerAdapter = new RecordPagerAdapter(getSupportFragmentManager());
        container.setAdapter(courseRecordPagerAdapter);

        // One listener moves the pager when a tab is picked and the other moves the tab when the
        // page changes, so neither gets out of step.
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(container));
        container.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        // A limit of 3 covers all three pages, so every page stays alive while another one is
        // shown.
        container.setOffscreenPageLimit(3);
        TabLayoutUtils.setIndicatorMargin(tabs, 15, 15);
    }

    public void initData() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // With no listener registered the result is dropped, and the superclass is not called
        // either way.
        if(pageListener!=null){
            pageListener.onPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    private class RecordPagerAdapter extends FragmentPagerAdapter {

        RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {

            Fragment fragment = null;
            // Any index outside 0..2 returns null, so the tab count has to stay at three to match
            // these cases.
            switch(i){
                case 0:
                    fragment = CourseRecordListFragment.newInstance(CourseRecordListFragment.PAGE_TYPE_UNRECORDED);
                    break;
                case 1:
                    fragment = CourseRecordListFragment.newInstance(CourseRecordListFragment.PAGE_TYPE_RECORDED);
                    break;
                case 2:
                    fragment = CourseRecordListFragment.newInstance(CourseRecordListFragment.PAGE_TYPE_RECORDED_SYNCED);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.getTabCount();
        }
    }

    /**
     * 权限需求页面
     */
    public interface PermissionResultListener{
        /**
         * 权限回调
         */
        void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }
}
