/*
 * Builds the on-screen control layer for a live class: it inflates the controller layout, keeps
 * references to its buttons and panels, and forwards their taps to a ControlListener. It also
 * shows status banners, IM messages, online-student avatars and, inside aiContainer, one transient
 * assistant overlay at a time, picked by showAiEntity from an entity's type. A single main-thread
 * Handler drives three independent one-second chains: the assistant tip clock, the visible
 * countdown and the lesson timer. Each chain reposts itself until it ends, and
 * onDetachedFromWindow removes all three. Avatars are drawn only after setImageLoader has supplied
 * a ViewFactory.
 */
package com.pelbelor.live.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.live.ui.adapter.ImAdapter;
import com.pelbelor.live.ui.entity.ImageInfo2;
import com.pelbelor.live.ui.entity.RankingItem;
import com.pelbelor.live.ui.util.DensityUtil;
import com.pelbelor.live.ui.view.ViewFactory;

import java.util.Collections;
import java.util.List;

/**
 * Implements OnClickListener so one onClick method serves every registered child and the layer's
 * own background.
 */
public class LiveController extends FrameLayout implements View.OnClickListener {

    /**
     * Tip thresholds in tick counts, here 180 and 300. onAiTick compares them with ==, so each tip
     * fires at most once per run of the counter.
     */
    private static final int AI_TIP_FIRST_SECONDS = 3 * 60;
    private static final int AI_TIP_SECOND_SECONDS = 5 * 60;

    /**
     * Every chain waits this long between steps, so counters read as whole seconds.
     */
    private static final int TICK_DELAY_MS = 1000;

    /**
     * The three message codes let removeMessages cancel one chain without touching the other two.
     */
    private static final int MSG_AI_TICK = 1;
    private static final int MSG_COUNT_DOWN = 2;
    private static final int MSG_LESSON_TIMER = 3;

    /**
     * The value passed to showInteractMode is stored in mode. showSpeakHint uses MODE_ONE.
     */
    public final static int MODE_ONE = 1;
    public final static int MODE_TWO = 2;
    private int mode = MODE_ONE;

    private Context context;

    private ImageView starView;
    private ImageView limitAnswerView;
    private ImageView toolsView;
    private ImageView voiceView;
    private ImageView cameraView;
    private ImageView changeCameraView;
    private ImageView forbiddenWordView;

    private ViewFactory imageLoader;

    private LinearLayout countDownLayout;
    private TextView countDownTimeView;
    // IM
    private MessageListView imListView;
    private ImAdapter imAdapter;

    // 状态栏
    private LinearLayout statusLayout;
    private ImageView statusIcon;
    private TextView statusText;
    /**
     * Cached pixel size for IM text. Zero means it has not been read yet (see getImItemTextSize).
     */
    private int imTextSize;

    /**
     * Number of assistant ticks since startAiTicking. Nothing in this class resets it.
     */
    private int aiElapsedSeconds;
    /**
     * Seconds left on the visible countdown. startCountDown sets it and stopCountDown zeroes it.
     */
    private int countDownSeconds;
    private CountDownCallback countDownCallback;
    /**
     * Seconds left before the assistant overlay is cleared. startLessonTimer sets it.
     */
    private int lessonTimerSeconds;
    /**
     * The panel that background taps show and hide. The share and follow tips appear only while it
     * is VISIBLE.
     */
    private View busContentView;
    /**
     * Holds at most one assistant overlay. Every show method calls removeAllViews before addView.
     */
    private RelativeLayout aiContainer;
    private ControlListener controlListener;

    private LinearLayout liveNumTimeLayout;
    private LinearLayout teacherHeaderLayout;
    private LinearLayout fansLayout;
    private TextView teacherNameView;
    private TextView fansCountView;
    private TextView followView;
    private TextView liveNumberView;
    private TextView onlineNumbersView;
    private LinearLayout onlineStudentsLayout;
    private ImageView placeholderIcon;
    private TextView leaveMessageView;
    private ImageView mirrorFlipView;
    private ImageView shareView;


    /**
     * A Handler built without a Looper binds to the thread that creates this view. The tick
     * callbacks therefore run there, and they change views, so that must be the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AI_TICK:
                    onAiTick();
                    break;
                case MSG_COUNT_DOWN:
                    onCountDownTick();
                    break;
                case MSG_LESSON_TIMER:
                    onTimerTick();
                    break;
            }
        }
    };

    /**
     * Each constructor chains to the three-argument one, which runs initViews.
     */
    public LiveController(Context context) {
        this(context, null);
    }

    /**
     * Type 2 tip. It points a share prompt at the share icon and returns silently if the panel or
     * the icon is not visible, because the arrow needs an on-screen target.
     */
    private void showBottomShare(AiAssistantEntity aiAssistantEntity) {
        if (busContentView.getVisibility() != VISIBLE) {
            return;
        }
        if (shareView.getVisibility() != VISIBLE) {
            return;
        }
        // The prompt is full width and sits 50dp above the bottom of aiContainer.
        RealBottomShareView view = new RealBottomShareView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = DensityUtil.dp2px(context, 50);
        view.setLayoutParams(params);
        // Clearing first replaces any earlier overlay, so the container never stacks prompts.
        aiContainer.removeAllViews();
        aiContainer.addView(view);
        //计算分享图标的像素
        int[] location = new int[2];
        shareView.getLocationOnScreen(location);
        // The horizontal screen centre of the share icon is the icon's left edge plus half its
        // width. For example, left edge 900 and width 96 give 948.
        int leftMargin = location[0] + shareView.getWidth() / 2;
        view.setAnimatorLeftMargin(leftMargin);
        view.show();
    }

