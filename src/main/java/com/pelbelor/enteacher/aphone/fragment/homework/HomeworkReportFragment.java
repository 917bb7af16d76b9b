/*
 * Shows one class's data in one of two modes, chosen by showType: a paged homework list, or a
 * paged report-statistics list when showType is above 2. newInstance stores the class and showType
 * as arguments, and onCreate reads them back. loadData resets to page zero, swaps the
 * RecyclerView's adapter to match the mode and sends the first request. Refresh and load-more send
 * further pages, and onSuccess/onFailure handle each reply by its request type. Both modes share
 * pageIndex, which moves forward only after a successful page. needReload gates loadData, so
 * showing the fragment again fetches only after the class or filter changes. Deleting a homework
 * goes through a confirm dialog and removes the row once the server accepts.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkResultActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.ReportStatisticsDetailActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.HomeworkClassDetailAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.report.ReportStatisticsAdapter;
import com.pelbelor.enteacher.aphone.dialog.classmanager.QuJiaoCommonDialog;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.ReportStatisticsEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassIdsEvent;
import com.pelbelor.enteacher.aphone.cache2.HomeworkKindPresenter;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

public class HomeworkReportFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        RequestCallback2, BaseQuickAdapter.OnItemChildClickListener {
    private Unbinder unbinder;
    @BindView(R.id.rv_right_class_detail)
    RecyclerView rvRightClassDetail;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;
    @BindView(R.id.tv_goto_assign)
    TextView tvGotoAssign;
    @BindView(R.id.tv_homework_empty)
    TextView tvHomeworkEmpty;
    @BindView(R.id.ll_go_to_assign)
    LinearLayout llEmpty;
    /**
     * Also marks the last page: a reply with fewer than 20 items ends load-more.
     */
    private static final int pageSize = 20;
    private HomeworkClassDetailAdapter homeworkAdapter;
    private HomeworkKindPresenter presenter;
    private ArrayList<HomeworkEntity> homeworkList = new ArrayList<>();
    private static final String classEntityKey = "KEY_CLASS_ENTITY";
    private static final String showTypeKey = "KEY_SHOW_TYPE";
    private ClassListEntity classEntity;
    /**
     * -1 and 0 to 2 select the homework list, each with its own empty-list message; any value
     * above 2 switches to statistics mode.
     */
    private int showType = -1;
    /**
     * Zero-based page to request next. onSuccess treats 0 as "replace the list" and any higher
     * value as "append".
     */
    private int pageIndex = 0;
    /**
     * loadData does nothing unless this is true, and clears it as soon as a request is sent.
     */
    private boolean needReload = false;
    /**
     * Row picked for deletion; it is stored on tap and read again when the delete reply arrives.
     */
    private int deletePosition = -1;


    private void initView() {
        // The cast means the fragment must be hosted by a BaseActivity.
        presenter = new HomeworkKindPresenter((BaseActivity) context);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(0xFF2FDFBD);
        // Both adapters are built up front and each hooks load-more to the same RecyclerView, so
        // loadData can swap them without rebuilding.
        initHomeworkAdapter();
        initReportAdapter();
        setupRecyclerView();
    }

    private void initHomeworkAdapter() {
        homeworkAdapter = new HomeworkClassDetailAdapter(homeworkList);
        // Both adapters call back into this fragment; onLoadMoreRequested chooses the request by
        // mode, not by which adapter asked.
        homeworkAdapter.setOnLoadMoreListener(this, rvRightClassDetail);
        homeworkAdapter.setOnItemChildClickListener(this);
    }

    private ReportStatisticsAdapter reportAdapter;

    private void initReportAdapter() {
        ArrayList<ReportStatisticsEntity> reportList = new ArrayList<>();
        reportAdapter = new ReportStatisticsAdapter(reportList);
        reportAdapter.setOnLoadMoreListener(this, rvRightClassDetail);
        reportAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_main:
                        ReportStatisticsEntity entity = (ReportStatisticsEntity) adapter.getItem(position);
                        try {
                            // Types 1, 2 and 3 send a week, month or term tracking event keyed by
                            // entity.id. Any other type sends nothing but still opens the detail
                            // screen.
                            if (entity.type == 1) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("WeekReport", "" + entity.id);
                                EventTracker.trackEventWithParams("QuJiaoHCRpChooseClassWeekRp", params);
                            } else if (entity.type == 2) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("MonthID", "" + entity.id);
                                EventTracker.trackEventWithParams("QuJiaoHCRpChooseClassMonthRp", params);
                            } else if (entity.type == 3) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("TearmID", "" + entity.id);
                                EventTracker.trackEventWithParams("QuJiaoHCRpChooseClassTermRp", params);
                            }
                        } catch (Exception e) {
                        }
                        ReportStatisticsDetailActivity.start(context, entity);
                        break;
                }
            }
        });
    }

    private void setupRecyclerView() {
        rvRightClassDetail.setLayoutManager(new LinearLayoutManager(context));
        // The homework adapter is the default; loadData swaps in the report adapter when in
        // statistics mode.
        rvRightClassDetail.setAdapter(homeworkAdapter);

        if (classEntity != null) {
            // Forces the first load, since needReload starts false.
            needReload = true;
            loadData();
        }
    }

    private void setupLoadingRetry() {
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                // A retry after an error forces a full reload from page zero.
                if (classEntity != null) {
                    needReload = true;
                    loadData();
                }
            }
        });
    }

    /**
     * The arguments survive fragment recreation, and onCreate copies them back into classEntity
     * and showType.
     */
    public static HomeworkReportFragment newInstance(ClassListEntity entity, int type) {
        HomeworkReportFragment fragment = new HomeworkReportFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(classEntityKey, entity);
        bundle.putInt(showTypeKey, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadData() {
        if (!needReload || classEntity == null) {
            return;
        }
        // Every load restarts at page zero, so the reply replaces whatever the adapter held
        // before.
        pageIndex = 0;
        if (isStatisticsMode()) {
            // 学习报告
            mRlLoading.showLoading();
            rvRightClassDetail.setAdapter(reportAdapter);
            reportAdapter.setEnableLoadMore(true);
            requestReportList();
        } else {
            mRlLoading.showLoading();
            rvRightClassDetail.setAdapter(homeworkAdapter);
            homeworkAdapter.setEnableLoadMore(true);
            // The homework request sends class id, state filter and page; for example, showType 1
            // on the first page sends (class_id, 1, 0).
            sendRequest(RequestFactory.create(45, classEntity.class_id, showType, pageIndex), this);
        }
        // Cleared once the request is sent, not on success. After a failure, another fetch comes
        // only from retry, refresh, load-more or something that sets the flag again.
        needReload = false;
    }

    private void showDeleteDialog(final int p) {
        final QuJiaoCommonDialog dialog = QuJiaoCommonDialog.newCustomInstance("確定", "您确定要删除这次作业？");
        dialog.setOutCancel(true).setDimAmount(0.5f);
        dialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int t) {
                showProgressDialog();
                // p is captured when the dialog opens, but homework_id is read from the adapter's
                // current data only when the user confirms.
                sendRequest(RequestFactory.create(131, homeworkAdapter.getData().get(p).homework_id), HomeworkReportFragment.this);
                dialog.dismiss();
            }
        });
        dialog.showDialog(getActivity().getSupportFragmentManager());
    }

    /**
     * Fetches only if needReload was set earlier, for example by setShowType; otherwise loadData
     * returns at once.
     */
    public void reloadData() {
        if (classEntity != null) {
            loadData();
        }
    }

    /**
     * A repeated call with the same value does not mark a reload. Even a change fetches nothing
     * until reloadData or onHiddenChanged runs loadData.
     */
    public void setShowType(int t) {
        if (showType != t) {
            showType = t;
            needReload = true;
        }
    }

    @Override
    public void onFailure(Request2 request2, String errorMsg) {
        switch (request2.getRequestType()) {
            case 45: // class homework list
                // A failed first page shows the error view, whose retry runs loadData. A failed
                // later page only marks the load-more footer as failed, and the rows already
                // loaded stay.
                if (pageIndex == 0) {
                    mRlLoading.showError(errorMsg);
                } else {
                    homeworkAdapter.loadMoreFail();
                }
                if (null != swipeLayout) {
                    swipeLayout.setRefreshing(false);
                }
                break;
            case 131: // delete homework
                hideProgressDialog();
                ToastUtils.showTextToast(errorMsg);
                break;
            case 233: // report statistics list
                if (pageIndex == 0) {
                    swipeLayout.setRefreshing(false);
                    mRlLoading.showError(errorMsg);
                } else {
                    reportAdapter.loadMoreFail();
                }
                break;
        }

    }

    @Override
    public void onSuccess(Request2 request2, AbsResult result) {
        switch (request2.getRequestType()) {
            case 45: // class homework list
                // getR() false means the server replied but refused. It is handled like a network
                // failure, using the server's message.
                if (result.getR()) {
                    ArrayList<HomeworkEntity> homeworkEntityArrayList = (ArrayList<HomeworkEntity>) result.getT();
                    mRlLoading.hideLoading();
                    if (pageIndex == 0) {
                        if (homeworkEntityArrayList == null || homeworkEntityArrayList.size() == 0) {
                            // On an empty first page, -1 and each of 0 to 2 pick their own
                            // message.
                            if (showType != -1) {
                                switch (showType) {
                                    case 0:
                                        tvHomeworkEmpty.setText("暂时没有【未开始】的作业");
                                        break;
                                    case 1:
                                        tvHomeworkEmpty.setText("暂时没有【进行中】的作业");
                                        break;
                                    case 2:
                                        tvHomeworkEmpty.setText("暂时没有【已截止】的作业");
                                        break;
                                }
                            } else {
                                tvHomeworkEmpty.setText("您还没有布置任何作业");
                            }
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.GONE);

                        }
                        homeworkAdapter.setNewData(homeworkEntityArrayList);
                    } else {
                        homeworkAdapter.addData(homeworkEntityArrayList);
                    }

                    // Example: 20 items means more may follow; 13 items or a null list ends
                    // paging. loadMoreEnd(true) passes true, while the report list below calls
                    // loadMoreEnd() without an argument.
                    if (homeworkEntityArrayList == null || homeworkEntityArrayList.size() < pageSize) {
                        homeworkAdapter.loadMoreEnd(true);
                    } else {
                        homeworkAdapter.loadMoreComplete();
                    }
                    // Advanced only here, after a page is accepted, so a failed page is requested
                    // again with the same index.
                    pageIndex++;
                } else {
                    if (pageIndex == 0) {
                        mRlLoading.showError(result.getMsg());
                    } else {
                        homeworkAdapter.loadMoreFail();
                    }
                }
                swipeLayout.setRefreshing(false);
                break;
            case 131: // delete homework
                hideProgressDialog();
                if (result.getR()) {
                    // The index check skips removal if the list was replaced, by a refresh or
                    // reload, so it no longer has that position.
                    if (deletePosition >= 0 && deletePosition < homeworkAdapter.getData().size()) {
                        homeworkAdapter.getData().remove(deletePosition);
                        // Only this row is notified, so the rest of the list is not rebound.
                        homeworkAdapter.notifyItemRemoved(deletePosition);
                        if (homeworkAdapter.getData().size() <= 0) {
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtils.showTextToast(result.getMsg());
                }
                break;
            case 233: // report statistics list
                if (result.getR()) {
                    final List<ReportStatisticsEntity> statisticsEntityList = (List<ReportStatisticsEntity>) result.getT();
                    if (pageIndex == 0) {
                        swipeLayout.setRefreshing(false);
                        mRlLoading.onDataLoaded(statisticsEntityList);
                        // In statistics mode the homework empty view is hidden after the first
                        // page, whether or not the report list is empty.
                        llEmpty.setVisibility(View.GONE);
                        reportAdapter.setNewData(statisticsEntityList);
                    } else {
                        reportAdapter.addData(statisticsEntityList);
                    }
                    if (statisticsEntityList == null || statisticsEntityList.size() < pageSize) {
                        reportAdapter.loadMoreEnd();
                    } else {
                        reportAdapter.loadMoreComplete();
                    }
                    pageIndex++;
                } else {
                    if (pageIndex == 0) {
                        swipeLayout.setRefreshing(false);
                        mRlLoading.showError(result.getMsg());
                    } else {
                        reportAdapter.loadMoreFail();
                    }
                }
                break;
        }
    }

    /**
     * For example, showType 3 selects the report adapter and request type 233.
     */
    boolean isStatisticsMode() {
        return showType > 2;
    }

    void requestReportList() {
        // Uses the same class id, showType and pageIndex fields as the homework request, so both
        // modes page through one shared counter.
        sendRequest(RequestFactory.create(233, classEntity.class_id, showType, pageIndex), this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, classEntity stays null and showType stays -1. loadData, the retry,
        // refresh, load-more and class-change paths all then return without requesting.
        if (getArguments() != null) {
            classEntity = (ClassListEntity) getArguments().getSerializable(classEntityKey);
            showType = getArguments().getInt(showTypeKey);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homework_report, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered when the view is created and unregistered in onDestroyView, so class-change
        // events arrive only while the views are bound.
        EventBus.getDefault().register(this);
        setupLoadingRetry();
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called once per onCreateView bind; a second unbind on the same binding throws.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            // Cancels the presenter's pending requests when the view is destroyed.
            presenter.cancelAllRequests();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again it calls loadData, which fetches only if a change
        // set needReload while it was hidden.
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.ll_main:
                HomeworkEntity entity = homeworkAdapter.getItem(position);
                // An entry with homework_id -1 is treated as invalid and gets a toast instead of
                // navigation.
                if (entity != null && entity.homework_id != -1) {
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("HomeworkID", "" + entity.homework_id);
                        params.put("SubjectName", "" + entity.subject_id);
                        // Sends the current showType as the progress value.
                        params.put("HomeworkProgress", "" + showType);
                        EventTracker.trackEventWithParams("QuJiaoHCRpDayRpOpenWork", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    HomeworkResultActivity.start(context, classEntity, entity);
                } else {
                    ToastUtils.showTextToast("作业信息有误，请核实后重试。");
                }
                break;
            case R.id.iv_delete:
                // Stored before the dialog opens, because the delete reply in onSuccess removes
                // the row at this index.
                deletePosition = position;
                showDeleteDialog(position);
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (classEntity != null) {
            if (isStatisticsMode()) {
                // 学习报告
                requestReportList();
            } else {
                sendRequest(RequestFactory.create(45, classEntity.class_id, showType, pageIndex), this);
            }
        }
    }

    @Override
    public void onRefresh() {
        if (classEntity != null) {
            // Refresh restarts at page zero in the current mode without swapping adapters, so it
            // relies on loadData having attached the matching one.
            pageIndex = 0;
            if (isStatisticsMode()) {
                // 学习报告
                reportAdapter.setEnableLoadMore(true);
                requestReportList();
            } else {
                homeworkAdapter.setEnableLoadMore(true);
                sendRequest(RequestFactory.create(45, classEntity.class_id, showType, pageIndex), this);
            }
        }
    }

    /**
     * Delivered on the main thread because loadData touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetData(ClassIdsEvent event) {
        int[] classIds = event.getClassIds();
        if (classIds != null && classEntity != null) {
            // One matching id triggers a single reload. For example, ids {3, 7} with class_id 7
            // reload once, and the break stops a repeated id from reloading again.
            for (int index : classIds) {
                if (index == classEntity.class_id) {
                    needReload = true;
                    loadData();
                    break;
                }
            }
        }
    }

    /**
     * Handles the button in the empty state. It passes the class id to the presenter, or null when
     * there is no class.
     */
    @OnClick(R.id.tv_goto_assign)
    public void onViewClicked() {
        if (classEntity != null) {
            presenter.requestKindsSilently(true, classEntity.class_id);
        } else {
            presenter.requestKindsSilently(true, null);
        }
    }
}
