/*
 * Lets the user pick people from an organisation-tree tab and a contact-list tab, then acts on the
 * picked set according to a business id read from the launching intent: start a live session, open
 * a chat, or return the list to the caller. On creation it requests the organisation structure
 * (request 609) and, once that succeeds, the contact list (608), with one progress dialog staying
 * up across both calls. A selection enters through handleSelectedAgencies, which deduplicates it
 * and, in group and select modes, submits the uids as request 613. The 613 response then either
 * opens a one-to-one or new group chat through the Tencent IM SDK, or sets the activity result. A
 * posted LiveCreateSuccessEvent closes the screen.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.live.LiveCreateActivity;
import com.pelbelor.enteacher.aphone.activity.yunjiaoyan.ChatActivity;
import com.pelbelor.enteacher.aphone.adapter.contact.ChooseModeAdapter;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.entity.contact.Chat;
import com.pelbelor.enteacher.aphone.eventbus.LiveCreateSuccessEvent;
import com.pelbelor.enteacher.aphone.fragment.contact.ContactListFragment;
import com.pelbelor.enteacher.aphone.fragment.contact.OrgStructureFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;

/**
 * All three server requests answer through onResponse/onFailure, which tell them apart by request
 * id.
 */
public class ChooseAgencyForCreateActivity extends BaseActivity implements RequestCallback2 {

    public static final String TITLE_EXTRA_KEY = "KEY_TITLE";
    public static final String BUSINESS_ID_EXTRA_KEY = "KEY_BUSINESS_ID";
    /**
     * Optional list of people already present, handed to both tab fragments; only
     * startWithExistingList puts it into the intent.
     */
    public static final String EXISTING_LIST_EXTRA_KEY = "KEY_OREADY_EXIST_LIST";
    /**
     * Result extra under which select mode returns the deduplicated selection.
     */
    public static final String CHOSEN_LIST_EXTRA_KEY = "KEY_CHOOSE_AGENCY_LIST";

    // define different behavior id
    public static final int BUSINESS_CREATE_GROUP = 1;

    /**
     * Live mode hands the uids to LiveCreateActivity and never sends request 613.
     */
    public static final int BUSINESS_CREATE_LIVE = 2;
    /**
     * 选择列表activity
     */
    public static final int BUSINESS_SELECT_RESULT = 3;

    @BindView(R.id.tl_choose_mode)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Unbinder butterKnifeUnbinder;

    private OrgStructureFragment orgStructureFragment;
    private ContactListFragment contactListFragment;

    /**
     * Fetched once when the activity object is built; used only for group creation.
     */
    private V2TIMGroupManager groupManager = V2TIMManager.getGroupManager();

    // activity title default title
    private String title = "创建群聊";
    // custom behavior id
    public int businessId = BUSINESS_CREATE_GROUP;

    /**
     * Replaced in readIntentExtras by the intent extra, so it is null when the screen was opened
     * through start.
     */
    private List<AgencyEntity> existingAgencies = new ArrayList<>();
    /**
     * Holds the deduplicated selection from the last handleSelectedAgencies call;
     * createGroupOrChat and the select-mode result read it after request 613 answers.
     */
    private List<AgencyEntity> selectedAgencies = new ArrayList<>();