    /**
     * Type 0 tip: a vertically centred text card.
     */
    private void showCenterDefault(AiAssistantEntity aiAssistantEntity) {
        RealCenterDefaultAiView view = new RealCenterDefaultAiView(context);
        view.setLayoutParams(getCenterLayoutParams());
        //设置内容
        SpannableStringBuilder spannable = aiAssistantEntity.spannableContent;
        // Styled text wins when present, and plain content is only the fallback.
        if (spannable != null) {
            view.setText(spannable);
        } else {
            view.setText(aiAssistantEntity.content);
        }
        aiContainer.removeAllViews();
        aiContainer.addView(view);
        view.show();
    }

    /**
     * Type 1 tip: a centred timed question. Submitting removes the overlay and reports the chosen
     * answer.
     */
    private void showCenterLimitAnswer(AiAssistantEntity aiAssistantEntity) {
        RealCenterLimitAnswerView view = new RealCenterLimitAnswerView(context);
        //给选项控件添加一个监听事件
        view.getOptionRadioView().setMySubmitClickListener(new OptionRadioView.OnOptionSubmitListener() {
            @Override
            public void onSubmit(String answer) {
                aiContainer.removeAllViews();
                if (controlListener != null) {
                    // This view carries no question id, so the listener always gets 0 as the id
                    // here.
                    controlListener.onAnswerSubmitted(0, answer);
                }
            }
        });
        view.getOptionRadioView().setOptionNumbers(aiAssistantEntity.optionNumbers);
        view.setLayoutParams(getCenterLayoutParams());
        //设置内容
        view.setText(aiAssistantEntity.content);
        aiContainer.removeAllViews();
        aiContainer.addView(view);
        view.show();
    }

    /**
     * Type 4 tip: a full-screen ranking. Its close button clears aiContainer.
     */
    private void showCenterRanking(AiAssistantEntity aiAssistantEntity) {
        RealCenterRankingView view = new RealCenterRankingView(context);
        view.setCloseClickListener(new RealCenterRankingView.OnCloseClickListener() {
            @Override
            public void onClose() {
                aiContainer.removeAllViews();
            }
        });
        //设置宽高
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        //设置文本
        view.setText(aiAssistantEntity.content);
        // The avatar ViewFactory passed here is whatever setImageLoader stored.
        view.bindRanking(aiAssistantEntity.rankingList, imageLoader);
        aiContainer.removeAllViews();
        aiContainer.addView(view);
        view.startEnterAnimation();
    }

    /**
     * Type 5 tip: an answer bar aligned to the bottom. It reports the id of the question it was
     * given.
     */
    private void showBottomAnswer(AiAssistantEntity aiAssistantEntity) {
        RealBottomAnswerView view = new RealBottomAnswerView(context);
        //监听题目提交时间
        view.getOptionRadioView().setMySubmitClickListener(new NewOptionRadioView.OnQuestionSubmitListener() {
            @Override
            public void onSubmit(long id, String selected) {
                aiContainer.removeAllViews();
                if (controlListener != null) {
                    // The id comes from setQuestionId below, because the listener is registered
                    // before the data is set.
                    controlListener.onAnswerSubmitted(id, selected);
                }
            }
        });
        //设置数据
        view.getOptionRadioView().setOptionNumbers(aiAssistantEntity.optionNumbers);
        view.getOptionRadioView().setQuestionId(aiAssistantEntity.questionId);
        view.setLayoutParams(getBottomHorizontalCenterLayoutParams());
        aiContainer.removeAllViews();
        aiContainer.addView(view);
        view.show();
    }

    /**
     * Type 3 tip. It points a follow prompt at the follow button, under the same visibility guard
     * as showBottomShare.
     */
    private void showTopFollow(AiAssistantEntity aiAssistantEntity) {
        if (busContentView.getVisibility() != VISIBLE) {
            return;
        }
        if (followView.getVisibility() != VISIBLE) {
            return;
        }
        RealTopFollowView view = new RealTopFollowView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The prompt is full width and sits 30dp below the top of aiContainer.
        params.topMargin = DensityUtil.dp2px(context, 30);
        view.setLayoutParams(params);
        aiContainer.removeAllViews();
        aiContainer.addView(view);
        //计算位置的
        int[] location = new int[2];
        followView.getLocationOnScreen(location);
        // The prompt's arrow is aligned to the button's horizontal centre in screen coordinates,
        // computed the same way as for the share icon.
        int leftMargin = location[0] + followView.getWidth() / 2;
        view.setAnimatorLeftMargin(leftMargin);
        view.show();
    }

