/*
 * Non-cancelable loading dialog: a text line sits beside a frame animation that runs from the
 * image view's background. The text starts at "压缩中0%" and the callers then rewrite it.
 * setProgress, setLoadingText and setMessage all write through setMessage to the same text view.
 * showUploadProgress writes its own upload wording.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbelor.enteacher.aphone.R;

public class LoadingDialog2 extends Dialog {
    private TextView messageView;

    public LoadingDialog2(@NonNull Context context) {
        super(context, R.style.framework_loading_dialog);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.loading_request_update);
        // Looked up once here; the setters below check this field for null and drop their text
        // while it is null.
        messageView = (TextView) findViewById(R.id.sdk_framework_loading_message_id);
        ImageView animaView = (ImageView) findViewById(R.id.sdk_framework_loading_anima_id);
        // The background is cast to AnimationDrawable, so this image view needs a frame animation
        // as its background; if the view is absent, no animation runs.
        if (animaView != null) {
            //通过AnimationDrawable来获取到ImageView当前的背景
            AnimationDrawable ad = (AnimationDrawable) animaView.getBackground();
            //开始动画
            ad.start();
        }
        messageView.setText("压缩中0%");
        // With both flags off, neither the back key nor an outside tap closes it; only a dismiss
        // from the caller does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    public void showUploadProgress(int currentPor) {
        if(messageView != null) {
            // For example, 37 shows "正在上传视频37%".
            messageView.setText("正在上传视频" + currentPor + "%");
        }
    }

    /**
     * Compression progress, in the form the dialog starts with: 42 shows "压缩中42%".
     */
    public void setProgress(int percent) {
        setMessage("压缩中" + percent + "%");
    }

    public void setMessage(String message) {
        if(messageView != null) {
            messageView.setText(message);
        }
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }
}
