/*
 * Plays a Lottie animation inside a slide shape, sized to fill this layout, for courseware slides.
 * fillState applies the shape style and starts loading the animation JSON from a URL or a local
 * file. Loading finishes later through lottieListener. playLottie may be called before loading is
 * done: it then records the speed, loop mode and listener in fields, and lottieListener replays
 * them once the composition arrives. isLoadLottieSuccess and needPlay are the shared flags that
 * decide whether to play now or later. stopLottie and onDetachedFromWindow end playback in either
 * state.
 */
package com.pelbelor.courseware;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.entity.Presentation;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class PPTLottieView extends BasePPTClipLayout{

    public LottieAnimationView lottieView;
    public boolean needPlay;
    public String originalSpeed;
    public String loop;
    private Animator.AnimatorListener listener;
    public boolean isLoadLottieSuccess;

    public PPTLottieView(Context context) {
        super(context);
        initView(context);
    }

    public PPTLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTLottieView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * Runs from every constructor, so lottieView is never null once construction ends. The
     * animation view fills the whole clip area.
     */
    private void initView(Context context) {
        lottieView=new LottieAnimationView(context);
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        lottieView.setLayoutParams(layoutParams);
        addView(lottieView);
    }

    public void fillState(Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean, float rate, String lottie_url, CoursewareSlideView mSlideView) {
        setShapeStyle(shapeStyleBean, rate);
        if (!TextUtils.isEmpty(lottie_url)) {
            // A cached local copy, when the slide view has one, replaces the given URL, so a
            // cached animation is read from disk.
            String cacheUrl = mSlideView.getLocalMediaPath(lottie_url, 6);
            if (!TextUtils.isEmpty(cacheUrl)) {
                lottie_url = cacheUrl;
            }
            if (lottie_url.startsWith("http")) {
                // The URL also serves as the cache key, so repeated loads of the same URL can
                // share one composition.
                LottieCompositionFactory.fromUrl(getContext(), lottie_url, lottie_url).addListener(lottieListener);
            }else {
                File file;
                try {
                    file = new File(lottie_url);
                    LottieCompositionFactory.fromJsonInputStream(new FileInputStream(file), lottie_url).addListener(lottieListener);
                } catch (FileNotFoundException e) {

                }
            }
        }
    }

    /**
     * Runs when loading succeeds. It records success and attaches the composition. If playLottie
     * was called earlier, needPlay is true, and the stored speed, loop and listener are replayed
     * once, with needPlay cleared first.
     */
    private LottieListener<LottieComposition> lottieListener = new LottieListener<LottieComposition>() {
        @Override
        public void onResult(LottieComposition result) {
            if (lottieView != null){
                isLoadLottieSuccess = true;
                lottieView.setComposition(result);
                if(needPlay){
                    needPlay=false;
                    playLottie(originalSpeed, loop, listener);
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        if (lottieView != null){
            lottieView.cancelAnimation();
            lottieView.clearAnimation();
            lottieView.removeAllLottieOnCompositionLoadedListener();
            lottieView.removeAllAnimatorListeners();
            lottieView.removeAllUpdateListeners();
        }
        super.onDetachedFromWindow();
    }

    public void playLottie(final String originalSpeed, String loop, Animator.AnimatorListener listener) {
        // The speed defaults to 1 when the text is null or not a number. For example, "1.5" gives
        // 1.5, while null or "fast" gives 1.
        float speed=1;
        try {
            speed = Float.parseFloat(originalSpeed);
        }catch (NumberFormatException | NullPointerException e){
        }

        this.listener = listener;

        // Replaces any listener left from an earlier play, so each play notifies only the listener
        // passed in this call.
        lottieView.removeAllAnimatorListeners();
        if (this.listener != null){
            lottieView.addAnimatorListener(this.listener);
        }
        if (isLoadLottieSuccess) {
            lottieView.setSpeed(speed);
            // "循环" means "loop"
            if (!TextUtils.isEmpty(loop) && loop.equalsIgnoreCase("循环")) {
                lottieView.setRepeatCount(ValueAnimator.INFINITE);
            }
            lottieView.playAnimation();
        }else {
            // composition not loaded yet: play once loading finishes
            needPlay=true;
            this.originalSpeed=originalSpeed;
            this.loop=loop;
        }
    }

    public void stopLottie() {
        // Before a composition has loaded, drops a pending play, whose listener hears a cancel as
        // on a playing view, so a block waiting for its end goes on.
        if (!isLoadLottieSuccess) {
            if (needPlay && listener != null) {
                listener.onAnimationCancel(null);
            }
            needPlay = false;
            return;
        }
        // Does nothing if the animation is not running, so the frame is only reset after a cancel.
        if (!lottieView.isAnimating()) {
            return;
        }
        lottieView.cancelAnimation();
        // Leaves the view showing frame 1 instead of the frame where it was cancelled.
        lottieView.setFrame(1);
    }
}
