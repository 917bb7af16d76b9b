/*
 * Lets a teacher write one comment for one or more students' homework, combining typed text, an
 * optional voice recording, a score and, for some subject and kind values, star ratings. Arguments
 * packed by newInstance are read back in onCreate, and onCreateView binds the views, fills them
 * and starts the recording permission request. On send, a recording is uploaded first as request
 * 309, and that upload's success sends comment request 108 with the upload id and url; without a
 * recording, 108 goes out directly. Success of 108 posts a TeacherCommentEvent, clears the voice
 * state and finishes the host activity.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.WriteCommentActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.CommentFrequentModelAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.StudentNameAdapter;
import com.pelbelor.enteacher.aphone.entity.UploadRespEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.CommentEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkTeacherCommentEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.TeacherStar;
import com.pelbelor.enteacher.aphone.eventbus.FrequentCommentEvent;
import com.pelbelor.enteacher.aphone.eventbus.TeacherCommentEvent;
import com.pelbelor.enteacher.aphone.ui.BaseCardView;
import com.pelbelor.enteacher.aphone.ui.PlusMinusNum;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.FileUtils2;
import com.pelbelor.enteacher.aphone.utils.PermissionHelper;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.record.MediaRecorderButton;
import com.pelbelor.enteacher.aphone.utils.record.audio.AudioPlayer;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseFragment;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;

/**
 * The fragment is its own click listener, the tag-click listener for the frequent comment tags and
 * the callback for every request it sends, so onSuccess and onFailure dispatch on the request
 * code.
 */
public class CommentDetailFragment extends BaseFragment implements View.OnClickListener, TagFlowLayout.OnTagClickListener, RequestCallback2 {

    /**
     * Bundle keys written by newInstance and read back in onCreate; CLASS_NAME_KEY holds the whole
     * ClassListEntity, not just a name.
     */
    public static final String STU_DATA_KEY = "stu_data";
    public static final String FREQUENT_COMMENT_DATA_KEY = "frequent_comment_data";
    public static final String HOMEWORK_ID_KEY = "homework_id";
    public static final String CLASS_NAME_KEY = "class_name";
    public static final String HOMEWORK_SUBJECT_ID_KEY = "HOMEWORK_SUBJECT_ID";
    public static final String HOMEWORK_KIND_KEY = "HOMEWORK_KIND";
    /**
     * Colour put into the HTML font tag that highlights the student count in the header line.
     */
    private static final String HIGHLIGHT_COLOR = "#FB602D";

    // 输入的评语最大字数
    private final int MAX_COMMENT_LENGTH = 200;

