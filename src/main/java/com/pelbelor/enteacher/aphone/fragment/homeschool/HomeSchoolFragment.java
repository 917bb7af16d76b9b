/*
 * Shows the parents of one class as a searchable list, each row filled from that parent's IM
 * conversation, and lets the teacher copy the class number, send messages to every listed parent,
 * recommend articles and share an invitation. The class comes from the arguments bundle set by
 * newInstance, and onCreateView binds views, registers for EventBus and IM events, builds the list
 * and starts request 50 for the parents. Every answer comes back through onRequestResult or
 * onRequestFailed, keyed by request code: 50 (parents), 49 (IM credentials) or 214 (share
 * entities). IM events and MarkerEventR only redraw the rows, since each row reads its
 * conversation when it is bound.
 */
package com.pelbelor.enteacher.aphone.fragment.homeschool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homeschool.ConversationDetailActivity;
import com.pelbelor.enteacher.aphone.activity.homeschool.RecommendArticleActivity;
import com.pelbelor.enteacher.aphone.activity.homeschool.SendMessageByGroupActivity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homeschool.ConversationMsgEntity;
import com.pelbelor.enteacher.aphone.entity.homeschool.im.IMParentEntity;
import com.pelbelor.enteacher.aphone.entity.homeschool.im.IMUserEntity;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventD;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventR;
import com.pelbelor.enteacher.aphone.eventbus.SendMessageByGroupEvent;
import com.pelbelor.enteacher.aphone.jmessage.JMessageUtil;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.ui.itemdecoration.HorizontalLineItemDecoration;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.ShareUrlParamAppender;

import image.fresco.FrescoHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.JsonHp;
import zhl.common.utils.PrefsUtils;

