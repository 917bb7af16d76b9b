/*
 * Runs one of two chained animation sequences on this spoon view, chosen by its own state when
 * doCollisionAndUp receives a target. In state "0" the target is a Fe2O3 or CuO bottle body: the
 * spoon jumps beside it, moves above it, dips in, switches its own hold state to "1" and lifts out
 * to the right. In state "1" the target is a TestTubeView: the tube tilts, the spoon enters it,
 * both turn upright together, hold states are switched and the spoon lifts away level. Each step
 * starts the next from its end callback, and doActionDown records the center that
 * backToInitLocation returns to.
 */
package com.pelbelor.courseware.chemistry.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.R;
import com.pelbelor.courseware.chemistry.ChemistryHelper;
import com.pelbelor.courseware.entity.CollisionRecordEntity;

public class MedicineSpoonView extends BaseChemistryGroup {


    /**
     * Spoon center recorded on the first press and read back by backToInitLocation; a value of
     * exactly 0 in either field counts as not yet recorded.
     */
    private float initCenterX;
    private float initCenterY;
    /**
     * Spoon center at the previous frame of the tube rotation in two4, so each frame moves the
     * spoon only by the change since that frame.
     */
    private float lastSpoonCenterX;
    private float lastSpoonCenterY;

    /**
     * Creates the animation
     * for the medicine spoon getting powder stuff from the powder bottle.
     *
     * @param recordEntity
     */
    private void medicineSpoonGetSomething1(CollisionRecordEntity recordEntity) {
        // Step one of the state "0" sequence has no animation: the spoon is placed at once, and
        // step two animates from that pose.
        View bottleCove = recordEntity.targetView;
        ViewGroup bottleCoveParent = (ViewGroup) bottleCove.getParent();
        // Target center: horizontally, what getActualX_Right gives for the bottle plus half the
        // spoon width; vertically, the bottle's mid-height.
        float endX = ChemistryHelper.getActualX_Right(bottleCove) + ChemistryHelper.getActualWidth(this) / 2f;
        float endY = ChemistryHelper.getActualY(bottleCove) + ChemistryHelper.getActualHeight(bottleCove) / 2f;
        float startX = ChemistryHelper.getActualX(this) + ChemistryHelper.getActualWidth(this) / 2f;
        float startY = ChemistryHelper.getActualY(this) + ChemistryHelper.getActualHeight(this) / 2f;
        // Adding the center-to-center delta to the existing translation shifts the center by
        // exactly that delta, e.g. start center (100, 500) and target (400, 300) add (+300, -200).
        setTranslationX(getTranslationX() + (endX - startX));
        setTranslationY(getTranslationY() + (endY - startY));
        // Turns the spoon 45 degrees counter-clockwise at once; step two turns a further 35, so it
        // ends 80 degrees from where it began.
        setRotation(getRotation() - 45);
        medicineSpoonMoveToBottleTop2(recordEntity);
    }

