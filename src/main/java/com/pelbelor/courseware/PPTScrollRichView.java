/*
 * Renders one slide text shape as a vertically scrolling TextView whose content comes either from
 * custom markup (the Custom field) or from plain HTML (the Html field). fillState is the entry
 * point: it remembers the text range and scale ratio, applies the shape style, then picks
 * setRichStyle or setHtmlStyle. setRichStyle parses through HtmlTagHandler and reads back spans,
 * fonts, text size, line height and vertical alignment from the shared LWDataSingleton, clearing
 * that singleton before and after. showVariableValue later reuses the remembered range to style a
 * plain replacement string. Font sizes from the slide are multiplied by the ratio and applied in
 * pixels.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.diyhtml.BodyTag;
import com.pelbelor.courseware.diyhtml.HtmlTagHandler;
import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.diyhtml.PTag;
import com.pelbelor.courseware.diyhtml.SpanDiyTag;
import com.pelbelor.courseware.diyhtml.SpanEntity;
import com.pelbelor.courseware.diyhtml.TextWholeStyleEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.mytype.TypefaceSpan;
import com.pelbelor.courseware.util.PPTUtils;

import html.parser.HtmlConverter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Desc 富文本 HTML
 */

public class PPTScrollRichView extends BasePPTClipLayout {
    public static final String TV_TAG = "PPTRichView";
    public TextView textView;
    /**
     * Range last passed to fillState; showVariableValue does nothing while it is null.
     */
    public Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean currentTextRangeListBean;
    /**
     * Scale factor last passed to fillState; showVariableValue only resizes text when it is above
     * zero.
     */
    public float currentRatio;

    public PPTScrollRichView(Context context) {
        super(context);
        initView(context);
    }

    public PPTScrollRichView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTScrollRichView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTScrollRichView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Builds the view tree this class always holds: a full-size ScrollView with one TextView that
     * matches the width but wraps its content height, so text taller than the shape scrolls
     * vertically instead of being clipped.
     */
    private void initView(Context context) {
        setBackgroundResource(R.drawable.layer_shade_shape);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView);

