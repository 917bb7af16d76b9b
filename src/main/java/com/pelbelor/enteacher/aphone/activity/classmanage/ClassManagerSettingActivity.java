/*
 * Runs the class settings screen for the signed-in teacher. It shows which class-management
 * actions that teacher may use, lets them apply for, revoke or send a reminder about missing
 * permissions, and handles groups, student joining, renaming and leaving the class. Startup runs
 * onCreate, then initView, initData and loadCurrentTeacher; the last one chooses the admin or
 * non-admin layout, and for a non-admin it fetches the teacher's permission record and passes it
 * to applyTeacherPurview. Server calls go through sendRequest with numeric request ids, most
 * handled in this activity's own onRequestSuccess switch and some in inline callbacks. classInfo,
 * roles, groupList, groupName and countdownMap are shared by these paths, and a one-minute timer
 * ticks the pending-review countdowns until onDestroy cancels it.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.ClassManagerSettingGroupAdapter;
import com.pelbelor.enteacher.aphone.dialog.classmanager.ModifyGroupDialog;
import com.pelbelor.enteacher.aphone.dialog.classmanager.QuJiaoCommonDialog;
import com.pelbelor.enteacher.aphone.dialog.popup.CustomPopupWindow;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupFamilyEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassRolesEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.GroupNameEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassIdEvent;
import com.pelbelor.enteacher.aphone.eventbus.ClassNameEvent;
import com.pelbelor.enteacher.aphone.eventbus.ClassNameHolderEvent;
import com.pelbelor.enteacher.aphone.eventbus.IntHolderEvent;
import com.pelbelor.enteacher.aphone.ui.CountTimerTextView;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.live.ui.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;

/**
 * FEATURE:班级管理设置页面
 */
public class ClassManagerSettingActivity extends BaseToolBarActivity implements RequestCallback2 {

    /**
     * The views below are filled by ButterKnife.bind in onCreate and are null before that call, so
     * no method that touches them may run earlier.
     */
    @BindView(R.id.rl_changeclassName)
    RelativeLayout rl_changeclassName;
    @BindView(R.id.tv_classmanager)
    TextView tv_classmanager;
    @BindView(R.id.tv_groupmanager_className)
    TextView tv_className;
    /**
     * Shows 审核中 or 申请权限 for the class-name permission; a click on it reaches onViewClicked, which
     * applies with source 0.
     */
    @BindView(R.id.tv_changeclassName_status)
    TextView tvClassmanagerStatus;
    /**
     * One of the four status rows gathered in statusLayouts; its index there (0) is the source
     * code that its revoke and remind buttons send, and the row object itself is a key in
     * countdownMap.
     */
    @BindView(R.id.rl_changeclassName_status)
    RelativeLayout rl_changeclassName_status;
    @BindView(R.id.rl_changeAuth)
    RelativeLayout rl_changeAuth;
    @BindView(R.id.rl_managerStudent)
    LinearLayout rl_managerStudent;
    @BindView(R.id.tv_managerStudent_arrow)
    TextView tvManagerStudentArrow;
    @BindView(R.id.tv_mamngerstudent_status)
    TextView tvMamngerstudentStatus;
    @BindView(R.id.rl_managerstudent_status)
    RelativeLayout rl_managerstudent_status;
    @BindView(R.id.rl_giveClass)
    LinearLayout rl_giveClass;
    @BindView(R.id.rl_classCommittee)
    LinearLayout rl_classCommittee;
    @BindView(R.id.tv_classCommittee_arrow)
    TextView tvClassCommitteeArrow;
    @BindView(R.id.tv_classCommittee_status)
    TextView tvClassCommitteeStatus;
    @BindView(R.id.rl_classCommittee_status)
    RelativeLayout rl_classCommittee_status;
    @BindView(R.id.rl_group_manager)
    RelativeLayout rl_group_manager;
    @BindView(R.id.tv_group_name)
    TextView tv_group_name;
    @BindView(R.id.tv_add_newgroup)
    TextView tvAddNewgroup;
    @BindView(R.id.rl_groupmanager_status)
    RelativeLayout rl_groupmanager_status;
    @BindView(R.id.tv_groupmanager_status)
    TextView tvGroupmanagerStatus;
    @BindView(R.id.tv_exitclass)
    TextView tv_exitclass;
    @BindView(R.id.iv_groupmanager)
    ImageView iv_groupmanager;

    /**
     * Holds the group list only when groups may be managed; its layout manager and adapter are
     * attached on the first setupGroupList call.
     */
    @BindView(R.id.recyclerView_groupmanager)
    RecyclerView recyclerView_groupmanager;

    @BindView(R.id.rl_joinStudent)
    RelativeLayout rl_joinStudent;
    @BindView(R.id.tv_joinstudent_status)
    TextView tv_joinstudent_status;
    @BindView(R.id.img_joinstudent)
    ImageView img_joinstudent;

    @BindView(R.id.rl_applicationReview)
    RelativeLayout rl_applicationReview;

    @BindView(R.id.tv_contact_des)
    TextView tv_contact_des;
    @BindView(R.id.ll_contact)
    LinearLayout ll_contact;

    /**
     * The toolbar's right-hand text view, obtained in initData; it also serves as the anchor for
     * the description popup.
     */
    TextView helpView;

    /**
     * Read from the "data" extra. It is replaced in case 590, and its entrance_status and
     * class_alias are changed in place after a join toggle or a rename event.
     */
    private ClassListEntity classInfo;
    /**
     * Class roles, passed on to ClassCommitteeManage; the list object is refilled in place by the
     * 599 handler rather than replaced.
     */
    private ArrayList<ClassRolesEntity> roles;
    /**
     * The same list instance is handed to groupAdapter, so the 599 handler clears and refills it
     * instead of assigning a new list; notifyDataSetChanged only shows new data because of that.
     */
    private ArrayList<ClassGroupEntity> groupList;

