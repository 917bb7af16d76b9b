/*
 * Shows a paged list of articles for one tag. Each page is fetched by request 43 with the tag name
 * and a page index. Pull-to-refresh starts again at page 0, and scrolling to the end asks for the
 * current page index. The select button toggles the article held by the shared
 * CurrentArticleHolder and posts ArticleSelectChangedEvent. Tapping a row opens the article URL in
 * CommonWebViewActivity. Views are bound in onCreateView and unbound in onDestroyView, so request
 * callbacks check the view fields for null before touching them.
 */
package com.pelbelor.enteacher.aphone.fragment.homeschool;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.adapter.RecommendArticleAdapter;
import com.pelbelor.enteacher.aphone.entity.homeschool.ArticleEntity;
import com.pelbelor.enteacher.aphone.entity.homeschool.ArticleTagEntity;
import com.pelbelor.enteacher.aphone.eventbus.ArticleSelectChangedEvent;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.ui.itemdecoration.FirstItemHeaderTransparentDecoration;
import com.pelbelor.enteacher.aphone.utils.CurrentArticleHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class RecommendArticleFragment extends BaseFragment implements RequestCallback2
        , BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Bundle key under which newInstance stores the tag and onCreate reads it back.
     */
    public static final String ARG_TAG_KEY = "TAG";

    Unbinder unbinder;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;

    @BindView(R.id.rv_article)
    RecyclerView mRvArticle;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    private RecommendArticleAdapter adapter;
    /**
     * Zero-based page to request next. It advances in showArticles only after a full page arrives,
     * and onRefresh resets it to 0.
     */
    private int pageIndex;

    /**
     * The CurrentArticleHolder singleton, set in initViews; onItemChildClick sets or clears the
     * article in it.
     */
    private CurrentArticleHolder selectionManager;
    /**
     * 当前文章所属标签
     */
    private ArticleTagEntity tagEntity;
    /**
     * Stays null until the first successful load, then points at the adapter's own data list. A
     * non-null value is how loadInitialData and showError tell that content is already on screen.
     */
    private List<ArticleEntity> articles;

    /**
     * The full-screen error appears only when nothing has loaded yet, so a failed refresh or
     * load-more keeps the existing rows. The mSrlRefresh check skips the adapter and spinner once
     * the views have been unbound.
     */
    private void showError(String msg) {
        if (articles == null && mRlLoading != null) {
            mRlLoading.showError(msg);
        }
        if (mSrlRefresh != null) {
            adapter.loadMoreFail();
            mSrlRefresh.setRefreshing(false);
        }
    }

    /**
     * Each step uses bound views, so this must run after ButterKnife.bind. setupRecyclerView
     * creates the adapter that every response handler needs.
     */
    private void initViews() {
        selectionManager = CurrentArticleHolder.getInstance();
        setupRefresh();
        setupLoadingRetry();
        setupRecyclerView();
    }

    private void loadInitialData() {
        // When the view is recreated on a fragment instance that already has articles, no request
        // is sent, because setupRecyclerView has just wrapped that same list in the new adapter.
        if (articles == null || articles.isEmpty()) {
            mRlLoading.showLoading();
            // Sends whatever pageIndex currently holds, which is 0 on first creation.
            sendRequest(RequestFactory.create(43, tagEntity.name, pageIndex), this);
        }
    }

    private void setupRefresh() {
        mSrlRefresh.setOnRefreshListener(this);
        // Sets the refresh spinner colour.
        mSrlRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
    }

    private void setupLoadingRetry() {
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                // Retry resends the request for the current pageIndex, which is the page that
                // failed.
                mRlLoading.showLoading();
                sendRequest(RequestFactory.create(43, tagEntity.name, pageIndex), RecommendArticleFragment.this);
            }
        });
    }

    private void setupRecyclerView() {
        // On first creation articles is null, so the adapter starts empty.
        adapter = new RecommendArticleAdapter(articles);
        mRvArticle.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvArticle.addItemDecoration(new FirstItemHeaderTransparentDecoration(getContext(), 8));
        mRvArticle.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the list scrolls
        // to its end.
        adapter.setOnLoadMoreListener(this, mRvArticle);
    }

    public static RecommendArticleFragment newInstance(ArticleTagEntity tagEntity) {
        RecommendArticleFragment fragment = new RecommendArticleFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TAG_KEY, tagEntity);
        fragment.setArguments(args);
        return fragment;
    }


    private void showArticles(List<ArticleEntity> articlesResult) {
        // Page 0 (first load or refresh) replaces the list, and later pages append to it.
        if (pageIndex > 0) {
            adapter.addData(articlesResult);
        } else {
            adapter.setNewData(articlesResult);
        }
        // A page with fewer than 10 items ends paging; loadMoreEnd(true) hides the load-more
        // footer. For example, 10 items on page 0 move pageIndex to 1, and a following page of 7
        // items ends paging with pageIndex left at 1.
        if (articlesResult.size() < 10) {
            adapter.loadMoreEnd(true);
        } else {
            pageIndex++;
            adapter.loadMoreComplete();
        }
        if (mSrlRefresh != null && mRlLoading != null) {
            mSrlRefresh.setRefreshing(false);
            mRlLoading.hideLoading();
        }

        // Keeps articles pointing at the adapter's list, so later checks see every appended page.
        articles = adapter.getData();
    }

    @Override
    public void onRequestError(Request2 request, String errorMsg) {
        // Only request 43 is handled here; any other request id is ignored.
        if (request.getRequestId() == 43) {
            showError(errorMsg);
        }
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        if (request.getRequestId() == 43) {
            // A false result flag and a null payload both fall through to showError with the
            // result's message.
            if (result.getR()) {
                List<ArticleEntity> articlesResult = (List<ArticleEntity>) result.getT();
                if (articlesResult != null) {
                    showArticles(articlesResult);
                } else {
                    showError(result.getMsg());
                }
            } else {
                showError(result.getMsg());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always supplies the arguments, so tagEntity is set before onCreateView
        // builds any request.
        if (getArguments() != null) {
            tagEntity = (ArticleTagEntity) getArguments().getSerializable(ARG_TAG_KEY);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recommend_article, container, false);
        unbinder = ButterKnife.bind(this, root);
        initViews();
        // Runs after initViews because it uses mRlLoading, and its response needs the adapter.
        loadInitialData();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the three bound view fields, which is why showError and showArticles
        // test mSrlRefresh and mRlLoading.
        unbinder.unbind();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int i = view.getId();
        // The button's selected state, as drawn by the adapter, decides the action: a selected
        // button clears the holder, otherwise the tapped article becomes the holder's article. The
        // whole list is redrawn because the previously selected row must also change.
        if (i == R.id.btn_select) {
            if (view.isSelected()) {
                selectionManager.clear();
            } else {
                ArticleEntity entity = this.adapter.getData().get(position);
                selectionManager.setArticle(entity);
            }
            this.adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new ArticleSelectChangedEvent());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the field adapter, which is the same adapter passed in as the parameter.
        ArticleEntity articleEntity = this.adapter.getData().get(position);
        if (articleEntity != null) {
            CommonWebViewActivity.launch(context, articleEntity.getArticleUrl(), true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // pageIndex was already advanced by the last full page, so this asks for the next one.
        sendRequest(RequestFactory.create(43, tagEntity.name, pageIndex), this);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 before sending makes showArticles replace the list rather than append.
        pageIndex = 0;
        sendRequest(RequestFactory.create(43, tagEntity.name, 0), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on resume so the select buttons match the singleton holder, which may
        // have been changed while this fragment was paused. The null checks skip this when the
        // views have not been set up.
        if (selectionManager != null && adapter != null && mRvArticle != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
