/*
 * Styles a strong element as inline bold text, with the same optional font, size, italic,
 * underline and colour styling as the span handler. startHandleTag stores line-height and
 * alignment values in LWDataSingleton, then starts markers, always including a bold weight marker;
 * endHandleTag turns each marker it finds into an Android span using the shared Typefaces and
 * ratio. No line break or alignment span is added. Font-size parsing cuts the number at the first
 * pt or px, so text after the unit is ignored.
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

public class StrongTag extends HtmlTag {
    /**
     * Marker classes like this one keep a raw attribute value from startHandleTag until
     * endHandleTag closes it as a span.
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

        public FontStyleEntitiy(String style) {
            this.style_value = style;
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

    public StrongTag(Context context) {
        super(context);
    }

    public StrongTag(Context context, TextWholeStyleEntity textWholeStyleEntity) {
        super(context);
    }

    @Override
    public void endHandleTag(Editable text) {
        // Each marker type is looked up separately and closed only if startHandleTag created one.
        TypefaceSpanEntity typefaceSpanEntity = getLast(text, TypefaceSpanEntity.class);
        if (typefaceSpanEntity != null) {
            // yaheiFace and WRYH are the default; only a family containing HWKT switches to
            // kaitiFace.
            Typeface targetTypeface = LWDataSingleton.getInstance().yaheiFace;
            String targetTypefaceName = WRYH;
            if (!TextUtils.isEmpty(typefaceSpanEntity.typeface) && typefaceSpanEntity.typeface.contains(HWKT)) {
                targetTypeface = LWDataSingleton.getInstance().kaitiFace;
                targetTypefaceName = HWKT;
            }
            end(text, TypefaceSpanEntity.class, new TypefaceSpan(targetTypeface, targetTypefaceName));
        }

        FontSizeEntitiy fontSizeEntitiy = getLast(text, FontSizeEntitiy.class);
        if (fontSizeEntitiy != null) {
            double font_size = fontSizeEntitiy.font_size;
            float ratio = LWDataSingleton.getInstance().ratio;
            // A positive ratio scales the size first: 24.0 times 0.75 is 18.0, giving an 18 pixel
            // span; a ratio of 0 leaves 24.
            if (ratio > 0) {
                double font = ratio * font_size;
                font_size = (int) font;
            }
            // Truncation toward zero, so the 14.67 that 11pt produces becomes 14.
            int pixelSize = (int) font_size;
            end(text, FontSizeEntitiy.class, new AbsoluteSizeSpan(pixelSize));
        }

        FontWeightEntitiy fontWeightEntitiy = getLast(text, FontWeightEntitiy.class);
        if (fontWeightEntitiy != null) {
            int bold_normal;
            // The marker started here always carries FONT_WEIGHT_BOLD, which the else-if branch
            // maps to Typeface.BOLD.
            bold_normal = Typeface.NORMAL;
            if (!TextUtils.isEmpty(fontWeightEntitiy.weight)) {
                if (fontWeightEntitiy.weight.equalsIgnoreCase(FONT_WEIGHT_NORMAL)) {
                    bold_normal = Typeface.NORMAL;
                } else if (fontWeightEntitiy.weight.equalsIgnoreCase(FONT_WEIGHT_BOLD)) {
                    bold_normal = Typeface.BOLD;
                }
            }
            end(text, FontWeightEntitiy.class, new StyleSpan(bold_normal));
        }

        FontStyleEntitiy fontStyleEntitiy = getLast(text, FontStyleEntitiy.class);
        if (fontStyleEntitiy != null) {
            int normal_italic;
            // Only a case-insensitive match of FONT_STYLE_ITALIC gives italics; other values close
            // as NORMAL.
            normal_italic = Typeface.NORMAL;
            if (!TextUtils.isEmpty(fontStyleEntitiy.style_value)) {
                if (fontStyleEntitiy.style_value.equalsIgnoreCase(FONT_STYLE_ITALIC)) {
                    normal_italic = Typeface.ITALIC;
                }
            }
            end(text, FontStyleEntitiy.class, new StyleSpan(normal_italic));
        }

        // Present for any non-empty text-decoration, whatever the value says.
        UnderlineSpanEntity underlineSpanEntity = getLast(text, UnderlineSpanEntity.class);
        if (underlineSpanEntity != null) {
            end(text, UnderlineSpanEntity.class, new UnderlineSpan());
        }

        ForegroundColorSpanEntity foregroundColorSpanEntity = getLast(text, ForegroundColorSpanEntity.class);
        // The colour is converted only at close time via PPTUtils.parseColor.
        if (foregroundColorSpanEntity != null) {
            end(text, ForegroundColorSpanEntity.class, new ForegroundColorSpan(PPTUtils.parseColor(foregroundColorSpanEntity.text_color)));
        }
    }

    @Override
    public void startHandleTag(Editable text, Attributes attributes) {
        attributes.getValue("", "style");
        /*加载全局样式行高*/
        String line_height = attributes.getValue("", "line-height");
        // One trailing ';' is stripped, so "24px;" is shared as "24px"; later tags may overwrite
        // it.
        if (!TextUtils.isEmpty(line_height)) {
            if (line_height.endsWith(";")) {
                LWDataSingleton.getInstance().line_height = line_height.substring(0, line_height.length() - 1);
            } else {
                LWDataSingleton.getInstance().line_height = line_height;
            }
        }
        /*加载全局对齐方式*/
        String vertical_align = attributes.getValue("", "vertical-align");
        if (!TextUtils.isEmpty(vertical_align)) {
            LWDataSingleton.getInstance().vertical_align = vertical_align;
        }
        // Recorded only in the shared field; this handler creates no AlignmentSpan.
        String horizontal_align = attributes.getValue("", "text-align");
        if (!TextUtils.isEmpty(horizontal_align)) {
            LWDataSingleton.getInstance().horizontal_align = horizontal_align;
        }
        /*直接去判断内联元素的附加样式配置*/
        String typeface = attributes.getValue("", "font-family");
        if (!TextUtils.isEmpty(typeface)) {
            // Unknown families are replaced by WRYH so a typeface marker is still started.
            if (!typeface.contains(WRYH) && !typeface.contains(HWKT)) {
                typeface = WRYH;
            }
            start(text, new TypefaceSpanEntity(typeface));
        }
        String font_size = attributes.getValue("", "font-size");
        if (!TextUtils.isEmpty(font_size)) {
            // Points become pixels at 4/3, so "12pt" gives 16.0. The text before the unit is
            // parsed; a value that cannot be parsed sets no size.
            try {
                // "10.5pt;" is cut at "pt" to "10.5", giving 14.0; text after the unit, such as
                // ';', never reaches the parser.
                if (font_size.contains("pt")) {
                    double ptSize = Double.parseDouble(font_size.substring(0, font_size.indexOf("pt")).trim());
                    ptSize = (ptSize / 3) * 4;
                    font_size = String.valueOf(ptSize);
                } else if (font_size.contains("px")) {
                    font_size = font_size.substring(0, font_size.indexOf("px")).trim();
                }
                // A value with no unit is parsed as it stands, so "16" gives 16.0.
                start(text, new FontSizeEntitiy(Double.parseDouble(font_size)));
            } catch (NumberFormatException e) {
                // Unparsable font-size: no size span is started.
            }
        }
        /*strong 标签始终加粗，不读取 font-weight*/
        start(text, new FontWeightEntitiy(FONT_WEIGHT_BOLD));

        // Italic, underline and colour markers follow the same non-empty checks as in the span
        // handler.
        String font_style = attributes.getValue("", "font-style");
        if (!TextUtils.isEmpty(font_style)) {
            start(text, new FontStyleEntitiy(font_style));
        }

        String text_decoration = attributes.getValue("", "text-decoration");
        if (!TextUtils.isEmpty(text_decoration)) {
            start(text, new UnderlineSpanEntity());
        }

        String text_color = attributes.getValue("", "color");
        if (!TextUtils.isEmpty(text_color)) {
            start(text, new ForegroundColorSpanEntity(text_color));
        }
    }
}
