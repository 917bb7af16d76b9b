/*
 * Binds a list of slides to thumbnail items in a RecyclerView, each item showing a one-based page
 * number and an image loaded through Glide. When the ratio given at construction is below 1, each
 * image gets a fixed width and a height scaled by that ratio, with spacing only between
 * neighbours. The slide marked as currently playing is highlighted, and tapping an image passes
 * its slide and position to the click listener. homeControl turns a slide's thumbnail path into a
 * URL, so it must be assigned before the first bind.
 */
package com.pelbelor.courseware.preview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.PPTHomeControl;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.IClickItemListener;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ViewHolder> {

    /**
     * Must be non-null, since getItemCount and binding read it without a check.
     */
    public List<Presentation.Slide> slides;
    public IClickItemListener<Presentation.Slide> clickItemListener;
    /**
     * Compared against 1 to decide whether thumbnails are resized; for ratio 0.75 an item is 63dp
     * wide and 84dp tall.
     */
    private double ratio;
    /**
     * Public and set from outside; binding calls it without a null check.
     */
    public PPTHomeControl homeControl;

    public PreviewAdapter(List<Presentation.Slide> slides, double ratio, IClickItemListener<Presentation.Slide> clickItemListener) {
        this.slides = slides;
        this.ratio = ratio;
        this.clickItemListener = clickItemListener;
    }

    @Override
    public int getItemCount() {
        return slides.size();
    }

    public void setSlides(List<Presentation.Slide> slides) {
        // Swaps the list reference and rebinds every item, since there is no per-item diff.
        this.slides = slides;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Presentation.Slide slide = slides.get(position);
        holder.tvPageIndex.setText(String.valueOf(position + 1));
        // Only sizes below 1 are adjusted; otherwise the layout's own parameters are left as they
        // are.
        if (ratio < 1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ivPageImg.getLayoutParams();
            layoutParams.width = PPTUtils.dipToPx(holder.ivPageImg.getContext(), 63);
            // The height is the width divided by the ratio, so a smaller ratio gives a taller
            // thumbnail.
            layoutParams.height = PPTUtils.dipToPx(holder.ivPageImg.getContext(), (float) (63 / (1 * ratio )));
            // A 5dp gap goes on each side except the outer edges of the first and last items, so
            // neighbouring items are 10dp apart.
            if (position != 0) {
                layoutParams.leftMargin = PPTUtils.dipToPx(holder.ivPageImg.getContext(), 5);
            } else {
                layoutParams.leftMargin = 0;
            }
            if (position != slides.size() - 1) {
                layoutParams.rightMargin = PPTUtils.dipToPx(holder.ivPageImg.getContext(), 5);
            } else {
                layoutParams.rightMargin = 0;
            }
            holder.ivPageImg.setLayoutParams(layoutParams);
        }

        String url = homeControl.getResourceUrl(slide.thumbnailPath);

        // Clearing first cancels any load still pending from a recycled holder, so it cannot
        // overwrite the empty-state image.
        if (TextUtils.isEmpty(url)) {
            Glide.with(holder.ivPageImg.getContext()).clear(holder.ivPageImg);
            holder.ivPageImg.setImageResource(R.drawable.ppt_preview_empty);
        } else {
            RequestOptions options = new RequestOptions();
            // The same empty-state image shows while loading and when loading fails.
            options = options.placeholder(R.drawable.ppt_preview_empty).error(R.drawable.ppt_preview_empty);
            Glide.with(holder.ivPageImg.getContext())
                    .load(url)
                    .apply(options)
                    .into(holder.ivPageImg);
        }

        if (slide.isCurrentPlayingPage) {
            holder.tvPageIndex.setBackgroundDrawable(ContextCompat.getDrawable(holder.tvPageIndex.getContext(), R.drawable.ppt_preview_item_index_bg));
            holder.ivPageImg.setBackgroundColor(ContextCompat.getColor(holder.ivPageImg.getContext(), R.color.ppt_6CCD50));
        } else {
            // Backgrounds are cleared explicitly because a recycled holder may still carry the
            // highlight from a playing slide.
            holder.tvPageIndex.setBackground(null);
            holder.ivPageImg.setBackground(null);
        }
        holder.ivPageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (clickItemListener != null) {
                    clickItemListener.onClickItem(slide, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ppt_preview_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the index label and the image view once per inflated item so rebinding does not
     * search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvPageIndex;
        private AppCompatImageView ivPageImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPageIndex = itemView.findViewById(R.id.tv_page_index);
            ivPageImg = itemView.findViewById(R.id.iv_page_img);
        }
    }
}
