package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.entity.homework.question.QArrowEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QSchema;
import com.pelbelor.enteacher.aphone.entity.homework.question.QStateEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a fill-in-the-blank (choose an option) question: each blank of its text is a tappable
 * box that shows the option (arrow) put into it. One blank of the row at a time is the selected one.
 */
public class TargetItemView extends BlankSentenceView<TextView> {

    private final Map<Integer, QArrowEntity> rightAnswers = new LinkedHashMap<>();
    private final Map<Integer, QArrowEntity> answers = new LinkedHashMap<>();
    private OnClickListener blankClickListener;
    private boolean locked;
    private int currentId = -1;

    public TargetItemView(Context context) {
        super(context);
    }

    @Override
    protected TextView createBlank(int id) {
        TextView box = new TextView(getContext());
        box.setTextSize(18);
        box.setGravity(Gravity.CENTER);
        box.setMinEms(4);
        box.setText("____");
        box.setOnClickListener(v -> {
            if (locked) {
                return;
            }
            select(id);
            if (blankClickListener != null) {
                blankClickListener.onClick(v);
            }
        });
        return box;
    }

    /** Blanks cannot be chosen while results are shown. */
    public void setQStateEntity(QStateEntity state) {
        locked = state != null && state.questionSchema == QSchema.Schema_Show_Result;
    }

    public void setBlankClickListener(View.OnClickListener listener) {
        blankClickListener = listener;
    }

    public void setRightAnswer(int blankId, QArrowEntity arrow) {
        rightAnswers.put(blankId, arrow);
    }

    /** Keeps a stored answer; refreshAnswers shows it. */
    public void setUserAnswer(int blankId, QArrowEntity arrow) {
        answers.put(blankId, arrow);
    }

    public void refreshAnswers() {
        for (Map.Entry<Integer, TextView> blank : blanks.entrySet()) {
            QArrowEntity arrow = answers.get(blank.getKey());
            blank.getValue().setText(arrow == null ? "____" : arrow.text);
        }
    }

    public void clearAnswers() {
        answers.clear();
        refreshAnswers();
    }

    private void select(int id) {
        currentId = id;
        for (Map.Entry<Integer, TextView> blank : blanks.entrySet()) {
            blank.getValue().setSelected(blank.getKey() == id);
        }
    }

    public void clearSelection() {
        select(-1);
    }

    /** Selects the first blank of the row that has no answer yet; false if there is none. */
    public boolean selectNextBlank() {
        for (Integer id : blanks.keySet()) {
            if (!answers.containsKey(id)) {
                select(id);
                return true;
            }
        }
        clearSelection();
        return false;
    }

    public int getCurrentTargetId() {
        return currentId;
    }

    /** Puts the option into the selected blank. */
    public void setCurrentTargetAnswer(QArrowEntity arrow) {
        if (blanks.containsKey(currentId)) {
            answers.put(currentId, arrow);
            refreshAnswers();
        }
    }

    /** Every blank holds its right option. */
    public boolean isAllCorrect() {
        for (Integer id : blanks.keySet()) {
            if (!isRight(id)) {
                return false;
            }
        }
        return true;
    }

    private boolean isRight(int id) {
        QArrowEntity answer = answers.get(id);
        QArrowEntity right = rightAnswers.get(id);
        return answer != null && right != null && answer.id == right.id;
    }

    /** The row as HTML with each blank's right option, in red where the answer was wrong. */
    public String getResultString() {
        StringBuilder html = new StringBuilder();
        for (Object part : parts) {
            if (part instanceof Integer) {
                int id = (Integer) part;
                QArrowEntity right = rightAnswers.get(id);
                html.append("<u><font color=\"").append(isRight(id) ? "#333333" : "#FF5A5A").append("\">")
                        .append(right == null || right.text == null ? "" : TextUtils.htmlEncode(right.text))
                        .append("</font></u>");
            } else {
                html.append(TextUtils.htmlEncode((String) part));
            }
        }
        return html.toString();
    }
}
