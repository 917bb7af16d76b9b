/*
 * Shows a paged fans list with pull-to-refresh and load-more. The request callbacks share pageNo,
 * hasMore and the adapter: page 0 replaces the list, later pages are appended, and pageNo grows by
 * one after each successful response. When the activity is recreated, the page state comes from
 * the saved bundle and the list from a preference entry written in onSaveInstanceState, so
 * initData can show it without a new request.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.FansAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.entity.Fans;

import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.PrefsUtils;

public class FansListActivity extends BaseToolBarActivity implements RequestCallback2, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    /**
     * The list is kept in preferences under this key rather than in the bundle, and the entry
     * lives only from one save until the next create.
     */
    private static final String LAST_DATAS_KEY = "KEY_LAST_DATAS_FANS_LIST_ACTIVITY";

    private int pageNo = 0;

    /**
     * A page shorter than this size marks the end of the list.
     */
    private static final int PAGE_SIZE = 100;

    private FansAdapter adapter;

    private boolean hasMore = true;

    private List<Fans> cachedDatas;

    public static void start(Context context) {
        Intent intent = new Intent(context, FansListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // A restored non-empty list is shown without a request, and a list already known to be
        // complete gets its load-more footer ended again.
        if(cachedDatas!=null && cachedDatas.size()>0) {
            showDatas(cachedDatas);
            if(!hasMore && adapter!=null) {
                adapter.loadMoreEnd();
            }
        } else {
            showProgressDialog();
            sendRequest(RequestFactory.create(540, pageNo, PAGE_SIZE), this);
        }
    }

    @Override
    public void onRequestError(Request2 request2, String msg) {
        // Only load-more requests (pageNo above 0) mark the footer as failed; a first-page or
        // refresh error just clears the spinners.
        if(pageNo>0 && adapter!=null) {
            adapter.loadMoreFail();
        }
        showToast(msg);
        hideProgressDialog();
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void onRequestSuccess(Request2 request2, AbsResult result) {
        if(result.getR()) {
            List<Fans> clientInfos = (List<Fans>) result.getT();
            if(pageNo==0) {
                showDatas(clientInfos);
            } else {
                adapter.addData(clientInfos);
                adapter.loadMoreComplete();
            }
            // Example: with PAGE_SIZE 100, a page of 37 items ends loading and sets hasMore to
            // false, while exactly 100 items leaves loading open for another request.
            if (clientInfos==null || clientInfos.size() < PAGE_SIZE) {
                adapter.loadMoreEnd(false);
                hasMore = false;
            }
            pageNo += 1;
        } else {
            showToast(result.getMsg());
        }
        hideProgressDialog();
        srlRefresh.setRefreshing(false);
    }

    private void showDatas(List<Fans> clientInfos) {
        // The adapter is built lazily on the first shown page, so the empty view and the load-more
        // listener are set up only once.
        if (adapter == null) {
            adapter = new FansAdapter(R.layout.qk_item_fans_list);
            View emptyView = View.inflate(this, R.layout.tsd_empty_view, null);
            adapter.setEmptyView(emptyView);
            adapter.setHeaderFooterEmpty(false, false);
            adapter.setOnLoadMoreListener(this, rvContent);
            rvContent.setAdapter(adapter);
        }
        adapter.setNewData(clientInfos);
    }

    @Override
    public void initView() {
        setTitleText("我的粉丝");
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setColorSchemeColors(0x1dc9df);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_list);
        ButterKnife.bind(this);
        // A fresh start drops any list left in preferences by an earlier instance, so stale data
        // is never restored.
        if(savedInstanceState!=null) {
            restoreState(savedInstanceState);
        } else {
            PrefsUtils.remove(this, LAST_DATAS_KEY);
        }
        initView();
        initData();
    }

    @Override
    public void onLoadMoreRequested() {
        sendRequest(RequestFactory.create(540, pageNo, PAGE_SIZE), this);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 0 makes the next success replace the whole list.
        pageNo = 0;
        sendRequest(RequestFactory.create(540, pageNo, PAGE_SIZE), this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_PAGE_NO", pageNo);
        outState.putBoolean("KEY_HAS_MORE", hasMore);
        if(adapter!=null) {
            PrefsUtils.putObject(this, LAST_DATAS_KEY, adapter.getData());
        }
    }

    protected void restoreState(Bundle savedInstanceState){
        pageNo = savedInstanceState.getInt("KEY_PAGE_NO", pageNo);
        hasMore = savedInstanceState.getBoolean("KEY_HAS_MORE", hasMore);
        cachedDatas = (List<Fans>) PrefsUtils.getObject(this, LAST_DATAS_KEY);
        // The entry is removed once read, so the stored list is restored at most once.
        PrefsUtils.remove(this, LAST_DATAS_KEY);
    }
}
