package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.pelbelor.enteacher.aphone.entity.homework.question.QSchema;
import com.pelbelor.enteacher.aphone.entity.homework.question.QStateEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One sentence of a gap-filling question: each blank of its text is an input box. Blank N's right
 * answer is set by the question.
 */
public class GapFillingItemView extends BlankSentenceView<EditText> {

    private final Map<Integer, String> rightAnswers = new LinkedHashMap<>();
    private final Map<Integer, String> userAnswers = new LinkedHashMap<>();
    private boolean wordFilling;
    private QGapFillingView.AnswerChangeListener checkQuestion;

    public GapFillingItemView(Context context) {
        super(context);
    }

    /** A single word to fill: narrower boxes. */
    public void setIsWordFilling(boolean wordFilling) {
        this.wordFilling = wordFilling;
    }

    public void setCheckQuestion(QGapFillingView.AnswerChangeListener listener) {
        checkQuestion = listener;
    }

    @Override
    protected EditText createBlank(int id) {
        EditText box = new EditText(getContext());
        box.setSingleLine(true);
        box.setEms(wordFilling ? 4 : 8);
        box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (checkQuestion != null) {
                    checkQuestion.onAnswerChanged();
                }
            }
        });
        return box;
    }

    /** Answers cannot be changed while results are shown. */
    public void setQStateEntity(QStateEntity state) {
        boolean editable = state == null || state.questionSchema != QSchema.Schema_Show_Result;
        for (EditText box : blanks.values()) {
            box.setEnabled(editable);
        }
    }

    public void setRightAnswer(int blankId, String answer) {
        rightAnswers.put(blankId, answer);
    }

    /** Keeps a stored answer; showUserAnswer puts the kept answers in the boxes. */
    public void fillUserAnswer(int blankId, String text) {
        userAnswers.put(blankId, text);
    }

    public void showUserAnswer() {
        for (Map.Entry<Integer, String> answer : userAnswers.entrySet()) {
            EditText box = blanks.get(answer.getKey());
            if (box != null) {
                box.setText(answer.getValue());
            }
        }
    }

    public void reset() {
        userAnswers.clear();
        for (EditText box : blanks.values()) {
            box.setText("");
        }
    }

    /** Every blank holds some text. */
    public boolean isFilled() {
        for (EditText box : blanks.values()) {
            if (TextUtils.isEmpty(box.getText().toString().trim())) {
                return false;
            }
        }
        return true;
    }

    /** Every blank holds its right answer (case and outer blanks ignored). */
    public boolean isAllFilled() {
        for (Map.Entry<Integer, EditText> blank : blanks.entrySet()) {
            if (!isRight(blank.getKey(), blank.getValue().getText().toString())) {
                return false;
            }
        }
        return true;
    }

    private boolean isRight(int blankId, String input) {
        String right = rightAnswers.get(blankId);
        return right != null && right.trim().equalsIgnoreCase(input.trim());
    }

    /** blank id -> text in its box, in text order. */
    public LinkedHashMap<Integer, String> getUserAnswer() {
        LinkedHashMap<Integer, String> answer = new LinkedHashMap<>();
        for (Map.Entry<Integer, EditText> blank : blanks.entrySet()) {
            answer.put(blank.getKey(), blank.getValue().getText().toString());
        }
        return answer;
    }

    /** The sentence as HTML with each blank's right answer, in red where the input was wrong. */
    public String getResultString() {
        StringBuilder html = new StringBuilder();
        for (Object part : parts) {
            if (part instanceof Integer) {
                int id = (Integer) part;
                String right = rightAnswers.get(id) == null ? "" : TextUtils.htmlEncode(rightAnswers.get(id).trim());
                boolean ok = isRight(id, blanks.get(id).getText().toString());
                html.append("<u><font color=\"").append(ok ? "#333333" : "#FF5A5A").append("\">")
                        .append(right).append("</font></u>");
            } else {
                html.append(TextUtils.htmlEncode((String) part));
            }
        }
        return html.toString();
    }
}
