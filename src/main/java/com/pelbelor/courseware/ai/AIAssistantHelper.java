/*
 * Drives the AI-assistant overlay of a courseware slide viewer: it looks up the top and bottom
 * menu bars, the audio player strip and the video container under a decor view, and routes their
 * clicks either to the host PPTHomeControl (exit, feedback, paging) or to its own handlers. Slide
 * shapes are sorted into audio, video, web-analysis and answer kinds by hyperlink type or by name.
 * Audio shapes are collected once into a cached, ordered list that feeds the audio list dialog and
 * the page bar. playAudioOrShowAnalysis is the entry that plays audio, opens a web analysis or
 * starts the video for a shape. The answer button's view tag holds the show/hide state, and two
 * lazily built animator sets slide the menus in and out.
 */
package com.pelbelor.courseware.ai;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.pelbelor.courseware.AIVideoPlayer;
import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.PPTHomeControl;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.AICurrentEntity;
import com.pelbelor.courseware.entity.PPTSensorsEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * AI播放器框架辅助类
 */
public class AIAssistantHelper implements View.OnClickListener {

    /**
     * Tag values kept on tv_ai_answer; whichever one is set decides what the next answer click
     * does, and isHideAnswer reads it back.
     */
    private static final String AI_ANSWER_HIDE = "AI_ANSWER_HIDE";
    private static final String AI_ANSWER_SHOW = "AI_ANSWER_SHOW";
    private static final String AI_ANALYSIS_HIDE = "AI_ANALYSIS_HIDE";
    private static final String AI_ANALYSIS_SHOW = "AI_ANALYSIS_SHOW";

    /**
     * Host controller that supplies the slides, view pager, context, event listener and page
     * navigation used throughout this helper.
     */
    public PPTHomeControl pptHomeControl;
    /**
     * Root view that the constructor searches for every widget id; an id missing from it leaves a
     * null field, and the setOnClickListener calls below would then throw.
     */
    public View decorView;
    //topmenu
    public LinearLayout ll_ai_menu_top;
    public ImageView iv_ai_back, iv_ai_feedback;
    public TextView tv_ai_page;
    //bottom menu
    public LinearLayout ll_ai_menu_bottom;
    public ImageView iv_ai_next_page, iv_ai_pre_page;
    public TextView tv_ai_dir, tv_ai_answer, tv_audio_list;
    //底部音频控制框
    public LinearLayout ll_ai_audio_player;
    /**
     * Created on the first audio playback in playAudioOrShowAnalysis and reused after that;
     * release stops and frees it.
     */
    public PPTAiOutPlayer audioPlayer;
    /**
     * Last dialog opened from the audio list button; refreshItemStateChange only touches it while
     * it is showing.
     */
    public PPTAudioListDialog audioListDialog;
    //视频播放器
    public RelativeLayout rl_video;
    public AIVideoPlayer ai_video;
    public ImageView iv_close_video;
    //全部音频控件信息
    public List<Presentation.Slide.Shape> aiAudioShapes;
    /**
     * Holds the shape whose audio was last started, so its state can be reset to normal when a
     * different shape starts playing.
     */
    public AICurrentEntity currentEntity = new AICurrentEntity();
    /**
     * Built on first use and then reused; their start and end translations are captured at that
     * moment from the menus' measured heights and current offsets.
     */
    public AnimatorSet hideMenuAnim, showMenuAnim;
    /**
     * A new instance is made on each playVideo call after the previous one's listener is released.
     */
    private OrientationUtils orientationUtils;
    /**
     * True between onEnterFullscreen and onQuitFullscreen; the back buttons only close the video
     * while it is set.
     */
    private boolean isFull;
    /**
     * Time of the last accepted toggle, used for the 1000 ms debounce in showOrHidePageControl.
     */
    private long lastShowOrHideMenuTime;

