/*
 * Shows one recorded-task question, lets the reviewer mark which of its videos are wrong, attach
 * screenshots, pick error types and add a remark, then submits that review. The task record comes
 * either as a parcelable extra or is fetched by task id and guid; showTaskInfo then builds the
 * header, the video list and the input sections and requests the task's videos. One video response
 * fills both the playable list and the selectable error grid with the same list. On submit, local
 * screenshots are uploaded first, and the returned image ids go into one review request with a
 * check entry for every video. After a successful submit, a MarkerEventQ event is posted, which
 * this activity also receives and uses to finish itself.
 */
package com.pelbelor.enteacher.aphone.activity.microlesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.ImageLookActivity;
import com.pelbelor.enteacher.aphone.adapter.microlesson.MicroLessonOperatAdapter;
import com.pelbelor.enteacher.aphone.adapter.microlesson.VedioCutErrorAdapter;
import com.pelbelor.enteacher.aphone.adapter.microlesson.VedioErrorAdapter;
import com.pelbelor.enteacher.aphone.dialog.CheckHomeworkSuccessDialog;
import com.pelbelor.enteacher.aphone.entity.microlesson.CutErrorEntity;
import com.pelbelor.enteacher.aphone.entity.microlesson.UpdataReViewResultEntity;
import com.pelbelor.enteacher.aphone.entity.microlesson.VedioErrorTypeEntity;
import com.pelbelor.enteacher.aphone.eventbus.TypeStateEvent;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventQ;
import com.pelbelor.enteacher.aphone.qiaokao.activity.VideoPlayActivity;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.TaskVideoErrorTypeDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.RecordedTaskVideo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskRecordEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoErrorTypeEntity;
import com.pelbelor.enteacher.aphone.qiaokao.utils.ImageUploader;
import com.pelbelor.enteacher.aphone.ui.FlowLayout;
import com.pelbelor.enteacher.aphone.utils.imageselect.ImageSelector;
import com.pelbelor.enteacher.aphone.utils.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;

public class MicroLessonDetialActivity extends BaseToolBarActivity implements RequestCallback2 {
    /**
     * Intent extra keys shared by the two static start methods and getIntentData, which reads them
     * back.
     */
    private    static final String EXTRA_DATA = "TYPE_DATA";
    private    static final String EXTRA_TASKTYPE = "TYPE_TASKTYPE";
    private    static final String EXTRA_TASK_ID = "TYPE_TASK_ID";
    private    static final String EXTRA_GUID = "TYPE_GUID";
    /**
     * Read from the intent with a default of 1 and only passed on when the title row opens
     * MicroLessonOtherActivity.
     */
    private  int taskType;
    @BindView(R.id.tv_microlesson_cover_title)
    TextView                 tvMicrolessonCoverTitle;
    @BindView(R.id.tv_microlesson_des)
    TextView                 tvMicrolessonDes;
    @BindView(R.id.tv_microlesson_reviewdes)
    TextView                 tvMicrolessonReviewdes;
    @BindView(R.id.iv_microlesson_arrow)
    ImageView                ivMicrolessonArrow;
    @BindView(R.id.recycler_microlesson_detial)
    RecyclerView             recyclerMicrolessonDetial;
    @BindView(R.id.recycler_microlesson_detial_vedioerror)
    RecyclerView             recyclerVedioerror;
    @BindView(R.id.btn_microlesson_reviewdetial_commit)
    Button                   btnMicrolessonReviewdetialCommit;
    @BindView(R.id.recycler_microlesson_detial_vediocuterror)
    RecyclerView             recyclerVediocuterror;
    @BindView(R.id.et_microlesson_detial)
    EditText                 et_content;
    @BindView(R.id.tv_etcontent_count)
    TextView                 tv_etCount;
    @BindView(R.id.iv_microlesson_conver)
    SimpleDraweeView         ivMicrolessonConver;
    @BindView(R.id.flowlayout_vedioerror_type)
    FlowLayout               flowLayout_vedioerror_type;
    /**
     * Built in initErrorVideoRecycler; it holds the same video list as operatAdapter, so toggling
     * isSelect here marks the videos that submitReview treats as wrong.
     */
    VedioErrorAdapter vedioErrorAdapter;
    /**
     * Holds the chosen screenshots followed by one add-button placeholder entry, which stays last
     * because new images are inserted at index 0.
     */
    VedioCutErrorAdapter vedioCutErrorAdapter;

