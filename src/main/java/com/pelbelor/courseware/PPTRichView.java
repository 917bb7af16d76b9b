/*
 * Renders one text range of a slide shape into a child TextView inside a clip layout. fillState
 * stores the range and scale ratio, applies the shape style, then picks at most one renderer in
 * this order: custom rich markup (setRichStyle), HTML (setHtmlStyle), or plain text
 * (setTextStyle). The rich path parses markup through registered tag handlers. It then reads the
 * spans, body typeface, line height and vertical alignment from the LWDataSingleton, clearing its
 * spans before and after. showEvalutaionResultText and showVariableValue later replace the text
 * using the range, ratio, richFontSize and hangHeight left by fillState; without a stored range
 * the first only sets the text and the second does nothing.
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
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.view.ContextThemeWrapper;

import com.pelbelor.courseware.diyhtml.BodyTag;
import com.pelbelor.courseware.diyhtml.EmTag;
import com.pelbelor.courseware.diyhtml.HtmlTagHandler;
import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.diyhtml.PTag;
import com.pelbelor.courseware.diyhtml.SpanDiyTag;
import com.pelbelor.courseware.diyhtml.SpanEntity;
import com.pelbelor.courseware.diyhtml.StrongTag;
import com.pelbelor.courseware.diyhtml.TextWholeStyleEntity;
import com.pelbelor.courseware.diyhtml.UTag;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.mytype.TypefaceSpan;
import com.pelbelor.courseware.util.PPTUtils;

import html.parser.HtmlConverter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Border colour, border thickness, corner radius, text background colour, ratio and extension
 * style are fields of BasePPTClipLayout. This class writes them in fillState and reads the border
 * values in setRootBackground.
 */
public class PPTRichView extends BasePPTClipLayout {
    /**
     * Plain text of the last parsed custom markup, taken from the Spanned before the collected
     * spans are attached.
     */
    public String textStr;
    /**
     * Pixel size from the last AbsoluteSizeSpan met while applying rich spans, or 0 when there
     * were none. showEvalutaionResultText prefers it over FontSize times ratio.
     */
    public int richFontSize;
    /**
     * Span entities carrying AlignmentSpan.Standard from the last setRichStyle run; cleared only
     * when that run has non-typeface spans to apply.
     */
    public List<SpanEntity> breakLines = new ArrayList<>();

    /**
     * The only child view. initView may replace the first instance with a scrollbar-styled one
     * before adding it.
     */
    public TextView textView;

    /**
     * When true, setRichStyle skips adaptHeight, so the line spacing from the markup is kept as
     * parsed.
     */
    public boolean isHasMultiStatus;
    /**
     * Range last passed to fillState; the show methods restyle new text from it.
     */
    public Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean currentTextRangeListBean;

    /**
     * Line-spacing multiplier parsed from the rich markup's line height. adaptHeight lowers it in
     * 0.05 steps, and showEvalutaionResultText uses it in place of LineSpacing when it is above 0.
     */
    public float hangHeight;
    /**
     * Scale last passed to fillState; text sizes are FontSize times this in pixels, e.g. 24 × 0.5
     * = 12 px.
     */
    public float currentRatio;
    /**
     * Only "msoTextArea" (any case) changes behaviour: it yields a scrolling full-size TextView
     * and turns off adaptHeight.
     */
    private String textType;
    public boolean isAiAssistant = false ;

    public PPTRichView(Context context, String textType) {
        super(context);
        // textType and isAiAssistant must be assigned before initView, which reads them to choose
        // the kind of TextView to build.
        this.textType = textType;
        initView(context);
    }
    public PPTRichView(Context context, String textType,boolean isAiAssistant) {
        super(context);
        this.textType = textType;
        this.isAiAssistant = isAiAssistant;
        initView(context);
    }

