/*
 * Turns touch events on a slide into one-finger panning and two-finger pinch zoom, then springs
 * the slide back when the gesture ends. checkToScale is the entry point. ACTION_DOWN resets
 * gesture state, and any extra pointer switches MOVE handling from drag to zoom for the rest of
 * the gesture. UP or CANCEL calls touchUp, which either animates the slide back to unit scale or
 * hands off to reboundTo. The previous raw position, the reference finger distance, the pivot and
 * the pointer-to-view map are carried between calls, so events must come in order from one touch
 * stream.
 */
package com.pelbelor.courseware.circuit.electrical;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.core.view.ViewCompat;

import com.pelbelor.courseware.CoursewareSlideView;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置粘滞边界,手指缩放模式
 */

public class ZoomHelper {
    private final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    /**
     * 0 means no reference finger distance yet. The next two-finger move stores one and fixes the
     * pivot.
     */
    float baseValue;
    float last_x;
    float last_y;
    float downRawX;
    float downRawY;
    float pivotX;
    float pivotY;
    float startTouchX;
    /**
     * 1 routes MOVE to drag and 2 routes it to zoom. Once a second finger lands it stays 2 until
     * touchUp, ACTION_DOWN or reSet, so a finger left on the screen after a pinch does not pan.
     */
    int lastType = 1;
    int[] currentSlideLocation = new int[2];
    int[] vpLocation = new int[2];
    /**
     * Reused screen-location buffers for the views under the first two pointers, so a move does
     * not allocate.
     */
    private final int[] pointerViewLocationOnScreen1 = new int[2];
    private final int[] pointerViewLocationOnScreen2 = new int[2];
    /**
     * Maps a pointer id to the view that received that pointer's down event. zoom reads this map
     * to offset the pivot.
     */
    private Map<Integer, View> idViewMap = new HashMap<>();

    private void bindPointerIdView(View view, MotionEvent event) {
        int actionIndex = event.getActionIndex();
        int pointerId = event.getPointerId(actionIndex);
        idViewMap.put(pointerId, view);
    }

    private void drag(MotionEvent event, CoursewareSlideView slideView) {
        if (startTouchX == 0)
            startTouchX = event.getRawX();
        float newX;
        float newY;
        newX = event.getRawX();
        newY = event.getRawY();
        float dx = newX - last_x;
        float dy = newY - last_y;

        // Moves under half a pixel on both axes are ignored. last_x and last_y are still updated
        // below, so slow sub-pixel motion is dropped rather than summed.
        if (dx >= 0.5 || dy >= 0.5 || dx <= -0.5 || dy <= -0.5) {
            // 当且仅当父容器的左上角小于Viewpager的右上角以及坐下角时执行
            if (slideView.getScaleX() > 1) {
                ViewGroup parentVP = slideView.parentVP;
                slideView.getLocationOnScreen(currentSlideLocation);
                parentVP.getLocationOnScreen(vpLocation);
                if ((currentSlideLocation[0] < vpLocation[0] && currentSlideLocation[1] < vpLocation[1]) && (currentSlideLocation[0] + slideView.getMeasuredWidth() * slideView.getScaleX() > vpLocation[0] + parentVP.getMeasuredWidth() && currentSlideLocation[1] + slideView.getMeasuredHeight() * slideView.getScaleY() > vpLocation[1] + parentVP.getMeasuredHeight())) {
                    slideView.setTranslationX(slideView.getTranslationX() + dx);
                    slideView.setTranslationY(slideView.getTranslationY() + dy);
                } else {
                    slideView.setTranslationX(slideView.getTranslationX() + dx / 2);
                    slideView.setTranslationY(slideView.getTranslationY() + dy / 2);
                }
            }
        }

        last_x = event.getRawX();
        last_y = event.getRawY();
    }

    private void removeViewByPointerId(MotionEvent event) {
        int actionIndex = event.getActionIndex();
        int pointerId = event.getPointerId(actionIndex);
        idViewMap.remove(pointerId);
    }

    private void touchDown(MotionEvent event) {
        baseValue = 0;
        startTouchX = 0;
        lastType = 1;
        last_x = event.getRawX();
        last_y = event.getRawY();

        downRawX = event.getRawX();
        downRawY = event.getRawY();
    }

