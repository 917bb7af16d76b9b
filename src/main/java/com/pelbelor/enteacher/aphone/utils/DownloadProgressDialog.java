/*
 * Modal dialog that shows a download's percentage and the megabytes received. Every constructor
 * inflates the same layout and blocks cancelling. Callers push byte counts through updateProgress,
 * which changes the views only while the dialog is showing, so calls made before show are dropped.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelbelor.enteacher.aphone.R;

public class DownloadProgressDialog extends Dialog {
    private TextView titleView;
    private ProgressBar progressBar;
    private TextView tipView;
    private String progressFormat = "已下载(%.2f/%.2fMB)";
    private String progressText = "";
    private long totalBytes = 0L;

    public static DownloadProgressDialog create(Context context) {
        return new DownloadProgressDialog(context);
    }

    public DownloadProgressDialog(@NonNull Context context) {
        super(context, R.style.dim_dialog);
        initViews(context);

    }

    public DownloadProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);

    }

    protected DownloadProgressDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);

    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_ttf_download);
        titleView = (TextView) findViewById(R.id.tv_title_value);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        tipView = (TextView) findViewById(R.id.tv_tip);

        // Neither the back key nor an outside touch dismisses it, so whoever shows it has to
        // dismiss it when the download ends.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void updateProgress(long total, long progress) {
        if (isShowing()) {
            totalBytes = total;
            //设置进度
            progressBar.setProgress((int) (progress * 100.0f / total));
            progressText = String.format(progressFormat, progress / (1024 * 1024f), totalBytes / (1024 * 1024f));
            //设置已下载数；
            tipView.setText(progressText);

        }
    }
}
