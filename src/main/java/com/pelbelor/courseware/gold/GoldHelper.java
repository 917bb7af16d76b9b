/*
 * Runs the star and gold reward effect on a slide overlay and keeps the total gold text up to
 * date. doStarAnim plays the lottie star with a "+count" label. lottieListener fades the overlay
 * in and out around it, then doMoveAnim flies the star along a curve to the gold icon. After that
 * it resets the star and calls showGoldIcons(false), which redraws the total and lazily loads the
 * sound that both paths play. getStar submits a page as lit through pptHomeControl's listener,
 * unless starResponseEntity already lists it.
 */
package com.pelbelor.courseware.gold;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelor.courseware.PPTHomeControl;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.PPTGetStarResponseEntity;
import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

public class GoldHelper {
    /**
     * Count passed to doStarAnim by showGoldIcons(true), so that path always shows "+10" and takes
     * the branch that plays the lottie and flies to the gold icon.
     */
    private static final int DEFAULT_GOLD_COUNT = 10;
    //---------ppt点亮星星特效  对象--------s
    public LottieAnimationView lottieGetStar;//小样的点亮星星，播放后消失
    public ImageView iv_gold;//点亮星星后移动的目标
    public View lottieBgView;//背景遮罩
    public ImageView iv_great_center;//中间很大的 棒
    public ImageView iv_great_bottom;//底部稍小的 棒
    public TextView tv_gold;//页面上的总所有金币
    public LinearLayout ll_gold;//一排金币的布局  总金币 金币图片
    public TextView tv_get_gold;//金币数量展示 如+10 在中间
    public RelativeLayout rlLottie;
    public ObjectAnimator lottieBgShowAnim;//lottieBgView alpha 0 到 0.5，时长 300
    public ObjectAnimator lottieBgHideAnim;//lottieBgView alpha 0.5 到 0，时长 300
    ValueAnimator moveAnimator;//点亮后移动到金币处的动画
    MoveAnimatorListener animatorListener;
    /**
     * Set only by doStarAnim's non-zero branch; the lottie end callback reads it to choose between
     * flying to the gold icon (above 0) and resetting at once.
     */
    public int thisTimeGoldCount;
    public PPTGetStarResponseEntity starResponseEntity;//所有获得星星的实体类，金币总数，星编号等

    public PPTHomeControl pptHomeControl;
    public View decorView;

    /**
     * Every view is looked up in decorView, so it must contain all these ids. lottieListener is a
     * field initializer, so it already exists when it is registered below.
     */
    public GoldHelper(PPTHomeControl pptHomeControl, View decorView) {
        this.pptHomeControl = pptHomeControl;
        this.decorView = decorView;
        rlLottie = decorView.findViewById(R.id.rl_lottie);
        lottieGetStar = decorView.findViewById(R.id.lottie_get_star);
        tv_gold = decorView.findViewById(R.id.tv_gold);
        iv_gold = decorView.findViewById(R.id.iv_gold);
        ll_gold = decorView.findViewById(R.id.ll_gold);
        tv_get_gold = decorView.findViewById(R.id.tv_get_gold);
        lottieBgView = decorView.findViewById(R.id.lottie_bg);
        lottieGetStar.addAnimatorListener(lottieListener);
        iv_great_center = decorView.findViewById(R.id.iv_great_center);
        iv_great_bottom = decorView.findViewById(R.id.iv_great_bottom);
    }

