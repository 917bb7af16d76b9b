/*
 * Shows a composite listen-and-read question: a header that plays the trunk audio with an animated
 * horn, a time label and a progress bar, a conversation text with arrow spans, and a ViewPager
 * whose pages are sub-question views built by QuestionViewFactory. bindData stores the question
 * and parent state, then setupViews builds the sub-views before anything that reads questionDetail
 * or subQuestions. The shared currentIndex decides which sub-view answers getDegree,
 * isCurrentCorrect, getUserAnswerString, getUserAnswerView and getCurrentSubQuestionView. EventBus
 * QuestionEvents whose state parentId equals this question's guid move the pager forward or are
 * passed upward as QUESTION_NEXT.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.event.QuestionEvent;
import com.pelbelor.enteacher.aphone.entity.homework.question.QDetailEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QSchema;
import com.pelbelor.enteacher.aphone.entity.homework.question.QStateEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QUserAnswerEntity;
import com.pelbelor.enteacher.aphone.ui.highlight.TextHighlighter;
import com.pelbelor.enteacher.aphone.utils.AudioController.AudioPlayer;
import com.pelbelor.enteacher.aphone.utils.AudioController.AudioPlayerContracts.AudioCompletionListener;
import com.pelbelor.enteacher.aphone.utils.AudioController.AudioPlayerContracts.AudioPlayListener;
import com.pelbelor.enteacher.aphone.utils.AudioController.AudioPlayerContracts.PlayState;
import com.pelbelor.enteacher.aphone.utils.question.ArrowSpan;
import com.pelbelor.enteacher.aphone.utils.question.QuestionViewFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zhl.common.utils.DensityUtils;
import zhl.common.utils.LogUtils;

/**
 * 听读复合题 视图类
 */
@SuppressWarnings("ResourceType")
public class ListenReadingQuestionView extends BaseQuestionView {

    private static final String TAG = "LisReadingQuestionView";
    @BindView(R.id.tv_question_count)
    TextView mTvQuestionCount;
    @BindView(R.id.vp_questions)
    QViewPager mVpQuestions;
    @BindView(R.id.qbv_bottom)
    QBottomView mQbvBottom;
    @BindView(R.id.tv_continue)
    Button mBtContinue;
    @BindView(R.id.iv_audio_horn_img)
    ImageView playImg;
    @BindView(R.id.tv_audio_name_en)
    TextView mTvAudioNameEN;
    @BindView(R.id.tv_audio_name_zh)
    TextView mTvAudioNameZH;
    @BindView(R.id.tv_audio_time)
    TextView mTvListenReadingTime;
    @BindView(R.id.pb_audio_progress)
    ProgressBar mPgbLisReadingQuestionProgressbar;
    @BindView(R.id.rl_listen_reading)
    RelativeLayout rlListenReading;
    @BindView(R.id.tv_question_content)
    TextView tvConversation;
    @BindView(R.id.ll_listen_reading)
    LinearLayout lisReadingLinerLayout;

    private Unbinder unbinder;

    /**
     * 设置题简介的高亮类
     */
    private TextHighlighter conversationHighlight;

    private Context context;

    /**
     * Index of the selected sub-question; it starts at 0 and selectSubQuestion clamps it to the
     * last index.
     */
    private int currentIndex;

    private List<QInfoEntity> subQuestions = new ArrayList<>();
    private QuestionPagerAdapter pagerAdapter;

    /**
     * One slot per sub-question, filled by initSubQuestions and again by createPage when a slot is
     * still null; the pager shows these same instances, so a sub-view keeps its state when its
     * page is destroyed and rebuilt.
     */
    private BaseQuestionView[] subQuestionViews = null;
    /**
     * Set by fillAnswers so pages created later by the adapter also get their stored answers
     * filled in.
     */
    private boolean answered;

    private boolean submitVisible = false;

