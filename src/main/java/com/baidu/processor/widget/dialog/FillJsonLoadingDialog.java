/*
 * Shows a full-screen, untitled loading dialog with a looping Lottie animation, a title and a
 * cancel view whose click listener the caller supplies. The constructor sets the window features
 * and then calls init, which inflates the layout and wires the listener. show and dismiss log
 * exceptions through BdLog instead of letting them escape, and dismiss cancels the animation
 * before closing.
 */
package com.baidu.processor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.processor.R;
import com.baidu.ugc.utils.BdLog;

public class FillJsonLoadingDialog extends Dialog {

    private TextView mCancel;
    private LottieAnimationView mAnimation;
    private TextView mTitleTV;

    @Override
    public void dismiss() {
        try {
            mAnimation.cancelAnimation();
            super.dismiss();
        } catch (Exception e) {
            BdLog.e(e);
        }
    }

    public FillJsonLoadingDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.GuideDialog);
        // Window features must be requested before setContentView in init runs, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init(listener);
    }

    private void init(View.OnClickListener listener) {
        setContentView(R.layout.fill_json_loading_dialog);
        mCancel = (TextView) findViewById(R.id.cancel_loading);
        mTitleTV = (TextView) findViewById(R.id.title_tv);
        mAnimation = (LottieAnimationView) findViewById(R.id.ugc_loading_progress_anim);
        mAnimation.loop(true);
        mCancel.setOnClickListener(listener);
    }

    public void changeCancelView(int visible) {
        mCancel.setVisibility(visible);
    }

    public void setAnimation(String json) {
        // Lottie's setAnimation(String) treats the string as the name of an asset file, not as
        // inline JSON.
        mAnimation.setAnimation(json);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            BdLog.e(e);
        }
    }

    /**
     * Expects a string resource id.
     */
    public void setmTitleTV(int id) {
        this.mTitleTV.setText(id);
    }

    /**
     * Width and height are in pixels; nothing changes if the view has no layout params yet.
     */
    public void setAnimationViewSize(int width, int height) {
        ViewGroup.LayoutParams params = mAnimation.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            mAnimation.setLayoutParams(params);
        }
    }


}
