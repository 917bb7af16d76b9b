/*
 * Shows the recorded task videos for one question and lets the user pick one as a cover. The
 * caller's title and question guid arrive as intent extras. A missing guid closes the screen at
 * once; otherwise request 536 fetches the videos and showVideos fills a list. Tapping a cover
 * plays the video, and tapping its row selects it. Confirm posts the selection as a sticky
 * VideoCoverEvent and finishes, so the result reaches subscribers through EventBus rather than an
 * activity result.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.AlbumVideoSelectorAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.entity.RecordedTaskVideo;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.VideoCoverEvent;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;

public class AlbumVideoSelectorActivity extends BaseActivity implements RequestCallback2, BaseQuickAdapter.OnItemChildClickListener {

    private final static String TITLE_KEY = "KEY_TITLE";
    private final static String QUES_GUID_KEY = "KEY_QUES_GUID";
    public final static int PAGE_SIZE = 30;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    /**
     * Shown in the toolbar and reused as the playback title.
     */
    private String title;
    /**
     * Set by tapping a row. Confirm does nothing but toast while it is null.
     */
    private RecordedTaskVideo.TaskVideo selectedVideo;

    /**
     * Started without a result code, because the selection is delivered by EventBus.
     */
    public static void start(Context context, String title, String quesGuid) {
        Intent intent = new Intent(context, AlbumVideoSelectorActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(QUES_GUID_KEY, quesGuid);
        context.startActivity(intent);
    }

    public void showVideos(List<RecordedTaskVideo.TaskVideo> data) {
        // A new adapter is built on every call, replacing any earlier one on the RecyclerView.
        AlbumVideoSelectorAdapter adapter = new AlbumVideoSelectorAdapter(R.layout.qk_item_album_video_selector);
        adapter.setOnItemChildClickListener(this);
        View emptyView = View.inflate(this, R.layout.tsd_empty_view, null);

        // blank footer used as bottom spacing
        TextView textView = new TextView(this);
        // Zero width with 15 dp height makes the footer a pure bottom gap.
        textView.setLayoutParams(new ViewGroup.LayoutParams(0, DensityUtils.dp2px(this, 15.0F)));
        adapter.addFooterView(textView);
        adapter.setEmptyView(emptyView);
        // Hides the footer spacer while the empty view is showing.
        adapter.setHeaderFooterEmpty(false, false);
        adapter.setNewData(data);

        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(adapter);
    }

    @Override
    public void onRequestFailed(Request request, String err) {
        ToastUtils.showTextToast(err);
        hideProgressDialog();
    }

    @Override
    public void onRequestCompleted(Request request, AbsResult baseResult) {
        if (baseResult.getR()) {
            RecordedTaskVideo recordedTaskVideo = (RecordedTaskVideo) baseResult.getT();
            // Assumes the reply's payload is non-null when getR is true.
            showVideos(recordedTaskVideo.app_task_video_list);
        } else {
            ToastUtils.showTextToast(baseResult.getMsg());
        }
        hideProgressDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_activity_album_video_selector);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        title = intent.getStringExtra(TITLE_KEY);
        String quesGuid = intent.getStringExtra(QUES_GUID_KEY);

        toolbarTitle.setText(title);
        // Without a question guid there is nothing to load, so the screen closes. The title has
        // already been set by then.
        if (TextUtils.isEmpty(quesGuid)) {
            finish();
        } else {
            showProgressDialog();
            // Request id 536 with a fixed first argument and the question guid.
            zhl.common.request.Request2 request = RequestFactory.build(536, 1, quesGuid);
            sendRequest(request, this);
        }
    }

    @OnClick({R.id.tv_cancel_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel_btn:
                finish();
                break;
            case R.id.tv_confirm:
                if (selectedVideo == null) {
                    ToastUtils.showTextToast("还没选择视频哦");
                    return;
                }

                // Sticky posting keeps the last event, so a subscriber that registers after this
                // activity finishes still receives it.
                EventBus.getDefault().postSticky(new VideoCoverEvent(selectedVideo.task_video_id, selectedVideo.ques_url, selectedVideo.template));
                finish();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        RecordedTaskVideo.TaskVideo taskVideo = (RecordedTaskVideo.TaskVideo) adapter.getData().get(position);
        switch (view.getId()) {
            // Tapping the cover plays the video, while tapping the row only selects it and marks
            // it checked in the adapter.
            case R.id.fl_cover:
                VideoPlayActivity.launchRemote(this, taskVideo.task_video_id, title, taskVideo.template);
                break;
            case R.id.rl_item:
                selectedVideo = taskVideo;
                ((AlbumVideoSelectorAdapter) adapter).setCheckedTaskVideoId(taskVideo.task_video_id);
                break;
        }
    }
}
