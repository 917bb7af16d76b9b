/*
 * Shows the result of an answered question as a floating panel that can slide left to a thin edge
 * tab and be dragged around the screen. setQuestionView must be called after construction. It
 * stores the question info and presenter, and refreshUserAnswer then applies right or wrong
 * styling; for a wrong answer it moves the question's user-answer view into the scroll area and
 * sizes it on the next pre-draw. Touches on the close button, the panel itself and (for short
 * content) the scroll area all reach onTouch, which drags the panel horizontally or vertically by
 * calling layout() directly. slideOut and slideIn animate the left and right bounds and flip
 * isExpanded when they finish; updateLayoutParams writes the resulting position back into the
 * margin layout params.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.dialog.QuestionFeedbackDialog;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;

import zhl.common.base.BasePresenter;
import zhl.common.utils.DensityUtils;

/**
 * 题目结果
 */

public class QResultView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Caps the scroll area at half the screen height, so taller wrong-answer content scrolls
     * inside the ScrollView; the value is computed once, from the application context, when the
     * class loads.
     */
    private static final int MAX_SCROLL_HEIGHT = DensityUtils.getScreenHeight(App.getOauthApplicationContext()) / 2;
    /**
     * Minimum height for the user-answer view, 90dp in pixels, applied even when its measured
     * height is smaller.
     */
    private static final int MIN_CONTENT_HEIGHT = DensityUtils.dipToPx(App.getOauthApplicationContext(), 90.0F);
    /**
     * Pixels of the panel that must stay on screen during a vertical drag; see the clamps in
     * onTouch.
     */
    private static final int VISIBLE_MARGIN = 200;
    /**
     * The question's user-answer view while it is hosted in the scroll area; null after a right
     * answer.
     */
    private View userAnswerView;
    /**
     * True once slideOut finishes (panel pushed left until only a strip as wide as the close
     * button remains), false again after slideIn; picks arrow direction and resting alpha.
     */
    private boolean isExpanded = false;
    /**
     * Set by showWrongState and showRightState; the slide animations read it to pick red or green
     * arrows.
     */
    private boolean isWrong;
    private QInfoEntity questionInfo;
    private int screenWidth, screenHeight;
    /**
     * Raw screen position of the last handled touch; reset on down and after every move step, so
     * each move in onTouch uses a per-event delta.
     */
    private int touchStartX, touchStartY;
    /**
     * 0 until the first move with nonzero X and Y deltas, then 1 for a horizontal drag or 2 for a
     * vertical drag for the rest of the gesture.
     */
    private int dragMode;
    /**
     * These four bounds are recomputed on each move and passed to layout().
     */
    private int layoutLeft;
    private int layoutRight;
    private int layoutTop;
    private int layoutBottom;
    private BaseQuestionView questionView;
    private BasePresenter presenter;

    @BindView(R.id.rl_main) RelativeLayout mRlMain;
    @BindView(R.id.ib_close_result) ImageButton mIbCloseResult;
    @BindView(R.id.tv_result_tip1) TextView mTvResultTip1;
    @BindView(R.id.scroll_view) ScrollView mScrollContent;
    @BindView(R.id.btn_record) Button mBtnRecord;
    @BindView(R.id.btn_feedback) Button mBtnFeedback;
    @BindView(R.id.tv_add_time) TextView mTvAddTime;
    @BindView(R.id.tv_source_tag) TextView mTvSourceTag;

    public QResultView(Context context) {
        super(context);
        init(context);
    }

    public QResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public QResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the layout into this LinearLayout and reads the screen size once. In the layout
     * editor (isInEditMode) binding and listeners are skipped, so the bound fields stay null
     * there.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.question_result_view, this, true);
        screenWidth = DensityUtils.getScreenWidth(context);
        screenHeight = DensityUtils.getScreenHeight(context);
        this.setOnTouchListener(this);

        if (!isInEditMode()) {
            ButterKnife.bind(this, rootView);
            bindListeners();
            initData();
        }
    }

    private void bindListeners() {
        mIbCloseResult.setOnClickListener(this);
        mBtnFeedback.setOnClickListener(this);
        mBtnRecord.setOnClickListener(this);
        setupCloseButtonDrag();
    }

    private void initData() {
    }

    /**
     * The close button consumes every touch so it can act as a drag handle: enough vertical
     * movement turns the gesture into a drag forwarded to onTouch, otherwise the release becomes a
     * click.
     */
    private void setupCloseButtonDrag() {
        OnTouchListener onTouchListener = new OnTouchListener() {
            boolean isDragging = false;
            int startRawY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Down is not forwarded to onTouch, so the shared start point and dragMode
                        // are reset here instead.
                        isDragging = false;
                        touchStartY = (int) event.getRawY();
                        touchStartX = (int) event.getRawX();
                        dragMode = 0;
                        startRawY = touchStartY;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isDragging) {
                            // Forwarding the release lets onTouch finish the drag: restore alpha,
                            // perhaps slide, and save the layout params.
                            QResultView.this.onTouch(QResultView.this, event);
                        } else if (mIbCloseResult.isClickable()) {
                            mIbCloseResult.performClick();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isDragging) {
                            QResultView.this.onTouch(QResultView.this, event);
                        } else {
                            boolean needStartDrag = false;
                            // Only vertical movement starts a drag from the button. Example: down
                            // at y=500 and a move to y=512 gives 12 > 10, so dragging begins.
                            if (Math.abs((int) event.getRawY() - touchStartY) > 10) {
                                needStartDrag = true;
                            }
                            if (Math.abs((int) event.getRawY() - startRawY) > 20) {
                                needStartDrag = true;
                            }
                            if (needStartDrag) {
                                isDragging = true;
                                // The panel is dimmed to 30% for the drag.
                                setReultAlpha(0.3f);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (isDragging) {
                            QResultView.this.onTouch(QResultView.this, event);
                        }
                        break;
                    default:
                        break;
                }
                // Returning true keeps the rest of the gesture on this listener and bypasses the
                // button's own click handling, which is why release calls performClick explicitly.
                return true;
            }
        };
        mIbCloseResult.setOnTouchListener(onTouchListener);
    }

    /**
     * Animates this view's left and right properties through the property animator so the panel
     * moves left until only the close button's width stays visible. Example: panel width 600,
     * button 80: left goes to -520, right to 80. Does nothing when already slid out.
     */
    public void slideOut() {
        if (!isExpanded) {
            int bx = -mRlMain.getWidth() + mIbCloseResult.getWidth();
            int endx = bx + mRlMain.getWidth();
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofInt("left", bx),
                    PropertyValuesHolder.ofInt("right", endx));
            animator.setDuration(200);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Clickable false acts as the "animating" flag: onTouch and the button's tap
                    // are ignored until the animation ends or is cancelled.
                    mIbCloseResult.setClickable(false);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mIbCloseResult.setClickable(true);
                    isExpanded = true;
                    if (isWrong) {
                        mIbCloseResult.setImageDrawable(getResources().getDrawable(R.mipmap.question__arrow_red_right));
                    } else {
                        mIbCloseResult.setImageDrawable(getResources().getDrawable(R.mipmap.question__arrow_green_right));
                    }
                    // Records the new negative left in the layout params and keeps the slid-out
                    // panel dimmed.
                    updateLayoutParams();
                    setReultAlpha(0.3f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mIbCloseResult.setClickable(true);
                }
            });
            animator.start();
        }
    }

    /**
     * Moves the panel back so its left is 0 and its right is mRlMain's width; runs only when slid
     * out.
     */
    public void slideIn() {
        if (isExpanded) {
            int endwidth = mRlMain.getWidth();
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofInt("left", 0),
                    PropertyValuesHolder.ofInt("right", endwidth));
            animator.setDuration(200);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mIbCloseResult.setClickable(false);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isExpanded = false;
                    mIbCloseResult.setClickable(true);
                    if (isWrong) {
                        mIbCloseResult.setImageDrawable(getResources().getDrawable(R.mipmap.question__arrow_red_left));
                    } else {
                        mIbCloseResult.setImageDrawable(getResources().getDrawable(R.mipmap.question__arrow_green_left));
                    }
                    updateLayoutParams();
                    setReultAlpha(1.0f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mIbCloseResult.setClickable(true);
                }
            });
            animator.start();
        }
    }

    /**
     * Red background, text and arrow; the arrow direction follows isExpanded so it matches the
     * current slide position.
     */
    private void showWrongState() {
        isWrong = true;
        mRlMain.setBackgroundResource(R.drawable.question_result_wrong_bg);
        mTvResultTip1.setText("回答错误");
        mTvResultTip1.setTextColor(getResources().getColor(R.color.red_xx));
        if(isExpanded){
            mIbCloseResult.setImageDrawable(getResources().getDrawable(R.mipmap.question__arrow_red_right));
        }else{
            mIbCloseResult.setImageDrawable(getResources().getDrawable(R.mipmap.question__arrow_red_left));
        }

        hideExtraViews();
    }

    private void showRightState() {
        isWrong = false;
        mRlMain.setBackgroundResource(R.drawable.question_result_right_bg);
        mTvResultTip1.setText("回答正确");
        mTvResultTip1.setTextColor(Color.parseColor("#77d300"));
        if(isExpanded){
            mIbCloseResult.setImageDrawable(getResources().getDrawable(R.mipmap.question__arrow_green_right));
        }else{
            mIbCloseResult.setImageDrawable(getResources().getDrawable(R.mipmap.question__arrow_green_left));
        }
        hideExtraViews();
    }

    /**
     * Both result states hide these three views.
     */
    private void hideExtraViews() {
        mTvAddTime.setVisibility(GONE);
        mBtnRecord.setVisibility(GONE);
        mTvSourceTag.setVisibility(GONE);
    }

    /**
     * Alpha is applied to mRlMain only, and only from Honeycomb on; on older versions the call
     * does nothing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setReultAlpha(float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mRlMain.setAlpha(alpha);
        }
    }

    /**
     * Waits for the next pre-draw, when userAnswerView has been measured, then sizes the scroll
     * area; the listener removes itself so it runs once.
     */
    private void adjustScrollContent() {
        userAnswerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                userAnswerView.getViewTreeObserver().removeOnPreDrawListener(this);
                int height = userAnswerView.getMeasuredHeight();

                // Tall content fixes the scroll area at MAX_SCROLL_HEIGHT and lets it scroll.
                // Short content makes the area wrap and sends its touches to onTouch, so dragging
                // on it moves the panel instead.
                if (height > MAX_SCROLL_HEIGHT) {
                    height = MAX_SCROLL_HEIGHT;
                    mScrollContent.getLayoutParams().height = height;
                    mScrollContent.setOnTouchListener(null);
                } else {
                    mScrollContent.setOnTouchListener(new OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return QResultView.this.onTouch(QResultView.this, event);
                        }
                    });
                    mScrollContent.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                }
                // Example: a measured height of 100 px with a MIN_CONTENT_HEIGHT of 180 px gives
                // the child 180 px.
                height = Math.max(MIN_CONTENT_HEIGHT, height);
                // Re-adding with an explicit height is how the clamped height reaches the child;
                // returning true lets this frame draw.
                mScrollContent.removeView(userAnswerView);
                mScrollContent.addView(userAnswerView,
                        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close_result:
                if (isExpanded) {
                    slideIn();
                } else {
                    slideOut();
                }
                break;
            case R.id.btn_feedback: {//上报反馈
                // Needs setQuestionView to have run first; questionInfo and presenter are null
                // until then.
                QuestionFeedbackDialog dialog = QuestionFeedbackDialog.newInstance(questionInfo.question_guid);
                dialog.setActivity(presenter);
                dialog.show(presenter.getSupportFragmentManager());
                break;
            }
            default:
                break;
        }
    }


    /**
     * leftMargin takes the current left (negative when slid out), and bottomMargin is the distance
     * from the view's bottom to the screen bottom. Example: screen 1920, view top on screen 1200,
     * height 400 gives 320. The parent must supply MarginLayoutParams or the cast fails.
     */
    private void updateLayoutParams() {
        MarginLayoutParams lp = (MarginLayoutParams) QResultView.this.getLayoutParams();
        lp.width = screenWidth - lp.rightMargin;
        lp.leftMargin = QResultView.this.getLeft();
        int[] location = new int[2];
        QResultView.this.getLocationOnScreen(location);
        lp.bottomMargin = screenHeight - location[1] - QResultView.this.getHeight();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a slide animation runs the close button is not clickable, so nothing here happens,
        // yet true is still returned and the gesture stays consumed.
        if (mIbCloseResult.isClickable()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = (int) event.getRawY();
                    touchStartX = (int) event.getRawX();
                    dragMode = 0;
                    // Dims on down; release and cancel restore the resting alpha for the current
                    // slide state.
                    setReultAlpha(0.3f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isExpanded) {
                        setReultAlpha(0.3f);
                    } else {
                        setReultAlpha(1.0f);
                    }
                    // Releasing a horizontal drag while the left edge is off screen always
                    // toggles: slideIn if slid out, slideOut otherwise. Every caller shown passes
                    // this view as v.
                    if (dragMode == 1 && v.getLeft() < 0) {
                        if (isExpanded) {
                            slideIn();
                        } else {
                            slideOut();
                        }
                    }
                    updateLayoutParams();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float distanceX = event.getRawX() - touchStartX;
                    float distanceY = event.getRawY() - touchStartY;

                    // The mode locks on the first move where both integer deltas are nonzero; ties
                    // go horizontal. Example: dx=12, dy=-5 gives mode 1.
                    if (dragMode == 0 && (int) distanceX != 0 && (int) distanceY != 0) {
                        // 判断拖拽模式
                        if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                            dragMode = 1;
                        } else {
                            dragMode = 2;
                        }
                    }
                    // Until the mode is known the view is laid out at its current bounds, so it
                    // does not move.
                    if (dragMode == 0) {
                        layoutLeft = v.getLeft();
                        layoutRight = v.getRight();
                        layoutTop = v.getTop();
                        layoutBottom = v.getBottom();
                    } else if (dragMode == 1) {
                        layoutTop = v.getTop();
                        layoutBottom = v.getBottom();
                        layoutLeft = v.getLeft() + (int) distanceX;
                        layoutRight = (int) distanceX + v.getRight();
                        // Keeps left between the slid-out position and 0. Example: width 600,
                        // button 80: left stays in [-520, 0].
                        if (layoutLeft < -v.getWidth() + mIbCloseResult.getWidth()) {
                            layoutLeft = -v.getWidth() + mIbCloseResult.getWidth();
                            layoutRight = layoutLeft + v.getWidth();
                        }
                        if (layoutLeft > 0) {
                            layoutLeft = 0;
                            layoutRight = v.getWidth();
                        }
                    } else if (dragMode == 2) {
                        layoutLeft = v.getLeft();
                        layoutRight = v.getRight();
                        layoutTop = v.getTop() + (int) distanceY;
                        layoutBottom = v.getBottom() + (int) distanceY;
                        // Keeps at least VISIBLE_MARGIN pixels on screen at top and bottom.
                        // Example: height 400, screen 1920: top stays in [-200, 1720].
                        if (layoutTop < -v.getHeight() + VISIBLE_MARGIN) {
                            layoutTop = -v.getHeight() + VISIBLE_MARGIN;
                            layoutBottom = layoutTop + v.getHeight();
                        }
                        if (layoutBottom > screenHeight + v.getHeight() - VISIBLE_MARGIN) {
                            layoutBottom = screenHeight + v.getHeight() - VISIBLE_MARGIN;
                            layoutTop = layoutBottom - v.getHeight();

                        }
                    }
                    // layout() moves the view without touching its layout params;
                    // updateLayoutParams copies the position into them on release.
                    v.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);
                    // Resetting the start point makes the next move's delta relative to this
                    // event.
                    touchStartY = (int) event.getRawY();
                    touchStartX = (int) event.getRawX();
                    break;
                default:
                    break;
            }
        }
        return true;
    }


    public BaseQuestionView getQuestionView() {
        return questionView;
    }

    /**
     * Must run before the feedback button is used; it caches the question info and presenter and
     * rebuilds the answer area.
     */
    public void setQuestionView(BaseQuestionView questionView, BasePresenter presenter) {
        this.questionView = questionView;
        this.questionInfo = questionView.getQuestionInfo();
        this.presenter = presenter;
        refreshUserAnswer();
    }

    /**
     * Detaches any previous answer view first, so a repeated call leaves nothing behind. A right
     * answer shows no answer view and a wrapping scroll area. For a wrong answer the view is
     * removed from its current parent, since a view can have only one parent, and is then sized by
     * adjustScrollContent.
     */
    private void refreshUserAnswer() {
        if (userAnswerView != null) {
            if (userAnswerView.getParent() != null) {
                ((ViewGroup) userAnswerView.getParent()).removeView(userAnswerView);
            }
            mScrollContent.removeView(userAnswerView);
        }
        if (questionView.isAnswerRight()) {
            showRightState();
            userAnswerView = null;
            mScrollContent.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            showWrongState();
            userAnswerView = questionView.getUserAnswerView();
            if (userAnswerView.getParent() != null) {
                ((ViewGroup) userAnswerView.getParent()).removeView(userAnswerView);
            }
            mScrollContent.addView(userAnswerView);
            adjustScrollContent();
        }
    }
}
