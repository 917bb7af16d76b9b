package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for ExpandableTextView (com.ctetin:expandabletextviewlibrary): a TextView whose
 * content is cut to a few lines (ending in "...") while it is collapsed; a tap expands it to the
 * full text and a second tap collapses it again. With {@code setNeedExpend(false)} the whole
 * content always shows.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 4;

    private boolean needExpend = true;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (needExpend) {
                expanded = !expanded;
                applyLines();
            }
        });
    }

    public void setContent(String content) {
        expanded = false;
        setText(content);
        applyLines();
    }

    public void setNeedExpend(boolean needExpend) {
        this.needExpend = needExpend;
        applyLines();
    }

    private void applyLines() {
        boolean collapsed = needExpend && !expanded;
        setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        setEllipsize(collapsed ? TextUtils.TruncateAt.END : null);
    }
}
