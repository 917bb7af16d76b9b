/*
 * Shows a checkable list of students handed in by the launching Intent and lets the teacher select
 * some or all of them. start stores the list as an extra; onCreate binds views, then initData
 * reads the list back and initView builds the adapter, the header with the total count, and the
 * row listeners. Selection lives in each entity's isSelect field (1 selected, 0 not).
 * updateActionState reads that field to set the confirm button and the select-all box. initData
 * must run before initView, because initView reads students straight away.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.UnFinishStudentListAdapter;
import com.pelbelor.enteacher.aphone.dialog.SuccessDialog;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.ui.itemdecoration.HorizontalLineItemDecoration;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;

public class UnFinishStudentsListActivity extends BaseToolBarActivity implements RequestCallback2 {

    /**
     * start writes the list under this key and initData reads it back, so the two must use the
     * same key.
     */
    private static final  String  KEY_UNFINISH_STUDENTS= "key_unfinish_student_list";

    @BindView(R.id.rv_student_list)
    RecyclerView rvStudentList;
    @BindView(R.id.cb_allcheck)
    CheckBox cbAllcheck;
    @BindView(R.id.add_sure)
    Button addSure;

    private ArrayList<StudentReportEntity> students;

    public boolean allChecked;

    private UnFinishStudentListAdapter adapter;



    /**
     * Counts entries whose isSelect is 1. At least one selected gives a blue, enabled button; none
     * gives a grey, disabled one. The box is checked only when the count equals the list size.
     * Example: with 3 students and 2 selected, the button is enabled and the box is unchecked.
     * With an empty list, 0 equals 0, so the box is checked while the button stays disabled.
     */
    private void updateActionState() {

        int selectCount = 0;
         for (int i =0;i<students.size();i++) {
             if (students.get(i).isSelect==1){
                 selectCount++;
             }
         }
         if (selectCount>0){
             addSure.setBackgroundResource(R.drawable.bg_blue_gradient_round5);
             addSure.setEnabled(true);
         }else {
             addSure.setBackgroundResource(R.drawable.bg_round_graye3_5dp);
             addSure.setEnabled(false);
         }
         if (selectCount==students.size()){
             cbAllcheck.setChecked(true);
         }else{
             cbAllcheck.setChecked(false);
         }
    }
    /**
     * Writes 1 or 0 into every entity. notifyDataSetChanged is what makes the visible rows redraw
     * their new check state.
     */
    private void setAllSelected(boolean allcheck) {
        for (int i =0;i<students.size();i++) {
            if(allcheck){
                students.get(i).isSelect=1;
            }else{
                students.get(i).isSelect=0;
            }
        }

        adapter.notifyDataSetChanged();

    }

    public static void  start(Context context, ArrayList<StudentReportEntity> studentReportEntitys){
        Intent intent = new Intent(context,UnFinishStudentsListActivity.class);
        intent.putExtra(KEY_UNFINISH_STUDENTS, studentReportEntitys);
        context.startActivity(intent);
    }

    /**
     * Joins the student_id of each selected entry with commas, then drops the trailing comma.
     * Example: ids 5 and 9 selected give "5,9"; no selection gives an empty string.
     */
    private String getSelectedIds() {
        String selectIds = "";
        for (int i =0;i<students.size();i++) {
            if (students.get(i).isSelect==1){
                selectIds  += students.get(i).student_id  + ",";
            }
        }
        if (selectIds.length()>0 && selectIds.endsWith(",")){
            selectIds = selectIds.substring(0,selectIds.length()-1);
        }
        return selectIds;
    }

    @Override
    public void initData() {
        // The cast is unchecked, so whatever list was put under the key is taken as
        // StudentReportEntity entries.
        students = (ArrayList<StudentReportEntity>) getIntent().getSerializableExtra(KEY_UNFINISH_STUDENTS);
    }

    @Override
    public void onRequestFailed(Request2 request, String error) {
        hideProgressDialog();
        ToastUtils.showTextToast(error);
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        // This activity sends no request of its own here, so success only closes the progress
        // dialog.
        hideProgressDialog();

    }

    @Override
    public void initView() {

        setTitleText("催作业");

        rvStudentList.setLayoutManager(new LinearLayoutManager(this));
        rvStudentList.addItemDecoration( new HorizontalLineItemDecoration(this,1));

        // The adapter is built from the list read in initData, so this needs initData to have run
        // first.
        adapter = new UnFinishStudentListAdapter(students);
        rvStudentList.setAdapter(adapter);

        View headView = LayoutInflater.from(this).inflate(R.layout.item_group_info_head, rvStudentList, false);
        TextView tvGroupName = headView.findViewById(R.id.tv_group_name);
        // The header shows the total number of students passed in, not how many are selected.
        tvGroupName.setText("未完成作业人员名单("+students.size()+")人");

        adapter.addHeaderView(headView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Tapping a row's tv_urged child shows a success dialog whose message includes
                    // the adapter position it was given.
                    case R.id.tv_urged:

                        SuccessDialog dialog = new SuccessDialog();
                        dialog.setMessage("成功"+position);
                        dialog.showDialog(getSupportFragmentManager());
                        break;
                }
            }
        });

        adapter.setItemClickListener(new UnFinishStudentListAdapter.OnItemCheckListener() {
            @Override
            public void onItemChecked(int position) {
                // Each row check recounts the whole list, so the button and select-all box always
                // follow the current selection.
                updateActionState();
            }

        });

        // The button starts from the current selection, so it is disabled when nothing is selected.
        updateActionState();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_finish_students_list);
        ButterKnife.bind(this);

        // The order matters: initView reads students, which initData sets.
        initData();
        initView();

    }

    /**
     * The generated binding routes clicks on both the confirm button and the select-all box to
     * this one method.
     */
    @OnClick({R.id.add_sure, R.id.cb_allcheck})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_sure:

                SuccessDialog dialog = new SuccessDialog();
                dialog.setMessage("成功");
                dialog.showDialog(getSupportFragmentManager());
                break;
            case R.id.cb_allcheck:
                // A CheckBox has already toggled when its click listener runs, so isChecked gives
                // the new state the user just chose.
                setAllSelected(cbAllcheck.isChecked());
                // The button is set from the box state, and stays disabled when the list is empty.
                if (cbAllcheck.isChecked() && !students.isEmpty()){
                    addSure.setBackgroundResource(R.drawable.bg_blue_gradient_round5);
                    addSure.setEnabled(true);
                }else {
                    addSure.setBackgroundResource(R.drawable.bg_round_graye3_5dp);
                    addSure.setEnabled(false);
                }
                break;
        }
    }
}
