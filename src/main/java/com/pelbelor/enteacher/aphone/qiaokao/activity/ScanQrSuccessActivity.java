/*
 * Makes sure Bluetooth is on and the needed runtime permissions are granted before opening the
 * video recorder for a scanned question. A record click with Bluetooth off shows a prompt dialog.
 * On API 31 and up that prompt first asks for BLUETOOTH_CONNECT, then starts the system
 * enable-Bluetooth request with code 12389, and onActivityResult carries on to
 * requestPermissionsThenRecord. With Bluetooth already on, the click goes straight there. The
 * question guid comes from the PhotoQuestionInfo read in onCreate, while subject and template are
 * read from static fields of PhotoInfoDialog.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.Permission;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.dialog.ConnectBluetoothToastDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.PhotoInfoDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.PhotoQuestionInfo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTemplates;
import com.pelbelor.enteacher.aphone.utils.DialogButtonListener;
import com.pelbelor.enteacher.aphone.utils.PermissionHelper;

import io.reactivex.functions.Consumer;

import zhl.common.base.BaseToolBarActivity;

public class ScanQrSuccessActivity extends BaseToolBarActivity {

    /**
     * Intent extra key shared by launch and onCreate; both sides must use the same constant.
     */
    private static final String PHOTO_INFO_KEY = "KEY_PHOTO_QUESTION_INFO";

    /**
     * Built lazily on first need and reused, so repeated denials show the same dialog instance.
     */
    private AlertDialog permissionDialog;


    private PhotoQuestionInfo photoQuestionInfo;

    /**
     * The info is passed as an extra and read back with getSerializableExtra, so PhotoQuestionInfo
     * must stay Serializable.
     */
    public static void launch(Context context, PhotoQuestionInfo photoQuestionInfo) {
        Intent intent = new Intent(context, ScanQrSuccessActivity.class);
        intent.putExtra(PHOTO_INFO_KEY, photoQuestionInfo);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitleText("扫描二维码打印 ");
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // 12389 is the request code of the enable-Bluetooth intents below. The permission step
        // runs only when Bluetooth was turned on.
        if (requestCode == 12389 && resultCode == RESULT_OK) {
           requestPermissionsThenRecord();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_activity_scan_qrsuccess);
        ButterKnife.bind(this);
        // Must be read here because requestPermissionsThenRecord dereferences
        // photoQuestionInfo.guid.
        photoQuestionInfo = (PhotoQuestionInfo) getIntent().getSerializableExtra(PHOTO_INFO_KEY);
    }


    @OnClick(R.id.btn_record)
    public void onViewClicked() {
        // A null default adapter means the device has no Bluetooth, so the flow stops with a
        // toast.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            showToast("您的设备不支持蓝牙");
            return;
        }

        //判断是否打开蓝牙设备
        if (!mBluetoothAdapter.isEnabled()) {
            //弹出对话框提示用户是否打开
            ConnectBluetoothToastDialog connectBluetoothToastDialog = ConnectBluetoothToastDialog.newInstance();
            connectBluetoothToastDialog.setItemClickListener(new DialogButtonListener() {
                @Override
                public void onButtonClick(View view, DialogFragment dialog) {
                    // Only the tv_right button starts the enable flow; any other button id falls
                    // through without action.
                    switch (view.getId()) {
                        case R.id.tv_right:
                            // From API 31 (S) the app needs BLUETOOTH_CONNECT before it may
                            // request enabling Bluetooth, so that permission is asked first.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                                if (!PermissionHelper.from(ScanQrSuccessActivity.this).hasPermissions(Manifest.permission.BLUETOOTH_CONNECT)) {
                                    PermissionHelper.from(ScanQrSuccessActivity.this).requestPermissions(new Consumer<Permission>() {
                                        @Override
                                        public void accept(Permission permission) throws Exception {
                                            // If the permission is denied, nothing further happens
                                            // and the user stays on this screen.
                                            if (permission.granted) {
                                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                                startActivityForResult(enableBtIntent, 12389);
                                            }
                                        }
                                    }, Manifest.permission.BLUETOOTH_CONNECT);
                                    return;
                                } else {
                                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    startActivityForResult(enableBtIntent, 12389);
                                }
                            }else {
                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableBtIntent, 12389);
                            }
                            break;
                    }

                }
            });
            connectBluetoothToastDialog.showDialog(getSupportFragmentManager());
            // The rest of the flow resumes in onActivityResult once the user answers the system
            // Bluetooth prompt.
            return;
        }
        requestPermissionsThenRecord();
    }

    private void requestPermissionsThenRecord() {
        // The entity combines the scanned question's guid with subject and template values held
        // statically by PhotoInfoDialog.
        TaskVideoEntity taskVideoEntity = new TaskVideoEntity();
        taskVideoEntity.ques_guid = photoQuestionInfo.guid;
        taskVideoEntity.ques_name = PhotoInfoDialog.subjectInfo;
        taskVideoEntity.template = PhotoInfoDialog.templateType;

        // On API 31 and up the Bluetooth scan and connect permissions are added to the storage,
        // audio and fine-location ones.
        String[] permissionArray = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_CONNECT} :
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_FINE_LOCATION};

        if (!PermissionHelper.from(this).hasPermissions(permissionArray)) {
            // The granted result opens the recorder. A denial that can still show a rationale just
            // closes the screen. A permanent denial shows the settings dialog instead.
            PermissionHelper.from(this).requestPermissions(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    if (permission.granted) {
                        VideoRecordActivity.start2(ScanQrSuccessActivity.this, taskVideoEntity);
                        // Finishing after starting the recorder keeps this screen out of the back
                        // stack.
                        finish();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 拒绝了权限请求
                        finish();
                    } else {
                        // 拒绝了权限请求且勾选了"下次不再询问", 提示用户去设置中开启权限
                        showPermissionSettingsDialog();
                    }
                }
            }, permissionArray);
            return;
        }
        // All permissions already held, so the recorder opens without prompting.
        VideoRecordActivity.start2(this, taskVideoEntity);
        finish();
    }

    private void showPermissionSettingsDialog() {
        if (permissionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.request_permission_setting,
                    getString(R.string.app_name), getString(R.string.permission_content)));
            // Cancelling abandons the flow by closing this screen.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    permissionDialog.dismiss();
                    finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    permissionDialog.dismiss();

                    // The package URI opens this app's own details page in system settings, where
                    // the user can grant the permissions by hand.
                    Uri packageUri = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            permissionDialog = builder.create();
        }
        permissionDialog.show();
    }
}
