/*
 * Lists friend requests for one agency in pages of PAGE_SIZE through request 606. Swipe-to-refresh
 * restarts at page 0, and the adapter's load-more callback fetches the next page. Type -1 or 0
 * from the arguments is sent as is, while type 1 asks for every status and keeps only approved or
 * refused entries when the response arrives, using the filterByStatus flag shared between request
 * and response. pageNum is advanced before each load-more and rolled back on any failure, and a
 * FriendRequestEvent reloads from the first page. Tapping an entry opens its details in
 * FriendRequestInfoActivity.
 */
package com.pelbelor.enteacher.aphone.fragment.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.contact.FriendRequestInfoActivity;
import com.pelbelor.enteacher.aphone.adapter.contact.ApplyRvAdapter;
import com.pelbelor.enteacher.aphone.entity.contact.FriendRequestEntity;
import com.pelbelor.enteacher.aphone.eventbus.contact.FriendRequestEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class FriendRequestFragment extends BaseFragment implements RequestCallback2 {

    public Unbinder unbinder;

    private static final String TYPE_KEY = "TYPE";
    private static final String AGENCY_ID_KEY = "AGENCY_ID";
    private static final String AGENCY_NAME_KEY = "AGENCY_NAME";

    /**
     * Read from the arguments; it is 0 when the argument is absent.
     */
    private int type;
    /**
     * -1 when the argument is absent.
     */
    private int agencyId;
    private String agencyName;
    /**
     * Set by every loadRequests call and read by onResponse, so a response is filtered by the
     * setting of the most recent request.
     */
    private boolean filterByStatus = false;

    private List<FriendRequestEntity> requests = new ArrayList<>();

    /**
     * 每页条数
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Zero-based page index; it starts at 0.
     */
    private int pageNum;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshlayout;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    private ApplyRvAdapter requestAdapter;

    /**
     * A type other than -1, 0 or 1 sends no request.
     */
    private void loadRequests(int type, int pageNum) {
        if (type == -1 || type == 0) {
            filterByStatus = false;
            sendRequest(RequestFactory.create(606, type, agencyId, pageNum, PAGE_SIZE), this);
        } else if (type == 1) {
            // 请求全部状态，在返回结果中按状态过滤
            filterByStatus = true;
            // Only the local parameter changes; the type field stays 1, so every refresh and
            // load-more repeats this mapping.
            type = -1;
            sendRequest(RequestFactory.create(606, type, agencyId, pageNum, PAGE_SIZE), this);
        }
    }

    public static FriendRequestFragment newInstance(int type, int agencyId, String agencyName) {
        FriendRequestFragment friendRequestFragment = new FriendRequestFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        bundle.putInt(AGENCY_ID_KEY, agencyId);
        bundle.putString(AGENCY_NAME_KEY, agencyName);
        friendRequestFragment.setArguments(bundle);
        return friendRequestFragment;
    }

    /**
     * getArguments() is used without a null check, so the fragment must be created through
     * newInstance.
     */
    private void readArguments() {
        agencyId = getArguments().getInt(AGENCY_ID_KEY, -1);
        type = getArguments().getInt(TYPE_KEY);
        agencyName = getArguments().getString(AGENCY_NAME_KEY);
    }

    /**
     * Shows the refresh spinner for the first load; onResponse and onFailure clear it.
     */
    private void startLoading() {
        swipeRefreshlayout.setRefreshing(true);
        loadRequests(type, pageNum);
    }

    private void initViews() {
        swipeRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts at page 0, and the response for that page replaces the list.
                pageNum = 0;
                loadRequests(type, pageNum);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        requestAdapter = new ApplyRvAdapter(getActivity(), requests);
        requestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FriendRequestInfoActivity.start(getActivity(), requests.get(position), agencyId, agencyName);

            }
        });
        recycler.setAdapter(requestAdapter);
        requestAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page advances before sending; a failure decrements it again so the same page
                // is retried.
                pageNum++;
                loadRequests(type, pageNum);
            }
        }, recycler);
    }

    @Override
    public void onFailure(Request2 request, String errorMsg) {
        // A failed load of page 3 sets pageNum back to 2, so the next load-more asks for page 3
        // again; page 0 is never decremented.
        if (pageNum > 0) {
            pageNum--;
        }
        // The views are unbound once the view is destroyed; the next view loads again.
        if (swipeRefreshlayout == null) {
            return;
        }
        swipeRefreshlayout.setRefreshing(false);
        requestAdapter.loadMoreComplete();
        hideProgressDialog();
        showToast(errorMsg);
        // The empty layout is inflated once and reused; the adapter shows it whenever the list has
        // no entries.
        if (requestAdapter.getEmptyView() == null) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.request_empty_layout, null);
            requestAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void onResponse(Request2 request, AbsResult result) {
        // Responses that arrive after the view is destroyed are dropped.
        if (swipeRefreshlayout == null) {
            return;
        }
        swipeRefreshlayout.setRefreshing(false);
        requestAdapter.loadMoreComplete();
        if (result.getR()) {
            if (request.getRequestType() == 606) {
                List<FriendRequestEntity> requestEntityList = (List<FriendRequestEntity>) result.getT();
                // A null payload is treated as an empty page.
                if (requestEntityList == null) {
                    requestEntityList = new ArrayList<>();
                }
                // Page 0 replaces earlier data; later pages are appended.
                if (pageNum == 0) {
                    requests.clear();
                }
                if (requestEntityList.size() > 0) {
                    for (FriendRequestEntity entity : requestEntityList) {
                        entity.layoutType = FriendRequestEntity.LAYOUT_FRIEND_REQUEST;
                        // With filtering on, a page of 20 can add fewer rows, for example 5
                        // approved out of 20.
                        if (filterByStatus) {
                            if (entity.status == FriendRequestEntity.APPLY_STATUS_APPROVALED || entity.status == FriendRequestEntity.APPLY_STATUS_REFUSE) {
                                requests.add(entity);
                            }
                        } else {
                            requests.add(entity);
                        }
                    }
                }

                requestAdapter.setNewData(requests);
                // The end test uses the raw page size, not the filtered count, so in that example
                // loading more continues; a page with fewer than 20 entries hides the load-more
                // footer.
                if (requestEntityList.size() < PAGE_SIZE) {
                    requestAdapter.loadMoreEnd(true);
                } else {
                    requestAdapter.loadMoreComplete();
                }
                if (requestAdapter.getEmptyView() == null) {
                    View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.request_empty_layout, null);
                    requestAdapter.setEmptyView(emptyView);
                }
            }
        } else {
            // An unsuccessful result is handled like onFailure, using the server's message.
            swipeRefreshlayout.setRefreshing(false);
            requestAdapter.loadMoreComplete();
            hideProgressDialog();
            showToast(result.getMsg());
            if (pageNum > 0) {
                pageNum--;
            }
            if (requestAdapter.getEmptyView() == null) {
                View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.request_empty_layout, null);
                requestAdapter.setEmptyView(emptyView);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_friend_request, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        // Arguments must be read before startLoading, which uses type and agencyId, and views must
        // be bound before initViews.
        readArguments();
        initViews();
        startLoading();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Unbinding sets swipeRefreshlayout to null, which the request callbacks check so they can
        // ignore late responses.
        unbinder.unbind();
    }

    @Subscribe
    public void reload(FriendRequestEvent event) {
        // Clears the list at once and then reloads page 0 with the same type; no spinner is shown
        // for this reload.
        requests.clear();
        requestAdapter.notifyDataSetChanged();
        pageNum = 0;
        loadRequests(type, pageNum);
    }
}
