/*
 * Inflates item_lesson_menu into this LinearLayout and binds its two text views with Butter Knife;
 * the setters write a score and an attempt count into them.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;

public class LessonMenuItem extends LinearLayout {

    @BindView(R.id.tv_times)
    TextView mTvTimes;

    @BindView(R.id.tv_score)
    TextView mTvScore;

    public LessonMenuItem(Context context) {
        this(context, null);
    }

    public LessonMenuItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LessonMenuItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_lesson_menu, this, true);
        // The fields are assigned only by this bind call, so the setters work only after
        // construction has finished.
        ButterKnife.bind(this, view);
    }

    public void setScore(int score) {
        mTvScore.setText(String.valueOf(score));
    }

    public void setTimeCount(int time) {
        // For example, a time of 3 displays "第3遍".
        mTvTimes.setText("第" + String.valueOf(time) + "遍");
    }
}
