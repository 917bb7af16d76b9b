/*
 * Shows a true/false question as a list: a header with the stem's image, text or HTML and an
 * optional audio clip, then one row per arrow with a tick button and a cross button. The choices
 * live in userAnswers, one slot per arrow holding "1", "0" or null. They are checked against
 * answerKeys, which is parsed from the comma-separated answer. setQuestion must come first,
 * because initData builds the header, the arrays and the adapter that setUserAnswer,
 * setAnswerLocked and the scoring methods rely on. Row clicks write userAnswers and the submit
 * state, getUserAnswerString turns the choices into JSON, and setUserAnswer reads that JSON back.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.question.QArrowEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QDetailEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QSchema;
import com.pelbelor.enteacher.aphone.entity.homework.question.QStateEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QUserAnswerEntity;
import com.pelbelor.enteacher.aphone.ui.FlowLayout;
import com.pelbelor.enteacher.aphone.utils.audio.AudioPlayer;
import com.pelbelor.enteacher.aphone.utils.audio.BaseAudioPlayer;
import com.pelbelor.image.loader.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

import zhl.common.request.Response;
import zhl.common.utils.DensityUtils;

/**
 * 判断题
 */
public class QJudgeView extends BaseQuestionView {

    /**
     * ButterKnife.bind in init assigns mLvArrow and mBtnNext, so they are null until then. They
     * must not be private, because the binder sets them directly.
     */
    @BindView(R.id.lv_arrows)
    ListView mLvArrow;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    public QJudgeView(Context context) {
        super(context);
        init(context);
    }

    public QJudgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QJudgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public static QJudgeView createInstance(Context context) {
        return new QJudgeView(context);
    }

    private Unbinder unbinder;

    /**
     * The layout is inflated before binding because ButterKnife needs the bound views to exist;
     * each of the three constructors calls this.
     */
    public void init(Context context) {
        inflate(getContext(), R.layout.question_judge_view, this);
        unbinder = ButterKnife.bind(this);
    }

    private AudioPlayer audioPlayer;
    public AnimationDrawable audioAnim;
    private BaseAudioPlayer.AudioPlayListener audioListener;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private QInfoEntity info;
    private QStateEntity state;
    private QDetailEntity detail;
    private String[] answerKeys;
    private String[] userAnswers;
    /**
     * When true, rows show the answer key instead of the user's choices, and row clicks are
     * ignored.
     */
    private boolean answerLocked;
    /**
     * True only when every arrow has a choice; updateSubmitState sets it, or setUserAnswer copies
     * it from a saved answer.
     */
    private boolean canSubmit;
    @Override
    public void setQuestion(QInfoEntity info, QStateEntity state) {
        // Both entities are stored first because initData reads info and the rows drawn by the
        // adapter read state.
        this.state = state;
        this.info = info;
        initData();
        // On a fresh view canSubmit is still false, so the next button starts disabled until a
        // saved answer or a full set of choices enables it.
        updateNextButton();
        adapter = new JudgeListAdapter();
        mLvArrow.setAdapter(adapter);
    }

    @Override
    public QInfoEntity getQuestionInfo() {
        return info;
    }

    @Override
    public void updateNextButton() {
        // The enabled flag is set after setNextButtonState, so canSubmit has the final say.
        setNextButtonState(mBtnNext, state);
        mBtnNext.setEnabled(canSubmit);
    }

    @Override
    public void initData() {
        detail = info.getQuestionDetail();
        // Example: an answer of "1,0,1" gives the keys {"1","0","1"}, one per arrow in order. trim
        // removes only the outer whitespace, not spaces next to the commas.
        answerKeys = info.answer.trim().split(",");
        // A fresh array of nulls, one slot per arrow, means no choice has been made yet.
        userAnswers = new String[detail.arrows.size()];
        // The header is added before setAdapter, since ListView on older platform versions rejects
        // addHeaderView once an adapter is set.
        addTrunkHeader();
        adapter = new JudgeListAdapter();
        mLvArrow.setAdapter(adapter);
    }