    /**
     * Set by showBottomBar; fillAnswers re-runs showBottomBar only once this is true.
     */
    private boolean bottomShown = false;
    /**
     * 动画
     */
    private AnimationDrawable hornAnimation;
    private AudioCompletionListener playerCallback;
    private AudioPlayListener playerListener;
    private AudioPlayer audioPlayer;
    private QDetailEntity questionDetail;
    private QInfoEntity questionInfo;
    private QStateEntity stateEntity;
    private QUserAnswerEntity userAnswer;
    /**
     * 根据时间播放后修改 播放时间进度
     */
    private Timer progressTimer;
    private TimerTask progressTask;
    private String questionGuid;
    /**
     * Trunk content with all tag markup removed; applyHighlights places its spans on this text.
     */
    private String contentText;

    /**
     * 实例化
     */
    public static ListenReadingQuestionView create(Context context) {
        return new ListenReadingQuestionView(context);
    }

    /**
     * 构造函数
     */
    public ListenReadingQuestionView(Context context) {
        super(context);
        initView(context);
    }

    public ListenReadingQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListenReadingQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 将毫秒转换成分 秒  00：00
     */
    public static String formatTime(int time) {
        // Integer division drops milliseconds and pads seconds below 10, e.g. 65000 gives 65 s, 1
        // min and 5 s, so "1:05"; 754000 gives "12:34".
        if (time / 1000 % 60 < 10) {
            return time / 1000 / 60 + ":0" + time / 1000 % 60;
        } else {
            return time / 1000 / 60 + ":" + time / 1000 % 60;
        }
    }

    /**
     * EventBus注册
     */
    @Override
    protected void onAttachedToWindow() {
        try {
            // Registration comes before the player release, so if release throws (for instance
            // while audioPlayer is still null before bindData) the exception is swallowed after
            // registration has already taken effect.
            EventBus.getDefault().register(this);
            audioPlayer.release();
        } catch (Exception e) {
        }
        super.onAttachedToWindow();
    }

    /**
     * onDetachedFromWindow    onViewDetach   EventBus反注册
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            // All three calls share one try block, so an exception in an earlier call skips the
            // calls after it.
            conversationHighlight.release();
            EventBus.getDefault().unregister(this);
            audioPlayer.release();
        } catch (Exception e) {
        }
        super.onDetachedFromWindow();
    }

    private void initView(Context context) {
        // The layout is attached to this view first because ButterKnife.bind looks the bound views
        // up among its children, and the highlighter builder needs tvConversation to be bound
        // already.
        LayoutInflater.from(context).inflate(R.layout.lisreading_question_view, this, true);
        unbinder = ButterKnife.bind(this);
        this.context = context;
        TextHighlighter.Builder builder = new TextHighlighter.Builder(tvConversation);
        builder.setColor(getResources().getColor(R.color.orange))
                .setSize(20.0F)
                .setBackgroundColor(getResources().getColor(R.color.orange_transparent));
        conversationHighlight = builder.build();

    }

    @Override
    public void bindData(QInfoEntity questionInfo, QStateEntity stateEntity) {
        this.stateEntity = stateEntity;
        this.questionInfo = questionInfo;
        // Views are set up before listeners are attached, so no click can reach onClick while the
        // player and pager are still being created.
        setupViews();
        bindListeners();
    }

    @Override
    public QInfoEntity getQuestionInfo() {
        return questionInfo;
    }

    /**
     * 绑定监听
     */
    @Override
    public void bindListeners() {
        mBtContinue.setOnClickListener(this);
        rlListenReading.setOnClickListener(this);
    }

    @Override
    public void setupViews() {
        // initSubQuestions must run first: it sets questionDetail for updateHeader and fills
        // subQuestions and subQuestionViews for the pager; in result and preview schemas
        // updateScrollMode also calls showBottomBar, so it runs twice here.
        initSubQuestions();
        updateHeader();
        initPlayer();
        initPager();
        updateScrollMode();
        showBottomBar();
    }

    private void updateHeader() {
        // Without an audio URL the whole tappable header is hidden, and hornAnimation stays unset
        // because the player callbacks that use it are only started from that header.
        if (TextUtils.isEmpty(questionDetail.trunk.audio_url)) {
            rlListenReading.setVisibility(View.GONE);
        } else {
            hornAnimation = (AnimationDrawable) playImg.getDrawable();
            hornAnimation.stop();
            hornAnimation.selectDrawable(0);
            if (!TextUtils.isEmpty(questionInfo.remark)) {
                // The remark is read as two lines, e.g. "A\nB" puts "A" in the English label and
                // "B" in the Chinese one; a single line leaves the Chinese label untouched.
                String[] ss = questionInfo.remark.trim().split("\n");
                mTvAudioNameEN.setText(ss[0].trim());
                if (ss.length > 1) {
                    mTvAudioNameZH.setText(ss[1].trim());
                }
            }
        }
       
        if (!TextUtils.isEmpty(questionDetail.trunk.content)) {
            setupConversation();
        }

    }

