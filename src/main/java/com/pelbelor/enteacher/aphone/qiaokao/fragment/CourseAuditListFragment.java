/*
 * Shows one page type of course audit tasks as a paged list, fetching pages with request type 504
 * plus the page type, and opens an audit screen when an item is tapped. The hosting context must
 * implement CourseAuditListener, which receives the four task counts from each successful
 * response. pageIndex and hasMore are shared by the first load, the load-more callbacks and the
 * broadcast receiver: a response while pageIndex is 0 replaces the list, later ones append, and a
 * short page ends paging. When the fragment is recreated, the list comes back from preferences
 * saved in onSaveInstanceState instead of being fetched again.
 */
package com.pelbelor.enteacher.aphone.qiaokao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.TsdVideoAuditActivity;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.CourseAuditAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.entity.CourseAuditTaskEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.request.api.RecordingTaskListRequest;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.base.ProgressDialogFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.utils.PrefsUtils;

public class CourseAuditListFragment extends Fragment implements BaseQuickAdapter.OnItemClickListener, RequestCallback2, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Action the receiver listens for; senders put the page type under PAGE_TYPE_KEY so that only
     * the matching fragment reloads.
     */
    public static String UPDATE_DATA_ACTION = "qiaokao_audit_broadcast_update_data";
    /**
     * The same key is used for the fragment argument and for the broadcast extra.
     */
    public static String PAGE_TYPE_KEY = "PAGE_TYPE_KEY";
    /**
     * Prefix for the preferences key that holds the saved list; requestType is appended so each
     * page type keeps its own copy.
     */
    private static final String LAST_DATAS_KEY = "KEY_LAST_DATAS_COURSE_AUDIT_LIST_FRAGMENT";

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    /**
     * Stays -1 until onActivityCreated reads the argument; -1 is also the default the receiver
     * uses when a broadcast has no page type.
     */
    private int requestType = -1;

    private CourseAuditAdapter adapter;
    private CourseAuditListener listener;
    private ProgressDialogFragment loadingDialog;
    /**
     * Zero-based index of the next page to request; it advances only after a full page arrives.
     */
    public int pageIndex = 0;
    /**
     * Set false once a short page arrives; it is saved with the state and decides whether
     * restoreState ends load-more.
     */
    private boolean hasMore = true;

    // Reloads the first page when an update for this page type is broadcast
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int pageType = intent.getIntExtra(PAGE_TYPE_KEY, -1);
            // Only the fragment with the matching page type reloads: it resets paging and requests
            // page 0 without a dialog, so onSuccess replaces the list.
            if (pageType == requestType) {
                pageIndex = 0;
                hasMore = true;
                RequestManager.execute(RequestFactory.create(504, 0, requestType), CourseAuditListFragment.this);
            }
        }
    };
    /**
     * Passes the page type as an argument so it survives recreation; onActivityCreated reads it
     * back.
     */
    public static CourseAuditListFragment newInstance(int pageType) {
        CourseAuditListFragment fragment = new CourseAuditListFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_TYPE_KEY, pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot receive the task counts.
        if (context instanceof CourseAuditListener) {
            listener = (CourseAuditListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // Registered here and unregistered in onDetach, so the receiver lives only as long as the
        // fragment is attached.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(updateReceiver,new IntentFilter(UPDATE_DATA_ACTION));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_audit_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, requestType stays -1 and that value goes into every request.
        if (getArguments()!=null) {
            requestType = getArguments().getInt(PAGE_TYPE_KEY);
        }
        View view = getView();
        // The layout root must be a RecyclerView; otherwise nothing below runs and no data is
        // requested.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Starts empty; the first successful response fills it.
            adapter = new CourseAuditAdapter(R.layout.item_course_audit_list, null, requestType);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
            // Load-more calls onLoadMoreRequested, which requests the current pageIndex without a
            // dialog.
            adapter.setOnLoadMoreListener(this, recyclerView);
            // The gap is 12dp converted to pixels, for example 24 px at density 2.0.
            final int offsetPx = dpToPx(12);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Only the first item gets a top gap and every item gets a bottom gap, so
                    // neighbouring items are separated by one offset, not two.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = offsetPx;
                    }
                    outRect.bottom = offsetPx;
                }

                @Override
                public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                }
            });
            // With saved state the list is restored from preferences; on a fresh start any stale
            // saved list for this page type is cleared and page 0 is loaded with the dialog.
            if (savedInstanceState != null) {
                restoreState(savedInstanceState);
            } else {
                // Clears a list left over from an earlier saved state so restoreState cannot pick
                // it up later.
                PrefsUtils.remove(getContext(), LAST_DATAS_KEY + requestType);
                pageIndex = 0;
                requestData(true);
            }

        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Unregisters the receiver added in onAttach; clearing listener stops count callbacks
        // after detach.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Adapter items are TaskVideoEntity; the page type is passed along with the tapped item.
        TaskVideoEntity taskVideoEntity = (TaskVideoEntity) adapter.getData().get(position);
        TsdVideoAuditActivity.start(getActivity(), taskVideoEntity, requestType);
    }

    @Override
    public void onLoadMoreRequested() {
        requestData(false);
    }

    /**
     * Sends request 504 for the current pageIndex and requestType, and does nothing once the
     * fragment has no activity; a dialog created here replaces the loadingDialog reference that
     * onSuccess or onFailure dismisses.
     */
    public void requestData(boolean showLoading) {
        if (getActivity() != null) {
            if (showLoading) {
                loadingDialog = createLoadingDialog();
            }
            RequestManager.execute(RequestFactory.create(504, pageIndex, requestType), this);
        }
    }

    @Override
    public void onFailure(Request2 request, String message) {
        // The toast is shown before the activity check; the rest dismisses the dialog, marks
        // load-more as failed and sets the empty view.
        ToastUtils.showTextToast(message);
        if (getActivity() != null) {
            dismissLoadingDialog(loadingDialog);
            adapter.loadMoreFail();
            adapter.setEmptyView(View.inflate(getContext(), R.layout.tsd_empty_view, null));
        }
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        // getR() false means the server rejected the call, so its message is shown and load-more
        // is marked failed.
        if (result.getR()) {
            if (request.getRequestType() == 504) {
                CourseAuditTaskEntity data = (CourseAuditTaskEntity) result.getT();
                // Counts go to the host on every successful page, not just the first.
                if (listener != null) {
                    listener.onTaskCountsUpdated(data.wait_count, data.complete_count,
                            data.pass_count, data.no_pass_count);
                }
                if (adapter != null) {
                    // Page 0 replaces the list, covering both the first load and broadcast
                    // reloads; any later page appends.
                    if (pageIndex == 0) {
                        adapter.setNewData(data.task_list);
                    } else {
                        adapter.addData(data.task_list);
                    }
                    // A page shorter than RecordingTaskListRequest.pageSize is the last: if the
                    // page size were 20, 7 items would end paging and leave pageIndex unchanged,
                    // while exactly 20 items would advance pageIndex, and a later empty page would
                    // then end paging.
                    if (data.task_list.size() < RecordingTaskListRequest.pageSize) {
                        adapter.loadMoreEnd();
                        hasMore = false;
                    } else {
                        pageIndex ++;
                        adapter.loadMoreComplete();
                    }
                }
            }
        } else {
            // Assumes the host activity is a BaseActivity in order to call showToast.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).showToast(result.getMsg());
                adapter.loadMoreFail();
            }
        }
        // Runs after every response, accepted or rejected, to dismiss the dialog and set the empty
        // view the adapter uses when it has no items.
        if (getActivity() != null) {
            dismissLoadingDialog(loadingDialog);
            adapter.setEmptyView(View.inflate(getContext(), R.layout.tsd_empty_view, null));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The paging position goes into the Bundle, while the list itself is written to
        // preferences under the per-page-type key for restoreState to read and delete.
        outState.putBoolean("KEY_HAS_MORE", hasMore);
        outState.putInt("KEY_PAGE_INDEX", pageIndex);
        if (adapter != null) {
            PrefsUtils.saveObject(getContext(), LAST_DATAS_KEY + requestType, adapter.getData());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private void restoreState(Bundle inState) {
        // Falls back to the current values when a key is missing.
        hasMore = inState.getBoolean("KEY_HAS_MORE", hasMore);
        pageIndex = inState.getInt("KEY_PAGE_INDEX", pageIndex);
        List<TaskVideoEntity> videos = (List<TaskVideoEntity>) PrefsUtils.getObject(getContext(), LAST_DATAS_KEY + requestType);
        // Removed right after reading, so a later restore cannot show the same stale list.
        PrefsUtils.remove(getContext(), LAST_DATAS_KEY + requestType);
        // A non-empty saved list is shown as it is, without a request; if paging had already
        // ended, the load-more footer is ended as well.
        if (videos != null && videos.size() > 0) {
            adapter.setNewData(videos);
            if (!hasMore) {
                adapter.loadMoreEnd();
            }
        } else {
            // Nothing usable was saved, so page 0 is fetched again with the dialog and paging is
            // reopened.
            pageIndex = 0;
            requestData(true);
            hasMore = true;
        }
    }

    /**
     * Builds and immediately shows a non-cancelable dialog with the text 正在加载; the caller keeps
     * the returned reference so it can be dismissed later.
     */
    private ProgressDialogFragment createLoadingDialog() {
        ProgressDialogFragment.ProgressDialogBuilder builder = new ProgressDialogFragment.ProgressDialogBuilder(getActivity(), R.layout.loading_request_default);
        return builder.setMessage("正在加载").setCancelable(false).show();
    }

    /**
     * Accepts null, because requests sent without a dialog may never have created one.
     */
    private void dismissLoadingDialog(ProgressDialogFragment loadingDialog) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, for example 12dp at density
     * 2.625 gives 31.5 + 0.5 = 32.
     */
    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (density * dp + 0.5f);
    }
    /**
     * Host callback for the four task counts, which onSuccess passes in wait, complete, pass and
     * no-pass order.
     */
    public interface CourseAuditListener {
        void onTaskCountsUpdated(int unaudittedCount, int auditorCount, int auditSuccessCount, int auditFailuredCount);
    }
}
