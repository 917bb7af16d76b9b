/*
 * Handles the em element while styled HTML is turned into spannable text, and always makes its
 * content italic. startHandleTag writes line height, vertical alignment and horizontal alignment
 * into LWDataSingleton. It also opens markers in the Editable for font family, font size, weight,
 * italic style, underline and color. endHandleTag finds each marker type with getLast and closes
 * it through end with the matching span: a TypefaceSpan for one of the two loaded faces, an
 * AbsoluteSizeSpan scaled by the singleton ratio, bold or italic StyleSpans, an UnderlineSpan or a
 * ForegroundColorSpan. The nested marker classes are EmTag's own types, separate from BodyTag's
 * classes of the same names, so lookups by class here match only these types.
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

public class EmTag extends HtmlTag {
    /**
     * The style entity argument is ignored; both constructors hand only the context to HtmlTag.
     */
    public EmTag(Context context, TextWholeStyleEntity textWholeStyleEntity) {
        super(context);
    }

    public EmTag(Context context) {
        super(context);
    }

    @Override
    public void endHandleTag(Editable editable) {
        // A family containing HWKT selects the kaiti face. Anything else, including a null or
        // empty value, uses the yahei face under the name WRYH.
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
        // The marker holds px from startHandleTag. A positive ratio scales and truncates it, so
        // 12.0 at ratio 2.0 gives 24; otherwise the value is only cast to int.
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
            // Bold only when the value equals FONT_WEIGHT_BOLD, ignoring case; other values close
            // the marker with a NORMAL style.
            if (!TextUtils.isEmpty(fontWeightEntitiy.weight)
                    && !fontWeightEntitiy.weight.equalsIgnoreCase(FONT_WEIGHT_NORMAL)
                    && fontWeightEntitiy.weight.equalsIgnoreCase(FONT_WEIGHT_BOLD)) {
                isBody = true;
            }
            end(editable, FontWeightEntitiy.class, new StyleSpan(isBody ? Typeface.BOLD : Typeface.NORMAL));
        }

        // font-style: italic;
        FontStyleEntitiy fontStyleEntitiy = getLast(editable, FontStyleEntitiy.class);
        // The marker opened by startHandleTag always carries FONT_STYLE_ITALIC, so for it this
        // branch builds an ITALIC span.
        if (fontStyleEntitiy != null) {
            boolean isItalic = false;
            if (!TextUtils.isEmpty(fontStyleEntitiy.style_value) && fontStyleEntitiy.style_value.equalsIgnoreCase(FONT_STYLE_ITALIC)) {
                isItalic = true;
            }
            end(editable, FontStyleEntitiy.class, new StyleSpan(isItalic ? Typeface.ITALIC : Typeface.NORMAL));
        }

        UnderlineSpanEntity underlineSpanEntity = getLast(editable, UnderlineSpanEntity.class);
        if (underlineSpanEntity != null) {
            end(editable, UnderlineSpanEntity.class, new UnderlineSpan());
        }

        // The color text is parsed by PPTUtils.parseColor when the span is closed, not when the
        // attribute is read.
        ForegroundColorSpanEntity colorSpanEntity = getLast(editable, ForegroundColorSpanEntity.class);
        if (colorSpanEntity != null) {
            end(editable, ForegroundColorSpanEntity.class, new ForegroundColorSpan(PPTUtils.parseColor(colorSpanEntity.text_color)));
        }
    }

    /**
     * Marker types placed by start and found again by class in endHandleTag; each carries the
     * value needed to build its span.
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
        String style = attributes.getValue("", "style");

        String line_height = attributes.getValue("", "line-height");
        // Strips one trailing semicolon before storing, so "2;" becomes "2". Each em tag that has
        // the attribute overwrites the singleton value.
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
        String text_align = attributes.getValue("", "text-align");
        if (!TextUtils.isEmpty(text_align)) {
            // Written to horizontal_align, not to the body_horizontal_align field that BodyTag
            // sets.
            LWDataSingleton.getInstance().horizontal_align = text_align;
        }

        String fontName = attributes.getValue("", "font-family");
        if (!TextUtils.isEmpty(fontName)) {
            // A family naming neither WRYH nor HWKT falls back to WRYH before the marker is
            // opened.
            if (!fontName.contains(WRYH) && !fontName.contains(HWKT)) {
                fontName = WRYH;
            }
            String body_current_font_family = fontName;
            start(editable, new TypefaceSpanEntity(body_current_font_family));
        }
        String font_size = attributes.getValue("", "font-size");
        if (!TextUtils.isEmpty(font_size)) {
            // The last two characters are taken as the unit. For example, "9pt" becomes 9 / 3 * 4
            // = 12.0 px. Any other value must parse as a plain number, or no size is started.
            try {
                if (font_size.contains("pt")) {
                    String result = font_size.substring(0, font_size.length() - 2);
                    double dw = Double.parseDouble(result);
                    // pt转px：1pt = 4/3px
                    dw = dw / 3 * 4;
                    font_size = String.valueOf(dw);
                }
                start(editable, new FontSizeEntitiy(Double.parseDouble(font_size)));
            } catch (NumberFormatException e) {
            }
        }

        String font_weight = attributes.getValue("", "font-weight");
        if (!TextUtils.isEmpty(font_weight)) {
            start(editable, new FontWeightEntitiy(font_weight));
        }

        // em标签一律斜体
        start(editable, new FontStyleEntitiy(FONT_STYLE_ITALIC));

        String text_decoration = attributes.getValue("", "text-decoration");
        // Any non-empty text-decoration opens an underline marker; the value is not checked, so
        // the text is underlined whatever it says.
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