    /**
     * Order matters: positions 0 to 3 are class name, student management, class committee and
     * group, matching the source codes documented on submitPurviewAction.
     */
    private ArrayList<RelativeLayout> statusLayouts;

    /**
     * Created on the first setupGroupList call; later calls only notify it.
     */
    private ClassManagerSettingGroupAdapter groupAdapter;

    /**
     * Each popup is built once and reused; its dismiss listener resets the background alpha to 1.
     */
    CustomPopupWindow descPopup;
    CustomPopupWindow groupPopup;

    Unbinder unbinder;

    /**
     * Every extra must be Serializable, and initData reads them back under the same three keys.
     */
    public static void launch(Context context, ClassListEntity data, ArrayList<ClassRolesEntity> roles, ArrayList<ClassGroupEntity> entities) {

        Intent intent = new Intent(context, ClassManagerSettingActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("roles", roles);
        intent.putExtra("entities", entities);
        context.startActivity(intent);
    }

    /**
     * Set by checkSelfInClass to the teacher_list entry whose teacher_id equals the signed-in user
     * id.
     */
    private ClassListEntity.TeacherInfo myTeacherInfo;

    @Override
    public void initData() {
        setTitleText("班级管理");

        // The help view is the toolbar's right text view; it gets an icon and a click handler that
        // opens the description popup.
        helpView = getRightTextView();
        setRightIcon(R.mipmap.icon_familymember_right);
        ViewGroup.LayoutParams rightParams = helpView.getLayoutParams();
        helpView.setOnClickListener(v -> {

            showDescPopup();

            // The analytics call sits in its own try block so that a tracking exception cannot
            // undo the popup that was already shown.
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("BtnType", "问号按钮");
                EventTracker.trackEventWithParams("QuJiaoClassManageButtonDetiles", params);
            } catch (Exception e) {
            }
        });

        // The casts assume each extra has the same type launch stored under that key.
        classInfo = (ClassListEntity) getIntent().getSerializableExtra("data");
        roles = (ArrayList<ClassRolesEntity>) getIntent().getSerializableExtra("roles");
        groupList = (ArrayList<ClassGroupEntity>) getIntent().getSerializableExtra("entities");
        if (classInfo == null) {
            showToast("数据获取失败");
            finish();
        }
        // A teacher counts as admin when the class's admin_teacher_id equals the signed-in user
        // id; applyAdminVisibility makes the same comparison again to choose the layout.
        if (classInfo.admin_teacher_id == OauthApplicationLike.getUserId()) {
            isAdmin = true;
            helpView.setVisibility(View.INVISIBLE);
        } else {
            isAdmin = false;
            helpView.setVisibility(View.INVISIBLE);
        }

        // The alias takes priority over the official class name; if both are empty the title view
        // keeps its layout text.
        if (!TextUtils.isEmpty(classInfo.class_alias)) {
            tv_className.setText(classInfo.class_alias);
        } else if (!TextUtils.isEmpty(classInfo.class_name)) {
            tv_className.setText(classInfo.class_name);
        }

        checkSelfInClass();

        // Empty lists stand in for missing extras because the 599 handler calls clear and addAll
        // on them and would otherwise fail.
        if (roles == null) {
            roles = new ArrayList<>();
        }
        if (groupList == null) {
            groupList = new ArrayList<>();
        }


        // Sets allowJoinStudent and the join label from entrance_status, so a later toggle sends
        // the right value.
        refreshJoinStatus();


    }


    private boolean isAdmin;

