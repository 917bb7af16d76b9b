package com.baidu.processor.widget.rangerslider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Transparent spacer holder for the header and footer of the slider strip.
 */
public class TransparentRangerSliderHolder extends RecyclerView.ViewHolder {

    public TransparentRangerSliderHolder(View itemView) {
        super(itemView);
    }
}
