package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.ui.FlowLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A question sentence whose text marks each blank as {@code <tag id="N">...</tag>} (the markup the
 * question texts use, see ListenReadingQuestionView): the text between blanks is shown as is and
 * each blank becomes the box that the row makes for it.
 */
abstract class BlankSentenceView<B extends TextView> extends FlowLayout {

    static final Pattern BLANK = Pattern.compile("<tag\\sid=\"(\\d*)\">(.*?)</tag>");

    /** The blank boxes by blank id, in text order. */
    protected final LinkedHashMap<Integer, B> blanks = new LinkedHashMap<>();
    /** The sentence in order: a String for text, an Integer for a blank id. */
    protected final List<Object> parts = new ArrayList<>();

    BlankSentenceView(Context context) {
        super(context);
    }

    /** The box that shows blank id. */
    protected abstract B createBlank(int id);

    public void setQuestionText(String text) {
        removeAllViews();
        blanks.clear();
        parts.clear();
        Matcher m = BLANK.matcher(text);
        int last = 0;
        while (m.find()) {
            addText(text.substring(last, m.start()));
            int id = Integer.parseInt(m.group(1));
            B box = createBlank(id);
            blanks.put(id, box);
            parts.add(id);
            addView(box, new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            last = m.end();
        }
        addText(text.substring(last));
    }

    private void addText(String text) {
        if (text.isEmpty()) {
            return;
        }
        parts.add(text);
        TextView view = new TextView(getContext());
        view.setTextSize(18);
        view.setText(text);
        addView(view, new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public List<Integer> getBlankIds() {
        return new ArrayList<>(blanks.keySet());
    }
}
