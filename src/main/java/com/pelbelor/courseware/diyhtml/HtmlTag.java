package com.pelbelor.courseware.diyhtml;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;

import org.xml.sax.Attributes;

/**
 * One tag of the courseware rich text. startHandleTag marks where a style starts (start), and
 * endHandleTag finds the mark again (getLast) and closes it (end). Closed spans are not put on the
 * text but collected in LWDataSingleton; the rich text views apply them afterwards.
 */
public abstract class HtmlTag {
    /** Font family names used by the courseware editor. */
    public static final String WRYH = "微软雅黑";
    public static final String HWKT = "华文楷体";
    public static final String FONT_WEIGHT_BOLD = "bold";
    public static final String FONT_WEIGHT_NORMAL = "normal";
    public static final String FONT_STYLE_ITALIC = "italic";

    protected Context context;

    public HtmlTag(Context context) {
        this.context = context;
    }

    public abstract void startHandleTag(Editable text, Attributes attributes);

    public abstract void endHandleTag(Editable text);

    /** Puts a zero-length mark at the end of the text. */
    protected void start(Editable text, Object mark) {
        int len = text.length();
        text.setSpan(mark, len, len, Spanned.SPAN_MARK_MARK);
    }

    /** The last mark of the given kind, or null. */
    protected <T> T getLast(Editable text, Class<T> kind) {
        T[] objs = text.getSpans(0, text.length(), kind);
        if (objs.length == 0) {
            return null;
        }
        return objs[objs.length - 1];
    }

    /**
     * Removes the last mark of the kind and records the replacement span over the text written
     * since the mark. flagStr holds the last (up to) four characters of that text.
     */
    protected void end(Editable text, Class<?> kind, Object repl) {
        Object mark = getLast(text, kind);
        if (mark == null) {
            return;
        }
        int where = text.getSpanStart(mark);
        int len = text.length();
        text.removeSpan(mark);
        if (where >= 0 && where != len) {
            String flagStr = text.subSequence(Math.max(where, len - 4), len).toString();
            LWDataSingleton.getInstance().addSpan(new SpanEntity(repl, where, len, flagStr));
        }
    }
}