    /**
     * Finds every overlay widget under decorView and registers this helper as the click listener
     * of the eight clickable views, so onClick dispatches on view id. The answer button's tag
     * stays unset until initAnswerButton runs.
     */
    public AIAssistantHelper(PPTHomeControl pptHomeControl, View decorView) {
        this.pptHomeControl = pptHomeControl;
        this.decorView = decorView;
        //顶部
        ll_ai_menu_top = decorView.findViewById(R.id.ll_ai_menu_top);
        iv_ai_back = decorView.findViewById(R.id.iv_ai_back);
        tv_ai_page = decorView.findViewById(R.id.tv_ai_page);
        iv_ai_feedback = decorView.findViewById(R.id.iv_ai_feedback);
        //底部
        ll_ai_menu_bottom = decorView.findViewById(R.id.ll_ai_menu_bottom);
        tv_ai_dir = decorView.findViewById(R.id.tv_ai_dir);
        tv_audio_list = decorView.findViewById(R.id.tv_audio_list);
        tv_ai_answer = decorView.findViewById(R.id.tv_ai_answer);
        iv_ai_pre_page = decorView.findViewById(R.id.iv_ai_pre_page);
        iv_ai_next_page = decorView.findViewById(R.id.iv_ai_next_page);
        //控制音频播放器的布局
        ll_ai_audio_player = decorView.findViewById(R.id.ll_ai_audio_player);
        //视频播放器
        rl_video = decorView.findViewById(R.id.rl_video);
        ai_video = decorView.findViewById(R.id.ai_video);
        iv_close_video = decorView.findViewById(R.id.iv_close_video);
        {
            iv_ai_back.setOnClickListener(this);
            iv_ai_feedback.setOnClickListener(this);
            tv_ai_dir.setOnClickListener(this);
            tv_audio_list.setOnClickListener(this);
            tv_ai_answer.setOnClickListener(this);
            iv_ai_pre_page.setOnClickListener(this);
            iv_ai_next_page.setOnClickListener(this);
            iv_close_video.setOnClickListener(this);
        }
    }

    /**
     * 所有的资源信息
     */
    private void getAllAudioShapes() {
        // Walks every slide's shapes and keeps the audio ones. Each kept shape gets a resolved
        // audioUrl if it had none and is stamped with its owning slide's id in ai_slide_id, which
        // playAudioOrShowAnalysis uses to jump to that page. The TreeSet orders shapes by their
        // compareTo, and shapes that compare equal are kept only once. With no slides or no audio
        // shapes the result is an empty list rather than null, so the scan is not repeated.
        if (aiAudioShapes == null) {
            SortedSet<Presentation.Slide.Shape> shapeSortedSet = new TreeSet<>();
            if (pptHomeControl.slides != null && !pptHomeControl.slides.isEmpty()) {
                for (int i = 0; i < pptHomeControl.slides.size(); i++) {
                    Presentation.Slide slide = pptHomeControl.slides.get(i);
                    if (slide.shapes != null && !slide.shapes.isEmpty()) {
                        for (int j = 0; j < slide.shapes.size(); j++) {
                            Presentation.Slide.Shape shape = slide.shapes.get(j);
                            if (isAiAudioShape(shape)) {
                                // Only empty URLs are resolved, so a URL that is already set is
                                // kept.
                                if (TextUtils.isEmpty(shape.Hyperlinks.audioUrl)) {
                                    shape.Hyperlinks.audioUrl = getAiResourceUrl(shape);
                                }
                                // This writes into the shared slide model, so the same Shape
                                // objects seen by the slide views carry the slide id.
                                shape.Hyperlinks.ai_slide_id = slide.id;
                                shapeSortedSet.add(shape);
                            }
                        }
                    }
                }
            }
            // Copying the set fixes the sorted order into an indexable list for the dialog.
            aiAudioShapes = new ArrayList<>(shapeSortedSet);
        }
    }

