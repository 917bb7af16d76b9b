/*
 * Shows one micro-lesson question that failed review together with the reviewers' findings, and
 * lets the recording teacher record one video or the whole question again. The task record comes
 * parcelled in the intent or, failing that, from request 718 by task id and guid. Either way
 * showTaskInfo fills the header, builds both adapters in initView and then sends request 713.
 * showReviewInfo spreads the 713 response over the video list, the chip rows and the screenshot
 * grid. taskRecord and isReview are shared by every step after onCreate, and a MarkerEventQ on the
 * EventBus closes the page.
 */
package com.pelbelor.enteacher.aphone.activity.microlesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.ImageLookActivity;
import com.pelbelor.enteacher.aphone.adapter.microlesson.MicroLessonOperatAdapter;
import com.pelbelor.enteacher.aphone.adapter.microlesson.VedioCutErrorAdapter;
import com.pelbelor.enteacher.aphone.entity.microlesson.CutErrorEntity;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventQ;
import com.pelbelor.enteacher.aphone.qiaokao.activity.VideoPlayActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.VideoRecordActivity;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.RecordedTaskVideo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskRecordEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.ui.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * 审核/质检不通过 (job status 5 or 6): the question's videos and the last review (713
 * review_info): reviewers, remark, error types, wrong video numbers and screenshots. Tapping a
 * wrong video number or a video's 重新录制 asks to record it again; the commit button records the
 * question again.
 */
public class MicroLessonUserDetialActivity extends BaseToolBarActivity implements RequestCallback2 {
    /**
     * Intent extra keys: EXTRA_DATA carries a parcelled TaskRecordEntity, while EXTRA_TASK_ID and
     * EXTRA_GUID are the fallback used to fetch it with request 718.
     */
    private static final String EXTRA_DATA = "TYPE_DATA";
    private static final String EXTRA_IS_REVIEW = "TYPE_IS_REVIEW";
    private static final String EXTRA_TASKTYPE = "TYPE_TASKTYPE";
    private static final String EXTRA_TASK_ID = "TYPE_TASK_ID";
    private static final String EXTRA_GUID = "TYPE_GUID";

    @BindView(R.id.iv_microlesson_conver)
    SimpleDraweeView ivMicrolessonConver;
    @BindView(R.id.tv_microlesson_cover_title)
    TextView tvMicrolessonCoverTitle;
    @BindView(R.id.iv_microlesson_arrow)
    ImageView ivMicrolessonArrow;
    @BindView(R.id.tv_microlesson_des)
    TextView tvMicrolessonDes;
    @BindView(R.id.recycler_microlesson_detial)
    RecyclerView recyclerMicrolessonDetial;
    @BindView(R.id.tv_microlesson_reviewdes)
    TextView tvMicrolessonReviewdes;
    @BindView(R.id.tv_microlesson_userdetial_reviewname)
    TextView tvMicrolessonUserdetialReviewname;
    @BindView(R.id.tv_microlesson_userdetial_vediodes)
    TextView tvMicrolessonUserdetialVediodes;
    @BindView(R.id.flowlayout_vedioerror_type)
    FlowLayout flowlayout;
    @BindView(R.id.flowlayout_vedioerror)
    FlowLayout flowLayout_vedioerror;
    @BindView(R.id.recycler_microlesson_detial_vediocuterror)
    RecyclerView recyclerVediocuterror;
    @BindView(R.id.btn_microlesson_reviewdetial_commit)
    Button btnMicrolessonReviewdetialCommit;
    @BindView(R.id.ll_video_des)
    LinearLayout llVideoDes;
    @BindView(R.id.view_line_videodes)
    View viewLineVideodes;
    @BindView(R.id.ll_video_errortype)
    LinearLayout llVideoErrortype;
    @BindView(R.id.view_line_errortype)
    View viewLineErrortype;

