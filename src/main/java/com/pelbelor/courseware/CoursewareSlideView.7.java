package com.pelbelor.courseware;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.pelbelor.courseware.circuit.electrical.Electrical4Slide;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.SlideHoldOutSideEntity;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.MoveStepCollisionSingleton;
import com.pelbelor.courseware.util.PPTAudioPlayer;
import com.pelbelor.courseware.util.PPTConstants;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {

    /**
     * slide 对应的shape view
     */
    public final List<View> slideViews = new ArrayList<>();

    /**
     * 所有动画
     */
    private final List<Animator> allAnimator = new ArrayList<>();
    private final List<Animation> allAnimation = new ArrayList<>();

    public SlideHoldOutSideEntity holdOutSideEntity;
    private IActivityHandleListener activityHandleListener;

    public Presentation infoEntity;
    public int currentIndex;
    public boolean envChangeFlag;
    public boolean isHaveNextSeriesAnim;

    /**
     * 是否正在执行上一页
     */
    public boolean isExecutePrePage;
    /**
     * 音频播放器列表
     */
    private final List<PPTAudioPlayer> audioPlayers = new ArrayList<>();

    /**
     * Waiting trigger entries. They are disabled or removed by condition block, depend id or
     * evaluation id.
     */
    private final List<WaitBlockEntity> waitBlockEntities = new ArrayList<>();
    public List<Runnable> allRunnables = new ArrayList<>();

    /**
     * 对应的viewpager
     */
    public PPTViewPager parentVP;

    private final Electrical4Slide electrical4Slide = Electrical4Slide.getInstance(this);

    @Override
    protected void onDetachedFromWindow() {
        // Releases everything, including video, before posted runnables are removed.
        releaseAllThings(true);
        try {
            destroyDrawingCache();
            // Runnables posted through this view are removed so none run after detach.
            if (allRunnables != null && !allRunnables.isEmpty()) {
                for (int i = 0; i < allRunnables.size(); i++) {
                    Runnable runnable = allRunnables.get(i);
                    if (runnable != null) {
                        removeCallbacks(runnable);
                    }
                }
            }
            enterPageEndEvent();
            electrical4Slide.onDetachedFromWindow();
        } catch (Exception e) {
        }
        super.onDetachedFromWindow();
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 如果没有获取到焦点，说明输入事件结束了
        if (!hasFocus) {
            // The listener is only valid on PPTEditText views; any other view fails this cast.
            PPTEditText pptEditText = (PPTEditText) v;
            WaitBlockEntity waitBlockEntity = (WaitBlockEntity) v.getTag();
            // Without a WaitBlockEntity tag, no block can be matched.
            if (waitBlockEntity == null) {
                return;
            }
            // One match event per focus-change type, each carrying the current text as its value.
            for (String focusCheckType : PPTConstants.FOCUS_CHANGE_TYPE) {
                WaitBlockEntity matchBlockEntity = new WaitBlockEntity();
                matchBlockEntity.TargetId = waitBlockEntity.TargetId;
                matchBlockEntity.Type = focusCheckType;
                matchBlockEntity.value = pptEditText.getText().toString();
                matchBlocksEvent(matchBlockEntity);
            }
        }
    }


    // ----------------------------------------------------- 事件实现部分 -------------------------------------------------

    public void onVideoEndCheck(Object videoTag) {
        if (videoTag instanceof WaitBlockEntity) {
            WaitBlockEntity videoTagEntity = (WaitBlockEntity) videoTag;
            // Videos without a TargetId cannot be matched and are ignored.
            if (!TextUtils.isEmpty(videoTagEntity.TargetId)) {
                for (String focusCheckType : PPTConstants.VIDEO_END_TYPE) {
                    WaitBlockEntity matchBlockEntity = new WaitBlockEntity();
                    matchBlockEntity.TargetId = videoTagEntity.TargetId;
                    matchBlockEntity.Type = focusCheckType;
                    // For end-of-video matching, the value is the video's own TargetId.
                    matchBlockEntity.value = videoTagEntity.TargetId;
                    matchBlocksEvent(matchBlockEntity);
                }
            }
        }
    }

    public void onVideoProgressCheck(Object videoTag, long startProgress, long endProgress) {
        if (videoTag instanceof WaitBlockEntity) {
            WaitBlockEntity videoTagEntity = (WaitBlockEntity) videoTag;
            if (!TextUtils.isEmpty(videoTagEntity.TargetId)) {
                for (String focusCheckType : PPTConstants.VIDEO_PROCESS_TYPE) {
                    WaitBlockEntity matchBlockEntity = new WaitBlockEntity();
                    matchBlockEntity.TargetId = videoTagEntity.TargetId;
                    matchBlockEntity.Type = focusCheckType;
                    // The progress range is carried in startProcess/endProcess; value is left
                    // unset.
                    matchBlockEntity.startProcess = startProgress;
                    matchBlockEntity.endProcess = endProgress;
                    matchBlocksEvent(matchBlockEntity);
                }
            }
        }
    }

    public synchronized void pauseAllVideo() {
        try {
            if (slideViews != null && !slideViews.isEmpty()) {
                // Iterates under the list's lock as well as the method's lock on this. Exceptions
                // from a single video stop the remaining videos from being paused.
                synchronized (slideViews) {
                    for (int i = 0; i < slideViews.size(); i++) {
                        View shapeView = slideViews.get(i);
                        if (shapeView instanceof PPTVideoView) {
                            PPTVideoView pptVideoView = (PPTVideoView) shapeView;
                            pptVideoView.pauseVideo();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void pauseTargetVideo(String targetVideoId, String targetVideoName) {
        try {
            // Nothing happens unless the resolved view is a PPTVideoView.
            View shapeView = getTargetView(targetVideoId, targetVideoName);
            if (shapeView instanceof PPTVideoView) {
                PPTVideoView pptVideoView = (PPTVideoView) shapeView;
                pptVideoView.pauseVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void playTargetVideo(String targetVideoId, String targetVideoName) {
        try {
            View shapeView = getTargetView(targetVideoId, targetVideoName);
            if (shapeView instanceof PPTVideoView) {
                PPTVideoView pptVideoView = (PPTVideoView) shapeView;
                pptVideoView.playVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void playTargetVideoSection(String targetVideoId, String targetVideoName, long start, long end) {
        try {
            View shapeView = getTargetView(targetVideoId, targetVideoName);
            if (shapeView instanceof PPTVideoView) {
                PPTVideoView pptVideoView = (PPTVideoView) shapeView;
                pptVideoView.playVideoSection(start, end);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public synchronized void rewardGold(String rewardGoldId, IRewardResultListener listener) {
        // Without an activity listener, no reward is requested and the result listener is never
        // called.
        if (activityHandleListener != null) {
            activityHandleListener.rewardGold(rewardGoldId, listener);
        }
    }

    public synchronized void sendNotice(String dealId) {
        // Empty ids are ignored.
        if (TextUtils.isEmpty(dealId)) {
            return;
        }
        for (String noticeType : PPTConstants.NOTICE_TYPE) {
            WaitBlockEntity blockEntity = new WaitBlockEntity();
            // All notices share one fixed TargetId, so waiting blocks tell them apart by the
            // dealId in value.
            blockEntity.TargetId = "NOTICE_TARGET_ID";
            blockEntity.Type = noticeType;
            blockEntity.value = dealId;
            matchBlocksEvent(blockEntity);
        }
    }


    //------------------------翻页 -----------------------------

    /**
     * 有后续动画时发送下一页点击事件，否则跳转下一页
     */
    public void sendNextStepEvent() {
        // While further animation series remain, a next-page click is turned into block-match
        // events instead of a page turn.
        if (isHaveNextSeriesAnim) {
            for (String noticeType : PPTConstants.NEXT_PAGE_CLICK_TYPE) {
                WaitBlockEntity blockEntity = new WaitBlockEntity();
                // The same fixed marker is used as both TargetId and value.
                blockEntity.TargetId = "CONDITIONBLOCKTYPENEXTPAGECLICK_MATCH_INFO";
                blockEntity.Type = noticeType;
                blockEntity.value = "CONDITIONBLOCKTYPENEXTPAGECLICK_MATCH_INFO";
                matchBlocksEvent(blockEntity);
            }
        } else {
            nextPage();
        }
    }

    /**
     * 跳转到前一页，跳转前销毁所有资源
     */
    public void prePage() {
        try {
            // Re-entry guard. The flag is set before the first-page check and is not cleared in
            // this method, so after one call every later call returns here until other code resets
            // it.
            if (isExecutePrePage) {
                return;
            }
            isExecutePrePage = true;
            if (parentVP != null) {
                if (infoEntity != null && infoEntity.slides != null) {
                    int lastIndex = currentIndex;
                    // On the first page there is nothing to go back to.
                    if (lastIndex <= 0) {
                        return;
                    }
                    // The snapshot is taken before releaseAllThings tears down animations and
                    // video.
                    if (slide != null && slide.isPreHaveSlideDelayEnterBlock) {
                        shotImageToBg(false);
                    }
                    releaseAllThings(true);
                    addShapes(false);
                    enterPageEndEvent();
                    // The page is switched only after resources are released and the leave-page
                    // event has run.
                    parentVP.setCurrentItem(lastIndex - 1, false);
                    parentVP.getCurrentItem();
                }
            }
        } catch (Exception e) {

        }
    }

    public void quitPPT() {
        // Requires holdOutSideEntity and its homeControl to be set; otherwise this throws.
        holdOutSideEntity.homeControl.onBackPressed();
    }

    /**
     * 上/下一页动画执行，需要销毁所有动画，释放资源
     */
    public void releaseAllAnim() {
        try {
            if (allAnimator != null && !allAnimator.isEmpty()) {
                synchronized (allAnimator) {
                    for (int i = 0; i < allAnimator.size(); i++) {
                        Animator animator = allAnimator.get(i);
                        if (animator != null) {
                            // Cancel comes before listener removal, so listeners still receive the
                            // cancel and end callbacks once. After that, they are detached so a
                            // later restart of the same animator won't reach them. The lists
                            // themselves are not cleared.
                            animator.cancel();
                            animator.removeAllListeners();
                            if (animator instanceof ValueAnimator) {
                                ValueAnimator valueAnimator = (ValueAnimator) animator;
                                valueAnimator.removeAllUpdateListeners();
                            }
                        }
                    }
                }
            }
            if (allAnimation != null && !allAnimation.isEmpty()) {
                synchronized (allAnimation) {
                    for (int i = 0; i < allAnimation.size(); i++) {
                        Animation animation = allAnimation.get(i);
                        if (animation != null) {
                            animation.cancel();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 上/下一页动画执行，需要销毁所有动画，释放资源
     *
     * @param allResAllFinish 是否同时释放视频
     */
    public synchronized void releaseAllThings(boolean allResAllFinish) {
        // Set first so code that checks the flag sees the page change before any resource is torn
        // down.
        envChangeFlag = true;
        MoveStepCollisionSingleton.getInstance().collisionEntities.clear();
        // 释放所有音频播放器
        stopAndReleaseAllAudioPlayer();
        releaseAllAnim();
        // With false, videos are left playing or loaded; only audio, animations, waits, evaluation
        // and circuits are cleared.
        if (allResAllFinish) {
            releaseAllVideo();
        }
        notifyAllThread();
        cancelEvaluation();
        // 电学相关清空
        electrical4Slide.clearAllCircuit();
    }

    // 释放所有视频
    public void releaseAllVideo() {
        try {
            if (slideViews != null && !slideViews.isEmpty()) {
                synchronized (slideViews) {
                    for (int i = 0; i < slideViews.size(); i++) {
                        // Only PPTVideoView children are released; other shapes are untouched.
                        View shapeView = slideViews.get(i);
                        if (shapeView instanceof PPTVideoView) {
                            PPTVideoView pptVideoView = (PPTVideoView) shapeView;
                            pptVideoView.releaseVideo();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public void removeAudioPlayer(String audioPlayerId) {
        try {
            if (TextUtils.isEmpty(audioPlayerId)) return;

            if (audioPlayers != null && audioPlayers.size() > 0) {
                synchronized (audioPlayers) {
                    Iterator<PPTAudioPlayer> it = audioPlayers.iterator();
                    while (it.hasNext()) {
                        PPTAudioPlayer value = it.next();
                        // Every player with the given id is removed from the list, not just the
                        // first. Removal goes through the iterator to avoid
                        // ConcurrentModificationException. The removed players are not stopped or
                        // released here.
                        if (value != null && !TextUtils.isEmpty(value.audioId) && value.audioId.equals(audioPlayerId)) {
                            it.remove();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("courseware", "removeAudioPlayer()异常：" + e.getMessage());
        }
    }

    /**
     * 使同一个conditionBlock的等待事件失效
     *
     * @param needRemoveBlockEntity
     */
    public void removeConditionBlockFromWaitList(WaitBlockEntity needRemoveBlockEntity) {
        try {
            if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
                synchronized (waitBlockEntities) {
                    for (WaitBlockEntity waitBlockEntity : waitBlockEntities) {
                        if (waitBlockEntity.blockCheck instanceof ConditionBlock) {
                            ConditionBlock waitConditionBlock = (ConditionBlock) waitBlockEntity.blockCheck;
                            // A null entity, or one without a ConditionBlock, disables nothing.
                            if (needRemoveBlockEntity != null && needRemoveBlockEntity.blockCheck instanceof ConditionBlock) {
                                ConditionBlock needRemoveConditionBlock = (ConditionBlock) needRemoveBlockEntity.blockCheck;
                                // If either side has no TargetId, entries match on the condition
                                // block Id alone. Otherwise both Id and TargetId must match.
                                if (TextUtils.isEmpty(needRemoveBlockEntity.TargetId) || TextUtils.isEmpty(waitBlockEntity.TargetId)) {
                                    if (needRemoveConditionBlock.Id.equals(waitConditionBlock.Id)) {
                                        // Matching entries are disabled, not removed, so they stay
                                        // in the list but no longer fire.
                                        waitBlockEntity.isEnable = false;
                                    }
                                } else if (needRemoveConditionBlock.Id.equals(waitConditionBlock.Id) && needRemoveBlockEntity.TargetId.equals(waitBlockEntity.TargetId)) {
                                    waitBlockEntity.isEnable = false;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    public void removeConditionBlockFromWaitListByDependId(String dependId) {
        try {
            if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
                synchronized (waitBlockEntities) {
                    Iterator<WaitBlockEntity> it = waitBlockEntities.iterator();
                    while (it.hasNext()) {
                        WaitBlockEntity value = it.next();
                        if (value != null) {
                            // A null or empty dependId matches nothing, because only entries with
                            // a non-empty dependId are compared.
                            if (!TextUtils.isEmpty(value.dependId) && value.dependId.equals(dependId)) {
                                it.remove();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void removeEvaluationBlockFromWaitListById(String evaluationId) {
        try {
            if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
                synchronized (waitBlockEntities) {
                    Iterator<WaitBlockEntity> it = waitBlockEntities.iterator();
                    while (it.hasNext()) {
                        WaitBlockEntity value = it.next();
                        if (value != null) {
                            // Every entry with the given evaluation id is removed; a null id
                            // removes nothing.
                            if (!TextUtils.isEmpty(value.evaluationBlockId) && value.evaluationBlockId.equals(evaluationId)) {
                                it.remove();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 图形移动后，重新设置
     *
     * @param viewParent
     * @param v
     */
    public void resetShapeGroupAfterDragShape(final ViewGroup viewParent, final View v) {
        // Recomputes the group's bounds after one child was dragged. If any child is still tagged
        // as moving, it returns without changes, so the group is only resized once every drag has
        // settled.
        final int childCount = viewParent.getChildCount();
        List<RectF> areaList = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewParent.getChildAt(i);
            final Object tag = childAt.getTag(R.id.ppt_view_moving);
            // 仍有图形在移动时不处理
            if (tag != null && tag.equals(true)) {
                return;
            }
        }
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childAt = viewParent.getChildAt(i);
                if (childAt.equals(v)) {
                    continue;
                }
                // Each non-dragged child's slide position is recorded before the parent's layout
                // changes. That lets the child be put back at the same on-screen place once the
                // parent's origin moves.
                WaitBlockEntity waitBlockEntity = (WaitBlockEntity) childAt.getTag();
                if (waitBlockEntity != null) {
                    waitBlockEntity.xInSlide = viewParent.getX() + childAt.getX();
                    waitBlockEntity.yInSlide = viewParent.getY() + childAt.getY();
                }
                // 计算单个图形的范围
                RectF rectF = new RectF();
                // Bounds are in slide coordinates: parent position plus child position, both
                // including any translation, with the measured size added for the far edges.
                rectF.left = viewParent.getX() + childAt.getX();
                rectF.top = viewParent.getY() + childAt.getY();
                rectF.right = viewParent.getX() + childAt.getX() + childAt.getMeasuredWidth();
                rectF.bottom = viewParent.getY() + childAt.getY() + childAt.getMeasuredHeight();
                areaList.add(rectF);
            }
        }
        // Union of all non-dragged children's rectangles. If there are none, it stays all zero.
        RectF totalRectF = new RectF();
        if (areaList.size() >= 1) {
            totalRectF.left = areaList.get(0).left;
            totalRectF.top = areaList.get(0).top;
            totalRectF.right = areaList.get(0).right;
            totalRectF.bottom = areaList.get(0).bottom;
            if (areaList.size() > 1) {
                for (int j = 1; j < areaList.size(); j++) {
                    RectF rectF = areaList.get(j);
                    if (rectF.left < totalRectF.left) {
                        totalRectF.left = rectF.left;
                    }
                    if (rectF.top < totalRectF.top) {
                        totalRectF.top = rectF.top;
                    }
                    if (rectF.right > totalRectF.right) {
                        totalRectF.right = rectF.right;
                    }
                    if (rectF.bottom > totalRectF.bottom) {
                        totalRectF.bottom = rectF.bottom;
                    }
                }
            }
        }
        RectF movedChildRect = new RectF();
        movedChildRect.left = viewParent.getX() + v.getX();
        movedChildRect.top = viewParent.getY() + v.getY();
        movedChildRect.right = viewParent.getX() + v.getX() + v.getMeasuredWidth();
        movedChildRect.bottom = viewParent.getY() + v.getY() + v.getMeasuredHeight();

        // The union of the other children and the dragged child becomes the new group box.
        // Example: parent at (100,50), another child at (0,0) sized 40x40, dragged child at
        // (80,-20) sized 20x20. The union is left 100, top 30, right 200, bottom 90, so the group
        // becomes 100x60 with margins (100,30).
        RectF resultArea = new RectF();
        if (totalRectF.left <= movedChildRect.left) {
            resultArea.left = totalRectF.left;
        } else {
            resultArea.left = movedChildRect.left;
        }
        if (totalRectF.top <= movedChildRect.top) {
            resultArea.top = totalRectF.top;
        } else {
            resultArea.top = movedChildRect.top;
        }
        if (totalRectF.right >= movedChildRect.right) {
            resultArea.right = totalRectF.right;
        } else {
            resultArea.right = movedChildRect.right;
        }
        if (totalRectF.bottom >= movedChildRect.bottom) {
            resultArea.bottom = totalRectF.bottom;
        } else {
            resultArea.bottom = movedChildRect.bottom;
        }

        // Translations are zeroed because the positions are now carried by the margins. Keeping
        // them would shift everything twice.
        viewParent.setTranslationX(0);
        viewParent.setTranslationY(0);
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) viewParent.getLayoutParams();
        frameLayoutParams.width = (int) resultArea.width();
        frameLayoutParams.height = (int) resultArea.height();
        frameLayoutParams.leftMargin = (int) (resultArea.left);
        frameLayoutParams.topMargin = (int) (resultArea.top);
        viewParent.setLayoutParams(frameLayoutParams);
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View shapeView = viewParent.getChildAt(i);
                shapeView.setTranslationX(0);
                shapeView.setTranslationY(0);
                if (shapeView.equals(v)) {
                    FrameLayout.LayoutParams childLayoutParams = (FrameLayout.LayoutParams) shapeView.getLayoutParams();
                    // Continuing the example, the dragged child gets margins (180-100, 30-30) =
                    // (80,0).
                    childLayoutParams.leftMargin = (int) (movedChildRect.left - resultArea.left);
                    childLayoutParams.topMargin = (int) (movedChildRect.top - resultArea.top);
                    shapeView.setLayoutParams(childLayoutParams);
                } else {
                    WaitBlockEntity waitBlockEntity = (WaitBlockEntity) shapeView.getTag();
                    if (waitBlockEntity != null) {
                        FrameLayout.LayoutParams childLayoutParams = (FrameLayout.LayoutParams) shapeView.getLayoutParams();
                        // Continuing the example, the other child gets (100-100, 50-30) = (0,20),
                        // so it stays where it was on the slide.
                        childLayoutParams.leftMargin = (int) (waitBlockEntity.xInSlide - resultArea.left);
                        childLayoutParams.topMargin = (int) (waitBlockEntity.yInSlide - resultArea.top);
                        shapeView.setLayoutParams(childLayoutParams);
                    }
                }
            }
        }
    }
}
