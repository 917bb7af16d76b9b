/*
 * Lists audio shapes in a RecyclerView, one row per entry of audioListEntities. For each row,
 * onBindViewHolder derives a number and a title from the shape name through getItemName. It then
 * styles the row by the shape's Hyperlinks.audio_state: normal, selected or playing, where playing
 * shows an animated GIF loaded by Glide. A tap hands the shape and its position to
 * clickItemListener, and setSlides swaps the whole list and redraws every row.
 */
package com.pelbelor.courseware.ai;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.PPTHomeControl;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.IClickItemListener;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

public class AiAudioAdapter extends RecyclerView.Adapter<AiAudioAdapter.ViewHolder> {

    /**
     * Backing list; getItemCount reads its size directly, so it must not be null when the
     * RecyclerView asks for a count.
     */
    public List<Presentation.Slide.Shape> audioListEntities;
    /**
     * May be null; taps are then only tracked, not forwarded.
     */
    public IClickItemListener<Presentation.Slide.Shape> clickItemListener;
    public PPTHomeControl homeControl;

    public AiAudioAdapter( List<Presentation.Slide.Shape> audioListEntities, IClickItemListener<Presentation.Slide.Shape> clickItemListener) {
        this.audioListEntities = audioListEntities;
        this.clickItemListener = clickItemListener;
    }

    /**
     * Splits a shape name into (number, title); falls back to (position + 1, name).
     */
    private Pair<String,String> getItemName(int position,String shapeName) {
        // Fallback result: the row number is the 1-based position (position 0 gives "1") and the
        // title is the raw name.
        Pair<String,String> pair =  new Pair<>( String.valueOf(position+1) , shapeName);
        if (TextUtils.isEmpty(shapeName)){
            return pair;
        }
        // Dash form: with M standing for the escaped marker, a name like M-Intro-3 yields ("3",
        // "Intro"), since the number is the text after the last dash and the title lies between
        // the first and last dash.
        if (shapeName.contains("\u97f3\u9891-")) {
            int start = shapeName.indexOf("-");
            int end = shapeName.lastIndexOf("-");
            // A single dash makes start equal end, so there is no title segment and the fallback
            // is used.
            if (start == end || start == -1 || end == -1) {
                return pair;
            } else {
                return  new Pair<>( shapeName.substring(end + 1) , shapeName.substring(start + 1, end) );
            }
        } else {
            int start;
            // When the marker is followed by ':' or the other escaped separator, start lands on
            // that separator; otherwise it lands on the marker's second character, so in both
            // cases start + 1 is the first character after the marker and any separator.
            if (shapeName.contains("\u97f3\u9891:") || shapeName.contains("\u97f3\u9891\uff1a")) {
                start = shapeName.indexOf("\u97f3\u9891") + 2;
            } else {
                start = shapeName.indexOf("\u97f3\u9891") + 1;
            }
            int end = shapeName.lastIndexOf("-");
            // start is 0 when the marker is absent (indexOf gives -1) and 1 when the marker opens
            // the name with no separator; both cases, and a last dash at or before start, fall
            // back. Example: M:Intro-3 gives start 2 and end 8, so the title is characters 3 to 7,
            // "Intro", and the number is "3".
            if (end <= start || start == 0 || start == 1 || end == -1) {
                return pair;
            } else {
               return  new Pair<>( shapeName.substring(end + 1) , shapeName.substring(start + 1, end));
            }
        }
    }


    @Override
    public int getItemCount() {
        return audioListEntities.size();
    }


    public void setSlides(List<Presentation.Slide.Shape> audioListEntities){
        this.audioListEntities = audioListEntities;
        // Rebinds every row, since the new list may differ in both size and content.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull AiAudioAdapter.ViewHolder holder, final int position) {
        final Presentation.Slide.Shape shape = audioListEntities.get(position);
        Pair<String,String> pair = getItemName(position,shape.name);

        holder.tvNumber.setText(pair.first);
        holder.tvName.setText(pair.second);
        String state = shape.Hyperlinks.audio_state;
        // Cancels any GIF load Glide still holds for this recycled ImageView, so an earlier
        // playing row's animation cannot land on a row now drawn with a static icon.
        Glide.with(holder.ivPlay.getContext()).clear(holder.ivPlay);
        // States are matched case-insensitively; a state matching none of the three leaves the
        // colours as the recycled view last had them.
        if (state.equalsIgnoreCase(PPTConstants.AI_AUDIO_STATE_NORMAL)){
            holder.tvNumber.setTextColor(ContextCompat.getColor(holder.tvNumber.getContext(), R.color.ppt_text_content99));
            holder.tvName.setTextColor(ContextCompat.getColor(holder.tvName.getContext(), R.color.ppt_text_title));
            holder.ivPlay.setImageResource(R.drawable.ppt_ai_audio_play);
        }else if (state.equalsIgnoreCase(PPTConstants.AI_AUDIO_STATE_SELECTED)){
            holder.tvNumber.setTextColor(ContextCompat.getColor(holder.tvNumber.getContext(), R.color.ppt_5EA900));
            holder.tvName.setTextColor(ContextCompat.getColor(holder.tvName.getContext(), R.color.ppt_5EA900));
            holder.ivPlay.setImageResource(R.drawable.ppt_ai_audio_play_green);
        }else if (state.equalsIgnoreCase(PPTConstants.AI_AUDIO_STATE_PLAYING)){
            holder.tvNumber.setTextColor(ContextCompat.getColor(holder.tvNumber.getContext(), R.color.ppt_5EA900));
            holder.tvName.setTextColor(ContextCompat.getColor(holder.tvName.getContext(), R.color.ppt_5EA900));
            // Playing rows keep the selected colours but swap the static icon for an animated GIF.
            Glide.with(holder.ivPlay.getContext())
                    .asGif()
                    .load(R.drawable.ppt_ai_audio_playing_icon)
                    .into(holder.ivPlay);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (clickItemListener != null) {
                    // The position passed is the one captured when this row was bound.
                    clickItemListener.onClickItem(shape, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parentView, int viewType) {
        View itemView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.dialog_ppt_audio_item, parentView, false);
        return new ViewHolder(itemView);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private TextView tvNumber;
        private TextView tvName;
        private ImageView ivPlay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.item_view);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivPlay = itemView.findViewById(R.id.iv_play);
        }

    }
}
