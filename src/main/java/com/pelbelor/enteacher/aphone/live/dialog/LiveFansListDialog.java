/*
 * Shows a bottom dialog that lists the students of a live session, fetched page by page with
 * request 708 using liveId, page and subjectId. onBindView builds the list and adapter over the
 * students list and then starts the first request; the adapter's load-more hook calls requestFans
 * again for later pages. onRequestResult replaces the list on page 0 and appends otherwise, and
 * advances page only while fewer students than viewer_count are loaded. The page field is
 * therefore the cursor shared by the first load, retries, load-more and result handling. Tapping
 * the empty space or the top area dismisses the dialog.
 */
package com.pelbelor.enteacher.aphone.live.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.dialog.base.BaseBottomDialogFragment;
import com.pelbelor.enteacher.aphone.dialog.base.ViewHolder;
import com.pelbelor.enteacher.aphone.live.adapter.LiveFansListAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveStudentsListEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.StudentInfoListBean;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class LiveFansListDialog extends BaseBottomDialogFragment implements View.OnClickListener, RequestCallback2 {
    private RecyclerView recyclerView;
    private List<StudentInfoListBean> students;
    public static final String LIVE_ID_KEY = "LIVE_ID";

    LiveFansListAdapter adapter;
    private RequestLoadingView loadingView;
    /**
     * Stays 0 unless set through newInstance.
     */
    private int liveId = 0;
    /**
     * Zero-based page cursor: raised only after a page that leaves more students to load, and
     * reset to 0 by retry.
     */
    private int page = 0;
    /**
     * Defaults to 2 when the dialog is created without newInstance.
     */
    private int subjectId = 2;

    /**
     * Sends the request with the current field values; the answer arrives in onRequestResult or
     * onRequestError on this dialog.
     */
    private void requestFans() {
        sendRequestWithListener(RequestFactory.create(708, liveId, page, subjectId), this);
    }

    /**
     * Stores the ids that every later request of this instance uses.
     */
    public static LiveFansListDialog newInstance(int liveId, int subjectId) {
        LiveFansListDialog orderCLDetailDialog = new LiveFansListDialog();
        orderCLDetailDialog.liveId = liveId;
        orderCLDetailDialog.subjectId = subjectId;
        return orderCLDetailDialog;
    }

    private void setupLoading() {
        loadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                // Resetting to page 0 makes the next result clear and replace the list instead of
                // appending to it.
                page = 0;
                loadingView.showLoading("正在加载，请稍候...");
                requestFans();
            }
        });
        loadingView.showLoading("正在加载，请稍候...");
        requestFans();
    }

    @Override
    public int intLayoutId() {
        return R.layout.fans_list_dialog;
    }

    @Override
    public void onBindView(ViewHolder holder, BaseBottomDialogFragment dialog) {
        recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        loadingView = (RequestLoadingView) holder.getView(R.id.rl_loading);
        holder.setOnClickListener(R.id.empty_space, this);
        holder.setOnClickListener(R.id.fl_top, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        // The result handler later mutates this list and then calls notifyDataSetChanged on the
        // adapter built from it.
        students = new ArrayList<>();
        adapter = new LiveFansListAdapter(students);
        recyclerView.setAdapter(adapter);
        // Load-more reuses requestFans, so it asks for whatever page the last successful result
        // left in the page field.
        adapter.setOnLoadMoreListener(this::requestFans, recyclerView);
        // Item taps are accepted but do nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        setupLoading();
    }


    @Override
    public void onRequestError(Request2 request, String exception) {
        loadingView.showError(exception);
    }

    @Override
    public void onRequestResult(Request2 request, AbsResult result) {
        if (result.getR()) {
            LiveStudentsListEntity entity = (LiveStudentsListEntity) result.getT();
            if (entity != null) {
                loadingView.hideLoading();
                // Non-empty page: merge it into the list and decide whether more pages remain.
                if (entity.student_info_list.size() > 0) {
                    loadingView.hideLoading();
                    if (page == 0) {
                        students.clear();
                        students.addAll(entity.student_info_list);
                    } else {
                        students.addAll(entity.student_info_list);
                    }
                    adapter.notifyDataSetChanged();

                    // Example: with viewer_count 25 and 10 entries per response, after two pages
                    // 20 < 25 gives loadMoreComplete and page 2; the third page makes 30 ≥ 25 and
                    // ends load-more.
                    if (students.size() >= entity.viewer_count) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                        page++;
                    }
                } else {
                    // An empty first page shows the empty state; an empty later page only ends
                    // load-more and leaves the list as it is.
                    if (page == 0) {
                        loadingView.showEmptyForList(entity.student_info_list, "暂无用户");
                    }
                    adapter.loadMoreEnd(true);
                }
            } else {
                // Reached when the result succeeded but carried no entity, so the empty state is
                // shown for the null value.
                loadingView.showEmptyForData(entity, "暂无用户");
            }
        } else {
            // Server-side failure: its message is shown in the error state.
            loadingView.showError(result.getMsg());
        }
    }

    @Override
    public void onClick(View v) {
        // Both the empty space and the top area close the dialog.
        switch (v.getId()) {
            case R.id.empty_space:
            case R.id.fl_top:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        // Requests bottom placement before super.onStart() runs.
        setShowBottom(true);
        super.onStart();
    }
}