    /**
     * The teacher's own entry from classInfo; requestTeacherPurview falls back to it when the
     * server gives no fresher record.
     */
    ClassListEntity.TeacherInfo currentTeacherInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and bind must run before initView and
        // initData because both touch bound views; loadCurrentTeacher comes last because it needs
        // classInfo.
        setContentView(R.layout.activity_classmanage_setting);
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
        loadCurrentTeacher();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }

        // The timer restarts itself in onFinish, so it keeps running until it is cancelled here.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestartRequest(ClassIdEvent event) {
        if (classInfo.class_id == event.getClassId()) {
            requestClassGroups();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestartRequest(ClassNameEvent event) {
        if (!TextUtils.isEmpty(event.getClassName())) {
            tv_className.setText(event.getClassName());

            classInfo.class_alias = event.getClassName();
        }
    }

    @Override
    public void initView() {
        statusLayouts = new ArrayList<>();
        statusLayouts.add(rl_changeclassName_status);
        statusLayouts.add(rl_managerstudent_status);
        statusLayouts.add(rl_classCommittee_status);
        statusLayouts.add(rl_groupmanager_status);
        for (int i = 0; i < statusLayouts.size(); i++) {
            statusLayouts.get(i).findViewById(R.id.tv_classetting_status_revokeapply).setTag(i);
            statusLayouts.get(i).findViewById(R.id.tv_classetting_status_revokeapply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 撤销权限
                    int flag = (int) v.getTag();
                    // op 1 revokes a pending application for the permission whose index is in the
                    // tag.
                    submitPurviewAction(flag, 1);
                }
            });

            statusLayouts.get(i).findViewById(R.id.tv_classetting_status_tixing).setTag(i);
            statusLayouts.get(i).findViewById(R.id.tv_classetting_status_tixing).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 提醒

                    int flag = (int) v.getTag();
                    // op 2 sends a reminder to review the pending application.
                    submitPurviewAction(flag, 2);
                }
            });
        }
    }


    /**
     * Looks up the signed-in teacher in teacher_list; an empty list or no matching entry shows a
     * toast and calls finish.
     */
    private void checkSelfInClass() {
        if (classInfo == null) {
            showToast("班级信息有误");
            finish();
        }

        List<ClassListEntity.TeacherInfo> teacher_list = classInfo.teacher_list;
        if (teacher_list == null || teacher_list.size() == 0) {
            showToast("班级信息有误");
            finish();
        }

        for (ClassListEntity.TeacherInfo info : teacher_list) {
            if (info.teacher_id == OauthApplicationLike.getUserId()) {
                myTeacherInfo = info;
                break;
            }
        }
        if (myTeacherInfo == null) {
            showToast("老师不在班级里面，无权限");
            finish();
        }
    }

    /**
     * Finds the signed-in teacher again for currentTeacherInfo and, once found, sets admin or
     * non-admin visibility, which for a non-admin starts the permission request.
     */
    private void loadCurrentTeacher() {
        List<ClassListEntity.TeacherInfo> teacher_list = classInfo.teacher_list;
        if (teacher_list == null || teacher_list.size() == 0) {
            showToast("老师信息有误");
            finish();
        }
        for (ClassListEntity.TeacherInfo info : classInfo.teacher_list) {
            if (info.teacher_id == OauthApplicationLike.getUserId()) {
                currentTeacherInfo = info;
                break;
            }
        }
        if (currentTeacherInfo == null) {
            showToast("老师信息有误");
            finish();
            return;
        }

        applyAdminVisibility();
    }

    /**
     * Holds the value that the next toggle will send: true while entrance_status is not 1, so
     * requestToggleJoin sends 1; false while it is 1, so it sends 0.
     */
    private boolean allowJoinStudent = false;
    /**
     * Set for the whole of applyTeacherPurview so that tickCountdowns skips its tick and does not
     * change countdownMap while the four branches are writing to it.
     */
    private boolean isApplyingPurview = false;

    /**
     * Lays out the four permission rows from one teacher record. For each permission, 1 means
     * granted and enables the row; 2 means an application is pending, shown by the status row with
     * a remind countdown; any other value shows the 申请权限 button. countdownMap is updated per row,
     * and the minute timer is started if any of the four time fields is non-zero.
     */
    private void applyTeacherPurview(ClassListEntity.TeacherInfo teacherInfo) {
        isApplyingPurview = true;

        int purview_change_class_name = teacherInfo.class_purview;
        int purview_group_leader = teacherInfo.group_purview;
        int purview_classcommittee_monitor = teacherInfo.class_role_purview;
        int purview_student_enroll = teacherInfo.student_purview;

        // The contact hint is hidden only when all four permissions are granted; one missing
        // permission is enough to show it.
        if (purview_change_class_name == 1 && purview_group_leader == 1 && purview_classcommittee_monitor == 1 && purview_student_enroll == 1) {
            tv_contact_des.setVisibility(View.GONE);
            ll_contact.setVisibility(View.GONE);
        } else {
            tv_contact_des.setVisibility(View.VISIBLE);
            ll_contact.setVisibility(View.VISIBLE);
        }

        // Granted: the row is clickable, and its countdown entry is removed so later ticks ignore
        // it.
        if (purview_change_class_name == 1) {
            rl_changeclassName.setEnabled(true);
            tv_className.setVisibility(View.VISIBLE);
            tvClassmanagerStatus.setVisibility(View.INVISIBLE);
            rl_changeclassName_status.setVisibility(View.INVISIBLE);
            countdownMap.remove(rl_changeclassName_status);
        } else {
            tv_className.setVisibility(View.INVISIBLE);
            rl_changeclassName.setEnabled(false);
            // Pending: the remaining time is treated as seconds and shown in minutes on the remind
            // button.
            if (purview_change_class_name == 2) {
                tvClassmanagerStatus.setVisibility(View.INVISIBLE);
                rl_changeclassName_status.setVisibility(View.VISIBLE);
                tvClassmanagerStatus.setText("审核中");
                styleStatusLabel(true, tvClassmanagerStatus);

                long remainTime = teacherInfo.class_purview_time;

                CountTimerTextView tixingView = rl_changeclassName_status.findViewById(R.id.tv_classetting_status_tixing);
                // Math.round on a double rounds half up, e.g. 150 seconds gives 2.5 and shows 3;
                // 29 seconds gives 0.48 and shows 0.
                long min = Math.round(remainTime / 60D);

                tixingView.setTime(min);

                // A new row takes the server time. A server time of 0 (after a revoke) overwrites
                // the stored value. A stored 0 is replaced by a fresh time. Otherwise the locally
                // ticking value is kept, so a repeat refresh does not reset a countdown that is
                // already running.
                if (!countdownMap.containsKey(rl_changeclassName_status)) {
                    countdownMap.put(rl_changeclassName_status, remainTime);
                } else if (remainTime == 0) {
                    // 撤销变成0，要更新
                    countdownMap.put(rl_changeclassName_status, remainTime);
                } else if (countdownMap.get(rl_changeclassName_status) == 0) {
                    countdownMap.put(rl_changeclassName_status, remainTime);
                }
            } else {
                tvClassmanagerStatus.setVisibility(View.VISIBLE);
                rl_changeclassName_status.setVisibility(View.INVISIBLE);
                tvClassmanagerStatus.setText("申请权限");
                styleStatusLabel(false, tvClassmanagerStatus);

                // A row without an application is tracked with 0, so ticks keep its button at 0
                // minutes and a later pending state replaces it through the stored-0 rule.
                countdownMap.put(rl_changeclassName_status, 0L);
            }
        }
        // Student management follows the same three states, but also hides the arrow when the
        // permission is not granted.
        if (purview_student_enroll == 1) {
            rl_managerStudent.setEnabled(true);
            tvMamngerstudentStatus.setVisibility(View.INVISIBLE);
            tvManagerStudentArrow.setVisibility(View.VISIBLE);
            rl_managerstudent_status.setVisibility(View.INVISIBLE);
            countdownMap.remove(rl_managerstudent_status);
        } else {
            rl_managerStudent.setEnabled(false);
            tvManagerStudentArrow.setVisibility(View.GONE);
            if (purview_student_enroll == 2) {  // 提交了申请，在审核中
                tvMamngerstudentStatus.setText("审核中");
                styleStatusLabel(true, tvMamngerstudentStatus);
                tvMamngerstudentStatus.setVisibility(View.INVISIBLE);
                rl_managerstudent_status.setVisibility(View.VISIBLE);

                // The student permission's own remaining time, in the same seconds unit as the
                // class-name branch.
                long remainTime = teacherInfo.student_purview_time;

                CountTimerTextView tixingView = rl_managerstudent_status.findViewById(R.id.tv_classetting_status_tixing);
                long min = Math.round(remainTime / 60D);
                tixingView.setTime(min);

                if (!countdownMap.containsKey(rl_managerstudent_status)) {
                    countdownMap.put(rl_managerstudent_status, remainTime);
                } else if (remainTime == 0) {
                    // 撤销变成0，要更新
                    countdownMap.put(rl_managerstudent_status, remainTime);
                } else if (countdownMap.get(rl_managerstudent_status) == 0) {
                    countdownMap.put(rl_managerstudent_status, remainTime);
                }
            } else {
                tvMamngerstudentStatus.setText("申请权限");
                tvMamngerstudentStatus.setVisibility(View.VISIBLE);
                rl_managerstudent_status.setVisibility(View.INVISIBLE);
                styleStatusLabel(false, tvMamngerstudentStatus);
                countdownMap.put(rl_managerstudent_status, 0L);
            }
        }

        // When group management is granted, groups are fetched and shown as a list with the add
        // button; otherwise the plus row shows the status or the apply button.
        if (purview_group_leader == 1) {
            // 展示列表
            requestClassGroups();

            tv_group_name.setVisibility(View.VISIBLE);
            rl_group_manager.setVisibility(View.GONE);
            recyclerView_groupmanager.setVisibility(View.VISIBLE);

            // rl_group_manager stays disabled in both branches; applying is done through
            // tvGroupmanagerStatus, not through the row.
            rl_group_manager.setEnabled(false);
            tvAddNewgroup.setVisibility(View.VISIBLE);
            tvGroupmanagerStatus.setVisibility(View.INVISIBLE);
            countdownMap.remove(rl_groupmanager_status);
        } else {
            // 展示加号
            rl_group_manager.setVisibility(View.VISIBLE);
            recyclerView_groupmanager.setVisibility(View.GONE);

            rl_group_manager.setEnabled(false);
            tvGroupmanagerStatus.setVisibility(View.VISIBLE);
            tvAddNewgroup.setVisibility(View.INVISIBLE);
            // 老师提交申请，还没审核，显示status
            if (purview_group_leader == 2) {
                tvGroupmanagerStatus.setText("审核中");
                tvGroupmanagerStatus.setVisibility(View.INVISIBLE);
                rl_groupmanager_status.setVisibility(View.VISIBLE);
                styleStatusLabel(true, tvGroupmanagerStatus);

                long remainTime = teacherInfo.group_purview_time;

                CountTimerTextView tixingView = rl_groupmanager_status.findViewById(R.id.tv_classetting_status_tixing);
                long min = Math.round(remainTime / 60D);
                tixingView.setTime(min);

                if (!countdownMap.containsKey(rl_groupmanager_status)) {
                    countdownMap.put(rl_groupmanager_status, remainTime);
                } else if (remainTime == 0) {
                    countdownMap.put(rl_groupmanager_status, remainTime);
                } else if (countdownMap.get(rl_groupmanager_status) == 0) {
                    countdownMap.put(rl_groupmanager_status, remainTime);
                }
            } else {
                // 去申请按钮
                tvGroupmanagerStatus.setText("申请权限");
                tvGroupmanagerStatus.setVisibility(View.VISIBLE);
                rl_groupmanager_status.setVisibility(View.INVISIBLE);
                styleStatusLabel(false, tvGroupmanagerStatus);
                countdownMap.put(rl_groupmanager_status, 0L);
            }
        }

        // Class committee follows the same pattern; the arrow is set to INVISIBLE here rather than
        // GONE.
        if (purview_classcommittee_monitor == 1) {
            rl_classCommittee.setEnabled(true);
            tvClassCommitteeStatus.setVisibility(View.INVISIBLE);
            tvClassCommitteeArrow.setVisibility(View.VISIBLE);
            rl_classCommittee_status.setVisibility(View.INVISIBLE);
            countdownMap.remove(rl_classCommittee_status);
        } else {
            rl_classCommittee.setEnabled(false);
            tvClassCommitteeArrow.setVisibility(View.INVISIBLE);
            if (purview_classcommittee_monitor == 2) {
                tvClassCommitteeStatus.setText("审核中");
                styleStatusLabel(true, tvClassCommitteeStatus);
                tvClassCommitteeStatus.setVisibility(View.INVISIBLE);
                rl_classCommittee_status.setVisibility(View.VISIBLE);

                long remainTime = teacherInfo.class_role_purview_time;

                CountTimerTextView tixingView = rl_classCommittee_status.findViewById(R.id.tv_classetting_status_tixing);
                long min = Math.round(remainTime / 60D);
                tixingView.setTime(min);

                if (!countdownMap.containsKey(rl_classCommittee_status)) {
                    countdownMap.put(rl_classCommittee_status, remainTime);
                } else if (remainTime == 0) {
                    // 撤销变成0，要更新
                    countdownMap.put(rl_classCommittee_status, remainTime);
                } else if (countdownMap.get(rl_classCommittee_status) == 0) {
                    countdownMap.put(rl_classCommittee_status, remainTime);
                }
            } else {
                tvClassCommitteeStatus.setText("申请权限");
                tvClassCommitteeStatus.setVisibility(View.VISIBLE);
                rl_classCommittee_status.setVisibility(View.INVISIBLE);
                styleStatusLabel(false, tvClassCommitteeStatus);
                countdownMap.put(rl_classCommittee_status, 0L);
            }
        }

        isApplyingPurview = false;

        // Tests all four time fields, including those of granted permissions; startCountdownTimer
        // itself does nothing if a timer already exists.
        if (teacherInfo.class_purview_time != 0 || teacherInfo.class_role_purview_time != 0 || teacherInfo.group_purview_time != 0 || teacherInfo.student_purview_time != 0) {


            startCountdownTimer();
        }

    }

    /**
     * 申请、撤销权限或提醒审核
     *
     * @param source 权限类型：0班级名称、1学生管理、2班委、3小组
     * @param op     0申请、1撤销、2提醒
     */
    private void submitPurviewAction(int source, int op) {
        // The loader shown here is hidden in the callbacks. On success the permission record is
        // fetched again, so the screen reflects the new state, e.g. a revoke brings a time of 0
        // into countdownMap.
        showLoading();
        // Arguments are class id, permission source (0 to 3), the current user's subject id and
        // the operation (0 apply, 1 revoke, 2 remind).
        Request2 request = RequestFactory.create(710, classInfo.class_id, source, App.getCurrentUser().subject_id, op);
        sendRequest(request, new RequestCallback2() {

            @Override
            public void onRequestFailed(Request2 request, String message) {
                hideLoading();
                showToast(message);
            }

            @Override
            public void onRequestSuccess(Request2 request, AbsResult result) {
                hideLoading();
                if (result.getR()) {

                    requestTeacherPurview(currentTeacherInfo);
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * Fetches roles and groups for the class; the result arrives in case 599 of onRequestSuccess.
     */
    private void requestClassGroups() {
        if (classInfo == null) return;
        Request2 request = RequestFactory.create(599, classInfo.class_id, false);
        sendRequest(request, this);
    }


    /**
     * Asks for this teacher's current permission record. A failed request, an unsuccessful result
     * or a null record all fall back to the local currentTeacherInfo, so applyTeacherPurview
     * always runs once. hideLoading closes the loader opened by applyAdminVisibility or
     * submitPurviewAction.
     */
    private void requestTeacherPurview(ClassListEntity.TeacherInfo currentTeacherInfo) {
        int class_id = classInfo.class_id;
        int subject_id = App.getCurrentUser().subject_id;
        int t_id = currentTeacherInfo.teacher_id;
        int t_subject_id = currentTeacherInfo.subject_id;
        sendRequest(RequestFactory.create(585, class_id, t_id, subject_id, t_subject_id), new RequestCallback2() {
            @Override
            public void onRequestFailed(Request2 request, String message) {
                hideLoading();
                // 调本地的
                applyTeacherPurview(currentTeacherInfo);
            }

            @Override
            public void onRequestSuccess(Request2 request, AbsResult result) {
                hideLoading();

                if (result.getR()) {
                    ClassListEntity.TeacherInfo teacherInfo = (ClassListEntity.TeacherInfo) result.getT();
                    if (teacherInfo != null) {
                        applyTeacherPurview(teacherInfo);
                    } else {
                        applyTeacherPurview(currentTeacherInfo);
                    }
                } else {
                    applyTeacherPurview(currentTeacherInfo);
                }
            }
        });
    }

    /**
     * Only failures of request 307 are acted on: the add-group dialog still opens, with whatever
     * groupName is cached at that point.
     */
    @Override
    public void onRequestFailed(Request2 request, String message) {
        if (request.getRequestId() == 307) {
            hideLoading();
            ModifyGroupDialog.newAddInstance(classInfo.class_id, groupName).show(getSupportFragmentManager());
        }
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        int requestId = request.getRequestId();
        switch (requestId) {
            // Replaces classInfo with the returned entity and then requests its roles and groups
            // again.
            case 590:
                // 刷新classList
                classInfo = (ClassListEntity) result.getT();
                Request2 classRequest = RequestFactory.create(599, classInfo.class_id, false);
                sendRequest(classRequest, this);

                break;
            // Refills roles and groupList in place and refreshes the adapter; an unsuccessful
            // result leaves both lists untouched.
            case 599:

                if (result.getR()) {
                    ClassGroupFamilyEntity familyEntity = (ClassGroupFamilyEntity) result.getT();

                    roles.clear();
                    roles.addAll(familyEntity.class_role_list);
                    groupList.clear();
                    groupList.addAll(familyEntity.class_group_list);

                    setupGroupList();

                }

                break;
            // After leaving, ClassNameHolderEvent is posted for other screens and this screen
            // closes; on failure the server message is shown.
            case 118: //退班
                if (result.getR()) {
                    ToastUtils.showTextToast("您已经成功退出" + classInfo.class_name + "！");
                    hideLoading();
                    EventBus.getDefault().post(new ClassNameHolderEvent());
                    finish();
                } else {
                    ToastUtils.showTextToast(result.getMsg());
                    hideLoading();
                }
                break;
            // A successful delete posts this class's id, which onRestartRequest here also
            // receives, so the group list is reloaded.
            case 306:
                if (result.getR()) {
                    ToastUtils.showTextToast("删除成功");
                    EventBus.getDefault().post(new IntHolderEvent());
                    EventBus.getDefault().post(new ClassIdEvent(classInfo.class_id));
                } else {
                    ToastUtils.showTextToast("删除失败，请重试");
                }
                hideLoading();
                break;
            // The server accepted the toggle, so the local flag is flipped to match (0 becomes 1,
            // anything else becomes 0) and refreshJoinStatus redraws the label and icon.
            case 502:
                hideLoading();
                if (result.getR()) {
                    if (classInfo.entrance_status == 0) {
                        classInfo.entrance_status = 1;
                    } else {
                        classInfo.entrance_status = 0;
                    }
                    ToastUtils.showTextToast("设置成功");
                    EventBus.getDefault().post(new ClassIdEvent(classInfo.class_id));

                    refreshJoinStatus();
                } else {
                    ToastUtils.showTextToast(result.getMsg());
                }
                break;
            // Stores the returned value for reuse by later add and edit dialogs; the add dialog
            // opens whether or not the result succeeded.
            case 307:
                hideLoading();
                if (result.getR()) {
                    groupName = (GroupNameEntity) result.getT();
                    ModifyGroupDialog.newAddInstance(classInfo.class_id, groupName).show(getSupportFragmentManager());
                } else {
                    ModifyGroupDialog.newAddInstance(classInfo.class_id, groupName).show(getSupportFragmentManager());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Cached result of request 307; the add and edit flows fetch it only while it is null or its
     * value is empty.
     */
    private GroupNameEntity groupName;


    /**
     * Every id listed here is routed to onViewClicked, which dispatches on view.getId(); a control
     * only reaches its case below if its id is in this list.
     */
    @OnClick({2131363859, 2131362840, 2131363858, 2131363920, 2131363889, 2131363864, 2131363846, 2131363900,
            2131364411, 2131364706, 2131362644, 2131364511, 2131364915, 2131364554, 2131364828, 2131364760, 2131364609})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The row and its icon do the same thing, sending the toggle request.
            case R.id.img_joinstudent:
            case R.id.rl_joinStudent:
                requestToggleJoin();
                break;
            case R.id.iv_groupmanager:

                // The icon's on-screen y position decides whether the group popup opens above or
                // below it.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                showGroupPopup(y);
                break;
            case R.id.rl_applicationReview:
                JoinClassAuditActivity.start(this.context, classInfo);
                break;
            case R.id.rl_changeAuth:
                //  转让加入权限
                TransferClassAuthActivity.start(this.context, classInfo);

                break;
            case R.id.rl_changeclassName:
                // 改班级名称
                String className;
                // Same priority as the title: alias, then class name, then an empty string.
                if (classInfo != null && !TextUtils.isEmpty(classInfo.class_alias)) {
                    className = classInfo.class_alias;
                } else {
                    if (!TextUtils.isEmpty(classInfo.class_name)) {
                        className = classInfo.class_name;
                    } else {
                        className = "";
                    }
                }

                StudentEditNameActivity.startEditClassName(this, className, classInfo.class_id, 2);
                break;
            case R.id.rl_classCommittee:
                //班委设置
                ClassCommitteeManage.start(this.context, classInfo, roles, groupList);
                break;
            case R.id.rl_giveClass:
                //转让班级
                TransferClassActivity.start(this.context, classInfo);
                break;
            case R.id.rl_managerStudent:
                // 学生管理
                StudentsBatchManageActivity.start(this.context, classInfo.class_id, classInfo.class_name);
                break;
            case R.id.tv_add_newgroup:
                // 加号新增组

                try {
                    EventTracker.trackEventName("QuJiaoClassBtnDetilesSetNewGroupBtn");
                } catch (Exception e) {
                }

                // A cached group-name value opens the add dialog at once; otherwise request 307 is
                // sent and case 307 opens the dialog.
                if (groupName != null && !TextUtils.isEmpty(groupName.value)) {
                    ModifyGroupDialog.newAddInstance(classInfo.class_id, groupName).show(getSupportFragmentManager());
                } else {
                    showLoading();
                    sendRequest(RequestFactory.create(307), this);
                }

                break;
            // Applies (op 0) for the class-name permission (source 0).
            case R.id.tv_changeclassName_status:

                submitPurviewAction(0, 0);
                break;
            case R.id.tv_classCommittee_status:
                // 申请权限
                submitPurviewAction(2, 0);
                break;
            // Opens the dialer with the number already filled in; a device that cannot handle
            // ACTION_DIAL throws, and the exception is turned into a toast.
            case R.id.tv_contact_status:
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + "400-000-0000"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showTextToast("您的设备暂不支持拨打电话!");
                }
                break;
            case R.id.tv_exitclass:
                // 退班
                AlertDialog dialog = createExitDialog(classInfo);
                dialog.show();
                break;
            case R.id.tv_groupmanager_status:
                // 申请权限
                submitPurviewAction(3, 0);
                break;
            case R.id.tv_mamngerstudent_status:
                submitPurviewAction(1, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a confirmation dialog that cannot be dismissed by back or outside touch. Confirming
     * shows the loader and sends request 118 with this activity as callback, so the result lands
     * in case 118.
     */
    private AlertDialog createExitDialog(ClassListEntity classListEntity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您确认要退出" + classListEntity.class_name + "吗？").setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                }).setPositiveButton("确定", (dialog, which) -> {
            showLoading();
            sendRequest(RequestFactory.create(118, classListEntity.class_id), this);
            dialog.dismiss();
        });
        return builder.create();
    }


    /**
     * The first call attaches the layout manager, the adapter and the action listener. Later calls
     * only notify the adapter, which is enough because groupList is refilled in place.
     */
    private void setupGroupList() {

        if (groupAdapter == null) {
            recyclerView_groupmanager.setNestedScrollingEnabled(false);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(RecyclerView.VERTICAL);
            recyclerView_groupmanager.setLayoutManager(manager);
            // The adapter keeps this exact list, which is why groupList must never be reassigned.
            groupAdapter = new ClassManagerSettingGroupAdapter(R.layout.item_classmanagersetting_group_layout, groupList);
            recyclerView_groupmanager.setAdapter(groupAdapter);
            recyclerView_groupmanager.setNestedScrollingEnabled(false);

            groupAdapter.setListener(new ClassManagerSettingGroupAdapter.OnGroupActionListener() {
                @Override
                public void onManage(int position) {
                    EventTracker.trackClassManageClassGroupBtn("学生管理");

                    //班级详情-设置组长-学生管理点击
                    try {
                        EventTracker.trackEventName("QuJiaoClassBtnDetilesStudentManageBtn");
                    } catch (Exception e) {
                    }

                    // Opens the group screen with the full list plus the selected group, so that
                    // screen has every group available.
                    GroupInfoActivity.startForGroups(ClassManagerSettingActivity.this, groupList, groupList.get(position), classInfo.class_id, 1);

                }

                @Override
                public void onSetting(int position) {
                    EventTracker.trackClassManageClassGroupBtn("设置组长");


                    try {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("GroupName", groupList.get(position).group_name);
                        EventTracker.trackEventWithParams("QuJiaoClassBtnDetilesSetLeaderBtn", params);
                    } catch (Exception e) {
                    }
                    // Opens the single group with the flag true, which is the setting-leader path
                    // as opposed to the manage path above.
                    GroupInfoActivity.startForGroup(ClassManagerSettingActivity.this, groupList.get(position), true, classInfo.class_id, 0);
                }

                @Override
                public void onDelete(int position) {

                    EventTracker.trackClassManageClassGroupBtn("删除小组");

                    QuJiaoCommonDialog dialog = QuJiaoCommonDialog.newCustomInstance("确定", "确定要删除吗？");
                    dialog.setCancelListener(new QuJiaoCommonDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            // 取消按钮埋点
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("BtnType", "取消按钮");
                                EventTracker.trackEventWithParams("QuJiaoSetLeaderPagePromptPopup", params);
                            } catch (Exception e) {
                            }
                        }
                    });
                    dialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(int currentType) {
                            showLoading();
                            // The result goes to the activity's case 306, which posts the class id
                            // and so reloads groups.
                            sendRequest(RequestFactory.create(306, classInfo.class_id, groupList.get(position).group_id), ClassManagerSettingActivity.this);
                        }
                    });
                    dialog.setOutCancel(true).setDimAmount(0.5f);
                    dialog.show(getSupportFragmentManager());
                }

                @Override
                public void onEdit(int position) {
                    EventTracker.trackClassManageClassGroupBtn("修改小组名称");

                    if (groupName == null || TextUtils.isEmpty(groupName.value)) {
                        showLoading();
                        Request2 request = RequestFactory.create(307);
                        sendRequest(request, new RequestCallback2() {
                            @Override
                            public void onRequestFailed(Request2 request, String message) {
                                hideLoading();
                                ModifyGroupDialog.newEditInstance(classInfo.class_id, groupList.get(position).group_id, groupName).show(getSupportFragmentManager());

                            }

                            @Override
                            public void onRequestSuccess(Request2 request, AbsResult result) {
                                hideLoading();
                                if (result.getR()) {
                                    groupName = (GroupNameEntity) result.getT();
                                }
                                ModifyGroupDialog.newEditInstance(classInfo.class_id, groupList.get(position).group_id, groupName).show(getSupportFragmentManager());
                            }
                        });
                    } else {
                        ModifyGroupDialog.newEditInstance(classInfo.class_id, groupList.get(position).group_id, groupName).show(getSupportFragmentManager());
                    }
                }
            });
        } else {
            groupAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Sends the inverse of the current state, e.g. entrance_status 1 makes allowJoinStudent false,
     * so 0 is sent; case 502 flips the local value only after success.
     */
    private void requestToggleJoin() {
        showLoading();
        int entrance_status;
        if (allowJoinStudent) {
            entrance_status = 1;
        } else {
            entrance_status = 0;
        }
        Request2 request = RequestFactory.create(502, classInfo.class_id, entrance_status);
        sendRequest(request, this);
    }

    /**
     * entrance_status 1 shows 禁止学生加入 with the closed icon; any other value shows 允许学生加入 with the
     * open icon.
     */
    private void refreshJoinStatus() {

        if (classInfo.entrance_status == 1) {
            allowJoinStudent = false;
            tv_joinstudent_status.setText("禁止学生加入");
            img_joinstudent.setImageResource(R.mipmap.icon_joinstudent_close);
        } else {
            allowJoinStudent = true;
            tv_joinstudent_status.setText("允许学生加入");
            img_joinstudent.setImageResource(R.mipmap.icon_joinstudent_open);
        }
    }

    /**
     * true gives the plain reminder colour with no background, used for 审核中; false gives the teal
     * text with a rounded outline, used for the 申请权限 button.
     */
    private void styleStatusLabel(boolean isReView, TextView tv_text) {
        if (isReView) {
            tv_text.setTextColor(getResources().getColor(R.color.assist_tab_remindtext));
            tv_text.setBackgroundDrawable(null);
        } else {
            tv_text.setTextColor(getResources().getColor(R.color.color_13BFB4));
            tv_text.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_stoke_2ed6cc_12dp));
        }
    }


    /**
     * An admin sees every row and the group list, and groups are requested directly. A non-admin
     * loses the join, transfer-authority and review rows, and the other rows are configured once
     * the permission record arrives.
     */
    private void applyAdminVisibility() {
        if (classInfo.admin_teacher_id == OauthApplicationLike.getUserId()) {
            //admin
            rl_changeclassName.setVisibility(View.VISIBLE);
            rl_changeAuth.setVisibility(View.VISIBLE);
            rl_managerStudent.setVisibility(View.VISIBLE);
            rl_giveClass.setVisibility(View.VISIBLE);
            rl_classCommittee.setVisibility(View.VISIBLE);
            rl_applicationReview.setVisibility(View.VISIBLE);
            rl_joinStudent.setVisibility(View.VISIBLE);

            tv_group_name.setVisibility(View.VISIBLE);
            recyclerView_groupmanager.setVisibility(View.VISIBLE);
            rl_group_manager.setVisibility(View.GONE);

            tv_contact_des.setVisibility(View.GONE);
            ll_contact.setVisibility(View.GONE);

            requestClassGroups();


        } else {
            // non-admin
            rl_joinStudent.setVisibility(View.GONE);
            rl_changeAuth.setVisibility(View.GONE);
            rl_applicationReview.setVisibility(View.GONE);

            // 获取自己的权限

            showLoading();
            requestTeacherPurview(currentTeacherInfo);
        }
    }

    CountDownTimer refreshTimer;

    private void startCountdownTimer() {
        if (refreshTimer == null) {
            // Runs for one hour with a tick each minute; onFinish starts it again, so it repeats
            // until onDestroy cancels it.
            refreshTimer = new CountDownTimer(1000 * 60 * 60, 1000 * 60) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tickCountdowns();
                }

                @Override
                public void onFinish() {
                    refreshTimer.start();
                }
            };
            refreshTimer.start();
        }
    }

    private static final long ONE_MINUTE_MILLIS = 60l * 1000l;
    private static final long ONE_HOUR_MILLIS = 60l * 60l * 1000l;

    /**
     * Maps each status row to its remaining time in seconds; granted rows are removed, rows with
     * no application hold 0.
     */
    private HashMap<RelativeLayout, Long> countdownMap = new HashMap<>();


    /**
     * Called once a minute: each row's button shows the rounded minutes of its stored time, and
     * then the stored time drops by 60 seconds, never below 0. Example: 150 shows 3 and stores 90;
     * on the next tick 90 shows 2 and stores 30; after that 30 shows 1 and stores 0.
     */
    private void tickCountdowns() {
        if (isApplyingPurview) return;

        Iterator<RelativeLayout> iterator = countdownMap.keySet().iterator();
        while (iterator.hasNext()) {
            RelativeLayout child = iterator.next();

            CountTimerTextView tixingView = child.findViewById(R.id.tv_classetting_status_tixing);
            long remainTime = countdownMap.get(child);
            // The minutes come from the value before this tick's decrement, so the button lags the
            // stored value by one minute.
            long min = Math.round(remainTime / 60D);

            if (remainTime > 60) {
                countdownMap.put(child, remainTime - 60);
            } else {
                countdownMap.put(child, 0L);
            }

            tixingView.setTime(min);

        }
    }

    /**
     * Shows the description popup below the help view, shifted 30 px to the left.
     */
    private void showDescPopup() {
        if (descPopup == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_classmanager_setting_des, null);

            descPopup = new CustomPopupWindow.Builder(context)
                    .setContentView(view)
                    .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            descPopup.setBackgroundAlpha(1f);
                        }
                    })
                    .build();
        }
        descPopup.showAsDropDownAt(helpView, -30, 0);
    }

    /**
     * Chooses the popup direction from the space under the tapped icon: the popup is 170 dp
     * converted to pixels, and if less room than that is left down to the screen height, it opens
     * above the icon.
     */
    private void showGroupPopup(int y) {
        int popupHeight = DensityUtil.dpToPx(activity, 170);
        int getScreenHeight = DensityUtils.getScreenHeight(this);
        boolean moveUp = false;
        // Example: screen height 2000, y 1900 and a 510 px popup leave 100 px, less than 510, so
        // it moves up; with y 800 there are 1200 px and it drops down.
        if ((getScreenHeight - y) < popupHeight) {
            moveUp = true;
        }
        // The top of the popup when it opens upward, e.g. 1900 − 510 = 1390 for the case above.
        int marginY = y - popupHeight;

        if (groupPopup == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_classmanager_setting_des, null);
            ImageView ivGroupPopContent = view.findViewById(R.id.iv_popclassmanager);
            ivGroupPopContent.setImageResource(R.mipmap.icon_pop_classmanager_group);

            groupPopup = new CustomPopupWindow.Builder(context)
                    .setContentView(view)
                    .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            groupPopup.setBackgroundAlpha(1f);
                        }
                    })
                    .build();
        }

        if (moveUp) {
            if (groupPopup.getContentView() != null) {
                ImageView ivGroupPopContent = groupPopup.getContentView().findViewById(R.id.iv_popclassmanager);
                // When opening upward, the image is switched to the down-pointing variant; the
                // else branch switches it back, because the popup instance and its content view
                // are reused.
                ivGroupPopContent.setImageResource(R.mipmap.icon_pop_classmanager_group_down);
            }
            groupPopup.showAtLocationWithGravity(iv_groupmanager, Gravity.TOP, -DensityUtils.dp2px(this, 2), marginY);
        } else {
            if (groupPopup.getContentView() != null) {
                ImageView ivGroupPopContent = groupPopup.getContentView().findViewById(R.id.iv_popclassmanager);
                ivGroupPopContent.setImageResource(R.mipmap.icon_pop_classmanager_group);
            }
            groupPopup.showAsDropDownAt(iv_groupmanager, -DensityUtils.dp2px(this, 2), 0);
        }
    }


}
