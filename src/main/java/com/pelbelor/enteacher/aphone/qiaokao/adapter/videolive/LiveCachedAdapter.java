/*
 * Shows cached live videos with title, size and course number, and forwards root view clicks and
 * long-clicks. cacheStatus 0 or 1 shows a pause button with progress, 2 shows a continue button
 * with progress, and 3 hides the button and progress and shows the complete label.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter.videolive;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveVideoCacheEntity;
import com.pelbelor.enteacher.aphone.qiaokao.view.BarPercentView;

import java.util.Locale;

import zhl.common.utils.DensityUtils;

public class LiveCachedAdapter extends BaseQuickAdapter<LiveVideoCacheEntity, BaseViewHolder> {
    /**
     * The bar height is set on every bind, so each recycled bar uses the same 2dp height.
     */
    private int barHeight = DensityUtils.dp2px(App.getAppContext(), 2f);

    public LiveCachedAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveVideoCacheEntity item) {
        helper.setText(R.id.tv_video_title, item.videoTitle);
        helper.setText(R.id.tv_video_size, item.videoSizeStr);
        helper.setText(R.id.tv_course_number, String.format(Locale.CHINA, "课程号：%s", item.courseNo));
        helper.addOnLongClickListener(R.id.root_view);
        helper.addOnClickListener(R.id.root_view);

        BarPercentView progressBar = helper.getView(R.id.progress);
        progressBar.setHeight(barHeight);
        // No default branch exists, so any other status leaves the button, bar and label as the
        // holder's previous bind left them.
        switch (item.cacheStatus) {
            case 0:
            case 1:
                helper.addOnClickListener(R.id.iv_btn);
                helper.setImageResource(R.id.iv_btn, R.mipmap.wk_ic_live_cache_pause);
                helper.setGone(R.id.iv_btn, true);
                helper.setVisible(R.id.progress, true);
                progressBar.setPercentage(item.progress);
                helper.setGone(R.id.tv_complete, false);
                break;
            case 3:
                helper.setGone(R.id.iv_btn, false);
                // INVISIBLE keeps the bar's space, so completed rows keep the same layout height
                // as rows still downloading.
                helper.setVisible(R.id.progress, false);
                helper.setGone(R.id.tv_complete, true);
                break;
            case 2:
                helper.setImageResource(R.id.iv_btn, R.mipmap.wk_ic_live_cache_continue);
                helper.addOnClickListener(R.id.iv_btn);
                helper.setGone(R.id.iv_btn, true);
                helper.setVisible(R.id.progress, true);
                progressBar.setPercentage(item.progress);
                helper.setGone(R.id.tv_complete, false);
                break;
        }
    }
}