    /**
     * 根据两指间距的变化缩放slide，缩放比例限制在0.8到2之间
     */
    private void zoom(MotionEvent event, CoursewareSlideView slideView) {
        if (event.getPointerCount() < 2)
            return;
        View view0 = idViewMap.get(event.getPointerId(0));
        View view1 = idViewMap.get(event.getPointerId(1));
        // For a pointer bound to a view other than the slide, that view's screen position is added
        // as an offset. A pointer bound to the slide or to nothing adds 0. The two offsets are
        // averaged into the pivot.
        if (view0 == null || view0 instanceof CoursewareSlideView) {
            pointerViewLocationOnScreen1[0] = 0;
            pointerViewLocationOnScreen1[1] = 0;
        } else {
            view0.getLocationOnScreen(pointerViewLocationOnScreen1);
        }
        if (view1 == null || view1 instanceof CoursewareSlideView) {
            pointerViewLocationOnScreen2[0] = 0;
            pointerViewLocationOnScreen2[1] = 0;
        } else {
            view1.getLocationOnScreen(pointerViewLocationOnScreen2);
        }

        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        float newValue = (float) Math.sqrt(dx * dx + dy * dy);
        // The first move after the second finger lands sets the reference distance and fixes the
        // pivot for the rest of the gesture. Fingers at (100,200) and (300,400) on the slide give
        // pivot (200,300).
        if (baseValue == 0) {
            baseValue = newValue;
            pivotX = (event.getX(0) + event.getX(1)) / 2 + (pointerViewLocationOnScreen1[0] + pointerViewLocationOnScreen2[0]) / 2.0f;//缩放中心点
            pivotY = (event.getY(0) + event.getY(1)) / 2 + (pointerViewLocationOnScreen1[1] + pointerViewLocationOnScreen2[1]) / 2.0f;//缩放中心点
        } else {
            // There is a 10 px dead zone. Once it is passed, baseValue moves to the new distance,
            // so each step multiplies the current scale by the ratio since the last step. At
            // 200 px base and 220 px now, that step applies ×1.1.
            if (newValue - baseValue >= 10 || newValue - baseValue <= -10) {
                float scale = newValue / baseValue;//当前缩放比例
                float newScale = slideView.getScaleX() * scale;
                if (newScale < 0.8f) {
                    newScale = 0.8f;
                }
                if (newScale > 2f) {
                    newScale = 2f;
                }
                scaleCurrentSlide(newScale, newScale, pivotX, pivotY, slideView);
                baseValue = newValue;
            }
        }
    }