    /**
     * Highlights the tab at selectedIndex, greys the others and marks it selected in the
     * TabLayout. It reads each tab's custom view, so it may only run after setupTabViews has given
     * every tab one.
     */
    private void updateTabStyles(int selectedIndex) {
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View root = tab.getCustomView();
            TextView mTabTv = root.findViewById(R.id.tab_text);
            View lineView = root.findViewById(R.id.tab_line);
            if (i == selectedIndex) {
                mTabTv.setTextColor(getResources().getColor(R.color.themecolor_text_hightlight));
                lineView.setVisibility(View.VISIBLE);
                tabLayout.selectTab(tab);
            } else {
                mTabTv.setTextColor(getResources().getColor(R.color.color_333333));
                lineView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Chooses by selection size. Two people means the current user plus one other, so it opens a
     * one-to-one chat (type 1) with the first entry whose uid differs from the current user; if no
     * entry differs, nothing opens and the screen stays.
     */
    private void createGroupOrChat() {
        if (selectedAgencies.size() == 2) { // 当选择的用户为 2 时，创建会话
            AgencyEntity agency = null;
            for (AgencyEntity temp : selectedAgencies) {
                if (temp.uid != App.getCurrentUser().user_id) {
                    agency = temp;
                    break;
                }
            }
            if (agency != null) {
                Chat chat = new Chat();
                chat.setChatId(agency.tim_uid);
                chat.setName(agency.real_name);
                chat.setChatType(1);
                ChatActivity.launch(this, chat);
                finish();
            }
            // 创建单聊代码
        } else {
            // Every selected person becomes a member, while only the first three names go into the
            // display name.
            List<V2TIMCreateGroupMemberInfo> memberInfoList = new ArrayList<>(); // 创建群成员列表
            StringBuilder nameBuilder = new StringBuilder();
            for (int i = 0; i < selectedAgencies.size(); i++) {
                AgencyEntity agency = selectedAgencies.get(i);
                // Names come from indexes 0 to 2 only: A,B,C,D gives "A,B,C..." and A,B gives
                // "A,B".
                if (i <= 2) {
                    nameBuilder.append(agency.real_name);
                    if (selectedAgencies.size() > 3) {
                        if (i == 2) {
                            nameBuilder.append("...");
                        } else {
                            nameBuilder.append(",");
                        }
                    } else {
                        if (i < selectedAgencies.size() - 1) {
                            nameBuilder.append(",");
                        }
                    }
                }
                V2TIMCreateGroupMemberInfo memberInfo = new V2TIMCreateGroupMemberInfo();
                memberInfo.setUserID(agency.tim_uid);
                memberInfoList.add(memberInfo);
            }
            String groupName = nameBuilder.toString();
            // Caps the name at 10 characters, e.g. "Alice,Bob,Carol" becomes "Alice,Bob,".
            if (groupName.length() > 10) {
                groupName = groupName.substring(0, 10);
            }

            // create group
            V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
            groupInfo.setGroupName(groupName);
            groupInfo.setGroupType("Work");
            groupInfo.setIntroduction("教研组工作讨论群");

            // A separate variable is needed because groupName is reassigned above and so cannot be
            // captured by the anonymous callback.
            String finalGroupName = groupName;
            groupManager.createGroup(groupInfo, memberInfoList, new V2TIMValueCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // s is the new group id; a custom JSON message naming the creator is sent into
                    // that group, and the chat opens without waiting for the send's outcome.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("businessID", "group_create");
                        jsonObject.put("opUser", App.getCurrentUser().real_name);
                        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(jsonObject.toString().getBytes());
                        V2TIMManager.getMessageManager().sendMessage(message, null, s, 10, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                            @Override
                            public void onSuccess(V2TIMMessage v2TIMMessage) {

                            }

                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onProgress(int i) {

                            }
                        });
                        // A JSONException while building the payload skips both the message and
                        // opening the chat.
                        openGroupChat(s, finalGroupName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Picks the toast text by SDK error code; any code other than these two gets
                    // the generic failure text.
                    if (80001 == errorCode) {
                        showToast("创建失败，群名包含敏感词汇");
                    } else if (10004 == errorCode) {
                        showToast("创建失败，群名过长");
                    } else {
                        showToast("创建失败");
                    }
                }
            });
        }
    }

    /**
     * The dialog shown here is hidden by onResponse or onFailure when request 613 answers.
     */
    private void submitSelectedUsers(ArrayList<Long> chosenAgencies) {
        showProgressDialog();
        sendRequest(RequestFactory.create(613, chosenAgencies), this);
    }

    /**
     * Builds the two pages, organisation tree first and contact list second, handing each fragment
     * this activity and the existing list.
     */
    private void initTabs() {
        List<BaseFragment> fragmentList = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            if (0 == i) {
                titles.add("选择组织架构");
                orgStructureFragment = OrgStructureFragment.newInstance();
                orgStructureFragment.setParentActivity(this);
                orgStructureFragment.setAlreadyExistList(existingAgencies);
                fragmentList.add(orgStructureFragment);
            } else {
                titles.add("选择联系人");
                contactListFragment = ContactListFragment.newInstance();
                contactListFragment.setParentActivity(this);
                contactListFragment.setExistList(existingAgencies);
                fragmentList.add(contactListFragment);
            }
        }

        ChooseModeAdapter notificationAdapter = new ChooseModeAdapter(getSupportFragmentManager(),
                fragmentList);
        notificationAdapter.setTitles(titles);
        // With the limit equal to the page count, neither fragment is destroyed when its page goes
        // off screen.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        tabLayout.setupWithViewPager(viewPager);
        // Setting the adapter after setupWithViewPager makes the TabLayout create one tab per
        // page, which setupTabViews relies on.
        viewPager.setAdapter(notificationAdapter);

