/*
 * Lists the students of one statistics report, sorted for the chosen rate type and filtered by
 * group, and lets the teacher pick students who have not yet been awarded. The picked students are
 * sent to ReportStatisticsAwardActivity with request code 2. When that screen returns OK, the
 * matching rows are marked as awarded and the returned list is posted on the EventBus. Each change
 * to the list or the selection goes through updateBottomState, which keeps the select-all toggle
 * and the bottom bar in step with the adapter data; a group change also resets every selection.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.report.ReportAwardGroupAdapter;
import com.pelbelor.enteacher.aphone.cache.ReportStatisticsHelper;
import com.pelbelor.enteacher.aphone.dialog.homework.report.ReportGroupDialog;
import com.pelbelor.enteacher.aphone.entity.homework.report.GroupNameEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.ReportStatisticsInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.StudentStatisticsEntity;
import com.pelbelor.enteacher.aphone.eventbus.StudentStatisticsListEvent;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;

public class ReportFilterAwardActivity extends BaseToolBarActivity implements BaseQuickAdapter.OnItemClickListener, ReportGroupDialog.SelectGroupListener {
    @BindView(R.id.tv_statistics)
    TextView mTvStatistics;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_select_all)
    TextView mTvSelectAll;
    @BindView(R.id.fl_select_all)
    FrameLayout mFlSelectAll;
    @BindView(R.id.tv_group_name)
    TextView mTvGroupName;
    @BindView(R.id.tv_statistics_type)
    TextView mTvStatisticsType;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;

    /**
     * Built in initView and filled in initData, so initView must run first.
     */
    private ReportAwardGroupAdapter awardGroupAdapter;

    private static final String EXTRA_STATISTICS_INFO = "KEY_STATISTICS_INFO";
    private static final String EXTRA_STATISTICS_TYPE = "KEY_STATISTICS_TYPE";


    /**
     * Values for statisticsType, passed in through launch; they pick the rate and labels in
     * bindStatisticsInfo and are passed to the adapter and to getSortedStudents.
     */
    public static final int TYPE_FINISH_RATE = 1;

    public static final int TYPE_ON_TIME_RATE = 2;

    public static final int TYPE_PASS_RATE = 3;

    public static final int TYPE_EXCELLENT_RATE = 4;

    /**
     * Empty list handed to the adapter at construction; rows arrive later through addData or
     * setNewData.
     */
    private List<StudentStatisticsEntity> students;
    private ReportStatisticsHelper studentFilter;
    private ReportGroupDialog groupDialog;
    /**
     * -1 until a group is picked in the dialog; passed as the group filter to getSortedStudents.
     */
    private int selectedGroupId = -1;
    private int statisticsType;
    private ReportStatisticsInfoEntity statisticsInfo;

    /**
     * 不同的统计类型，返回不同的名字
     */
    private String bindStatisticsInfo(ReportStatisticsInfoEntity statisticsInfoEntity) {
        // Reads the field this.statisticsType, not the local string of the same name, so initView
        // must set the field first. An unknown type leaves the labels empty and the rate 0. For
        // example, TYPE_PASS_RATE with pass_rate 85 prints the pass-rate label followed by 85%.
        String statisticsName = "";
        String title = "";
        String statisticsType = "";
        int rate = 0;
        switch (this.statisticsType) {
            case TYPE_FINISH_RATE:
                statisticsName = "完成率";
                rate = statisticsInfoEntity.finish_rate;
                title = "完成次数";
                break;
            case TYPE_ON_TIME_RATE:
                statisticsName = "准时率";
                rate = statisticsInfoEntity.on_time_rate;
                title = "准时次数";
                break;
            case TYPE_PASS_RATE:
                statisticsName = "及格率";
                rate = statisticsInfoEntity.pass_rate;
                title = "及格次数";
                break;
            case TYPE_EXCELLENT_RATE:
                statisticsName = "优秀率";
                rate = statisticsInfoEntity.excellent_rate;
                title = "优秀次数";
                break;
        }
        // entity.type picks the period label for 1, 2 or 3; any other value leaves it empty.
        switch (statisticsInfoEntity.type) {
            case 1:
                statisticsType = "本周";
                break;
            case 2:
                statisticsType = "本月";
                break;
            case 3:
                statisticsType = "本学期";
                break;
        }
        mTvStatistics.setText("老师" + statisticsType + "共布置作业"
                + statisticsInfoEntity.total_homework_count + "次,\n班级" + statisticsName + rate + "%");
        mTvStatisticsType.setText(title);
        // Used by initView as the toolbar title: class name, report name and rate label joined
        // with no separators.
        return statisticsInfoEntity.class_name + statisticsInfoEntity.name + statisticsName;
    }

    /**
     * The selected state of this text view is the only record of select-all; onViewClicked reads
     * it to decide which way to toggle.
     */
    private void setSelectAllState(boolean selected) {
        mTvSelectAll.setSelected(selected);
    }

    /**
     * The type should be one of the TYPE_* constants. The info object is read back with
     * getSerializableExtra in initView.
     */
    public static void launch(Context context, ReportStatisticsInfoEntity statisticsInfo, int type) {
        Intent intent = new Intent(context, ReportFilterAwardActivity.class);
        intent.putExtra(EXTRA_STATISTICS_TYPE, type);
        intent.putExtra(EXTRA_STATISTICS_INFO, statisticsInfo);
        context.startActivity(intent);
    }

    /**
     * Runs after initView because it fills the adapter made there. The group names come from the
     * full student list, and the first fill uses selectedGroupId -1.
     */
    @Override
    public void initData() {
        studentFilter = new ReportStatisticsHelper();
        List<GroupNameEntity> groupName = studentFilter.getGroupNames(statisticsInfo.student_statistics_resp_en_list);
        groupDialog = ReportGroupDialog.newInstance(groupName).setSelectGroupListener(this);
        mTvGroupName.setText("全部");
        awardGroupAdapter.addData(studentFilter.getSortedStudents(statisticsType, selectedGroupId,statisticsInfo));
        updateBottomState(awardGroupAdapter, true);
    }

    public void refreshSelection(BaseQuickAdapter baseQuickAdapter) {
        updateBottomState(baseQuickAdapter, false);
    }

    /**
     * With isCheckAllAwrd true, the bottom bar is hidden when every row has
     * honor_certificate_status 1, which includes an empty list. Select-all shows as selected when
     * every row that is not awarded is selected. For example, three rows with one awarded and two
     * selected gives true.
     */
    public void updateBottomState(BaseQuickAdapter baseQuickAdapter, boolean isCheckAllAwrd) {
        List<StudentStatisticsEntity> data = baseQuickAdapter.getData();
        if (isCheckAllAwrd) {
            boolean allAwarded = true;
            for (StudentStatisticsEntity studentEntity : data) {
                if (studentEntity.honor_certificate_status != 1) {
                    allAwarded = false;
                    break;
                }
            }
            mLlBottom.setVisibility(allAwarded ? View.GONE : View.VISIBLE);
        }
        boolean isAllSelected = true;
        for (StudentStatisticsEntity studentEntity : data) {
            // Awarded rows are skipped, since onItemClick never lets them be toggled.
            if (studentEntity.select == 0 && studentEntity.honor_certificate_status != 1) {
                isAllSelected = false;
                break;
            }
        }
        setSelectAllState(isAllSelected);

    }

    /**
     * Also sets select on awarded rows, but those rows are left out when the award list is built
     * and when the select-all state is worked out.
     */
    void selectAll(boolean isSelectAll) {
        List<StudentStatisticsEntity> data = awardGroupAdapter.getData();
        for (StudentStatisticsEntity studentEntity : data) {
            studentEntity.select = isSelectAll ? 1 : 0;
        }
        awardGroupAdapter.notifyDataSetChanged();
        setSelectAllState(isSelectAll);
    }

    @Override
    public void initView() {
        // The missing-type default of -1 matches no TYPE_* case, so the labels stay empty.
        statisticsInfo = (ReportStatisticsInfoEntity) getIntent().getSerializableExtra(EXTRA_STATISTICS_INFO);
        statisticsType = getIntent().getIntExtra(EXTRA_STATISTICS_TYPE, -1);
        setTitleText(bindStatisticsInfo(statisticsInfo));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        students = new ArrayList<>();
        awardGroupAdapter = new ReportAwardGroupAdapter(students, statisticsType);
        mRecyclerView.setAdapter(awardGroupAdapter);
        awardGroupAdapter.setOnItemClickListener(this);
    }

    /**
     * Request code 2 is the one used by ReportStatisticsAwardActivity.launchForStudents. Returned
     * students are matched to adapter rows by student_id and marked awarded; returned ids that
     * have no row are skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                List<StudentStatisticsEntity> dialogList = (List<StudentStatisticsEntity>) data.getSerializableExtra(ReportStatisticsAwardActivity.EXTRA_AWARD_STUDENTS);
                List<StudentStatisticsEntity>  listEntityList = awardGroupAdapter.getData();
                for (StudentStatisticsEntity studentEntity1 : dialogList) {
                    for (StudentStatisticsEntity studentEntity : listEntityList) {
                        if(studentEntity1.student_id == studentEntity.student_id){
                            studentEntity.honor_certificate_status = 1;
                            break;
                        }
                    }
                }
                EventBus.getDefault().post(new StudentStatisticsListEvent(dialogList));
                awardGroupAdapter.notifyDataSetChanged();
                updateBottomState(awardGroupAdapter, true);
            }
        }
    }

    /**
     * Views must be bound before initView touches them, and initView must run before initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_filter_award);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Awarded rows ignore taps. Any other row flips select between 0 and 1, and then the
     * select-all state is worked out again.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        StudentStatisticsEntity studentEntity = (StudentStatisticsEntity) adapter.getItem(position);
        if (studentEntity.honor_certificate_status == 1) {
            return;
        }
        studentEntity.select = studentEntity.select == 0 ? 1 : 0;
        adapter.notifyItemChanged(position);
        refreshSelection(adapter);
    }

    @OnClick({R.id.fl_select_group, R.id.tv_write_award, R.id.fl_select_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_select_group:
                groupDialog.show(getSupportFragmentManager());
                break;
            case R.id.tv_write_award:
                // Only rows that are selected and not yet awarded are sent on; if none qualify, a
                // toast is shown and nothing is launched.
                List<StudentStatisticsEntity> data = awardGroupAdapter.getData();
                List<StudentStatisticsEntity> dialogList = new ArrayList<>();
                for (StudentStatisticsEntity studentEntity : data) {
                    if (studentEntity.select == 1 && studentEntity.honor_certificate_status != 1) {
                        dialogList.add(studentEntity);
                    }
                }
                if (dialogList.size() > 0) {
                    ReportStatisticsAwardActivity.launchForStudents(ReportFilterAwardActivity.this, statisticsInfo, dialogList);
                } else {
                    ToastUtils.showTextToast("请您至少选择一位同学");
                }
                break;
            case R.id.fl_select_all:
                // Toggles against the current select-all state, so a partly selected list becomes
                // fully selected.
                selectAll(!mTvSelectAll.isSelected());
                break;
        }
    }

    /**
     * Rebuilds the list for the new group with every select cleared, replaces the adapter data,
     * and then checks again whether the bottom bar should show.
     */
    @Override
    public void onGroupSelected(GroupNameEntity content) {
        mTvGroupName.setText(content.groupName);
        selectedGroupId = content.group_id;
        List<StudentStatisticsEntity> sortedStudents = studentFilter.getSortedStudents(statisticsType, selectedGroupId,statisticsInfo);
        for (StudentStatisticsEntity studentEntity : sortedStudents) {
            studentEntity.select = 0;
        }
        awardGroupAdapter.setNewData(sortedStudents);
        updateBottomState(awardGroupAdapter, true);
    }
}
