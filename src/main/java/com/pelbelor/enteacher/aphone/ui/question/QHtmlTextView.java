package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;

/** The question HTML text view under this name. */
public class QHtmlTextView extends HtmlTextView {

    public QHtmlTextView(Context context) {
        super(context);
    }
}
