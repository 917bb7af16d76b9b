/*
 * Shows either a study analysis or per-student details for one homework and class in a single
 * fragment container. The two static starters set a static displayMode and static lists before
 * starting the activity, and put only the homework and class entities in the intent. initData
 * reads those statics to build the matching fragment and title, and initView puts that fragment on
 * screen. To survive recreation the lists are written as JSON to preferences on save and read back
 * on restore, together with the mode from the saved bundle.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.StudyAnalysisEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.fragment.homework.StudentDetailFragment;
import com.pelbelor.enteacher.aphone.fragment.homework.StudyAnalysisFragment;
import com.pelbelor.enteacher.aphone.utils.EventTracker;

import java.lang.reflect.Type;
import java.util.ArrayList;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.utils.JsonHp;
import zhl.common.utils.PrefsUtils;

public class HomeworkDetailReportActivity extends BaseToolBarActivity {

    public static final String ANALYSIS_KEY = "ANALYSIS";
    public static final String REPORT_KEY = "REPORT";

    public static final String HOMEWORK_KEY = "HOMEWORK";
    public static final String CLASS_KEY = "CLASS";
    public static final String STUDENT_KEY = "STUDENT";

    // 由启动方法直接传入的数据
    private static ArrayList<StudyAnalysisEntity> analysisList;
    private static ArrayList<StudentReportEntity> studentList;
    private static HomeworkReportEntity report;
    /**
     * Static, so the most recent starter call decides the mode of the next launch; it defaults to
     * MODE_ANALYSIS.
     */
    private static int displayMode = 0;

    public static final int MODE_ANALYSIS = 0;
    public static final int MODE_STUDENT = 1;

    private String title;
    private Fragment currentFragment;

    @BindView(R.id.fl_container) FrameLayout mFlContainer;

    @Override
    public void initData() {
        // Both entities come from the intent, unlike the lists, which come from the static fields.
        HomeworkEntity homeworkEntity = (HomeworkEntity) getIntent().getSerializableExtra(HOMEWORK_KEY);
        ClassListEntity classListEntity = (ClassListEntity) getIntent().getSerializableExtra(CLASS_KEY);

        if(displayMode == MODE_ANALYSIS){
            currentFragment = StudyAnalysisFragment.newInstance(analysisList, report, homeworkEntity, classListEntity);
            title = getResources().getString(R.string.student_study_analysis);
        }else if(displayMode == MODE_STUDENT){
            currentFragment = StudentDetailFragment.newInstance(studentList, homeworkEntity, classListEntity);
            title = getResources().getString(R.string.student_info_detail);
        }
    }

    @Override
    public void initView() {
        setTitleText(title);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so after recreation the restored fragment is swapped for a
        // fresh one built from the refilled statics.
        transaction.replace(mFlContainer.getId(), currentFragment);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail_report);
        ButterKnife.bind(this);
        // The lists are refilled before initData builds the fragment from them.
        if (savedInstanceState != null) {
            // The framework calls onRestoreInstanceState again after onStart; that second run
            // reads the same preferences and mode.
            onRestoreInstanceState(savedInstanceState);
        }
        initData();
        initView();
        EventTracker.trackEvent("QuJiaoHCRpworkStatisticsDetalPage");
    }


    @Override
    protected void onDestroy() {
        // Also runs when the activity is recreated, which is why the lists must be refilled from
        // preferences in onRestoreInstanceState.
        super.onDestroy();
        analysisList = null;
        studentList = null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Refills the static lists from the JSON written to preferences in onSaveInstanceState, and
        // the display mode from the saved state.
        super.onRestoreInstanceState(savedInstanceState);

        Type analysisType = new TypeToken<ArrayList<StudyAnalysisEntity>>() {
        }.getType();
        // Gson returns null for a null string, so a list that was never saved stays null.
        analysisList = JsonHp.getGson().fromJson(PrefsUtils.getString(this, ANALYSIS_KEY), analysisType);

        Type reportType = new TypeToken<ArrayList<StudentReportEntity>>() {
        }.getType();
        studentList = JsonHp.getGson().fromJson(PrefsUtils.getString(this, REPORT_KEY), reportType);
        displayMode = savedInstanceState.getInt("MODE", displayMode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A null list is written as the JSON text null and reads back as null.
        PrefsUtils.saveString(this, ANALYSIS_KEY, JsonHp.getGson().toJson(analysisList));
        PrefsUtils.saveString(this, REPORT_KEY, JsonHp.getGson().toJson(studentList));
        outState.putInt("MODE", displayMode);
    }

    public static void startStudentReport(Context context, ArrayList<StudentReportEntity> list, HomeworkEntity homework, ClassListEntity classListEntity){
        // The static mode and list must be set before startActivity so that initData in the new
        // instance sees them; a second call before launch overwrites the first.
        displayMode = MODE_STUDENT;
        Intent intent = new Intent(context, HomeworkDetailReportActivity.class);
        studentList = list;
        intent.putExtra(HOMEWORK_KEY, homework);
        intent.putExtra(CLASS_KEY, classListEntity);
        context.startActivity(intent);
    }

    public static void startAnalysisReport(Context context, ArrayList<StudyAnalysisEntity> list, HomeworkReportEntity reportEntity, HomeworkEntity homework, ClassListEntity classListEntity){
        displayMode = MODE_ANALYSIS;
        Intent intent = new Intent(context, HomeworkDetailReportActivity.class);
        analysisList = list;
        report = reportEntity;
        intent.putExtra(HOMEWORK_KEY, homework);
        intent.putExtra(CLASS_KEY, classListEntity);
        context.startActivity(intent);
    }
}