    /**
     * Set in onCreate from the intent or replaced by the 718 response; every later step reads it,
     * so nothing from showTaskInfo on may run while it is null.
     */
    private TaskRecordEntity taskRecord;
    /**
     * True for a reviewer: hides the commit button, is passed negated to the video adapter, and
     * leaves wrong-video chips without click handlers.
     */
    private boolean isReview;
    /**
     * Only forwarded to MicroLessonOtherActivity; defaults to 1 when the extra is absent.
     */
    private int taskType;
    private MicroLessonOperatAdapter operatAdapter;
    private VedioCutErrorAdapter cutErrorAdapter;

    /**
     * Passes the whole record. If its question_guid is empty, onCreate falls back to
     * EXTRA_TASK_ID, which this overload never sets, so the default -1 makes the page show 资源错误
     * and close.
     */
    public static void start(Context context, TaskRecordEntity taskRecordEntity, boolean isReview, int task_type) {
        Intent intent = new Intent(context, MicroLessonUserDetialActivity.class);
        intent.putExtra(EXTRA_DATA, taskRecordEntity);
        intent.putExtra(EXTRA_IS_REVIEW, isReview);
        intent.putExtra(EXTRA_TASKTYPE, task_type);
        context.startActivity(intent);
    }

    public static void start(Context context, long task_id, String guid, boolean isReview, int task_type) {
        Intent intent = new Intent(context, MicroLessonUserDetialActivity.class);
        intent.putExtra(EXTRA_TASK_ID, task_id);
        intent.putExtra(EXTRA_GUID, guid);
        intent.putExtra(EXTRA_IS_REVIEW, isReview);
        intent.putExtra(EXTRA_TASKTYPE, task_type);
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void open(Context context, TaskRecordEntity taskRecordEntity, boolean isReview, int task_type) {
        start(context, taskRecordEntity, isReview, task_type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microlesson_userdetial);
        ButterKnife.bind(this);
        // Registered before any early finish below, so the unregister in onDestroy always has a
        // matching register.
        EventBus.getDefault().register(this);
        isReview = getIntent().getBooleanExtra(EXTRA_IS_REVIEW, false);
        taskType = getIntent().getIntExtra(EXTRA_TASKTYPE, 1);
        taskRecord = getIntent().getParcelableExtra(EXTRA_DATA);
        // A parcelled record counts as usable only with a non-empty question_guid, which request
        // 713 needs.
        if (taskRecord != null && !TextUtils.isEmpty(taskRecord.getQuestion_guid())) {
            showTaskInfo();
            return;
        }
        long task_id = getIntent().getLongExtra(EXTRA_TASK_ID, -1);
        if (task_id == -1) {
            showToast("资源错误");
            finish();
            return;
        }
        // The page stays empty until onRequestCompleted stores the fetched record and calls
        // showTaskInfo.
        sendRequest(RequestFactory.create(718, task_id, getIntent().getStringExtra(EXTRA_GUID)), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any MarkerEventQ posted on the default bus closes this page, whatever the event holds.
     */
    @Subscribe
    public void onFinishEvent(MarkerEventQ event) {
        finish();
    }

    /**
     * Example title: manual code A12 and question name Unit 3 give "A12 Unit 3". With no manual
     * code the title is just the question name, and with neither it is empty.
     */
    private void showTaskInfo() {
        String title = "";
        if (!TextUtils.isEmpty(taskRecord.getManual_code())) {
            title = taskRecord.getManual_code() + " ";
        }
        title += !TextUtils.isEmpty(taskRecord.getQuestion_name()) ? taskRecord.getQuestion_name() : "";
        setTitleText(title);
        ivMicrolessonConver.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        ivMicrolessonConver.setImageURI(taskRecord.getCover_img_url());
        tvMicrolessonCoverTitle.setText("题目来自：" + taskRecord.getName());
        tvMicrolessonDes.setText(taskRecord.getDesc());
        // Reviewers see the result only; the recording teacher can record again.
        btnMicrolessonReviewdetialCommit.setVisibility(isReview ? View.GONE : View.VISIBLE);
        // initView must run before initData, because the 713 response writes into operatAdapter
        // and cutErrorAdapter, which exist only after initView.
        initView();
        initData();
    }

    @Override
    public void initView() {
        recyclerMicrolessonDetial.setLayoutManager(new LinearLayoutManager(this));
        // Built here rather than in onCreate because its arguments (job status, rounds) come from
        // taskRecord, which may arrive only with the 718 response.
        operatAdapter = new MicroLessonOperatAdapter(R.layout.item_microlesson_operat, taskRecord.getJob_status(), !isReview,
                taskRecord.getCurrent_round(), taskRecord.getTotal_round(), taskRecord.getJob_status());
        recyclerMicrolessonDetial.setAdapter(operatAdapter);
        operatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a row plays that video remotely; the item comes from the adapter's
                // data, which is the list set from the 713 response.
                RecordedTaskVideo.TaskVideo item = (RecordedTaskVideo.TaskVideo) adapter.getData().get(position);
                VideoPlayActivity.launchRemote(MicroLessonUserDetialActivity.this, item.task_video_id, taskRecord.getName(), item.template);
            }
        });
        operatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A click on any child view of a row, whatever its id, asks to re-record that
                // row's video.
                askRecordAgain(operatAdapter.getData().get(position).task_video_id);
            }
        });
        // Screenshots are laid out three per row.
        recyclerVediocuterror.setLayoutManager(new GridLayoutManager(this, 3));
        cutErrorAdapter = new VedioCutErrorAdapter(R.layout.item_vediocuterror_layout, true);
        recyclerVediocuterror.setAdapter(cutErrorAdapter);
        cutErrorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the thumbnail frame opens the full-size image; other child clicks are
                // ignored.
                if (view.getId() == R.id.fl_vediocuterror) {
                    ImageLookActivity.start(MicroLessonUserDetialActivity.this, cutErrorAdapter.getData().get(position).getPath());
                }
            }
        });
    }

    @Override
    public void initData() {
        showProgressDialog();
        // Request 713 is keyed by job id and question guid; the dialog shown here is hidden in
        // both the success and the failure callback.
        sendRequest(RequestFactory.create(713, taskRecord.getJob_id(), taskRecord.getQuestion_guid()), this);
    }

    private void showReviewInfo(RecordedTaskVideo recorded) {
        List<RecordedTaskVideo.TaskVideo> videos = recorded.question_video_list;
        // The video list is set before the review_info check, so the videos still show when the
        // response carries no review.
        operatAdapter.setNewData(videos);
        RecordedTaskVideo.ReViewInfo info = recorded.review_info;
        if (info == null) {
            return;
        }
        if (info.getReviewer_names() != null) {
            tvMicrolessonUserdetialReviewname.setText(TextUtils.join("、", info.getReviewer_names()));
        }
        tvMicrolessonReviewdes.setText(info.getRemark());
        // The description row and its divider appear only when the record has a description.
        boolean hasDes = !TextUtils.isEmpty(taskRecord.getDesc());
        tvMicrolessonUserdetialVediodes.setText(taskRecord.getDesc());
        llVideoDes.setVisibility(hasDes ? View.VISIBLE : View.GONE);
        viewLineVideodes.setVisibility(hasDes ? View.VISIBLE : View.GONE);

        // Cleared first so the chips reflect only this response and do not pile up if review info
        // is shown again.
        flowlayout.removeAllViews();
        List<Integer> types = info.getError_types();
        // A null list and an empty list both hide the error-type row and its divider.
        boolean hasTypes = types != null && !types.isEmpty();
        if (hasTypes) {
            // Any value other than 2, including null, is shown as 信息错误.
            for (Integer type : types) {
                // 1 信息错误, 2 逻辑错误 (see ReViewInfo.error_types)
                flowlayout.addView(createChip(type != null && type == 2 ? "逻辑错误" : "信息错误"));
            }
        }
        llVideoErrortype.setVisibility(hasTypes ? View.VISIBLE : View.GONE);
        viewLineErrortype.setVisibility(hasTypes ? View.VISIBLE : View.GONE);

        flowLayout_vedioerror.removeAllViews();
        if (info.getWrong_video_nums() != null) {
            for (Integer num : info.getWrong_video_nums()) {
                View chip = createChip("作品" + num);
                // Video numbers count from 1 in the order of the list above.
                final int index = num == null ? -1 : num - 1;
                // Worked example: num 2 gives index 1, the second video. A null, 0 or a number
                // past the list end gives an index out of range, so the chip is shown but not
                // clickable, as it is for reviewers.
                if (!isReview && videos != null && index >= 0 && index < videos.size()) {
                    // Copied into a final local so the anonymous listener can use it.
                    final long videoId = videos.get(index).task_video_id;
                    chip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            askRecordAgain(videoId);
                        }
                    });
                }
                flowLayout_vedioerror.addView(chip);
            }
        }

        // A null screenshot list yields an empty list, which still replaces the grid's previous
        // contents.
        ArrayList<CutErrorEntity> shots = new ArrayList<>();
        if (info.getError_screen_shot_url() != null) {
            for (String url : info.getError_screen_shot_url()) {
                CutErrorEntity entity = new CutErrorEntity();
                entity.setPath(url);
                shots.add(entity);
            }
        }
        cutErrorAdapter.setNewData(shots);
    }

    private View createChip(String text) {
        // Inflated without a parent, so the root's layout attributes are not applied; the
        // wrap_content params set below supply them.
        View view = LayoutInflater.from(this).inflate(R.layout.item_microlesson_vedioerrortype, null);
        // Both edit icons are hidden, so the chip shows read-only text.
        view.findViewById(R.id.iv_vedioerror_type_delete).setVisibility(View.GONE);
        view.findViewById(R.id.iv_vedioerror_type_add).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_vedioerror_type)).setText(text);
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void askRecordAgain(long errorVideoId) {
        // Nothing is recorded here: ErrorVideoConfirmListener receives this activity, the dialog
        // (passed twice) and the video id, and acts on the user's choice.
        ActionWarnDialog warnDialog = ActionWarnDialog.createWithContent("确定重新录制该作品吗？");
        warnDialog.setCallBack(new ErrorVideoConfirmListener(this, warnDialog, errorVideoId, warnDialog));
        warnDialog.show(this);
    }

    /** Records a replacement for the wrong video errorVideoId (0: a new recording of the question). */
    void handleErrorVideo(long errorVideoId) {
        // The entity is built from the current record by MicroLessonOperatActivity, so taskRecord
        // must already be loaded.
        TaskVideoEntity entity = MicroLessonOperatActivity.createTaskVideo(taskRecord);
        entity.error_task_video_id = errorVideoId;
        VideoRecordActivity.start2(this, entity);
    }

    @OnClick({R.id.btn_microlesson_reviewdetial_commit, R.id.rl_microlesson_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_microlesson_reviewdetial_commit:
                handleErrorVideo(0);
                break;
            case R.id.rl_microlesson_title:
                // The title row opens MicroLessonOtherActivity with the same record, job status,
                // review flag and task type.
                MicroLessonOtherActivity.start(this, taskRecord.getJob_status(), taskRecord, isReview, taskType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        hideProgressDialog();
        showToast(msg);
        // Without the 718 record the page has nothing to show, so it closes. A failed 713 leaves
        // the question shown without review details.
        if (request.getRequestType() == 718) {
            finish();
        }
    }

    @Override
    public void onRequestCompleted(Request2 request, AbsResult result) {
        hideProgressDialog();
        // A response whose getR() is false is handled like a failure for both request types.
        if (!result.getR()) {
            showToast(result.getMsg());
            if (request.getRequestType() == 718) {
                finish();
            }
            return;
        }
        switch (request.getRequestType()) {
            case 718:
                taskRecord = (TaskRecordEntity) result.getT();
                // A successful but empty 718 result is also treated as a missing resource.
                if (taskRecord == null) {
                    showToast("资源错误");
                    finish();
                    return;
                }
                showTaskInfo();
                break;
            case 713:
                // A 713 response with no payload leaves the video list and review sections
                // unchanged.
                if (result.getT() != null) {
                    showReviewInfo((RecordedTaskVideo) result.getT());
                }
                break;
            default:
                break;
        }
    }
}
