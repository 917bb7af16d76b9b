/*
 * Shows a question whose trunk (text or HTML, optional image, optional audio) sits above a
 * LinkViewLayout body that holds the user's answer, with a next button that starts disabled.
 * bindQuestion stores info and state, then bindDetail fills the trunk and passes detail, state and
 * the button to the body, and setupViews wires the button. bindDetail has to run before any answer
 * call, since those read detail and the body. Answers leave as JSON built from the body's list and
 * come back as a string through setAnswer. getUserAnswerView builds a review panel once and
 * recolours it from the current answer on each call. Tapping the title plays the trunk audio while
 * the horn drawable animates.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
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
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.question.QArrowEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QDetailEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QStateEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QTargetEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QUserAnswerEntity;
import com.pelbelor.enteacher.aphone.utils.audio.AudioPlayer;
import com.pelbelor.enteacher.aphone.utils.audio.AudioPlayerContracts.AudioPlayListener;
import com.pelbelor.image.loader.ImageLoader;

import java.util.ArrayList;

import zhl.common.request.Response;
import zhl.common.utils.DensityUtils;

public class QTargetLinkView extends BaseQuestionView {
    @BindView(R.id.tv_trunk_content)
    TextView mTvTitle;
    @BindView(R.id.sdv_trunk_image)
    SimpleDraweeView mSdvTrunkImage;
    @BindView(R.id.lv_question_body)
    LinkViewLayout mLvBody;
    @BindView(R.id.ll_question_body)
    LinearLayout mLlQuestionbBody;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * Kept in step with the body: setState updates both.
     */
    private QStateEntity state;
    private QDetailEntity detail;
    private Unbinder unbinder;
    private QInfoEntity info;
    /**
     * Review panel, built on the first getUserAnswerView call and reused afterwards.
     */
    private LinearLayout answerLayout;
    /**
     * Null when the trunk has no audio; playAudio uses that to do nothing.
     */
    public AnimationDrawable hornAnimation;
    private AudioPlayer audioPlayer;
    private AudioPlayListener playListener;

    public QTargetLinkView(Context context) {
        super(context);
        initView(context);
    }

    public QTargetLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QTargetLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public static QTargetLinkView create(Context context){
        return new QTargetLinkView(context);
    }

    private void initView(Context context){
        // Inflating with attachToRoot true makes the layout's views children of this view, so
        // ButterKnife can find them on the next line; binding first would fail.
        LayoutInflater.from(context).inflate(R.layout.question_target_link_view, this, true);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void bindQuestion(QInfoEntity info, QStateEntity state) {
        // Both fields are set before bindDetail, which reads info and passes state to the body.
        this.state = state;
        this.info = info;
        bindDetail();
        setupViews();
    }

    @Override
    public QInfoEntity getQuestionInfo() {
        return this.info;
    }

    @Override
    public void setupViews() {
        bindNextButton(mBtnNext, state);
        mTvTitle.setOnClickListener(this);
        // Stays disabled until setUserAnswer applies can_submit; the body also holds the button
        // from bindDetail.
        mBtnNext.setEnabled(false);
    }

    @Override
    public void bindDetail() {
        detail = info.getQuestionDetail();
        bindTrunk();
        mLvBody.bind(detail, state);
        mLvBody.setNextButton(mBtnNext);
    }

    private void bindTrunk() {
        // img_url is dereferenced, so it must be non-null; an empty string hides the image view.
        if (detail.trunk.img_url.isEmpty()) {
            mSdvTrunkImage.setVisibility(GONE);
        } else {
            ImageLoader.displayImage(mSdvTrunkImage, ImageLoader.parseUri(detail.trunk.img_url));
        }
        // For HTML, the title is kept only as a "play audio" label when there is audio; the HTML
        // goes into a new view placed right below it.
        if (detail.trunk.isHtmlText()) {
            if(!detail.trunk.audio_url.isEmpty()){
                mTvTitle.setText("播放音频");
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
                params.setMargins(0,0,0, DensityUtils.dp2px(getContext(), 8f));
            }else{
                mTvTitle.setVisibility(GONE);
            }
            HtmlTextView contentTV = new HtmlTextView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0,0,0,DensityUtils.dp2px(getContext(),40f));
            // Caps the HTML view at the screen height minus 200dp, e.g. a 1920px screen at density
            // 3 gives 1920 − 600 = 1320px.
            contentTV.setMaxHeight(DensityUtils.getScreenHeight(getContext()) - DensityUtils.dp2px(getContext(), 200f));
            contentTV.setLayoutParams(lp);
            contentTV.setBackgroundColor(getResources().getColor(R.color.question_gray_bg));
            // Index just after the title, so the HTML view sits below it even when the title is
            // GONE.
            mLlQuestionbBody.addView(contentTV, mLlQuestionbBody.indexOfChild(mTvTitle) + 1);
            contentTV.loadDataWithBaseURL(null, detail.trunk.content, "text/html", "UTF-8", null);
        } else {
            mTvTitle.setText(detail.trunk.content);
        }
        if(detail.trunk.audio_url.isEmpty()){
            hornAnimation = null;
            mTvTitle.setCompoundDrawables(null, null, null, null);
        }else{
            // The horn is taken from the selector's drawable for its current state and kept for
            // start and stop during playback.
            StateListDrawable stateDrawable = (StateListDrawable) getResources().getDrawable(R.drawable.horn_medium_selector);
            hornAnimation = (AnimationDrawable) stateDrawable.getCurrent();
            // setCompoundDrawables uses the drawable's bounds as they are, so a 42dp square is set
            // first.
            stateDrawable.setBounds(0,0, DensityUtils.dp2px(getContext(), 42f),DensityUtils.dp2px(getContext(), 42f));
            mTvTitle.setCompoundDrawables(stateDrawable, null, null, null);
            mTvTitle.setOnClickListener(this);
            // Sets the selected state and then clears it, leaving the selector in its default
            // state.
            stateDrawable.setState(new int[]{android.R.attr.state_selected});
            stateDrawable.setState(new int[]{});
        }
    }

    @Override
    public int getDegree() {
        return info.degree_value;
    }

    @Override
    public boolean isAnswerValid() {
        return mLvBody.isValid();
    }

    @Override
    public boolean isAnswerEmpty() {
        return mLvBody.isEmpty();
    }

    @Override
    public String getUserAnswerString() {
        // Serialises the body's answer list with the shared Gson instance.
        return Response.getGson().toJson(mLvBody.getUserAnswer());
    }

    @Override
    public void setUserAnswer(QUserAnswerEntity userAnswer) {
        // The answer is restored only when present and non-empty; a non-null entry always sets the
        // button from can_submit, and null changes nothing.
        if (userAnswer != null && !DensityUtils.isEmpty(userAnswer.answer)){
            mLvBody.setAnswer(userAnswer.answer.toString());
        }
        if(userAnswer!=null){
            mBtnNext.setEnabled(userAnswer.can_submit);
        }
    }

    @Override
    public View getUserAnswerView() {
        // Children run: header, then an image and a text view per target, then the two analysis
        // views.
        if(answerLayout == null)  buildAnswerView();
        ArrayList<QUserAnswerEntity.TargetAnswer> userAnswers;
        if(!isAnswerEmpty()){
            userAnswers = mLvBody.getUserAnswer();
            // The loop stops before the two analysis views. With 3 targets there are 1 + 6 + 2 = 9
            // children, so i runs from 0 to 6.
            for(int i=0; i<answerLayout.getChildCount() - 2; i++){ //最后2个view为解析
                View childView = answerLayout.getChildAt(i);
                childView.setVisibility(VISIBLE);
                // Image views are skipped here. The untagged header is shown but not coloured.
                if(!(childView instanceof TextView)) continue;//过滤非答案View
                if(childView.getTag()==null) continue;
                // Tag is the target id set in addTargetViews, boxed as an Integer.
                int oid = (int) childView.getTag();
                boolean isRight = false;
                // Finds the answer entry whose oid is this target: red if its match differs, black
                // if it equals.
                for(int index=0;index < userAnswers.size();index++){ //判断答案是否正确
                    if(userAnswers.get(index).oid != oid) continue;
                    if(userAnswers.get(index).oid != userAnswers.get(index).match){//答案错误
                        ((TextView) childView).setTextColor(getResources().getColor(R.color.question_error_text));
                    }else{//答案正确
                        ((TextView) childView).setTextColor(getResources().getColor(R.color.common_txt_black));
                    }
                    // Marks that an entry was found, whether or not it matched.
                    isRight = true;
                    break;
                }
                // A target with no answer entry is shown red.
                if(!isRight){//给的空白答案view
                    ((TextView) childView).setTextColor(getResources().getColor(R.color.question_error_text));
                }
            }
            // Analysis views appear only when there is analysis text.
            if(!TextUtils.isEmpty(info.analysis)){
                answerLayout.getChildAt(answerLayout.getChildCount() - 2).setVisibility(VISIBLE);
                answerLayout.getChildAt(answerLayout.getChildCount() - 1).setVisibility(VISIBLE);
            }
        }else{
            // With no answer the whole panel collapses, header and analysis included.
            for(int i=0; i<answerLayout.getChildCount(); i++){
                 answerLayout.getChildAt(i).setVisibility(GONE);
            }
        }
        return answerLayout;
    }

    private void buildAnswerView(){
        // One params object, with a 5dp bottom margin, is shared by the header and the two
        // analysis views.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 5f);
        answerLayout = new LinearLayout(getContext());
        answerLayout.setLayoutParams(layoutParams);
        answerLayout.setOrientation(LinearLayout.VERTICAL);

        TextView answerView = createTextView(layoutParams);
        answerView.setText("正确答案是：");
        answerView.setTextSize(18);
        answerLayout.addView(answerView);
        // Targets go between header and analysis, which keeps the analysis views as the last two
        // children, as getUserAnswerView expects.
        addTargetViews();

        TextView titleTv = createTextView(layoutParams);
        titleTv.setText("解析:");
        titleTv.setTextSize(18);
        titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        answerLayout.addView(titleTv);

        TextView analysisTv = createTextView(layoutParams);
        analysisTv.setText(info.analysis);
        answerLayout.addView(analysisTv);

        // Hidden for empty analysis. getUserAnswerView also checks this before showing them again.
        if(TextUtils.isEmpty(info.analysis)){
            titleTv.setVisibility(GONE);
            analysisTv.setVisibility(GONE);
        }
    }

    private void addTargetViews(){
        // Text views are 80dp wide and image views 80dp square, one pair per target in list order.
        LinearLayout.LayoutParams textLP = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 80f),
                LinearLayout.LayoutParams.WRAP_CONTENT); //文字view参数
        textLP.bottomMargin = DensityUtils.dp2px(getContext(), 10f);
        LinearLayout.LayoutParams imgLP = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 80f),
                DensityUtils.dp2px(getContext(), 80f)); //图片view参数
        imgLP.bottomMargin = DensityUtils.dp2px(getContext(), 3f);

        for(int i=0;i<detail.targets.size();i++){
            QTargetEntity targetEntity = detail.targets.get(i);
            // The arrow with the same id as the target supplies the image shown above its text.
            QArrowEntity arrowEntity = findArrow(targetEntity.id);

            //添加图片view
            SimpleDraweeView imgView = new SimpleDraweeView(getContext());
            imgView.setLayoutParams(imgLP);
            GenericDraweeHierarchy hierarchy = imgView.getHierarchy();
            hierarchy.setFadeDuration(300);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            // Corners are rounded by the 3dp dimension, and the overlay colour fills outside the
            // rounded corners.
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(getResources().getDimensionPixelSize(R.dimen.dimen_3dp));
            roundingParams.setOverlayColor(getResources().getColor(R.color.quesion_wrong_bg));
            hierarchy.setRoundingParams(roundingParams);
            imgView.setHierarchy(hierarchy);
            imgView.setImageURI(ImageLoader.parseUri(arrowEntity.img_url));
            answerLayout.addView(imgView);

            //添加文字view
            TextView textView = createTextView(textLP);
            // getUserAnswerView reads this id to find the user's answer for the row.
            textView.setTag(targetEntity.id);
            // With text, the row spans the full width at 16sp. Otherwise the id is shown centred
            // at 22sp in the 80dp box.
            if(!DensityUtils.isEmpty((Object) targetEntity.text)){
                textView.setText(targetEntity.text);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                textView.setLayoutParams(lp);
                textView.setTextSize(16);
            }else{
                textView.setText(String.valueOf(targetEntity.id));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(22);
            }
            answerLayout.addView(textView);
        }
    }

    /**
     * Gives black 16sp text with the given params; callers change size, gravity or colour
     * afterwards.
     */
    private TextView createTextView(LinearLayout.LayoutParams params){
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(params);
        textView.setTextColor(getResources().getColor(R.color.common_txt_black));
        textView.setTextSize(16);
        return textView;
    }

    /**
     * Linear scan that returns the first arrow with the id, or null if none matches.
     */
    private QArrowEntity findArrow(int id){
        for(int i=0;i<detail.arrows.size();i++){
            if(detail.arrows.get(i).id == id){
                return detail.arrows.get(i);
            }
        }
        return null;
    }


    @Override
    public void onClick(View v) {
        // Only clicks on the title are handled; it starts the trunk audio.
        switch (v.getId()){
            case R.id.tv_trunk_content:
                playAudio();
                break;
        }
    }

    /*----------------- 音频播放 start ---------------------*/
    @Override
    public void playAudio(){
        // Each play fetches the shared player again and installs a new listener, so callbacks
        // animate this view's horn.
        if(hornAnimation!=null){
            initAudioPlayer();
            audioPlayer.play(detail.trunk.audio_url, null, 1000);
        }
    }

    private void initAudioPlayer(){
        audioPlayer = AudioPlayer.getInstance();
        playListener = new AudioPlayListener(){
            @Override
            public void onAudioPlayLoading() {
            }
            @Override
            public void onAudioPlayStarted() {
                if(hornAnimation!=null){
                    hornAnimation.start();
                }
            }
            @Override
            public void onAudioPlayEnd() {
                if(hornAnimation!=null){
                    hornAnimation.stop();
                    hornAnimation.selectDrawable(0);
                }
            }
            @Override
            public void onAudioPlayFailed() {
                if(hornAnimation!=null){
                    hornAnimation.stop();
                    hornAnimation.selectDrawable(0);
                }
            }
        };
        audioPlayer.setPlayListener(playListener);
    }
     /*----------------- 音频播放 end ---------------------*/

    @Override
    public void onStop() {
    }

    @Override
    public void setState(QStateEntity state) {
        this.state = state;
        mLvBody.setQState(state);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
