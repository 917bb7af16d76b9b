/*
 * Lets the user choose between a word PK and a sentence PK for one book, and for homework books
 * labels each choice with its win, loss or draw result. onCreate reads the book from the intent,
 * wires the clicks and the back sound, and sends request 317 for the word result and 318 for the
 * sentence result when their maximum scores are not negative. onSuccess stores each result and
 * sets its label. loadLayout shows the word panel, the sentence panel or both, depending on
 * oral_status and on whether the book has word questions. Tapping a panel opens its report screen
 * and passes the stored PK result when one applies.
 */
package com.pelbelor.enteacher.aphone.activity.abctime;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.core.content.ContextCompat;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.GetPKResultEntity;
import com.pelbelor.enteacher.aphone.ui.abctime.ABCTimeTextView;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;

public class PkPrepareActivity extends BaseActivity implements RequestCallback2 {

    private static final String BOOK_KEY = "ABCTimeBookEntity";

    @ViewInject(R.id.iv_back)
    ImageView backButton;
    @ViewInject(R.id.ll_pk_sel)
    LinearLayout selectLayout;
    @ViewInject(R.id.ll_pk_word)
    LinearLayout wordLayout;
    @ViewInject(R.id.ll_pk_sentence)
    LinearLayout sentenceLayout;
    @ViewInject(R.id.tv_pk_words_score)
    ABCTimeTextView wordScoreText;
    @ViewInject(R.id.tv_pk_sentence_score)
    ABCTimeTextView sentenceScoreText;
    @ViewInject(R.id.iv_words_sel)
    ImageView wordSelIcon;
    @ViewInject(R.id.iv_sentence_sel)
    ImageView sentenceSelIcon;
    @ViewInject(R.id.space_pk_sel)
    Space spaceView;

    /**
     * Set by onSuccess and forwarded as it is; like mGetPKWordResultEntity, it stays null until
     * its request succeeds.
     */
    private GetPKResultEntity mGetPKSentenceResultEntity;
    private ABCTimeBookEntity bookEntity;
    private GetPKResultEntity mGetPKWordResultEntity;
    /**
     * Holds the back-button sound; created in initSound and released in onDestroy.
     */
    private SoundPool pool;
    private int introId;

    private void updatePkScoreVisibility() {
        // Only books with a positive homework_id show result labels; a negative maximum score
        // hides that label and skips its request.
        if (bookEntity.homework_id > 0) {
            wordScoreText.setVisibility(View.VISIBLE);
            sentenceScoreText.setVisibility(View.VISIBLE);
            if (bookEntity.word_pk_score_max < 0) {
                wordScoreText.setVisibility(View.GONE);
            } else {
                // Word and sentence results are fetched separately, each with its own record id;
                // the replies come back through onSuccess and are told apart by request type.
                sendRequest(RequestFactory.create(317, bookEntity.record_id_word), this);
            }
            if (bookEntity.sentence_pk_score_max < 0) {
                sentenceScoreText.setVisibility(View.GONE);
            } else {
                sendRequest(RequestFactory.create(318, bookEntity.record_id_sentence), this);
            }
        } else {
            wordScoreText.setVisibility(View.GONE);
            sentenceScoreText.setVisibility(View.GONE);
        }
    }

