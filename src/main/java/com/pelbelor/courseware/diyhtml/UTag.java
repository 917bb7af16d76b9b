/*
 * Turns a custom span-style tag into Android text spans in two phases. startHandleTag reads the
 * tag's attributes, stores line height and alignment on the shared LWDataSingleton, and opens one
 * marker object per text style through start. endHandleTag then looks up each marker with getLast
 * and closes it with end, passing the real span. The marker types at the bottom carry the raw
 * attribute values between the two phases, so both handlers must run on the same Editable, start
 * first. An underline marker is opened on every start, so the text of each tag is underlined.
 */
package com.pelbelor.courseware.diyhtml;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.pelbelor.courseware.mytype.TypefaceSpan;
import com.pelbelor.courseware.util.PPTUtils;

import org.xml.sax.Attributes;

/**
 * DesC: 我的自定义标签
 */

public class UTag extends HtmlTag {

    public UTag(Context context) {
        super(context);
    }

    public UTag(Context context, TextWholeStyleEntity wholeStyleEntity) {
        super(context);
    }

    @Override
    public void startHandleTag(Editable text, Attributes attributes) {
        attributes.getValue("", "style");
        // line-height is stored without one trailing semicolon, so "1.5;" becomes "1.5"; an absent
        // or empty value leaves whatever an earlier tag stored in the singleton.
        String line_height = attributes.getValue("", "line-height");
        if (!TextUtils.isEmpty(line_height)) {
            if (line_height.endsWith(";")) {
                LWDataSingleton.getInstance().line_height = line_height.substring(0, line_height.length() - 1);
            } else {
                LWDataSingleton.getInstance().line_height = line_height;
            }
        }
        String vertical_align = attributes.getValue("", "vertical-align");
        if (!TextUtils.isEmpty(vertical_align)) {
            LWDataSingleton.getInstance().vertical_align = vertical_align;
        }
        // text-align is kept in the singleton under horizontal_align and, like vertical-align, is
        // only overwritten when the attribute is present.
        String text_align = attributes.getValue("", "text-align");
        if (!TextUtils.isEmpty(text_align)) {
            LWDataSingleton.getInstance().horizontal_align = text_align;
        }
        // 字体开始处理
        String typeface = attributes.getValue("", "font-family");
        if (!TextUtils.isEmpty(typeface)) {
            // A family naming neither known font is replaced by WRYH, so the marker always holds a
            // name containing one of the two; a missing attribute opens no typeface marker at all.
            if (!typeface.contains(WRYH) && !typeface.contains(HWKT)) {
                typeface = WRYH; // 默认是微软雅黑字体
            }
            start(text, new TypefaceSpanEntity(typeface));
        }
        // 字体大小
        String font_size = attributes.getValue("", "font-size");
        if (!TextUtils.isEmpty(font_size)) {
            // Converts points by dropping the last two characters, then multiplying by 4/3. For
            // example, "12pt" gives 12 / 3 * 4 = 16.0. A value without "pt" must already be a
            // plain number, or no size is started.
            try {
                if (font_size.contains("pt")) {
                    double size = Double.parseDouble(font_size.substring(0, font_size.length() - 2)) / 3.0;
                    font_size = String.valueOf(size * 4);
                }
                start(text, new FontSizeEntitiy(Double.parseDouble(font_size)));
            } catch (NumberFormatException e) {
            }
        }
        // 字体粗细
        String font_weight = attributes.getValue("", "font-weight");
        // The raw weight string is kept here and only mapped to a Typeface constant when the tag
        // ends.
        if (!TextUtils.isEmpty(font_weight)) {
            start(text, new FontWeightEntitiy(font_weight));
        }
        // 字体风格：斜体 非
        String font_style = attributes.getValue("", "font-style");
        if (!TextUtils.isEmpty(font_style)) {
            start(text, new FontStyleEntitiy(font_style));
        }
        // 字体；下划线
        start(text, new UnderlineSpanEntity());
        // 字体颜色
        String text_color = attributes.getValue("", "color");
        // The colour stays a string until endHandleTag parses it with PPTUtils.parseColor.
        if (!TextUtils.isEmpty(text_color)) {
            start(text, new ForegroundColorSpanEntity(text_color));
        }
    }

