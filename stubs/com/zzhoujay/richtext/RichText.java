package com.zzhoujay.richtext;

import android.widget.TextView;

import html.parser.HtmlConverter;

/**
 * Stand-in for RichText (com.zzhoujay.richtext): shows an HTML string as styled text in a
 * TextView, parsed by the html parser module in this tree (html.parser.HtmlConverter, which
 * RichText itself builds on). Images in the HTML are not loaded.
 */
public class RichText {

    private final String source;

    private RichText(String source) {
        this.source = source;
    }

    public static RichText fromHtml(String source) {
        return new RichText(source);
    }

    public RichText into(TextView textView) {
        textView.setText(source == null ? "" : HtmlConverter.fromHtml(source, HtmlConverter.FLAG_ALL));
        return this;
    }
}
