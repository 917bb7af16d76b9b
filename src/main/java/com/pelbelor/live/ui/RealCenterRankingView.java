/*
 * Shows a ranking panel: construction inflates the ranking layout, binds the inherited views,
 * moves the tip down a sixth of the screen height and wires the close icon to an optional
 * listener. Callers fill the list with bindRanking, then startEnterAnimation slides the tip in
 * and, only when that animation ends, fades in the ranking list.
 */
package com.pelbelor.live.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelbelor.live.ui.entity.RankingEntity;
import com.pelbelor.live.ui.view.ViewFactory;
import com.pelbelor.live.ui.util.DensityUtil;

public class RealCenterRankingView  extends BaseAiFrameLayout {

    /**
     * Called on taps on the close icon; this view does not hide itself, so the listener decides
     * what closing does.
     */
    public interface OnCloseClickListener {
        void onClose();
    }

    public RealCenterRankingView(Context context) {
        this(context, null);
    }

    public RealCenterRankingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealCenterRankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private RankingView rankingView;

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.live_center_ranking, this, true);
        bindViews();

        // The cast needs the tip's layout params to be RelativeLayout params; with integer
        // division a 1920 px tall screen gives a top margin of 320 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
        layoutParams.topMargin = DensityUtil.getScreenHeight(context)/6;
        tipsView.setLayoutParams(layoutParams);

        rankingView = (RankingView) findViewById(R.id.ranking_view);

        findViewById(R.id.img_live_ranking_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the close icon does nothing.
                if (closeClickListener != null) {
                    closeClickListener.onClose();
                }
            }
        });
    }

    private OnCloseClickListener closeClickListener;

    public void setCloseClickListener(OnCloseClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    public void startEnterAnimation() {
        playSlideIn(tipsView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The list is made visible first if the layout has it hidden, so the fade-in can
                // be seen.
                if (rankingView.getVisibility() != VISIBLE) {
                    rankingView.setVisibility(VISIBLE);
                }
                buildFadeInAnimator(rankingView).start();
            }
        });
    }

    public void bindRanking(RankingEntity rankingEntity, ViewFactory imageLoader) {
        rankingView.bindRanking(rankingEntity, imageLoader);
    }

}
