package com.pelbelor.enteacher.aphone.fragment.yunjiaoyan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationManager;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.SearchActivity;
import com.pelbelor.enteacher.aphone.activity.contact.ChooseAgencyForCreateActivity;
import com.pelbelor.enteacher.aphone.activity.live.LiveHomePageActivity;
import com.pelbelor.enteacher.aphone.activity.yunjiaoyan.ChatActivity;
import com.pelbelor.enteacher.aphone.adapter.yunjiaoyan.ChatListAdapter;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.entity.contact.Chat;
import com.pelbelor.enteacher.aphone.entity.tim.ConversationTopStatus;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.CustomMessage;
import com.pelbelor.enteacher.aphone.eventbus.UnreadCountEvent;
import com.pelbelor.enteacher.aphone.eventbus.chat.ChatRefreshEvent;
import com.pelbelor.enteacher.aphone.eventbus.chat.GroupEvent;
import com.pelbelor.enteacher.aphone.eventbus.chat.ProfileChangeEvent;
import com.pelbelor.enteacher.aphone.eventbus.contact.AgencySelectEvent;
import com.pelbelor.enteacher.aphone.ui.contact.EmptyHintView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 *    云教研fragment
 */
public class YunJiaoYanFragment extends BaseFragment {

    @BindView(R.id.ehv_chat_list) EmptyHintView emptyHintView;
    @BindView(R.id.rv_chat_list) RecyclerView rvChatList;
    @BindView(R.id.tv_create_group_chat) TextView tvCreateChat;
    //选中的组织
    private AgencyEntity currentAgency;
    //部门
    private AgencyEntity fallbackAgency;

    private UserInfoPresenter accountManager;
    //用户在选中组织中的基本信息
    private AgencyEntity localAgency;
    private ChatListAdapter chatListAdapter;
    private static final String TITLE_KEY = "title";
    //置顶会话
    private List<ConversationTopStatus> topStatuses = new ArrayList<>();
    private List<Chat> topChats = new ArrayList<>();
    //普通会话
    private List<Chat> normalChats = new ArrayList<>();
    private V2TIMManager imManager = V2TIMManager.getInstance();
    private V2TIMConversationManager conversationManager = V2TIMManager.getConversationManager();
    private List<Chat> chats = new ArrayList<>();

    /**
     * This is the paging cursor for the conversation list; pages are requested 100 at a time.
     */
    private long nextSeq = 0;
    private int pageCount = 100;
    private boolean finished = false;
    /**
     * This collects raw conversations across pages; it is cleared only on a successful login.
     */
    private List<V2TIMConversation> conversations = new ArrayList<>();
    MainActivity mainActivity;
    Unbinder unbinder;
    /**
     * 置顶方法
     */
    private void rebuildChatList(){
        normalChats.clear();
        normalChats.addAll(chats);
        if(topStatuses != null && topStatuses.size() >0){
            for (ConversationTopStatus cs : topStatuses) {
                for (Chat chat : chats) {
                    if (cs.chat_id.equals(chat.getChatId())) {
                        chat.setTopStatus(1);
                        topChats.add(chat);
                        normalChats.remove(chat);
                    }
                }
            }
        }
        sortChatsByTime(normalChats);
        chats.clear();
        chats.addAll(topChats);
        chats.addAll(normalChats);
    }


