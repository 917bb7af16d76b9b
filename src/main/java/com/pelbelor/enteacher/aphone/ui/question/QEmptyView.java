/*
 * Placeholder question view for when there is no question to show. It inflates the shared loading
 * layout, binds its parts through ButterKnife, and `bindQuestion` switches that layout to its
 * empty state with a fixed retry-later tip. Every answer-related override either does nothing or
 * returns null, false or 0, so a caller asking this view for answers or submission gets nothing to
 * submit.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QStateEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QUserAnswerEntity;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

/**
 * 题目为空时的占位.
 */
public class QEmptyView extends BaseQuestionView {

    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.sdv_request_loading)
    SimpleDraweeView mSdvRequestLoading;
    @BindView(R.id.tv_loading)
    TextView mTvLoading;
    @BindView(R.id.ll_loading)
    LinearLayout mLlLoading;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;

    private Unbinder unbinder;

    public QEmptyView(Context context) {
        this(context, null);
    }

    public QEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain into this one, so the layout is inflated and
     * bound once per instance whichever constructor is used.
     */
    public QEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Attaching to this view makes the layout's views its children; `ButterKnife.bind` on the
        // next line looks them up by id and needs them present, and it throws if a required id is
        // missing.
        LayoutInflater.from(getContext()).inflate(R.layout.include_loading, this, true);
        unbinder = ButterKnife.bind(this);
    }

    public static QEmptyView create(Context context) {
        return new QEmptyView(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void bindQuestion(QInfoEntity questionInfo, QStateEntity questionState) {
        // Both arguments are ignored. The loading row is hidden, the empty block is shown without
        // its retry button, and the whole panel gets the gray question background.
        mRlLoading.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.question_gray_bg));
        mRlLoading.setVisibility(View.VISIBLE);
        mLlLoading.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        mTvTip.setText("请稍后重试");
    }

    @Override
    public void restoreUserAnswer(QUserAnswerEntity userAnswer) {

    }

    @Override
    public void resetAnswers() {

    }

    @Override
    public QInfoEntity getQuestionInfo() {
        // Callers reading question info from this placeholder get null and must handle it.
        return null;
    }

    @Override
    public int getDegree() {
        return 0;
    }

    @Override
    public boolean canSubmit() {
        // Together with `isAllFilled`, this reports false, so nothing is ever treated as ready to
        // submit.
        return false;
    }

    @Override
    public boolean isAllFilled() {
        return false;
    }

    @Override
    public String getUserAnswerString() {
        return null;
    }

    @Override
    public View getUserAnswerView() {
        return null;
    }

    @Override
    public void setQuestionState(QStateEntity stateEntity) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void playTrunkAudio() {

    }
}