    /**
     * 处理触摸事件：单指拖动，多指缩放
     */
    public void checkToScale(View view, MotionEvent event, final CoursewareSlideView slideView) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                bindPointerIdView(view, event);
                touchDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN://多指向下
                lastType = 2;
                bindPointerIdView(view, event);
                break;
            case MotionEvent.ACTION_POINTER_UP://多指向上
                lastType = 2;
                removeViewByPointerId(event);
                // When lifting a finger leaves one pointer and the slide is shrunk below 1, it
                // snaps back at once instead of waiting for the last finger to lift.
                if (event.getPointerCount() <= 2 && (slideView.getScaleX() < 1 || slideView.getScaleY() < 1)) {
                    touchUp(slideView);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchUp(slideView);
                // On ACTION_UP the action index is the last pointer's, so its mapping is cleared
                // after the rebound starts.
                removeViewByPointerId(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastType == 2) {//多指移动
                    zoom(event, slideView);
                } else if (lastType == 1) {//单指移动
                    drag(event, slideView);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Puts the view back to unit scale and zero offset and clears gesture state, without
     * animation.
     */
    public void reSet(View view) {
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        baseValue = 0;
        startTouchX = 0;
        lastType = 1;
    }

    /**
     * 如果缩放到一定比例之后，图片左上角大于0或者图片的右下角小于容器的右上角，保证十中心缩放
     */
    protected void reboundTo(CoursewareSlideView slideView, float dstScaleX, float dstScaleY/*缩放大小*/, int duration) {
        ViewGroup parentVP = slideView.parentVP;//容器视图
        int[] location = new int[2];
        int[] vpLocation = new int[2];
        slideView.getLocationOnScreen(location);
        parentVP.getLocationOnScreen(vpLocation);
        int width = slideView.getMeasuredWidth();
        int height = slideView.getMeasuredHeight();
        // The checks use the target scale. A left or top gap means the on-screen edge lies past 0.
        // A right or bottom gap means the scaled far edge ends before the viewport origin plus the
        // slide's unscaled size.
        boolean scroolLeft = location[0] > 0;
        boolean scroolTop = location[1] > 0;
        boolean scroolRight = location[0] + width * dstScaleX < vpLocation[0] + width;
        boolean scroolButton = location[1] + height * dstScaleY < vpLocation[1] + height;

        if (scroolLeft) {
            // For width 1000 and scale 1.5, the left fix targets translationX 250 and the right
            // fix -250. Each true check starts its own animation, and if both left and right hold,
            // the right target is requested last.
            float dtx = ((dstScaleX - 1) * width / 2);
            ViewCompat.animate(slideView).translationX(dtx).setDuration(duration).setInterpolator(accelerateInterpolator).start();
        }

        if (scroolTop) {
            float dty = ((dstScaleY - 1) * height / 2);
            ViewCompat.animate(slideView).translationY(dty).setDuration(duration).setInterpolator(accelerateInterpolator).start();
        }

        if (scroolRight) {
            float dtx = (1 - dstScaleX) * width / 2;
            ViewCompat.animate(slideView).translationX(dtx).setDuration(duration).setInterpolator(accelerateInterpolator).start();
        }

        if (scroolButton) {
            float dty = (1 - dstScaleY) * height / 2;
            ViewCompat.animate(slideView).translationY(dty).setDuration(duration).setInterpolator(accelerateInterpolator).start();
        }
    }

    /**
     * 缩放当前slide
     * @param pivotX 按哪个点进行缩放x
     * @param pivotY 按哪个点进行缩放y
     */
    protected void scaleCurrentSlide(float scaleX, float scaleY, float pivotX, float pivotY, CoursewareSlideView slideView/*缩放的slide视图*/) {
        //先获取缩放中心点,再执行位移使位移后的位置缩放中心点和 初始缩放位置中心点一致
        int[] location = new int[2];
        slideView.getLocationOnScreen(location);
        // The pivot's screen position is its fraction of the unscaled size applied to the scaled
        // size, plus the on-screen corner. It is measured once before and once after the new scale
        // is set.
        float lastlg = slideView.getMeasuredWidth() * slideView.getScaleX();
        float fingerX = pivotX / (slideView.getMeasuredWidth() * 1.0f) * lastlg + location[0];
        float lastHg = slideView.getMeasuredHeight() * slideView.getScaleY();
        float fingerY = pivotY / (slideView.getMeasuredHeight() * 1.0f) * lastHg + location[1];
        slideView.setScaleX(scaleX);
        slideView.setScaleY(scaleY);

        int[] location2 = new int[2];
        slideView.getLocationOnScreen(location2);
        float nlg = slideView.getMeasuredWidth() * slideView.getScaleX();
        float nfingerX = pivotX / (slideView.getMeasuredWidth() * 1.0f) * nlg + location2[0];
        float nHg = slideView.getMeasuredHeight() * slideView.getScaleY();
        float nfingerY = pivotY / (slideView.getMeasuredHeight() * 1.0f) * nHg + location2[1];
        // Translation is shifted by how far that point moved, which keeps the pinch centre under
        // the fingers. For width 1000 and pivotX 200, scaling 1→2 moves the left edge from 0 to
        // -500. The point goes from 200 to 400-500 = -100, so translationX grows by 300.
        slideView.setTranslationX(slideView.getTranslationX() - (nfingerX - fingerX));
        slideView.setTranslationY(slideView.getTranslationY() - (nfingerY - fingerY));
    }

/**
 * 粘滞回弹复位或与边界回弹
 */
    public void touchUp/*触摸弹回*/(CoursewareSlideView courseware) {
        float dstScaleX = courseware.getScaleX();
        float dstScaleY = courseware.getScaleY();

        // Below scale 1 the slide animates back to scale 1 and zero offset over 300 ms. Otherwise
        // the scale is kept and only edge gaps are closed, over 200 ms.
        if (dstScaleX < 1) {
            ViewCompat.animate(courseware).scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(300).setInterpolator(accelerateInterpolator).start();
        } else {
            int duration = 200;
            reboundTo(courseware, dstScaleX, dstScaleY, duration);
        }
        // Clearing state here makes the next move start as a one-finger drag, and the next pinch
        // takes a new reference distance.
        baseValue = 0;
        startTouchX = 0;
        lastType = 1;
    }
}
