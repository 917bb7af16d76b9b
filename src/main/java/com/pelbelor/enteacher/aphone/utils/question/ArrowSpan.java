/*
 * Clickable, underlined span over a text range. A tap opens a popup with the span's stored text,
 * placed under the first character of the range. The position comes from the TextView's screen
 * location plus its padding, scroll and text layout; the end offset is only kept for callers
 * through getEnd.
 */
package com.pelbelor.enteacher.aphone.utils.question;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import zhl.common.utils.DensityUtils;

/**
 * Marks a tagged part [start, end) of a conversation text. It is underlined, and a tap on it shows
 * the tag's text (the arrow's text) in a popup right below it.
 */
public class ArrowSpan extends ClickableSpan {

    private final int start;
    private final int end;
    private final String content;
    private final Context context;
    private final TextView textView;

    public ArrowSpan(int start, int end, String content, Context context, TextView textView) {
        this.start = start;
        this.end = end;
        this.content = content;
        this.context = context;
        this.textView = textView;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the link color ClickableSpan would apply is skipped and the text
        // keeps its own color; only the underline is added.
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        TextView tip = new TextView(context);
        int pad = DensityUtils.dp2px(context, 8);
        tip.setPadding(pad, pad, pad, pad);
        tip.setTextColor(Color.WHITE);
        tip.setText(content);
        // The true flag makes the popup focusable; together with the background and the
        // outside-touchable setting, a tap outside closes it.
        PopupWindow popup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xCC333333));
        popup.setOutsideTouchable(true);
        int[] location = new int[2];
        textView.getLocationOnScreen(location);
        int x = location[0] + textView.getTotalPaddingLeft();
        // Scroll is subtracted so the popup follows text that has scrolled within the view.
        int y = location[1] + textView.getTotalPaddingTop() - textView.getScrollY();
        Layout layout = textView.getLayout();
        // Before the first layout pass there is no layout, and the popup then opens at the
        // top-left of the text area.
        if (layout != null) {
            int line = layout.getLineForOffset(start);
            x += (int) layout.getPrimaryHorizontal(start);
            // For example, a view at screen (40, 300) with 10 px top padding, no scroll and start
            // on a line whose bottom is at 60 px puts the popup's top at y 370.
            y += layout.getLineBottom(line);
        }
        popup.showAtLocation(textView, Gravity.NO_GRAVITY, x, y);
    }
}
