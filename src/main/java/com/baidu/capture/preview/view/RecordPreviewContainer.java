/*
 * Turns raw touches on the camera preview into zoom, focus, single-tap, double-tap and
 * horizontal-swipe callbacks, and hosts the preview surfaces inside an inflated container.
 * onTouchEvent sends every event to handleZoomEvent, which records the down point and timestamps.
 * At UP or CANCEL it routes to handleDoubleClick or handleClick, unless a pinch zoom was
 * delivered. Single and double taps are dispatched later through mHandler, and a single tap also
 * drives handleTouchFocus. All of these methods share the down coordinates and the gesture flags,
 * which each ACTION_DOWN resets.
 */
package com.baidu.capture.preview.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.capture.R;
import com.baidu.capture.preview.captureutils.CameraUtils;
import com.baidu.processor.util.UiUtil;
import com.baidu.ugc.utils.ResourceReader;
import com.baidu.ugc.utils.ScreenUtil;

public class RecordPreviewContainer extends FrameLayout {

    /**
     * A tap only counts as a single click if it moved less than this many pixels from the down
     * point on each axis.
     */
    private static final int MIN_DISTANCE = 30;
    /**
     * For a swipe, horizontal travel minus this value must exceed vertical travel.
     */
    private static final float FLIP_DISTANCE = 50;
    /**
     * Pixels of change in finger spacing per zoom step, so a 35-pixel spread yields a step of 3.
     */
    private static final float ZOOM_SCROLL_ACCURACY = 10.0F;
    private static final int MODE_INIT = 0;
    private static final int MODE_ZOOM = 1;
    /**
     * Reset on every ACTION_DOWN and set to zoom when a second finger lands; it stays in zoom
     * until the next ACTION_DOWN.
     */
    private int mZoomMode = MODE_INIT;
    /**
     * Set once an onZoom call is delivered; at UP it suppresses tap and swipe handling and is
     * cleared together with onZoomFinish.
     */
    private boolean isDoZoom = false;

    private int mScreenWidth;
    private int mScreenHeight;
    private long mLastTouchDownTime;
    private long mLastTouchUpTime;

    FrameLayout mContainer;
    FocusCircleView mFocusView;
    private SurfaceView mPreviewSurfaceView;
    private AspectGLSurfaceView mGlSurfaceView;
    private float mDoubleClickX;
    private float mDoubleClickY;
    private float mDownX;
    private float mDownY;
    private float mDistance;

    private boolean isDoubleClick;
    private boolean isDragTo;
    private boolean isCanClick;
    private Handler mHandler;
    /**
     * The pending single-click task; handleClick replaces it, and it is removed when a one-finger
     * move passes the slop or a double tap or swipe is handled.
     */
    private Runnable mClickRunnable;
    private int mTouchSlop;
    private OnPreviewStateChangedListener mOnPreviewStateChangedListener;
    private Context mContext;

    public interface OnPreviewStateChangedListener {
        void onFocus(MotionEvent event, int focusWidth, int focusHeight, int x, int y);

        void onZoom(MotionEvent event, int percent);

        void onZoomFinish();
    }

    public interface OnViewClickListener {
        boolean isTouchRecordVideo(MotionEvent event);

        void onViewClick(MotionEvent event);

        void onViewDoubleClick(MotionEvent event, float lastX, float lastY);

        void onViewDragToRight(MotionEvent event);

        void onViewDragToLeft(MotionEvent event);
    }

    private OnViewClickListener mClickListener;

    public RecordPreviewContainer(@NonNull Context context) {
        this(context, null);
    }