    /**
     * 删除会话
     */
    private void deleteChat(final Chat chat){
        String conversationID = chat.getV2TIMConversation().getConversationID();
        conversationManager.deleteConversation(conversationID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                int position = 0;
                for (int i = 0; i < topChats.size(); i++) {
                    if(topChats.get(i).getChatId().equals(chat.getChatId())){
                        topChats.remove(i);
                        position = i;
                        break;
                    }
                }
                for (int i = 0; i < normalChats.size(); i++) {
                    if(normalChats.get(i).getChatId().equals(chat.getChatId())){
                        normalChats.remove(i);
                        position = i;
                        break;
                    }
                }
                // This loop runs last, so `position` ends up as the index in `chats`, which is the
                // index the adapter uses.
                for (int i = 0; i < chats.size(); i++) {
                    if(chats.get(i).getChatId().equals(chat.getChatId())){
                        chats.remove(i);
                        position = i;
                        break;
                    }
                }
                chatListAdapter.notifyItemRemoved(position);
                if(chats == null || chats.size() == 0){
                    showEmptyHint(true,"暂无聊天");
                }else{
                    showEmptyHint(false, "");
                }
                setLoading(false);
            }
            @Override
            public void onError(int code, String desc) {
                showToast(desc);
            }
        });
    }





    /**
     * 拉取所有会话
     * IM 批量拉是异步的
     */
    private void loadConversations(long nextSeq , int count){
        // Pages are fetched one after another: each successful non-empty page that is not finished
        // requests the next page from the returned cursor. Pages build up in `conversations`, and
        // the list is merged only after the last page arrives.
        conversationManager.getConversationList(nextSeq, count, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                List<V2TIMConversation> v2TIMConversations = v2TIMConversationResult.getConversationList();
                if(v2TIMConversations != null && v2TIMConversations.size() > 0){
                    conversations.addAll(v2TIMConversations);
                    YunJiaoYanFragment.this.nextSeq = v2TIMConversationResult.getNextSeq();
                    finished = v2TIMConversationResult.isFinished();
                    if(!finished){
                        loadConversations(YunJiaoYanFragment.this.nextSeq, pageCount);
                    }else{
                        for (V2TIMConversation temp :
                                conversations) {
                            // Only one-to-one chats and groups of type "Work" or "Meeting" are
                            // shown; other conversation types are skipped.
                            if(temp.getType() == V2TIMConversation.V2TIM_C2C || "Work".equals(temp.getGroupType()) || "Meeting".equals(temp.getGroupType())){
                                String chatId;
                                if(temp.getType() == V2TIMConversation.V2TIM_C2C){
                                    chatId = temp.getUserID();
                                }else{
                                    chatId = temp.getGroupID();
                                }
                                boolean flag = false;
                                for (Chat tempChat :
                                        chats) {
                                    // A chat that is already known only gets the newer
                                    // conversation object, so its pin state and other fields are
                                    // kept.
                                    if(tempChat.getChatId().equals(chatId)){
                                        tempChat.setV2TIMConversation(temp);
                                        flag = true;
                                        break;
                                    }
                                }
                                if(!flag){
                                    Chat chat = new Chat();
                                    chat.setV2TIMConversation(temp);
                                    chat.setTopStatus(0);
                                    chats.add(chat);
                                }
                            }
                            //按时间排序，最新在最前面,分为普通和置顶的 刷新list
                        }
                        rebuildChatList();
                        EventBus.getDefault().post(new ChatRefreshEvent(2, 1));
                    }
                }else{
                    // An empty page ends paging without rebuilding the list, so the list keeps
                    // whatever `chats` already held.
                    if(chats == null || chats.size() ==0){
                        showEmptyHint(true,"暂无聊天");
                    }else{
                        showEmptyHint(false, "");
                    }

                    setLoading(false);
                    hideProgressDialog();
                }
            }

            @Override
            public void onError(int code, String desc) {
                hideProgressDialog();
                showToast(desc);
            }
        });
    }




    /**
     * 获取会话名称
     * 要根据chatid到im的群组信息等
     */
    private void fetchChatNames(List<Chat> chats) {

        for (int i = 0; i < chats.size(); i++) {
            final Chat chat = chats.get(i);
            //聊天名称
            if (chat.getName().equals(chat.getChatId())) {
                    List<String> chatIds = new ArrayList<>();
                    chatIds.add(chat.getChatId());
                if(chat.getChatType() ==V2TIMConversation.V2TIM_C2C){
                    V2TIMManager.getInstance().getUsersInfo(chatIds, new V2TIMSendCallback<List<V2TIMUserFullInfo>>() {
                        @Override
                        public void onError(int code, String desc) {

                        }

                        @Override
                        public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                            if(v2TIMUserFullInfos != null){
                                // One id was requested, so only the first result is read.
                                V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                                chat.setName(v2TIMUserFullInfo.getNickName());
                                EventBus.getDefault().post(new ChatRefreshEvent(2, 10));
                            }
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                }else{
                    V2TIMManager.getGroupManager().getGroupsInfo(chatIds, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                        @Override
                        public void onError(int code, String desc) {
                        }

                        @Override
                        public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                            if(v2TIMGroupInfoResults != null){
                                V2TIMGroupInfoResult v2TIMGroupInfoResult = v2TIMGroupInfoResults.get(0);
                                chat.setName(v2TIMGroupInfoResult.getGroupInfo().getGroupName());
                                EventBus.getDefault().post(new ChatRefreshEvent(2, 10));
                            }
                        }
                    });
                }
            }
            // This posts the redraw once the loop has sent its lookups, not when they finish.
            // Names that arrive later are set on the Chat objects and each lookup posts its own
            // redraw.
            if (i == chats.size() -1) {
                EventBus.getDefault().post(new ChatRefreshEvent(2, 10));
            }
        }
    }

    ///////未读数相关
    private int getTotalUnreadNum() {
        // Sum of the unread counts of all listed chats; 0 when there are none.
        int unreadNum = 0;
        if (chats != null && chats.size() > 0) {
            for (Chat chat : chats) {
                unreadNum += chat.getUnreadMsgNum();
            }
        }
        return unreadNum;
    }


    /**
     * 最近联系人的信息修改监听
     */
    private void initConversationListener(){
        conversationManager.setConversationListener(new V2TIMConversationListener() {
            @Override
            public void onNewConversation(List<V2TIMConversation> list) {
                if(list != null && list.size() >0){
                    for (final V2TIMConversation temp : list) {
                        if(temp.getType() == V2TIMConversation.V2TIM_C2C || "Work".equals(temp.getGroupType()) || "Meeting".equals(temp.getGroupType())){
                            // A custom last message is kept only if it carries a
                            // business id. Without one, the whole new conversation is deleted, and
                            // that call is queued on the list view.
                            if(temp.getLastMessage().getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM){
                                CustomMessage customMessage = new CustomMessage();
                                customMessage.setV2TIMMessage(temp.getLastMessage());
                                if(customMessage.isHavekey_businessid()){
                                    addConversation(null, temp, false);
                                }else{
                                    rvChatList.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            //删除会话
                                            conversationManager.deleteConversation(temp.getConversationID(), new V2TIMCallback() {
                                                @Override
                                                public void onSuccess() {
                                                }
                                                @Override
                                                public void onError(int code, String desc) {

                                                }
                                            });
                                        }
                                    });
                                }
                            }else{
                                addConversation(null, temp, false);
                            }
                        }
                        // This re-merge and the unread post run once for each new conversation in
                        // the batch, because they sit inside the loop.
                        sortChatsByTime(normalChats);
                        chats.clear();
                        chats.addAll(topChats);
                        chats.addAll(normalChats);
                        EventBus.getDefault().post(new UnreadCountEvent(getTotalUnreadNum()));
                        if (chatListAdapter != null) {
                            chatListAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // The list is shown even if the batch was empty or every conversation in it was
                // skipped.
                showEmptyHint(false, "");
                setLoading(false);

           }

            @Override
            public void onConversationChanged(List<V2TIMConversation> list) {
                for (final V2TIMConversation temp : list) {
                    if(temp.getType() == V2TIMConversation.V2TIM_C2C || "Work".equals(temp.getGroupType()) || "Meeting".equals(temp.getGroupType())){
                        String chatId;
                        if(temp.getType() == V2TIMConversation.V2TIM_C2C){
                            chatId = temp.getUserID();
                        }else{
                            chatId = temp.getGroupID();
                        }
                        // Same rule as for new conversations, except that only the last message is
                        // deleted here, not the conversation.
                        if(temp.getLastMessage().getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM){
                            CustomMessage customMessage = new CustomMessage();
                            customMessage.setV2TIMMessage(temp.getLastMessage());
                            if(customMessage.isHavekey_businessid()){
                                addConversation(chatId, temp, true);
                            }else{
                            List<V2TIMMessage> messages = new ArrayList<>();
                            messages.add(temp.getLastMessage());
                            rvChatList.post(new Runnable() {
                                @Override
                                public void run() {
                                    V2TIMManager.getMessageManager().deleteMessages(messages, new V2TIMCallback() {
                                        @Override
                                        public void onSuccess() {
                                        }
                                        @Override
                                        public void onError(int code, String desc) {
                                        }
                                    });
                                }
                            });
                            }
                        }else{
                            addConversation(chatId, temp, true);
                        }
                    }
                }
                // The pinned list keeps its order and only the normal list is re-sorted, so an
                // update never moves a chat between the two groups.
                sortChatsByTime(normalChats);
                chats.clear();
                chats.addAll(topChats);
                chats.addAll(normalChats);
                EventBus.getDefault().post(new UnreadCountEvent(getTotalUnreadNum()));
                if (chatListAdapter != null) {
                    chatListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initAgencies(){
        currentAgency = App.getCurrentOrg();
        fallbackAgency = App.getCurrentDepart();
        accountManager = UserInfoPresenter.newInstance();
    }

    /**
     * 设置数据适配器
     */
    private void initRecyclerView(){
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvChatList.setLayoutManager(manager);
        // The adapter holds this same list object, so `chats` is always cleared and refilled,
        // never reassigned; otherwise the adapter would keep showing a stale list.
        chatListAdapter = new ChatListAdapter(getActivity(), chats);
        chatListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Chat chat = chats.get(position);
                switch (view.getId()){
                    case R.id.ll_menu:
                        if(localAgency !=null){
                            chat.setLocalUser(localAgency);
                        }
                        ChatActivity.launch(getActivity(), chat);
                        break;
                    case R.id.tv_menu_delete:
                        deleteChat(chat);
                        break;
                    default:
                        break;
                }
            }
        });
        rvChatList.setAdapter(chatListAdapter);
    }

    /**
     * 重新登录 IM，SDK 未初始化时按连接失败处理
     */
    private void refreshData(){
        showProgressDialog();
        if(App.isSdkInitialized()){
            if(mainActivity != null){
                mainActivity.loginImSdk();
            }
        }else{
            EventBus.getDefault().post(new ProfileChangeEvent(1));
        }
    }

    /**
     * 拉取用户在该组织下的详情
     */
    private void loadAgency(){
        Request2 request = RequestFactory.create(612, accountManager.getPhone(getActivity()), "");
        sendRequest(request, new RequestCallback2() {
            @Override
            public void onFailure(Request2 request, String desc) {
                // Type 1 shows the reconnect hint. A response that is not successful posts type 4
                // instead, which shows the no-organization hint.
                EventBus.getDefault().post(new ProfileChangeEvent(1));
                hideProgressDialog();
                showToast(desc);
            }

            @Override
            public void onResult(Request2 request, AbsResult result) {
                if(result.getR()){
                    if(request.getCode() ==612){
                        localAgency = (AgencyEntity)result.getT();
                        EventBus.getDefault().post(new ChatRefreshEvent(2, 6));
                    }
                }else{
                    EventBus.getDefault().post(new ProfileChangeEvent(4));
                    hideProgressDialog();
                }
            }
        });
    }

    /**
     * 拉取置顶消息
     */
    private void loadTopStatuses(){
        Request2 request = RequestFactory.create(619, 0);
        sendRequest(request, new RequestCallback2() {
            @Override
            public void onFailure(Request2 request, String desc) {
                hideProgressDialog();
                showToast(desc);
            }

            @Override
            public void onResult(Request2 request, AbsResult result) {
                if(result.getR()){
                    List<ConversationTopStatus> t = (List<ConversationTopStatus>)result.getT();
                    if(t != null && t.size() >0){
                        topStatuses.addAll(t);
                    }
                }
                // Posted whether or not the result succeeded, so conversations still load with no
                // pinned chats. A request failure stops the chain here.
                EventBus.getDefault().post(new ChatRefreshEvent(2, 5));
            }
        });
    }


    public static YunJiaoYanFragment newInstance(MainActivity activity, String title) {
        Bundle args = new Bundle();
        YunJiaoYanFragment fragment = new YunJiaoYanFragment();
        args.putString(TITLE_KEY, title);
        fragment.setArguments(args);
        // Kept in a field, not in the arguments, so a fragment that the system recreates has a
        // null mainActivity; every use checks for null.
        fragment.mainActivity = activity;
        return fragment;
    }

    private void showEmptyHint(boolean show, String hint) {
        // INVISIBLE hides the view but keeps its layout space.
        if (show) {
            emptyHintView.setText(hint);
            emptyHintView.setVisibility(View.VISIBLE);
            rvChatList.setVisibility(View.INVISIBLE);
        } else {
            emptyHintView.setVisibility(View.INVISIBLE);
            rvChatList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 用冒泡排序对会话以时间进行排序
     */
    private void sortChatsByTime(List<Chat> chats) {
        if(chats == null){
            return;
        }
        int size = chats.size();
        Chat[] v = new Chat[size];
        for (int i = 0; i < chats.size(); i++) {
            v[i] = chats.get(i);
        }
        for (int k = 0; k < size - 1; k++) {
            for (int j = size - 1; j > k; j--) {
                if (v[j].getTime() > v[j - 1].getTime()) {
                    Chat temp = v[j];
                    v[j] = v[j - 1];
                    v[j - 1] = temp;
                }
            }
        }
        chats.clear();
        for (int k = 0; k < size; k++) {
            if(k>=1 && v[k].getTime() ==0){
                v[k].setTime(v[k-1].getTime());
            }
            chats.add(v[k]);
        }
    }

    /**
     * 添加一个群聊(需要判断该会话是否在置顶列表中)
     * @param isExist 是否已经存在集合中，如果不存在，需要新建chat实例
     */
    private void addConversation(String chatId, V2TIMConversation temp, boolean isExist){
        //判断是否存在
        if(isExist){
            boolean isFindTop = false;
            for (Chat topChat : topChats) {
                if (topChat.getChatId().equals(chatId)) {
                    topChat.setV2TIMConversation(temp);
                    isFindTop = true;
                    break;
                }
            }
            if(!isFindTop){
                for (Chat normal : normalChats) {
                    if (normal.getChatId().equals(chatId)) {
                        normal.setV2TIMConversation(temp);
                        isFindTop = true;
                        break;
                    }
                }
                if(!isFindTop){
                    Chat chat = new Chat();
                    chat.setV2TIMConversation(temp);
                    chat.setTopStatus(0);
                    normalChats.add(chat);
                }
            }
        }else{
            boolean isHaveTop = false;
            Chat chat = new Chat();
            chat.setV2TIMConversation(temp);
            if (topStatuses != null && topStatuses.size() > 0) {
                for (ConversationTopStatus top : topStatuses) {
                    if (chat.getChatId().equals(top.chat_id)) {
                        isHaveTop = true;
                        break;
                    }
                }
            }
            if (isHaveTop) {
                chat.setTopStatus(1);
                //放在最前面
                topChats.add(0, chat);
            } else {
                chat.setTopStatus(0);
                normalChats.add(chat);
            }
        }
    }

    /**
     * 从当前位置重新拉取会话
     */
    public void reloadConversations(){
        // Queued on the view so loading starts after the current event has been handled. It
        // resumes from the current nextSeq, which is reset to 0 only on a successful login.
        rvChatList.post(new Runnable() {
            @Override
            public void run() {
                loadConversations(nextSeq, pageCount);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate(R.layout.fragment_yunjiaoyan, container, false);
        unbinder = ButterKnife.bind(this, view);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initAgencies();
        initRecyclerView();
        initConversationListener();
        refreshData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears the SDK listener so conversation callbacks stop reaching views that are being
        // destroyed. EventBus registration lasts from onCreate or onCreateView until this method.
        V2TIMManager.getConversationManager().setConversationListener(null);
        EventBus.getDefault().unregister(this);
        if(unbinder != null){
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @OnClick({2131365169, 2131364795, 2131364625, 2131362257, 2131364815})
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.ehv_chat_list:
                showProgressDialog();
                if(mainActivity != null){
                    mainActivity.loginImSdk();
                }
                break;
            case R.id.tv_search:
                if(currentAgency == null){
                    showToast("请点击通讯录右上角“添加”按钮，加入组织后可正常使用该功能");
                    return;
                }
                SearchActivity.start(getActivity(), currentAgency.agency_id);

                break;
            case R.id.tv_create_group_chat:
                if(currentAgency == null){
                    showToast("请点击通讯录右上角“添加”按钮，加入组织后可正常使用该功能");
                    return;
                }
                List<AgencyEntity> list = new ArrayList<>();
                // The chooser starts with the current user already in its list.
                AgencyEntity agencyEntity = new AgencyEntity();
                agencyEntity.uid = App.getCurrentUser().user_id;
                list.add(agencyEntity);
                ChooseAgencyForCreateActivity.startWithExistingList(getActivity(), "创建群聊", ChooseAgencyForCreateActivity.BUSINESS_CREATE_GROUP, list);
                break;
                // A case label's position does not matter in a Java switch, so the live case below
                // still matches even though it sits after default.
                default:
                    break;
            case R.id.tv_initiate_live:
                LiveHomePageActivity.startLive(getActivity());
                break;
        }
    }

    /**
     * 组织选择刷新
     */
    @Subscribe
    public void orgChange(AgencySelectEvent event){
        // Business id 2 means the organization changed: all chat state is dropped and IM login
        // starts again, which reloads everything through the chain.
        if(event.businessId == 2){
            topStatuses.clear();
            topChats.clear();
            normalChats.clear();
            chats.clear();
            initAgencies();
            refreshData();
        }
    }



    /**
     * IM 登录状态回调
     */
    @Subscribe
    public void sdkEvent(ProfileChangeEvent event){
        App.launchCount=0;
        setLoading(false);
        // Type 2 is a successful login. The paging cursor and all lists are reset, and the adapter
        // is rebuilt before the chain starts at subType 4.
        if(event.type == 2){
            showEmptyHint(false, "");
            nextSeq = 0;
            conversations.clear();
            chats.clear();
            topStatuses.clear();
            topChats.clear();
            normalChats.clear();
            chatListAdapter = null;
            initRecyclerView();

            EventBus.getDefault().post(new ChatRefreshEvent(2, 4));
        }else if(event.type == 1){
            showEmptyHint(true,"连接失败，请点击重连");
            // The progress dialog is hidden 200 ms after the reconnect hint is shown.
            emptyHintView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                }
            }, 200);
        }else if(event.type == 4){
            showEmptyHint(true,"没有加入组织，暂无聊天");
            hideProgressDialog();
        }
    }
    private void setLoading(boolean isLoading){
    }

    @Subscribe
    public void loadDataByOrder(ChatRefreshEvent chatRefreshEvent){
        int type = chatRefreshEvent.type;
        switch (type){
            case 2:
                switch (chatRefreshEvent.subType){
                    case 1:
                        if(chats != null && chats.size() > 0){
                            fetchChatNames(chats);
                        }else{
                            EventBus.getDefault().post(new ChatRefreshEvent(2, 10));
                        }
                        break;
                    case 4:
                        loadAgency();
                        break;
                    case 5:
                        reloadConversations();
                        break;
                    case 6:
                        loadTopStatuses();
                        break;
                    case 10:
                        chatListAdapter.notifyDataSetChanged();
                        if(chats == null || chats.size() == 0){
                            showEmptyHint(true,"暂无聊天");
                        }else{
                            showEmptyHint(false, "");
                        }

                        setLoading(false);
                        hideProgressDialog();
                        break;
                }
                break;
            case 4:
                if(chatRefreshEvent.subType == 11){
                    // topStatuses records the new pin state, also while it is still empty.
                    if(topStatuses != null){
                        boolean isNotFindTopStatuses = true;
                        for (ConversationTopStatus cs: topStatuses) {
                            if(chatRefreshEvent.chatId.equals(cs.chat_id)){
                                if(chatRefreshEvent.topType == 0){
                                    // Each removal is followed at once by break, so the for-each
                                    // loop never steps on after the list has changed, which would
                                    // throw ConcurrentModificationException.
                                    topStatuses.remove(cs);
                                }else if(chatRefreshEvent.topType == 1){
                                    cs.type = chatRefreshEvent.topType;
                                }
                                isNotFindTopStatuses = false;
                                break;
                            }
                        }
                        if(isNotFindTopStatuses && chatRefreshEvent.topType == 1){
                            ConversationTopStatus conversationTopStatus = new ConversationTopStatus();
                            conversationTopStatus.chat_id = chatRefreshEvent.chatId;
                            conversationTopStatus.type = chatRefreshEvent.topType;
                            topStatuses.add(0, conversationTopStatus);
                        }
                    }
                    //设置置顶
                    if(chatRefreshEvent.topType == 0){
                        for (Chat topChat : topChats) {
                            if (topChat.getChatId().equals(chatRefreshEvent.chatId)) {
                                topChat.setTopStatus(0);
                                // An unpinned chat goes back among the normal chats, and the sort
                                // below puts it in place by time. A newly pinned chat goes to the
                                // front of the pinned chats.
                                normalChats.add(topChat);
                                topChats.remove(topChat);
                                break;
                            }
                        }
                    }else if(chatRefreshEvent.topType == 1){
                        for (Chat normalChat : normalChats) {
                            if (normalChat.getChatId().equals(chatRefreshEvent.chatId)) {
                                normalChat.setTopStatus(1);
                                topChats.add(0, normalChat);
                                normalChats.remove(normalChat);
                                break;
                            }
                        }
                    }
                    sortChatsByTime(normalChats);
                    chats.clear();
                    chats.addAll(topChats);
                    chats.addAll(normalChats);
                    EventBus.getDefault().post(new ChatRefreshEvent(2, 10));
                }
                break;
            default:
                break;
        }
    }
    @Subscribe
    public void onChatChange(GroupEvent event){
        if(event != null){
            switch(event.businessId){
                case 7:
                case 8:
                case 9:
                    // deleteChat removes the chat only in its async callback, so this loop is not
                    // changed while it runs.
                    for (Chat chat : chats) {
                        if(chat.getChatId().equals(event.groupId)){
                            deleteChat(chat);
                            break;
                        }
                    }
                    break;
                case 4:
                    for (V2TIMGroupMemberInfo info :
                        event.memberList) {
                        // The chat is removed only when the removed members include the local
                        // user.
                        if(localAgency != null && info.getUserID().equals(localAgency.tim_uid)){
                            for (Chat chat :
                                chats) {
                                if(event.groupId.equals(chat.getChatId())){
                                    deleteChat(chat);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                case 6:
                    int groupPosition = -1;
                    for (int i = 0; i < chats.size(); i++) {
                        Chat chatInfo = chats.get(i);
                        if(chatInfo.getChatId().equals(event.groupId)){
                            // Only the first change entry is applied: type 4 sets the avatar and
                            // type 1 sets the name.
                            switch(event.changeInfos.get(0).getType()){
                                case 4:
                                    chatInfo.setAvatar(event.changeInfos.get(0).getValue());
                                    break;
                                case 1:
                                    chatInfo.setName(event.changeInfos.get(0).getValue());
                                    break;
                            }
                            groupPosition = i;
                            break;
                        }
                    }
                    // groupPosition is an index in `chats`, the list the adapter holds.
                    if(groupPosition >= 0){
                        chatListAdapter.notifyItemChanged(groupPosition);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
