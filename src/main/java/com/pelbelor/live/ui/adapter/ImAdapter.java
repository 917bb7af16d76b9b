/*
 * Keeps chat messages as styled text for a RecyclerView, newest at index 0. addMessage inserts at
 * the top, notifies one insertion there and scrolls to it unless no layout manager is set or the
 * owner has marked the list as scrolling. Each row inflates the item layout and shows one message.
 */
package com.pelbelor.live.ui.adapter;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.live.ui.R;

import java.util.ArrayList;
import java.util.List;

public class ImAdapter extends RecyclerView.Adapter<ImAdapter.IMViewHolder> {
    private List<SpannableStringBuilder> messages;
    private RecyclerView.LayoutManager layoutManager;
    private boolean scrolling;

    /**
     * The list is created on the first message, which is why getItemCount treats null as empty.
     */
    public void addMessage(SpannableStringBuilder content) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        this.messages.add(0, content);
        notifyItemRangeInserted(0, 1);
        // While scrolling is true the list is not moved to the top, so a new message does not pull
        // it away from where it was scrolled; the flag changes only through setScrolling.
        if (layoutManager != null && !scrolling) {
            layoutManager.scrollToPosition(0);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull IMViewHolder imViewHolder, int i) {
        imViewHolder.contentView.setText(messages.get(i));
    }

    @NonNull
    @Override
    public IMViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.live_im_item, viewGroup, false);
        return new IMViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public static final class IMViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        public IMViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_live_im_content);
        }
    }

}