    SimpleDraweeView trunkImage;
    TextView trunkContent;
    FlowLayout rightAnswerLayout;
    FlowLayout userAnswerLayout;
    RelativeLayout wrongInfoLayout;
    TextView analysisTitle;
    TextView analysisText;
    private void addTrunkHeader() {
        // The header is inflated against mLvArrow without attaching, so list layout params apply.
        // addHeaderView at the end places it above the arrow rows, and it scrolls with them.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.question_trunk_view, mLvArrow, false);
        trunkImage = (SimpleDraweeView) headerView.findViewById(R.id.sdv_trunk_image);
        trunkContent = (TextView) headerView.findViewById(R.id.tv_trunk_content);

        // img_url must be non-null here; an empty value hides the image.
        if (detail.trunk.img_url.isEmpty()) {
            trunkImage.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImage(trunkImage, ImageLoader.parseUri(detail.trunk.img_url));
        }

        // An HTML stem is drawn in an HtmlTextView appended to the header. The text view then
        // serves only as the audio button and is hidden when there is no audio.
        if(detail.trunk.isHtmlText()){
            if (detail.trunk.audio_url.isEmpty()) {
                trunkContent.setVisibility(View.GONE);
            } else {
                trunkContent.setText("播放音频");
                ((LinearLayout.LayoutParams) trunkContent.getLayoutParams()).setMargins(0, 0, 0, DensityUtils.dp2px(getContext(), 8));
            }
            HtmlTextView htmlTextView = new HtmlTextView(getContext());
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.setMargins(0,0,0, DensityUtils.dp2px(getContext(), 40));
            // The height is capped at the screen height minus 200dp. For example, if the screen is
            // 1920px and 200dp comes to 600px, the cap is 1320px.
            htmlTextView.setMaxHeight(DensityUtils.getScreenHeight(getContext())-DensityUtils.dp2px(getContext(), 200));
            htmlTextView.setLayoutParams(llp);
            ((LinearLayout)headerView).addView(htmlTextView);
            htmlTextView.loadDataWithBaseURL(null, detail.trunk.content, "text/html", "UTF-8", null);
            htmlTextView.setBackgroundColor(getResources().getColor(R.color.question_gray_bg));
        }else{
            trunkContent.setText(detail.trunk.content);
        }

        // Without audio, audioAnim is set to null, which makes playAudio and every playback
        // callback do nothing.
        if (detail.trunk.audio_url.isEmpty()) {
            audioAnim = null;
            trunkContent.setCompoundDrawables(null, null, null, null);
        } else {
            StateListDrawable hornDrawable = (StateListDrawable) getResources().getDrawable(R.drawable.horn_medium_selector);
            // getCurrent returns the drawable for the selector's present state, and the cast
            // requires that drawable to be an AnimationDrawable.
            audioAnim = (AnimationDrawable) hornDrawable.getCurrent();
            hornDrawable.setBounds(0, 0, DensityUtils.dp2px(getContext(), 42), DensityUtils.dp2px(getContext(), 42));
            trunkContent.setCompoundDrawables(hornDrawable, null, null, null);
            trunkContent.setOnClickListener(this);
            // Passing through the selected state and back to the empty state makes the selector
            // re-resolve which drawable it shows.
            hornDrawable.setState(new int[]{android.R.attr.state_selected});
            hornDrawable.setState(new int[]{});
        }
        mLvArrow.addHeaderView(headerView);
    }

