/*
 * Shows a choice question and tracks which options the user has picked. setQuestion must come
 * first: bindData splits the comma-separated correct answer, chooses single- or multi-select mode
 * and builds the trunk (image, plain or HTML text, audio horn). It then builds one clickable view
 * per option inside mLlArrows, tags each view with its QArrowEntity and records it in choiceViews.
 * Clicks keep selectedIds and each view's selected flag in step and enable the next button.
 * setUserAnswer restores a saved JSON id list, showCorrectAnswer highlights the right options, and
 * getUserAnswerView fills a result panel that is built once and then reused.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.question.QArrowEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QDetailEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QSchema;
import com.pelbelor.enteacher.aphone.entity.homework.question.QStateEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QUserAnswerEntity;
import com.pelbelor.enteacher.aphone.ui.FlowLayout;
import com.pelbelor.enteacher.aphone.utils.audio.AudioPlayer;
import com.pelbelor.enteacher.aphone.utils.audio.AudioPlayerContracts;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Response;
import zhl.common.utils.DensityUtils;

public class QChooseView extends BaseQuestionView {

    @BindView(R.id.sdv_trunk_image)SimpleDraweeView mSdvTrunkImage;
    @BindView(R.id.tv_trunk_content) TextView mTvTitle;
    @BindView(R.id.btn_next) Button mBtnNext;
    @BindView(R.id.ll_arrows) LinearLayout mLlArrows;

    private Unbinder unbinder;
    /**
     * Option views in the order they were added, each tagged with its QArrowEntity; a row of
     * images adds up to two views.
     */
    private ArrayList<View> choiceViews = new ArrayList<>();
    /**
     * Ids of the options the user picked; isAnswerCorrect and getUserAnswerString read it, and
     * setUserAnswer replaces it.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    private QDetailEntity questionDetail;
    private QInfoEntity questionInfo;
    /**
     * Correct option ids as strings, possibly with surrounding spaces; every reader trims each
     * element.
     */
    private String[] answers;
    private QStateEntity state;
    private boolean multiSelect;

    /**
     * The result panel and its two changing parts, built on the first getUserAnswerView call.
     */
    private LinearLayout answerContainer;
    private FlowLayout answerFlowLayout;

    private TextView answerTextView;

    private AudioPlayer audioPlayer;
    private AudioPlayerContracts.AudioPlayListener audioListener;

    /**
     * Frame animation for the horn icon. It is null when the trunk has no audio, and playAudio
     * does nothing then.
     */
    public AnimationDrawable hornDrawable;

    public QChooseView(Context context) {
        super(context);
        initView(context);
    }

    public QChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public static QChooseView create(Context mContext) {
        return new QChooseView(mContext);
    }

    private void initView(Context context){
        // Inflates with attachToRoot true so the layout's views become children of this view;
        // binding must follow, because it finds the fields by id among them.
        LayoutInflater.from(context).inflate(R.layout.question_choose_view, this, true);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setQuestion(QInfoEntity info, QStateEntity state) {
        // state is stored before updateNextButton, which passes it to setButtonState.
        this.state = state;
        questionInfo = info;
        bindData();
        updateNextButton();
    }

    @Override
    public QInfoEntity getQuestionInfo() {
        return questionInfo;
    }

    @Override
    public void updateNextButton() {
        setButtonState(mBtnNext, state);
        // The button stays disabled until a click selects an option or setUserAnswer passes
        // can_submit.
        mBtnNext.setEnabled(false);
    }

    @Override
    public void bindData() {
        questionDetail = questionInfo.getQuestionDetail();
        // Example: " 12, 15" trims to "12, 15" and splits into "12" and " 15".
        answers = questionInfo.answer.trim().split(",");

        // every model except 5 allows several choices
        multiSelect = questionInfo.model_id != 5;


        // bindTrunk must run first. In the HTML case it inserts an HtmlTextView after the title,
        // and bindArrows then keeps three leading children instead of two.
        bindTrunk();
        bindArrows();
    }

    private void bindTrunk() {
        if (questionDetail.trunk.img_url.isEmpty()) {
            mSdvTrunkImage.setVisibility(GONE);
        } else {
            ImageLoader.loadImage(mSdvTrunkImage, ImageLoader.getUri(questionDetail.trunk.img_url));
        }

        if (questionDetail.trunk.isHtmlText()) {
            // With HTML content the title is used only as a tap target for audio, and it is hidden
            // when there is no audio.
            if (!questionDetail.trunk.audio_url.isEmpty()) {
                mTvTitle.setText("播放音频");
                ((LinearLayout.LayoutParams) mTvTitle.getLayoutParams()).setMargins(0, 0, 0,
                        DensityUtils.dp2px(getContext(), 8));
            } else {
                mTvTitle.setVisibility(View.GONE);
            }

            HtmlTextView htmlTextView= new HtmlTextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(getContext(), 40f));
            // Caps the HTML area at the screen height minus 200 dp.
            htmlTextView.setMaxHeight(DensityUtils.getScreenHeight(getContext()) - DensityUtils.dp2px(getContext(),200));
            htmlTextView.setLayoutParams(layoutParams);
            htmlTextView.setBackgroundColor(getResources().getColor(R.color.question_gray_bg));
            mLlArrows.addView(htmlTextView , mLlArrows.indexOfChild(mTvTitle) +1);
            htmlTextView.loadDataWithBaseURL(null, questionDetail.trunk.content, "text/html", "UTF-8", null);
        } else {
            mTvTitle.setText(questionDetail.trunk.content);
        }

        if (questionDetail.trunk.audio_url.isEmpty()) {
            hornDrawable = null;
            mTvTitle.setCompoundDrawables(null, null, null, null);
        } else {
            StateListDrawable stateListDrawable = (StateListDrawable) getResources().
                    getDrawable(R.drawable.horn_medium_selector);
            // getCurrent gives the drawable for the selector's current state; it is cast to
            // AnimationDrawable so the listener can start and stop it.
            hornDrawable = (AnimationDrawable) stateListDrawable.getCurrent();

            // setCompoundDrawables draws with the drawable's own bounds, so they are set here to a
            // 42 dp square.
            stateListDrawable.setBounds(0, 0, DensityUtils.dp2px(getContext(), 42)
                    , DensityUtils.dp2px(getContext(), 42));
            mTvTitle.setCompoundDrawables(stateListDrawable, null, null, null);
            // A tap on the title reaches onClick, which matches tv_trunk_content and plays the
            // audio.
            mTvTitle.setOnClickListener(this);
            stateListDrawable.setState(new int[] { android.R.attr.state_selected });
            stateListDrawable.setState(new int[] {});
        }
    }

    private void initAudioListener() {
        // AudioPlayer is a shared instance, so the listener is registered again before each play
        // to make this view's horn follow playback. The listener is created once and reused.
        audioPlayer = AudioPlayer.getInstance();
        if(audioListener == null){
            audioListener = new AudioPlayerContracts.AudioPlayListener() {
                @Override
                public void onCompletion() {
                    if (hornDrawable != null) {
                        hornDrawable.stop();
                        hornDrawable.selectDrawable(0);
                    }
                }

                @Override
                public void onPrepare() {
                }

                @Override
                public void onStart() {
                    if (hornDrawable != null) {
                        hornDrawable.start();
                    }
                }

                @Override
                public void onStop() {
                    if (hornDrawable != null) {
                        hornDrawable.stop();
                        hornDrawable.selectDrawable(0);
                    }
                }
            };
        }
        audioPlayer.setPlayListener(audioListener);
    }

    private void bindArrows() {
        if (questionDetail.trunk.isHtmlText()) {
            // Removes option views left from an earlier binding, keeping the fixed leading
            // children.
            mLlArrows.removeViews(3, mLlArrows.getChildCount() - 3);
        } else {
            mLlArrows.removeViews(2, mLlArrows.getChildCount() - 2);
        }


        choiceViews.clear();

        // Consecutive image options share a row, and the i++ below skips the option placed on the
        // right. Example: img A, img B, img C, text D gives row(A,B), row(C, blank), then D. An
        // option with neither image nor text gets no view.
        for (int i = 0; i < questionDetail.arrows.size(); i++) {

            QArrowEntity arrow = questionDetail.arrows.get(i);
            QArrowEntity arrowRight;

            if (!TextUtils.isEmpty(arrow.img_url)) {

                LinearLayout layout = (LinearLayout) inflate(getContext(),
                        R.layout.question_choose_image_item, null);
                layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                SimpleDraweeView leftImageView = (SimpleDraweeView) layout.getChildAt(0);
                SimpleDraweeView rightImageView = (SimpleDraweeView) layout.getChildAt(1);

                leftImageView.setImageURI(ImageLoader.getUri(arrow.img_url));
                leftImageView.setTag(arrow);
                leftImageView.setOnClickListener(this);
                choiceViews.add(leftImageView);

                if (i + 1 < questionDetail.arrows.size() &&
                        !TextUtils.isEmpty(questionDetail.arrows.get(i+1).img_url)) {

                    arrowRight = questionDetail.arrows.get(i+1);

                    rightImageView.setImageURI(ImageLoader.getUri(arrowRight.img_url));
                    rightImageView.setTag(arrowRight);
                    rightImageView.setOnClickListener(this);
                    choiceViews.add(rightImageView);

                    i++;

                } else {
                    // INVISIBLE keeps the right slot's space, so a lone image keeps its left
                    // position.
                    rightImageView.setVisibility(View.INVISIBLE);
                }



                mLlArrows.addView(layout);

            } else if (!TextUtils.isEmpty(arrow.text)) {

                TextView textView = new TextView(getContext());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(getContext(), 47));

                params.setMargins(0, DensityUtils.dp2px(getContext(), 12), 0, DensityUtils.dp2px(getContext(), 13));

                textView.setLayoutParams(params);
                textView.setTextColor(getResources().getColor(R.color.common_txt_black));
                textView.setBackgroundResource(R.drawable.question_choose_selector);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(DensityUtils.dp2px(getContext(), 20),
                        0, DensityUtils.dp2px(getContext(), 20), 0);
                textView.setTextSize(16f);

                textView.setOnClickListener(this);

                textView.setText(arrow.text);
                textView.setTag(arrow);

                mLlArrows.addView(textView);
                choiceViews.add(textView);
            }
        }
    }

    private void updateClickable(){
        // In result mode every option ignores taps; any other schema makes them tappable again.
        if(state.questionSchema.equals(QSchema.Schema_Show_Result)){
            for (int i = 0; i < choiceViews.size(); i++) {
                choiceViews.get(i).setClickable(false);
            }
        }else{
            for (int i = 0; i < choiceViews.size(); i++) {
                choiceViews.get(i).setClickable(true);
            }
        }
    }

    @Override
    public void setUserAnswer(QUserAnswerEntity answerEntity) {
        // Only the visuals are reset here; selectedIds is replaced just below.
        clearSelection();
        updateClickable();

        selectedIds = new ArrayList<>();

        // Nothing is restored when the entity is null or when DensityUtils.isEmpty reports its
        // answer as empty.
        if (answerEntity == null || DensityUtils.isEmpty(answerEntity.answer)) {
        } else {
            TypeToken<List<Integer>> typeToken = new TypeToken<List<Integer>>() {};
            try {
                // Expects a JSON list such as "[12,15]", the same form getUserAnswerString
                // produces. If parsing throws, selectedIds stays the empty list created above.
                selectedIds = Response.getGson().fromJson(answerEntity.answer.toString(),
                        typeToken.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (selectedIds.size() > 0) {
                for (int i = 0; i < choiceViews.size(); i++) {

                    QArrowEntity arrow = (QArrowEntity) choiceViews.get(i).getTag();
                    if (arrow != null && selectedIds.contains(arrow.id)) {
                        choiceViews.get(i).setSelected(true);
                        setSimpleDraweeBorder(choiceViews.get(i));
                    }
                }
            }
        }

        // A null entity leaves the button as it was.
        if (answerEntity != null) {
            mBtnNext.setEnabled(answerEntity.can_submit);
        }
    }

    @Override
    public void showCorrectAnswer() {
        // Changes only the visuals; selectedIds keeps the user's own choice, so hasAnswer and
        // isAnswerCorrect are unaffected.
        clearSelection();

        // Ids are compared as strings, trimmed.
        for (int i = 0; i < answers.length; i++) {
            String ans = answers[i].trim();
            for (int j = 0; j < choiceViews.size(); j++) {
                QArrowEntity arrow = (QArrowEntity) choiceViews.get(j).getTag();
                if (arrow != null && ans.equals(String.valueOf(arrow.id))) {
                    choiceViews.get(j).setSelected(true);

                    setSimpleDraweeBorder(choiceViews.get(j));
                }
            }
        }
    }

    private void clearSelection() {
        // Resets each view's selected flag and redraws image borders; selectedIds is left
        // unchanged.
        for (int i = 0; i < choiceViews.size(); i++) {
            choiceViews.get(i).setSelected(false);

            setSimpleDraweeBorder(choiceViews.get(i));
        }
    }

    @Override
    public int getDegree() {
        return questionInfo.degree_value;
    }

    @Override
    public boolean hasAnswer() {
        return selectedIds.size() > 0;
    }

    @Override
    public boolean isAnswerCorrect() {
        if (answers.length != selectedIds.size()) {
            return false;
        }

        for (int i = 0; i < answers.length; i++) {
            if (!selectedIds.contains(Integer.valueOf(answers[i].trim()))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String getUserAnswerString() {
        // Example: [12, 15] becomes "[12,15]".
        return selectedIds.toString().replace(" ","").trim();
    }

    @Override
    public View getUserAnswerView() {
        // Built only once; later calls refill the same container.
        if (null == answerContainer) {
            createResultView();
        }

        answerFlowLayout.removeAllViews();

        // When wrong, shows the header and the correct options: image options as 66 dp thumbnails
        // in the flow layout and text options one per line.
        if (!isAnswerCorrect()) {
            answerContainer.getChildAt(0).setVisibility(VISIBLE);

            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(DensityUtils.dp2px(getContext(), 66),
                    DensityUtils.dp2px(getContext(), 66));
            layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 8);
            layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 8);

            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < answers.length; i++) {
                // Answer ids that match no option are skipped.
                QArrowEntity arrow = findArrowById(Integer.valueOf(answers[i].trim()));
                if (null ==arrow) {
                    continue;
                }

                if (!TextUtils.isEmpty(arrow.img_url)) {

                    SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());
                    simpleDraweeView.setLayoutParams(layoutParams);


                    GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
                    hierarchy.setFadeDuration(300);
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(getResources().
                            getDimensionPixelSize(R.dimen.question_round));
                    roundingParams.setOverlayColor(getResources().getColor(R.color.quesion_wrong_bg));
                    roundingParams.setRoundAsCircle(false);
                    hierarchy.setRoundingParams(roundingParams);
                    simpleDraweeView.setHierarchy(hierarchy);

                    simpleDraweeView.setImageURI(ImageLoader.getUri(arrow.img_url));


                    answerFlowLayout.addView(simpleDraweeView);

                } else  if (!TextUtils.isEmpty(arrow.text)) {

                    // In multi-select mode, correct text options the user did not pick are shown
                    // in red. Example: answers 12 ("A") and 15 ("B") with only 12 picked give
                    // "A<br/><font color=\"#E60012\">B</font><br/>".
                    if (multiSelect) {
                        if (!selectedIds.contains(arrow.id)) {
                            stringBuilder.append("<font color=\"#E60012\">");
                        }
                    }

                    stringBuilder.append(arrow.text);
                    if (multiSelect){
                        if (!selectedIds.contains(arrow.id)) {
                            stringBuilder.append("</font>");
                        }
                    }

                    stringBuilder.append("<br/>");
                }
            }

            String val = stringBuilder.toString();

            // The flow layout is hidden when no answer has an image.
            if(answerFlowLayout.getChildCount() == 0){
                answerFlowLayout.setVisibility(GONE);
            }else{
                answerFlowLayout.setVisibility(VISIBLE);
            }

            if (!TextUtils.isEmpty(val)) {
                answerTextView.setText(Html.fromHtml(val));
                answerTextView.setVisibility(VISIBLE);
            } else {
                answerTextView.setVisibility(GONE);
            }

        } else {
            // The container's children are header, answer text, flow layout, analysis title and
            // analysis text. With five children this hides indices 0 to 2, leaving the analysis
            // visible.
            for (int i = 0; i < answerContainer.getChildCount() - 2; i++) {
                answerContainer.getChildAt(i).setVisibility(GONE);
            }
        }

        return answerContainer;
    }

    /**
     * getUserAnswerView finds parts by position (index 0, and all but the last two), so the order
     * the children are added matters.
     */
    private void createResultView() {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 8);

        answerContainer = new LinearLayout(getContext());

        answerContainer.setLayoutParams(layoutParams);
        answerContainer.setOrientation(LinearLayout.VERTICAL);

        TextView textView0 = createTextView(layoutParams);
        textView0.setText("正确答案是：");
        textView0.setTextSize(18f);
        answerContainer.addView(textView0);

        answerTextView = createTextView(layoutParams);
        answerTextView.setLineSpacing(0, 1.3f);
        answerContainer.addView(answerTextView);

        answerFlowLayout = new FlowLayout(getContext());
        answerFlowLayout.setLayoutParams(layoutParams);


        answerContainer.addView(answerFlowLayout);

        TextView analysisTitleView = createTextView(layoutParams);
        analysisTitleView.setText("解析:");
        analysisTitleView.setTextSize(18f);
        analysisTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        answerContainer.addView(analysisTitleView);

        TextView analysisTextView = createTextView(layoutParams);
        // The analysis is read when the panel is first built, and the panel is then reused.
        analysisTextView.setText(questionInfo.analysis);
        answerContainer.addView(analysisTextView);

        if (TextUtils.isEmpty(questionInfo.analysis)) {
            analysisTextView.setVisibility(GONE);
            analysisTitleView.setVisibility(GONE);
        }
    }

    private TextView createTextView(LinearLayout.LayoutParams layoutParams) {

        TextView textView = new TextView(getContext());
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(getResources().getColor(R.color.common_txt_black));
        textView.setTextSize(16f);

        return textView;
    }

    private QArrowEntity findArrowById(int id) {
        // Scans the options in order and returns the first whose id matches, or null when none
        // does.
        for (int i = 0; i < questionDetail.arrows.size(); i++) {
            if (questionDetail.arrows.get(i).id == id) {
                return questionDetail.arrows.get(i);
            }
        }

        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_trunk_content:
                playAudio();
                break;
            default:
                if (view.getTag() != null && view.getTag() instanceof QArrowEntity) {

                    QArrowEntity arrow = (QArrowEntity) view.getTag();

                    if (!multiSelect) {
                        // Single-select clears everything first, so the tapped view then reads as
                        // unselected. Tapping the chosen option again selects it again instead of
                        // deselecting it.
                        selectedIds.clear();
                        clearSelection();
                    }

                    if (!view.isSelected()) {
                        // selectedIds is updated from the state before the flip below.
                        selectedIds.add(Integer.valueOf(arrow.id));
                    } else {
                        // Boxing to Integer makes this remove(Object), which drops the id itself;
                        // a plain int would call remove(int) and remove by position.
                        selectedIds.remove(Integer.valueOf(arrow.id));
                    }

                    view.setSelected(!view.isSelected());

                    setSimpleDraweeBorder(view);

                    updateSubmitButton();
                }

                break;
        }
    }

    private void setSimpleDraweeBorder(View view) {
        // Only image options carry a border: a 6f width in the title color when selected, and a 1f
        // gray border otherwise.
        if (view instanceof SimpleDraweeView) {

            RoundingParams params = ((SimpleDraweeView)view).getHierarchy().getRoundingParams();
            if (view.isSelected()) {
                params.setBorder(getResources().getColor(R.color.common_title_bg_color),
                        6f);
            } else {
                params.setBorder(getResources().getColor(R.color.image_border_gray),
                        1f);
            }

            params.setRoundAsCircle(false);
            ((SimpleDraweeView)view).getHierarchy().setRoundingParams(params);
        }
    }

    private void updateSubmitButton() {
        // Enabled exactly when at least one option is selected.
        if (hasAnswer()) {
            mBtnNext.setEnabled(true);
        } else {
            mBtnNext.setEnabled(false);
        }
    }


    @Override
    public void setState(QStateEntity state) {
        // Updates only tappability; the next button is not refreshed here.
        this.state = state;
        updateClickable();
    }

    @Override
    public void playAudio() {
        // hornDrawable is non-null only when the trunk has an audio URL, so this skips questions
        // without audio.
        if (hornDrawable != null) {
            initAudioListener();
            audioPlayer.play(questionDetail.trunk.audio_url, null, 1000);
        }
    }


}
