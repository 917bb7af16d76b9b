/*
 * Loading indicator that plays a Lottie animation inside a centred, vertical, white-backed layout.
 * onFindView binds the animation view and loads the default animation file, initializeLayout
 * styles the container and starts playback, and showing or hiding the view starts or stops the
 * animation.
 */
package com.baidu.processor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.arview.widget.MLinearLayout;
import com.baidu.processor.R;

/**
 * Loadingview
 */

public class LoadingView extends MLinearLayout<Void> {
    private LottieAnimationView mLottieAnimationView;
    private RelativeLayout mRlLoadingRoot;
    /**
     * Default animation asset, loaded in onFindView; setAnimation can swap in another file
     * afterwards.
     */
    private static String LOADING_FILE_NAME_W = "ugc_red_loading.json";

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ugc_loadingview_layout;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        mLottieAnimationView = (LottieAnimationView) findViewById(R.id.ugc_loading_animation_view);
        mLottieAnimationView.setAnimation(LOADING_FILE_NAME_W);
        mRlLoadingRoot = (RelativeLayout) findViewById(R.id.rl_loading_root);
    }

    @Override
    protected void initializeLayout(Context context) {
        super.initializeLayout(context);
        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundResource(R.color.white);
        if (mLottieAnimationView != null && mLottieAnimationView.isAnimating()) {
            mLottieAnimationView.cancelAnimation();
        }
        mLottieAnimationView.playAnimation();
    }

    @Override
    protected void onApplyData() {

    }

    public void setAnimation(String fileName) {
        mLottieAnimationView.setAnimation(fileName);
    }

    /**
     * Sets the background of the inner root layout, not of this view, which keeps the white set in
     * initializeLayout.
     */
    public void setBackground(int resId) {
        mRlLoadingRoot.setBackgroundResource(resId);
    }

    @Override
    public void setVisibility(int visibility) {
        // Only VISIBLE plays; both INVISIBLE and GONE cancel, so a hidden loader does not keep
        // animating.
        if (visibility == VISIBLE) {
            mLottieAnimationView.playAnimation();
        } else {
            mLottieAnimationView.cancelAnimation();
        }
        super.setVisibility(visibility);
    }
}
