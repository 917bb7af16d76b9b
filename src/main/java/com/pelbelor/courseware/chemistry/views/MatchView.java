/*
 * Drives a match through two drag scenarios, chosen on touch down from its state: unlit ("0") it
 * can be struck on a MatchBoxView, and lit ("1") it can light an alcohol lamp whose lamp view
 * reports state "1". doActionDown registers those views as collision candidates and sets
 * holdOperation. doCollisionAndUp then starts a chain of animations in which each step's
 * onAnimationEnd, or a delayed runnable, starts the next. Hold state changes are forwarded to the
 * inner MatchBodyView, so "1" makes the body flicker and "0" or "2" stops it.
 */
package com.pelbelor.courseware.chemistry.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.entity.CollisionRecordEntity;

/**
 * 火柴
 */
public class MatchView extends BaseChemistryGroup {
    public MatchView(Context context) {
        super(context);
    }

    public MatchView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MatchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Inner body that is rotated in the strike and shake steps and receives every hold-state
     * change; looked up in initData.
     */
    private MatchBodyView matchBodyView;

    /**
     * Tags compared in doCollisionAndUp; each is only matched against itself, so the values only
     * need to differ.
     */
    private static final String OPERATION_TO_BURN_MATCH_1 = "OPERATION_BURN_MATCH_1";       //掰燃火柴 ，第一步
    private static final String OPERATION_TO_BURN_LAMP_2 = "OPERATION_TO_BURN_LAMP_2";     //去点燃酒精灯 第二步

    /**
     * Position (getX, getY) taken at the first initData call; step ten moves the match back to it.
     */
    private PointF matchViewOriginalPoint;

    @Override
    public void doActionDown() {
        super.doActionDown();
        // Makes sure the body view and the original position exist before the gesture uses them.
        initData();
        if (holdRecordEntities != null) {
            // Candidates from the previous gesture are dropped, so only the targets chosen below
            // can be hit.
            holdRecordEntities.clear();
        }
        // For any state other than "0" or "1", neither holdOperation nor candidates are set here.
        if (getState().equalsIgnoreCase("0")) {
            holdOperation = OPERATION_TO_BURN_MATCH_1;
            for (int i = 0; i < holdSlideView.slideViews.size(); i++) {
                View targetView = holdSlideView.slideViews.get(i);
                if (targetView instanceof MatchBoxView) {
                    addOneRecordEntity(targetView);
                }
            }

        } else if (getState().equalsIgnoreCase("1")) {//    火柴已经烧着了,那我们只要检测是否碰撞到酒精灯上,且酒精灯是烧着的
            holdOperation = OPERATION_TO_BURN_LAMP_2;
            for (int i = 0; i < holdSlideView.slideViews.size(); i++) {
                View targetView = holdSlideView.slideViews.get(i);
                // Only lamp bodies whose parent lamp reports state "1" become candidates; this
                // parent cast is why toAlcoholLampBurn can cast the hit view's parent without a
                // check.
                if (targetView instanceof AlcoholLampBodyView && ((AlcoholLampView) targetView.getParent()).getState().equalsIgnoreCase("1")) {
                    addOneRecordEntity(targetView);
                }
            }
        }

    }


    @Override
    public boolean doCollisionAndUp(CollisionRecordEntity collisionRecordEntity) {
        // Both operations consume the release by returning true; the base class handles it only
        // when holdOperation matches neither.
        if (holdOperation.equalsIgnoreCase(OPERATION_TO_BURN_MATCH_1)) {
            toBurnMatch(collisionRecordEntity);
            return true;
        } else if (holdOperation.equalsIgnoreCase(OPERATION_TO_BURN_LAMP_2)) {//拿着的是 点燃的火柴,检查是否碰撞到酒精灯,点燃酒精灯
            toAlcoholLampBurn(collisionRecordEntity);
            return true;
        }
        return super.doCollisionAndUp(collisionRecordEntity);
    }

    @Override
    public void switchHoldState(String targetHoldState) {
        super.switchHoldState(targetHoldState);
        // Keeps the body's look in step with the group: "1" starts its flicker timer, and every
        // other value stops it.
        matchBodyView.switchState(targetHoldState);
    }

