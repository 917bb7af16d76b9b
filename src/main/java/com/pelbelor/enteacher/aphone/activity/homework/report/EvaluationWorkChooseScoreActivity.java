/*
 * Shows a teacher the students of one homework report grouped into six score bands, lets them tick
 * whole bands, and opens the comment screen for the ticked students. start packs the analysis
 * list, report, homework and class into the intent. onCreate binds the views, then initView wires
 * the evaluate button and initData unpacks the extras and calls buildScoreGroups, which creates
 * the adapter and its listeners. chooseScoreList is shared by the adapter, the band screen opened
 * on an item tap, the filter and two EventBus handlers, which replace or rebuild it when other
 * screens post updates.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.WriteCommentActivity;
import com.pelbelor.enteacher.aphone.adapter.report.EvaluationChooseScoreAdapter;
import com.pelbelor.enteacher.aphone.entity.StudyAnalysisEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.ChooseScoreEntity;
import com.pelbelor.enteacher.aphone.eventbus.HomeworkReportEvent;
import com.pelbelor.enteacher.aphone.eventbus.ChooseScoreListEvent;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.homework.StudentReportUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;

/**
 * 作业报告-选择分数
 */

public class EvaluationWorkChooseScoreActivity extends BaseToolBarActivity {

    /**
     * Intent extra keys: start writes and initData reads each value under the same key, so
     * renaming only one side leaves that field null after launch.
     */
    private static final String HOMEWORK_EXTRA = "KEY_HOMEWORK";
    private static final String ANALYSIS_EXTRA = "KEY_ANALYSIS";
    private static final String CLASS_EXTRA = "KEY_CLASS";
    private static final String REPORT_EXTRA = "KEY_REPORT";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private HomeworkEntity homework;
    private ClassListEntity classList;
    private EvaluationChooseScoreAdapter adapter;
    private HomeworkReportEntity report;
    private CommonDialog filterDialog;
    private TextView scoreFilterView;
    private ArrayList<StudyAnalysisEntity> analysisList;
    /**
     * The six band groups in display order. buildScoreGroups creates it, refreshScoreGroups
     * refills it in place, and onEvaulationChooseStudentEvent replaces it with a list posted by
     * another screen.
     */
    ArrayList<ChooseScoreEntity> chooseScoreList;

    public static void start(Context context, ArrayList<StudyAnalysisEntity> analysisData, HomeworkReportEntity report, HomeworkEntity data, ClassListEntity classData) {
        Intent intent = new Intent(context, EvaluationWorkChooseScoreActivity.class);
        intent.putExtra(ANALYSIS_EXTRA, analysisData);
        intent.putExtra(REPORT_EXTRA, report);
        intent.putExtra(HOMEWORK_EXTRA, data);
        intent.putExtra(CLASS_EXTRA, classData);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // The casts assume the extras were put by start; an absent extra yields null, and a null
        // report means buildScoreGroups builds neither the list nor the adapter.
        analysisList = (ArrayList<StudyAnalysisEntity>) getIntent().getSerializableExtra(ANALYSIS_EXTRA);
        report = (HomeworkReportEntity) getIntent().getSerializableExtra(REPORT_EXTRA);
        homework = (HomeworkEntity) getIntent().getSerializableExtra(HOMEWORK_EXTRA);
        classList = (ClassListEntity) getIntent().getSerializableExtra(CLASS_EXTRA);
        buildScoreGroups();
    }

