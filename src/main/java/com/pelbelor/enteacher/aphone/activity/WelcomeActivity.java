/*
 * Welcome screen that sends a logged-in user straight to the main screen and otherwise offers
 * register and login buttons. On creation it also checks storage and phone-state permissions:
 * missing ones first trigger an uncancelable explanation dialog, whose confirm button issues the
 * real system request, and a denial answered later than 300 ms reopens that dialog. It listens on
 * the default EventBus between onCreate and onDestroy so a certificate event of type 5 can close
 * it.
 */
package com.pelbelor.enteacher.aphone.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.math.SelectRolesActivity;
import com.pelbelor.enteacher.aphone.event.CertificateEvent;
import com.pelbelor.enteacher.aphone.dialog.LoginDialog;
import com.pelbelor.enteacher.aphone.utils.activity.ActivityHelper;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BasePresenter;

public class WelcomeActivity extends BasePresenter {
    @BindView(R.id.btn_register)
    Button mBtnRegister;
    @BindView(R.id.btn_login)
    Button mBtnLogin;

    /**
     * Set just before each system permission request; onRequestPermissionsResult compares against
     * it, and it stays 0 until the first request.
     */
    private long lastPermissionRequestTime;
    /**
     * Built lazily by createPermissionDialog and reused for every later showing.
     */
    private AlertDialog permissionDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy so the bus stops delivering to this screen once
        // it is destroyed.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        redirectIfLoggedIn();
        // Runs whether or not the redirect above already called finish.
        requestPermissions();
    }

    private void redirectIfLoggedIn() {
        ActivityHelper.init(this, true);
        if (App.isLogin()) {
            goToMain();
        }
    }

    /**
     * Finishing removes the welcome screen so back navigation from the main screen does not return
     * here.
     */
    private void goToMain() {
        MainActivity.start(this);
        finish();
    }

    private void requestPermissions() {
        requestStoragePermissions(true);
    }

    @OnClick({R.id.btn_register, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                SelectRolesActivity.start((Context) this);
                break;
            case R.id.btn_login:
                new LoginDialog().show(getSupportFragmentManager());
                break;
        }
    }

    /**
     * 请求权限 6.0
     */
    private void requestStoragePermissions(boolean showDialogFirst) {
        //判断当前版本是否不低于23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only permissions not yet granted are collected, so with storage granted and phone
            // state denied just READ_PHONE_STATE goes into the request.
            String[] permissions = new String[3];
            permissions[0] = android.Manifest.permission.READ_EXTERNAL_STORAGE;
            permissions[1] = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
            permissions[2] = android.Manifest.permission.READ_PHONE_STATE;
            List<String> permissionsToCheck = new ArrayList<String>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mActivityContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    //如果没有这些权限,保存起来
                    permissionsToCheck.add(permission);
                }
            }
            if (permissionsToCheck.size() > 0) {
                // With showDialogFirst true it only explains and returns; the dialog's confirm
                // button calls back here with false to make the actual request.
                if (showDialogFirst) {
                    showPermissionDialog();
                } else {
                    String[] permissionsArr = new String[permissionsToCheck.size()];
                    for (int i = 0; i < permissionsToCheck.size(); i++) {
                        permissionsArr[i] = permissionsToCheck.get(i);
                    }
                    //有权限没有通过，需要申请，第三个参数是请求码
                    lastPermissionRequestTime = System.currentTimeMillis();
                    // Request code 0 is the one onRequestPermissionsResult checks before reacting
                    // to denials.
                    ActivityCompat.requestPermissions(this, permissionsArr, 0);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result under 300 ms after the request only shows the hint toast; e.g. a result 120 ms
        // later toasts, while a denial arriving 2 s later reopens the explanation dialog.
        if (System.currentTimeMillis() - lastPermissionRequestTime < 300) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ToastUtils.show(getString(R.string.permissions_hint));
            }
        } else {
            // Any single denied entry is enough to show the dialog again, so the cycle repeats
            // until all requested permissions are granted.
            if (requestCode == 0) {
                //有权限没有通过
                boolean hasBannedPermission = false; // 有没通过的权限
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        hasBannedPermission = true;
                        break;
                    }
                }
                if (hasBannedPermission) {
                    showPermissionDialog();
                }
            }
        }
    }

    @Subscribe
    public void onCertificateEvent(CertificateEvent certificateEvent) {
        if (certificateEvent != null && certificateEvent.type == 5) {
            finish();
        }
    }

    private void createPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the only way out is the confirm button, which leads into the system
        // request.
        builder.setCancelable(false);
        builder.setMessage(R.string.permission_tip);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                permissionDialog.dismiss();
                requestStoragePermissions(false);
            }
        });
        permissionDialog = builder.create();
    }

    private void showPermissionDialog() {
        if (permissionDialog == null) {
            createPermissionDialog();
        }
        permissionDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so flows it started from this screen
        // receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