    public RecordPreviewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordPreviewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The paging touch slop is the movement threshold for cancelling a pending click,
        // accepting a double tap and detecting a swipe.
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        View root = inflate(getContext(), R.layout.ugc_record_preview_layout, this);
        mContainer = root.findViewById(R.id.view_record_preview);
        mFocusView = root.findViewById(R.id.view_record_focus);
        mScreenWidth = ScreenUtil.getScreenWidth();
        mScreenHeight = ScreenUtil.getRealScreenHeight();
        // Created with no looper argument, so it binds to the constructing thread's looper, and
        // the delayed click and double-click tasks run there.
        mHandler = new Handler();
    }

    public FocusCircleView getFocusView() {
        return mFocusView;
    }

    /**
     * Created lazily and added to mContainer once, filling it and centred; later calls return the
     * same instance.
     */
    public SurfaceView getPreviewSurfaceView() {
        if (mPreviewSurfaceView == null) {
            mPreviewSurfaceView = new SurfaceView(mContext);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            mContainer.addView(mPreviewSurfaceView, params);
        }
        return mPreviewSurfaceView;
    }

    public AspectGLSurfaceView getSurfaceView() {
        if (mGlSurfaceView == null) {
            mGlSurfaceView = new AspectGLSurfaceView(mContext);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            mContainer.addView(mGlSurfaceView, params);
        }
        return mGlSurfaceView;
    }

    public void addRemoteView(View view, ViewGroup.LayoutParams params) {
        mContainer.addView(view, params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every event, including ACTION_DOWN, so this view keeps receiving
        // the rest of each gesture.
        handleZoomEvent(event);
        return true;
    }

    public void setOnPreviewStateChangedListener(OnPreviewStateChangedListener listener) {
        mOnPreviewStateChangedListener = listener;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        mClickListener = listener;
    }

    /**
     * The return value is ignored by onTouchEvent; the switch uses the masked action so
     * secondary-pointer events are recognised.
     */
    private boolean handleZoomEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 主点按下
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDoubleClickX = mDownX;
                mDoubleClickY = mDownY;
                mZoomMode = MODE_INIT;
                mLastTouchDownTime = System.currentTimeMillis();
                isCanClick = true;
                isDoubleClick = false;
                isDragTo = false;
                break;
            // 副点按下
            case MotionEvent.ACTION_POINTER_DOWN:
                // The spacing at this moment becomes the baseline that later moves are measured
                // against.
                mZoomMode = MODE_ZOOM;
                mDistance = spacingBetweenFingers(event);
                break;
            // 移动
            case MotionEvent.ACTION_MOVE:
                if (mZoomMode == MODE_ZOOM) {
                    // 只有双指移动的时候才缩放
                    if (event.getPointerCount() < 2) {
                        return false;
                    }
                    // When the listener reports the touch is outside the recording area, no zoom
                    // is applied and the baseline is left unchanged.
                    if (mClickListener != null && !mClickListener.isTouchRecordVideo(event)) {
                        break;
                    }
                    float tempDistance = spacingBetweenFingers(event);
                    // The cast truncates toward zero: a spacing change from 200 to 209 gives 0 and
                    // is skipped, while 200 to 235 gives 3.
                    int percent = (int) ((tempDistance - mDistance) / ZOOM_SCROLL_ACCURACY);
                    if (percent < 1 && percent > -1) {
                        break;
                    }
                    if (mOnPreviewStateChangedListener != null) {
                        isDoZoom = true;
                        mOnPreviewStateChangedListener.onZoom(event, percent);
                        // The baseline only advances after a dispatched step, so sub-step
                        // movements accumulate until they reach 10 pixels; with no listener it
                        // never advances.
                        mDistance = tempDistance;
                    }
                } else {
                    // A single finger that moves past the slop on either axis cancels any pending
                    // single-click task.
                    boolean isCancel = Math.abs(mDownX - event.getX()) > mTouchSlop
                            || Math.abs(mDownY - event.getY()) > mTouchSlop;
                    if (isCancel) {
                        removeGestureCallbacks();
                    }
                }
                break;
            // 取消
            case MotionEvent.ACTION_CANCEL:
                // 主点抬起
            case MotionEvent.ACTION_UP:
                // CANCEL falls through to this path, so a cancelled gesture is also judged as a
                // possible tap or swipe.
                long currentTime = System.currentTimeMillis();
                // A double tap needs a short press following a recent release: after an up at 1000
                // ms, a down at 1250 ms and an up at 1320 ms, 70 < 100 and 320 < 500 both hold.
                if ((currentTime - mLastTouchDownTime < 100) && (currentTime - mLastTouchUpTime < 500)) {
                    isDoubleClick = true;
                } else {
                    isDoubleClick = false;
                }
                if (!isDoZoom) {
                    // When handleDoubleClick consumes the gesture as a double tap or swipe, the
                    // pending click is dropped instead of a new one being scheduled.
                    if (!handleDoubleClick(event)) {
                        handleClick(event);
                    } else {
                        removeGestureCallbacks();
                    }
                }
                if (mOnPreviewStateChangedListener != null && isDoZoom) {
                    isDoZoom = false;
                    mOnPreviewStateChangedListener.onZoomFinish();
                }
                // Recorded for every gesture, zooms included, so the next tap is measured against
                // this release.
                mLastTouchUpTime = currentTime;
                break;
            default:
                break;

        }

        return true;
    }

    private void removeGestureCallbacks() {
        mHandler.removeCallbacks(mClickRunnable);
    }

    /**
     * Returns the straight-line distance between the first two pointers; the event must carry at
     * least two pointers.
     */
    private float spacingBetweenFingers(MotionEvent event) {
        if (event == null) {
            return 0.0F;
        }
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Returns true when the gesture was taken as a double tap or a swipe. A double tap that moved
     * past the slop returns false, and handleClick then ignores it because isDoubleClick is set.
     */
    private boolean handleDoubleClick(final MotionEvent event) {
        if (isDoubleClick) {
            if (Math.abs(mDoubleClickX - event.getX()) < mTouchSlop
                    && Math.abs(mDoubleClickY - event.getY()) < mTouchSlop) {
                // A copy is obtained because the runnable reads the event 200 ms later, after the
                // delivered event has been reused.
                final MotionEvent doubleClickEvent = MotionEvent.obtain(event);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mClickListener && mClickListener.isTouchRecordVideo(doubleClickEvent)) {
                            mClickListener.onViewDoubleClick(doubleClickEvent, doubleClickEvent.getRawX(),
                                    doubleClickEvent.getRawY());
                        }
                    }
                }, 200);
                return true;
            }
        } else {
            // A leftward finger movement triggers onViewDragToRight: down at x=500 and up at x=300
            // with dy=40 gives 200 - 50 = 150 > 40. Without a listener, the swipe is recorded but
            // false is returned.
            if (Math.abs(mDownX - event.getX()) > mTouchSlop && mDownX - event.getX() - FLIP_DISTANCE
                    > Math.abs(mDownY - event.getY())) {
                isDragTo = true;
                if (null != mClickListener) {
                    mClickListener.onViewDragToRight(event);
                    return true;
                }
            } else if (Math.abs(mDownX - event.getX()) > mTouchSlop && event.getX() - mDownX - FLIP_DISTANCE
                    > Math.abs(mDownY - event.getY())) {
                isDragTo = true;
                if (null != mClickListener) {
                    mClickListener.onViewDragToLeft(event);
                    return true;
                }
            }
        }

        return false;
    }

    private void handleClick(final MotionEvent event) {
        // Double taps, and taps that moved 30 pixels or more on either axis, never schedule a
        // click.
        if (isDoubleClick || !isCanClick || Math.abs(mDownX - event.getX()) >= MIN_DISTANCE || Math.abs(
                mDownY - event.getY()) >= MIN_DISTANCE) {
            return;
        }
        // Only one click task is pending at a time; an earlier task that has not run yet is
        // discarded.
        mHandler.removeCallbacks(mClickRunnable);
        final MotionEvent clickEvent = MotionEvent.obtain(event);
        mClickRunnable = new Runnable() {
            @Override
            public void run() {
                // The flags and down point are re-read when the task runs, so a newer gesture's
                // ACTION_DOWN or UP by then can change the outcome; only the x distance is checked
                // here.
                if (!isDoubleClick && isCanClick && Math.abs(mDownX - clickEvent.getX()) < MIN_DISTANCE) {
                    if (null != mClickListener) {
                        mClickListener.onViewClick(clickEvent);
                    }
                    handleTouchFocus(clickEvent);
                }
            }
        };
        // The 300 ms delay is how long a tap waits before it is reported as a single click.
        mHandler.postDelayed(mClickRunnable, 300);
    }

    /**
     * Only ACTION_UP copies reach the focus logic, so a tap that ended in CANCEL reports the click
     * but not a focus. The result is always true and its callers ignore it.
     */
    private boolean handleTouchFocus(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (null != mClickListener && !mClickListener.isTouchRecordVideo(event)) {
                return true;
            }
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Touches below the screen height, or closer to the left edge than the ds64 dimension,
            // are ignored.
            if (y > mScreenHeight) {
                return true;
            }
            if (x < ResourceReader.getDimensionPixelSize(R.dimen.ds64)) {
                return true;
            }
            // The focus area is a fixed 308-pixel square, so the bounds passed to
            // CameraUtils.clamp run from 154 to each screen dimension minus 154.
            int focusViewWidth = 308;
            int width = focusViewWidth, height = focusViewWidth;
            int left = CameraUtils.clamp(x, width / 2, mScreenWidth - width / 2);
            int top = CameraUtils.clamp(y, height / 2, mScreenHeight - height / 2);
            if (mOnPreviewStateChangedListener != null) {
                // The left and top arguments receive the clamped touch point, not a corner.
                mOnPreviewStateChangedListener.onFocus(event, focusViewWidth, focusViewWidth, left, top);
            }
            if (mFocusView != null) {
                width = mFocusView.getWidth();
                height = mFocusView.getHeight();
                // The circle is centred on the unclamped touch point, shifted up by the status bar
                // height.
                mFocusView.setX(event.getX() - width / 2);
                mFocusView.setY(event.getY() - height / 2 - UiUtil.getStatusBarHeight());
                mFocusView.beginFocus();
            }
        }
        return true;
    }
}