        setupTabViews(titles);

        // setup the first tab as default tab...
        if (titles.size() != 0) {
            viewPager.setCurrentItem(0);
            updateTabStyles(0);
        }

        // Starts the 609-then-608 load chain; the fragments already exist, and onResponse checks
        // for them before filling them.
        requestOrgStructure();
    }

    /**
     * Missing extras give a null title, the group-create business id and a null existing list.
     */
    private void readIntentExtras() {
        title = getIntent().getStringExtra(TITLE_EXTRA_KEY);
        businessId = getIntent().getIntExtra(BUSINESS_ID_EXTRA_KEY, BUSINESS_CREATE_GROUP);
        existingAgencies = getIntent().getParcelableArrayListExtra(EXISTING_LIST_EXTRA_KEY);
    }

    /**
     * Gives each tab an inflated custom view with its title and stores its index as the view tag,
     * so a tap moves the pager to that page and onPageSelected restyles the tabs.
     */
    private void setupTabViews(ArrayList<String> somePageTitles) {
        for (int index = 0; index < somePageTitles.size(); index++) {
            TabLayout.Tab tabItem = tabLayout.getTabAt(index);
            tabItem.setCustomView(R.layout.tab_contact_layout);
            TextView mTabTv = tabItem.getCustomView().findViewById(R.id.tab_text);
            mTabTv.setText(somePageTitles.get(index));
            tabItem.getCustomView().setTag(index);
            tabItem.getCustomView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem((int) v.getTag());
                    }
                }
            });
        }
    }

    /**
     * 去除重复的数据
     */
    private List<AgencyEntity> removeDuplicateAgencies(List<AgencyEntity> selectedList) {
        // Works in place on the given list and keeps the first entry of each uid. Each pass
        // records the later index of the last matching pair found, removes it and recurses until
        // no pair is left: uids 5,7,5,7 drop index 3, then index 2, leaving 5,7. Null or empty
        // input returns null.
        if (selectedList == null || selectedList.size() <= 0) {
            return null;
        }

        int index = -1;
        for (int i = 0; i < selectedList.size(); i++) {
            AgencyEntity temp1 = selectedList.get(i);
            for (int j = i + 1; j < selectedList.size(); j++) {
                AgencyEntity temp2 = selectedList.get(j);
                if (temp1.uid == temp2.uid) {
                    index = j;
                    break;
                }
            }
        }

        if (-1 != index) {
            selectedList.remove(index);
            selectedList = removeDuplicateAgencies(selectedList);
        }
        return selectedList;
    }

    /**
     * 获取组织架构信息
     */
    private void requestOrgStructure() {
        // This dialog stays up until the 608 response or a failure.
        showProgressDialog();
        sendRequest(RequestFactory.create(609, App.getCurrentOrg().agency_id, 0), this);
    }

    /**
     * 获取联系人信息
     */
    private void requestContactList() {
        // Shows no dialog of its own; the one opened in requestOrgStructure is still showing.
        sendRequest(RequestFactory.create(608, App.getCurrentOrg().agency_id, null, null), this);
    }

    /**
     * Opens the screen with a title and business id but no existing list.
     */
    public static void start(Context context, String title, int businessId) {
        Intent starter = new Intent(context, ChooseAgencyForCreateActivity.class);
        starter.putExtra(ChooseAgencyForCreateActivity.TITLE_EXTRA_KEY, title);
        starter.putExtra(ChooseAgencyForCreateActivity.BUSINESS_ID_EXTRA_KEY, businessId);
        context.startActivity(starter);
    }

    /**
     * The cast needs existingList to be an ArrayList; any other List type throws
     * ClassCastException here.
     */
    public static void startWithExistingList(Context context, String title, int businessId, List<AgencyEntity> existingList) {
        Intent starter = new Intent(context, ChooseAgencyForCreateActivity.class);
        starter.putExtra(ChooseAgencyForCreateActivity.TITLE_EXTRA_KEY, title);
        starter.putExtra(ChooseAgencyForCreateActivity.BUSINESS_ID_EXTRA_KEY, businessId);
        starter.putParcelableArrayListExtra(ChooseAgencyForCreateActivity.EXISTING_LIST_EXTRA_KEY, (ArrayList<? extends Parcelable>) existingList);
        context.startActivity(starter);
    }

    /**
     * Opens the new group as chat type 2 and closes this screen.
     */
    private void openGroupChat(String groupId, String groupName) {
        Chat chat = new Chat();
        chat.setChatId(groupId);
        chat.setName(groupName);
        chat.setChatType(2);
        ChatActivity.launch(this.context, chat);
        finish();
    }

    private void initView() {
        tvTitle.setText(title);
        initTabs();

        // Keeps tab highlighting in step with swipes and with tab taps, which move the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Entry point for a finished selection. The list passed in is deduplicated in place, so the
     * uid lists built below also hold each uid once.
     */
    public void handleSelectedAgencies(List<AgencyEntity> chooseAgencyList) {
        // 处理重复数据
        selectedAgencies.clear();
        if (chooseAgencyList != null && chooseAgencyList.size() > 0) {
            selectedAgencies.addAll(removeDuplicateAgencies(chooseAgencyList));
        }

        ArrayList<Long> chosenAgencies = new ArrayList<>();
        ArrayList<Long> chosenForInitiateLive = new ArrayList<>();
        // Both lists receive the same uids; live mode uses one, the other modes the other.
        for (int i = 0; i < chooseAgencyList.size(); i++) {
            AgencyEntity temp = chooseAgencyList.get(i);
            chosenAgencies.add(temp.uid);
            chosenForInitiateLive.add(temp.uid);
        }

        // Live mode leaves closing to LiveCreateSuccessEvent; the other two modes go through
        // request 613 first.
        if (BUSINESS_CREATE_LIVE == businessId) { // 发起直播
            LiveCreateActivity.start(this, chosenForInitiateLive, "");
        } else if (BUSINESS_CREATE_GROUP == businessId) { // 创建群聊
            submitSelectedUsers(chosenAgencies);
        } else if (BUSINESS_SELECT_RESULT == businessId) {
            submitSelectedUsers(chosenAgencies);
        }
    }

    @Override
    public void onFailure(Request2 request, String errorMessage) {
        hideProgressDialog();
        showToast(errorMessage);
    }

    @Override
    public void onResponse(Request2 request, AbsResult result) {
        // A false result flag hides the dialog and shows the server message, whichever request it
        // was.
        if (result.getR()) {
            switch (request.getRequestId()) {
                case 613:
                    hideProgressDialog();
                    // Group mode turns the stored selection into a chat; live mode does nothing
                    // here since it never sends 613.
                    if (BUSINESS_CREATE_GROUP == businessId) { // 创建群聊
                        createGroupOrChat();
                    } else if (BUSINESS_CREATE_LIVE == businessId) { // 发起直播
                    } else if (BUSINESS_SELECT_RESULT == businessId) {
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra(CHOSEN_LIST_EXTRA_KEY, (ArrayList<? extends Parcelable>) selectedAgencies);
                        // Hands the deduplicated selection back to the caller with result code
                        // 321.
                        setResult(321, intent);
                        finish();
                    }
                    break;
                case 609:
                    // A null root or a missing tree fragment closes the screen; otherwise the
                    // contact list is requested next while the dialog stays up.
                    AgencyEntity rootAgency = (AgencyEntity) result.getT();
                    if (null != rootAgency) {
                        if (null != orgStructureFragment) {
                            orgStructureFragment.showRootAgency(rootAgency);
                            requestContactList();
                        } else {
                            hideProgressDialog();
                            showToast("获取组织信息失败");
                            finish();
                        }
                    } else {
                        showToast("获取组织信息失败");
                        finish();
                        hideProgressDialog();
                    }
                    break;
                case 608:
                    // The contact payload is passed on as a raw List.
                    List contactList = (List) result.getT();
                    if (null != contactListFragment) {
                        contactListFragment.appendContacts(contactList);
                    } else {
                        showToast("获取组织信息失败");
                        finish();
                    }
                    hideProgressDialog();
                    break;
            }
        } else {
            hideProgressDialog();
            showToast(result.getMsg());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_contact_for_initiate_live);
        butterKnifeUnbinder = ButterKnife.bind(this);
        // Needed for onLiveCreateEvent to be delivered; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Extras must be read before initView, which shows the title and passes existingAgencies
        // to the fragments.
        readIntentExtras();
        initView();
    }

    @Override
    protected void onDestroy() {
        if (butterKnifeUnbinder != null) {
            butterKnifeUnbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread whenever a LiveCreateSuccessEvent is posted while this screen is
     * registered, and closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveCreateEvent(LiveCreateSuccessEvent liveCreateSuccessEvent) {
        finish();
    }

    /**
     * Bound only to the back button, which closes the screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClick(View view) {
        if (R.id.iv_back == view.getId()) {
            finish();
        }
    }
}
