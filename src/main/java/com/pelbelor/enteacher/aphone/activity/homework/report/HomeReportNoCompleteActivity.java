/*
 * Shows the students of a homework report who have not finished it, lets the teacher search them
 * by name or student number, and sends reminders to one student or to all not yet reminded today.
 * onCreate binds the views and reads the report, homework and class from the intent. It builds the
 * unfinished list from the report, then creates the adapter in initView before initData wires the
 * search box and buttons. unfinishedStudents stays the full list, while the adapter may hold a
 * filtered copy of it. A successful reminder marks rows as reminded, refreshes the remind-all
 * button and sets urgeSent, which onDestroy checks; a HomeworkReportEvent rebuilds the list from a
 * new report.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.StudentReportActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.report.ReportNoCompleteAdapter;
import com.pelbelor.enteacher.aphone.dialog.CheckHomeworkSuccessDialog;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.eventbus.HomeworkReportEvent;
import com.pelbelor.enteacher.aphone.eventbus.StudentReportListEvent;
import com.pelbelor.enteacher.aphone.utils.EventTracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * Description: 作业未完成
 */
public class HomeReportNoCompleteActivity extends BaseToolBarActivity {
    /**
     * Extra keys written by start and read back by getIntentData.
     */
    private static final String EXTRA_REPORT = "KEY_REPORT";
    private static final String EXTRA_HOMEWORK = "KEY_HOMEWORK";
    private static final String EXTRA_CLASS = "KEY_CLASS";
    private Unbinder unbinder;

    @BindView(R.id.tv_complete_content)
    public TextView tv_content;
    @BindView(R.id.et_compele_search)
    public EditText et_compele_search;
    @BindView(R.id.img_delete_search)
    public ImageView img_delete_search;
    @BindView(R.id.recycler_homeworkreport_nocomplete)
    RecyclerView recyclerView;
    @BindView(R.id.tv_urgeAll)
    TextView tv_urgeAll;

    private ReportNoCompleteAdapter adapter;
    private HomeworkReportEntity report;
    /**
     * Students whose finish_time is 0, built by loadUnfinishedStudents. Search results are new
     * lists of the same objects, and clearing the search puts this list back into the adapter.
     */
    private ArrayList<StudentReportEntity> unfinishedStudents;
    private HomeworkEntity homework;
    private ClassListEntity classEntity;
    /**
     * Set after any reminder request succeeds; onDestroy posts StudentReportListEvent only when it
     * is true.
     */
    private boolean urgeSent = false;


