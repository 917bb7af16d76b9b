package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.ConfirmAssignAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.OfflineHomeworkAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDispatch;
import com.pelbelor.enteacher.aphone.dialog.AssignPaperHomeworkDialog;
import com.pelbelor.enteacher.aphone.dialog.ConfirmAssignTimeDialog;
import com.pelbelor.enteacher.aphone.dialog.LoadingDialog2;
import com.pelbelor.enteacher.aphone.dialog.classmanager.QuJiaoCommonDialog;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.entity.homework.BothGoldEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingUnitEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.SubmitCustormHomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.SubmitCustormWorkResource;
import com.pelbelor.enteacher.aphone.entity.homework.param.SubmitNewHomeParamEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassIdsEvent;
import com.pelbelor.enteacher.aphone.eventbus.HomeworkItemTypeEvent;
import com.pelbelor.enteacher.aphone.math.activity.HandWriteMathActivity;
import com.pelbelor.enteacher.aphone.math.activity.HomeWorkPreviewDetailMathActivity;
import com.pelbelor.enteacher.aphone.math.activity.HomeworkCategoryMathActivity;
import com.pelbelor.enteacher.aphone.math.activity.HomeworkCommonBottomBarMathActivity;
import com.pelbelor.enteacher.aphone.math.activity.HomeworkPreviewMathActivity;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkCache;
import com.pelbelor.enteacher.aphone.utils.BosUploadHelper;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.ResourceConstants;
import com.pelbelor.enteacher.aphone.utils.TimeUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.videocompressor.VideoCompressor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DateUtils;
import zhl.common.utils.DensityUtils;

/**
 * Acts as the RequestCallback2 for requests 104, 106, 408, 128 and 229 sent with this; request 722
 * uses its own anonymous callback. The BaseQuickAdapter item-click hook has an empty body.
 */
public class ConfirmAssignActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, RequestCallback2 {

    /**
     * Boolean extra, set only by startForCustormHomework; true sends confirmation through the
     * resource upload chain instead of building the parameter from HomeworkDispatch.
     */
    private static final String KEY_IS_CUSTORM_HOMEWORK = "KEY_ISCUSTORMHOMEWORK";

    /**
     * Serializable SubmitCustormHomeworkEntity, read only when the confirm dialog is accepted, not
     * in initView.
     */
    private static final String KEY_SUBMIT_CUSTORM_HOMEWORK = "KEY_SUBMITCUSTORMHOMEWORK";

    /**
     * ArrayList of ClassListEntity, used for custom homework and for resubmissions; a regular new
     * assignment takes its classes from HomeworkDispatch instead.
     */
    private static final String KEY_CLASS_LIST_ENTITIES = "KEY_CLASSLISTENTITYS";

    /**
     * A missing extra reads as 0, which means a new assignment; any other value means resubmitting
     * that homework with request 408.
     */
    private static final String KEY_HOMEWORK_ID = "KEY_HOMEWORK_ID";

    /**
     * Estimated completion time in seconds; shown in minutes and passed on to
     * AssignSuccessActivity. A missing extra reads as 0.
     */
    private static final String KEY_SPEND_TIME = "KEY_SPEND_TIME";

    /**
     * Item type last passed to onHomeworkItemSelected; the 104 reply uses it to open the
     * paper-homework dialog once the exercise books arrive.
     */
    private HomeworkItemTypeEntity selectedItemType;

    private boolean isCustormHomework;

    /**
     * Deadline preset dialog, created on first use and reused; its callback is set again each time
     * it is shown.
     */
    ConfirmAssignTimeDialog endTimeDialog;

    QuJiaoCommonDialog confirmDialog;

    /**
     * Progress dialog for the custom upload chain and the final assign request, created lazily by
     * showLoading; separate from the progress shown through showProgressDialog.
     */
    LoadingDialog2 loadingDialog;

    /**
     * Zero selects the new-assignment branches in buildHomeworkParam and onConfirm; any other
     * value selects resubmission.
     */
    private int homeworkId;

    private ConfirmAssignAdapter adapter;

    /**
     * Holds the offline item types from the 229 reply; entries with isOfflineSelect and non-empty
     * offlineContent are appended to the submitted items.
     */
    private OfflineHomeworkAdapter offlineAdapter;

    /**
     * Both pickers are built in initTimePickers and report the picked moment through selectedTime
     * and selectedTimeText.
     */
    private TimePickerView beginTimePicker;

    private TimePickerView endTimePicker;

    /**
     * Scratch values shared by both pickers: onTimeSelect fills them when returnData is called,
     * the confirm handlers read them, and each picker's dismiss listener resets them to an empty
     * text and 0.
     */
    private String selectedTimeText;

    private int selectedTime;

    /**
     * Publish time and deadline in whole seconds since the epoch, stored as int and multiplied by
     * 1000L wherever milliseconds are needed.
     */
    private int beginTime;

    private int endTime;

    /**
     * Target classes; where they come from depends on how the activity was started (see initView).
     * When null, classIds stays empty.
     */
    private List<ClassListEntity> classList;

    /**
     * Class ids copied from classList in initView and sent with request 128.
     */
    private ArrayList<Integer> classIds;

    private int spendTime;

    /**
     * True while the keyboard is judged open; it limits adjustScrollForKeyboard to one scroll per
     * opening rather than one on every layout pass.
     */
    private boolean keyboardShown = false;

    /**
     * Server URL of the video preview uploaded last; when a resource's preview already equals it,
     * the chain skips uploading the preview again.
     */
    private String uploadedPreviewUrl;

    /**
     * Teacher message, capped at 200 characters by initListener and sent as teacher_tips.
     */
    @BindView(R.id.et_leave_msg)
    EditText etLeaveMsg;

    @BindView(R.id.iv_left)
    ImageView ivLeft;

    /**
     * Hidden in onCreate when the current user's homework_subject_id is 13.
     */
    @BindView(R.id.ll_confirm_give)
    LinearLayout ll_confirm_give;

    @BindView(R.id.rv_assign_classes)
    RecyclerView rvAssignClasses;

    /**
     * Target that adjustScrollForKeyboard keeps visible above the keyboard.
     */
    @BindView(R.id.sv_confirm_assign)
    ScrollView scrollView;

    @BindView(R.id.tv_begin_time)
    TextView tvBeginTime;

    @BindView(R.id.tv_confirm_assign)
    TextView tvConfirmAssign;

    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    /**
     * Shows the estimated minutes; set only for a regular new assignment.
     */
    @BindView(R.id.tv_finish_time)
    TextView tvFinishTime;

    @BindView(R.id.tv_leave_msg_count)
    TextView tvLeaveMsgCount;

    @BindView(R.id.tv_stu_reward_gold)
    TextView tvStuRewardGold;

    /**
     * Filled from the integer in the 128 reply.
     */
    @BindView(R.id.tv_teacher_reward_gold)
    TextView tvTeacherRewardGold;

