/*
 * Shows a screen for reviewing requests to join one class, split into two swipeable lists with
 * matching tabs. The class arrives as a ClassListEntity extra from start, and onCreate closes the
 * screen early if it is missing. initData then adds the pager listener, builds the tabs, and fills
 * the pager with a pending-requests fragment and a processed-records fragment for that class id.
 * Tabs and pages are kept in step by hand: a tab click moves the pager, and each page change calls
 * updateTabs, which restyles every tab and logs an analytics event naming the chosen list.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.fragment.classmanage.JoinClassAuditFragment;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;

/**
 * @类名:入班申请审核
 * @包名: com.pelbelor.enteacher.aphone.activity.classmanage
 */
public class JoinClassAuditActivity extends BaseToolBarActivity {
    @BindView(R.id.tl_class_name)
    TabLayout mTabLayout;

    @BindView(R.id.vp_content)
    ViewPager mViewPager;

    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;

    /**
     * Released in onDestroy so the bound view fields are cleared when the screen goes away.
     */
    private Unbinder unbinder;
    /**
     * Class whose join requests are shown; it is not null by the time initData runs, because
     * onCreate finishes early otherwise.
     */
    private ClassListEntity classEntity;

    private void initViewPager() {
        List<JoinClassAuditFragment> fragments = new ArrayList<>();

        // Page order must follow the tab order in initTabs. The TYPE_PENDING page sits under tab 0
        // ("未处理") and the TYPE_RECORD one under tab 1 ("已处理"), so swapping them mislabels the
        // lists.
        fragments.add(JoinClassAuditFragment.newInstance(JoinClassAuditFragment.TYPE_PENDING, classEntity.class_id));
        fragments.add(JoinClassAuditFragment.newInstance(JoinClassAuditFragment.TYPE_RECORD, classEntity.class_id));

        FragmentStatePagerAdapter viewPagerAdapter = new JoinClassAuditPagerAdapter(getSupportFragmentManager(), fragments);

        mViewPager.setAdapter(viewPagerAdapter);

        // The fragments are created here without waiting on any request, so the loading view shown
        // in initData is hidden as soon as the adapter is set.
        rlLoadingView.hide();

        // Styles tab 0 as selected to match the pager's starting page and logs the first "未处理"
        // event, since no page change has been reported yet.
        updateTabs(0);
    }

    /**
     * Pager adapter over a fixed list of fragments; the list order sets the page order.
     */
    class JoinClassAuditPagerAdapter extends FragmentStatePagerAdapter {
        private List<JoinClassAuditFragment> fragments;

        private String[] titles;

        public JoinClassAuditPagerAdapter(FragmentManager fm, List<JoinClassAuditFragment> fragmentList) {
            super(fm);
            this.fragments = fragmentList;
        }

        public void setTitles(String[] titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than an exception.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are optional; with none set, the base adapter's default is returned, and the
            // tabs take their text from initTabs instead.
            if (titles != null) {
                return titles[position];
            } else {
                return super.getPageTitle(position);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every object makes the pager drop and rebuild each page
            // whenever the adapter reports a data change.
            return POSITION_NONE;
        }
    }

    /**
     * pos is the page index to mark as current; the loop relies on every tab carrying the custom
     * view from initTabs, with tab_text and tab_line inside.
     */
    private void updateTabs(int pos) {
        int count = mTabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            View tabView = tab.getCustomView();
            TextView tv = (TextView) tabView.findViewById(R.id.tab_text);
            View line = tabView.findViewById(R.id.tab_line);
            if (i == pos) {
                tv.setTextColor(getResources().getColor(R.color.themecolor_text_hightlight));
                line.setVisibility(View.VISIBLE);
                // selectTab keeps the TabLayout's own selected state in step, because this screen
                // never links the tabs to the pager with setupWithViewPager.
                mTabLayout.selectTab(tab);
            } else {
                tv.setTextColor(getResources().getColor(R.color.color_333333));
                line.setVisibility(View.INVISIBLE);
            }
        }
        // Any index other than 0 is logged as "已处理", so pos 1 sends TabType "已处理". Tracking errors
        // are caught and dropped so they cannot break tab switching.
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("TabType", pos == 0 ? "未处理" : "已处理");
            EventTracker.trackEventWithParams("QuJiaoClassBtnDetilesEnterClassReviewPage", hashMap);
        } catch (Exception e) {
        }
    }

    private void initTabs() {
        String[] tabTitles = {"未处理", "已处理"};
        // Clearing first means a second call rebuilds the two tabs instead of appending
        // duplicates.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(R.layout.tab_classmanager_layout);
            mTabLayout.addTab(tab);
            TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            tv.setText(tabTitles[i]);
            // The tag stores the tab's index so the shared click code knows which page to open.
            tab.getCustomView().setTag(i);
            tab.getCustomView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mViewPager != null) {
                        int pos = (Integer) v.getTag();
                        // Only moves the pager; the highlight follows through onPageSelected. For
                        // example, tapping tab 1 selects page 1, which calls updateTabs(1).
                        mViewPager.setCurrentItem(pos);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private void addPageListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs for swipes and for tab clicks alike, so tab styling is updated in one
                // place.
                updateTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Passes the class under the "data" key that onCreate reads back.
     */
    public static void start(Context context, ClassListEntity classListEntity) {
        Intent intent = new Intent(context, JoinClassAuditActivity.class);
        intent.putExtra("data", classListEntity);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        setTitleText("入班申请审核");
        rlLoadingView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // Retry only puts the loading view back into its loading state.
        rlLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                rlLoadingView.showLoading("正在加载，请稍候...");
            }
        });
        // The listener and tabs are set up before initViewPager, which calls updateTabs(0) and so
        // needs the tabs to exist.
        addPageListener();
        initTabs();
        rlLoadingView.showLoading("正在加载，请稍候...");
        initViewPager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joinclass_audit_layout);
        unbinder = ButterKnife.bind(this);
        classEntity = (ClassListEntity) getIntent().getSerializableExtra("data");
        // Without the class there is no class id for the fragments, so the screen closes before
        // initView and initData touch classEntity.
        if (null == classEntity) {
            showToast("班级信息错误");
            finish();
            return;
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the view fields that were bound in onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
