/*
 * Shows a read-only review of a word quiz, one question at a time, optionally with the result of a
 * PK match between two users. onCreate reads the book and the optional PK result from the
 * launching intent, shows the progress counter, then plays a robot animation and slides both robot
 * hands in. Only when the slide ends are the PK answers merged and the first question loaded. Each
 * load fills both word cards with the question's options and plays its audio. If a merged answer
 * exists for that position, it is marked on the card of the side whose answer was kept. The
 * previous and next buttons move currentIndex within topic_quiz and reload the same way.
 */
package com.pelbelor.enteacher.aphone.activity.abctime;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.GetPKResultEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.WordResultEntity;
import com.pelbelor.enteacher.aphone.ui.abctime.ABCPkWordCard;
import com.pelbelor.enteacher.aphone.ui.abctime.ABCTimeTextView;
import com.pelbelor.enteacher.aphone.ui.abctime.ABCTimeTitleBar;
import com.pelbelor.enteacher.aphone.utils.palyer.ZHLMediaPlayer;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;

import java.util.ArrayList;

import zhl.common.base.BaseActivity;

public class AbcWordsPreviewReportActivity extends BaseActivity {

    /**
     * Extra keys written by launch and read back in initViews; both values travel as Serializable
     * extras.
     */
    private static final String BOOK_KEY = "ABCTimeBookEntity";
    private static final String PK_RESULT_KEY = "get_pk_result_entity";

    @ViewInject(R.id.title_bar)
    ABCTimeTitleBar titleBar;
    @ViewInject(R.id.tv_number)
    ABCTimeTextView numberText;
    @ViewInject(R.id.animation_robot)
    LottieAnimationView robotAnimation;
    @ViewInject(value = R.id.left_card)
    ABCPkWordCard leftCard;
    @ViewInject(R.id.right_card)
    ABCPkWordCard rightCard;
    @ViewInject(R.id.rl_robot_right_hand)
    RelativeLayout rightHandLayout;
    @ViewInject(R.id.rl_robot_left_hand)
    RelativeLayout leftHandLayout;
    @ViewInject(R.id.tv_score_red)
    ABCTimeTextView redScoreText;
    @ViewInject(R.id.tv_score_blue)
    ABCTimeTextView blueScoreText;
    @ViewInject(R.id.tv_word)
    ABCTimeTextView wordText;
    @ViewInject(R.id.iv_robot_read)
    ImageView robotReadView;
    @ViewInject(R.id.iv_head_abc_other_ex)
    SimpleDraweeView otherAvatar;
    @ViewInject(R.id.iv_head_abc_me_ex)
    SimpleDraweeView meAvatar;
    @ViewInject(R.id.iv_words_last)
    ImageView wordsLast;
    @ViewInject(R.id.iv_words_next)
    ImageView nextButton;

    /**
     * Must be present in the intent; each question is an entry of topic_quiz, and every loader
     * indexes it with currentIndex.
     */
    private ABCTimeBookEntity book;
    /**
     * May be null, since PkPrepareActivity can launch without PK data; then fillPkResults is
     * skipped and answerResults stays empty.
     */
    private GetPKResultEntity pkResult;
    /**
     * Zero-based position in book.topic_quiz; the navigation buttons keep it between 0 and size
     * minus one.
     */
    private int currentIndex;
    private boolean answerRevealed;
    private TranslateAnimation slideInAnimation;
    /**
     * One merged answer per question, in the order of pk_user_quiz_answer; filled by fillPkResults
     * and read by question position, so entry i is used for question i.
     */
    private ArrayList<WordResultEntity> answerResults = new ArrayList<>();

    // ---------- Helpers ----------

    private void resetCards() {
        // Clears the previous question's marks and hides the word and read icon until loadQuestion
        // shows them again; card images are also switched off through setImgEnabled(false).
        leftCard.hideMarks();
        rightCard.hideMarks();
        robotReadView.setVisibility(View.GONE);
        wordText.setVisibility(View.GONE);
        disableCardImages();
    }

    // ---------- Loading ----------

