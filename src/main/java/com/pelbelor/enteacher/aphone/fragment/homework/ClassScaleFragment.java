/*
 * Shows one result group of a class's homework analysis: how many students fall in it, their share
 * of the class, and a list of them that can be tapped. onCreate reads the arguments and registers
 * with EventBus. onCreateView binds the views, calls updateStats to fill studentDetails and the
 * two summary texts, and then initViews builds the adapter over that list. The type value picks
 * which StudyAnalysisEntity result lists make up the group. Homework with subject_id 13 or
 * homework_kind 101 takes its own path throughout: different column titles, another base for the
 * share, and per-student reports taken from homeworkReport.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.report.LaojiStudentReportActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.ScaleDetailAdapter;
import com.pelbelor.enteacher.aphone.dialog.CommonHomeworkReportDialog;
import com.pelbelor.enteacher.aphone.entity.StudentAnalysisDetailEntity;
import com.pelbelor.enteacher.aphone.entity.StudyAnalysisEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.eventbus.StudyAnalysisReportEvent;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.dialog.ClassShareHelper;
import com.pelbelor.enteacher.aphone.utils.dialog.OldVersionDialogHelper;
import com.pelbelor.enteacher.aphone.utils.report.ReportNavigator;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseFragment;

/**
 * Description:班级成绩详情
 */