    /**
     * Full-width, wrap-content params that pin the view to the container's bottom.
     */
    private RelativeLayout.LayoutParams getBottomHorizontalCenterLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return params;
    }

    /**
     * Full-width, wrap-content params that centre the view vertically in the container.
     */
    private RelativeLayout.LayoutParams getCenterLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        return params;
    }

    /**
     * Builds one 32dp round slot for the online row. Inside it sits a 28dp centred image, drawn by
     * the factory when a path exists and by the default head drawable otherwise.
     */
    private View createStudentAvatar(ViewFactory imageLoader, ImageInfo2 entity, boolean last, int pos) {
        int size = DensityUtil.dp2px(context, 32);
        RelativeLayout container = new RelativeLayout(context);
        LinearLayout.LayoutParams containerParams =
                new LinearLayout.LayoutParams(size, size);
        // The -10dp left margin makes neighbouring slots overlap.
        containerParams.leftMargin = DensityUtil.dp2px(context, -10);
        container.setBackgroundResource(R.drawable.live_oval_student_bg_1);
        container.setLayoutParams(containerParams);
        //获取头像
        if (!TextUtils.isEmpty(entity.imagePath)) {
            View headerView = imageLoader.create(context);
            int imgSize = DensityUtil.dp2px(context, 28);
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(imgSize, imgSize);
            imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            headerView.setLayoutParams(imgParams);
            container.addView(headerView);
            // Binding runs after the view is attached, with the view the same factory created.
            imageLoader.bind(context, entity.imagePath, headerView);
        } else {
            ImageView userHead = new ImageView(context);
            int imgSize = DensityUtil.dp2px(context, 28);
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(imgSize, imgSize);
            imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            userHead.setLayoutParams(imgParams);
            userHead.setImageResource(R.drawable.live_user_head);
            container.addView(userHead);
        }
        return container;
    }

    /**
     * Builds a 35dp slot with a level badge pinned to the right and a 30dp factory image centred
     * vertically. Unlike createStudentAvatar, it always binds imagePath, even when empty.
     */
    private View createLevelAvatar(ViewFactory imageLoader, ImageInfo2 entity, int levelImage) {
        int size = DensityUtil.dp2px(context, 35);
        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(size, size));

        ImageView levelIv = new ImageView(context);
        android.widget.RelativeLayout.LayoutParams levelLayoutParams =
                new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        levelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        levelIv.setLayoutParams(levelLayoutParams);
        levelIv.setImageResource(levelImage);
        container.addView(levelIv);

        View contentIv = imageLoader.create(context);
        int contentSize = DensityUtil.dp2px(context, 30);
        android.widget.RelativeLayout.LayoutParams contentLp =
                new android.widget.RelativeLayout.LayoutParams(contentSize, contentSize);
        contentLp.addRule(RelativeLayout.CENTER_VERTICAL);
        contentIv.setLayoutParams(contentLp);
        container.addView(contentIv);

        imageLoader.bind(context, entity.imagePath, contentIv);
        return container;
    }

    /**
     * Lesson-timer step. On reaching zero it clears whatever overlay is showing and stops
     * reposting.
     */
    private void onTimerTick() {
        lessonTimerSeconds--;
        // Using <= also ends the chain when the start value was 1 or less, because
        // startLessonTimer pre-decrements.
        if (lessonTimerSeconds <= 0) {
            aiContainer.removeAllViews();
        } else {
            handler.sendEmptyMessageDelayed(MSG_LESSON_TIMER, TICK_DELAY_MS);
        }
    }

    /**
     * Countdown step. Each step shows the new remaining time. On reaching zero it hides the banner
     * and notifies countDownCallback once.
     */
    private void onCountDownTick() {
        countDownSeconds--;
        // Example: startCountDown(3) shows 2 at once, then this step shows 1, and the next step
        // reaches 0 and finishes.
        if (countDownSeconds <= 0) {
            countDownLayout.setVisibility(GONE);
            if (countDownCallback != null) {
                countDownCallback.onCountDownFinished();
            }
        } else {
            String countDownStr = DensityUtil.formatCountDownTime(countDownSeconds);
            countDownTimeView.setText(countDownStr);
            handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, TICK_DELAY_MS);
        }
    }

    /**
     * Assistant clock step. It shows the share tip at 180 ticks and the follow tip at 300 ticks.
     */
    private void onAiTick() {
        aiElapsedSeconds++;

        // These tips are built with only a type, so they go through the same showAiEntity path as
        // server-sent tips.
        if (aiElapsedSeconds == AI_TIP_FIRST_SECONDS) {
            AiAssistantEntity entity = new AiAssistantEntity();
            entity.type = 2;
            showAiEntity(entity);
        } else if (aiElapsedSeconds == AI_TIP_SECOND_SECONDS) {
            AiAssistantEntity entity = new AiAssistantEntity();
            entity.type = 3;
            showAiEntity(entity);
        }

        // Once the share tip has fired, a hidden follow button stops the clock, because the follow
        // tip at 300 would be skipped anyway.
        if (aiElapsedSeconds >= AI_TIP_FIRST_SECONDS && followView.getVisibility() != VISIBLE)
            return;
        // Nothing is left to show after the second threshold, so the chain ends here.
        if (aiElapsedSeconds >= AI_TIP_SECOND_SECONDS)
            return;
        //每一秒自动调用一次。。。
        handler.sendEmptyMessageDelayed(MSG_AI_TICK, TICK_DELAY_MS);
    }

    public LiveController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stores the context for later view creation, then inflates and wires everything.
     */
    public LiveController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the inflated children live under this FrameLayout and the
        // findViewById calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.live_layout_controller, this, true);

        busContentView = findViewById(R.id.rl_content_live_bus);
        aiContainer = (RelativeLayout) findViewById(R.id.rl_content_live_ai);


        /*左上头像部分*/
        teacherHeaderLayout = (LinearLayout) findViewById(R.id.ll_live_teacher_header);//老师头像
        fansLayout = (LinearLayout) findViewById(R.id.ll_fans);//右边的粉丝
        teacherNameView = (TextView) findViewById(R.id.tv_live_teacher_name);//老师名称
        followView = (TextView) findViewById(R.id.tv_live_teacher_follow);//关注按钮
        liveNumTimeLayout = (LinearLayout) findViewById(R.id.ll_live_livenumtime);//直播间编号，和，直播间时间布局
        fansCountView = (TextView) findViewById(R.id.tv_live_teacher_fans);//粉丝数
        liveNumberView = (TextView) findViewById(R.id.tv_live_number);//直播间编号
        onlineStudentsLayout = (LinearLayout) findViewById(R.id.ll_content_online_students);//在线学生头像
        onlineNumbersView = (TextView) findViewById(R.id.tv_live_online_numbers);//在线人数
        /*右边的功能按钮*/
        mirrorFlipView = (ImageView) findViewById(R.id.img_live_teacher_mirror_flip);//镜像翻转
        forbiddenWordView = (ImageView) findViewById(R.id.img_live_teacher_forbidden_word);//禁言
        voiceView = (ImageView) findViewById(R.id.img_live_teacher_voice);//是否说话
        cameraView = (ImageView) findViewById(R.id.img_live_teacher_camera);//摄像头开/关
        changeCameraView = (ImageView) findViewById(R.id.img_live_teacher_change_camera);//切换摄像头
        leaveMessageView = (TextView) findViewById(R.id.tv_live_leave_message);//留言
        limitAnswerView = (ImageView) findViewById(R.id.img_live_teacher_limit_answer);//限时答题
        toolsView = (ImageView) findViewById(R.id.img_live_teacher_tools);//工具
        shareView = (ImageView) findViewById(R.id.img_live_share);//分享，点小飞机；
        starView = (ImageView) findViewById(R.id.img_live_star);//点赞，小爱心
        countDownLayout = (LinearLayout) findViewById(R.id.ll_content_count_down);//直播间倒计时布局
        countDownTimeView = (TextView) findViewById(R.id.tv_live_count_down_time); //直播间倒计时时间
        // The IM list gets its adapter once here. setImMessage appends to that same adapter.
        imListView = (MessageListView) findViewById(R.id.rv_im);//im消息列表
        //im适配器
        imAdapter = new ImAdapter();
        imListView.setAdapter(imAdapter);
        statusLayout = (LinearLayout) findViewById(R.id.ll_status_layout);//直播间状态布局
        statusIcon = (ImageView) findViewById(R.id.iv_status);//直播间状态 icon 标示
        statusText = (TextView) findViewById(R.id.tv_status);

        // Every control listed here routes to the shared onClick, which tells them apart by id.
        teacherHeaderLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        teacherNameView.setOnClickListener(this);
        fansCountView.setOnClickListener(this);
        followView.setOnClickListener(this);
        leaveMessageView.setOnClickListener(this);
        limitAnswerView.setOnClickListener(this);
        toolsView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        starView.setOnClickListener(this);
        voiceView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        changeCameraView.setOnClickListener(this);
        forbiddenWordView.setOnClickListener(this);
        mirrorFlipView.setOnClickListener(this);
        onlineNumbersView.setOnClickListener(this);
        // The close button has no field, because it only needs a listener.
        findViewById(R.id.img_live_close).setOnClickListener(this);
        // Registering the layer itself makes taps on empty space reach onClick's fallback branch,
        // which toggles the panel.
        setOnClickListener(this);
    }

    /**
     * Resizes the IM list whenever this view's size changes, such as on rotation.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImListSize(w, h);
    }

    /**
     * Sizes the IM list from this view's dimensions. The cast requires the list's parent in the
     * layout to be a RelativeLayout.
     */
    private void updateImListSize(int w, int h) {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) imListView.getLayoutParams();
        // Wider than tall counts as landscape. For example, 1920x1080 gives 768x540, while
        // portrait 1080x1920 gives 720x640, using integer division.
        if (w > h) { // 横屏
            layoutParams.width = w * 2 / 5;
            layoutParams.height = h / 2;
        } else { // 竖屏
            layoutParams.width = w * 2 / 3;
            layoutParams.height = h / 3;
        }
        imListView.setLayoutParams(layoutParams);
    }

    /**
     * Shows a full-screen correct-answer view, dismissed by any tap on it.
     */
    public void showRightAnswer() {
        if (handler != null) {
            // Cancelling the lesson timer keeps its zero step from clearing this result view.
            handler.removeMessages(MSG_LESSON_TIMER);
        }
        RealAnswerRightView view = new RealAnswerRightView(context);
        view.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                aiContainer.removeAllViews();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        aiContainer.removeAllViews();
        aiContainer.addView(view);
        view.show();
    }

    /**
     * Only changes visibility when needed. A GONE follow button suppresses the follow tip and can
     * end the assistant clock early.
     */
    public void setFollowVisible(boolean visible) {
        if (visible) {
            if (followView.getVisibility() != VISIBLE) {
                followView.setVisibility(VISIBLE);
            }
        } else {
            if (followView.getVisibility() != GONE) {
                followView.setVisibility(GONE);
            }
        }
    }

    /**
     * Reuses the status banner with the waiting icon and an ended message.
     */
    public void showLiveEnded() {
        statusLayout.setVisibility(VISIBLE);
        statusIcon.setImageResource(R.drawable.ic_live_camera_wait);
        statusText.setText("直播已结束");
    }

    /**
     * Name and fan count are always set. The header avatar is replaced only when a factory exists,
     * so call setImageLoader first.
     */
    public void setTeacherInfo(RankingItem teacherEntity) {
        teacherNameView.setText(teacherEntity.name);
        fansCountView.setText(DensityUtil.formatCount(teacherEntity.fans) + "粉丝");
        if (imageLoader != null) {
            //判断老师头像用不用自定义加载
            if (!TextUtils.isEmpty(teacherEntity.imagePath)) {
                View imageView = imageLoader.create(context);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                teacherHeaderLayout.removeAllViews();
                teacherHeaderLayout.addView(imageView);
                imageLoader.bind(context, teacherEntity.imagePath, imageView);
            } else {
                ImageView userHead = new ImageView(context);
                userHead.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                userHead.setImageResource(R.drawable.live_user_head);
                teacherHeaderLayout.removeAllViews();
                teacherHeaderLayout.addView(userHead);
            }
        }
    }


    /**
     * Hides the shared status banner used by the loading, waiting, camera-closed and ended states.
     */
    public void hideStatus() {
        statusLayout.setVisibility(GONE);
    }


    public void showCameraClosed() {
        statusLayout.setVisibility(VISIBLE);
        statusIcon.setImageResource(R.drawable.ic_live_camera_close);
        statusText.setText("摄像头已关闭");
    }


    /**
     * Same as showInteractMode with MODE_ONE.
     */
    public void showSpeakHint() {
        showInteractMode(MODE_ONE);
    }

    /**
     * Appends one styled message to the IM adapter.
     */
    public void setImMessage(SpannableStringBuilder text) {
        if (imAdapter != null) {
            imAdapter.addMessage(text);
        }
    }

    /**
     * Must be set before setTeacherInfo and setOnlineStudents to get avatars, and before ranking
     * tips so they get a factory.
     */
    public void setImageLoader(ViewFactory imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setLeaveMessage(String leaveMessage) {
        leaveMessageView.setText(leaveMessage);
    }

    /**
     * Receives completion from both a natural finish and stopCountDown.
     */
    public void setLiveCountDownCallback(CountDownCallback liveCountDownCallback) {
        this.countDownCallback = liveCountDownCallback;
    }

    /**
     * Makes the room-number field visible on first use, then shows the given text.
     */
    public void setLiveNumberInfo(String text) {
        if (liveNumberView.getVisibility() != VISIBLE) {
            liveNumberView.setVisibility(VISIBLE);
        }
        liveNumberView.setText(text);
    }

    public void setOnItemClickListener(ControlListener mOnItemClickListener) {
        this.controlListener = mOnItemClickListener;
    }

    /**
     * The raw count goes through DensityUtil.formatCount before display.
     */
    public void setOnLineStudentNum(int num) {
        onlineNumbersView.setText(DensityUtil.formatCount(num));
    }

    /**
     * Stores the mode and shows the star and share icons with the speak placeholder. Other
     * controls are left as they are.
     */
    public void showInteractMode(int mode) {
        this.mode = mode;
        starView.setVisibility(VISIBLE);
        shareView.setVisibility(VISIBLE);
        leaveMessageView.setText("说点什么...");
    }

    /**
     * Follow-along layout with teacher voice, mute-chat, share and tools shown. Hiding follow here
     * also stops the follow tip.
     */
    public void showFollowAlongHint() {
        followView.setVisibility(GONE);
        voiceView.setVisibility(VISIBLE);
        forbiddenWordView.setVisibility(VISIBLE);
        shareView.setVisibility(VISIBLE);
        toolsView.setVisibility(VISIBLE);
        leaveMessageView.setText("跟学生说点什么...");
    }

    /**
     * Full follow-along layout, which adds camera, switch-camera and mirror controls.
     */
    public void showFollowAlongFull() {
        followView.setVisibility(GONE);
        shareView.setVisibility(VISIBLE);
        voiceView.setVisibility(VISIBLE);
        changeCameraView.setVisibility(VISIBLE);
        cameraView.setVisibility(VISIBLE);
        forbiddenWordView.setVisibility(VISIBLE);
        mirrorFlipView.setVisibility(VISIBLE);
        leaveMessageView.setText("跟学生说点什么...");
    }

    /**
     * Question layout. It hides the follow button and the room number and time row, and shows
     * voice, share and star.
     */
    public void showQuestionMode() {
        followView.setVisibility(GONE);
        liveNumTimeLayout.setVisibility(GONE);  //隐藏直播间编号和时间
        voiceView.setVisibility(VISIBLE);
        shareView.setVisibility(VISIBLE);
        starView.setVisibility(VISIBLE);
        leaveMessageView.setText("提问");
    }

    /**
     * The loading, waiting and other status methods share one icon and text pair, so the latest
     * call wins.
     */
    public void showLoading() {
        statusLayout.setVisibility(VISIBLE);
        statusIcon.setImageResource(R.drawable.ic_live_loading);
        statusText.setText("加载中…");
    }

    public void showWaitingTeacher() {
        statusLayout.setVisibility(VISIBLE);
        statusIcon.setImageResource(R.drawable.ic_live_camera_wait);
        statusText.setText("等待老师进入");
    }

    /**
     * Restarts the lesson timer, first dropping any pending step so two chains never run at once.
     */
    public void startLessonTimer(int timeSeconds) {
        handler.removeMessages(MSG_LESSON_TIMER);
        this.lessonTimerSeconds = timeSeconds;
        // The count is pre-decremented, so a value of 30 clears the overlay after about 29
        // seconds.
        lessonTimerSeconds--;
        handler.sendEmptyMessageDelayed(MSG_LESSON_TIMER, TICK_DELAY_MS);
    }

    /**
     * Starts or restarts the visible countdown. Values above one hour (3600 seconds) are ignored
     * and leave any running countdown untouched.
     */
    public void startCountDown(int timeSeconds) {
        if (timeSeconds > 60 * 60) {
            return;
        }
        if (countDownLayout.getVisibility() != VISIBLE) {
            countDownLayout.setVisibility(VISIBLE);
        }
        // Dropping the pending step before resetting keeps a single chain alive.
        handler.removeMessages(MSG_COUNT_DOWN);
        this.countDownSeconds = timeSeconds;
        // The first value shown is one below the input, matching the step that follows a second
        // later.
        countDownSeconds--;
        String countDownStr = DensityUtil.formatCountDownTime(countDownSeconds);
        countDownTimeView.setText(countDownStr);
        handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, TICK_DELAY_MS);

    }

    /**
     * Starts the assistant clock one second from now. The counter continues from its current
     * value.
     */
    public void startAiTicking() {
        handler.sendEmptyMessageDelayed(MSG_AI_TICK, TICK_DELAY_MS);

    }

    /**
     * Only swaps the camera icon. Actual camera control goes through onCameraClicked.
     */
    public void setCameraEnabled(boolean enable) {
        if (enable) {
            cameraView.setImageResource(R.drawable.ic_live_teacher_camera);
        } else {
            cameraView.setImageResource(R.drawable.ic_live_teacher_camera_disable);
        }
    }

    /**
     * Swaps the mute-chat icon between its enabled and disabled images.
     */
    public void setForbiddenWordEnabled(boolean enabled) {
        if (enabled) {
            forbiddenWordView.setImageResource(R.drawable.ic_live_teacher_forbidden_words);
        } else {
            forbiddenWordView.setImageResource(R.drawable.ic_live_teacher_forbidden_words_disable);
        }
    }

    /**
     * Swaps the mirror icon between its enabled and disabled images.
     */
    public void setMirrorEnabled(boolean enabled) {
        if (enabled) {
            mirrorFlipView.setImageResource(R.drawable.ic_live_teacher_mirror_enable);
        } else {
            mirrorFlipView.setImageResource(R.drawable.ic_live_teacher_mirror_disable);
        }
    }

    /**
     * Rebuilds the avatar row. With a null list or no factory, the existing row stays as it was.
     */
    public void setOnlineStudents(List<ImageInfo2> avatars) {
        if (avatars != null && imageLoader != null) {
            onlineStudentsLayout.removeAllViews();
            //获取集合对象的大小
            int size = avatars.size() - 1;
            //进行反转输出
            Collections.reverse(avatars);
            // Collections.reverse reorders the caller's list itself, so the first entry passed in
            // is added last and the caller sees the reversed order afterwards.
            for (int i = 0; i < avatars.size(); i++) {
                View container = createStudentAvatar(imageLoader, avatars.get(i), size == i, i);
                onlineStudentsLayout.addView(container);
            }
        }
    }

    /**
     * Star icon state only. Clicks still go to onStarClicked.
     */
    public void setStarred(boolean starred) {
        if (starred) {
            starView.setImageResource(R.drawable.ic_live_stared);
        } else {
            starView.setImageResource(R.drawable.ic_live_star);
        }
    }

    /**
     * Shows the formatted follower count with the fans suffix, like setTeacherInfo.
     */
    public void setFansCount(int follows) {
        String count = DensityUtil.formatCount(follows);
        fansCountView.setText(count + "粉丝");
    }

    public void setVoiceEnabled(boolean enable) {
        if (enable) {
            voiceView.setImageResource(R.drawable.ic_live_teacher_voice);
        } else {
            voiceView.setImageResource(R.drawable.ic_live_teacher_voice_disable);
        }
    }

    /**
     * Exposes the follow button, for example as an anchor for other UI.
     */
    public View getFollowTeacherView() {
        return followView;
    }

    /**
     * Reads the dimension on first call. A resource that resolves to 0 is read again on every
     * call.
     */
    public int getImItemTextSize() {
        if (imTextSize == 0) {
            imTextSize = context.getResources().getDimensionPixelSize(R.dimen.live_im_text_size);
        }
        return imTextSize;
    }

    /**
     * Exposes the star icon, for example as an anchor for other UI.
     */
    public View getStarView() {
        return starView;
    }

    /**
     * Clears the container only when the current overlay is the timed question, so other tips
     * stay.
     */
    public void removeLimitAnswerView() {
        //1 获取容器子布局的第一个布局
        View childAt = aiContainer.getChildAt(0);
        // getChildAt returns null on an empty container, and instanceof is also false for null.
        if (childAt != null && childAt instanceof RealCenterLimitAnswerView) {
            //2 删除掉这个布局
            aiContainer.removeAllViews();
        }
    }

    /**
     * Cancels the countdown and hides the banner, but still fires onCountDownFinished, as a
     * natural finish does.
     */
    public void stopCountDown() {
        handler.removeMessages(MSG_COUNT_DOWN);
        if (countDownLayout.getVisibility() != GONE) {
            countDownLayout.setVisibility(GONE);
        }
        countDownSeconds = 0;
        if (countDownCallback != null) {
            countDownCallback.onCountDownFinished();
        }
    }

    /**
     * Hides the panel that gates the share and follow tips.
     */
    public void hideBusPanel() {
        if (busContentView.getVisibility() == VISIBLE) {
            busContentView.setVisibility(GONE);
        }
    }

    /**
     * Dispatches by view id to the matching ControlListener method. Each branch does nothing when
     * no listener is set.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.ll_live_teacher_header || v.getId() == R.id.tv_live_teacher_name
                || v.getId() == R.id.tv_live_teacher_fans) {
            if (controlListener != null) {
                controlListener.onTeacherInfoClicked();
            }
        } else if (v.getId() == R.id.tv_live_teacher_follow) {
            if (controlListener != null) {
                controlListener.onFollowClicked();
            }
        } else if (v.getId() == R.id.tv_live_leave_message) {
            if (controlListener != null) {
                controlListener.onLeaveMessageClicked();
            }
        } else if (v.getId() == R.id.img_live_teacher_limit_answer) {
            if (controlListener != null) {
                controlListener.onLimitAnswerClicked();
            }
        } else if (v.getId() == R.id.img_live_teacher_tools) {
            if (controlListener != null) {
                controlListener.onToolsClicked();
            }
        } else if (v.getId() == R.id.img_live_share) {
            if (controlListener != null) {
                controlListener.onShareClicked();
            }
        } else if (v.getId() == R.id.img_live_star) {
            if (controlListener != null) {
                controlListener.onStarClicked();
            }
        } else if (v.getId() == R.id.img_live_close) {
            if (controlListener != null) {
                controlListener.onCloseClicked();
            }
        } else if (v.getId() == R.id.img_live_teacher_voice) {
            if (controlListener != null) {
                controlListener.onVoiceClicked();
            }
        } else if (v.getId() == R.id.img_live_teacher_camera) {
            if (controlListener != null) {
                controlListener.onCameraClicked();
            }
        } else if (v.getId() == R.id.img_live_teacher_change_camera) {
            if (controlListener != null) {
                controlListener.onChangeCameraClicked();
            }
        } else if (v.getId() == R.id.ll_fans) {
            if (controlListener != null) {
                controlListener.onFansClicked();
            }
        } else if (v.getId() == R.id.img_live_teacher_forbidden_word) {
            if (controlListener != null) {
                controlListener.onForbiddenWordClicked();
            }
        } else if (v.getId() == R.id.tv_live_online_numbers) {
            if (controlListener != null) {
                controlListener.onOnlineNumbersClicked();
            }
        } else if (v.getId() == R.id.img_live_teacher_mirror_flip) {
            if (controlListener != null) {
                controlListener.onMirrorFlipClicked();
            }
        } else {
            // Any click that matches no id, such as the layer background, toggles the panel. An
            // INVISIBLE panel is left unchanged.
            if (busContentView.getVisibility() == VISIBLE) {
                busContentView.setVisibility(GONE);
            } else if (busContentView.getVisibility() == GONE) {
                busContentView.setVisibility(VISIBLE);
            }
        }
        // Every click is recorded by the analytics helper after dispatch, toggles included.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Removing all three codes stops the self-reposting chains, so no step runs against a detached
     * view.
     */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(MSG_AI_TICK);
        handler.removeMessages(MSG_COUNT_DOWN);
        handler.removeMessages(MSG_LESSON_TIMER);
        super.onDetachedFromWindow();
    }

    /**
     * Removes the current overlay without touching any timer.
     */
    public void clearAiView() {

        if (aiContainer != null) {
            aiContainer.removeAllViews();
        }

    }

    /**
     * Hides the panel if it is showing.
     */
    public void hideBusPanelIfShown() {
        if (busContentView.getVisibility() == VISIBLE) {
            busContentView.setVisibility(GONE);
        }
    }

    /**
     * Shows the questions-closed text centred and disables the message field, so its taps no
     * longer reach onClick.
     */
    public void showCloseAnswering() {
        leaveMessageView.setText("提问关闭中");
        leaveMessageView.setGravity(Gravity.CENTER);
        leaveMessageView.setEnabled(false);
    }

    /**
     * Restores the speak placeholder with left alignment and re-enables taps.
     */
    public void showSpeakingState() {
        leaveMessageView.setText("说点什么...");
        leaveMessageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        leaveMessageView.setEnabled(true);
    }


    /**
     * Disabled views ignore clicks, so these four stop reaching the listener until re-enabled.
     */
    public void disableInteraction() {
        leaveMessageView.setEnabled(false);
        shareView.setEnabled(false);
        starView.setEnabled(false);
        voiceView.setEnabled(false);
    }

    /**
     * Routes an assistant entity to its overlay by type: 0 text, 1 timed question, 2 share tip, 3
     * follow tip, 4 ranking, 5 bottom answer, 6 result.
     */
    public void showAiEntity(AiAssistantEntity aiAssistantEntity) {
        aiContainer.getChildAt(0);

        switch (aiAssistantEntity.type) {
            case 0:
                showCenterDefault(aiAssistantEntity);
                break;
            case 1:
                showCenterLimitAnswer(aiAssistantEntity);
                break;
            case 2:
                showBottomShare(aiAssistantEntity);
                break;
            case 3:
                showTopFollow(aiAssistantEntity);
                break;
            case 4:
                showCenterRanking(aiAssistantEntity);
                break;
            case 5:
                showBottomAnswer(aiAssistantEntity);
                break;
            case 6:
                showAnswerResult(aiAssistantEntity);
                break;
            // Unknown types show nothing and leave the current overlay in place.
            default:
                break;
        }

    }


    /**
     * Shows a full-screen wrong-answer view with the given tips. Like showRightAnswer, it cancels
     * the lesson timer first.
     */
    public void showAnswerError(String msg) {
        if (handler != null) {
            handler.removeMessages(MSG_LESSON_TIMER);
        }
        RealAnswerErrorView view = new RealAnswerErrorView(context);
        view.setErrorTips(msg);
        view.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                aiContainer.removeAllViews();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        aiContainer.removeAllViews();
        aiContainer.addView(view);
        view.show();
    }

    /**
     * Type 6 tip: a centred result card, dismissed by its confirm button.
     */
    public void showAnswerResult(AiAssistantEntity aiAssistantEntity) {
        RealAnswerResultView view = new RealAnswerResultView(context);
        view.getTvSure().setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                aiContainer.removeAllViews();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only 1 counts as correct. Every other value gets the wrong-answer title.
        if (aiAssistantEntity.answerResult == 1) {
            view.getTvTitle().setText("恭喜您答对了~");
        } else {
            view.getTvTitle().setText("非常遗憾，您答错了~");
        }
        // For example, 12 right and 3 wrong gives three lines: the total prefix, the right count
        // and the wrong count. trim only removes outer whitespace.
        String right = aiAssistantEntity.rightCount + "人答对\n";
        String wrong = aiAssistantEntity.wrongCount + "人答错";
        String text = "共有\n" + right + wrong;
        view.getTvResult().setText(text.trim());
        view.setLayoutParams(getCenterLayoutParams());
        aiContainer.removeAllViews();
        aiContainer.addView(view);
        view.show();
    }

    /**
     * Receives user actions from the layer. The caller installs it with setOnItemClickListener.
     */
    public interface ControlListener {
        void onFollowClicked();

        void onLeaveMessageClicked();

        void onLimitAnswerClicked();

        void onVoiceClicked();

        void onCloseClicked();

        void onTeacherInfoClicked();

        void onToolsClicked();

        void onShareClicked();

        /**
         * For the timed center question the id is always 0. For the bottom answer bar it is the
         * question's id.
         */
        void onAnswerSubmitted(long id, String answer);

        void onFansClicked();

        void onCameraClicked();

        void onChangeCameraClicked();

        void onForbiddenWordClicked();

        void onStarClicked();

        void onOnlineNumbersClicked();

        void onMirrorFlipClicked();

    }

    /**
     * Does nothing for each callback, so a subclass can override only the events it needs.
     */
    public static class EmptyControlListener implements ControlListener {
        @Override
        public void onFollowClicked() {
        }

        @Override
        public void onLeaveMessageClicked() {
        }

        @Override
        public void onLimitAnswerClicked() {
        }

        @Override
        public void onVoiceClicked() {
        }

        @Override
        public void onCloseClicked() {
        }

        @Override
        public void onTeacherInfoClicked() {
        }

        @Override
        public void onToolsClicked() {
        }

        @Override
        public void onShareClicked() {
        }

        @Override
        public void onAnswerSubmitted(long id, String answer) {
        }

        @Override
        public void onFansClicked() {
        }

        @Override
        public void onCameraClicked() {
        }

        @Override
        public void onChangeCameraClicked() {
        }

        @Override
        public void onMirrorFlipClicked() {
        }

        @Override
        public void onForbiddenWordClicked() {
        }

        @Override
        public void onOnlineNumbersClicked() {
        }

        @Override
        public void onStarClicked() {
        }
    }

    /**
     * Fired when the countdown reaches zero and also when stopCountDown runs.
     */
    public interface CountDownCallback {
        void onCountDownFinished();
    }
}
