/*
 * Turns a paragraph element into styled, aligned text. startHandleTag first breaks the line and
 * starts an alignment marker, records line-height, vertical-align and text-align in
 * LWDataSingleton for later tags, then starts one marker object per supported style attribute.
 * endHandleTag looks each marker up again, converts it into the matching Android span using the
 * shared Typefaces and ratio, and closes the alignment last. The two calls must pair up on the
 * same Editable, since every span is built from what the start step left in the text.
 */
package com.pelbelor.courseware.diyhtml;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.pelbelor.courseware.mytype.TypefaceSpan;
import com.pelbelor.courseware.util.PPTUtils;

import org.xml.sax.Attributes;

public class PTag extends HtmlTag {
    private static class TabStopSpanEntity {

    }

    /**
     * Marker for the paragraph's alignment, held in the text until endBlockElement swaps it for an
     * AlignmentSpan.Standard with the same value.
     */
    private static class Alignment {
        private android.text.Layout.Alignment mAlignment;

        public Alignment(android.text.Layout.Alignment alignment) {
            mAlignment = alignment;
        }
    }

    /**
     * This and the following entity classes are markers: each carries the raw attribute value from
     * startHandleTag to endHandleTag, where it is read back to pick the real span.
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

    public PTag(Context context) {
        super(context);
    }

    public PTag(Context context, TextWholeStyleEntity textWholeStyleEntity) {
        super(context);
    }

    /**
     * Only a paragraph whose start found right, left or center has an Alignment marker; otherwise
     * nothing is added here.
     */
    private void endBlockElement(Editable text) {
        Alignment alignment = getLast(text, Alignment.class);
        if (alignment != null) {
            end(text, Alignment.class, new AlignmentSpan.Standard(alignment.mAlignment));
        }
    }

    private void startBlockElement(Editable text, Attributes attributes, int nAdditionalMargin) {
        // Skipped on empty text so the first paragraph does not open with a blank line; later ones
        // start on a fresh line.
        if (text.length() > 0) {
            text.append("\n");
        }
        // The paragraph's own text-align overrides the body default; with neither set, or with a
        // value such as justify, no alignment marker is started.
        String global_horizontal_align = LWDataSingleton.getInstance().body_horizontal_align;
        String horizontal_align = attributes.getValue("", "text-align");
        if (!TextUtils.isEmpty(horizontal_align)) {
            global_horizontal_align = horizontal_align;
        }
        if (!TextUtils.isEmpty(global_horizontal_align)) {
            // Matching ignores case, so RIGHT and Right both map to ALIGN_OPPOSITE.
            if (global_horizontal_align.equalsIgnoreCase("right")) {
                start(text, new Alignment(Layout.Alignment.ALIGN_OPPOSITE));
            } else if (global_horizontal_align.equalsIgnoreCase("left")) {
                start(text, new Alignment(Layout.Alignment.ALIGN_NORMAL));
            } else if (global_horizontal_align.equalsIgnoreCase("center")) {
                start(text, new Alignment(Layout.Alignment.ALIGN_CENTER));
            }
        }
    }

