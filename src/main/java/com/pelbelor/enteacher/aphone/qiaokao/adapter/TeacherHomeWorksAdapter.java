/*
 * Binds Works items to rows showing a cover and a title. convert stretches the cover to fill its
 * view. A type-6 work with no cover URL gets a bundled photo placeholder, and every other case
 * requests the cover through loadCover, decoded at a fixed 95 × 130 dp size computed once in the
 * constructor.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.Works;

import image.fresco.FrescoHelper;

import zhl.common.utils.DensityUtils;

public class TeacherHomeWorksAdapter extends BaseQuickAdapter<Works, BaseViewHolder> {

    /**
     * Cover decode size in pixels, set from dp in the constructor.
     */
    private int coverWidth=0,coverHeight=0;
    public TeacherHomeWorksAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
        coverWidth=DensityUtils.dpToPx(App.getAppContext(),95);
        coverHeight=DensityUtils.dpToPx(App.getAppContext(),130);

    }

    /**
     * Requests the image downscaled to the cover size and hands over the view's current controller
     * so Fresco can reuse it for recycled rows.
     */
    private void loadCover(Uri uri, SimpleDraweeView draweeView) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(coverWidth, coverHeight))
                .build();

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController());
        controllerBuilder.setControllerListener(new BaseControllerListener());
        DraweeController controller = controllerBuilder.build();
        draweeView.setController(controller);
    }
    @Override
    protected void convert(BaseViewHolder helper, Works item) {
        SimpleDraweeView cover=helper.getView(R.id.sdv_cover_img);
        cover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        // Only type 6 gets the placeholder. A missing URL on any other type still goes to
        // loadCover with whatever FrescoHelper.httpUri builds from it.
        if(TextUtils.isEmpty(item.cover_img_url) && item.type==6){
            cover.setImageResource(R.mipmap.qk_photo_cover_img);
        }else{
            loadCover(FrescoHelper.httpUri(item.cover_img_url),cover);
        }
        // The row title is taken from the work's name.
        helper.setText(R.id.tv_title,item.name);
    }
}
