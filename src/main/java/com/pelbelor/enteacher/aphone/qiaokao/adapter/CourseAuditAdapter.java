/*
 * Binds task video rows for an audit list in one of two modes fixed by pageType. Mode 0 shows the
 * upload time and hides the audit stamp. Any other value shows the audit time and a stamp chosen
 * from status. Every row loads its cover downsampled to a fixed 95×130 dp box. It builds the
 * question line through PageTitleFormatter and fills in the teacher name and video description.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter;

import android.net.Uri;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTitleFormatter;

import image.fresco.FrescoHelper;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import zhl.common.utils.DensityUtils;

public class CourseAuditAdapter extends BaseQuickAdapter<TaskVideoEntity, BaseViewHolder> {

    /**
     * Cover decode size in pixels, computed once from the app context's density.
     */
    private int coverWidthPx = DensityUtils.dp2px(App.getAppContext(), 95f);
    private int coverHeightPx = DensityUtils.dp2px(App.getAppContext(), 130f);

    /**
     * Minute precision. Both times are stored in seconds and multiplied by 1000 before formatting.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * 0 selects the pending mode, and any other value selects the audited mode; it is fixed at
     * construction.
     */
    private int pageType;

    public CourseAuditAdapter(@LayoutRes int layoutResId, @Nullable List<TaskVideoEntity> data, int pageType) {
        super(layoutResId, data);
        this.pageType = pageType;
    }


    /**
     * Same loading approach as the album selector: decode at the cover size and reuse the recycled
     * view's controller. The empty listener acts on no load events.
     */
    private void loadCover(Uri imageUri, SimpleDraweeView draweeView){
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
               .setResizeOptions(new ResizeOptions(coverWidthPx, coverHeightPx))
                .build();
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController());

        AbstractDraweeController controller = controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
        draweeView.setController(controller);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskVideoEntity item) {
        // With BaseViewHolder's setGone, true makes the view visible, so the cover is shown for
        // every row.
        helper.setGone(R.id.sdv_cover_img, true);
        SimpleDraweeView coverView = helper.getView(R.id.sdv_cover_img);
        loadCover(FrescoHelper.httpUri(item.cover_img_url), coverView);
        String itemName = item.name;
        // A null name clears whatever title the recycled view showed before.
        if (itemName != null) {
            helper.setText(R.id.tv_title, itemName);
        } else {
            helper.setText(R.id.tv_title, "");
        }
        helper.setText(R.id.tv_ques_name, PageTitleFormatter.formatQuestionName(item.module_name, item.catalog_name, item.part_name, item.ques_name));
        TextView textView = helper.getView(R.id.tv_author);
        textView.setText(item.teacher_name);
        textView.requestLayout();
        // String.format renders a null description as the word null after the prefix.
        helper.setText(R.id.tv_summary, String.format(Locale.CHINA, "视频描述：%s", item.video_des));

        // Example: pageType 0 with add_time 1000 formats the moment 1,000,000 ms after the epoch,
        // and the stamp stays gone.
        if (pageType == 0) {
            helper.setGone(R.id.sdv_mark, false);
            helper.setText(R.id.tv_time, String.format(Locale.CHINA, "%s", dateFormat.format(item.add_time * 1000L)));
        }else{
            helper.setGone(R.id.sdv_mark, true);
            helper.setText(R.id.tv_time, String.format(Locale.CHINA, "%s", dateFormat.format(item.audit_time * 1000L)));
            SimpleDraweeView imageView = helper.getView(R.id.sdv_mark);
            // Status 1 and 3 both show the pass stamp, and 2 the no-pass stamp. No other status
            // value sets an image here.
            if (item.status == 1) {
                imageView.setImageResource(R.mipmap.tsd_ico_audit_pass);
            } else if (item.status == 2) {
                imageView.setImageResource(R.mipmap.tsd_ico_audit_no_pass);
            } else if (item.status == 3) {
                imageView.setImageResource(R.mipmap.tsd_ico_audit_pass);
            }

        }

    }
}
