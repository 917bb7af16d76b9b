/*
 * Binds recorded task videos to rows whose meaning depends on the pageType given to the
 * constructor. Every row gets a cover sized by the template's orientation and a duration label.
 * With pageType -1 the row shows the record time, upload and editor buttons and a delete menu.
 * With pageTypes 0, 1 and 2 it shows a review status name and an upload, shelf or review time. The
 * date formats belong to the adapter and are reused on every bind.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.RecordedTaskVideo;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTemplates;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.PrefsUtils;

/**
 * <p>
 * description：题目录制视频列表
 */
public class ProblemRecordedAdapter extends BaseQuickAdapter<RecordedTaskVideo.TaskVideo, BaseViewHolder> {

    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.CHINA);
    private SimpleDateFormat minuteSecondFormat = new SimpleDateFormat("mm:ss", Locale.UK);
    private SimpleDateFormat hourMinuteSecondFormat = new SimpleDateFormat("H:mm:ss", Locale.UK);

    {
        // The duration formats use GMT so that a millisecond count prints as a plain clock time;
        // in a zone such as UTC+8, H:mm:ss would otherwise add 8 to the hours.
        minuteSecondFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        hourMinuteSecondFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    private int coverLongSide;
    private int coverShortSide;
    private int pageType;
    /**
     * Indexed by the item's status code from 0 to 6; any code outside that range shows a fixed
     * unknown label instead.
     */
    private String[] statusNames = {"待审核", "待质检", "审核不通过", "已发布", "已下架", "质检通过", "质检不通过"};


    public ProblemRecordedAdapter(@LayoutRes int layoutResId, int pageType) {
        super(layoutResId);
        this.pageType = pageType;
        // These are the long and short sides of the cover in pixels, and the template decides
        // which of them becomes the width.
        coverLongSide = DensityUtils.dip2px(App.getAppContext(), 75F);
        coverShortSide = DensityUtils.dip2px(App.getAppContext(), 56F);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordedTaskVideo.TaskVideo item) {
        SimpleDraweeView sdv_cover_img = helper.getView(R.id.sdv_cover_img);
        ViewGroup.LayoutParams coverParams = sdv_cover_img.getLayoutParams();

        if (coverParams == null) {
            coverParams = new ViewGroup.LayoutParams(coverShortSide, coverLongSide);
        }

        // Landscape templates get a wide 75dp by 56dp box and the others a tall 56dp by 75dp box;
        // FIT_XY then stretches the image to fill that box exactly.
        if (PageTemplates.getTemplate(item.template).isLandscape()) {//横向布局
            coverParams.width = coverLongSide;
            coverParams.height = coverShortSide;
        } else {
            coverParams.width = coverShortSide;
            coverParams.height = coverLongSide;
        }

        // The params are set back on the view, so a recycled row whose orientation changed is laid
        // out again at the new size.
        sdv_cover_img.setLayoutParams(coverParams);
        sdv_cover_img.setImageURI(item.ques_url);
        sdv_cover_img.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

        helper.addOnClickListener(R.id.ll_item);

        // The duration is in seconds. Values of 3600 or more use H:mm:ss, shorter ones mm:ss. For
        // example, 125 s becomes 125000 ms, which is then formatted as a GMT clock time.
        long video_duration = item.video_duration;//视频时长
        String time = video_duration >= (60L * 60L) ? hourMinuteSecondFormat.format(1000L * video_duration) : minuteSecondFormat.format(1000L * video_duration);
        helper.setText(R.id.tv_video_duration, String.format(Locale.CHINA, "时长：%s", time));

        // setGone shows a view when its flag is true and sets it to GONE when the flag is false,
        // so in this branch the button bar is always shown.
        if (pageType == -1) {
            helper.setText(R.id.tv_time_name, "录制时间");
            helper.setText(R.id.tv_date_time, dateTimeFormat.format(item.add_time));
            helper.setGone(R.id.ll_btns, true);

            helper.addOnClickListener(R.id.btn_upload);
            helper.addOnClickListener(R.id.btn_editor);

            // The editor button appears only when preferences hold an object under a key built
            // from the current user id and this task video id, in the form
            // "KEY_SAVED_ANCHORS-<user>-<video>".
            Object anchors = PrefsUtils.getObject(App.getAppContext(), "KEY_SAVED_ANCHORS-" + OauthApplicationLike.getUserId() + "-" + item.task_video_id);
            helper.setGone(R.id.btn_editor, (null != anchors) ? true : false);

            //删除
            helper.addOnClickListener(R.id.tv_menu_delete);

        } else if (pageType == 0 || pageType == 1 || pageType == 2) {
            // For example, status 3 shows statusNames[3] and status 9 shows the unknown label; a
            // pageType outside -1 to 2 leaves both text views as the recycled row had them.
            int newstatus = item.status;
            if (newstatus >= 0 && newstatus < statusNames.length) {
                helper.setText(R.id.tv_time_name, statusNames[newstatus]);
            } else {
                helper.setText(R.id.tv_time_name, "未知状态");
            }
            // pageType 0 always shows the upload time, while 1 and 2 choose the time by status;
            // these timestamps are in seconds and are multiplied by 1000 for the formatter.
            if (pageType != 0) {
                switch (item.status) {
                    case 3://已发布
                        helper.setText(R.id.tv_date_time, "上架时间:" + dateTimeFormat.format(item.add_time * 1000L));
                        break;
                    case 4://下架过了，展示下架的时间
                        helper.setText(R.id.tv_date_time, "下架时间:" + dateTimeFormat.format(item.add_time * 1000L));
                        break;
                    default://其他状态，展示审核的时间
                        // Every status other than 3 and 4 shows audit_time instead of add_time.
                        helper.setText(R.id.tv_date_time, "审核时间:" + dateTimeFormat.format(item.audit_time * 1000L));
                        break;
                }
            } else {
                helper.setText(R.id.tv_date_time, "上传时间:" + dateTimeFormat.format(item.add_time * 1000L));
            }
        }
    }

}
