/*
 * Shows the resources of one course catalog as swipeable pages, with one LessonDetailFragment per
 * resource module and a custom tab strip above them. onCreate binds views, then initView reads the
 * two entities from the intent and wires retry, then initData shows the loading view and sends
 * request 210 for the catalog. A successful reply reaches onRequestSucceeded, which builds pages
 * and tabs in setupTabs. Page changes, from a swipe or a tab tap, all end in highlightTab. Between
 * onStart and onStop the activity is registered on EventBus, so TypeEventK events update the
 * bottom bar.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.MainPagerAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.InnerCourseListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;
import com.pelbelor.enteacher.aphone.eventbus.TypeEventK;
import com.pelbelor.enteacher.aphone.fragment.homework.LessonDetailFragment;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseFragment;
import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * @Desc : 课程详情页，每个资源模块对应一个tab
 */
public class LessonDetailActivity extends BaseToolBarActivity implements RequestCallback2 {

    /**
     * Intent extra keys. start writes these and initView reads them back, so both sides must use
     * the same constants.
     */
    private static final String ITEM_TYPE_KEY = "key_item_type_entity";
    private static final String COURSE_LIST_KEY = "key_inner_course_list_entity";
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.bottom_bar)
    HomeworkBottomBar bottomBar;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;

    /**
     * Passed unchanged to every LessonDetailFragment created in setupTabs.
     */
    private HomeworkItemTypeEntity itemTypeEntity;
    /**
     * Supplies catalog_id for request 210 and the toolbar title; initView dereferences it, so the
     * activity must be launched with a non-null entity.
     */
    private InnerCourseListEntity courseListEntity;


    /**
     * Restyles every tab rather than only the old and new ones, so the result is correct whatever
     * was highlighted before. It needs each tab's custom view from bindTabViews; a tab without one
     * would fail at getCustomView().findViewById. Unselected lines use INVISIBLE, not GONE, so
     * they keep their space and tab widths do not shift.
     */
    private void highlightTab(int pos) {
        int count = mTabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            View view = tab.getCustomView();
            TextView text = view.findViewById(R.id.tab_text);
            View lineView = view.findViewById(R.id.tab_line);
            if (i == pos) {
                text.setTextColor(getResources().getColor(R.color.themecolor_text_hightlight));
                lineView.setVisibility(View.VISIBLE);
                // Keeps TabLayout's own selection in step with the custom highlight when the page
                // changed by swiping.
                mTabLayout.selectTab(tab);
            } else {
                text.setTextColor(getResources().getColor(R.color.color_333333));
                lineView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Titles and fragments are added together, so index i in both lists always refers to the same
     * module. Example: three resources where the second yields a null fragment give two pages,
     * titled from entries 0 and 2.
     */
    private void setupTabs(List<CatalogResourceEntity> data) {

        ArrayList<String> tabsTextList = new ArrayList<>();
        List<BaseFragment> fragments = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            LessonDetailFragment fragment = LessonDetailFragment.newInstance(data.get(i).module_id, itemTypeEntity);
            if (fragment != null) {
                tabsTextList.add(data.get(i).title);
                fragments.add(fragment);
            }
        }
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        adapter.setTitles(tabsTextList);
        // With exactly one page the tab strip is hidden; pages and tab views are still set up
        // below.
        if (tabsTextList.size() == 1) {
            mTabLayout.setVisibility(View.GONE);
        }
        // Links the tab strip before the adapter is set, so the tabs are built from the adapter's
        // page titles. bindTabViews relies on those tabs already existing.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(adapter);
        bindTabViews(tabsTextList);
        // Skipped when every fragment came back null, leaving an empty pager with nothing
        // selected.
        if (tabsTextList.size() != 0) {
            mViewPager.setCurrentItem(0);
            highlightTab(0);
        }
    }

    /**
     * Replaces each tab's default view with the inflated tab layout. tabsTextList must not be
     * longer than the tab count, or getTabAt returns null.
     */
    private void bindTabViews(ArrayList<String> tabsTextList) {
        for (int i = 0; i < tabsTextList.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_classmanager_layout);
            TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
            textView.setText(tabsTextList.get(i));
            // The tag holds the tab index so the shared click handler knows which page to open.
            // The page change then reaches highlightTab through onPageSelected.
            tab.getCustomView().setTag(i);
            tab.getCustomView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem((int) v.getTag());
                    }
                }
            });
        }
    }

    /**
     * Both entities travel as Serializable extras and are read back with getSerializableExtra in
     * initView.
     */
    public static void start(Context context, HomeworkItemTypeEntity entity, InnerCourseListEntity listEntity) {
        Intent intent = new Intent(context, LessonDetailActivity.class);
        intent.putExtra(ITEM_TYPE_KEY, entity);
        intent.putExtra(COURSE_LIST_KEY, listEntity);
        context.startActivity(intent);
    }


    /**
     * Request id 210 must match the id checked in onRequestSucceeded and the one resent by the
     * retry listener in initView.
     */
    @Override
    public void initData() {
        mRlLoading.showLoading();
        sendRequest(RequestFactory.create(210, courseListEntity.catalog_id), this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The only path that updates the highlight after the first page, for both swipes
                // and tab taps.
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //切换button
    @Subscribe
    public void changePopItem(TypeEventK event) {
        // Runs for each TypeEventK posted while the activity is registered, that is between
        // onStart and onStop.
        bottomBar.selectType(event.type);
    }

    @Override
    public void onRequestFailed(Request2 request, String errorContent) {
        mRlLoading.showError(errorContent);
    }

    /**
     * A false getR is shown as an error with the server message. Other request ids pass through
     * without effect.
     */
    @Override
    public void onRequestSucceeded(Request2 request, AbsResult t) {
        if (t.getR()) {
            int requestId = request.getRequestId();
            if (requestId == 210) {
                List<CatalogResourceEntity> list = (List<CatalogResourceEntity>) t.getT();
                // A null or empty list builds no tabs, but showContent is still called with that
                // list.
                if (list != null && list.size() > 0) {
                    setupTabs(list);
                }
                mRlLoading.showContent(list);


            }
        } else {
            mRlLoading.showError(t.getMsg());
        }
    }

    @Override
    public void initView() {
        // Runs before initData, whose request needs courseListEntity.catalog_id.
        itemTypeEntity = (HomeworkItemTypeEntity) getIntent().getSerializableExtra(ITEM_TYPE_KEY);
        courseListEntity = (InnerCourseListEntity) getIntent().getSerializableExtra(COURSE_LIST_KEY);
        setTitleText(courseListEntity.getCatalog_en_text());
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                mRlLoading.showLoading();
                // The retry repeats exactly the initial load: show loading, then resend request
                // 210.
                sendRequest(RequestFactory.create(210, courseListEntity.catalog_id), LessonDetailActivity.this);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_detail);
        // Must run before initView and initData, because both use the bound view fields.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events are received only while the
        // activity is visible. reloadSelected refreshes the bottom bar each time the activity
        // comes back to the front.
        EventBus.getDefault().register(this);
        bottomBar.reloadSelected();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
