package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QSchema;
import com.pelbelor.enteacher.aphone.entity.homework.question.QStateEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QUserAnswerEntity;
import com.pelbelor.enteacher.aphone.event.QuestionEvent;

/**
 * Base of the homework question views. QuestionViewFactory creates a view with its context and
 * hands it the question through setData(info, state).
 * <p>
 * The question views override each hook under one of several names (bindQuestion, setQuestion,
 * bindData, bind, setData; setState, setQuestionState, updateState; ...). Whichever name a caller
 * uses, the base calls every name of that hook once: the one the subclass overrides does the work,
 * the others (the base's own) do nothing. Boolean hooks answer the subclass's override.
 */
public abstract class BaseQuestionView extends LinearLayout implements View.OnClickListener {

    /** Hook groups being dispatched: a base body reached again while its group runs does nothing. */
    private final boolean[] dispatching = new boolean[9];

    private static final int BIND = 0, STATE = 1, ANSWER = 2, RESET = 3, SUBMIT = 4, CORRECT = 5,
            ACTIVATE = 6, STOP = 7, JUMP = 8;

    public BaseQuestionView(Context context) {
        super(context);
    }

    public BaseQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract QInfoEntity getQuestionInfo();

    public abstract int getDegree();

    public abstract String getUserAnswerString();

    public abstract View getUserAnswerView();

    @Override
    public void onClick(View view) {
    }

    private boolean enter(int group) {
        if (dispatching[group]) {
            return false;
        }
        dispatching[group] = true;
        return true;
    }

    private void leave(int group) {
        dispatching[group] = false;
    }

    // ---- show a question ----

    public void setData(QInfoEntity info, QStateEntity state) {
        if (!enter(BIND)) return;
        try {
            bindQuestion(info, state);
            setQuestion(info, state);
            bindData(info, state);
            bind(info, state);
        } finally {
            leave(BIND);
        }
    }

    public void bindQuestion(QInfoEntity info, QStateEntity state) {
        setData(info, state);
    }

    public void setQuestion(QInfoEntity info, QStateEntity state) {
        setData(info, state);
    }

    public void bindData(QInfoEntity info, QStateEntity state) {
        setData(info, state);
    }

    public void bind(QInfoEntity info, QStateEntity state) {
        setData(info, state);
    }

    // ---- question state (schema, last question) ----

    public void setState(QStateEntity state) {
        if (!enter(STATE)) return;
        try {
            setQuestionState(state);
            updateState(state);
        } finally {
            leave(STATE);
        }
    }

    public void setQuestionState(QStateEntity state) {
        setState(state);
    }

    public void updateState(QStateEntity state) {
        setState(state);
    }

    // ---- saved user answer ----

    public void restoreUserAnswer(QUserAnswerEntity userAnswer) {
        if (!enter(ANSWER)) return;
        try {
            setUserAnswer(userAnswer);
            setUserAnswer2(userAnswer);
            setUserAnswer3(userAnswer);
            applyUserAnswer(userAnswer);
            restoreAnswer(userAnswer);
            fillAnswers(userAnswer);
        } finally {
            leave(ANSWER);
        }
    }

    public void setUserAnswer(QUserAnswerEntity userAnswer) {
        restoreUserAnswer(userAnswer);
    }

    public void setUserAnswer2(QUserAnswerEntity userAnswer) {
        restoreUserAnswer(userAnswer);
    }

    public void setUserAnswer3(QUserAnswerEntity userAnswer) {
        restoreUserAnswer(userAnswer);
    }

    public void applyUserAnswer(QUserAnswerEntity userAnswer) {
        restoreUserAnswer(userAnswer);
    }

    public void restoreAnswer(QUserAnswerEntity userAnswer) {
        restoreUserAnswer(userAnswer);
    }

    public void fillAnswers(QUserAnswerEntity userAnswer) {
        restoreUserAnswer(userAnswer);
    }

    // ---- clear the answer ----

    public void resetAnswers() {
        if (!enter(RESET)) return;
        try {
            onReset();
            resetState();
            reset();
            resetTargets();
            clearState();
        } finally {
            leave(RESET);
        }
    }

    public void onReset() {
        resetAnswers();
    }

    public void resetState() {
        resetAnswers();
    }

    public void reset() {
        resetAnswers();
    }

    public void resetTargets() {
        resetAnswers();
    }

    public void clearState() {
        resetAnswers();
    }

    // ---- can the answer be submitted ----

    public boolean canSubmit() {
        if (!enter(SUBMIT)) return false;
        try {
            return isSubmittable() || isAllFilled() || isAllAnswered() || isCanSubmit()
                    || isAnswerValid() || hasAnswer();
        } finally {
            leave(SUBMIT);
        }
    }

    public boolean isSubmittable() {
        return canSubmit();
    }

    public boolean isAllFilled() {
        return canSubmit();
    }

