/*
 * Offers an app update: it shows the new version name and release notes. Cancel notifies an
 * optional listener and closes the dialog. Update first checks storage read and write permissions
 * and requests them if they are missing. Once they are held, it opens the shared ApkDownloadDialog
 * and closes itself. When if_forced_upgrade is 1, the cancel button is hidden and the dialog
 * cannot be dismissed by the back button or an outside touch.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.Permission;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.ApkVersionInfoEntity;
import com.pelbelor.enteacher.aphone.utils.PermissionHelper;

import io.reactivex.functions.Consumer;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class ApkUpdateDialog extends BaseFragmentDialog implements View.OnClickListener {
    private static final String VERSION_ARG_KEY = "APK_VERSION";
    private TextView cancelButton;
    private TextView updateButton;
    private TextView versionText;
    private TextView contentText;
    ApkVersionInfoEntity versionInfo;
    CancelListener cancelListener;

    /**
     * Passes the forced flag on so the download dialog is also uncancellable. Because getOrCreate
     * reuses a live instance, a download already running is shown again rather than restarted.
     * This dialog closes even when versionInfo is null.
     */
    private void startDownload() {
        if (null != versionInfo) {
            ApkDownloadDialog dialog = ApkDownloadDialog.getOrCreate(versionInfo, versionInfo.if_forced_upgrade == 1);
            dialog.showDialog(getActivity());
        }
        dismiss();
    }

    /**
     * Outside-touch cancel is off for every update prompt, not only forced ones.
     */
    public static ApkUpdateDialog newInstance(ApkVersionInfoEntity newEn) {
        Bundle arguments = new Bundle();
        ApkUpdateDialog dialog = new ApkUpdateDialog();
        arguments.putSerializable(VERSION_ARG_KEY, newEn);
        dialog.setArguments(arguments);
        dialog.setOutCancel(false);
        dialog.setWidth(320);
        return dialog;
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        cancelButton = (TextView) holder.findView(R.id.btn_cancel);
        updateButton = (TextView) holder.findView(R.id.btn_update);
        versionText = (TextView) holder.findView(R.id.tv_version);
        contentText = (TextView) holder.findView(R.id.tv_content);
        cancelButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        // versionInfo must not be null here; onCreate reads it from the arguments that newInstance
        // stores.
        versionText.setText("新版本：" + versionInfo.version_name);
        contentText.setText(versionInfo.content);
        if (versionInfo.if_forced_upgrade == 1) {
            cancelButton.setVisibility(View.GONE);
            setOutCancel(false);
            setCancelable(false);
        }
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
                break;
            case R.id.btn_update:
                //校验存储权限
                final String [] permissionArray = new String []{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                // If storage access is already held, the download starts at once. Otherwise the
                // permission result decides: granted starts the download, a denial that can still
                // show a rationale asks the user to enable storage access, and any other denial
                // points the user to the phone settings.
                if(!PermissionHelper.from(getActivity()).hasPermissions(permissionArray)){
                    PermissionHelper.from(getActivity()).requestPermissions(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if(permission.granted){
                                //拥有存储权限
                                startDownload();
                            }else if(permission.shouldShowRequestPermissionRationale){
                                showToast("您需要开启存储权限才可以继续使用该功能");
                            }else{
                                showToast("请前往手机设置开启趣教App的存储权限");
                            }
                        }
                    },permissionArray);
                }else{
                    startDownload();
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // getArguments() must not be null, so instances should come from newInstance.
        versionInfo = (ApkVersionInfoEntity) getArguments().getSerializable(VERSION_ARG_KEY);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_apk_update;
    }

    /**
     * Called only from the cancel button, not when the dialog closes any other way.
     */
    public interface CancelListener {
        void onCancel();
    }
}