    /**
     * Start plays the sound and fades the overlay in; end fades it out, then flies the star or
     * resets at once. The fade animators it starts are created in doStarAnim, the only method here
     * that plays this lottie.
     */
    private Animator.AnimatorListener lottieListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            //播放声音
            if (sound_Id != 0 && soundPool != null) {
                // sound_Id stays 0 until the background thread in showGoldIcons has loaded the
                // sound, so early calls stay silent; play uses full left and right volume,
                // priority 0, no loop and normal rate.
                soundPool.play(sound_Id, 1, 1, 0, 0, 1);
            }
            lottieBgShowAnim.start();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            lottieBgHideAnim.start();
            if (thisTimeGoldCount > 0) {
                doMoveAnim();
            } else {
                resetLottieView();
                showGoldIcons(false);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * 星星lottie 移动到 金币图位置
     */
    private void doMoveAnim() {
        // The path and listener are built only on the first call, from the positions measured
        // then; later calls restart the same animator along that same path.
        if (moveAnimator == null) {
            // Both points are view centers in screen coordinates: the top-left corner from
            // getLocationOnScreen plus half the measured size, narrowed back to int by the
            // compound +=.
            int[] starEndLocation = new int[2];
            iv_gold.getLocationOnScreen(starEndLocation);
            starEndLocation[0] += iv_gold.getMeasuredWidth() / 2f;
            starEndLocation[1] += iv_gold.getMeasuredHeight() / 2f;

            int[] lottieLocation = new int[2];
            lottieGetStar.getLocationOnScreen(lottieLocation);
            lottieLocation[0] += lottieGetStar.getMeasuredWidth() / 2f;
            lottieLocation[1] += lottieGetStar.getMeasuredHeight() / 2f;

            // The control point takes the target's x and the start's y, so the curve leaves the
            // start horizontally and bends into the gold icon; e.g. start (500,800) and end
            // (100,50) give control (100,800).
            int[] controllPoint = {starEndLocation[0], lottieLocation[1]};
            Path path = new Path();
            path.moveTo(lottieLocation[0], lottieLocation[1]);
            path.quadTo(controllPoint[0], controllPoint[1], starEndLocation[0], starEndLocation[1]);
            // Runs a fraction from 0 to 1 over 500 ms with acceleration; the update listener maps
            // the fraction onto the path length.
            moveAnimator = ValueAnimator.ofFloat(0, 1);
            moveAnimator.setDuration(500);
            animatorListener = new MoveAnimatorListener();
            animatorListener.setData(path, lottieLocation);
            moveAnimator.setInterpolator(new AccelerateInterpolator());
            moveAnimator.addUpdateListener(animatorListener);
            // When the flight ends the star is put back and its layer hidden, then the gold total
            // text is refreshed.
            moveAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    resetLottieView();
                    showGoldIcons(false);
                }
            });
        }

        moveAnimator.start();
    }

    /**
     * Turns the animated fraction into a point on the path through PathMeasure; setData must run
     * before the animator starts, since pathLength and lottieLocation come from it.
     */
    private class MoveAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        private Path path;
        private int[] lottieLocation;//获取起始点位置
        private PathMeasure measure = new PathMeasure();
        private float pathLength;

        public Path getPath() {
            return path;
        }


        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            float value = (Float) animator.getAnimatedValue();
            // Distance travelled along the curve, e.g. fraction 0.5 on a 600 px path gives 300 px.
            float length = pathLength * value;
            float[] mCurrentPosition = new float[2];
            float[] tan = new float[2];
            // getPosTan gives the screen point at that distance; subtracting the start center
            // turns it into a translation, so fraction 0 leaves the view in place.
            measure.getPosTan(length, mCurrentPosition, tan);
            //获取当前点坐标封装到mCurrentPosition
            //获取当前点的tan值封装到tan
            lottieGetStar.setTranslationX(mCurrentPosition[0] - lottieLocation[0]);
            lottieGetStar.setTranslationY(mCurrentPosition[1] - lottieLocation[1]);

            // Scale and alpha shrink together as 1 - fraction, floored at 0.4; e.g. fraction 0.3
            // gives 0.7, while fraction 0.8 gives 0.2, which is raised to 0.4.
            float scale = 1 - value;
            if (scale < 0.4f) {
                scale = 0.4f;
            }
            lottieGetStar.setScaleX(scale);
            lottieGetStar.setScaleY(scale);

            lottieGetStar.setAlpha(scale);
        }

        public void setData(Path path, int[] lottieLocation) {
            this.path = path;
            this.lottieLocation = lottieLocation;
            // Passing false measures the open curve without a closing segment.
            measure.setPath(path, false);
            pathLength = measure.getLength();
        }
    }


    /*播放音效对象*/
    public SoundPool soundPool;
    public int sound_Id;

    /**
     * 重置lottieview 动画属性
     */
    private void resetLottieView() {
        // Undoes every property the move listener changes, so the next playback starts
        // untranslated, full size and opaque, then hides the whole layer.
        lottieGetStar.setTranslationX(0);
        lottieGetStar.setTranslationY(0);
        lottieGetStar.setScaleX(1);
        lottieGetStar.setScaleY(1);
        lottieGetStar.setAlpha(1);
        rlLottie.setVisibility(View.GONE);
    }

    /**
     * 播放赞lottie
     *
     * @param thisTimeGoldCount 赞数量
     */
    public void doStarAnim(int thisTimeGoldCount) {
        // The fade animators are created on first use; lottieListener starts them, so they must
        // exist before playAnimation runs.
        if (lottieBgShowAnim == null) {
            lottieBgShowAnim = ObjectAnimator.ofFloat(lottieBgView, "alpha", 0, 0.5f);
            lottieBgShowAnim.setDuration(300);
            lottieBgHideAnim = ObjectAnimator.ofFloat(lottieBgView, "alpha", 0.5f, 0);
            lottieBgHideAnim.setDuration(300);
        }
        // A zero count shows only the large center image on a dimmed overlay and plays the sound
        // directly, without the lottie or its listener. The layer is hidden after 800 ms, and
        // thisTimeGoldCount keeps its earlier value.
        if (thisTimeGoldCount == 0) {
            rlLottie.setVisibility(View.VISIBLE);
            lottieBgView.setBackgroundColor(Color.parseColor("#b4000000"));
            lottieBgView.setAlpha(0.5f);
            lottieGetStar.setVisibility(View.INVISIBLE);
            tv_get_gold.setVisibility(View.INVISIBLE);

            iv_great_bottom.setVisibility(View.INVISIBLE);
            iv_great_center.setVisibility(View.VISIBLE);
            //播放声音
            if (sound_Id != 0 && soundPool != null) {
                soundPool.play(sound_Id, 1, 1, 0, 0, 1);
            }

            rlLottie.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlLottie.setVisibility(View.GONE);
                }
            }, 800);
        } else {
            lottieGetStar.setVisibility(View.VISIBLE);
            tv_get_gold.setVisibility(View.VISIBLE);

            iv_great_bottom.setVisibility(View.VISIBLE);
            iv_great_center.setVisibility(View.INVISIBLE);
            // Stored before playAnimation so the end callback sees this count.
            this.thisTimeGoldCount = thisTimeGoldCount;
            tv_get_gold.setText("+" + thisTimeGoldCount);
            rlLottie.setVisibility(View.VISIBLE);
            lottieGetStar.playAnimation();
        }
    }

    /**
     * 将指定页作为赞上传
     * 在上传点赞之前先判断是否是点过的
     *
     * @param pageIndex 页码
     */
    public void getStar(int pageIndex) {
        try {

            // Nothing is submitted when no listener is set or the page is already in star_nos;
            // otherwise a one-page list is sent. Exceptions are printed and swallowed.
            if (pptHomeControl.listener != null) {
                if (starResponseEntity != null && starResponseEntity.star_nos != null && starResponseEntity.star_nos.contains(pageIndex)) {
                    return;
                }
                List<Integer> list = new ArrayList<>();
                list.add(pageIndex);

                pptHomeControl.listener.submitAllLightStar(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示点亮逻辑
     *
     * @param isDoAnim 是否播放动画，页面初始化时不播放直接设置金币数
     */
    public void showGoldIcons(boolean isDoAnim) {
        try {
            // true plays the animation with the default count; false writes gold_count divided by
            // 100 to the total and creates the SoundPool on first use.
            if (isDoAnim) {
                doStarAnim(DEFAULT_GOLD_COUNT);
            } else {
                if (starResponseEntity != null) {
                    tv_gold.setText(String.valueOf(starResponseEntity.gold_count / 100));
                }
                //初始化音频  在新的线程中创建
                if (soundPool == null) {
                    // Creation and loading run off the calling thread; until load returns,
                    // sound_Id is still 0 and the play guards skip the sound.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Allows up to 10 simultaneous streams on the music stream.
                            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
                            sound_Id = soundPool.load(decorView.getContext(), R.raw.star_sound, 1);
                        }
                    }).start();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