    private void fillPkResults() {
        // The red side shows the be_pk_ fields next to otherAvatar, and the blue side shows the
        // pk_ fields next to meAvatar.
        otherAvatar.setVisibility(View.VISIBLE);
        meAvatar.setVisibility(View.VISIBLE);
        otherAvatar.setImageURI(pkResult.be_pk_user_avatar);
        meAvatar.setImageURI(pkResult.pk_user_avatar);
        // A score of 10000 corresponds to every question, so each score is turned into a question
        // count and rounded half up by adding 0.5 before truncating. For example, with 4 questions
        // 7500 gives 3.0 and shows 3, while 6250 gives 2.5, then 3.0, and also shows 3.
        double redScore = pkResult.be_pk_score / 10000.0 * book.topic_quiz.size();
        double blueScore = pkResult.pk_score / 10000.0 * book.topic_quiz.size();
        redScoreText.setText("" + (int) (redScore + 0.5));
        blueScoreText.setText("" + (int) (blueScore + 0.5));

        // Pairs each pk user answer with the be_pk answer of the same quiz_id and keeps one of the
        // two; nothing is added when the pk user has no answers.
        ArrayList<WordResultEntity> pkAnswers = pkResult.pk_user_quiz_answer;
        if (pkAnswers != null && pkAnswers.size() > 0) {
            for (int i = 0; i < pkResult.pk_user_quiz_answer.size(); i++) {
                // isAnswer records which side an entry came from: 1 for the pk user, 2 for the
                // be_pk user; showAnswerFeedback uses it to pick the card.
                pkResult.pk_user_quiz_answer.get(i).isAnswer = 1;
                for (int j = 0; j < pkResult.be_pk_user_quiz_answer.size(); j++) {
                    pkResult.be_pk_user_quiz_answer.get(j).isAnswer = 2;
                    if (pkResult.pk_user_quiz_answer.get(i).quiz_id == pkResult.be_pk_user_quiz_answer.get(j).quiz_id) {
                        // && binds tighter than ||, so the pk user's answer is kept when the other
                        // side's use_time is -1, or when its own use_time is not -1 and strictly
                        // smaller. Equal times keep the be_pk answer; for example, 3 against 5
                        // keeps the pk answer and 5 against 5 keeps the be_pk one.
                        if (pkResult.be_pk_user_quiz_answer.get(j).use_time == -1
                                || pkResult.pk_user_quiz_answer.get(i).use_time > -1
                                && pkResult.pk_user_quiz_answer.get(i).use_time < pkResult.be_pk_user_quiz_answer.get(j).use_time) {
                            answerResults.add(pkResult.pk_user_quiz_answer.get(i));
                        } else {
                            answerResults.add(pkResult.be_pk_user_quiz_answer.get(j));
                        }
                        // Stops at the first matching quiz_id, so each pk answer adds at most one
                        // entry; a pk answer with no match adds none, and later entries then sit
                        // one position earlier.
                        break;
                    }
                }
            }
        }
    }

    private int findRightArrowIndex() {
        // Returns the position of the first option of the current question flagged is_answer == 1,
        // or -1 when none is flagged.
        int arrowId = -1;
        for (int j = 0; j < book.topic_quiz.get(currentIndex).arrows.size(); j++) {
            if (book.topic_quiz.get(currentIndex).arrows.get(j).is_answer == 1) {
                arrowId = j;
                break;
            }
        }
        return arrowId;
    }

    private int findUserAnswerIndex() {
        // Maps the stored user_answer, which is an option id, to its position in the current
        // question's arrows; returns -1 when no option has that id. Callers must first check that
        // answerResults has an entry at currentIndex.
        int userAnswerIndex = -1;
        for (int j = 0; j < book.topic_quiz.get(currentIndex).arrows.size(); j++) {
            if (answerResults.get(currentIndex).user_answer == book.topic_quiz.get(currentIndex).arrows.get(j).id) {
                userAnswerIndex = j;
                break;
            }
        }
        return userAnswerIndex;
    }

    private void showProgress() {
        // For currentIndex 2 of 10 questions this builds 3/10, and the span draws only the 3 at
        // twice the size.
        String left = "" + (currentIndex + 1);
        String right = "/" + book.topic_quiz.size();
        String content = left + right;
        SpannableString spannableString = new SpannableString(content);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2.0f);
        spannableString.setSpan(sizeSpan, 0, left.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        numberText.setText(spannableString);
    }

    private void disableCardImages() {
        leftCard.setImgEnabled(false);
        rightCard.setImgEnabled(false);
    }

    // ---------- Animation ----------

