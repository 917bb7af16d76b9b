/*
 * Moves crucible tongs through a charcoal experiment as a small state machine. doActionDown reads
 * the tongs' current state, picks one operation and gathers matching apparatus from holdSlideView
 * as collision candidates. The collision callbacks then run that operation's animation: picking up
 * charcoal runs from doCollision, while heating over a lamp and burning in an oxygen bottle run
 * from doCollisionAndUp. Each path ends in switchHoldState, which updates this group and mirrors
 * the state onto the body view, so the next press selects the next operation. The burning path
 * chains four methods, each started from the previous animation's end listener.
 */
package com.pelbelor.courseware.chemistry.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.entity.CollisionRecordEntity;

/**
 * 坩埚钳
 * 工作状态转换：
 * 取炭：State："0" -> State："1"
 * 烤热炭块：State："1" -> State："2"
 * 燃烧炭块：State："2" -> State："3"
 */
public class CrucibleTongsView extends BaseChemistryGroup {
    /**
     * Operation keys: doActionDown stores one in holdOperation, and the collision callbacks
     * compare it case-insensitively to choose what to animate.
     */
    private static final String OPERATION_GET_CHARCOAL = "OPERATION_GET_CHARCOAL";
    private static final String OPERATION_HOT_CHARCOAL = "OPERATION_HOT_CHARCOAL";
    private static final String OPERATION_BURN_CHARCOAL = "OPERATION_BURN_CHARCOAL";
    /**
     * Looked up once by initData; switchHoldState calls into it, so initData must have run before
     * any state change.
     */
    private CrucibleTongsBodyView crucibleTongsBodyView;
    /**
     * Lift animation started after the tongs grab charcoal; each grab replaces the previous
     * reference.
     */
    private ObjectAnimator crucibleTongsToTopAnim;

    public CrucibleTongsView(Context context) {
        super(context);
    }


