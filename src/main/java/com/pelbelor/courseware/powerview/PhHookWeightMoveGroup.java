/*
 * Holds a chain of hook weights stacked top to bottom (head at child 0, foot at the last child)
 * and, when a drag ends, decides what the chain attaches to. handleActionUp scans the views passed
 * to setSlideViews and acts on the first one whose hook area overlaps the chain: another hook
 * weight (joined above or below), a ruler hook, a vertical spring dynamometer, a balance board's
 * left or right hook, or a pulley. On a holder match the group moves itself into that holder,
 * positions itself with computed margins, marks it occupied, asks the holder to recompute its
 * weight, and sets onRulerHook. If a moved chain matches nothing, it is returned to the slide
 * view. setSlideView and setSlideViews must be called before handleActionUp, because both fields
 * are used there without null checks.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.pelbelor.courseware.CoursewareSlideView;

import java.util.List;

/**
 * 挂钩砝码可移动图层
 */

public class PhHookWeightMoveGroup extends FrameLayout {

    protected float downX;
    protected float downY;
    /**
     * Set to true by every holder match below (ruler hook, dynamometer, balance board, pulley),
     * not only by the ruler; while true, a weight found under the foot stops the scan instead of
     * being joined.
     */
    private boolean onRulerHook; //是否在尺子上面
    /**
     * Candidate targets scanned in list order; the first one that matches wins and ends the scan.
     */
    private List<View> slideViews;
    /**
     * Its scale turns on-screen pixel offsets into unscaled layout margins, and it receives this
     * group whenever the chain is taken off a holder.
     */
    private CoursewareSlideView slideView;

    public PhHookWeightMoveGroup(@NonNull Context context) {
        super(context);
        // Lets the child weights draw outside this group's bounds.
        setClipChildren(false);
    }


    /**
     * True while the chain hangs on one of the four holder types, which are the only parents it is
     * taken off.
     */
    private boolean needRemoveViewToSlideView() {
        ViewParent parent = getParent();
        return parent instanceof PhLevelRulerHookWeightGroup || parent instanceof PhVerticalMoveGroup
                || parent instanceof PhBalanceBoard || parent instanceof PhBasePulley;
    }

