/*
 * Shows the students of one homework report who have finished it, lets the teacher filter them by
 * name or student number, and opens a per-student report on tap. onCreate reads the report,
 * homework and class from the intent and builds the finished-student list, then builds the list
 * adapter and finally wires the search box and summary text, so studentReports must exist before
 * initView and initData run. The adapter shows either the full studentReports list or a filtered
 * copy, and clearing the search hands it the full list again. A HomeworkReportEvent on the main
 * thread replaces the report and rebuilds the list.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.StudentReportActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.report.ReportCompleteAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.eventbus.HomeworkReportEvent;
import com.pelbelor.enteacher.aphone.utils.EventTracker;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;

public class HomeReportCompleteActivity extends BaseToolBarActivity {

    /**
     * Intent keys shared by start and getIntentData; both sides must use the same key for each
     * entity.
     */
    private static final String REPORT_EXTRA = "KEY_REPORT";
    private static final String HOMEWORK_EXTRA = "KEY_HOMEWORK";
    private static final String CLASS_EXTRA = "KEY_CLASS";

    @BindView(R.id.recycler_homeworkreport_complete)
    RecyclerView recyclerView;

    private HomeworkReportEntity reportEntity;
    private HomeworkEntity homeworkEntity;
    private ClassListEntity classEntity;

    /**
     * Finished students only; it stays the full unfiltered list while searches give the adapter
     * separate copies.
     */
    private ArrayList<StudentReportEntity> studentReports;

    private Unbinder unbinder;
    private ReportCompleteAdapter reportAdapter;


    @BindView(R.id.tv_complete_content)
    public TextView tv_content;
    @BindView(R.id.et_compele_search)
    public EditText et_compele_search;
    @BindView(R.id.img_delete_search)
    public ImageView img_delete_search;

    /**
     * Reads back the three entities written by start; the finished list is built only when a
     * report arrived, otherwise studentReports stays null.
     */
    private void getIntentData() {
        reportEntity = (HomeworkReportEntity) getIntent().getSerializableExtra(REPORT_EXTRA);
        homeworkEntity = (HomeworkEntity) getIntent().getSerializableExtra(HOMEWORK_EXTRA);
        classEntity = (ClassListEntity) getIntent().getSerializableExtra(CLASS_EXTRA);
        if (reportEntity != null) {
            loadFinishedStudents();
        }
    }

    /**
     * 获取完成学生
     */
    private void loadFinishedStudents() {
        // A fresh list on every call, so earlier contents are never carried over; a missing or
        // empty student list leaves it empty.
        studentReports = new ArrayList<>();
        if (reportEntity.student_report_list != null && reportEntity.student_report_list.size() != 0) {
            for (StudentReportEntity temp : reportEntity.student_report_list) {
                // A student counts as finished when finish_time is non-zero.
                if (temp.finish_time != 0) {
                    studentReports.add(temp);
                }
            }
        }
    }

    /**
     * 查找学生
     */
    private void filterStudents(String query) {
        tv_content.setVisibility(View.VISIBLE);
        ArrayList<StudentReportEntity> students = new ArrayList<>();
        // Name matching ignores case, while student number matching is a case-sensitive substring
        // test; e.g. query "lei" matches the name "Li Lei" and query "1203" matches the number
        // "S1203". An exception for one student, such as a null name or number, is printed and
        // that student is left out while the loop continues.
        for (StudentReportEntity studentBean : studentReports) {
            try {
                String studentName = studentBean.getStudentName();
                String studentId = studentBean.student_no;

                if (studentName.toUpperCase().indexOf(
                        query.toString().toUpperCase()) != -1
                        || (studentId).indexOf(query) != -1) {
                    students.add(studentBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the adapter gets the filtered list; studentReports keeps every finished student.
        reportAdapter.setNewData(students);
    }

    /**
     * 点击item，跳转进入学生作业报告
     */
    private void openStudentReport(int position) {

        // level counts the score buckets (score / 100, integer division) above the tapped
        // student's bucket, starting at 1. Trace: buckets 95, 90, 80 in list order with the tapped
        // student at 80: 95 differs from the current 80 so level becomes 2, then 90 differs from
        // 95 so level becomes 3. Equal buckets next to each other in the list count once, because
        // currentlevel remembers the last one counted.
        int level = 1;
        // position indexes the adapter's current, possibly filtered, data, while the loop below
        // walks the full studentReports.
        int score = reportAdapter.getData().get(position).score / 100;
        int currentlevel = score;
        for (int i = 0; i < studentReports.size(); i++) {
            if (studentReports.get(i).score / 100 > score) {
                if (currentlevel != (studentReports.get(i).score / 100)) {
                    level++;
                    currentlevel = studentReports.get(i).score / 100;
                }
            }
        }
        StudentReportActivity.start(HomeReportCompleteActivity.this, level, reportAdapter.getData().get(position),
                classEntity, homeworkEntity, reportEntity);
    }

    /**
     * Entry point used by other screens; the entities go in as Serializable extras under the keys
     * read back in getIntentData.
     */
    public static void start(Context context, HomeworkReportEntity reportEntity, HomeworkEntity homeworkEntity, ClassListEntity classEntity) {
        Intent intent = new Intent(context, HomeReportCompleteActivity.class);
        intent.putExtra(REPORT_EXTRA, reportEntity);
        intent.putExtra(HOMEWORK_EXTRA, homeworkEntity);
        intent.putExtra(CLASS_EXTRA, classEntity);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // Runs after initView, so reportAdapter already exists for the listeners below.
        setTitleText(classEntity.class_name+ "已完成人数");

        et_compele_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action reacts: the keyboard is hidden before filtering, empty
                // text does not filter, and returning false also leaves the event to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        InputMethodManager
                                systemService = (InputMethodManager)
                                v.getContext().
                                        getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (systemService.isActive())
                            systemService.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(), 0);
                        String content = et_compele_search.getText().toString();
                        if (!TextUtils.isEmpty(content))
                            filterStudents(content);
                    }
                }
                return false;
            }
        });

        et_compele_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int
                    count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int stsrt, int
                    before, int count) {
                // Empty text restores the full finished list; non-empty text changes nothing until
                // the search action fires.
                if (TextUtils.isEmpty(text)) {
                    tv_content.setVisibility(View.VISIBLE);
                    reportAdapter.setNewData(studentReports);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        img_delete_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with empty text, which restores the full
                // list.
                et_compele_search.setText("");
            }
        });

        try {
            // E.g. 40 students in the report with 32 finished gives "总人数：40人   已完成：32人"; any
            // exception here is swallowed, leaving the layout's own text.
            tv_content.setText("总人数：" + reportEntity.student_report_list.size() +"人" + "   已完成："+ studentReports.size() +"人");
        } catch (Exception e) {

        }


    }

    @Override
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The last argument is true for subject_id 13 or homework_kind 101, the same test the item
        // click uses to choose the detail screen.
        reportAdapter = new ReportCompleteAdapter(R.layout.item_homeworkreport_studentmember,studentReports,reportEntity.end_time,homeworkEntity.subject_id == 13 || homeworkEntity.homework_kind == 101);
        recyclerView.setAdapter(reportAdapter);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.student_empty_view, null);
        reportAdapter.setEmptyView(emptyView);

        View headerView = LayoutInflater.from(this).inflate(R.layout.headview_homeworkreport_complete, null);
        reportAdapter.setHeaderView(headerView);

        // For those homework kinds the tapped entity opens LaojiStudentReportActivity; other kinds
        // compute a level, open StudentReportActivity, then record a tracking event.
        reportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StudentReportEntity entity = reportAdapter.getData().get(position);
                if (homeworkEntity.subject_id == 13 || homeworkEntity.homework_kind ==101){
                    LaojiStudentReportActivity.start(HomeReportCompleteActivity.this, reportEntity, homeworkEntity, classEntity, entity);

                }else {
                    openStudentReport(position);
                    EventTracker.trackHomeworkCompletedSearch();
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkreport_complete);
        // Binding must come before getIntentData, initView and initData, which use the bound
        // views; getIntentData comes before initView because the adapter is built from the loaded
        // entities.
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        getIntentData();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Unregisters from EventBus so no refresh event reaches the destroyed screen; unbind has
        // already nulled the view fields.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(HomeworkReportEvent event) {
        // 用事件中的新报告刷新已完成学生列表
        reportEntity = event.getReport();
        // loadFinishedStudents replaces studentReports with a new list from the event's report,
        // and that list goes to the adapter, so the full list is shown even if search text
        // remains.
        studentReports.clear();
        loadFinishedStudents();
        reportAdapter.setNewData(studentReports);
    }
}