    @Override
    public void initView() {
        setTitleText("评价作业");
        findViewById(R.id.tv_evaluation_homework).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reads the selected students from the groups the adapter currently holds, so
                // after filterByScoreType only the groups still in view are passed in.
                ArrayList<StudentReportEntity> selectedStudents = StudentReportUtils.getSelectedStudents((ArrayList<ChooseScoreEntity>) adapter.getData());
                // With nobody ticked the comment screen is not opened and a toast asks the teacher
                // to choose students first.
                if (selectedStudents.size() != 0){
                    WriteCommentActivity.startWithStudents(context,selectedStudents,report,
                            homework,classList);
                }else{
                    ToastUtils.showTextToast("请先选择学生");
                }
                // Reports the click to the analytics SDK once the handling above is done.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluationwork_choosescore_layout);
        // Registered before initData so update events reach this screen from creation until
        // onDestroy unregisters it; the two calls must stay paired or the bus keeps a reference to
        // a finished activity.
        EventBus.getDefault().register(this);
        // Binding must come before initData, because buildScoreGroups hands recyclerView its
        // layout manager and adapter.
        ButterKnife.bind(this);
        // initView may run before initData because its button listener reads adapter only when the
        // button is clicked.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void onListReady() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvaulationChooseStudentEvent(ChooseScoreListEvent event) {
        // A null list is ignored and the current groups stay; otherwise both the field and the
        // adapter switch to the event's list, so later filters and refreshes work on it.
        if (event.getChooseScores() != null) {
            chooseScoreList = event.getChooseScores();
            adapter.setNewData(chooseScoreList);
        }
    }

    /**
     * Rebuilds the bands from a report posted by another screen, going through refreshScoreGroups.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(HomeworkReportEvent event) {
        refreshScoreGroups(event.getReport());
    }

    /**
     * 生成学生的分组
     */
    private void buildScoreGroups() {
        // Six buckets filled in a single pass over the students; each student lands in exactly one
        // of them.
        ArrayList<StudentReportEntity> students_100 = new ArrayList<>();
        ArrayList<StudentReportEntity> students_90_99 = new ArrayList<>();
        ArrayList<StudentReportEntity> students_80_89 = new ArrayList<>();
        ArrayList<StudentReportEntity> students_60_79 = new ArrayList<>();
        ArrayList<StudentReportEntity> students_60 = new ArrayList<>();
        ArrayList<StudentReportEntity> unfinishStudents = new ArrayList<>();
        // With no report or no student list nothing below runs, so chooseScoreList and adapter
        // stay null.
        if (report != null && report.student_report_list != null) {
            List<StudentReportEntity> students = report.student_report_list;
            // 根据学生提交作业时间与成绩对学生进行分组
            for (StudentReportEntity student : students) {
                // A finish_time of zero marks homework that was not submitted; such students go to
                // the unfinished group and their score is left untouched.
                if (student.finish_time == 0) { // 未提交作业
                    unfinishStudents.add(student);
                } else {
                    // 学生的成绩是乘过100的
                    student.score = student.score / 100;
                    // The division above rewrites score on the student entity itself, and the
                    // tests use that scaled value: a stored 9500 becomes 95, fails > 99 and passes
                    // > 89, so it lands in 90-99. Each test only sees scores that failed the
                    // previous one, so 85 goes to 80-89 and anything 59 or below falls through to
                    // <60.
                    if (student.score > 99) {
                        students_100.add(student);
                    } else if (student.score > 89) {
                        students_90_99.add(student);
                    } else if (student.score > 79) {
                        students_80_89.add(student);
                    } else if (student.score > 59) {
                        students_60_79.add(student);
                    } else {
                        students_60.add(student);
                    }
                }
            }

            // Adding order here is display order; the unfinished group must keep the name 未完成,
            // because filterByScoreType picks groups by comparing with that string.
            chooseScoreList = new ArrayList<>();
            ChooseScoreEntity chooseScore_100 = new ChooseScoreEntity();
            chooseScore_100.setScoreName("100分");
            chooseScore_100.setStudentLists(students_100);
            chooseScoreList.add(chooseScore_100);

            ChooseScoreEntity chooseScore_90_99 = new ChooseScoreEntity();
            chooseScore_90_99.setScoreName("90-99分");
            chooseScore_90_99.setStudentLists(students_90_99);
            chooseScoreList.add(chooseScore_90_99);

            ChooseScoreEntity chooseScore_80_89 = new ChooseScoreEntity();
            chooseScore_80_89.setScoreName("80-89分");
            chooseScore_80_89.setStudentLists(students_80_89);
            chooseScoreList.add(chooseScore_80_89);

            ChooseScoreEntity chooseScore_60_79 = new ChooseScoreEntity();
            chooseScore_60_79.setScoreName("60-79分");
            chooseScore_60_79.setStudentLists(students_60_79);
            chooseScoreList.add(chooseScore_60_79);

            ChooseScoreEntity chooseScore_60 = new ChooseScoreEntity();
            chooseScore_60.setScoreName("<60分");
            chooseScore_60.setStudentLists(students_60);
            chooseScoreList.add(chooseScore_60);

            ChooseScoreEntity chooseScore_70 = new ChooseScoreEntity();
            chooseScore_70.setScoreName("未完成");
            chooseScore_70.setStudentLists(unfinishStudents);
            chooseScoreList.add(chooseScore_70);

            // The adapter is given chooseScoreList itself rather than a new list.
            adapter = new EvaluationChooseScoreAdapter(R.layout.item_evaluationwork_choosescore_layout, chooseScoreList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the student list of the tapped band, passing chooseScoreList as it
                    // stands at tap time; position indexes the adapter's current data, which may
                    // be a filtered subset.
                    EvaluationWorkChooseStudentActivity.start(
                            EvaluationWorkChooseScoreActivity.this,
                            report,
                            EvaluationWorkChooseScoreActivity.this.adapter.getItem(position),
                            chooseScoreList,
                            homework,
                            classList);
                }
            });

