/*
 * Builds the argument list for the inherited emotion grid from the shared emotion table plus one
 * delete entry, and turns each grid tap into a call on one optional listener. The listener is read
 * at tap time, so it can be set or replaced after construction; taps while it is null are dropped.
 */
package com.pelbelor.enteacher.aphone.fragment.yunjiaoyan.tim;

import android.os.Bundle;

import com.pelbelor.enteacher.aphone.emoji.entity.Emoji;
import com.pelbelor.enteacher.aphone.fragment.live.EmotionFragment;
import com.pelbelor.enteacher.aphone.qiaokao.entity.EmotionEntity;
import com.pelbelor.enteacher.aphone.qiaokao.utils.EmotionManager;
import com.pelbelor.enteacher.aphone.ui.EmotionView;

import java.util.ArrayList;

/**
 * Chat emoji panel: the emotion grid (same table as EmojiUtils) whose taps are passed on as
 * emoji codes, or as a delete for the delete cell added last.
 */
public class FaceFragment extends EmotionFragment {

    public interface OnEmojiClickListener {
        void onEmojiClick(Emoji emoji);

        void onDeleteClick();

        void onGroupEmojiClick(int groupIndex, Emoji emoji);
    }

    private OnEmojiClickListener onEmojiClickListener;

    public FaceFragment() {
        Bundle args = new Bundle();
        // A new ArrayList is filled from the manager's emotions, so appending the delete entry
        // changes only this fragment's list, not the shared table.
        ArrayList<EmotionEntity> emotions = new ArrayList<>(EmotionManager.getInstance().getEmotions());
        emotions.add(EmotionView.deleteEntity());
        args.putParcelableArrayList("emotion", emotions);
        setArguments(args);
        setItemClickListener(emotion -> {
            if (onEmojiClickListener == null) {
                return;
            }
            if (emotion.deleteImage) {
                onEmojiClickListener.onDeleteClick();
                return;
            }
            // Only the entry's text code (as the filter) and its display name (as the description)
            // are carried into the Emoji.
            Emoji emoji = new Emoji();
            emoji.setFilter(emotion.text);
            emoji.setDesc(emotion.name);
            onEmojiClickListener.onEmojiClick(emoji);
        });
    }

    public void setOnEmojiClickListener(OnEmojiClickListener onEmojiClickListener) {
        this.onEmojiClickListener = onEmojiClickListener;
    }
}
