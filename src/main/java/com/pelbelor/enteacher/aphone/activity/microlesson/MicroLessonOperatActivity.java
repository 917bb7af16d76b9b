/*
 * Shows the videos of one task question and lets the teacher record, delete, reshoot, pass or
 * reject them. The task comes either as a parcel or, when only a task id and guid are given, from
 * request 718. Both paths end in showTaskInfo, which builds the adapter and requests the video
 * list (713). While the job still waits for recording or upload, the rows are rebuilt from
 * recordings stored on the device. localVideos links each of those rows to its stored entity for
 * playback and deletion. Passing sends 715; on success it posts MarkerEventQ, which this activity
 * also receives and closes on.
 */
package com.pelbelor.enteacher.aphone.activity.microlesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.microlesson.MicroLessonOperatAdapter;
import com.pelbelor.enteacher.aphone.cache.db.TaskVideoDao;
import com.pelbelor.enteacher.aphone.entity.microlesson.UpdataReViewResultEntity;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventQ;
import com.pelbelor.enteacher.aphone.qiaokao.activity.VideoPlayActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.VideoRecordActivity;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.RecordedTaskVideo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskRecordEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.fragment.ProblemVideoFragment;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * 微课作业操作页: the videos of one task question (request 713). In review mode (isReview) the
 * left button rejects (opens MicroLessonDetialActivity) and the right one passes (715); otherwise
 * the record button records a video for the question.
 */
public class MicroLessonOperatActivity extends BaseToolBarActivity implements RequestCallback2 {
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
    @BindView(R.id.btn_microlesson_left)
    Button btnMicrolessonLeft;
    @BindView(R.id.btn_microlesson_right)
    Button btnMicrolessonRight;
    @BindView(R.id.ll_microlesson_twobtn)
    LinearLayout llMicrolessonTwobtn;
    @BindView(R.id.btn_microlesson_record)
    Button btnMicrolessonRecord;
    @BindView(R.id.fl_btn_bottom)
    FrameLayout fl_btn_bottom;
    @BindView(R.id.recycler_microlesson_openrat)
    RecyclerView mRecyclerView;

    int pageNum = 1;
    private TaskRecordEntity taskRecord;
    private boolean isReview;
    private int taskType;
    private MicroLessonOperatAdapter operatAdapter;
    /**
     * An identity map, so each row is found by the object itself: two rows with equal fields still
     * map to their own entity. localRows adds entries on each 713 answer in recording mode.
     */
    private final Map<RecordedTaskVideo.TaskVideo, TaskVideoEntity> localVideos = new IdentityHashMap<>();

    /** isUser: the recording teacher's own task (MicroLessonOtherActivity passes !isReview). */
    public static void start(Context context, TaskRecordEntity taskRecordEntity, boolean isUser, int task_type) {
        // isUser is inverted to become isReview: the user's own task opens in record mode.
        open(context, taskRecordEntity, !isUser, task_type);
    }