    /**
     * Creates the dialog on the first call and shows it if hidden. The loading text is reset on
     * every call, so each upload step first calls this and then sets its own text.
     */
    public void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog2(this);
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
        this.loadingDialog.setLoadingText("布置中...");
    }

    /**
     * Starts a regular new assignment: with no class list or homework id extras, initView takes
     * the classes from HomeworkDispatch.
     */
    public static void startWithSpendTime(Context context, int spendTime) {
        Intent intent = new Intent(context, ConfirmAssignActivity.class);
        intent.putExtra(KEY_SPEND_TIME, spendTime);
        context.startActivity(intent);
    }

    /**
     * Starts the custom flow; homeworkId stays 0, so accepting the confirm dialog runs the upload
     * chain on the passed entity.
     */
    public static void startForCustormHomework(Context context, ArrayList<ClassListEntity> classListEntities, boolean isCustormHomework, SubmitCustormHomeworkEntity submitCustormHomeworkEntity) {
        Intent intent = new Intent(context, ConfirmAssignActivity.class);
        intent.putExtra(KEY_CLASS_LIST_ENTITIES, classListEntities);
        intent.putExtra(KEY_IS_CUSTORM_HOMEWORK, isCustormHomework);
        intent.putExtra(KEY_SUBMIT_CUSTORM_HOMEWORK, submitCustormHomeworkEntity);
        context.startActivity(intent);
    }

    /**
     * Ends the chain after an upload failure. It dismisses and toasts only while the dialog is
     * showing, so a later failure callback after dismissal shows nothing.
     */
    private void hideLoadingWithError() {
        LoadingDialog2 dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.dismiss();
            showToast("布置失败，请重试!");
        }
    }

    /**
     * Uploads the local resources of a custom homework step by step:
     * 1 = video, 2 = record, 3 = images, then submits the homework.
     */
    private void uploadCustormResources(int currentType, final SubmitCustormHomeworkEntity homeworkEntity) {
        // Each step calls this method again with the next number once its upload finishes, so only
        // one upload runs at a time; a failure ends the chain through hideLoadingWithError.
        showLoading();
        if (currentType == 1) {
            // Only the first video resource is handled. A null or empty list, or a resource that
            // is not local or has no local video path, moves straight to step 2.
            if (homeworkEntity.getVideo_resources() != null && homeworkEntity.getVideo_resources().size() != 0) {
                final SubmitCustormWorkResource videoResource = homeworkEntity.getVideo_resources().get(0);
                if (videoResource.isLocal() && !TextUtils.isEmpty(videoResource.getLocalVideoPath())) {
                    // A preview equal to uploadedPreviewUrl was already uploaded by an earlier
                    // attempt in this activity, so compression starts without uploading the
                    // preview again.
                    if (videoResource.getVideoPreview() != null && videoResource.getVideoPreview().equals(this.uploadedPreviewUrl)) {
                        // The compressed output gets a new file name from the current millisecond
                        // time, under the storage path's audio folder.
                        String compressPath = DensityUtils.getStoragePath() + "/zhlenteacher/audio/" + System.currentTimeMillis() + ".mp4";
                        compressAndUploadVideo(videoResource.getLocalVideoPath(), compressPath, videoResource, homeworkEntity);
                        return;
                    }
                    // Uploads the preview image first; on success the local preview file is
                    // deleted, the resource points at the returned URL, and compression and the
                    // video upload follow.
                    BosUploadHelper.uploadFile("TypeCustormhome", videoResource.getVideoPreview(), new BosUploadHelper.UploadCallback() {
                        @Override
                        public void onFail(String error) {
                            ConfirmAssignActivity.this.hideLoadingWithError();
                        }

                        @Override
                        public void onSuccess(String url) {
                            Log.e("BosUtil", "图片url：" + url);
                            ConfirmAssignActivity.this.deleteLocalFile(videoResource.getVideoPreview());
                            videoResource.setVideoPreview(url);
                            ConfirmAssignActivity.this.uploadedPreviewUrl = url;
                            String localVideoPath = videoResource.getLocalVideoPath();
                            String compressPath = DensityUtils.getStoragePath() + "/zhlenteacher/audio/" + System.currentTimeMillis() + ".mp4";
                            ConfirmAssignActivity.this.compressAndUploadVideo(localVideoPath, compressPath, videoResource, homeworkEntity);
                        }
                    });
                    return;
                }
                uploadCustormResources(2, homeworkEntity);
                return;
            }
            uploadCustormResources(2, homeworkEntity);
            return;
        }
        // Step numbers other than 1, 2 and 3 return without any further step.
        if (currentType != 2) {
            if (currentType != 3) {
                return;
            }
            // Step 3: with images, uploadImages submits after the last one; without images the
            // homework is submitted at once.
            if (homeworkEntity.getImage_resources() != null && homeworkEntity.getImage_resources().size() != 0) {
                LoadingDialog2 dialog = this.loadingDialog;
                if (dialog != null) {
                    dialog.setLoadingText("正在上传图片");
                }
                uploadImages(0, homeworkEntity.getImage_resources(), homeworkEntity);
                return;
            }
            submitCustormHomework(homeworkEntity);
            return;
        }
        // Step 2: only the first record resource is checked; a null or non-local one skips to step
        // 3.
        if (homeworkEntity.getRecord_resources() != null && homeworkEntity.getRecord_resources().size() != 0) {
            SubmitCustormWorkResource recordResource = homeworkEntity.getRecord_resources().get(0);
            if (recordResource != null && recordResource.isLocal()) {
                uploadRecord(recordResource.getLocalRecordPath(), recordResource, homeworkEntity);
                return;
            } else {
                uploadCustormResources(3, homeworkEntity);
                return;
            }
        }
        uploadCustormResources(3, homeworkEntity);
    }

    /**
     * Uploads images one at a time by recursing on index, starting from 0, and skips entries that
     * are already non-local; the list must not be empty, which the caller checks. Example with
     * three images where only index 1 is local: index 0 is skipped, index 1 uploads, and its
     * success callback moves to index 2, which is skipped and, being last, submits.
     */
    private void uploadImages(final int index, final ArrayList<SubmitCustormWorkResource> imageResources, final SubmitCustormHomeworkEntity homeworkEntity) {
        if (!imageResources.get(index).isLocal()) {
            if (index == imageResources.size() - 1) {
                submitCustormHomework(homeworkEntity);
                return;
            } else {
                uploadImages(index + 1, imageResources, homeworkEntity);
                return;
            }
        }
        BosUploadHelper.uploadFile("TypeCustormhome", imageResources.get(index).getLocalImagePath(), new BosUploadHelper.UploadCallback() {
            @Override
            public void onFail(String error) {
                ConfirmAssignActivity.this.hideLoadingWithError();
            }

            @Override
            public void onSuccess(String url) {
                Log.e("BosUtil", "图片url：" + url);
                // Marking the image non-local after storing its URL makes any later pass over this
                // list skip it.
                imageResources.get(index).setImageUrl(url);
                imageResources.get(index).setLocal(false);
                if (index == imageResources.size() - 1) {
                    ConfirmAssignActivity.this.submitCustormHomework(homeworkEntity);
                } else {
                    ConfirmAssignActivity.this.uploadImages(index + 1, imageResources, homeworkEntity);
                }
            }
        });
    }

    /**
     * Uploads a media file; type 1 is a video, type 2 is a record.
     */
    private void uploadMedia(final String path, final int type, final SubmitCustormWorkResource resource, final SubmitCustormHomeworkEntity homeworkEntity) {
        // On success the resource is marked uploaded and the chain moves on, a video to step 2 and
        // a record to step 3; only for a video is the uploaded local file deleted. A null resource
        // or any other type ends the chain as a failure.
        BosUploadHelper.uploadFile("TypeCustormhome", path, new BosUploadHelper.UploadCallback() {
            @Override
            public void onFail(String error) {
                Log.e("BosUtil", "音频error：" + error);
                ConfirmAssignActivity.this.hideLoadingWithError();
            }

            @Override
            public void onSuccess(String url) {
                Log.e("BosUtil", "音频url：" + url);
                if (type == 1) {
                    if (resource != null) {
                        ConfirmAssignActivity.this.deleteLocalFile(path);
                        resource.setVideoUrl(url);
                        resource.setOK(true);
                        resource.setLocal(false);
                        ConfirmAssignActivity.this.uploadCustormResources(2, homeworkEntity);
                        return;
                    }
                    ConfirmAssignActivity.this.hideLoadingWithError();
                    return;
                }
                if (type == 2) {
                    if (resource != null) {
                        resource.setRecord(url);
                        resource.setOK(true);
                        resource.setLocal(false);
                        ConfirmAssignActivity.this.uploadCustormResources(3, homeworkEntity);
                        return;
                    }
                    ConfirmAssignActivity.this.hideLoadingWithError();
                    return;
                }
                ConfirmAssignActivity.this.hideLoadingWithError();
            }
        });
    }

    /**
     * The deadline must be strictly later than the publish time: begin 1000 with end 1000 is
     * rejected.
     */
    private boolean isTimeRangeValid() {
        if (this.beginTime >= this.endTime) {
            ToastUtils.showTextToast("发布时间需要早于截止时间！");
            return false;
        }
        return true;
    }

    /**
     * Runs from onDestroy, so HomeworkDispatch's standby data is cleared whether or not the
     * assignment succeeded.
     */
    private void releaseHomeworkData() {
        HomeworkDispatch.clearStandby();
    }

    /**
     * Scrolls the root view so that the target view stays visible while the soft keyboard is shown.
     */
    private void adjustScrollForKeyboard(final View rootView, final View targetView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                // The keyboard counts as open when the visible frame ends more than 100 px above
                // the bottom of the root view.
                if (rootView.getRootView().getHeight() - rect.bottom > 100) {
                    int[] location = new int[2];
                    targetView.getLocationInWindow(location);
                    // scrollY brings the target's bottom edge up to the visible bottom: a target
                    // at y 900 with height 600 and a visible bottom of 1200 gives 300; a negative
                    // value is clamped to 0.
                    int scrollY = location[1] + targetView.getHeight() - rect.bottom;
                    // Scrolls only on the first layout after the keyboard opens, so later layout
                    // passes don't keep resetting the position.
                    if (!ConfirmAssignActivity.this.keyboardShown) {
                        rootView.scrollTo(0, scrollY < 0 ? 0 : scrollY);
                    }
                    ConfirmAssignActivity.this.keyboardShown = true;
                } else {
                    // Any layout with the keyboard closed resets the scroll to the top.
                    ConfirmAssignActivity.this.keyboardShown = false;
                    rootView.scrollTo(0, 0);
                }
            }
        });
    }

    private void initListener() {
        // Updates the counter after each change and trims the text to 200 characters.
        this.etLeaveMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (ConfirmAssignActivity.this.etLeaveMsg.getText().toString().length() <= 200) {
                    ConfirmAssignActivity.this.tvLeaveMsgCount.setText(ConfirmAssignActivity.this.etLeaveMsg.getText().toString().length() + "/200");
                } else {
                    ConfirmAssignActivity.this.tvLeaveMsgCount.setText("200/200");
                }
                // Trimming calls setText, which fires this watcher again with exactly 200
                // characters; that pass neither trims nor recurses. Pasting up to 205 characters
                // shows 200/200, keeps the first 200 and puts the cursor at the end.
                if (ConfirmAssignActivity.this.etLeaveMsg.getText().toString().length() > 200) {
                    EditText editText = ConfirmAssignActivity.this.etLeaveMsg;
                    editText.setText(editText.getText().toString().toCharArray(), 0, 200);
                    ConfirmAssignActivity.this.etLeaveMsg.setSelection(200);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
    }

    private void showConfirmDialog() {
        // A new dialog is built on every tap; cancel only records a tracking event, confirm
        // records one and starts the submission.
        this.confirmDialog = QuJiaoCommonDialog.newCustomInstance("确定", "确认布置作业吗？");
        this.confirmDialog.setCancelListener(new QuJiaoCommonDialog.CancelListener() {
            @Override
            public void onCancel() {
                try {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("BtnType", "取消");
                    EventTracker.trackEventWithParams("QuJiaoTASaSureSetPopupPage", hashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.confirmDialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int currentType) {
                try {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("BtnType", "确定");
                    EventTracker.trackEventWithParams("QuJiaoTASaSureSetPopupPage", hashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SubmitNewHomeParamEntity submitNewHomeParamEntity = null;
                // For non-custom homework a null parameter means HomeworkDispatch supplied no item
                // types; the progress is hidden and a toast asks the teacher to assign again.
                if (!ConfirmAssignActivity.this.isCustormHomework) {
                    ConfirmAssignActivity.this.showProgressDialog();
                    submitNewHomeParamEntity = ConfirmAssignActivity.this.buildHomeworkParam();
                    if (submitNewHomeParamEntity == null) {
                        ConfirmAssignActivity.this.hideProgressDialog();
                        ToastUtils.showTextToast("抱歉!选中数据丢失,请重新布置");
                        return;
                    }
                }
                // New custom homework enters the upload chain at step 1, new regular homework
                // sends 106, and a nonzero homeworkId sends 408; the replies reach this activity's
                // onSuccess or onFailure.
                if (ConfirmAssignActivity.this.homeworkId == 0) {
                    if (ConfirmAssignActivity.this.isCustormHomework) {
                        SubmitCustormHomeworkEntity submitCustormHomeworkEntity = (SubmitCustormHomeworkEntity) ConfirmAssignActivity.this.getIntent().getSerializableExtra(KEY_SUBMIT_CUSTORM_HOMEWORK);
                        // A missing entity toasts and returns; no loading dialog has been shown
                        // yet on this path, so nothing needs hiding.
                        if (submitCustormHomeworkEntity == null) {
                            ToastUtils.showTextToast("抱歉!选中数据丢失,请重新布置");
                            return;
                        }
                        ConfirmAssignActivity.this.uploadCustormResources(1, submitCustormHomeworkEntity);
                    } else {
                        ConfirmAssignActivity.this.sendRequest(RequestFactory.create(106, submitNewHomeParamEntity), ConfirmAssignActivity.this);
                    }
                } else {
                    ConfirmAssignActivity.this.sendRequest(RequestFactory.create(408, submitNewHomeParamEntity), ConfirmAssignActivity.this);
                }
                // Tracking fields: class and item names joined with commas and no trailing comma
                // (A and B give "A,B"), the item count with a suffix, and both times formatted
                // from seconds times 1000. Any exception here is swallowed, after the request has
                // already been sent.
                try {
                    String teacherName = App.getCurrentUser().nick_name;
                    String subjectName = ResourceConstants.getSubjectName(App.getCurrentUser().homework_subject_id);
                    String classNames = "";
                    for (int i = 0; i < submitNewHomeParamEntity.class_names.size(); i++) {
                        classNames = classNames + submitNewHomeParamEntity.class_names.get(i) + (i != submitNewHomeParamEntity.class_names.size() - 1 ? "," : "");
                    }
                    String topicTypes = "";
                    for (int i = 0; i < submitNewHomeParamEntity.itemTypeEntities.size(); i++) {
                        topicTypes = topicTypes + submitNewHomeParamEntity.itemTypeEntities.get(i).name + (i != submitNewHomeParamEntity.itemTypeEntities.size() - 1 ? "," : "");
                    }
                    String topicNumber = submitNewHomeParamEntity.itemTypeEntities.size() + "类";
                    String startTime = TimeUtils.formatDateTime(ConfirmAssignActivity.this.beginTime * 1000L);
                    String deadline = TimeUtils.formatDateTime(ConfirmAssignActivity.this.endTime * 1000L);
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("TeacherName", teacherName);
                    hashMap.put("SubjectName", subjectName);
                    hashMap.put("ClassName", classNames);
                    hashMap.put("TopicType", topicTypes);
                    hashMap.put("TopicNumber", topicNumber);
                    hashMap.put("StartTime", startTime);
                    hashMap.put("Deadline", deadline);
                    EventTracker.trackEventWithParams("QuJiaoTASaSureSetPageSureBtn", hashMap);
                } catch (Exception ignored) {
                }
            }
        });
        // Tapping outside dismisses the dialog; the background dims to half.
        this.confirmDialog.setOutCancel(true).setDimAmount(0.5F);
        this.confirmDialog.show(getSupportFragmentManager());
    }

    /**
     * Builds a text summary of picked questions: for each distinct exercise type, a header line
     * with the exercise name, then one line per catalog with selCount above 0, in the form
     * unit-catalog:q1、q2.
     */
    private String buildExerciseSummary(List<HandwritingUnitEntity> handWriteJson) {
        List<Integer> exerciseTypes = new ArrayList<>();
        List<String> exerciseNames = new ArrayList<>();
        // distinct exercise types in order of first appearance
        for (int i = 0; i < handWriteJson.size(); i++) {
            if (i == 0) {
                exerciseTypes.add(Integer.valueOf(handWriteJson.get(0).exercise_type));
                exerciseNames.add(handWriteJson.get(0).exercise_name);
            } else {
                boolean exists = false;
                for (int j = 0; j < exerciseTypes.size(); j++) {
                    if (handWriteJson.get(i).exercise_type == exerciseTypes.get(j).intValue()) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    exerciseTypes.add(Integer.valueOf(handWriteJson.get(i).exercise_type));
                    exerciseNames.add(handWriteJson.get(i).exercise_name);
                }
            }
        }
        String summary = "";
        for (int i = 0; i < exerciseTypes.size(); i++) {
            summary = summary + exerciseNames.get(i) + "\n";
            for (int j = 0; j < handWriteJson.size(); j++) {
                HandwritingUnitEntity unit = handWriteJson.get(j);
                if (unit.exercise_type == exerciseTypes.get(i).intValue()) {
                    for (int k = 0; k < unit.catalog_list.size(); k++) {
                        if (unit.catalog_list.get(k).selCount > 0) {
                            // line starts from the whole summary so far; cutting its last
                            // character drops the trailing 、, or the colon when no question is
                            // selected, and the result becomes the new summary.
                            String line = summary + unit.name + "-";
                            line = line + unit.catalog_list.get(k).name + ":";
                            for (int q = 0; q < unit.catalog_list.get(k).question_list.size(); q++) {
                                if (unit.catalog_list.get(k).question_list.get(q).isSel) {
                                    line = line + unit.catalog_list.get(k).question_list.get(q).name + "、";
                                }
                            }
                            summary = line.substring(0, line.length() - 1) + "\n";
                        }
                    }
                }
            }
        }
        // Drops the final newline; an empty input gives an empty summary. Example: unit A (type 1,
        // exercise E1, catalog c with q1 and q2 selected) and unit B (type 2, exercise E2, nothing
        // selected) give "E1\nA-c:q1、q2\nE2", since every type gets its header.
        return !TextUtils.isEmpty(summary) ? summary.substring(0, summary.length() - 1) : summary;
    }

    /**
     * Base fields come from classList, the two times and the message. Empty class names are
     * skipped, so class_names can be shorter than class_ids.
     */
    private SubmitNewHomeParamEntity buildHomeworkParam() {
        SubmitNewHomeParamEntity submitNewHomeParamEntity = new SubmitNewHomeParamEntity();
        List<Integer> classIdList = new ArrayList<>();
        List<String> classNameList = new ArrayList<>();
        for (int i = 0; i < this.classList.size(); i++) {
            classIdList.add(Integer.valueOf(this.classList.get(i).class_id));
            if (!TextUtils.isEmpty(this.classList.get(i).class_name)) {
                classNameList.add(this.classList.get(i).class_name);
            }
        }
        submitNewHomeParamEntity.begin_time = this.beginTime;
        submitNewHomeParamEntity.end_time = this.endTime;
        submitNewHomeParamEntity.gold = 2000;
        submitNewHomeParamEntity.class_ids = classIdList;
        submitNewHomeParamEntity.class_names = classNameList;
        submitNewHomeParamEntity.teacher_tips = this.etLeaveMsg.getText().toString();
        submitNewHomeParamEntity.if_family_share = 1;
        // A new assignment is null when no item types were filled in after fillSubmitParams. For a
        // resubmission, the homework id is set after fillClassParams.
        if (this.homeworkId == 0) {
            HomeworkDispatch.fillSubmitParams(submitNewHomeParamEntity);
            List<SubmitNewHomeParamEntity.SubmitHomeworkItemEntity> itemTypeEntities = submitNewHomeParamEntity.itemTypeEntities;
            if (itemTypeEntities == null || itemTypeEntities.size() == 0) {
                return null;
            }
            // Offline items that are selected in the list and have content from updateOffLineEvent
            // are appended as extra items carrying that text as homework_content.
            for (HomeworkItemTypeEntity item : this.offlineAdapter.getItems()) {
                if (item.isOfflineSelect && !TextUtils.isEmpty(item.offlineContent)) {
                    SubmitNewHomeParamEntity.SubmitHomeworkItemEntity itemEntity = new SubmitNewHomeParamEntity.SubmitHomeworkItemEntity();
                    itemEntity.item_type_id = item.item_type_id;
                    itemEntity.name = item.name;
                    itemEntity.homework_content = item.offlineContent;
                    itemTypeEntities.add(itemEntity);
                }
            }
        } else {
            HomeworkDispatch.fillClassParams(submitNewHomeParamEntity);
            submitNewHomeParamEntity.homework_id = this.homeworkId;
        }
        return submitNewHomeParamEntity;
    }

    /**
     * Builds the 106 parameter after the custom module is created: the same base fields plus
     * isCustorm, a single item with item type 101 whose module_ids holds only the id returned by
     * the server, and student and group entries from the class selections.
     */
    private SubmitNewHomeParamEntity buildCustormHomeworkParam(int moduleId) {
        SubmitNewHomeParamEntity submitNewHomeParamEntity = new SubmitNewHomeParamEntity();
        List<Integer> classIdList = new ArrayList<>();
        List<String> classNameList = new ArrayList<>();
        for (int i = 0; i < this.classList.size(); i++) {
            classIdList.add(Integer.valueOf(this.classList.get(i).class_id));
            if (!TextUtils.isEmpty(this.classList.get(i).class_name)) {
                classNameList.add(this.classList.get(i).class_name);
            }
        }
        submitNewHomeParamEntity.begin_time = this.beginTime;
        submitNewHomeParamEntity.isCustorm = true;
        submitNewHomeParamEntity.end_time = this.endTime;
        submitNewHomeParamEntity.gold = 2000;
        submitNewHomeParamEntity.class_ids = classIdList;
        submitNewHomeParamEntity.class_names = classNameList;
        submitNewHomeParamEntity.teacher_tips = this.etLeaveMsg.getText().toString();
        submitNewHomeParamEntity.if_family_share = 1;
        SubmitNewHomeParamEntity.SubmitHomeworkItemEntity submitHomeworkItemEntity = new SubmitNewHomeParamEntity.SubmitHomeworkItemEntity();
        ArrayList<Integer> moduleIds = new ArrayList<>();
        moduleIds.add(Integer.valueOf(moduleId));
        submitHomeworkItemEntity.module_ids = moduleIds;
        submitHomeworkItemEntity.item_type_id = 101;
        ArrayList<SubmitNewHomeParamEntity.SubmitHomeworkItemEntity> itemTypeEntities = new ArrayList<>();
        itemTypeEntities.add(submitHomeworkItemEntity);
        submitNewHomeParamEntity.itemTypeEntities = itemTypeEntities;
        fillStudentAndGroupEntities(submitNewHomeParamEntity, (ArrayList) this.classList);
        return submitNewHomeParamEntity;
    }

    /**
     * Variant that fills the items from HomeworkCache rather than HomeworkDispatch and keeps empty
     * class names; it returns null when no item was filled.
     */
    private SubmitNewHomeParamEntity buildBasicParam() {
        SubmitNewHomeParamEntity submitNewHomeParamEntity = new SubmitNewHomeParamEntity();
        List<Integer> classIdList = new ArrayList<>();
        List<String> classNameList = new ArrayList<>();
        for (int i = 0; i < this.classList.size(); i++) {
            classIdList.add(Integer.valueOf(this.classList.get(i).class_id));
            classNameList.add(this.classList.get(i).class_name);
        }
        submitNewHomeParamEntity.begin_time = this.beginTime;
        submitNewHomeParamEntity.end_time = this.endTime;
        submitNewHomeParamEntity.gold = 2000;
        submitNewHomeParamEntity.class_ids = classIdList;
        submitNewHomeParamEntity.class_names = classNameList;
        submitNewHomeParamEntity.teacher_tips = this.etLeaveMsg.getText().toString();
        HomeworkCache.fillSubmitParams(submitNewHomeParamEntity);
        if (submitNewHomeParamEntity.itemTypeEntities.size() == 0) {
            return null;
        }
        return submitNewHomeParamEntity;
    }

    /**
     * Step 2 upload: labels the dialog and passes the local record file to uploadMedia as type 2.
     */
    private void uploadRecord(String mp3Path, SubmitCustormWorkResource submitCustormWorkResource, SubmitCustormHomeworkEntity submitCustormHomeworkEntity) {
        LoadingDialog2 dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.setLoadingText("正在上传录音");
        }
        uploadMedia(mp3Path, 2, submitCustormWorkResource, submitCustormHomeworkEntity);
    }

    /**
     * A compressPath already stored on the resource means an earlier compression finished, so that
     * file is uploaded without compressing again.
     */
    private void compressAndUploadVideo(final String sourcePath, final String compressPath, final SubmitCustormWorkResource submitCustormWorkResource, final SubmitCustormHomeworkEntity submitCustormHomeworkEntity) {
        LoadingDialog2 dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.setLoadingText("正在上传视频");
        }
        if (!TextUtils.isEmpty(submitCustormWorkResource.getCompressPath())) {
            uploadMedia(submitCustormWorkResource.getCompressPath(), 1, submitCustormWorkResource, submitCustormHomeworkEntity);
            return;
        }
        // Compressor progress is cast to int for the dialog. On success the output path is stored
        // on the resource before uploading; on failure the uncompressed source is uploaded
        // instead, so a compression failure does not stop the chain.
        VideoCompressor.compress(sourcePath, compressPath, new VideoCompressor.VideoCompressListener() {
            @Override
            public void onProgress(float percent) {
                Log.e("视频压缩中", "" + percent);
                if (ConfirmAssignActivity.this.loadingDialog != null) {
                    ConfirmAssignActivity.this.loadingDialog.setProgress((int) percent);
                }
            }

            @Override
            public void onStart() {
                Log.e("视频压缩中", "onstart");
            }

            @Override
            public void onSuccess() {
                Log.e("视频压缩中", "onSuccess");
                if (ConfirmAssignActivity.this.loadingDialog != null) {
                    ConfirmAssignActivity.this.loadingDialog.setLoadingText("正在上传视频100%");
                }
                if (submitCustormWorkResource != null) {
                    submitCustormWorkResource.setCompressPath(compressPath);
                }
                ConfirmAssignActivity.this.uploadMedia(compressPath, 1, submitCustormWorkResource, submitCustormHomeworkEntity);
            }

            @Override
            public void onFail() {
                Log.e("视频压缩中", "onFail");
                if (ConfirmAssignActivity.this.loadingDialog != null) {
                    ConfirmAssignActivity.this.loadingDialog.setLoadingText("正在上传视频");
                }
                ConfirmAssignActivity.this.uploadMedia(sourcePath, 1, submitCustormWorkResource, submitCustormHomeworkEntity);
            }
        });
    }

    /**
     * Deletes on a new background thread so the file work stays off the caller's thread; the
     * delete result is ignored.
     */
    private void deleteLocalFile(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }).start();
    }

    /**
     * Sends a finish broadcast for each activity class of the assignment flows, the math screens
     * included, once an assignment has succeeded.
     */
    private void finishAssignPages() {
        sendFinishBroadcast(ChooseGradeActivity.class);
        sendFinishBroadcast(HomeworkCategoryActivity.class);
        sendFinishBroadcast(HomeworkCommonBottomBarActivity.class);
        sendFinishBroadcast(HandWriteActivity.class);
        sendFinishBroadcast(LessonDetailActivity.class);
        sendFinishBroadcast(HomeworkPreviewActivity.class);
        sendFinishBroadcast(HomeWorkPreviewDetailActivity.class);
        sendFinishBroadcast(LaoJiCheckItemActivity.class);
        sendFinishBroadcast(HomeworkCategoryMathActivity.class);
        sendFinishBroadcast(HomeworkCommonBottomBarMathActivity.class);
        sendFinishBroadcast(HandWriteMathActivity.class);
        sendFinishBroadcast(HomeworkPreviewMathActivity.class);
        sendFinishBroadcast(HomeWorkPreviewDetailMathActivity.class);
        sendFinishBroadcast(HomeworkChooseTypeActivity.class);
        sendFinishBroadcast(CustormHomeWorkActivity.class);
        sendFinishBroadcast(CommonWebViewActivity.class);
    }

    /**
     * Minute precision; a new formatter is made on each call, using the default locale and time
     * zone.
     */
    private String formatDate(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(date);
    }

    /**
     * Starts a resubmission: the class list comes from the intent, and initView also stores it in
     * HomeworkDispatch.
     */
    public static void start(Context context, ArrayList<ClassListEntity> classListEntities, int homework_id) {
        Intent intent = new Intent(context, ConfirmAssignActivity.class);
        intent.putExtra(KEY_CLASS_LIST_ENTITIES, classListEntities);
        intent.putExtra(KEY_HOMEWORK_ID, homework_id);
        context.startActivity(intent);
    }

    /**
     * Both pickers share the layout, the range, the hidden seconds column and the scratch fields;
     * they differ only in what their confirm button checks and updates.
     */
    private void initTimePickers() {
        Calendar calendar = Calendar.getInstance();
        // Defaults: begin is now and end is the end of today, both in seconds; initDefaultTimes
        // sets the same defaults again later.
        this.beginTime = (int) (calendar.getTime().getTime() / 1000L);
        this.endTime = (int) (TimeUtils.getEndOfDay(calendar.getTime()).getTime() / 1000L);
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(2014, 1, 23);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(2027, 2, 28);
        this.beginTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                ConfirmAssignActivity.this.selectedTime = (int) (date.getTime() / 1000L);
                ConfirmAssignActivity.this.selectedTimeText = ConfirmAssignActivity.this.formatDate(date);
            }
        }).setDate(calendar).setRangDate(startCalendar, endCalendar).setLayoutRes(R.layout.pickerview_confirm_homework_time, new CustomListener() {
            @Override
            public void customLayout(View view) {
                TextView tvClear = (TextView) view.findViewById(R.id.tv_clear);
                TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
                tvClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View clickedView) {
                        ConfirmAssignActivity.this.beginTimePicker.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                    }
                });
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View clickedView) {
                        // returnData triggers onTimeSelect, which fills selectedTime before the
                        // check below.
                        ConfirmAssignActivity.this.beginTimePicker.returnData();
                        // A time before the current second is rejected and the picker stays open.
                        // Within 60 seconds of now the label shows the immediate-publish text, but
                        // beginTime still keeps the exact second that was picked.
                        if (ConfirmAssignActivity.this.selectedTime < TimeUtils.getCurrentTimeMillis() / 1000L) {
                            ToastUtils.showTextToast("发布时间不能早于当前时间");
                        } else {
                            if (ConfirmAssignActivity.this.isImmediatePublish(ConfirmAssignActivity.this.selectedTime)) {
                                ConfirmAssignActivity.this.tvBeginTime.setText("立即发布");
                            } else {
                                ConfirmAssignActivity.this.tvBeginTime.setText(ConfirmAssignActivity.this.selectedTimeText);
                            }
                            ConfirmAssignActivity.this.beginTime = ConfirmAssignActivity.this.selectedTime;
                            ConfirmAssignActivity.this.beginTimePicker.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                    }
                });
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).setDividerColor(-14373475).build();
        // Any dismissal, whether by cancel or after a valid confirm, clears the scratch fields so
        // a stale pick cannot reach the other picker.
        this.beginTimePicker.setOnDismissListener(new com.bigkoo.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object obj) {
                ConfirmAssignActivity.this.selectedTimeText = "";
                ConfirmAssignActivity.this.selectedTime = 0;
            }
        });
        this.endTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                ConfirmAssignActivity.this.selectedTime = (int) (date.getTime() / 1000L);
                ConfirmAssignActivity.this.selectedTimeText = ConfirmAssignActivity.this.formatDate(date);
            }
        }).setDate(calendar).setRangDate(startCalendar, endCalendar).setLayoutRes(R.layout.pickerview_confirm_homework_time, new CustomListener() {
            @Override
            public void customLayout(View view) {
                TextView tvClear = (TextView) view.findViewById(R.id.tv_clear);
                TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
                tvClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View clickedView) {
                        ConfirmAssignActivity.this.endTimePicker.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                    }
                });
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View clickedView) {
                        ConfirmAssignActivity.this.endTimePicker.returnData();
                        // The deadline may equal beginTime here; isTimeRangeValid rejects that
                        // case later, on confirm.
                        if (ConfirmAssignActivity.this.selectedTime < ConfirmAssignActivity.this.beginTime) {
                            ToastUtils.showTextToast("截止时间必须晚于发布时间");
                        } else {
                            ConfirmAssignActivity.this.tvEndTime.setText(ConfirmAssignActivity.this.selectedTimeText);
                            ConfirmAssignActivity.this.endTime = ConfirmAssignActivity.this.selectedTime;
                            ConfirmAssignActivity.this.endTimePicker.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                    }
                });
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).setDividerColor(-14373475).build();
        this.endTimePicker.setOnDismissListener(new com.bigkoo.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object obj) {
                ConfirmAssignActivity.this.selectedTimeText = "";
                ConfirmAssignActivity.this.selectedTime = 0;
            }
        });
    }

    /**
     * Last step of the custom chain: posts the entity as request 722 with its own callback. A
     * successful reply's JSON holds the new module id, which becomes the only module of a regular
     * 106 request sent with this activity as callback; a failure, a false result or unparsable
     * JSON only dismisses the dialog.
     */
    private void submitCustormHomework(SubmitCustormHomeworkEntity submitCustormHomeworkEntity) {
        LoadingDialog2 dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.setLoadingText("正在布置作业");
        }
        sendRequest(RequestFactory.create(722, submitCustormHomeworkEntity), new RequestCallback2() {
            @Override
            public void onFailure(Request2 request, String msg) {
                if (ConfirmAssignActivity.this.loadingDialog != null) {
                    ConfirmAssignActivity.this.loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(Request2 request, AbsResult absResult) {
                if (absResult.getR()) {
                    Log.e("布置自定义作业success", absResult.getT().toString());
                    try {
                        int moduleId = new JSONObject(absResult.getT().toString()).getInt("id");
                        SubmitNewHomeParamEntity submitNewHomeParamEntity = ConfirmAssignActivity.this.buildCustormHomeworkParam(moduleId);
                        ConfirmAssignActivity.this.sendRequest(RequestFactory.create(106, submitNewHomeParamEntity), ConfirmAssignActivity.this);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (ConfirmAssignActivity.this.loadingDialog != null) {
                            ConfirmAssignActivity.this.loadingDialog.dismiss();
                        }
                        return;
                    }
                }
                if (ConfirmAssignActivity.this.loadingDialog != null) {
                    ConfirmAssignActivity.this.loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Resets both times to now and the end of today and labels them; the begin label normally
     * shows the immediate-publish text, since beginTime was just set to now.
     */
    private void initDefaultTimes() {
        Calendar calendar = Calendar.getInstance();
        this.beginTime = (int) (calendar.getTime().getTime() / 1000L);
        this.endTime = (int) (TimeUtils.getEndOfDay(calendar.getTime()).getTime() / 1000L);
        String formattedDate = formatDate(calendar.getTime());
        if (isImmediatePublish(this.beginTime)) {
            this.tvBeginTime.setText("立即发布");
        } else {
            this.tvBeginTime.setText(formattedDate);
        }
        // The end label is built from today's date plus a fixed 23:59 rather than by formatting
        // endTime.
        this.tvEndTime.setText(new SimpleDateFormat("yyyy/MM/dd ").format(calendar.getTime()) + "23:59");
    }

    /**
     * Collects chosen students and groups over all classes. A group with a family list counts when
     * any family has isSelect 1, each such family adding a student entry; if_part_students is 0
     * when every family is selected and 1 otherwise. Families marked 1, 0, 1 give two student
     * entries and one group entry with if_part_students 1. A group without a family list uses its
     * own isSelect and counts as whole; an empty family list adds nothing. A null or empty class
     * list leaves both fields unchanged.
     */
    public static void fillStudentAndGroupEntities(SubmitNewHomeParamEntity submitNewHomeParamEntity, ArrayList<ClassListEntity> classListEntities) {
        if (classListEntities == null || classListEntities.size() == 0) {
            return;
        }
        List studentEntities = new ArrayList();
        List groupEntities = new ArrayList();
        new ArrayList();
        for (ClassListEntity classListEntity : classListEntities) {
            List classStudents = new ArrayList();
            List classGroups = new ArrayList();
            List<ClassGroupEntity> class_group_list = classListEntity.getClass_group_list();
            if (class_group_list != null) {
                for (ClassGroupEntity classGroupEntity : class_group_list) {
                    List<StudentFamilyEntity> families = classGroupEntity.family_group_entities;
                    boolean hasSelected;
                    boolean allSelected;
                    if (families != null) {
                        hasSelected = false;
                        allSelected = true;
                        for (StudentFamilyEntity studentFamilyEntity : families) {
                            if (studentFamilyEntity.isSelect == 1) {
                                SubmitNewHomeParamEntity.StudentHomeWorkItemEntity studentHomeWorkItemEntity = new SubmitNewHomeParamEntity.StudentHomeWorkItemEntity();
                                studentHomeWorkItemEntity.class_id = classListEntity.class_id;
                                studentHomeWorkItemEntity.group_id = classGroupEntity.group_id;
                                studentHomeWorkItemEntity.family_id = studentFamilyEntity.gid;
                                classStudents.add(studentHomeWorkItemEntity);
                                hasSelected = true;
                            } else {
                                allSelected = false;
                            }
                        }
                    } else {
                        hasSelected = classGroupEntity.isSelect;
                        allSelected = true;
                    }
                    if (hasSelected) {
                        SubmitNewHomeParamEntity.GroupHomeworkItemEitity groupHomeworkItemEitity = new SubmitNewHomeParamEntity.GroupHomeworkItemEitity();
                        if (allSelected) {
                            groupHomeworkItemEitity.if_part_students = 0;
                        } else {
                            groupHomeworkItemEitity.if_part_students = 1;
                        }
                        groupHomeworkItemEitity.class_id = classListEntity.class_id;
                        groupHomeworkItemEitity.group_id = classGroupEntity.group_id;
                        classGroups.add(groupHomeworkItemEitity);
                    }
                }
            }
            studentEntities.addAll(classStudents);
            groupEntities.addAll(classGroups);
        }
        submitNewHomeParamEntity.studentEntities = studentEntities;
        submitNewHomeParamEntity.groupEntites = groupEntities;
    }

    /**
     * The dialog shows the begin time and offers presets. Each preset puts its own text in the
     * deadline label and sets endTime to 22:00 on beginTime's day, that day plus one, or plus
     * seven; the custom option opens endTimePicker. Any other text is ignored.
     */
    public void showEndTimeDialog() {
        if (this.endTimeDialog == null) {
            this.endTimeDialog = new ConfirmAssignTimeDialog();
        }
        this.endTimeDialog.setBeginTimeText(TimeUtils.formatDialogTime(this.beginTime * 1000L));
        this.endTimeDialog.show(getSupportFragmentManager());
        this.endTimeDialog.setDeadLineCallback(new ConfirmAssignTimeDialog.DeadLineCallback() {
            @Override
            public void onTimeSelected(String time) {
                switch (time) {
                    case "当日 22:00": {
                        ConfirmAssignActivity.this.tvEndTime.setText(time);
                        Date date = TimeUtils.toDate(ConfirmAssignActivity.this.beginTime * 1000L);
                        ConfirmAssignActivity.this.endTime = (int) (TimeUtils.getTenPmOfDay(date).getTime() / 1000L);
                        break;
                    }
                    case "次日 22:00": {
                        ConfirmAssignActivity.this.tvEndTime.setText(time);
                        Date date = TimeUtils.toDate(ConfirmAssignActivity.this.beginTime * 1000L);
                        ConfirmAssignActivity.this.endTime = (int) (DateUtils.addDays(TimeUtils.getTenPmOfDay(date), 1).getTime() / 1000L);
                        break;
                    }
                    case "一周后": {
                        ConfirmAssignActivity.this.tvEndTime.setText(time);
                        Date date = TimeUtils.toDate(ConfirmAssignActivity.this.beginTime * 1000L);
                        ConfirmAssignActivity.this.endTime = (int) (DateUtils.addDays(TimeUtils.getTenPmOfDay(date), 7).getTime() / 1000L);
                        break;
                    }
                    case "自选时间":
                        ConfirmAssignActivity.this.endTimePicker.show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shared failure path for requests sent with this activity: toasts the message and hides both
     * the request progress and the loading dialog.
     */
    @Override
    public void onFailure(Request2 request, String msg) {
        ToastUtils.showTextToast(msg);
        hideProgressDialog();
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Request2 request, AbsResult absResult) {
        // Dispatches on request type. 104 caches the exercise books and opens the paper dialog for
        // the pending item; 128 shows the gold count and, instead of hiding progress, sends 229,
        // whose list fills the offline adapter; 106 and 408 complete the assignment.
        int type = request.getType();
        if (type == 104) {
            if (absResult.getR()) {
                HomeworkDispatch.setExerciseBooks((List) absResult.getT());
                HomeworkItemTypeEntity homeworkItemTypeEntity = this.selectedItemType;
                if (homeworkItemTypeEntity != null) {
                    AssignPaperHomeworkDialog.newInstance(homeworkItemTypeEntity, HomeworkDispatch.getExerciseBooks()).show(getSupportFragmentManager());
                }
            } else {
                ToastUtils.showTextToast(absResult.getMsg());
            }
            hideProgressDialog();
            return;
        }
        if (type == 106 || type == 408) {
            LoadingDialog2 dialog = this.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            if (absResult.getR()) {
                BothGoldEntity bothGoldEntity = (BothGoldEntity) absResult.getT();
                if (bothGoldEntity != null) {
                    // Earlier screens close and a ClassIdsEvent is posted for each entry of
                    // classList before HomeworkDispatch.clearAll runs; then the success page opens
                    // and this one finishes.
                    finishAssignPages();
                    for (int i = 0; i < this.classList.size(); i++) {
                        EventBus.getDefault().post(new ClassIdsEvent(this.classList.get(i).class_id));
                    }
                    HomeworkDispatch.clearAll(true);
                    AssignSuccessActivity.start(this, this.spendTime, bothGoldEntity.homework_id, this.isCustormHomework);
                    finish();
                }
            } else {
                ToastUtils.showTextToast(absResult.getMsg());
            }
            hideProgressDialog();
            return;
        }
        if (type == 128) {
            if (absResult.getR()) {
                // The integer result is wrapped in a colored font tag and rendered with
                // Html.fromHtml.
                String goldHtml = "<font color='#05b9d3'>" + ((Integer) absResult.getT()).intValue() + "</font>";
                this.tvTeacherRewardGold.setText(Html.fromHtml(goldHtml + "个园丁币"));
                sendRequest(RequestFactory.create(229, 2), this);
                return;
            }
            ToastUtils.showTextToast(absResult.getMsg());
            hideProgressDialog();
            return;
        }
        // Any other request type is ignored.
        if (type != 229) {
            return;
        }
        if (absResult.getR()) {
            this.offlineAdapter.setItems((List) absResult.getT());
            hideProgressDialog();
        } else {
            ToastUtils.showTextToast(absResult.getMsg());
        }
        hideProgressDialog();
    }

    /**
     * Reads the extras and chooses where classList comes from: the intent for custom homework and
     * resubmissions, HomeworkDispatch for a regular new assignment; a resubmission also writes the
     * list back into HomeworkDispatch. initTimePickers runs first so the pickers exist before any
     * click.
     */
    public void initView() {
        this.ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ConfirmAssignActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        initTimePickers();
        Intent intent = getIntent();
        this.spendTime = intent.getIntExtra(KEY_SPEND_TIME, 0);
        this.homeworkId = getIntent().getIntExtra(KEY_HOMEWORK_ID, 0);
        this.isCustormHomework = getIntent().getBooleanExtra(KEY_IS_CUSTORM_HOMEWORK, false);
        if (this.homeworkId == 0) {
            if (this.isCustormHomework) {
                this.classList = (List) getIntent().getSerializableExtra(KEY_CLASS_LIST_ENTITIES);
            } else {
                this.classList = HomeworkDispatch.getClassList();
            }
        } else {
            this.classList = (List) getIntent().getSerializableExtra(KEY_CLASS_LIST_ENTITIES);
            HomeworkDispatch.setClassList(this.classList);
        }
        this.classIds = new ArrayList<>();
        // A null list toasts and returns early, leaving classIds empty.
        if (this.classList == null) {
            ToastUtils.showTextToast("抱歉,数据丢失请重新布置");
            return;
        }
        for (int i = 0; i < this.classList.size(); i++) {
            this.classIds.add(Integer.valueOf(this.classList.get(i).class_id));
        }
        if (this.homeworkId == 0 && !this.isCustormHomework) {
            // Integer division: 150 seconds shows as 2 minutes.
            this.tvFinishTime.setText("本次作业预计学生可在" + this.spendTime / 60 + "分钟内可完成");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Order matters: ButterKnife binds views before initView uses them, initView sets
        // classList before initClassList builds the adapters on it, and the progress stays up
        // until the 128 and 229 replies arrive or one fails.
        super.onCreate(bundle);
        // The window pans rather than resizes for the keyboard; adjustScrollForKeyboard scrolls the
        // content so that its target stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_confirm_assign);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initView();
        initClassList();
        initListener();
        showProgressDialog();
        SubmitNewHomeParamEntity submitNewHomeParamEntity = new SubmitNewHomeParamEntity();
        // This parameter is filled only to obtain the student and group selections sent with
        // request 128.
        HomeworkDispatch.addClassParams(submitNewHomeParamEntity);
        sendRequest(RequestFactory.create(128, this.classIds, submitNewHomeParamEntity.studentEntities, submitNewHomeParamEntity.groupEntites), this);
        // The root layout is observed, and the scroll view is the target kept above the keyboard.
        adjustScrollForKeyboard(findViewById(R.id.activity_confirm_layout), this.scrollView);
        if (App.getCurrentUser().homework_subject_id == 13) {
            this.ll_confirm_give.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus to match the register in onCreate, then clears the standby
        // dispatch data.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        releaseHomeworkData();
    }

    @OnClick({R.id.tv_begin_time, R.id.tv_end_time, R.id.tv_confirm_assign})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_begin_time) {
            // While the label still shows the immediate-publish text, beginTime and the picker's
            // date are refreshed to now, so the time from page load is not kept.
            if (this.tvBeginTime.getText().equals("立即发布")) {
                Calendar calendar = Calendar.getInstance();
                this.beginTime = (int) (calendar.getTime().getTime() / 1000L);
                this.beginTimePicker.setDate(calendar);
            }
            this.beginTimePicker.show();
            return;
        }
        if (id != R.id.tv_confirm_assign) {
            if (id != R.id.tv_end_time) {
                return;
            }
            showEndTimeDialog();
            return;
        }
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("BtnType", "确认布置");
            EventTracker.trackEventWithParams("QuJiaoTASaSureSetWorkPage", hashMap);
        } catch (Exception ignored) {
        }
        if (isTimeRangeValid()) {
            showConfirmDialog();
        }
    }

    /**
     * Only items with exercise_relation 1 open the paper-homework dialog; exercise books are
     * requested with 104 while HomeworkDispatch has none, and reused from it after that.
     */
    public void onHomeworkItemSelected(HomeworkItemTypeEntity homeworkItemTypeEntity) {
        this.selectedItemType = homeworkItemTypeEntity;
        if (homeworkItemTypeEntity.exercise_relation == 1) {
            if (HomeworkDispatch.getExerciseBooks() == null) {
                sendRequestWithProgress(RequestFactory.create(104), this);
            } else {
                AssignPaperHomeworkDialog.newInstance(homeworkItemTypeEntity, HomeworkDispatch.getExerciseBooks()).show(getSupportFragmentManager());
            }
        }
    }

    public void initClassList() {
        // Sets the default times, then shows classList in a horizontal RecyclerView (orientation
        // 0) and the offline items in a ListView.
        initDefaultTimes();
        this.adapter = new ConfirmAssignAdapter(this, this.classList);
        this.adapter.setOnItemClickListener(this);
        this.rvAssignClasses.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.rvAssignClasses.setAdapter(this.adapter);
        this.offlineAdapter = new OfflineHomeworkAdapter(this, this);
        ((ListView) findViewById(R.id.lv_offline)).setAdapter(this.offlineAdapter);
    }

    /**
     * True when time lies within 60 seconds either side of now: with now at 1000000 s, 1000045
     * differs by 45 and counts as immediate, while 1000061 does not.
     */
    public boolean isImmediatePublish(int time) {
        return Math.abs(TimeUtils.getCurrentTimeMillis() / 1000L - time) <= 60L;
    }

    /**
     * Taps on class items have no effect.
     */
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
    }

    @Subscribe
    public void updateOffLineEvent(HomeworkItemTypeEvent event) {
        for (HomeworkItemTypeEntity entity : this.offlineAdapter.getItems()) {
            if (entity.item_type_id == event.getItemTypeId()) {
                entity.offlineContent = buildExerciseSummary((List<HandwritingUnitEntity>) HomeworkDataCache.getBackupData(entity.item_type_id));
                this.offlineAdapter.notifyDataSetChanged();
            }
        }
    }
}