    /**
     * Built in initView from the task record; its data is the full video list that submitReview
     * walks to build one check entry per video.
     */
    private MicroLessonOperatAdapter operatAdapter;
    /**
     * Required by almost every method; it is set in getIntentData or requestTaskRecord before
     * showTaskInfo runs.
     */
    private TaskRecordEntity taskRecord;
    private int              pendingMode;
    /**
     * Cached error-type catalogue; null until the first successful fetch in loadErrorTypesAndShow,
     * and reused after that.
     */
    private ArrayList<TaskVideoErrorTypeEntity> errorTypeList;
    private RecordedTaskVideo recordedTaskVideo;
    /**
     * Mirrors the chips in flowLayout_vedioerror_type: selected types first, then one entry with
     * isAdd true, kept last so inserts at size-1 land before it.
     */
    ArrayList<VedioErrorTypeEntity> selectedErrorTypes =new ArrayList<>();
    /**
     * Created once on first use and reused, so it keeps the list it was first built with.
     */
    TaskVideoErrorTypeDialog errorTypeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microlesson_reviewdetial_layout);
        ButterKnife.bind(this);
        // Registered before getIntentData so the MarkerEventQ posted after a successful submit can
        // reach onFinishEvent; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        getIntentData();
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
    private void initErrorVideoRecycler() {
        // Four columns of selectable videos; a tap flips the item's isSelect flag and redraws the
        // grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerVedioerror.setLayoutManager(gridLayoutManager);
        vedioErrorAdapter = new VedioErrorAdapter(R.layout.item_microlesson_vedioerror);
        recyclerVedioerror.setAdapter(vedioErrorAdapter);
        vedioErrorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                vedioErrorAdapter.getItem(position).isSelect=!vedioErrorAdapter.getItem(position).isSelect;
                vedioErrorAdapter.notifyDataSetChanged();
            }
        });

    }
    /**
     * Only seeds the chip row with the add button; real types are added later through the dialog.
     */
    private void initErrorTypes() {
        initErrorTypeAddButton();
    }
    private void initOperatRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerMicrolessonDetial.setLayoutManager(linearLayoutManager);
        // Passes the record's job status twice plus the current and total round; the adapter uses
        // these values to draw each row.
        operatAdapter = new MicroLessonOperatAdapter(R.layout.item_microlesson_operat, taskRecord.getJob_status(), false,taskRecord.getCurrent_round(),taskRecord.getTotal_round(),taskRecord.getJob_status());
        recyclerMicrolessonDetial.setAdapter(operatAdapter);
        operatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap plays that video remotely, titled with the task record's name.
                RecordedTaskVideo.TaskVideo item = (RecordedTaskVideo.TaskVideo) adapter.getData().get(position);
                VideoPlayActivity.launchRemote(MicroLessonDetialActivity.this, item.task_video_id, taskRecord.getName(), item.template);
            }
        });

    }
    private void requestTaskVideos() {
        // The progress dialog shown here is hidden in onRequestCompleted or onRequestFailed on
        // this activity, which handles the 713 reply.
        showProgressDialog();
        sendRequest(RequestFactory.create(713,taskRecord.getJob_id(),taskRecord.getQuestion_guid()), this);

    }
    private void appendSelectedImages(List<LocalMedia> list) {
        // Returns early if nothing was picked or the screenshot grid does not exist yet.
        if (list == null || list.size() == 0 || vedioCutErrorAdapter == null) {
            return;
        }
        List<CutErrorEntity> data = vedioCutErrorAdapter.getData();
        for (LocalMedia localMedia : list) {
            // Only entries for which PictureMimeType.eqImage accepts localMedia.getMimeType() are added.
            if (PictureMimeType.eqImage(localMedia.getMimeType())) {
                String img_path = null;
                // Path preference: compressed file, then the original path, then the Android Q
                // copy path; an item with none of these is skipped.
                if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                    img_path = localMedia.getCompressPath();
                } else if (!TextUtils.isEmpty(localMedia.getPath())) {
                    img_path = localMedia.getPath();
                } else if (!TextUtils.isEmpty(localMedia.getAndroidQToPath())) {
                    img_path = localMedia.getAndroidQToPath();
                }
                if (TextUtils.isEmpty(img_path)) {
                    continue;
                }
                CutErrorEntity entity = new CutErrorEntity();
                entity.setPath(img_path);
                // Inserting at the front keeps the add placeholder last; because each pick goes to
                // index 0, picks A then B end up as [B, A, add].
                data.add(0,entity);
            }
        }
        vedioCutErrorAdapter.notifyDataSetChanged();
    }
    /**
     * Order matters: initView creates operatAdapter and initData creates the other adapters before
     * requesting videos, so the 713 reply finds every adapter in place.
     */
    private void showTaskInfo() {
        String title = "";
        if (!TextUtils.isEmpty(taskRecord.getManual_code())) {
            // The code and name are joined with a space; for code "U1" and name "Hello" the title
            // is "U1 Hello", and with no code it is just "Hello".
            title = taskRecord.getManual_code() + " ";
        }
        title += !TextUtils.isEmpty(taskRecord.getQuestion_name()) ? taskRecord.getQuestion_name() : "";
        setTitleText(title);
        bindCoverInfo();
        initView();
        initData();
    }
    private void bindCoverInfo() {
        // FIT_XY stretches the cover to fill the view, ignoring its aspect ratio.
        ivMicrolessonConver.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        ivMicrolessonConver.setImageURI(taskRecord.getCover_img_url());
        tvMicrolessonCoverTitle.setText("题目来自："+taskRecord.getName());
    }
    @OnClick({R.id.btn_microlesson_reviewdetial_commit, R.id.rl_microlesson_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_microlesson_reviewdetial_commit:
                // Tracking errors are swallowed so analytics cannot block the submit.
                try {
                    HashMap<String,Object> param=new HashMap<>();
                    param.put("Btntype","提交");
                    EventTracker.trackEvent("QuJiaoWKRefuseDeatiles",param);
                }catch (Exception e){}

                // Checks run in order: at least one selected video, then at least one screenshot;
                // the remark is optional.
                ArrayList<Long> videoIds = collectSelectedVideoIds();
                if(videoIds.size()==0){
                    showToast("请选择错误视频");
                    return;
                }
                ArrayList<String> imagepaths = collectCutImagePaths();
                if(imagepaths.size()==0){
                    showToast("请添加错误截图");
                    return;
                }
                uploadImagesAndSubmit(videoIds, imagepaths,et_content.getText().toString());
                break;
            case R.id.rl_microlesson_title:
                    // The title row opens a separate screen with the same record, its job status
                    // and the task type.
                    MicroLessonOtherActivity.start(MicroLessonDetialActivity.this, taskRecord.getJob_status(),taskRecord,true,taskType);
                break;
            default:
                break;
        }
    }
    /**
     * Builds one check entry for every video shown, not just the wrong ones, and sends it all as
     * one 715 request answered by onRequestCompleted.
     */
    private void submitReview(ArrayList<Long> videoIds, String remark,ArrayList<String> ids) {
        List<RecordedTaskVideo.TaskVideo> data = operatAdapter.getData();
        UpdataReViewResultEntity updataReViewResultEntity = new UpdataReViewResultEntity();
        // The top-level flag is always 0; per-video error state lives in each CheckInfo.
        updataReViewResultEntity.setIs_error(0);
        updataReViewResultEntity.setBook_id(taskRecord.getBook_id());
        updataReViewResultEntity.setDes(taskRecord.getDesc());
        updataReViewResultEntity.setPage_id(taskRecord.getPage_id());
        updataReViewResultEntity.setTask_id(taskRecord.getTask_id());
        updataReViewResultEntity.setPart_question_id(taskRecord.getPart_question_id());
        updataReViewResultEntity.setLayout_guid(taskRecord.getQuestion_guid());
        ArrayList<UpdataReViewResultEntity.CheckInfo> checkInfos=new ArrayList<>();
        for (RecordedTaskVideo.TaskVideo taskVideo : data) {
            boolean isError=false;
            for (Long aLong : videoIds) {
                // Linear scan of the selected ids; with few videos per question this nested loop
                // stays small.
                if(aLong==taskVideo.task_video_id){
                    isError=true;
                    break;
                }
            }
            UpdataReViewResultEntity.CheckInfo checkInfo = new UpdataReViewResultEntity.CheckInfo();
            checkInfo.setIs_error(isError?1:0);
            checkInfo.setVideo_id(taskVideo.task_video_id);
            // Unlike the title, code and name are concatenated without a space, and a null part
            // becomes empty.
            checkInfo.setDes((taskRecord.getManual_code() != null ? taskRecord.getManual_code() : "") + (taskRecord.getQuestion_name() != null ? taskRecord.getQuestion_name() : ""));
            if(isError){
                StringBuilder sb1=new StringBuilder();
                // Joins uploaded image ids with commas and no trailing comma, for example
                // ["11","12"] gives "11,12"; an empty list gives "".
                for(int i=0;i<ids.size();i++) {
                    if(i!=ids.size()-1) {
                        sb1.append(ids.get(i) + ",");
                    }else{
                        sb1.append(ids.get(i));
                    }
                }
                checkInfo.setDes_img_id(sb1.toString());

                if(!TextUtils.isEmpty(remark)){
                    checkInfo.setRemark(remark);
                }
                StringBuilder sb=new StringBuilder();
                for(int i=0;i<selectedErrorTypes.size();i++){
                    VedioErrorTypeEntity errortype = selectedErrorTypes.get(i);
                    // The add-button entry has no type data, so it is skipped.
                    if(!errortype.isAdd()){
                        sb.append(errortype.getData().getType_id()+",");
                    }
                }
                if(!TextUtils.isEmpty(sb.toString())) {
                    // Drops the trailing comma: selected type ids 3 and 7 build "3,7," and are
                    // sent as "3,7"; if no type is selected, no type is set.
                    checkInfo.setType(sb.toString().substring(0, sb.toString().length() - 1));
                }
            }
            checkInfos.add(checkInfo);
        }
        updataReViewResultEntity.setCheck_infos(checkInfos);
        sendRequest(RequestFactory.create(715, updataReViewResultEntity), MicroLessonDetialActivity.this);
    }
    /**
     * Screenshots must be uploaded before submitting because the review carries server image ids,
     * not local paths.
     */
    private void uploadImagesAndSubmit(ArrayList<Long> videoIds, ArrayList<String> imagepaths,String remark) {

        ImageUploader.getInstance().setPaths(imagepaths).setListener(new ImageUploader.UploadListener() {
            @Override
            public void onAllSuccess(ArrayList<String> ids) {
                // The progress dialog from start stays up through the review request and is hidden
                // in onRequestCompleted or onRequestFailed.
                submitReview(videoIds, remark,ids);
            }

            @Override
            public void onError(String msg) {
                hideProgressDialog();
                showToast(msg);
            }

            @Override
            public void start() {
                showProgressDialogWithMessage("提交中...");
            }
        }).start10(MicroLessonDetialActivity.this);
    }
    private void showSubmitSuccess() {
        // The 2000 ms delay lets the success dialog show before the screen closes.
        CheckHomeworkSuccessDialog dialog = new CheckHomeworkSuccessDialog("提交成功", R.mipmap.icon_success_check);
        dialog.showDialog(getSupportFragmentManager());
        btnMicrolessonReviewdetialCommit.postDelayed(() -> {
            // Skips the follow-up if the activity was already destroyed during the delay.
            if (!isDestroyed()) {
                dialog.dismissAllowingStateLoss();
                // After the state event, MarkerEventQ makes onFinishEvent close this activity.
                EventBus.getDefault().post(new TypeStateEvent(2));
                EventBus.getDefault().post(new MarkerEventQ());
            }
        }, 2000);
    }
    public static void startWithTaskId(Context context, long task_id, String guid,int task_type) {
        Intent intent = new Intent(context, MicroLessonDetialActivity.class);
        intent.putExtra(EXTRA_TASK_ID, task_id);
        intent.putExtra(EXTRA_GUID, guid);
        intent.putExtra(EXTRA_TASKTYPE, task_type);
        // A context that is not one of the app's activities gets FLAG_ACTIVITY_NEW_TASK so
        // startActivity can launch from it.
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Passes the whole record; getIntentData uses it only if its question guid is non-empty, and
     * otherwise looks for a task id, which this method does not set, so the screen closes.
     */
    public static void startWithRecord(Context context, TaskRecordEntity taskRecordEntity,int task_type) {
        Intent intent = new Intent(context, MicroLessonDetialActivity.class);
        intent.putExtra(EXTRA_DATA, taskRecordEntity);
        intent.putExtra(EXTRA_TASKTYPE, task_type);
        context.startActivity(intent);
    }

    private void loadErrorTypesAndShow() {
        // Only the first call fetches from the server; later calls reuse errorTypeList.
        if (errorTypeList == null) {
            showProgressDialog();
            // Uses its own callback so the 714 reply never reaches the activity-level
            // onRequestCompleted.
            sendRequest(RequestFactory.create(714), new RequestCallback2() {
                @Override
                public void onRequestFailed(Request2 request, String msg) {
                    hideProgressDialog();
                    showToast(msg);
                }

                @Override
                public void onRequestCompleted(Request2 request, AbsResult result) {
                    hideProgressDialog();
                    if (result.getR()) {
                        errorTypeList = (ArrayList<TaskVideoErrorTypeEntity>) result.getT();
                        showErrorTypeDialog(errorTypeList);
                    } else {
                        showToast(result.getMsg());
                    }
                }
            });
        } else {
            showErrorTypeDialog(errorTypeList);
        }
    }
    private void showErrorTypeDialog(ArrayList<TaskVideoErrorTypeEntity> taskVideoErrorTypeEntities) {
        if (errorTypeDialog == null) {
            errorTypeDialog = TaskVideoErrorTypeDialog.newInstance(taskVideoErrorTypeEntities);
            errorTypeDialog.setOnErrorTypeSelectedListener(new TaskVideoErrorTypeDialog.OnErrorTypeSelectedListener() {
                @Override
                public void onErrorTypeSelected(TaskVideoErrorTypeEntity taskVideoErrorTypeEntity) {
                    addErrorType(taskVideoErrorTypeEntity);
                }
            });
        }
        // Configured on every show: closes on outside tap, sits at the bottom, and dims the
        // background by half.
        errorTypeDialog.setCancelOutside(true).setShowBottom(true).setDimAmount(0.5f);
        errorTypeDialog.showDialog(getSupportFragmentManager());

    }

    private void addErrorType(TaskVideoErrorTypeEntity taskVideoErrorTypeEntity) {
        /**
         * 先判断是否已添加
         */
        boolean isadded = false;
         // Skips the add-button entry, which has no data, and stops at the first entry with the
         // same type id, so a type is never added twice.
         for (int i=0;i<selectedErrorTypes.size();i++){
             VedioErrorTypeEntity errorTypeEntity = selectedErrorTypes.get(i);
             if(errorTypeEntity.isAdd()){
                 continue;
             }
             if(taskVideoErrorTypeEntity.getType_id()==errorTypeEntity.getData().getType_id()){
                 isadded=true;
                 break;
             }
         }

        if(!isadded){
            VedioErrorTypeEntity entity =new VedioErrorTypeEntity("添加");
            entity.setAdd(false);
            entity.setData(taskVideoErrorTypeEntity);
            // Inserted at childCount-1 so the add button stays the last chip; with only the add
            // button present, the new chip goes at index 0.
            flowLayout_vedioerror_type.addView(createErrorTypeView(entity.isAdd(),taskVideoErrorTypeEntity),flowLayout_vedioerror_type.getChildCount()-1);
            // Inserted at size-1 for the same reason, keeping the list in step with the chip row.
            selectedErrorTypes.add(selectedErrorTypes.size()-1,entity);
        }
    }

    private View createErrorTypeView(boolean isAdd, TaskVideoErrorTypeEntity taskVideoErrorTypeEntity) {
        // Returns either the add button chip or a named chip with a delete icon, depending on
        // isAdd.
        View view = LayoutInflater.from(this).inflate(R.layout.item_microlesson_vedioerrortype, null);
        ImageView ivdelete = view.findViewById(R.id.iv_vedioerror_type_delete);
        ImageView ivadd = view.findViewById(R.id.iv_vedioerror_type_add);
        RelativeLayout rl=view.findViewById(R.id.rl_vedioerror_type);
        TextView tv=view.findViewById(R.id.tv_vedioerror_type);
        if(isAdd){
            // INVISIBLE rather than GONE, so the hidden part still takes up layout space and both
            // chip kinds keep the same size.
            rl.setVisibility(View.INVISIBLE);
            ivadd.setVisibility(View.VISIBLE);
            ivadd.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    loadErrorTypesAndShow();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else{
            rl.setVisibility(View.VISIBLE);
            ivadd.setVisibility(View.INVISIBLE);
            tv.setText(taskVideoErrorTypeEntity.getName());
            // The chip view and its type are stored on the delete icon under resource-id keys, so
            // the shared click listener can find what to remove.
            ivdelete.setTag(R.id.rl_vedioerror_type,view);
            ivdelete.setTag(R.id.iv_vedioerror_type_delete,taskVideoErrorTypeEntity);
            ivdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                   View chipView = (View) v.getTag(R.id.rl_vedioerror_type);
                    TaskVideoErrorTypeEntity typeEntity = (TaskVideoErrorTypeEntity) v.getTag(R.id.iv_vedioerror_type_delete);
                    removeErrorType(chipView,typeEntity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Margin layout params with wrap-content size are set here because the view was inflated
        // without a parent.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void removeErrorType(View view, TaskVideoErrorTypeEntity taskVideoErrorTypeEntity) {
        /**
         * 移除control
         */
        flowLayout_vedioerror_type.removeView(view);

        /**
         * 移除entity
         */
        int target = -1;
        for (int i = 0; i < selectedErrorTypes.size(); i++) {
            VedioErrorTypeEntity errortype = selectedErrorTypes.get(i);
            if(errortype.isAdd()){
                continue;
            }
            if (errortype.getData().getType_id() == taskVideoErrorTypeEntity.getType_id()) {
                target = i;
                break;
            }
        }
        // A type that is not found, target still -1, leaves the list unchanged.
        if(target!=-1){
            selectedErrorTypes.remove(target);
        }
    }
    /**
     * Any failure, a false result or a null record shows an error toast and closes the screen,
     * since nothing can be shown without a record.
     */
    private void requestTaskRecord(long task_id, String guid) {
        sendRequest(RequestFactory.create(718,task_id,guid),new RequestCallback2() {
            @Override
            public void onRequestFailed(Request2 request, String msg) {
                showToast("资源错误");
                finish();
            }

            @Override
            public void onRequestCompleted(Request2 request, AbsResult result) {
                if (result.getR()) {
                    taskRecord = (TaskRecordEntity) result.getT();
                    if (taskRecord != null) {
                        showTaskInfo();
                    } else {
                        showToast("资源错误");
                        finish();
                    }
                } else {
                    showToast("资源错误");
                    finish();
                }
            }
        });
    }
    /**
     * Maps job status 3 or 4 to 0 and 5 or 6 to 2; any other status also gives 0.
     */
    private int getReviewStatus() {
        int job_status = 0;
        if (taskRecord.getJob_status() == 3 || (taskRecord.getJob_status() == 4)) {
            job_status = 0;
        } else if (taskRecord.getJob_status() == 5 || taskRecord.getJob_status() == 6) {
            job_status = 2;
        }
        return job_status;
    }

    private void getIntentData() {
        taskRecord = getIntent().getParcelableExtra(EXTRA_DATA);
        taskType = getIntent().getIntExtra(EXTRA_TASKTYPE, 1);
        // A record without a question guid is treated as incomplete and reloaded by task id.
        if (taskRecord != null && !TextUtils.isEmpty(taskRecord.getQuestion_guid())) {
            showTaskInfo();
        } else {
            long task_id = getIntent().getLongExtra(EXTRA_TASK_ID, -1);
            String guid = getIntent().getStringExtra(EXTRA_GUID);
            // -1 is the default when no task id extra exists, for example after startWithRecord
            // with an incomplete record.
            if (task_id == -1) {
                showToast("资源错误");
                finish();
                return;
            }
            requestTaskRecord(task_id, guid);
        }
    }

    @Override
    public void initData() {
        // Adapters are built before the video request so its reply can fill them.
        initAllRecyclers();
        requestTaskVideos();
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        hideProgressDialog();
        showToast(msg);
    }

    @Override
    public void onRequestCompleted(Request2 request, AbsResult result) {
        // Hides the dialog from requestTaskVideos or from the upload start, whichever request this
        // reply belongs to.
        hideProgressDialog();
        if (result.getR()) {
            switch (request.getRequestType()) {
                case 713:
                    recordedTaskVideo = (RecordedTaskVideo) result.getT();
                    if (recordedTaskVideo != null) {
                        List<RecordedTaskVideo.TaskVideo> list = recordedTaskVideo.question_video_list;
                        // Both adapters receive the same list object, so selection flags set in
                        // one are seen through the other.
                        operatAdapter.setNewData(list);
                        // With exactly one video it is pre-selected as wrong; the flag is set on
                        // the shared item before the error grid is filled.
                        if(list!=null&&list.size()==1){
                            list.get(0).isSelect=true;
                        }
                        vedioErrorAdapter.setNewData(list);

                    }
                    break;
                case 715:
                    showSubmitSuccess();
                    break;
            }

        } else {
            showToast(result.getMsg());
        }

    }

    private void initAllRecyclers() {
        initErrorVideoRecycler();
        initCutErrorRecycler();
        initErrorTypes();

    }

    private void initCutErrorRecycler() {
        // Three columns of screenshots plus the add tile.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerVediocuterror.setLayoutManager(gridLayoutManager);
        vedioCutErrorAdapter = new VedioCutErrorAdapter(R.layout.item_vediocuterror_layout, false);
        recyclerVediocuterror.setAdapter(vedioCutErrorAdapter);
        vedioCutErrorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.fl_vediocuterror:
                        // The add tile opens the gallery picker with the camera off and
                        // compression on; its result arrives in onActivityResult, and any other
                        // tile opens a full-size preview.
                        if(vedioCutErrorAdapter.getData().get(position).isAddBtn()){
                            ImageSelector.getInstance().setCameraEnabled(false).setCompressEnabled(true).start(MicroLessonDetialActivity.this);
                        }else{
                            ImageLookActivity.start(MicroLessonDetialActivity.this, vedioCutErrorAdapter.getData().get(position).getPath());
                        }
                        break;
                    case R.id.iv_vediocuterror_delete:
                        // Removes the tapped screenshot entry directly from the adapter's data and
                        // redraws the grid.
                        vedioCutErrorAdapter.getData().remove(position);
                        vedioCutErrorAdapter.notifyDataSetChanged();
                        break;
                }

            }
        });

        // Must run after the adapter is created, because it replaces the adapter's data with the
        // single add tile.
        initCutErrorPlaceholder();
    }

    @Override
    public void initView() {
        initOperatRecycler();
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 200, for example "15/200" after 15 characters.
                tv_etCount.setText(s.length()+"/"+200);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Starts the grid with one entry flagged as the add button and no path; collectCutImagePaths
     * skips it.
     */
    private void initCutErrorPlaceholder() {
        ArrayList<CutErrorEntity> pendings = new ArrayList<>();
        CutErrorEntity pending = new CutErrorEntity();
        pending.setAddBtn(true);
        pendings.add(pending);
        vedioCutErrorAdapter.setNewData(pendings);
    }
    private void initErrorTypeAddButton() {
       VedioErrorTypeEntity entity =new VedioErrorTypeEntity("添加");
        entity.setAdd(true);
        selectedErrorTypes.add(entity);

        // On the first call the list holds only the add entry, so this creates exactly one add
        // chip.
        for(VedioErrorTypeEntity entity1:selectedErrorTypes) {
            View errortypeView = createErrorTypeView(entity1.isAdd(), null);
            flowLayout_vedioerror_type.addView(errortypeView);
        }
    }
    /**
     * Collects the ids of videos whose isSelect flag is true; an empty or missing list gives an
     * empty result.
     */
    private ArrayList<Long> collectSelectedVideoIds() {
        List<RecordedTaskVideo.TaskVideo> data = vedioErrorAdapter.getData();
        ArrayList<Long> selectedVideoIds = new ArrayList<>();
        if (data != null && data.size() != 0) {
            for (RecordedTaskVideo.TaskVideo taskVideo : data) {

                if (taskVideo.isSelect) {
                    selectedVideoIds.add(taskVideo.task_video_id);
                }

            }
        }
        return selectedVideoIds;
    }

    /**
     * Returns local paths of the chosen screenshots in grid order, leaving out the add
     * placeholder.
     */
    private ArrayList<String> collectCutImagePaths() {
        List<CutErrorEntity> dataList = vedioCutErrorAdapter.getData();
        ArrayList<String> paths = new ArrayList<>();
        if (dataList == null || dataList.size() == 0) {
            return paths;
        }
        for (CutErrorEntity entity : dataList) {
            if (entity.isAddBtn()) {
                continue;
            }
            paths.add(entity.getPath());
        }
        return paths;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results are handled; they are turned into media items and added to the
        // screenshot grid.
        if (requestCode == ImageSelector.REQUEST_CODE) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            appendSelectedImages(list);
        }
    }
}