    public static void start(Context context, long task_id, String guid, boolean isReview, int task_type) {
        Intent intent = new Intent(context, MicroLessonOperatActivity.class);
        intent.putExtra(EXTRA_TASK_ID, task_id);
        intent.putExtra(EXTRA_GUID, guid);
        intent.putExtra(EXTRA_IS_REVIEW, isReview);
        intent.putExtra(EXTRA_TASKTYPE, task_type);
        // Started from a context that is not an activity, the intent needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void open(Context context, TaskRecordEntity taskRecordEntity, boolean isReview, int task_type) {
        Intent intent = new Intent(context, MicroLessonOperatActivity.class);
        intent.putExtra(EXTRA_DATA, taskRecordEntity);
        intent.putExtra(EXTRA_IS_REVIEW, isReview);
        intent.putExtra(EXTRA_TASKTYPE, task_type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microlesson_operat);
        ButterKnife.bind(this);
        // Registered before any return, so a MarkerEventQ closes the page on every path. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        isReview = getIntent().getBooleanExtra(EXTRA_IS_REVIEW, false);
        // The task type defaults to 1. It is only handed on to the detail and other screens.
        taskType = getIntent().getIntExtra(EXTRA_TASKTYPE, 1);
        taskRecord = getIntent().getParcelableExtra(EXTRA_DATA);
        // A parcel that carries a question guid is complete enough to show at once. Otherwise the
        // record is fetched by task id.
        if (taskRecord != null && !TextUtils.isEmpty(taskRecord.getQuestion_guid())) {
            showTaskInfo();
            return;
        }
        // -1 is the default for an absent id, and such an intent closes the page.
        long task_id = getIntent().getLongExtra(EXTRA_TASK_ID, -1);
        if (task_id == -1) {
            showToast("资源错误");
            finish();
            return;
        }
        // showTaskInfo runs only when the 718 answer arrives. Until then taskRecord stays null,
        // which onBackPressed allows for.
        sendRequest(RequestFactory.create(718, task_id, getIntent().getStringExtra(EXTRA_GUID)), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onFinishEvent(MarkerEventQ event) {
        finish();
    }

    private void showTaskInfo() {
        String title = "";
        // The title joins the manual code and the question name with a space. A1 and Q3 give "A1
        // Q3", no code gives "Q3", and neither gives an empty title.
        if (!TextUtils.isEmpty(taskRecord.getManual_code())) {
            title = taskRecord.getManual_code() + " ";
        }
        title += !TextUtils.isEmpty(taskRecord.getQuestion_name()) ? taskRecord.getQuestion_name() : "";
        setTitleText(title);
        ivMicrolessonConver.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        ivMicrolessonConver.setImageURI(taskRecord.getCover_img_url());
        tvMicrolessonCoverTitle.setText("题目来自：" + taskRecord.getName());
        tvMicrolessonDes.setText(taskRecord.getDesc());
        // Review mode shows the pass/reject pair, record mode the single record button.
        llMicrolessonTwobtn.setVisibility(isReview ? View.VISIBLE : View.GONE);
        btnMicrolessonRecord.setVisibility(isReview ? View.GONE : View.VISIBLE);
        // initView must run before initData, because the 713 answer writes into operatAdapter.
        initView();
        initData();
    }

    @Override
    public void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the job status (in two arguments), !isReview as its record flag,
        // and the current and total round.
        operatAdapter = new MicroLessonOperatAdapter(R.layout.item_microlesson_operat, taskRecord.getJob_status(), !isReview,
                taskRecord.getCurrent_round(), taskRecord.getTotal_round(), taskRecord.getJob_status());
        mRecyclerView.setAdapter(operatAdapter);
        operatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecordedTaskVideo.TaskVideo item = (RecordedTaskVideo.TaskVideo) adapter.getData().get(position);
                // A recording of this device plays from its files, as the recordings list plays it.
                if (isRecording()) {
                    // The entity is looked up in localVideos with the tapped row object itself.
                    VideoPlayActivity.launchWithEntity(MicroLessonOperatActivity.this, localVideos.get(item), taskRecord.getName());
                    return;
                }
                // A server video plays by its task_video_id with the row's template.
                VideoPlayActivity.launchRemote(MicroLessonOperatActivity.this, item.task_video_id, taskRecord.getName(), item.template);
            }
        });
        // The row's button: 删除 a local recording, or 重新录制 a failed video.
        operatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RecordedTaskVideo.TaskVideo item = operatAdapter.getData().get(position);
                // In recording mode the row button deletes a recording after confirmation. The
                // dialog callback is given the entity, the adapter and the position.
                if (isRecording()) {
                    ActionWarnDialog warnDialog = ActionWarnDialog.newInstance("操作提醒", "您确认删除该视频吗？");
                    warnDialog.setCallBack(new DeleteConfirmCallback(MicroLessonOperatActivity.this, warnDialog, localVideos.get(item), adapter, position));
                    warnDialog.show(MicroLessonOperatActivity.this);
                    return;
                }
                // Otherwise a new recording of the question starts, and error_task_video_id names
                // the video it replaces.
                TaskVideoEntity entity = createTaskVideo(taskRecord);
                entity.error_task_video_id = item.task_video_id;
                VideoRecordActivity.start2(MicroLessonOperatActivity.this, entity);
            }
        });
    }

    /** Job status 1 (待录制) or 2 (待上传): the rows are this device's recordings, as the adapter shows them. */
    private boolean isRecording() {
        return taskRecord.getJob_status() == MicroLessonOtherActivity.STATUS_WAIT_RECORD || taskRecord.getJob_status() == MicroLessonOtherActivity.STATUS_WAIT_UPLOAD;
    }

    /** The local recordings of this question as rows, each kept with its entity for 删除. */
    private List<RecordedTaskVideo.TaskVideo> localRows() {
        List<RecordedTaskVideo.TaskVideo> rows = new ArrayList<>();
        List<TaskVideoEntity> local = TaskVideoDao.getInstance().findByQuesGuid(taskRecord.getQuestion_guid());
        // A null result from the DAO counts as no recordings.
        for (TaskVideoEntity entity : local == null ? new ArrayList<TaskVideoEntity>() : local) {
            RecordedTaskVideo.TaskVideo video = new RecordedTaskVideo.TaskVideo();
            video.ques_url = entity.ques_image_url;
            // recording_time is multiplied by 1000 for add_time: 1700000000 becomes 1700000000000.
            video.add_time = entity.recording_time * 1000L;
            video.video_duration = entity.video_duration;
            video.template = entity.template;
            localVideos.put(video, entity);
            rows.add(video);
        }
        return rows;
    }

    @Override
    public void initData() {
        showProgressDialog();
        sendRequest(RequestFactory.create(713, taskRecord.getJob_id(), taskRecord.getQuestion_guid()), this);
    }

    @OnClick({R.id.btn_microlesson_left, R.id.btn_microlesson_right, R.id.btn_microlesson_record, R.id.rl_microlesson_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_microlesson_left:
                // Reject opens the detail screen with the record and the task type.
                MicroLessonDetialActivity.startWithRecord(this, taskRecord, taskType);
                break;
            case R.id.btn_microlesson_right:
                submitPass();
                break;
            case R.id.btn_microlesson_record:
                VideoRecordActivity.start2(this, createTaskVideo(taskRecord));
                break;
            case R.id.rl_microlesson_title:
                // The title bar opens the other screen with the job status, the record, the review
                // flag and the type.
                MicroLessonOtherActivity.start(this, taskRecord.getJob_status(), taskRecord, isReview, taskType);
                break;
            default:
                break;
        }
    }

    /** Passes every loaded video (715, is_error 0). */
    private void submitPass() {
        UpdataReViewResultEntity entity = new UpdataReViewResultEntity();
        entity.setIs_error(0);
        entity.setBook_id(taskRecord.getBook_id());
        entity.setDes(taskRecord.getDesc());
        entity.setPage_id(taskRecord.getPage_id());
        entity.setTask_id(taskRecord.getTask_id());
        entity.setPart_question_id(taskRecord.getPart_question_id());
        entity.setLayout_guid(taskRecord.getQuestion_guid());
        ArrayList<UpdataReViewResultEntity.CheckInfo> checkInfos = new ArrayList<>();
        // One check entry per row now in the adapter, each marked correct. An empty list still
        // sends 715, with no entries.
        for (RecordedTaskVideo.TaskVideo taskVideo : operatAdapter.getData()) {
            UpdataReViewResultEntity.CheckInfo checkInfo = new UpdataReViewResultEntity.CheckInfo();
            checkInfo.setIs_error(0);
            checkInfo.setVideo_id(taskVideo.task_video_id);
            // A null part counts as empty: A1 and Q3 give A1Q3, and a null code gives Q3.
            checkInfo.setDes((taskRecord.getManual_code() != null ? taskRecord.getManual_code() : "") + (taskRecord.getQuestion_name() != null ? taskRecord.getQuestion_name() : ""));
            checkInfos.add(checkInfo);
        }
        entity.setCheck_infos(checkInfos);
        showProgressDialog();
        sendRequest(RequestFactory.create(715, entity), this);
    }

    /** The recording of the task's question that the recorder is handed. */
    static TaskVideoEntity createTaskVideo(TaskRecordEntity taskRecord) {
        TaskVideoEntity entity = new TaskVideoEntity();
        entity.task_id = taskRecord.getTask_id();
        entity.ques_guid = taskRecord.getQuestion_guid();
        // A page code of 12 yields 第12页.
        entity.module_name = "第" + taskRecord.getPage_code() + "页";
        entity.ques_name = taskRecord.getQuestion_name();
        entity.name = taskRecord.getName();
        entity.cover_img_url = taskRecord.getCover_img_url();
        entity.template = taskRecord.getTemplate();
        return entity;
    }

    /** Deletes a locally recorded video of this question. */
    void removeTaskVideo(TaskVideoEntity taskVideoEntity) {
        ProblemVideoFragment.deleteVideo(taskVideoEntity);
    }

    void showEmptyState() {
        mRecyclerView.setVisibility(View.GONE);
    }

    /** Drops the local recordings of this question and leaves the page. */
    void discardRecord() {
        // Each recording stored for this question is deleted before the page closes; a null list
        // deletes nothing.
        List<TaskVideoEntity> local = TaskVideoDao.getInstance().findByQuesGuid(taskRecord.getQuestion_guid());
        if (local != null) {
            for (TaskVideoEntity entity : local) {
                removeTaskVideo(entity);
            }
        }
        finish();
    }

    void showPermissionToast(String name) {
        showToast("请在设置中开启" + name + "权限");
    }

    @Override
    public void onBackPressed() {
        // taskRecord is still null while 718 is pending, so back leaves at once. Otherwise the
        // confirmation appears only when this question has recordings stored on the device.
        List<TaskVideoEntity> local = taskRecord == null ? null
                : TaskVideoDao.getInstance().findByQuesGuid(taskRecord.getQuestion_guid());
        if (local == null || local.isEmpty()) {
            super.onBackPressed();
            return;
        }
        ActionWarnDialog warnDialog = ActionWarnDialog.createWithContent("退出将放弃本次录制，确定退出吗？");
        warnDialog.setCallBack(new DismissConfirmCallback(this, warnDialog, warnDialog));
        warnDialog.show(this);
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        hideProgressDialog();
        showToast(msg);
        // Only a failed 718 closes the page, because without the record nothing can be shown.
        // Other failures keep the page open.
        if (request.getRequestType() == 718) {
            finish();
        }
    }

    @Override
    public void onRequestCompleted(Request2 request, AbsResult result) {
        hideProgressDialog();
        if (!result.getR()) {
            showToast(result.getMsg());
            if (request.getRequestType() == 718) {
                finish();
            }
            return;
        }
        switch (request.getRequestType()) {
            case 718:
                // The record from 718 replaces taskRecord; a null record closes the page instead
                // of showing it.
                taskRecord = (TaskRecordEntity) result.getT();
                if (taskRecord == null) {
                    showToast("资源错误");
                    finish();
                    return;
                }
                showTaskInfo();
                break;
            case 713:
                RecordedTaskVideo recorded = (RecordedTaskVideo) result.getT();
                List<RecordedTaskVideo.TaskVideo> list = recorded == null ? null : recorded.question_video_list;
                // In recording mode the server list is dropped and the rows come from the device
                // instead.
                if (isRecording()) {
                    list = localRows();
                }
                operatAdapter.setNewData(list);
                // Only hides the list; an empty or null list shows no rows.
                if (list == null || list.isEmpty()) {
                    showEmptyState();
                }
                break;
            case 715:
                showToast("提交成功");
                // This activity subscribes to MarkerEventQ, so the post also closes it, along with
                // any other subscriber.
                EventBus.getDefault().post(new MarkerEventQ());
                break;
            default:
                break;
        }
    }
}
