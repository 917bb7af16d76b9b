/*
 * Lists a class's students (family entries) or family members, taken from group data passed in the
 * launching Intent, and lets the teacher select some of them. The screen then sends one of three
 * requests: assign a class role, set a group leader, or add the selected students to a group.
 * onCreate copies the extras into fields. initView calls initStudents to flatten the groups into
 * studentFamilies or familyMembers, then picks the title, adapter and bottom bar from the
 * setHeadman, familyMember and checkMore flags. onClick turns the isSelect marks into ids or
 * change entries and issues a request, and onRequestResult reports the outcome and closes the
 * screen.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.classmanage.GroupHeadManAdapter;
import com.pelbelor.enteacher.aphone.adapter.classmanage.GroupInfoAdapter;
import com.pelbelor.enteacher.aphone.dialog.classmanager.StudentModifyGroupDialog;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.FamilyMemberEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.GroupChangeEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassIdEvent;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventB;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * Implements RequestCallback2 so that this activity itself receives the success and error
 * callbacks of every request it sends with sendRequestWithProgress.
 */
public class GroupInfoActivity extends BaseToolBarActivity implements RequestCallback2 {
    /**
     * Intent extra keys; the start helpers and onCreate must use the same key for each value, or
     * onCreate reads the default instead.
     */
    private static final String KEY_CHECK_MORE = "checkmore";
    private static final String KEY_FROM_CLASS_GROUP_ENTITY = "from_class_groupentity";
    private static final String KEY_CLASS_GROUP_ENTITYS = "class_group_entitys";

    private static final String KEY_ROLE_TYPE = "role_type";
    private static String roleNameKey = "role_name";
    private static final String KEY_CLASS_ID = "class_id";
    private static final String KEY_SID = "sid";

    /**
     * Request code startForRole passes to startActivityForResult; the caller can pair it with
     * RESULT_SET_OK, which is set only after a successful role save (request type 301).
     */
    private static final int REQUEST_CODE_CHOOSE = 111;
    private static final int REQUEST_CODE_MOVE = 222;
    private static final int REQUEST_CODE_ADD = 333;
    private static final int RESULT_SET_OK = 666;

