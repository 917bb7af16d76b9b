/*
 * Fill-in-the-blank question view. `bindQuestion` stores the question and state, then
 * `loadQuestion` splits the comma-separated correct answers, decides whether blanks take single
 * characters, shows the trunk (image, HTML or plain text, optional audio horn) and builds one
 * `GapFillingItemView` per arrow inside `mLlArrows`. Each item gets the shared
 * `AnswerChangeListener`, which enables the next button only when every item is filled.
 * `restoreUserAnswer` parses saved JSON answers back into the items, `getUserAnswerString`
 * serializes the current ones, and `getUserAnswerView` refreshes a result panel that is built
 * once. The answer methods depend on fields set in `bindQuestion`, so it must run first.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.question.QDetailEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QSchema;
import com.pelbelor.enteacher.aphone.entity.homework.question.QStateEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QUserAnswerEntity;
import com.pelbelor.enteacher.aphone.utils.audio.AudioPlayer;
import com.pelbelor.enteacher.aphone.utils.audio.AudioPlayerContracts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import zhl.common.request.Response;
import zhl.common.utils.DensityUtils;

public class QGapFillingView extends BaseQuestionView {

    @BindView(R.id.tv_trunk_content)
    TextView mTvTitle;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.ll_arrows)
    LinearLayout mLlArrows;
    @BindView(R.id.sdv_trunk_image)
    SimpleDraweeView mSdvTrunkImage;

    private QStateEntity stateEntity;
    /**
     * Indexed by blank id minus one; see `setRightAnswers`.
     */
    private String[] answers; // 正确答案们.
    private ArrayList<GapFillingItemView> blankViews = new ArrayList<>(); // 空格itemView
    private QInfoEntity questionInfo;
    private QDetailEntity questionDetail;
    /**
     * Created empty in `loadQuestion`, replaced by parsed saved answers in `restoreUserAnswer`,
     * and rebuilt on each `getUserAnswerString`.
     */
    private ArrayList<QUserAnswerEntity.GapFillingAnswer> userAnswers;
    private AnswerChangeListener changeListener;
    /**
     * Written by the change listener and by `restoreUserAnswer`; `canSubmit` returns it as is.
     */
    private boolean submitEnabled;
    private Unbinder unbinder;
    private LinearLayout userAnswerLayout; // 用户作答布局
    private boolean isWordFilling = false; // 是否填单词.
    // audio.
    private AnimationDrawable hornAnimation;
    private AudioPlayerContracts.AudioPlayListener playerListener;
    private AudioPlayer audioPlayer;

    public QGapFillingView(Context context) {
        super(context);
        initView(context);
    }

    public QGapFillingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QGapFillingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public static QGapFillingView create(Context context) {
        return new QGapFillingView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.question_gap_filling_view, this, true);
        unbinder = ButterKnife.bind(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void bindQuestion(QInfoEntity questionInfo, QStateEntity questionState) {
        // State must be stored before `loadQuestion`, because the blank items and the change
        // listener read it.
        this.stateEntity = questionState;
        this.questionInfo = questionInfo;
        loadQuestion();
        setupListeners();
    }

    @Override
    public QInfoEntity getQuestionInfo() {
        return questionInfo;
    }

    @Override
    public void setupListeners() {
        // Clicks on the container request focus (see `onClick`), and gaining focus hides the soft
        // keyboard, so tapping outside the blanks ends typing.
        mLlArrows.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mLlArrows.getWindowToken(), 0);
                }
            }
        });
        mLlArrows.setOnClickListener(this);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLlArrows.getWindowToken(), 0);
        setNextButtonState(mBtnNext, stateEntity);
        // After state-based styling the button always starts disabled; only the change listener or
        // `restoreUserAnswer` enables it.
        mBtnNext.setEnabled(false);
    }

    @Override
    public void loadQuestion() {
        // Recreating `userAnswers` and the listener here means each new binding drops earlier
        // answers.
        questionDetail = questionInfo.getQuestionDetail();
        userAnswers = new ArrayList<>();

        changeListener = new AnswerChangeListener() {

            @Override
            public void onAnswerChanged() {
                submitEnabled = true;
                for (int i = 0; i < blankViews.size(); i++) {
                    if (!blankViews.get(i).isFilled()) {
                        submitEnabled = false;
                        break;
                    }
                }
                if (!stateEntity.questionSchema.equals(QSchema.Schema_Show_Result)) {
                    mBtnNext.setEnabled(submitEnabled);
                }
            }
        };

        // 答案.
        answers = questionInfo.answer.trim().split(",");

        // 是否填单词.
        if (questionDetail.arrows != null && questionDetail.arrows.size() == 1) {
            isWordFilling = true;
            for (int i = 0; i < answers.length; i++) {
                if (answers[i].trim().length() > 1) {
                    isWordFilling = false;
                    break;
                }
            }
        }

        // trunk
        showTrunk();

        // add blank items
        addBlankItems();
    }

    /**
     * show trunk.
     */
    private void showTrunk() {
        if (questionDetail.trunk.img_url.isEmpty()) {
            mSdvTrunkImage.setVisibility(GONE);
        } else {
            ImageLoader.display(mSdvTrunkImage, ImageLoader.toUri(questionDetail.trunk.img_url));
        }

        // For HTML trunks the title text view becomes only the audio button label (with an 8dp gap
        // below), or is hidden when there is no audio. The HTML itself goes into a new
        // `HtmlTextView` placed in `mLlArrows` ahead of the blanks, capped at screen height minus
        // 200dp.
        if (questionDetail.trunk.isHtmlText()) {
            if (!questionDetail.trunk.audio_url.isEmpty()) {
                mTvTitle.setText("播放音频");
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
                lp1.setMargins(0, 0, 0, DensityUtils.dp2px(getContext(), 8));
            } else {
                mTvTitle.setVisibility(GONE);
            }

            HtmlTextView htmlTextView = new HtmlTextView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, DensityUtils.dp2px(getContext(), 40));
            htmlTextView.setMaxHeight(DensityUtils.getScreenHeight(getContext()) - DensityUtils.dp2px(getContext(), 200));
            htmlTextView.setLayoutParams(lp);
            mLlArrows.addView(htmlTextView);
            htmlTextView.loadDataWithBaseURL(null, questionDetail.trunk.content, "text/html", "UTF-8", null);
            htmlTextView.setBackgroundColor(getResources().getColor(R.color.question_gray_bg));
        } else {
            mTvTitle.setText(questionDetail.trunk.content);
        }

        // With audio, the horn selector is drawn 42dp square left of the title, its current frame
        // is kept as the animation that the player listener drives, and clicking the title plays
        // the trunk audio.
        if (questionDetail.trunk.audio_url.isEmpty()) {
            hornAnimation = null;
            mTvTitle.setCompoundDrawables(null, null, null, null);
        } else {
            StateListDrawable drawable = (StateListDrawable) getResources().getDrawable(R.drawable.horn_medium_selector);
            hornAnimation = (AnimationDrawable) drawable.getCurrent();
            drawable.setBounds(0, 0, DensityUtils.dp2px(getContext(), 42), DensityUtils.dp2px(getContext(), 42));
            mTvTitle.setCompoundDrawables(drawable, null, null, null);
            mTvTitle.setOnClickListener(this);

            drawable.setState(new int[]{android.R.attr.state_selected});
            drawable.setState(new int[]{});
        }
    }

    /**
     * Takes the shared `AudioPlayer` and registers a listener that starts the horn animation on
     * play and rewinds it to frame 0 on stop or completion; pause leaves the animation as it is.
     */
    private void setupAudio() {
        audioPlayer = AudioPlayer.getInstance();
        playerListener = new AudioPlayerContracts.AudioPlayListener() {
            @Override
            public void onPause() {
            }

            @Override
            public void onStop() {
                if (hornAnimation != null) {
                    hornAnimation.stop();
                    hornAnimation.selectDrawable(0);
                }
            }

            @Override
            public void onComplete() {
                if (hornAnimation != null) {
                    hornAnimation.stop();
                    hornAnimation.selectDrawable(0);
                }
            }

            @Override
            public void onPlay() {
                if (hornAnimation != null) {
                    hornAnimation.start();
                }
            }
        };
        audioPlayer.addListener(playerListener);

    }

    /**
     * 添加空格.
     */
    public void addBlankItems() {
        // Only earlier blank items are removed, so rebuilding never duplicates them, while other
        // children such as the HTML trunk stay.
        for (GapFillingItemView oldBlank : blankViews) {
            mLlArrows.removeView(oldBlank);
        }
        blankViews.clear();
        // With no arrows there are no items, so `isAllFilled` returns true and the change listener
        // is never called.
        if (questionDetail.arrows == null || questionDetail.arrows.size() == 0)
            return;

        GapFillingItemView blankView;
        // All items share this one `LayoutParams` object with a 10dp bottom margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtils.dp2px(getContext(), 10);
        for (int i = 0; i < questionDetail.arrows.size(); i++) {
            blankView = new GapFillingItemView(getContext());
            blankView.setIsWordFilling(isWordFilling);
            blankView.setLayoutParams(lp);
            blankView.setQuestionText(questionDetail.arrows.get(i).text.trim());
            blankView.setCheckQuestion(changeListener);
            blankView.setQStateEntity(stateEntity);
            blankViews.add(blankView);
            setRightAnswers(blankView);
            mLlArrows.addView(blankView);
        }
    }

    /**
     * 设置正确答案.
     *
     * @param blankView
     */
    private void setRightAnswers(GapFillingItemView blankView) {
        List<Integer> blankIdInView = blankView.getBlankIds();
        int answerKey;
        for (int i = 0; i < blankIdInView.size(); i++) {
            answerKey = blankIdInView.get(i);
            // Blank ids are 1-based positions into `answers`: id 3 takes `answers[2]`. An id below
            // 1 or above the number of answers throws `ArrayIndexOutOfBoundsException`.
            blankView.setRightAnswer(blankIdInView.get(i), answers[answerKey - 1]);
        }
    }

    /**
     * 设置用户答案.前提：需要先插入id,内容.
     *
     * @param blankView
     */
    private void setUserAnswers(GapFillingItemView blankView) {
        List<Integer> blankIdInView = blankView.getBlankIds();
        // Each saved answer whose `oid` belongs to this item fills that blank; answers for other
        // items are skipped, and an item with no blanks takes none.
        for (int i = 0; i < userAnswers.size(); i++) {
            if (blankIdInView.size() > 0) {
                QUserAnswerEntity.GapFillingAnswer answer = userAnswers.get(i);
                if (blankIdInView.contains(answer.oid)) {
                    blankView.fillUserAnswer(answer.oid, answer.input_text);
                }
            }
        }
    }

    @Override
    public void restoreUserAnswer(QUserAnswerEntity userAnswers) {

        // The parameter shadows the field here: `userAnswers` is the saved entity, and
        // `this.userAnswers` is the parsed list.
        if (userAnswers == null || DensityUtils.isEmpty(userAnswers.answer)) {
        } else {
            TypeToken<ArrayList<QUserAnswerEntity.GapFillingAnswer>> typeToken = new TypeToken<ArrayList<QUserAnswerEntity.GapFillingAnswer>>() {
            };
            try {
                // If parsing throws, the error is only printed and the previous list (the empty
                // one from `loadQuestion`) is used to fill the items.
                this.userAnswers = Response.getGson().fromJson(userAnswers.answer.toString(),
                        typeToken.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (int i = 0; i < blankViews.size(); i++) {
                setUserAnswers(blankViews.get(i));
                // Every item redraws its user answer, even when none of the saved answers matched
                // it.
                blankViews.get(i).showUserAnswer();
            }

        }

        // The saved `can_submit` flag overrides the listener-computed state and sets the button
        // even in the show-result schema; with no entity the button is untouched.
        if (userAnswers != null) {
            submitEnabled = userAnswers.can_submit;
            mBtnNext.setEnabled(userAnswers.can_submit);
        }
    }

    @Override
    public void resetAnswers() {
        // Only the items are cleared; `submitEnabled` and the button keep their values until the
        // next change event.
        for (int i = 0; i < blankViews.size(); i++) {
            blankViews.get(i).reset();
        }
    }

    @Override
    public int getDegree() {
        return questionInfo.degree_value;
    }

    @Override
    public boolean canSubmit() {
        return submitEnabled;
    }

    @Override
    public boolean isAllFilled() {
        // Uses the items' `isAllFilled`, not the `isFilled` check used by the change listener;
        // with no items the result is true.
        for (int i = 0; i < blankViews.size(); i++) {
            if (!blankViews.get(i).isAllFilled())
                return false;
        }
        return true;
    }

    /**
     * 填空题答案.
     *
     * @return String
     * @brief 填空题每次返回的答案是所有答案，不是部分.
     */
    @Override
    public String getUserAnswerString() {
        // Rebuilds the whole list from the items each call, in item order and then each item's map
        // order. For example, items holding {1:"a"} and {2:"b"} yield two entries, oid 1 then oid
        // 2. `loadQuestion` must have run, or `userAnswers` is null.
        userAnswers.clear();
        int blankId;

        for (int i = 0; i < blankViews.size(); i++) {

            LinkedHashMap<Integer, String> map = blankViews.get(i).getUserAnswer();
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                QUserAnswerEntity.GapFillingAnswer answer = new QUserAnswerEntity.GapFillingAnswer();
                blankId = (int) it.next();
                answer.oid = blankId;
                answer.input_text = map.get(blankId);
                userAnswers.add(answer);
            }
        }

        return Response.getGson().toJson(userAnswers);
    }

    /**
     * 题目解析View.
     *
     * @return View
     */
    @Override
    public View getUserAnswerView() {
        // Built once. Child 0 is the title, children 1 to n hold one line per blank item, and the
        // analysis title and text follow; the refresh below depends on that index order.
        if (userAnswerLayout == null) {
            userAnswerLayout = new LinearLayout(getContext());
            userAnswerLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = DensityUtils.dp2px(getContext(), 8);
            // 正确答案
            TextView rightAnswerTitleView = createTextView(lp);
            rightAnswerTitleView.setTextSize(18);
            rightAnswerTitleView.setText("正确答案是 ：");
            userAnswerLayout.addView(rightAnswerTitleView);
            // 正确答案内容.
            TextView textView = null;
            for (int i = 0; i < blankViews.size(); i++) {
                textView = createTextView(lp);
                userAnswerLayout.addView(textView);
            }

            // 解析.
            TextView tvTitleAnalysis = createTextView(lp);
            tvTitleAnalysis.setText("解析:");
            tvTitleAnalysis.setTextSize(18);
            tvTitleAnalysis.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            userAnswerLayout.addView(tvTitleAnalysis);
            // 解析内容.
            TextView tvAnalysis = createTextView(lp);
            tvAnalysis.setText(questionInfo.analysis);
            userAnswerLayout.addView(tvAnalysis);
            // An empty analysis hides both analysis views.
            if (TextUtils.isEmpty(questionInfo.analysis)) {
                tvTitleAnalysis.setVisibility(GONE);
                tvAnalysis.setVisibility(GONE);
            }
        }

        // Refreshed on every call. If any blank is unfilled, the title and each item's HTML result
        // line are shown; if all are filled they are hidden, leaving only the analysis. Example:
        // three items with one empty show children 0 to 3.
        boolean isAllFilled = isAllFilled();
        TextView textView = null;
        for (int i = 0; i < blankViews.size(); i++) {
            textView = (TextView) userAnswerLayout.getChildAt(i + 1);
            if (!isAllFilled) {
                textView.setText(Html.fromHtml(blankViews.get(i).getResultString()));
                textView.setVisibility(VISIBLE);
            } else {
                textView.setVisibility(GONE);
            }
        }
        userAnswerLayout.getChildAt(0).setVisibility(isAllFilled ? GONE : VISIBLE);
        return userAnswerLayout;
    }

    private TextView createTextView(LinearLayout.LayoutParams lp) {
        TextView textView;
        textView = new TextView(getContext());
        textView.setLayoutParams(lp);
        textView.setTextColor(getResources().getColor(R.color.common_txt_black));
        textView.setTextSize(16);
        return textView;
    }

    @Override
    public void onClick(View view) {
        // A click on the arrows area takes focus, which triggers the keyboard-hiding focus
        // listener; a click on the title plays the trunk audio.
        switch (view.getId()) {
            case R.id.ll_arrows:
                view.requestFocus();
                break;
            case R.id.tv_trunk_content:
                playTrunkAudio();
                break;
            default:
                break;
        }
    }

    @Override
    public void playTrunkAudio() {
        // Plays only when the trunk has audio. The shared player keeps one listener, so it is set
        // again right before each play.
        if (hornAnimation != null){
            setupAudio();
            audioPlayer.play(questionDetail.trunk.audio_url, null, 1000);
        }
    }

    @Override
    public void setQuestionState(QStateEntity stateEntity) {
        this.stateEntity = stateEntity;
        for (int i = 0; i < blankViews.size(); i++) {
            blankViews.get(i).setQStateEntity(stateEntity);
        }
    }

    /**
     * One instance is created in `loadQuestion` and handed to every item through
     * `setCheckQuestion`.
     */
    interface AnswerChangeListener {

        void onAnswerChanged();
    }
}