    /**
     * The attribute-set constructors leave textType null, so initView always builds the plain
     * wrap-content TextView for them.
     */
    public PPTRichView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTRichView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTRichView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Builds the child TextView and adds it to this layout; by default it is full width with
     * wrap-content height.
     */
    private void initView(Context context) {
        textView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // A text-area range outside AI-assistant mode gets a vertically scrolling TextView that
        // fills the parent. Overflowing text can then be scrolled instead of being cut off.
        if (!TextUtils.isEmpty(textType)) {
            if (textType.equalsIgnoreCase("msoTextArea") && !isAiAssistant ) {
                // The TextView constructor taking a style resource exists only from API 21, so
                // older devices get the same style by wrapping the context in a theme.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Context ctx =  new ContextThemeWrapper(getContext(), R.style.ViewWithScrollbars);
                    textView = new TextView(ctx);
                } else {
                    textView = new TextView(getContext(), null, 0, R.style.ViewWithScrollbars);
                }
                textView.setScrollBarStyle(TextView.SCROLLBARS_INSIDE_INSET);
                textView.setVerticalScrollBarEnabled(true);
                textView.setScrollBarFadeDuration(2000);
                textView.setVerticalFadingEdgeEnabled(false);
                textView.setSingleLine(false);
                // Without ScrollingMovementMethod the TextView would not scroll on drag, even with
                // its scroll bar shown.
                textView.setMovementMethod(ScrollingMovementMethod.getInstance());

                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
            }
        }

