/*
 * Shows a teacher the result report for one homework in one class and lets them check, urge,
 * evaluate and share it. onCreate binds views, registers on the event bus and calls initData,
 * which sends the report request; a successful reply sets reportEntity and runs bindReportData.
 * That method builds the offline sign lists, builds and then fills the per-item analysis entries,
 * and calls initView, which fills the online and offline sections. When subject_id is 13 or
 * homework_kind is 101, the screen switches to a teacher-rated mode: scores come from teacher
 * ratings rather than item scores.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ShareHelper;
import com.pelbelor.enteacher.aphone.activity.homework.report.EvaluationWorkChooseScoreActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.EvaluationWorkChooseStudentActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.HomeReportCompleteActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.HomeReportNoCompleteActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.HomeworkContentActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.LaojiStudentReportActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.OfflineHomeworkSignResultAdapter;
import com.pelbelor.enteacher.aphone.adapter.report.StudentNewReportAdapter;
import com.pelbelor.enteacher.aphone.dialog.CheckHomeworkSuccessDialog;
import com.pelbelor.enteacher.aphone.dialog.CommonHomeworkReportDialog;
import com.pelbelor.enteacher.aphone.dialog.SuccessDialog;
import com.pelbelor.enteacher.aphone.dialog.popup.CustomPopupWindow;
import com.pelbelor.enteacher.aphone.entity.StudentAnalysisDetailEntity;
import com.pelbelor.enteacher.aphone.entity.StudyAnalysisEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.GroupHomeworkDetialEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkDetailReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkParentSignEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.OfflineHomeworkReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.ChooseScoreEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassIdsEvent;
import com.pelbelor.enteacher.aphone.eventbus.HomeworkReportEvent;
import com.pelbelor.enteacher.aphone.eventbus.StudentReportListEvent;
import com.pelbelor.enteacher.aphone.eventbus.StudyAnalysisReportEvent;
import com.pelbelor.enteacher.aphone.eventbus.TeacherCommentEvent;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.ui.ScrollExpandableRecyclerView;
import com.pelbelor.enteacher.aphone.ui.ShareListenerAdapter;
import com.pelbelor.enteacher.aphone.ui.normal.HackyViewPager;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.HomeworkShareHelper;
import com.pelbelor.enteacher.aphone.utils.ShareUrlParamAppender;
import com.pelbelor.enteacher.aphone.utils.TimeUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;
import com.pelbelor.live.ui.util.DensityUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.DensityUtils;

/**
 * 作业结果页
 */
public class HomeworkResultActivity extends BaseToolBarActivity implements RequestCallback2 {

    /**
     * Keys shared by start() and initData(). start() writes both extras under these keys and
     * initData() reads them back, so the two must stay identical.
     */
    private static final String CLASS_EXTRA_KEY = "class";
    private static final String HOMEWORK_ENTITY_EXTRA_KEY = "KEY_HOMEWORK_ENTITY";
    @BindView(R.id.tv_complete_student)
    TextView tv_complete_student;
    @BindView(R.id.tv_uncomplete_student)
    TextView tv_uncomplete_student;
    @BindView(R.id.tv_averagescore)
    TextView tv_averagescore;
    @BindView(R.id.tv_all_urge)
    TextView tv_all_urge;
    @BindView(R.id.tv_class_member_num)
    TextView tv_classMemberNum;
    @BindView(R.id.tv_grouphomwork_student)
    TextView tv_onlineGroupStudent;

    @BindView(R.id.recyclerview_report)
    ScrollExpandableRecyclerView recyclerview_report;
    @BindView(R.id.btn_check)
    Button mBtnCheck;//检查作业
    @BindView(R.id.rl_do_homework)
    RelativeLayout tvDoHomework;//布置给其他班级
    @BindView(R.id.iv_custormhomework)
    TextView iv_custormhomework;//自定义作业

    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;

    // 线下作业
    @BindView(R.id.ll_offline)
    LinearLayout mLlOffline;
    @BindView(R.id.ll_claim)
    LinearLayout mLlClaim;
    @BindView(R.id.tv_claim)
    TextView mTvClaim;
    @BindView(R.id.btn_has_sign)
    Button mBtnHasSign;
    @BindView(R.id.btn_not_sign)
    Button mBtnNotSign;
    @BindView(R.id.vp_sign)
    HackyViewPager mVpSign;

