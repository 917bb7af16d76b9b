/*
 * Binds dubbing course entries to rows. Each row shows English and Chinese catalog labels, a
 * sentence count, a clock-style video length, a cover image loaded through Fresco and a star
 * rating. The tag label shows add or remove text depending on isSelect and is registered as a
 * child click target, so the toggling itself is left to whoever handles child clicks. The static
 * helpers turn a count of seconds into mm:ss or hh:mm:ss text.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.DubbingEntity;
import com.pelbelor.enteacher.aphone.ui.GradientStarBar;

import image.fresco.FrescoHelper;

import java.util.List;

/**
 * 配音课程
 */
public class DubbingCourseAdapter extends BaseQuickAdapter<DubbingEntity, BaseViewHolder> {

    public DubbingCourseAdapter(@LayoutRes int layoutResId, @Nullable List<DubbingEntity> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(final BaseViewHolder helper, DubbingEntity item) {
        helper.setText(R.id.tv_en_label, item.catalog_en_text);
        helper.setText(R.id.tv_cn_label, item.catalog_zh_text);
        // The count is placed inside the 共…句 phrasing, so 12 becomes 共12句.
        helper.setText(R.id.tv_sentence_num, "共" + item.sentence_num + "句");
        helper.setText(R.id.tv_video_duration, formatDuration(item.video_duration));
        ((SimpleDraweeView) helper.getView(R.id.iv_icon)).setImageURI(FrescoHelper.getImageUri(item.image_url));
        GradientStarBar gradientStarBar = helper.getView(R.id.gsb_start);
        gradientStarBar.setStar(item.degree);

        TextView textView = helper.getView(R.id.tv_tag);
        textView.setSelected(item.isSelect);
        textView.setText(item.isSelect ? "- 移除" : "+ 添加");
        helper.addOnClickListener(R.id.tv_tag);
        // The arranged badge is visible only when has_arranged equals 1, because setGone with true
        // keeps the view shown.
        helper.setGone(R.id.iv_had_assign,item.has_arranged==1);
    }


    /**
     * Durations under an hour give mm:ss: 125 gives 2 minutes and 5 seconds, shown as 02:05.
     * Longer durations give hh:mm:ss: 3725 gives 62 minutes, which is 1 hour and 2 minutes,
     * leaving 3725-3600-120=5 seconds, shown as 01:02:05. Zero or negative input gives 00:00.
     */
    public static String formatDuration(int duration) {
        if (duration <= 0) {
            return "00:00";
        } else {
            int totalMinutes = duration / 60;
            int second;
            int minute;
            int hour;
            if (totalMinutes < 60) {
                second = duration % 60;
                minute = totalMinutes;
                return padTwoDigits(minute) + ":" + padTwoDigits(second);
            } else {
                hour = totalMinutes / 60;
                // From 100 hours (360000 seconds) upward, the text is capped instead of growing a
                // third hour digit.
                if (hour > 99) {
                    return "99:59:59";
                } else {
                    minute = totalMinutes % 60;
                    second = duration - hour * 3600 - minute * 60;
                    return padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
                }
            }
        }
    }

    /**
     * Adds a leading zero only to values 0 through 9. Negatives and values of 10 or more are
     * printed unchanged, so 7 gives 07 and 12 gives 12.
     */
    public static String padTwoDigits(int data) {
        return data >= 0 && data < 10 ? "0" + Integer.toString(data) : "" + data;
    }

}
