/*
 * Shows one word-filling question: a trunk of plain or HTML text, with an optional image and
 * playable audio, plus an edit box for the typed answer and a next button. bindQuestion runs setup
 * in a fixed order. It stores the state and question, then loadQuestionData normalises the
 * expected answer, builds the trunk and attaches the input listeners, and setupViews wires the
 * clicks and leaves next disabled. A text watcher keeps userAnswer and submittable in step with
 * the edit box, and these two fields feed isAnswerCorrect and the answer panel. updateState turns
 * editing off while results are shown.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.question.QDetailEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QSchema;
import com.pelbelor.enteacher.aphone.entity.homework.question.QStateEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QUserAnswerEntity;
import com.pelbelor.enteacher.aphone.utils.AudioController.AudioPlayer;
import com.pelbelor.enteacher.aphone.utils.AudioController.AudioPlayerContracts.AudioPlayListener;

import zhl.common.utils.DensityUtils;

public class QWordFillingView extends BaseQuestionView {
    @BindView(R.id.sdv_trunk_image)
    SimpleDraweeView mSdvTrunkImage;
    @BindView(R.id.tv_trunk_content)
    TextView mTvTitle;
    @BindView(R.id.et_answer)
    EditText mEtAnswer;
    @BindView(R.id.ll_arrows)
    LinearLayout mLlArrows;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * Built on the first getUserAnswerView call and reused on every later call.
     */
    private LinearLayout answerLayout;
    private LinearLayout.LayoutParams answerLayoutParams;
    private QInfoEntity questionInfo;
    private QDetailEntity questionDetail;
    private QStateEntity stateEntity;
    /**
     * Non-null only when the trunk has audio. playTrunkAudio uses it as its gate, and the play
     * listener starts and stops it.
     */
    private AnimationDrawable hornAnimation;
    private AudioPlayer audioPlayer;
    private AudioPlayListener playListener;
    /**
     * Expected answer after trimming and turning full-width semicolons into ASCII ones.
     * isAnswerCorrect compares it with userAnswer.
     */
    private String answer;
    /**
     * Set by the text watcher and by restoreAnswer. canSubmit returns it, and isAnswerCorrect
     * returns false while it is false.
     */
    private boolean submittable;
    /**
     * While true, the text watcher ignores edits. restoreAnswer clears it so that restored text
     * passes through the watcher.
     */
    protected boolean suppressWatcher;
    private Unbinder unbinder;
    /**
     * Last non-blank trimmed input. It starts empty and keeps its old value when the box is
     * cleared, so only submittable shows that the answer was withdrawn.
     */
    private String userAnswer = "";

    public QWordFillingView(Context context) {
        super(context);
        initView(context);
    }

    public QWordFillingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QWordFillingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public static QWordFillingView create(Context context) {
        return new QWordFillingView(context);
    }

    /**
     * Every constructor calls this, so the bound view fields exist before bindQuestion runs.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.question_word_filling_view, this, true);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * State is stored first because setupAnswerInput, reached through loadQuestionData, reads
     * stateEntity.questionSchema. questionInfo must also be set before loadQuestionData reads its
     * detail.
     */
    @Override
    public void bindQuestion(QInfoEntity q, QStateEntity state) {
        stateEntity = state;
        questionInfo = q;
        loadQuestionData();
        setupViews();
    }

    @Override
    public QInfoEntity getQuestionInfo() {
        return questionInfo;
    }

    @Override
    public void setupViews() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // Closes any open soft keyboard each time the question is set up.
        inputMethodManager.hideSoftInputFromWindow(mEtAnswer.getWindowToken(), 0);
        mTvTitle.setOnClickListener(this);//设置音
        // Focus can move to the arrows area through the requestFocus in onClick, and when it does
        // the keyboard is hidden.
        mLlArrows.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService
                            (Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(mLlArrows.getWindowToken(), 0);
                }
            }
        });
        mLlArrows.setOnClickListener(this);
        setupNextButton(mBtnNext, stateEntity);
        // Next starts disabled. Only the text watcher or restoreAnswer enables it.
        mBtnNext.setEnabled(false);
    }

    @Override
    public void loadQuestionData() {
        questionDetail = questionInfo.getQuestionDetail();
        //处理答案，吧中文分号转英文
        answer = questionInfo.answer.trim().replace("；", ";");

        //显示题干
        showTrunk();
        setupAnswerInput();
    }

    private void setupAnswerInput() {
        mEtAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is empty or only spaces disables next. For example, "  " disables it,
                // while " cat " sets userAnswer to "cat" and enables it.
                if (!suppressWatcher) {
                    String content = s.toString().trim();
                    if (TextUtils.isEmpty(content.trim())) {
                        submittable = false;
                        mBtnNext.setEnabled(false);
                    } else {
                        userAnswer = content;
                        submittable = true;
                        mBtnNext.setEnabled(true);
                    }
                }
            }
        });
        // The filled background stays whenever the box has focus or holds non-blank text. An
        // unfocused empty box shows the blank-gap background.
        mEtAnswer.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {//获得焦点
                    v.setBackgroundResource(R.drawable.question_target_fill);
                } else {//失去焦点
                    EditText editText = (EditText) v;
                    String text = editText.getText().toString().trim();
                    text = text.trim();
                    if (TextUtils.isEmpty(text)) {
                        v.setBackgroundResource(R.drawable.question_gap_filling_blank);
                    } else {
                        v.setBackgroundResource(R.drawable.question_target_fill);
                    }
                }
            }
        });
        // Only focusability is set here, while updateState also sets focusableInTouchMode.
        if (stateEntity.questionSchema.equals(QSchema.Schema_Show_Result)) {
            //禁止编辑
            mEtAnswer.setFocusable(false);
        } else {
            mEtAnswer.setFocusable(true);
        }
    }

    private void showTrunk() {
        //如果有图片，显示图片
        if (questionDetail.trunk.img_url.isEmpty()) {
            mSdvTrunkImage.setVisibility(GONE);
        } else {
            ImageLoader.displayImage(mSdvTrunkImage, ImageLoader.getUri(questionDetail.trunk.img_url));
        }
        //题干内容
        if (questionDetail.trunk.isHtmlText()) {//如果是html格式的文字
            // With HTML text, the title view survives only as an audio trigger. Otherwise it is
            // hidden, and the HTML view carries the text.
            if (!questionDetail.trunk.audio_url.isEmpty()) {//如果有音频，题干文字显示为“播放音频”
                mTvTitle.setText("播放音频");
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, DensityUtils.dip2px(getContext(), 8));
            } else {//如果没有音频，隐藏文字视图
                mTvTitle.setVisibility(GONE);
            }
            //设置html文字视图
            HtmlTextView htmlTextView = new HtmlTextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams
                    .MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, DensityUtils.dip2px(getContext(), 40));
            // The height is capped at the screen height minus 200 dp. At density 2.0 on a 1920 px
            // screen, that is 1920 − 400 = 1520 px.
            htmlTextView.setMaxHeight(DensityUtils.getScreenHeight(getContext()) - DensityUtils.dip2px(getContext
                    (), 200));
            htmlTextView.setLayoutParams(params);
            // The HTML view is appended after the existing children of the arrows container.
            mLlArrows.addView(htmlTextView);
            //加载题干
            htmlTextView.loadDataWithBaseURL(null, questionDetail.trunk.content, "text/html", "UTF-8", null);
            htmlTextView.setBackgroundColor(getResources().getColor(R.color.question_gray_bg));
        } else {
            mTvTitle.setText(questionDetail.trunk.content);
        }
        //是否播放语音
        if (questionDetail.trunk.audio_url.isEmpty()) {//没有语音，去掉语音占位图
            hornAnimation = null;
            mTvTitle.setCompoundDrawables(null, null, null, null);
        } else {//有音频，设置语音占位喇叭图标
            StateListDrawable hornImage = (StateListDrawable) getResources().getDrawable(R.drawable
                    .horn_medium_selector);
            // The animation frame is taken from the selector's current drawable before the state
            // is changed below.
            hornAnimation = (AnimationDrawable) hornImage.getCurrent();
            hornImage.setBounds(0, 0, DensityUtils.dip2px(getContext(), 42),
                    DensityUtils.dip2px(getContext(), 42));
            mTvTitle.setCompoundDrawables(hornImage, null, null, null);
            mTvTitle.setOnClickListener(this);
            int[] state = new int[1];
            state[0] = android.R.attr.state_selected;
            hornImage.setState(state);
            hornImage.setState(new int[]{});//一开始让它不动画
        }
    }

    private void prepareAudio() {
        // A new listener replaces the player's listener on every play. Stop and complete both halt
        // the horn and reset it to its first frame.
        audioPlayer = AudioPlayer.getInstance();
        playListener = new AudioPlayListener() {
            @Override
            public void onPlayStop() {
                if (hornAnimation != null) {
                    hornAnimation.stop();
                    hornAnimation.selectDrawable(0);
                }
            }

            @Override
            public void onPlayPrepare() {

            }

            @Override
            public void onPlayStart() {
                if (hornAnimation != null) {
                    hornAnimation.start();
                }
            }

            @Override
            public void onPlayComplete() {
                if (hornAnimation != null) {
                    hornAnimation.stop();
                    hornAnimation.selectDrawable(0);
                }
            }
        };
        audioPlayer.setPlayListener(playListener);
    }

    @Override
    public void restoreAnswer(QUserAnswerEntity userAnswerEntity) {
        // Trace with text "cat" and can_submit false: setText fires the watcher, which sets
        // submittable true and enables next. The final setEnabled(false) then disables the button,
        // while submittable stays true.
        submittable = userAnswerEntity != null && userAnswerEntity.can_submit;
        suppressWatcher = false;
        if (userAnswerEntity != null && !DensityUtils.isEmpty(userAnswerEntity.answer)) {
            mEtAnswer.setText(userAnswerEntity.answer.toString());//填充数据
            mEtAnswer.setBackgroundResource(R.drawable.question_target_fill);

        } else {
            //清空填充内容
            mEtAnswer.setText("");
            mEtAnswer.setBackgroundResource(R.drawable.question_gap_filling_blank);
        }
        if (userAnswerEntity != null) {
            // With a null entity, the button keeps whatever state the watcher gave it after the
            // box was cleared.
            mBtnNext.setEnabled(userAnswerEntity.can_submit);
        }
    }

    @Override
    public void clearState() {
    }

    @Override
    public int getDegree() {
        return questionInfo.degree_value;
    }

    @Override
    public boolean canSubmit() {
        return submittable;
    }

    @Override
    public boolean isAnswerCorrect() {
        // Only a submittable answer is checked against the normalised expected answer.
        return !canSubmit() ? false : isAnswerMatched(userAnswer, answer);
    }

    @Override
    public String getUserAnswerString() {
        return userAnswer;
    }

    @Override
    public View getUserAnswerView() {
        // The four children are built once, in this order: heading, correct answer, analysis
        // heading, analysis text. The analysis pair stays hidden for good if the analysis was
        // empty when the panel was built.
        if (answerLayout == null) {
            answerLayout = new LinearLayout(getContext());
            answerLayout.setOrientation(LinearLayout.VERTICAL);
            answerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            answerLayoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 5);
            //“正确答案是”标题
            TextView tvAnswer = new TextView(getContext());
            tvAnswer.setLayoutParams(answerLayoutParams);
            tvAnswer.setTextSize(18);
            tvAnswer.setTextColor(getResources().getColor(R.color.common_txt_black));
            tvAnswer.setText("正确答案是 ：");
            answerLayout.addView(tvAnswer);


            //回答错误的话先秀个正确答案
            TextView answer = new TextView(getContext());
            answer.setLayoutParams(answerLayoutParams);
            answer.setTextSize(16);
            if (!TextUtils.isEmpty(questionInfo.answer)) {
                answer.setText(questionInfo.answer.toString());
            }
            answer.setTextColor(getResources().getColor(R.color.question_error_text));
            answerLayout.addView(answer);

            //解析标题
            TextView tvAnalysis = new TextView(getContext());
            tvAnalysis.setLayoutParams(answerLayoutParams);
            tvAnalysis.setTextColor(getResources().getColor(R.color.common_txt_black));
            tvAnalysis.setText("解析:");
            tvAnalysis.setTextSize(18);
            tvAnalysis.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            answerLayout.addView(tvAnalysis);
            //解析内容
            TextView analysis = new TextView(getContext());
            analysis.setLayoutParams(answerLayoutParams);
            analysis.setTextColor(getResources().getColor(R.color.common_txt_black));
            analysis.setText(questionInfo.analysis);
            analysis.setTextSize(16);
            answerLayout.addView(analysis);

            if (TextUtils.isEmpty(questionInfo.analysis)) {
                tvAnalysis.setVisibility(GONE);
                analysis.setVisibility(GONE);
            }
        }
        //每次调用此方法都动态显示隐藏正确答案
        boolean correct = isAnswerCorrect();
        answerLayout.getChildAt(0).setVisibility(correct ? GONE : VISIBLE);
        answerLayout.getChildAt(1).setVisibility(!correct ? VISIBLE : GONE);
        return answerLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_arrows:
                // Taking focus here pulls it away from the edit box, and the arrows focus listener
                // then hides the keyboard.
                v.requestFocus();
                break;
            case R.id.tv_trunk_content:
                playTrunkAudio();
                break;
        }
    }

    @Override
    public void playTrunkAudio() {
        // The audio plays only when showTrunk found an audio URL.
        if (hornAnimation != null) {
            prepareAudio();
            audioPlayer.play(questionDetail.trunk.audio_url, null, 1000);
        }
    }

    @Override
    public void updateState(QStateEntity state) {
        this.stateEntity = state;
        // Shown results lock the box against both key and touch focus. Any other schema makes it
        // editable again.
        if (stateEntity.questionSchema.equals(QSchema.Schema_Show_Result)) {
            //禁止编辑
            mEtAnswer.setFocusable(false);
            mEtAnswer.setFocusableInTouchMode(false);
        } else {
            mEtAnswer.setFocusable(true);
            mEtAnswer.setFocusableInTouchMode(true);
        }
    }
}
