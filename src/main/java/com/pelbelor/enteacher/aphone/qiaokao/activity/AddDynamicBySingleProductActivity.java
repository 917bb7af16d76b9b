/*
 * Lets the user pick one of their published single works from a paged three-column grid and return
 * it to the calling activity. onCreate binds the views and requests page 0. Each successful reply
 * builds the adapter (first page) or appends (later pages), then advances pageIndex. Scrolling to
 * the end triggers the next page through the load-more listener. Tapping an item or its check icon
 * records it as selectedWorks. Confirm puts that work into the result intent and finishes.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.TeacherHomeSingleProductAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.entity.SingleWorks;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;

public class AddDynamicBySingleProductActivity extends BaseActivity implements RequestCallback2,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    /**
     * A page shorter than this marks the end of the list.
     */
    private final static int PAGE_SIZE = 30;
    public final static String RESULT_DATA_KEY = "KEY_RESULT_DATA";

    // result code derived from the class hash, kept within 16 bits
    private final static int RESULT_CODE = AddDynamicBySingleProductActivity.class.hashCode() & 0xffff;

    /**
     * Starts at 0 and rises only after a successful reply. A failed page is therefore requested
     * again with the same index.
     */
    private int pageIndex;
    private TeacherHomeSingleProductAdapter adapter;

    /**
     * Null until the user taps an item. Confirm refuses to finish with a result while it is null.
     */
    private SingleWorks selectedWorks;

    private void loadData(boolean isShowProgress) {
        if (isShowProgress) {
            showProgressDialog();
        }
        // Request id 542 with the current page, the page size and a fixed third argument. The
        // reply arrives in onRequestCompleted or onRequestFailed.
        zhl.common.request.Request2 request = RequestFactory.build(542, pageIndex, PAGE_SIZE, 2);
        sendRequest(request, this);
    }

    private void setupAdapter(List<SingleWorks> data) {
        // The adapter is built only on the first successful page. Later calls just replace its
        // data.
        if (adapter == null) {
            // three columns, item height keeps a 750:1335 ratio
            int imageWidth = (int) ((getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(this, 22.0F) - 8) / 3d);
            // Example: width 1080 px, 22 dp = 66 px at density 3. (1080 − 66 − 8) / 3 ≈ 335 px
            // wide, and 335 / 750 × 1335 ≈ 596 px high.
            adapter = new TeacherHomeSingleProductAdapter(R.layout.qk_item_teacher_home_single_product, imageWidth, (int) (imageWidth / 750d * 1335d));
            adapter.setEmptyView(View.inflate(this, R.layout.tsd_empty_view, null));
            adapter.setHeaderFooterEmpty(false, false);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
            adapter.setCheckable(true);

            rvContent.setLayoutManager(new GridLayoutManager(this, 3));
            rvContent.setAdapter(adapter);
            // Registered after the adapter is attached to the RecyclerView it watches for
            // scrolling.
            adapter.setOnLoadMoreListener(this, rvContent);
        }
        adapter.setNewData(data);
    }

    /**
     * Launches for a result, which arrives with RESULT_CODE and the chosen work under
     * RESULT_DATA_KEY.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddDynamicBySingleProductActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestFailed(Request request, String err) {
        showToast(err);
        // The adapter is null if the first page itself failed, so there is no load-more state to
        // reset.
        if (adapter != null) {
            adapter.loadMoreFail();
        }
        hideProgressDialog();
    }

    @Override
    public void onRequestCompleted(Request request, AbsResult baseResult) {
        if (baseResult.getR()) {
            List<SingleWorks> data = (List<SingleWorks>) baseResult.getT();
            // Page 0 creates or resets the adapter. Later pages append to it, and for them the
            // adapter already exists because page 0 succeeded first.
            if (pageIndex == 0) {
                setupAdapter(data);
            } else {
                if (data != null) {
                    adapter.addData(data);
                }
                adapter.loadMoreComplete();
            }

            // Example: a reply of 12 items, below 30, stops further load-more calls. So does a
            // null list.
            if (data == null || data.size() < PAGE_SIZE) {
                adapter.loadMoreEnd();
            }
            pageIndex++;
        } else {
            showToast(baseResult.getMsg());
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
        hideProgressDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_activity_add_dynamic_by_single_product);
        ButterKnife.bind(this);

        loadData(true);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SingleWorks singleWorks = (SingleWorks) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.iv_play_btn:
                // Source 3 plays a direct video URL, choosing landscape when width exceeds height.
                // Other sources play remotely by task video id and template.
                if (singleWorks.source == 3) {
                    CommonVideoPlayActivity.start(this, singleWorks.video_url, singleWorks.video_cover_img_url, singleWorks.title, singleWorks.width > singleWorks.height);
                } else {
                    VideoPlayActivity.launchRemote(this, singleWorks.task_video_id, singleWorks.title, singleWorks.template);
                }
                break;
            case R.id.iv_checked_status:
                this.selectedWorks = singleWorks;
                this.adapter.setCheckedWork(singleWorks);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.selectedWorks = (SingleWorks) adapter.getData().get(position);
        this.adapter.setCheckedWork(this.selectedWorks);
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(false);
    }

    @OnClick({R.id.tv_cancel_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel_btn:
                finish();
                break;
            case R.id.tv_confirm:
                // Without a selection, a toast is shown and the activity stays open.
                if (selectedWorks == null) {
                    ToastUtils.showTextToast("还没选择要发布的视频哦");
                    return;
                }

                Intent data = new Intent();
                data.putExtra(RESULT_DATA_KEY, selectedWorks);
                setResult(RESULT_CODE, data);
                finish();
                break;
        }
    }
}
