/*
 * Shows one student's record for editing, or for adding a new student, with the student's name,
 * number and ordered list of family members. The static start methods pack the student, the
 * class's families and the mode flags into the Intent; onCreate binds the views, wires the click
 * handlers and runs initData, which fills the fields, builds the member list and prefetches the
 * relationship list. Row actions from the adapter lead to confirmation dialogs, then either change
 * the list in place or send a server request. Every server change that succeeds posts FamilyEvent
 * and ClassIdEvent on EventBus before the screen closes or updates. The relationship list is
 * cached in a field and is fetched again whenever a dialog needs it and it is still null.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.classmanage.EditFamilyMemberAdapter;
import com.pelbelor.enteacher.aphone.dialog.classmanager.FamilyMemberMoveDialog;
import com.pelbelor.enteacher.aphone.dialog.classmanager.FamilyMemberRelationShipDialog;
import com.pelbelor.enteacher.aphone.dialog.classmanager.QuJiaoCommonDialog;
import com.pelbelor.enteacher.aphone.entity.SaveFamilyMemberEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.FamilyMemberEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.RelationShipEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassIdEvent;
import com.pelbelor.enteacher.aphone.eventbus.FamilyEvent;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.utils.UrlConfig;

/**
 * Shared state: additions go through memberList, while removals and edits go through
 * adapter.getData(). Both are read as the list that adapter.setNewData(memberList) received.
 */
public class EditFamilyMemberActivity extends BaseToolBarActivity implements View.OnClickListener {
    /**
     * All family groups of the class, as passed by the caller; it is handed to the move dialog as
     * the choice of target families.
     */
    private ArrayList<StudentFamilyEntity> studentFamilies;
    /**
     * Student being edited. In manager mode its member_list is replaced by the adapter's data on
     * commit, and saveStudent reads it from there; the number watcher keeps student_no current.
     */
    private StudentFamilyEntity student;

    @BindView(R.id.recyclerview_edit_familymember)
    RecyclerView recyclerView;

    @BindView(R.id.et_edit_familymember_num)
    public EditText ed_num;

    @BindView(R.id.tv_edit_familymember_removeall)
    public TextView tv_removeAll;

    @BindView(R.id.view_spite_first)
    View view_spite_first;

    @BindView(R.id.tv_des_edit)
    TextView tv_des;

    @BindView(R.id.et_edit_familymember_name)
    public EditText et_name;

    @BindView(R.id.tv_edit_familymember_add)
    public TextView tv_addMember;

    @BindView(R.id.tv_edit_familymember_commit)
    public TextView tv_commit;

    @BindView(R.id.ll_add_newfamily)
    LinearLayout ll_add_newFamily;

    @BindView(R.id.ll_edit_bottom)
    LinearLayout ll_edit_bottom;

    private EditFamilyMemberAdapter adapter;
    /**
     * Working copy of the members shown in the list. It is seeded from student.member_list and
     * stays empty when that list is null.
     */
    private ArrayList<FamilyMemberEntity> memberList;
    Unbinder unbinder;
    /**
     * Intent extra keys shared by start, startForAdd and initData, so the writer and reader must
     * keep the same keys.
     */
    private static final String EXTRA_DATA = "KEY_DATA";

    private static final String EXTRA_DATAS = "KEY_DATAS";

    private static final String EXTRA_MANAGER = "KEY_MANAGER";

    private static final String EXTRA_ADD = "KEY_ADD";
    /**
     * Created on first use and reused afterwards; later opens only move its target position.
     */
    FamilyMemberRelationShipDialog relationShipDialog;

    /**
     * Kept in a field so both request callbacks in submitFamilyMove can dismiss it.
     */
    FamilyMemberMoveDialog moveDialog;

    /**
     * Null until the request made by loadRelationShips succeeds; the dialog methods treat null as
     * the cue to fetch it and reopen themselves.
     */
    private ArrayList<RelationShipEntity> relationShipList;

    /**
     * In add mode a blank placeholder member is seeded, rows are removed with no confirmation, and
     * deleting the last member just closes the screen.
     */
    private boolean isAdd = false;
    /**
     * Manager mode unlocks the name field, relationship editing, adding members and the validation
     * in saveStudent.
     */
    private boolean isManager = false;

