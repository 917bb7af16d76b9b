/*
 * Shows a download progress dialog with a round bar and an optional tip, built from a
 * custom-styled Dialog. The Dialog is cached in a field, so later onCreateDialog calls on the same
 * instance reuse it. createWithTip passes the tip through the arguments, and onCreate reads it
 * before onCreateDialog decides whether the tip view is shown. setProgress updates the bar once it
 * exists. dismissFrom removes whichever fragment carries TAG_DOWNLOAD_PROGRESS. The Sensors Data
 * overrides pass lifecycle events to analytics.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RoundProgressBar;

/**
 * Description:下载资源的进度弹窗<br>
 */
public class DownProgressDialog extends DialogFragment {

    /**
     * dismissFrom looks up the fragment by this tag, so it finds a dialog only if the dialog was
     * shown under this tag.
     */
    private static final String TAG_DOWNLOAD_PROGRESS = "com.fragment.dialogs.downloadProgress";
    private static final String KEY_DOWNLOAD_TIP = "DOWNLOAD_TIP";

    /**
     * Built once per instance in onCreateDialog and returned again on later calls.
     */
    private Dialog dialog;
    private RoundProgressBar progressBar;
    private TextView tvDownloadTip;
    private DialogInterface.OnKeyListener keyListener;
    private String tip = "";


    public static DownProgressDialog newInstance() {
        return new DownProgressDialog();
    }

    public static DownProgressDialog createWithTip(String tip) {
        Bundle args = new Bundle();
        args.putString(KEY_DOWNLOAD_TIP, tip);
        DownProgressDialog downProgressDialog = new DownProgressDialog();
        downProgressDialog.setArguments(args);
        return downProgressDialog;
    }

    /**
     * Removes by tag, not by this instance. It uses commitAllowingStateLoss so it still works
     * after the activity has saved its state. Nothing happens if the activity is null or
     * finishing. If no fragment is found, an empty transaction is committed.
     */
    public void dismissFrom(FragmentActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag(DownProgressDialog.TAG_DOWNLOAD_PROGRESS);
            if (fragment != null) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * Calls made before onCreateDialog has built the bar are dropped, because progressBar is still
     * null then.
     */
    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tip = getArguments().getString(KEY_DOWNLOAD_TIP, "");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The tip, style and outside-touch rule are applied only at this first build.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.framework_loading_dialog);
            dialog.setContentView(R.layout.dialog_download_progress);
            progressBar = dialog.findViewById(R.id.rpb_download);
            tvDownloadTip = dialog.findViewById(R.id.tv_download_tip);

            if (!TextUtils.isEmpty(tip)) {
                tvDownloadTip.setText(tip);
                tvDownloadTip.setVisibility(View.VISIBLE);
            } else {
                tvDownloadTip.setVisibility(View.GONE);
            }
            dialog.setCanceledOnTouchOutside(false);
        }
        // The key listener is applied on every call, so one set after the first build still takes
        // effect the next time the dialog is created.
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }

        // Each time the dialog is handed out, the progress starts from 0.
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        return dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