    /**
     * Sends one request for every shown row that is unfinished and not reminded today. After a
     * true result it marks every adapter row reminded, not only those sent, so updateUrgeAllState
     * then disables the button.
     */
    private void urgeAll() {
        EventTracker.trackHomeworkUndone("一键催促");
        showProgressDialog();
        // While a search is active the adapter holds only the matching rows, so only those
        // students are included.
        sendRequest(RequestFactory.create(310, homework.homework_id, getUnremindedStudentIds()), new RequestCallback2() {
            @Override
            public void onFailure(Request2 request, String error) {
                hideProgressDialog();
            }

            @Override
            public void onSuccess(Request2 request, AbsResult response) {
                // When getR() is false, only the progress dialog is closed and no row or flag
                // changes.
                if (response.getR()) {
                    hideProgressDialog();
                    // 学生列表回来刷新页面
                    urgeSent = true;
                    showUrgeSuccessDialog();
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        adapter.getData().get(i).today_remind_status = 1;
                    }
                    adapter.notifyDataSetChanged();
                    updateUrgeAllState();
                } else {
                    hideProgressDialog();
                }
            }
        });
    }

    /**
     * Does nothing unless the student is not yet reminded today and has finish_time of zero or
     * less, so tapping a row that is already reminded sends no request.
     */
    private void urgeStudent(final StudentReportEntity data) {
        if (data.today_remind_status != 1 && data.finish_time <= 0) {
            showProgressDialog();
            // The request takes an array of ids, so the single id is wrapped in a one-element
            // array.
            Long[] urgeStudent = {data.student_id};
            sendRequest(RequestFactory.create(310, homework.homework_id, urgeStudent), new RequestCallback2() {
                @Override
                public void onFailure(Request2 request, String error) {
                    hideProgressDialog();
                }

                @Override
                public void onSuccess(Request2 request, AbsResult response) {
                    if (response.getR()) {
                        // 学生列表回来刷新页面
                        urgeSent = true;
                        hideProgressDialog();
                        showUrgeSuccessDialog();
                        // This entity is the same object held in unfinishedStudents, so the mark
                        // stays through later searches until a new report rebuilds the list.
                        data.today_remind_status = 1;
                        adapter.notifyDataSetChanged();
                        updateUrgeAllState();
                    } else {
                        hideProgressDialog();
                    }
                }
            });
        }
    }

    /**
     * The unfinished list is built only when a report extra is present.
     */
    private void getIntentData() {
        report = (HomeworkReportEntity) getIntent().getSerializableExtra(EXTRA_REPORT);
        homework = (HomeworkEntity) getIntent().getSerializableExtra(EXTRA_HOMEWORK);
        classEntity = (ClassListEntity) getIntent().getSerializableExtra(EXTRA_CLASS);
        if (null != report) {
            loadUnfinishedStudents();
        }
    }

    /**
     * 更新显示 一键催促
     */
    private void updateUrgeAllVisibility() {
        // Hides remind-all when no rows are shown, for example after a search with no match.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            tv_urgeAll.setVisibility(View.GONE);
        } else {
            tv_urgeAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新状态 一键催促
     */
    private void updateUrgeAllState() {
        // 有未完成且今日未催促的学生时才可一键催促
        boolean is_submit_work = false;
        // The button is enabled only when at least one shown row has finish_time 0 and
        // today_remind_status 0. For example, rows with statuses (unfinished, reminded) and
        // (unfinished, not reminded) enable it, while two reminded rows disable it.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            is_submit_work = false;
        } else {
            for (StudentReportEntity student : adapter.getData()) {
                if (student.finish_time == 0 && student.today_remind_status == 0) {
                    is_submit_work = true;
                    break;
                }
            }
        }

        if (is_submit_work) {
            tv_urgeAll.setClickable(true);
            tv_urgeAll.setEnabled(true);
            tv_urgeAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_2ed6cc_24dp));
        } else {
            tv_urgeAll.setClickable(false);
            tv_urgeAll.setEnabled(false);
            tv_urgeAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_gray_24dp));
        }
    }

    /**
     * Uses the same test as updateUrgeAllState. When no row qualifies it returns null rather than
     * an empty array, which is the same case in which updateUrgeAllState disables the button.
     */
    private Long[] getUnremindedStudentIds() {
        ArrayList<StudentReportEntity> list = new ArrayList<>();
        List<StudentReportEntity> data = adapter.getData();
        for (StudentReportEntity studentReportEntity : data) {
            //提交过的人不找
            if (studentReportEntity.today_remind_status == 0 && studentReportEntity.finish_time == 0) {
                list.add(studentReportEntity);
            }
        }
        Long[] ids = null;
        if (list.size() != 0) {
            ids = new Long[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ids[i] = list.get(i).student_id;
            }
            return ids;
        }
        return ids;
    }

    /**
     * Always replaces unfinishedStudents with a new list, so a caller must hand the new reference
     * to the adapter, as onEventRefresh does. A null or empty student_report_list leaves the list
     * empty.
     */
    private void loadUnfinishedStudents() {
        unfinishedStudents = new ArrayList<>();
        List<StudentReportEntity> student_report_list = report.student_report_list;
        if (null == student_report_list || student_report_list.size() == 0) {
            return;
        }

        for (StudentReportEntity studentReportEntity : report.student_report_list) {
            if (studentReportEntity.finish_time == 0) {
                unfinishedStudents.add(studentReportEntity);
            }
        }
    }

    /**
     * Keeps a student when the name contains filterStr ignoring case, or when student_no contains
     * it as typed. For example, "li" matches the name "Li Lei" and "03" matches the number "2023".
     * A student that throws inside the try is skipped. The empty-view tip is switched to the
     * no-result text before the new list replaces the adapter data.
     */
    private void filterStudents(String filterStr) {
        tv_content.setVisibility(View.VISIBLE);
        ArrayList<StudentReportEntity> filterList = new ArrayList<>();

        for (StudentReportEntity studentReportEntity : unfinishedStudents) {
            try {
                String stuName = studentReportEntity.getStudentName();
                String stuNumber = studentReportEntity.student_no;
                if (stuName.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 || stuNumber.indexOf(filterStr) != -1) {
                    filterList.add(studentReportEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        View emptyView = adapter.getEmptyView();
        TextView tvTip = emptyView.findViewById(R.id.tv_tip);
        tvTip.setText("暂无搜索结果");
        adapter.setNewData(filterList);
        updateUrgeAllVisibility();
        updateUrgeAllState();
    }

    /**
     * Integer division by 100 groups scores, so a score of 6000 becomes 60.
     */
    private void openStudentReport(int pos) {
        int score = adapter.getData().get(pos).score / 100;
        int begin = score;
        int ranks = 1;
        // 名次 = 比当前分数高的不同分数段个数 + 1
        for (int i = 0; i < unfinishedStudents.size(); i++) {
            if (unfinishedStudents.get(i).score / 100 > score && begin != unfinishedStudents.get(i).score / 100) {
                ranks++;
                begin = unfinishedStudents.get(i).score / 100;
            }
        }

        StudentReportActivity.start(this, ranks, adapter.getData().get(pos), classEntity, homework, report);
    }


    /**
     * All three arguments are dereferenced later, in initView and initData (report.end_time,
     * homework.subject_id, classEntity.class_name).
     */
    public static void start(Context activity, HomeworkReportEntity report, HomeworkEntity homeworkDetail, ClassListEntity clazz) {
        Intent intent = new Intent(activity, HomeReportNoCompleteActivity.class);
        intent.putExtra(EXTRA_REPORT, report);
        intent.putExtra(EXTRA_HOMEWORK, homeworkDetail);
        intent.putExtra(EXTRA_CLASS, clazz);
        activity.startActivity(intent);
    }

    /**
     * 显示催促成功提示，1秒后关闭
     */
    private void showUrgeSuccessDialog() {
        // The dismiss is posted on tv_urgeAll to run after about one second.
        // dismissAllowingStateLoss lets the dialog close even after state is saved, and any
        // exception from an already gone dialog is ignored.
        final CheckHomeworkSuccessDialog dialog = new CheckHomeworkSuccessDialog("成功催促", R.mipmap.icon_success_check);
        dialog.showDialog(getSupportFragmentManager());
        tv_urgeAll.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.dismissAllowingStateLoss();
                } catch (Exception e) {

                }
            }
        }, 1000);
    }

    @Override
    public void initData() {
        setTitleText(classEntity.class_name + "未完成人数");

        // The search key hides the keyboard, ignores empty text, and otherwise logs the search and
        // filters. Returning false leaves the editor's default action handling in place.
        et_compele_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String st = et_compele_search.getText().toString();
                        if (TextUtils.isEmpty(st)) {
                            return false;
                        }else{
                            EventTracker.trackHomeworkUndone("搜索");
                        }
                        filterStudents(st);
                    }
                }
                return false;
            }
        });

        // Only empty text restores the full list and the no-student tip; typing text does not
        // filter until the search key is pressed.
        et_compele_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    tv_content.setVisibility(View.VISIBLE);
                    View emptyView = adapter.getEmptyView();
                    TextView tvTip = emptyView.findViewById(R.id.tv_tip);
                    tvTip.setText("暂无学生");
                    adapter.setNewData(unfinishedStudents);
                    updateUrgeAllVisibility();
                    updateUrgeAllState();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        img_delete_search.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged above, which restores the full list.
                et_compele_search.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_urgeAll.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                urgeAll();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The total counts every student in the report, while the unfinished count is the size of
        // unfinishedStudents.
        tv_content.setText("总人数：" + (report.student_report_list == null ? 0 : report.student_report_list.size()) + "人" + "   未完成：" + unfinishedStudents.size()+"人");

    }

    @Override
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The last argument is true for subject_id 13 or homework_kind 101, which is the same test
        // the item click uses to choose LaojiStudentReportActivity.
        adapter = new ReportNoCompleteAdapter(R.layout.item_homeworkreport_studentmember_nocomplete, unfinishedStudents, report.end_time, homework.subject_id == 13 || homework.homework_kind == 101);
        recyclerView.setAdapter(adapter);
        // The tv_tip of this empty view is rewritten by filterStudents, the text watcher and
        // onEventRefresh.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.student_empty_view, null);
        adapter.setEmptyView(emptyView);

        View headView = LayoutInflater.from(this).inflate(R.layout.headview_homeworkreport_nocomplete, null);

        adapter.setHeaderView(headView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StudentReportEntity studentReportEntity = HomeReportNoCompleteActivity.this.adapter.getData().get(position);
                // Rows of the same kind as the adapter flag open LaojiStudentReportActivity
                // directly; other rows go through openStudentReport, which computes a rank first.
                if (homework.subject_id == 13 || homework.homework_kind == 101) {
                    LaojiStudentReportActivity.start(HomeReportNoCompleteActivity.this, report, homework, classEntity, studentReportEntity);
                } else {
                    openStudentReport(position);
                }
            }
        });

        adapter.setUrgeListener(new ReportNoCompleteAdapter.UrgeListener() {
            @Override
            public void onUrgeClick(int position) {
                // The position from the urge listener is reduced by one for the header view before
                // the item is looked up.
                EventTracker.trackHomeworkUndone("催促");
                // 催促当前学生
                urgeStudent(adapter.getItem(position - 1));
            }
        });

        // Sets the first enabled state of remind-all from the initial rows.
        updateUrgeAllState();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkreport_nocomplete);
        unbinder = ButterKnife.bind(this);
        // Needed for onEventRefresh; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Must run before initView and initData, which read report, homework, classEntity and
        // unfinishedStudents.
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
        EventBus.getDefault().unregister(this);
        // Posted only after at least one successful reminder, so StudentReportListEvent
        // subscribers can refresh. Errors while posting are ignored during teardown.
        if (urgeSent) {
            try{
                EventBus.getDefault().post(new StudentReportListEvent());
            }catch (Exception e){

            }
        }
    }

    /**
     * Runs on the main thread. clear() empties the old list, which the adapter may still hold,
     * before loadUnfinishedStudents creates a new one that is then given to the adapter. Any
     * search result shown is replaced by the full list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(HomeworkReportEvent data) {
        report = data.getReport();
        unfinishedStudents.clear();
        loadUnfinishedStudents();
        View emptyView = adapter.getEmptyView();
        TextView tvTip = emptyView.findViewById(R.id.tv_tip);
        tvTip.setText("暂无学生");
        adapter.setNewData(unfinishedStudents);
        updateUrgeAllVisibility();
        updateUrgeAllState();
    }
}