    private void startEntryAnimation() {
        // The resource must define a translate animation, or this cast throws ClassCastException.
        slideInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.bottom_move_in_robot_start);
        robotAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rightHandLayout.setVisibility(View.VISIBLE);
                leftHandLayout.setVisibility(View.VISIBLE);
                if (pkResult != null) {
                    fillPkResults();
                }
                loadQuestion();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        robotAnimation.playAnimation();
        // The same TranslateAnimation object drives both hand layouts, so they slide in together.
        rightHandLayout.startAnimation(slideInAnimation);
        leftHandLayout.startAnimation(slideInAnimation);
    }

    // ---------- Feedback ----------

    private void showAnswerFeedback() {
        // Without an answer for this question (answerResults is empty without PK data), the
        // question is shown without feedback.
        if (answerResults.size() > currentIndex) {
            // A stored answer whose option id matches none of this question's options produces a
            // toast instead of marks.
            if (findUserAnswerIndex() > -1) {
                // An entry taken from the pk user marks the right card and one from the be_pk user
                // marks the left card; the card receives the correct position first, then the
                // chosen position and the options.
                if (answerResults.get(currentIndex).isAnswer == 1) {
                    rightCard.setRightposition(findRightArrowIndex());
                    rightCard.showResult(findUserAnswerIndex(), book.topic_quiz.get(currentIndex).arrows, answerRevealed);
                } else if (answerResults.get(currentIndex).isAnswer == 2) {
                    leftCard.setRightposition(findRightArrowIndex());
                    leftCard.showResult(findUserAnswerIndex(), book.topic_quiz.get(currentIndex).arrows, answerRevealed);
                }
            } else {
                showToast("没有选择答案");
            }
        }
    }

    // ---------- Helpers ----------

    private void bindTitleBar() {
        titleBar.setBook(book);
    }

    /**
     * Starts this screen; pkResult may be null to show the questions without PK data.
     */
    public static void launch(Context context, ABCTimeBookEntity book, GetPKResultEntity pkResult) {
        Intent intent = new Intent(context, AbcWordsPreviewReportActivity.class);
        intent.putExtra(BOOK_KEY, book);
        intent.putExtra(PK_RESULT_KEY, pkResult);
        context.startActivity(intent);
    }

    // ---------- Loading ----------

    private void loadQuestion() {
        // Both cards receive the same options; showAnswerFeedback later decides which of them
        // shows marks.
        leftCard.setImgURI(book.topic_quiz.get(currentIndex).arrows);
        rightCard.setImgURI(book.topic_quiz.get(currentIndex).arrows);

        wordText.setVisibility(View.VISIBLE);
        wordText.setText(book.topic_quiz.get(currentIndex).title);

        robotReadView.setVisibility(View.VISIBLE);

        // The audio starts through the shared player and is not awaited, so feedback is drawn
        // while it plays.
        MediaPlayerController.getInstance().playUrl(book.topic_quiz.get(currentIndex).audio_path, new ZHLMediaPlayer.CompletionListener() {
            @Override
            public void onCompletion() {
            }
        }, 0);

        showAnswerFeedback();
    }

    // ---------- Setup ----------

    public void initViews() {
        // Extras are read here, before setupContent, because the animation end handler and
        // loadQuestion both dereference book.
        book = (ABCTimeBookEntity) getIntent().getSerializableExtra(BOOK_KEY);
        pkResult = (GetPKResultEntity) getIntent().getSerializableExtra(PK_RESULT_KEY);
        showProgress();
        bindTitleBar();
        // Clicks are routed to onClick; numberText has no case there, so its taps only reach the
        // analytics call.
        numberText.setOnClickListener(this);
        robotReadView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        wordsLast.setOnClickListener(this);
    }

    public void setupContent() {
        // Cards are reset before the entry animation, so no part of a question shows until the
        // hands have slid in.
        resetCards();
        startEntryAnimation();
    }

    // ---------- Click ----------

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_robot_read:
                // Replays the current question's audio.
                MediaPlayerController.getInstance().playUrl(book.topic_quiz.get(currentIndex).audio_path, new ZHLMediaPlayer.CompletionListener() {
                    @Override
                    public void onCompletion() {
                    }
                }, 0);
                break;
            case R.id.iv_words_next:
                // Moves forward only while a later question exists; with 10 questions, index 9
                // shows a toast instead. Reset, progress and load run in that order so old marks
                // are cleared before the new question's feedback is drawn.
                if (currentIndex < book.topic_quiz.size() - 1) {
                    currentIndex++;
                    resetCards();
                    showProgress();
                    loadQuestion();
                } else {
                    showToast("最后一题了");
                }
                break;
            case R.id.iv_words_last:
                // Mirrors the next button and stops at index 0.
                if (currentIndex > 0) {
                    currentIndex--;
                    resetCards();
                    showProgress();
                    loadQuestion();
                } else {
                    showToast("已经是第一题了");
                }
                break;
            default:
                break;
        }
        // Runs for every click, including the clicks that only show an end-of-list toast.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    // ---------- System lifecycle ----------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_abc_pk_word_preview);
        // Must run after setContentView and before initViews, because it fills the @ViewInject
        // fields that initViews uses.
        ViewUtils.inject(this);
        initViews();
        setupContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared MediaPlayerController instance when this screen closes; onPause and
        // onResume pause and resume the same instance.
        MediaPlayerController.getInstance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaPlayerController.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaPlayerController.getInstance().resume();
    }
}