    /**
     * Creates the animation for the medicine spoon stretching into the bottle.
     *
     * @param recordEntity
     */
    private void medicineSpoonMoveIntoBottle3(CollisionRecordEntity recordEntity) {
        // Step three lowers the spoon by two thirds of its own width over 500 ms, and step four
        // starts from the end callback.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(),
                getTranslationY() + ChemistryHelper.getActualWidth(this) * 2f / 3f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getThingsAndMoveOut4(recordEntity);
            }
        });
        animator.setDuration(500);
        animator.start();
        collectAnimator(animator);
    }


    /**
     * Moves the medicine spoon at the most proper(safest) position above the bottle top.
     *
     * @param recordEntity
     */
    private void medicineSpoonMoveToBottleTop2(final CollisionRecordEntity recordEntity) {
        View bottleCove = recordEntity.targetView;
        // Target center: two thirds across the bottle from its left edge, and half a spoon width
        // above the bottle's top edge.
        float endX = ChemistryHelper.getActualX(bottleCove) + ChemistryHelper.getActualWidth(bottleCove) * 2f / 3f;
        float endY = ChemistryHelper.getActualY(bottleCove) - ChemistryHelper.getActualWidth(this) / 2f;
        float startX = ChemistryHelper.getActualX(this) + ChemistryHelper.getActualWidth(this) / 2f;
        float startY = ChemistryHelper.getActualY(this) + ChemistryHelper.getActualHeight(this) / 2f;
        ObjectAnimator spoonX = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + (endX - startX));
        ObjectAnimator spoonY = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + (endY - startY));
        // Adds another -35 degrees to the -45 applied at once in step one.
        ObjectAnimator spoonRation = ObjectAnimator.ofFloat(this, "rotation", getRotation(), getRotation() - 35);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(spoonX, spoonY, spoonRation);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Chaining from onAnimationEnd means step three reads translation and rotation
                // only after this set has finished, so its start values are this set's end values.
                medicineSpoonMoveIntoBottle3(recordEntity);
            }
        });
        set.setDuration(1000);
        // The set waits 500 ms after start() before moving, so the pose from step one holds for
        // that time; the move itself takes 1000 ms.
        set.setStartDelay(500);
        set.start();
        collectAnimator(set);
    }


    /**
     * Creates the animation for the medicine spoon getting stuff and moving out from the Bottle.
     *
     * @param recordEntity
     */
    private void getThingsAndMoveOut4(final CollisionRecordEntity recordEntity) {
        final View bottleBody = recordEntity.targetView;
        // Target center: a quarter across the bottle plus half the spoon width, and a third of a
        // spoon width above the bottle's top edge.
        float endX = ChemistryHelper.getActualX(bottleBody) + ChemistryHelper.getActualWidth(bottleBody) / 4f + ChemistryHelper.getActualWidth(this) / 2f;
        float endY = ChemistryHelper.getActualY(bottleBody) - ChemistryHelper.getActualWidth(this) / 3f;
        float startX = ChemistryHelper.getActualX(this) + ChemistryHelper.getActualWidth(this) / 2f;
        float startY = ChemistryHelper.getActualY(this) + ChemistryHelper.getActualHeight(this) / 2f;
        ObjectAnimator spoonX = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + (endX - startX));
        ObjectAnimator spoonY = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + (endY - startY));
        // The end value getRotation() + (0 - getRotation()) is 0, so the spoon returns to level
        // from whatever angle steps one and two left.
        ObjectAnimator spoonRotation = ObjectAnimator.ofFloat(this, "rotation", getRotation(), getRotation() + (0 - getRotation()));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(spoonX, spoonY, spoonRotation);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The tag is chosen by the bottle body's class; a body of neither class keeps the
                // initial tag.
                String tag = "";
                if (bottleBody instanceof FE2O3BottleBodyView) {
                    tag = "Fe2O3";
                }
                if (bottleBody instanceof CuOBottleBodyView) {
                    tag = "CuO";
                }
                // Called in onAnimationStart, so the hold state changes as the spoon starts to
                // lift rather than when it arrives.
                switchHoldState("1", tag);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                medicineSpoonMoveToBottleTopRight5(recordEntity);
            }
        });
        set.setDuration(1000);
        set.start();
        collectAnimator(set);
    }

    /**
     * Creates the animation for the medicine spoon moving out from the bottle.
     *
     * @param recordEntity
     */
    private void medicineSpoonMoveToBottleTopRight5(CollisionRecordEntity recordEntity) {
        View bottleBody = recordEntity.targetView;
        // Step five: the target center is half a spoon width right of what getActualX_Right gives
        // for the bottle and a quarter spoon width above its top; there is no rotation, and no
        // further step follows, so the state "0" sequence ends with this set.
        float endX = ChemistryHelper.getActualX_Right(bottleBody) + ChemistryHelper.getActualWidth(this) / 2f;
        float endY = ChemistryHelper.getActualY(bottleBody) - ChemistryHelper.getActualWidth(this) / 4f;
        float startX = ChemistryHelper.getActualX(this) + ChemistryHelper.getActualWidth(this) / 2f;
        float startY = ChemistryHelper.getActualY(this) + ChemistryHelper.getActualHeight(this) / 2f;
        ObjectAnimator spoonX = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + (endX - startX));
        ObjectAnimator spoonY = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + (endY - startY));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(spoonX, spoonY);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        set.setDuration(500);
        set.start();
        collectAnimator(set);
    }

    /**
     * Tilt angle in degrees shared by two2 and two3, both for the spoon's rotation and for the
     * direction of the line from the tube center to the spoon center.
     */
    private static final int SLANT_DEGREE = 10;

    private void two1TestTubeSlant(final CollisionRecordEntity recordEntity) {
        View testTube = recordEntity.targetView;
        // Starts at 0 rather than the tube's current rotation and ends at 80; two4 later brings it
        // back to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(testTube, "rotation", 0, 80);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                two2MoveAndSlantMedicineSpoon(recordEntity);

            }
        });
        animator.setDuration(500);
        animator.start();
        collectAnimator(animator);
    }

    private void two2MoveAndSlantMedicineSpoon(final CollisionRecordEntity recordEntity) {
        View testTube = recordEntity.targetView;
        float testTubeR = ChemistryHelper.getActualWidth(this) / 2f + ChemistryHelper.getActualHeight(testTube) / 2f;
        double testTubeSin = Math.sin(Math.toRadians(SLANT_DEGREE));
        double testTubeCos = Math.cos(Math.toRadians(SLANT_DEGREE));
        float testTubeX = (float) (testTubeR * testTubeCos);
        float testTubeY = (float) (testTubeR * testTubeSin);

        float endX = ChemistryHelper.getActualX(testTube) + ChemistryHelper.getActualWidth(testTube) / 2f + testTubeX;
        // Subtracting testTubeY puts the point above the tube center, because screen y grows
        // downward.
        float endY = ChemistryHelper.getActualY(testTube) + ChemistryHelper.getActualHeight(testTube) / 2f - testTubeY;
        float startX = ChemistryHelper.getActualX(this) + ChemistryHelper.getActualWidth(this) / 2f;
        float startY = ChemistryHelper.getActualY(this) + ChemistryHelper.getActualHeight(this) / 2f;
        ObjectAnimator spoonX = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + (endX - startX));
        ObjectAnimator spoonY = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + (endY - startY));
        // Starts from 0 explicitly, not from getRotation(), and tilts the spoon to -10 degrees to
        // match the line used for its position.
        ObjectAnimator spoonRation = ObjectAnimator.ofFloat(this, "rotation", 0, -SLANT_DEGREE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(spoonX, spoonY, spoonRation);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                two3MoveMedicineSpoonIntoBottom(recordEntity);
            }
        });
        set.setDuration(500);
        set.start();
        collectAnimator(set);
    }

    /**
     * Creates the animation for the medicine spoon moving into the test tube.
     *
     * @param recordEntity
     */
    private void two3MoveMedicineSpoonIntoBottom(final CollisionRecordEntity recordEntity) {
        View testTube = recordEntity.targetView;
        // Same line as in two2, but with half the tube height subtracted instead of added, so the
        // spoon slides inward along it by exactly the tube height. With the numbers from two2, R =
        // 100 - 150 = -50, X ≈ -49 and Y ≈ -9, so the spoon center ends 49 left of and 9 below the
        // tube center, 300 along the line from where two2 left it.
        float testTubeR = ChemistryHelper.getActualWidth(this) / 2f - ChemistryHelper.getActualHeight(testTube) / 2f;
        double testTubeSin = Math.sin(Math.toRadians(SLANT_DEGREE));
        double testTubeCos = Math.cos(Math.toRadians(SLANT_DEGREE));
        float testTubeX = (float) (testTubeR * testTubeCos);
        float testTubeY = (float) (testTubeR * testTubeSin);

        float endX = ChemistryHelper.getActualX(testTube) + ChemistryHelper.getActualWidth(testTube) / 2f + testTubeX;
        float endY = ChemistryHelper.getActualY(testTube) + ChemistryHelper.getActualHeight(testTube) / 2f - testTubeY;
        float startX = ChemistryHelper.getActualX(this) + ChemistryHelper.getActualWidth(this) / 2f;
        float startY = ChemistryHelper.getActualY(this) + ChemistryHelper.getActualHeight(this) / 2f;
        ObjectAnimator spoonX = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + (endX - startX));
        ObjectAnimator spoonY = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + (endY - startY));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(spoonX, spoonY);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                two4MakeMedicineSpoonTestTubeVertical(recordEntity);
            }
        });
        set.setDuration(500);
        set.start();
        collectAnimator(set);
    }

    /**
     * Creates the animation for the medicine spoon keeping up and the test tube keeping vertical.
     *
     * @param recordEntity
     */
    private void two4MakeMedicineSpoonTestTubeVertical(final CollisionRecordEntity recordEntity) {
        final View testTube = recordEntity.targetView;
        // The spoon turns to -90 while the tube turns from its current angle back to 0, both
        // within one 500 ms set.
        ObjectAnimator spoonAnimator = ObjectAnimator.ofFloat(this, "rotation", getRotation(), -90);
        ObjectAnimator testTubeAnimator = ObjectAnimator.ofFloat(testTube, "rotation", testTube.getRotation(), 0);
        // Seeds the last center with the spoon's current center before the set starts, because the
        // first update frame moves the spoon by its difference from this value.
        lastSpoonCenterX = ChemistryHelper.getActualX(this) + ChemistryHelper.getActualWidth(this) / 2f;
        lastSpoonCenterY = ChemistryHelper.getActualY(this) + ChemistryHelper.getActualHeight(this) / 2f;
        testTubeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Converts the tube's rotation to the line angle: 80 degrees gives 10, matching
                // two3, and 0 gives 90, a vertical line. With R = -50 from the example in two3,
                // the spoon center finishes at the tube center's x and 50 below its center.
                float testTubeDegree = 90 - testTube.getRotation();
                float testTubeR = ChemistryHelper.getActualWidth(MedicineSpoonView.this) / 2f - ChemistryHelper.getActualHeight(testTube) / 2f;
                double testTubeSin = Math.sin(Math.toRadians(testTubeDegree));
                double testTubeCos = Math.cos(Math.toRadians(testTubeDegree));
                float testTubeX = (float) (testTubeR * testTubeCos);
                float testTubeY = (float) (testTubeR * testTubeSin);
                float endX = ChemistryHelper.getActualX(testTube) + ChemistryHelper.getActualWidth(testTube) / 2f + testTubeX;
                float endY = ChemistryHelper.getActualY(testTube) + ChemistryHelper.getActualHeight(testTube) / 2f - testTubeY;
                // Only the change since the previous frame is added; the spoon's own measured
                // center is not re-read while it is also rotating.
                setTranslationX(getTranslationX() + (endX - lastSpoonCenterX));
                setTranslationY(getTranslationY() + (endY - lastSpoonCenterY));
                lastSpoonCenterX = endX;
                lastSpoonCenterY = endY;
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(spoonAnimator, testTubeAnimator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                two5MoveOutMedicineSpoon(recordEntity);
            }
        });
        set.setDuration(500);
        set.start();
        collectAnimator(set);
    }

    /**
     * Creates the animation for the medicine spoon moving out of the test tube.
     *
     * @param recordEntity
     */
    private void two5MoveOutMedicineSpoon(final CollisionRecordEntity recordEntity) {
        final View testTube = recordEntity.targetView;
        // Target: spoon center half a spoon width above the tube's top edge; only y moves.
        float endY = ChemistryHelper.getActualY(testTube) - ChemistryHelper.getActualWidth(this) / 2f;
        float startY = ChemistryHelper.getActualY(this) + ChemistryHelper.getActualHeight(this) / 2f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + (endY - startY));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // When the lift starts, the tube gets hold state "1" with this spoon's
                // R.id.state_layer_func tag, and only then is the spoon set to "0" with
                // "medicineSpoon". The cast requires the target to be a TestTubeView, the only
                // type doActionDown registers in state "1".
                super.onAnimationStart(animation);
                ((TestTubeView) testTube).switchHoldState("1", (String) getTag(R.id.state_layer_func));
                switchHoldState("0", "medicineSpoon");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                two6MakeEmptySpoonHorizontal(recordEntity);
            }
        });
        animator.setDuration(500);
        animator.start();
        collectAnimator(animator);
    }

    /**
     * Creates the animation for the empty spoon keeping horizontal.
     *
     * @param recordEntity
     */
    private void two6MakeEmptySpoonHorizontal(CollisionRecordEntity recordEntity) {
        final View testTube = recordEntity.targetView;
        // The end y is 1.5 tube widths above the tube's top edge and is measured against the
        // spoon's bottom edge, since startY adds the full height and not half. For example, a tube
        // top of 600 and a tube width of 40 put the spoon's bottom at 540.
        float endY = ChemistryHelper.getActualY(testTube) - ChemistryHelper.getActualWidth(testTube) * 1.5f;
        float startY = ChemistryHelper.getActualY(this) + ChemistryHelper.getActualHeight(this);
        ObjectAnimator animatorSpoonY = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + (endY - startY));
        // Levels the spoon to 0; the listener starts nothing further, so sequence two ends with
        // this set.
        ObjectAnimator animatorSpoonR = ObjectAnimator.ofFloat(this, "rotation", getRotation(), 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorSpoonY, animatorSpoonR);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        set.setDuration(500);
        set.start();
        collectAnimator(set);
    }


    /**
     * Move the medicine spoon back to its initial location.
     *
     * @param animatorListenerAdapter
     */
    public void backToInitLocation(AnimatorListenerAdapter animatorListenerAdapter) {
        // With no recorded start (either coordinate 0), the listener's onAnimationEnd is called at
        // once with a null animator, so any listener passed here must accept null.
        if (initCenterX == 0 || initCenterY == 0) {
            if (animatorListenerAdapter != null) {
                animatorListenerAdapter.onAnimationEnd(null);
            }
            return;
        }
        float centerX = ChemistryHelper.getActualCenterX(this);
        float centerY = ChemistryHelper.getActualCenterY(this);
        // Offset from the current center to the recorded one, e.g. recorded (300, 400) and current
        // (550, 250) give (-250, +150).
        float translationX = initCenterX - centerX;
        float translationY = initCenterY - centerY;
        ObjectAnimator transActorX = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + translationX);
        ObjectAnimator transActorY = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + translationY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(transActorX, transActorY);
        // The caller's listener is attached to the set, so it is told when the return move ends; a
        // null listener just skips that notification.
        if (animatorListenerAdapter != null) {
            set.addListener(animatorListenerAdapter);
        }
        set.setDuration(500);
        set.start();
        collectAnimator(set);
    }

    @Override
    public void doActionDown() {
        super.doActionDown();
        initData();
        // Records the center only on a press that finds it unset, so later presses keep the first
        // home position.
        if (initCenterX == 0 || initCenterY == 0) {
            initCenterX = ChemistryHelper.getActualCenterX(this);
            initCenterY = ChemistryHelper.getActualCenterY(this);
        }
        // Drops candidates from a previous press so only those valid for the current state are
        // registered.
        if (holdRecordEntities != null) {
            holdRecordEntities.clear();
        }
        // State "0": candidates are Fe2O3 and CuO bottle bodies whose own state is "2".
        if (getState().equalsIgnoreCase("0")) {
            for (int i = 0; i < holdSlideView.slideViews.size(); i++) {
                View slideView = holdSlideView.slideViews.get(i);
                if (slideView instanceof FE2O3BottleBodyView && ((FE2O3BottleBodyView) slideView).getState().equalsIgnoreCase("2")) {
                    addOneRecordEntity(slideView);
                }
                if (slideView instanceof CuOBottleBodyView && ((CuOBottleBodyView) slideView).getState().equalsIgnoreCase("2")) {
                    addOneRecordEntity(slideView);
                }
            }
        }


        // State "1": candidates are test tubes in state "0"; for any other spoon state these loops
        // add nothing.
        if (getState().equalsIgnoreCase("1")) {
            for (int i = 0; i < holdSlideView.slideViews.size(); i++) {
                View slideView = holdSlideView.slideViews.get(i);
                if (slideView instanceof TestTubeView && ((TestTubeView) slideView).getState().equalsIgnoreCase("0")) {
                    addOneRecordEntity(slideView);
                }
            }
        }

    }


    @Override
    public boolean doCollisionAndUp(CollisionRecordEntity recordEntity) {
        // States "0" and "1" start their sequences and return true at once, before any animation
        // has finished; other states go to the superclass.
        if (getState().equalsIgnoreCase("0")) {//动作1
            medicineSpoonGetSomething1(recordEntity);
            return true;
        } else if (getState().equalsIgnoreCase("1")) {
            //动作2
            two1TestTubeSlant(recordEntity);
            return true;
        }
        return super.doCollisionAndUp(recordEntity);
    }


    public MedicineSpoonView(Context context) {
        super(context);
        initTweezersView(context);
    }

    public MedicineSpoonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTweezersView(context);
    }

    public MedicineSpoonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTweezersView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MedicineSpoonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTweezersView(context);
    }

    private void initTweezersView(Context context) {
    }


}