    private void updateLayoutVisibility() {
        // Only three combinations are handled; any other, such as oral_status 0 with no word
        // questions, leaves the panels as the layout inflated them.
        if (bookEntity.oral_status == 0 && bookEntity.topic_quiz.size() > 0) {
            wordLayout.setVisibility(View.VISIBLE);
            sentenceLayout.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
        } else if (bookEntity.oral_status == 1 && bookEntity.topic_quiz.size() == 0) {
            wordLayout.setVisibility(View.GONE);
            sentenceLayout.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.GONE);
        } else if (bookEntity.oral_status == 1 && bookEntity.topic_quiz.size() > 0) {
            wordLayout.setVisibility(View.VISIBLE);
            sentenceLayout.setVisibility(View.VISIBLE);
            // The spacer is shown only when both panels are visible.
            spaceView.setVisibility(View.VISIBLE);
        }
    }

    private void initSound() {
        backButton.setOnClickListener(this);
        // Allows up to 10 sounds at once on the system stream; load runs in the background and
        // returns the id that play needs later.
        pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        introId = pool.load(this, R.raw.back, 1);
    }

    public static void launch(Context context, ABCTimeBookEntity book) {
        Intent intent = new Intent(context, PkPrepareActivity.class);
        intent.putExtra(BOOK_KEY, book);
        context.startActivity(intent);
    }

    public void initPage() {
        // The book must be set before updatePkScoreVisibility, which reads its homework and score
        // fields.
        bookEntity = (ABCTimeBookEntity) getIntent().getSerializableExtra(BOOK_KEY);
        wordSelIcon.setOnClickListener(this);
        sentenceSelIcon.setOnClickListener(this);
        initSound();
        updatePkScoreVisibility();
    }

    public void loadLayout() {
        updateLayoutVisibility();
    }

    @Override
    public void onFailure(Request2 request, String msg) {
        // Both callbacks dismiss the progress dialog; a failure only shows its message and leaves
        // the labels unchanged.
        hideProgressDialog();
        showToast(msg);
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        hideProgressDialog();
        // When getR() is false, getMsg() is shown and the stored results stay as they were.
        if (result.getR()) {
            switch (request.getType()) {
                case 317:
                    // if_pk_win 0 shows loss, 1 shows win and any other value shows draw; the
                    // label colour changes only when a result object arrived.
                    mGetPKWordResultEntity = (GetPKResultEntity) result.getT();
                    if (mGetPKWordResultEntity != null) {
                        wordScoreText.setTextColor(ContextCompat.getColor(this, R.color.abc_title_yellow));
                        if (mGetPKWordResultEntity.if_pk_win == 0) {
                            wordScoreText.setText("失败");
                        } else if (mGetPKWordResultEntity.if_pk_win == 1) {
                            wordScoreText.setText("胜利");
                        } else {
                            wordScoreText.setText("平局");
                        }
                    }
                    break;
                case 318:
                    mGetPKSentenceResultEntity = (GetPKResultEntity) result.getT();
                    if (mGetPKSentenceResultEntity != null) {
                        sentenceScoreText.setTextColor(ContextCompat.getColor(this, R.color.abc_title_yellow));
                        if (mGetPKSentenceResultEntity.if_pk_win == 0) {
                            sentenceScoreText.setText("失败");
                        } else if (mGetPKSentenceResultEntity.if_pk_win == 1) {
                            sentenceScoreText.setText("胜利");
                        } else {
                            sentenceScoreText.setText("平局");
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            showToast(result.getMsg());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Plays the back sound at full volume on both channels, priority 0, no loop and
                // normal rate, then closes the screen.
                pool.play(introId, 1, 1, 0, 0, 1);
                finish();
                break;
            case R.id.iv_words_sel:
                // Uses the same condition as updatePkScoreVisibility, so a word result is passed
                // only when it was requested. If that request has not succeeded yet, null is
                // passed and the report opens without PK data.
                if (bookEntity.homework_id > 0 && bookEntity.word_pk_score_max >= 0) {
                    AbcWordsPreviewReportActivity.launch(this, bookEntity, mGetPKWordResultEntity);
                } else {
                    AbcWordsPreviewReportActivity.launch(this, bookEntity, null);
                }
                break;
            case R.id.iv_sentence_sel:
                // When PK data applies, the sentence report opens with the stored result;
                // otherwise a practice preview of the book opens.
                if (bookEntity.homework_id > 0 && bookEntity.sentence_pk_score_max >= 0) {
                    AbcPkSentenceReportActivity.start(this, bookEntity, mGetPKSentenceResultEntity);
                } else {
                    AbcPracticePreviewActivity.start(this, bookEntity);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pk_prepare);
        ViewUtils.inject(this);
        // initPage must run after ViewUtils.inject fills the views and before loadLayout, which
        // needs bookEntity.
        initPage();
        loadLayout();
    }

    @Override
    protected void onDestroy() {
        // The pool is released and cleared before super.onDestroy, and the null check covers a
        // pool that was never created.
        if (pool != null) {
            pool.release();
            pool = null;
        }
        super.onDestroy();
    }
}
