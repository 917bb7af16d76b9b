/*
 * Turns a touch gesture on a chemistry apparatus view into drag steps and callbacks to its
 * IActionListener. setData must run first: it stores the slide and the listener, and it uses the
 * listener itself as the dragged view, so the listener must be a View. On down the start point is
 * recorded. Each move first rebuilds movingRegion from the view's current rotated box, then adds
 * the finger's movement, divided by the slide's scale, to the view's translation. A second finger
 * switches the rest of the gesture to slide scaling, and lifting the first finger decides between
 * click and drop.
 */
package com.pelbelor.courseware.chemistry;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.chemistry.views.BaseChemistryGroup;
import com.pelbelor.courseware.chemistry.views.BaseChemistryView;
import com.pelbelor.courseware.util.PPTUtils;

/**
 * 化学通用的处理事件
 */
public class ChemistryMotionEventHelper {
    /**
     * 不同的仪器运动或移动时，Parent坐标系有时是PPTGroup，有时是SlideView
     */
    public ViewGroup touchViewParent;
    public View touchView;

    public CoursewareSlideView holdSlideView;
    public IActionListener actionListener;
    /**
     * Raw position of the previous move event, updated on each step so each translation adds only
     * the latest delta.
     */
    private float initRawX;
    private float initRawY;


    /**
     * 是否初始化
     */
    public boolean isInit = false;

    /**
     * 旋转运动矩阵：左上角
     */
    protected PointF leftTop = new PointF();
    /**
     * 旋转运动矩阵：右上角
     */
    protected PointF rightTop = new PointF();
    /**
     * 旋转运动矩阵：右下角
     */
    protected PointF rightBottom = new PointF();
    /**
     * 旋转运动矩阵：左下角
     */
    protected PointF leftBottom = new PointF();
    /**
     * 旋转运动矩阵：中心点
     */
    protected PointF center = new PointF();
    /**
     * 运动路径
     */
    protected Path path = new Path();
    /**
     * 最大的Region，用于相交做处理
     */
    private Region biggestRegion = new Region(-10000, -10000, 10000, 10000);
    /**
     * 运动时的Region
     */
    public Region movingRegion = new Region();

    /**
     * 判断是否真正的移动（如果松开手指，位置没有变化则不判断为移动）
     */
    private boolean isMoved;

    /**
     * 触摸时坐标
     */
    private float btStartMoveX;
    private float btStartMoveY;

    private int[] cLocation = new int[2];

    /**
     * Set by a second finger and cleared only by the next ACTION_DOWN; while it is set, move
     * events scale the slide instead of dragging.
     */
    private boolean handleScale = false;

    private void handleDownWhenMove(MotionEvent event) {
        if (touchView instanceof BaseChemistryView) {
            // A single view moves in its parent group's coordinates, so the parent is kept to
            // offset the region and to reset the group on up; a whole group moves in the slide, so
            // the parent is null. Any other view type keeps the previous value.
            touchViewParent = (ViewGroup) touchView.getParent();
        } else if (touchView instanceof BaseChemistryGroup) {
            touchViewParent = null;
        }
        holdSlideView.getLocationOnScreen(cLocation);
        isMoved = false;
        btStartMoveX = event.getRawX();
        btStartMoveY = event.getRawY();
        this.initRawX = event.getRawX();
        this.initRawY = event.getRawY();
        actionListener.doActionDown();

    }

    private void handleMovingWhenMove(MotionEvent event, View touchView) {
        // Compared with the down position rather than the last event, so once the finger has left
        // that point every move event takes this branch.
        if ((event.getRawX() - btStartMoveX) != 0 || (event.getRawY() - btStartMoveY) != 0) {
            float parentX = 0;
            float parentY = 0;
            if (touchViewParent != null) {
                parentX = touchViewParent.getX();
                parentY = touchViewParent.getY();
            }

            isMoved = true;
            // Runs before the translation below, so the region passed to doActonMove is the box
            // before this step; the parent offset adds only the group's x and y, not its scale.
            collisionCheckWhenMovingNoMatterMoveOrRotation(touchView, parentX, parentY);

            float rawX = event.getRawX();
            float rawY = event.getRawY();
            // Screen pixels are divided by the slide's scale to give slide units: a 30 px finger
            // move on a slide scaled 1.5 translates the view by 20.
            float moveX = (rawX - initRawX) / holdSlideView.getScaleX();
            float moveY = (rawY - initRawY) / holdSlideView.getScaleY();

            initRawX = rawX;
            initRawY = rawY;
            touchView.setTranslationX(touchView.getTranslationX() + moveX);
            touchView.setTranslationY(touchView.getTranslationY() + moveY);

            actionListener.doActonMove(movingRegion, moveX, moveY);

        }
    }

