/*
 * Builds coloured chat lines for the live room as SpannableStringBuilders. Each piece of text gets
 * one foreground colour over its whole length. Warning and tip lines use the yellow highlight
 * colour. Name lines pair a highlighted name with white content and swap emoticon codes for images
 * through EmotionManager, sized by the given text size.
 */
package com.pelbelor.enteacher.aphone.qiaokao.utils.livemessage;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.pelbelor.enteacher.aphone.qiaokao.utils.EmotionManager;

/**
 * 直播消息span构造辅助类
 */
public class LiveSpanBuilder {

    //    创建关键字颜色
    private static int highlightColor = Color.parseColor("#ffd211");

    /**
     * The span covers the whole text and is exclusive at both ends, so text appended after it in a
     * builder does not take on its colour.
     */
    private static SpannableString createColoredSpan(String content, int color) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        SpannableString highlightSpan = new SpannableString(content);
        highlightSpan.setSpan(colorSpan, 0, highlightSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return highlightSpan;
    }

    //    构建警告消息
    static SpannableStringBuilder buildWarningMessage() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString warningSpan = createColoredSpan("温馨提示：我们提倡绿色健康直播，直播内容和评论严禁包含政治、低俗色情、吸烟酗酒等内容，若有违反，将视情节严重给予帐号封禁7天或永久封禁等处罚。" , highlightColor);
        spannableStringBuilder.append(warningSpan);
        return spannableStringBuilder;
    }

    //    构建提示消息
    static SpannableStringBuilder buildTipsMessage(String tipsMsg) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString tipSpan = createColoredSpan(tipsMsg, highlightColor);
        spannableStringBuilder.append(tipSpan);
        return spannableStringBuilder;
    }

    //    构建普通消息，用户名：加内容
    public static SpannableStringBuilder buildNameMessage(String name, String content, int textSize) {
        // Name and content are appended with no separator, so the caller must include any colon,
        // as in 令狐冲：.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
//      名字
        SpannableString highlightSpan = createColoredSpan(name, highlightColor);
        spannableStringBuilder.append(EmotionManager.getInstance().replaceEmotionsWithImages(highlightSpan, textSize));

        // Null or empty content gives a line with only the highlighted name.
        if(TextUtils.isEmpty(content)){
            return spannableStringBuilder;
        }

        SpannableString contentSpan = createColoredSpan(content, Color.WHITE);
        spannableStringBuilder.append(EmotionManager.getInstance().replaceEmotionsWithImages(contentSpan,textSize));
        return spannableStringBuilder;
    }
}