    /**
     * Records an analytics event, then flips the answer button between its two tag states and
     * swaps its eye icon. Each view inside every CoursewareSlideView currently attached to the
     * view pager is checked, and those whose shape name contains the answer marker are shown or
     * hidden. Any exception, such as a child that is not a CoursewareSlideView or a view without a
     * WaitBlockEntity tag, ends the pass and is only printed.
     */
    private void handleAnswer() {
        try {
            //神策埋点
            PPTSensorsEntity entity = new PPTSensorsEntity();
            entity.eventName = "clickTheButtonOnThePageTeachingAssistantBooks";
            entity.btn_name = "答案";
            pptHomeControl.listener.sensorsEvent(entity);
            // If the tag matches neither constant, neither branch runs and nothing changes.
            if (tv_ai_answer.getTag().equals(AI_ANSWER_HIDE)) {
                tv_ai_answer.setTag(AI_ANSWER_SHOW);
                tv_ai_answer.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ppt_open_eye, 0, 0);
                //显示答案相关的控件
                int childCount = pptHomeControl.viewPager.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    CoursewareSlideView coursewareSlideView = (CoursewareSlideView) pptHomeControl.viewPager.getChildAt(i);
                    if (!coursewareSlideView.slideViews.isEmpty()) {
                        for (int p = 0; p < coursewareSlideView.slideViews.size(); p++) {
                            View slideView = coursewareSlideView.slideViews.get(p);
                            WaitBlockEntity blockEntity = (WaitBlockEntity) slideView.getTag();
                            // Matching is a substring test, so any shape name containing the
                            // marker counts, not only an exact name.
                            if (blockEntity.shape.name.contains("答案")) {
                                slideView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else if (tv_ai_answer.getTag().equals(AI_ANSWER_SHOW)) {
                tv_ai_answer.setTag(AI_ANSWER_HIDE);
                tv_ai_answer.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ppt_close_eye, 0, 0);
                //隐藏答案相关的控件
                int childCount = pptHomeControl.viewPager.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    CoursewareSlideView coursewareSlideView = (CoursewareSlideView) pptHomeControl.viewPager.getChildAt(i);
                    if (!coursewareSlideView.slideViews.isEmpty()) {
                        for (int p = 0; p < coursewareSlideView.slideViews.size(); p++) {
                            View slideView = coursewareSlideView.slideViews.get(p);
                            WaitBlockEntity blockEntity = (WaitBlockEntity) slideView.getTag();
                            if (blockEntity.shape.name.contains("答案")) {
                                // INVISIBLE rather than GONE keeps each answer view's layout
                                // space, so the rest of the slide does not shift when answers are
                                // hidden.
                                slideView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Records an analytics event, builds the audio shape cache if needed, and opens the list
     * dialog with this helper as its callback. The host context must be a FragmentActivity, or the
     * cast throws a ClassCastException.
     */
    private void handleAudioList() {
        //神策埋点
        PPTSensorsEntity entity = new PPTSensorsEntity();
        entity.eventName = "clickTheButtonOnThePageTeachingAssistantBooks";
        entity.btn_name = "音频列表";
        pptHomeControl.listener.sensorsEvent(entity);

        getAllAudioShapes();
        //展示AUdio列表
        audioListDialog = PPTAudioListDialog.getInstance(aiAudioShapes, this);
        audioListDialog.show(((FragmentActivity) pptHomeControl.context).getSupportFragmentManager());
    }

    /**
     * An empty URL returns before anything is shown. Otherwise the container is made visible, the
     * player is set up with the URL and the custom controls are wired before startPlayLogic begins
     * loading.
     */
    private void playVideo(String aiResourceUrl) {
        if (TextUtils.isEmpty(aiResourceUrl)) {
            return;
        }
        rl_video.setVisibility(View.VISIBLE);
        ai_video.setUp(aiResourceUrl, true, "测试视频");
        // Every call builds a new OrientationUtils, so the old one's listener is released first to
        // leave only one active.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        // Orientation handling is turned off just after creation and only turned back on in
        // onPrepared, so the screen does not follow rotation before the video is ready.
        orientationUtils = new OrientationUtils((FragmentActivity) pptHomeControl.context, ai_video);
        ai_video.activity = (FragmentActivity) pptHomeControl.context;
        ai_video.aiAssistantHelper = this;
        //2.调节横竖屏
        orientationUtils.setEnable(false);
        //4.设置播放器的相关事件监听
        ai_video.findViewById(R.id.iv_ai_play_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout's own play/pause icon forwards to the player's start button, so play
                // and pause go through the library; the icon image is then swapped in onClickStop
                // and onClickResume.
                ai_video.getStartButton().performClick();
            }
        });
        // The window-mode back button is kept fully transparent but still receives clicks; the
        // listener below acts only while isFull is true.
        ai_video.getBackButton().setAlpha(0f);
        ai_video.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PPTUtils.eLog("点击了的");
                if (isFull) {
                    iv_close_video.performClick();
                }
            }
        });

        ai_video.getTitleTextView().setVisibility(View.GONE);
        // Each fullscreen click resets the orientation flag, resolves orientation, and opens the
        // player's window fullscreen with the action bar and status bar hidden; onEnterFullscreen
        // then sets isFull.
        ai_video.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.setIsLand(0);
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                ai_video.startWindowFullscreen(pptHomeControl.context, true, true);
            }
        });
        ai_video.setIsTouchWiget(false);//是否可以滑动调整
        // Most callbacks only log. The ones with effects are onPrepared (enables orientation),
        // onClickStop and onClickResume (swap the play/pause icon), and the fullscreen enter and
        // quit pair (set isFull and the back button's visibility).
        ai_video.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
            }
            @Override
            public void onPrepared(String url, Object... objects) {
                PPTUtils.eLog("执行onPrepared");
                // From here on the player may rotate with the device.
                orientationUtils.setEnable(true);
            }
            @Override
            public void onClickStartIcon(String url, Object... objects) {
                PPTUtils.eLog("执行onClickStartIcon");
            }
            @Override
            public void onClickStartError(String url, Object... objects) {
            }
            @Override
            public void onClickStop(String url, Object... objects) {
                // After a stop the custom icon shows the play image again.
                PPTUtils.eLog("执行onClickStop");
                ((ImageView) ai_video.findViewById(R.id.iv_ai_play_pause)).setImageResource(R.drawable.ai_video_to_paly);
            }
            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                PPTUtils.eLog("执行onClickStopFullscreen");
            }
            @Override
            public void onClickResume(String url, Object... objects) {
                PPTUtils.eLog("执行onClickResume");
                ((ImageView) ai_video.findViewById(R.id.iv_ai_play_pause)).setImageResource(R.drawable.ai_video_to_pause);
            }
            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                PPTUtils.eLog("执行onClickResumeFullscreen");
            }
            @Override
            public void onClickSeekbar(String url, Object... objects) {
            }
            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
                PPTUtils.eLog("执行onClickSeekbarFullscreen");
            }
            @Override
            public void onAutoComplete(String url, Object... objects) {
                PPTUtils.eLog("执行onAutoComplete");
            }
            @Override
            public void onComplete(String url, Object... objects) {
            }
            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                PPTUtils.eLog("执行onEnterFullscreen");
                // On entering fullscreen the back button is made visible and given a listener that
                // clears the fullscreen layout and then clicks iv_close_video, so the video is
                // released and hidden through onClick.
                isFull = true;
                ai_video.getBackButton().setAlpha(1f);
                ai_video.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PPTUtils.eLog("可以点击了");
                        if (isFull) {
                            ai_video.clearFullscreenLayout();
                            iv_close_video.performClick();
                        }
                    }
                });
            }
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                PPTUtils.eLog("执行onQuitFullscreen");
                // Leaving fullscreen makes the back button transparent again, and isFull false
                // turns its click into a no-op.
                isFull = false;
                ai_video.getBackButton().setAlpha(0f);
            }
            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
                PPTUtils.eLog("执行onEnterSmallWidget");
            }
            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                PPTUtils.eLog("执行onQuitSmallWidget");
            }
            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
            }
            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
            }
            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
            }
            @Override
            public void onPlayError(String url, Object... objects) {
            }
            @Override
            public void onClickStartThumb(String url, Object... objects) {
            }
            @Override
            public void onClickBlank(String url, Object... objects) {
                PPTUtils.eLog("执行onClickBlank");
            }
            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
                PPTUtils.eLog("执行onClickBlankFullscreen");
            }
        });
        //开始加载视频
        ai_video.startPlayLogic();
    }

    /**
     * 显示目录
     */
    private void showCatalogDialog() {
        // Records an analytics event and opens the catalog dialog with the entry that holds the
        // current page pre-selected. Each catalog covers pages from its natural_code up to, but
        // not including, the next entry's natural_code, and the last one covers every page from
        // its natural_code on. With natural_codes 1, 5, 9 and pager item 5, the page number is 6,
        // so entry 1 matches because 5 <= 6 < 9. A page before the first entry leaves loc at -1.
        // Nothing is shown when there are no catalogs.
        try {
            //神策埋点
            PPTSensorsEntity entity = new PPTSensorsEntity();
            entity.eventName = "clickTheButtonOnThePageTeachingAssistantBooks";
            entity.btn_name = "目录";
            pptHomeControl.listener.sensorsEvent(entity);
            //刷新对应的交互信息
            if (pptHomeControl.infoEntity.catalogs != null && !pptHomeControl.infoEntity.catalogs.isEmpty()) {
                int loc = -1;
                // The pager position is zero-based, while natural_code is compared as a one-based
                // page number, hence the + 1.
                int currentPageIndex = pptHomeControl.viewPager.getCurrentItem() + 1;
                for (int i = 0; i < pptHomeControl.infoEntity.catalogs.size(); i++) {
                    Presentation.AICatalog currentCatalog = pptHomeControl.infoEntity.catalogs.get(i);
                    Presentation.AICatalog nextCatalog = null;
                    // Only the last entry has no successor, and it takes the open-ended branch
                    // below.
                    if (i != pptHomeControl.infoEntity.catalogs.size() - 1) {
                        nextCatalog = pptHomeControl.infoEntity.catalogs.get(i + 1);
                    }
                    // The last entry is reached only when no earlier range matched, so there is no
                    // break here.
                    if (nextCatalog == null) {
                        //根据自然页码的占位来显示
                        if (currentPageIndex >= currentCatalog.natural_code) {
                            loc = i;
                        }
                    } else {
                        //根据自然页码的占位来显示
                        if (currentPageIndex >= currentCatalog.natural_code && currentPageIndex < nextCatalog.natural_code) {
                            loc = i;
                            break;
                        }
                    }
                }
                PPTAIDirDialog dialog = PPTAIDirDialog.getInstance(pptHomeControl.infoEntity.catalogs, loc, this);
                dialog.show(((FragmentActivity) pptHomeControl.context).getSupportFragmentManager());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 获取AI控件对应的资源地址
     */
    public String getAiResourceUrl(Presentation.Slide.Shape shape) {
        // Resolves the shape's ResourcesAddress through the host. For WebVideo shapes whose
        // resolved address is empty, the raw Hyperlinks.Content is used instead when it is not
        // empty. Any exception, for example a shape without Hyperlinks, is printed, and the value
        // resolved so far is returned, which starts as "".
        String resourcesAddress = "";
        try {
            resourcesAddress = pptHomeControl.getResourceUrl(shape.Hyperlinks.ResourcesAddress);
            if (TextUtils.isEmpty(resourcesAddress) && !TextUtils.isEmpty(shape.Hyperlinks.Content) && shape.Hyperlinks.HyperlinksType.equalsIgnoreCase("WebVideo")) {
                resourcesAddress = shape.Hyperlinks.Content;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resourcesAddress;
    }

    /**
     * 根据是否锁页：获取最后一个可以浏览的页面的SlideID
     */
    public String getLastFreePageSlideId() {
        // Returns "" when slide info is missing or when isNeedLock(mCurrentIndex + 1) is false.
        // Otherwise it returns the id of the slide just before the first index i where
        // isNeedLock(i + 1) holds. If isNeedLock(4) is the first true value, i is 3 and the id of
        // slides.get(2) comes back. A lock at index 0, no lock found or an exception all give "".
        try {
            if (pptHomeControl.infoEntity == null || pptHomeControl.infoEntity.slides == null) {
                return "";
            }
            //根据下一个是否需要需要锁屏
            if (pptHomeControl.listener.isNeedLock(pptHomeControl.mCurrentIndex + 1)) {
                for (int i = 0; i < pptHomeControl.infoEntity.slides.size(); i++) {
                    Presentation.Slide currentSlide = pptHomeControl.infoEntity.slides.get(i);
                    // Null slides are skipped in the scan but still count toward the index passed
                    // to isNeedLock.
                    if (currentSlide != null) {
                        if (pptHomeControl.listener.isNeedLock(i + 1)) {
                            //第一个锁住的页面的前一页
                            if (i > 0) {
                                return String.valueOf(pptHomeControl.infoEntity.slides.get(i - 1).id);
                            }
                            return "";
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    //AI动画相关布局信息
    public void hidePageControl() {
        // Does nothing unless the top menu is visible. On first use it builds the hide animation,
        // which slides the top bar up by its measured height and the bottom bar down by its own
        // height together over 300 ms. It shares hideMenuAnim with showOrHidePageControl, so
        // whichever runs first builds it. Unlike the toggle, this path has no debounce.
        if (ll_ai_menu_top.getVisibility() != View.VISIBLE) {
            return;
        }
        if (hideMenuAnim == null) {
            ObjectAnimator hideTop = ObjectAnimator.ofFloat(ll_ai_menu_top, "translationY", 0, -ll_ai_menu_top.getMeasuredHeight());
            ObjectAnimator hideBottom = ObjectAnimator.ofFloat(ll_ai_menu_bottom, "translationY", 0, ll_ai_menu_bottom.getMeasuredHeight());
            hideMenuAnim = new AnimatorSet();
            hideMenuAnim.playTogether(hideTop, hideBottom);
            hideMenuAnim.setDuration(300);
            hideMenuAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Setting GONE only after the slide-out lets the menus stay visible while they
                    // move, and the visibility checks then treat them as hidden.
                    ll_ai_menu_top.setVisibility(View.GONE);
                    ll_ai_menu_bottom.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                }
            });
        }
        hideMenuAnim.start();
    }

    /**
     * Puts the button back into the hidden-answer state (tag and closed-eye icon) on every call;
     * only the button is reset, not slide views already shown. INVISIBLE keeps its slot in the
     * bottom bar when the page has no answers.
     */
    public void initAnswerButton(boolean containBtn) {
        tv_ai_answer.setTag(AI_ANSWER_HIDE);
        tv_ai_answer.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ppt_close_eye, 0, 0);
        if (containBtn) {
            tv_ai_answer.setVisibility(View.VISIBLE);
        } else {
            tv_ai_answer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 是否是包含能浏览的解析
     */
    public boolean isAiAnalysisShape(Presentation.Slide.Shape shape) {
        // Null-safe substring test on the shape name for the analysis marker; it is not part of
        // isAiAssistantShape.
        if (shape != null && !TextUtils.isEmpty(shape.name) && shape.name.contains("解析")) {
            return true;
        }
        return false;
    }

    /**
     * 是否是包含能浏览的答案
     */
    public boolean isAiAnswerShape(Presentation.Slide.Shape shape) {
        // Same name test as handleAnswer uses to pick answer views, but null-safe.
        if (shape != null && !TextUtils.isEmpty(shape.name) && shape.name.contains("答案")) {
            return true;
        }
        return false;
    }

    /**
     * 是否是AI助手相关的控件
     */
    public boolean isAiAssistantShape(Presentation.Slide.Shape shape) {
        // True for audio or video shapes, web-analysis shapes, or shapes named as answers.
        if (isAiAudioShape(shape) || isAiAnswerShape(shape) || isContainUrlAnalysisShape(shape) || isAiVideoShape(shape)) {
            return true;
        }
        return false;
    }

    public boolean isAiAudioShape(Presentation.Slide.Shape shape) {
        // Compared case-insensitively; when Hyperlinks is present its HyperlinksType must be
        // non-null, or equalsIgnoreCase is called on null.
        if (shape != null && shape.Hyperlinks != null && (
                shape.Hyperlinks.HyperlinksType.equalsIgnoreCase("WebAudio") || shape.Hyperlinks.HyperlinksType.equalsIgnoreCase("InternalAudio")
        )
        ) {
            return true;
        }
        return false;
    }

    public boolean isAiVideoShape(Presentation.Slide.Shape shape) {
        // Shapes of these two types are the ones sent to playVideo by playAudioOrShowAnalysis.
        if (shape != null && shape.Hyperlinks != null && (
                shape.Hyperlinks.HyperlinksType.equalsIgnoreCase("WebVideo") || shape.Hyperlinks.HyperlinksType.equalsIgnoreCase("InternalVideo")
        )
        ) {
            return true;
        }
        return false;
    }

    public boolean isContainUrlAnalysisShape(Presentation.Slide.Shape shape) {
        // Shapes of these two web types are the ones sent to the host listener's analysis dialog
        // by playAudioOrShowAnalysis.
        if (shape != null && shape.Hyperlinks != null && (
                shape.Hyperlinks.HyperlinksType.equalsIgnoreCase("InternalWeb") || shape.Hyperlinks.HyperlinksType.equalsIgnoreCase("OutSideWeb")))
            return true;
        return false;
    }

    /**
     * Reads the answer state from the button tag. Anything other than the show tag, including an
     * unset tag whose equals call throws and is printed, counts as hidden.
     */
    public boolean isHideAnswer() {
        try {
            if (tv_ai_answer.getTag().equals(AI_ANSWER_HIDE)) {
                return true;
            } else if (tv_ai_answer.getTag().equals(AI_ANSWER_SHOW)) {
                return false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return true;
    }

    /**
     * currentPosition is treated as a one-based page number. With 10 slides, position 10 returns
     * false because there is no next page, while position 3 asks isNeedLock(4).
     */
    public boolean nextPageIsNeedLock(int currentPosition) {
        int nextIndex = currentPosition + 1;
        if (currentPosition == pptHomeControl.slides.size()) {
            return false;
        }
        return pptHomeControl.listener.isNeedLock(nextIndex);
    }

    /**
     * Every branch tests the id independently; since a view has one id, a click runs at most one
     * action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_ai_back) {
            pptHomeControl.exitDialog();
        }
        if (v.getId() == R.id.iv_ai_feedback) {
            pptHomeControl.doFeedback();
        }
        if (v.getId() == R.id.tv_ai_dir) {
            showCatalogDialog();
        }
        if (v.getId() == R.id.tv_audio_list) {
            handleAudioList();
        }

        if (v.getId() == R.id.tv_ai_answer) {
            handleAnswer();
        }
        if (v.getId() == R.id.iv_ai_pre_page) {
            pptHomeControl.doPrePage();
        }
        if (v.getId() == R.id.iv_ai_next_page) {
            pptHomeControl.doNextPage();
        }
        // releaseAllVideos is GSYVideoManager's static release, so it stops every video it
        // manages, not only ai_video.
        if (v.getId() == R.id.iv_close_video) {
            // The video container is hidden after releaseAllVideos() runs.
            GSYVideoManager.releaseAllVideos();
            rl_video.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the host's pause to the video player so playback stops while the screen is in the
     * background.
     */
    public void onPause() {
        ai_video.onVideoPause();
    }

    /**
     * Forwards the host's resume to the video player.
     */
    public void onResume() {
        ai_video.onVideoResume();
    }

    //播放音频或者打开解析弹窗
    public void playAudioOrShowAnalysis(Presentation.Slide.Shape playShape) {
        // For audio shapes it lazily creates the player, jumps to the shape's slide when it
        // differs from the one shown, then acts on the shape's audio_state. SELECTED clicks the
        // player's play/pause button to toggle, PLAYING does nothing, and any other state starts
        // fresh playback. Web shapes go to the listener's analysis dialog, and video shapes go to
        // playVideo with a resolved URL. Shapes of none of these kinds are ignored, and any
        // exception is printed.
        try {
            if (isAiAudioShape(playShape)) {
                //音频状态不一样
                if (audioPlayer == null) {
                    audioPlayer = new PPTAiOutPlayer(AIAssistantHelper.this, ll_ai_audio_player);
                }
                //如果页码不同，先加载页面
                if (pptHomeControl.mCurrentSlideView.slide.id != playShape.Hyperlinks.ai_slide_id) {
                    pptHomeControl.toWhichPage(playShape.Hyperlinks.ai_slide_id);
                }
                //音频的状态判断
                if (playShape.Hyperlinks.audio_state.equalsIgnoreCase(PPTConstants.AI_AUDIO_STATE_SELECTED)) {
                    audioPlayer.iv_ai_play_pause.performClick();
                } else if (!playShape.Hyperlinks.audio_state.equalsIgnoreCase(PPTConstants.AI_AUDIO_STATE_PLAYING)) {
                    //条目状态不在播放中
                    if (currentEntity != null && currentEntity.currentShape != null) {
                        //还原之前播放状态
                        currentEntity.currentShape.Hyperlinks.audio_state = PPTConstants.AI_AUDIO_STATE_NORMAL;
                    }
                    //移动过页面之后，都要判断下当前的音频条目的音频地址是不是为空
                    if (TextUtils.isEmpty(playShape.Hyperlinks.audioUrl)) {
                        // Navigation may have happened above, so the URL is resolved here if it is
                        // still empty.
                        playShape.Hyperlinks.audioUrl = getAiResourceUrl(playShape);
                    }
                    //当前状态是没有播放
                    if (!TextUtils.isEmpty(playShape.Hyperlinks.audioUrl)) {
                        // currentShape is updated only when a URL exists, so a shape that cannot
                        // be played does not replace the previous one.
                        currentEntity.currentShape = playShape;
                        audioPlayer.start(playShape.Hyperlinks.audioUrl, pptHomeControl.context.getApplicationContext(), 1f);
                    }
                }
            } else if (isContainUrlAnalysisShape(playShape)) {
                //打开解析
                pptHomeControl.listener.showAIAnalysisDialog(playShape);
            } else if (isAiVideoShape(playShape)) {
                //播放视频
                playVideo(getAiResourceUrl(playShape));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //刷新AI列表页状态切换问题
    public void refreshItemStateChange() {
        // Only a dialog that is currently showing is refreshed; a closed one picks up state the
        // next time it opens.
        if (audioListDialog != null && audioListDialog.isShowing()) {
            audioListDialog.refreshState();
        }
    }

    /**
     * Stops and frees the audio player if one was created, detaches the orientation listener, and
     * releases all GSY videos; meant for when the host screen is torn down.
     */
    public void release() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Alpha only changes how the button looks; it still receives clicks and passes them to the
     * host's doNextPage.
     */
    public void setNextPageAlpha(float alpha) {
        iv_ai_next_page.setAlpha(alpha);
    }

    /**
     * Same as setNextPageAlpha: 0.3 dims the button but does not disable it.
     */
    public void setPrePageAlpha(float alpha) {
        iv_ai_pre_page.setAlpha(alpha);
    }

    /**
     * current is a one-based page number. Names longer than 8 characters are cut to their first 8
     * plus "...", and an empty name leaves the previous title in place. The previous button is
     * dimmed on page 1, and the next button is dimmed on the last page or when isNeedLock(current)
     * is true. With 12 slides and current 12, next is set to 0.3.
     */
    public void showCurrentPage(Presentation.Slide currentSlide, int current) {
        try {
            //标题显示
            if (!TextUtils.isEmpty(currentSlide.name)) {
                if (currentSlide.name.length() <= 8) {
                    tv_ai_page.setText(currentSlide.name);
                } else {
                    tv_ai_page.setText(currentSlide.name.substring(0, 8) + "...");
                }
            }
            // Hidden first so the button stays hidden when the cache is empty or the lookup
            // throws.
            tv_audio_list.setVisibility(View.INVISIBLE);
            getAllAudioShapes();
            if (aiAudioShapes != null && !aiAudioShapes.isEmpty()) {
                tv_audio_list.setVisibility(View.VISIBLE);
            }
            //底部是否可以点击判断
            if (current == 1) {
                setPrePageAlpha(0.3f);
            } else {
                setPrePageAlpha(1f);
            }
            //下一页是否可以点击
            if (current == pptHomeControl.slides.size()) {
                setNextPageAlpha(0.3f);
            } else {
                if (pptHomeControl.listener.isNeedLock(current)) {
                    setNextPageAlpha(0.3f);
                } else {
                    setNextPageAlpha(1f);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    //控制bottom，top杳看
    public void showOrHidePageControl() {
        // Toggles the menus, but ignores any call within 1000 ms of the last accepted one: taps at
        // 0, 600 and 1200 ms give a toggle, a no-op, then a toggle. The hide branch matches
        // hidePageControl. The show branch builds showMenuAnim once, which slides both bars from
        // their current offsets back to 0 over 300 ms.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastShowOrHideMenuTime > 1000) {
            lastShowOrHideMenuTime = currentTime;
            if (ll_ai_menu_top.getVisibility() == View.VISIBLE) {
                if (hideMenuAnim == null) {
                    ObjectAnimator hideTop = ObjectAnimator.ofFloat(ll_ai_menu_top, "translationY", 0, -ll_ai_menu_top.getMeasuredHeight());
                    ObjectAnimator hideBottom = ObjectAnimator.ofFloat(ll_ai_menu_bottom, "translationY", 0, ll_ai_menu_bottom.getMeasuredHeight());
                    hideMenuAnim = new AnimatorSet();
                    hideMenuAnim.playTogether(hideTop, hideBottom);
                    hideMenuAnim.setDuration(300);
                    hideMenuAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ll_ai_menu_top.setVisibility(View.GONE);
                            ll_ai_menu_bottom.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                        }
                    });
                }
                hideMenuAnim.start();
            } else {
                if (showMenuAnim == null) {
                    // The start offset is read only when the animator is first built; later starts
                    // reuse it, which matches the offsets the hide animation leaves as long as the
                    // menu heights do not change.
                    ObjectAnimator showTop = ObjectAnimator.ofFloat(ll_ai_menu_top, "translationY", ll_ai_menu_top.getTranslationY(), 0);
                    ObjectAnimator showBottom = ObjectAnimator.ofFloat(ll_ai_menu_bottom, "translationY", ll_ai_menu_bottom.getTranslationY(), 0);
                    showMenuAnim = new AnimatorSet();
                    showMenuAnim.playTogether(showTop, showBottom);
                    showMenuAnim.setDuration(300);
                    showMenuAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            // Made visible at the start of the animation, so the bars can be seen
                            // while they slide in.
                            ll_ai_menu_top.setVisibility(View.VISIBLE);
                            ll_ai_menu_bottom.setVisibility(View.VISIBLE);

                        }
                    });
                }
                showMenuAnim.start();
            }
        }

    }

    //显示
    public void showPageControl() {
        // Shows the menus without the debounce, and does nothing if the top bar is already
        // visible. It shares showMenuAnim with showOrHidePageControl, so whichever method builds
        // it first fixes its start offsets.
        if (ll_ai_menu_top.getVisibility() != View.VISIBLE) {
            if (showMenuAnim == null) {
                ObjectAnimator showTop = ObjectAnimator.ofFloat(ll_ai_menu_top, "translationY", ll_ai_menu_top.getTranslationY(), 0);
                ObjectAnimator showBottom = ObjectAnimator.ofFloat(ll_ai_menu_bottom, "translationY", ll_ai_menu_bottom.getTranslationY(), 0);
                showMenuAnim = new AnimatorSet();
                showMenuAnim.playTogether(showTop, showBottom);
                showMenuAnim.setDuration(300);
                showMenuAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        ll_ai_menu_top.setVisibility(View.VISIBLE);
                        ll_ai_menu_bottom.setVisibility(View.VISIBLE);
                    }
                });
            }
            showMenuAnim.start();
        }

    }
}