    private void registerAudioListener() {
        audioPlayer = AudioPlayer.getInstance();
        // On start the horn animation runs. On stop or completion it halts and rewinds to frame 0,
        // so the icon returns to its idle look. onPlayPrepared does nothing.
        audioListener = new BaseAudioPlayer.AudioPlayListener() {
            @Override
            public void onPlayStop() {
                if (audioAnim != null) {
                    audioAnim.stop();
                    audioAnim.selectDrawable(0);
                }
            }

            @Override
            public void onPlayStart() {
                if (audioAnim != null) {
                    audioAnim.start();
                }
            }

            @Override
            public void onPlayPrepared() {

            }

            @Override
            public void onPlayComplete() {
                if (audioAnim != null) {
                    audioAnim.stop();
                    audioAnim.selectDrawable(0);
                }
            }
        };
        audioPlayer.registerListener(audioListener);
    }

    private View userAnswerView;
    private ArrayList<QUserAnswerEntity.JudgeAnswer> judgeAnswers = new ArrayList<>();
    @Override
    public void setUserAnswer(QUserAnswerEntity userAnswer) {
        if (userAnswer != null) {
            canSubmit = userAnswer.can_submit;
        }
        // A saved answer is a JSON list of {oid, result} entries with a 1-based oid, and each
        // entry goes into userAnswers[oid-1]. Example: [{oid:2,result:0}] puts "0" into slot 1 and
        // leaves the other slots null.
        if(userAnswer != null && ! DensityUtils.isEmpty(userAnswer.answer)){
            TypeToken<ArrayList<QUserAnswerEntity.JudgeAnswer>> typeToken = new TypeToken<ArrayList<QUserAnswerEntity.JudgeAnswer>>(){};
            Type type = typeToken.getType();
            try{
                // If parsing throws, the stack trace is printed and judgeAnswers keeps its
                // previous contents; a null result is skipped below.
                judgeAnswers = Response.getGson().fromJson(userAnswer.answer.toString(), type);
            }catch(Exception e){
                e.printStackTrace();
            }
            // The array is rebuilt, so choices from an earlier answer do not carry over.
            userAnswers = new String[detail.arrows.size()];
            if (judgeAnswers != null){
                for (int i = 0; i < judgeAnswers.size(); i++) {
                    userAnswers[judgeAnswers.get(i).oid-1] = String.valueOf(judgeAnswers.get(i).result);
                }
            }
        }
        // Loading an answer always unlocks the rows, so the user's choices show instead of the
        // key.
        answerLocked = false;
        adapter.notifyDataSetChanged();
        if (userAnswer != null) {
            mBtnNext.setEnabled(userAnswer.can_submit);
        }
    }