            adapter.setScoreListener(new EvaluationChooseScoreAdapter.OnScoreCheckListener() {
                @Override
                public void onCheckClick(View view, int pos) {
                    // The check view's tag holds that band's current ticked state as a Boolean,
                    // and negating it gives the new state: a tag of true means every student in
                    // the band gets isSelect 0.
                    boolean isSelect = !(boolean)view.getTag();
                    ChooseScoreEntity item = adapter.getItem(pos);
                    // An empty or missing band has nothing to change, but the rows are still
                    // redrawn.
                    if (item != null && item.getStudentLists()!=null && item.getStudentLists().size()!=0) {
                        for (StudentReportEntity student : item.getStudentLists()) {
                            student.isSelect = isSelect?1:0;
                        }
                    }
                    // Redraws every row so each one shows the isSelect values just written.
                    adapter.notifyDataSetChanged();
                }
            });

            onListReady();
        }
    }

    /**
     * 初始化筛选弹框
     */
    private void initFilterDialog(){
        // Builds a bottom sheet with a half dim that closes on outside taps; each of the three
        // options sets the filter label, passes its type to filterByScoreType and dismisses, while
        // cancel only dismisses.
        filterDialog = (CommonDialog) CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_homework_select_score)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, BaseFragmentDialog dialog) {
                        TextView tv_all = (TextView) holder.findView(R.id.tv_all);
                        TextView tv_finish = (TextView) holder.findView(R.id.tv_finish);
                        TextView tv_unfinish = (TextView) holder.findView(R.id.tv_unfinish);
                        TextView tv_cancel = (TextView) holder.findView(R.id.tv_cancel);
                        tv_all.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                scoreFilterView.setText("全部");
                                filterByScoreType(1);
                                filterDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                scoreFilterView.setText("已完成");
                                filterByScoreType(2);
                                filterDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        tv_unfinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                scoreFilterView.setText("未完成");
                                filterByScoreType(3);
                                filterDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                filterDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                })
                .setDimAmount(0.5f)
                .setShowBottom(true)
                .setOutCancel(true);
    }

    /**
     * 根据完成情况筛选
     * 1:全部
     * 2:已完成
     * 3:未完成
     */
    private void filterByScoreType(int type){
        // A new list is built on each call, so chooseScoreList itself is never trimmed and type 1
        // brings back every band.
        ArrayList<ChooseScoreEntity> filterChooseScoreLists = new ArrayList<>();
        // Any type other than 1, 2 or 3 leaves the new list empty and clears the screen.
        switch (type){
            case 1:
                filterChooseScoreLists.addAll(chooseScoreList);
                break;
            case 2:
                for(ChooseScoreEntity chooseScoreEntity:chooseScoreList){
                    // Completed groups are recognised only by not carrying the unfinished group's
                    // name, so all five score bands pass.
                    if(!chooseScoreEntity.getScoreName().equals("未完成")){
                        filterChooseScoreLists.add(chooseScoreEntity);
                    }
                }
                break;
            case 3:
                for(ChooseScoreEntity chooseScoreEntity:chooseScoreList){
                    if(chooseScoreEntity.getScoreName().equals("未完成")){
                        filterChooseScoreLists.add(chooseScoreEntity);
                    }
                }
                break;
        }
        adapter.setNewData(filterChooseScoreLists);
    }

    /**
     * 刷新分组
     */
    private void refreshScoreGroups(HomeworkReportEntity homeworkReportEntity){
        // The new report is stored before any branch, so the band and comment screens opened from
        // here afterwards receive it.
        this.report = homeworkReportEntity;
        // With no adapter the first build never ran, for example because the starting report was
        // null, so the full build with its listeners runs instead.
        if (adapter == null) {
            buildScoreGroups();
            return;
        }
        ArrayList<StudentReportEntity> students_100 = new ArrayList<>();
        ArrayList<StudentReportEntity> students_90_99 = new ArrayList<>();
        ArrayList<StudentReportEntity> students_80_89 = new ArrayList<>();
        ArrayList<StudentReportEntity> students_60_79 = new ArrayList<>();
        ArrayList<StudentReportEntity> students_60 = new ArrayList<>();
        ArrayList<StudentReportEntity> unfinishStudents = new ArrayList<>();
        // Same grouping rules as buildScoreGroups, including the in-place score rewrite; the two
        // copies must be changed together.
        if (report != null && report.student_report_list != null) {
            List<StudentReportEntity> students = report.student_report_list;
            // 根据学生提交作业时间与成绩对学生进行分组
            for (StudentReportEntity student : students) {
                if (student.finish_time == 0) { // 未提交作业
                    unfinishStudents.add(student);
                } else {
                    // 学生的成绩是乘过100的
                    student.score = student.score / 100;
                    if (student.score > 99) {
                        students_100.add(student);
                    } else if (student.score > 89) {
                        students_90_99.add(student);
                    } else if (student.score > 79) {
                        students_80_89.add(student);
                    } else if (student.score > 59) {
                        students_60_79.add(student);
                    } else {
                        students_60.add(student);
                    }
                }
            }
            // Clears and refills the existing list object in place; it exists because the adapter
            // does (see above).
            chooseScoreList.clear();
            ChooseScoreEntity chooseScore_100 = new ChooseScoreEntity();
            chooseScore_100.setScoreName("100分");
            chooseScore_100.setStudentLists(students_100);
            chooseScoreList.add(chooseScore_100);

            ChooseScoreEntity chooseScore_90_99 = new ChooseScoreEntity();
            chooseScore_90_99.setScoreName("90-99分");
            chooseScore_90_99.setStudentLists(students_90_99);
            chooseScoreList.add(chooseScore_90_99);

            ChooseScoreEntity chooseScore_80_89 = new ChooseScoreEntity();
            chooseScore_80_89.setScoreName("80-89分");
            chooseScore_80_89.setStudentLists(students_80_89);
            chooseScoreList.add(chooseScore_80_89);

            ChooseScoreEntity chooseScore_60_79 = new ChooseScoreEntity();
            chooseScore_60_79.setScoreName("60-79分");
            chooseScore_60_79.setStudentLists(students_60_79);
            chooseScoreList.add(chooseScore_60_79);

            ChooseScoreEntity chooseScore_60 = new ChooseScoreEntity();
            chooseScore_60.setScoreName("<60分");
            chooseScore_60.setStudentLists(students_60);
            chooseScoreList.add(chooseScore_60);

            ChooseScoreEntity chooseScore_70 = new ChooseScoreEntity();
            chooseScore_70.setScoreName("未完成");
            chooseScore_70.setStudentLists(unfinishStudents);
            chooseScoreList.add(chooseScore_70);

            // Passing the refilled list back makes the adapter show all six groups, which drops
            // any filter applied earlier.
            adapter.setNewData(chooseScoreList);
        }
    }
}