        textView = new TextView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        scrollView.addView(textView);
    }

    public TextView getTextView() {
        // The tag points back to this container, so code that only holds the TextView can tell it
        // belongs to an HTML shape and reach its owner.
        textView.setTag(this);//标记该view是HTML控件
        return textView;
    }


    /**
     * Entry point for each render; the range and ratio are kept so showVariableValue can style
     * later text the same way. A null range still applies the shape style and redraws but sets no
     * text.
     */
    public void fillState(Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean, Presentation.Slide.Shape.ExtensionStyleBean extensionStyle, Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean, float ratio) {
        this.currentTextRangeListBean = textRangeListBean;
        this.currentRatio = ratio;
        this.extensionStyle = extensionStyle;
        if (textRangeListBean != null) {
            textBackgroundColor = textRangeListBean.TextBackgroundColor;
        }

        setShapeStyle(shapeStyleBean, ratio);
        // Custom markup wins over Html: if both are non-empty, only setRichStyle runs.
        if (null != textRangeListBean) {
            if (!TextUtils.isEmpty(textRangeListBean.Custom)) {
                setRichStyle(textRangeListBean, ratio);
            } else if (!TextUtils.isEmpty(textRangeListBean.Html)) {
                setHtmlStyle(textRangeListBean, ratio);
            }
        }
        postInvalidate();
    }

    /**
     * Replaces the shown text with a plain string and restyles it from the remembered range. An
     * empty value, a missing range or a missing TextView leaves the view unchanged.
     */
    public void showVariableValue(String variableValue) {
        if (TextUtils.isEmpty(variableValue)) {
            return;
        }
        if (null == currentTextRangeListBean || null == textView) {
            return;
        }

        if (!TextUtils.isEmpty(currentTextRangeListBean.Underline) && currentTextRangeListBean.Underline.equalsIgnoreCase("Underline")) {
            // setFlags replaces every paint flag with the underline flag alone, which also clears
            // anti-aliasing, so anti-aliasing is switched back on right after.
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
            textView.getPaint().setAntiAlias(true);
        }

        if (!TextUtils.isEmpty(variableValue)) {
            textView.setText(variableValue);
        }

        Typeface typeface = null;

        if (!TextUtils.isEmpty(currentTextRangeListBean.FontName)) {
            try {
                // Only the two font names checked here map to preloaded typefaces; any other name
                // leaves typeface null, and the style calls below then use the default family.
                if (currentTextRangeListBean.FontName.contains("微软雅黑")) {
                    typeface = LWDataSingleton.getInstance().yaheiFace;
                    textView.setTypeface(typeface);
                } else if (currentTextRangeListBean.FontName.contains("楷体")) {
                    typeface = LWDataSingleton.getInstance().kaitiFace;
                    textView.setTypeface(typeface);
                }
            } catch (Exception e) {
            }
        }


        // Colors go through Color.parseColor; a value it cannot read is ignored and the previous
        // color stays.
        if (!TextUtils.isEmpty(currentTextRangeListBean.TextBackgroundColor)) {
            try {
                textView.setBackgroundColor(Color.parseColor(currentTextRangeListBean.TextBackgroundColor));
            } catch (Exception e) {
            }
        }


        if (!TextUtils.isEmpty(currentTextRangeListBean.FontColor)) {

            try {
                textView.setTextColor(Color.parseColor(currentTextRangeListBean.FontColor));
            } catch (Exception e) {
            }

        }

        // These three checks run in order and each call replaces the style set before: bold alone
        // gives BOLD, italic alone gives ITALIC, and when both are set the last call leaves
        // BOLD_ITALIC.
        if (currentTextRangeListBean.Bold) {
            textView.setTypeface(typeface, Typeface.BOLD);
        }

        if (currentTextRangeListBean.Italic) {
            textView.setTypeface(typeface, Typeface.ITALIC);
        }

        if (currentTextRangeListBean.Bold && currentTextRangeListBean.Italic) {
            textView.setTypeface(typeface, Typeface.BOLD_ITALIC);
        }

        // Slide font size is scaled to pixels, for example FontSize 20 with ratio 1.5 gives 30 px.
        if (currentRatio > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.currentTextRangeListBean.FontSize * currentRatio);
        }
        double lineSpacing = currentTextRangeListBean.LineSpacing;

        // Align picks the horizontal side (l, c, r) and Anchor the vertical one (u top, m middle,
        // b bottom). An empty Anchor sets only the horizontal gravity, and an Anchor outside u, m
        // and b leaves the gravity unchanged.
        if (!TextUtils.isEmpty(currentTextRangeListBean.Align)) {
            if (currentTextRangeListBean.Align.equals("l")) {
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.LEFT);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.LEFT | Gravity.CENTER);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                    }
                } else {
                    textView.setGravity(Gravity.LEFT);
                }
            } else if (currentTextRangeListBean.Align.equals("c")) {
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.CENTER);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.CENTER | Gravity.BOTTOM);
                    }
                } else {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            } else if (currentTextRangeListBean.Align.equals("r")) {
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.RIGHT | Gravity.TOP);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER | Gravity.RIGHT);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                    }
                } else {
                    textView.setGravity(Gravity.RIGHT);
                }
            }

        }
    }

    /**
     * Parses the custom markup into spans and applies them to the TextView. The singleton is
     * cleared first so spans from an earlier shape do not leak in, and cleared again at the end
     * because the tag handlers write into that shared instance during parsing.
     */
    private void setRichStyle(Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean, final float ratio) {
        if (null != textRangeListBean) {
            LWDataSingleton lwDataSingleton = LWDataSingleton.getInstance();
            lwDataSingleton.clearSpans();

            // The ratio is published on the singleton before parsing, and the text size step below
            // reads it back from there.
            LWDataSingleton.getInstance().ratio = ratio;

            TextWholeStyleEntity textWholetyle = new TextWholeStyleEntity();
            textWholetyle.ratio = ratio;

            HtmlTagHandler handler = new HtmlTagHandler();
            // HtmlTagHandler is given both the image-getter and tag-handler slots of
            // Html.fromHtml; the three tags registered here are the ones it handles, sharing one
            // TextWholeStyleEntity for whole-text settings.
            handler.registerTag("zhl", new BodyTag(getContext(), textWholetyle));
            handler.registerTag("p", new PTag(getContext(), textWholetyle));
            handler.registerTag("span", new SpanDiyTag(getContext(), textWholetyle));
            String customText = textRangeListBean.Custom;
            if (!TextUtils.isEmpty(customText)) {
                // Both opening and closing body tags become zhl tags so they reach the registered
                // BodyTag, for example "<body style=x>a</body>" becomes "<zhl style=x>a</zhl>".
                String zhlText = customText.replaceAll("<body", "<zhl").replaceAll("body>", "zhl>");

                //处理XML头
                if (zhlText.startsWith("<?xml")) {
                    // An XML declaration is dropped up to and including its closing "?>"; if no
                    // closing marker exists the text is kept as is.
                    int end = zhlText.indexOf("?>");
                    if (end != -1) {
                        zhlText = zhlText.substring(end + 2);
                    }
                }
                StringBuilder bodyBuilder = new StringBuilder(zhlText);
                // Wrapping in an html element gives the parser a single root around the zhl
                // content.
                bodyBuilder.insert(0, "<html>");
                bodyBuilder.append("</html>");
                // Runs of spaces would collapse to one in the HTML parser, so each pair becomes
                // two non-breaking spaces. For example, five spaces become four &nbsp; and one
                // plain space, which keeps the indentation width.
                Pattern p = Pattern.compile(" {2}");
                Matcher m = p.matcher(bodyBuilder);
                String clearBlankBlock = m.replaceAll("&nbsp;&nbsp;");
                Spanned spanText = Html.fromHtml(clearBlankBlock, handler, handler);
                // The cast relies on Html.fromHtml returning a mutable spanned text, so extra
                // spans can be added below.
                Spannable richText = (Spannable) spanText;
                SortedSet<SpanEntity> spans = LWDataSingleton.getInstance().spanEntities;

                // A body-level font name is matched by one character: a name containing 楷 selects
                // the Kaiti face, one containing 黑 the YaHei face, anything else changes nothing.
                if (!TextUtils.isEmpty(LWDataSingleton.getInstance().bodyTypeFace)) {
                    String bodyTypeFace = LWDataSingleton.getInstance().bodyTypeFace;
                    if (bodyTypeFace.contains("楷")) {
                        textView.setTypeface(LWDataSingleton.getInstance().kaitiFace);
                    } else if (bodyTypeFace.contains("黑")) {
                        textView.setTypeface(LWDataSingleton.getInstance().yaheiFace);
                    }
                }

                //先处理字体的，统一设置textview的Typeface
                SortedSet<SpanEntity> typefaceSpans = new TreeSet<SpanEntity>();
                // Typeface spans are moved out of the shared set with the iterator's remove, so
                // the general span loop below never applies them a second time.
                for (Iterator<SpanEntity> it = spans.iterator(); it.hasNext(); ) {
                    SpanEntity spanEntity = it.next();
                    if (spanEntity.span instanceof TypefaceSpan) {
                        typefaceSpans.add(spanEntity);
                        it.remove();
                    }
                }
                if (!typefaceSpans.isEmpty()) {
                    // The last span in the set's sort order decides first: if it covers the whole
                    // text, for example start 0 and end 10 on a 10-character text, its typeface is
                    // set on the entire TextView.
                    SpanEntity spi = typefaceSpans.last();   //如果全文本都指定了字体，那么优先此字体
                    if (null != spi && null != spi.span && 0 == spi.startIndex && spi.endIndex == richText.length()) {
                        TypefaceSpan typefaceSpan = (TypefaceSpan) spi.span;
                        if (null != typefaceSpan) {
                            textView.setTypeface(typefaceSpan.getTypeface()); //字体
                        }
                    } else {//不满足全部指定字体
                        // Otherwise, if every typeface span names the same face, for example two
                        // ranges 0–4 and 6–10 with one description, that face is set view-wide
                        // rather than per range.
                        if (allTypefaceIsSame(typefaceSpans)) { //多指定的字体都是一样的，则采用
                            SpanEntity spanEntity = typefaceSpans.last();
                            if (spanEntity != null) {
                                TypefaceSpan sp = (TypefaceSpan) spanEntity.span;
                                if (sp != null) {
                                    textView.setTypeface(sp.getTypeface()); //字体
                                }
                            }
                        } else {//局部地方引用其它字体，那么局部应用其字体
                            // Mixed faces are kept local: each range gets its own span, exclusive
                            // at both ends so typed text at the edges does not inherit it.
                            for (SpanEntity item : typefaceSpans) {
                                richText.setSpan(item.span, item.startIndex, item.endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }


                // The rest of the parsed spans are applied as they are, with the same exclusive
                // bounds.
                if (!spans.isEmpty()) {
                    for (SpanEntity item : spans) {
                        richText.setSpan(item.span, item.startIndex, item.endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // The body's original text size is scaled by the ratio, for example 24 × 0.5 gives
                // 12 px; when either value is not above zero the current size is kept.
                if (LWDataSingleton.getInstance().ratio > 0 && LWDataSingleton.getInstance().bodyOriginalTextSize > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (LWDataSingleton.getInstance().bodyOriginalTextSize * LWDataSingleton.getInstance().ratio));
                }
                textView.setText(richText);


                /** 行间距 */
                String line_height = LWDataSingleton.getInstance().line_height;
                if (!TextUtils.isEmpty(line_height)) {
                    // line_height is a multiplier with no added spacing, so "1.5" gives one and a
                    // half times the normal line height; a value that is not a number throws
                    // NumberFormatException out of this method.
                    float height = Float.parseFloat(line_height);
                    textView.setLineSpacing(0, height);
                }

                /** 对齐方式 */
                String vertical_align = LWDataSingleton.getInstance().vertical_align;
                if (!TextUtils.isEmpty(vertical_align)) {
                    // Vertical alignment changes the TextView's gravity inside the ScrollView, not
                    // the gravity of the text, and only top, middle and bottom are recognized, in
                    // any letter case.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textView.getLayoutParams();
                    if (vertical_align.equalsIgnoreCase("top")) {
                        lp.gravity = Gravity.TOP;
                    } else if (vertical_align.equalsIgnoreCase("middle")) {
                        lp.gravity = Gravity.CENTER_VERTICAL;
                    } else if (vertical_align.equalsIgnoreCase("bottom")) {
                        lp.gravity = Gravity.BOTTOM;
                    }
                }

            }

            if (!TextUtils.isEmpty(textRangeListBean.TextBackgroundColor)) {
                try {
                    textBackgroundColor = textRangeListBean.TextBackgroundColor;
                } catch (Exception e) {
                }
            }
        }

        // Runs even when the range is null, so the shared singleton is always left empty for the
        // next shape.
        LWDataSingleton.getInstance().clearSpans();
    }


    /**
     * @param textRangeListBean
     * @param ratio
     * @desc 配置默认 html字符串
     */
    private void setHtmlStyle(Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean, float ratio) {
        Typeface typeface = null;
        if (null != textRangeListBean) {
            if (!TextUtils.isEmpty(textRangeListBean.FontColor)) {
                try {
                    // The text color is taken from the first "color" in the HTML: six characters
                    // are skipped ("color:") and the rest up to the next semicolon is parsed, for
                    // example "color:#FF0000;" gives "#FF0000". Any failure is swallowed and the
                    // color is left as it was.
                    int beginIndex = textRangeListBean.Html.indexOf("color");
                    int endIndex = textRangeListBean.Html.indexOf(";", beginIndex);
                    String fontColor = textRangeListBean.Html.substring(beginIndex + 6, endIndex);
                    textView.setTextColor(Color.parseColor(fontColor));
                } catch (Exception e) {
                }
            }
            if (!TextUtils.isEmpty(textRangeListBean.Html)) {
                String html = textRangeListBean.Html;
                // A span opening with six, seven or eight leading spaces gets the same number of
                // non-breaking spaces so the indent survives HTML parsing; only the first matching
                // count, longest first, is rewritten.
                if (html.contains("<SPAN>        ")) {
                    html = html.replaceAll("<SPAN>        ", "<SPAN>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                } else if (html.contains("<SPAN>       ")) {
                    html = html.replaceAll("<SPAN>       ", "<SPAN>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                } else if (html.contains("<SPAN>      ")) {
                    html = html.replaceAll("<SPAN>      ", "<SPAN>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                }
                // A known Chinese font name selects the preloaded face and is also rewritten to
                // its Latin family name in the markup.
                if (html.contains("楷体")) {
                    typeface = LWDataSingleton.getInstance().kaitiFace;
                    textView.setTypeface(typeface);
                    html = html.replaceAll("楷体", "STKaiti");
                } else if (textRangeListBean.Html.contains("微软雅黑")) {
                    typeface = LWDataSingleton.getInstance().yaheiFace;
                    textView.setTypeface(typeface);
                    html = html.replaceAll("微软雅黑", "Microsoft YaHei");
                }

                // Applied again unconditionally, so when neither font name matched the view is
                // reset to the default typeface.
                textView.setTypeface(typeface);
                // All double quotes are stripped before conversion, so attribute values reach
                // HtmlConverter unquoted.
                html = html.replaceAll("\"", "");
                Spanned spanned = HtmlConverter.fromHtml(html);
                textView.setText(spanned);
            }

            if (!TextUtils.isEmpty(textRangeListBean.TextBackgroundColor)) {
                try {
                    textBackgroundColor = textRangeListBean.TextBackgroundColor;
                } catch (Exception e) {
                }
            }

            // As in showVariableValue, later calls replace earlier ones, so bold plus italic ends
            // as BOLD_ITALIC.
            if (textRangeListBean.Bold) {
                textView.setTypeface(typeface, Typeface.BOLD);
            }

            if (textRangeListBean.Italic) {
                textView.setTypeface(typeface, Typeface.ITALIC);
            }

            if (textRangeListBean.Bold && textRangeListBean.Italic) {
                textView.setTypeface(typeface, Typeface.BOLD_ITALIC);
            }

            // Unlike showVariableValue, the size here is gated on FontSize rather than on the
            // ratio; a ratio of zero would set a size of zero.
            if (textRangeListBean.FontSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textRangeListBean.FontSize) * ratio);
            }


            if (!TextUtils.isEmpty(textRangeListBean.Text)) {
                // Tighter spacing for text with several line breaks: "a\rb\rc\rd" counts three and
                // gets 0.7, while any text containing three breaks in a row keeps its spacing.
                if (PPTUtils.countStr(textRangeListBean.Text, "\r") >= 3 && !textRangeListBean.Text.contains("\r\r\r")) {
                    textView.setLineSpacing(0, 0.7f);
                }
            }

            // Same Align and Anchor mapping as in showVariableValue.
            if (!TextUtils.isEmpty(textRangeListBean.Align)) {
                if (textRangeListBean.Align.equals("l")) {
                    if (!TextUtils.isEmpty(textRangeListBean.Anchor)) {
                        if (textRangeListBean.Anchor.equals("u")) {
                            textView.setGravity(Gravity.TOP | Gravity.LEFT);
                        } else if (textRangeListBean.Anchor.equals("m")) {
                            textView.setGravity(Gravity.LEFT | Gravity.CENTER);
                        } else if (textRangeListBean.Anchor.equals("b")) {
                            textView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                        }
                    } else {
                        textView.setGravity(Gravity.LEFT);
                    }
                } else if (textRangeListBean.Align.equals("c")) {
                    if (!TextUtils.isEmpty(textRangeListBean.Anchor)) {
                        if (textRangeListBean.Anchor.equals("u")) {
                            textView.setGravity(Gravity.TOP | Gravity.CENTER);
                        } else if (textRangeListBean.Anchor.equals("m")) {
                            textView.setGravity(Gravity.CENTER);
                        } else if (textRangeListBean.Anchor.equals("b")) {
                            textView.setGravity(Gravity.CENTER | Gravity.BOTTOM);
                        }
                    } else {
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                } else if (textRangeListBean.Align.equals("r")) {
                    if (!TextUtils.isEmpty(textRangeListBean.Anchor)) {
                        if (textRangeListBean.Anchor.equals("u")) {
                            textView.setGravity(Gravity.RIGHT | Gravity.TOP);
                        } else if (textRangeListBean.Anchor.equals("m")) {
                            textView.setGravity(Gravity.CENTER | Gravity.RIGHT);
                        } else if (textRangeListBean.Anchor.equals("b")) {
                            textView.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                        }
                    } else {
                        textView.setGravity(Gravity.RIGHT);
                    }
                }

            }
        }
    }

    private void setRootBackground(String textBackgroundColor, float ratio) {
        try {
            LayerDrawable layerDrawable = (LayerDrawable) getBackground();
            layerDrawable.setLayerInset(1, 0, 0, 0, 0);
            GradientDrawable strokeDrawable = (GradientDrawable) layerDrawable.getDrawable(0);
            GradientDrawable contentDrawable = (GradientDrawable) layerDrawable.getDrawable(1);
            strokeDrawable.setColor(Color.parseColor("#00000000"));
            contentDrawable.setColor(Color.parseColor("#00000000"));
            //边框相关
            int borderThicknessPadding;
            if (!TextUtils.isEmpty(borderColor) && borderThickness > 0) {
                borderThicknessPadding = (int) (borderThickness * ratio * 2);
                layerDrawable.setLayerInset(1, borderThicknessPadding, borderThicknessPadding, borderThicknessPadding, borderThicknessPadding);
                strokeDrawable.setColor(Color.parseColor(borderColor));
            }
            if (!TextUtils.isEmpty(textBackgroundColor)) {//内容区域背景颜色
                contentDrawable.setColor(Color.parseColor(textBackgroundColor));
            }
        } catch (Exception e) {
            setBackgroundColor(Color.parseColor(textBackgroundColor));
        }
    }

    /**
     * Gathers each span's typefaceDesc into a set and reports true only when exactly one distinct
     * value appears. An empty set gives false, and any exception, such as a span that is not a
     * TypefaceSpan, also gives false.
     */
    private boolean allTypefaceIsSame(SortedSet<SpanEntity> typefaceSpans) {
        try {
            Set<String> descs = new HashSet<>();
            for (SpanEntity spanEntity : typefaceSpans) {
                descs.add(((TypefaceSpan) spanEntity.span).typefaceDesc);
            }
            return descs.size() == 1;
        } catch (Exception e) {

        }

        return false;
    }


    /**
     * @desc 自动调整行距，以便能完全显示
     */
    private void adaptHeight(final float hangHeight) {
        textView.post(new Runnable() {
            @Override
            public void run() {
                int textViewHeight = textView.getMeasuredHeight();
                int clipRootHeight = getMeasuredHeight();
                if (textViewHeight > 0 && clipRootHeight > 0 && textViewHeight >= clipRootHeight && hangHeight >= 1.05f) {
                    float hh = hangHeight - 0.05f;
                    textView.setLineSpacing(0, hh);
                    adaptHeight(hh);
                }
            }
        });
    }

}
