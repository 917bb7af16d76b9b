/*
 * Downloads the new APK with Volley to a temporary file, shows its progress, then gives the file
 * its final name and hands off to ApkUpdateService to stop the service and install. getOrCreate
 * hands out a single static instance. That instance is cleared when the download finishes, is
 * cancelled, fails to start, or the dialog is destroyed, so repeated update prompts reuse one
 * dialog in the meantime. The downloading flag is set by showDialog and cleared by dismiss and
 * onDestroy, and the progress, error and finish callbacks check it before touching the views. The
 * pause button's current text acts as the pause, continue or retry state.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.FileDownloadRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.ApkVersionInfoEntity;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventE;
import com.pelbelor.enteacher.aphone.service.ApkUpdateService;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.utils.DensityUtils;

/**
 * Apk下载
 */
public class ApkDownloadDialog extends BaseFragmentDialog implements View.OnClickListener {
    private static final String TAG = "ApkDownloadDialog";
    /**
     * Added to the APK path while downloading; on success it is removed from the name to get the
     * final file.
     */
    private static final String TEMP_SUFFIX = "_zhldl3344_temp";
    private static ApkDownloadDialog instance;


    public static void deleteTempFile() {
        File file = new File(DensityUtils.getRootPath() + "/zhlenteacher/apk/zhlenteacher.apk" + TEMP_SUFFIX);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * The dismiss call is guarded because dismiss itself clears downloading. The event post and
     * install only run while attached, because getActivity() is null otherwise and is cast to
     * BaseActivity.
     */
    private void onDownloadFinished() {
        if (downloading) {
            pb.setProgress(100);
            dismiss();
        }
        instance = null;
        if (null != getActivity()) {
            EventBus.getDefault().post(new MarkerEventE());
            ApkUpdateService.stop((BaseActivity) getActivity());
            ApkUpdateService.installApk(getActivity());
        }
    }

    private void cancelDownload() {
        clearInstance();
        dismiss();
    }

    @BindView(R.id.tv_title_value)
    TextView tv_title_value;

    @BindView(R.id.pb)
    ProgressBar pb;// progress bar

    @BindView(R.id.tv_tip)
    TextView tv_tip;

    @BindView(R.id.btn_pause)
    Button btn_pause;

    @BindView(R.id.btn_cancel)
    Button btn_cancel;

    /**
     * Per-instance timestamp that showDialog uses to ignore repeated calls. Because it starts at
     * 0, the first call always passes.
     */
    long lastShowTime = 0;

    /**
     * Taken from the first progress callback and kept after that, so later percentages use the
     * first total the request reports.
     */
    private long totalBytes = 0;
    /**
     * For example, 5242880 of 20971520 bytes formats as 已下载(5.00/20.00MB).
     */
    private String progressFormat = "已下载(%.2f/%.2fMB)";
    private String progressText = "";
    private ApkVersionInfoEntity versionInfo;
    private RequestQueue requestQueue;
    private FileDownloadRequest downloadRequest;
    private FileDownloadRequest.ProgressListener progressListener;
    private boolean downloading = true;
    private boolean forceUpdate = false;
    private String requestTag = "apk_download";

    /**
     * Arguments are set only when the instance is first created. Later calls ignore info and
     * forceUpdate and return the existing dialog until the instance is cleared. A forced update
     * also turns off back-button cancelling.
     */
    public static ApkDownloadDialog getOrCreate(ApkVersionInfoEntity info, boolean forceUpdate) {
        if (instance == null) {
            instance = new ApkDownloadDialog();
            Bundle args = new Bundle();
            args.putSerializable("argument_0", info);
            args.putBoolean("argument_1", forceUpdate);
            instance.setArguments(args);
            instance.setOutCancel(false);
            if (forceUpdate) {
                instance.setOutCancel(false);
                instance.setCancelable(false);
            }
        }
        return instance;
    }

    private void clearInstance() {
        //清除单例持有对象
        instance = null;
    }

    private void startDownload() {
        String filePath = DensityUtils.getRootPath() + "/zhlenteacher/apk/zhlenteacher.apk" + TEMP_SUFFIX;
        //下载至temp文件
        downloadRequest = new FileDownloadRequest(Request.Method.GET, versionInfo.app_url, filePath, true, new Response.Listener<File>() {
            @Override
            public void onResponse(File response) {
                // Removes the suffix to get the final path. Any older APK at that path is deleted
                // first so the rename does not collide with an existing file.
                File rf = new File(response.getAbsolutePath().replace(TEMP_SUFFIX, ""));
                if (rf.isFile() && rf.exists()) {
                    rf.delete();
                }
                response.renameTo(rf);
                onDownloadFinished();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Changing the button to the retry text sends the next click into the else branch
                // of onClick, which starts a new request.
                if (downloading) {
                    btn_pause.setText(getActivity().getResources().getString(R.string.loading_retry));
                    tv_tip.setText("下载失败，请重试");
                }
            }
        });
        progressListener = new FileDownloadRequest.ProgressListener() {
            @Override
            public void onProgress(boolean isUpload, long totalSize, long currentSize) {
                if (!ApkDownloadDialog.this.downloading) {
                    return;
                }
                // For example, 10485760 of 20971520 bytes gives 50.0. The bar and text are
                // refreshed only if the bar is still below 50, so callbacks that do not increase
                // the percentage leave the views unchanged.
                if (totalBytes == 0) {
                    totalBytes = totalSize;
                }
                float hasLoadingPerc = currentSize * 100f / totalBytes;
                //只在进度增加时刷新
                if (hasLoadingPerc <= pb.getProgress()) {
                    return;
                }
                pb.setProgress((int) hasLoadingPerc);
                float hasLoadingSizeM = currentSize / (1024.0f * 1024.0f);
                float totalSizeM = totalBytes / (1024.0f * 1024.0f);
                progressText = String.format(progressFormat, hasLoadingSizeM, totalSizeM);
                tv_tip.setText(progressText);
                btn_pause.setText(getActivity().getResources().getString(R.string.loading_pass));
            }
        };
        downloadRequest.setProgressListener(progressListener);
        // This tag is what cancelAll(requestTag) matches when the user pauses or cancels.
        downloadRequest.setTag(requestTag);
        requestQueue.add(downloadRequest);
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        // The views are looked up here by id, before prepareDownload and setClickListeners use
        // them.
        tv_tip = (TextView) holder.findView(R.id.tv_tip);
        tv_title_value = (TextView) holder.findView(R.id.tv_title_value);
        pb = (ProgressBar) holder.findView(R.id.pb);
        btn_pause = (Button) holder.findView(R.id.btn_pause);
        btn_cancel = (Button) holder.findView(R.id.btn_cancel);

        prepareDownload();
        setClickListeners();
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_apk_download;
    }

    @Override
    public void dismiss() {
        // downloading is cleared first so pending network callbacks stop touching the views.
        // dismissAllowingStateLoss lets this run from callbacks that arrive after the host has
        // saved its state.
        downloading = false;
        progressListener = null;
        super.dismissAllowingStateLoss();
    }

    public void setClickListeners() {
        btn_pause.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    public void prepareDownload() {
        // A new queue is created each time this runs; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(OauthApplicationLike.getContext());
        if (forceUpdate) {
            btn_cancel.setVisibility(View.GONE);
        } else {
            btn_cancel.setVisibility(View.VISIBLE);
        }
        if (null != versionInfo && !DensityUtils.isEmpty(versionInfo.app_url)) {
            tv_title_value.setText("APP正在下载，请您耐心等待");
            // Removes any leftover temporary file before a fresh start. A continue or retry from
            // onClick calls startDownload directly and does not delete it.
            deleteTempFile();//不论是第一次下载还是续传，都要先删除temp
            startDownload();
        } else {
            showToast("启动下载失败，下载列表为空");
            // No URL means nothing to download, so the singleton is released and the dialog
            // closes.
            clearInstance();
            if (downloading) {
                dismiss();
            }
        }

    }

    /**
     * For example, a second call 600 ms after the first returns without showing anything. Each
     * call that passes sets downloading back to true.
     */
    public void showDialog(FragmentActivity activity) {
        long nowTime = System.currentTimeMillis();
        long duration = nowTime - lastShowTime;
        if (duration < 1000) {
            return;
        }
        lastShowTime = nowTime;
        downloading = true;
        if (null != activity) {
            super.show(activity.getSupportFragmentManager(), TAG);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pause:
                // If the text is the pause string, requests are cancelled and the button switches
                // to continue. If it is the continue string, the button switches back and a new
                // request starts. Any other text, such as retry after an error, also starts a new
                // request. The last progress text is then restored in the tip.
                String btnText = "" + ((Button) view).getText();
                if (btnText.equals(getActivity().getResources().getString(R.string.loading_pass))) {
                    requestQueue.cancelAll(requestTag);
                    btn_pause.setText(getActivity().getResources().getString(R.string.loading_continue));
                } else if (btnText.equals(getActivity().getResources().getString(R.string.loading_continue))) {
                    btn_pause.setText(getActivity().getResources().getString(R.string.loading_pass));
                    startDownload();
                } else {
                    startDownload();
                    btn_pause.setText(getActivity().getResources().getString(R.string.loading_pass));
                }
                tv_tip.setText(progressText);
                break;

            case R.id.btn_cancel:
                // dismiss runs here, and cancelDownload clears the singleton and calls dismiss
                // again.
                requestQueue.cancelAll(requestTag);
                dismiss();
                cancelDownload();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the values stored by getOrCreate; getArguments() must not be null, so instances
        // should come from getOrCreate.
        versionInfo = (ApkVersionInfoEntity) getArguments().getSerializable("argument_0");
        forceUpdate = getArguments().getBoolean("argument_1");
    }

    @Override
    public void onDestroy() {
        // Clears the singleton and stops the queue, so the next getOrCreate builds a new dialog
        // and this queue dispatches nothing more.
        instance = null;
        downloading = false;
        progressListener = null;
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();

    }
}