    /**
     * Puts no EXTRA_ADD, so initData reads isAdd as false.
     */
    public static void start(Context context, ArrayList<StudentFamilyEntity> studentFamilies, StudentFamilyEntity entity, boolean isManager) {
        Intent intent = new Intent(context, EditFamilyMemberActivity.class);
        intent.putExtra(EXTRA_DATA, entity);
        intent.putExtra(EXTRA_DATAS, studentFamilies);
        intent.putExtra(EXTRA_MANAGER, isManager);
        context.startActivity(intent);
    }

    /**
     * The isSuper flag is stored under the manager key and is read back as isManager.
     */
    public static void startForAdd(Context context, ArrayList<StudentFamilyEntity> studentFamilies, StudentFamilyEntity entity, boolean isSuper, boolean isAdd) {
        Intent intent = new Intent(context, EditFamilyMemberActivity.class);
        intent.putExtra(EXTRA_DATA, entity);
        intent.putExtra(EXTRA_DATAS, studentFamilies);
        intent.putExtra(EXTRA_MANAGER, isSuper);
        intent.putExtra(EXTRA_ADD, isAdd);
        context.startActivity(intent);
    }

    /**
     * The order matters here: the null check must come before any use of student, and the
     * placeholder must be set before setupRecyclerView copies member_list.
     * loadRelationShips(false, 0, 0) only prefetches and never opens a dialog.
     */
    @Override
    public void initData() {
        studentFamilies = (ArrayList<StudentFamilyEntity>) getIntent().getSerializableExtra(EXTRA_DATAS);
        student = (StudentFamilyEntity) getIntent().getSerializableExtra(EXTRA_DATA);
        isManager = getIntent().getBooleanExtra(EXTRA_MANAGER, false);
        isAdd = getIntent().getBooleanExtra(EXTRA_ADD, false);
        if (isAdd) {
            setTitleText("添加学生");
        } else {
            setTitleText("编辑学生信息");
        }

        // A missing student closes the screen at once; the error toast is shown only in the debug
        // environment.
        if (student == null) {

            if (UrlConfig.envType == UrlConfig.ENV_DEBUG) {
                ToastUtils.showTextToast("数据错误");
            }
            finish();
            return;
        }
        if (isAdd) {
            // Placeholder member for a new student: isLocation true marks it as not yet saved on
            // the server, and its role code is 1.
            ArrayList<FamilyMemberEntity> members = new ArrayList<>();
            FamilyMemberEntity entity = new FamilyMemberEntity();
            entity.isLocation = true;
            entity.member_role = 1;
            members.add(entity);
            student.member_list = members;
        }
        refreshViews();
        setupRecyclerView();
        addTextWatchers();
        loadRelationShips(false, 0, 0);
    }

    /**
     * Runs before initData in onCreate, after ButterKnife has bound the views, so the three click
     * targets already exist.
     */
    @Override
    public void initView() {
        tv_addMember.setOnClickListener(this);
        tv_removeAll.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
    }


