/*
 * Shows a paged list of photo questions for one learning resource, whose id and title arrive
 * through the Intent written by start(). Each page is fetched with request type 556.
 * onRequestSuccess either builds the adapter and replaces its rows (page 0) or appends them, then
 * advances pageIndex. Scrolling to the end calls onLoadMoreRequested for the next page. A
 * PhotoProblemUpdateEvent from EventBus resets pageIndex to 0 and reloads silently. Tapping a row
 * opens ProblemRecordedListActivity with that row's guid, name and template.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.PhotoProblemListAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.entity.PhotoQuestionEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.PhotoQuestionInfo;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.PhotoProblemUpdateEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * des：教具页拍题列表
 */
public class PhotoProblemListActivity extends BaseToolBarActivity implements BaseQuickAdapter.RequestLoadMoreListener, RequestCallback2, BaseQuickAdapter.OnItemClickListener {

    /**
     * Extra keys shared by start() and initData(); both sides must use the same strings or the
     * title and id arrive empty.
     */
    private static final String TITLE_KEY = "KEY_TITLE_STR";
    private static final String LEARNING_RES_ID_KEY = "KEY_LEARNING_RES_ID";
    /**
     * Also the end-of-list threshold: a response shorter than 15 items closes load-more in
     * onRequestSuccess.
     */
    private static final int PAGE_SIZE = 15;
    private static final int DEFAULT_OFFSET = 0;
    private String title;
    /**
     * -1 when the launching Intent carried no id.
     */
    private long learningResId;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    private PhotoProblemListAdapter adapter;
    /**
     * Zero-based index of the next page to request; it only advances after a successful result, so
     * a failed page is asked for again on the next load-more.
     */
    private int pageIndex;

    /**
     * showProgress is true only for the first load from initData; load-more and event reloads stay
     * silent. The reply comes back to onRequestSuccess or onRequestFailed.
     */
    private void loadData(boolean showProgress) {
        if (showProgress) {
            showProgressDialog();
        }
        Request2 request = RequestFactory.create(556, pageIndex, PAGE_SIZE, DEFAULT_OFFSET, learningResId);
        sendRequest(request, this);
    }

    private void showList(List<PhotoQuestionEntity> dataList) {
        // The adapter is built lazily on the first page-0 result, so it is null until then; that
        // is why the failure paths null-check it.
        if (adapter == null) {
            adapter = new PhotoProblemListAdapter(R.layout.qk_item_photo_problem_list);
            View emptyView = View.inflate(this, R.layout.tsd_empty_view, null);
            adapter.setEmptyView(emptyView);
            adapter.setOnLoadMoreListener(this, rvContent);
            adapter.setHeaderFooterEmpty(false, false);
            adapter.loadMoreComplete();
            adapter.loadMoreEnd();
            adapter.setOnItemClickListener(this);
            rvContent.setAdapter(adapter);
            rvContent.setLayoutManager(new LinearLayoutManager(this));
        }
        // Replaces every row, so a reload after an update event drops any pages appended before
        // it.
        adapter.setNewData(dataList);
    }

    public static void start(Context context, String title, long learningResId) {
        Intent intent = new Intent(context, PhotoProblemListActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(LEARNING_RES_ID_KEY, learningResId);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        learningResId = intent.getLongExtra(LEARNING_RES_ID_KEY, -1);
        title = intent.getStringExtra(TITLE_KEY);
        // The title is only stored here; initView applies it, and onCreate calls initView after
        // this method.
        loadData(true);
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        showToast(msg);
        if (adapter != null) {
            // Marks the load-more attempt as failed; pageIndex is unchanged, so the next attempt
            // asks for the same page.
            adapter.loadMoreFail();
        }
        hideProgressDialog();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        // On success the payload is cast to the item list; on failure the message is shown and
        // load-more is marked failed.
        if (result.getR()) {
            List<PhotoQuestionEntity> dataList = (List<PhotoQuestionEntity>) result.getT();
            //刷新数据时，重新赋值
            if (pageIndex == 0) {
                showList(dataList);
            } else {
                adapter.addData(dataList);
                adapter.loadMoreComplete();
            }
            //若少于单页数量，直接完成加载
            if (dataList == null || dataList.size() < PAGE_SIZE) {
                // Example: a 15-item page leaves load-more open, while 7 items or a null list end
                // it. A full final page only ends after the following request returns fewer.
                adapter.loadMoreEnd();
            }
            // Advances even after a short page, e.g. page 0 with 15 items makes the next load ask
            // for page 1.
            pageIndex++;
        } else {
            showToast(result.getMsg());
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
        hideProgressDialog();
    }

    @Override
    public void initView() {
        setTitleText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_activity_photo_problem_list);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so update() only receives events while
        // this activity exists.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's whole current data, including appended pages.
        PhotoQuestionEntity entity = ((PhotoProblemListAdapter) adapter).getData().get(position);
        PhotoQuestionInfo info = new PhotoQuestionInfo();
        info.guid = entity.ques_guid;
        info.learning_res_id = learningResId;
        // The PhotoQuestionInfo carries the question guid plus this screen's learning resource id.
        ProblemRecordedListActivity.start(this,entity.name, entity.template, info);
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(false);
    }

    /**
     * Delivered on the main thread. Resetting pageIndex to 0 makes onRequestSuccess replace the
     * list rather than append to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(PhotoProblemUpdateEvent event) {
        pageIndex = 0;
        loadData(false);
    }
}
