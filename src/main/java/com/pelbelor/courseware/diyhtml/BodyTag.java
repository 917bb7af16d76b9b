/*
 * Handles the body element while styled HTML is turned into spannable text. startHandleTag reads
 * the element's attributes. Line height, vertical and horizontal alignment, font family and font
 * size are written into the shared LWDataSingleton for other code to read. Weight, style,
 * decoration and color open marker objects in the Editable through start. endHandleTag later looks
 * up each marker type with getLast and hands it to end with the matching span, so the text between
 * the two calls gets bold, italic, underline or a color. Font family and font size markers are
 * also closed there if any are found, mapping names to the two loaded typefaces and scaling sizes
 * by the singleton ratio.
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

public class BodyTag extends HtmlTag {
    /**
     * The style entity argument is not used; both constructors only pass the context to HtmlTag.
     */
    public BodyTag(Context context, TextWholeStyleEntity textWholeStyleEntity) {
        super(context);
    }

    public BodyTag(Context context) {
        super(context);
    }

    @Override
    public void endHandleTag(Editable editable) {
        // 设置Span的结束点了
        TypefaceSpanEntity typefaceSpanEntity = getLast(editable, TypefaceSpanEntity.class);
        if (typefaceSpanEntity != null) {
            Typeface typeface = LWDataSingleton.getInstance().yaheiFace;
            String fontName = WRYH;
            if (!TextUtils.isEmpty(typefaceSpanEntity.typeface) && typefaceSpanEntity.typeface.contains(HWKT)) {
                typeface = LWDataSingleton.getInstance().kaitiFace;
                fontName = HWKT;
            }
            end(editable, TypefaceSpanEntity.class, new TypefaceSpan(typeface, fontName));
        }
        // When ratio is positive, the size is scaled and truncated, so 16.0 at ratio 1.5 gives 24.
        // Otherwise the stored value is only cast, so 16.5 becomes 16.
        FontSizeEntitiy fontSizeEntitiy = getLast(editable, FontSizeEntitiy.class);
        if (fontSizeEntitiy != null) {
            double fontSize = fontSizeEntitiy.font_size;
            float ratio = LWDataSingleton.getInstance().ratio;
            if (ratio > 0) {// 如果大于0，才进行字体缩放
                fontSize = (int) (ratio * fontSize);
            }
            end(editable, FontSizeEntitiy.class, new AbsoluteSizeSpan((int) fontSize));
        }

        FontWeightEntitiy fontWeightEntitiy = getLast(editable, FontWeightEntitiy.class);
        if (fontWeightEntitiy != null) {
            boolean isBody = false;
            // Only a weight equal, ignoring case, to FONT_WEIGHT_BOLD gives a bold span; every
            // other value closes the marker with a NORMAL style span.
            if (!TextUtils.isEmpty(fontWeightEntitiy.weight)
                    && !fontWeightEntitiy.weight.equalsIgnoreCase(FONT_WEIGHT_NORMAL)
                    && fontWeightEntitiy.weight.equalsIgnoreCase(FONT_WEIGHT_BOLD)) {
                isBody = true;
            }
            end(editable, FontWeightEntitiy.class, new StyleSpan(isBody ? Typeface.BOLD : Typeface.NORMAL));
        }
        FontStyleEntitiy fontStyleEntitiy = getLast(editable, FontStyleEntitiy.class);
        if (fontStyleEntitiy != null) {
            boolean isItalic = false;
            // Italic only for a case-insensitive match with FONT_STYLE_ITALIC; any other value
            // closes the marker with NORMAL.
            if (!TextUtils.isEmpty(fontStyleEntitiy.style_value) && fontStyleEntitiy.style_value.equalsIgnoreCase(FONT_STYLE_ITALIC)) {
                isItalic = true;
            }
            end(editable, FontStyleEntitiy.class, new StyleSpan(isItalic ? Typeface.ITALIC : Typeface.NORMAL));
        }
        UnderlineSpanEntity underlineSpanEntity = getLast(editable, UnderlineSpanEntity.class);
        if (underlineSpanEntity != null) {
            end(editable, UnderlineSpanEntity.class, new UnderlineSpan());
        }
        // The stored color string is parsed by PPTUtils.parseColor only here, when the span is
        // closed.
        ForegroundColorSpanEntity colorSpanEntity = getLast(editable, ForegroundColorSpanEntity.class);
        if (colorSpanEntity != null) {
            end(editable, ForegroundColorSpanEntity.class, new ForegroundColorSpan(PPTUtils.parseColor(colorSpanEntity.text_color)));
        }
    }

    /**
     * Marker classes passed to start and looked up again by class in endHandleTag; they carry the
     * attribute values until the spans are built.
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

    @Override
    public void startHandleTag(Editable editable, Attributes attributes) {
        // 试着处理一下呗，这是个全局继承控制的标签
        String style = attributes.getValue("", "style");
        // These values come from plain attributes of the tag, not from the style string, and they
        // overwrite whatever the singleton held before.
        String line_height = attributes.getValue("", "line-height");// body中的行高
        if (!TextUtils.isEmpty(line_height)) {
            // Drops one trailing semicolon, so "1.5;" is stored as "1.5".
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

        String text_align = attributes.getValue("", "text-align");
        if (!TextUtils.isEmpty(text_align)) {
            // Body alignment goes to body_horizontal_align, kept apart from the horizontal_align
            // field that EmTag writes.
            LWDataSingleton.getInstance().body_horizontal_align = text_align;
        }

        String fontName = attributes.getValue("", "font-family");
        if (!TextUtils.isEmpty(fontName)) {
            // A family that mentions neither WRYH nor HWKT is replaced by WRYH, so only those two
            // names reach bodyTypeFace.
            if (!fontName.contains(WRYH) && !fontName.contains(HWKT)) {
                fontName = WRYH;
            }
            String body_current_font_family = fontName;
            LWDataSingleton.getInstance().bodyTypeFace = body_current_font_family;
        }

        String font_size = attributes.getValue("", "font-size");
        if (!TextUtils.isEmpty(font_size)) {
            // The unit is taken to be the last two characters. For example, "12pt" becomes 12 / 3
            // * 4 = 16.0 px. A value without "pt" must already be a plain number, or the body keeps
            // no original size.
            try {
                if (font_size.contains("pt")) {
                    String result = font_size.substring(0, font_size.length() - 2);
                    double dw = Double.parseDouble(result);
                    // pt转px：1pt = 4/3px
                    dw = dw / 3 * 4;
                    font_size = String.valueOf(dw);
                }
                LWDataSingleton.getInstance().bodyOriginalTextSize = Double.parseDouble(font_size);
            } catch (NumberFormatException e) {
            }
        }

        // 字体字重
        String font_weight = attributes.getValue("", "font-weight");
        // Unlike family and size, weight, style, decoration and color are opened as markers here
        // and closed by this tag's endHandleTag.
        if (!TextUtils.isEmpty(font_weight)) {
            start(editable, new FontWeightEntitiy(font_weight));
        }

        // 字体形式
        String font_style = attributes.getValue("", "font-style");
        if (!TextUtils.isEmpty(font_style)) {
            start(editable, new FontStyleEntitiy(font_style));
        }

        String text_decoration = attributes.getValue("", "text-decoration");
        // Any non-empty text-decoration value opens an underline marker; the value itself is not
        // inspected.
        if (!TextUtils.isEmpty(text_decoration)) {
            start(editable, new UnderlineSpanEntity());
        }

        // 前景色
        String text_color = attributes.getValue("", "color");
        if (!TextUtils.isEmpty(text_color)) {
            start(editable, new ForegroundColorSpanEntity(text_color));
        }
    }
}
