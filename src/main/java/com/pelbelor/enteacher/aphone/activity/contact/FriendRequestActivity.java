/*
 * Shows the join requests for one agency as three swipeable pages, each a FriendRequestFragment
 * built from the agency id and name in the launching intent. onCreate binds the views, reads the
 * extras and registers the page listener. It then builds the adapter, links the TabLayout to the
 * ViewPager, dresses the tabs with a custom layout and sends request type 626. Tab taps and swipes
 * both end in refreshTabs, which recolors the chosen tab and shows its underline, while
 * currentPage records the last selected page. A successful 626 reply posts a BusinessEvent with 0
 * on EventBus; an unsuccessful one shows its message.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.contact.FriendRequestFragmentAdapter;
import com.pelbelor.enteacher.aphone.eventbus.contact.BusinessEvent;
import com.pelbelor.enteacher.aphone.fragment.contact.FriendRequestFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;

/**
 * @desc: 通讯录--申请列表
 */

public class FriendRequestActivity extends BaseActivity implements RequestCallback2 {

    /**
     * Extra keys shared by start, which writes them, and readIntentExtras, which reads the agency
     * id and name.
     */
    private static final String AGENCY_ID_EXTRA = "KEY_AGENCY_ID";
    private static final String AGENCY_NAME_EXTRA = "KEY_AGENCY_NAME";
    private static final String DEPART_ID_EXTRA = "KEY_DEPART_ID";

    @BindView(R.id.tl_apply)
    TabLayout tabLayout;
    @BindView(R.id.vp_friend_request)
    ViewPager friendRequestVp;

    private int pageLimit = 20;
    /**
     * Index of the page last chosen. setupTabs applies it when the tabs are built, and
     * onPageSelected keeps it current.
     */
    private int currentPage = 0;

    /**
     * Read from the intent, or -1 when the extra is absent; it is passed to every fragment and to
     * request type 626.
     */
    private int agencyId;
    private String agencyName;

    Unbinder unbinder;

    /**
     * Walks every tab and styles its custom view. The tab at pos gets the highlight text color and
     * a visible underline, and is selected; the rest get the plain color and an invisible line,
     * which still keeps its space. Each tab must already carry the custom view set by setupTabs,
     * since the lookups here go through getCustomView.
     */
    private void refreshTabs(int pos) {
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View customView = tab.getCustomView();
            TextView tvTabTitle = customView.findViewById(R.id.tab_text);
            View line = customView.findViewById(R.id.tab_line);
            if (i == pos) {
                tvTabTitle.setTextColor(getResources().getColor(R.color.themecolor_text_hightlight));
                line.setVisibility(View.VISIBLE);
                tabLayout.selectTab(tab);
            } else {
                tvTabTitle.setTextColor(getResources().getColor(R.color.color_333333));
                line.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void readIntentExtras() {
        agencyId = getIntent().getIntExtra(AGENCY_ID_EXTRA, -1);
        agencyName = getIntent().getStringExtra(AGENCY_NAME_EXTRA);
    }

    private void setupTabs(String[] titles) {
        // Runs after setupWithViewPager has created one tab per adapter page, so getTabAt(i)
        // exists for each title. The custom view's tag holds the index that the click listener
        // sends the ViewPager to.
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_apply_layout);
            TextView tvTabTitle = tab.getCustomView().findViewById(R.id.tab_text);
            tvTabTitle.setText(titles[i]);
            tab.getCustomView().setTag(i);
            // A click on the custom view moves the pager to the tagged page, and the page change
            // listener then calls refreshTabs.
            tab.getCustomView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (friendRequestVp != null) {
                        friendRequestVp.setCurrentItem((int) view.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        // The guard keeps the index inside the tab count; with three titles and currentPage 0,
        // page 0 is shown and styled. refreshTabs is called directly because moving to the page
        // already shown does not fire onPageSelected.
        if (titles.length != 0 && currentPage < titles.length) {
            friendRequestVp.setCurrentItem(currentPage);
            refreshTabs(currentPage);
        }
    }

    private void setupAdapter() {
        List<FriendRequestFragment> fragments = new ArrayList<>();

        // The first argument picks each page's filter: -1, 0 and 1, in the same order as the
        // titles below, so page 0 pairs with the first title.
        fragments.add(FriendRequestFragment.newInstance(-1, agencyId, agencyName));
        fragments.add(FriendRequestFragment.newInstance(0, agencyId, agencyName));
        fragments.add(FriendRequestFragment.newInstance(1, agencyId, agencyName));

        FriendRequestFragmentAdapter fragmentAdapter = new FriendRequestFragmentAdapter(getSupportFragmentManager(), fragments);

        // There must be as many titles as fragments, since setupTabs indexes tabs by title
        // position.
        String[] titles = new String[]{"全部", "待审核", "已审核"};
        fragmentAdapter.setTitles(titles);

        friendRequestVp.setAdapter(fragmentAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's titles, which is why the custom
        // views are attached only afterwards, in setupTabs.
        tabLayout.setupWithViewPager(friendRequestVp);

        setupTabs(titles);

        // Sent once per onCreate, after the pages exist.
        requestFriendRequests();
    }

    private void requestFriendRequests() {
        // Sends request type 626 with the agency id. The reply comes back to this activity's
        // RequestCallback2 methods.
        Request2 request2 = RequestFactory.create(626, agencyId);
        sendRequest(request2, this);
    }

    public static void start(Context context, int agencyId, String agencyName, int departId) {
        Intent intent = new Intent(context, FriendRequestActivity.class);
        intent.putExtra(AGENCY_ID_EXTRA, agencyId);
        intent.putExtra(AGENCY_NAME_EXTRA, agencyName);
        intent.putExtra(DEPART_ID_EXTRA, departId);
        context.startActivity(intent);
    }

    private void initView() {
        // A limit of 3 keeps up to three pages on each side of the shown page alive, so with three
        // pages none of the fragments is torn down while swiping.
        friendRequestVp.setOffscreenPageLimit(3);
        friendRequestVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Swipes and tab clicks both land here, so currentPage and the tab styling stay in
                // step with the pager.
                currentPage = pos;
                refreshTabs(pos);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onRequestFailed(Request2 request2, String msg) {
        hideProgressDialog();
        showToast(msg);
    }

    @Override
    public void onRequestSucceeded(Request2 request2, AbsResult result) {
        // On a true result only type 626 posts the BusinessEvent; other types return without
        // further action.
        if (result.getR()) {
            if (request2.getType() == 626) {
                EventBus.getDefault().post(new BusinessEvent(0));
            }
            return;
        }


        // A false result reaches here and shows the server message as a toast.
        hideProgressDialog();
        showToast(result.getMsg());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        unbinder = ButterKnife.bind(this);
        readIntentExtras();
        initView();
        setupAdapter();
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that stopped before binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @OnClick(R.id.iv_back)
    public void onViewClick(View view) {
        // Only the back button is bound to this handler, so any other id falls through to the
        // empty default.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
