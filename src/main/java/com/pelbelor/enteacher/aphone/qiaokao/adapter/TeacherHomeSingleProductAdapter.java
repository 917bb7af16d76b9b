/*
 * Lays out SingleWorks as fixed-size grid cells with a cover, a play count and, in checkable mode,
 * a selection marker and play button. convert sizes and pads each cell from its adapter position,
 * then loads the cover: the video cover when source is 3, otherwise the cover image. When the
 * final image is set, the decoded size is written back into the work. checkable and checkedWork
 * are shared state set from outside. setCheckedWork rebinds all rows, but setCheckable does not,
 * so a mode change needs a separate refresh before visible rows reflect it.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.SingleWorks;

import image.fresco.FrescoHelper;

import java.util.Locale;

import zhl.common.utils.DensityUtils;

public class TeacherHomeSingleProductAdapter extends BaseQuickAdapter<SingleWorks, BaseViewHolder> {

    /**
     * Cell size in pixels supplied by the caller, used both as layout size and as the cover decode
     * size.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * 1dp in pixels, the width of the gaps between cells.
     */
    private int itemPadding = 0;

    private boolean checkable;
    private SingleWorks checkedWork;

    public TeacherHomeSingleProductAdapter(@LayoutRes int layoutResId, int itemw, int itemh) {
        super(layoutResId);
        itemWidth = itemw;
        itemHeight = itemh;
        itemPadding = DensityUtils.dpToPx(App.getAppContext(), 1);
    }

    /**
     * Every cell pads right and bottom, the first row (positions 0–2) also pads top, and the first
     * column (position % 3 == 0) also pads left, so adjacent cells share one 1dp gap in a
     * three-column grid. Position 0 gets all four sides, 2 gets top/right/bottom, 3 gets
     * left/right/bottom, and 4 (4 % 3 = 1) gets only right and bottom.
     */
    private void applyPadding(int position, View itemView) {
        if (position == 0) {
            itemView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        } else if (position < 3) {
            itemView.setPadding(0, itemPadding, itemPadding, itemPadding);
        } else if (position % 3 == 0) {
            itemView.setPadding(itemPadding, 0, itemPadding, itemPadding);
        } else {
            itemView.setPadding(0, 0, itemPadding, itemPadding);
        }
    }

    /**
     * Overwrites width and height on the item's existing layout params in place, so each recycled
     * view is resized on every bind; the params must already be attached to the view.
     */
    @NonNull
    private View sizeItemView(BaseViewHolder helper) {
        View itemView = helper.itemView;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = this.itemWidth;
        layoutParams.height = this.itemHeight;
        return itemView;
    }

    private void loadCover(Uri uri, SimpleDraweeView draweeView, final SingleWorks work) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(itemWidth, itemHeight))
                .build();

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController());
        // Copies the decoded image's width and height onto the work object itself, so the list
        // item carries its cover's real size after loading.
        controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                work.width=imageInfo.getWidth();
                work.height=imageInfo.getHeight();
            }
        });
        DraweeController controller = controllerBuilder.build();
        draweeView.setController(controller);
    }

    @Override
    protected void convert(BaseViewHolder helper, SingleWorks item) {
        // Read at bind time because padding depends on the cell's current index in the adapter.
        int position = helper.getAdapterPosition();
        applyPadding(position, sizeItemView(helper));
        SimpleDraweeView cover=helper.getView(R.id.sdv_cover_img);
        cover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // source 3 takes the video cover; every other source value takes cover_image_url.
        if(item.source==3){
            loadCover(FrescoHelper.httpUri(item.video_cover_img_url),cover,item);
        }else{
            loadCover(FrescoHelper.httpUri(item.cover_image_url),cover,item);
        }
        int count = item.play_count;
        // Counts above 10000 are shown in units of ten thousand with one decimal and a W suffix:
        // 12345 becomes 1.2345 and prints as "1.2W". Exactly 10000 stays "10000".
        String countStr = count > 10000 ? String.format(Locale.CHINA, "%.1fW", count / 10000d) : String.valueOf(count);
        helper.setText(R.id.tv_play_count, countStr);

        //默认都是不可点击的
        helper.setGone(R.id.iv_checked_status, this.checkable);
        helper.setGone(R.id.iv_play_btn, this.checkable);
        //选中的状态
        if (checkable) {
            // The comparison is by reference, so only the exact object passed to setCheckedWork
            // shows as checked; an equal copy from a reloaded list shows unchecked.
            helper.setImageResource(R.id.iv_checked_status, checkedWork == item ? R.mipmap.qk_ic_single_checked : R.mipmap.qk_ic_single_unchecked);
        }

        helper.addOnClickListener(R.id.iv_checked_status);
        helper.addOnClickListener(R.id.iv_play_btn);

    }

    /**
     * 是否可以操作
     *
     * @param checkAble
     */
    public void setCheckable(boolean checkAble) {
        checkable = checkAble;
    }

    /**
     * Storing the selection and then rebinding every row also clears the previous row's marker;
     * passing null leaves no row checked.
     */
    public void setCheckedWork(SingleWorks work) {
        checkedWork = work;
        notifyDataSetChanged();
    }
}