    private final int MAX_RATING_STARS = 5;
    private StudentNameAdapter studentAdapter;
    /**
     * Filled from studentList on every send attempt; this list and studentIdsCopy are separate
     * lists holding the same ids, and both go into request 108 and into the TeacherCommentEvent.
     */
    private List<Long> studentIds;
    private List<Long> studentIdsCopy;
    /**
     * Length of the current recording in seconds. It is set when recording finishes, reset to 0
     * after a successful send or a discard, and rounded to whole seconds when sent.
     */
    private float voiceSeconds;
    private AnimationDrawable voiceAnimation;
    /**
     * Fractions of the screen width computed in initHeaderViews.
     */
    private int smallSpacing;
    private int largeSpacing;
    /**
     * Response of the voice upload. It is non-null only between a successful 309 upload and the
     * end of the send or the discard of the recording, and its url decides whether the posted
     * comment carries audio fields.
     */
    private UploadRespEntity uploadResult;
    private RxPermissions rxPermissions;
    /**
     * Both dialogs are built on first use and then reused, so repeated permission refusals show
     * the same instance again.
     */
    private AlertDialog settingsDialog;
    private AlertDialog recordPermissionDialog;
    @BindView(R.id.voice_btn)
    MediaRecorderButton audioRecordButton;
    @BindView(R.id.cardview_teacherstar)
    BaseCardView cardview_teacherstar;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.iv_more)
    ImageView imageView;
    @BindView(R.id.img_teacher)
    SimpleDraweeView img_teacher;
    @BindView(R.id.img_voice_anim)
    FrameLayout img_voice_anim;
    @BindView(R.id.ll_rat_first)
    LinearLayout llRatFirst;
    @BindView(R.id.ll_rat_five)
    LinearLayout llRatFive;
    @BindView(R.id.ll_rat_four)
    LinearLayout llRatFour;
    @BindView(R.id.ll_rat_three)
    LinearLayout llRatThree;
    @BindView(R.id.ll_rat_two)
    LinearLayout llRatTwo;
    private Unbinder unbinder;
    /**
     * Host activity, cast from context in onCreateView; its fragment manager is used to show the
     * more-templates dialog.
     */
    private WriteCommentActivity writeActivity;
    private CommentFrequentModelAdapter frequentAdapter;
    @BindView(R.id.plm)
    PlusMinusNum plm;
    /**
     * Supplied from outside through setMoreModelDialog; while it is null, tapping the
     * more-templates label does nothing.
     */
    private CommonDialog moreModelDialog;
    private int homeworkId;
    @BindView(R.id.rat_first)
    RatingBar rat_first;
    @BindView(R.id.rat_five)
    RatingBar rat_five;
    @BindView(R.id.rat_four)
    RatingBar rat_four;
    @BindView(R.id.rat_three)
    RatingBar rat_three;
    @BindView(R.id.rat_two)
    RatingBar rat_two;
    @BindView(R.id.rv_horizontal_stu)
    RecyclerView rvHorizontalStu;
    private int homeworkSubjectId;
    private int homeworkKind;
    @BindView(R.id.tfl_stu)
    TagFlowLayout tflStu;
    @BindView(R.id.tfl_frequent_model)
    TagFlowLayout tfl_frequent_model;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.tv_confirm_send)
    TextView tvConfirmSend;
    @BindView(R.id.tv_more_model)
    TextView tvMoreModel;
    @BindView(R.id.tv_num_limit)
    TextView tvNumLimit;
    @BindView(R.id.tv_rat_first)
    TextView tvRatFirst;
    @BindView(R.id.tv_rat_five)
    TextView tvRatFive;
    @BindView(R.id.tv_rat_four)
    TextView tvRatFour;
    @BindView(R.id.tv_rat_three)
    TextView tvRatThree;
    @BindView(R.id.tv_rat_two)
    TextView tvRatTwo;
    @BindView(R.id.tv_stu_more)
    TextView tvStuMore;
    @BindView(R.id.tv_total_stu)
    TextView tvTotalStu;
    private ClassListEntity classEntity;
    private ArrayList<StudentReportEntity> studentList;
    @BindView(R.id.voice_block_tv)
    ImageView voiceBlockTv;
    @BindView(R.id.voice_close)
    ImageView voiceClose;
    @BindView(R.id.voice_comment_file_ll)
    LinearLayout voiceCommentFileLl;
    @BindView(R.id.voice_ll)
    LinearLayout voiceLl;
    @BindView(R.id.voice_receiver_image)
    FrameLayout voiceReceiverImage;

    private ArrayList<CommentEntity> frequentComments;
    @BindView(R.id.write_block_iv)
    ImageView writeBlockIv;
    @BindView(R.id.write_block_ll)
    LinearLayout writeBlockLl;
    @BindView(R.id.write_LL)
    LinearLayout writeLL;

    /**
     * Comment texts of frequentComments in the same order. This same list object is handed to
     * CommentFrequentModelAdapter, so it is cleared and refilled in place rather than reassigned.
     */
    private ArrayList<String> frequentCommentTexts = new ArrayList<>();
    private boolean hasMoreStudents = false;

    private boolean isVoiceEnabled = false;
    private ArrayList<StudentReportEntity> shownStudents = new ArrayList<>();               // 标签中显示的学生列表
    private final int MAX_SHOWN_STUDENTS = 12;                                              // 显示学生最大数量
    /**
     * Path of the recorded audio file. It starts as an empty string, which the send path treats as
     * no recording.
     */
    private String voiceFilePath = "";

    /**
     * Runs on the main looper and receives the finished-recording messages posted by the
     * recorder's finish listener, so onVoiceRecorded updates views on the main thread. Only
     * messages whose arg1 is 666 are handled, and their bundle carries "seconds" and "path".
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 666) {
                Bundle b = msg.getData();
                voiceSeconds = b.getFloat("seconds");
                voiceFilePath = b.getString("path");
                onVoiceRecorded(voiceSeconds, voiceFilePath);
            }
        }
    };

    /**
     * 显示展示权限设置的  dialog
     */
    private void showPermissionSettingDialog() {
        // Built only once; the button listeners dismiss through the field, which create() has set
        // before the dialog can be shown.
        if (settingsDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            // The message fills in the app name and the permission names (recording and storage).
            builder.setMessage(getString(R.string.request_permission_setting, getString(R.string.app_name), "录音和存储"));
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    settingsDialog.dismiss();
                }
            });
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    settingsDialog.dismiss();
                    // Opens the system details screen for this app, addressed by a package: URI,
                    // where the user can grant the refused permissions by hand.
                    Uri packageUri = Uri.parse("package:" + getActivity().getPackageName());
                    Intent appSettingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri);
                    startActivity(appSettingsIntent);
                }
            });
            settingsDialog = builder.create();
        }
        settingsDialog.show();
    }

    /**
     * Checks run in order: students present, class name present, text or recording present, then
     * ratings. The first check that fails shows a toast and returns before anything is sent.
     */
    private void submitComment() {
        if (studentList != null && studentList.size() > 0) {
            if (classEntity == null || TextUtils.isEmpty(classEntity.class_name)) {
                ToastUtils.showTextToast("班级信息有误，发送失败。");
                return;
            }

            String comment = etComment.getText().toString().trim();
            // Either typed text or a recording is enough. The text is trimmed, so text made only
            // of spaces counts as empty.
            if (TextUtils.isEmpty(comment) && voiceFilePath.trim().length() <= 0) {
                ToastUtils.showTextToast("评语不能为空");
                return;
            }

            // The score is the PlusMinusNum value times 100, so a value of 8 sends 800.
            int score = plm.getCurrentValue() * 100;
            // The lists are rebuilt on every attempt, so they match the current studentList; they
            // are reused unchanged when the upload response later sends request 108.
            studentIds = new ArrayList<>();
            studentIdsCopy = new ArrayList<>();
            for (int i = 0; i < studentList.size(); i++) {
                studentIds.add(studentList.get(i).student_id);
                studentIdsCopy.add(studentList.get(i).student_id);
            }
            //评分
            if (homeworkSubjectId == 13) {
                // Subject 13 with kind 101 requires one of the first four bars to be non-zero, and
                // subject 13 with any other kind checks all five. Other subjects are checked only
                // for kind 101 and otherwise skip the rating check, matching the cards
                // initHeaderViews shows.
                if (homeworkKind == 101) {
                    if (rat_first.getRating() == 0 && rat_two.getRating() == 0 && rat_three.getRating() == 0 && (rat_four.getRating() == 0)) {
                        ToastUtils.showTextToast("至少有一个评分");
                        return;
                    }
                } else {
                    if (rat_first.getRating() == 0 && rat_two.getRating() == 0 && rat_three.getRating() == 0 && (rat_four.getRating() == 0) && (rat_five.getRating() == 0)) {
                        ToastUtils.showTextToast("至少有一个评分");
                        return;
                    }
                }
            } else {
                if (homeworkKind == 101) {
                    if (rat_first.getRating() == 0 && rat_two.getRating() == 0 && rat_three.getRating() == 0 && (rat_four.getRating() == 0)) {
                        ToastUtils.showTextToast("至少有一个评分");
                        return;
                    }
                }
            }
            EventTracker.trackHomeworkEvaluationSubmit();

            // With a recording, the file is uploaded first (309), and request 108 is sent from
            // onSuccess once the upload id and url are known. Without one, 108 goes out now with
            // id 0, an empty url and duration 0.
            if (voiceFilePath.trim().length() > 0) {
                sendRequestWithProgress(RequestFactory.create(309, voiceFilePath), this);
            } else {
                sendRequestWithProgress(RequestFactory.create(108, classEntity.class_name, comment, homeworkId, score, studentIds, 0, "", 0, buildRatingJson(), homeworkSubjectId, studentIdsCopy, isTeacherStarMode()), this);
            }

        } else {
            ToastUtils.showTextToast("学生信息不可为空，发送失败。");
        }
    }

    /**
     * 评分数据
     *
     * @return 评分数据
     */
    private String buildRatingJson() {
        // Uses the same subject and kind branches as submitComment. Kind 101 gives a four-key map
        // (attitude, knowledge, quality, process) from the first four bars; subject 13 with
        // another kind serialises a TeacherStar with five values; any other case returns an empty
        // string. The int cast truncates, so a 3.5 rating is sent as 3.
        if (homeworkSubjectId == 13) {
            if (homeworkKind == 101) {
                HashMap<String, Integer> rating = new HashMap<>();
                rating.put("attitude", (int) rat_first.getRating());
                rating.put("knowledge", (int) rat_two.getRating());
                rating.put("quality", (int) rat_three.getRating());
                rating.put("process", (int) rat_four.getRating());
                return new Gson().toJson(rating);
            } else {
                TeacherStar starRating = new TeacherStar();
                starRating.setAttitude((int) rat_first.getRating());
                starRating.setKnowledge((int) rat_two.getRating());
                starRating.setSkills((int) rat_three.getRating());
                starRating.setProcess((int) rat_four.getRating());
                starRating.setSafety((int) rat_five.getRating());
                return new Gson().toJson(starRating);
            }
        } else {
            if (homeworkKind == 101) {
                HashMap<String, Integer> rating = new HashMap<>();
                rating.put("attitude", (int) rat_first.getRating());
                rating.put("knowledge", (int) rat_two.getRating());
                rating.put("quality", (int) rat_three.getRating());
                rating.put("process", (int) rat_four.getRating());
                return new Gson().toJson(rating);
            } else {
                return "";
            }
        }
    }

    /**
     * 初始化学生标签及常用评语模板
     */
    private void initStudentAndCommentViews() {

        // Only the first MAX_SHOWN_STUDENTS students become tags; with 15 students, indexes 0 to
        // 11 are shown and hasMoreStudents is set. shownStudents is appended to, not replaced.
        if (studentList.size() > MAX_SHOWN_STUDENTS) {
            hasMoreStudents = true;
            for (int i = 0; i < MAX_SHOWN_STUDENTS; i++) {
                shownStudents.add(studentList.get(i));
            }
        } else {
            shownStudents.addAll(studentList);
        }
        studentAdapter = new StudentNameAdapter(context, shownStudents);
        tflStu.setAdapter(studentAdapter);
        // The more label and its arrow icon are hidden whether or not students were left out.
        tvStuMore.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        // The texts must be filled before the adapter is built from frequentCommentTexts, and this
        // needs frequentComments to be non-null from the arguments.
        refreshCommentTexts();
        frequentAdapter = new CommentFrequentModelAdapter(context, frequentCommentTexts);
        tfl_frequent_model.setOnTagClickListener(this);
        tfl_frequent_model.setAdapter(frequentAdapter);
        // The teacher avatar comes from the logged-in user held by App.
        img_teacher.setImageURI(App.getCurrentUser().avatar_url);
    }

    /**
     * 初始化录音机
     */
    private void initAudioRecorder() {
        // Permissions are requested as soon as the recorder is set up, before the user touches the
        // record button.
        requestRecordPermission();
        audioRecordButton.setFinishListener(new MediaRecorderButton.FinishListener() {
            @Override
            public void onFinish(int requestCode, String filePath, float seconds) {
                // Only finishes with request code 209 are handled; the result is handed to the
                // main-looper handler rather than applied here.
                if (requestCode == 209) {
                    Message message = handler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putFloat("seconds", seconds);
                    bundle.putString("path", filePath);
                    message.setData(bundle);
                    message.arg1 = 666;
                    handler.sendMessage(message);
                }
            }
        });
        audioRecordButton.setRecorderStatusListener(new MediaRecorderButton.RecorderStatusListener() {
            @Override
            public void onStatusChanged(float v) {
                // The float status is cut to an int and compared as a string: 270 shows a
                // too-short toast, 10 vibrates for 100 ms, and 260 or any other value does
                // nothing.
                switch ("" + (int) v) {
                    case "260":
                        break;
                    case "270":
                        showToast("讲话时间太短啦！");
                        break;
                    case "10":
                        ((Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE)).vibrate(100);
                        break;
                }
            }

            @Override
            public boolean checkPermission() {
                // Returns the current grant state of all three permissions; when any is missing it
                // also starts a new request, whose answers arrive later in
                // requestRecordPermission's subscriber.
                boolean isGranted = PermissionHelper.from(getActivity()).hasPermissions(recordPermissions);
                if (!isGranted) {
                    requestRecordPermission();
                }
                return isGranted;
            }

            @Override
            public void onRecordStart(float v) {
                // 停止正在播放的语音
                if (AudioPlayer.getPlayer() != null && AudioPlayer.getPlayer().isPlaying()) {
                    AudioPlayer.getPlayer().stop();
                    // Resetting the background to the start icon and stopping the animation keeps
                    // the voice bubble from still showing playback after the stop.
                    CommentDetailFragment.this.img_voice_anim.setBackgroundResource(R.drawable.voice_play_start);
                    if (voiceAnimation != null)
                        voiceAnimation.stop();
                }
            }

            @Override
            public void onVolumeChanged(int i) {
            }
        });
    }

    /**
     * 初始化评分卡片、学生名称及录音区域
     */
    private void initHeaderViews() {
        // Subject 13 always shows the rating card. Kind 101, with any subject, relabels the first
        // four rows and hides the fifth, while subject 13 with another kind keeps the layout's
        // labels and all five rows. Every other combination hides the card.
        if (homeworkSubjectId == 13) {
            cardview_teacherstar.setVisibility(View.VISIBLE);
            if (homeworkKind == 101) {
                cardview_teacherstar.setVisibility(View.VISIBLE);
                tvRatFirst.setText("完成态度");
                tvRatTwo.setText("知识了解");
                tvRatThree.setText("作业质量");
                tvRatFour.setText("过程参与");
                llRatFive.setVisibility(View.GONE);
            }
        } else {
            if (homeworkKind == 101) {
                cardview_teacherstar.setVisibility(View.VISIBLE);
                tvRatFirst.setText("完成态度");
                tvRatTwo.setText("知识了解");
                tvRatThree.setText("作业质量");
                tvRatFour.setText("过程参与");
                llRatFive.setVisibility(View.GONE);
            } else {
                cardview_teacherstar.setVisibility(View.GONE);
            }
        }
        StringBuilder sb = new StringBuilder();
        // One student shows the name followed by 同学. Otherwise up to five names are joined by 、,
        // then the highlighted count follows, prefixed by 等 when five names were listed: 7
        // students give "A、B、C、D、E等7位同学" and 3 give "A、B、C3位同学".
        if (studentList.size() == 1) {
            tvTotalStu.setVisibility(View.VISIBLE);
            tvTotalStu.setText(studentList.get(0).getStudentName() + "同学");
        } else {
            tvTotalStu.setVisibility(View.VISIBLE);
            int n;
            if (studentList.size() >= 5) {
                n = 5;
            } else {
                n = studentList.size();
            }
            for (int i = 0; i < n; i++) {
                if (i == n - 1) {
                    sb.append(studentList.get(i).getStudentName());
                } else {
                    sb.append(studentList.get(i).getStudentName() + "、");
                }
            }
            if (n >= 5) {
                sb.append("等" + "<font color='" + HIGHLIGHT_COLOR + "'>" + studentList.size() + "位</font>");
            } else {
                sb.append("<font color='" + HIGHLIGHT_COLOR + "'>" + studentList.size() + "位</font>");
            }
            sb.append("同学");
            tvTotalStu.setText(Html.fromHtml(sb.toString()));
        }
        // The counter starts at zero; afterwards the text watcher from setListeners keeps it
        // current.
        tvNumLimit.setText("0/200");

        // The screen starts in voice mode with no recording attached; the text block appears only
        // after voiceBlockTv is tapped.
        writeBlockLl.setVisibility(View.GONE);
        voiceBlockTv.setVisibility(View.GONE);
        voiceLl.setVisibility(View.VISIBLE);
        voiceCommentFileLl.setVisibility(View.GONE);

        // For a screen 1080 pixels wide these give 432 and 216.
        largeSpacing = (int) (DensityUtils.getScreenWidth(getActivity()) * 0.4f);
        smallSpacing = (int) (DensityUtils.getScreenWidth(getActivity()) * 0.2f);

        initAudioRecorder();
    }

    /**
     * True in exactly the cases where initHeaderViews shows the rating card; it is passed as the
     * last argument of request 108.
     */
    private boolean isTeacherStarMode() {
        return homeworkSubjectId == 13 || homeworkKind == 101;
    }

    /**
     * Everything goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment, so onCreate can restore it; the lists are stored as Serializable.
     */
    public static CommentDetailFragment newInstance(ArrayList<StudentReportEntity> stuData, ArrayList<CommentEntity> frequentCommentData, int homeworkId, ClassListEntity classEntity, int homeworkSubjectId, int homeworkKind) {

        CommentDetailFragment fragment = new CommentDetailFragment();
        Bundle bd = new Bundle();
        bd.putSerializable(STU_DATA_KEY, stuData);
        bd.putSerializable(FREQUENT_COMMENT_DATA_KEY, frequentCommentData);
        bd.putInt(HOMEWORK_ID_KEY, homeworkId);
        bd.putInt(HOMEWORK_SUBJECT_ID_KEY, homeworkSubjectId);
        bd.putInt(HOMEWORK_KIND_KEY, homeworkKind);
        bd.putSerializable(CLASS_NAME_KEY, classEntity);
        fragment.setArguments(bd);
        return fragment;
    }

    /**
     * 刷新常用评语文本列表
     */
    private void refreshCommentTexts() {
        // Indexes here match frequentComments one to one, which onTagClick relies on when it maps
        // a tag position back to its CommentEntity.
        frequentCommentTexts.clear();
        for (int i = 0; i < frequentComments.size(); i++) {
            frequentCommentTexts.add(frequentComments.get(i).comment);
        }
    }

    /**
     * 申请录音机权限
     */
    String[] recordPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    private boolean hasRecordPermission = false;

    /**
     * requestEach emits one Permission per entry, so the subscriber runs up to three times and may
     * show a dialog for each refusal. A refusal that can still be explained shows the rationale
     * dialog, and one that can't shows the settings dialog. RxPermissions is created once and then
     * kept.
     */
    private void requestRecordPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(getActivity());
        }
        rxPermissions.requestEach(recordPermissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    hasRecordPermission = true;
                } else if (permission.shouldShowRequestPermissionRationale) {
                    showRecordPermissionDialog();
                } else {
                    showPermissionSettingDialog();
                }
            }
        });
    }

    /**
     * Wires the two text-label clicks to onClick and enforces the character limit on the comment
     * field; it runs once, after binding.
     */
    private void setListeners() {
        tvMoreModel.setOnClickListener(this);
        tvConfirmSend.setOnClickListener(this);
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Over the limit, the text is cut to 200 characters and set back. setText
                // re-enters this watcher with exactly 200 characters, so that second pass sets the
                // counter to 200/200. The cursor is then moved to the end.
                int len = s.toString().length();
                if (len > MAX_COMMENT_LENGTH) {
                    etComment.setText(s.toString().substring(0, MAX_COMMENT_LENGTH));
                    ToastUtils.showTextToast(getString(R.string.input_limit));
                    etComment.setSelection(etComment.getText().toString().length());
                } else {
                    tvNumLimit.setText(len + "/" + MAX_COMMENT_LENGTH);
                }
            }
        });
    }

    /**
     * 显示录音机权限提示框
     */
    private void showRecordPermissionDialog() {
        // The rationale dialog cannot be cancelled; its only button requests the permissions
        // again, which can lead back here or to the settings dialog.
        if (recordPermissionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.permission_tip, "录音"));
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    recordPermissionDialog.dismiss();
                    requestRecordPermission();
                }
            });
            recordPermissionDialog = builder.create();
        }
        recordPermissionDialog.show();
    }

    /**
     * Rebuilds the tag texts from the fragment's own frequentComments and refreshes the tags; it
     * does nothing before the adapter exists.
     */
    public void onCommentsUpdated(ArrayList<CommentEntity> newComments) {
        if (frequentAdapter != null) {
            refreshCommentTexts();
            frequentAdapter.notifyDataChanged();
        }
    }

    @Override
    public void onFailure(Request2 request, String errorMsg) {
        ToastUtils.showTextToast(errorMsg);
        hideProgressDialog();
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        // 108 is the comment send, 309 the voice upload started by submitComment, and 110 the
        // usage-count update sent from onTagClick.
        switch (request.getRequestCode()) {
            case 108:
                if (result.getR()) {
                    ToastUtils.showTextToast("恭喜您评价成功！");
                    // The event carries the trimmed text; the audio url, rounded duration and
                    // avatar are filled in only when an upload produced a non-empty url.
                    String comment = etComment.getText().toString().trim();
                    HomeworkTeacherCommentEntity teacherComment = new HomeworkTeacherCommentEntity();
                    teacherComment.teacher_comment = comment;
                    if (uploadResult != null && uploadResult.url.length() > 0) {
                        teacherComment.audio_url = uploadResult.url;
                        teacherComment.audio_duration = Math.round(voiceSeconds);
                        teacherComment.avatar_url = App.getCurrentUser().avatar_url;
                    }
                    EventBus.getDefault().post(new TeacherCommentEvent(teacherComment, homeworkId, studentIds, studentIdsCopy));
                    etComment.setText("");
                    // After posting, the form is reset: the score goes back to 10, the recording
                    // file is deleted and the voice state is cleared, before the activity
                    // finishes.
                    plm.setCurrentValue(10);
                    FileUtils2.deleteFile(voiceFilePath);
                    uploadResult = null;
                    voiceSeconds = 0;
                    voiceFilePath = "";

                    voiceCommentFileLl.setVisibility(View.GONE);
                    time.setVisibility(View.GONE);
                    getActivity().finish();
                } else {
                    ToastUtils.showTextToast(result.getMsg());
                }
                hideProgressDialog();
                break;
            case 309:
                // The upload is kept in the field so the 108 success branch can attach its url.
                // Text and score are read again from the views, while the student lists are the
                // ones built by submitComment.
                uploadResult = (UploadRespEntity) result.getT();
                if (null != uploadResult) {
                    String comment = etComment.getText().toString().trim();
                    int score = plm.getCurrentValue() * 100;
                    sendRequestWithProgress(RequestFactory.create(108, classEntity.class_name, comment, homeworkId, score, studentIds, uploadResult.id, uploadResult.url, Math.round(voiceSeconds), buildRatingJson(), homeworkSubjectId, studentIdsCopy, isTeacherStarMode()), this);
                } else {
                    // A null upload result shows a retry toast and closes the progress dialog; no
                    // comment is sent.
                    ToastUtils.showTextToast("语音上传失败，请重试");
                    hideProgressDialog();
                }
                break;
            case 110:
                result.getR();
                break;
        }
    }

    /**
     * Appends the text and moves the cursor to the end. If the joined text is longer than
     * MAX_COMMENT_LENGTH it is cut and false is returned: 190 existing characters plus 20 added
     * make 210, cut to 200, result false.
     */
    public boolean appendComment(String commentText) {
        String s = etComment.getText().toString() + commentText;
        boolean result = true;
        if (s.length() > MAX_COMMENT_LENGTH) {
            etComment.setText(s.substring(0, MAX_COMMENT_LENGTH));
            etComment.setSelection(MAX_COMMENT_LENGTH);
            result = false;
        } else {
            etComment.setText(s);
            etComment.setSelection(s.length());
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_model:
                if (moreModelDialog != null) {
                    // The dialog is shown through the host activity's fragment manager.
                    moreModelDialog.showDialog(writeActivity.getSupportFragmentManager());
                }
                break;
            case R.id.tv_confirm_send:
                // 提交前释放播放器
                AudioPlayer.release();
                submitComment();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are expected to come from newInstance; the casts are unchecked and assume
        // the types packed there.
        if (getArguments() != null) {
            studentList = (ArrayList<StudentReportEntity>) getArguments().getSerializable(STU_DATA_KEY);
            frequentComments = (ArrayList<CommentEntity>) getArguments().getSerializable(FREQUENT_COMMENT_DATA_KEY);
            homeworkId = getArguments().getInt(HOMEWORK_ID_KEY);
            homeworkSubjectId = getArguments().getInt(HOMEWORK_SUBJECT_ID_KEY);
            homeworkKind = getArguments().getInt(HOMEWORK_KIND_KEY);
            classEntity = (ClassListEntity) getArguments().getSerializable(CLASS_NAME_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroyView. The ButterKnife bind must
        // come before the init calls, which all use bound views.
        View view = inflater.inflate(R.layout.fragment_comment_detail, container, false);
        EventBus.getDefault().register(this);
        // The host must be a WriteCommentActivity, or this cast throws ClassCastException.
        writeActivity = (WriteCommentActivity) context;
        unbinder = ButterKnife.bind(this, view);

        initHeaderViews();
        initStudentAndCommentViews();
        setListeners();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is also released in onStop, onDetach and before each send, so no playback
        // outlives the screen.
        AudioPlayer.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the bound view references; after this the bound fields must not be
        // touched.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AudioPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with resume in onResume; once the screen is stopped, onStop releases the player
        // instead.
        AudioPlayer.pause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestartRequest(FrequentCommentEvent event) {
        if (frequentComments != null) {
            refreshCommentTexts();
        } else {
            frequentComments = event.getFrequentCommentList();
            refreshCommentTexts();
        }
        frequentAdapter.notifyDataChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        AudioPlayer.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        AudioPlayer.release();
    }

    @OnClick({R.id.voice_block_tv, R.id.voice_close, R.id.write_block_iv, R.id.voice_comment_file_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.voice_close:
                // Discarding deletes the file and resets path, upload and length, so the next send
                // takes the text-only route.
                voiceCommentFileLl.setVisibility(View.GONE);
                FileUtils2.deleteFile(voiceFilePath);
                voiceFilePath = "";
                uploadResult = null;
                voiceSeconds = 0;

                AudioPlayer.release();
                break;
            case R.id.write_block_iv:
                // This block's button only asks for the recording permissions again.
                requestRecordPermission();
                break;
            case R.id.voice_comment_file_ll:
                // The receiving animation starts before the file is checked; when playback
                // completes, the listener restores the start icon and stops the animation.
                img_voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                voiceAnimation = (AnimationDrawable) img_voice_anim.getBackground();
                voiceAnimation.start();
                File audioFile = new File(voiceFilePath);
                if (voiceFilePath.equals("") || !audioFile.exists()) {
                    showToast("没有录音");
                } else {
                    AudioPlayer.play(voiceFilePath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            img_voice_anim.setBackgroundResource(R.drawable.voice_play_start);
                            voiceAnimation.stop();
                        }
                    });
                }
                break;
            case R.id.voice_block_tv:
                // Switches to typing: shows the text block and hides the voice area and its
                // toggle.
                writeBlockLl.setVisibility(View.VISIBLE);
                writeLL.setVisibility(View.VISIBLE);
                voiceLl.setVisibility(View.GONE);
                voiceBlockTv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 当录音结束时处理
     *
     * @param seconds  录音时长（秒）
     * @param filePath 录音文件路径
     */
    protected void onVoiceRecorded(final float seconds, final String filePath) {
        voiceSeconds = seconds;
        voiceFilePath = filePath;

        voiceCommentFileLl.setVisibility(View.VISIBLE);
        time.setVisibility(View.VISIBLE);
        // Lengths over 60 seconds show minutes and seconds, so 75.4 s gives 1′15″. Up to 60 s,
        // including exactly 60, only whole seconds are shown, so 45.9 s gives 45″.
        if (voiceSeconds > 60) {
            int min = (int) voiceSeconds / 60;
            int second = (int) (voiceSeconds % 60);
            String minString = min + "′" + second + "″";
            time.setText(minString);
        } else {
            time.setText((int) voiceSeconds + "″");
        }
    }

    public void setMoreModelDialog(CommonDialog moreModelDialog) {
        // A null argument is ignored, keeping any dialog set before.
        if (moreModelDialog != null) {
            this.moreModelDialog = moreModelDialog;
        }
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // position indexes frequentComments directly, matching frequentCommentTexts built in the
        // same order. Only an append that was not cut increments use_count and sends request 110
        // with the new count; the method returns true either way.
        boolean success = appendComment(frequentComments.get(position).comment);
        if (success) {
            frequentComments.get(position).use_count += 1;
            sendRequest(RequestFactory.create(110, "", frequentComments.get(position).id, -1, frequentComments.get(position).use_count), this);
        }
        return true;
    }
}
