/*
 * Shows live courses in one layout with a cover image, a title, a time range and a status button
 * whose text and enabled state depend on live_status. Start and end times are seconds converted to
 * milliseconds before formatting. Covers load through Fresco, decoded at a fixed 58dp square.
 * showStatusButton decides whether the button is visible, and for statuses outside 1–3 whether it
 * is enabled.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter.live;

import android.net.Uri;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;

import image.fresco.FrescoHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

import zhl.common.utils.DensityUtils;

/**
 * 直播课程列表适配器
 **/
public class LiveCourseAdapter extends BaseQuickAdapter<LiveCourseEntity, BaseViewHolder> {

    private boolean showStatusButton;

    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CANADA);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CANADA);
    /**
     * Converted once, when the adapter is built, from the application context.
     */
    private int coverSizePx = DensityUtils.dp2px(App.getAppContext(), 58f);

    public LiveCourseAdapter(int layoutId, boolean showStatusButton) {
        super(layoutId);
        this.showStatusButton = showStatusButton;
    }

    private void bindStatus(BaseViewHolder helper, LiveCourseEntity item, String buttonText) {
        helper.setText(R.id.tv_btn_status, buttonText);
        // Multiplying by 1000L turns seconds into milliseconds in long arithmetic, so large values
        // can't overflow int. The end shows only its time, so a row reads as the start date and
        // time, a dash, then the end time.
        helper.setText(R.id.tv_course_time, String.format(Locale.CHINA, "%s-%s",
                dateTimeFormat.format(item.start_time * 1000L),
                timeFormat.format(item.end_time * 1000L)));
    }

    private void loadCover(Uri uri, SimpleDraweeView imageView) {
        // The request decodes the cover at the displayed size instead of at full resolution.
        ResizeOptions options = new ResizeOptions(coverSizePx, coverSizePx);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(options)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(imageView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
        imageView.setController(controller);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveCourseEntity item) {
        // setVisible(false) makes the view INVISIBLE, not GONE, so the first row keeps the line's
        // space without drawing it.
        helper.setVisible(R.id.v_top_line, helper.getLayoutPosition() != 0);
        SimpleDraweeView coverImageView = helper.getView(R.id.sdv_cover_img);
        Uri net = FrescoHelper.httpUri(item.cover_img_url);
        loadCover(net, coverImageView);

        helper.setText(R.id.tv_course_title, item.title);
        // In this adapter library, setGone(id, true) shows the view and false removes it from
        // layout.
        helper.setGone(R.id.tv_btn_status, showStatusButton);
        // Only status 1 enables the button. Statuses 2 and 3 disable it, and any other value
        // enables it only when the button is shown.
        switch (item.live_status) {
            case 1:
                bindStatus(helper, item, "开始直播");
                helper.setEnabled(R.id.tv_btn_status, true);
                break;
            case 2:
                bindStatus(helper, item, "即将开始");
                helper.setEnabled(R.id.tv_btn_status, false);
                break;
            case 3:
                bindStatus(helper, item, "已结束");
                helper.setEnabled(R.id.tv_btn_status, false);
                break;
            default:
                bindStatus(helper, item, "待审核/未通过");
                helper.setEnabled(R.id.tv_btn_status, showStatusButton);
                break;
        }
    }
}