    public boolean isAllAnswered() {
        return canSubmit();
    }

    public boolean isCanSubmit() {
        return canSubmit();
    }

    public boolean isAnswerValid() {
        return canSubmit();
    }

    public boolean hasAnswer() {
        return canSubmit();
    }

    public boolean isAnswerEmpty() {
        return !canSubmit();
    }

    // ---- is the answer right ----

    public boolean isAnswerCorrect() {
        if (!enter(CORRECT)) return false;
        try {
            return isRight() || isAnswerRight() || isCurrentCorrect() || isAllCorrect();
        } finally {
            leave(CORRECT);
        }
    }

    public boolean isRight() {
        return isAnswerCorrect();
    }

    public boolean isAnswerRight() {
        return isAnswerCorrect();
    }

    public boolean isCurrentCorrect() {
        return isAnswerCorrect();
    }

    public boolean isAllCorrect() {
        return isAnswerCorrect();
    }

    /** Compares an answer with the key, ignoring case and outer blanks. */
    public boolean isAnswerMatched(String userAnswer, String answer) {
        return userAnswer != null && answer != null
                && userAnswer.trim().equalsIgnoreCase(answer.trim());
    }

    // ---- the page became the current one: play its audio ----

    public void playTrunkAudio() {
        if (!enter(ACTIVATE)) return;
        try {
            playAudio();
            replay();
            startCurrent();
            refreshCurrent();
            onActivate();
        } finally {
            leave(ACTIVATE);
        }
    }

    public void playAudio() {
        playTrunkAudio();
    }

    public void replay() {
        playTrunkAudio();
    }

    public void startCurrent() {
        playTrunkAudio();
    }

    public void refreshCurrent() {
        playTrunkAudio();
    }

    public void onActivate() {
        playTrunkAudio();
    }

    // ---- the page was left ----

    public void onStop() {
        if (!enter(STOP)) return;
        try {
            onHide();
        } finally {
            leave(STOP);
        }
    }

    public void onHide() {
        onStop();
    }

    // ---- containers: go to a sub question ----

    public void jumpToSubQuestion(String questionGuid) {
        if (!enter(JUMP)) return;
        try {
            scrollToQuestion(questionGuid);
        } finally {
            leave(JUMP);
        }
    }

    public void scrollToQuestion(String questionGuid) {
        jumpToSubQuestion(questionGuid);
    }

    /** The sub question shown now; a single question is its own. */
    public BaseQuestionView getCurrentSubQuestionView() {
        return this;
    }

    // ---- the next / submit button ----

    /**
     * Hidden in exam and preview modes; on the last question it ends browsing (show-result mode)
     * or submits, otherwise it goes to the next question. The tag carries the event type.
     */
    public void updateButton(Button btn, QStateEntity entity) {
        btn.setVisibility(entity.questionSchema == QSchema.Schema_Exam
                || entity.questionSchema == QSchema.SCHEMA_PREVIEW ? GONE : VISIBLE);
        if (entity.isLast) {
            if (entity.questionSchema == QSchema.Schema_Show_Result) {
                btn.setText("结束");
                btn.setTag(QuestionEvent.QuestionEventType.QUESTION_BROWSE_FINISH);
            } else {
                btn.setText("提交");
                btn.setTag(QuestionEvent.QuestionEventType.QUESTION_SUBMIT);
                if (entity.questionSchema != QSchema.SCHEMA_PREVIEW) btn.setVisibility(VISIBLE);
            }
        } else {
            btn.setText(entity.questionSchema == QSchema.Schema_Show_Result ? "下一题" : "继续");
            btn.setTag(QuestionEvent.QuestionEventType.QUESTION_NEXT);
        }
        btn.setOnClickListener(this);
    }

    public void setButtonState(Button btn, QStateEntity entity) { updateButton(btn, entity); }

    public void setNextButtonState(Button btn, QStateEntity entity) { updateButton(btn, entity); }

    public void bindNextButton(Button btn, QStateEntity entity) { updateButton(btn, entity); }

    public void setupNextButton(Button btn, QStateEntity entity) { updateButton(btn, entity); }

    // ---- steps a subclass runs itself; nothing by default ----

    public void updateNextButton() {
    }

    public void bindData() {
    }

    public void showCorrectAnswer() {
    }

    public void initData() {
    }

    public void setAnswerLocked() {
    }

    public void setupViews() {
    }

    public void setupListeners() {
    }

    public void loadQuestion() {
    }

    public void onBindComplete() {
    }

    public void populate() {
    }

    public void initViews() {
    }

    public void refreshButtons() {
    }

    public void initListeners() {
    }

    public void refreshContent() {
    }

    public void bindDetail() {
    }

    public void initQuestion() {
    }

    public void bindEvents() {
    }

    public void loadQuestionData() {
    }

    public void bindListeners() {
    }

    public void refresh() {
    }
}
