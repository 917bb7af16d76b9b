/*
 * convert registers this handler with the TagSoup parser and parses the source; the callbacks fill
 * one SpannableStringBuilder, which convert then returns. startElement adds the line breaks a
 * block needs, gathers the element's spans from its tag and style attribute, and pushes an OpenTag
 * that records where its content starts. characters appends text with whitespace collapsed.
 * endElement pops that OpenTag, adds the closing breaks and sets the gathered spans over the range
 * the element produced. Tags that collectSpans does not know go to the TagHandler, once on open
 * and once on close.
 */
package html.parser;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Receives the SAX events TagSoup reports for the HTML and builds the styled text from them.
 * The flag bits are read as Html's FROM_HTML_* constants: a set separator bit puts one line break
 * around that kind of block instead of two, and FROM_HTML_OPTION_USE_CSS_COLORS (FLAG_COLORS)
 * reads colour names with their CSS values.
 */
class HtmlToSpannedConverter extends DefaultHandler {

    // Relative text size of h1 to h6.
    private static final float[] HEADING_SIZES = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f};

    // The colour names whose CSS value differs from android.graphics.Color's.
    private static final Map<String, Integer> CSS_COLORS = new HashMap<>();

    static {
        // The keys are lowercase because addColor lowercases the name before the lookup.
        CSS_COLORS.put("green", 0xFF008000);
        CSS_COLORS.put("gray", 0xFF808080);
        CSS_COLORS.put("grey", 0xFF808080);
        CSS_COLORS.put("lightgray", 0xFFD3D3D3);
        CSS_COLORS.put("lightgrey", 0xFFD3D3D3);
        CSS_COLORS.put("darkgray", 0xFFA9A9A9);
        CSS_COLORS.put("darkgrey", 0xFFA9A9A9);
    }

    private final String source;
    private final Html.ImageGetter imageGetter;
    private final Html.TagHandler tagHandler;
    private final Parser parser;
    private final int flags;
    /**
     * text is the output and also the context: characters and appendNewlines read its last
     * characters to decide on spaces and line breaks.
     */
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    // The elements open at the parser's position; TagSoup always reports them balanced.
    private final ArrayDeque<OpenTag> openTags = new ArrayDeque<>();

    HtmlToSpannedConverter(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler,
                           Parser parser, int flags) {
        this.source = source;
        this.imageGetter = imageGetter;
        this.tagHandler = tagHandler;
        this.parser = parser;
        this.flags = flags;
    }

    Spanned convert() {
        parser.setContentHandler(this);
        try {
            parser.parse(new InputSource(new StringReader(source)));
        } catch (IOException | SAXException e) {
            // A StringReader does not fail and TagSoup repairs any markup, so this is unexpected.
            throw new RuntimeException(e);
        }
        return text;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Lowercased so that tags such as P or LI match the switch cases.
        String tag = localName.toLowerCase(Locale.ROOT);
        int lines = blockLines(tag);
        // Example with no flags: in a<p>b</p>c, opening p turns the text a into a\n\n, then b is
        // appended, and closing p adds \n\n before c arrives.
        appendNewlines(lines);
        List<Object> spans = new ArrayList<>();
        boolean known = collectSpans(tag, attributes, spans);
        // start is taken after the opening breaks and before any br or img output, so the spans
        // cover the element's own output but not the breaks before it.
        int start = text.length();
        if (tag.equals("br")) {
            text.append('\n');
        } else if (tag.equals("img")) {
            appendImage(attributes.getValue("src"));
        } else if (!known && tagHandler != null) {
            tagHandler.handleTag(true, tag, text, parser);
        }
        // Every element is pushed, br and img included, so each endElement pops its own entry.
        openTags.push(new OpenTag(tag, start, lines, known, spans));
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        OpenTag tag = openTags.pop();
        // The closing breaks fall inside the element's range before the spans are set, which is
        // why paragraph spans are trimmed below.
        appendNewlines(tag.lines);
        int end = text.length();
        // An element that produced no text gets no spans, since they would be empty.
        if (end > tag.start) {
            for (Object span : tag.spans) {
                int spanEnd = end;
                // A paragraph span stops after its own line break, so the blank separator line
                // gets no bullet or quote stripe.
                while (span instanceof ParagraphStyle && spanEnd - tag.start > 1
                        && text.charAt(spanEnd - 1) == '\n' && text.charAt(spanEnd - 2) == '\n') {
                    // Example: an li whose range ends in item\n\n, with the list-item flag clear,
                    // gets a BulletSpan that ends after the first break, one character short of
                    // the range.
                    spanEnd--;
                }
                text.setSpan(span, tag.start, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Unknown tags reach the TagHandler again on close, after their text is in place.
        if (!tag.known && tagHandler != null) {
            tagHandler.handleTag(false, tag.name, text, parser);
        }
    }

    /**
     * Runs of spaces, tabs and line breaks become one space, and none follows a line break or
     * starts the text. A non-breaking space (&amp;nbsp;) is kept.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        StringBuilder chunk = new StringBuilder(length);
        for (int i = start; i < start + length; i++) {
            char c = ch[i];
            if (c == ' ' || c == '\n' || c == '\t' || c == '\r' || c == '\f') {
                // The previous character is the last one kept in this chunk, else the text's last
                // character, else a line break for empty text, so whitespace at the very start is
                // dropped. Example: a, space, newline, b becomes a b.
                char previous = chunk.length() > 0 ? chunk.charAt(chunk.length() - 1)
                        : text.length() > 0 ? text.charAt(text.length() - 1) : '\n';
                if (previous != ' ' && previous != '\n') {
                    chunk.append(' ');
                }
            } else {
                chunk.append(c);
            }
        }
        text.append(chunk);
    }

    /**
     * Line breaks around a block element: one where its separator flag is set, else two; 0 for
     * an inline element.
     */
    private int blockLines(String tag) {
        int flag;
        switch (tag) {
            case "p":
                flag = Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH;
                break;
            case "div":
                flag = Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV;
                break;
            case "ul":
                flag = Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST;
                break;
            case "li":
                flag = Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM;
                break;
            case "blockquote":
                flag = Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE;
                break;
            case "h1":
            case "h2":
            case "h3":
            case "h4":
            case "h5":
            case "h6":
                flag = Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING;
                break;
            default:
                return 0;
        }
        // Example: with FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH set, p gets 1 break, and 2
        // without it. addStyle also treats a result above 0 as its test for a block element.
        return (flags & flag) != 0 ? 1 : 2;
    }

    // Ends the text with at least count line breaks; an empty text gets none.
    private void appendNewlines(int count) {
        int length = text.length();
        if (length == 0) {
            return;
        }
        int present = 0;
        // Breaks already at the end count toward the total, up to count. Example: text x\n with
        // count 2 finds one break and appends one more.
        while (present < count && present < length && text.charAt(length - 1 - present) == '\n') {
            present++;
        }
        for (; present < count; present++) {
            text.append('\n');
        }
    }

    /**
     * Adds the spans that the element puts over its content; returns false for a tag this class
     * does not know, which then goes to the TagHandler.
     */
    private boolean collectSpans(String tag, Attributes attributes, List<Object> spans) {
        switch (tag) {
            case "b":
            case "strong":
                spans.add(new StyleSpan(Typeface.BOLD));
                break;
            case "i":
            case "em":
            case "cite":
            case "dfn":
                spans.add(new StyleSpan(Typeface.ITALIC));
                break;
            case "u":
                spans.add(new UnderlineSpan());
                break;
            case "s":
            case "strike":
            case "del":
                spans.add(new StrikethroughSpan());
                break;
            case "big":
                spans.add(new RelativeSizeSpan(1.25f));
                break;
            case "small":
                spans.add(new RelativeSizeSpan(0.8f));
                break;
            case "tt":
                spans.add(new TypefaceSpan("monospace"));
                break;
            case "sup":
                spans.add(new SuperscriptSpan());
                break;
            case "sub":
                spans.add(new SubscriptSpan());
                break;
            case "blockquote":
                spans.add(new QuoteSpan());
                break;
            case "li":
                spans.add(new BulletSpan());
                break;
            case "a":
                String href = attributes.getValue("href");
                if (href != null) {
                    spans.add(new URLSpan(href));
                }
                break;
            case "font":
                addColor(spans, attributes.getValue("color"), false);
                String face = attributes.getValue("face");
                if (face != null) {
                    spans.add(new TypefaceSpan(face));
                }
                break;
            case "h1":
            case "h2":
            case "h3":
            case "h4":
            case "h5":
            case "h6":
                // The digit picks the size: h3 gives index 2, so 1.3 times the text size, plus
                // bold.
                spans.add(new RelativeSizeSpan(HEADING_SIZES[tag.charAt(1) - '1']));
                spans.add(new StyleSpan(Typeface.BOLD));
                break;
            case "br":
            case "p":
            case "div":
            case "span":
            case "ul":
            case "img":
                // Known tags that add no span of their own still take the style attribute and
                // never reach the TagHandler.
                break;
            default:
                // Unknown tags return before addStyle, so their style attribute is ignored.
                return false;
        }
        addStyle(tag, attributes.getValue("style"), spans);
        return true;
    }

    // The inline CSS understood: color, background-color, text-decoration: line-through and,
    // on block elements, text-align.
    private void addStyle(String tag, String style, List<Object> spans) {
        if (style == null) {
            return;
        }
        // Example: color: Red; text-align:center gives two declarations, and a part without a
        // colon, such as an empty one after a trailing semicolon, is skipped. Names and values are
        // trimmed and lowercased, so Red reads as red.
        for (String declaration : style.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = declaration.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = declaration.substring(colon + 1).trim().toLowerCase(Locale.ROOT);
            switch (name) {
                case "color":
                    addColor(spans, value, false);
                    break;
                case "background-color":
                    addColor(spans, value, true);
                    break;
                case "text-decoration":
                    if (value.contains("line-through")) {
                        spans.add(new StrikethroughSpan());
                    }
                    break;
                case "text-align":
                    Layout.Alignment alignment = value.equals("center") ? Layout.Alignment.ALIGN_CENTER
                            : value.equals("end") || value.equals("right") ? Layout.Alignment.ALIGN_OPPOSITE
                            : value.equals("start") || value.equals("left") ? Layout.Alignment.ALIGN_NORMAL
                            : null;
                    // Alignment is added only on tags that blockLines treats as blocks. Other
                    // values, such as justify, give null and add nothing.
                    if (alignment != null && blockLines(tag) > 0) {
                        spans.add(new AlignmentSpan.Standard(alignment));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // An unreadable colour adds no span.
    private void addColor(List<Object> spans, String value, boolean background) {
        if (value == null) {
            return;
        }
        String name = value.trim().toLowerCase(Locale.ROOT);
        // The CSS table is consulted only when FLAG_COLORS is set, so green then gives 0xFF008000.
        // A miss, or a cleared flag, falls back to Color.parseColor, which accepts #RRGGBB,
        // #AARRGGBB and Android's colour names.
        Integer color = (flags & Html.FROM_HTML_OPTION_USE_CSS_COLORS) != 0 ? CSS_COLORS.get(name) : null;
        if (color == null) {
            try {
                color = Color.parseColor(name);
            } catch (IllegalArgumentException e) {
                return;
            }
        }
        spans.add(background ? new BackgroundColorSpan(color) : new ForegroundColorSpan(color));
    }

    /**
     * Stands the image in as one object replacement character. Without an ImageGetter, or when it
     * returns null, the placeholder takes no room; the span still carries the source.
     */
    private void appendImage(String src) {
        // The getter receives src as the tag gave it, which is null when the img has no src
        // attribute.
        Drawable drawable = imageGetter == null ? null : imageGetter.getDrawable(src);
        if (drawable == null) {
            drawable = new ColorDrawable(Color.TRANSPARENT);
            drawable.setBounds(0, 0, 0, 0);
        }
        int start = text.length();
        // The ImageSpan covers exactly this one character, so the drawable is drawn in its place.
        text.append('\uFFFC');
        text.setSpan(new ImageSpan(drawable, src), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * State of one open element between its start and end events: where its content began, how
     * many breaks to add on close, whether the TagHandler handles it, and the spans to set.
     */
    private static class OpenTag {
        final String name;
        final int start;
        final int lines;
        final boolean known;
        final List<Object> spans;

        OpenTag(String name, int start, int lines, boolean known, List<Object> spans) {
            this.name = name;
            this.start = start;
            this.lines = lines;
            this.known = known;
            this.spans = spans;
        }
    }
}