    /**
     * 火柴去点燃酒精灯
     */
    private void toAlcoholLampBurn(CollisionRecordEntity collisionRecordEntity) {
        // Both points come from getJointPointInSlide, so their difference is the move: a head at
        // (100, 400) and a flame point at (250, 300) give dx 150 and dy -100, added to the current
        // translation.
        PointF matchFireHeadPoint = getJointPointInSlide(0.362f, 0.751f);//火柴头部 与 火柴盒上端吻合的点的位置
        AlcoholLampView alcoholLampView = (AlcoholLampView) collisionRecordEntity.targetView.getParent();
        PointF alcoholLampFlameBottomPoint = alcoholLampView.getJointPointInSlide(0.528f, 0.296f);//酒精灯 火舌底部 距离 父视图高度的比例
        final float moveRealDx = alcoholLampFlameBottomPoint.x - matchFireHeadPoint.x;
        final float moveRealDy = alcoholLampFlameBottomPoint.y - matchFireHeadPoint.y;
        final ObjectAnimator objectAnimatorOne = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + moveRealDx);
        ObjectAnimator objectAnimatorTwo = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + moveRealDy);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorOne, objectAnimatorTwo);
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                littleBurn2(alcoholLampView);
            }
        });
        animatorSet.start();
        collectAnimator(animatorSet);
    }

    /**
     * 火柴去点燃酒精灯  第二步
     */
    private void littleBurn2(final AlcoholLampView alcoholLampView) {
        // The lamp shows the little flame for 1000 ms before the delayed runnable switches it to
        // "2".
        alcoholLampView.switchHoldState("AlcoholLamp_state_little");
        Runnable littleFireRunnable = new Runnable() {
            @Override
            public void run() {
                smallFireBigFireChange3(alcoholLampView);
            }
        };
        collectRunnable(littleFireRunnable);
        postDelayed(littleFireRunnable,1000);
    }

    /**
     * 火柴去点燃酒精灯  第三步
     */
    private void smallFireBigFireChange3(AlcoholLampView alcoholLampView) {
        alcoholLampView.switchHoldState("2");
        //    此时，需要将火柴离开酒精灯头部
        matchHeadLeaveLamp4(alcoholLampView);
    }

    /**
     * 火柴去点燃酒精灯  第四步
     */
    private void matchHeadLeaveLamp4(final AlcoholLampView alcoholLampView) {
        float x = getX();
        // Puts the match's left edge on the lamp's right edge: match x 100, lamp x 300 and lamp
        // width 120 give dx 320.
        float moveRealDx = alcoholLampView.getX() + alcoholLampView.getMeasuredWidth() - x;
        float moveRealDy = getY() + getMeasuredHeight();
        // The match height cancels out, leaving lampY minus matchY, so the match's top lines up
        // with the lamp's top: match y 500 and lamp y 300 give dy -200.
        moveRealDy = alcoholLampView.getY() + getMeasuredHeight() - moveRealDy;

        final ObjectAnimator objectAnimatorOne = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + moveRealDx);
        ObjectAnimator objectAnimatorTwo = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + moveRealDy);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorOne, objectAnimatorTwo);
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                matchShake5(alcoholLampView);

            }
        });
        animatorSet.start();
        collectAnimator(animatorSet);
    }

    /**
     * 火柴去点燃酒精灯  第五步
     */
    private void matchShake5(final AlcoholLampView alcoholLampView) {
        // 设定抖动动画的关键帧
        float defaultDegree = matchBodyView.getRotation();
        // Swings the body between -20 and +20 degrees around its current angle, one keyframe per
        // tenth of the 500 ms (every 50 ms), and ends at the starting angle, so the shake leaves
        // no tilt.
        Keyframe keyframe1 = Keyframe.ofFloat(0.0f, defaultDegree + (0));
        Keyframe keyframe2 = Keyframe.ofFloat(0.1f, defaultDegree - 20);
        Keyframe keyframe3 = Keyframe.ofFloat(0.2f, defaultDegree + 20);
        Keyframe keyframe4 = Keyframe.ofFloat(0.3f, defaultDegree - 20);
        Keyframe keyframe5 = Keyframe.ofFloat(0.4f, defaultDegree + 20);
        Keyframe keyframe6 = Keyframe.ofFloat(0.5f, defaultDegree - 20);
        Keyframe keyframe7 = Keyframe.ofFloat(0.6f, defaultDegree + 20);
        Keyframe keyframe8 = Keyframe.ofFloat(0.7f, defaultDegree - 20);
        Keyframe keyframe9 = Keyframe.ofFloat(0.8f, defaultDegree + 20);
        Keyframe keyframe10 = Keyframe.ofFloat(0.9f, defaultDegree - 20);
        Keyframe keyframe11 = Keyframe.ofFloat(1.0f, defaultDegree + (0));
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe("rotation", keyframe1, keyframe2, keyframe3, keyframe4
                , keyframe5, keyframe6, keyframe7, keyframe8, keyframe9, keyframe10, keyframe11);
        // Only matchBodyView rotates; the group's position is unchanged.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(matchBodyView, pvhRotation);
        objectAnimator.setDuration(500);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //摇完火柴后,燃烧火柴,然后火柴棍压着酒精灯火焰
                crushOutMatch6(alcoholLampView);

            }
        });
        objectAnimator.start();
        collectAnimator(objectAnimator);
    }

    /**
     * 火柴去点燃酒精灯  第六步
     */
    private void crushOutMatch6(AlcoholLampView alcoholLampView) {
        // Hold state "2" stops the body's flicker and draws entry 2 of its shape states.
        switchHoldState("2");
        rotateMatch7();
    }

    /**
     * 火柴去点燃酒精灯  第七步
     */
    private void rotateMatch7() {
        // Starts from the group's rotation, not from the body's current angle, and turns the body
        // 10 degrees further over 200 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(matchBodyView, "rotation", getRotation(), getRotation() + 10);
        objectAnimator.setDuration(200);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideMatch8();
            }
        });
        objectAnimator.start();
        collectAnimator(objectAnimator);
    }

    /**
     * 火柴去点燃酒精灯  第八步
     */
    private void hideMatch8() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0f);
        objectAnimator.setDuration(1000);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view is hidden first and then alpha is set back to 1, so when step eleven
                // shows it again it is fully opaque.
                setVisibility(INVISIBLE);
                setAlpha(1);
                switchMatchToNormalState9();
            }
        });
        objectAnimator.start();
        collectAnimator(objectAnimator);
    }

    /**
     * 火柴去点燃酒精灯  第九步
     */
    private void switchMatchToNormalState9() {
        switchHoldState("0");
        matchMoveToOriginalPosition10();
    }

    /**
     * 火柴去点燃酒精灯  第十步
     */
    private void matchMoveToOriginalPosition10() {
        if (matchViewOriginalPoint != null) {
            // getX includes translation, so adding this difference to translationX brings getX
            // back to the recorded value: recorded x 80 and current x 400 give dx -320.
            float dx = matchViewOriginalPoint.x - getX();
            float dy = matchViewOriginalPoint.y - getY();
            final ObjectAnimator objectAnimatorOne = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + dx);
            ObjectAnimator objectAnimatorTwo = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + dy);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimatorOne, objectAnimatorTwo);
            animatorSet.setDuration(500);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showMatchViewAgain11();

                }
            });
            animatorSet.start();
            collectAnimator(animatorSet);
        } else {
            // Without a recorded position, the match reappears where it stands.
            showMatchViewAgain11();
        }
    }

    /**
     * 火柴去点燃酒精灯  第十一步
     */
    private void showMatchViewAgain11() {
        setVisibility(VISIBLE);
    }


    /**
     * 掰燃火柴
     */
    private void toBurnMatch(final CollisionRecordEntity collisionRecordEntity) {
        // Tilts the body 45 degrees counter-clockwise from the group's rotation, in 100 ms, before
        // the strike moves.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(matchBodyView, "rotation", getRotation(), getRotation() - 45);
        objectAnimator.setDuration(100);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                moveMatchHeadToBoxTop(collisionRecordEntity);
            }
        });
        objectAnimator.start();
        collectAnimator(objectAnimator);
    }

    private void moveMatchHeadToBoxTop(final CollisionRecordEntity collisionRecordEntity) {
        // The head point is recomputed because the translation has changed since the last step.
        PointF matchFireHeadPoint = getJointPointInSlide(0.362f, 0.751f);//火柴头部 与 火柴盒上端吻合的点的位置
        // This cast holds because the strike operation registers only MatchBoxView candidates.
        PointF matchFireContactPoint = ((MatchBoxView) collisionRecordEntity.targetView).getJointPointInSlide(0.949f, 0.414f);//相交点位
        //  最终火柴在屏幕的位置
        final float moveRealDx = matchFireContactPoint.x - matchFireHeadPoint.x;
        float moveRealDy = matchFireContactPoint.y - matchFireHeadPoint.y;
        final ObjectAnimator objectAnimatorOne = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + moveRealDx);
        ObjectAnimator objectAnimatorTwo = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + moveRealDy);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorOne, objectAnimatorTwo);
        animatorSet.setDuration(100);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                moveMatchHeadToBoxBottom(collisionRecordEntity);

            }
        });
        animatorSet.start();
        collectAnimator(animatorSet);
    }

    private void moveMatchHeadToBoxBottom(final CollisionRecordEntity collisionRecordEntity) {
        PointF matchFireHeadPoint = getJointPointInSlide(0.362f, 0.751f);//火柴头部 与 火柴盒上端吻合的点的位置
        PointF matchFireContactPoint = ((MatchBoxView) collisionRecordEntity.targetView).getJointPointInSlide(0.386f, 0.828f);//相交点位
        //  最终火柴在屏幕的位置
        final float moveRealDx = matchFireContactPoint.x - matchFireHeadPoint.x;
        final float moveRealDy = matchFireContactPoint.y - matchFireHeadPoint.y;
        final ObjectAnimator objectAnimatorOne = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + moveRealDx);
        ObjectAnimator objectAnimatorTwo = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + moveRealDy);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorOne, objectAnimatorTwo);
        // A 40 ms sweep, the fastest step, takes the head to the box point (0.386, 0.828) and
        // makes the strike.
        animatorSet.setDuration(40);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The match is lit only after the sweep: hold state "1" starts the body's flame
                // flicker.
                switchHoldState("1");
                moveToDownALittle(collisionRecordEntity);
            }
        });
        animatorSet.start();
        collectAnimator(animatorSet);
    }

    private void moveToDownALittle(final CollisionRecordEntity collisionRecordEntity) {
        // Drops the match by a quarter of its measured height: a 200 px tall match moves 50 px
        // down in 80 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + getMeasuredHeight() / 4f);
        objectAnimator.setDuration(80);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startBigSmallFireChange(collisionRecordEntity);
            }
        });
        objectAnimator.start();
        collectAnimator(objectAnimator);
    }

    private void startBigSmallFireChange(CollisionRecordEntity collisionRecordEntity) {
        moveMatchBodyToBoxUp(collisionRecordEntity);
    }

    private void moveMatchBodyToBoxUp(CollisionRecordEntity collisionRecordEntity) {
        // Centres the match over the box and puts its bottom edge on the box's top: match x 100,
        // width 40 (centre 120) and box x 300, width 100 (centre 350) give dx 230; match bottom
        // 360 and box top 500 give dy 140.
        float x = getX() + getMeasuredWidth() / 2f;
        float targetX = collisionRecordEntity.targetView.getX() + collisionRecordEntity.targetView.getMeasuredWidth() / 2f;
        float moveRealDx = targetX - x;
        float y = getY() + getMeasuredHeight();
        float targetY = collisionRecordEntity.targetView.getY();
        float moveRealDy = targetY - y;
        ObjectAnimator objectAnimatorOne = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + moveRealDx);
        ObjectAnimator objectAnimatorTwo = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + moveRealDy);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorOne, objectAnimatorTwo);
        // Last strike step: no listener follows, so the lit match stays above the box.
        animatorSet.setDuration(30);
        animatorSet.start();
    }


    /**************************************Other************************************************/
    @Override
    public void initData() {
        super.initData();
        // Set only once, from wherever the view is at the first call; later calls keep it.
        if (matchViewOriginalPoint == null) {
            matchViewOriginalPoint = new PointF();
            matchViewOriginalPoint.x = getX();
            matchViewOriginalPoint.y = getY();
        }

        if (matchBodyView == null) {
            // Cached after the first lookup; the cast needs the view under this key to be a
            // MatchBodyView.
            matchBodyView = (MatchBodyView) getTargetFuncView("expChMatchesmatches");
        }

    }

    @Override
    public View getBodyView() {
        initData();
        return matchBodyView;
    }
}
