/*
 * Shows a two-page pager of text fragments under a tab strip built from custom tab views, one page
 * made with TYPE_ALL and one with TYPE_LIST. onCreate reads the launch type, and initData then
 * sets the title, wires the page-change listener and the tabs, shows the loading view and loads
 * the fragments, which hides it again. Tab clicks move the pager to the index stored in each tab
 * view's tag, and page changes call selectTab, so the tabs and the pager stay in step. Both
 * fragments are built for sections only when the type is TYPE_SECTION.
 */
package com.pelbelor.enteacher.aphone.activity.homework.chinese;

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
import com.pelbelor.enteacher.aphone.fragment.homework.ChineseTextFragment;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import zhl.common.base.BaseToolBarActivity;

public class ChineseTextActivity extends BaseToolBarActivity {
    /**
     * Extra key for the launch type, holding TYPE_WHOLE or TYPE_SECTION. A missing value falls
     * back to TYPE_SECTION in onCreate.
     */
    public static final String EXTRA_TYPE = "TYPE";
    public static final int TYPE_WHOLE = 1;
    public static final int TYPE_SECTION = 2;

    private int type;

    @BindView(R.id.tl_class_name)
    TabLayout mTabLayout;

    @BindView(R.id.vp_content)
    ViewPager mViewPager;

    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;

    Unbinder unbinder;


    /**
     * Both fragments get the same section flag, which is true only for TYPE_SECTION; for example,
     * TYPE_WHOLE gives false to both. The adapter gets no titles, so getPageTitle falls back to
     * the superclass.
     */
    private void loadFragments() {
        List<ChineseTextFragment> fragments = new ArrayList<>();
        fragments.add(ChineseTextFragment.newInstance(ChineseTextFragment.TYPE_ALL, type == TYPE_SECTION));
        fragments.add(ChineseTextFragment.newInstance(ChineseTextFragment.TYPE_LIST, type == TYPE_SECTION));

        ChineseTextPagerAdapter pagerAdapter = new ChineseTextPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);

        // The fragments are built locally with no request to wait on, so the loading view is
        // hidden as soon as the adapter is set.
        rlLoadingView.hideLoading();

        // Styles the first tab directly so the strip matches page 0 at once instead of waiting for
        // a page change.
        selectTab(0);
    }


    /**
     * Walks every tab, giving the tab at pos the highlight colour, a visible underline and the
     * TabLayout selection. The others get the plain colour and an INVISIBLE underline, which keeps
     * their layout size. Each tab needs a custom view holding tab_text and tab_line, as setupTabs
     * provides. A pos outside 0..count-1 leaves every tab plain.
     */
    private void selectTab(int pos) {
        //设置tab状态，字体选中与否
        int count = mTabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            View customView = tab.getCustomView();
            TextView textView = customView.findViewById(R.id.tab_text);
            View viewLine = customView.findViewById(R.id.tab_line);
            if (i == pos) {
                textView.setTextColor(getResources().getColor(R.color.themecolor_text_hightlight));
                viewLine.setVisibility(View.VISIBLE);
                mTabLayout.selectTab(tab);
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_333333));
                viewLine.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 绑定切换逻辑，tab切换时候，坐标也同步
     */
    private void setupTabs() {

        // The number of tabs comes from this array and must match the two fragments, because a
        // click passes the tab index straight to setCurrentItem.
        String[] titles = new String[]{"全篇朗读", "选段朗读"};

        // Removes earlier tabs so that calling this again does not append duplicates.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(R.layout.tab_classmanager_layout);
            mTabLayout.addTab(tab);

            ((TextView) (tab.getCustomView().findViewById(R.id.tab_text))).setText(titles[i]);
            // The tag holds the tab index that the click listener reads back; for example, the
            // second tab stores 1 and opens page 1.
            tab.getCustomView().setTag(i);

            tab.getCustomView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // onDestroy's unbind sets mViewPager to null, so a click arriving after that
                    // is ignored.
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem((Integer) v.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 绑定切换逻辑，ViewPager切换时候，坐标也同步
     */
    private void bindPageChange() {
        // Only onPageSelected acts: swiping to page 1 calls selectTab(1), so the tab styling
        // follows the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                selectTab(pos);
            }
        });
    }

    /**
     * fragment 适配器
     */
    class ChineseTextPagerAdapter extends FragmentStatePagerAdapter {
        private List<ChineseTextFragment> fragments;
        /**
         * Stays null unless setTitles is called, and loadFragments never calls it.
         */
        private String[] titles;

        public ChineseTextPagerAdapter(FragmentManager fm, List<ChineseTextFragment> fragmentList) {
            super(fm);
            this.fragments = fragmentList;
        }

        public void setTitles(String[] titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of a NullPointerException.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (titles != null) {
                return titles[position];
            }
            return super.getPageTitle(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so notifyDataSetChanged rebuilds all
            // pages instead of keeping the existing fragments.
            return POSITION_NONE;
        }
    }


    /**
     * 打开课文页面
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ChineseTextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinesetext_layout);
        unbinder = ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // Fails at once with a clear message when the activity is launched without extras, for
        // example by an intent not built through start.
        Objects.requireNonNull(bundle, "bundle is null");
        type = bundle.getInt(EXTRA_TYPE, TYPE_SECTION);

        initView();
        initData();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // TYPE_SECTION gets one title, and any other value, TYPE_WHOLE included, gets the other.
        if (type == TYPE_SECTION) {
            setTitleText("课文朗读");
        } else {
            setTitleText("课文背诵");
        }
        rlLoadingView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        rlLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                rlLoadingView.showLoading("正在加载，请稍候...");
            }
        });

        // Order matters here: the listener and the tabs must exist before loadFragments calls
        // selectTab(0), which reads each tab's custom view.
        bindPageChange();
        setupTabs();
        rlLoadingView.showLoading("正在加载，请稍候...");
        loadFragments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound fields to null, which is why the tab click listener checks
        // mViewPager first.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
