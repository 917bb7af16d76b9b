/*
 * Shows a two-column, paged, searchable list of pre-class materials for one task, lets the user
 * tick items, and submits the ticked task_video_id values. onCreate reads the task id, wires the
 * listeners and requests page 0. Every list request (type 517) carries pageIndex and the trimmed
 * search text, and handleResponse hands the result to setupAdapter the first time and to bindData
 * after that. bindData advances pageIndex after each page, while refresh, search and clearing the
 * search box reset it to 0 so the next page replaces the list. The selection lives in
 * selectedEntities across pages and reloads, and it drives the submit button's label and enabled
 * state; a successful submit (type 518) closes the screen.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.QiaokaoAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.constant.PageConstants;
import com.pelbelor.enteacher.aphone.qiaokao.entity.PreClassDataEntity;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class PreClassDataActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TextWatcher, TextView.OnEditorActionListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, RequestCallback {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    /**
     * Intent extra key that launch writes and initData reads.
     */
    private static final String TASK_ID_KEY = "KEY_TASK_ID";
    private QiaokaoAdapter<PreClassDataEntity> adapter;
    private long taskId;  // 作业ID
    /**
     * Zero-based page to request next; bindData increments it after each delivered page, and a
     * value of 0 makes bindData replace the list rather than append.
     */
    private int pageIndex = 0;  // 页码
    private String searchKeyword;  // 搜索关键字

    public static void launch(Context context, long taskId) {
        Intent intent = new Intent(context, PreClassDataActivity.class);
        intent.putExtra(TASK_ID_KEY, taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_class_data);
        ButterKnife.bind(this);

        // The first request goes out at page 0 with the blocking loading view; the adapter is not
        // created until its response arrives.
        initData();
        initViews();
        loadData(true);
    }

    public void initViews() {
        setTitleText("课前材料准备");
        getBackView().setOnClickListener(v -> finish());
        srlRefresh.setOnRefreshListener(this);
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(this);
        btnSubmit.setText("确认提交");
        btnSubmit.setEnabled(false);
    }

    public void initData() {
        // Falls back to 0 when the extra is absent.
        taskId = getIntent().getLongExtra(TASK_ID_KEY, 0);
    }


    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        // This guard also keeps the substring below from getting a negative end index.
        if(selectedEntities.isEmpty()) {
            showToast("还没选择哦！");
            return;
        }

        // Joins ids in the set's ascending task_video_id order and then drops the trailing comma,
        // e.g. ids 3 and 7 give "3,7," and then "3,7".
        StringBuilder builder = new StringBuilder();
        for(PreClassDataEntity entity : selectedEntities) {
            builder.append(entity.task_video_id+",");
        }
        String selected = builder.substring(0, builder.length()-1);
        sendRequest(RequestFactory.create(518, taskId, selected), this);
    }

    /**
     * 加载列表数据
     */
    public void loadData(boolean isFirst) {
        // isFirst only decides whether the blocking loading view shows; refresh and load-more show
        // their own indicators.
        if(isFirst) showLoading();
        // Reads the box's current text rather than searchKeyword, so each page request uses
        // whatever filter is typed at that moment.
        sendRequest(RequestFactory.create(517, pageIndex, etSearch.getText().toString().trim()), this);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // 网络请求成功的处理
        srlRefresh.setRefreshing(false);
        hideLoading();
        if(response.isSuccess()) {
            switch (request.getType()) {
                case 517 : // 列表数据
                    List<PreClassDataEntity> datas = (List<PreClassDataEntity>) response.getData();
                    // The adapter is built lazily on the first list response; later pages and
                    // reloads go through bindData.
                    if(adapter == null) setupAdapter(datas);
                    else bindData(datas);
                    break;
                case 518 : // 添加成功
                    finish();
                    break;
            }
        } else {
            // Failed responses of either type only show the server message and leave the list and
            // selection unchanged.
            showToast(response.getMessage());
        }
    }

    /**
     * 设置适配器
     * @param datas 数据源
     */
    private void setupAdapter(List<PreClassDataEntity> datas) {
        // Two items per row.
        rvContent.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new QiaokaoAdapter<PreClassDataEntity>(R.layout.qk_item_pro_class_data);
        // Load-more callbacks come back through onLoadMoreRequested, which requests the page in
        // pageIndex.
        adapter.setOnLoadMoreListener(this, rvContent);
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) this);
        adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) this);
        rvContent.setAdapter(adapter);

        bindData(datas);
    }

    /**
     * 绑定数据
     * @param datas 数据源
     */
    private void bindData(List<PreClassDataEntity> datas) {
        for (int i = 0; i < datas.size(); i++) {
            PreClassDataEntity entity = datas.get(i);
            // Rebuilds each item's checked flag from the selection; contains compares by
            // task_video_id, so fresh objects from a reload still show as selected.
            entity.checked = selectedEntities.contains(entity);
        }

        if(pageIndex == 0)
            adapter.setNewData(datas);
        else
            adapter.addData((Collection<PreClassDataEntity>) datas);

        // A page shorter than PAGE_SIZE is taken as the last one and stops further load-more
        // calls; a full page leaves load-more open.
        if(datas.size() < PageConstants.PAGE_SIZE)
            adapter.loadMoreEnd(true);
        else
            adapter.loadMoreComplete();
        pageIndex ++;
    }

    /**
     * Ordered and compared only by task_video_id, so entities with the same task_video_id count as
     * one entry, and add, remove and contains work across different object instances.
     */
    private Set<PreClassDataEntity> selectedEntities = new TreeSet<>(new Comparator<PreClassDataEntity>() {
        @Override
        public int compare(PreClassDataEntity first, PreClassDataEntity second) {
            return Long.valueOf(first.task_video_id).compareTo(second.task_video_id);
        }
    });

    @Override
    public void onRequestFailed(Request request, String errorMsg) {
        // Clears both indicators the same way a response does, so a failed refresh does not leave
        // the spinner running.
        srlRefresh.setRefreshing(false);
        hideLoading();
        showToast(errorMsg);
    }


    @Override
    public void onLoadMoreRequested() {  // 加载更多
        loadData(false);
    }

    @Override
    public void onRefresh() {  // 下拉刷新
        // Restarting at page 0 makes bindData replace the list, while the selection set is kept.
        pageIndex = 0;
        loadData(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {  // 切换选择状态
        PreClassDataEntity entity = (PreClassDataEntity) adapter.getData().get(position);
        // Only items whose id is zero or negative can be toggled; clicks on other items are
        // ignored.
        if(entity.id <= 0) {
            entity.checked = !entity.checked;
            // Redraws just this row so its check mark follows the flag.
            this.adapter.notifyItemChanged(position);
            if(entity.checked) selectedEntities.add(entity);
            else selectedEntities.remove(entity);
            // The label shows the count, e.g. two picks give 确认提交(2); with nothing selected, the
            // button goes back to the plain label and is disabled.
            if(selectedEntities.size()>0) {
                btnSubmit.setText(String.format(Locale.CHINA, "确认提交(%d)", selectedEntities.size()));
                btnSubmit.setEnabled(true);
            } else {
                btnSubmit.setEnabled(false);
                btnSubmit.setText("确认提交");
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; an empty keyword sends no request but still returns
        // true, so the event stops here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchKeyword = etSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(searchKeyword)) {
                pageIndex = 0;
                loadData(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {  // 监听搜索关键字变化
        // Clearing the box reloads the unfiltered list from page 0; non-empty edits wait for the
        // search action.
        if(TextUtils.isEmpty(s)) {
            pageIndex = 0;
            loadData(true);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens playback for the tapped item using its task_video_id and video_desc.
        Object object = adapter.getData().get(position);
        if(object instanceof PreClassDataEntity) {
            PreClassDataEntity entity = (PreClassDataEntity) object;
            VideoPlayActivity.launch(this, entity.task_video_id, entity.video_desc);
        }
    }
}