    // 标签匹配
    private void setupConversation() {
        stripTagMarkup();
        applyHighlights();
        // LinkMovementMethod routes touches to clickable spans in the text; the transparent
        // highlight colour hides the tint it would otherwise draw while a span is pressed.
        tvConversation.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvConversation.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void stripTagMarkup() {
        // Removes only the opening and closing markers and keeps the text between them, e.g. a
        // <tag id="3">bc</tag> d becomes a bc d.
        final String pattern = "<tag\\sid=\"(\\d*?)\">|</tag>";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(questionDetail.trunk.content);
        contentText = m.replaceAll("");
    }

    /**
     * Linear search by id; an empty string means no arrows or no match, and applyHighlights skips
     * such tags.
     */
    private String getArrowText(int arrowId) {
        if (questionDetail.arrows != null && questionDetail.arrows.size() > 0) {
            for (int i = 0; i < questionDetail.arrows.size(); i += 1) {
                if (questionDetail.arrows.get(i).id == arrowId) {
                    return questionDetail.arrows.get(i).text;
                }
            }
        }

        return "";
    }

    /**
     * Matches each tag in the raw content and maps its inner text back to offsets in contentText
     * by subtracting the tag characters removed before it.
     */
    private void applyHighlights() {
        final String pattern = "<tag\\sid=\"(\\d*)\">(.*?)</tag>";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(questionDetail.trunk.content);
        SpannableString ss = new SpannableString(contentText);
        // 已去掉的标签字符数
        int base = 0;
        while (m.find()) {
            String matchedText = m.group();
            if (matchedText != null) {
                String s = m.group(1);
                int id = Integer.parseInt(s);
                String content = getArrowText(id);

                final int pos0 = m.start(0);
                final int pos1 = m.end(0);
                final int start = m.start(2);
                final int end = m.end(2);

                // removed counts every tag character before this match's inner text: all earlier
                // tags plus this opening tag.
                final int removed = base + (start - pos0);
                final int _start = start - removed;
                final int _end = end - removed;
                // Adds this closing tag; the bookkeeping runs before the empty-text check so
                // skipped tags still shift later spans.
                base = removed + (pos1 - end);
                if (content.length() == 0) {
                    continue;
                }

                ArrowSpan span = new ArrowSpan(_start, _end, content, context, tvConversation);
                // Spans are set on the stripped text, so their offsets must already be corrected
                // to contentText.
                ss.setSpan(span, span.getStart(), span.getEnd(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        tvConversation.setText(ss);
    }

    private void initSubQuestions() {
        // Each child gets its own state with the parent's schema, is marked last only if the
        // parent is last and it is the final child, and carries this question's guid so
        // onEventMainThread can recognise its events.
        questionDetail = questionInfo.getQuestionDetail();
        questionGuid = questionInfo.question_guid;
        subQuestions = questionInfo.subQuestionList;
        int count = subQuestions.size();
        subQuestionViews = new BaseQuestionView[count];
        for (int i = 0; i < count; i++) {
            QStateEntity stateEntity = new QStateEntity();
            stateEntity.questionSchema = this.stateEntity.questionSchema;
            stateEntity.isLast = (this.stateEntity.isLast && i == count - 1);
            stateEntity.parentId = questionGuid;
            BaseQuestionView questionView = QuestionViewFactory.createView(context, subQuestions.get(i), stateEntity);
            subQuestionViews[i] = questionView;
        }
    }

    /**
     * 初始化 音频播放器
     */
    private void initPlayer() {
        // AudioPlayer is a shared instance, so this view's listener is set here and set again in
        // startPlay just before playing.
        audioPlayer = AudioPlayer.getInstance();
        playerListener = new AudioPlayListener() {
            @Override
            public void onStop() {
                hornAnimation.stop();
                hornAnimation.selectDrawable(0);
            }

            @Override
            public void onStart() {
                hornAnimation.start();
                // The progress bar's range is the track duration in milliseconds, matching the
                // positions the progress timer reports.
                mPgbLisReadingQuestionProgressbar.setMax(audioPlayer.getDuration());
                startProgressTimer();
            }

            @Override
            public void onPause() {
                hornAnimation.stop();
                hornAnimation.selectDrawable(0);
            }

            @Override
            public void onComplete() {
                // Both completion paths put the header back to its idle look and reset the player,
                // so the next tap starts the track again.
                mTvListenReadingTime.setText("0:00");
                mPgbLisReadingQuestionProgressbar.setProgress(0);
                hornAnimation.stop();
                hornAnimation.selectDrawable(0);
                audioPlayer.reset();
            }
        };

        playerCallback = new AudioCompletionListener() {

            @Override
            public void onCompletion() {
                mTvListenReadingTime.setText("0:00");
                mPgbLisReadingQuestionProgressbar.setProgress(0);
                hornAnimation.stop();
                hornAnimation.selectDrawable(0);
                audioPlayer.reset();
            }
        };
        audioPlayer.setPlayListener(playerListener);
    }

    /**
     * 初始化 viewpager
     */
    private void initPager() {
        pagerAdapter = new QuestionPagerAdapter();
        // Keeps up to ten pages on each side attached, so sub-question views are rarely removed
        // and re-added.
        mVpQuestions.setOffscreenPageLimit(10);
        mVpQuestions.setAdapter(pagerAdapter);
        // With three sub-questions the counter reads 1/3, the current number in large orange text.
        mTvQuestionCount.setText(Html.fromHtml("<font color='#FF6C00'><big>1"
                + "</big></font>/" + subQuestions.size()));
        mVpQuestions.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTvQuestionCount.setText(Html.fromHtml("<font color='#FF6C00'><big>"
                        + (position + 1) + "</big></font>/" + subQuestions.size()));
                // Changing pages stops the trunk audio; skipPager is true because the pager is
                // already showing this position.
                AudioPlayer.getInstance().stop();
                selectSubQuestion(position, true, false);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 改变viewPager的滚动模式
     */
    private void updateScrollMode() {
        // Result and preview schemas show the bottom bar and allow swiping, exam allows swiping,
        // and any other schema locks the pager so it moves only through selectSubQuestion.
        if (stateEntity.questionSchema == QSchema.Schema_Show_Result || stateEntity.questionSchema == QSchema.SCHEMA_PREVIEW) {
            showBottomBar();
            mVpQuestions.setCanScroll(true);
        } else if (stateEntity.questionSchema == QSchema.Schema_Exam) {
            mVpQuestions.setCanScroll(true);
        } else {
            mVpQuestions.setCanScroll(false);
        }
    }

    /**
     * 显示 BottomBar
     */
    private void showBottomBar() {
        mBtContinue.setVisibility(View.GONE);
        submitVisible = false;
        bottomShown = true;
        // Puts the listening layout above the bottom view so the two don't overlap.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lisReadingLinerLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.qbv_bottom);
        mQbvBottom.setVisibility(View.VISIBLE);
        // Integer division comes first, e.g. a 1920 px screen gives 1920 / 5 * 3 = 1152 px.
        mQbvBottom.setHeightPx(DensityUtils.getScreenHeight(context) / 5 * 3);
        // Resets the selection to the first sub-question without moving the pager.
        selectSubQuestion(0, true, false);
    }

    @Override
    public void jumpToSubQuestion(String questionGuid) {
        // Works only with a non-empty sub-question list and guid; showBottomBar first resets the
        // selection to 0, which stays if no guid matches.
        if (questionInfo.subQuestionList != null && questionInfo.subQuestionList.size() > 0 && !TextUtils.isEmpty(questionGuid)) {
            showBottomBar();
            for (int i = 0; i < questionInfo.subQuestionList.size(); i++) {
                if (questionInfo.subQuestionList.get(i).question_guid.equals(questionGuid)) {
                    selectSubQuestion(i, false, false);
                    return;
                }
            }
        }
    }


    @Override
    public void fillAnswers(QUserAnswerEntity userAnswer) {
        // Each sub-view is filled from its own sub-question's stored answer, not from the passed
        // entity.
        this.userAnswer = userAnswer;
        answered = true;
        for (int i = 0; i < subQuestionViews.length; i++) {
            if (subQuestionViews[i] != null) {
                subQuestionViews[i].fillAnswers(subQuestions.get(i).getUserAnswer());
            }
        }
        if (bottomShown) {
            showBottomBar();
        }
    }

    @Override
    public void onHide() {

    }

    /**
     * 获取当前子题的得分
     */
    @Override
    public int getDegree() {
        // Score of the selected sub-question only, not a total.
        return subQuestionViews[currentIndex].getDegree();
    }

    /**
     * 遍历所有子题的是否回答完毕
     */
    @Override
    public boolean isAllAnswered() {
        // Stops at the first null or unanswered sub-view; an empty array gives true.
        boolean isAllAnswered = true;
        for (BaseQuestionView v : subQuestionViews) {
            if (v != null && v.isAllAnswered()) {
                isAllAnswered = true;
            } else {
                isAllAnswered = false;
                return isAllAnswered;
            }
        }
        return isAllAnswered;
    }

    @Override
    public boolean isCurrentCorrect() {
        return subQuestionViews[currentIndex].isCurrentCorrect();
    }

    @Override
    public String getUserAnswerString() {
        // Side effect: copies each sub-view's answer, completeness, degree and correctness (1 or
        // 0) into its sub-question's answer entity before returning only the current sub-view's
        // answer.
        for (int i = 0; i < subQuestionViews.length; i++) {
            QUserAnswerEntity answerEntity = subQuestions.get(i).getUserAnswer();
            answerEntity.answer = subQuestionViews[i].getUserAnswerString();
            answerEntity.can_submit = subQuestionViews[i].isAllAnswered();
            answerEntity.degree = subQuestionViews[i].getDegree();
            answerEntity.if_right = subQuestionViews[i].isCurrentCorrect() ? 1 : 0;
            subQuestions.get(i).setUserAnswer(answerEntity);
        }
        return subQuestionViews[currentIndex].getUserAnswerString();
    }

    @Override
    public View getUserAnswerView() {
        return subQuestionViews[currentIndex].getUserAnswerView();
    }

    /**
     * 为每个子题赋值  设置状态
     *
     * @param stateEntity QStateEntity
     */
    @Override
    public void setState(QStateEntity stateEntity) {
        // Rebuilds each child's state by the same rules as initSubQuestions, then reapplies the
        // pager scroll mode for the new schema.
        this.stateEntity = stateEntity;
        for (int i = 0; i < subQuestionViews.length; i++) {
            if (subQuestionViews[i] != null) {
                QStateEntity siteEntity = new QStateEntity();
                siteEntity.questionSchema = this.stateEntity.questionSchema;
                siteEntity.isLast = (this.stateEntity.isLast && i == subQuestionViews.length - 1);
                siteEntity.parentId = questionGuid;
                subQuestionViews[i].setState(siteEntity);
            }
        }
        updateScrollMode();
    }

    /**
     * 子题被激活
     */
    @Override
    public void onActivate() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_continue:
                showBottomBar();
                break;
            case R.id.rl_listen_reading:
                // Tapping the header pauses while playing, resumes when paused, and otherwise,
                // finished state included, plays the trunk audio from the start.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    if (audioPlayer.getState() == PlayState.MEDIA_FINISHED) {

                        startPlay();

                    } else if (audioPlayer.getState() == PlayState.MEDIA_PAUSED) {
                        audioPlayer.resume();
                    } else {
                        startPlay();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void startPlay() {
        audioPlayer = AudioPlayer.getInstance();
        audioPlayer.setPlayListener(playerListener);
        // Starts at position 0 with playerCallback as the completion handler.
        audioPlayer.play(questionDetail.trunk.audio_url, playerCallback, 0);
    }

    /**
     * 根据播放时间   修改显示进度
     */
    private void startProgressTimer() {
        // A new Timer per onStart; every 100 ms the task cancels its own timer once the player
        // stops playing, otherwise it posts the UI update to the main thread, since a Timer thread
        // must not touch views.
        final Timer timer = new Timer();
        progressTimer = timer;
        progressTask = new TimerTask() {
            @Override
            public void run() {

                if (!audioPlayer.isPlaying()) {
                    timer.cancel();
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // At 65400 ms the label shows "1:05" and the bar moves to 65400.
                            String ss = formatTime(audioPlayer.getCurrentPosition());
                            mTvListenReadingTime.setText(ss);
                            mPgbLisReadingQuestionProgressbar.setProgress(audioPlayer.getCurrentPosition());
                        }
                    });
                }
            }
        };


        progressTimer.schedule(progressTask, 0, 100);
    }

    /**
     * 返回当前子题 View
     */
    @Override
    public BaseQuestionView getCurrentSubQuestionView() {
        return subQuestionViews[currentIndex];
    }

    /**
     * 订阅题目切换事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionEvent event) {
        LogUtils.log("onEventMainThread", "onEventMainThread");
        // Only events carrying a state whose parentId is this question's guid, which means events
        // from its own sub-views, are handled here.
        if (event.data instanceof QStateEntity && ((QStateEntity) event.data).parentId.equals(questionGuid)) {
            switch (event.type) {
                case QUESTION_NEXT:
                    // Before the last sub-question the pager moves on with animation; on the last
                    // one QUESTION_NEXT goes upward with this view's own state so the parent level
                    // advances.
                    if (currentIndex < pagerAdapter.getCount() - 1) {
                        selectSubQuestion(currentIndex + 1, false, true);
                    } else {
                        EventBus.getDefault().post(new QuestionEvent(QuestionEvent.QuestionEventType.QUESTION_NEXT, stateEntity));
                    }
                    break;

                case QUESTION_SUBMIT:
                    // A sub-question submit is passed upward as QUESTION_NEXT whatever the current
                    // index.
                    EventBus.getDefault().post(new QuestionEvent(QuestionEvent.QuestionEventType.QUESTION_NEXT, stateEntity));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The pages are the sub-question views themselves, so isViewFromObject is an identity check.
     */
    class QuestionPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public int getCount() {
            return subQuestions.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public View createPage(ViewGroup container, int position) {
            QStateEntity stateEntity = new QStateEntity();
            stateEntity.questionSchema = ListenReadingQuestionView.this.stateEntity.questionSchema;
            stateEntity.isLast = (ListenReadingQuestionView.this.stateEntity.isLast && position == getCount() - 1);
            stateEntity.parentId = questionGuid;
            // A view is created here only when its slot is still null, and it is activated at once
            // if it is the selected page.
            if (subQuestionViews[position] == null) {
                BaseQuestionView v = QuestionViewFactory.createView(context, subQuestions.get(position), stateEntity);
                subQuestionViews[position] = v;
                if (currentIndex == position) {
                    v.onActivate();
                }
            }
            if (answered) {
                subQuestionViews[position].fillAnswers(subQuestions.get(position).getUserAnswer());
            }

            // destroyItem only removes the view from the container; it stays in subQuestionViews
            // and is re-added here later.
            container.addView(subQuestionViews[position]);
            return subQuestionViews[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 选中子题  构造事件
     *
     * @param index        int
     * @param skipPager    boolean
     * @param jumpOnlyNext boolean
     */
    private void selectSubQuestion(int index, boolean skipPager, boolean jumpOnlyNext) {
        // go is computed before clamping, so a request past the end while already on the last item
        // still counts as a change and activates it again.
        boolean go = !(index == currentIndex);
        if (index >= subQuestions.size()) {
            index = subQuestions.size() - 1;
        }
        currentIndex = index;
        if (!skipPager) {
            // skipPager is true when the pager already shows index; an animated scroll is used
            // only for moves to the next item.
            if (jumpOnlyNext) {
                mVpQuestions.setCurrentItem(index, true);
            } else {
                mVpQuestions.setCurrentItem(index, false);
            }
        }

        if (go && subQuestionViews != null && subQuestionViews[currentIndex] != null) {
            subQuestionViews[currentIndex].onActivate();
        }

        // Posted on every call, even when the index is unchanged.
        EventBus.getDefault().post(new QuestionEvent(QuestionEvent.QuestionEventType.QUESTION_SUB_NEXT_DONE));
    }
}
