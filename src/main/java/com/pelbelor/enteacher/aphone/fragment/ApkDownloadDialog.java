/*
 * Dialog that downloads an APK through Volley to a temporary path and shows its progress. On
 * success it renames the file to its final name, posts an event and asks ApkUpdateService to
 * install it. newInstance reuses one static currentInstance, which is cleared on finish, cancel,
 * failed setup or destroy when it still points here. isActive guards each UI update in the async
 * callbacks, because dismiss and onDestroy set it false while a request may still report. The
 * pause button's label is the state onClick reads: pausing cancels the tagged request, and
 * continuing or retrying starts a new one.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.FileDownloadRequest;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.ApkVersionInfoEntity;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventE;
import com.pelbelor.enteacher.aphone.service.ApkUpdateService;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.utils.DensityUtils;

public class ApkDownloadDialog extends BaseFragmentDialog implements View.OnClickListener {
    /**
     * While this is set, newInstance returns it and ignores the new arguments.
     */
    private static ApkDownloadDialog currentInstance;
    private static final String TEMP_SUFFIX = "_zhldl3344_temp";
    @BindView(R.id.tv_title_value)
    TextView tv_title_value;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.btn_pause)
    Button btn_pause;
    @BindView(R.id.btn_cancel)
    Button btn_cancel;

    private FileDownloadRequest downloadRequest;
    private RequestQueue requestQueue;

    private ApkVersionInfoEntity versionInfo;
    /**
     * Taken from the first progress callback and kept afterwards, including for downloads started
     * again after a pause.
     */
    private long totalBytes = 0;

    private String progressFormat = "已下载(%.2f/%.2fMB)";
    private String progressText = "";

    /**
     * False once dismissed or destroyed, so callbacks then leave the views alone.
     */
    private boolean isActive = true;
    private boolean forceUpdate = false;

    /**
     * Tag shared by every request this dialog adds, so cancelAll stops only these.
     */
    private String requestTag = "apk_download";

    /**
     * Removes the same temporary path that startDownload writes to.
     */
    public static void deleteTempFile() {
        // 删除临时文件
        String apkTempFile = DensityUtils.getRootPath() + "/zhlenteacher/apk/zhlenteacher.apk" + TEMP_SUFFIX;
        File tempFile = new File(apkTempFile);
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    @Override
    public void bindView(zhl.common.base.dialog.ViewHolder viewHolder, BaseFragmentDialog dialog) {
        setupDialog();
    }

    @Override
    public BaseFragmentDialog show(FragmentManager manager) {
        // Reset so that a reused instance shown again updates its views.
        isActive = true;
        return super.show(manager);
    }

    /**
     * 下载完成
     */
    private void onDownloadFinished() {
        // Views are touched only while active, but the instance is cleared, the event posted and
        // the install started in every case.
        if (isActive) {
            pb.setProgress(100);
            dismiss();
        }
        clearInstance();
        EventBus.getDefault().post(new MarkerEventE());
        ApkUpdateService.installApk((BaseActivity) getActivity());
    }

    private void closeDialog() {
        clearInstance();
        dismiss();
    }

    @Override
    public void dismiss() {
        // Uses dismissAllowingStateLoss so that dismissing after the host's state is saved does
        // not throw.
        isActive = false;
        super.dismissAllowingStateLoss();
    }

    /**
     * Arguments are stored under the keys that onCreate reads back.
     */
    public static ApkDownloadDialog newInstance(ApkVersionInfoEntity downloadInfoEn, boolean isForce) {
        if (currentInstance == null) {
            currentInstance = new ApkDownloadDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("argument_0", downloadInfoEn);
            bundle.putBoolean("argument_1", isForce);
            currentInstance.setArguments(bundle);
            return currentInstance;
        }
        return currentInstance;
    }

    private void clearInstance() {
        currentInstance = null;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_apk_download;
    }

    public void bindClickListeners() {
        btn_pause.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    public void setupDialog() {
        // A new queue is made on each setup, and onDestroy stops it.
        requestQueue = Volley.newRequestQueue(OauthApplicationLike.getContext());

        // A forced update hides the cancel button, leaving only pause and continue.
        if (forceUpdate) {
            btn_cancel.setVisibility(View.GONE);
        } else {
            btn_cancel.setVisibility(View.VISIBLE);
        }

        // Without a version or a non-empty URL there is nothing to fetch, so the dialog shows a
        // toast and closes.
        if ((versionInfo != null) && !DensityUtils.isEmpty(versionInfo.app_url)) {
            tv_title_value.setText("APP正在下载，请您耐心等待");

            startDownload();
        } else {
            showToast("启动下载失败，下载列表为空");
            clearInstance();
            dismiss();
        }
    }

    private void startDownload() {
        String apkTempFile = DensityUtils.getRootPath() + "/zhlenteacher/apk/zhlenteacher.apk" + TEMP_SUFFIX;
        downloadRequest = new FileDownloadRequest(Request.Method.GET, versionInfo.app_url, apkTempFile, true, new Response.Listener<File>() {
            @Override
            public void onResponse(File response) {
                // The final path is the temporary path with the suffix removed. An existing file
                // there is deleted first so that the rename has a free target.
                File apkFile = new File(response.getAbsolutePath().replace(TEMP_SUFFIX, ""));
                if (apkFile.isFile() && apkFile.exists()) {
                    apkFile.delete();
                }

                response.renameTo(apkFile);
                onDownloadFinished();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The retry label falls through to the last branch of onClick, which starts the
                // download again.
                if (isActive) {
                    btn_pause.setText(getActivity().getResources().getString(R.string.loading_retry));
                    tv_tip.setText("下载失败，请重试");
                }
            }
        });
        downloadRequest.setProgressListener(new FileDownloadRequest.ProgressListener() {
            @Override
            public void onProgress(boolean isUpload, long total, long current) {
                if (!isActive) {
                    return;
                }
                if (totalBytes == 0) {
                    totalBytes = total;
                }
                // Percent is computed against the first total, for example 5 MB of 20 MB gives
                // 25.0. Updates happen only when the value exceeds the bar, so the bar never moves
                // back.
                float p = (current * 100.0f) / totalBytes;
                if (p > pb.getProgress()) {
                    pb.setProgress((int) p);

                    // Sizes are shown in MB with two decimals, for example 5.00 of 20.00.
                    progressText = String.format(progressFormat, (current / 1024f / 1024f), (totalBytes / 1024f / 1024f));
                    tv_tip.setText(progressText);
                    btn_pause.setText(getActivity().getResources().getString(R.string.loading_pass));
                }
            }
        });
        downloadRequest.setTag(requestTag);
        requestQueue.add(downloadRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Stops the request, then dismisses and clears the shared instance.
                requestQueue.cancelAll(requestTag);
                dismiss();
                closeDialog();
                break;
            case R.id.btn_pause:
                // The current label decides the action: the pause label cancels, the continue
                // label and any other label, such as retry, start a new request.
                String btn = "" + ((Button) v).getText();
                if (btn.equals(getActivity().getResources().getString(R.string.loading_pass))) {
                    requestQueue.cancelAll(requestTag);
                    btn_pause.setText(getActivity().getResources().getString(R.string.loading_continue));
                } else if (btn.equals(getActivity().getResources().getString(R.string.loading_continue))) {
                    btn_pause.setText(getActivity().getResources().getString(R.string.loading_pass));
                    startDownload();
                } else {
                    startDownload();
                    btn_pause.setText(getActivity().getResources().getString(R.string.loading_pass));
                }
                // Restores the last progress text, replacing any failure message.
                tv_tip.setText(progressText);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        versionInfo = (ApkVersionInfoEntity) getArguments().getSerializable("argument_0");
        forceUpdate = getArguments().getBoolean("argument_1");
    }

    @Override
    public void onDestroy() {
        // Clears the shared instance only if it is this one, leaving a newer instance in place.
        isActive = false;
        if (requestQueue != null) {
            requestQueue.stop();
        }
        if (currentInstance == this) {
            clearInstance();
        }
        super.onDestroy();
    }
}
