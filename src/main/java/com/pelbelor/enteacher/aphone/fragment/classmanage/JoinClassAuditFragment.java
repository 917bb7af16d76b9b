/*
 * Shows one class's paged list of join requests, either the requests still waiting (TYPE_PENDING)
 * or those already handled (TYPE_RECORD), and lets the teacher agree to or reject each request.
 * The type and class id come from the arguments set by newInstance, and initViews derives the
 * status sent with every list request. loadList shares pageIndex and hasMore with the
 * swipe-refresh and load-more listeners and rolls pageIndex back when a load-more fails. After an
 * agree or reject the fragment posts events, so that the handled list reloads through its own
 * MarkerEventG subscription.
 */
package com.pelbelor.enteacher.aphone.fragment.classmanage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.classmanage.JoinClassAuditAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.JoinClassAuditEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassIdEvent;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventG;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;

/**
 * 加入班级，待审核
 */

public class JoinClassAuditFragment extends BaseFragment {

    /**
     * Values for ARG_TYPE. When the argument is absent, the type falls back to TYPE_PENDING.
     */
    public static final int TYPE_RECORD = 1;
    public static final int TYPE_PENDING = 2;
    public static final String ARG_TYPE = "KEY_TYPE";

    public static final String ARG_CLASS_ID = "KEY_CLASS_ID";
    /**
     * Zero-based page number sent with each list request; a refresh resets it to 0 and each
     * load-more adds one.
     */
    private int pageIndex = 0;

    private SwipeRefreshLayout refreshLayout;
    /**
     * A page shorter than pageSize marks the end of the list. hasMore starts false and is only set
     * true after a full page arrives.
     */
    private int pageSize = 20;
    private boolean hasMore = false;

    private int type;
    /**
     * Status value sent with the list request, derived once from type in initViews.
     */
    private int auditStatus;

    RecyclerView recyclerView;
    JoinClassAuditAdapter adapter;

    private int classId;

    /**
     * The first time the page becomes visible it skips reloading. Later visible calls reload from
     * the first page.
     */
    private boolean firstLoad = true;

    /**
     * Builds the fragment with its type and class id in the arguments, which initViews reads, so
     * create instances through here.
     */
    public static JoinClassAuditFragment newInstance(int type, int class_id) {
        JoinClassAuditFragment fragment = new JoinClassAuditFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        bundle.putInt(ARG_CLASS_ID, class_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_joinclass_audit_layout, container, false);
        recyclerView = view.findViewById(R.id.recycler_joinclassAudit);
        refreshLayout = view.findViewById(R.id.swip_refreshlayout);
        // The check keeps a second onCreateView on the same instance from registering twice, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        // Views, adapter and listeners must exist before this first load, because its callback
        // writes to the adapter and the refresh layout.
        loadList(true);
        return view;
    }