public class HomeSchoolFragment extends BaseFragment implements RequestCallback2, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = "HomeSchoolFragment";

    /**
     * Bundle key shared by newInstance and onCreate for the serialized class.
     */
    public static final String CLASS_KEY = "CLASS";

    /**
     * Returned by ButterKnife.bind in onCreateView; calling unbind on it nulls the view fields and
     * detaches the click listeners.
     */
    Unbinder unbinder;

    @BindView(R.id.tv_class_no)
    TextView mTvClassNo;
    @BindView(R.id.id_parent_count)
    TextView mIdParentCount;
    @BindView(R.id.rv_conversation)
    RecyclerView mRvConversation;
    @BindView(R.id.rl_loading)
    RequestLoadingView mLoadingView;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.sv_empty)
    ScrollView sv_empty;

    /**
     * Set in onCreate; initViews and every request 50 read its fields without a null check, so the
     * fragment is expected to be built through newInstance with a non-null class.
     */
    private ClassListEntity classEntity;
    /**
     * Full list from the last successful request 50, or null until one arrives; the search filter
     * restores from it.
     */
    private List<IMParentEntity> parents;
    /**
     * Holds the rows currently shown, which after a search is a filtered copy rather than parents.
     */
    private MyAdapter adapter;

    /**
     * The class is stored as a Serializable argument, so it is restored with the fragment.
     */
    public static HomeSchoolFragment newInstance(ClassListEntity classEntity) {
        HomeSchoolFragment fragment = new HomeSchoolFragment();
        Bundle args = new Bundle();
        args.putSerializable(CLASS_KEY, classEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classEntity = (ClassListEntity) getArguments().getSerializable(CLASS_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_school, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister calls in onDestroyView; both sources deliver to the
        // @Subscribe methods below.
        EventBus.getDefault().register(this);
        JMessageUtil.registerReceiver(this);
        // initViews must run before loadParents, because the adapter it creates receives the
        // result of request 50.
        initViews();
        loadParents();
        return view;
    }

    /**
     * Logs in to IM only when not already logged in. Credentials cached under KEY_IM_USER are used
     * first. Without them, request 49 fetches them and onRequestResult caches them and logs in.
     * The progress dialog shown here is hidden in onUpdateViewEvent, or when request 49 fails.
     */
    private void connectIm() {
        if (!JMessageUtil.isLoggedIn()) {
            showProgressDialogWithMessage("正在连接");
            String userEntityStr = PrefsUtils.getString(context, "KEY_IM_USER");
            if (TextUtils.isEmpty(userEntityStr)) {
                sendRequest(RequestFactory.create(49), this);
            } else {
                IMUserEntity userEntity = JsonHp.getGson().fromJson(userEntityStr, IMUserEntity.class);
                if (userEntity != null) {
                    JMessageUtil.login(userEntity.user_name, userEntity.password);
                }
            }
        }
    }

    /**
     * Request 50 is sent only when no parents are loaded yet, so a recreated view reuses the list
     * kept on the fragment.
     */
    private void loadParents() {
        mLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                mLoadingView.showLoading();
                // HomeSchoolFragment.this is needed because plain this here is the retry listener.
                sendRequest(RequestFactory.create(50, classEntity.class_id), HomeSchoolFragment.this);
            }
        });

        if (parents == null) {
            mLoadingView.showLoading();
            sendRequest(RequestFactory.create(50, classEntity.class_id), this);
        }
    }

    private void initRecyclerView() {
        adapter = new MyAdapter();
        mRvConversation.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvConversation.addItemDecoration(new HorizontalLineItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        mRvConversation.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void initRefresh() {
        mSrlRefresh.setOnRefreshListener(this);
        mSrlRefresh.setColorSchemeColors(Color.rgb(0x2f, 0xdf, 0xbd));
    }

    private void initSearch() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // count is the number of characters just inserted, so a deletion as well as a
                // cleared field restores the full list; backspacing from two characters to one
                // shows the full list, not the one-character match.
                if (count == 0 || charSequence.length() == 0) {
                    adapter.setNewData(parents);
                    updateEmptyView();
                    return;
                }
                // An empty list has nothing left to narrow.
                if (adapter.getData().isEmpty()) {
                    return;
                }
                List<IMParentEntity> newData = new ArrayList<>();
                // Filters the rows currently shown, not parents, so each typed character narrows
                // the previous result by substring of user_name or student_name; a new list is
                // built, leaving parents unchanged.
                for (IMParentEntity parent : adapter.getData()) {
                    if (parent.user_name.contains(charSequence) || parent.student_name.contains(charSequence)) {
                        newData.add(parent);
                    }
                }
                adapter.setNewData(newData);
                updateEmptyView();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initViews() {
        mTvClassNo.setText("班号：" + classEntity.class_no);
        // parents is null on first creation, so 0 is shown until request 50 answers.
        mIdParentCount.setText(String.format("班级家长：%d人", parents == null ? 0 : parents.size()));
        initRefresh();
        initRecyclerView();
        initSearch();
    }

    /**
     * Swipe refresh is disabled while the empty view is shown.
     */
    public void updateEmptyView() {
        if (adapter.getData().isEmpty()) {
            sv_empty.setVisibility(View.VISIBLE);
            mRvConversation.setVisibility(View.GONE);
            mSrlRefresh.setEnabled(false);
        } else {
            sv_empty.setVisibility(View.GONE);
            mRvConversation.setVisibility(View.VISIBLE);
            mSrlRefresh.setEnabled(true);
        }
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        // The mLoadingView check skips view updates once unbind has set the fields to null.
        if (request.getRequestCode() == 50 && mLoadingView != null) {
            hideProgressDialog();
            mLoadingView.showError(msg);
            mSrlRefresh.setRefreshing(false);
        } else if (request.getRequestCode() == 214) {
            hideProgressDialog();
            ToastUtils.showTextToast(msg);
        } else if (request.getRequestCode() == 49) {
            // Only closes the dialog opened by connectIm.
            hideProgressDialog();
        }
    }

    @Override
    public void onRequestResult(Request2 request, AbsResult result) {
        if (result.getR()) {
            switch (request.getRequestCode()) {
                case 50:
                    // The adapter gets this same list object, which later searches restore from; a
                    // null result keeps the previous rows and count.
                    parents = (List<IMParentEntity>) result.getT();
                    if (parents != null) {
                        mIdParentCount.setText(String.format("班级家长：%d人", parents.size()));
                        adapter.setNewData(parents);
                        updateEmptyView();
                    }
                    // Stops both the first-load spinner and a pull-to-refresh spinner.
                    if (mLoadingView != null) {
                        mLoadingView.showContent();
                        mSrlRefresh.setRefreshing(false);
                    }
                    break;
                case 49:
                    IMUserEntity userEntity=(IMUserEntity)result.getT();
                    if(userEntity!=null){
                        // Caching under KEY_IM_USER before logging in lets later connectIm calls
                        // log in without this request.
                        String userEntityStr = JsonHp.getGson().toJson(userEntity);
                        if(!TextUtils.isEmpty(userEntityStr)){
                            PrefsUtils.putString(context,"KEY_IM_USER",userEntityStr);
                        }
                        JMessageUtil.login(userEntity.user_name, userEntity.password);
                    }
                    break;
                case 214:
                    hideProgressDialog();
                    List<SocializeShareEntity> shareEntities = (List<SocializeShareEntity>) result.getT();
                    if (shareEntities != null && shareEntities.size() > 0){

                        // Only the first share entity is used.
                        SocializeShareEntity entity = shareEntities.get(0);
                        // The separator depends on whether the URL already has a query: one ending
                        // in "invite" gets "?business_id=…", one ending in "invite?a=1" gets
                        // "&business_id=…"; each value is escaped with Uri.encode and += changes
                        // the returned entity.
                        entity.share_url += (entity.share_url.contains("?") ? "&" : "?") + "business_id="+Uri.encode(String.valueOf(App.getCurrentUser().business_id))+"&class_no="+Uri.encode(String.valueOf(classEntity.class_no))+"&teacher_name="+ Uri.encode(String.valueOf(App.getCurrentUser().real_name)) + "&subject_id="+ Uri.encode(String.valueOf(App.getCurrentUser().subject_id));
                        ShareUrlParamAppender.appendShareParams(entity);
                        ShareHelper.openEntityBoard(entity,getContext());
                    }
                    break;
                default:
                    break;
            }
        } else {
            // A non-success result is handled like a failure for each request code.
            if (request.getRequestCode() == 50 && mLoadingView != null) {
                mLoadingView.showError(result.getMsg());
                mSrlRefresh.setRefreshing(false);
            }else if (request.getRequestCode() == 214) {
                hideProgressDialog();
                ToastUtils.showTextToast(result.getMsg());
            } else if (request.getRequestCode() == 49) {
                hideProgressDialog();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onCreateView, which runs again whenever
        // the view is recreated; EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().unregister(this);
        JMessageUtil.unregisterReceiver(this);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Rows read unread count and latest message from the conversation at bind time, so a full
        // redraw shows new messages.
        if (event != null && event.getMessage() != null){
            Log.e(TAG, "MessageEvent");
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    @Subscribe
    public void onEventMainThread(OfflineMessageEvent event) {
        if (event != null) {
            Log.e(TAG, "OfflineMessageEvent");
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        IMParentEntity entity = this.adapter.getItem(position);
        // A parent without a local single conversation is not opened; the click logs in to IM
        // instead, which does nothing when already logged in.
        if (entity != null && JMessageUtil.getSingleConversation(entity.im_user_name) != null) {
            ConversationDetailActivity.start(getContext(), entity);
        } else {
            connectIm();
        }
    }

    @Override
    public void onRefresh() {
        // The refresh spinner is stopped by the request 50 handlers.
        sendRequest(RequestFactory.create(50, classEntity.class_id), this);
        connectIm();
    }

    @Subscribe
    public void onUpdateViewEvent(MarkerEventR event) {
        if (event != null) {
            Log.e(TAG, "onUpdateViewEvent");
            hideProgressDialog();
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    @Subscribe
    public void onSendMessageByGroupEvent(SendMessageByGroupEvent event) {
        if (event == null) {
            return;
        }

        // Group sends for another class are ignored.
        if (event.classId != classEntity.class_id) {
            return;
        }

        if (event.messages == null || event.messages.length <= 0) {
            return;
        }

        // Each content is sent separately with its own counter, so MarkerEventD is posted once per
        // content.
        for (MessageContent content : event.messages) {
            // A one-element array lets the anonymous callback change the counter; it counts every
            // callback, failed or not.
            final int[] successCount = {0};
            // Counted first so the callbacks know how many answers to wait for: 5 rows of which 3
            // have a conversation give sendCount 3, and the third callback posts MarkerEventD;
            // with no conversations nothing is sent or posted.
            int targetCount = 0;
            for (IMParentEntity entity : adapter.getData()) {
                if (JMessageUtil.getSingleConversation(entity.im_user_name) != null) {
                    targetCount++;
                }
            }
            final int sendCount = targetCount;
            // adapter.getData() is the shown list, so during a search only the matching parents
            // receive the message.
            for (IMParentEntity entity : adapter.getData()) {
                // Skips the same parents the count skipped, keeping sendCount equal to the number
                // of callbacks.
                if (JMessageUtil.getSingleConversation(entity.im_user_name) == null) {
                    continue;
                }
                Message msg = JMessageUtil.getSingleConversation(entity.im_user_name).createSendMessage(content);
                JMessageUtil.sendMessage(msg, new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                        successCount[0]++;
                        if (i != 0) {
                            // a failed send is removed from the conversation again
                            Conversation conversation = JMessageUtil.getSingleConversation(entity.im_user_name);
                            if (conversation != null) {
                                Log.e(TAG, s);
                                conversation.deleteMessage(msg.getId());
                            }
                        }

                        // Completion is reached when the callback count equals the number of
                        // parents sent to. MarkerEventD is posted and the list redrawn only then.
                        if (successCount[0] == sendCount) {
                            EventBus.getDefault().post(new MarkerEventD());
                            adapter.notifyDataSetChanged();
                            updateEmptyView();
                        }
                    }
                });
            }
        }
    }

    @OnClick({R.id.tv_class_no, R.id.cv_invite_parent, R.id.cv_send_message, R.id.cv_recommend_article, R.id.add_parents})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_class_no:
                // Copies the class number as plain text with an empty label.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", String.valueOf(classEntity.class_no));
                clipboard.setPrimaryClip(clip);
                ToastUtils.showTextToast("已将班号复制到剪贴板");
                break;
            case R.id.cv_send_message:
                // Checks the shown list, so a search with no match also blocks group sending.
                if (adapter.getData().isEmpty()) {
                    ToastUtils.showTextToast("班级暂无家长");
                    return;
                }
                SendMessageByGroupActivity.start(getContext(), classEntity);
                break;

            case R.id.cv_recommend_article:
                // The flag tells the article screen whether any parent is shown.
                RecommendArticleActivity.start(getContext(), classEntity,!adapter.getData().isEmpty());
                break;
            case R.id.cv_invite_parent:
            case R.id.add_parents:
                // Both invite buttons request the share entities with a progress dialog, which the
                // request 214 handlers close.
                sendRequestWithProgress(RequestFactory.create(214, 14),this);
                break;
            default:
                break;
        }
    }

    /**
     * Inner class so the constructor can pass the fragment's parents, which is null before the
     * first load.
     */
    public class MyAdapter extends BaseQuickAdapter<IMParentEntity, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.item_comment_tag, parents);
        }

        @Override
        protected void convert(BaseViewHolder helper, IMParentEntity item) {
            // Row text is user_name followed, in full-width brackets, by the student name and the
            // relation.
            helper.setText(R.id.tv_name, item.user_name + "（" + item.student_name + "的" + item.getRelationName() + "）");
            ((SimpleDraweeView) helper.getView(R.id.sdv_avatar)).setImageURI(FrescoHelper.httpUri(item.url));
            Conversation conversation = JMessageUtil.getSingleConversation(item.im_user_name);
            // Red dot, date and preview are set only when the parent has a conversation; the date
            // is formatted as yyyy-MM-dd.
            if (conversation != null) {
                helper.setVisible(R.id.ic_red_dot, conversation.getUnReadMsgCnt() > 0)
                        .setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(conversation.getLastMsgDate()));
                Message message = conversation.getLatestMessage();
                if (message != null) {
                    helper.setText(R.id.tv_content, buildPreview(ConversationMsgEntity.getEntity(message), item.user_name));
                }

            }
        }

        /**
         * title is the parent's name and prefixes only messages not sent by the current user.
         */
        private String buildPreview(ConversationMsgEntity conversationMsgEntity, String title) {
            StringBuilder builder = new StringBuilder();
            if (!JMessageUtil.isSelf(conversationMsgEntity.message.getFromUser())) {
                builder.append(title).append("：");
            }
            // Types 2 and 5 show a link label, 3 and 6 an image label, 1 and 4 the message text;
            // any other type returns an empty string, dropping the prefix too.
            switch (conversationMsgEntity.getItemType()) {
                case 2:
                case 5:
                    builder.append("[链接]");
                    break;
                case 3:
                case 6:
                    builder.append("[图片]");
                    break;
                case 1:
                case 4:
                    builder.append(conversationMsgEntity.textMessage.getText());
                    break;
                default:
                    return "";
            }
            return builder.toString();
        }
    }
}
