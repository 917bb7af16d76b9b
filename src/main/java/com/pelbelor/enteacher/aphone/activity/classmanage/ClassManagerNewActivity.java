/*
 * Hosts ClassManageFragment and waits on the default EventBus for a ClassListEvent, which picks
 * the class to add members to. Each such event stores that class and opens a bottom dialog with
 * three ways to add a student: photographing a name list, quick invite, or manual entry. The photo
 * path first asks for camera and storage permissions together. It then opens the camera, shows a
 * tip dialog that asks again, or shows a dialog leading to the app's system settings.
 * classListEntity is shared by every dialog branch and must be set by an event before any of them
 * runs.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.camera.CameraActivity;
import com.pelbelor.enteacher.aphone.activity.invite.InviteStudentActivity;
import com.pelbelor.enteacher.aphone.dialog.classmanager.FamilyMemberAddDialog;
import com.pelbelor.enteacher.aphone.entity.ClassMemberEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassListEvent;
import com.pelbelor.enteacher.aphone.fragment.classmanage.ClassManageFragment;
import com.pelbelor.enteacher.aphone.utils.EventTracker;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;

public class ClassManagerNewActivity extends BaseActivity {

    ClassListEntity classListEntity;//邀请学生或添加家庭成员，用来保存当前班级信息
    /**
     * Built once on first use and then shown again as it is, so its click listener and layout
     * options are only set the first time.
     */
    FamilyMemberAddDialog addMemberDialog;
    /**
     * Created lazily on the first permission request and reused for later ones.
     */
    private RxPermissions rxPermissions;
    private androidx.appcompat.app.AlertDialog permissionTipDialog;
    private androidx.appcompat.app.AlertDialog permissionSettingDialog;

    /**
     * requestEachCombined emits one Permission for all three requests. Its granted flag is true
     * only when every one is granted, and its rationale flag is true when any denied one may still
     * be asked for. For example, camera granted but storage denied without "don't ask again" gives
     * granted false and rationale true, so the tip dialog opens.
     */
    private void requestCameraPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        final String permission1 = Manifest.permission.CAMERA;
        String permission2 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String permission3 = Manifest.permission.READ_EXTERNAL_STORAGE;
        rxPermissions.requestEachCombined(permission1, permission2, permission3)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // The order of checks matters: granted first, then "may still ask", and
                        // the remaining case is a permanent denial that only system settings can
                        // undo.
                        if (permission.granted) {
                            //获取相机权限成功，拍照
                            CameraActivity.start3(ClassManagerNewActivity.this, classListEntity);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            //用户关闭权限申请,
                            showPermissionTipDialog();
                        } else {
                            //用户拒绝了权限申请，取消了再次提示
                            showPermissionSettingDialog();
                        }
                    }
                });
    }

    private void showAddMemberDialog() {
        if (addMemberDialog == null) {
            addMemberDialog = FamilyMemberAddDialog.newInstance();

            addMemberDialog.setClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // An id matching no case still falls through to the dismiss and the click
                    // tracking below.
                    switch (v.getId()) {
                        case R.id.tv_photoadd:
                            EventTracker.trackClassMgtStudentListAddBtn("拍摄学生名单添加");
                            requestCameraPermission();
                            break;
                        case R.id.tv_fastinvite:
                            EventTracker.trackClassMgtStudentListAddBtn("快速邀请");
                            InviteStudentActivity.start(ClassManagerNewActivity.this, classListEntity);
                            break;
                        case R.id.tv_manualadd:
                            EventTracker.trackClassMgtStudentListAddBtn("手动添加");
                            ClassMemberEntity classMemberEntity = new ClassMemberEntity();
                            StudentFamilyEntity studentFamilyEntity = new StudentFamilyEntity();
                            // The new entry carries only the selected class's id, so
                            // classListEntity must already be set by inviteStudentEvent when this
                            // runs.
                            studentFamilyEntity.class_id = classListEntity.class_id;
                            classMemberEntity.setData(studentFamilyEntity);
                            EditFamilyMemberActivity.startForAdd(ClassManagerNewActivity.this, null, studentFamilyEntity, true, true);
                            break;
                    }
                    // The dialog closes after every click, whichever option was chosen.
                    addMemberDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Tapping outside closes the dialog; it is laid out at the bottom of the screen over a
            // half-dimmed background.
            addMemberDialog.setOutCancel(true).setShowBottom(true).setDimAmount(0.5f);
        }
        addMemberDialog.show(getSupportFragmentManager());
    }

    /**
     * The tip dialog cannot be cancelled, so its only button is the way out, and that button
     * requests again. The user keeps cycling between request and tip until the permissions are
     * granted or permanently denied.
     */
    private void showPermissionTipDialog() {
        if (permissionTipDialog == null) {
            androidx.appcompat.app.AlertDialog.Builder tipBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            tipBuilder.setCancelable(false);
            tipBuilder.setMessage(getString(R.string.permission_tip_ktb));
            tipBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // Dismissed before the new request so the system permission prompt is not
                    // shown behind this dialog.
                    permissionTipDialog.dismiss();
                    requestCameraPermission();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            permissionTipDialog = tipBuilder.create();
        }
        permissionTipDialog.show();
    }

    /**
     * Unlike the tip dialog, this one is rebuilt on every call and the field is replaced, so its
     * message always reflects the permissions denied at that moment.
     */
    private void showPermissionSettingDialog() {
        String denyPermission = "";
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            denyPermission = "相机";
        }

        // Storage is named once whether write, read or both are denied. For example, camera and
        // read storage denied gives "相机、存储", while only write storage denied gives "存储".
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (TextUtils.isEmpty(denyPermission)) {
                denyPermission = "存储";
            } else {
                denyPermission += "、存储";
            }
        }
        //弹窗提醒，跳转到权限设置界面
        androidx.appcompat.app.AlertDialog.Builder tipBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        tipBuilder.setCancelable(true);
        // The format string receives the app name first and the list of denied permission names
        // second.
        tipBuilder.setMessage(getString(R.string.request_permission_setting_ktb, getString(R.string.app_name), denyPermission));

        tipBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                permissionSettingDialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        tipBuilder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                permissionSettingDialog.dismiss();
                //权限已被永久禁止,打开权限设置界面，用户可手动更改权限
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        permissionSettingDialog = tipBuilder.create();
        permissionSettingDialog.show();
    }

    /**
     * No class is passed at launch; the class to work on arrives later through a ClassListEvent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ClassManagerNewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Events without a class list are ignored, so classListEntity keeps its last value and no
     * dialog opens.
     */
    @Subscribe
    public void inviteStudentEvent(ClassListEvent classListEvent) {
        if (classListEvent != null && classListEvent.classList != null) {
            classListEntity = classListEvent.classList;
            // Any exception from tracking is swallowed so the add-member dialog still opens.
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("TeacherID", OauthApplicationLike.getUserId() + "");
                EventTracker.trackEventWithParams("QuJiaoClassMgtStudentListAddBtn", params);
            } catch (Exception e) {
            }
            showAddMemberDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_manage_new);
        // Registered here and unregistered in onDestroy, so ClassListEvents reach this activity
        // only between those two calls.
        EventBus.getDefault().register(this);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, ClassManageFragment.newInstance("班级管理", true)).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
