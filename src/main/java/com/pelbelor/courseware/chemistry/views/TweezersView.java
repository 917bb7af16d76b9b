/*
 * Crucible-tongs group whose behaviour depends on its state string. In state "1" it picks charcoal
 * from a bottle, and in state "2" it sets the charcoal on an asbestos mat. On touch-down,
 * doActionDown resolves the body view, recomputes the tilt angle and records the slide views that
 * are valid targets for the current state. On release, doCollisionAndUp runs the matching
 * animation for the target that was hit. switchHoldState also restyles the body view, which is
 * resolved only in doActionDown, so doActionDown has to run first.
 */
package com.pelbelor.courseware.chemistry.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;

import com.pelbelor.courseware.entity.CollisionRecordEntity;

/**
 * <p>
 * description：坩埚钳
 * </p>
 */ public class TweezersView extends BaseChemistryGroup{
    private TweezersBodyView tweezersBodyView;
    /**
     * Tilt in degrees used by the pick-up rotations. The starting value of 44 is replaced on each
     * touch-down.
     */
    private float ROTATE_ANGLE = 44;

    /**
     * Steps of the pick-up sequence. They are kept as fields so each step's end listener can reset
     * the values of the step after it.
     */
    private ObjectAnimator tweezersAnticlockwiseRotateAnim;
    private ObjectAnimator tweezersClockwiseRotateAnim;
    private ObjectAnimator tweezersIntoCharcoalBottleBodyAnim;
    private ObjectAnimator tweezersOutToCharcoalBottleBodyTopAnim;

    public TweezersView(Context context) {
        super(context);

        initTweezersView(context);
    }

    private void initTweezersView(Context context) {}

    public TweezersView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTweezersView(context);
    }

    public TweezersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTweezersView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TweezersView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initTweezersView(context);
    }

    @Override
    public void doActionDown() {
        super.doActionDown();

        initData();

        if (tweezersBodyView == null) {
            // Looked up only once. The cast throws ClassCastException if the view stored under
            // this key is not a TweezersBodyView.
            tweezersBodyView = (TweezersBodyView) getTargetFuncView("expChTweezerstweezers");
        }

        // The angle between the view's vertical side and its diagonal, atan(width / height). Width
        // 30 and height 30 give 45 degrees; width 40 and height 120 give about 18.4.
        ROTATE_ANGLE = (float) Math.toDegrees(Math.atan((getMeasuredWidth() * 1f)/(getMeasuredHeight() * 1f)));

        // Old targets are dropped so that only views qualifying now are recorded.
        if (holdRecordEntities != null) {
            holdRecordEntities.clear();
        }

        if (getState().equalsIgnoreCase("1")) {//找木炭瓶
            int childCount = holdSlideView.slideViews.size();

            for (int i = 0; i < childCount; i++) {
                View child = holdSlideView.slideViews.get(i);

                if (child instanceof CharcoalBottleBodyView) {
                    // A bottle body counts only when its parent bottle is in state "2". The parent
                    // cast throws if the parent is not a CharcoalBottleView.
                    if (((CharcoalBottleView)child.getParent()).getState().equalsIgnoreCase("2")) {
                        addOneRecordEntity(child);
                    }
                }
            }
        }else if (getState().equalsIgnoreCase("2")) {//找石棉网
            int childCount = holdSlideView.slideViews.size();

            for (int i = 0; i < childCount; i++) {
                View child = holdSlideView.slideViews.get(i);

                if (child instanceof AsbestosView) {
                    // Only an asbestos mat in state "0" is recorded as a target.
                    if (((AsbestosView)child).getState().equalsIgnoreCase("0")) {
                        addOneRecordEntity(child);
                    }
                }
            }
        }
    }

    @Override
    public boolean doCollisionAndUp(CollisionRecordEntity collisionRecordEntity) {
        // States "1" and "2" always report the collision as handled. Any other state leaves the
        // decision to the base class.
        boolean isHandle = false;

        if (getState().equalsIgnoreCase("1")) {
            getCharcoalAndChangeState(collisionRecordEntity);
            isHandle = true;
        }else if (getState().equalsIgnoreCase("2")) {
            putCharcoalOnAsbestos(collisionRecordEntity);
            isHandle = true;
        }else {
            isHandle = super.doCollisionAndUp(collisionRecordEntity);
        }

        return isHandle;
    }

    /**
     * Grabs charcoal in five sequential steps: move so the tongs' bottom centre meets the top
     * centre of the bottle body, tilt anticlockwise by ROTATE_ANGLE, go down, come up, then tilt
     * back. Target positions add the body's x and y to its container's, because a child's x and y
     * are relative to its parent.
     */
    private void getCharcoalAndChangeState(CollisionRecordEntity entity) {
        View relateView = entity.targetView;
        View targetContainer = (View) relateView.getParent();

        float sourceCenterX = getX() + getMeasuredWidth() / 2f;
        float targetCenterX = targetContainer.getX() + relateView.getX() + relateView.getMeasuredWidth() / 2f;
        float offsetX = targetCenterX - sourceCenterX;

        float sourceBottomY = getY() + getMeasuredHeight();
        float targetBottomY = targetContainer.getY() + relateView.getY();
        float offsetY = targetBottomY - sourceBottomY ;

        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this, "translationX" , getTranslationX() , getTranslationX() + offsetX);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this, "translationY" , getTranslationY() , getTranslationY() + offsetY);

        AnimatorSet translateAnim = new AnimatorSet();
        translateAnim.playTogether(translationXAnimator, translationYAnimator);
        translateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Each end listener refreshes the next step from the view's current rotation or
                // translation. The values given at creation were read before any step had moved
                // the view.
                tweezersAnticlockwiseRotateAnim.setFloatValues(getRotation(), getRotation() - ROTATE_ANGLE);
            }
        });
        translateAnim.setDuration(80);


        tweezersAnticlockwiseRotateAnim = ObjectAnimator.ofFloat(this, "rotation", getRotation(), getRotation() - ROTATE_ANGLE);
        tweezersAnticlockwiseRotateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The descent becomes half the view's diagonal, replacing the half height set at
                // creation. Width 30 and height 40 give a diagonal of 50 and a drop of 25.
                tweezersIntoCharcoalBottleBodyAnim.setFloatValues(getTranslationY(), (float) (getTranslationY() + Math.sqrt(Math.pow(getMeasuredWidth(), 2) + Math.pow(getMeasuredHeight(), 2)) / 2));
            }
        });
        tweezersAnticlockwiseRotateAnim.setDuration(80);


        tweezersIntoCharcoalBottleBodyAnim = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + getMeasuredHeight() / 2f);
        tweezersIntoCharcoalBottleBodyAnim.setDuration(200);
        tweezersIntoCharcoalBottleBodyAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The climb is set to the same half diagonal, replacing the two-thirds height set
                // at creation, so the tongs return to the height they had before descending.
                tweezersOutToCharcoalBottleBodyTopAnim.setFloatValues(getTranslationY(), (float) (getTranslationY() - Math.sqrt(Math.pow(getMeasuredWidth(), 2) + Math.pow(getMeasuredHeight(), 2)) / 2));

                // The body switches to the holding look while the tongs are at the bottom, before
                // they rise.
                switchHoldState("2");
            }
        });


        tweezersOutToCharcoalBottleBodyTopAnim = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() - getMeasuredHeight() * 2 / 3f);
        tweezersOutToCharcoalBottleBodyTopAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                tweezersClockwiseRotateAnim.setFloatValues(getRotation(), getRotation() + ROTATE_ANGLE);
            }
        });
        tweezersOutToCharcoalBottleBodyTopAnim.setDuration(80);

        tweezersClockwiseRotateAnim = ObjectAnimator.ofFloat(this, "rotation", getRotation(), getRotation() + ROTATE_ANGLE);
        tweezersClockwiseRotateAnim.setDuration(80);



        AnimatorSet animatorSet = new AnimatorSet();
        // playSequentially starts each step only when the one before it ends. The five durations
        // add up to 520 ms.
        animatorSet.playSequentially(translateAnim, tweezersAnticlockwiseRotateAnim,
                tweezersIntoCharcoalBottleBodyAnim,
                tweezersOutToCharcoalBottleBodyTopAnim,
                tweezersClockwiseRotateAnim
        );
        animatorSet.start();
    }


    /**
     * Releases the charcoal. The tongs and the mat are both switched to hold state "1" first. A
     * 150 ms move then places the tongs' bottom centre on the mat's top centre and turns them
     * upright. The mat's x and y are used directly, so the offsets hold only when the mat and the
     * tongs share a parent. The cast throws if the target is not an AsbestosView.
     */
    private void putCharcoalOnAsbestos(CollisionRecordEntity entity) {
        switchHoldState("1");
        (((AsbestosView)entity.targetView)).switchHoldState("1");

        View relateView = entity.targetView;

        float sourceCenterX = getX() + getMeasuredWidth() / 2f;
        float targetCenterX = relateView.getX() + relateView.getMeasuredWidth() / 2f;
        float offsetX = targetCenterX - sourceCenterX;

        float sourceBottomY = getY() + getMeasuredHeight();
        float targetBottomY = relateView.getY();
        float offsetY = targetBottomY - sourceBottomY ;

        ViewCompat.animate(this).translationX( getTranslationX() + offsetX).translationY(getTranslationY() + offsetY).rotation(0f).setDuration(150).start();

    }

    @Override
    public void switchHoldState(String state) {
        super.switchHoldState(state);

        // tweezersBodyView is assigned only in doActionDown. Until then it is null and this call
        // throws NullPointerException.
        tweezersBodyView.switchState(state);
    }
}
