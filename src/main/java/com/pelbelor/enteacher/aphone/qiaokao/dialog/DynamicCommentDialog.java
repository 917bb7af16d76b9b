/*
 * Bottom-sheet fragment that lists the comments and replies of one dynamic. It pages comments with
 * request type 547 and loads extra replies with type 548, and both answers come back through
 * onResponse. There each page is flattened into rows of messageType 0 (comment), 1 (reply) and 2
 * ("more replies") for a single adapter. Three fields carry state between calls: pageIndex counts
 * loaded pages, moreReplyItem holds the "more" row whose request is running, and targetComment
 * holds the comment that a reply being written will go under until its EventBus event arrives. The
 * arguments are read and the first page is requested only in onActivityCreated, after the view
 * exists.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.DynamicMessageAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.entity.DynamicComment;
import com.pelbelor.enteacher.aphone.qiaokao.entity.DynamicMessage;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.DynamicMessageEvent;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;

/**
 * Acts as its own click, request, adapter-child-click, item-click and load-more listener, so all
 * callbacks share the fields below.
 */
public class DynamicCommentDialog extends BottomSheetDialogFragment implements View.OnClickListener, RequestCallback2, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private static final String TASK_VIDEO_ID_KEY = "KEY_TASK_VIDEO_ID";
    private static final String DYNAMIC_ID_KEY = "KEY_DYNAMIC_ID";

    private long dynamicId;
    private long taskVideoId;
    private RecyclerView commentList;
    private TextView titleView;
    private DynamicMessageAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private Context context;
    /**
     * Zero-based page of comments to request next; it goes up by one after each successful 547
     * response and is set back to 0 to reload from the top.
     */
    private int pageIndex;

    /**
     * The "more replies" row whose reply request is in flight; it is cleared once that response is
     * handled.
     */
    private DynamicMessage moreReplyItem;
    /**
     * Comment under which a reply being written will be inserted; set in onItemClick and read and
     * cleared in updateOnAddMessage.
     */
    private DynamicMessage targetComment;

    /**
     * 将评论、回复等消息打平为列表数据
     * <p>
     * 在打平的时候，如果回复超过1条，那么在回复的最后添加一个查看更多回复的item
     */
    private void flattenComments(List<DynamicComment> datas, List<DynamicMessage> realDatas) {
        // Example: a comment with reply_info and reply_count 3 gives the rows comment (0), reply
        // (1), more (2); with reply_count 1 only comment and reply are added.
        if (datas != null && datas.size() > 0) {
            for (DynamicComment comment : datas) {
                DynamicMessage comment_info = comment.comment_info;
                comment_info.messageType = 0;
                DynamicMessage reply_info = comment.reply_info;
                int reply_count = comment.reply_count;

                realDatas.add(comment_info);
                if (reply_info != null) {
                    reply_info.messageType = 1;
                    realDatas.add(reply_info);
                }
                if (reply_count > 1) {
                    DynamicMessage dynamicMessage = new DynamicMessage();
                    dynamicMessage.messageType = 2;
                    // The placeholder carries only the parent comment_id; onItemChildClick later
                    // sends it with the row's pNo as the reply page.
                    dynamicMessage.comment_id = comment_info.comment_id;
                    realDatas.add(dynamicMessage);
                }
            }
        }
    }

    @Override
    public void onFailure(Request2 request, String msg) {
        ToastUtils.showTextToast(msg);
        // Stops the spinner and puts the load-more footer into its failed state so the list leaves
        // its loading state.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onResponse(Request2 request, AbsResult result) {
        // getR() reports success; otherwise the server message is toasted and load-more is marked
        // failed.
        if (result.getR()) {
            switch (request.getRequestType()) {
                // 评论列表
                case 547:
                    List<DynamicComment> dynamicComments = (List<DynamicComment>) result.getT();
                    updateTotalCount(result);
                    List<DynamicMessage> realDatas = new ArrayList<>();
                    flattenComments(dynamicComments, realDatas);

                    // The first page replaces the whole list and creates the adapter on first use;
                    // later pages are appended.
                    if (pageIndex == 0) {
                        showMessages(realDatas);
                    } else {
                        adapter.addData(realDatas);
                        adapter.loadMoreComplete();
                    }
                    // A missing page or one with fewer than 10 comments is taken as the last; e.g.
                    // 7 comments end paging, while 10 keep load-more active.
                    if (dynamicComments == null || (dynamicComments != null && dynamicComments.size() < 10)) {
                        adapter.loadMoreEnd();
                    }
                    pageIndex++;
                    break;
                // 更多回复
                case 548:
                    if (adapter != null) {
                        List<DynamicMessage> replyDatas = (List<DynamicMessage>) result.getT();
                        // This early return skips the shared setRefreshing(false) at the end of
                        // the method, so the spinner is stopped here.
                        if (replyDatas == null || replyDatas.size() <= 0 || moreReplyItem == null) {
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                            return;
                        }
                        for (DynamicMessage m : replyDatas) {
                            m.messageType = 1;
                        }
                        List<DynamicMessage> data = adapter.getData();
                        // The row is gone if the list was reloaded after the request started; the
                        // replies are then dropped.
                        int i = data.indexOf(moreReplyItem);
                        if (i < 0) {
                            moreReplyItem = null;
                            break;
                        }
                        // Inserting at the row's own index puts the replies just above it, so the
                        // "more" row stays last under its comment.
                        data.addAll(i, replyDatas);
                        adapter.notifyItemRangeInserted(i, replyDatas.size());

                        // Fewer than 10 replies means no further page, so the row is removed; e.g.
                        // 10 replies keep it and raise pNo so the next tap fetches the following
                        // page.
                        if (replyDatas.size() < 10) {
                            int index = data.indexOf(moreReplyItem);
                            data.remove(moreReplyItem);
                            adapter.notifyItemRangeRemoved(index, 1);
                        } else {
                            moreReplyItem.pNo++;
                        }
                        moreReplyItem = null;
                    }
                    break;
            }
        } else {
            ToastUtils.showTextToast(result.getMsg());
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Reads paginator.total_count from the raw JSON; a missing field or parse error leaves 0 and
     * the title unchanged, while 25 gives "25条评论".
     */
    private void updateTotalCount(AbsResult result) {
        int totalCount = 0;
        try {
            JSONObject jsonObject = new JSONObject(result.getJson());
            JSONObject paginator = jsonObject.getJSONObject("paginator");
            totalCount = paginator.getInt("total_count");
        } catch (JSONException e) {
        }
        if (totalCount > 0) {
            titleView.setText(String.format(Locale.CHINA, "%d条评论", totalCount));
        }
    }

    /**
     * Builds the sheet layout, wires the close and input buttons, and sizes the list to 60% of
     * screen height; e.g. a 2000 px screen gives 1200 px.
     */
    private View createContentView(LayoutInflater inflater) {
        setStyle(STYLE_NO_FRAME, 0);
        View contentView = inflater.inflate(R.layout.qk_dialog_sheet_comments, null);
        int deviceHeight = context.getResources().getDisplayMetrics().heightPixels;

        // Assign Views
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        contentView.findViewById(R.id.iv_emoji_input).setOnClickListener(this);
        contentView.findViewById(R.id.tv_comment_input).setOnClickListener(this);
        refreshLayout = contentView.findViewById(R.id.srl_refresh);
        // The pull gesture is disabled; the layout serves only as a loading spinner driven by
        // setRefreshing.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeColors(0x1DC9DF);
        refreshLayout.setProgressViewOffset(true, 200, 200);

        commentList = contentView.findViewById(R.id.rv_comments);
        int height = (int) (deviceHeight * 0.6);
        commentList.getLayoutParams().height = height;
        refreshLayout.getLayoutParams().height = height;
        commentList.setLayoutManager(new LinearLayoutManager(getContext()));
        titleView = contentView.findViewById(R.id.tv_title);
        return contentView;
    }

    public static DynamicCommentDialog newInstance(long taskVideoId, long dynamicsId) {

        Bundle args = new Bundle();
        DynamicCommentDialog fragment = new DynamicCommentDialog();
        args.putLong(TASK_VIDEO_ID_KEY, taskVideoId);
        args.putLong(DYNAMIC_ID_KEY, dynamicsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The peek height is set to the full screen height so the sheet opens fully expanded
        // instead of partly.
        if (getDialog() != null && getDialog().getWindow() != null && getView() != null) {
            int deviceHeight = context.getResources().getDisplayMetrics().heightPixels;
            BottomSheetBehavior.from((View) getView().getParent()).setPeekHeight(deviceHeight);
            // Clears the sheet container's background so only the inflated layout's own background
            // shows.
            getDialog().getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

            // Without arguments the ids stay 0 and nothing is loaded.
            Bundle bundle = getArguments();
            if (bundle == null) {
                return;
            }
            taskVideoId = bundle.getLong(TASK_VIDEO_ID_KEY);
            dynamicId = bundle.getLong(DYNAMIC_ID_KEY);
            loadComments();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            // The emoji and text inputs open the same InputDialog and differ only in the boolean
            // passed.
            case R.id.iv_emoji_input:
                InputDialog.newInstance(true, dynamicId).showFrom((FragmentActivity) context);
                break;
            case R.id.tv_comment_input:
                InputDialog.newInstance(false, dynamicId).showFrom((FragmentActivity) context);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void showDialog(FragmentActivity fragmentActivity) {
        this.show(fragmentActivity.getSupportFragmentManager(), "DynamicCommentDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return createContentView(inflater);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events are still received
        // between those calls even while no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. A new type 0 message (top-level comment) reloads from page 0; a
     * type 1 reply is inserted right after targetComment without a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOnAddMessage(DynamicMessageEvent dynamicMessageEvent) {
        if (dynamicMessageEvent.message.getItemType() == 0) {
            pageIndex = 0;
            loadComments();
        } else if (dynamicMessageEvent.message.getItemType() == 1) {
            // 将新消息加到target后面
            if (adapter != null) {
                List<DynamicMessage> data = adapter.getData();
                int i = data.indexOf(targetComment);
                // Index i + 1 places the new reply directly under its comment, ahead of the
                // replies already shown.
                data.add(i + 1, dynamicMessageEvent.message);
                adapter.notifyItemRangeInserted(i + 1, 1);
            }
        }
        targetComment = null;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps are ignored while any request is running, so only one reply request and one
        // moreReplyItem exist at a time.
        if (refreshLayout == null || refreshLayout.isRefreshing()) {
            return;
        }
        // The first row is not handled here.
        if (position == 0) {
            return;
        }
        DynamicMessage item = (DynamicMessage) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.tv_more_reply:
                moreReplyItem = item;
                // Requests the row's current reply page for its parent comment; the answer is
                // placed by the 548 branch of onResponse.
                loadReplies(item.pNo, item.comment_id, dynamicId);
                break;
        }
    }

    private void loadComments() {
        // The spinner is turned on before each request and turned off in onResponse or onFailure.
        refreshLayout.setRefreshing(true);
        RequestManager.execute(RequestFactory.create(547, pageIndex, dynamicId, taskVideoId), this);
    }

    private void loadReplies(int pageNo, long comment_id, long dynamic_id) {
        refreshLayout.setRefreshing(true);
        RequestManager.execute(RequestFactory.create(548, pageNo, comment_id, dynamic_id, comment_id), this);
    }

    private void showMessages(List<DynamicMessage> realDatas) {
        // The adapter is built once, on the first page; later first-page loads only replace its
        // data.
        if (adapter == null) {
            adapter = new DynamicMessageAdapter(realDatas);
            adapter.setEmptyView(View.inflate(getContext(), R.layout.tsd_empty_view, null));
            adapter.setHeaderFooterEmpty(false, false);
            adapter.setOnItemChildClickListener(this);
            adapter.setOnItemClickListener(this);
            commentList.setLayoutManager(new LinearLayoutManager(context));
            commentList.setAdapter(adapter);
            // Binding load-more to commentList makes scrolling to the end call
            // onLoadMoreRequested, which fetches pageIndex.
            adapter.setOnLoadMoreListener(this, commentList);
        }
        adapter.setNewData(realDatas);
    }

    @Override
    public void onLoadMoreRequested() {
        loadComments();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps during a request are ignored so targetComment cannot change mid-load.
        if (refreshLayout.isRefreshing()) {
            return;
        }
        DynamicMessageAdapter dynamicMessageAdapter = (DynamicMessageAdapter) adapter;
        List<DynamicMessage> data = dynamicMessageAdapter.getData();
        DynamicMessage message = data.get(position);
        // 评论
        if (message.getItemType() == 0) {
            // Tapping a comment makes that comment the reply target.
            targetComment = message;
            InputDialog.newReplyInstance(false, dynamicId, message.comment_id, message.uid, message.user_name).showFrom(getActivity());
        }
        // 回复
        else if (message.getItemType() == 1) {
            // 向上找到评论
            int i = data.indexOf(message);
            // Walks back from the tapped reply to the nearest messageType 0 row, its parent,
            // because flattening always puts replies after their comment; e.g. rows [C, R, R]
            // tapped at 2 check 2, 1, 0 and pick C.
            while (i >= 0) {
                DynamicMessage targetMessage = data.get(i);
                if (targetMessage.messageType == 0) {
                    targetComment = targetMessage;
                    break;
                }
                --i;
            }
            if (targetComment == null) {
                return;
            }
            // message是点击的回复
            InputDialog.newCommentInstance(false, dynamicId, message.comment_id, message.reply_id, message.uid, message.user_name).showFrom(getActivity());
        }
    }
}
