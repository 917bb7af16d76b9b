/*
 * Binds each FansMessage to a list row showing who commented on or liked the teacher's post or
 * video, when it happened, and which item it concerned. convert chooses the row's shape from two
 * fields. type 2 shows the comment text with the comment verb, and any other type hides it and
 * uses the like verb. A positive dynamics_id marks a post, and anything else marks a video with a
 * formatted question path. Covers go through loadImage at one square decode size computed in the
 * constructor, and the rl_video click is registered for the host's child-click listener.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.FansMessage;
import com.pelbelor.enteacher.aphone.qiaokao.utils.EmotionManager;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTitleFormatter;

import image.fresco.FrescoHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

import zhl.common.utils.DensityUtils;

public class TeacherHomeFansMessageAdapter extends BaseQuickAdapter<FansMessage, BaseViewHolder> {

    /**
     * Square decode size for cover images, in pixels: 20dp (1.25 × 16) converted by screen density
     * once in the constructor.
     */
    private int itemMargin = 0;

    /**
     * One formatter is reused for every row, and SimpleDateFormat holds mutable state, so it must
     * only be called from the thread that binds rows.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINA);

    public TeacherHomeFansMessageAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
        itemMargin = DensityUtils.dpToPx(App.getAppContext(),1.25f * 16);
    }

    /**
     * Builds a request that decodes the image downscaled to width × hight, then installs it.
     * Handing over the view's current controller lets Fresco reuse it when a recycled row is
     * rebound.
     */
    private void loadImage(String url, SimpleDraweeView draweeView, int width, int hight) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(FrescoHelper.httpUri(url))
                .setResizeOptions(new ResizeOptions(width, hight))
                .build();

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController());
        controllerBuilder.setControllerListener(new BaseControllerListener());
        DraweeController controller = controllerBuilder.build();
        draweeView.setController(controller);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansMessage item) {
        // The avatar is loaded straight from its URI with no resize options.
        SimpleDraweeView head=helper.getView(R.id.sdv_head);
        head.setImageURI(item.avatar_url);
        helper.setText(R.id.tv_user_name, item.user_name);
        helper.getView(R.id.tv_user_name).requestLayout();
        // A positive dynamics_id marks a post; zero or a negative value is treated as a video.
        String videoOrDynamic = item.dynamics_id > 0 ? "动态" : "视频";
        // Only type 2 counts as a comment, so any other type value is shown as a like.
        if (item.type == 2) {
            helper.setGone(R.id.tv_comment_content, true);
            TextView contentView = helper.getView(R.id.tv_comment_content);
            // Emotion codes in the comment are converted to spans sized to the view's text size in
            // pixels.
            contentView.setText(EmotionManager.getInstance().toSpannable(item.content,(int) contentView.getTextSize()));
            helper.setText(R.id.tv_option, String.format(Locale.CHINA, "%s了你的%s", "评论", videoOrDynamic));
        } else {
            helper.setGone(R.id.tv_comment_content, false);
            helper.setText(R.id.tv_option, String.format(Locale.CHINA, "%s了你的%s", "赞", videoOrDynamic));
        }
        // add_time is in seconds. Multiplying by 1000L keeps the product a long, so 1,600,000,000
        // s becomes 1,600,000,000,000 ms without overflowing int.
        helper.setText(R.id.tv_date_time, dateFormat.format(item.add_time * 1000L));
        SimpleDraweeView coverImg = helper.getView(R.id.sdv_cover_img);
        // The post cover wins and the video cover is the fallback; when both are empty, no load is
        // started and the view is cleared.
        if (!TextUtils.isEmpty(item.cover_img_url)) {
            loadImage(item.cover_img_url, coverImg, itemMargin, itemMargin);
        }else if(!TextUtils.isEmpty(item.video_cover_img_url)){
            loadImage(item.video_cover_img_url, coverImg, itemMargin, itemMargin);
        } else {
            coverImg.setController(null);
        }
        //动态还是视频
        if (item.dynamics_id > 0) {
            TextView titleView = helper.getView(R.id.tv_title);
            titleView.setText(item.title);
            titleView.setMaxLines(2);
            helper.setGone(R.id.tv_summary, false);
        } else {
            TextView titleView = helper.getView(R.id.tv_title);
            titleView.setText(item.name);
            titleView.setMaxLines(1);
            helper.setText(R.id.tv_summary, PageTitleFormatter.formatQuestionName(item.module_name, item.catalog_name, item.part_name, item.ques_name));
            helper.setGone(R.id.tv_summary, true);
        }
        // Registered on every bind so the adapter's child-click callback fires for this view in
        // recycled rows too.
        helper.addOnClickListener(R.id.rl_video);
    }
}
