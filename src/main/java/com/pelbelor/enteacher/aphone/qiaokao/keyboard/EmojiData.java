/*
 * Static helpers that forward emoji lookups to the EmotionManager singleton: the list of emoji
 * texts, the drawable id for one emoji text, and a spannable rendering of a string.
 */
package com.pelbelor.enteacher.aphone.qiaokao.keyboard;

import android.text.SpannableString;

import com.pelbelor.enteacher.aphone.qiaokao.utils.EmotionManager;

import java.util.List;

public class EmojiData {

    static List<String> getAllEmojis() {
        return EmotionManager.getInstance().getTexts();
    }

    static int getEmojiResId(int type, String emoji) {
        return EmotionManager.getInstance().getEmotionDrawableId(emoji);
    }

    static List<String> getEmojisForType(int type) {
        return EmotionManager.getInstance().getTexts();
    }

    static SpannableString buildSpannable(int type, String str, float textSize) {
         // The text size is rounded up to whole pixels, so 14.2 becomes 15.
         return EmotionManager.getInstance().toSpannable(str, (int) Math.ceil(textSize));
    }
}