    /**
     * onCreate treats a missing value as true, but every start helper in this class writes false.
     */
    private static final String KEY_FAMILY_MEMBER = "FAMILYMEMBER";
    private static final String KEY_SET_HEADMAN = "setheadman";//设置组长
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.move_student)
    TextView moveStudent;
    @BindView(R.id.add_sure)
    TextView addSure;
    @BindView(R.id.viewspit_right)
    View viewspit_right;
    @BindView(R.id.LL_student_manager)
    LinearLayout LLStudentManager;

    /**
     * Replaced in onCreate by the Intent extra; each group's family_group_entities supplies the
     * rows that initStudents flattens.
     */
    private ArrayList<ClassGroupEntity> classGroupEntitys = new ArrayList<>();
    /**
     * Flat list shown by GroupInfoAdapter, where isSelect == 1 marks a selected row; initStudents
     * only appends to it, so calling it a second time would duplicate every row.
     */
    private ArrayList<StudentFamilyEntity> studentFamilies = new ArrayList<>();
    /**
     * Used only when familyMember is true, and then shown by GroupHeadManAdapter instead of
     * studentFamilies.
     */
    private ArrayList<FamilyMemberEntity> familyMembers = new ArrayList<>();
    /**
     * Group the screen was opened for; it stays null when startForRole is used, and that null
     * selects the student-list path in initStudents.
     */
    private ClassGroupEntity classGroupEntity;
    /**
     * 1 shows the move/add bar, any other value shows a save button; -1 means the extra was
     * missing.
     */
    private int checkMore;
    private int roleType;
    private String roleName;
    private int classId;
    /**
     * Id to preselect, passed only by startForRole; it defaults to -1, so the sid > 0 checks skip
     * preselection for the other helpers.
     */
    private long sid;

    private boolean setHeadman;
    private boolean familyMember;

    /**
     * Builds the id string the click handlers send: a single family gid in leader mode, otherwise
     * a comma-joined list of member sids or family gids. An empty string means nothing is
     * selected.
     */
    private String getSelectedIds() {
        String sids = "";
        if (setHeadman) {
            if (studentFamilies != null) {
                for (int i = 0; i < studentFamilies.size(); i++) {
                    if (studentFamilies.get(i).isSelect == 1) {
                        // Each selected entry overwrites the last, so leader mode always yields
                        // one gid, the last selected. That is the single number the save path
                        // parses with Long.parseLong.
                        sids = studentFamilies.get(i).gid + "";

                    }
                }
            }
        } else {
            if (familyMember) {
                for (int i = 0; i < familyMembers.size(); i++) {
                    if (familyMembers.get(i).isSelect == 1) {
                        sids = sids + (familyMembers.get(i).sid + "" + ",");
                    }
                }
                // Drops the trailing comma: selected sids 4 and 8 build "4,8," and return "4,8".
                if (sids.length() > 0 && sids.endsWith(",")) {
                    sids = sids.substring(0, sids.length() - 1);
                }
            } else {
                for (int i = 0; i < studentFamilies.size(); i++) {
                    if (studentFamilies.get(i).isSelect == 1) {
                        sids = sids + (studentFamilies.get(i).gid + "" + ",");
                    }
                }
                if (sids.length() > 0 && sids.endsWith(",")) {
                    sids = sids.substring(0, sids.length() - 1);
                }
            }
        }
        return sids;
    }

    /**
     * Mirrors getSelectedIds branch by branch but gathers real_name values; the results feed only
     * analytics parameters.
     */
    private String getSelectedNames() {
        String sids = "";
        if (setHeadman) {
            if (studentFamilies != null) {
                for (int i = 0; i < studentFamilies.size(); i++) {
                    if (studentFamilies.get(i).isSelect == 1) {
                        sids = studentFamilies.get(i).real_name + "";

                    }
                }
            }
        } else {
            if (familyMember) {
                for (int i = 0; i < familyMembers.size(); i++) {
                    if (familyMembers.get(i).isSelect == 1) {
                        sids = sids + (familyMembers.get(i).real_name + "" + ",");
                    }
                }
                if (sids.length() > 0 && sids.endsWith(",")) {
                    sids = sids.substring(0, sids.length() - 1);
                }
            } else {
                for (int i = 0; i < studentFamilies.size(); i++) {
                    if (studentFamilies.get(i).isSelect == 1) {
                        sids = sids + (studentFamilies.get(i).real_name + "" + ",");
                    }
                }
                if (sids.length() > 0 && sids.endsWith(",")) {
                    sids = sids.substring(0, sids.length() - 1);
                }
            }
        }
        return sids;
    }

    /**
     * Expands each selected family into one entry per member: family gid 7 with member sids 11 and
     * 12 gives (7,11) and (7,12). Members cannot be picked one by one here.
     */
    private ArrayList<GroupChangeEntity> getSelectedChanges() {
        ArrayList<GroupChangeEntity> changeEntities = new ArrayList<>();
        for (int i = 0; i < studentFamilies.size(); i++) {
            if (studentFamilies.get(i).isSelect == 1) {
                if (studentFamilies.get(i).member_list != null) {
                    for (int j = 0; j < studentFamilies.get(i).member_list.size(); j++) {
                        GroupChangeEntity groupChangeEntity = new GroupChangeEntity();
                        groupChangeEntity.family_group_id = "" + studentFamilies.get(i).gid;
                        groupChangeEntity.sid = "" + studentFamilies.get(i).member_list.get(j).sid;
                        changeEntities.add(groupChangeEntity);
                    }
                }
            }
        }
        return changeEntities;
    }

    /**
     * Fills studentFamilies or familyMembers from the extras along one of four paths: leader mode,
     * family members, the student list (no starting group), or the list for a starting group. It
     * must run before the adapters are built over those lists.
     */
    private void initStudents() {
        if (setHeadman) {
            if (classGroupEntity.family_group_entities != null) {

                for (int i = 0; i < classGroupEntity.family_group_entities.size(); i++) {
                    StudentFamilyEntity familyEntity = classGroupEntity.family_group_entities.get(i);
                    // Inactive families are skipped, and the current leader (if_head_man == 1)
                    // starts selected so the list opens with the existing choice checked.
                    if (familyEntity.active_status == 1) {
                        if (familyEntity.if_head_man == 1) {
                            familyEntity.isSelect = 1;
                        } else {
                            familyEntity.isSelect = 0;
                        }
                        studentFamilies.add(familyEntity);
                    }
                }
            }
        } else {
            if (familyMember) {
                // Flattens every active member of every group, copying the owning group's name and
                // id onto each member for display.
                for (int i = 0; i < classGroupEntitys.size(); i++) {
                    ClassGroupEntity fromClassGroupEntity = classGroupEntitys.get(i);
                    if (fromClassGroupEntity.family_group_entities != null) {
                        ClassGroupEntity classGroupEntityTemp = classGroupEntitys.get(i);
                        if (classGroupEntityTemp.family_group_entities.size() != 0) {
                            List<StudentFamilyEntity> f = classGroupEntityTemp.family_group_entities;
                            for (StudentFamilyEntity entity : f) {
                                ArrayList<FamilyMemberEntity> memberList = entity.member_list;
                                if (memberList != null && memberList.size() != 0) {
                                    ArrayList<FamilyMemberEntity> listStu = entity.member_list;
                                    for (FamilyMemberEntity studentInfo : listStu) {
                                        if (studentInfo.active_status == 1) {
                                            studentInfo.group_name = fromClassGroupEntity.group_name;
                                            studentInfo.group_id = fromClassGroupEntity.group_id;
                                            familyMembers.add(studentInfo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Student-list path: families from all groups are listed, each tagged with its
                // group's name and id.
                if (classGroupEntity == null) {//学生列表
                    for (int i = 0; i < classGroupEntitys.size(); i++) {
                        if (classGroupEntitys.get(i).family_group_entities != null) {
                            for (int j = 0; j < classGroupEntitys.get(i).family_group_entities.size(); j++) {
                                // Tagging runs before the active_status filter, so every family in
                                // classGroupEntitys is changed in place, including those left out
                                // of the list.
                                classGroupEntitys.get(i).family_group_entities.get(j).group_name = classGroupEntitys.get(i).group_name;
                                classGroupEntitys.get(i).family_group_entities.get(j).group_id = classGroupEntitys.get(i).group_id;
                                if (classGroupEntitys.get(i).family_group_entities.get(j).active_status == 1) {
                                    studentFamilies.add(classGroupEntitys.get(i).family_group_entities.get(j));
                                }
                            }
                        }
                    }
                    if (checkMore == 1) {
                        for (int i = 0; i < studentFamilies.size(); i++) {
                            if (classGroupEntity != null && classGroupEntity.group_id == studentFamilies.get(i).group_id) {
                                studentFamilies.get(i).isSelect = 1;
                            }
                        }
                    } else {
                        // Preselects the first family whose gid equals sid; break stops at the
                        // first match.
                        if (sid > 0) {
                            for (int i = 0; i < studentFamilies.size(); i++) {
                                if (sid == studentFamilies.get(i).gid) {
                                    studentFamilies.get(i).isSelect = 1;
                                    break;
                                }
                            }
                        }
                    }
                } else {//分组信息列表
                    // Group id 0 is the ungrouped bucket. Only its families are listed, and unlike
                    // the other paths there is no active_status filter.
                    if (classGroupEntity.group_id == 0) {//未分组
                        for (int i = 0; i < classGroupEntitys.size(); i++) {
                            if (classGroupEntitys.get(i).group_id == 0) {
                                for (int j = 0; j < classGroupEntitys.get(i).family_group_entities.size(); j++) {
                                    classGroupEntitys.get(i).family_group_entities.get(j).group_name = classGroupEntitys.get(i).group_name;
                                    classGroupEntitys.get(i).family_group_entities.get(j).group_id = classGroupEntitys.get(i).group_id;
                                    studentFamilies.add(classGroupEntitys.get(i).family_group_entities.get(j));
                                }
                            }
                        }
                    } else {//其他
                        // For any other starting group, families from every group are listed, not
                        // only those of classGroupEntity, each tagged with its group's name and
                        // id.
                        for (int i = 0; i < classGroupEntitys.size(); i++) {
                            if (classGroupEntitys.get(i).family_group_entities != null) {
                                for (int j = 0; j < classGroupEntitys.get(i).family_group_entities.size(); j++) {
                                    classGroupEntitys.get(i).family_group_entities.get(j).group_name = classGroupEntitys.get(i).group_name;
                                    classGroupEntitys.get(i).family_group_entities.get(j).group_id = classGroupEntitys.get(i).group_id;
                                    studentFamilies.add(classGroupEntitys.get(i).family_group_entities.get(j));
                                }
                            }
                        }
                    }
                    if (checkMore != 1) {
                        if (sid > 0) {
                            for (int i = 0; i < studentFamilies.size(); i++) {
                                // Here preselection compares sid with the family's sid field,
                                // whereas the student-list path compares it with gid.
                                if (sid == studentFamilies.get(i).sid) {
                                    studentFamilies.get(i).isSelect = 1;
                                    break;
                                }
                            }
                        }
                    }
                }

            }

        }
    }

    /**
     * Opens the screen for one group without the group list. It is the only helper that passes
     * setHeadman, which switches on leader mode.
     */
    public static void startForGroup(Context context, ClassGroupEntity classGroupEntity, boolean setHeadman, int classId, int checkMore) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra(KEY_FROM_CLASS_GROUP_ENTITY, classGroupEntity);
        intent.putExtra(KEY_CHECK_MORE, checkMore);
        intent.putExtra(KEY_SET_HEADMAN, setHeadman);
        intent.putExtra(KEY_FAMILY_MEMBER, false);
        intent.putExtra(KEY_CLASS_ID, classId);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a starting group together with the full group list, which the move
     * dialog and the list-building code both use.
     */
    public static void startForGroups(Context context, ArrayList<ClassGroupEntity> classGroupEntityList, ClassGroupEntity fromClassGroupEntity, int classId, int checkMore) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra(KEY_CLASS_GROUP_ENTITYS, classGroupEntityList);
        intent.putExtra(KEY_FROM_CLASS_GROUP_ENTITY, fromClassGroupEntity);
        intent.putExtra(KEY_CLASS_ID, classId);
        intent.putExtra(KEY_CHECK_MORE, checkMore);
        intent.putExtra(KEY_FAMILY_MEMBER, false);
        context.startActivity(intent);
    }

    /**
     * Opens the role picker for a result: roleName goes into the title "选择" plus the role,
     * roleType and the chosen id go into request 301, and sid preselects a row.
     */
    public static void startForRole(BaseActivity baseActivity, ArrayList<ClassGroupEntity> classGroupEntityList, String role, int roleType, int classId, long sid, int checkMore) {
        Intent intent = new Intent(baseActivity, GroupInfoActivity.class);
        intent.putExtra(KEY_CLASS_GROUP_ENTITYS, classGroupEntityList);
        intent.putExtra(KEY_CHECK_MORE, checkMore);
        intent.putExtra(KEY_ROLE_TYPE, roleType);
        intent.putExtra(roleNameKey, role);
        intent.putExtra(KEY_CLASS_ID, classId);
        intent.putExtra(KEY_SID, sid);
        intent.putExtra(KEY_FAMILY_MEMBER, false);
        baseActivity.startActivityForResult(intent, REQUEST_CODE_CHOOSE);
    }

    @Override
    public void onRequestError(Request2 request2, String s) {
        // Closes the progress dialog shown while the request ran, then shows the error text.
        hideProgressDialog();
        ToastUtils.showTextToast(s);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMy(MarkerEventB event) {
        finish();
    }

    @Override
    public void onRequestResult(Request2 request2, AbsResult absResult) {
        hideProgressDialog();
        // getR() true means success. The request types match those onClick passes to
        // RequestFactory.create: 301 saves a role, 302 sets a leader, 303 adds students to a
        // group.
        if (absResult.getR()) {
            switch (request2.getRequestType()) {
                case 301:
                    ToastUtils.showTextToast("设置成功");
                    // Only the role path returns RESULT_SET_OK, because only startForRole opens
                    // this screen for a result.
                    setResult(RESULT_SET_OK);
                    // Posts classId to EventBus subscribers before finishing.
                    EventBus.getDefault().post(new ClassIdEvent(classId));
                    finish();
                    break;
                case 302:
                    ToastUtils.showTextToast("设置成功");
                    EventBus.getDefault().post(new ClassIdEvent(classId));
                    finish();
                    break;
                case 303:
                    ToastUtils.showTextToast("设置成功");
                    EventBus.getDefault().post(new ClassIdEvent(classId));
                    finish();
                    break;
                default:
                    break;
            }
        } else {
            ToastUtils.showTextToast(absResult.getMsg());
        }
    }

    @Override
    public void initView() {
        // Title by mode: leader setting, choosing a role (checkMore 0), or group management for
        // any other checkMore value.
        if (setHeadman) {
            setTitleText("设置组长");
        } else {
            if (checkMore == 0) {
                setTitleText("选择" + roleName);
            } else {
                setTitleText("分组管理");
            }
        }

        // initStudents must come first: checkEmptyData and both adapters read the lists it fills.
        initStudents();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
            }
        });
        if (familyMember) {
            mRlLoading.checkEmptyData(familyMembers, "暂无学生");
        } else {
            mRlLoading.checkEmptyData(studentFamilies, "暂无学生");
        }


        BaseQuickAdapter adapter;
        if (familyMember) {
            adapter = new GroupHeadManAdapter(familyMembers, checkMore);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter = new GroupInfoAdapter(studentFamilies, checkMore);
            mRecyclerView.setAdapter(adapter);
        }


        // checkMore 1 shows the move/add bar; any other value hides it and shows a highlighted
        // "保存" (save) text on the toolbar.
        if (checkMore == 1) {
            LLStudentManager.setVisibility(View.VISIBLE);
        } else {
            LLStudentManager.setVisibility(View.GONE);
            setRightClickableText("保存");
            getRightTextView().setTextColor(getResources().getColor(R.color.themecolor_text_hightlight));
        }
        // An empty list overrides the previous block, hiding the bar and clearing the save text,
        // so this check must stay after it.
        if (familyMember) {
            if (familyMembers.size() == 0) {
                mRecyclerView.setBackground(null);
                LLStudentManager.setVisibility(View.GONE);
                clearRightText();
            }
        } else {
            if (studentFamilies.size() == 0) {
                mRecyclerView.setBackground(null);
                LLStudentManager.setVisibility(View.GONE);
                clearRightText();
            }
        }




        // Outside leader mode, a header row names the starting group.
        if (classGroupEntity != null && !setHeadman) {
            View headView = LayoutInflater.from(this).inflate(R.layout.item_group_info_head, mRecyclerView, false);
            TextView textView = headView.findViewById(R.id.tv_group_name);
            String namHead = classGroupEntity.group_name + "";
            textView.setText(namHead);
            adapter.addHeaderView(headView);
        }
        // The ungrouped bucket (id 0) cannot be an add target, so its add button and the divider
        // beside it are hidden, leaving only move.
        if (classGroupEntity != null) {
            if (classGroupEntity.group_id == 0) {
                addSure.setVisibility(View.GONE);
                viewspit_right.setVisibility(View.GONE);
            }
        }


        if (adapter instanceof GroupInfoAdapter) {
            ((GroupInfoAdapter) adapter).setSelectionListener(new GroupInfoAdapter.GroupInfoClickListener() {
                @Override
                public void onItemSelected(int count) {

                }
            });
        }
        // Both bar buttons go to onClick; the toolbar save text also reaches it under the id
        // am_right_tv.
        moveStudent.setOnClickListener(this);
        addSure.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    /**
     * Dispatches by view id: add_sure sends request 303, am_right_tv saves a leader (302) or a
     * role (301), and move_student opens the move dialog.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id != R.id.add_sure) {
            if (id != R.id.am_right_tv) {
                if (id == R.id.move_student) {
                    // An empty id string means no row is selected, so nothing is moved.
                    if (TextUtils.isEmpty(getSelectedIds())) {
                        ToastUtils.showTextToast("请选择学生");
                        return;
                    }
                    EventTracker.trackClassManageGroupSetStudentManageBtn("移动学生");
                    // Analytics calls are wrapped so that any exception they throw is swallowed
                    // and cannot stop the action.
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("BtnType", "移动学生");
                        EventTracker.trackEventWithParams("QuJiaoClassBtnDetilesStudentManagePage", map);
                    } catch (Exception e) {
                    }
                    // When the only group is the ungrouped bucket there is nowhere to move
                    // students to, so the user is asked to create a group first.
                    if (classGroupEntitys.size() == 1) {
                        if (classGroupEntitys.get(0).group_id == 0) {
                            ToastUtils.showTextToast("请新增至少1个小组后方可移动");
                            return;
                        }
                    }
                    // The dialog receives one change entry per member of each selected family, the
                    // full group list to choose a target from, and the class id.
                    StudentModifyGroupDialog.newInstanceForStudents(getSelectedChanges(), classGroupEntitys, classId).showDialog(getSupportFragmentManager());
                }
            } else {
                // The selection is parsed as one number; with nothing selected, sid 0 is sent.
                long sid = 0;
                if (getSelectedIds().length() > 0) {
                    sid = Long.parseLong(getSelectedIds());
                }
                if (setHeadman) {
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("GroupName", "保存按钮");
                        EventTracker.trackEventWithParams("QuJiaoClassBtnDetilesSetLeaderPage", map);
                    } catch (Exception e) {
                    }
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("TeamName", getSelectedNames());
                        EventTracker.trackEventWithParams("QuJiaoSetLeaderPagePromptPopupSure", map);
                    } catch (Exception e) {
                    }
                    // Request 302 carries the class id, the starting group's id and the chosen
                    // family's gid.
                    sendRequestWithProgress(RequestFactory.create(302, classId, classGroupEntity.group_id, sid), this);
                } else {
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("StudentID", sid);
                        map.put("StudentName", getSelectedNames());
                        EventTracker.trackEventWithParams("QuJiaoClassBtnDetilesChooseCommitteSave", map);
                    } catch (Exception e) {
                    }
                    // Request 301 carries the class id, the role type from startForRole and the
                    // chosen id.
                    sendRequestWithProgress(RequestFactory.create(301, classId, roleType, sid), this);
                }
            }
        } else {
            EventTracker.trackClassManageGroupSetStudentManageBtn("确认添加");
            // Each selected family becomes one change entry per member, all added to
            // classGroupEntity's group by request 303.
            ArrayList<GroupChangeEntity> changeEntities = getSelectedChanges();
            try {
                HashMap<String, Object> map = new HashMap<>();
                map.put("BtnType", "确认添加");
                EventTracker.trackEventWithParams("QuJiaoClassBtnDetilesStudentManagePage", map);
            } catch (Exception e) {
            }
            sendRequestWithProgress(RequestFactory.create(303, classId, classGroupEntity.group_id, changeEntities), this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and the views bound before initView touches them. Registering
        // early lets a MarkerEventB close this screen at any time.
        setContentView(R.layout.activity_group_info);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        classGroupEntitys = (ArrayList<ClassGroupEntity>) getIntent().getSerializableExtra(KEY_CLASS_GROUP_ENTITYS);
        classGroupEntity = (ClassGroupEntity) getIntent().getSerializableExtra(KEY_FROM_CLASS_GROUP_ENTITY);
        // The -1 default marks a missing extra, which shows a toast and finishes the screen.
        checkMore = getIntent().getIntExtra(KEY_CHECK_MORE, -1);
        familyMember = getIntent().getBooleanExtra(KEY_FAMILY_MEMBER, true);
        if (checkMore == -1) {
            ToastUtils.showLauncherToast("未获取页面信息，请重试！");
            finish();
        }
        roleType = getIntent().getIntExtra(KEY_ROLE_TYPE, -1);
        roleName = getIntent().getStringExtra(roleNameKey);
        classId = getIntent().getIntExtra(KEY_CLASS_ID, -1);
        sid = getIntent().getLongExtra(KEY_SID, -1);
        setHeadman = getIntent().getBooleanExtra(KEY_SET_HEADMAN, false);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a closed screen stops receiving MarkerEventB.
        EventBus.getDefault().unregister(this);
    }

}
