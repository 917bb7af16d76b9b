/*
 * Builds styled text for live screens. Warnings, fixed or supplied, are colored in one highlight
 * color. Chat lines get a highlighted sender name, and bracketed emotion tokens in the message are
 * replaced by images. Each token is resolved through EmotionManager's text-to-name map, and that
 * name is then looked up as a drawable of the application package.
 */
package com.pelbelor.enteacher.aphone.helper;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zhl.common.oauth.OauthApplicationLike;

public class SpanBuilder {

    private static int highlightColor = Color.parseColor("#FEE891");
    private static SpannableString createColoredText(String text, int color){
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        SpannableString spanText = new SpannableString(text);
        // The span covers the whole string, and EXCLUSIVE_EXCLUSIVE keeps text inserted later at
        // either edge from taking the color.
        spanText.setSpan(colorSpan, 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    public static SpannableStringBuilder getLiveWarning(){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spanString = createColoredText("温馨提示：我们提倡绿色健康直播，直播内容和评论严禁包含政治、低俗色情、吸烟酗酒等内容，若有违反，将视情节严重给予帐号封禁7天或永久封禁等处罚。", highlightColor);
        builder.append(spanString);

        return builder;
    }


    public static SpannableStringBuilder getWarningMessage(String message){
        message = "温馨提示：" + message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spanString = createColoredText(message, highlightColor);
        builder.append(spanString);
        return builder;
    }

    /**
     * Name and message are joined with no separator; size is the width and height, in pixels, of
     * every emotion image.
     */
    public static SpannableStringBuilder buildNameMessage(String name,String message,int size){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spanString1 = createColoredText(name, highlightColor);
        builder.append(spanString1);
        SpannableString spanString2 = replaceEmotionsWithImages(message, size);
        builder.append(spanString2);
        return builder;
    }

    private static SpannableString replaceEmotionsWithImages(String message, int size) {
        // The reluctant .*? stops at the first closing bracket, so "[a][b]" yields two keys, "[a]"
        // and "[b]", each including its brackets.
        String regex = "\\[(.*?)\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(message);
        String imageName;
        int imageId;
        Drawable drawable;
        int start;
        SpannableString spanText = new SpannableString(message);
        while (matcher.find()) {
            String key = matcher.group();
            imageName = EmotionManager.getInstance().getTextToName().get(key);
            // Tokens missing from the map stay as plain text.
            if(TextUtils.isEmpty(imageName)){
                continue;
            }
            // The name taken from the map must equal a drawable resource name in this package for
            // the lookup to find it.
            imageId = getDrawableId(imageName);
            drawable = OauthApplicationLike.getContext().getResources().getDrawable(imageId);
            drawable.setBounds(0, 0, size, size);
            ImageSpan span = new ImageSpan(drawable);
            start = matcher.start();
            // The image span covers exactly the token's characters, so the image shows in place of
            // the bracketed text while the underlying string is unchanged.
            spanText.setSpan(span, start, start + key.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanText;
    }

    private static int getDrawableId(String imageName){
        int id = OauthApplicationLike.getContext().getResources().getIdentifier(imageName, "drawable", OauthApplicationLike.getContext().getPackageName());
        return id;
    }
}
