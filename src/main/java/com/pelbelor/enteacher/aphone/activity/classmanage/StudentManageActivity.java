/*
 * Shows one student family's details in a class (name, phone, claim state and group) and lets the
 * class's admin teacher rename the student, reset the password, move the student to another group
 * or remove the family from the class. onCreate reads the student, class and group list from
 * intent extras and stops early if the student is missing. Otherwise it fills the views before
 * initData hides the editing controls from other teachers. Removal goes through a confirmation
 * dialog and a server request with this activity as callback; on success it makes two EventBus
 * posts and closes the screen. The activity stays registered on EventBus from onCreate to
 * onDestroy, so renames made elsewhere update it.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.dialog.classmanager.StudentModifyGroupDialog;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.FamilyMemberEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.TeacherRosterInfoEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassIdEvent;
import com.pelbelor.enteacher.aphone.eventbus.IntHolderEvent;
import com.pelbelor.enteacher.aphone.eventbus.StudentNameEvent;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;

public class StudentManageActivity extends BaseToolBarActivity implements RequestCallback2, StudentModifyGroupDialog.GroupChooseListener {
  private static final String ROSTER_STU_KEY = "KEY_ROSTER_STU";
  private static final String CLASS_ENTITY_KEY = "KEY_CLASS_ENTITY";
  private static final String CLASS_GROUP_KEY = "class_group_entity";

  @BindView(R.id.tv_stu_name)
  TextView tvStuName;
  @BindView(R.id.tv_stu_tel)
  TextView tvStuTel;
  @BindView(R.id.tv_stu_claim)
  TextView tvStuClaim;
  @BindView(R.id.tv_reset_pwd)
  TextView tvResetPwd;
  @BindView(R.id.tv_remove_stu)
  TextView tvRemoveStu;
  @BindView(R.id.tv_group_by)
  TextView mTvGroupBy;
  @BindView(R.id.ll_student_detail_op) LinearLayout ll_student_detail_op;

  /**
   * Group list from the extras; initView scans it to find the student's group, and the group
   * button needs more than one entry.
   */
  private ArrayList<ClassGroupEntity> classGroups;
  private StudentFamilyEntity student;
  private ClassListEntity classEntity;
  private AlertDialog dialog;

  public static void startWithGroups(Context context, StudentFamilyEntity student, ClassListEntity classListEntity, ArrayList<ClassGroupEntity> classgroups) {
    Intent intent = new Intent(context, StudentManageActivity.class);
    intent.putExtra(ROSTER_STU_KEY, student);
    intent.putExtra(CLASS_ENTITY_KEY, classListEntity);
    intent.putExtra(CLASS_GROUP_KEY,classgroups);
    context.startActivity(intent);
  }

  public static void startFromRoster(Context context, TeacherRosterInfoEntity student, ClassListEntity classListEntity) {
    Intent intent = new Intent(context, StudentManageActivity.class);
    intent.putExtra(ROSTER_STU_KEY, student);
    intent.putExtra(CLASS_ENTITY_KEY, classListEntity);
    context.startActivity(intent);
  }

  /**
   * Only the label is updated here; student.group_name and group_id keep their previous values.
   */
  @Override
  public void onGroupChosen(String group_name) {
    mTvGroupBy.setText(group_name);
  }

  @Override
  public void initData() {
    // only the class admin may edit the student
    if(classEntity.admin_teacher_id !=  OauthApplicationLike.getUserId()){
      // Teachers who are not the admin get the name and group rows without their drawables and the
      // operations layout hidden, which leaves a read-only view.
      tvStuName.setCompoundDrawables(null,null,null,null);
      mTvGroupBy.setCompoundDrawables(null,null,null,null);
      ll_student_detail_op.setVisibility(View.GONE);
    }
  }


  /**
   * Not cancelable, so the dialog closes only through its buttons. It is shown from onViewClicked
   * only after classEntity and student were checked for null.
   */
  private AlertDialog createDeleteDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage("您确认要把" + student.real_name + "家庭从" + classEntity.class_name + "删除吗？")
      .setCancelable(false)
      .setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              SensorsDataAutoTrackHelper.trackDialog(dialog, which);
          }
      })
      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(DialogInterface dialog, int which) {
              // A sid of zero or below marks an unbound student; no request is sent and only a
              // toast is shown.
              if (student.sid <= 0L) {
                  ToastUtils.showTextToast("该学生处于未绑定状态，请先绑定！");
              } else {
                  showLoadingDialog();
                  // comma-separated sids of all family members
                  String sids = "";
                  if (student.member_list != null && student.member_list.size() != 0) {
                      for (FamilyMemberEntity member : student.member_list) {
                          sids += member.sid + ",";
                      }
                  }
                  if (!TextUtils.isEmpty(sids)) {
                      // Drops the trailing comma: members with sids 11 and 12 give "11,12," and
                      // then "11,12". The empty check skips this when there are no members, since
                      // substring would then get an end of -1 and throw.
                      sids = sids.substring(0, sids.length() - 1);
                  }

                  // Request 126 carries the class id, the member sids, the student's name and the
                  // student's own sid as a string. The result arrives in onRequestSuccess or
                  // onRequestFailed, and both hide the loading dialog shown above.
                  executeRequest(RequestFactory.create(126, classEntity.class_id, sids, student.real_name,
                          student.sid + ""), StudentManageActivity.this);
              }
              SensorsDataAutoTrackHelper.trackDialog(dialog, which);
          }
      });
    dialog = builder.create();
    return dialog;
  }


  @Override
  public void onRequestFailed(Request2 req, String msg) {
    ToastUtils.showTextToast(msg);
    hideLoadingDialog();
  }

  @Override
  public void onRequestSuccess(Request2 req, AbsResult ret) {
    hideLoadingDialog();
    // On success, listeners learn of the change through ClassIdEvent and IntHolderEvent and the
    // screen finishes; otherwise the server's message is shown and the screen stays open.
    if (ret.getR()) {
      ToastUtils.showTextToast("恭喜您，删除成功！");
      EventBus.getDefault().post(new ClassIdEvent(classEntity.class_id));
      EventBus.getDefault().post(new IntHolderEvent());
      finish();
    } else {
      ToastUtils.showTextToast(ret.getMsg());
    }

  }

  @Override
  public void initView() {
    tvStuName.setText(student.real_name);
    tvStuTel.setText(TextUtils.isEmpty(student.phone)?"暂无": student.phone);
    tvStuClaim.setText(student.if_claim == 1?"已认领":"未认领");
    // Finds the group whose family list contains the student's sid. If several groups match, the
    // last one wins; with no match, group_name keeps the value from the extras. For example, sid 7
    // found in groups A and B leaves B.
    for (int i = 0; i < classGroups.size(); i++) {
      if (classGroups.get(i).family_group_entities != null) {
        for (int j = 0; j < classGroups.get(i).family_group_entities.size(); j++) {
          if (student.sid == classGroups.get(i).family_group_entities.get(j).sid) {
            student.group_name = classGroups.get(i).group_name;
            student.group_id = classGroups.get(i).group_id;
          }
        }
      }
    }
    mTvGroupBy.setText(student.group_name);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_student_detail_class_manage);
    // Registered before the null check, so even after an early return the unregister in onDestroy
    // stays balanced.
    EventBus.getDefault().register(this);
    ButterKnife.bind(this);
    student = (StudentFamilyEntity) getIntent().getSerializableExtra(ROSTER_STU_KEY);
    classEntity = (ClassListEntity) getIntent().getSerializableExtra(CLASS_ENTITY_KEY);
    classGroups = (ArrayList<ClassGroupEntity>) getIntent().getSerializableExtra(CLASS_GROUP_KEY);
    if (student == null) {
      return;
    }
    setTitleText(student.real_name);
    initView();
    initData();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Keeps student.real_name in step with the rename, so a later removal request sends the new
   * name.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEditStuName(StudentNameEvent studentNameEvent) {
    tvStuName.setText(studentNameEvent.getStuNewName());
    setTitleText(studentNameEvent.getStuNewName());
    student.real_name = studentNameEvent.getStuNewName();
  }

  @OnClick({R.id.tv_stu_name, R.id.tv_reset_pwd, R.id.tv_remove_stu, R.id.tv_group_by})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_stu_name:
        if(classEntity.admin_teacher_id ==  OauthApplicationLike.getUserId()) {
          // Only the admin teacher opens the rename screen; for others the tap does nothing.
          StudentEditNameActivity.startEditStudentName(StudentManageActivity.this, student, classEntity.class_id, 1);
        }

        break;
      case R.id.tv_reset_pwd:
        // The tap is tracked before the claim check, so blocked attempts are counted too; only a
        // claimed student (if_claim 1) may have the password reset.
        EventTracker.trackClassManageClassStudentBtn("重置密码");
        if (student == null || student.if_claim != 1) {
          ToastUtils.showTextToast("该学生还没有认领班级中的名字，认领名字后才能进行操作");
          return;
        }
        StudentResetPwdActivity.start(StudentManageActivity.this, student);
        break;
      case R.id.tv_remove_stu:
        // Both nulls are checked here because building the dialog reads class_name and real_name
        // for its message.
        if (classEntity == null) {
          ToastUtils.showTextToast("班级信息有误，请核实后重试");
          return;
        }
        if (student == null) {
          ToastUtils.showTextToast("学生信息有误，请核实后重试");
          return;
        }

        if (dialog == null) {
          dialog = createDeleteDialog();
        }
        dialog.show();
        break;
      case R.id.tv_group_by:
        EventTracker.trackClassManageClassStudentBtn("选择所属小组");
        if(classEntity.admin_teacher_id ==  OauthApplicationLike.getUserId()) {
          // With one group or none there is nowhere to move the student, so a toast replaces the
          // dialog; the chosen group comes back through onGroupChosen.
          if (classGroups.size() > 1) {
            StudentModifyGroupDialog.newInstanceForStudent(student, classGroups, classEntity.class_id).setGroupChooseListener(StudentManageActivity.this).show(getSupportFragmentManager());
          } else {
            ToastUtils.showTextToast("还没有可移动的小组呢");
          }
        }
        break;
      default:
        break;
    }
  }
}
