/*
 * Bottom bar with a left button area, a right button area and centre text, built by inflating a
 * layout into this FrameLayout. The constructor chain ends in the three-argument constructor,
 * which inflates, looks up the child views, applies optional XML attributes and registers itself
 * as click listener for both side areas. Clicks on those areas go to one registered
 * OnOperationLayoutClickListener, and every click is reported to the analytics tracker.
 */
package com.baidu.processor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.processor.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BottomOperateBar extends FrameLayout implements View.OnClickListener {

    private View mRootView;
    private ImageView mLeftImage;
    private ImageView mRightImage;
    private View mLeftLayout;
    private View mRightLayout;
    private TextView mCenterTex;
    /**
     * Optional; clicks are only forwarded while it is non-null, and setting it again replaces the
     * previous one.
     */
    private OnOperationLayoutClickListener mOnOperationLayoutClickListener;

    public BottomOperateBar(@NonNull Context context) {
        this(context, null);
    }

    public BottomOperateBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomOperateBar(@NonNull Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come first, since every findViewById below searches inside the inflated
        // layout.
        inflate(context, R.layout.layout_bottom_operate, this);
        mRootView = findViewById(R.id.root_view);
        mLeftImage = findViewById(R.id.iv_left);
        mRightImage = findViewById(R.id.iv_right);
        mLeftLayout = findViewById(R.id.layout_left);
        mRightLayout = findViewById(R.id.layout_right);
        mCenterTex = findViewById(R.id.tv_center);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomOperateBar);
        if (ta != null) {
            // Each attribute is applied only when it is present in XML, so absent ones keep the
            // layout's own image, text or height.
            if (ta.hasValue(R.styleable.BottomOperateBar_left_src)) {
                mLeftImage.setImageResource(ta
                        .getResourceId(R.styleable.BottomOperateBar_left_src,
                                R.drawable.ic_record_topbar_close));
            }
            if (ta.hasValue(R.styleable.BottomOperateBar_right_src)) {
                mRightImage.setImageResource(ta
                        .getResourceId(R.styleable.BottomOperateBar_right_src,
                                R.drawable.ic_record_topbar_complete));
            }
            if (ta.hasValue(R.styleable.BottomOperateBar_center_text)) {
                mCenterTex.setText(ta
                        .getText(R.styleable.BottomOperateBar_center_text));
            }
            if (ta.hasValue(R.styleable.BottomOperateBar_bar_height)) {
                // Replaces the root's layout params with full width and the given height,
                // truncated to whole pixels by the int cast, so 80.6 becomes 80.
                mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) ta.getDimension(R.styleable.BottomOperateBar_bar_height,
                                getResources().getDimension(R.dimen.ds80))));
            }
            // Returns the TypedArray to the framework once every attribute has been read; it must
            // not be used after this.
            ta.recycle();
        }

        mLeftLayout.setOnClickListener(this);
        mRightLayout.setOnClickListener(this);
    }


    /**
     * Overrides View.getRootView, so callers get this bar's inflated root view rather than the top
     * of the window hierarchy.
     */
    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Views are compared by identity; a click from any other view is not forwarded but is
        // still tracked below.
        if (v == mLeftLayout) {
            if (null != mOnOperationLayoutClickListener) {
                mOnOperationLayoutClickListener.onLeftLayoutClick(v);
            }
        } else if (v == mRightLayout) {
            if (null != mOnOperationLayoutClickListener) {
                mOnOperationLayoutClickListener.onRightLayoutClick(v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCenterText(int resid) {
        setCenterText(getResources().getText(resid));
    }

    public void setCenterText(CharSequence text) {
        mCenterTex.setText(text);
    }

    public void setCenterTextVisibility(int visibility) {
        mCenterTex.setVisibility(visibility);
    }

    public void setOnOperationLayoutClickListener(OnOperationLayoutClickListener listener) {
        this.mOnOperationLayoutClickListener = listener;
    }

    public interface OnOperationLayoutClickListener {
        void onLeftLayoutClick(View view);

        void onRightLayoutClick(View view);
    }
}