    private void handleSlideViewScale() {
        holdSlideView.checkToScale(null, null);
    }

    private void handleUp(MotionEvent event) {
        float deltaX = Math.abs(event.getRawX() - btStartMoveX);
        float deltaY = Math.abs(event.getRawY() - btStartMoveY);

        // Straight-line distance from the down point to the up point; below the touch slop it
        // counts as a click, even if the finger wandered and came back, and the drop callback
        // below can still fire too.
        float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        float touchSlateValue = PPTUtils.getTouchSlopValue(touchView.getContext());
        //以移动距离来判断是否是触发类动作
        if (distance < touchSlateValue) {
            this.actionListener.doActionClick();
        }

        if (isMoved) {
            // The group is recomputed by the slide view only after a real move of a view inside a
            // group.
            if (touchViewParent != null) {
                // 重置Group
                holdSlideView.resetShapeGroupAfterDragShape(touchViewParent, touchView);
            }
        }

        // movingRegion stays empty until the first move has been handled, and it is not cleared on
        // down.
        if (!movingRegion.isEmpty()) {
            actionListener.doActionUp(movingRegion);
        }
    }

    /**
     * 不论是移动或者是旋转，都要进行碰撞检测，并设置MovingRegion
     */
    public void collisionCheckWhenMovingNoMatterMoveOrRotation(View touchView, float x, float y) {
        float scaleFactor = touchView.getScaleX();
        // Left and top of the centre-scaled box, truncated to int; only scaleX is read, so both
        // axes use it. With w=100, h=60, x=20 and scale 0.5 this gives left 45 and a 50×30 box.
        int left = (int) (x + touchView.getX() + (touchView.getMeasuredWidth() - touchView.getMeasuredWidth() * scaleFactor) / 2);
        int top = (int) (y + touchView.getY() + (touchView.getMeasuredHeight() - touchView.getMeasuredHeight() * scaleFactor) / 2);

        //touchView是可能经过了中心点旋转之后的View,总是要先得到的是它运动之前的矩阵
        //由于在运动前就调用了这个函数，所以不会存在差异
        float rotateFactor = touchView.getRotation();

        //我们认为没有经过放缩的view就是待旋转时应该的大小，所以可以根据View的LeftTop和大小计算除其它三个点的坐标
        leftTop.x = left;
        leftTop.y = top;

        rightTop.x = left + touchView.getMeasuredWidth() * scaleFactor;
        rightTop.y = top;

        rightBottom.x = left + touchView.getMeasuredWidth() * scaleFactor;
        rightBottom.y = top + touchView.getMeasuredHeight() * scaleFactor;

        leftBottom.x = left;
        leftBottom.y = top + touchView.getMeasuredHeight() * scaleFactor;

        center.x = left + touchView.getMeasuredWidth() * scaleFactor / 2f;
        center.y = top + touchView.getMeasuredHeight() * scaleFactor / 2f;

        //根据旋转角度计算每一个点具体旋转之后的位置
        PPTUtils.rotatePointToTarget(leftTop, center, rotateFactor, 1f);
        PPTUtils.rotatePointToTarget(rightTop, center, rotateFactor, 1f);
        PPTUtils.rotatePointToTarget(rightBottom, center, rotateFactor, 1f);
        PPTUtils.rotatePointToTarget(leftBottom, center, rotateFactor, 1f);

        path.reset();
        path.moveTo(leftTop.x, leftTop.y);
        path.lineTo(rightTop.x, rightTop.y);
        path.lineTo(rightBottom.x, rightBottom.y);
        path.lineTo(leftBottom.x, leftBottom.y);
        path.close();

        movingRegion.setEmpty();
        // Any previous area is dropped, then the region becomes the rotated quadrilateral clipped
        // to the ±10000 box.
        movingRegion.setPath(path, biggestRegion);
    }

    private int mainPointerId = -1;

    /**
     * 物体操作的触摸事件入口
     */

    public void onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleScale = false;
                // Remembers the first finger so only its lift triggers handleUp.
                mainPointerId = event.getPointerId(event.getActionIndex());
                handleDownWhenMove(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!handleScale)
                    handleMovingWhenMove(event, touchView);
                else
                    handleSlideViewScale();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                handleScale = true;
                handleSlideViewScale();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // A secondary finger lifting skips the click and drop handling, but the slide
                // scale check still runs on every up.
                if (event.getPointerId(event.getActionIndex()) == mainPointerId)
                    handleUp(event);
                handleSlideViewScale();
                break;

        }


    }

    public void setData(CoursewareSlideView view, IActionListener actionListener) {
        holdSlideView = view;
        this.actionListener = actionListener;
        touchView = (View) actionListener;
        isInit = true;
    }
}