        textView.setLayoutParams(params);
        addView(textView);
    }

    /**
     * Entry point for showing a range. It records the range and ratio for the show methods and
     * copies the border radius and text background into base-class fields. It then styles the
     * shape before rendering the text.
     */
    public void fillState(Presentation.Slide.Shape.ShapeStyleBean shapeBean, Presentation.Slide.Shape.ExtensionStyleBean extensionStyleBean, Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean, float ratio) {
        currentTextRangeListBean = textRangeListBean;
        currentRatio = ratio;
        this.ratio = ratio;
        extensionStyle = extensionStyleBean;
        borderCornerRadius = shapeBean.BorderCornerRadius;

        if (textRangeListBean != null) {
            textBackgroundColor = textRangeListBean.TextBackgroundColor;
        }
        setShapeStyle(shapeBean, ratio);

        // Custom markup wins over Html, which wins over Text. When all three are empty, the
        // TextView keeps whatever it showed before.
        if (textRangeListBean != null) {
            if (!TextUtils.isEmpty(textRangeListBean.Custom)) {
                setRichStyle(textRangeListBean, ratio);
            } else if (!TextUtils.isEmpty(textRangeListBean.Html)) {
                setHtmlStyle(textRangeListBean, ratio);
            } else if (!TextUtils.isEmpty(textRangeListBean.Text)) {
                setTextStyle(textRangeListBean, ratio);
            }
        }

        // postInvalidate queues a redraw through the message queue instead of drawing immediately.
        postInvalidate();
    }

    /*
    初始化评估结果文字
     */
    public void showEvalutaionResultText(Spanned result) {
        // A null result is ignored and leaves the previous text. Colour is set before the text,
        // and when no range is stored only the text changes.
        if (result == null) return;
        if (currentTextRangeListBean != null && !TextUtils.isEmpty(currentTextRangeListBean.FontColor)) {
            try {
                textView.setTextColor(Color.parseColor(currentTextRangeListBean.FontColor));
            } catch (Exception e) {
            }
        }
        textView.setText(result);
        if (currentTextRangeListBean == null) return;
        if (textView == null) return;
        // setFlags replaces the paint's whole flag set with the underline bit, which is why
        // anti-aliasing is switched back on next. Without a matching value, an earlier underline
        // flag stays as it was.
        if (!TextUtils.isEmpty(currentTextRangeListBean.Underline)) {
            if (currentTextRangeListBean.Underline.equalsIgnoreCase("Underline")) {
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                textView.getPaint().setAntiAlias(true);
            }
        }
        // Only font names containing the family strings that map to yaheiFace or kaitiFace pick a
        // bundled typeface. Otherwise type stays null and the Bold/Italic calls below use the
        // default family.
        Typeface type = null;
        if (!TextUtils.isEmpty(currentTextRangeListBean.FontName)) {
            try {
                if (currentTextRangeListBean.FontName.contains("微软雅黑")) {
                    type = LWDataSingleton.getInstance().yaheiFace;
                    textView.setTypeface(type);
                } else if (currentTextRangeListBean.FontName.contains("楷体")) {
                    type = LWDataSingleton.getInstance().kaitiFace;
                    textView.setTypeface(type);
                }
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(currentTextRangeListBean.TextBackgroundColor)) {
            try {
                textView.setBackgroundColor(Color.parseColor(currentTextRangeListBean.TextBackgroundColor));
            } catch (Exception e) {
            }
        }
        // Each setTypeface call replaces the previous style, so the order matters: with both flags
        // set, the last call leaves BOLD_ITALIC.
        if (currentTextRangeListBean.Bold) {
            textView.setTypeface(type, Typeface.BOLD);
        }
        if (currentTextRangeListBean.Italic) {
            textView.setTypeface(type, Typeface.ITALIC);
        }
        if (currentTextRangeListBean.Bold && currentTextRangeListBean.Italic) {
            textView.setTypeface(type, Typeface.BOLD_ITALIC);
        }
        // Size is applied only with a positive ratio. richFontSize, already in pixels, takes
        // priority over FontSize × ratio; e.g. FontSize 20 at ratio 1.5 gives 30 px.
        if (currentRatio > 0) {
            if (richFontSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, richFontSize);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextRangeListBean.FontSize * currentRatio);
            }
        }
        // setLineSpacing is called with only a multiplier. The rich-markup hangHeight overrides
        // the range's LineSpacing when it is above 0.
        if (currentTextRangeListBean.LineSpacing > 0) {
            try {
                if (hangHeight > 0) {
                    textView.setLineSpacing(0, hangHeight);
                } else {
                    textView.setLineSpacing(0, (float) currentTextRangeListBean.LineSpacing);
                }
            } catch (Exception e) {
            }
        }
        // Align picks the horizontal side (l, c, r) and Anchor the vertical one (u top, m middle,
        // b bottom); e.g. "c" with "m" centres the text both ways. An empty Anchor sets only the
        // horizontal side, and an unknown Align or Anchor value leaves the gravity unchanged.
        if (!TextUtils.isEmpty(currentTextRangeListBean.Align)) {
            if (currentTextRangeListBean.Align.equals("l")) {//左对齐
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.LEFT);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                    }
                } else {
                    textView.setGravity(Gravity.LEFT);
                }
            } else if (currentTextRangeListBean.Align.equals("c")) {//居中对齐
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } else {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            } else if (currentTextRangeListBean.Align.equals("r")) {//右对齐
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.RIGHT);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    }
                } else {
                    textView.setGravity(Gravity.RIGHT);
                }
            }
        }
    }

    /*
    显示变量的文字
     */
    public void showVariableValue(String variableFieldValue) {
        // Unlike showEvalutaionResultText, this does nothing for empty text or when no range is
        // stored, and it sets the colour after the text.
        if (TextUtils.isEmpty(variableFieldValue)) return;

        if (currentTextRangeListBean == null) return;
        if (textView == null) return;

        if (!TextUtils.isEmpty(currentTextRangeListBean.Underline)) {
            if (currentTextRangeListBean.Underline.equalsIgnoreCase("Underline")) {
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                textView.getPaint().setAntiAlias(true);
            }
        }

        if (!TextUtils.isEmpty(variableFieldValue))
            textView.setText(variableFieldValue);

        Typeface type = null;
        if (!TextUtils.isEmpty(currentTextRangeListBean.FontName)) {
            try {
                if (currentTextRangeListBean.FontName.contains("微软雅黑")) {
                    type = LWDataSingleton.getInstance().yaheiFace;
                    textView.setTypeface(type);
                } else if (currentTextRangeListBean.FontName.contains("楷体")) {
                    type = LWDataSingleton.getInstance().kaitiFace;
                    textView.setTypeface(type);
                }
            } catch (Exception e) {
            }
        }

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

        if (currentTextRangeListBean.Bold) {
            textView.setTypeface(type, Typeface.BOLD);
        }
        if (currentTextRangeListBean.Italic) {
            textView.setTypeface(type, Typeface.ITALIC);
        }
        if (currentTextRangeListBean.Bold && currentTextRangeListBean.Italic) {
            textView.setTypeface(type, Typeface.BOLD_ITALIC);
        }
        // The size here is always FontSize × ratio; richFontSize is not consulted.
        if (currentRatio > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextRangeListBean.FontSize * currentRatio);
        }
        double LineSpacing = currentTextRangeListBean.LineSpacing;

        // Same Align/Anchor gravity mapping as in showEvalutaionResultText.
        if (!TextUtils.isEmpty(currentTextRangeListBean.Align)) {
            if (currentTextRangeListBean.Align.equals("l")) {//左对齐
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.LEFT);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                    }
                } else {
                    textView.setGravity(Gravity.LEFT);
                }
            } else if (currentTextRangeListBean.Align.equals("c")) {//居中对齐
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } else {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            } else if (currentTextRangeListBean.Align.equals("r")) {//右对齐
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.RIGHT);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    }
                } else {
                    textView.setGravity(Gravity.RIGHT);
                }
            }
        }
    }

    /**
     * 文字高度超出控件高度时，逐步减小行距直到放得下
     */
    private void adaptHeight() {
        // Example: with hangHeight 1.2 and text 500 px tall in a 400 px view, the first run sets
        // 1.15 and posts itself again. Each later run lowers it by another 0.05 until the text is
        // shorter than the view or hangHeight is below 1.05. Posting waits for a later pass of the
        // message queue, which gives measuring a chance to run.
        textView.post(new Runnable() {
            @Override
            public void run() {
                int textMeasuredHeight = textView.getMeasuredHeight();
                int viewMeasuredHeight = getMeasuredHeight();
                // Zero heights mean layout has not happened yet; the chain then stops without
                // retrying.
                if (textMeasuredHeight > 0 && viewMeasuredHeight > 0) {
                    if (textMeasuredHeight >= viewMeasuredHeight && hangHeight >= 1.05f) {
                        hangHeight -= 0.05f;
                        textView.setLineSpacing(0, hangHeight);
                        adaptHeight();
                    }
                }
            }
        });
    }

    /**
     * Returns true only when every entity holds a TypefaceSpan and exactly one distinct
     * typefaceDesc is found. An empty set, two or more descriptions, or a span of another class
     * (the ClassCastException is caught) give false.
     */
    private boolean allTypefaceIsSame(SortedSet<SpanEntity> typefaceSet) {
        try {
            Set<String> typefaceType = new HashSet<>();
            for (SpanEntity spanEntity : typefaceSet) {
                TypefaceSpan typefaceSpan = (TypefaceSpan) spanEntity.span;
                typefaceType.add(typefaceSpan.typefaceDesc);
            }
            if (typefaceType.size() == 1) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Renders the Html field. It applies a colour found in the markup, widens leading spaces and
     * renames font families, then converts the markup with HtmlConverter. Style flags, size, line
     * spacing and gravity come from the range itself.
     */
    private void setHtmlStyle(Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean, float ratio) {
        if (textRangeListBean == null) return;

        // The colour is read from the markup, and FontColor only gates this step. For
        // "style=color:#336699;", indexOf("color")+6 skips "color:" and the text up to the next
        // ';' is "#336699". Any index or parse failure is swallowed and the colour stays
        // unchanged.
        if (!TextUtils.isEmpty(textRangeListBean.FontColor)) {
            try {
                int indexP = textRangeListBean.Html.indexOf("color");
                int indexSwt = textRangeListBean.Html.indexOf(";", indexP);
                String color = textRangeListBean.Html.substring(indexP + 6, indexSwt);
                textView.setTextColor(Color.parseColor(color));
            } catch (Exception e) {
            }
        }

        String html = textRangeListBean.Html;
        Typeface type = null;
        if (!TextUtils.isEmpty(html)) {
            // The branch picks how many &nbsp; to emit from the longest leading space run it finds
            // (eight, seven or six), and replaces that many spaces after <SPAN>. Only the
            // upper-case <SPAN> tag is matched.
            if(html.contains("<SPAN>        ")){
                html = html.replaceAll("<SPAN>        ", "<SPAN>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            }else if(html.contains("<SPAN>       ")){
                html = html.replaceAll("<SPAN>       ", "<SPAN>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            }else if(html.contains("<SPAN>      ")){
                html = html.replaceAll("<SPAN>      ", "<SPAN>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            }
            // The Kaiti check runs on the edited html, while the YaHei check runs on the raw Html.
            // The matched family is rewritten to its Latin name (STKaiti or Microsoft YaHei), and
            // the bundled typeface is set on the view.
            if (html.contains("楷体")) {
                type = LWDataSingleton.getInstance().kaitiFace;
                textView.setTypeface(type);
                html = html.replaceAll("楷体", "STKaiti");
            } else if (textRangeListBean.Html.contains("微软雅黑")) {
                type = LWDataSingleton.getInstance().yaheiFace;
                textView.setTypeface(type);
                html = html.replaceAll("微软雅黑", "Microsoft YaHei");
            }
            // This runs on every path, so when neither family matched the view's typeface is reset
            // to null, which means the default.
            textView.setTypeface(type);
            // All double quotes are stripped before conversion, so attribute values reach
            // HtmlConverter unquoted; e.g. style="color:red" becomes style=color:red.
            html = html.replaceAll("\"", "");
            Spanned spanned = HtmlConverter.fromHtml(html);
            textView.setText(spanned);
        }

        // Only stores the colour string in the base-class field; it is not parsed here.
        if (!TextUtils.isEmpty(textRangeListBean.TextBackgroundColor)) {
            try {
                textBackgroundColor = textRangeListBean.TextBackgroundColor;
            } catch (Exception e) {
            }
        }

        if (textRangeListBean.Bold) {
            textView.setTypeface(type, Typeface.BOLD);
        }
        if (textRangeListBean.Italic) {
            textView.setTypeface(type, Typeface.ITALIC);
        }
        if (textRangeListBean.Bold && textRangeListBean.Italic) {
            textView.setTypeface(type, Typeface.BOLD_ITALIC);
        }

        // Unlike the other renderers, the size is gated on FontSize being positive rather than on
        // the ratio.
        if (textRangeListBean.FontSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textRangeListBean.FontSize * ratio);
        }

        // Text with three or more carriage returns, but no three in a row, gets a 0.7 spacing
        // multiplier. For example, "a\rb\rc\rd" has three and qualifies, while "a\r\r\rb" does
        // not.
        if (!TextUtils.isEmpty(textRangeListBean.Text)) {
            if (PPTUtils.countStr(textRangeListBean.Text, "\r") >= 3) {
                if (!textRangeListBean.Text.contains("\r\r\r")) {
                    textView.setLineSpacing(0, 0.7f);
                }
            }
        }

        if (!TextUtils.isEmpty(textRangeListBean.Align)) {
            if (textRangeListBean.Align.equals("l")) {//左对齐
                if (!TextUtils.isEmpty(textRangeListBean.Anchor)) {
                    if (textRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.LEFT);
                    } else if (textRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    } else if (textRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                    }
                } else {
                    textView.setGravity(Gravity.LEFT);
                }
            } else if (textRangeListBean.Align.equals("c")) {//居中对齐
                if (!TextUtils.isEmpty(textRangeListBean.Anchor)) {
                    if (textRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    } else if (textRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                    } else if (textRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } else {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            } else if (textRangeListBean.Align.equals("r")) {//右对齐
                if (!TextUtils.isEmpty(textRangeListBean.Anchor)) {
                    if (textRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.RIGHT);
                    } else if (textRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    } else if (textRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    }
                } else {
                    textView.setGravity(Gravity.RIGHT);
                }
            }
        }
    }


    /**
     * Renders Custom markup. The shared singleton spans are cleared first so entries from another
     * view are not mixed in, and the ratio is published on the singleton before parsing. All six
     * handlers share one wholeStyleEntity carrying the ratio.
     */
    private void setRichStyle(Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean, float ratio) {
        if (textRangeListBean != null) {
            LWDataSingleton.getInstance().clearSpans();
            LWDataSingleton.getInstance().ratio = ratio;

            TextWholeStyleEntity wholeStyleEntity = new TextWholeStyleEntity();
            wholeStyleEntity.ratio = ratio;
            HtmlTagHandler tagHandler = new HtmlTagHandler();
            tagHandler.registerTag("zhl", new BodyTag(getContext(), wholeStyleEntity));
            tagHandler.registerTag("p", new PTag(getContext(), wholeStyleEntity));
            tagHandler.registerTag("span", new SpanDiyTag(getContext(), wholeStyleEntity));
            tagHandler.registerTag("strong", new StrongTag(getContext(), wholeStyleEntity));
            tagHandler.registerTag("em", new EmTag(getContext(), wholeStyleEntity));
            tagHandler.registerTag("u", new UTag(getContext(), wholeStyleEntity));

            String richText = textRangeListBean.Custom;
            Spanned spanned;
            if (!TextUtils.isEmpty(richText)) {
                boolean isNewLineVersion = false;
                if (richText.contains("<body")) {
                    isNewLineVersion = true;
                }
                // Empty "<p />" elements are dropped, and body is renamed zhl in both tags so the
                // handler registered for "zhl" receives the body element. Markup containing
                // "<body" is treated as the newer line format.
                String htmlText = richText.replaceAll("<p />", "").replaceAll("<body", "<zhl").replaceAll("body>", "zhl>");

                // An XML prolog is cut off through its "?>" so parsing starts at the first
                // element. Without a closing "?>" the text is left as is.
                if (htmlText.startsWith("<?xml")) {
                    int endIndex = htmlText.indexOf("?>");
                    if (endIndex != -1) {
                        htmlText = htmlText.substring(endIndex + 2);
                    }
                }
                // Only the newer-format branch below parses this html-wrapped copy; older markup
                // is parsed from htmlText without the wrapper.
                StringBuilder stringBuilder = new StringBuilder(htmlText);
                stringBuilder.insert(0, "<html>");
                stringBuilder.append("</html>");

                // Runs of spaces become &nbsp; so the parser does not collapse them. Text naming
                // the Kaiti family without YaHei gets double width: each pair of spaces becomes
                // four &nbsp;, and a space left over after &nbsp; becomes three. So three spaces
                // give six &nbsp; here. In the other branch a pair gives two and the leftover
                // gives two, so three spaces give three.
                if (isNewLineVersion) {
                    if (htmlText.contains("楷体") && (!htmlText.contains("雅黑"))) {
                        //Pattern：定义正则表达式与传入参数的匹配
                        Pattern p = Pattern.compile(" {2}");
                        //创建 matcher 对象
                        Matcher m = p.matcher(stringBuilder);
                        htmlText = m.replaceAll("&nbsp;&nbsp;&nbsp;&nbsp;");
                        if (htmlText.contains("&nbsp; ")) {
                            htmlText = htmlText.replaceAll("&nbsp; ", "&nbsp;&nbsp;&nbsp;");
                        }
                        // A single space just inside an opening span tag, or (in this branch only)
                        // a closing one, is widened too: to two &nbsp; here and to one in the
                        // other branch.
                        if (htmlText.contains("<span> ")) {
                            htmlText = htmlText.replaceAll("<span> ", "<span>&nbsp;&nbsp;");
                        }
                        if (htmlText.contains(" </span>")) {
                            htmlText = htmlText.replaceAll(" </span>", "&nbsp;&nbsp;</span>");
                        }
                    } else {
                        //Pattern：定义正则表达式与传入参数的匹配
                        Pattern p = Pattern.compile(" {2}");
                        //创建 matcher 对象
                        Matcher m = p.matcher(stringBuilder);
                        htmlText = m.replaceAll("&nbsp;&nbsp;");
                        if (htmlText.contains("&nbsp; ")) {
                            htmlText = htmlText.replaceAll("&nbsp; ", "&nbsp;&nbsp;");
                        }
                        if (htmlText.contains("<span> ")) {
                            htmlText = htmlText.replaceAll("<span> ", "<span>&nbsp;");
                        }
                    }
                }

                // The same tagHandler object serves as both image getter and tag handler. After
                // this call, the singleton's span entities, body typeface, line height, vertical
                // alignment and original text size are read.
                spanned = Html.fromHtml(htmlText, tagHandler, tagHandler);
                textStr = spanned.toString();
                Spannable spannable = ((Spannable) spanned);

                SortedSet<SpanEntity> spans = LWDataSingleton.getInstance().spanEntities;

                // The body-level font is applied to the whole view first; a whole-text
                // TypefaceSpan below may still replace it.
                if (!TextUtils.isEmpty(LWDataSingleton.getInstance().bodyTypeFace)) {
                    String typeFaceStr = LWDataSingleton.getInstance().bodyTypeFace;
                    if (typeFaceStr.contains("楷")) {
                        textView.setTypeface(LWDataSingleton.getInstance().kaitiFace);
                    } else if (typeFaceStr.contains("黑")) {
                        textView.setTypeface(LWDataSingleton.getInstance().yaheiFace);
                    }
                }

                // Typeface spans are moved out of the shared set, so they can go onto the view
                // where possible and are not attached a second time by the loop further down.
                SortedSet<SpanEntity> typeFaceEntities = new TreeSet<>();
                for (Iterator<SpanEntity> iterator = spans.iterator(); iterator.hasNext(); ) {
                    SpanEntity spanEntity = iterator.next();
                    if (spanEntity.span instanceof TypefaceSpan) {
                        typeFaceEntities.add(spanEntity);
                        iterator.remove();
                    }
                }

                //先处理字体的span
                if (!typeFaceEntities.isEmpty()) {
                    // If the last entity in the set's order covers the whole text (e.g. 0 to 40
                    // for 40 chars), or all entities name one typeface, that typeface is set on
                    // the view instead of as spans. Only mixed typefaces become per-range spans.
                    SpanEntity last = typeFaceEntities.last();
                    if (last != null && last.span != null && last.startIndex == 0 && last.endIndex == spannable.length()) {
                        TypefaceSpan typefaceSpan = (TypefaceSpan) last.span;
                        if (typefaceSpan != null) {
                            textView.setTypeface(typefaceSpan.getTypeface());
                        }
                    } else {
                        boolean allTypefaceIsSame = allTypefaceIsSame(typeFaceEntities);
                        if (allTypefaceIsSame) {
                            if (last != null) {
                                TypefaceSpan typefaceSpan = (TypefaceSpan) last.span;
                                if (typefaceSpan != null) {
                                    textView.setTypeface(typefaceSpan.getTypeface());
                                }
                            }
                        } else {
                            for (SpanEntity spanEntity : typeFaceEntities) {
                                spannable.setSpan(spanEntity.span, spanEntity.startIndex, spanEntity.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }

                // Reset so a previous range's size does not carry over; afterwards it holds the
                // last AbsoluteSizeSpan size in iteration order.
                richFontSize = 0;
                if (!spans.isEmpty()) {
                    breakLines.clear();
                    for (SpanEntity span : spans) {
                        spannable.setSpan(span.span, span.startIndex, span.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (span.span instanceof AlignmentSpan.Standard) {
                            breakLines.add(span);
                        }
                        if (span.span instanceof AbsoluteSizeSpan) {
                            richFontSize = ((AbsoluteSizeSpan) span.span).getSize();
                        }
                    }
                }

                // Base size in pixels is the body's original size times the ratio when both are
                // positive, else FontSize times the ratio, e.g. 28 × 0.5 = 14 px. Spans attached
                // above still size their own ranges.
                if (LWDataSingleton.getInstance().ratio > 0 && LWDataSingleton.getInstance().bodyOriginalTextSize > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (LWDataSingleton.getInstance().bodyOriginalTextSize * LWDataSingleton.getInstance().ratio));
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textRangeListBean.FontSize * LWDataSingleton.getInstance().ratio);
                }

                textView.setText(spannable);
                // The line-height string is parsed as a multiplier, e.g. "1.5" gives 1.5 times
                // normal spacing. It becomes hangHeight for adaptHeight and
                // showEvalutaionResultText.
                String heightStr = LWDataSingleton.getInstance().line_height;
                if (!TextUtils.isEmpty(heightStr)) {
                    hangHeight = Float.parseFloat(heightStr);
                    textView.setLineSpacing(0, hangHeight);
                    //textType不为textarea才执行自适应高度
                    if ((TextUtils.isEmpty(textType) || !textType.equalsIgnoreCase("msoTextArea")) && !isHasMultiStatus) {
                        adaptHeight();
                    }
                }

                // All three vertical rules are removed before one is added, so a rule from an
                // earlier call does not remain. An unrecognised value leaves no vertical rule,
                // which places the view at the top.
                String verticalAlign = LWDataSingleton.getInstance().vertical_align;
                if (!TextUtils.isEmpty(verticalAlign)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    if (verticalAlign.equalsIgnoreCase("top")) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    } else if (verticalAlign.equalsIgnoreCase("middle")) {
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    } else if (verticalAlign.equalsIgnoreCase("bottom")) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    textView.setLayoutParams(layoutParams);
                }
            }

            // Stored as a string in the base-class field.
            if (!TextUtils.isEmpty(textRangeListBean.TextBackgroundColor)) {
                try {
                    textBackgroundColor = textRangeListBean.TextBackgroundColor;
                } catch (Exception e) {
                }
            }
        }

        // Cleared again after rendering, even when textRangeListBean is null, so the next view
        // starts with an empty shared set.
        LWDataSingleton.getInstance().clearSpans();
    }

    /**
     * Expects the background to be a LayerDrawable with a border GradientDrawable at index 0 and a
     * fill at index 1. Both layers are first set transparent and the fill's inset removed. A
     * border from an earlier call therefore disappears when the border colour is empty or the
     * thickness is 0.
     */
    private void setRootBackground(String bgColor, float ratio) {
        try {
            LayerDrawable layerDrawable = (LayerDrawable) getBackground();
            layerDrawable.setLayerInset(1, 0, 0, 0, 0);
            GradientDrawable borderGradientDrawable = ((GradientDrawable) layerDrawable.getDrawable(0));
            GradientDrawable textGradientDrawable = ((GradientDrawable) layerDrawable.getDrawable(1));
            borderGradientDrawable.setColor(Color.parseColor("#00000000"));
            textGradientDrawable.setColor(Color.parseColor("#00000000"));
            // The fill layer is inset by twice the scaled thickness on every side, exposing the
            // border layer as a ring; e.g. thickness 1.5 at ratio 2 gives (int) 6.0 = 6 px.
            if (!TextUtils.isEmpty(borderColor) && (borderThickness > 0)) {
                int border = (int) (borderThickness * ratio * 2);
                layerDrawable.setLayerInset(1, border, border, border, border);
                borderGradientDrawable.setColor(Color.parseColor(borderColor));
            }
            if (!TextUtils.isEmpty(bgColor)) {
                textGradientDrawable.setColor(Color.parseColor(bgColor));
            }
        } catch (Exception e) {
            // If the background has another structure, a cast fails and the view falls back to a
            // plain background colour.
            setBackgroundColor(Color.parseColor(bgColor));
        }
    }

    /**
     * Plain-text renderer, public so it can be called directly with its own ratio. Unlike the show
     * methods, it clears an underline flag left from before instead of keeping it.
     */
    public void setTextStyle(Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean currentTextRangeListBean, float fontSizeRatio) {
        if (currentTextRangeListBean == null) return;
        if (textView == null) return;

        if (!TextUtils.isEmpty(currentTextRangeListBean.Underline)
                && currentTextRangeListBean.Underline.equalsIgnoreCase("Underline")) {
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textView.getPaint().setAntiAlias(true);
        } else if ((textView.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) > 0) {
            // Masking out only the underline bit keeps the other paint flags intact.
            textView.setPaintFlags(textView.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
        }

        // Empty Text leaves the previous text shown, while the styling below still changes.
        if (!TextUtils.isEmpty(currentTextRangeListBean.Text))
            textView.setText(currentTextRangeListBean.Text);

        Typeface type = null;
        try {
            if (!TextUtils.isEmpty(currentTextRangeListBean.FontName)) {
                if (currentTextRangeListBean.FontName.contains("微软雅黑")) {
                    type = LWDataSingleton.getInstance().yaheiFace;
                    textView.setTypeface(type);
                } else if (currentTextRangeListBean.FontName.contains("楷体")) {
                    type = LWDataSingleton.getInstance().kaitiFace;
                    textView.setTypeface(type);
                }
            }
        } catch (Exception e) {
        }

        try {
            if (!TextUtils.isEmpty(currentTextRangeListBean.FontColor))
                textView.setTextColor(Color.parseColor(currentTextRangeListBean.FontColor));
        } catch (Exception e) {
        }

        if (currentTextRangeListBean.Bold) {
            textView.setTypeface(type, Typeface.BOLD);
        }
        if (currentTextRangeListBean.Italic) {
            textView.setTypeface(type, Typeface.ITALIC);
        }
        if (currentTextRangeListBean.Bold && currentTextRangeListBean.Italic) {
            textView.setTypeface(type, Typeface.BOLD_ITALIC);
        }

        // A fontSizeRatio of 0 or below leaves the current size.
        if (fontSizeRatio > 0)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextRangeListBean.FontSize * fontSizeRatio);


        if (currentTextRangeListBean.LineSpacing > 0) {
            try {
                textView.setLineSpacing(0, (float) currentTextRangeListBean.LineSpacing);
            } catch (Exception e) {
            }
        }

        // Same Align/Anchor gravity mapping as in the other renderers.
        if (!TextUtils.isEmpty(currentTextRangeListBean.Align)) {
            if (currentTextRangeListBean.Align.equals("l")) {//左对齐
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.LEFT);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                    }
                } else {
                    textView.setGravity(Gravity.LEFT);
                }
            } else if (currentTextRangeListBean.Align.equals("c")) {//居中对齐
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } else {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            } else if (currentTextRangeListBean.Align.equals("r")) {//右对齐
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.RIGHT);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    }
                } else {
                    textView.setGravity(Gravity.RIGHT);
                }
            }
        }
    }
}