    /**
     * Runs after refreshViews and before loadRelationShips, so the adapter exists by the time the
     * prefetch callback hands it the relationships.
     */
    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new EditFamilyMemberAdapter(R.layout.item_editfamily_addlayout, isManager);
        recyclerView.setAdapter(adapter);
        memberList = new ArrayList<>();
        if (student.member_list != null) {
            memberList.addAll(student.member_list);
        }
        adapter.setNewData(memberList);
        // Routes the adapter's row events: delete goes to removeMember, a name tap opens the
        // relationship editor for managers only, and move opens the family picker.
        adapter.setListener(new EditFamilyMemberAdapter.OnFamilyActionListener() {
            @Override
            public void onDelete(int position) {
                EventTracker.trackClassMgtStudentListEditPage("删除学生和家长");
                removeMember(position);
            }

            @Override
            public void onNameClick(int position) {
                if (isManager) {
                    showRelationShipEditDialog(position);
                }
            }

            @Override
            public void move(int position) {
                EventTracker.trackClassMgtStudentListEditPage("移动图标");
                showMoveDialog(position);
            }
        });
    }

    /**
     * Moving to an existing family sends that family's gid with family type 0.
     * confirmAddToNewFamily instead sends family id 0 with type 1.
     */
    private void moveMemberToFamily(int id, StudentFamilyEntity studentFamilyEntity, int position, boolean isNeedClose) {
        submitFamilyMove(id, studentFamilyEntity.gid, 0, isNeedClose, position);
    }

    /**
     * Sends the move request with the class id, target family, subject id, member id and family
     * type. Both outcomes hide the progress dialog and dismiss moveDialog.
     */
    private void submitFamilyMove(int id, long family_id, int family_type, boolean isNeedClose, int position) {
        showProgressDialog();
        sendRequest(RequestFactory.create(600, student.class_id, family_id, App.getUserInfo().subject_id, id, family_type), new RequestCallback2() {
            @Override
            public void onFailure(Request2 request, String s) {
                hideProgressDialog();
                ToastUtils.showTextToast(s);
                if (moveDialog != null) {
                    moveDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(Request2 request, AbsResult absResult) {
                hideProgressDialog();
                if (moveDialog != null) {
                    moveDialog.dismiss();
                }
                // When getR() is false the list is left as it was and the server message is shown.
                if (absResult.getR()) {
                    EventBus.getDefault().post(new FamilyEvent(student));
                    EventBus.getDefault().post(new ClassIdEvent(student.class_id));
                    // When the last saved member leaves, the student has no members left here, so
                    // the screen closes. Otherwise only that row is dropped from the local list,
                    // after the server has confirmed the move.
                    if (isNeedClose) {
                        finish();
                    } else {
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    ToastUtils.showTextToast(absResult.getMsg());
                }
            }
        });
    }

    /**
     * Sends the request with the class id and the student's gid. On success it shows a toast,
     * posts both events and closes the screen.
     */
    private void deleteStudent() {
        showProgressDialog();
        sendRequest(RequestFactory.create(598, student.class_id, student.gid), new RequestCallback2() {
            @Override
            public void onFailure(Request2 request, String s) {
                hideProgressDialog();
                ToastUtils.showTextToast(s);
            }

            @Override
            public void onSuccess(Request2 request, AbsResult absResult) {
                hideProgressDialog();
                // When getR() is false the progress dialog is hidden and the server message is
                // shown. The screen stays open.
                if (absResult.getR()) {
                    ToastUtils.showTextToast("删除成功");
                    EventBus.getDefault().post(new FamilyEvent(student));
                    EventBus.getDefault().post(new ClassIdEvent(student.class_id));
                    finish();
                } else {
                    ToastUtils.showTextToast(absResult.getMsg());
                }
            }
        });
    }

    /**
     * Sets the fields and their visibility for the mode. Non-managers can change only the number,
     * and the title chosen in initData is overwritten based on whether a name exists. Managers can
     * edit both fields; add mode also hides the remove-all button and the separator.
     */
    private void refreshViews() {
        if (!TextUtils.isEmpty(student.student_name)) {
            et_name.setText(student.student_name);
        }
        if (!TextUtils.isEmpty(student.student_no)) {
            ed_num.setText(student.student_no);
        }

        if (!isManager) {
            et_name.setEnabled(false);
            ed_num.setEnabled(true);
            ll_add_newFamily.setVisibility(View.GONE);
            tv_removeAll.setVisibility(View.GONE);
            findViewById(R.id.view_space).setVisibility(View.GONE);
            tv_des.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(student.student_name)) {
                setTitleText("编辑学生信息");
            } else {
                setTitleText("学生信息");
            }
        } else {
            et_name.setEnabled(true);
            ed_num.setEnabled(true);
            ll_add_newFamily.setVisibility(View.VISIBLE);
            ll_edit_bottom.setVisibility(View.VISIBLE);
            tv_des.setVisibility(View.GONE);
            if (isAdd) {
                view_spite_first.setVisibility(View.GONE);
                tv_removeAll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With no cached relationships this starts a load with type 1, and the callback calls back in
     * here once the list arrives. Each pick appends a new unsaved member whose role is the chosen
     * entity's id and whose real_name is that entity's name.
     */
    private void showAddMemberDialog() {
        if (relationShipList == null) {
            loadRelationShips(true, 0, 1);
        } else {

            FamilyMemberRelationShipDialog dialog = FamilyMemberRelationShipDialog.newInstance(-1, -1, relationShipList);
            dialog.setListener(new FamilyMemberRelationShipDialog.RelationShipSelectListener() {
                @Override
                public void onSelect(RelationShipEntity entity) {
                    EventTracker.trackClassMgtStudentListEditPage("添加更多家长");
                    FamilyMemberEntity entity1 = new FamilyMemberEntity();
                    entity1.real_name = entity.getName();
                    entity1.member_role = entity.getId();
                    entity1.isLocation = true;
                    memberList.add(entity1);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
            dialog.setOutCancel(true).setShowBottom(true).setDimAmount(0.5f);
            dialog.show(getSupportFragmentManager());

        }

    }

    /**
     * isNeedClose selects the dialog type; confirming sends the move with family id 0 and family
     * type 1.
     */
    private void confirmAddToNewFamily(int id, boolean isNeedClose, String title, int position) {
        QuJiaoCommonDialog quJiaoCommonDialog = QuJiaoCommonDialog.newInstance(isNeedClose ? QuJiaoCommonDialog.TYPE_MOVE_OUT_CREATE_LAST : QuJiaoCommonDialog.TYPE_MOVE_OUT_CREATE, title);
        quJiaoCommonDialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int type) {
                quJiaoCommonDialog.dismiss();
                submitFamilyMove(id, 0, 1, isNeedClose, position);
            }
        });
        quJiaoCommonDialog.setOutCancel(true).setDimAmount(0.5f);
        quJiaoCommonDialog.show(getSupportFragmentManager());
    }

    /**
     * Confirming removes the whole student on the server through deleteStudent.
     */
    private void showDeleteAllDialog() {
        QuJiaoCommonDialog quJiaoCommonDialog = QuJiaoCommonDialog.newInstance(QuJiaoCommonDialog.TYPE_REMOVE_ALL_MEMBERS, "");
        quJiaoCommonDialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int type) {
                EventTracker.trackClassMgtStudentListEditPage("确认删除");
                deleteStudent();
            }
        });
        quJiaoCommonDialog.setOutCancel(true).setDimAmount(0.5f);
        quJiaoCommonDialog.show(getSupportFragmentManager());
    }

    /**
     * The dialog title is the student name followed by the member's role name, which is empty when
     * the role is not in relationShipList. Confirming drops the row only in the local list; the
     * server sees the change only through the list that saveStudent sends.
     */
    private void showRemoveMemberDialog(int position) {
        String roleName = getRoleName(adapter.getData().get(position).member_role);

        String name = student.student_name;
        if (TextUtils.isEmpty(name)) {
            name = student.student_name;
        }
        QuJiaoCommonDialog quJiaoCommonDialog = QuJiaoCommonDialog.newInstance(QuJiaoCommonDialog.TYPE_REMOVE_FROM_CLASS, name + roleName);
        quJiaoCommonDialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int type) {
                adapter.getData().remove(position);
                adapter.notifyDataSetChanged();
                quJiaoCommonDialog.dismiss();
            }
        });
        quJiaoCommonDialog.setOutCancel(true).setDimAmount(0.5f);
        quJiaoCommonDialog.show(getSupportFragmentManager());

    }

    /**
     * The move dialog offers two paths. The add-new button carries the member in its tag and leads
     * to confirmAddToNewFamily. Picking a family leads to showMoveConfirmDialog.
     */
    private void showMoveDialog(int position) {
        EventTracker.trackMoveDialogShow();
        moveDialog = FamilyMemberMoveDialog.newInstance(studentFamilies, adapter.getItem(position));
        moveDialog.setAddClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (v.getId() == R.id.tv_addnew_familymember) {
                    FamilyMemberEntity entity = (FamilyMemberEntity) v.getTag();
                    EventTracker.trackMoveToNewFamilyClick();
                    // isNeedClose counts every row, saved or not; for example, a list of one row
                    // passes true and the screen closes after the move.
                    confirmAddToNewFamily(entity.id, adapter.getData().size() == 1, entity.show_name, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        moveDialog.setMoveListener(new FamilyMemberMoveDialog.MoveMemberListener() {
            @Override
            public void onSelect(StudentFamilyEntity StudentFamilyEntity) {
                if (StudentFamilyEntity != null) {
                    List<FamilyMemberEntity> members = adapter.getData();
                    // count of members already saved on the server
                    int suyouhuashu = 0;
                    // Example: three rows, two of them still local, give a count of 1, so
                    // needTerminal is true and a successful move closes the screen.
                    for (int i = 0; i < members.size(); i++) {
                        if (!members.get(i).isLocation) {
                            suyouhuashu++;
                        }
                    }
                    EventTracker.trackMoveToFamilyClick();
                    showMoveConfirmDialog(suyouhuashu == 1 && suyouhuashu != 0, adapter.getData().get(position).show_name, position, StudentFamilyEntity);
                }
            }
        });
        moveDialog.setOutCancel(true).setShowBottom(true).setDimAmount(0.5f);
        moveDialog.show(getSupportFragmentManager());
    }

    /**
     * needTerminal picks the TYPE_MOVE_TO_FAMILY wording, and on confirm it becomes isNeedClose
     * for the move request.
     */
    private void showMoveConfirmDialog(boolean needTerminal, String title, int position, StudentFamilyEntity StudentFamilyEntity) {

        QuJiaoCommonDialog quJiaoCommonDialog = QuJiaoCommonDialog.newInstanceWithStudent(needTerminal ? QuJiaoCommonDialog.TYPE_MOVE_TO_FAMILY : QuJiaoCommonDialog.TYPE_MOVE_CONFIRM, title, StudentFamilyEntity.student_name);
        quJiaoCommonDialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int type) {
                EventTracker.trackClassMgtStudentListEditPage("移动到别的家庭组");
                quJiaoCommonDialog.dismiss();
                moveMemberToFamily(adapter.getData().get(position).id, StudentFamilyEntity, position, needTerminal);
            }
        });
        quJiaoCommonDialog.setOutCancel(true).setDimAmount(0.5f);
        quJiaoCommonDialog.show(getSupportFragmentManager());

    }


    /**
     * Loads the relationships with type 2 when none are cached, then reopens here for the same
     * position. The first call builds the dialog with that row's current role; later calls only
     * update its position before showing it.
     */
    private void showRelationShipEditDialog(int position) {
        if (relationShipList == null) {
            loadRelationShips(true, position, 2);
        } else {
            if (relationShipDialog == null) {
                relationShipDialog = FamilyMemberRelationShipDialog.newInstance(position, adapter.getData().get(position).member_role, relationShipList);
                relationShipDialog.setListener(new FamilyMemberRelationShipDialog.RelationShipSelectListener() {
                    @Override
                    public void onSelect(RelationShipEntity entity) {
                        // The row is read from the dialog's stored position, not from the captured
                        // argument, because one dialog instance serves every row.
                        FamilyMemberEntity familyMemberEntity = adapter.getData().get(relationShipDialog.getPosition());
                        familyMemberEntity.real_name = entity.getName();
                        familyMemberEntity.member_role = entity.getId();
                        adapter.notifyDataSetChanged();
                        // Tracking is wrapped in try/catch so a failure there cannot skip the
                        // dismiss below.
                        try {
                            HashMap<String, Object> log = new HashMap<>();
                            log.put("Btntype", entity.getName());
                            EventTracker.trackEventWithParams("QuJiaoClassMgtStudentListEditPageRelationship", log);
                        } catch (Exception e) {

                        }
                        relationShipDialog.dismiss();
                    }
                });
                relationShipDialog.setOutCancel(true).setShowBottom(true).setDimAmount(0.5f);
            } else {
                relationShipDialog.setPosition(position);
            }
            relationShipDialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Used when the last member is removed. In add mode nothing has been saved yet, so the screen
     * just closes; otherwise the whole student is deleted on the server.
     */
    private void showRemoveStudentDialog(int position) {
        String roleName = getRoleName(adapter.getData().get(position).member_role);

        String name = student.student_name;
        if (TextUtils.isEmpty(name)) {
            name = student.student_name;
        }
        QuJiaoCommonDialog quJiaoCommonDialog = QuJiaoCommonDialog.newInstance(QuJiaoCommonDialog.TYPE_REMOVE_FROM_CLASS_ALT, name + roleName);
        quJiaoCommonDialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int type) {
                quJiaoCommonDialog.dismiss();
                if (isAdd) {
                    finish();
                } else {
                    deleteStudent();
                }
            }
        });
        quJiaoCommonDialog.setOutCancel(true).setDimAmount(0.5f);
        quJiaoCommonDialog.show(getSupportFragmentManager());
    }

    /**
     * In manager mode the name must not be empty, and a single member must have a phone. Each
     * member's list index becomes its sort value; for example, members [A, B] are sent with sort 0
     * and 1. Non-managers skip the checks and send the stored name together with the number
     * written by the text watcher.
     */
    private void saveStudent() {
        if (student != null) {
            if (isManager) {
                String name = et_name.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showTextToast("请输入学生名称");
                    return;
                }
                // This check calls member_list.size() directly, so it reads member_list as
                // non-null in manager mode.
                if (student.member_list.size() == 1 && TextUtils.isEmpty(student.member_list.get(0).phone)) {
                    ToastUtils.showTextToast("请输入手机号码");
                    return;
                }
                student.student_name = name;
            }

            showProgressDialog();
            ArrayList<SaveFamilyMemberEntity> sorts = new ArrayList<>();
            // The null check in the loop condition turns a missing member list into an empty sorts
            // list rather than a crash.
            for (int i = 0; student.member_list != null && i < student.member_list.size(); i++) {
                SaveFamilyMemberEntity entity = new SaveFamilyMemberEntity();
                entity.setMember_phone(student.member_list.get(i).phone);
                entity.setSort(i);
                entity.setId(student.member_list.get(i).id);
                entity.setRole_code(student.member_list.get(i).member_role);
                sorts.add(entity);
            }
            // Sends the class id, gid, name, number, subject id and ordered members. On success it
            // posts both events, shows a toast and closes the screen.
            sendRequest(RequestFactory.create(596, student.class_id, student.gid, student.student_name, student.student_no, App.getUserInfo().subject_id, sorts), new RequestCallback2() {
                @Override
                public void onFailure(Request2 request, String s) {
                    hideProgressDialog();
                    ToastUtils.showTextToast(s);
                }

                @Override
                public void onSuccess(Request2 request, AbsResult absResult) {
                    hideProgressDialog();
                    if (absResult.getR()) {
                        EventBus.getDefault().post(new FamilyEvent(student));
                        EventBus.getDefault().post(new ClassIdEvent(student.class_id));
                        ToastUtils.showTextToast("保存成功");
                        finish();
                    } else {
                        ToastUtils.showTextToast(absResult.getMsg());
                    }

                }
            });
        }
    }

    /**
     * Four cases. One member in add mode closes the screen. One member in edit mode asks to delete
     * the student. Several members in add mode drop the row at once. Several members in edit mode
     * ask before dropping it.
     */
    private void removeMember(int position) {
        if (memberList.size() == 1) {

            if (isAdd) {
                finish();
            } else {
                showRemoveStudentDialog(position);
            }

        } else {
            if (isAdd) {
                adapter.getData().remove(position);
                adapter.notifyDataSetChanged();
            } else {
                showRemoveMemberDialog(position);
            }

        }
    }

    /**
     * type 1 reopens the add dialog and any other type reopens the relationship editor at
     * position; needOpenDailog false only caches the list. When getR() is false nothing is shown
     * and the cache stays null, so the next tap fetches again.
     */
    private void loadRelationShips(boolean needOpenDailog, int position, int type) {
        showProgressDialog();
        sendRequest(RequestFactory.create(595, App.getUserInfo().subject_id), new RequestCallback2() {
            @Override
            public void onFailure(Request2 request, String s) {
                hideProgressDialog();
                ToastUtils.showTextToast(s);
            }

            @Override
            public void onSuccess(Request2 request, AbsResult absResult) {
                hideProgressDialog();
                if (absResult.getR()) {
                    // The adapter receives the same list so its rows can resolve role names; the
                    // null check covers a callback that arrives before setupRecyclerView.
                    relationShipList = (ArrayList<RelationShipEntity>) absResult.getT();
                    if (adapter != null) {
                        adapter.setRelationShips(relationShipList);
                    }

                    if (needOpenDailog) {
                        if (type == 1) {
                            showAddMemberDialog();
                        } else {
                            showRelationShipEditDialog(position);

                        }
                    }
                }
            }
        });
    }

    /**
     * In manager mode, commit first copies the adapter's rows into student.member_list, so
     * additions, removals and role changes are what saveStudent sends. Non-managers save the
     * member_list they opened with.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_edit_familymember_add:
                showAddMemberDialog();
                break;
            case R.id.tv_edit_familymember_removeall:
                showDeleteAllDialog();
                break;
            case R.id.tv_edit_familymember_commit:
                EventTracker.trackClassMgtStudentListEditPage("保存并完成");
                if (isManager) {
                    // The double cast gets the adapter's list into the
                    // ArrayList<FamilyMemberEntity> field type.
                    student.member_list = (ArrayList<FamilyMemberEntity>) (ArrayList<?>) adapter.getData();
                }
                saveStudent();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Linear search of the cached relationships by id. It returns an empty string when the cache
     * is null or empty, or when no id matches.
     */
    private String getRoleName(int id) {
        if (relationShipList != null && relationShipList.size() != 0) {
            for (RelationShipEntity r : relationShipList) {
                if (r.getId() == id) {
                    return r.getName();
                }
            }
        }
        return "";
    }

    /**
     * The name watcher does nothing, because the name is read from the field at save time. The
     * number watcher writes every change into student.student_no at once.
     */
    private void addTextWatchers() {
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ed_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (student != null) {
                    student.student_no = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The views are bound before initView and initData use them; initData may call finish when the
     * student extra is missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_familymemeber_layout);
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Releases the ButterKnife bindings; the null check covers the case where binding never
        // happened.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }

    }
}
