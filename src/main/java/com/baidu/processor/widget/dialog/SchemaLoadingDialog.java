/*
 * Shows a full-screen, untitled loading dialog with a looping Lottie animation, a title and a
 * cancel view whose click listener the caller supplies. The constructor requests the window
 * features, then init inflates the layout and wires the listener. The margin setters cast each
 * view's layout params to LinearLayout.LayoutParams, so they need those views to sit directly in a
 * LinearLayout. show is inherited, and dismiss cancels the animation first and logs any exception.
 */
package com.baidu.processor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.processor.R;
import com.baidu.ugc.utils.BdLog;

public class SchemaLoadingDialog extends Dialog {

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

    public SchemaLoadingDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.GuideDialog);
        // Must precede setContentView in init, since Android rejects feature requests after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init(listener);
    }

    private void init(View.OnClickListener listener) {
        setContentView(R.layout.loading_dialog);
        mCancel = (TextView) findViewById(R.id.cancel_loading);
        mTitleTV = (TextView) findViewById(R.id.title_tv);
        mAnimation = (LottieAnimationView) findViewById(R.id.ugc_loading_progress_anim);
        // The animation repeats until dismiss cancels it.
        mAnimation.loop(true);
        mCancel.setOnClickListener(listener);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void changeCancelView(int visible) {
        mCancel.setVisibility(visible);
    }

    /**
     * Lottie reads the string as an asset file name.
     */
    public void setAnimation(String path) {
        mAnimation.setAnimation(path);
    }

    /**
     * Expects a string resource id.
     */
    public void setmTitleTV(int id) {
        this.mTitleTV.setText(id);
    }
    
    /**
     * Pixel sizes; nothing changes when the view has no layout params.
     */
    public void setAnimationViewSize(int width, int height){
        ViewGroup.LayoutParams params = mAnimation.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            mAnimation.setLayoutParams(params);
        }    
    }

    /**
     * Arguments run top, left, right, bottom, not Android's usual left, top, right, bottom. The
     * cast throws unless the animation view's parent is a LinearLayout.
     */
    public void setAnimationViewMargin(int top, int left, int right, int bottom){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAnimation.getLayoutParams();
        params.topMargin = top;
        params.leftMargin = left;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        mAnimation.setLayoutParams(params);
    }
    
    /**
     * Same argument order and LinearLayout parent requirement, applied to the title.
     */
    public void setTitleTVMargin(int top, int left, int right, int bottom){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleTV.getLayoutParams();
        params.topMargin = top;
        params.leftMargin = left;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        mTitleTV.setLayoutParams(params);
    }

    /**
     * Same argument order and LinearLayout parent requirement, applied to the cancel view.
     */
    public void setCancelMargin(int top, int left, int right, int bottom){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCancel.getLayoutParams();
        params.topMargin = top;
        params.leftMargin = left;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        mCancel.setLayoutParams(params);
    }

}