    @Override
    public void endHandleTag(Editable text) {
        // Each getLast lookup finds the marker opened for this tag; a null result means the
        // attribute was absent, and that style is skipped.
        TypefaceSpanEntity typefaceSpanEntity = getLast(text, TypefaceSpanEntity.class);
        if (typefaceSpanEntity != null) {
            Typeface typeface;
            String typefaceStr;
            // Only a family containing HWKT selects the kaiti face; every other value, WRYH
            // included, falls back to the yahei face held by the singleton.
            if (!TextUtils.isEmpty(typefaceSpanEntity.typeface) && typefaceSpanEntity.typeface.contains(HWKT)) {
                typeface = LWDataSingleton.getInstance().kaitiFace;
                typefaceStr = HWKT;
            } else {
                typeface = LWDataSingleton.getInstance().yaheiFace;
                typefaceStr = WRYH;
            }
            end(text, TypefaceSpanEntity.class, new TypefaceSpan(typeface, typefaceStr));
        }
        // 解析字体大小
        FontSizeEntitiy fontSizeEntitiy = getLast(text, FontSizeEntitiy.class);
        if (fontSizeEntitiy != null) {
            double font_size = fontSizeEntitiy.font_size;
            float ratio = LWDataSingleton.getInstance().ratio;
            // A positive ratio scales the size and truncates it, e.g. 16.0 with ratio 1.5 gives
            // 24; a ratio of zero or below keeps the parsed size, which is still truncated to int
            // for AbsoluteSizeSpan.
            if (ratio > 0) { // 字体按比例缩放
                font_size = (int) (font_size * ratio);
            }
            end(text, FontSizeEntitiy.class, new AbsoluteSizeSpan((int) font_size));
        }
        // 解析字体粗细
        FontWeightEntitiy fontWeightEntitiy = getLast(text, FontWeightEntitiy.class);
        if (fontWeightEntitiy != null) {
            int font_weight = Typeface.NORMAL;
            // Bold is chosen only when the weight equals FONT_WEIGHT_BOLD ignoring case, so a
            // numeric weight such as "700" stays NORMAL.
            boolean b = !TextUtils.isEmpty(fontWeightEntitiy.weight) &&
                    !fontWeightEntitiy.weight.equalsIgnoreCase(FONT_WEIGHT_NORMAL) &&
                    fontWeightEntitiy.weight.equalsIgnoreCase(FONT_WEIGHT_BOLD);
            if (b) {
                font_weight = Typeface.BOLD;
            }
            end(text, FontWeightEntitiy.class, new StyleSpan(font_weight));
        }
        // 解析字体风格
        FontStyleEntitiy fontStyleEntitiy = getLast(text, FontStyleEntitiy.class);
        if (fontStyleEntitiy != null) {
            int font_style = Typeface.NORMAL;
            // Only FONT_STYLE_ITALIC, ignoring case, gives ITALIC; any other value still closes
            // the marker with a NORMAL StyleSpan.
            if (!TextUtils.isEmpty(fontStyleEntitiy.style_value) && fontStyleEntitiy.style_value.equalsIgnoreCase(FONT_STYLE_ITALIC)) {
                font_style = Typeface.ITALIC;
            }
            end(text, FontStyleEntitiy.class, new StyleSpan(font_style));
        }
        // 解析下划线
        UnderlineSpanEntity underlineSpanEntity = getLast(text, UnderlineSpanEntity.class);
        if (underlineSpanEntity != null) {
            // The underline marker is opened unconditionally in startHandleTag, so this branch
            // finds it whenever start ran for the same text.
            end(text, UnderlineSpanEntity.class, new UnderlineSpan());
        }
        // 解析字体颜色
        ForegroundColorSpanEntity foregroundColorSpanEntity = getLast(text, ForegroundColorSpanEntity.class);
        if (foregroundColorSpanEntity != null) {
            end(text, ForegroundColorSpanEntity.class, new ForegroundColorSpan(PPTUtils.parseColor(foregroundColorSpanEntity.text_color)));
        }
    }

    /**
     * Marker classes: their instances only mark where a style began and carry the raw attribute
     * value until endHandleTag builds the real span.
     */
    public static class TypefaceSpanEntity {
        public String typeface;
        public TypefaceSpanEntity(String typeface) {
            this.typeface = typeface;
        }
    }

    public static class FontSizeEntitiy {
        public double font_size;
        public FontSizeEntitiy(double font_size) {
            this.font_size = font_size;
        }
    }

    public static class FontWeightEntitiy {
        public String weight;
        public FontWeightEntitiy(String weight) {
            this.weight = weight;
        }
    }

    public static class FontStyleEntitiy {
        public String style_value;
        public FontStyleEntitiy(String style_value) {
            this.style_value = style_value;
        }
    }

    public static class UnderlineSpanEntity {

    }

    public static class ForegroundColorSpanEntity {
        public String text_color;
        public ForegroundColorSpanEntity(String text_color) {
            this.text_color = text_color;
        }
    }
}