    public CrucibleTongsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrucibleTongsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CrucibleTongsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 坩埚钳收集碳块
     *
     * @param recordEntity
     */
    private void getCharcoal(final CollisionRecordEntity recordEntity) {
        //moveView到目标点
        float crucibleTongsViewX = getX();
        // The tongs' left edge is aligned with the charcoal's horizontal centre, and their bottom
        // with its bottom; e.g. tongs at x 100 and charcoal spanning 300 to 360 give a centre of
        // 330 and transX 230.
        float crucibleTongsViewBottomY = getY() + getMeasuredHeight();
        float charcoalCenterX = recordEntity.targetView.getX() + recordEntity.targetView.getMeasuredWidth() / 2f;
        float charcoalBottomY = recordEntity.targetView.getY() + recordEntity.targetView.getMeasuredHeight();
        float transX = charcoalCenterX - crucibleTongsViewX;
        float transY = charcoalBottomY - crucibleTongsViewBottomY;
        // Animating from the current translation to that value plus the offset keeps any earlier
        // translation instead of resetting it.
        ObjectAnimator tx = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + transX);
        ObjectAnimator ty = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + transY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(tx, ty);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The cast holds because this operation only records AsbestosView targets in
                // doActionDown; the mat goes to state "0" and the tongs to "1", so the charcoal
                // now belongs to the tongs.
                AsbestosView asbestosView = (AsbestosView) recordEntity.targetView;
                asbestosView.switchHoldState("0");
                switchHoldState("1");
                //向上提
                crucibleTongsToTopAnim = ObjectAnimator.ofFloat(CrucibleTongsView.this, "translationY", getTranslationY(), getTranslationY() - recordEntity.targetView.getMeasuredHeight());
                crucibleTongsToTopAnim.setDuration(500);
                crucibleTongsToTopAnim.start();
            }
        });
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * 第一步，燃烧炭块，从石棉网到氧气瓶上方
     *
     * @param recordEntity
     */
    private void toBurnCharcoal1(final CollisionRecordEntity recordEntity) {
        float crucibleTongsViewCenterX = getX() + getMeasuredWidth() / 2f;
        // The target is the bottle body, whose getX is relative to its OxygenBottleView parent;
        // adding the parent's x puts the body's centre in the parent's own coordinate space.
        OxygenBottleView oxygenBottleView =(OxygenBottleView) recordEntity.targetView.getParent();
        float oxygenCenterX = oxygenBottleView.getX() + recordEntity.targetView.getX()+ recordEntity.targetView.getMeasuredWidth() / 2f;
        float transX = oxygenCenterX - crucibleTongsViewCenterX;

        // Vertically, the tongs' bottom edge is placed on the bottle's top edge.
        float crucibleTongsViewBottomY = getY() + getMeasuredHeight();
        float oxygenBottleViewTopY = oxygenBottleView.getY();
        float transY = oxygenBottleViewTopY - crucibleTongsViewBottomY;
        ObjectAnimator tx = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + transX);
        ObjectAnimator ty = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + transY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(tx, ty);
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                toBurnCharcoal2(recordEntity);
            }
        });
        animatorSet.start();
        collectAnimator(animatorSet);
    }

    /**
     * 第二步，旋转坩埚钳
     *
     * @param recordEntity
     */
    private void toBurnCharcoal2(final CollisionRecordEntity recordEntity) {
        // Turns 22 degrees further counterclockwise from the current angle, tilting the tongs
        // before they are lowered.
        ObjectAnimator ros = ObjectAnimator.ofFloat(this, "rotation", getRotation(), getRotation() - 22f);
        ros.setDuration(1000);
        ros.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                toBurnCharcoal3(recordEntity);
            }
        });
        ros.start();
        collectAnimator(ros);
    }

    /**
     * 第三步，放入氧气瓶
     */
    private void toBurnCharcoal3(final CollisionRecordEntity recordEntity) {
        // getY includes translation but not rotation, so the bottom is taken from the unrotated
        // box even though the tongs are tilted; that bottom is lowered to the bottle's vertical
        // centre.
        float crucibleTongsViewBottomY = getY() + getMeasuredHeight();
        OxygenBottleView oxygenBottleView =(OxygenBottleView) recordEntity.targetView.getParent();
        float crucibleCurrentLocationY = oxygenBottleView.getY() + oxygenBottleView.getMeasuredHeight() / 2f;//目标位置为氧气瓶的垂直中心
        float transY = crucibleCurrentLocationY - crucibleTongsViewBottomY;
        ObjectAnimator ty = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + transY);
        ty.setDuration(1000);
        ty.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                toBurnCharcoal4(recordEntity);
            }
        });
        ty.start();
        collectAnimator(ty);
    }

    /**
     * 第四步，燃烧
     *
     * @param recordEntity
     */
    private void toBurnCharcoal4(CollisionRecordEntity recordEntity) {
        // State "3" has no branch in doActionDown, so a later press adds no candidates and leaves
        // holdOperation at its previous value.
        switchHoldState("3");
    }

    /**
     * 氧气瓶的碳块燃烧
     * 将炭块移到氧气瓶上方，开始燃烧
     *
     * @param recordEntity
     */
    private void toBurnCharcoalInOxygenBottle(CollisionRecordEntity recordEntity) {
        toBurnCharcoal1(recordEntity);
    }

    /**
     * 烤热炭块
     *
     * @param recordEntity
     */
    private void toHotCharcoal(CollisionRecordEntity recordEntity) {
        // Both points come from getJointPointInSlide with fractional arguments, and the
        // translation moves the tongs' point onto the lamp's point; the lamp point is taken from
        // the lamp body's parent AlcoholLampView.
        PointF burnRefPoint = getJointPointInSlide(0.25f, 0.87f);
        //酒精灯结合点
        PointF alcoholLampJointPointInSlide = ((AlcoholLampView) recordEntity.targetView.getParent()).getJointPointInSlide(0.528f, 0.296f);
        float transX = alcoholLampJointPointInSlide.x - burnRefPoint.x;
        float transY = alcoholLampJointPointInSlide.y - burnRefPoint.y;
        ObjectAnimator tx = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + transX);
        ObjectAnimator ty = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + transY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(tx, ty);
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // State "2" marks the charcoal as heated, so the next press looks for an open
                // oxygen bottle.
                switchHoldState("2");
            }
        });
        animatorSet.start();

        collectAnimator(animatorSet);
    }


    @Override
    public void doActionDown() {
        super.doActionDown();
        initData();
        // Candidates from the previous press are cleared so only targets valid for the current
        // state are offered.
        if (null != holdRecordEntities) {
            holdRecordEntities.clear();
        }
        // Each branch pairs a state with one operation and one kind of target: "0" takes asbestos
        // mats in state "1", "1" takes lamp bodies whose lamp is in state "2", and "2" takes
        // bottle bodies whose bottle is in state "1". Lamp and bottle bodies are judged by their
        // parent group's state.
        if (getState().equalsIgnoreCase("0")) {//收集碳块
            holdOperation = OPERATION_GET_CHARCOAL;
            for (int i = 0; i < holdSlideView.slideViews.size(); i++) {
                final View targetView = holdSlideView.slideViews.get(i);
                if (targetView instanceof AsbestosView) {
                    if (((AsbestosView) targetView).getState().equalsIgnoreCase("1")) {
                        //有碳块
                        addOneRecordEntity(targetView);
                    }
                }
            }
        }
        if (getState().equalsIgnoreCase("1")) { //烤热木炭
            holdOperation = OPERATION_HOT_CHARCOAL;
            for (int i = 0; i < holdSlideView.slideViews.size(); i++) {
                final View targetView = holdSlideView.slideViews.get(i);
                if (targetView instanceof AlcoholLampBodyView) {
                    if (((AlcoholLampView)targetView.getParent()).getState().equalsIgnoreCase("2")) {
                        //酒精灯处于点燃状态
                        addOneRecordEntity(targetView);
                    }
                }
            }
        }
        if (getState().equalsIgnoreCase("2")) { //燃烧木炭
            holdOperation = OPERATION_BURN_CHARCOAL;
            for (int i = 0; i < holdSlideView.slideViews.size(); i++) {
                final View targetView = holdSlideView.slideViews.get(i);
                if (targetView instanceof OxygenBottleBodyView) {
                    if (((OxygenBottleView)targetView.getParent()).getState().equalsIgnoreCase("1")) { //盖子打开状态
                        addOneRecordEntity(targetView);
                    }
                }
            }
        }
    }

    @Override
    public boolean doCollision(CollisionRecordEntity recordEntity) {
        // Picking up charcoal is handled here, while heating and burning wait for
        // doCollisionAndUp; any other operation falls back to the base class.
        if (holdOperation.equalsIgnoreCase(OPERATION_GET_CHARCOAL)) {//收集碳块
            getCharcoal(recordEntity);
            return true;
        }
        return super.doCollision(recordEntity);
    }

    @Override
    public View getBodyView() {
        // initData is called so the body view is available even before the first touch.
        initData();
        return crucibleTongsBodyView;
    }

    @Override
    public void initData() {
        super.initData();
        // The lookup by key runs once; later calls reuse the cached view.
        if (null == crucibleTongsBodyView) {
            crucibleTongsBodyView = (CrucibleTongsBodyView) getTargetFuncView("expChCrucibleTongscrucibleTongs");
        }
    }

    @Override
    public void switchHoldState(String state) {
        super.switchHoldState(state);
        // Mirrors the group state onto the body view, so the body's look follows the tongs' state.
        crucibleTongsBodyView.switchState(state);
    }

    @Override
    public boolean doCollisionAndUp(CollisionRecordEntity recordEntity) {
        if (holdOperation.equalsIgnoreCase(OPERATION_HOT_CHARCOAL)) { //烤热木炭
            toHotCharcoal(recordEntity);
            return true;
        }
        if (holdOperation.equalsIgnoreCase(OPERATION_BURN_CHARCOAL)) { //燃烧木炭
            toBurnCharcoalInOxygenBottle(recordEntity);
            return true;
        }
        return super.doCollisionAndUp(recordEntity);
    }
}
