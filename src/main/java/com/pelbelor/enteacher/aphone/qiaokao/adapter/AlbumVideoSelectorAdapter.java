/*
 * Binds each recorded task video as a selectable row. The cover box is sized portrait or landscape
 * from the item's page template, and the cover is loaded through Fresco, decoded down to that box.
 * The row whose id equals the stored checked id gets the checked icon. Creation time and duration
 * are formatted as text. setCheckedTaskVideoId replaces the stored id and rebinds every row, so
 * single selection comes from comparing ids in convert, not from per-item flags. Cover and row
 * clicks are registered for the host to handle.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.RecordedTaskVideo;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTemplates;

import image.fresco.FrescoHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

import zhl.common.utils.DensityUtils;

public class AlbumVideoSelectorAdapter extends BaseQuickAdapter<RecordedTaskVideo.TaskVideo, BaseViewHolder> {

    /**
     * Short and long sides of the cover box, 56 dp and 75 dp, converted once per adapter with the
     * app context's density. Landscape uses long as width, portrait uses long as height.
     */
    private int shortSizePx = DensityUtils.dp2px(App.getAppContext(), 56f);
    private int longSizePx = DensityUtils.dp2px(App.getAppContext(), 75f);
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat hourDurationFormat, minuteDurationFormat;

    /**
     * Starts at 0, so no row is checked until a selection is set, unless a video's id is 0.
     */
    private long checkedTaskVideoId;

    public AlbumVideoSelectorAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Durations are formatted as clock times. For example, 3725 seconds gives "1:02:05" with
        // this pattern, and 125 seconds gives "02:05" with the minute pattern.
        hourDurationFormat = new SimpleDateFormat("H:mm:ss", Locale.UK);
        minuteDurationFormat = new SimpleDateFormat("mm:ss", Locale.UK);
    }

    /**
     * ResizeOptions asks Fresco to decode at the box size instead of full resolution. Passing the
     * view's old controller lets a recycled row reuse it. The listener is the empty base class, so
     * load events are not acted on.
     */
    private void loadCover(Uri imageUri, SimpleDraweeView draweeView, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController());
        AbstractDraweeController controller = controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>()).build();
        draweeView.setController(controller);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordedTaskVideo.TaskVideo item) {
        SimpleDraweeView draweeView = helper.getView(R.id.sdv_cover_img);
        // FIT_CENTER keeps the whole cover visible inside the box whatever its aspect ratio.
        draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // The params object is edited in place in both branches below, so width and height are
        // always reset for the current item.
        ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
        // An empty ques_url clears the previous image and still sizes the box by the template.
        if (!TextUtils.isEmpty(item.ques_url)) {
            if (PageTemplates.getTemplate(item.template).isLandscape()) {
                layoutParams.width = longSizePx;
                layoutParams.height = shortSizePx;
                loadCover(FrescoHelper.httpUri(item.ques_url), draweeView, longSizePx, shortSizePx);
            } else {
                layoutParams.width = shortSizePx;
                layoutParams.height = longSizePx;
                loadCover(FrescoHelper.httpUri(item.ques_url), draweeView, shortSizePx, longSizePx);
            }
        } else {
            boolean landscape = PageTemplates.getTemplate(item.template).isLandscape();
            layoutParams.width = landscape ? longSizePx : shortSizePx;
            layoutParams.height = landscape ? shortSizePx : longSizePx;
            draweeView.setController(null);
        }

        // Only the item whose task_video_id equals the stored id shows the checked icon; every
        // other row is reset to unchecked.
        helper.setImageResource(R.id.iv_checked_status, checkedTaskVideoId == item.task_video_id ? R.mipmap.qk_ic_single_checked : R.mipmap.qk_ic_single_unchecked);
        // add_time is in seconds; the long 1000L factor converts it to milliseconds in long
        // arithmetic.
        helper.setText(R.id.tv_real_time, dateFormat.format(item.add_time * 1000L));
        String duration;
        // The 8 hour offset cancels the China time zone when formatting a duration as a date
        if (item.video_duration >= 60 * 60) {
            duration = hourDurationFormat.format(item.video_duration * 1000L - 60 * 60 * 8 * 1000L);
        } else {
            duration = minuteDurationFormat.format(item.video_duration * 1000L - 60 * 60 * 8 * 1000L);
        }
        helper.setText(R.id.tv_duration, String.format(Locale.CHINA, "时长：%s", duration));

        helper.addOnClickListener(R.id.fl_cover);
        helper.addOnClickListener(R.id.rl_item);
    }

    public void setCheckedTaskVideoId(long checkTaskVideoId) {
        this.checkedTaskVideoId = checkTaskVideoId;
        // Rebinds all rows, because the position of the previously checked row is not tracked and
        // it must be redrawn as unchecked.
        notifyDataSetChanged();
    }
}
