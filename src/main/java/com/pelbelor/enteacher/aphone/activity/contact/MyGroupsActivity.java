/*
 * Shows the groups the signed-in user has joined, keeping only two group types, in a list that
 * three tabs filter by tag. onCreate binds the views, builds the tabs and the adapter, and then
 * starts the asynchronous load. The load callback fills allChats and filteredChats and switches
 * between the list and the empty hint. The adapter was built on filteredChats, so every filter or
 * removal rewrites that list in place and then refreshes. Group events from the event bus remove a
 * group from allChats and re-apply the current tab's filter.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.yunjiaoyan.ChatActivity;
import com.pelbelor.enteacher.aphone.adapter.contact.MyGroupsAdapter;
import com.pelbelor.enteacher.aphone.entity.contact.Chat;
import com.pelbelor.enteacher.aphone.eventbus.chat.GroupEvent;
import com.pelbelor.enteacher.aphone.ui.contact.EmptyHintView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;

/**
 * 我的群聊
 */
public class MyGroupsActivity extends BaseActivity {
    @BindView(R.id.ehv_chat)
    EmptyHintView emptyView;
    Unbinder unbinder;
    @BindView(R.id.tl_chat)
    TabLayout tabLayout;
    @BindView(R.id.rv_chat)
    RecyclerView recyclerView;

    private MyGroupsAdapter adapter;

    //全部群聊
    private List<Chat> allChats = new ArrayList<>();

    //根据tag过滤出来的群聊
    private List<Chat> filteredChats = new ArrayList<>();

    /**
     * filterTag is the tag of the last selected tab. onChatChange re-applies it after a removal,
     * so the list stays on the same filter.
     */
    private int tabPosition = 0;
    private int filterTag = 0;

    /**
     * Colours the text and shows the underline only for the tab at pos, and greys the others.
     * Every tab needs the custom view with tab_text and tab_line that initView gives it. Calling
     * selectTab on the tab that is already selected goes to the empty onTabReselected, so this
     * call does not loop back into onTabSelected.
     */
    private void updateTabStyles(int pos) {
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View customView = tab.getCustomView();
            TextView textView = (TextView) customView.findViewById(R.id.tab_text);
            View lineView = customView.findViewById(R.id.tab_line);
            if (i == pos) {
                textView.setTextColor(getResources().getColor(R.color.themecolor_text_hightlight));
                lineView.setVisibility(View.VISIBLE);
                tabLayout.selectTab(tab);
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_333333));
                lineView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Tag 0 copies every chat. Any other tag keeps only chats whose getTag() equals it, so tag 2
     * keeps only chats tagged 2. The list is cleared first, so an empty allChats leaves it empty.
     */
    private void filterChats(int filterStatus) {
        filteredChats.clear();
        if (allChats == null || allChats.size() <= 0) {
            return;
        }
        if (filterStatus == 0) {
            filteredChats.addAll(allChats);
        } else {
            for (Chat chat : allChats) {
                if (chat.getTag() == filterStatus) {
                    filteredChats.add(chat);
                }
            }
        }
    }

    /**
     * 拉取用户加入的群列表
     */
    private void loadJoinedGroups() {
        // Only groups whose type string is Work or Meeting become Chat entries, and each of them
        // is given data type 3.
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {

            @Override
            public void onSuccess(List<V2TIMGroupInfo>  v2TIMGroupInfoList) {
                List<Chat> newlyAddedChats = new ArrayList<>();
                for (V2TIMGroupInfo g : v2TIMGroupInfoList) {
                    if ("Work".equals(g.getGroupType()) || "Meeting".equals(g.getGroupType())) {
                        Chat chat = new Chat();
                        chat.setV2TIMGroupInfo(g);
                        chat.setData_type(3);
                        newlyAddedChats.add(chat);
                    }
                }

                // When the result has none of those types, the empty hint is shown and both lists
                // are left unchanged.
                if (newlyAddedChats.size() > 0) {
                    allChats.addAll(newlyAddedChats);
                    filteredChats.addAll(allChats);
                    showEmptyState(false);
                    adapter.notifyDataSetChanged();
                } else {
                    showEmptyState(true);
                }
                // The dialog opened in loadData is closed on both paths. onError does nothing
                // else, so the empty hint from initView stays visible.
                hideProgressDialog();
            }

            @Override
            public void onError(int code, String desc) {
                hideProgressDialog();
            }
        });
    }

    private void loadData() {
        showProgressDialog();
        loadJoinedGroups();
    }

    private void showEmptyState(boolean isShow) {
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        String tabArray[] = {"全部", "教研群", "直播群"};
        // Tab i gets tagArray[i] as its tag, so the first tab carries 0, which filterChats treats
        // as no filter.
        int tagArray[] = {0, 1, 2};
        for (int i = 0; i < tabArray.length; i++) {
            // All tabs are added first, because the second loop fetches them back by index.
            tabLayout.addTab(tabLayout.newTab());
        }
        for (int i = 0; i < tabArray.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_apply_layout);
            TextView textview = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            textview.setText(tabArray[i]);
            tab.setTag(tagArray[i]);
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosition = tab.getPosition();
                updateTabStyles(tabPosition);
                // The tag was stored as an Integer in initView, so this unboxing cast relies on
                // every tab being created there.
                int filterStatus = (int) tab.getTag();
                filterTag = filterStatus;
                filterChats(filterStatus);
                if (filteredChats.size() == 0) {
                    showEmptyState(true);
                } else {
                    showEmptyState(false);
                    adapter.setNewData(filteredChats);
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Styles tab 0 as active, which matches the tab that TabLayout selects when the first tab
        // is added.
        updateTabStyles(0);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter holds filteredChats itself, which is why other methods edit that list in
        // place before notifying.
        adapter = new MyGroupsAdapter(this, filteredChats);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Position i indexes filteredChats because that is the list the adapter shows.
                Chat chat = filteredChats.get(i);
                ChatActivity.launch(MyGroupsActivity.this, chat);
            }
        });
        recyclerView.setAdapter(adapter);

        // Nothing has loaded yet, so the empty hint starts visible and stays so until a load
        // succeeds.
        if (filteredChats.size() == 0) {
            showEmptyState(true);
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MyGroupsActivity.class);
        context.startActivity(starter);
    }

    /**
     * Receives each posted GroupEvent while the activity is registered. Only business ids 7, 8 and
     * 9 change anything.
     */
    @Subscribe
    public void onChatChange(GroupEvent event) {
        if (event == null) {
            return;
        }
        switch (event.businessId) {
            case 7:
            case 8:
            case 9:
                // drop the affected group from the list
                for (Chat c : allChats) {
                    // Only the first chat with a matching id is removed. The break also ends the
                    // for-each right after remove, because continuing to iterate an ArrayList
                    // after a removal would throw ConcurrentModificationException.
                    if (c.getChatId().equals(event.groupId)) {
                        allChats.remove(c);
                        break;
                    }
                }
                filterChats(filterTag);
                showEmptyState(filteredChats.size() == 0);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_groups);
        // This registration is paired with the unregister in onDestroy, so the bus holds no
        // reference to the activity once it is destroyed.
        EventBus.getDefault().register(this);
        // Binding must come before initView, which uses tabLayout, recyclerView and emptyView.
        unbinder = ButterKnife.bind(this);
        initView();
        // The load starts after initView, so the adapter already exists when the callback notifies
        // it.
        loadData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
