/*
 * Drives a slide-based courseware player screen: it binds the player's views and taps, loads a
 * presentation JSON and a resource list from disk on a worker thread, and builds a ViewPager with
 * one CoursewareSlideView per slide. Loading runs in a fixed order. setData parses the files, then
 * requestNewTemplateData either calls showPageData directly or asks the host for the newest
 * templates. The two setters then trigger downloadTemplateData, and mergeTemplateData folds
 * template content into the slides before it calls showPageData. Each time the primary page
 * changes, the adapter updates mCurrentIndex and mCurrentSlideView and chooses which resources to
 * hand to IActivityHandleListener for download. The same slides, resourceEntities and index fields
 * also feed notes, feedback, exit handling, the local video cache and the learning-position
 * record.
 */
package com.pelbelor.courseware;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.ai.AIAssistantHelper;
import com.pelbelor.courseware.dialog.PPTConfirmQuitDialog;
import com.pelbelor.courseware.dialog.PPTContinueDialog;
import com.pelbelor.courseware.entity.CourseExtraInfoEntity;
import com.pelbelor.courseware.entity.LocalVideoEntity;
import com.pelbelor.courseware.entity.NoteEntity;
import com.pelbelor.courseware.entity.PPTFeedbackEntity;
import com.pelbelor.courseware.entity.PPTQuestionAnswerResponseEntity;
import com.pelbelor.courseware.entity.PPTSensorsEntity;
import com.pelbelor.courseware.entity.PageProgressEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.ResourceEntity;
import com.pelbelor.courseware.entity.SlideHoldOutSideEntity;
import com.pelbelor.courseware.entity.SmartUploadAudio;
import com.pelbelor.courseware.feedback.PPTFeedbackDialog;
import com.pelbelor.courseware.feedback.PPTNoteDialog;
import com.pelbelor.courseware.feedback.PPTNoteListDialog;
import com.pelbelor.courseware.gold.GoldHelper;
import com.pelbelor.courseware.preview.PreviewAdapter;
import com.pelbelor.courseware.util.IClickItemListener;
import com.pelbelor.courseware.util.MoveStepCollisionSingleton;
import com.pelbelor.courseware.util.PPTJson;
import com.pelbelor.courseware.util.PPTUtils;

import lib.app.cache.ApplicationCacheManager;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as both the controller and the single click listener for the player views. Every view id is
 * routed through onClick, and most state lives in fields shared by the loading, paging and
 * download paths.
 */
public class PPTHomeControl implements View.OnClickListener {


    private static final int STAR_DP_VALUE = 30;


    private static final int STAR_DP_VALUE_HEIGHT = 28;

    /**
     * These timestamps back one-second debounce windows: an action runs only when more than 1000
     * ms have passed since the stored time, and the time is updated only when the action runs.
     */
    private long lastClickedPreviewItemTime;//最后点击一个页面预览的事件戳
    private long lastClickedPageTime;//最后点击一个页码的时间戳
    private long lastClickedDirectoryTime;//最后点击目录的时间戳
    private long lastClickedFunctionTime;// 最后一次点击菜单按钮的时间戳
    private long lastClickedEvaluateTime;// 最后一次点击评价的时间戳
    /**
     * Both doFeedback and doNoteEdit read and write this timestamp, so a note tap within a second
     * of a feedback tap is ignored, and the reverse is also true.
     */
    private long lastClickedFeedbackTime;// 最后一次点击反馈按钮的时间戳

    /**
     * setPrimaryItem reads this flag while a direct jump or a cached-page jump is pending, and
     * clears it on the first primary change so that only that first change is skipped.
     */
    private boolean isFirstSetPrimary = true;//是否是第一次调用setPrimary方法

    /**
     * onResume sets this to true; the shown code only sets it and never reads it.
     */
    public boolean isNeedRequestNoteList = true;// 是否需要重新请求笔记列表
    /**
     * onClick sets this to true for the note-list button and to false for the add-note button.
     * showNotesListDialog opens the list dialog only when it is true.
     */
    public boolean isNeedShowNoteList = false;// 是否需要显示笔记列表

    private boolean currentPPTIsContainVideo = false;//当前PPT页内是否包含视频文件
    /**
     * Copied from the extras in setData, but forced to false whenever courseware_id is nonzero, so
     * a lastPageIndex jump only happens for courseware_id 0.
     */
    private boolean isAutoJump;//是否直达某一页
    private boolean currentPPTIsHaveStar;//当前PPT是否激发了五角星
    private String function_name;//功能模块
    /**
     * Starts at -1 and is copied from the extras; showPageData compares it with 7.
     */
    private int menu3_type = -1;
    public int from_subject_id;
    public long courseware_id;//课件id
    public String guid;
    /**
     * True until the first primary page is processed. That first page downloads a window of up to
     * five slides, and every later page downloads only its own videos plus its two neighbours.
     */
    private boolean isDownloadFirstLoadingPage = true;//是否下载首屏资源
    private AnimationDrawable animationDrawable;
    /**
     * Defaults to true, so doStarEvaluate shows the already-rated toast until the host calls
     * setEverEvaluate(false).
     */
    private boolean isEverEvaluate = true; // 是否已经评价过
    public Presentation infoEntity;
    private List<ResourceEntity> resourceEntities;
    public List<Presentation.Slide> slides;
    private List<Presentation.Variable> variables;
    /**
     * Bound to the main looper so the loader thread in setData can post progress updates and the
     * next loading step back onto the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Zero-based index of the slide being played. setPrimaryItem assigns it; leaveEndEvent, note
     * editing and the download window read it.
     */
    public int mCurrentIndex;//当前显示的页数
    public CoursewareSlideView mCurrentSlideView;
    private String datapath, resourcepath;
    private Gson gson;
    public IActivityHandleListener listener;

    private List<ResourceEntity> firstVideoUrls = new ArrayList<>();//第一页中的视频
    private List<ResourceEntity> lastVideoUrls = new ArrayList<>();//最后一页中的视频
    private Random random = new Random();

    private List<PageProgressEntity> pageProgressEntities;//页面进度
    private int pageProgressTotalWidth;//进度条的宽度
    public List<NoteEntity> pptNotes = new ArrayList<>();//记录所有笔记

    /**
     * Maps a block AudioId to an audio Path. showPageData takes it from infoEntity.smartAudio, and
     * getAudioBlockUrl resolves through it.
     */
    private List<SmartUploadAudio> smartAudio;//所有的AudioId集合

    /**
     * Set by showPageData when a saved position or an explicit courseware_page_no is used as the
     * opening page. setPrimaryItem then skips the first primary change.
     */
    private boolean isAutoJumpCachePage;//是否是直达缓存的页面
    /**
     * True only when the opening page comes from the saved learning record; an explicit
     * courseware_page_no clears it so no resume prompt appears.
     */
    private boolean isNeedShowJumpCachePageDialog;//是否需要显示从缓存页面开始学习的弹框

    /**
     * Only two values are compared in this class. showPageData switches it to "TYPE_AI_ASSISTANT"
     * when the presentation's coursewareType is "Digital", and many methods branch on it.
     */
    public String ppt_type = "TYPE_SMART_COURSEWARE";//课件类型

    /**
     * A single instance is handed to every slide view through MyPagerAdapter, so slides reach
     * ivBg, bt_evaluate and this controller through the same object.
     */
    private SlideHoldOutSideEntity holdOutSideEntity = new SlideHoldOutSideEntity();//幻灯片传入外部的对象 ，公用
    private List<Presentation.Slide.TemplateImportBean> newestTemplateImportBeans;//最新的模板集合
    private List<Presentation.TemplateCloudResources> newestTemplateCloudResources;//最新的云端的资源
    /**
     * These two flags form a rendezvous. Each setter sets its own flag, and whichever arrives
     * second calls downloadTemplateData. The flags are not cleared here, so any later call of
     * either setter downloads again.
     */
    private boolean isGetNewestTemplates = false;
    private boolean isGetNewestCloudResources = false;

    public AIAssistantHelper assistantHelper;

    /**
     * Keyed by view id. doPrePage and doNextPage store their last accepted press here to debounce
     * presses to one per second.
     */
    private Map<Integer, Long> touchTimeMaps = new HashMap<>();//按住时间戳的集合

    public CourseExtraInfoEntity extraInfoEntity;
    public PPTQuestionAnswerResponseEntity answerResponseEntity;

    public static final String LEAVE_TYPE_FINISH_DIALOG = "LEAVE_TYPE_FINISH_DIALOG";
    /**
     * When it equals LEAVE_TYPE_FINISH_DIALOG, exitDialog finishes at once without any confirm
     * prompt.
     */
    private String leave_type;
    public Context context;
    public GoldHelper goldHelper;
    private MyPhoneStateListener myPhoneStateListener;
    private MyPagerAdapter mPagerAdapter;

    /**
     * Zero-based page used to size the ViewPager before the adapter is attached. It defaults to 0
     * and is set from lastPageIndex or from the cached page.
     */
    int firstOpenPage = 0;