    /**
     * 移除该view到滑动view中去
     */
    private void removeViewToSlideView() {
        // When the parent is not one of the four holder types, the method does nothing.
        if (getParent() instanceof PhLevelRulerHookWeightGroup || getParent() instanceof PhVerticalMoveGroup
                || getParent() instanceof PhBalanceBoard || getParent() instanceof PhBasePulley) { //如果在尺子上面
            int[] locations = new int[2];
            getLocationOnScreen(locations);

            PhHookWeight phHookWeight = (PhHookWeight) getChildAt(0);
            LayoutParams params = (LayoutParams) getLayoutParams();
            int[] viewLocation = phHookWeight.getViewLocation(slideView);
            // Converts the on-screen position back into a slide-view margin, then divides by the
            // scale because margins are in unscaled units; for example, screen x 500, left margin
            // 20, initial x 30 and slide view x 110 at scaleX 2 give (500-20+30-110)/2 = 200.
            params.leftMargin = (int) (((locations[0] - phHookWeight.getSlideViewLeftMargin() + phHookWeight.slideViewInitLocation[0]) - viewLocation[0]) / slideView.getScaleX());
            params.topMargin = (int) (((locations[1] - phHookWeight.getSlideViewPaddingAddMargin() + phHookWeight.slideViewInitLocation[1]) - viewLocation[1]) / slideView.getScaleY());
            setLayoutParams(params);

            // The margins now carry the whole position, so any translation or rotation left from
            // the holder is cleared so it does not carry into the slide view.
            setTranslationX(0);
            setTranslationY(0);
            setRotation(0);
            ((ViewGroup) getParent()).removeView(this);
            // Detaching first is required, since Android will not add a view that still has a
            // parent.
            slideView.addView(this);
        }
    }
    /**
     * Called when a drag ends; isMove tells whether the chain actually moved, and only then does
     * an unmatched chain return to the slide view.
     */
    public void handleActionUp(boolean isMove) {

        boolean onDetectHook = false;
        for (View view : slideViews) {
            if (view instanceof PhHookWeight) { //判断挂钩砝码的作用
                PhHookWeight weight = (PhHookWeight) view;
                // Because && binds tighter than ||, this skips weights that already have both
                // neighbours, and skips every weight when this group is empty, because the head
                // and foot are read next.
                if (weight.isHasNext() && weight.isHasPre()
                        || getChildCount() <= 0) {
                    continue;
                }
                View headView = getChildAt(0); //获取头View
                View footerView = getChildAt(getChildCount() - 1); //获取下View
                PhHookWeight weight1 = (PhHookWeight) headView;
                PhHookWeight weight2 = (PhHookWeight) footerView;
                // The head's upper hook touches the other weight's lower hook, so this chain hangs
                // below that weight; note that RectF.intersect shrinks the receiver to the overlap
                // when it returns true.
                if (weight1.getHookAboveRectF().intersect(weight.getHookBelowRectF())) { // 两个榫卯接触
                    // The other weight already has something hanging below it.
                    if (weight.isHasNext()) {
                        continue;
                    }
                    // A loose weight on the slide view first gets its own new group, and this
                    // chain is then moved into that group.
                    if (weight.getParent() instanceof CoursewareSlideView) {
                        PhHookWeightMoveGroup moveGroup = weight.createNewPhHookWeightMoveGroup(weight);
                        weight.addViewToHookWeightMoveGroup(moveGroup, weight);
                        weight.addTarMoveGroupToNewMoveGroup(PhHookWeightMoveGroup.this, moveGroup);
                    } else if (weight.getParent() instanceof PhHookWeightMoveGroup) {
                        // The other weight is already in a group, so this chain's contents join
                        // that group, and the holder that group hangs on recomputes its weight.
                        weight.addTarMoveGroupToNewMoveGroup(PhHookWeightMoveGroup.this, (PhHookWeightMoveGroup) weight.getParent());
                        ViewParent parent = weight.getParent().getParent();
                        if (parent != null && parent instanceof PhLevelRulerHookWeightGroup) {
                            ((PhLevelRulerHookWeightGroup) parent).changeRulerWeight();
                        } else if (parent != null && parent instanceof PhVerticalMoveGroup) {
                            ((PhVerticalMoveGroup) parent).changeWeight();
                        } else if (parent != null && parent instanceof PhBalanceBoard) {
                            ((PhBalanceBoard) parent).changeWeight();
                        } else if (parent != null && parent instanceof PhBasePulley) {
                            ((PhBasePulley) parent).changeWeight();
                        }
                    }
                    onDetectHook = true;
                    break;
                } else if (weight2.getHookBelowRectF().intersect(weight.getHookAboveRectF())) { // 两个榫卯接触
                    // A chain hanging on a holder takes no weight from below, and the scan stops
                    // here.
                    if (isOnRulerHook()) {
                        break;
                    }
                    if (weight.isHasPre()) {
                        continue;

                    }
                    // A chain still parented by a holder is first moved back to the slide view
                    // before it absorbs the weight.
                    if (needRemoveViewToSlideView()) {
                        removeViewToSlideView();
                    }
                    if (weight.getParent() instanceof CoursewareSlideView) {

                        // A loose weight is pulled into this group.
                        weight.addViewToHookWeightMoveGroup(this, weight);
                    } else if (weight.getParent() instanceof PhHookWeightMoveGroup) {
                        // Here the other weight's group is merged into this one, the reverse of
                        // the merge for a match above.
                        weight.addTarMoveGroupToNewMoveGroup((PhHookWeightMoveGroup) weight.getParent(), this);
                        ViewParent moveGroupParent = weight.getParent().getParent();
                        if (moveGroupParent != null && moveGroupParent instanceof PhLevelRulerHookWeightGroup) {
                            ((PhLevelRulerHookWeightGroup) moveGroupParent).changeRulerWeight();
                        } else if (moveGroupParent != null && moveGroupParent instanceof PhVerticalMoveGroup) {
                            ((PhVerticalMoveGroup) moveGroupParent).changeWeight();
                        }
                    } else {
                        // Any other parent is ignored and scanning continues.
                        continue;
                    }
                    onDetectHook = true;
                    break;
                }
            } else if (view instanceof PhLevelRulerHook) {
                PhLevelRulerHook hook = (PhLevelRulerHook) view;
                if (hook.isHasWeight()) {
                    continue;
                }
                // An empty group cannot attach, so the scan ends.
                if (getChildCount() <= 0) {
                    break;
                }
                PhHookWeight hookWeight = (PhHookWeight) getChildAt(0);
                RectF rectF = hookWeight.getHookAboveRectF();
                int[] locations = new int[2];
                hook.getLocationOnScreen(locations);
                // Builds the ruler hook's rectangle in screen coordinates from its screen location
                // and size.
                RectF hooRectF = new RectF(locations[0], locations[1], locations[0] + hook.getWidth(), locations[1] + hook.getHeight());
                if (!rectF.intersect(hooRectF)) {
                    continue;
                }
                LayoutParams thisParams = (LayoutParams) getLayoutParams();
                // Assumes a ruler hook always sits in a PhLevelRotateGroup; the chain itself goes
                // into that group's weight container.
                PhLevelRotateGroup parent = (PhLevelRotateGroup) hook.getParent();
                FrameLayout phLevelRulerHookWeightGroup = parent.getPhLevelRulerHookWeightGroup();
                int[] parentLoctions = new int[2];
                phLevelRulerHookWeightGroup.getLocationOnScreen(parentLoctions);
                int[] hookLocations = new int[2];
                hook.getPhHookTemView().getLocationOnScreen(hookLocations);

                // The margin is the hook's screen offset from the container divided by scale; for
                // example, a hook at x 640, a container at x 400 and scaleX 1.5 give 160.
                thisParams.leftMargin = (int) ((hookLocations[0] - parentLoctions[0]) / slideView.getScaleX());
                thisParams.topMargin = (int) ((hookLocations[1] - parentLoctions[1]) / slideView.getScaleY());
                // The bottom margin is cleared so that only the left and top margins decide where
                // the group sits.
                thisParams.bottomMargin = 0;
                ((ViewGroup) getParent()).removeView(this);
                setTranslationX(0);
                setTranslationY(0);

                setLayoutParams(thisParams);
                // The hook and the head weight are marked occupied before the group is added, and
                // the ruler recomputes last, once the group is in place.
                hook.setHasWeight(true);
                hookWeight.setHasPre(true);
                phLevelRulerHookWeightGroup.addView(this);
                hook.setHookWeightMoveGroup(this);
                hook.changeRulerWeight();
                onDetectHook = true;
                setOnRulerHook(true);
                break;
            } else if (view instanceof PhVerticalSpringDynamometer) {
                PhVerticalSpringDynamometer dynamometer = (PhVerticalSpringDynamometer) view;
                if (dynamometer.hasHookWeight()) {
                    continue;
                }
                PhHookWeight phHookWeight = (PhHookWeight) getChildAt(0);
                if (getChildCount() <= 0) {
                    break;
                }
                RectF rectF = phHookWeight.getHookAboveRectF();
                // The dynamometer's hook reference rectangle is the target area.
                if (!rectF.intersect(dynamometer.getHookRef())) {
                    continue;
                }
                PhVerticalMoveGroup moveLayout = dynamometer.getMoveLayout();
                LayoutParams thisParams = (LayoutParams) getLayoutParams();
                LayoutParams hookParmars = (LayoutParams) dynamometer.getHook().getLayoutParams();
                // Centres this group under the dynamometer hook; for example, hook width 40, hook
                // left margin 100 and group width 60 give 20+100-30 = 90.
                thisParams.leftMargin = dynamometer.getHook().getWidth() / 2 + hookParmars.leftMargin - getWidth() / 2;
                // Places the head weight's hook top at the hook's lower edge; for example, hook
                // height 50, hook-top offset 8 and hook top margin 200 give 242.
                thisParams.topMargin = dynamometer.getHook().getHeight() - ((PhHookWeight) getChildAt(0)).getHookTopMargin() + hookParmars.topMargin;
                thisParams.bottomMargin = 0;
                ((ViewGroup) getParent()).removeView(this);
                setTranslationX(0);
                setTranslationY(0);
                setLayoutParams(thisParams);
                moveLayout.setHasHookWeight(true);
                phHookWeight.setHasPre(true);
                moveLayout.addView(this);
                moveLayout.setHookWeightMoveGroup(this);
                moveLayout.changeWeight();
                onDetectHook = true;
                setOnRulerHook(true);
                break;

            } else if (view instanceof PhBalanceBoard) {
                PhBalanceBoard balanceBoard = (PhBalanceBoard) view;
                // A board whose left and right hooks both carry weights is skipped.
                if (balanceBoard.isLeftHookAndRightHookHasHookWeight()) {
                    continue;
                }
                PhHookWeight phHookWeight = (PhHookWeight) getChildAt(0);
                if (getChildCount() <= 0) {
                    break;
                }
                RectF rectF = phHookWeight.getHookAboveRectF();
                int hookTopMargin = ((PhHookWeight) getChildAt(0)).getHookTopMargin();  //获取榫卯顶部相对砝码的偏移量
                // The left hook is tested first, so if both free hooks overlap, the left one wins.
                if (!balanceBoard.getLeftHookHasHookWeight() && rectF.intersect(balanceBoard.getLeftHookRectF())) { //如果左挂钩没有钩码，并且有相交
                    LayoutParams thisParams = (LayoutParams) getLayoutParams();
                    // Centres the head weight, not the whole group, under the left hook.
                    thisParams.leftMargin = ((LayoutParams) balanceBoard.getShapeLeftHock().getLayoutParams()).leftMargin - getChildAt(0).getWidth() / 2 + balanceBoard.getShapeLeftHock().getWidth()/2;

                    RelativeLayout shapeLeftHock = balanceBoard.getShapeLeftHock();
                    // getY includes translation, so the chain follows where the hook is drawn now,
                    // not only its layout margin.
                    thisParams.topMargin = (int) shapeLeftHock.getY()

                            + shapeLeftHock.getHeight() - hookTopMargin;
                    thisParams.bottomMargin = 0;
                    ((ViewGroup) getParent()).removeView(this);
                    setTranslationX(0);
                    setTranslationY(0);
                    setLayoutParams(thisParams);
                    balanceBoard.setLeftHookHasHookWeight(true);
                    phHookWeight.setHasPre(true);
                    balanceBoard.addView(this);
                    balanceBoard.setLeftHookWeightMoveGroup(this);
                    balanceBoard.changeWeight();
                    onDetectHook = true;
                    setOnRulerHook(true);
                    break;
                } else if (!balanceBoard.getRightHookHasHookWeight() && rectF.intersect(balanceBoard.getRightHookRectF())) { //如果右挂钩没有钩码，并且现在接触右挂钩
                    LayoutParams thisParams = (LayoutParams) getLayoutParams();
                    thisParams.leftMargin = ((LayoutParams) balanceBoard.getShapeRightHock().getLayoutParams()).leftMargin - getChildAt(0).getWidth() / 2 + balanceBoard.getShapeRightHock().getWidth()/2;


                    RelativeLayout shapeRightHock = balanceBoard.getShapeRightHock();
                    thisParams.topMargin = (int) shapeRightHock.getY()

                            + shapeRightHock.getHeight() - hookTopMargin;
                    thisParams.bottomMargin = 0;
                    ((ViewGroup) getParent()).removeView(this);
                    setTranslationX(0);
                    setTranslationY(0);
                    setLayoutParams(thisParams);
                    balanceBoard.setRightHookHasHookWeight(true);
                    phHookWeight.setHasPre(true);
                    balanceBoard.addView(this);
                    balanceBoard.setRightHookWeightMoveGroup(this);
                    balanceBoard.changeWeight();
                    onDetectHook = true;
                    setOnRulerHook(true);
                    break;
                }
            } else if (view instanceof PhBasePulley) {
                PhBasePulley pulley = (PhBasePulley) view;
                if (pulley.getHasHookWeight()) {
                    continue;
                }
                PhHookWeight phHookWeight = (PhHookWeight) getChildAt(0);
                if (getChildCount() <= 0) {
                    break;
                }
                RectF rectF = phHookWeight.getHookAboveRectF();
                int hookTopMargin = ((PhHookWeight) getChildAt(0)).getHookTopMargin();//获取榫卯顶部相对砝码的偏移量
                // Only the pulley's hook rectangle counts as a hit.
                if (!rectF.intersect(pulley.getHookRectF())) {
                    continue;
                }
                LayoutParams thisParams = (LayoutParams) getLayoutParams();
                RelativeLayout pulleyHook = pulley.pulleyHook;
                // The head weight is centred under the pulley hook, the same as for the balance
                // board.
                thisParams.leftMargin = ((LayoutParams) pulleyHook.getLayoutParams()).leftMargin
                        - getChildAt(0).getWidth() / 2 + pulleyHook.getWidth()/2;
                thisParams.topMargin = (int) pulleyHook.getY() + pulleyHook.getHeight()  - hookTopMargin;
                thisParams.bottomMargin = 0;
                ((ViewGroup) getParent()).removeView(this);
                setTranslationX(0);
                setTranslationY(0);
                setLayoutParams(thisParams);
                pulley.setHasHookWeight(true);
                phHookWeight.setHasPre(true);
                pulley.addView(this);
                pulley.setHookWeightMoveGroup(this);
                pulley.changeWeight();
                onDetectHook = true;
                setOnRulerHook(true);
                break;
            }
        }

        // A moved chain that found nothing is taken off its holder; a tap with no move leaves it
        // where it is.
        if (!onDetectHook && isMove) {

            removeViewToSlideView();

        }
    }

    /**
     * This group never intercepts touches, so they go on to its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Touches are never consumed here, so they return to the parent views and this group never
     * starts a drag itself.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return false;
    }


    public boolean isOnRulerHook() {
        return onRulerHook;
    }

    /**
     * Set to true on every holder match in handleActionUp; that method never clears it.
     */
    public void setOnRulerHook(boolean onRulerHook) {
        this.onRulerHook = onRulerHook;
    }

    public void setSlideView(CoursewareSlideView slideView) {
        this.slideView = slideView;
    }

    /**
     * The list is stored as given, not copied, and is read on each call to handleActionUp.
     */
    public void setSlideViews(List<View> tarViews) {
        this.slideViews = tarViews;
    }
}
