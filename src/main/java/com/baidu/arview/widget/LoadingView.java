/*
 * Shows a loading indicator: a white, centred vertical layout holding a Lottie animation that
 * plays while the view is visible and is cancelled when it is hidden. Setup happens inside the
 * base constructor. The inherited sequence inflates the layout and calls onFindView, which loads
 * the default animation file. This override then styles the layout and starts playback.
 */
package com.baidu.arview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.arview.R;

public class LoadingView
        extends com.baidu.arview.widget.MLinearLayout<Void> {

    /**
     * Asset name of the default animation, applied in onFindView.
     */
    private static String LOADING_FILE_NAME_W;

    static {
        LOADING_FILE_NAME_W = "ugc_red_loading.json";
    }

    private LottieAnimationView mLottieAnimationView;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ugc_loadingview_layout;
    }

    @Override
    protected void initializeLayout(Context context) {
        super.initializeLayout(context);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.white);

        if (mLottieAnimationView != null) {
            if (mLottieAnimationView.isAnimating()) {
                mLottieAnimationView.cancelAnimation();
            }
        }
        mLottieAnimationView.playAnimation();
    }

    @Override
    protected void onApplyData() {
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        mLottieAnimationView = findViewById(R.id.ugc_loading_animation_view);
        mLottieAnimationView.setAnimation(LOADING_FILE_NAME_W);
    }

    /**
     * Replaces the default animation file chosen in onFindView.
     */
    public void setAnimation(String animation) {
        mLottieAnimationView.setAnimation(animation);
    }

    @Override public void setVisibility(int visibility) {
        // Any state other than VISIBLE, whether INVISIBLE or GONE, stops the animation before the
        // view is hidden.
        if (visibility == View.VISIBLE) {
            mLottieAnimationView.playAnimation();
        } else {
            mLottieAnimationView.cancelAnimation();
        }
        super.setVisibility(visibility);
    }
}