    /**
     * Pauses playback when a call starts ringing (onStop) and resumes when the line returns to
     * idle (onResume). Other states, such as off-hook, are ignored.
     */
    class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int i, String phoneNumber) {
            switch (i) {
                case TelephonyManager.CALL_STATE_IDLE:
                    onResume();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    onStop();
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(i, phoneNumber);
        }
    }

    private PreviewAdapter previewAdapter;
    private LinearLayoutManager linearLayoutManager;


    /**
     * Registers the call-state listener only when both the TelephonyManager and the listener
     * exist. Any exception thrown during registration is printed and ignored, so playback still
     * works without call handling.
     */
    private void telephony() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && myPhoneStateListener != null) {
            try {
                tm.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * LISTEN_NONE unregisters the listener. setData calls this before creating a fresh listener so
     * that the old listener stops receiving call events.
     */
    private void stopTelephony() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && myPhoneStateListener != null) {
            try {
                tm.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the bottom thumbnail strip in place of the page bar, but only for presentations with
     * more than one slide. Only the thumbnails whose highlight changed are redrawn. For example,
     * if slide 1 was highlighted and the pager is now on 3, items 3 and 1 are notified and the
     * strip scrolls to 3.
     */
    private void bottomPreviewShowCurrentPage() {
        if (slides != null && slides.size() > 1) {
            llBottomPreview.setVisibility(View.VISIBLE);
            llPage.setVisibility(View.GONE);
            int currentPage = getCurrentItem();

            int lastPosition = getLastCheckPositionAndResetCurrentFlag(currentPage);
            if (lastPosition != currentPage) {
                previewAdapter.notifyItemChanged(currentPage);
                previewAdapter.notifyItemChanged(lastPosition);
            }
            linearLayoutManager.scrollToPosition(currentPage);
        }
    }

    /**
     * Clears every slide's playing flag except currentPage and returns the index that held the
     * flag before, or -1 if none did. For example, with the flag on 2 and currentPage 4, it
     * returns 2, and afterwards only slide 4 is flagged.
     */
    private int getLastCheckPositionAndResetCurrentFlag(int currentPage) {
        int lastCheckPosition = -1;
        for (int i = 0; i < slides.size(); i++) {
            if (slides.get(i).isCurrentPlayingPage) {
                lastCheckPosition = i;
            }
            if (i == currentPage) {
                slides.get(i).isCurrentPlayingPage = true;
            } else {
                slides.get(i).isCurrentPlayingPage = false;
            }
        }
        return lastCheckPosition;
    }


    public RelativeLayout rlRoot;
    /**
     * These invisible Space views act as tap targets for toggling the preview strip, hiding it,
     * and opening the star rating. bt_evaluate is also passed to the slides through
     * holdOutSideEntity.
     */
    private Space bottomPreviewControl, bottomPreviewControlTwo, bt_evaluate;// 底部预览浮空层，浮空层二，评价浮空层
    public PPTViewPager viewPager;
    private ImageView ivBg;
    private ImageView ivBack;
    private ImageView ivPrePage, ivNextPage;
    private TextView tvCurrentPage;
    private LinearLayout llPage;

    private LinearLayout llRightTop;
    private ImageView ivFeedback;
    private LinearLayout llNoteEdit;// 添加笔记按钮
    private ImageView ivNote;// 添加笔记图标
    private LinearLayout llNoteList;// 笔记列表控制
    private TextView tvNoteList;// 笔记列表文本数量

    private ImageView ivDirectory;

    private ImageView ivPreviewForward, ivPreviewBackward;// 底部预览的上下滑动按钮
    private RecyclerView rvPreview;// 底部预览数据
    private LinearLayout llBottomPreview;// 底部幻灯片预览

    private FrameLayout flLoading;
    private ProgressBar progressBar;

    private LinearLayout llEvaluateWait;
    private ImageView ivEvaluateWait;
    private RotateAnimation rotateAnim;


    /**
     * Must run before setData, because setData touches assistantHelper, goldHelper and the note
     * buttons created here. Every clickable view uses this instance as its listener, and the two
     * helpers are created last because they receive this controller and the root view.
     */
    public PPTHomeControl(View view, Context contextPara, IActivityHandleListener listener) {
        context = contextPara;
        // Initialises the shared cache manager with the application context rather than the
        // activity context.
        ApplicationCacheManager.getInstance(context.getApplicationContext()).init();
        this.listener = listener;

        bottomPreviewControl = (Space) view.findViewById(R.id.bottom_preview_control);
        bottomPreviewControlTwo = (Space) view.findViewById(R.id.bottom_preview_control_two);
        bt_evaluate = (Space) view.findViewById(R.id.bt_evaluate);

        viewPager = (PPTViewPager) view.findViewById(R.id.view_pager);
        rlRoot = view.findViewById(R.id.rl_root);
        ivBack = view.findViewById(R.id.iv_back);
        ivBg = view.findViewById(R.id.iv_bg);
        ivPrePage = view.findViewById(R.id.iv_pre_page);
        ivNextPage = view.findViewById(R.id.iv_next_page);
        tvCurrentPage = view.findViewById(R.id.tv_current_page);
        llPage = view.findViewById(R.id.ll_page);

        llRightTop = view.findViewById(R.id.ll_right_top);
        ivFeedback = view.findViewById(R.id.iv_feedback);
        llNoteEdit = view.findViewById(R.id.ll_note);
        ivNote = view.findViewById(R.id.iv_note);
        llNoteList = view.findViewById(R.id.ll_note_list);
        tvNoteList = view.findViewById(R.id.tv_note_list);

        ivDirectory = view.findViewById(R.id.iv_directory);
        ivPreviewForward = (ImageView) view.findViewById(R.id.iv_preview_forward);
        ivPreviewBackward = (ImageView) view.findViewById(R.id.iv_preview_backward);
        rvPreview = (RecyclerView) view.findViewById(R.id.rv_preview);
        llBottomPreview = view.findViewById(R.id.ll_bottom_preview);

        flLoading = (FrameLayout) view.findViewById(R.id.fl_loading);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_loading);

        llEvaluateWait = view.findViewById(R.id.ll_evaluate_wait);
        ivEvaluateWait = view.findViewById(R.id.iv_evaluate_wait);

        bottomPreviewControl.setOnClickListener(this);
        bottomPreviewControlTwo.setOnClickListener(this);
        bt_evaluate.setOnClickListener(this);

        ivBack.setOnClickListener(this);
        ivPrePage.setOnClickListener(this);
        ivNextPage.setOnClickListener(this);
        ivFeedback.setOnClickListener(this);

        llNoteEdit.setOnClickListener(this);// 添加笔记
        llNoteList.setOnClickListener(this);// 查看笔记列表按钮

        ivDirectory.setOnClickListener(this);
        ivPreviewForward.setOnClickListener(this);
        ivPreviewBackward.setOnClickListener(this);
        tvCurrentPage.setOnClickListener(this);

        // Fills the shared holder before any slide is created, because every slide view reads it
        // during setData.
        holdOutSideEntity.ivBg = ivBg;
        holdOutSideEntity.bt_evaluate = bt_evaluate;
        holdOutSideEntity.homeControl = this;

        // The AI assistant and gold helpers own their own views under the same root; several
        // methods here reach into their fields directly.
        assistantHelper = new AIAssistantHelper(this, view);
        goldHelper = new GoldHelper(this, view);

    }

    /**
     * Marks the pager's current slide as playing and attaches the thumbnail adapter. The adapter
     * and layout manager are created only on the first call, and later calls just swap in the
     * slide list. showPageData calls this after the opening page is chosen, so the strip scrolls
     * to that page.
     */
    private void handBottomPreviewData() {
        int itemPosition = getCurrentItem();
        for (int i = 0; i < slides.size(); i++) {
            Presentation.Slide pageIndexEntity = slides.get(i);

            if (i == itemPosition) {
                pageIndexEntity.isCurrentPlayingPage = true;
            } else {
                pageIndexEntity.isCurrentPlayingPage = false;
            }

        }
        if (previewAdapter == null || linearLayoutManager == null) {
            previewAdapter = new PreviewAdapter(slides, infoEntity.ratio, new IClickItemListener<Presentation.Slide>() {


                @Override
                public void onClickItem(Presentation.Slide pageIndexEntity, int position) {

                    // Thumbnail taps are debounced to one per second, which also blocks a second
                    // jump while the first page change is still running.
                    long currentTime = System.currentTimeMillis();

                    if (currentTime - lastClickedPreviewItemTime > 1000) {
                        lastClickedPreviewItemTime = currentTime;

                        // Tapping the thumbnail that is already current returns early, without
                        // redrawing or jumping.
                        int lastCheckPosition = getLastCheckPositionAndResetCurrentFlag(position);
                        if (lastCheckPosition == position) {
                            return;
                        }
                        previewAdapter.notifyItemChanged(position);
                        previewAdapter.notifyItemChanged(lastCheckPosition);

                        // Navigation goes by slide id rather than position; the current
                        // CoursewareSlideView resolves the id to a page.
                        toWhichPage(pageIndexEntity.id);
                    }
                }

                @Override
                public void onLongClickItem(Presentation.Slide pageIndexEntity, int position) {

                }
            });
            previewAdapter.homeControl = this;

            linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvPreview.setLayoutManager(linearLayoutManager);
            rvPreview.setAdapter(previewAdapter);

        } else {
            previewAdapter.setSlides(slides);
        }

        linearLayoutManager.scrollToPosition(itemPosition);
    }

    /**
     * 当切换到某一页的时候刷新当前底部预览数据
     */
    private void whenChangePageRefreshBottomPreviewData() {
        // A hidden strip is not refreshed here; whenClickBottomPreview rebuilds its highlight when
        // the strip is opened again.
        if (llBottomPreview.getVisibility() == View.VISIBLE) {
            bottomPreviewShowCurrentPage();
        }
    }

    /**
     * Only the AI assistant layout has floating page controls to hide; in smart-courseware mode
     * this does nothing.
     */
    public void hidePageControl() {
        switch (ppt_type) {
            case "TYPE_AI_ASSISTANT":
                assistantHelper.hidePageControl();
                break;
        }
    }

    public void showPageControl() {
        switch (ppt_type) {
            case "TYPE_AI_ASSISTANT":
                assistantHelper.showPageControl();
                break;
        }
    }

    /**
     * 点击显示或隐藏了浮动条
     */
    public void showOrHidePageControl() {

        switch (ppt_type) {
            case "TYPE_SMART_COURSEWARE":
                if (ivBack.getVisibility() == View.VISIBLE) {
                    llPage.setVisibility(View.GONE);
                    ivBack.setVisibility(View.INVISIBLE);
                    llRightTop.setVisibility(View.INVISIBLE);
                } else {
                    llPage.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.VISIBLE);
                    llRightTop.setVisibility(View.VISIBLE);
                }
                break;
            case "TYPE_AI_ASSISTANT":
                assistantHelper.showOrHidePageControl();

                break;
        }
    }

    /**
     * 显示当前页码
     *
     * @param pageNum 页码
     */
    private void showCurrentPage(int pageNum) {
        try {
            switch (ppt_type) {
                case "TYPE_SMART_COURSEWARE":
                    // Both arrows are reset to full opacity first, so a dimmed state from the
                    // previous page never carries over.
                    ivPrePage.setAlpha(1f);
                    setIvNextPageAlpha(1f);
                    if (pageNum == 1) {// 当第一页时
                        ivPrePage.setAlpha(0.3f);
                    }
                    if (slides != null && !slides.isEmpty() && pageNum <= slides.size()) {

                        if (slides.size() == pageNum) {// 如果是最后一页
                            if (listener != null) {
                                listener.whenPPTEnterLastPage();
                            }
                            // Leaves the next arrow fully visible when the current slide can still
                            // advance an animation step.
                            if (mCurrentSlideView != null && mCurrentSlideView.isHaveNextSeriesAnim) {// 不能设置结束按钮

                            } else {
                                setIvNextPageAlpha(0.3f);
                            }
                        }
                        tvCurrentPage.setText(pageNum + "/" + slides.size());
                    }
                    // Re-evaluated on every page display because the note icon depends on whether
                    // a note exists for mCurrentIndex.
                    refreshAddNoteButton();
                    break;
                case "TYPE_AI_ASSISTANT":
                    assistantHelper.showCurrentPage(slides.get(pageNum - 1), pageNum);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * 获取全局变量数据
     */
    public List<Presentation.Variable> getGlobalVariables() {
        return variables;
    }

    /**
     * 获取点亮过的小红星对应的页
     */
    public List<Integer> getLightStarPages() {
        // Returns the pageIndex of each entry whose status is 1, in list order. It returns null
        // rather than an empty list when there are no entries or none match; for example, statuses
        // [0,1,1] with pageIndex 0,1,2 give [1,2].
        if (pageProgressEntities == null || pageProgressEntities.isEmpty()) return null;
        List<Integer> lightStarPages = null;
        for (int i = 0; i < pageProgressEntities.size(); i++) {
            if (pageProgressEntities.get(i).status == 1) {
                if (lightStarPages == null) {
                    lightStarPages = new ArrayList<>();
                }
                lightStarPages.add(pageProgressEntities.get(i).pageIndex);
            }
        }
        return lightStarPages;
    }

    /**
     * 隐藏下载
     */
    public void hideDownloadLoading() {
        // Hides the overlay and stops the frame animation started by showDownloadLoading.
        // Exceptions are swallowed so a teardown-time call cannot crash the caller.
        try {
            flLoading.setVisibility(View.GONE);
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setIvNextPageAlpha(float alpha) {
        ivNextPage.setAlpha(alpha);
    }

    /**
     * 更新下载进度
     */
    public void updateDownloadLoading(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * 展示下载
     */
    public void showDownloadLoading() {
        // Acts only while the overlay is GONE, so repeated calls neither reset progress nor
        // restart the animation. Layer 2 of the progress drawable is expected to be a ClipDrawable
        // wrapping an AnimationDrawable. ClipDrawable.getDrawable only exists from API 23, hence
        // the version check. A cast failure is caught and the overlay still shows.
        if (flLoading.getVisibility() == View.GONE) {
            flLoading.setVisibility(View.VISIBLE);
            try {
                progressBar.setProgress(0);
                LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
                ClipDrawable clipDrawable = (ClipDrawable) layerDrawable.getDrawable(2);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    animationDrawable = (AnimationDrawable) clipDrawable.getDrawable();
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始播放ppt
     */
    public void startPlayPPT() {
        // Requires mCurrentSlideView to be set by setPrimaryItem; the listener's loading view is
        // hidden before the slide starts playing.
        if (listener != null) {
            listener.hidePPTLoading();
        }
        mCurrentSlideView.startPlayPPT();


        if (ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
            for (int i = 0; i < mCurrentSlideView.slideViews.size(); i++) {
                View slideView = mCurrentSlideView.slideViews.get(i);
                if (slideView instanceof PPTImageView) {

                } else {

                }
            }
        }
    }

    /**
     * 切换模板
     */
    public void switchTypeMenu() {

        switch (ppt_type) {
            case "TYPE_AI_ASSISTANT":
                assistantHelper.ll_ai_menu_top.setVisibility(View.VISIBLE);
                assistantHelper.ll_ai_menu_bottom.setVisibility(View.VISIBLE);

                ivBack.setVisibility(View.INVISIBLE);
                llPage.setVisibility(View.GONE);
                llRightTop.setVisibility(View.INVISIBLE);


                rlRoot.setBackgroundColor(context.getResources().getColor(R.color.ppt_page_bg_ai));
                ivBg.setBackgroundColor(context.getResources().getColor(R.color.ppt_page_bg_ai));

                break;
            case "TYPE_SMART_COURSEWARE":
                assistantHelper.ll_ai_menu_top.setVisibility(View.GONE);
                assistantHelper.ll_ai_menu_bottom.setVisibility(View.GONE);
                assistantHelper.ll_ai_audio_player.setVisibility(View.GONE);

                ivBack.setVisibility(View.VISIBLE);
                llPage.setVisibility(View.VISIBLE);
                llRightTop.setVisibility(View.VISIBLE);

                rlRoot.setBackgroundColor(context.getResources().getColor(R.color.ppt_black));
                ivBg.setBackgroundColor(context.getResources().getColor(R.color.ppt_page_bg));
                break;

        }
    }


    /**
     * 加载首页数据资源
     */
    private void firstLoadPage() {
        downloadCurrentSlide(slides.get(mCurrentIndex));
    }


    /**
     * 下载当前页附近最多5页的资源
     */
    private void downloadCurrentSlide(Presentation.Slide tempSlide) {
        List<ResourceEntity> audioResources = new ArrayList<>();
        List<ResourceEntity> lottieResources = new ArrayList<>();
        List<ResourceEntity> imageResources = new ArrayList<>();
        List<ResourceEntity> videoResources = new ArrayList<>();
        List<Presentation.Slide> loadSlide = new ArrayList<>();
        if (mCurrentIndex > 0) {
            for (int i = mCurrentIndex - 1; i < slides.size(); i++) {
                if (loadSlide.size() < 5) {
                    loadSlide.add(slides.get(i));
                } else {
                    break;
                }
            }
            if (loadSlide.size() < 5) {
                if (mCurrentIndex - 2 >= 0) {
                    for (int i = mCurrentIndex - 2; i >= 0; i--) {
                        if (loadSlide.size() < 5) {
                            loadSlide.add(slides.get(i));
                        } else {
                            break;
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < slides.size(); i++) {
                if (loadSlide.size() < 5) {
                    loadSlide.add(slides.get(i));
                } else {
                    break;
                }
            }
        }

        // Shapes are collected flat across the window. Block groups go through getAllBlockGroups,
        // so template blocks are expanded into their inner groups.
        List<Presentation.Slide.Shape> allshapes = new ArrayList<>();
        List<Presentation.Slide.BlocksGroup> allGroups = new ArrayList<>();
        if (!loadSlide.isEmpty()) {
            for (int loadNum = 0; loadNum < loadSlide.size(); loadNum++) {
                Presentation.Slide item = loadSlide.get(loadNum);
                if (item.shapes != null && !item.shapes.isEmpty()) {
                    allshapes.addAll(item.shapes);
                }
                Presentation.Slide tempSlide_ = item;
                getAllBlockGroups(allGroups, tempSlide_.BlockGroups);
            }

        }

        //获取音效资源
        if (allGroups != null && !allGroups.isEmpty()) {//block中的音效
            for (Presentation.Slide.BlocksGroup group : allGroups) {
                if (group.BlockList != null) {
                    getAudioInBlock(audioResources, group.BlockList);
                }
            }
        }
        if (allshapes != null && !allshapes.isEmpty()) {//组件中的音效和图片
            for (Presentation.Slide.Shape shape : allshapes) {
                // Standalone audio shapes resolve their media name through getResource; names with
                // no matching resource are dropped.
                if (shape != null && !TextUtils.isEmpty(shape.shapeType) && shape.shapeType.equalsIgnoreCase("msoAudio")) {
                    ResourceEntity tempresource = getResource(shape.media);
                    if (tempresource != null && !audioResources.contains(tempresource)) {
                        audioResources.add(tempresource);
                    }
                }

                // Only videos marked not to play online are queued for download; a video without
                // an extensionStyle is skipped entirely.
                if (shape != null && !TextUtils.isEmpty(shape.shapeType) && shape.shapeType.equalsIgnoreCase("msoVideo") && shape.extensionStyle != null && !shape.extensionStyle.OnlinePlay) {
                    ResourceEntity tempresource = getResource(shape.media);
                    if (tempresource != null && !videoResources.contains(tempresource)) {
                        videoResources.add(tempresource);
                    }
                }

                // Groups are opened only one level deep, and only their video, picture and
                // text-svg children are collected; audio and Lottie shapes inside a group are not.
                if (shape != null && !TextUtils.isEmpty(shape.shapeType) && shape.shapeType.equalsIgnoreCase("msoGroup")) {
                    List<Presentation.Slide.Shape> childShapes = shape.shapeList;
                    if (childShapes != null && !childShapes.isEmpty()) {
                        for (int j = 0; j < childShapes.size(); j++) {
                            Presentation.Slide.Shape childShape = childShapes.get(j);
                            if (childShape != null && !TextUtils.isEmpty(childShape.shapeType) && childShape.shapeType.equalsIgnoreCase("msoVideo") && childShape.extensionStyle != null && !childShape.extensionStyle.OnlinePlay) {
                                ResourceEntity tempresource = getResource(childShape.media);
                                if (tempresource != null && !videoResources.contains(tempresource)) {
                                    videoResources.add(tempresource);
                                }
                            }
                            // Pictures and text-svg shapes queue their base media and every
                            // state's media, so switching state later finds the image already
                            // listed.
                            if (childShape != null && !TextUtils.isEmpty(childShape.shapeType) && (childShape.shapeType.equalsIgnoreCase("msoPicture") || childShape.shapeType.equalsIgnoreCase("msoTextSvg"))) {
                                List<Presentation.Slide.Shape.ShapeState> shapeStateEntities = childShape.shapeStateList;

                                ResourceEntity tempresource = getResource(childShape.media);
                                if (tempresource != null && !imageResources.contains(tempresource)) {
                                    imageResources.add(tempresource);
                                }

                                if (shapeStateEntities != null && !shapeStateEntities.isEmpty()) {
                                    for (int k = 0; k < shapeStateEntities.size(); k++) {
                                        ResourceEntity tempresource2 = getResource(shapeStateEntities.get(k).media);
                                        if (tempresource2 != null && !imageResources.contains(tempresource2)) {
                                            imageResources.add(tempresource2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


                if (shape != null && !TextUtils.isEmpty(shape.shapeType) && shape.shapeType.equalsIgnoreCase("msoLottie")) {
                    ResourceEntity tempresource = getResource(shape.media);
                    if (tempresource != null && !lottieResources.contains(tempresource)) {
                        lottieResources.add(tempresource);
                    }
                }

                if (shape != null && !TextUtils.isEmpty(shape.shapeType) && (shape.shapeType.equalsIgnoreCase("msoPicture") || shape.shapeType.equalsIgnoreCase("msoTextSvg"))) {
                    List<Presentation.Slide.Shape.ShapeState> shapeStateEntities = shape.shapeStateList;

                    ResourceEntity tempresource = getResource(shape.media);
                    if (tempresource != null && !imageResources.contains(tempresource)) {
                        imageResources.add(tempresource);
                    }

                    if (shapeStateEntities != null && !shapeStateEntities.isEmpty()) {
                        for (int k = 0; k < shapeStateEntities.size(); k++) {
                            ResourceEntity tempresource2 = getResource(shapeStateEntities.get(k).media);
                            if (tempresource2 != null && !imageResources.contains(tempresource2)) {
                                imageResources.add(tempresource2);
                            }

                        }
                    }
                }

            }
        }

        // The request id is a random non-negative number drawn per call, so separate download
        // batches can be told apart.
        if (listener != null) {
            listener.downloadResources(audioResources, lottieResources, imageResources, videoResources, Math.abs(random.nextInt()));
        }
    }

    /**
     * 下载当前页视频
     */
    private void downloadCurrentSlideVideos(Presentation.Slide tempSlide) {
        List<ResourceEntity> videoResources = new ArrayList<>();
        List<Presentation.Slide.Shape> allshapes = tempSlide.shapes;
        if (allshapes != null && !allshapes.isEmpty()) {
            for (Presentation.Slide.Shape shape : allshapes) {
                if (shape != null && !TextUtils.isEmpty(shape.shapeType) && shape.shapeType.equalsIgnoreCase("msoVideo") && shape.extensionStyle != null && !shape.extensionStyle.OnlinePlay) {
                    ResourceEntity tempresource = getResource(shape.media);
                    if (tempresource != null && !videoResources.contains(tempresource)) {
                        videoResources.add(tempresource);
                    }
                }

                if (shape != null && !TextUtils.isEmpty(shape.shapeType) && shape.shapeType.equalsIgnoreCase("msoGroup")) {
                    List<Presentation.Slide.Shape> childShapes = shape.shapeList;
                    if (childShapes != null && !childShapes.isEmpty()) {
                        for (int j = 0; j < childShapes.size(); j++) {
                            Presentation.Slide.Shape childShape = childShapes.get(j);
                            if (childShape != null && !TextUtils.isEmpty(childShape.shapeType) && childShape.shapeType.equalsIgnoreCase("msoVideo") && shape.extensionStyle != null && !shape.extensionStyle.OnlinePlay) {
                                ResourceEntity tempresource = getResource(childShape.media);
                                if (tempresource != null && !videoResources.contains(tempresource)) {
                                    videoResources.add(tempresource);
                                }
                            }
                        }
                    }
                }

            }
        }

        if (listener != null) {
            listener.downloadResources(null, null, null, videoResources, Math.abs(random.nextInt()));
        }
    }

    /**
     * 获取block中的音效
     *
     * @param audioResources
     * @param all_block_beans
     */
    private void getAudioInBlock(List<ResourceEntity> audioResources, List<Presentation.Slide.BlocksGroup.BlockBean> all_block_beans) {
        if (all_block_beans == null || all_block_beans.isEmpty()) {
            return;
        }
        for (Presentation.Slide.BlocksGroup.BlockBean blockBean : all_block_beans) {
            if (blockBean != null && !TextUtils.isEmpty(blockBean.Type)) {

                if (blockBean.Type.equalsIgnoreCase("AudioBlockPlay")) {
                    List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> components = blockBean.Components;
                    if (components != null && !components.isEmpty()) {
                        for (int componentsNum = 0; componentsNum < components.size(); componentsNum++) {
                            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean component = components.get(componentsNum);
                            if (component != null && !TextUtils.isEmpty(component.Type) && component.Type.equalsIgnoreCase("AudioChoose")) {
                                ResourceEntity tempresource = getAudioBlockUrl(component.AudioId);
                                if (tempresource != null) {
                                    audioResources.add(tempresource);
                                }
                                // Stops after the first AudioChoose component, so a block never
                                // contributes more than one audio file.
                                break;
                            }
                        }
                    }
                } else if (blockBean.Type.equalsIgnoreCase("AudioBlockPlayFromTimeToTime")) {
                    try {
                        List<Presentation.Slide.BlocksGroup.BlockBean> blockBeans = blockBean.BlockList;
                        Presentation.Slide.BlocksGroup.BlockBean blockBean_ = blockBeans.get(0);
                        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = blockBean_.Components.get(1);
                        ResourceEntity tempresource = getAudioBlockUrl(componentsBean.AudioId);
                        if (tempresource != null) {
                            audioResources.add(tempresource);
                        }
                    } catch (Exception e) {
                    }
                } else if (blockBean.Type.equalsIgnoreCase("AudioBlockSay")) {//TTS
                    List<String> audiomedia = blockBean.Resources;
                    if (audiomedia != null && !audiomedia.isEmpty()) {
                        ResourceEntity tempresource = null;
                        String media = blockBean.Resources.get(0);
                        if (media.startsWith("http")) {
                            tempresource = new ResourceEntity();
                            tempresource.url = media;
                        } else {
                            tempresource = getResource(media);
                        }
                        if (tempresource != null) {
                            audioResources.add(tempresource);
                        }
                    }
                } else if (PPTUtils.isHasChildrenBlock(blockBean.Type)) {
                    List<Presentation.Slide.BlocksGroup.BlockBean> childBlocks = blockBean.ChidrenBlocks;
                    getAudioInBlock(audioResources, childBlocks);
                } else if (blockBean.Type.equalsIgnoreCase("MutilControlBlockTypeIfElse")) {
                    List<Presentation.Slide.BlocksGroup.BlockBean> controlBlocks = blockBean.Controls;
                    if (controlBlocks != null && !controlBlocks.isEmpty()) {
                        for (int controlNum = 0; controlNum < controlBlocks.size(); controlNum++) {
                            List<Presentation.Slide.BlocksGroup.BlockBean> childBlocks = controlBlocks.get(controlNum).ChidrenBlocks;
                            getAudioInBlock(audioResources, childBlocks);
                        }
                    }
                }
            }
        }
    }

    /**
     * 查找block中点亮星星的积木
     *
     * @param tempEntity
     * @param all_block_beans
     */
    private void getStarInBlock(PageProgressEntity tempEntity, List<Presentation.Slide.BlocksGroup.BlockBean> all_block_beans) {
        if (all_block_beans == null || all_block_beans.isEmpty()) {
            return;
        }
        for (Presentation.Slide.BlocksGroup.BlockBean blockBean : all_block_beans) {
            if (blockBean != null && !TextUtils.isEmpty(blockBean.Type)) {
                if (blockBean.Type.equalsIgnoreCase("ActionBlockTypeLightUpStar")) {
                    tempEntity.ivStar = new ImageView(context);
                    return;
                } else if (PPTUtils.isHasChildrenBlock(blockBean.Type)) {
                    getStarInBlock(tempEntity, blockBean.ChidrenBlocks);
                } else if (blockBean.Type.equalsIgnoreCase("MutilControlBlockTypeIfElse")) {
                    List<Presentation.Slide.BlocksGroup.BlockBean> controlBlocks = blockBean.Controls;
                    if (controlBlocks != null && !controlBlocks.isEmpty()) {
                        for (int controlNum = 0; controlNum < controlBlocks.size(); controlNum++) {
                            getStarInBlock(tempEntity, controlBlocks.get(controlNum).ChidrenBlocks);
                        }
                    }
                }
            }
        }
    }

    /**
     * 预加载当前页前后页的资源
     */
    private void startDownloadLeftAndRightPage() {
        Presentation.Slide preSlide = null;
        Presentation.Slide nextSlide = null;
        if (mCurrentIndex > 0) {
            preSlide = slides.get(mCurrentIndex - 1);
        }
        if (mCurrentIndex < slides.size() - 1) {
            nextSlide = slides.get(mCurrentIndex + 1);
        }

        downloadSlideLeftAndRightMedias(preSlide, nextSlide);
    }

    /**
     * 预下载前后两页的资源
     *
     * @param pre_Slide  之前的页
     * @param next_Slide 之后的页
     */
    private void downloadSlideLeftAndRightMedias(Presentation.Slide pre_Slide, Presentation.Slide next_Slide) {

        List<ResourceEntity> audioResources = new ArrayList<>();
        List<ResourceEntity> lottieResources = new ArrayList<>();
        List<ResourceEntity> imageResources = new ArrayList<>();
        List<ResourceEntity> videoResources = new ArrayList<>();

        List<Presentation.Slide> loadSlide = new ArrayList<>();
        if (pre_Slide != null) {
            loadSlide.add(pre_Slide);
        }
        if (next_Slide != null) {
            loadSlide.add(next_Slide);
        }


        List<Presentation.Slide.Shape> allshapes = new ArrayList<>();
        List<Presentation.Slide.BlocksGroup> allGroups = new ArrayList<>();
        if (!loadSlide.isEmpty()) {
            for (int loadNum = 0; loadNum < loadSlide.size(); loadNum++) {
                Presentation.Slide item = loadSlide.get(loadNum);
                if (item.shapes != null && !item.shapes.isEmpty()) {
                    allshapes.addAll(item.shapes);
                }
                Presentation.Slide tempSlide_ = item;
                getAllBlockGroups(allGroups, tempSlide_.BlockGroups);
            }

        }

        //获取音效资源
        if (allGroups != null && !allGroups.isEmpty()) {//block中的音效
            for (Presentation.Slide.BlocksGroup group : allGroups) {
                if (group.BlockList != null) {
                    getAudioInBlock(audioResources, group.BlockList);
                }
            }
        }
        if (allshapes != null && !allshapes.isEmpty()) {//组件中的音效和图片
            for (Presentation.Slide.Shape shape : allshapes) {
                if (shape != null && !TextUtils.isEmpty(shape.shapeType) && shape.shapeType.equalsIgnoreCase("msoAudio")) {
                    ResourceEntity tempresource = getResource(shape.media);
                    if (tempresource != null && !audioResources.contains(tempresource)) {
                        audioResources.add(tempresource);
                    }
                }

                if (shape != null && !TextUtils.isEmpty(shape.shapeType) && shape.shapeType.equalsIgnoreCase("msoVideo") && shape.extensionStyle != null && !shape.extensionStyle.OnlinePlay) {
                    ResourceEntity tempresource = getResource(shape.media);
                    if (tempresource != null && !videoResources.contains(tempresource)) {
                        videoResources.add(tempresource);
                    }
                }

                if (shape != null && !TextUtils.isEmpty(shape.shapeType) && shape.shapeType.equalsIgnoreCase("msoGroup")) {
                    List<Presentation.Slide.Shape> childShapes = shape.shapeList;
                    if (childShapes != null && !childShapes.isEmpty()) {
                        for (int j = 0; j < childShapes.size(); j++) {
                            Presentation.Slide.Shape childShape = childShapes.get(j);
                            if (childShape != null && !TextUtils.isEmpty(childShape.shapeType) && childShape.shapeType.equalsIgnoreCase("msoVideo") && shape.extensionStyle != null && !shape.extensionStyle.OnlinePlay) {
                                ResourceEntity tempresource = getResource(childShape.media);
                                if (tempresource != null && !videoResources.contains(tempresource)) {
                                    videoResources.add(tempresource);
                                }
                            }
                            if (childShape != null && !TextUtils.isEmpty(childShape.shapeType) && (childShape.shapeType.equalsIgnoreCase("msoPicture") || childShape.shapeType.equalsIgnoreCase("msoTextSvg"))) {
                                List<Presentation.Slide.Shape.ShapeState> shapeStateEntities = childShape.shapeStateList;

                                ResourceEntity tempresource = getResource(childShape.media);
                                if (tempresource != null && !imageResources.contains(tempresource)) {
                                    imageResources.add(tempresource);
                                }

                                if (shapeStateEntities != null && !shapeStateEntities.isEmpty()) {
                                    for (int k = 0; k < shapeStateEntities.size(); k++) {
                                        ResourceEntity tempresource2 = getResource(shapeStateEntities.get(k).media);
                                        if (tempresource2 != null && !imageResources.contains(tempresource2)) {
                                            imageResources.add(tempresource2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


                if (shape != null && !TextUtils.isEmpty(shape.shapeType) && shape.shapeType.equalsIgnoreCase("msoLottie")) {
                    ResourceEntity tempresource = getResource(shape.media);
                    if (tempresource != null && !lottieResources.contains(tempresource)) {
                        lottieResources.add(tempresource);
                    }
                }

                if (shape != null && !TextUtils.isEmpty(shape.shapeType) && (shape.shapeType.equalsIgnoreCase("msoPicture") || shape.shapeType.equalsIgnoreCase("msoTextSvg"))) {
                    List<Presentation.Slide.Shape.ShapeState> shapeStateEntities = shape.shapeStateList;

                    ResourceEntity tempresource = getResource(shape.media);
                    if (tempresource != null && !imageResources.contains(tempresource)) {
                        imageResources.add(tempresource);
                    }

                    if (shapeStateEntities != null && !shapeStateEntities.isEmpty()) {
                        for (int k = 0; k < shapeStateEntities.size(); k++) {
                            ResourceEntity tempresource2 = getResource(shapeStateEntities.get(k).media);
                            if (tempresource2 != null && !imageResources.contains(tempresource2)) {
                                imageResources.add(tempresource2);
                            }

                        }
                    }
                }
            }
        }

        if (listener != null) {
            listener.preDownloadResources(audioResources, lottieResources, imageResources, videoResources, Math.abs(random.nextInt()));
        }


    }


    /**
     * 获取 大块block组
     *
     * @param allGroups      集合
     * @param allBlockGroups 大字段
     */
    public void getAllBlockGroups(List<Presentation.Slide.BlocksGroup> allGroups, List<Presentation.Slide.BlocksGroup> allBlockGroups) {
        if (allBlockGroups == null || allBlockGroups.isEmpty()) {
            return;
        }
        for (int i = 0; i < allBlockGroups.size(); i++) {
            Presentation.Slide.BlocksGroup blockGroups = allBlockGroups.get(i);
            if (blockGroups == null || blockGroups.BlockList == null || blockGroups.BlockList.isEmpty()) {
                continue;
            }
            Presentation.Slide.BlocksGroup.BlockBean blockBean = blockGroups.BlockList.get(0);
            if (TextUtils.isEmpty(blockBean.Type)) {
                continue;
            }
            if (blockBean.Type.equals("TemplateBlockTemplate")) {
                Presentation.Slide.BlocksGroup.BlockBean.BlockTemplateEntity blockTemplate = blockBean.BlockTemplate;
                if (blockTemplate != null) {
                    List<Presentation.Slide.BlocksGroup> childGroups = blockTemplate.BlockGroups;
                    getAllBlockGroups(allGroups, childGroups);
                }
            } else {
                allGroups.add(blockGroups);
            }
        }
    }


    /*******************数据相关******************************/

    /**
     * 获取资源url
     *
     * @param shapeMedia
     * @return
     */
    public String getResourceUrl(String shapeMedia) {
        try {
            if (resourceEntities == null || resourceEntities.isEmpty() || TextUtils.isEmpty(shapeMedia)) {
                return null;
            }
            for (int resourceIndex = 0; resourceIndex < resourceEntities.size(); resourceIndex++) {
                ResourceEntity resourceEntity = resourceEntities.get(resourceIndex);
                if (!TextUtils.isEmpty(resourceEntity.name) && resourceEntity.name.equals(shapeMedia)) {
                    return resourceEntity.url;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取资源Entity
     *
     * @param shapeMedia
     * @return
     */
    public ResourceEntity getResource(String shapeMedia) {
        try {
            if (resourceEntities == null || resourceEntities.isEmpty() || TextUtils.isEmpty(shapeMedia)) {
                return null;
            }
            for (int resourceIndex = 0; resourceIndex < resourceEntities.size(); resourceIndex++) {
                ResourceEntity resourceEntity = resourceEntities.get(resourceIndex);
                if (!TextUtils.isEmpty(resourceEntity.name) && resourceEntity.name.equals(shapeMedia)) {
                    return resourceEntity;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 根据AudioId获取音频资源
     *
     * @return
     */
    public ResourceEntity getAudioBlockUrl(String AudioId) {
        try {
            String audio = null;
            if (!TextUtils.isEmpty(AudioId) && smartAudio != null && !smartAudio.isEmpty()) {
                for (int i = 0; i < smartAudio.size(); i++) {
                    SmartUploadAudio smartUploadAudio = smartAudio.get(i);
                    if (!TextUtils.isEmpty(smartUploadAudio.Id) && smartUploadAudio.Id.equals(AudioId)) {
                        audio = smartUploadAudio.Path;
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(audio)) {
                if (resourceEntities == null || resourceEntities.isEmpty() || TextUtils.isEmpty(audio)) {
                    return null;
                }
                for (int i = 0; i < resourceEntities.size(); i++) {
                    ResourceEntity em = resourceEntities.get(i);
                    if (!TextUtils.isEmpty(em.name) && em.name.equals(audio)) {
                        return em;
                    }
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 获取可用空间大小
     *
     * @return
     */
    public long getUsableSpace() {
        return PPTUtils.getUsableSpace();
    }

    /**
     * 根据本地视频目录重置视频缓存信息
     */
    public void resetLocalVideoCache(String pptVideoDirPath) {
        if (!pptVideoDirPath.endsWith(File.separator)) {
            pptVideoDirPath += File.separator;
        }
        File file = new File(pptVideoDirPath);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                Map<String, LocalVideoEntity> map = PPTUtils.getLocalVideoCache();
                if (map == null || map.size() != files.length) {
                    map = new HashMap<>();
                    // 全部重置累加
                    for (int i = 0; i < files.length; i++) {
                        File file1 = files[i];
                        if (file1.isFile()) {
                            LocalVideoEntity videoEntity = new LocalVideoEntity();
                            videoEntity.name = file1.getName();
                            videoEntity.path = file1.getAbsolutePath();
                            videoEntity.timestamp = file1.lastModified();

                            map.put(videoEntity.name, videoEntity);
                        }
                    }
                    PPTUtils.putLocalVideoCache(map);
                }
            } else {
                // 清空重来
                PPTUtils.putLocalVideoCache(null);
            }
        } else {
            // 清空重来
            PPTUtils.putLocalVideoCache(null);
        }

    }

    /**
     * 添加或是更新本地视频信息
     */
    public void addOrUpdateLocalVideoInfo(Set<LocalVideoEntity> updateVideoSet) {
        if (updateVideoSet != null && !updateVideoSet.isEmpty()) {
            Map<String, LocalVideoEntity> map = PPTUtils.getLocalVideoCache();
            if (map == null) {
                map = new HashMap<>();
            }
            for (LocalVideoEntity videoEntity : updateVideoSet) {
                if (videoEntity != null) {
                    if (!TextUtils.isEmpty(videoEntity.name)) {
                        map.put(videoEntity.name, videoEntity);
                    }
                }
            }
            PPTUtils.putLocalVideoCache(map);
        }
    }

    /**
     *   自动删除本地视频文件空间，直到空间足够为止
     */
    public void deleteLocalUntilEnough(long size) {
        Map<String, LocalVideoEntity> map = PPTUtils.getLocalVideoCache();
        if (map != null) {
            // A TreeSet keeps only one of any entries that compare as equal, so such duplicates
            // drop out of the rebuilt cache.
            TreeSet<LocalVideoEntity> localVideoEntitySet = new TreeSet<LocalVideoEntity>();
            Iterator<Map.Entry<String, LocalVideoEntity>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, LocalVideoEntity> next = iterator.next();
                LocalVideoEntity value = next.getValue();
                localVideoEntitySet.add(value);
            }
            // 清空map重来
            map.clear();

            if (!localVideoEntitySet.isEmpty()) {
                // 删除并检查
                Iterator<LocalVideoEntity> videoIterator = localVideoEntitySet.iterator();
                while (videoIterator.hasNext()) {
                    LocalVideoEntity next = videoIterator.next();
                    if (next != null && !TextUtils.isEmpty(next.path)) {
                        PPTUtils.deleteFile(next.path);
                        videoIterator.remove();

                        // Space is checked only after a deletion, so at least one file is removed
                        // even when space is already sufficient.
                        if (getUsableSpace() > size) {
                            break;
                        }
                    }
                }
            }
            if (!localVideoEntitySet.isEmpty()) {
                Iterator<LocalVideoEntity> videoIterator = localVideoEntitySet.iterator();
                while (videoIterator.hasNext()) {
                    LocalVideoEntity next = videoIterator.next();
                    map.put(next.name, next);//重新加入cache
                }
                PPTUtils.putLocalVideoCache(map);
            }
        }
    }

    /**************************数据处理相关*************************************************************/

    /**
     * 设置相关的数据
     *
     * @param datapath
     * @param resourcepath
     */
    public void setData(final String datapath, final String resourcepath, CourseExtraInfoEntity extraInfoEntityTemp) {

        gson = new Gson();
        this.datapath = datapath;
        this.resourcepath = resourcepath;
        this.extraInfoEntity = extraInfoEntityTemp;
        if (this.extraInfoEntity != null) {

            isAutoJump = extraInfoEntity.isJumpToTargetPage;
            function_name = extraInfoEntity.function_name;
            menu3_type = extraInfoEntity.menu3_type;
            from_subject_id = extraInfoEntity.from_subject_id;
            courseware_id = extraInfoEntity.courseware_id;
            guid = extraInfoEntity.guid;
            PPTUtils.eLog("拿到的guid：" + guid);
            if (courseware_id != 0) {
                isAutoJump = false;
            }

            // The "FROM_XXXX" source enables feedback, AI feedback, the gold view and the note
            // buttons. The course/book check below then overrides the note buttons, so without a
            // course_id or book_id they end up hidden anyway.
            if (!TextUtils.isEmpty(extraInfoEntity.fromWhere) && extraInfoEntity.fromWhere.equals("FROM_XXXX")) {
                ivFeedback.setVisibility(View.VISIBLE);
                assistantHelper.iv_ai_feedback.setVisibility(View.VISIBLE);
                goldHelper.ll_gold.setVisibility(View.VISIBLE);
                llNoteEdit.setVisibility(View.VISIBLE);
                llNoteList.setVisibility(View.VISIBLE);
            }
            if (extraInfoEntity.course_id > 0 || extraInfoEntity.book_id > 0) {// 课程目录或教材目录下的课件同样可以添加笔记
                llNoteEdit.setVisibility(View.VISIBLE);
                llNoteList.setVisibility(View.VISIBLE);
            } else {
                llNoteEdit.setVisibility(View.GONE);
                llNoteList.setVisibility(View.GONE);
            }
        }

        // The reset must precede parsing so flags such as isDownloadFirstLoadingPage and
        // currentPPTIsContainVideo start fresh for the new presentation.
        resetSomethings();
        stopTelephony();
        myPhoneStateListener = new MyPhoneStateListener();//开启来电监听
        telephony();

        // listener is used here without a null check, so setData requires a non-null listener.
        listener.showPPTLoading();
        updateDownloadLoading(30);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing or empty data path leaves infoEntity as it was before this call.
                    if (!TextUtils.isEmpty(datapath) && PPTUtils.isExits(datapath)) {
                        Reader tt = new FileReader(datapath);
                        try {
                            infoEntity = gson.fromJson(tt, Presentation.class);
                        } finally {
                            tt.close();
                        }
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateDownloadLoading(80);
                        }
                    });
                    if (!TextUtils.isEmpty(resourcepath) && PPTUtils.isExits(resourcepath)) {
                        Reader tt2 = new FileReader(resourcepath);
                        try {
                            resourceEntities = gson.fromJson(tt2, new TypeToken<List<ResourceEntity>>() {
                            }.getType());
                        } finally {
                            tt2.close();
                        }

                        // Runs on the worker thread before the next step is posted, so the video
                        // flag is ready before any page decides whether to warn about mobile data.
                        judgeIsContainVideo();
                    }

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestNewTemplateData();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.hidePPTLoading();
                            }
                            Toast.makeText(context, "课件加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 恢复部分保存数据状态
     */
    private void resetSomethings() {
        MoveStepCollisionSingleton.getInstance().collisionEntities.clear();
        llBottomPreview.setVisibility(View.GONE);
        ivPrePage.setAlpha(1f);
        setIvNextPageAlpha(1f);
        isDownloadFirstLoadingPage = true;
        currentPPTIsContainVideo = false;
        currentPPTIsHaveStar = false;
        isAutoJumpCachePage = false;
        isNeedShowJumpCachePageDialog = false;
        isFirstSetPrimary = true;
        firstVideoUrls.clear();
        lastVideoUrls.clear();
        assistantHelper.aiAudioShapes = null;
    }

    /**
     * 判断资源中是否包含视频
     */
    private void judgeIsContainVideo() {
        if (resourceEntities != null && !resourceEntities.isEmpty()) {
            for (ResourceEntity resourceEntity : resourceEntities) {
                if (resourceEntity != null && resourceEntity.name.contains("mp4")) {
                    currentPPTIsContainVideo = true;
                    return;
                }
            }
        }
    }

    /**
     * 设置当时的页面刷新状态
     *
     * @param hasNotch 是否有刘海屏
     */
    public void setHasNotch(boolean hasNotch) {
        if (hasNotch) {
            try {
                ((RelativeLayout.LayoutParams) assistantHelper.ll_ai_menu_top.getLayoutParams()).height = PPTUtils.dipToPx(context, 28 + 50);
                assistantHelper.ll_ai_menu_top.setPadding(0, PPTUtils.dipToPx(context, 28), 0, 0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理星级评价的逻辑
     */
    private void doStarEvaluate() {
        if (extraInfoEntity != null && !TextUtils.isEmpty(extraInfoEntity.fromWhere) && extraInfoEntity.fromWhere.equals("FROM_XXXX")) {

            if (isEverEvaluate) {// 评价过的话，提示已经评价过
                Toast.makeText(context, "您已提交星级评价", Toast.LENGTH_SHORT).show();
            } else {
                PPTFeedbackEntity pptFeedbackEntity = new PPTFeedbackEntity();
                if (extraInfoEntity != null) {

                    pptFeedbackEntity.subject_id = extraInfoEntity.from_subject_id;
                    pptFeedbackEntity.courseware_id = extraInfoEntity.courseware_id;
                    pptFeedbackEntity.isVertical = isVertical();
                    if (listener != null) {
                        listener.showEvaluateDialog(pptFeedbackEntity);

                        {
                            PPTSensorsEntity sensorsEntity = new PPTSensorsEntity();
                            sensorsEntity.eventName = "AICourseStarRatingPage";
                            sensorsEntity.courseware_id = (this.extraInfoEntity.courseware_id);
                            sensorsEntity.content_module = this.extraInfoEntity.function_name;
                            sensorsEntity.subject_id = (this.extraInfoEntity.from_subject_id);
                            listener.sensorsEvent(sensorsEntity);

                        }
                    }

                }


            }
        } else {
            Toast.makeText(context, "当前课件暂不支持评价", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancels the spinner and clears it from the view before hiding the overlay, so no animation
     * keeps running while the overlay is hidden.
     */
    public void hideEvaluateWaitDialog() {
        if (rotateAnim != null) {
            rotateAnim.cancel();
        }
        ivEvaluateWait.clearAnimation();
        llEvaluateWait.setVisibility(View.GONE);
    }

    /**
     * A new rotation is created on every show: one turn every 3000 ms around the view centre,
     * repeating forever at constant speed until hideEvaluateWaitDialog cancels it.
     */
    public void showEvaluateWaitDialog() {
        llEvaluateWait.setVisibility(View.VISIBLE);

        rotateAnim = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(3000);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        //先顺时针旋转360度
        rotateAnim.setRepeatMode(Animation.RESTART);
        //匀速
        rotateAnim.setInterpolator(new LinearInterpolator());
        ivEvaluateWait.startAnimation(rotateAnim);
    }


    /**
     * Reports the exit event with a progress rate of current page over slide count; for example,
     * page 3 of 12 gives "0.25". The index is saved as the learning record only when 0 <
     * mCurrentIndex < size, so leaving on the first slide deletes the record. It then releases the
     * gold sound pool and the assistant and stops call listening, swallowing any exception.
     */
    public void leaveEndEvent() {
        PPTSensorsEntity sensorsEntity = new PPTSensorsEntity();
        sensorsEntity.eventName = "AICoursewarePageClickExit";
        sensorsEntity.isEnd = true;
        sensorsEntity.courseware_id = (courseware_id);// 课件id
        sensorsEntity.current_page = viewPager.getCurrentItem() + 1;// 当前页
        sensorsEntity.progress_rate = (1f * sensorsEntity.current_page / (slides.size() * 1f)) + "";
        if (listener != null) {
            listener.sensorsEvent(sensorsEntity);
        }
        try {
            if (courseware_id != 0 || !TextUtils.isEmpty(guid)) {
                if (mCurrentIndex > 0 && mCurrentIndex < slides.size()) {
                    PPTUtils.putObject(getLearnRecordCacheKey(courseware_id), mCurrentIndex);
                } else {
                    PPTUtils.delete(getLearnRecordCacheKey(courseware_id));
                }
            }
            if (goldHelper != null) {
                if (goldHelper.soundPool != null) {
                    goldHelper.soundPool.release();
                }
            }

            if (assistantHelper != null) {
                assistantHelper.release();
            }
            stopTelephony();
        } catch (Exception e) {
        }
    }

    /**
     * Audio is stopped on the current slide before the host is told to finish. envChangeFlag is
     * set first so the slide can tell this stop apart from a normal one. Nothing happens when
     * listener is null.
     */
    private void toFinish() {
        if (listener != null) {
            try {
                mCurrentSlideView.envChangeFlag = true;
                mCurrentSlideView.stopAndReleaseAllAudioPlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.finishPPT();
        }
    }

    /**
     * 是否为竖版课件
     *
     * @return
     */
    public boolean isVertical() {
        if (infoEntity != null) {
            if (infoEntity.ratio < 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes the back key through the back button's click, so it follows the same exit-dialog path
     * and analytics as a tap.
     */
    public void onBackPressed() {
        ivBack.callOnClick();
    }

    /** 获取学习记录的缓存key */
    private String getLearnRecordCacheKey(long courseWareId) {
        return "ppt_learn_record" + extraInfoEntity.userId + courseWareId + extraInfoEntity.homeworkId + extraInfoEntity.module_id + guid;
    }

    /**
     * Called both by the host and by the call listener when the phone rings; it sends the slide
     * and the assistant to their background states.
     */
    public void onStop() {
        if (mCurrentSlideView != null) {
            mCurrentSlideView.toBackground();
        }
        if (assistantHelper != null) {
            assistantHelper.onPause();
        }

    }

    /**
     * Restarts downloads only when the slide marked itself as resumed from background. It passes
     * false, so only the current page's videos and its neighbours are queued, not the five-slide
     * window.
     */
    public void onResume() {
        isNeedRequestNoteList = true;
        if (mCurrentSlideView != null && mCurrentSlideView.isResumeFromBackground) {
            mCurrentSlideView.isResumeFromBackground = false;
            startPlayPPTAfterDownloadAudios(false);
        }
        if (assistantHelper != null) {
            assistantHelper.onResume();
        }
    }

    /**
     * 添加或是显示笔记按钮的刷新状态
     */
    public void refreshAddNoteButton() {
        boolean canShow = true;
        for (NoteEntity noteEntity : pptNotes) {
            if (noteEntity.getPage_no() == mCurrentIndex) {
                canShow = false;
            }
        }
        if (canShow) {
            ivNote.setImageResource(R.drawable.ppt_note_book);
            llNoteEdit.setOnClickListener(this);// 设置回来事件
        } else {
            ivNote.setImageResource(R.drawable.ppt_note_book_added);
            llNoteEdit.setOnClickListener(null);// 去除点击事件
        }
    }

    /**
     * 设置变量的值
     *
     * @return 是否找到该变量
     */
    public boolean setVariableValue(String key, String value) {
        if (variables != null && !variables.isEmpty()) {
            for (int i = 0; i < variables.size(); i++) {
                Presentation.Variable item = variables.get(i);
                if (item != null && !TextUtils.isEmpty(item.id) && item.id.equals(key)) {
                    item.currentValue = value;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 变量自增或自减
     *
     * @param variableId
     * @param type
     * @param setValue
     */
    public boolean variableChangeValue(String variableId, int type, String setValue) {

        if (variables == null || variables.isEmpty()) {
            return false;
        }
        boolean isContain = false;
        for (int i = 0; i < variables.size(); i++) {
            Presentation.Variable item = variables.get(i);
            if (item == null) {
                continue;
            }
            if (TextUtils.isEmpty(item.id)) {
                continue;
            }
            if (item.id.equals(variableId)) {
                BigDecimal initialValue = new BigDecimal(item.currentValue);
                BigDecimal mActionNum = new BigDecimal(setValue);
                if (type == 0) {//变量累加操作
                    item.currentValue = initialValue.add(mActionNum).toString();
                } else if (type == 1) {//变量累减操作
                    item.currentValue = initialValue.subtract(mActionNum).toString();
                }
                isContain = true;
                break;
            }
        }
        return isContain;
    }


    /***********************模板化相关******************************/

    public void setNewestTemplates(List<Presentation.Slide.TemplateImportBean> newestTemplateImportBeans) {
        this.newestTemplateImportBeans = newestTemplateImportBeans;
        isGetNewestTemplates = true;
        if (isGetNewestCloudResources) {
            downloadTemplateData();
        }
    }

    public void setNewestCloudResources(List<Presentation.TemplateCloudResources> newestTemplateCloudResources) {
        this.newestTemplateCloudResources = newestTemplateCloudResources;
        isGetNewestCloudResources = true;
        if (isGetNewestTemplates) {
            downloadTemplateData();
        }
    }

    /**
     * 放入外部进行模板数据下载
     */
    public void downloadTemplateData() {
        Set<String> mineTemplateUrls = new HashSet<>();
        if (infoEntity != null) {
            if (infoEntity.slides != null) {
                for (int i = 0; i < infoEntity.slides.size(); i++) {
                    Presentation.Slide slide = infoEntity.slides.get(i);
                    if (slide == null) {
                        continue;
                    }
                    Presentation.Slide.TemplateImportBean templateImport = slide.TemplateImport;
                    if (templateImport == null) {
                        continue;
                    }
                    Presentation.Slide.TemplateImportBean newestTemplate = getNewestTemplate(templateImport.template_id, templateImport.template_edition_id);
                    if (newestTemplate != null) {
                        slide.TemplateImport = newestTemplate;
                    }
                    if (!TextUtils.isEmpty(slide.TemplateImport.courseware_data_url)) {
                        mineTemplateUrls.add(slide.TemplateImport.courseware_data_url);
                    }
                    if (!TextUtils.isEmpty(slide.TemplateImport.courseware_resource_url)) {
                        mineTemplateUrls.add(slide.TemplateImport.courseware_resource_url);
                    }
                }
            }
        }
        listener.downloadTemplateData(mineTemplateUrls);

    }


    /**
     * 1、读取本地模板数据并合并到课件
     * 2、合并模板资源
     * 3、将最新的云端资源写入集合
     */
    public void mergeTemplateData() {


        /********************************处理模板数据***********************************/
        if (infoEntity != null) {
            if (infoEntity.slides != null) {

                for (int i = 0; i < infoEntity.slides.size(); i++) {

                    Presentation.Slide slide = infoEntity.slides.get(i);
                    Presentation.Slide.TemplateImportBean templateImport = slide.TemplateImport;
                    if (templateImport != null) {

                        String templateJsonPath = listener.getLocalMediaPath(templateImport.courseware_data_url, 6);
                        try {
                            String templateJson = PPTUtils.readExternal(templateJsonPath);

                            Presentation templatePresentation = PPTJson.getGsonConverter().fromJson(templateJson, Presentation.class);

                            //region 需要合并至本地的公共数据，旧有不变
                            if (templatePresentation.smartAudio != null && !templatePresentation.smartAudio.isEmpty()) {
                                if (infoEntity.smartAudio == null) {
                                    infoEntity.smartAudio = new ArrayList<>();
                                }
                                for (SmartUploadAudio audio : templatePresentation.smartAudio) {
                                    if (!infoEntity.smartAudio.contains(audio)) {
                                        infoEntity.smartAudio.add(audio);
                                    }
                                }
                            }
                            if (templatePresentation.variables != null && !templatePresentation.variables.isEmpty()) {
                                if (infoEntity.variables == null) {
                                    infoEntity.variables = new ArrayList<>();
                                }
                                for (Presentation.Variable variable : templatePresentation.variables) {
                                    if (!infoEntity.variables.contains(variable)) {
                                        infoEntity.variables.add(variable);
                                    }
                                }
                            }

                            if (templatePresentation.CloudResources != null && !templatePresentation.CloudResources.isEmpty()) {
                                if (infoEntity.CloudResources == null) {
                                    infoEntity.CloudResources = new ArrayList<>();
                                }
                                for (Presentation.TemplateCloudResources cloudResources : templatePresentation.CloudResources) {
                                    if (!infoEntity.CloudResources.contains(cloudResources)) {
                                        infoEntity.CloudResources.add(cloudResources);
                                    }
                                }
                            }
                            //endregion


                            //region 模板第一页的数据插入到当前页
                            if (templatePresentation.slides != null && !templatePresentation.slides.isEmpty()) {
                                // Template content is inserted at index 0, so in each list the
                                // template's shapes, blocks, animations and variables come before
                                // the slide's own.
                                if (templatePresentation.slides.get(0).shapes != null && !templatePresentation.slides.get(0).shapes.isEmpty()) {
                                    if (slide.shapes == null) {
                                        slide.shapes = new ArrayList<>();
                                    }
                                    slide.shapes.addAll(0, templatePresentation.slides.get(0).shapes);
                                }

                                if (templatePresentation.slides.get(0).BlockGroups != null && !templatePresentation.slides.get(0).BlockGroups.isEmpty()) {
                                    if (slide.BlockGroups == null) {
                                        slide.BlockGroups = new ArrayList<>();
                                    }
                                    slide.BlockGroups.addAll(0, templatePresentation.slides.get(0).BlockGroups);
                                }

                                if (templatePresentation.slides.get(0).AnimationBlockGroups != null && !templatePresentation.slides.get(0).AnimationBlockGroups.isEmpty()) {
                                    if (slide.AnimationBlockGroups == null) {
                                        slide.AnimationBlockGroups = new ArrayList<>();
                                    }
                                    slide.AnimationBlockGroups.addAll(0, templatePresentation.slides.get(0).AnimationBlockGroups);
                                }

                                if (templatePresentation.slides.get(0).Variables != null && !templatePresentation.slides.get(0).Variables.isEmpty()) {
                                    if (slide.Variables == null) {
                                        slide.Variables = new ArrayList<>();
                                    }
                                    slide.Variables.addAll(0, templatePresentation.slides.get(0).Variables);
                                }

                                // Bindings are de-duplicated by Id, so a binding the slide already
                                // defines keeps the slide's own version.
                                if (templatePresentation.slides != null && !templatePresentation.slides.isEmpty() && templatePresentation.slides.get(0).TemplateBindings != null && !templatePresentation.slides.get(0).TemplateBindings.isEmpty()) {
                                    for (Presentation.Slide.TemplateBindingsBean templateBindings : templatePresentation.slides.get(0).TemplateBindings) {
                                        if (!isContainTemplateBinding(slide.TemplateBindings, templateBindings)) {
                                            if (slide.TemplateBindings == null) {
                                                slide.TemplateBindings = new ArrayList<>();
                                            }
                                            slide.TemplateBindings.add(templateBindings);
                                        }
                                    }
                                }
                            }
                            //endregion
                            //修改图层中的文字样式
                            if (slide.shapes != null && !slide.shapes.isEmpty()) {
                                for (Presentation.Slide.Shape shape : slide.shapes) {
                                    if (shape.shapeType.equalsIgnoreCase("msoGroup")) {
                                        List<Presentation.Slide.Shape> templatechildShapes = shape.shapeList;
                                        if (templatechildShapes != null && !templatechildShapes.isEmpty()) {
                                            for (int sNum = 0; sNum < templatechildShapes.size(); sNum++) {
                                                Presentation.Slide.Shape shape2 = templatechildShapes.get(sNum);
                                                Presentation.Slide.Shape templateShape = getNewestTextShape(shape2, slide.CustomTemplateShapes);
                                                if (templateShape != null) {
                                                    refreshTextShapeStyle(shape2, templateShape);
                                                }
                                                setShapeResource(shape2, slide.TemplateBindings);

                                            }
                                        }
                                    } else {
                                        Presentation.Slide.Shape templateShape = getNewestTextShape(shape, slide.CustomTemplateShapes);
                                        if (templateShape != null) {
                                            refreshTextShapeStyle(shape, templateShape);
                                        }
                                        setShapeResource(shape, slide.TemplateBindings);


                                    }
                                }
                            }


                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Existing resource names are kept and only new names are appended, so the
                        // courseware's own resource for a name takes precedence over the
                        // template's.
                        String templateResourcePath = listener.getLocalMediaPath(slide.TemplateImport.courseware_resource_url, 6);

                        try {
                            String templateResourceJson = PPTUtils.readExternal(templateResourcePath);
                            List<ResourceEntity> templateResourceEntities = PPTJson.getGsonConverter().fromJson(templateResourceJson, new TypeToken<List<ResourceEntity>>() {
                            }.getType());
                            if (templateResourceEntities != null && !templateResourceEntities.isEmpty()) {
                                for (ResourceEntity templateResourceEntity : templateResourceEntities) {
                                    if (!isContainTemplateResource(templateResourceEntity)) {
                                        resourceEntities.add(templateResourceEntity);
                                    }
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }

        // Each newest cloud resource takes the Path of the presentation cloud resource with the
        // same id, and is then written into the resource list by refreshToResources.
        if (newestTemplateCloudResources != null && !newestTemplateCloudResources.isEmpty()) {
            for (Presentation.TemplateCloudResources cloudResources : newestTemplateCloudResources) {

                if (infoEntity.CloudResources != null && !infoEntity.CloudResources.isEmpty()) {
                    for (Presentation.TemplateCloudResources templateResource : infoEntity.CloudResources) {
                        if (templateResource != null) {
                            if (!TextUtils.isEmpty(templateResource.id) && !TextUtils.isEmpty(cloudResources.id) && templateResource.id.equals(cloudResources.id)) {
                                cloudResources.Path = templateResource.Path;
                            }
                        }
                    }
                }
                refreshToResources(cloudResources);
            }
        }

        showPageData();
    }

    /**
     * 是否已包含该模板绑定
     */
    private boolean isContainTemplateBinding(List<Presentation.Slide.TemplateBindingsBean> slideTemplateBindings, Presentation.Slide.TemplateBindingsBean templateBinding) {
        if (slideTemplateBindings == null || slideTemplateBindings.isEmpty() || templateBinding == null) {
            return false;
        }
        for (Presentation.Slide.TemplateBindingsBean slideTemplateBinding : slideTemplateBindings) {
            if (!TextUtils.isEmpty(slideTemplateBinding.Id) && !TextUtils.isEmpty(templateBinding.Id) && slideTemplateBinding.Id.equals(templateBinding.Id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在自定义模板图层中查找与文字图层id相同的最新图层
     */
    private Presentation.Slide.Shape getNewestTextShape(Presentation.Slide.Shape shape, List<Presentation.Slide.Shape> customTemplateShapes) {
        if (!PPTUtils.isTextShape(shape) || customTemplateShapes == null || customTemplateShapes.isEmpty()) {
            return null;
        }
        for (Presentation.Slide.Shape templateShape : customTemplateShapes) {
            if (templateShape.id == shape.id) {
                return templateShape;
            }
        }
        for (Presentation.Slide.Shape templateShape : customTemplateShapes) {
            if (templateShape.shapeType.equalsIgnoreCase("msoGroup")) {
                List<Presentation.Slide.Shape> childShapes = templateShape.shapeList;
                if (childShapes != null && !childShapes.isEmpty()) {
                    for (int j = 0; j < childShapes.size(); j++) {
                        Presentation.Slide.Shape childShape = childShapes.get(j);
                        if (childShape.id == shape.id) {
                            return childShape;
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * @param templateShape 云端的svg
     */
    private void refreshTextShapeStyle(Presentation.Slide.Shape shape2, Presentation.Slide.Shape templateShape) {
        shape2.textParagraphs = templateShape.textParagraphs;

        shape2.shapeStyle.HorizontalFlipScale = templateShape.shapeStyle.HorizontalFlipScale;
        shape2.shapeStyle.VerticalFlipScale = templateShape.shapeStyle.VerticalFlipScale;
        shape2.shapeStyle.LineDashArray = templateShape.shapeStyle.LineDashArray;
        shape2.shapeStyle.BorderColor = templateShape.shapeStyle.BorderColor;
        shape2.shapeStyle.BorderThickness = templateShape.shapeStyle.BorderThickness;
        shape2.shapeStyle.RenderPath = templateShape.shapeStyle.RenderPath;
        shape2.shapeStyle.BorderCornerRadius = templateShape.shapeStyle.BorderCornerRadius;
        shape2.shapeStyle.ScaleRatio = templateShape.shapeStyle.ScaleRatio;
        shape2.shapeStyle.Rotation = templateShape.shapeStyle.Rotation;
        shape2.shapeStyle.IsPlayRotate = templateShape.shapeStyle.IsPlayRotate;
        shape2.shapeStyle.PlayRotateX = templateShape.shapeStyle.PlayRotateX;
        shape2.shapeStyle.PlayRotateY = templateShape.shapeStyle.PlayRotateY;
        shape2.shapeStyle.IsPlayLock = templateShape.shapeStyle.IsPlayLock;
        shape2.shapeStyle.IsLock = templateShape.shapeStyle.IsLock;
        shape2.shapeStyle.Opacity = templateShape.shapeStyle.Opacity;
        shape2.shapeStyle.Background = templateShape.shapeStyle.Background;
        shape2.shapeStyle.IsEvaluate = templateShape.shapeStyle.IsEvaluate;
        shape2.extensionStyle = templateShape.extensionStyle;
        shape2.shapeList = templateShape.shapeList;
        shape2.shapeStateList = templateShape.shapeStateList;
    }

    /**
     * 设置绑定资源
     *
     * @param shape2
     */
    private void setShapeResource(Presentation.Slide.Shape shape2, List<Presentation.Slide.TemplateBindingsBean> templateBindings) {
        if (templateBindings == null || templateBindings.isEmpty() || shape2 == null) {
            return;
        }
        for (Presentation.Slide.TemplateBindingsBean templateBinding : templateBindings) {
            if (!TextUtils.isEmpty(templateBinding.ShapeId) && templateBinding.ShapeId.equals(String.valueOf(shape2.id))) {
                if (TextUtils.isEmpty(templateBinding.ShapeStateId) && templateBinding.ShapeStateName.equals("默认状态")) {


                    if (PPTUtils.isTextShape(shape2)) {
                        refreshTemplateBinding(templateBinding);
                        // Html is cleared so the renderer falls back to the Custom and Text values
                        // set next.
                        shape2.textParagraphs.get(0).textRangeList.get(0).Html = null;
                        shape2.textParagraphs.get(0).textRangeList.get(0).Custom = templateBinding.Resource.CloudContent;
                        shape2.textParagraphs.get(0).textRangeList.get(0).Text = templateBinding.Resource.Name;
                    } else {
                        shape2.media = templateBinding.Resource.Path;
                    }
                } else {
                    if (shape2.shapeStateList != null && !shape2.shapeStateList.isEmpty()) {
                        for (Presentation.Slide.Shape.ShapeState shapeState : shape2.shapeStateList) {
                            if (shapeState.Name.equals(templateBinding.ShapeStateName)) {
                                if (PPTUtils.isTextShape(shape2)) {
                                    refreshTemplateBinding(templateBinding);
                                    shapeState.textParagraphs.get(0).textRangeList.get(0).Html = null;
                                    shapeState.textParagraphs.get(0).textRangeList.get(0).Custom = templateBinding.Resource.CloudContent;
                                    shapeState.textParagraphs.get(0).textRangeList.get(0).Text = templateBinding.Resource.Name;
                                } else {
                                    shapeState.media = templateBinding.Resource.Path;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes pc_text_content from the newest cloud resource whose id matches the binding's CloudId,
     * ignoring case. If several match, the last one wins.
     */
    private void refreshTemplateBinding(Presentation.Slide.TemplateBindingsBean templateBinding) {
        if (newestTemplateCloudResources != null && !newestTemplateCloudResources.isEmpty()) {
            for (Presentation.TemplateCloudResources cloudResources : newestTemplateCloudResources) {
                if (cloudResources == null || templateBinding == null || templateBinding.Resource == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(cloudResources.id) && !TextUtils.isEmpty(templateBinding.Resource.CloudId) && cloudResources.id.equalsIgnoreCase(templateBinding.Resource.CloudId)) {
                    templateBinding.Resource.CloudContent = cloudResources.pc_text_content;
                }

            }
        }
    }


    /**
     * @param cloudResources 云端返回来的数据
     */
    private void refreshToResources(Presentation.TemplateCloudResources cloudResources) {
        boolean isContain = false;
        if (resourceEntities != null && !resourceEntities.isEmpty()) {
            for (ResourceEntity resourceEntity : resourceEntities) {

                if (resourceEntity == null || cloudResources == null) {
                    continue;
                }
                if (TextUtils.isEmpty(resourceEntity.name) || TextUtils.isEmpty(cloudResources.Path)) {
                    continue;
                }
                if (resourceEntity.name.equalsIgnoreCase(cloudResources.Path)) {
                    isContain = true;
                    resourceEntity.url = cloudResources.url;
                }
            }
        }

        if (!isContain) {
            if (cloudResources != null && TextUtils.isEmpty(cloudResources.pc_text_content) && !TextUtils.isEmpty(cloudResources.url)) {
                ResourceEntity resourceEntity_ = new ResourceEntity();
                resourceEntity_.name = cloudResources.Path;
                resourceEntity_.url = cloudResources.url;
                resourceEntities.add(resourceEntity_);
            }
        }
    }


    /**
     * 是否包含模板化云端数据 || 公共数据
     *
     * @param templateResourceEntity
     * @return
     */
    private boolean isContainTemplateResource(ResourceEntity templateResourceEntity) {
        if (resourceEntities != null && !resourceEntities.isEmpty() && templateResourceEntity != null) {
            for (ResourceEntity resourceEntity : resourceEntities) {
                if (TextUtils.isEmpty(resourceEntity.name) || TextUtils.isEmpty(templateResourceEntity.name)) {
                    continue;
                }

                if (templateResourceEntity.name.equals(resourceEntity.name)) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Requires a FragmentActivity context to host the dialog. The current slide is captured as
     * base64 through its drawing cache, with a playing video frame covered in before capture and
     * removed afterwards. A failed capture yields an empty string. On submit, the courseware
     * fields are filled when extras exist, and the data is always sent through the listener.
     */
    private void startFeedback() {

        if (context instanceof FragmentActivity) {

            PPTVideoView pptVideoView = null;
            for (int i = 0; i < mCurrentSlideView.slideViews.size(); i++) {
                View childView = mCurrentSlideView.slideViews.get(i);
                if (childView instanceof PPTVideoView) {
                    PPTVideoView tempPptVideoView = (PPTVideoView) childView;
                    if (tempPptVideoView.isPlaying()) {
                        pptVideoView = tempPptVideoView;
                        break;
                    }
                }
            }

            if (pptVideoView != null) {
                pptVideoView.coverBitmap();
            }
            // Enabling, reading and destroying the cache happen back to back so the bitmap is only
            // held long enough to encode it.
            mCurrentSlideView.setDrawingCacheEnabled(true);
            Bitmap mLastThumbIcon = mCurrentSlideView.getDrawingCache();
            String base64 = "";
            if (mLastThumbIcon != null) {
                base64 = PPTUtils.bitmapToBase64(mLastThumbIcon);
            }
            mCurrentSlideView.destroyDrawingCache();

            if (pptVideoView != null) {
                pptVideoView.cleanBitmap();
            }
            PPTFeedbackDialog pptFeedbackDialog = PPTFeedbackDialog.newInstance(base64, isVertical(), new PPTFeedbackDialog.ISubmitFeedbackListener() {
                @Override
                public void onSubmit(PPTFeedbackEntity pptFeedbackEntity) {
                    if (listener != null) {
                        if (PPTHomeControl.this.extraInfoEntity != null) {
                            // 反馈请求课件参数数据
                            pptFeedbackEntity.courseware_id = PPTHomeControl.this.extraInfoEntity.courseware_id;
                            pptFeedbackEntity.module = PPTHomeControl.this.extraInfoEntity.function_name;
                            pptFeedbackEntity.subject_id = PPTHomeControl.this.extraInfoEntity.from_subject_id;
                            pptFeedbackEntity.catalog_id = PPTHomeControl.this.extraInfoEntity.catalog_id;
                            pptFeedbackEntity.module_id = PPTHomeControl.this.extraInfoEntity.module_id;

                            {
                                PPTSensorsEntity sensorsEntity = new PPTSensorsEntity();
                                sensorsEntity.eventName = "AICourseUserFeedbackPageClickSubmit";
                                listener.sensorsEvent(sensorsEntity);
                            }
                        }

                        listener.submitFeedbackData(pptFeedbackEntity);
                    }
                }
            });

            pptFeedbackDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "PPTFeedbackDialog");

            if (extraInfoEntity != null) {

                {
                    PPTSensorsEntity sensorsEntity = new PPTSensorsEntity();
                    sensorsEntity.eventName = "AICourseUserFeedbackPage";
                    sensorsEntity.courseware_id = (extraInfoEntity.courseware_id);// 课件id
                    sensorsEntity.content_module = (extraInfoEntity.function_name);// 内容模块
                    sensorsEntity.subject_id = (extraInfoEntity.from_subject_id);
                    if (listener != null) {
                        listener.sensorsEvent(sensorsEntity);
                    }
                }


            }


        }
    }


    /**
     * Captures the slide the same way as startFeedback and opens the note editor sized to the
     * pager. On save, the note is tagged with the zero-based mCurrentIndex as its page, the same
     * index refreshAddNoteButton checks. Nothing is submitted when extras are missing.
     */
    private void startNoteEdit() {
        if (context instanceof FragmentActivity) {

            PPTVideoView pptVideoView = null;
            for (int i = 0; i < mCurrentSlideView.slideViews.size(); i++) {
                View childView = mCurrentSlideView.slideViews.get(i);
                if (childView instanceof PPTVideoView) {
                    PPTVideoView tempPptVideoView = (PPTVideoView) childView;
                    if (tempPptVideoView.isPlaying()) {
                        pptVideoView = tempPptVideoView;
                        break;
                    }
                }
            }

            if (pptVideoView != null) {
                pptVideoView.coverBitmap();
            }
            mCurrentSlideView.setDrawingCacheEnabled(true);
            Bitmap mLastThumbIcon = mCurrentSlideView.getDrawingCache();
            String base64 = "";
            if (mLastThumbIcon != null) {
                base64 = PPTUtils.bitmapToBase64(mLastThumbIcon);
            }
            mCurrentSlideView.destroyDrawingCache();

            if (pptVideoView != null) {
                pptVideoView.cleanBitmap();
            }

            PPTNoteDialog pptNote = PPTNoteDialog.Companion.newInstance(courseware_id, guid, mCurrentIndex, base64, viewPager.getMeasuredWidth(), viewPager.getMeasuredHeight(), new PPTNoteDialog.ISaveNoteListener() {
                @Override
                public void onSave(@NotNull PPTFeedbackEntity entity) {
                    if (extraInfoEntity != null) {
                        //当前笔记数据
                        entity.courseware_id = (extraInfoEntity.courseware_id);
                        entity.module = (extraInfoEntity.function_name);
                        entity.subject_id = (extraInfoEntity.from_subject_id);
                        entity.catalog_id = (extraInfoEntity.catalog_id);
                        entity.module_id = (extraInfoEntity.module_id);
                        entity.course_id = extraInfoEntity.course_id;
                        entity.book_id = extraInfoEntity.book_id;
                        entity.courseware_page_no = mCurrentIndex;

                        entity.isVertical = isVertical();
                        if (listener != null) {
                            listener.submitNoteData(entity);
                        }

                        {
                            PPTSensorsEntity sensorsEntity = new PPTSensorsEntity();
                            sensorsEntity.eventName = "addNotePop-upClickPreservation";
                            sensorsEntity.courseware_id = extraInfoEntity.courseware_id;
                            listener.sensorsEvent(sensorsEntity);

                        }
                    }
                }
            });

            pptNote.show(((FragmentActivity) context).getSupportFragmentManager(), "PPTNoteDialog");

            if (extraInfoEntity != null) {
                {
                    PPTSensorsEntity sensorsEntity = new PPTSensorsEntity();
                    sensorsEntity.eventName = "coursewareDetailsPageClickAddNote";
                    sensorsEntity.courseware_id = extraInfoEntity.courseware_id;
                    listener.sensorsEvent(sensorsEntity);
                }
            }
        }
    }

    /**
     * 显示笔记集合dialog
     */
    public void showNotesListDialog() {
        tvNoteList.setText("笔记(" + pptNotes.size() + ")");
        refreshAddNoteButton();
        if (!isNeedShowNoteList) {// 若不是刷新笔记列表获取的数据，直接Return
            return;
        }
        PPTNoteListDialog noteListDialog = PPTNoteListDialog.Companion.newInstance(pptNotes, viewPager.getMeasuredWidth(), viewPager.getMeasuredHeight(), new PPTNoteListDialog.IClickNoteListener() {
            /**
             * 查看笔记信息
             * @param noteEntity 笔记信息
             */
            @Override
            public void onClickNote(@NotNull NoteEntity noteEntity) {
                {
                    PPTSensorsEntity sensorsEntity = new PPTSensorsEntity();
                    sensorsEntity.eventName = "coursewareDetailsNoteListClickNote";
                    listener.sensorsEvent(sensorsEntity);
                }
                listener.jumpToNotePreviewPage(noteEntity);
            }
        });

        noteListDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "PPTNoteListDialog");

    }

    /**
     * Each view id is tested by its own if, and the analytics click hook runs before each early
     * return as well as at the end, so every tap is reported once.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            exitDialog();
        }
        if (view.getId() == R.id.bt_evaluate) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickedEvaluateTime > 1000) {
                lastClickedEvaluateTime = currentTime;
                hideBottomPreview();
                doStarEvaluate();
            }
        }

        if (view.getId() == R.id.iv_feedback) {
            doFeedback();
        }

        if (view.getId() == R.id.ll_note) {
            isNeedShowNoteList = false;
            doNoteEdit();
        }

        if (view.getId() == R.id.ll_note_list) {
            isNeedShowNoteList = true;
            listener.requestNoteList();
            {
                PPTSensorsEntity sensorsEntity = new PPTSensorsEntity();
                sensorsEntity.eventName = "coursewareDetailsPageClickNoteList";
                sensorsEntity.courseware_id = extraInfoEntity.courseware_id;
                listener.sensorsEvent(sensorsEntity);
            }

        }

        if (view.getId() == R.id.iv_directory) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickedDirectoryTime > 1000) {
                lastClickedDirectoryTime = currentTime;
                if (listener != null) {
                    hideBottomPreview();
                    if (extraInfoEntity != null) {
                        extraInfoEntity.isVertical = isVertical();
                    }
                    listener.onClickDirectoryButton(extraInfoEntity);
                    {
                        PPTSensorsEntity sensorsEntity = new PPTSensorsEntity();
                        sensorsEntity.eventName = "AICoursewarePageClickCatalog";
                        listener.sensorsEvent(sensorsEntity);

                    }
                }
            }
        }

        // Scrolls the strip one item toward the start, for example from first fully visible 4 to
        // 3. When every thumbnail already fits, nothing scrolls.
        if (view.getId() == R.id.iv_preview_forward) {
            int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();

            if (lastVisibleItemPosition - firstVisibleItemPosition + 1 == slides.size()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            if (firstVisibleItemPosition > 0) {
                linearLayoutManager.scrollToPosition(firstVisibleItemPosition - 1);
            }
        }

        // Scrolls one item toward the end, for example from last fully visible 6 to 7 out of 10
        // slides. It stops at the final slide.
        if (view.getId() == R.id.iv_preview_backward) {

            int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();

            if (lastVisibleItemPosition - firstVisibleItemPosition + 1 == slides.size()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            if (lastVisibleItemPosition < slides.size() - 1) {
                linearLayoutManager.scrollToPosition(lastVisibleItemPosition + 1);
            }

        }

        if (view.getId() == R.id.bottom_preview_control) {
            whenClickBottomPreview();
        }

        if (view.getId() == R.id.bottom_preview_control_two) {
            hideBottomPreview();
        }

        if (view.getId() == R.id.iv_pre_page) {
            doPrePage();
        }

        if (view.getId() == R.id.iv_next_page) {
            doNextPage();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Debounced to one press per second per button, and the first press always passes. If the
     * assistant reports a last free-page slide id, the view jumps to that slide instead of the
     * previous page.
     */
    public void doPrePage() {

        if (touchTimeMaps == null) {
            touchTimeMaps = new HashMap<>();
        }
        if (touchTimeMaps.containsKey(R.id.iv_pre_page)) {
            Long atouchTime = touchTimeMaps.get(R.id.iv_pre_page);
            long lastTouchTime = atouchTime == null ? 0 : atouchTime;
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastTouchTime > 1000) {
                touchTimeMaps.put(R.id.iv_pre_page, System.currentTimeMillis());
                if (mCurrentSlideView != null) {
                    String lastFreePageSlideId = assistantHelper.getLastFreePageSlideId();
                    if (!TextUtils.isEmpty(lastFreePageSlideId)) {
                        mCurrentSlideView.toWhichPage(lastFreePageSlideId);
                    } else {
                        mCurrentSlideView.doPrePage();
                    }
                }
            }
        } else {
            touchTimeMaps.put(R.id.iv_pre_page, System.currentTimeMillis());
            if (mCurrentSlideView != null) {
                String lastFreePageSlideId = assistantHelper.getLastFreePageSlideId();
                if (!TextUtils.isEmpty(lastFreePageSlideId)) {
                    mCurrentSlideView.toWhichPage(lastFreePageSlideId);
                } else {
                    mCurrentSlideView.doPrePage();
                }
            }
        }
    }

    /**
     * isNeedLock receives the one-based number of the current page. While it is locked the press
     * is accepted for debouncing but does nothing.
     */
    public void doNextPage() {

        if (touchTimeMaps == null) {
            touchTimeMaps = new HashMap<>();
        }
        if (touchTimeMaps.containsKey(R.id.iv_next_page)) {
            Long atouchTime = touchTimeMaps.get(R.id.iv_next_page);
            long lastTouchTime = atouchTime == null ? 0 : atouchTime;
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastTouchTime > 1000) {
                touchTimeMaps.put(R.id.iv_next_page, System.currentTimeMillis());
                if (mCurrentSlideView != null) {
                    if (listener.isNeedLock(mCurrentIndex + 1)) {

                    } else {
                        mCurrentSlideView.sendNextStepEvent();
                    }
                }
            }
        } else {
            touchTimeMaps.put(R.id.iv_next_page, System.currentTimeMillis());
            if (mCurrentSlideView != null) {
                if (listener.isNeedLock(mCurrentIndex + 1)) {

                } else {
                    mCurrentSlideView.sendNextStepEvent();
                }
            }
        }
    }

    /**
     * Closes the preview strip before the feedback dialog opens, so the captured screenshot shows
     * only the slide area.
     */
    public void doFeedback() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickedFeedbackTime > 1000) {
            lastClickedFeedbackTime = currentTime;
            hideBottomPreview();
            startFeedback();
        }

    }

    /**
     * 隐藏底部预览
     */
    private void hideBottomPreview() {
        llBottomPreview.setVisibility(View.GONE);
    }

    public void doNoteEdit() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickedFeedbackTime > 1000) {
            lastClickedFeedbackTime = currentTime;
            hideBottomPreview();
            startNoteEdit();
        }
    }

    /**
     * 到第几页
     *
     * @param slideId
     */
    public void toWhichPage(long slideId) {

        if (mCurrentSlideView != null) {
            mCurrentSlideView.toWhichPage(String.valueOf(slideId));
        }
    }

    /**
     * 点击底部预览：显示时隐藏，隐藏时显示当前页
     */
    private void whenClickBottomPreview() //显示底部预览图集合
    {
        if (slides == null || slides.isEmpty()) {
            return;
        }
        if (rvPreview == null) {
            return;
        }
        if (llBottomPreview.getVisibility() == View.VISIBLE)
        {
            llBottomPreview.setVisibility(View.GONE);
            llPage.setVisibility(View.VISIBLE);
        } else//底部预览图隐藏的话，对数据集合进行更新刷新
        {
            bottomPreviewShowCurrentPage();
        }
    }

    /**
     * LEAVE_TYPE_FINISH_DIALOG, the last slide and AI mode all finish at once. With no slides
     * nothing happens. Otherwise a confirm dialog asks first, with wording chosen by whether the
     * loading overlay is still showing.
     */
    public void exitDialog() {
        if (!TextUtils.isEmpty(leave_type) && leave_type.equalsIgnoreCase(LEAVE_TYPE_FINISH_DIALOG)) {
            toFinish();
        } else {

            if (slides == null || slides.size() <= 0) {
                return;
            }
            if (mCurrentIndex == slides.size() - 1) {
                toFinish();
            } else {

                //AI助教课件直接退出，不弹框
                if (ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
                    toFinish();
                } else {
                    //加载中更换提示
                    String title, leftText, rightText;
                    if (flLoading.getVisibility() == View.VISIBLE) {
                        title = "课件即将加载完成，是否退出？";
                        leftText = "继续等待";
                        rightText = "直接退出";

                    } else {
                        title = "确定退出？";
                        leftText = "继续学习";
                        rightText = "退出";
                    }

                    PPTConfirmQuitDialog dialog = PPTConfirmQuitDialog.instance(title, leftText, rightText);
                    dialog.show(((FragmentActivity) context).getSupportFragmentManager());
                    dialog.setOnQuitClick(new Runnable() {
                        @Override
                        public void run() {
                            toFinish();
                        }
                    });
                }
            }
        }
    }

    public void setLeave_type(String leave_type) {
        this.leave_type = leave_type;
    }

    /**
     * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged makes the ViewPager
     * destroy and re-create all pages from the current fields.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (slides != null) {
                return slides.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0.equals(arg1);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Each page is inflated fresh from slide_item and given the same presentation, resource
         * list, listener and shared holder, plus its position and the slide count.
         */
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            CoursewareSlideView pageIcon = (CoursewareSlideView) View.inflate(context, R.layout.slide_item, null);
            container.addView(pageIcon);

            Presentation entity = infoEntity;
            List<ResourceEntity> resourceEntities_ = resourceEntities;
            List<Presentation.Slide> slides_ = slides;
            int size = 0;
            if (slides_ != null) {
                size = slides_.size();
            }


            pageIcon.setData(position, entity, resourceEntities_, size, listener, holdOutSideEntity);

            return pageIcon;
        }

        /**
         * ViewPager calls this repeatedly for the same page, so the real work runs only when the
         * primary object differs from mCurrentSlideView. The navigation flags are cleared on every
         * call.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, final int position, final Object object) {

            if (mCurrentSlideView != null) {
                mCurrentSlideView.isExecutePrePage = false;
                mCurrentSlideView.isExecuteNextPage = false;
                mCurrentSlideView.isExecuteToWhichPage = false;
            }

            if ((mCurrentSlideView == null || !mCurrentSlideView.equals(object)) && object instanceof CoursewareSlideView) {

                // While a direct jump or cached-page jump is pending, the first primary change is
                // skipped without setting mCurrentIndex or mCurrentSlideView. The change to the
                // target page is processed instead.
                if (isAutoJump && infoEntity.lastPageIndex > 0 && isFirstSetPrimary) {//直达目标页时首次不处理
                    isFirstSetPrimary = false;
                } else if (isAutoJumpCachePage && isFirstSetPrimary) {
                    isFirstSetPrimary = false;

                } else {
                    mCurrentIndex = position;

                    mCurrentSlideView = (CoursewareSlideView) object;

                    viewPager.getChildCount();


                    boolean isDownload = false;
                    // Only the first processed page requests the five-slide window; later pages
                    // take the smaller neighbour download.
                    if (isDownloadFirstLoadingPage) {
                        isDownloadFirstLoadingPage = false;
                        isDownload = true;
                    }

                    // The resume prompt appears once per load. AI mode continues silently. In the
                    // other mode, continue starts the downloads, and restart moves to page 0 with
                    // "1/…" shown, which triggers a new primary change.
                    if (isNeedShowJumpCachePageDialog) {//需要提示从缓存页面继续学习
                        isNeedShowJumpCachePageDialog = false;


                        try {

                            if (ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
                                startPlayPPTAfterDownloadAudios(isDownload);
                            } else {
                                final boolean finalIsDownload = isDownload;
                                PPTContinueDialog.instance(new PPTContinueDialog.IContinueListener() {
                                    @Override
                                    public void onContinue() {
                                        startPlayPPTAfterDownloadAudios(finalIsDownload);
                                    }

                                    @Override
                                    public void onRestart() {
                                        viewPager.setCurrentItem(0, false);
                                        showCurrentPage(1);
                                    }
                                }).show(((FragmentActivity) context).getSupportFragmentManager());// 显示dialog
                            }

                        } catch (Exception e) {

                        }

                    } else {
                        startPlayPPTAfterDownloadAudios(isDownload);
                    }

                }


                // In AI mode, a locked page gets a white background and hidden controls; an
                // unlocked page gets the AI background and its touch handling reset.
                if (mCurrentSlideView != null && ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
                    if (listener.isNeedLock(mCurrentIndex + 1)) {
                        rlRoot.setBackgroundColor(context.getResources().getColor(R.color.ppt_white));
                        ivBg.setBackgroundColor(context.getResources().getColor(R.color.ppt_white));
                        hidePageControl();

                    } else {
                        rlRoot.setBackgroundColor(context.getResources().getColor(R.color.ppt_page_bg_ai));
                        ivBg.setBackgroundColor(context.getResources().getColor(R.color.ppt_page_bg_ai));

                        mCurrentSlideView.resetTouchListener();
                    }
                }


                // The pager is resized only when the slide's ratio or width differs from the last
                // applied values and the width is positive. The size comes from the phoneWidth and
                // phoneHeight computed in showPageData, and the background view gets the same
                // params.
                if (mCurrentSlideView != null) {
                    double ratio = slides.get(mCurrentIndex).ratio;
                    double width = slides.get(mCurrentIndex).width;

                    if (ratio != PPTHomeControl.this.ratio || width != PPTHomeControl.this.width) {//如果不相等的话，重新设置页面大小
                        if (width > 0) {

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                            layoutParams.width = slides.get(mCurrentIndex).phoneWidth;
                            layoutParams.height = slides.get(mCurrentIndex).phoneHeight;
                            PPTHomeControl.this.ratio = ratio;
                            PPTHomeControl.this.width = width;
                            //更新ppt屏幕和背景
                            viewPager.setLayoutParams(layoutParams);
                            ivBg.setLayoutParams(layoutParams);
                        }
                    }
                }
            }

            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * Needs a valid mCurrentIndex. With isDownload true, a presentation containing video on a
     * mobile network shows the data warning and waits; otherwise the five-slide window downloads.
     * With false, only the current videos and the neighbouring slides are fetched.
     */
    public void startPlayPPTAfterDownloadAudios(boolean isDownload) {
        try {

            if (slides != null && !slides.isEmpty() && mCurrentIndex < slides.size()) {


                if (isDownload) {
                    if (currentPPTIsContainVideo) {
                        if (PPTUtils.isMobileNetwork(context)) {
                            showNetworkNotice();
                            return;
                        }
                    }
                    firstLoadPage();
                } else {


                    downloadCurrentSlideVideos(slides.get(mCurrentIndex));
                    startDownloadLeftAndRightPage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 移动网络下提示流量消耗
    private void showNetworkNotice() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            String text = "检测到当前无Wifi，课程将会消耗流量，是否继续？";
            builder.setMessage(text);

            //添加确定按钮
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    if (listener != null) {
                        listener.finishPPT();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });

            //添加取消按钮
            builder.setNegativeButton("继续学习", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    firstLoadPage();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();

        } catch (Exception e) {
            firstLoadPage();
        }

    }

    /**
     * 手机空间不足时提示
     */
    public void showSpaceNotEnoughDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您的手机空间不足，视频将在线播放，可能出现卡顿情况，建议您及时清理");

        builder.setPositiveButton("去清理", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (listener != null) {
                    listener.finishPPT();
                }
                try {
                    Intent intent = new Intent("android.settings.INTERNAL_STORAGE_SETTINGS");
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, "请手动进入设置页清理", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        builder.setNegativeButton("继续学习", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                startPlayPPT();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        builder.create().show();
    }

    /**
     * 找到当前页中所有的视频模型
     *
     * @param tempEntity
     * @param videoUrls
     */
    private void getVideosInSlide(Presentation.Slide tempEntity, List<ResourceEntity> videoUrls) {
        if (tempEntity == null || videoUrls == null) {
            return;
        }
        List<Presentation.Slide.Shape> allshapes = tempEntity.shapes;
        if (allshapes != null && !allshapes.isEmpty()) {
            for (Presentation.Slide.Shape shape : allshapes) {
                if (shape != null && !TextUtils.isEmpty(shape.shapeType) && shape.shapeType.equalsIgnoreCase("msoVideo")) {
                    ResourceEntity tempresource = getResource(shape.media);
                    if (tempresource != null && !videoUrls.contains(tempresource)) {
                        videoUrls.add(tempresource);
                    }

                }

                if (shape != null && !TextUtils.isEmpty(shape.shapeType) && shape.shapeType.equalsIgnoreCase("msoGroup")) {
                    List<Presentation.Slide.Shape> childShapes = shape.shapeList;
                    if (childShapes != null && !childShapes.isEmpty()) {
                        for (int j = 0; j < childShapes.size(); j++) {
                            Presentation.Slide.Shape childShape = childShapes.get(j);
                            if (childShape != null && !TextUtils.isEmpty(childShape.shapeType) && childShape.shapeType.equalsIgnoreCase("msoVideo")) {
                                ResourceEntity tempresource = getResource(childShape.media);
                                if (tempresource != null && !videoUrls.contains(tempresource)) {
                                    videoUrls.add(tempresource);
                                }

                            }
                        }
                    }
                }

            }
        }
    }

    public void setEverEvaluate(boolean isEverEvaluate) {
        this.isEverEvaluate = isEverEvaluate;
    }

    /**
     * Gathers template ids and cloud resource ids; a cloud id that does not parse as a long is
     * printed and skipped. With nothing to fetch it goes straight to showPageData; otherwise the
     * host's replies arrive through setNewestTemplates and setNewestCloudResources.
     */
    private void requestNewTemplateData() {
        Set<Long> templateids = new HashSet<>();
        Set<Long> templateCloudIds = new HashSet<>();
        if (infoEntity != null) {
            if (infoEntity.slides != null) {
                for (int i = 0; i < infoEntity.slides.size(); i++) {
                    Presentation.Slide slide = infoEntity.slides.get(i);
                    if (slide == null) {
                        continue;
                    }
                    Presentation.Slide.TemplateImportBean templateImport = slide.TemplateImport;
                    if (templateImport == null) {
                        continue;
                    }
                    templateids.add(templateImport.template_id);
                }
            }
            if (infoEntity.CloudResources != null && !infoEntity.CloudResources.isEmpty()) {
                for (Presentation.TemplateCloudResources resources : infoEntity.CloudResources) {
                    try {
                        long cloudId = Long.parseLong(resources.id);
                        templateCloudIds.add(cloudId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        if (templateids.isEmpty() && templateCloudIds.isEmpty()) {
            showPageData();
        } else {
            listener.requestNewTemplateData(new ArrayList<>(templateids), new ArrayList<>(templateCloudIds));
        }
    }

    /**
     * Returns the first received template with the same template_id; the edition id is not
     * compared.
     */
    private Presentation.Slide.TemplateImportBean getNewestTemplate(long template_id, long temEdition_id) {
        if (newestTemplateImportBeans == null || newestTemplateImportBeans.isEmpty()) {
            return null;
        }
        for (Presentation.Slide.TemplateImportBean templateImportBean : newestTemplateImportBeans) {
            if (templateImportBean == null) {
                continue;
            }
            if (templateImportBean.template_id == template_id) {
                return templateImportBean;
            }
        }
        return null;
    }

    /**
     * Builds the pager from the loaded presentation. It detaches the old adapter, fixes ppt_type
     * and the menus, copies the variables with values reset to defaults, and chooses the opening
     * page. Sizing and adapter setup are posted to rlRoot so its measured size is available. Any
     * exception is reported through whenPPTEnterLastPage. With a listener, it then sends analytics
     * and requests the rating info, the last chosen answer and the note list.
     */
    public void showPageData() {
        try {
            hideDownloadLoading();
            viewPager.setAdapter(null);
            // The directory entry is hidden in both branches.
            if (menu3_type == 7) {
                ivDirectory.setVisibility(View.GONE);//目录入口隐藏
            } else {
                ivDirectory.setVisibility(View.GONE);//目录入口隐藏
            }

            if (infoEntity != null) {
                if (!TextUtils.isEmpty(infoEntity.coursewareType) && infoEntity.coursewareType.equalsIgnoreCase("Digital")) {
                    ppt_type = "TYPE_AI_ASSISTANT";
                    listener.alertNotSetAssistantSingleton();
                }

                switchTypeMenu();

                infoEntity.courseware_id = courseware_id;
                smartAudio = infoEntity.smartAudio;
                variables = infoEntity.variables;

                initVariables();
                if (infoEntity.slides != null) {
                    slides = infoEntity.slides;
                    int currentCachePageIndex = 0;
                    if (courseware_id != 0 || !TextUtils.isEmpty(guid)) {
                        // A stored index counts only when 0 < index < slide count. For example,
                        // index 5 of 12 opens on slide 5 with a resume prompt, while 0, or any
                        // index beyond the slides, opens on slide 0.
                        currentCachePageIndex = PPTUtils.getObject(getLearnRecordCacheKey(courseware_id), 0);
                    }
                    if (currentCachePageIndex > 0 && currentCachePageIndex < slides.size()) {
                        isAutoJumpCachePage = true;
                        isNeedShowJumpCachePageDialog = true;
                    }
                    // An explicit courseware_page_no of 0 or more overrides the saved page and
                    // suppresses the resume prompt.
                    if (extraInfoEntity != null && extraInfoEntity.courseware_page_no >= 0) {
                        currentCachePageIndex = extraInfoEntity.courseware_page_no;
                        isAutoJumpCachePage = true;
                        isNeedShowJumpCachePageDialog = false;
                    }
                    final int finalCachePageIndex = currentCachePageIndex;
                    rlRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            // A lastPageIndex jump takes precedence over the cached page, and both
                            // only set firstOpenPage, which drives the initial pager size.
                            if (isAutoJump && infoEntity.lastPageIndex > 0) {
                                firstOpenPage = infoEntity.lastPageIndex;
                            } else if (isAutoJumpCachePage) {
                                firstOpenPage = finalCachePageIndex;
                            }

                            rootWidth = rlRoot.getMeasuredWidth();
                            rootHeight = rlRoot.getMeasuredHeight();

                            // When the root has not been measured, the full screen size is used
                            // for the fit calculation.
                            if (rootWidth <= 0 || rootHeight <= 0) {  // 测量不出来rootView的实际大小，只得取屏幕实际大小与比例
                                rootWidth = PPTUtils.getScreenWidth(context);
                                rootHeight = PPTUtils.getScreenHeight(context);
                            }

                            for (Presentation.Slide item : slides) {
                                if (item.width <= 0) {
                                    item.width = infoEntity.width;
                                    item.ratio = infoEntity.ratio;
                                }
                                // Fits each slide inside the root. If the root is at least as wide
                                // as the slide, relative to height, the height is kept; otherwise
                                // the width is. For example, a 1080×1920 root (0.5625) with a 0.75
                                // slide keeps width 1080 and derives the height.
                                if ((rootWidth * 1f) / (rootHeight * 1f) >= item.ratio) {
                                    item.phoneWidth = PPTUtils.getWidthByHeight(rootHeight, item.ratio);
                                    item.phoneHeight = rootHeight;
                                } else {
                                    item.phoneWidth = rootWidth;
                                    item.phoneHeight = PPTUtils.getHeightByWidth(rootWidth, item.ratio);
                                }
                            }

                            RelativeLayout.LayoutParams layoutParams_ = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                            layoutParams_.width = slides.get(firstOpenPage).phoneWidth;
                            layoutParams_.height = slides.get(firstOpenPage).phoneHeight;
                            ratio = slides.get(firstOpenPage).ratio;
                            width = slides.get(firstOpenPage).width;
                            viewPager.setLayoutParams(layoutParams_);
                            ivBg.setLayoutParams(layoutParams_);

                            if (isVertical()) {
                            } else {
                            }

                            mPagerAdapter = new MyPagerAdapter();//数据添加和setCurrentItem顺序不能变
                            viewPager.setAdapter(mPagerAdapter);
                            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                @Override
                                public void onPageSelected(int position) {
                                    try {

                                        // In AI mode, each page selection resets scale and
                                        // translation on every child, so zoom or pan from the
                                        // previous page does not carry over.
                                        if (ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
                                            int childCount = viewPager.getChildCount();
                                            for (int i = 0; i < childCount; i++) {
                                                View childAt = viewPager.getChildAt(i);
                                                childAt.setScaleX(1);
                                                childAt.setScaleY(1);
                                                childAt.setTranslationX(0);
                                                childAt.setTranslationY(0);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Converts the zero-based position to the one-based page
                                    // number showCurrentPage expects.
                                    showCurrentPage(position + 1);
                                }

                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }
                            });

                            // The direct-jump path runs its own preview and star-page calls and
                            // returns, so they are not repeated below.
                            if (isAutoJump && infoEntity.lastPageIndex > 0) {//如果直达目标页存在,优先播放
                                viewPager.setCurrentItem(infoEntity.lastPageIndex, false);

                                showCurrentPage(infoEntity.lastPageIndex + 1);

                                handBottomPreviewData();

                                listener.getLastStarPages();
                                return;

                            } else if (isAutoJumpCachePage) {//如果是从缓存进入页面的
                                viewPager.setCurrentItem(finalCachePageIndex, false);


                                showCurrentPage(finalCachePageIndex + 1);
                            } else {
                                showCurrentPage(1);
                            }

                            handBottomPreviewData();
                            listener.getLastStarPages();
                        }
                    });

                }

            }

        } catch (Exception e) {
            if (listener != null) {
                listener.whenPPTEnterLastPage();
            }
        }

        if (listener != null) {
            {
                PPTSensorsEntity pptSensorsEntity = new PPTSensorsEntity();
                pptSensorsEntity.eventName = "teachingAssistantBookDetailsPage";
                listener.sensorsEvent(pptSensorsEntity);
            }
            {
                PPTSensorsEntity sensorsEntity = new PPTSensorsEntity();
                sensorsEntity.eventName = "AICoursewarePage";
                sensorsEntity.courseware_id = courseware_id;
                listener.sensorsEvent(sensorsEntity);
            }
            {// 开始上课
                PPTSensorsEntity sensorsEntity = new PPTSensorsEntity();
                sensorsEntity.eventName = "AICoursewarePageClickExit";
                sensorsEntity.isStart = true;
                listener.sensorsEvent(sensorsEntity);
            }
            PPTFeedbackEntity pptFeedbackEntity = new PPTFeedbackEntity();
            if (extraInfoEntity != null) {
                pptFeedbackEntity.courseware_id = extraInfoEntity.courseware_id;
                pptFeedbackEntity.subject_id = extraInfoEntity.from_subject_id;
            }
            listener.getCurrentCoursewareEvaluateInfo(pptFeedbackEntity);

            listener.getLastChoseQuestionAnswer();

            listener.requestNoteList();
        }
        setSlideDelayEnterFlag();
    }

    /**
     * Gives every slide its order index and flags it when the previous or next slide opens with a
     * delayed-enter animation. For example, if slides A, B and C have only B delayed, then A gets
     * the next flag and C the previous flag. In AI mode it also checks whether any slide holds an
     * answer shape, to set up the answer button. Flags are only ever set to true here.
     */
    private void setSlideDelayEnterFlag() {
        boolean isHaveAiAnswerComponent = false;
        if (slides != null && !slides.isEmpty()) {
            for (int i = 0; i < slides.size(); i++) {

                if (ppt_type.equals("TYPE_AI_ASSISTANT")) {
                    Presentation.Slide slide = slides.get(i);
                    if (slide != null && !slide.shapes.isEmpty()) {
                        for (int j = 0; j < slide.shapes.size(); j++) {
                            Presentation.Slide.Shape shape = slide.shapes.get(j);
                            if (assistantHelper.isAiAnswerShape(shape)) {
                                isHaveAiAnswerComponent = true;
                                break;
                            }
                        }
                    }
                }
                slides.get(i).slideOrder = i;
                if (i > 0) {
                    Presentation.Slide preSlide = slides.get(i - 1);
                    if (preSlide != null && isHaveSlideDelayEnterBlock(preSlide)) {//上一页面是否有延迟进入的动画
                        slides.get(i).isPreHaveSlideDelayEnterBlock = true;
                    }
                }
                if (i < slides.size() - 1) {
                    Presentation.Slide nextSlide = slides.get(i + 1);
                    if (nextSlide != null && isHaveSlideDelayEnterBlock(nextSlide)) {//下一页面是否有延迟进入的动画
                        slides.get(i).isNextHaveSlideDelayEnterBlock = true;
                    }
                }

            }
        }
        if (ppt_type.equals("TYPE_AI_ASSISTANT")) {
            assistantHelper.initAnswerButton(isHaveAiAnswerComponent);
        }
    }

    /**
     * Looks only at groups with more than one block whose first block is a page-open event. The
     * whole block list is serialised to JSON and searched for "AnimationBlockSlideDelayEnter", so
     * a match nested at any depth counts. Any exception yields false.
     */
    private boolean isHaveSlideDelayEnterBlock(Presentation.Slide slide) {
        try {
            List<Presentation.Slide.BlocksGroup> allGroups = new ArrayList<>();
            getAllBlockGroups(allGroups, slide.BlockGroups);
            if (allGroups != null && !allGroups.isEmpty()) {
                for (Presentation.Slide.BlocksGroup group : allGroups) {
                    if (group.BlockList != null) {

                        List<Presentation.Slide.BlocksGroup.BlockBean> blocks = group.BlockList;
                        if (blocks != null && blocks.size() > 1 && blocks.get(0).Type.equalsIgnoreCase("EventBlockTypePageOpen")) {
                            String blockJsonStr = PPTJson.getGsonConverter().toJson(blocks);
                            if (!TextUtils.isEmpty(blockJsonStr)) {
                                if (blockJsonStr.contains("AnimationBlockSlideDelayEnter")) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 将变量的当前值重置为默认值
     */
    private void initVariables() {
        if (variables == null || variables.isEmpty()) {
            return;
        }
        for (int i = 0; i < variables.size(); i++) {
            Presentation.Variable ptem = variables.get(i);
            ptem.currentValue = ptem.defultValue;
        }
    }

    /**
     * Root size measured in showPageData and used to fit each slide's phone size.
     */
    int rootWidth, rootHeight;
    /**
     * ratio and width hold the slide size last applied to the pager. setPrimaryItem compares them
     * with the new slide to decide whether to resize.
     */
    double ratio;//当前课件的比例
    double width;
}
