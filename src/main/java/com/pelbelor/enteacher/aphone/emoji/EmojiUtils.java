package com.pelbelor.enteacher.aphone.emoji;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.qiaokao.utils.EmotionManager;

/**
 * Chat emoji: codes like "[微笑]" in the text are shown as images, from the same emotion table
 * (assets emotion/emotion.json) as the live keyboard's EmotionManager.
 */
public class EmojiUtils {

    /** Loads the emotion table, so the first chat screen does not pay for it. */
    public static void init() {
        EmotionManager.getInstance();
    }

    /** True when the whole string is one known emoji code. */
    public static boolean isEmoji(String text) {
        return !TextUtils.isEmpty(text) && EmotionManager.getInstance().getTextToNameMap().containsKey(text);
    }

    /**
     * Sets the text with its emoji codes drawn at the view's text size. With keepSelection (an
     * input field being edited) the cursor stays where it was.
     */
    public static void showEmojiText(TextView textView, String text, boolean keepSelection) {
        if (textView == null) {
            return;
        }
        int selection = textView.getSelectionStart();
        CharSequence spannable = EmotionManager.getInstance().toSpannable(text, (int) textView.getTextSize());
        textView.setText(spannable == null ? text : spannable);
        if (keepSelection && textView instanceof EditText && selection >= 0) {
            ((EditText) textView).setSelection(Math.min(selection, textView.getText().length()));
        }
    }

    public static void setEmojiText(TextView textView, String text, boolean keepSelection) {
        showEmojiText(textView, text, keepSelection);
    }
}
