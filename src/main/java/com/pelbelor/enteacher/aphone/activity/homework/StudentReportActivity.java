/*
 * Shows a teacher one student's homework report: a header with time spent, class rank, average
 * score and the teacher's comments, above a list of the homework items. The static start method
 * packs the student report, rank, homework and class into intent extras, and onCreate reads them
 * back before building anything. The view steps then run in a fixed order: inflate the header,
 * fill it, flatten the report into previewList, then attach the item adapter with the header on
 * top. Item taps build a StudentPreviewEntity and hand it to ReportNavigator, unless a negative
 * score marks the item as unfinished. New comments arrive through EventBus on the main thread, and
 * the shared media player and comment animations are stopped in onPause, onStop and onDestroy.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.StudentReportCommentAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.report.ReportStudentHomeworkAdapter;
import com.pelbelor.enteacher.aphone.dialog.CommonHomeworkReportDialog;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkDetailReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkTeacherCommentEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentPreviewEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.eventbus.TeacherCommentEvent;
import zhl.common.utils.DensityUtils;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.HomeworkShareHelper;
import com.pelbelor.enteacher.aphone.ui.RecyclerViewNoBugLinearLayoutManager;
import com.pelbelor.enteacher.aphone.utils.RecyclerViewCommonItemDecoration;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.dialog.ClassShareHelper;
import com.pelbelor.enteacher.aphone.utils.dialog.OldDisableCommentDialogHelper;
import com.pelbelor.enteacher.aphone.utils.dialog.OldVersionDialogHelper;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;
import com.pelbelor.enteacher.aphone.utils.report.ReportNavigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;

public class StudentReportActivity extends BaseToolBarActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Intent extra keys shared by start and readIntentExtras, so the two must stay in step.
     * EXTRA_HOMEWORK_REPORT is declared alongside them, but neither of those two methods uses it.
     */
    public static final String EXTRA_STUDENT_DATA = "KEY_STUDENT_DATA";
    public static final String EXTRA_RANK = "KEY_RANK";
    public static final String EXTRA_CLASS_ENTITY = "KEY_CLASS_ENTITY";
    public static final String EXTRA_HOMEWORK_HISTORY_ENTITY = "KEY_HOMEWROK_HISTORY_ENTITY";
    public static final String EXTRA_HOMEWORK_REPORT = "KEY_HOMEWORK_REPORT";

    /**
     * The single list on screen, bound by ButterKnife in onCreate. It holds the inflated header
     * view followed by one row per homework item.
     */
    @BindView(R.id.rv_stu_report)
    RecyclerView rvStuReport;

    /**
     * Report for the one student shown, read from the intent. Once onCreate gets past its null
     * check, the rest of the class reads it without checking for null.
     */
    private StudentReportEntity studentReport;
    /**
     * Flattened preview rows built by buildPreviewList. Each group is a type 1 heading carrying
     * item_count and item_unit, followed by that many detail rows.
     */
    private ArrayList<StudentPreviewEntity> previewList = new ArrayList<>();
    /**
     * Class rank from the intent, 1 when the extra is absent. It is shown only when total_time is
     * positive.
     */
    private int rank;

    /**
     * Adapter for the homework item rows. It is created in initRecyclerAdapter with headerView as
     * its header, which shifts every item position by one.
     */
    ReportStudentHomeworkAdapter homeworkAdapter;

    /**
     * Inflated in initHeaderView and filled in initData, so both must run before
     * initRecyclerAdapter adds it to the adapter.
     */
    private View headerView;

    private TextView averageScoreView;
    private TextView hourView;
    private TextView hourContentView;
    private TextView minuteView;
    private TextView minuteContentView;
    private TextView secondContentView;
    private TextView rankStudentView;
    private TextView rankTagView;
    private TextView spendTimeTagView;
    private TextView secondView;
    private LinearLayout headDetailLayout;
    private TextView commentAndRewardView;
    private TextView spreadTextView;
    private TextView spreadArrowTextView;
    private LinearLayout spreadLayout;
    private StudentReportCommentAdapter commentAdapter;
    private LinearLayout commentLayout;
    private RecyclerView commentRecyclerView;
    private SimpleDraweeView teacherAvatarView;
    /**
     * Full local copy of the teacher comments. onCommentRefresh appends to it, and the spread
     * listener rebuilds displayedComments from it.
     */
    private List<HomeworkTeacherCommentEntity> teacherComments;
    /**
     * The same list instance the comment adapter holds. Code changes it in place and then notifies
     * the adapter, rather than handing the adapter a new list.
     */
    private List<HomeworkTeacherCommentEntity> displayedComments;

    /**
     * True while every comment is listed and false while only the first one is. Both the spread
     * toggle and onCommentRefresh read it.
     */
    private boolean expanded;
    /**
     * Copied from homework.homework_id. A value of 0 or less blocks sharing and report previews
     * with an error toast.
     */
    private int homeworkId;

    private HomeworkShareHelper shareHelper;

    private TextView scoreContentView;
    private TextView classRankView;
    private TextView classNameView;
    private final String themeColor = "#05b9d3";

    /**
     * Selects the comment page over the class share dialog in onClick. It starts true and initData
     * sets it to true again.
     */
    private boolean useCommentPage = true;
    private HomeworkEntity homework;

    private ClassShareHelper disableCommentDialogHelper;
    private OldVersionDialogHelper commentDialogHelper;
    private OldDisableCommentDialogHelper oldCommentDialogHelper;
    private ClassListEntity classEntity;
    private ReportNavigator previewLauncher;

    /**
     * The comment lists are created here so they already exist when initHeaderView and
     * onCommentRefresh fill them.
     */
    public StudentReportActivity() {
        teacherComments = new ArrayList<>();
        displayedComments = new ArrayList<>();
    }

    /**
     * Reads the extras that start put in. A missing student report shows a toast and finishes the
     * activity, and onCreate then returns early because studentReport is still null.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            studentReport = (StudentReportEntity) getIntent().getSerializableExtra(EXTRA_STUDENT_DATA);
            rank = getIntent().getIntExtra(EXTRA_RANK, 1);
            homework = (HomeworkEntity) getIntent().getSerializableExtra(EXTRA_HOMEWORK_HISTORY_ENTITY);
            classEntity = (ClassListEntity) getIntent().getSerializableExtra(EXTRA_CLASS_ENTITY);
            homeworkId = homework.homework_id;
            if (studentReport == null) {
                ToastUtils.showTextToast("数据错误，请重试");
                finish();
            }
        }
    }

    /**
     * Toggles the comment list between showing only the first comment and showing all of them. It
     * always rebuilds displayedComments from teacherComments, then swaps the label and arrow
     * drawable.
     */
    private void bindSpreadListener() {
        spreadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Clearing first lets each branch refill the list from scratch. This avoids
                // duplicates when the same comments are added again.
                displayedComments.clear();
                if (expanded) { //条目折叠
                    expanded = false;
                    spreadTextView.setText(getResources().getString(R.string.spread));

                    Drawable drawable3 = getResources().getDrawable(R.mipmap.green_arrow_down);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so the
                    // bounds are set to its minimum size first.
                    drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                    spreadArrowTextView.setCompoundDrawables(drawable3, null, null, null);

                    displayedComments.add(teacherComments.get(0));
                    // With 4 comments, collapsing keeps row 0 and reports 3 rows removed starting
                    // at position 1.
                    commentAdapter.notifyItemRangeRemoved(1, teacherComments.size() - 1);
                } else {
                    expanded = true;
                    spreadTextView.setText(getResources().getString(R.string.retract));

                    Drawable drawable3 = getResources().getDrawable(R.mipmap.green_arrow_up);
                    drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                    spreadArrowTextView.setCompoundDrawables(drawable3, null, null, null);

                    displayedComments.addAll(teacherComments);
                    // With 4 comments, expanding reports 3 rows inserted after the first one,
                    // which stays at position 0.
                    commentAdapter.notifyItemRangeInserted(1, teacherComments.size() - 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Returns true when previewList is empty or every row has type 1 or 10. In that case initData
     * shows "-" for the average score instead of a number.
     */
    private boolean hasOnlyCompactTypes() {

        if (previewList.size() == 0) {
            return true;
        }

        for (int i = 0; i < previewList.size(); i++) {
            if (!(previewList.get(i).type == 1 ||
                    previewList.get(i).type == 10)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 初始化adapter
     */
    private void initRecyclerAdapter() {

        homeworkAdapter = new ReportStudentHomeworkAdapter(R.layout.item_homework_content_layout, studentReport.homework_item_report);
        homeworkAdapter.addHeaderView(headerView);

        rvStuReport.setLayoutManager(new LinearLayoutManager(this));
        rvStuReport.setAdapter(homeworkAdapter);
        // The decoration is given the preview list size plus one, together with the flags and
        // spacing passed here.
        rvStuReport.addItemDecoration(new RecyclerViewCommonItemDecoration(this, true, previewList.size() + 1, 10));

        // Clicks on the comment-and-reward button go to this activity's onClick, which switches on
        // the view id.
        commentAndRewardView.setOnClickListener(this);

        homeworkAdapter.setListener(new ReportStudentHomeworkAdapter.OnHomeworkItemActionListener() {
            @Override
            public void onItemClick(HomeworkItemReportEntity item, int position) {

                EventTracker.trackHomeworkClasswork("" + homeworkId, "" + studentReport.student_id, "查看某项作业", studentReport.student_name);

                StudentPreviewEntity studentPreviewEntity = buildItemPreview(item);
                studentPreviewEntity.subject_id = homework.subject_id;
                studentPreviewEntity.business_id = homework.business_id;
                studentPreviewEntity.edition_id = homework.edition_id;
                studentPreviewEntity.student_name = studentReport.student_name;
                studentPreviewEntity.type_name = item.item_type_name;
                // A negative score on the item means the student has not finished it, so the
                // dialog is shown instead of opening a report. The navigator and a positive
                // homework id are checked first.
                if (previewLauncher != null && homeworkId > 0) {
                    // 判断是否未完成作业
                    if (item.score < 0) {
                        showIncompleteDialog();
                    } else {
                        previewLauncher.dispatchReport(studentPreviewEntity, studentReport.student_id, homeworkId);
                    }
                } else {
                    ToastUtils.showTextToast("作业信息有误，请核实后重试");
                }

            }

            @Override
            public void onItemPositionClick(int position) {
                HomeworkItemReportEntity item = homeworkAdapter.getItem(position - 1); // 要减去视图中的head view的位置
                if (item != null && item.score < 0) {
                    showIncompleteDialog();
                } else {
                    ToastUtils.showTextToast("暂不支持作业查看");
                }
            }

            @Override
            public void onDetailClick(HomeworkDetailReportEntity entity) {
                EventTracker.trackHomeworkClasswork("" + homeworkId, "" + studentReport.student_id, "查看某项作业", studentReport.student_name);

                StudentPreviewEntity studentPreviewEntity = buildDetailPreview(entity, entity.deal_type);
                studentPreviewEntity.subject_id = homework.subject_id;
                studentPreviewEntity.business_id = homework.business_id;
                studentPreviewEntity.edition_id = homework.edition_id;
                studentPreviewEntity.student_name = studentReport.student_name;
                studentPreviewEntity.type_name = entity.superData.item_type_name;
                if (previewLauncher != null && homeworkId > 0) {
                    // 判断是否未完成作业
                    if (entity.score < 0) {
                        showIncompleteDialog();
                    } else {
                        previewLauncher.dispatchReport(studentPreviewEntity, studentReport.student_id, homeworkId);
                    }
                } else {
                    ToastUtils.showTextToast("作业信息有误，请核实后重试");
                }
            }
        });

    }

    /**
     * 未完成作业的弹窗
     */
    private void showIncompleteDialog() {
        new CommonHomeworkReportDialog("该学生此项作业未完成，\n暂时无法查看作业报告。").show(getSupportFragmentManager());
    }

    /**
     * Flattens the student's homework items into previewList, grouped by deal_type. The code maps
     * deal type 1 to row type 7, 2 to 13, 3 to 6, 4 to 5, 5 to 11, 6 to 9, 7 to 8, 18 to 18, 9 to
     * 14 and 10 to 15. A deal type not listed here adds nothing.
     */
    private void buildPreviewList() {
        List<HomeworkItemReportEntity> homeworkItemReport = studentReport.homework_item_report;
        if (homeworkItemReport == null || homeworkItemReport.isEmpty()) {
            return;
        }

        for (HomeworkItemReportEntity itemReport : studentReport.homework_item_report) {

            // Cases 2 to 4 add one heading and one row built from the item's own score. The other
            // cases add one row per detail entry, behind a heading.
            switch (itemReport.deal_type) {
                case 1:
                    addCountedDetails(itemReport, "个", 7);
                    break;

                case 2:
                    addSingleItem(itemReport.item_type_name, "份", 13, itemReport);
                    break;

                case 3:
                    addSingleItem(itemReport.item_type_name, "份", 6, itemReport);

                    break;

                case 4:
                    addSingleItem(itemReport.item_type_name, "份", 5, itemReport);
                    break;

                case 5:
                    // Dubbing details are handled inline. A null or empty detail list adds
                    // nothing, not even a heading.
                    if (itemReport.detail_report != null && !itemReport.detail_report.isEmpty()) {
                        int count = 0;
                        for (HomeworkDetailReportEntity entity : itemReport.detail_report) {
                            StudentPreviewEntity item = new StudentPreviewEntity();
                            item.type = 11;
                            item.homework_item_type = itemReport.item_type_id;
                            // An unscored detail (-1) is shown as 0, while ori_score keeps the -1
                            // so the real state can still be read later.
                            item.score = entity.score == -1 ? 0 : entity.score;
                            item.ori_score = entity.score;
                            item.spend_time = entity.spend_time;
                            item.catalog_name = entity.catalog_en_name;
                            item.dub_image_url = entity.dub_image_url;
                            item.dub_id = entity.report_record_id;
                            item.catalog_id = entity.catalog_id;
                            item.finish_time = studentReport.finish_time;
                            previewList.add(item);
                            count++;
                        }

                        if (count > 0) {

                            StudentPreviewEntity item = new StudentPreviewEntity();
                            item.catalog_name = itemReport.item_type_name;
                            item.type = 1;
                            item.item_count = count;
                            item.item_unit = "个";
                            // Puts the heading in front of the rows just appended. If the list had
                            // 3 rows and 2 details were added, the size is 5 and the heading goes
                            // in at index 3.
                            previewList.add(previewList.size() - count, item);
                        }
                    }

                    break;

                case 6:
                    addLessonDetails(itemReport, "篇", 9);
                    break;

                case 7:
                    addLessonDetails(itemReport, "篇", 8);
                    break;

                case 18:
                    addLessonDetails(itemReport, "篇", 18);
                    break;

                case 9:
                    // Picture-book details follow the same heading-then-rows pattern as case 5,
                    // taking the book name, image and id from each detail.
                    if (itemReport.detail_report != null && !itemReport.detail_report.isEmpty()) {
                        int count = 0;
                        for (HomeworkDetailReportEntity entity : itemReport.detail_report) {

                            StudentPreviewEntity item = new StudentPreviewEntity();
                            item.type = 14;
                            item.homework_item_type = itemReport.item_type_id;
                            item.score = entity.score == -1 ? 0 : entity.score;
                            item.ori_score = entity.score;
                            item.spend_time = entity.spend_time; // 报告耗时
                            item.catalog_name = entity.abc_book_name;
                            item.abc_book_image = entity.abc_book_image;
                            item.abc_book_id = entity.abc_book_id;
                            item.finish_time = studentReport.finish_time;
                            previewList.add(item);
                            count++;
                        }

                        if (count > 0) {
                            StudentPreviewEntity item = new StudentPreviewEntity();
                            item.catalog_name = itemReport.item_type_name;
                            item.type = 1;
                            item.item_count = count;
                            item.item_unit = "个";
                            previewList.add(previewList.size() - count, item);
                        }
                    }
                    break;

                case 10:
                    addVideoDetails(itemReport);
                    break;
            }

        }
    }

    /**
     * Entry point for other screens. Only the student data, rank, homework and class are put into
     * the intent; the report argument is not added.
     */
    public static void start(Context context, int rank, StudentReportEntity data, ClassListEntity classBean, HomeworkEntity historyBean, HomeworkReportEntity report) {
        Intent intent = new Intent(context, StudentReportActivity.class);
        intent.putExtra(EXTRA_STUDENT_DATA, data);
        intent.putExtra(EXTRA_RANK, rank);
        intent.putExtra(EXTRA_HOMEWORK_HISTORY_ENTITY, historyBean);
        intent.putExtra(EXTRA_CLASS_ENTITY, classBean);
        context.startActivity(intent);
    }

    /**
     * Adds one row of the given type per non-null detail, named by the English catalog name and
     * its catalog id. A heading counting those rows is then put in front of them.
     */
    private void addCountedDetails(HomeworkItemReportEntity itemReport, String itemUnit, int type) {
        int count = 0;

        // Unlike cases 5 and 9, detail_report is read without a null check here.
        for (int i = 0; i < itemReport.detail_report.size(); i++) {
            if (itemReport.detail_report.get(i) == null) {
                // Null entries are skipped and not counted, so the heading's item_count matches
                // only the rows really added.
                continue;
            }
            StudentPreviewEntity item = new StudentPreviewEntity();
            item.homework_item_type = itemReport.item_type_id;
            item.type = type;
            item.volume = itemReport.detail_report.get(i).volume;
            item.grade_id = itemReport.detail_report.get(i).grade_id;
            item.score = (itemReport.detail_report.get(i).score == -1 ? 0 : itemReport.detail_report.get(i).score);
            item.ori_score = itemReport.detail_report.get(i).score;
            item.spend_time = itemReport.detail_report.get(i).spend_time;
            item.catalog_name = itemReport.detail_report.get(i).catalog_en_name;
            item.catalog_id = itemReport.detail_report.get(i).catalog_id;
            item.finish_time = studentReport.finish_time;
            previewList.add(item);
            count++;
        }
        if (count > 0) {
            StudentPreviewEntity item = new StudentPreviewEntity();
            item.catalog_name = itemReport.item_type_name;
            item.type = 1;
            item.item_count = count;
            item.item_unit = itemUnit;

            // Same insertion as in buildPreviewList: size minus count is the index of the first
            // row just added.
            previewList.add(previewList.size() - count, item);

        }
    }

    /**
     * Same as addCountedDetails, but each row is named by the lesson and carries the lesson id
     * instead of catalog data. Deal types 6, 7 and 18 use it.
     */
    private void addLessonDetails(HomeworkItemReportEntity itemReport, String itemUnit, int type) {
        int count = 0;

        for (int i = 0; i < itemReport.detail_report.size(); i++) {

            if (itemReport.detail_report.get(i) == null) {
                continue;
            }
            StudentPreviewEntity item = new StudentPreviewEntity();
            item.homework_item_type = itemReport.item_type_id;
            item.type = type;
            item.volume = itemReport.detail_report.get(i).volume;
            item.grade_id = itemReport.detail_report.get(i).grade_id;
            item.score = (itemReport.detail_report.get(i).score == -1 ? 0 : itemReport.detail_report.get(i).score);
            item.ori_score = itemReport.detail_report.get(i).score;
            item.spend_time = itemReport.detail_report.get(i).spend_time;
            item.catalog_name = itemReport.detail_report.get(i).lesson_name;
            item.lesson_id = itemReport.detail_report.get(i).lesson_id;
            item.finish_time = studentReport.finish_time;
            previewList.add(item);
            count++;
        }

        if (count > 0) {
            StudentPreviewEntity item = new StudentPreviewEntity();
            item.catalog_name = itemReport.item_type_name;
            item.type = 1;
            item.item_count = count;
            item.item_unit = itemUnit;
            previewList.add(previewList.size() - count, item);

        }
    }

    /**
     * Adds one type 15 row per detail, with the Chinese catalog name and the video image. A null
     * or empty list returns before any heading is made.
     */
    private void addVideoDetails(HomeworkItemReportEntity itemReport) {
        if (itemReport.detail_report == null || itemReport.detail_report.isEmpty()) {
            return;
        }

        int count = 0;
        for (HomeworkDetailReportEntity entity : itemReport.detail_report) {
            StudentPreviewEntity item = new StudentPreviewEntity();
            item.type = 15;
            item.homework_item_type = itemReport.item_type_id;
            item.score = entity.score == -1 ? 0 : entity.score;
            item.ori_score = entity.score;
            item.spend_time = entity.spend_time;
            item.catalog_name = entity.catalog_zh_name;
            item.math_common_image = entity.video_image_url;
            item.catalog_id = entity.catalog_id;
            item.finish_time = studentReport.finish_time;
            previewList.add(item);
            count++;
        }

        if (count > 0) {
            StudentPreviewEntity item = new StudentPreviewEntity();
            item.catalog_name = itemReport.item_type_name;
            item.type = 1;
            item.item_count = count;
            item.item_unit = "个";
            previewList.add(previewList.size() - count, item);
        }
    }

    /**
     * Adds a heading with an item_count of 1, followed by one row scored from the item itself
     * rather than from its details. The homework content is copied only when itemType is 10.
     */
    private void addSingleItem(String itemName, String unit, int itemType, HomeworkItemReportEntity itemReport) {
        StudentPreviewEntity item = new StudentPreviewEntity();
        item.catalog_name = itemName;
        item.type = 1;
        item.item_count = 1;
        item.item_unit = unit;
        previewList.add(item);

        item = new StudentPreviewEntity();
        item.homework_item_type = itemReport.item_type_id;
        item.type = itemType;
        item.score = itemReport.score == -1 ? 0 : itemReport.score;
        item.ori_score = itemReport.score;
        item.spend_time = itemReport.spend_time;
        item.finish_time = studentReport.finish_time;
        if (itemType == 10) {
            item.hand_content = itemReport.homework_content;
        }
        previewList.add(item);

    }

    /**
     * Builds a preview for one detail row, using the same deal-type-to-row-type mapping as
     * buildPreviewList. Returns null for any deal type not listed here, including 2, 3 and 4.
     */
    private StudentPreviewEntity buildDetailPreview(HomeworkDetailReportEntity detailData, int detailType) {
        StudentPreviewEntity item = null;
        // Each case copies the same identity fields that the matching list builder sets, so a
        // preview opened from a detail tap matches the one in previewList.
        switch (detailType) {

            case 1:
                item = new StudentPreviewEntity();
                item.homework_item_type = detailData.superData.item_type_id;
                item.type = 7;
                item.volume = detailData.volume;
                item.grade_id = detailData.grade_id;
                item.score = detailData.score == -1 ? 0 : detailData.score;
                item.ori_score = detailData.score;
                item.spend_time = detailData.spend_time;
                item.catalog_name = detailData.catalog_en_name;
                item.catalog_id = detailData.catalog_id;
                item.finish_time = studentReport.finish_time;
                break;

            case 18:
                item = new StudentPreviewEntity();
                item.homework_item_type = detailData.superData.item_type_id;
                item.type = 18;
                item.volume = detailData.volume;
                item.grade_id = detailData.grade_id;
                item.score = detailData.score == -1 ? 0 : detailData.score;
                item.ori_score = detailData.score;
                item.spend_time = detailData.spend_time;
                item.catalog_name = detailData.lesson_name;
                item.lesson_id = detailData.lesson_id;
                item.finish_time = studentReport.finish_time;
                break;

            case 5: // 配音
                item = new StudentPreviewEntity();
                item.type = 11;
                item.homework_item_type = detailData.superData.item_type_id;
                item.score = detailData.score == -1 ? 0 : detailData.score;
                item.ori_score = detailData.score;
                item.spend_time = detailData.spend_time;
                item.catalog_name = detailData.catalog_en_name;
                item.dub_image_url = detailData.dub_image_url;
                item.dub_id = detailData.report_record_id;
                item.catalog_id = detailData.catalog_id;
                item.finish_time = studentReport.finish_time;
                break;

            case 6:
                item = new StudentPreviewEntity();
                item.homework_item_type = detailData.superData.item_type_id;
                item.type = 9;
                item.volume = detailData.volume;
                item.grade_id = detailData.grade_id;
                item.score = detailData.score == -1 ? 0 : detailData.score;
                item.ori_score = detailData.score;
                item.spend_time = detailData.spend_time;
                item.catalog_name = detailData.lesson_name;
                item.lesson_id = detailData.lesson_id;
                item.finish_time = studentReport.finish_time;
                break;

            case 7:
                item = new StudentPreviewEntity();
                item.homework_item_type = detailData.superData.item_type_id;
                item.type = 8;
                item.volume = detailData.volume;
                item.grade_id = detailData.grade_id;
                item.score = detailData.score == -1 ? 0 : detailData.score;
                item.ori_score = detailData.score;
                item.spend_time = detailData.spend_time;
                item.catalog_name = detailData.lesson_name;
                item.lesson_id = detailData.lesson_id;
                item.finish_time = studentReport.finish_time;
                break;

            case 10:
                item = new StudentPreviewEntity();
                item.type = 15;
                item.homework_item_type = detailData.superData.item_type_id;
                item.score = detailData.score == -1 ? 0 : detailData.score;
                item.ori_score = detailData.score;
                item.spend_time = detailData.spend_time;
                item.catalog_name = detailData.catalog_zh_name;
                item.math_common_image = detailData.video_image_url;
                item.catalog_id = detailData.catalog_id;
                item.finish_time = studentReport.finish_time;
                break;
            case 9:
                item = new StudentPreviewEntity();
                item.type = 14;
                item.homework_item_type = detailData.superData.item_type_id;
                item.score = detailData.score == -1 ? 0 : detailData.score;
                item.ori_score = detailData.score;
                item.spend_time = detailData.spend_time;
                item.catalog_name = detailData.abc_book_name;
                item.abc_book_image = detailData.abc_book_image;
                item.abc_book_id = detailData.abc_book_id;
                item.finish_time = studentReport.finish_time;

                break;
        }
        return item;
    }

    /**
     * Builds a preview from a whole item for deal types 2, 3 and 4 only, and returns null for all
     * others. The score and time come from the item, not from its details.
     */
    private StudentPreviewEntity buildItemPreview(HomeworkItemReportEntity itemData) {
        StudentPreviewEntity item = null;
        switch (itemData.deal_type) {

            case 2:
                item = new StudentPreviewEntity();
                item.homework_item_type = itemData.item_type_id;
                item.type = 13;
                item.score = itemData.score == -1 ? 0 : itemData.score;
                item.ori_score = itemData.score;
                item.spend_time = itemData.spend_time;
                item.finish_time = studentReport.finish_time;
                break;

            case 3:
                item = new StudentPreviewEntity();
                item.homework_item_type = itemData.item_type_id;
                item.type = 6;
                item.score = itemData.score == -1 ? 0 : itemData.score;
                item.ori_score = itemData.score;
                item.spend_time = itemData.spend_time;
                item.finish_time = studentReport.finish_time;
                break;

            case 4:
                item = new StudentPreviewEntity();
                item.homework_item_type = itemData.item_type_id;
                item.type = 5;
                item.score = itemData.score == -1 ? 0 : itemData.score;
                item.ori_score = itemData.score;
                item.spend_time = itemData.spend_time;
                item.finish_time = studentReport.finish_time;
                break;
        }
        return item;
    }

    /**
     * Inflates the report header and looks up its views. It then shows the comment block only when
     * the report has comments, starting with just the first comment.
     */
    private void initHeaderView() {
        // Inflated with no parent, because the adapter adds it as a header view later.
        headerView = LayoutInflater.from(this).inflate(R.layout.head_student_report, null);
        averageScoreView = (TextView) headerView.findViewById(R.id.tv_averagescore);

        hourView = (TextView) headerView.findViewById(R.id.tv_studentreport_hour);
        hourContentView = (TextView) headerView.findViewById(R.id.tv_hour_content);
        minuteView = (TextView) headerView.findViewById(R.id.tv_studentreport_minute);
        minuteContentView = (TextView) headerView.findViewById(R.id.tv_minute_content);
        secondView = (TextView) headerView.findViewById(R.id.tv_studentreport_second);
        rankStudentView = (TextView) headerView.findViewById(R.id.tv_rank_student);

        rankTagView = (TextView) headerView.findViewById(R.id.tv_rank_tag);
        spendTimeTagView = (TextView) headerView.findViewById(R.id.tv_spend_time_tag);

        headDetailLayout = (LinearLayout) headerView.findViewById(R.id.ll_head_detail);

        commentAndRewardView = (TextView) headerView.findViewById(R.id.tv_comment_and_reward);
        spreadTextView = (TextView) headerView.findViewById(R.id.tv_spread);
        spreadArrowTextView = (TextView) headerView.findViewById(R.id.tv_spread_drawable);
        spreadLayout = (LinearLayout) headerView.findViewById(R.id.ll_spread);
        commentRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_comment);
        teacherAvatarView = (SimpleDraweeView) headerView.findViewById(R.id.img_userteacher);
        commentLayout = (LinearLayout) headerView.findViewById(R.id.ll_comment);
        scoreContentView = (TextView) headerView.findViewById(R.id.tv_score_content);
        classRankView = (TextView) headerView.findViewById(R.id.tv_class_di);
        classNameView = (TextView) headerView.findViewById(R.id.tv_class_ming);
        secondContentView = (TextView) headerView.findViewById(R.id.tv_second_content);

        // With no comments, the comment list, the spread toggle and the report block are all
        // hidden. commentAdapter stays null, which onCommentRefresh checks later.
        if (studentReport.teacher_comment_list == null || studentReport.teacher_comment_list.size() == 0) {
            spreadLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
            headerView.findViewById(R.id.ll_head_report).setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.ll_head_report).setVisibility(View.VISIBLE);

            // 填塞本地缓存列表
            teacherComments.addAll(studentReport.teacher_comment_list);
            displayedComments.add(teacherComments.get(0)); // 默认显示第一条

            commentAdapter = new StudentReportCommentAdapter(this, displayedComments);
            commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            commentRecyclerView.setAdapter(commentAdapter);
            teacherAvatarView.setImageURI(App.getCurrentUser().avatar_url);

            bindSpreadListener();

            // The spread toggle appears only when there is more than one comment to expand.
            if (teacherComments.size() == 1) {
                spreadLayout.setVisibility(View.GONE);
            } else {
                spreadLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void initData() {
        useCommentPage = true;
        buildPreviewList();

        // A total_time of zero or less means no time was recorded, so time, rank and average score
        // all show "-".
        if (studentReport.total_time <= 0) {
            hourView.setText("-");
            minuteView.setText("-");
            secondView.setText("-");
            rankStudentView.setText("-");
            averageScoreView.setText("-");
            minuteView.setVisibility(View.GONE);
            secondView.setVisibility(View.GONE);
            scoreContentView.setVisibility(View.VISIBLE);
            hourContentView.setVisibility(View.GONE);
            minuteContentView.setVisibility(View.GONE);
            secondContentView.setVisibility(View.GONE);
            classRankView.setVisibility(View.GONE);
            classNameView.setVisibility(View.GONE);
        } else {
            scoreContentView.setVisibility(View.VISIBLE);
            hourContentView.setVisibility(View.VISIBLE);
            minuteContentView.setVisibility(View.VISIBLE);
            secondContentView.setVisibility(View.VISIBLE);
            classRankView.setVisibility(View.VISIBLE);
            classNameView.setVisibility(View.VISIBLE);

            rankStudentView.setText(rank + "");
            // total_time is in seconds. For 3725, hours is 1 and leftTime is 125, so minutes shows
            // 2 and seconds shows 5. For exactly 3600, leftTime is 0 and both show "0".
            if (studentReport.total_time >= 3600) {
                hourContentView.setVisibility(View.VISIBLE);
                hourView.setVisibility(View.VISIBLE);
                int hours = studentReport.total_time / 3600;
                hourView.setText(hours + "");
                int leftTime = studentReport.total_time - hours * 3600;
                if (leftTime > 0) {
                    minuteView.setText(leftTime / 60 + "");

                    secondView.setText(leftTime % 60 + "");
                } else {
                    minuteView.setText("0");
                    secondView.setText("0");
                }
            } else {
                hourContentView.setVisibility(View.GONE);
                hourView.setVisibility(View.GONE);
                minuteView.setText(studentReport.total_time / 60 + "");
                // Below one minute, such as 45 seconds, the minute number and its unit label are
                // hidden, leaving only "45" and the seconds label.
                if (studentReport.total_time / 60 == 0) {
                    minuteContentView.setVisibility(View.GONE);
                    minuteView.setVisibility(View.GONE);
                }
                secondView.setText(studentReport.total_time % 60 + "");
            }
        }

        if (hasOnlyCompactTypes()) {
            averageScoreView.setText("-");
        } else {
            // The stored score is shown divided by 100.
            averageScoreView.setText(studentReport.score / 100 + "");
        }
        previewLauncher = new ReportNavigator(this);
    }

    @Override
    public void initView() {
        setRightClickableText("");
        setRightIcon(R.mipmap.icon_share);

        TextView rightTextView = getRightTextView();
        ViewGroup.LayoutParams params = rightTextView.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        rightTextView.setLayoutParams(params);
        rightTextView.setPadding(DensityUtils.dpToPx(this, 12.0F), 0, DensityUtils.dpToPx(this, 12.0F), 0);
        getBackImageView().setVisibility(View.VISIBLE);

        initHeaderView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the UMeng share SDK so that share flows started by
        // HomeworkShareHelper can finish.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {

        // Handles both the header comment button and the toolbar share button, telling them apart
        // by view id. Each click is recorded with EventTracker before it is acted on.
        switch (view.getId()) {
            case R.id.tv_comment_and_reward:
                EventTracker.trackHomeworkClasswork("" + homeworkId, "" + studentReport.student_id, "评价作业", studentReport.student_name);

                if (useCommentPage) {
                    // The comment page receives a list holding only this student, along with the
                    // homework and class.
                    ArrayList<StudentReportEntity> onlyYou = new ArrayList<>();
                    onlyYou.add(studentReport);
                    WriteCommentActivity.startWithStudents(context, onlyYou, null, homework, classEntity);
                } else {
                    // The class share helper is built on first use and then reused. It needs
                    // classEntity to be present.
                    if (disableCommentDialogHelper == null) {
                        disableCommentDialogHelper = new ClassShareHelper(this, classEntity.class_no);
                    }
                    disableCommentDialogHelper.requestShare();
                }
                break;
            case R.id.am_right_tv:
                EventTracker.trackHomeworkClasswork("" + homeworkId, "" + studentReport.student_id, "分享", studentReport.student_name);
                if (homeworkId <= 0) {
                    ToastUtils.showTextToast("作业信息有误，请核实后重试");
                } else {
                    // The share helper is created once with this homework id and subject, and
                    // reused on later clicks.
                    if (shareHelper == null) {
                        shareHelper = new HomeworkShareHelper(
                                this,
                                homeworkId,
                                1, 6,
                                homework.subject_id);
                    }
                    shareHelper.share();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentRefresh(TeacherCommentEvent event) {
        // Returns without changes when the report's own comment list is null, even if a comment
        // arrived.
        if (event == null || event.comment == null || studentReport.teacher_comment_list == null) {
            return;
        }
        studentReport.teacher_comment_list.add(event.comment);
        teacherComments.add(event.comment);

        // No adapter means the header began with no comments, so the comment block is built now
        // around this one comment. The spread toggle is made invisible while there is still only
        // one comment.
        if (commentAdapter == null) {
            commentLayout.setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.ll_head_report).setVisibility(View.VISIBLE);
            spreadLayout.setVisibility(View.INVISIBLE);
            displayedComments.add(event.comment);

            commentAdapter = new StudentReportCommentAdapter(this, displayedComments);
            commentRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
            commentRecyclerView.setAdapter(commentAdapter);
            teacherAvatarView.setImageURI(App.getCurrentUser().avatar_url);
            bindSpreadListener();
        } else {
            // There are now at least two comments, so the toggle is shown. The new comment is
            // added to the visible list only when it is expanded, because a collapsed list shows
            // just the first comment.
            spreadLayout.setVisibility(View.VISIBLE);
            if (expanded) {
                displayedComments.add(event.comment);
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_report);
        // Registration happens before the early return below. onDestroy unregisters in every case,
        // so registrations stay balanced.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        // Intent data has to be read before the title and views, since all of them read
        // studentReport.
        readIntentExtras();
        if (studentReport == null) {
            return;
        }
        setTitleText(studentReport.getStudentName() + "的作业报告");
        // The order matters: initView inflates the header, initData fills it and creates
        // previewLauncher, and initRecyclerAdapter attaches the header and uses the launcher.
        initView();
        initData();
        initRecyclerAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The media player is a shared singleton, so it is released here to stop playback started
        // from this screen.
        MediaPlayerController.getInstance().release();
        if (commentAdapter != null) {
            commentAdapter.stopAnimation();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (homeworkId <= 0) {
            ToastUtils.showTextToast("作业信息有误，请核实后重试");
        } else {
            StudentPreviewEntity item = previewList.get(position);
            item.subject_id = homework.subject_id;
            item.business_id = homework.business_id;
            item.edition_id = homework.edition_id;
            item.student_name = studentReport.student_name;
            item.type_name = homeworkAdapter.getItem(position).item_type_name;

            previewLauncher.dispatchReport(item, studentReport.student_id, homeworkId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses shared playback and stops the comment animations when the screen leaves the
        // foreground.
        MediaPlayerController.getInstance().pause();
        if (commentAdapter != null) {
            commentAdapter.stopAnimation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the shared player completely once the screen is no longer visible. onDestroy later
        // releases it.
        MediaPlayerController.getInstance().stop();
        if (commentAdapter != null) {
            commentAdapter.stopAnimation();
        }
    }
}