    private void initViews() {
        // type must be read before auditStatus is derived from it. The handled list (TYPE_RECORD)
        // requests status 2, any other type requests status 1.
        type = getArguments().getInt(ARG_TYPE, TYPE_PENDING);
        // With no class id argument this reads 0, and that 0 is then sent in every list request
        // and ClassIdEvent.
        classId = getArguments().getInt(ARG_CLASS_ID);
        if (type == TYPE_RECORD) {
            auditStatus = 2;
        } else {
            auditStatus = 1;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        // The adapter also gets the type, so the two list kinds share one adapter class.
        adapter = new JoinClassAuditAdapter(R.layout.item_joinclass_audit_layout, type);
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.student_empty_view, null, false);
        TextView tvTip = (TextView) emptyView.findViewById(R.id.tv_tip);
        tvTip.setText("暂无数据");
        adapter.setEmptyView(emptyView);
        // All three load-more states use the same ll_loadview id inside load_more_view.
        adapter.setLoadMoreView(new LoadMoreView() {
            @Override protected int getLoadingViewId() {
                return R.id.ll_loadview;
            }

            @Override public int getLayoutId() {
                return R.layout.load_more_view;
            }

            @Override protected int getLoadEndViewId() {
                return R.id.ll_loadview;
            }

            @Override protected int getLoadFailViewId() {
                return R.id.ll_loadview;
            }
        });

        initListeners();
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at the first page, so the returned rows replace the
                // list rather than extending it.
                pageIndex = 0;
                loadList(true);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With no further page the footer is ended at once and no request is sent.
                if (hasMore == false) {
                    adapter.loadMoreEnd(true);
                } else {
                    // The page number is advanced before the request; loadList steps it back if
                    // that page fails.
                    pageIndex++;
                    loadList(false);
                }
            }
        }, recyclerView);
        adapter.setAuditListener(new JoinClassAuditAdapter.AuditListener() {
            @Override
            public void onRefuse(JoinClassAuditEntity entity, int position) {
                rejectJoin(entity, position);
            }

            @Override
            public void onAgree(JoinClassAuditEntity joinClassAuditEntity, int position) {
                agreeJoin(joinClassAuditEntity, position);
            }
        });
    }

    /**
     * This fragment also subscribes to MarkerEventG, so the handled list (TYPE_RECORD) reloads
     * itself after each agree or reject.
     */
    private void postUpdateEvents() {
        EventBus.getDefault().post(new MarkerEventG());
        EventBus.getDefault().post(new ClassIdEvent(classId));
    }

    /**
     * isRefresh picks between replacing the rows (true) and appending a page (false). It also
     * decides whether a failure rolls pageIndex back. For example, a load-more at pageIndex 1 that
     * fails returns pageIndex to 0, so the next load-more asks for page 1 again.
     */
    private void loadList(final boolean isRefresh) {
        int subjectId = App.getUserInfo().subject_id;
        // The request carries the status, the user's subject id, the page number and size, and the
        // class id, in that order.
        sendRequest(RequestFactory.create(584, auditStatus, subjectId, pageIndex, pageSize, classId), new RequestCallback2() {
            @Override
            public void onRequestError(Request2 request2, String errorMsg) {
                refreshLayout.setRefreshing(false);
                if (!isRefresh) {
                    // A failed refresh leaves pageIndex at 0 and the old rows in place; only a
                    // load-more is undone here.
                    pageIndex--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onRequestSuccess(Request2 request2, AbsResult absResult) {
                refreshLayout.setRefreshing(false);
                if (absResult.getR()) {
                    List list = (List) absResult.getT();
                    // A null or empty page ends load-more, and a refresh clears the rows shown.
                    if (list == null || list.size() == 0) {
                        hasMore = false;
                        if (isRefresh) {
                            adapter.setNewData(list);
                        } else {
                            adapter.loadMoreEnd(true);
                        }
                        return;
                    }
                    // With pageSize 20, a page of 20 rows keeps hasMore true; a page of 13 sets it
                    // false, so the next load-more request ends the footer without a request.
                    if (list.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    if (isRefresh) {
                        adapter.setNewData(list);
                    } else {
                        // loadMoreComplete lets the adapter ask for the next page when the end of
                        // the list is reached again.
                        adapter.addData(list);
                        adapter.loadMoreComplete();
                    }
                } else if (!isRefresh) {
                    pageIndex--;
                    adapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Sends the reject request for the entry's id with the teacher's subject id and real name. On
     * success the row at position is removed and the update events are posted. Other outcomes only
     * show a toast, except the two result codes below.
     */
    private void rejectJoin(final JoinClassAuditEntity joinClassAuditEntity, final int position) {
        showProgressDialog();
        int subject_id = App.getUserInfo().subject_id;
        sendRequest(RequestFactory.create(589, joinClassAuditEntity.getId(), subject_id, App.getUserInfo().real_name), new RequestCallback2() {
            @Override
            public void onRequestError(Request2 request2, String errorMsg) {
                hideProgressDialog();
                showToast(errorMsg);
            }

            @Override
            public void onRequestSuccess(Request2 request2, AbsResult absResult) {
                hideProgressDialog();

                if (absResult.getR()) {
                    showToast("已拒绝");
                    // The row is removed by the position captured when the button was tapped.
                    adapter.remove(position);
                    postUpdateEvents();
                } else {
                    // for these result codes the entry is removed as well
                    if (absResult.getCode() == 200001 || absResult.getCode() == 200572) {
                        adapter.remove(position);
                        postUpdateEvents();
                    }
                    showToast(absResult.getMsg());
                }
            }
        });

    }

    /**
     * Mirrors rejectJoin with the agree request, and handles success, the two listed result codes
     * and errors in the same way.
     */
    private void agreeJoin(final JoinClassAuditEntity joinClassAuditEntity, final int position) {

        showProgressDialog();
        int subject_id = App.getUserInfo().subject_id;
        sendRequest(RequestFactory.create(588, joinClassAuditEntity.getId(), subject_id, App.getUserInfo().real_name), new RequestCallback2() {
            @Override
            public void onRequestError(Request2 request2, String errorMsg) {
                hideProgressDialog();
                showToast(errorMsg);
            }

            @Override
            public void onRequestSuccess(Request2 request2, AbsResult absResult) {
                hideProgressDialog();

                if (absResult.getR()) {
                    adapter.remove(position);
                    showToast("已同意");
                    postUpdateEvents();

                } else {
                    // for these result codes the entry is removed as well
                    if (absResult.getCode() == 200001 || absResult.getCode() == 200572) {
                        adapter.remove(position);
                        postUpdateEvents();
                    }
                    showToast(absResult.getMsg());
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(MarkerEventG loginEvent) {
        // Only the handled list reloads on this event.
        if (type == TYPE_RECORD) {
            pageIndex = 0;
            loadList(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each later visible call reloads from page 0, so a list that became visible again shows
        // the latest requests.
        if (isVisibleToUser) {
            if (firstLoad) {
                firstLoad = false;
            } else {
                pageIndex = 0;
                loadList(true);
            }
        }
    }

}