    @Override
    public void endHandleTag(Editable text) {
        // Defaults to yaheiFace under the WRYH name; startHandleTag already swapped unknown
        // families for WRYH, and a family naming both fonts ends up as HWKT with kaitiFace.
        TypefaceSpanEntity typefaceSpanEntity = getLast(text, TypefaceSpanEntity.class);
        if (typefaceSpanEntity != null) {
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

            // With ratio 1.5, a marker of 16.0 becomes 24.0 and then 24 pixels; with ratio 0.7 it
            // gives 11.2, cut to 11. A ratio of 0 or below keeps the parsed size.
            if (ratio > 0) {
                double font = ratio * font_size;
                font_size = (int) font;
            }
            // The cast drops any fraction, so the 14.67 that 11pt produces becomes 14.
            int pixelSize = (int) font_size;

            end(text, FontSizeEntitiy.class, new AbsoluteSizeSpan(pixelSize));
        }

        // Weights other than the two named ones, for example 600, still produce a StyleSpan, but
        // with Typeface.NORMAL.
        FontWeightEntitiy fontWeightEntitiy = getLast(text, FontWeightEntitiy.class);
        if (fontWeightEntitiy != null) {
            int bold_normal;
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

        // Only FONT_STYLE_ITALIC gives italics; any other value yields a NORMAL StyleSpan.
        FontStyleEntitiy fontStyleEntitiy = getLast(text, FontStyleEntitiy.class);
        if (fontStyleEntitiy != null) {
            int normal_italic;
            normal_italic = Typeface.NORMAL;
            if (!TextUtils.isEmpty(fontStyleEntitiy.style_value)) {
                if (fontStyleEntitiy.style_value.equalsIgnoreCase(FONT_STYLE_ITALIC)) {
                    normal_italic = Typeface.ITALIC;
                }
            }
            end(text, FontStyleEntitiy.class, new StyleSpan(normal_italic));
        }

        // Any text-decoration value started this marker, so the underline follows whenever the
        // attribute was present.
        UnderlineSpanEntity underlineSpanEntity = getLast(text, UnderlineSpanEntity.class);
        if (underlineSpanEntity != null) {
            end(text, UnderlineSpanEntity.class, new UnderlineSpan());
        }

        ForegroundColorSpanEntity foregroundColorSpanEntity = getLast(text, ForegroundColorSpanEntity.class);
        if (foregroundColorSpanEntity != null) {
            end(text, ForegroundColorSpanEntity.class, new ForegroundColorSpan(PPTUtils.parseColor(foregroundColorSpanEntity.text_color)));
        }

        // The alignment marker is closed last, after all inline style markers.
        endBlockElement(text);
    }

    @Override
    public void startHandleTag(Editable text, Attributes attributes) {
        // Runs first so the line break is already in the text before any style marker is started.
        startBlockElement(text, attributes, 0);
        attributes.getValue("", "style");
        // Stored globally with one trailing ';' removed, so "1.5;" becomes "1.5" for later readers
        // of line_height.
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
        // This shared field is separate from body_horizontal_align, which startBlockElement reads
        // for alignment.
        String horizontal_align = attributes.getValue("", "text-align");
        if (!TextUtils.isEmpty(horizontal_align)) {
            LWDataSingleton.getInstance().horizontal_align = horizontal_align;
        }
        /*直接去判断内联元素的附加样式配置*/
        String typeface = attributes.getValue("", "font-family");
        if (!TextUtils.isEmpty(typeface)) {
            // A family naming neither supported font falls back to WRYH, so any non-empty
            // font-family starts a typeface marker.
            if (!typeface.contains(WRYH) && !typeface.contains(HWKT)) {
                typeface = WRYH;
            }
            start(text, new TypefaceSpanEntity(typeface));
        }
        String font_size = attributes.getValue("", "font-size");
        if (!TextUtils.isEmpty(font_size)) {
            // Points become pixels at 4/3, so "12pt" gives 16.0. A trailing ';' is dropped first,
            // so "12pt;" also gives 16.0. Any other text parseDouble rejects starts no size marker.
            if (font_size.endsWith(";")) {
                font_size = font_size.substring(0, font_size.length() - 1);
            }
            try {
                if (font_size.contains("pt")) {
                    double ptSize = Double.parseDouble(font_size.substring(0, font_size.length() - 2));
                    ptSize = (ptSize / 3) * 4;
                    font_size = String.valueOf(ptSize);
                }
                start(text, new FontSizeEntitiy(Double.parseDouble(font_size)));
            } catch (NumberFormatException e) {
                // Unsupported size value; the paragraph keeps its default size.
            }
        }

        // The raw weight string is kept; it is mapped to a style only in endHandleTag.
        String font_weight = attributes.getValue("", "font-weight");
        if (!TextUtils.isEmpty(font_weight)) {
            start(text, new FontWeightEntitiy(font_weight));
        }

        String font_style = attributes.getValue("", "font-style");
        if (!TextUtils.isEmpty(font_style)) {
            start(text, new FontStyleEntitiy(font_style));
        }

        String text_decoration = attributes.getValue("", "text-decoration");
        if (!TextUtils.isEmpty(text_decoration)) {
            start(text, new UnderlineSpanEntity());
        }

        // The colour string is stored unparsed and converted by PPTUtils.parseColor when the tag
        // ends.
        String text_color = attributes.getValue("", "color");
        if (!TextUtils.isEmpty(text_color)) {
            start(text, new ForegroundColorSpanEntity(text_color));
        }
    }
}
