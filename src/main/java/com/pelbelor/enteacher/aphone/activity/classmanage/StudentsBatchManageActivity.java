/*
 * Lets a teacher select students of one class, group by group, and remove them in one request.
 * loadData sends request type 599. Its reply is flattened into the students list: a header entry
 * per group followed by that group's students. The same reply also fills groupStudents, keyed by
 * group id. Item clicks toggle isSelect and keep each header consistent with its students. The
 * remove button joins the selected ids, names and family member ids, asks for confirmation, and
 * sends request type 126. On success it posts EventBus events and closes. initView must run before
 * the first reply, since that reply uses the adapter and loading view.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.classmanage.BatchManageAdapter;
import com.pelbelor.enteacher.aphone.dialog.classmanager.QuJiaoCommonDialog;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupFamilyEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.FamilyMemberEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassIdEvent;
import com.pelbelor.enteacher.aphone.eventbus.IntHolderEvent;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 批量管理
 */
public class StudentsBatchManageActivity extends BaseToolBarActivity implements RequestCallback2,
        BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Adapter over the same students list object, so changes to its entries show after
     * notifyDataSetChanged.
     */
    private BatchManageAdapter adapter;
    private static final String CLASS_NAME_KEY = "class_name";
    private static final String CLASS_ID_KEY = "class_id";
    private static final String CLASS_GROUP_ENTITYS_KEY = "class_group_entitys";

    /**
     * Flat display list in which each group header entry (type 1) is followed by that group's
     * students (type 0); isSelect on each entry holds its check state.
     */
    private List<StudentFamilyEntity> students = new ArrayList<>();
    private List<ClassGroupEntity> classGroups;
    /**
     * Students of each group keyed by group_id, filled alongside students when the 599 reply
     * arrives; the click handler uses it to reach a group's members.
     */
    private SparseArray<List<StudentFamilyEntity>> groupStudents = new SparseArray<>();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_remove_stu)
    TextView tvRemoveStu;
    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;

    private String className;
    private int classId;

    /**
     * Comma-joined selections filled by removeSelectedStudents; they feed the removal request and,
     * after success, the tracking call.
     */
    private String memberIds = "";
    private String studentIds = "";
    private String studentNames = "";
    public static void start(Context context,int class_id, String className) {
        Intent intent = new Intent(context, StudentsBatchManageActivity.class);
        intent.putExtra(CLASS_NAME_KEY,className);
        intent.putExtra(CLASS_ID_KEY,class_id);
        context.startActivity(intent);
    }

    /**
     * Rebuilds the three joined strings from scratch on each press so earlier selections do not
     * linger.
     */
    private void removeSelectedStudents() {
        memberIds = "";
        studentNames = "";
        studentIds = "";

        for (StudentFamilyEntity student : students) {
            // Only checked student entries count; group headers are skipped even when checked.
            if(student.type==0&&student.isSelect==1){
                studentIds +=student.gid+",";
                studentNames+=student.student_name+",";
                if(student.member_list==null||student.member_list.size()==0){
                }else {
                    for (FamilyMemberEntity member :student.member_list) {
                        memberIds+=member.sid+",";
                    }
                }
            }
        }
        if(TextUtils.isEmpty(studentIds)){
            showToast("请至少选择一个学生");
        }else {
            // Trailing commas are cut off; memberIds stays empty when no selected student has
            // members, so it is checked first. Example: gid 5 (member sids 11, 12) named Li and
            // gid 9 (no members) named Wang give studentIds "5,9", studentNames "Li,Wang" and
            // memberIds "11,12".
            if (!memberIds.isEmpty()) {
                memberIds = memberIds.substring(0,memberIds.length()-1);
            }
            studentIds = studentIds.substring(0,studentIds.length()-1);
            studentNames = studentNames.substring(0,studentNames.length()-1);

            studentIds.split(",");
            String[] namesDialog = studentNames.split(",");
            QuJiaoCommonDialog quJiaoCommonDialog =
                    QuJiaoCommonDialog.newCustomInstance("确定", "您确定将" +(studentNames.length()>20?namesDialog[0]:studentNames)+ "等同学移出班级吗？");
            quJiaoCommonDialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
                @Override
                public void onConfirm(int currentType) {
                    showProgress(false);
                    EventTracker.trackClassManageClassStudentBtn("删除家庭");
                    // Sent only after the user confirms; the reply comes to onSuccess or onFailure
                    // as type 126.
                    executeRequest(RequestFactory.create(126,classId,""+memberIds,studentNames,studentIds),StudentsBatchManageActivity.this);

                }
            });
            quJiaoCommonDialog.setCancelListener(new QuJiaoCommonDialog.CancelListener() {
                @Override
                public void onCancel() {
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("BtnType", "取消按钮");
                        EventTracker.trackEventWithParams("QuJiaoClassBtnDetilesBatchDelectPopup", map);
                    }catch (Exception e){}
                }
            });
            quJiaoCommonDialog.setOutCancel(true).setDimAmount(0.5f);
            quJiaoCommonDialog.show(getSupportFragmentManager());




        }
    }

    @Override
    public void initData() {
        // A missing class id reads as 0, which closes the screen with a toast.
        classId = getIntent().getIntExtra(CLASS_ID_KEY, 0);
        className = getIntent().getStringExtra(CLASS_NAME_KEY);
        if (classId == 0) {
            ToastUtils.showTextToast("数据有误");
            finish();
        }

        loadData();
    }

    @Override
    public void onFailure(Request2 request2, String info) {
        // Failures of the list load go to the loading view, whose retry calls loadData; removal
        // failures hide the loading dialog and show a toast.
        switch (request2.getRequestType()) {
            case 599:
                rlLoadingView.loadError(info);
                break;
            case 126:
                hideLoadingDialog();
                ToastUtils.showTextToast(info);
                break;
        }
    }

    @Override
    public void onSuccess(Request2 request2, AbsResult result) {
        switch (request2.getRequestType()) {
            case 599:
                if (result.getR()) {
                    ClassGroupFamilyEntity classGroupEntity = (ClassGroupFamilyEntity) result.getT();

                    classGroups = classGroupEntity.class_group_list;
                    for (int i = 0; i < classGroups.size(); i++) {
                        ClassGroupEntity group = classGroups.get(i);
                        //将分组下的学生列表放入SparseArray
                        List<StudentFamilyEntity> studentsInGroup = group.family_group_entities;

                        // A header entry carries the group name in real_name and the group id,
                        // with type 1 marking it as a header.
                        StudentFamilyEntity groupType = new StudentFamilyEntity();
                        groupType.real_name = group.group_name;
                        groupType.group_id = group.group_id;
                        groupType.type = 1;
                        students.add(groupType);

                        // Null or empty groups are stored as an empty list, so groupStudents holds
                        // an entry for every loaded group.
                        if(studentsInGroup ==null || studentsInGroup.size() <= 0) {
                            studentsInGroup = new ArrayList<StudentFamilyEntity>();
                        }else {
                            for (StudentFamilyEntity student : studentsInGroup) {
                                // Copying student_name into real_name and stamping group_id lets
                                // the click handler match each student to its header.
                                student.real_name = student.student_name;
                                student.group_id = groupType.group_id;
                            }
                            students.addAll(studentsInGroup);
                        }

                        groupStudents.put(group.group_id, studentsInGroup);
                    }
                    // Refreshes once after the whole list is built, then hands the list and the
                    // empty-list message to the loading view.
                    adapter.notifyDataSetChanged();
                    rlLoadingView.loadFinished(students, "本班暂无学生");
                } else {
                    rlLoadingView.loadError(result.getMsg());
                }
                break;
            case 126:
                hideLoadingDialog();
                if(result.getR()){
                    ToastUtils.showTextToast("恭喜您，删除成功！");
                    // Two events are posted on the default EventBus so subscribers can react to
                    // the removal from this class.
                    EventBus.getDefault().post(new IntHolderEvent());
                    EventBus.getDefault().post(new ClassIdEvent(classId));

                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("StudentName", studentNames);
                        map.put("StudentID", studentIds);
                        EventTracker.trackEventWithParams("QuJiaoBatchDelectPopupSure", map);
                    }catch (Exception e){}

                    finish();
                }else {
                    ToastUtils.showTextToast(result.getMsg());
                }

                break;
        }
    }

    @Override
    public void initView() {
        // Runs before initData in onCreate, so the adapter and retry listener exist before the
        // first request is sent.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BatchManageAdapter (students);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        rlLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                loadData();
            }
        });
    }

    public void loadData() {
        rlLoadingView.startLoading("正在加载，请稍候...");
        // Shows the loading state, then requests the class group data (type 599) for classId.
        executeRequest(RequestFactory.create(599,classId,false), StudentsBatchManageActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students_batch_manage);
        setTitleText("批量管理");
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_remove_stu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("BtnType", "取消按钮");
                    EventTracker.trackEventWithParams("QuJiaoClassBtnDetilesBatchManage", map);
                } catch (Exception e) {
                }

                // Cancel clears every check mark, headers included.
                for (StudentFamilyEntity student : students) {
                    student.isSelect = 0;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_remove_stu:
                // The tracking call below runs whether or not anything was selected.
                removeSelectedStudents();
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("BtnType", "批量删除");
                    EventTracker.trackEventWithParams("QuJiaoClassBtnDetilesBatchManage", map);
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        // position indexes straight into students, the list given to the adapter.
        StudentFamilyEntity student = students.get(position);
        if (student.type == 1) {
            // A header whose group has no students stays unchecked.
            if(groupStudents.get(student.group_id)==null||groupStudents.get(student.group_id).size()==0){
                student.isSelect=0;

            }else {
                if(student.isSelect==0){
                    student.isSelect=1;

                }else {
                    student.isSelect=0;
                }

                // Checking or unchecking a header applies the same state to every student in its
                // group.
                for (StudentFamilyEntity item : groupStudents.get(student.group_id)) {
                    item.isSelect = student.isSelect;
                }
            }


        } else {
            //先修改自身的isSelect
            if (student.isSelect == 0) {
                student.isSelect = 1;
            } else {
                student.isSelect = 0;
            }

            //判断同组的学生是否全选或者全不选，修改对应分组标题的isSelect
            for (StudentFamilyEntity item : students) {
                // Finds this student's header by group_id; the break below stops at the first
                // match.
                if (item.type == 1 && item.group_id == student.group_id) {
                    // Unchecking any student always unchecks its header.
                    if (student.isSelect == 0) {
                        item.isSelect = 0;
                    } else {
                        boolean groupCheckAll = true;
                        // The header becomes checked only when every other student of the group is
                        // already checked; the clicked one is skipped by gid because it was just
                        // set to 1. E.g. in a group with gids 1, 2 and 3, where 1 and 2 are
                        // checked, clicking 3 checks the header.
                        for (StudentFamilyEntity studentItem : groupStudents.get(student.group_id)) {
                            if (studentItem.gid == student.gid) {
                                continue;
                            }
                            if (studentItem.isSelect == 0) {
                                groupCheckAll = false;
                                break;
                            }
                        }

                        item.isSelect = groupCheckAll ? 1 : 0;
                    }
                    break;
                }
            }
        }

        // Redraws the whole list because one click can change a header and several rows.
        baseQuickAdapter.notifyDataSetChanged();
    }
}