    @BindView(R.id.tv_handwriting)
    TextView mTvHandwriting;
    @BindView(R.id.tv_other)
    TextView mTvOther;
    @BindView(R.id.tv_offline_start_time)
    TextView mTvOfflineStartTime;
    @BindView(R.id.tv_offline_end_time)
    TextView mTvOfflineEndTime;
    @BindView(R.id.tv_offLine_groupStudent)
    TextView tv_offlineGroupStudent;//线下作业布置班级
    //线上作业
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_online_start_time)
    TextView mTvOnlineStartTime;
    @BindView(R.id.tv_online_end_time)
    TextView mTvOnlineEndTime;

    /**
     * Analysis entries built by buildAnalysisList and then filled by computeAnalysis. Normal mode
     * has one entry per exercise unit; rated mode has a single entry. The list is handed on to the
     * detail-report and evaluation screens.
     */
    private ArrayList<StudyAnalysisEntity> studyAnalysisList;
    /**
     * bindReportData casts reportEntity.student_report_list into this field, so both refer to one
     * list. Changes to its items, such as remind flags, appear through either reference.
     */
    private ArrayList<StudentReportEntity> studentReportList;
    private ClassListEntity classListEntity;
    private HomeworkEntity homeworkEntity;
    /**
     * 在多个地方使用
     */
    private HomeworkReportEntity reportEntity;
    /**
     * Parent-signature view of the report, built by buildOfflineReport from each student's
     * parent_sign_record. It is read by fillOfflineInfo and by the sign pager adapter.
     */
    private OfflineHomeworkReportEntity offlineReportEntity;
    private AlertDialog noCompleteAlertDialog;
    /**
     * Copied from homeworkEntity in initData. A value of -1 makes initData show an error instead
     * of sending the report request.
     */
    private int homeworkId;
    /**
     * headView is inflated once in initHeadView and becomes the header of the student list.
     * classNumView and reportDetailView live inside it.
     */
    View headView;
    TextView classNumView;
    TextView reportDetailView;
    StudentNewReportAdapter studentReportAdapter;
    private ShareListenerAdapter shareListener;
    /**
     * Replaced by a new helper on each confirm in the share dialog. The arguments depend on which
     * entry was chosen and on the homework's subject and kind.
     */
    private HomeworkShareHelper exerciseSelector;
    /**
     * Number of students whose student_id is 0, recounted on every bindReportData.
     */
    private int nullStudentIdCount;
    private final String themeColor = "#00D5C8";
    /**
     * Comma-joined summary of item names and counts. buildAnalysisList appends to it with +=, so
     * bindReportData resets it to empty before each rebuild; otherwise a reload would repeat the
     * text.
     */
    private String analysisSummary = "";
    private CommonDialog shareDialog;
    private CustomPopupWindow notePopup;
    /**
     * Created lazily in showShareDialog and reused on later calls, with only its type changed.
     */
    ShareHelper shareHelper;

    /**
     * Must run before the first fillReportList, which writes into classNumView and attaches
     * headView to the adapter. onCreate calls this before initData for that reason.
     */
    private void initHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.homeworkresult_headview, null);
        classNumView = (TextView) headView.findViewById(R.id.tv_classNum);
        reportDetailView = (TextView) headView.findViewById(R.id.tv_reportdetial);
        reportDetailView.setOnClickListener(new View.OnClickListener() {//统计详情
            @Override
            public void onClick(View view) {
                //点击埋点
                EventTracker.trackTasHomeworkReportBtn("统计详情");
                // Passes whatever analysis state the fields hold at click time. Before a report
                // has loaded, studyAnalysisList and reportEntity are still null.
                HomeworkDetailReportActivity.startAnalysisReport(HomeworkResultActivity.this, studyAnalysisList, reportEntity, homeworkEntity, classListEntity);
            }
        });
    }

    /**
     * Builds an alert with a single dismiss button and stores it in noCompleteAlertDialog without
     * showing it.
     */
    private void createNoCompleteDialog(){
        noCompleteAlertDialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("该学生的作业还没完成，暂时无法查看作业报告数据。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * 根据线下
     * 填充作业信息
     */
    private void fillOfflineInfo() {

        // With neither handwriting nor other content, the whole offline block is hidden and the
        // rest of the method is skipped, so sign buttons and pager are never set up. Otherwise
        // each empty text hides only its own line.
        if (TextUtils.isEmpty(offlineReportEntity.handwriting_content) && TextUtils.isEmpty(offlineReportEntity.other_content)) {
            mLlOffline.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(offlineReportEntity.handwriting_content)) {
                mTvHandwriting.setVisibility(View.GONE);
            } else {
                mTvHandwriting.setText("纸质作业：" + offlineReportEntity.handwriting_content);
            }

            if (TextUtils.isEmpty(offlineReportEntity.other_content)) {
                mTvOther.setVisibility(View.GONE);
            } else {
                mTvOther.setText("其他作业：" + offlineReportEntity.other_content);
            }
            // The offline times are read from reportEntity rather than offlineReportEntity.
            // buildOfflineReport copies the same two strings, so either source gives the same
            // text.
            mTvOfflineStartTime.setText(reportEntity.begin_time_str);
            mTvOfflineEndTime.setText(reportEntity.end_time_str);
            // if_part_students 0 shows the all-students label. Any other value delegates to
            // fillGroupNames, which leaves the text untouched when the group list is null.
            if (homeworkEntity.if_part_students == 0){
                tv_offlineGroupStudent.setText("全部学生");
            }else {
                fillGroupNames(tv_offlineGroupStudent,homeworkEntity);
            }

            // Counts come straight from the two list sizes. For example, 3 signed out of 30
            // students give "家长已签字（3）" and "家长未签字（27）".
            mBtnHasSign.setText("家长已签字（" + offlineReportEntity.has_sign_list.size() + "）");
            mBtnNotSign.setText("家长未签字（" + offlineReportEntity.not_sign_list.size() + "）");
            // Highlights the first tab to match page 0, which is where the pager starts once
            // setupSignPager installs its adapter.
            selectSignTab(0);

            setupSignPager();
        }
    }

    /**
     * Precondition: studentReportList is non-empty and every item has a non-null
     * parent_sign_record. bindReportData returns early for an empty list before calling this. Each
     * student's sign record is then sorted into exactly one of the two lists.
     */
    private OfflineHomeworkReportEntity buildOfflineReport() {
        OfflineHomeworkReportEntity offlineReport = new OfflineHomeworkReportEntity();

        offlineReport.begin_time_str = reportEntity.begin_time_str;
        offlineReport.end_time_str = reportEntity.end_time_str;
        offlineReport.has_sign_list = new ArrayList<HomeworkParentSignEntity>();
        offlineReport.not_sign_list = new ArrayList<HomeworkParentSignEntity>();

        // Offline item contents are read from the first student's record alone and treated as the
        // homework's content for the whole class.
        StudentReportEntity reportRecord = studentReportList.get(0);
        List<HomeworkItemReportEntity> homeworkItemReportList = reportRecord.parent_sign_record.offline_item_report;
        if (homeworkItemReportList != null && !homeworkItemReportList.isEmpty()) {
            // resource_type 8 fills handwriting_content and 9 fills other_content; other types are
            // ignored. A later item of the same type overwrites an earlier one.
            for (HomeworkItemReportEntity homeworkItemReport : reportRecord.parent_sign_record.offline_item_report) {
                int type = homeworkItemReport.resource_type;
                if (type == 8) {
                    offlineReport.handwriting_content = homeworkItemReport.homework_content;
                } else if (type == 9) {
                    offlineReport.other_content = homeworkItemReport.homework_content;
                }
            }
        }

        for (StudentReportEntity item : studentReportList) {
            // Copies the display name and homework id onto the sign record itself, because only
            // the sign records go into the two lists.
            item.parent_sign_record.student_roster_name = item.getStudentName();
            item.parent_sign_record.homework_id = item.homework_id;

            // A parent_uid greater than 0 counts as signed; 0 or a negative value counts as not
            // signed.
            if (item.parent_sign_record.parent_uid > 0) {
                offlineReport.has_sign_list.add(item.parent_sign_record);
            } else {
                offlineReport.not_sign_list.add(item.parent_sign_record);
            }
        }

        return offlineReport;
    }

    /**
     * 填充作业信息
     */
    private void fillOnlineInfo() {
        // Kind 1, or a missing kind name, shows analysisSummary, so buildAnalysisList must have
        // run first. Otherwise the kind name is shown.
        if (homeworkEntity.homework_kind == 1 || TextUtils.isEmpty(homeworkEntity.homework_kind_name)) {
            mTvContent.setText(analysisSummary);
        } else {
            mTvContent.setText(homeworkEntity.homework_kind_name);
        }
        mTvOnlineStartTime.setText("" + reportEntity.begin_time_str);
        mTvOnlineEndTime.setText("" + reportEntity.end_time_str);
        if (homeworkEntity.if_part_students == 0){
            tv_onlineGroupStudent.setText("全部学生");
        }else {
            fillGroupNames(tv_onlineGroupStudent,homeworkEntity);
        }

        // Fills counts, average score and the student list. Reached only through initView.
        fillReportList();
    }

    /**
     * 初始化分享对话框
     */
    private void initShareDialog() {

        // Builds a bottom sheet whose views are wired in convert. The confirm button acts on the
        // adapter's selection: 0 shares the content, 1 shares the report, and -1 (nothing picked)
        // falls to default and only closes the dialog.
        shareDialog = (CommonDialog) CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_homework_abc_book_level)
                .setConvertListener(new ViewConvertListener() {

                    @Override
                    protected void convert(ViewHolder holder, final BaseFragmentDialog dialog) {
                        TextView tv_close = (TextView) holder.findView(R.id.tv_close);
                        TextView tv_pop_title = (TextView) holder.findView(R.id.tv_pop_title);
                        TextView tv_sure = (TextView) holder.findView(R.id.tv_sure);
                        tv_pop_title.setText("分享");
                        RecyclerView rv_bottom_book_level = (RecyclerView) holder.findView(R.id.rv_bottom_book_level);
                        ArrayList<String> sahreArry = new ArrayList<>();
                        sahreArry.add("分享作业内容");
                        sahreArry.add("分享作业报告");
                        // A fresh adapter is made each time convert runs, so the selection starts
                        // at -1 again rather than keeping the last choice.
                        BookLevelAdapter bookLevelAdapter = new BookLevelAdapter(sahreArry);
                        rv_bottom_book_level.setLayoutManager(new LinearLayoutManager(HomeworkResultActivity.this));
                        rv_bottom_book_level.setAdapter(bookLevelAdapter);
                        bookLevelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Stores the tapped row and redraws every row, so only one row is
                                // highlighted.
                                bookLevelAdapter.setSelectedPosition(position);
                            }
                        });
                        tv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareDialog.dismiss();
                            }
                        });

                        tv_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Read at confirm time. A user who confirms without tapping a row
                                // gets -1 and no share.
                                int selectedPosition = bookLevelAdapter.getSelectedPosition();
                                switch (selectedPosition) {
                                    case 0://分享作业内容
                                        // Content sharing passes a different fixed code for
                                        // subject 1 than for every other subject; the rest of the
                                        // arguments are the same.
                                        if (homeworkEntity.subject_id == 1) {
                                            exerciseSelector = new HomeworkShareHelper(HomeworkResultActivity.this, homeworkId, 1, 23, homeworkEntity.subject_id);
                                        } else {
                                            exerciseSelector = new HomeworkShareHelper(HomeworkResultActivity.this, homeworkId, 1, 8, homeworkEntity.subject_id);
                                        }
                                        exerciseSelector.share();
                                        break;
                                    case 1://分享作业报告
                                        // Rated mode uses different report-share arguments from
                                        // all other homework, including 0 instead of 1 in the
                                        // third position.
                                        if (homeworkEntity.subject_id == 13 || homeworkEntity.homework_kind == 101) {
                                            exerciseSelector = new HomeworkShareHelper(HomeworkResultActivity.this, homeworkId, 0,
                                                    59, homeworkEntity.subject_id);
                                        } else {
                                            exerciseSelector = new HomeworkShareHelper(HomeworkResultActivity.this, homeworkId, 1, 6, homeworkEntity.subject_id);
                                        }
                                        exerciseSelector.share();
                                        break;
                                    default:
                                        break;
                                }
                                // Runs after either branch and after no choice, so the sheet
                                // always closes on confirm.
                                shareDialog.dismiss();
                            }
                        });

                    }
                }).setShowBottom(true)
                .setDimAmount(0.5f)
                .setOutCancel(true);
    }

    /**
     * Sets total_count to the class total and gives the entry five new empty result lists, so
     * computeAnalysis can add to them without null checks. It returns the same object so callers
     * can pass it straight to add().
     */
    private StudyAnalysisEntity initAnalysisEntity(StudyAnalysisEntity result) {
        result.total_count = reportEntity.total_student_count;
        result.excellent_result = new ArrayList<>();
        result.great_result = new ArrayList<>();
        result.good_result = new ArrayList<>();
        result.failed_result = new ArrayList<>();
        result.not_finished_result = new ArrayList<>();

        return result;
    }

    /**
     * 已签/未签
     */
    private void setupSignPager() {
        // The adapter receives the offline report, the class number and the shared audioPlayer
        // field. That field is initialised at declaration, so it already exists here.
        OfflineHomeworkSignResultAdapter signResultAdapter = new OfflineHomeworkSignResultAdapter(context, offlineReportEntity, classListEntity.class_no, audioPlayer);
        mVpSign.setAdapter(signResultAdapter);
        // Swiping and paging are disabled, so pages change only through the two sign buttons in
        // onViewClicked.
        mVpSign.setPagingEnabled(false);
        mVpSign.setPagingScroll(false);
    }

    /**
     * 计算作业结果
     *
     * @return
     */
    private ArrayList<StudyAnalysisEntity> computeAnalysis(ArrayList<StudyAnalysisEntity> mAnalysisEntityList) {
        // Pairs every entry with every student and adds to the entry's counters and lists. The
        // entries must come fresh from initAnalysisEntity, or counts would stack on old values.
        for (StudyAnalysisEntity studyAnalysisEntity : mAnalysisEntityList) {
            for (StudentReportEntity reportRecord : studentReportList) {
                // Rated mode ignores item reports entirely. Each student is judged for the entry
                // by finish_time and by the teacher rating.
                if (homeworkEntity.subject_id == 13 || homeworkEntity.homework_kind == 101) {
                    //创作类
                    StudentAnalysisDetailEntity studentAnalyDetailEntity = new StudentAnalysisDetailEntity();
                    studentAnalyDetailEntity.student_id = reportRecord.student_id;
                    studentAnalyDetailEntity.student_name = TextUtils.isEmpty(reportRecord.student_roster_name) ? reportRecord.student_name : reportRecord.student_roster_name;
                    studentAnalyDetailEntity.spend_time = reportRecord.finish_time;
                    // finish_time 0 means not finished. The student gets score -1 and goes to the
                    // unfinished bucket.
                    if (studentAnalyDetailEntity.spend_time == 0) {//没完成
                        studyAnalysisEntity.not_finished_count++;//未完成学生数目、
                        studentAnalyDetailEntity.score = -1;
                        studyAnalysisEntity.not_finished_result.add(studentAnalyDetailEntity);
                    } else {//完成
                        int score = -1;
                        // A finished student with no teacher comments is skipped with continue and
                        // lands in no bucket. The later total_count sum therefore leaves them out.
                        if (reportRecord.teacher_comment_list == null || reportRecord.teacher_comment_list.size() == 0) {//评语为空 说明老师未对该学生评分
                            continue;
                        }
                        // A null teacher_rating also leaves the student in no bucket. The detail
                        // entity is built but never added.
                        if (reportRecord.teacher_rating != null) {
                            if (homeworkEntity.homework_kind == 101) {
                                // Kind 101 averages four ratings and rounds. For example,
                                // 5+4+4+5=18, 18/4=4.5, and Math.round gives 5, which is
                                // excellent.
                                float endScoreStu = (float) (reportRecord.teacher_rating.getAttitude() + reportRecord.teacher_rating.getKnowledge() + reportRecord.teacher_rating.getProcess() + reportRecord.teacher_rating.getQuality());
                                score = Math.round(endScoreStu / 4);
                            } else {
                                // Other rated homework averages five ratings. For example,
                                // 4+4+3+4+4=19, 19/5=3.8, which rounds to 4, which is great.
                                float endScoreStu = (float) (reportRecord.teacher_rating.getAttitude() + reportRecord.teacher_rating.getKnowledge() + reportRecord.teacher_rating.getProcess() + reportRecord.teacher_rating.getSafety() + reportRecord.teacher_rating.getSkills());
                                score = Math.round(endScoreStu / 5);
                            }
                            studentAnalyDetailEntity.score = score;
                            // Buckets by the rounded score: 5, 4 and 3 have their own lists, and
                            // any other value, such as 0 to 2, counts as failed.
                            if (score == 5) {//优秀
                                studyAnalysisEntity.excellent_count++;
                                studyAnalysisEntity.excellent_result.add(studentAnalyDetailEntity);
                            } else if (score == 4) {//良好
                                studyAnalysisEntity.great_count++;
                                studyAnalysisEntity.great_result.add(studentAnalyDetailEntity);
                            } else if (score == 3) {//一般
                                studyAnalysisEntity.good_count++;
                                studyAnalysisEntity.good_result.add(studentAnalyDetailEntity);
                            } else {//较差
                                studyAnalysisEntity.failed_count++;
                                studyAnalysisEntity.failed_result.add(studentAnalyDetailEntity);
                            }
                        }

                    }
                } else {
                    // Written on each entry's pass with the same value, the number of analysis
                    // entries.
                    reportRecord.total_count = mAnalysisEntityList.size();
                    // Counts this student's -1 results for the current entry only. It is
                    // subtracted from finished_count once the entry is done.
                    int notFinishCoun = 0;
                    for (HomeworkItemReportEntity homeworkItemReportEntity : reportRecord.homework_item_report) {
                        // Only items of the entry's own deal_type are examined. Type 15 is
                        // excluded, matching buildAnalysisList, which never makes entries for it.
                        if (homeworkItemReportEntity.deal_type == studyAnalysisEntity.type && homeworkItemReportEntity.deal_type != 15) {
                            switch (homeworkItemReportEntity.deal_type) {
                                case 1:
                                case 5:
                                case 10:
                                    // Per-catalog types: the entry id is compared with each
                                    // detail's catalog_id. Only the first match counts, because of
                                    // the break below.
                                    for (HomeworkDetailReportEntity homeworkDetailReportEntity : homeworkItemReportEntity.detail_report) {
                                        if (studyAnalysisEntity.id == homeworkDetailReportEntity.catalog_id) {
                                            StudentAnalysisDetailEntity studentAnalyDetailEntity = new StudentAnalysisDetailEntity();
                                            studentAnalyDetailEntity.student_id = reportRecord.student_id;
                                            studentAnalyDetailEntity.student_name = TextUtils.isEmpty(reportRecord.student_roster_name) ? reportRecord.student_name : reportRecord.student_roster_name;
                                            studentAnalyDetailEntity.result_id = homeworkDetailReportEntity.report_record_id;
                                            // Scores are stored in hundredths and cut by integer
                                            // division; -1 stays as the not-done marker. For
                                            // example, 7850 becomes 78, which lands in the 一般
                                            // bucket.
                                            int score = homeworkDetailReportEntity.score;
                                            if (score > -1) {
                                                score = score / 100;
                                            }
                                            studentAnalyDetailEntity.score = score;
                                            studentAnalyDetailEntity.spend_time = homeworkDetailReportEntity.spend_time;
                                            // Thresholds are above 89, above 79, above 59, zero or
                                            // more, and exactly -1. A negative score other than -1
                                            // falls into no bucket.
                                            if (score > 89) {//优秀
                                                studyAnalysisEntity.excellent_count++;
                                                studyAnalysisEntity.excellent_result.add(studentAnalyDetailEntity);
                                            } else if (score > 79) {//良好
                                                studyAnalysisEntity.great_count++;
                                                studyAnalysisEntity.great_result.add(studentAnalyDetailEntity);
                                            } else if (score > 59) {//一般
                                                studyAnalysisEntity.good_count++;
                                                studyAnalysisEntity.good_result.add(studentAnalyDetailEntity);
                                            } else if (score > -1) {//较差
                                                studyAnalysisEntity.failed_count++;
                                                studyAnalysisEntity.failed_result.add(studentAnalyDetailEntity);
                                            } else if (score == -1) {//未完成
                                                notFinishCoun++;
                                                studyAnalysisEntity.not_finished_count++;//未完成学生数目、
                                                studyAnalysisEntity.not_finished_result.add(studentAnalyDetailEntity);
                                            }
                                            // 只统计第一条匹配记录
                                            break;
                                        }
                                    }
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                case 8:
                                case 11:
                                    // Whole-item types match on item_type_id and take the score
                                    // from the item itself. No result_id is set, unlike the
                                    // detail-based cases.
                                    if (studyAnalysisEntity.item_type_id == homeworkItemReportEntity.item_type_id) {
                                        StudentAnalysisDetailEntity studentAnalyDetailEntity = new StudentAnalysisDetailEntity();
                                        studentAnalyDetailEntity.student_id = reportRecord.student_id;
                                        studentAnalyDetailEntity.student_name = TextUtils.isEmpty(reportRecord.student_roster_name) ? reportRecord.student_name : reportRecord.student_roster_name;
                                        int score = homeworkItemReportEntity.score;
                                        if (score > -1) {
                                            score = score / 100;
                                        }
                                        studentAnalyDetailEntity.score = score;
                                        studentAnalyDetailEntity.spend_time = homeworkItemReportEntity.spend_time;
                                        if (score > 89) {//优秀
                                            studyAnalysisEntity.excellent_count++;
                                            studyAnalysisEntity.excellent_result.add(studentAnalyDetailEntity);
                                        } else if (score > 79) {//良好
                                            studyAnalysisEntity.great_count++;
                                            studyAnalysisEntity.great_result.add(studentAnalyDetailEntity);
                                        } else if (score > 59) {//一般
                                            studyAnalysisEntity.good_count++;
                                            studyAnalysisEntity.good_result.add(studentAnalyDetailEntity);
                                        } else if (score > -1) {//较差
                                            studyAnalysisEntity.failed_count++;
                                            studyAnalysisEntity.failed_result.add(studentAnalyDetailEntity);
                                        } else if (score == -1) {//未完成
                                            notFinishCoun++;
                                            studyAnalysisEntity.not_finished_count++;//未完成学生数目、
                                            studyAnalysisEntity.not_finished_result.add(studentAnalyDetailEntity);
                                        }
                                    }
                                    break;
                                case 6:
                                case 7:
                                case 18:
                                    for (HomeworkDetailReportEntity homeworkDetailReportEntity : homeworkItemReportEntity.detail_report) {
                                        // Lesson-based types match the entry id against lesson_id.
                                        // The scoring and bucketing are the same as for catalogs.
                                        if (studyAnalysisEntity.id == homeworkDetailReportEntity.lesson_id) {
                                            StudentAnalysisDetailEntity studentAnalyDetailEntity = new StudentAnalysisDetailEntity();
                                            studentAnalyDetailEntity.student_id = reportRecord.student_id;
                                            studentAnalyDetailEntity.student_name = TextUtils.isEmpty(reportRecord.student_roster_name) ? reportRecord.student_name : reportRecord.student_roster_name;
                                            studentAnalyDetailEntity.result_id = homeworkDetailReportEntity.report_record_id;
                                            int score = homeworkDetailReportEntity.score;
                                            if (score > -1) {
                                                score = score / 100;
                                            }
                                            studentAnalyDetailEntity.score = score;
                                            studentAnalyDetailEntity.spend_time = homeworkDetailReportEntity.spend_time;
                                            if (score > 89) {//优秀
                                                studyAnalysisEntity.excellent_count++;
                                                studyAnalysisEntity.excellent_result.add(studentAnalyDetailEntity);
                                            } else if (score > 79) {//良好
                                                studyAnalysisEntity.great_count++;
                                                studyAnalysisEntity.great_result.add(studentAnalyDetailEntity);
                                            } else if (score > 59) {//一般
                                                studyAnalysisEntity.good_count++;
                                                studyAnalysisEntity.good_result.add(studentAnalyDetailEntity);
                                            } else if (score > -1) {//较差
                                                studyAnalysisEntity.failed_count++;
                                                studyAnalysisEntity.failed_result.add(studentAnalyDetailEntity);
                                            } else if (score == -1) {//未完成
                                                notFinishCoun++;
                                                studyAnalysisEntity.not_finished_count++;//未完成学生数目、
                                                studyAnalysisEntity.not_finished_result.add(studentAnalyDetailEntity);
                                            }
                                            // 只统计第一条匹配记录
                                            break;
                                        }
                                    }
                                    break;
                                case 9:
                                    for (HomeworkDetailReportEntity homeworkDetailReportEntity : homeworkItemReportEntity.detail_report) {
                                        // The ABC-book case matches the entry id against
                                        // abc_book_id.
                                        if (studyAnalysisEntity.id == homeworkDetailReportEntity.abc_book_id) {
                                            StudentAnalysisDetailEntity studentAnalyDetailEntity = new StudentAnalysisDetailEntity();
                                            studentAnalyDetailEntity.student_id = reportRecord.student_id;
                                            studentAnalyDetailEntity.student_name = TextUtils.isEmpty(reportRecord.student_roster_name) ? reportRecord.student_name : reportRecord.student_roster_name;
                                            studentAnalyDetailEntity.result_id = homeworkDetailReportEntity.report_record_id;
                                            int score = homeworkDetailReportEntity.score;
                                            if (score > -1) {
                                                score = score / 100;
                                            }
                                            studentAnalyDetailEntity.score = score;
                                            studentAnalyDetailEntity.spend_time = homeworkDetailReportEntity.spend_time;
                                            if (score > 89) {//优秀
                                                studyAnalysisEntity.excellent_count++;
                                                studyAnalysisEntity.excellent_result.add(studentAnalyDetailEntity);
                                            } else if (score > 79) {//良好
                                                studyAnalysisEntity.great_count++;
                                                studyAnalysisEntity.great_result.add(studentAnalyDetailEntity);
                                            } else if (score > 59) {//一般
                                                studyAnalysisEntity.good_count++;
                                                studyAnalysisEntity.good_result.add(studentAnalyDetailEntity);
                                            } else if (score > -1) {//较差
                                                studyAnalysisEntity.failed_count++;
                                                studyAnalysisEntity.failed_result.add(studentAnalyDetailEntity);
                                            } else if (score == -1) {//未完成
                                                notFinishCoun++;
                                                studyAnalysisEntity.not_finished_count++;//未完成学生数目、
                                                studyAnalysisEntity.not_finished_result.add(studentAnalyDetailEntity);
                                            }
                                            // 只统计第一条匹配记录
                                            break;
                                        }
                                    }
                                    break;
                                default:
                                    // Any other deal_type is treated like the whole-item case,
                                    // matched by item_type_id.
                                    if (studyAnalysisEntity.item_type_id == homeworkItemReportEntity.item_type_id) {
                                        StudentAnalysisDetailEntity studentAnalyDetailEntity = new StudentAnalysisDetailEntity();
                                        studentAnalyDetailEntity.student_id = reportRecord.student_id;
                                        studentAnalyDetailEntity.student_name = TextUtils.isEmpty(reportRecord.student_roster_name) ? reportRecord.student_name : reportRecord.student_roster_name;
                                        int score = homeworkItemReportEntity.score;
                                        if (score > -1) {
                                            score = score / 100;
                                        }
                                        studentAnalyDetailEntity.score = score;
                                        studentAnalyDetailEntity.spend_time = homeworkItemReportEntity.spend_time;
                                        if (score > 89) {//优秀
                                            studyAnalysisEntity.excellent_count++;
                                            studyAnalysisEntity.excellent_result.add(studentAnalyDetailEntity);
                                        } else if (score > 79) {//良好
                                            studyAnalysisEntity.great_count++;
                                            studyAnalysisEntity.great_result.add(studentAnalyDetailEntity);
                                        } else if (score > 59) {//一般
                                            studyAnalysisEntity.good_count++;
                                            studyAnalysisEntity.good_result.add(studentAnalyDetailEntity);
                                        } else if (score > -1) {//较差
                                            studyAnalysisEntity.failed_count++;
                                            studyAnalysisEntity.failed_result.add(studentAnalyDetailEntity);
                                        } else if (score == -1) {//未完成
                                            notFinishCoun++;
                                            studyAnalysisEntity.not_finished_count++;//未完成学生数目、
                                            studyAnalysisEntity.not_finished_result.add(studentAnalyDetailEntity);
                                        }
                                    }
                            }
                        }
                    }
                    // finished_count is the entity count minus the units found not done across all
                    // entities. For example, 6 entities with 2 of them at -1 give 4.
                    if (studyAnalysisEntity == mAnalysisEntityList.get(0)) {
                        reportRecord.finished_count = mAnalysisEntityList.size();
                    }
                    reportRecord.finished_count -= notFinishCoun;
                }
            }
            // In rated mode the entry total is recomputed as the sum of the five buckets,
            // replacing the class total set by initAnalysisEntity.
            if (homeworkEntity.subject_id == 13 || homeworkEntity.homework_kind == 101) {
                studyAnalysisEntity.total_count = studyAnalysisEntity.excellent_count + studyAnalysisEntity.failed_count + studyAnalysisEntity.good_count + studyAnalysisEntity.great_count + studyAnalysisEntity.not_finished_count;
            }
        }
        // Rated mode always has exactly one entry, so these fields land on the same entry summed
        // above. For example, with 30 students, 20 rated, 4 unfinished and 6 uncommented, the sum
        // gives 24, starAllCount 20, and total_count ends as 30.
        if (homeworkEntity.subject_id == 13 || homeworkEntity.homework_kind == 101) {
            StudyAnalysisEntity item = mAnalysisEntityList.get(0);
            item.id = this.homeworkId;
            item.starAllCount = item.excellent_count + item.good_count + item.great_count + item.failed_count;
            item.total_count = reportEntity.student_report_list.size();
        }
        return mAnalysisEntityList;
    }

    /**
     * Joins group names with "、", marks the text as partial if any group has if_part_students 1,
     * shortens it, and appends the group count in the theme colour. For example, "一组、二组、三组" (8
     * chars) becomes "一组、...等3组学生".
     */
    private void fillGroupNames(TextView tv, HomeworkEntity homeworkEntity) {
        List<GroupHomeworkDetialEntity> groupList = homeworkEntity.group_homework_detail_list;
        boolean ispart = false;
        StringBuffer groupNames = new StringBuffer("");
        if (null != groupList) {
            for (int i = 0; i < groupList.size(); i++) {
                if (groupList.get(i).getIf_part_students() == 1) { //班级中小组是否被选为布置作业，1->是
                    ispart = true;
                }
                if (i == groupList.size() - 1) {
                    groupNames.append(groupList.get(i).getGroup_name());
                } else {
                    groupNames.append(groupList.get(i).getGroup_name() + "、");
                }

            }
            String ss = groupNames.toString();
            // Length is measured in chars of the joined string, so the cut to 3 chars can split a
            // group name. A short string such as "甲、乙" gives "甲、乙等2组学生".
            if (ss.length() >= 6) {//6字符及以上，取前3字符
                String sub = ss.substring(0, 3);
                groupNames.delete(0, ss.length());
                groupNames.append(sub);
                groupNames.append("...等");
            } else {//小于6字符直接显示小组名称
                groupNames.delete(0, ss.length());
                groupNames.append(ss + "等");
            }
            groupNames.append("<font color='#00D5C8'>" + groupList.size() + "</font>");
            if (ispart)
                groupNames.append("组部分学生");
            else
                groupNames.append("组学生");
            // Html.fromHtml is needed so the font tag colours the count instead of being shown as
            // text.
            tv.setText(Html.fromHtml(groupNames.toString()));
        }
    }


    /**
     * 填充作业信息
     */
    private void fillReportList() {
        // Both counters show the size of the student list. The unfinished figure below is total
        // minus finished instead, e.g. 30 total and 22 finished show 8.
        tv_classMemberNum.setText("共" + studentReportList.size() + "人");
        classNumView.setText("共" + studentReportList.size() + "人");
        tv_complete_student.setText(reportEntity.has_finish_student_count + "");
        tv_uncomplete_student.setText((reportEntity.total_student_count - reportEntity.has_finish_student_count) + "");
        //隐藏平均分
        if (homeworkEntity.subject_id == 13 || homeworkEntity.homework_kind == 101) {
            tv_averagescore.setText("-");
        } else {
            // average_score is in hundredths and cut by integer division, e.g. 8567 shows 85. A
            // zero or negative average shows "-".
            if (reportEntity.average_score > 0) {
                tv_averagescore.setText(reportEntity.average_score / 100 + "");
            } else {
                tv_averagescore.setText("-");
            }
        }
        // The urge-all button is made invisible on every fill, before its click listener is set.
        hideUrgeButton();
        tv_all_urge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urgeAll();
            }
        });
        //完成信息
        if (studentReportAdapter == null) {
            //新报告adapter
            studentReportAdapter = new StudentNewReportAdapter(R.layout.item_homework_report_newlayout, studentReportList, reportEntity.end_time,
                    homeworkEntity.subject_id == 13 || homeworkEntity.homework_kind == 101 ? true : false);
            // The adapter created just above receives the rated-mode flag and the report end time.
            // It is built only on the first fill; later reloads take the setNewData branch.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerview_report.setLayoutManager(layoutManager);
            recyclerview_report.setAdapter(studentReportAdapter);
            // Nested scrolling is off so the outer scroll view drives scrolling.
            recyclerview_report.setNestedScrollingEnabled(false);
            // The header must be attached after headView is inflated in initHeadView.
            studentReportAdapter.setHeaderView(headView);
            studentReportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    StudentReportEntity entity = studentReportAdapter.getData().get(position);
                    //打开报告页面
                    if (homeworkEntity.subject_id == 13 || homeworkEntity.homework_kind == 101) {
                        // Rated-mode rows open the rated student report. Other rows go through
                        // openStudentReport, which works out a rank first.
                        LaojiStudentReportActivity.start(
                                HomeworkResultActivity.this,
                                reportEntity,
                                homeworkEntity,
                                classListEntity,
                                entity);
                    } else {
                        openStudentReport(position);
                    }
                }
            });
            studentReportAdapter.setNoteListener(new StudentNewReportAdapter.NoteClickListener() {
                @Override
                public void onNoteClick(View note, int position,int notesX,int notesY) {
                    // The adapter supplies the note's on-screen coordinates, which showNotePopup
                    // uses to place the bubble above or below it.
                    showNotePopup(note,notesX,notesY);
                }

                @Override
                public void onNoteClosed(int position) {
                    try {
                        // Note callbacks report a position one higher than the data index, hence
                        // position - 1. Any failure in the lookup or the urge is caught and
                        // printed.
                        StudentReportEntity entity = studentReportAdapter.getData().get(position - 1);
                        urgeStudent(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Replacing the data keeps the header, listeners and layout manager set on the first
            // fill.
            studentReportAdapter.setNewData(studentReportList);
        }
    }

    /**
     * Called only in rated mode. Students without teacher comments get -1. Others get the average
     * rating cut by integer division, whereas computeAnalysis rounds: 18/4 gives 4 here but 5
     * there. Expects teacher_rating to be set whenever comments exist.
     */
    private void computeScores() {
        for (StudentReportEntity reportRecord : studentReportList) {
            if (reportRecord.teacher_comment_list == null || reportRecord.teacher_comment_list.size() == 0)
                reportRecord.score = -1;
            else {
                int score = -1;
                if (homeworkEntity.homework_kind == 101) {//sum(老师评价4项)/4
                    score = (reportRecord.teacher_rating.getAttitude() + reportRecord.teacher_rating.getKnowledge() + reportRecord.teacher_rating.getProcess() + reportRecord.teacher_rating.getQuality()) / 4;
                } else {
                    score = (reportRecord.teacher_rating.getAttitude() + reportRecord.teacher_rating.getKnowledge() + reportRecord.teacher_rating.getProcess() + reportRecord.teacher_rating.getSafety() + reportRecord.teacher_rating.getSkills()) / 5;
                }
                reportRecord.score = score;
            }
        }
    }

    /**
     * 更新tab
     *
     * @param tabIndex
     */
    private void selectSignTab(int tabIndex) {
        // Only toggles the selected state of the two buttons; the pager is moved separately by the
        // caller. Indexes other than 0 and 1 change nothing.
        switch (tabIndex) {
            case 0:
                mBtnHasSign.setSelected(true);
                mBtnNotSign.setSelected(false);
                break;
            case 1:
                mBtnHasSign.setSelected(false);
                mBtnNotSign.setSelected(true);
                break;
            default:
        }
    }


    private void showShareDialog(int type) {
        // The helper and its callback are built once; later calls only change the type. The
        // callback reads homeworkEntity and classListEntity from the fields when it runs, so it
        // always sees current values.
        if (shareHelper == null) {
            shareHelper = ShareHelper.create(type).setCallback(new ShareHelper.ShareCallback() {
                @Override
                public void showTip(String msg) {
                    showToast(msg);
                }

                @Override
                public void showSuccess(String msg) {
                    showToast(msg);
                }

                @Override
                public void hideLoading() {
                    hideProgressDialog();
                }

                @Override
                public SocializeShareEntity buildEntity(int type, SocializeShareEntity entity) {
                    // Appends business id, subject, URL-encoded teacher name and class number. The
                    // text starts with "?", so it forms the query only if share_url has none yet.
                    entity.share_url = entity.share_url + "?businessid=" + App.getCurrentUser().business_id + "&subject_id=" + homeworkEntity.subject_id + "&teacher_name=" + URLEncoder.encode(App.getCurrentUser().real_name) + "&class_no=" + classListEntity.class_no;
                    return entity;
                }

                @Override
                public void showLoading() {
                    showProgressDialog();
                }

                @Override
                public void showError(String msg) {
                    showToast(msg);
                }
            });
        } else {
            shareHelper.setType(type);
        }
        // Runs for both new and reused helpers. Loading, tips and errors come back through the
        // callback above.
        shareHelper.requestShare(this);
    }

    /**
     * One handler for all annotated buttons, dispatched by view id. Most branches open another
     * screen with the current report state. The check branch sends a request whose reply arrives
     * in onSuccess.
     */
    @OnClick({R.id.btn_check, R.id.btn_has_sign, R.id.btn_not_sign,
            R.id.btn_detail, R.id.btn_write_comment, R.id.ll_report_complete, R.id.ll_report_nocomplete,
            R.id.rl_do_homework, R.id.ll_check_homeworkcontent, R.id.tv_invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_do_homework://布置给其它班级
                //点击埋点
                EventTracker.trackTasHomeworkReportBtn("布置给其他班级");
                // 切换科目
                UserEntity userEntity = App.getCurrentUser();
                // Overwrites and saves the current user's homework subject and edition before
                // opening grade choice, so the next screen starts from this homework's subject.
                userEntity.homework_subject_id = homeworkEntity.subject_id;
                userEntity.homework_edition_id = homeworkEntity.edition_id;
                OauthApplicationLike.saveUser(userEntity);
                ChooseGradeActivity.startWithHomeworkId(context, homeworkEntity.homework_id, classListEntity.grade_id);
                break;
            case R.id.btn_check://检查作业
                // Passes this activity as callback, so the reply goes to onSuccess case 47. A
                // failure goes to onFailure and shows in the loading view.
                sendRequestWithProgress(RequestFactory.create(47, homeworkId), this);
                break;
            case R.id.btn_has_sign://家长已签字
                // The false argument jumps without animation. The tab highlight is then updated to
                // match.
                mVpSign.setCurrentItem(0, false);
                selectSignTab(0);
                break;
            case R.id.btn_not_sign://家长未签字
                mVpSign.setCurrentItem(1, false);
                selectSignTab(1);
                break;
            case R.id.btn_detail://作业报告
                HomeworkDetailReportActivity.startStudentReport(this, studentReportList, homeworkEntity, classListEntity);
                break;
            case R.id.btn_write_comment:
                //点击埋点
                EventTracker.trackTasHomeworkReportBtn("评价作业");
                EventTracker.trackHomeworkEvaluation();

                // Rated mode opens the student chooser with a score object holding all students.
                // Other homework opens the score chooser with the analysis list.
                if (homeworkEntity.subject_id == 13 || homeworkEntity.homework_kind == 101) {
                    ChooseScoreEntity score = new ChooseScoreEntity();
                    String typeName = "";
                    // The label "劳技" is set only for subject 13 when the kind is not 101. Kind 101
                    // passes an empty name.
                    if (homeworkEntity.subject_id == 13 && homeworkEntity.homework_kind != 101) {
                        typeName = "劳技";
                    }
                    score.setScoreName(typeName);
                    score.setStudentLists(studentReportList);
                    EvaluationWorkChooseStudentActivity.start(context, reportEntity, score, null, homeworkEntity, classListEntity);

                } else {
                    EvaluationWorkChooseScoreActivity.start(context, studyAnalysisList, reportEntity, homeworkEntity, classListEntity);
                }
                break;
            case R.id.ll_report_complete:
                //点击埋点
                EventTracker.trackHomeworkCompleted();
                //打开完成详情页
                HomeReportCompleteActivity.start(context, reportEntity, homeworkEntity, classListEntity);
                break;
            case R.id.ll_report_nocomplete:
                //打开未完成详情页
                HomeReportNoCompleteActivity.start(context, reportEntity, homeworkEntity, classListEntity);
                break;
            case R.id.ll_check_homeworkcontent://查看作业内容
                //点击埋点
                EventTracker.trackTasHomeworkReportBtn("查看作业内容");
                EventTracker.trackHomeworkDetailsView();
                HomeworkContentActivity.start(context, reportEntity, homeworkEntity, classListEntity);
                break;

            case R.id.tv_invite:
                // Invite goes through ShareHelper via showShareDialog, not through the sheet built
                // in initShareDialog.
                showShareDialog(7);
                break;
            default:
                break;
        }
    }


    /**
     * @param context activity上下文
     */
    public static void start(Context context, ClassListEntity classListEntity, HomeworkEntity homeworkEntity) {
        // initData reads both extras with getSerializableExtra, so each entity must travel as a
        // Serializable.
        Intent intent = new Intent(context, HomeworkResultActivity.class);
        intent.putExtra(CLASS_EXTRA_KEY, classListEntity);
        intent.putExtra(HOMEWORK_ENTITY_EXTRA_KEY, homeworkEntity);
        context.startActivity(intent);
    }

    /**
     * 一键催促所有
     */
    private void urgeAll() {
        // Sends one request for all students collected by collectUnremindedIds. When none qualify
        // that array is null and the request is still sent with it.
        showProgressDialog();
        sendRequest(RequestFactory.create(310, homeworkEntity.homework_id, collectUnremindedIds()), new RequestCallback2() {
            @Override
            public void onFailure(Request2 req, String errorMsg) {
                hideProgressDialog();
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(Request2 req, AbsResult r) {
                // Errors are shown only as a toast; the list is left unchanged on failure.
                if (r.getR()) {//催促成功
                    hideProgressDialog();
                    //弹层提示
                    showUrgeSuccessDialog();
                    //修改完毕状态
                    for (int i = 0; i < studentReportAdapter.getData().size(); i++) {
                        // Every row is marked reminded after success, including rows that were
                        // never in the sent id list, such as finished students.
                        studentReportAdapter.getData().get(i).today_remind_status = 1;
                    }
                    studentReportAdapter.notifyDataSetChanged();
                } else {//失败
                    hideProgressDialog();
                    showToast(r.getMsg());
                }
            }
        });
    }

    /**
     * 催促单个学生
     *
     * @param entity
     */
    private void urgeStudent(final StudentReportEntity entity) {
        // Returns without any request or message when the student was already reminded today or
        // has finished (finish_time above 0).
        if (entity.today_remind_status == 1 || entity.finish_time > 0)
            return;
        showProgressDialog();
        // A one-element id array sent with the same request code that urgeAll uses.
        Long[] ids = {entity.student_id};
        sendRequest(RequestFactory.create(310, homeworkEntity.homework_id, ids), new RequestCallback2() {
            @Override
            public void onFailure(Request2 req, String errorMsg) {
                hideProgressDialog();
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(Request2 req, AbsResult r) {
                if (r.getR()) {//成功
                    hideProgressDialog();
                    SuccessDialog dialog = new SuccessDialog();
                    dialog.setMessage("成功催促");
                    dialog.show(getSupportFragmentManager());
                    // Mutates the same entity object held in the adapter's data, so
                    // notifyDataSetChanged shows the new state without a reload.
                    entity.today_remind_status = 1;
                    studentReportAdapter.notifyDataSetChanged();
                    hideUrgeButton();
                } else {//失败
                    hideProgressDialog();
                    showToast(r.getMsg());
                }
            }
        });
    }

    /**
     * Called from bindReportData once the report and the derived lists exist. The title needs
     * classListEntity, and the fill methods need reportEntity, studentReportList and
     * offlineReportEntity.
     */
    @Override
    public void initView() {
        setTitleText(classListEntity.class_name + "的作业报告");
        if (reportEntity != null) {
            // The check button is enabled only while the report's check_status is 0. A checked
            // report shows the grey background and the checked text.
            mBtnCheck.setEnabled(reportEntity.check_status == 0);
            mBtnCheck.setText(getString(reportEntity.check_status == 0 ? R.string.check_homework : R.string.has_checked));
            if (reportEntity.check_status != 0) {
                mBtnCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_soild_gray_20dp));
            }
            // The online section fills first. The offline section may hide itself entirely, as
            // described in fillOfflineInfo.
            fillOnlineInfo();
            fillOfflineInfo();
        }
        // Turns the toolbar's right text into a share icon with wrap-content size and 12dp side
        // padding.
        setRightClickableText("");
        setRightIcon(R.mipmap.icon_share);
        TextView textViewRight = getRightTextView();
        ViewGroup.LayoutParams layoutParams1 = textViewRight.getLayoutParams();
        if (layoutParams1 != null) {
            layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        textViewRight.setLayoutParams(layoutParams1);
        textViewRight.setPadding(DensityUtils.dp2px(this, 12.0F), 0, DensityUtils.dp2px(this, 12.0F), 0);
        getBackImageView().setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the button's layout space, unlike GONE, so the header layout does not shift.
     */
    private void hideUrgeButton() {
        tv_all_urge.setVisibility(View.INVISIBLE);
    }

    /**
     * 收集今日未催促且未完成的学生id
     *
     * @return
     */
    private Long[] collectUnremindedIds() {
        // Reads reportEntity.student_report_list, the same list as studentReportList. Picks
        // students not reminded today and not finished; e.g. 5 students with 2 finished and 1
        // reminded yield 2 ids.
        ArrayList<StudentReportEntity> items = new ArrayList<>();
        for (StudentReportEntity item : reportEntity.student_report_list) {
            if (item.today_remind_status == 0 && item.finish_time == 0)
                items.add(item);
        }
        if (items.size() != 0) {
            Long[] ids = new Long[items.size()];
            for (int i = 0; i < items.size(); i++) {
                ids[i] = items.get(i).student_id;
            }
            return ids;
        }
        // No qualifying student gives null rather than an empty array.
        return null;
    }

    /**
     * 打开单个学生报告
     *
     * @param position
     */
    private void openStudentReport(int position) {
        // Ranks by score cut to whole points; used only outside rated mode.
        int lastScore = studentReportAdapter.getData().get(position).score / 100;
        int mLastScore = lastScore;
        int rank = 1;
        // Counts each change of value among higher scores in list order, giving a dense rank when
        // equal scores sit together. For example, with scores 95, 95, 88, 80 and the 80 row
        // chosen, the rank is 3.
        for (int i = 0; i < studentReportAdapter.getData().size(); i++) {
            if (studentReportAdapter.getData().get(i).score / 100 > lastScore) {
                if (mLastScore != studentReportAdapter.getData().get(i).score / 100) {
                    rank++;
                    mLastScore = studentReportAdapter.getData().get(i).score / 100;
                }
            }
        }
        StudentReportActivity.start(HomeworkResultActivity.this, rank,
                studentReportAdapter.getData().get(position), classListEntity, homeworkEntity, reportEntity);

    }

    /**
     * Precondition: a non-empty studentReportList, which bindReportData ensures. Only the first
     * student's items shape the entries; computeAnalysis later matches every student against them
     * by type and id. Side effect: appends to analysisSummary.
     */
    private ArrayList<StudyAnalysisEntity> buildAnalysisList() {
        ArrayList<StudyAnalysisEntity> studyAnalysisList = new ArrayList<>();
        // Rated mode creates one entry titled with the begin and end dates. The times are in
        // seconds, hence the 1000L factor to get milliseconds.
        if (homeworkEntity.subject_id == 13 || homeworkEntity.homework_kind == 101) {
            StudyAnalysisEntity studyAnalysisEntity = new StudyAnalysisEntity();
            studyAnalysisEntity.title = TimeUtils.formatTime(1000L * reportEntity.begin_time, TimeUtils.DATE_FORMAT)
                    + "—"
                    + TimeUtils.formatTime(1000L * reportEntity.end_time, TimeUtils.DATE_FORMAT);
            studyAnalysisList.add(initAnalysisEntity(studyAnalysisEntity));
            if (studentReportList.size() <= 0) return studyAnalysisList;
            StudentReportEntity reportRecord = studentReportList.get(0);
            if (reportRecord.homework_item_report != null && reportRecord.homework_item_report.size() > 0) {
                for (HomeworkItemReportEntity homeworkItemReportEntity : reportRecord.homework_item_report) {
                    if (homeworkItemReportEntity.detail_report != null && homeworkItemReportEntity.detail_report.size() != 0) {
                        // Each item adds its name, plus the detail count when details exist, and a
                        // comma. For example, X with 3 details and Y with none give "X（3个），Y，"
                        // before the trim.
                        analysisSummary += String.format(Locale.CHINESE, "%s（%d个）", homeworkItemReportEntity.item_type_name, homeworkItemReportEntity.detail_report.size()) + "，";
                    } else {
                        analysisSummary += String.format(Locale.CHINESE, "%s", homeworkItemReportEntity.item_type_name) + "，";
                    }
                }
                //删除末尾的"，"
                if(!TextUtils.isEmpty(analysisSummary)){
                    // Removes the single trailing "，" left by the loop.
                    analysisSummary=analysisSummary.substring(0,analysisSummary.length()-1);
                }
            }
        } else {
            // The switch has only a default branch, so every subject takes this path.
            switch (homeworkEntity.subject_id) {
                default:
                    if (studentReportList.size() <= 0) return studyAnalysisList;
                    StudentReportEntity reportRecord = studentReportList.get(0);

                    if (reportRecord.homework_item_report != null && reportRecord.homework_item_report.size() > 0) {
                        for (HomeworkItemReportEntity homeworkItemReportEntity : reportRecord.homework_item_report) {
                            StudyAnalysisEntity studyAnalysisEntity = null;
                            switch (homeworkItemReportEntity.deal_type) {
                                // Type 15 items make no entry and add nothing to the summary.
                                case 15:
                                    // 类型15不计入统计
                                    break;
                                case 1:
                                case 5:
                                    // Items with an empty item_type_name are skipped in every
                                    // case, so an all-unnamed report yields an empty list and the
                                    // "作业内容为空" error.
                                    if (!TextUtils.isEmpty(homeworkItemReportEntity.item_type_name)) {
                                        if (homeworkItemReportEntity.detail_report != null && !homeworkItemReportEntity.detail_report.isEmpty()) {
                                            for (HomeworkDetailReportEntity homeworkDetailReportEntity : homeworkItemReportEntity.detail_report) {
                                                studyAnalysisEntity = new StudyAnalysisEntity();
                                                studyAnalysisEntity.type = homeworkItemReportEntity.deal_type;
                                                studyAnalysisEntity.item_type_id = homeworkItemReportEntity.item_type_id;
                                                studyAnalysisEntity.item_type_name = homeworkItemReportEntity.item_type_name;
                                                studyAnalysisEntity.title = homeworkDetailReportEntity.catalog_en_name;
                                                studyAnalysisEntity.id = homeworkDetailReportEntity.catalog_id;
                                                studyAnalysisEntity.content = homeworkItemReportEntity.homework_content;
                                                studyAnalysisList.add(initAnalysisEntity(studyAnalysisEntity));
                                            }
                                            // Per-detail types add one entry per detail. The
                                            // summary unit is 个 for catalogs and books, 篇 for
                                            // lessons, and 1份 for whole items.
                                            analysisSummary += String.format(Locale.CHINESE, "%s（%d个）", homeworkItemReportEntity.item_type_name, homeworkItemReportEntity.detail_report.size()) + "，";
                                        }
                                    }
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                case 8:
                                    if (!TextUtils.isEmpty(homeworkItemReportEntity.item_type_name)) {
                                        // Whole-item types add one entry per item with no id,
                                        // which is why computeAnalysis matches them by
                                        // item_type_id instead.
                                        studyAnalysisEntity = new StudyAnalysisEntity();
                                        studyAnalysisEntity.type = homeworkItemReportEntity.deal_type;
                                        studyAnalysisEntity.item_type_id = homeworkItemReportEntity.item_type_id;
                                        studyAnalysisEntity.item_type_name = homeworkItemReportEntity.item_type_name;
                                        studyAnalysisEntity.title = studyAnalysisEntity.getTypeName();
                                        studyAnalysisEntity.content = homeworkItemReportEntity.homework_content;
                                        studyAnalysisList.add(initAnalysisEntity(studyAnalysisEntity));
                                        analysisSummary += String.format(Locale.CHINESE, "%s（1份）", homeworkItemReportEntity.item_type_name) + "，";
                                    }
                                    break;
                                case 6:
                                case 7:
                                case 18:
                                    if (!TextUtils.isEmpty(homeworkItemReportEntity.item_type_name)) {
                                        if (homeworkItemReportEntity.detail_report != null && !homeworkItemReportEntity.detail_report.isEmpty()) {
                                            for (HomeworkDetailReportEntity homeworkDetailReportEntity : homeworkItemReportEntity.detail_report) {
                                                studyAnalysisEntity = new StudyAnalysisEntity();
                                                studyAnalysisEntity.type = homeworkItemReportEntity.deal_type;
                                                studyAnalysisEntity.item_type_id = homeworkItemReportEntity.item_type_id;
                                                studyAnalysisEntity.item_type_name = homeworkItemReportEntity.item_type_name;
                                                studyAnalysisEntity.title = homeworkDetailReportEntity.lesson_name;
                                                studyAnalysisEntity.id = homeworkDetailReportEntity.lesson_id;
                                                studyAnalysisEntity.content = homeworkItemReportEntity.homework_content;
                                                studyAnalysisList.add(initAnalysisEntity(studyAnalysisEntity));
                                            }
                                            analysisSummary += String.format(Locale.CHINESE, "%s（%d篇）", homeworkItemReportEntity.item_type_name, homeworkItemReportEntity.detail_report.size()) + "，";
                                        }
                                    }
                                    break;
                                case 9://ABCBook
                                    if (!TextUtils.isEmpty(homeworkItemReportEntity.item_type_name)) {
                                        if (homeworkItemReportEntity.detail_report != null && !homeworkItemReportEntity.detail_report.isEmpty()) {
                                            for (HomeworkDetailReportEntity homeworkDetailReportEntity : homeworkItemReportEntity.detail_report) {
                                                studyAnalysisEntity = new StudyAnalysisEntity();
                                                studyAnalysisEntity.type = homeworkItemReportEntity.deal_type;
                                                studyAnalysisEntity.item_type_id = homeworkItemReportEntity.item_type_id;
                                                studyAnalysisEntity.item_type_name = homeworkItemReportEntity.item_type_name;
                                                studyAnalysisEntity.title = homeworkDetailReportEntity.abc_book_name;
                                                studyAnalysisEntity.id = homeworkDetailReportEntity.abc_book_id;
                                                studyAnalysisEntity.content = homeworkItemReportEntity.homework_content;
                                                studyAnalysisList.add(initAnalysisEntity(studyAnalysisEntity));
                                            }
                                            analysisSummary += String.format(Locale.CHINESE, "%s（%d个）", homeworkItemReportEntity.item_type_name, homeworkItemReportEntity.detail_report.size()) + "，";
                                        }
                                    }
                                    break;
                                case 10:
                                    if (!TextUtils.isEmpty(homeworkItemReportEntity.item_type_name)) {
                                        if (homeworkItemReportEntity.detail_report != null && !homeworkItemReportEntity.detail_report.isEmpty()) {
                                            for (HomeworkDetailReportEntity homeworkDetailReportEntity : homeworkItemReportEntity.detail_report) {
                                                studyAnalysisEntity = new StudyAnalysisEntity();
                                                studyAnalysisEntity.type = homeworkItemReportEntity.deal_type;
                                                studyAnalysisEntity.item_type_id = homeworkItemReportEntity.item_type_id;
                                                studyAnalysisEntity.item_type_name = homeworkItemReportEntity.item_type_name;
                                                studyAnalysisEntity.content = homeworkItemReportEntity.homework_content;
                                                studyAnalysisEntity.title = homeworkDetailReportEntity.catalog_zh_name;
                                                studyAnalysisEntity.id = homeworkDetailReportEntity.catalog_id;
                                                studyAnalysisList.add(initAnalysisEntity(studyAnalysisEntity));
                                            }
                                            analysisSummary += String.format(Locale.CHINESE, "%s（%d个）", homeworkItemReportEntity.item_type_name, homeworkItemReportEntity.detail_report.size()) + "，";
                                        }
                                    }
                                    break;
                                default:
                                    if (!TextUtils.isEmpty(homeworkItemReportEntity.item_type_name)) {
                                        studyAnalysisEntity = new StudyAnalysisEntity();
                                        studyAnalysisEntity.type = homeworkItemReportEntity.deal_type;
                                        studyAnalysisEntity.item_type_id = homeworkItemReportEntity.item_type_id;
                                        studyAnalysisEntity.item_type_name = homeworkItemReportEntity.item_type_name;
                                        studyAnalysisEntity.title = studyAnalysisEntity.getTypeName();
                                        studyAnalysisEntity.content = homeworkItemReportEntity.homework_content;
                                        studyAnalysisList.add(initAnalysisEntity(studyAnalysisEntity));
                                        analysisSummary += String.format(Locale.CHINESE, "%s（1份）", homeworkItemReportEntity.item_type_name) + "，";
                                    }
                                    break;
                            }
                        }
                        // Trims the trailing comma only when at least one item added text.
                        if (!TextUtils.isEmpty(analysisSummary)) {
                            analysisSummary = analysisSummary.substring(0, analysisSummary.length() - 1);
                        }
                    }
                    break;
            }
        }
        return studyAnalysisList;
    }

    private void initListener() {
        // Toasts on a finished share; start events do nothing.
        shareListener = new ShareListenerAdapter() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.showTextToast("恭喜您分享成功");
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }
        };
    }

    /**
     * Single-choice list for the share sheet. selectedPosition -1 means nothing is chosen; the
     * chosen row gets a tick, a grey background and highlight text colour.
     */
    private class BookLevelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private int selectedPosition = -1;


        public BookLevelAdapter(@Nullable List<String> data) {
            super(R.layout.item_abctime_book_level, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            helper.setText(R.id.tv_book_level, item);
            // The adapter has no header here, so the adapter position equals the data index.
            if (selectedPosition == helper.getAdapterPosition()) {
                helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_abctime_book_leve).setBackgroundColor(Color.parseColor("#F7F8F9"));
                helper.setTextColor(R.id.tv_book_level, mContext.getResources().getColor(R.color.themecolor_text_hightlight));
            } else {
                helper.getView(R.id.iv_select).setVisibility(View.INVISIBLE);
                helper.getView(R.id.ll_abctime_book_leve).setBackgroundColor(Color.parseColor("#FFFFFF"));
                helper.setTextColor(R.id.tv_book_level, mContext.getResources().getColor(R.color.text_title));
            }
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Redraws all rows so the old selection loses its highlight.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * Shows the not-finished notice as a fragment dialog through the support fragment manager.
     */
    private void showNoCompleteDialog(){
        CommonHomeworkReportDialog commonHomeworkReportDialog=new CommonHomeworkReportDialog("该学生的作业还没完成,\n暂时无法查看作业报告数据。");
        commonHomeworkReportDialog.show(getSupportFragmentManager());
    }

    /**
     * 备注气泡
     */
    private void showNotePopup(View view,int notesX,int notesY){
        // The popup is 138dp high and its x offset is screen width minus 25dp minus 185dp. On a
        // 720px-wide screen at density 2 that gives 720-50-370=300px.
        int height=DensityUtil.dp2px(activity,138.0F);
        int width=DensityUtils.getScreenWidth(activity)-DensityUtil.dp2px(activity,25.0F)-DensityUtil.dp2px(activity,185.0F);
        // Top edge used when the bubble fits above the note.
        int yPopStart=notesY-height;
        View contextView=LayoutInflater.from(context).inflate(R.layout.pop_report_note_layout,null);
        // Dismissing restores the window alpha and resets the adapter's note state.
        notePopup = new CustomPopupWindow.Builder(context)
                .setContentView(contextView)
                .setSize(DensityUtil.dp2px(activity,180.0F),ViewGroup.LayoutParams.WRAP_CONTENT)
                .setSize(DensityUtil.dp2px(activity,180.0F),DensityUtil.dp2px(activity,138.0F))
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        notePopup.setBackgroundAlpha(1.0f);
                        studentReportAdapter.resetNotes(false);
                    }
                }).build();
        // When the note is closer to the top than the popup height, the bubble goes below it. It
        // uses the downward background and is offset by the open icon's height; otherwise it sits
        // at notesY minus height.
        if(notesY<height){//泡泡下方
            contextView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_pop_reportnote_down));
            Drawable drawable=getResources().getDrawable(R.mipmap.icon_report_note_open);
            notePopup.showAtLocation(view,width, notesY + drawable.getMinimumHeight());
        }else {//泡泡上方
            contextView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_pop_reportnote));
            notePopup.showAtLocation(view, width, yPopStart);


        }
    }

    /**
     * Shows a success dialog for one second. The delayed dismiss is skipped if the activity was
     * destroyed, and uses dismissAllowingStateLoss in case state was already saved.
     */
    private void showUrgeSuccessDialog(){
        CheckHomeworkSuccessDialog successDialog=new CheckHomeworkSuccessDialog("成功催促",R.mipmap.icon_success_check);
        successDialog.show(getSupportFragmentManager());
        // The urge button is hidden after the delay even if the dialog dismiss was skipped.
        tv_all_urge.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed())
                    successDialog.dismissAllowingStateLoss();
                tv_all_urge.setVisibility(View.INVISIBLE);
            }
        },1000L);
    }
    /**
     * Runs after each successful report load. The order of steps matters: scores, then the offline
     * report, then the analysis entries, then their counts, and only then initView, which reads
     * all of them.
     */
    private void bindReportData(){

        // The cast needs the list to be an ArrayList at run time, or it throws ClassCastException.
        studentReportList = (ArrayList<StudentReportEntity>) reportEntity.student_report_list;
        iv_custormhomework.setVisibility(homeworkEntity.homework_kind == 101 ? View.VISIBLE : View.GONE);
        // An empty or missing list shows the error and stops, so nothing below is built and the
        // views stay unfilled.
        if (studentReportList == null || studentReportList.isEmpty()) {

            mRlLoading.showError("班里没有学生");
            return;
        } else {
            // Cleared because buildAnalysisList only appends.
            analysisSummary = "";
            // Scores are computed only in rated mode, before the lists are built.
            if (homeworkEntity.subject_id == 13 || homeworkEntity.homework_kind == 101)
                computeScores();  //计算得分
            //重组线下父母签字数据
            offlineReportEntity = buildOfflineReport();

            // An empty result stops before computeAnalysis and initView, leaving the error shown.
            studyAnalysisList = buildAnalysisList();
            if (studyAnalysisList == null || studyAnalysisList.isEmpty()) {

                mRlLoading.showError("作业内容为空");
                return;
            }
            // Fills counts into the same entries and returns the same list.
            studyAnalysisList = computeAnalysis(studyAnalysisList);
            // Only rated mode broadcasts the filled analysis list and the report on the event bus.
            if (homeworkEntity.subject_id == 13 || homeworkEntity.homework_kind == 101)
                EventBus.getDefault().post(new StudyAnalysisReportEvent(this.studyAnalysisList, reportEntity));
            nullStudentIdCount = countStudentsWithoutId();
            // Fills the screen and then hides the loading view.
            initView();
            mRlLoading.hide();
        }
    }

    /**
     * Counts students whose student_id is 0; an empty or null list gives 0.
     */
    private int countStudentsWithoutId() {
        int i = 0;
        if (studentReportList == null || studentReportList.isEmpty()) return i;
        for (StudentReportEntity item : studentReportList) {
            if (item.student_id == 0)
                i++;
        }
        return i;
    }

    /**
     * Reads the homework and class from the intent, arms retry, and sends the report request with
     * the current user's business id. Both this activity and the retry use this activity as
     * callback.
     */
    @Override
    public void initData() {
        homeworkEntity = (HomeworkEntity) getIntent().getSerializableExtra(HOMEWORK_ENTITY_EXTRA_KEY);
        if (getIntent() != null && homeworkEntity != null) {
            homeworkId = homeworkEntity.homework_id;
            classListEntity = (ClassListEntity) getIntent().getSerializableExtra(CLASS_EXTRA_KEY);

            // Retry resends the same report request after showing the loading state.
            mRlLoading.setOnRetryListener(new RequestLoadingView.RetryListener() {
                @Override
                public void retry() {
                    mRlLoading.showLoading();

                    sendRequest(RequestFactory.create(46, homeworkId, App.getCurrentUser().business_id), HomeworkResultActivity.this);
                }
            });
            // A homework id of -1 shows an error without any request.
            if (homeworkId != -1) {
                mRlLoading.showLoading();

                sendRequest(RequestFactory.create(46, homeworkId, App.getCurrentUser().business_id), this);
            } else {

                mRlLoading.showError("该作业不存在");
            }
        } else {

            mRlLoading.showError("作业找不到了，再试一次吧");
        }
    }

    /**
     * Handles failure for every request that passes this activity as callback, including the
     * report load and the check. Each failure ends in the loading view's error state.
     */
    @Override
    public void onFailure(Request2 req, String errorMsg) {
        hideProgressDialog();
        mRlLoading.showError(errorMsg);
    }

    /**
     * Dispatches by request code when the result succeeded. A failed result for any code shows its
     * message in the loading view.
     */
    @Override
    public void onSuccess(Request2 req, AbsResult r) {
        hideProgressDialog();
        if (r.getR()) {
            switch (req.getRequestCode()) {
                case 46://布置作业结果
                    // A null payload shows an error and stops before any view is filled.
                    reportEntity = (HomeworkReportEntity) r.getT();
                    if (reportEntity == null) {
                        mRlLoading.showError("作业数据不存在");
                        return;
                    } else {
                        // The views are filled first, then other screens are told through
                        // HomeworkReportEvent.
                        bindReportData();
                        //更新作业报告
                        EventBus.getDefault().post(new HomeworkReportEvent(reportEntity));
                    }
                    break;
                case 47://检查作业
                    // Tracking is wrapped so a failure there cannot stop the state update below.
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("BytnType", "检查作业成功");
                        EventTracker.trackEventWithParams("QuJiaoHCReportClassCheckworkBtn", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The checked state is set on homeworkEntity and on the button directly.
                    // reportEntity keeps its old check_status until the next load.
                    homeworkEntity.check_status = 1;
                    mBtnCheck.setEnabled(false);
                    mBtnCheck.setText(getString(R.string.has_checked));
                    mBtnCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_soild_gray_20dp));
                    CheckHomeworkSuccessDialog successDialog=new CheckHomeworkSuccessDialog("作业已检查",R.mipmap.icon_success_check);
                    successDialog.show(getSupportFragmentManager());
                    // The dialog is closed after one second unless the activity was destroyed by
                    // then.
                    mBtnCheck.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!isDestroyed())
                                successDialog.dismissAllowingStateLoss();
                        }
                    },1000L);
                    // Posts the class id so other listeners can refresh that class.
                    EventBus.getDefault().post(new ClassIdsEvent(classListEntity.class_id));
                    break;
                // Takes the first share entity only and appends the same query parameters as
                // showShareDialog. ShareUrlParamAppender then adds more before the share board
                // opens.
                case 214://分享
                    List<SocializeShareEntity> entityList = (List<SocializeShareEntity>) r.getT();
                    if (entityList != null && !entityList.isEmpty()) {
                        SocializeShareEntity entity = entityList.get(0);
                        entity.share_url = entity.share_url + "?businessid=" + App.getCurrentUser().business_id + "&subject_id=" + homeworkEntity.subject_id + "&teacher_name=" + URLEncoder.encode(App.getCurrentUser().real_name) + "&class_no=" + classListEntity.class_no;
                        ShareUrlParamAppender.appendShareParams(entity);
                        zhl.common.share.ShareHelper.openEntityBoard(entity, this);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Any unsuccessful result, whatever its code, replaces the page with the error view.
            mRlLoading.showError(r.getMsg());
        }
    }

    /**
     * Toasts on RESULT_OK for any request code. The result is then forwarded to UMShareAPI so the
     * share SDK can finish its callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ToastUtils.showTextToast("分享成功");
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Two methods receive the same StudentReportListEvent. This one reloads the whole report on
     * the main thread; the next copies remind flags into the current rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUrgeRefreshEvent(StudentReportListEvent event) {
         sendRequest(RequestFactory.create(46, homeworkId, App.getCurrentUser().business_id), this);
    }
    /**
     * Without a thread mode this runs on the posting thread. It only updates today_remind_status
     * and does not redraw the list.
     */
    @Subscribe
    public void onUrgedRefreshEvent(StudentReportListEvent event) {
        if (event != null) {
            List<StudentReportEntity> mStudentReports = event.studentReports;
            if (mStudentReports != null && mStudentReports.size() > 0) {
                for (StudentReportEntity item : mStudentReports) {
                    for (StudentReportEntity mItem : studentReportList) {
                        // Matches by student_id and stops at the first matching row.
                        if (mItem.student_id == item.student_id) {
                            mItem.today_remind_status = item.today_remind_status;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The share icon opens the sheet built in initShareDialog. Tracking errors are ignored so they
     * cannot block the sheet.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.am_right_tv) {//分享
            // onCreate builds shareDialog, so it exists before any toolbar click.
            shareDialog.show(getSupportFragmentManager());
            try {
                HashMap<String, Object> map = new HashMap<>();
                map.put("BytnType", "作业报告分享");
                EventTracker.trackEventWithParams("QuJiaoHCRpDayRpClassworkShare", map);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Stops sign-audio playback when leaving the screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        audioPlayer.stop();
    }

    /**
     * Releases the player and unregisters from the event bus, matching the register call in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioPlayer.release();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Views must be bound before initHeadView and initData, since both touch bound views.
     * Registration comes before the report request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_result);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initHeadView();
        initData();
        initShareDialog();
        initListener();
    }

    /**
     * Reloads the report when a teacher comment event carries a comment, so scores and buckets are
     * rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentRefresh(TeacherCommentEvent event) {
        if(event != null && event.comment != null){
            sendRequest(RequestFactory.create(46, homeworkId, App.getCurrentUser().business_id), this);
        }
    }

    /**
     * Shared player from getInstance(). As a field initialiser it is set before onCreate, so
     * setupSignPager and the lifecycle methods can use it.
     */
    MediaPlayerController audioPlayer = MediaPlayerController.getInstance();
}
