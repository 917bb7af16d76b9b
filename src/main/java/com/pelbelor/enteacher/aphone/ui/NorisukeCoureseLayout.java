/*
 * Builds a horizontal row of segmented tabs, one TextView per ExerciseBookEntity, giving the
 * first, middle and last tabs left, center and right backgrounds. selectedView holds the single
 * selected tab: it starts at position 0, and clicks move it and report the tab's index to
 * OnNavClickListener. onMeasure caps every tab at an equal share of the row width. setData adds
 * tabs without removing existing ones.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.ExerciseBookEntity;

import java.util.List;

import zhl.common.utils.DensityUtils;

public class NorisukeCoureseLayout extends LinearLayout {

    private OnNavClickListener navClickListener;
    private List<ExerciseBookEntity> exerciseBookEntities;
    private int dpUnit;
    private View selectedView;

    public interface OnNavClickListener {
        void onNavClick(int position);
    }


    public NorisukeCoureseLayout(Context context) {
        super(context);
        initView(context);
    }

    public NorisukeCoureseLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NorisukeCoureseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        // Whole pixels per dp; the paddings are multiples of this value, so 18 * dpUnit is used
        // instead of converting 18 dp directly.
        dpUnit = DensityUtils.dp2px(context, 1.0F);
    }


    public void addNavItem(int textAlign, String text, int position) {

        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(18 * dpUnit, 8 * dpUnit, 18 * dpUnit, 8 * dpUnit);
        textView.setText(text);
        textView.setTextSize(12);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        ColorStateList colorStateList = ContextCompat.getColorStateList(getContext(), R.color.selector_gray_white_text_color);
        if (colorStateList != null) {
            textView.setTextColor(colorStateList);
        }
        // The tab at position 0 starts selected, and without it selectedView stays null and no
        // click can change the selection.
        if (position == 0) {
            textView.setSelected(true);
            selectedView = textView;
        }
        // Any other textAlign value leaves the tab without a background.
        switch (textAlign) {
            case Gravity.LEFT:
                textView.setBackgroundResource(R.drawable.selector_nav_nor_left);
                break;
            case Gravity.CENTER:
                textView.setBackgroundResource(R.drawable.selector_nav_nor_center);
                break;
            case Gravity.RIGHT:
                textView.setBackgroundResource(R.drawable.selector_nav_nor_right);
                break;
        }
        // The position is stored as an Integer tag and read back in the click handler.
        textView.setTag(position);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Clicks change nothing when no listener is set or when the tapped tab is already
                // selected; the listener fires only on an actual change.
                if (navClickListener != null) {
                    int position = (int) v.getTag();
                    if (selectedView != null && v != selectedView) {
                        selectedView.setSelected(false);
                        v.setSelected(true);
                        selectedView = v;
                        navClickListener.onNavClick(position);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        addView(textView);
    }

    public List<ExerciseBookEntity> getExerciseBookEntities() {
        return exerciseBookEntities;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The cap is one tab's equal share of the measured width; for example, 300 px with 3 tabs
        // gives each a maxWidth of 100 px. setMaxWidth requests a new layout, so the cap takes
        // effect on a later measure.
        if (getChildCount() > 0) {
            int maxWidth = getMeasuredWidth() / getChildCount();
            for (int i = 0; i < getChildCount(); i++) {
                // The cast assumes every child is a TextView, which holds for children added by
                // addNavItem.
                TextView view = (TextView) getChildAt(i);
                view.setMaxWidth(maxWidth);
            }
        }

    }

    public void setData(List<ExerciseBookEntity> exerciseBookEntities) {
        this.exerciseBookEntities = exerciseBookEntities;
        // A list with 0 or 1 entries hides the whole layout instead of adding tabs.
        int size = exerciseBookEntities.size();
        if (size >= 2) {
            // 添加第一项
            addNavItem(Gravity.LEFT, exerciseBookEntities.get(0).exercise_name, 0);
            // 添加中间项
            for (int i = 0; i < size - 2; i++) {
                addNavItem(Gravity.CENTER, exerciseBookEntities.get(i + 1).exercise_name, i + 1);
            }
            // 添加最后一项
            addNavItem(Gravity.RIGHT, exerciseBookEntities.get(size - 1).exercise_name, size - 1);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setNavClickListener(OnNavClickListener listener) {
        this.navClickListener = listener;
    }
}