    @Override
    public void setAnswerLocked() {
        answerLocked = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getDegree() {
        return info.degree_value;
    }

    @Override
    public boolean isSubmittable() {
        return this.canSubmit;
    }

    /**
     * Correct only when every slot equals its key; an empty slot fails at once. Example: keys
     * {"1","0"} with choices {"1",null} give false at index 1. With zero arrows the result is
     * true.
     */
    @Override
    public boolean isAnswerCorrect() {
        boolean isRight = true;
        for (int i = 0; i < userAnswers.length; i++) {
            if(userAnswers[i]!=null && userAnswers[i].equals(answerKeys[i])){
                isRight = true;
            }else{
                isRight = false;
                break;
            }
        }
        return isRight;
    }

    /**
     * judgeAnswers is rebuilt from the choices, skipping empty slots and numbering the rest from
     * 1, in the form setUserAnswer reads. Example: {"1",null,"0"} gives entries (oid 1, result 1)
     * and (oid 3, result 0).
     */
    @Override
    public String getUserAnswerString() {
        judgeAnswers.clear();
        for (int i = 0; i < userAnswers.length; i++) {
            if(!TextUtils.isEmpty(userAnswers[i])){
                QUserAnswerEntity.JudgeAnswer answer = new QUserAnswerEntity.JudgeAnswer();
                answer.oid = i+1;
                answer.result = Integer.valueOf(userAnswers[i]);
                judgeAnswers.add(answer);
            }
        }
        return Response.getGson().toJson(judgeAnswers);
    }

    @Override
    public View getUserAnswerView() {
        // The answer panel is inflated once and reused; later calls only refresh the icon rows.
        // The analysis title and text are hidden together when info.analysis is empty.
        if(userAnswerView==null){
            userAnswerView = LayoutInflater.from(getContext()).inflate(R.layout.question_judge_answer, this, false);
            rightAnswerLayout = (FlowLayout) userAnswerView.findViewById(R.id.fl_rightAnswers);
            userAnswerLayout = (FlowLayout) userAnswerView.findViewById(R.id.fl_UserAnswers);
            wrongInfoLayout = (RelativeLayout) userAnswerView.findViewById(R.id.rl_wrongInfo);
            analysisTitle = (TextView) userAnswerView.findViewById(R.id.tv_analysis_h);
            analysisText = (TextView) userAnswerView.findViewById(R.id.tv_analysis);
            if(TextUtils.isEmpty(info.analysis)){
                analysisText.setVisibility(View.GONE);
                analysisTitle.setVisibility(View.GONE);
            }else{
                analysisText.setText(info.analysis);
            }
        }
        // A correct answer hides the comparison. Otherwise both rows are cleared before refilling,
        // so repeated calls do not stack icons. The key row gets one icon per key and the user row
        // one per non-empty choice, so a skipped arrow shifts later icons left.
        if(isAnswerCorrect()){
            wrongInfoLayout.setVisibility(View.GONE);
        }else{
            wrongInfoLayout.setVisibility(View.VISIBLE);
            rightAnswerLayout.removeAllViews();
            for (int i = 0; i < answerKeys.length; i++) {
                ImageView image = createResultIcon(answerKeys[i].equals("1"));
                rightAnswerLayout.addView(image);
            }

            userAnswerLayout.removeAllViews();
            for (int i = 0; i < userAnswers.length; i++) {
                if(TextUtils.isEmpty(userAnswers[i])){
                    continue;
                }
                ImageView image = createResultIcon(userAnswers[i].equals("1"));
                userAnswerLayout.addView(image);
            }
        }
        return userAnswerView;
    }

    /**
     * Builds a 30dp square icon with 8dp right and bottom margins for a FlowLayout; isRight
     * selects the tick image, otherwise the cross image is used.
     */
    private ImageView createResultIcon(boolean isRight) {
        ImageView image = new ImageView(getContext());
        ViewGroup.MarginLayoutParams llp = new ViewGroup.MarginLayoutParams(DensityUtils.dp2px(getContext(), 30), DensityUtils.dp2px(getContext(), 30));
        llp.rightMargin = DensityUtils.dp2px(getContext(), 8);
        llp.bottomMargin = DensityUtils.dp2px(getContext(), 8);
        image.setLayoutParams(llp);
        if(isRight){
            image.setImageResource(R.mipmap.question_judeg_right_p);
        }else{
            image.setImageResource(R.mipmap.question_judeg_wrong_p);
        }
        return image;
    }

    /**
     * Only the stem text view gets this listener, and addTrunkHeader sets it only when there is
     * audio.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_trunk_content:
                playAudio();
                break;
        }
    }

    @Override
    public void playAudio() {
        // audioAnim is non-null only when the stem has an audio URL, so nothing plays otherwise.
        if (audioAnim != null) {
            registerAudioListener();
            audioPlayer.play(detail.trunk.audio_url, null, 1000);
        }
    }

    /**
     * Submission is allowed once every arrow has a choice: the first empty slot sets false and
     * returns. With zero arrows the result is true.
     */
    public void updateSubmitState(){
        for (int i = 0; i < userAnswers.length; i++) {
            if(TextUtils.isEmpty(userAnswers[i])){
                canSubmit = false;
                return;
            }
        }
        canSubmit = true;
    }

    @Override
    public void setState(QStateEntity state) {
        // Rows are redrawn because getView reads state to decide whether the buttons take clicks.
        // adapter is null until setQuestion has run.
        this.state = state;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private JudgeListAdapter adapter;

    /**
     * Positions count arrows only, because the ListView maps positions past the header. A position
     * therefore indexes userAnswers and answerKeys directly.
     */
    public class JudgeListAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return detail.arrows.size();
        }

        @Override
        public Object getItem(int position) {
            return getArrow(position);
        }

        public QArrowEntity getArrow(int position) {
            return detail.arrows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return detail.arrows.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and bound once and keeps its holder in the
            // tag, while a reused row takes the holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.question_judge_item, parent, false);
                holder = new ViewHolder();
                ButterKnife.bind(holder, convertView);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            QArrowEntity arrow = (QArrowEntity) getItem(position);
            if (!TextUtils.isEmpty(arrow.img_url)) {
                holder.sdvArrowImage.setVisibility(View.VISIBLE);
                holder.sdvArrowImage.setImageURI(ImageLoader.parseUri(arrow.img_url));
            } else {
                holder.sdvArrowImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(arrow.text)) {
                holder.tvArowText.setText(arrow.text);
                holder.tvArowText.setVisibility(View.VISIBLE);
            } else {
                holder.tvArowText.setVisibility(View.GONE);
            }
            // A locked row shows the answer key; an unlocked row shows the user's choice, or
            // neither button when the slot is empty. Each branch sets both buttons, so a recycled
            // row keeps no stale selection.
            if (answerLocked) {
                boolean isRight = answerKeys[position].equals("1");
                holder.ibRight.setSelected(isRight);
                holder.ibWrong.setSelected(!isRight);
            } else {
                if (!TextUtils.isEmpty(userAnswers[position])) {
                    boolean isRight = userAnswers[position].equals("1");
                    holder.ibRight.setSelected(isRight);
                    holder.ibWrong.setSelected(!isRight);
                } else {
                    holder.ibRight.setSelected(false);
                    holder.ibWrong.setSelected(false);
                }
            }

            // The position goes in each button's tag so the shared click handler knows which slot
            // to write.
            holder.ibRight.setTag(position);
            holder.ibWrong.setTag(position);
            holder.ibRight.setOnClickListener(this);
            holder.ibWrong.setOnClickListener(this);

            // In the Schema_Show_Result state the buttons stop taking clicks, though the listener
            // stays set.
            if(state.questionSchema.equals(QSchema.Schema_Show_Result)){
                holder.ibRight.setClickable(false);
                holder.ibWrong.setClickable(false);
            }else{
                holder.ibRight.setClickable(true);
                holder.ibWrong.setClickable(true);
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored while the rows are locked, or when the tag is not an Integer
            // position.
            if (answerLocked) {
                return;
            }

            if (v.getTag() == null) {
                return;
            }
            if (!(v.getTag() instanceof Integer)) {
                return;
            }
            int position = (int) v.getTag();
            // Clears the selection on every child of the button's parent before this button is
            // selected.
            ViewGroup vgroup = (ViewGroup) v.getParent();
            for (int i = 0; i < vgroup.getChildCount(); i++) {
                vgroup.getChildAt(i).setSelected(false);
            }
            if (v.getId() == R.id.ib_right) {
                userAnswers[position] = "1";
            } else if (v.getId() == R.id.ib_wrong) {
                userAnswers[position] = "0";
            }
            // The submit state is recomputed after the slot is written, so the new choice counts.
            updateSubmitState();
            v.setSelected(true);
            mBtnNext.setEnabled(canSubmit);
        }

        /**
         * ButterKnife.bind in getView fills these fields. They must not be private, because the
         * binding class assigns them directly.
         */
        public class ViewHolder {
            @BindView(R.id.sdv_arrow_image)
            SimpleDraweeView sdvArrowImage;
            @BindView(R.id.tv_arrow_text)
            TextView tvArowText;
            @BindView(R.id.ib_right)
            ImageButton ibRight;
            @BindView(R.id.ib_wrong)
            ImageButton ibWrong;
        }
    }

}
