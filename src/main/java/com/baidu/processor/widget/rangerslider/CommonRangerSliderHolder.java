/*
 * Holds one thumbnail cell of the range slider, keeping its root view and its image view. bind
 * shows a bitmap and ignores null or recycled ones, leaving the old image in place.
 */
package com.baidu.processor.widget.rangerslider;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.processor.R;

/**
 * 普通Item holder
 */
public class CommonRangerSliderHolder extends RecyclerView.ViewHolder {

    /**
     * Public so the adapter can load images into it directly with Glide.
     */
    public ImageView mItemView;
    private final View mView;

    public CommonRangerSliderHolder(View itemView) {
        super(itemView);
        mView = itemView;
        mItemView = itemView.findViewById(R.id.video_range_slider_image);
    }

    public void bind(Bitmap bitmap) {
        // A recycled bitmap cannot be drawn, so the previous image is kept.
        if(bitmap == null || bitmap.isRecycled()){
            return;
        }
        mItemView.setImageBitmap(bitmap);
    }

    public View getView() {
        return mView;
    }
}