public class ClassScaleFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
  private static final String KEY_STUDY_ANALYSIS = "KEY_STUDY_ANALYSIS";
  private static final String KEY_CLASS_ENTITY = "KEY_CLASS_ENTITY";
  private static final String KEY_HOMEWORK_ID = "KEY_HOMEWORK_ID";
  private static final String KEY_TYPE = "KEY_TYPE";
  private static final String KEY_HOMEWORK_ENTITY = "KEY_HOMEWORK_ENTITY";
  private static final String KEY_HOMEWORK_REPORT = "KEY_HOMEWORK_REPORT";
  
  /**
   * Group selectors read from the KEY_TYPE argument. TYPE_FINISHED joins the excellent, great,
   * good and failed lists in that order, and a value outside 0 to 5 leaves the group empty.
   */
  public static final int TYPE_NOT_FINISHED = 0;
  public static final int TYPE_FINISHED = 1;
  public static final int TYPE_EXCELLENT = 2;
  public static final int TYPE_GREAT = 3;
  public static final int TYPE_GOOD = 4;
  public static final int TYPE_FAILED = 5;

  @BindView(R.id.tv_stu_count)
  TextView tvStuCount;
  @BindView(R.id.tv_occupy_scale)
  TextView tvOccupyScale;
  @BindView(R.id.rv_stu_content)
  RecyclerView rvStudent;
  @BindView(R.id.tv_scaleScore)
  TextView tv_scaleScore;
  @BindView(R.id.tv_scaletime)
  TextView tv_scaletime;

  private Unbinder unbinder;
  private StudyAnalysisEntity studyAnalysis;
  private ScaleDetailAdapter adapter;
  /**
   * True when the analysis entity's type is 8; it is passed to the adapter unchanged.
   */
  private boolean isSpecial;
  private int homeworkId;
  private int type;
  private ReportNavigator analysisLauncher;
  private ClassShareHelper classNumberDialog;
  private OldVersionDialogHelper homeworkReportDialog;
  private ClassListEntity classEntity;
  /**
   * Filled by updateStats and handed to the adapter. onItemClick indexes into it by adapter
   * position, so it must hold the rows the adapter shows.
   */
  private ArrayList<StudentAnalysisDetailEntity> studentDetails = new ArrayList<>();
  private HomeworkEntity homework;
  private HomeworkReportEntity homeworkReport;
  public ClassScaleFragment() {
  }

  private void initViews() {
    // The third argument is the same subject 13 or kind 101 test used in updateStats and
    // onItemClick.
    this.adapter = new ScaleDetailAdapter(this.studentDetails, this.isSpecial , homework.subject_id == 13 || homework.homework_kind == 101);
    this.adapter.setOnItemClickListener(this);
    this.rvStudent.setLayoutManager(new LinearLayoutManager(this.getContext()));
    this.rvStudent.setAdapter(this.adapter);
    this.analysisLauncher = new ReportNavigator((BaseActivity)this.getActivity());
    // For that homework, the list columns show submit time and stars earned in place of the
    // layout's default titles.
    if (homework.subject_id == 13 || homework.homework_kind == 101){
      tv_scaletime.setText("提交时间");
      tv_scaleScore.setText("获得星数");
    }
  }

  /**
   * Clears and refills studentDetails. studyAnalysis must be set beforehand.
   */
  private void updateStats() {
    this.studentDetails.clear();
    // The switch has no default, so an unknown type gives a count of 0 people and a 0% share.
    switch(this.type) {
      case TYPE_NOT_FINISHED:
        this.studentDetails.addAll(this.studyAnalysis.not_finished_result);
        break;
      case TYPE_FINISHED:
        this.studentDetails.addAll(this.studyAnalysis.excellent_result);
        this.studentDetails.addAll(this.studyAnalysis.great_result);
        this.studentDetails.addAll(this.studyAnalysis.good_result);
        this.studentDetails.addAll(this.studyAnalysis.failed_result);
        break;
      case TYPE_EXCELLENT:
        this.studentDetails.addAll(this.studyAnalysis.excellent_result);
        break;
      case TYPE_GREAT:
        this.studentDetails.addAll(this.studyAnalysis.great_result);
        break;
      case TYPE_GOOD:
        this.studentDetails.addAll(this.studyAnalysis.good_result);
        break;
      case TYPE_FAILED:
        this.studentDetails.addAll(this.studyAnalysis.failed_result);
    }

    // The share uses integer arithmetic that truncates: 7 students of a total_count of 28 gives
    // 7*100/28 = 25, shown as "25%", and 1 of 3 gives "33%".
    int totalCount = this.studentDetails == null ? 0 : this.studentDetails.size();
    this.tvStuCount.setText(totalCount + "人");
    // A zero total_count goes straight to 0% before any division by it.
    if (this.studyAnalysis.total_count == 0) {
      this.tvOccupyScale.setText("0%");
    } else if (homework.subject_id == 13 || homework.homework_kind == 101){
      if (type == 0){
        if (totalCount == 0) {
          this.tvOccupyScale.setText("0%");
        } else {
          this.tvOccupyScale.setText(totalCount * 100 / this.studyAnalysis.total_count + "%");
        }
      }else {
        if (totalCount == 0) {
          this.tvOccupyScale.setText("0%");
        } else {
          this.tvOccupyScale.setText(totalCount * 100 / this.studyAnalysis.starAllCount + "%");
        }
      }
    }else {
      if (totalCount == 0) {
        this.tvOccupyScale.setText("0%");
      } else {
        this.tvOccupyScale.setText(totalCount * 100 / this.studyAnalysis.total_count + "%");
      }
    }
  }

  /**
   * Every input goes into the arguments bundle that onCreate reads back. The analysis entity must
   * be non-null, because onCreate reads its type.
   */
  public static ClassScaleFragment newInstance(StudyAnalysisEntity entity, ClassListEntity classEntity, int type, int homeworkId, HomeworkEntity homework, HomeworkReportEntity homeworkReport) {
    ClassScaleFragment fragment = new ClassScaleFragment();
    Bundle args = new Bundle();
    args.putSerializable("KEY_STUDY_ANALYSIS", entity);
    args.putSerializable("KEY_CLASS_ENTITY", classEntity);
    args.putSerializable(KEY_HOMEWORK_ENTITY, homework);
    args.putSerializable(KEY_HOMEWORK_REPORT, homeworkReport);
    args.putInt("KEY_TYPE", type);
    args.putInt("KEY_HOMEWORK_ID", homeworkId);
    fragment.setArguments(args);
    return fragment;
  }

  private void showNotFinishedDialog() {
    CommonHomeworkReportDialog dialog = new CommonHomeworkReportDialog("该学生的作业还没完成,\n暂时无法查看作业报告数据。");
    dialog.show(this.getActivity().getSupportFragmentManager());
  }

  /**
   * Replaces the analysis and report without calling updateStats. The shown counts and list change
   * only when updateStats runs again in onCreateView.
   */
  public void setReportData(StudyAnalysisEntity stuAnalysisEntity, HomeworkReportEntity homeworkReport) {
    this.studyAnalysis = stuAnalysisEntity;
    this.homeworkReport = homeworkReport;
  }

  @Subscribe(
      threadMode = ThreadMode.MAIN
  )
  public void onAnalysisRefreshEvent(StudyAnalysisReportEvent event) {
    // Acts only for subject 13 or kind 101 with a non-empty list. It keeps the entity whose id
    // matches the current analysis, with a later match winning, and in that case always takes the
    // event's report. The shown list is not refilled here.
    if ((homework.subject_id == 13 || homework.homework_kind == 101) && event != null && event.getAnalysisEntities() != null && event.getAnalysisEntities().size() != 0) {
      for (StudyAnalysisEntity entity : event.getAnalysisEntities()) {
        if (entity.id == this.studyAnalysis.id) {
          this.studyAnalysis = entity;
        }
      }
      homeworkReport = event.getReport();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so refresh events keep arriving across view
    // recreation while the fragment lives.
    EventBus.getDefault().register(this);
    if (this.getArguments() != null) {
      this.studyAnalysis = (StudyAnalysisEntity)this.getArguments().getSerializable("KEY_STUDY_ANALYSIS");
      this.classEntity = (ClassListEntity)this.getArguments().getSerializable("KEY_CLASS_ENTITY");
      this.type = this.getArguments().getInt("KEY_TYPE");
      this.homeworkId = this.getArguments().getInt("KEY_HOMEWORK_ID");
      // Reads studyAnalysis.type, so the KEY_STUDY_ANALYSIS argument must be present.
      this.isSpecial = this.studyAnalysis.type == 8;
      homework = (HomeworkEntity) getArguments().getSerializable(KEY_HOMEWORK_ENTITY);
      homeworkReport = (HomeworkReportEntity) getArguments().getSerializable(KEY_HOMEWORK_REPORT);
    }

  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_class_scale, container, false);
    // Binding comes first because updateStats writes to tvStuCount and tvOccupyScale. updateStats
    // then runs before initViews, so studentDetails is already filled when the adapter is built.
    this.unbinder = ButterKnife.bind(this, view);
    this.updateStats();
    this.initViews();
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.unbinder.unbind();
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // The checks run in this order. A non-positive homework id or a null row shows an error toast.
    // A student_id of 0 or less opens the class share dialog with the student's name. Subject 13
    // or kind 101 opens the student report. A negative score shows the not-finished dialog. Any
    // other case opens the general report.
    if (this.homeworkId > 0) {
      if (this.studentDetails.get(position) != null) {
        if (this.studentDetails.get(position).student_id > 0L) {
          if (this.homework.subject_id == 13 || this.homework.homework_kind == 101) {
            StudentReportEntity current = null;
            // Finds the first report whose student_id matches the tapped row. With no match, or
            // with a null or empty report list, nothing opens.
            if (this.homeworkReport.student_report_list != null && this.homeworkReport.student_report_list.size() != 0) {
              Iterator<StudentReportEntity> iterator = this.homeworkReport.student_report_list.iterator();

              while(iterator.hasNext()) {
                StudentReportEntity reportEntity = iterator.next();
                if (reportEntity.student_id == this.studentDetails.get(position).student_id) {
                  current = reportEntity;
                  break;
                }
              }
            }

            if (current != null) {
              LaojiStudentReportActivity.start(this.getActivity(), this.homeworkReport, this.homework, this.classEntity, current);
            }
          } else if (this.studentDetails.get(position).score < 0) {
            this.showNotFinishedDialog();
          } else {
            // The row entity gets the homework's subject, edition and business ids before it is
            // passed to openReport.
            this.studentDetails.get(position).subject_id = this.homework.subject_id;
            this.studentDetails.get(position).edition_id = this.homework.edition_id;
            this.studentDetails.get(position).bussiness_id = this.homework.business_id;
            this.analysisLauncher.openReport(this.studyAnalysis, this.studentDetails.get(position), this.homeworkId);
          }
        } else {
          if (this.classNumberDialog == null) {
            // Created on the first tap on such a student and reused after that, keeping the class
            // number captured at creation.
            this.classNumberDialog = new ClassShareHelper((BaseActivity)this.getActivity(), this.classEntity.class_no);
          }

          this.classNumberDialog.showUnclaimedNameDialog(this.studentDetails.get(position).student_name);
        }
      } else {
        ToastUtils.showTextToast("学生信息有误，请核实后重试");
      }
    } else {
      ToastUtils.showTextToast("作业信息有误，请核实后重试");
    }

  }
}
