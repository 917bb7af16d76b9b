/*
 * Shows the live-broadcast home screen: a tab bar over a pager of four LiveListFragment lists
 * (all, live now, starting soon, ended), plus buttons to create or join a live session. onCreate
 * binds the views, reads the launch extras, attaches the page listener and then builds the pager.
 * Tab selection is kept in step two ways: tapping a tab's custom view moves the pager, and the
 * page listener recolours the tabs and records currentPosition. The three static start methods put
 * different extras on the intent, and those extras decide what the create button does.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.contact.ChooseAgencyForCreateActivity;
import com.pelbelor.enteacher.aphone.fragment.yunjiaoyan.live.LiveListFragment;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;

public class LiveHomePageActivity extends BaseToolBarActivity {

    /**
     * Intent extra keys. Each static start method fills only some of them, so the rest read back
     * as their defaults.
     */
    private static final String EXTRA_IS_FROM_IM = "KEY_ISFORMIM";
    private static final String EXTRA_UIDS = "KEY_UIDS";

    private static final String EXTRA_GROUP_ID = "KEY_GROUP_ID";
    /**
     * getStringExtra overwrites this default, and it returns null when the caller used start paths
     * that don't supply a group id.
     */
    private String groupId = "";

    Unbinder unbinder;
    @BindView(R.id.tv_createlive)
    TextView tvCreatelive;
    @BindView(R.id.tv_joinlive)
    TextView tvJoinlive;
    @BindView(R.id.tab_live)
    TabLayout mTabLayout;
    @BindView(R.id.vp_live)
    ViewPager mViewPager;

    private boolean isFromIm;
    private ArrayList<Long> uids;

    /**
     * Index of the selected page. It starts at 0, so the first tab is highlighted on launch.
     */
    private int currentPosition;

    private void getIntentData() {
        isFromIm = getIntent().getBooleanExtra(EXTRA_IS_FROM_IM, false);
        // Unchecked cast of the serialized list. It is null unless the activity was opened through
        // startFromIm.
        uids = (ArrayList<Long>) getIntent().getSerializableExtra(EXTRA_UIDS);
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
    }

    @Override
    public void initView() {
        setTitleText("直播");
    }

    /**
     * The fragment indices 0 to 3 line up with the four titles below. Adding a page means
     * extending both, since getPageTitle indexes titles by page position.
     */
    @Override
    public void initData() {
        //初始化Fragment 
        List<LiveListFragment> fragments = new ArrayList<>();

        fragments.add(LiveListFragment.newInstance(0, groupId));
        fragments.add(LiveListFragment.newInstance(1, groupId));
        fragments.add(LiveListFragment.newInstance(2, groupId));
        fragments.add(LiveListFragment.newInstance(3, groupId));

        LiveListPagerAdapter pagerAdapter = new LiveListPagerAdapter(getSupportFragmentManager(), fragments);
        String[] titles = new String[]{"全部", "直播中", "即将开始", "已结束"};
        pagerAdapter.setTitles(titles);
        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page. setupTabs calls getTabAt on those
        // tabs, so it must run after this line.
        mTabLayout.setupWithViewPager(mViewPager);

        setupTabs(titles);
    }

    /**
     * Requires that setupTabs has already given every tab its custom layout. Only the tab at
     * position gets the highlight colour and a visible underline; the others are reset to plain
     * text with the underline hidden.
     */
    private void updateTabSelection(int position) {
        int tabCount = mTabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            View tabView = tab.getCustomView();
            TextView textView = tabView.findViewById(R.id.tab_text);
            View lineView = tabView.findViewById(R.id.tab_line);
            if (i == position) {
                textView.setTextColor(getResources().getColor(R.color.themecolor_text_hightlight));
                lineView.setVisibility(View.VISIBLE);
                mTabLayout.selectTab(tab);
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_333333 ));
                lineView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Swaps each tab for a custom layout and stores the tab index as the view's tag. The click
     * handler reads that tag back to choose the page, and the page listener then updates the
     * highlight.
     */
    private void setupTabs(String[] tabTitles) {
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_classmanager_layout);
            View tabView = tab.getCustomView();
            TextView textView = tabView.findViewById(R.id.tab_text);
            textView.setText(tabTitles[i]);
            tab.getCustomView().setTag(i);
            tab.getCustomView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mViewPager != null) {
                        int pos = (int) (v.getTag());
                        mViewPager.setCurrentItem(pos);
                    }
                    // Reports the click to the Sensors Data analytics helper after the page
                    // change.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }


        // The bounds check keeps a stale currentPosition from indexing past the tabs. For example,
        // with four titles and position 0, the pager stays on page 0. The highlight is applied
        // here directly instead of being left to the page listener.
        if (tabTitles.length != 0 && currentPosition < tabTitles.length) {
            mViewPager.setCurrentItem(currentPosition);
            updateTabSelection(currentPosition);
        }
    }

    private void setupViewPager() {
        // A limit of 4 covers every other page from any position, so all four fragments stay alive
        // while the user switches tabs.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored so setupTabs can restore the same page, and updateTabSelection recolours
                // the tabs to match.
                currentPosition = position;
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static void startLive(FragmentActivity context) {
        Intent intent = new Intent(context, LiveHomePageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Marks the launch as coming from the IM flow. In that case the create button passes the given
     * user ids straight to LiveCreateActivity.
     */
    public static void startFromIm(FragmentActivity activity, boolean isFromIm, ArrayList<Long> uids) {
        Intent intent = new Intent(activity, LiveHomePageActivity.class);
        intent.putExtra(EXTRA_IS_FROM_IM, isFromIm);
        intent.putExtra(EXTRA_UIDS, uids);
        activity.startActivity(intent);
    }

    public static void start(Context mContext, String groupId) {
        Intent mIntent = new Intent(mContext, LiveHomePageActivity.class);
        mIntent.putExtra(EXTRA_GROUP_ID, groupId);
        mContext.startActivity(mIntent);
    }

    /**
     * Order matters here. Views must be bound before anything touches them, groupId must be read
     * before initData creates the fragments, and the page listener is attached before the adapter
     * is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_homepage_layout);
        unbinder = ButterKnife.bind(this);

        getIntentData();

        initView();

        setupViewPager();

        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only calls super, so extras on a new intent are not read again and the screen keeps its
        // original state.
        super.onNewIntent(intent);
    }

    /**
     * From the IM flow, create opens LiveCreateActivity with the passed uids. Otherwise it needs a
     * current organisation: without one it shows a toast telling the user to join an organisation
     * first, and with one it opens the agency chooser for creating a live session.
     */
    @OnClick({R.id.tv_createlive, R.id.tv_joinlive})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_createlive:
                if (isFromIm) {
                    LiveCreateActivity.startWithUsers(this, uids, "");
                } else {
                    if (App.getCurrentOrg() == null) {
                        showToast("请点击通讯录右上角“添加”按钮，加入组织后可正常使用该功能");
                    } else {
                        ChooseAgencyForCreateActivity.start(this, "发起直播", ChooseAgencyForCreateActivity.BUSINESS_CREATE_LIVE);
                    }
                }
                break;
            case R.id.tv_joinlive:
                JoinLiveActivity.start(this);
                break;
            default:
        }
    }

    /**
     * Pager adapter over a fixed list of fragments. getItemId returns the position and
     * getItemPosition returns POSITION_NONE, so after a data-set change every page is treated as
     * changed and rebuilt.
     */
    class LiveListPagerAdapter extends FragmentPagerAdapter {
        private List<LiveListFragment> fragments;
        private String[] titles;

        public LiveListPagerAdapter(FragmentManager fm, List<LiveListFragment> fragmentList) {
            super(fm);
            this.fragments = fragmentList;
        }

        public void setTitles(String[] titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of an exception.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (titles != null) {
                // Assumes titles has at least getCount() entries. Without titles, it falls back to
                // the superclass default.
                return titles[position];
            }
            return super.getPageTitle(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
