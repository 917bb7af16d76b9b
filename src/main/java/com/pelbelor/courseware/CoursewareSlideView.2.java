package com.pelbelor.courseware;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import com.pelbelor.courseware.entity.IBlockCheck;
import com.pelbelor.courseware.entity.PPTSensorsEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.SlideHoldOutSideEntity;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.powerview.controller.PhPowerController;
import com.pelbelor.courseware.util.PPTConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {

    public Presentation infoEntity;
    private boolean isHaveSlideEnterAnim;//本页是否有入场动画
    public int currentIndex = 0;
    public boolean envChangeFlag;

	public SlideHoldOutSideEntity holdOutSideEntity;

    private int videoOrder = 0; // 视频顺序
    private List<Presentation.Slide.Shape> shapes;

    private List<Presentation.Slide.Shape> allPageShapes = new ArrayList<>();

    private final List<WaitBlockEntity> waitBlockEntities = new ArrayList<>();

    public final List<View> slideViews = new ArrayList<>();

    private Map<String, Long> touchTimeMaps = new HashMap<>();

    public Set<View> clickViews = new HashSet<>(); // 包含可点击的view以及本页view

    private boolean isStartedExecuteBlock = false; // 是否已经开始执行了block
    private PhPowerController phPowerController;
    public List<Runnable> allRunnables = new ArrayList<>(); // 所用的runnable
    private IActivityHandleListener activityHandleListener;

    /**
     * 执行进入页面的Block列表
     */
    private synchronized void preHandleEnterPage() {
        try {

            // This runs before the empty-list return, so the answer shape is hidden on every page
            // entry.
            hideAiAssistantAnswerShape(); // 每次进入页面，先隐藏掉ai assistant回答的元素  若有需要则触发显示

            final List<WaitBlockEntity> waitBlockEntities = this.waitBlockEntities;

            if (waitBlockEntities == null || waitBlockEntities.isEmpty()) {
                return;
            }

            for (int i = 0; i < waitBlockEntities.size(); i++) {
                WaitBlockEntity waitBlockEntity = waitBlockEntities.get(i);
                if (!TextUtils.isEmpty(waitBlockEntity.Type)
                        && waitBlockEntity.Type.equals("EventBlockTypePageOpen")) {
                    IBlockCheck blockCheck = waitBlockEntity.blockCheck;
                    if (blockCheck != null && blockCheck instanceof Presentation.Slide.BlocksGroup) {
                        Presentation.Slide.BlocksGroup temp = (Presentation.Slide.BlocksGroup) blockCheck;

                        List<Presentation.Slide.BlocksGroup.BlockBean> blockList = temp.BlockList;

                        if (blockList != null && blockList.size() > 1) {

                            int pptEntityOrder = 0;

                            // Index 0 is skipped; only the blocks after it are scanned, which is
                            // why the list needs more than one entry.
                            for (int j = 1; j < blockList.size(); j++) {
                                Presentation.Slide.BlocksGroup.BlockBean childBlockBean = blockList.get(j);

                                if (childBlockBean == null || TextUtils.isEmpty(childBlockBean.Type)) {
                                    continue;
                                }

                                if (!childBlockBean.Type.equalsIgnoreCase("ActionBlockTypeHide")
                                        && !childBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToShowOrHide")
                                        && !childBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToMutilShowOrHide") // 隐藏多个目标
                                        && !childBlockBean.Type.equalsIgnoreCase("AnimationBlockDelayEnter")) {
                                    continue;
                                }

                                // The count goes up before the empty-components check, so a
                                // hide-type block with no components still keeps the leading run
                                // unbroken.
                                pptEntityOrder++;

                                List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans = childBlockBean.Components;

                                if (componentsBeans == null || componentsBeans.isEmpty()) {
                                    continue;
                                }

                                // 隐藏
                                if (childBlockBean.Type.equalsIgnoreCase("ActionBlockTypeHide")) {
                                    for (int k = 0; k < componentsBeans.size(); k++) {
                                        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(k);
                                        if (!TextUtils.isEmpty(componentsBean.Type)
                                                && componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {

                                            View targetView = getTargetView(componentsBean.TargetId, componentsBean.TargetName);

                                            // The hide fires only while every block from index 1
                                            // up to j has been one of the four hide types, because
                                            // pptEntityOrder then equals j. With types [event,
                                            // Hide, Hide, Sound, Hide], j=1 and j=2 hide their
                                            // targets, but at j=4 pptEntityOrder is 3, so that
                                            // target stays visible.
                                            if (targetView != null && pptEntityOrder == j) {
                                                hideTargetView(targetView);
                                            }

                                            // Only the first ShapeChoose component is used as the
                                            // target.
                                            break;
                                        }
                                    }
                                }

                                // 延时显示或者隐藏
                                if (childBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToShowOrHide")) {
                                    try {
                                        // This needs exactly five components: component 1's Value
                                        // must be "0", the choice at component 3's ChooseIndex
                                        // must be "隐藏", and component 4 names the target. A null
                                        // field or a bad index throws, and the catch below skips
                                        // only this block.
                                        if (componentsBeans.size() == 5
                                                && componentsBeans.get(1).Value.equalsIgnoreCase("0")
                                                && componentsBeans.get(3).ChooseList.get(componentsBeans.get(3).ChooseIndex).equalsIgnoreCase("隐藏")) {

                                            View targetView = getTargetView(componentsBeans.get(4).TargetId,
                                                    componentsBeans.get(4).TargetName);

                                            if (targetView != null && pptEntityOrder == j) {
                                                hideTargetView(targetView);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // 隐藏多个目标
                                if (childBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToMutilShowOrHide")) {
                                    try {
                                        // This has the same five-component layout as the
                                        // single-target case, but the choice must be "隐藏多个" and
                                        // component 4 carries parallel TargetIds and TargetNames
                                        // lists.
                                        if (componentsBeans.size() == 5
                                                && componentsBeans.get(1).Value.equalsIgnoreCase("0")
                                                && componentsBeans.get(3).ChooseList.get(componentsBeans.get(3).ChooseIndex).equalsIgnoreCase("隐藏多个")) {

                                            List<String> targetIds = componentsBeans.get(4).TargetIds;
                                            List<String> targetNames = componentsBeans.get(4).TargetNames;

                                            if (targetIds == null || targetIds.isEmpty()
                                                    || targetNames == null || targetNames.isEmpty()
                                                    || pptEntityOrder != j) {
                                                // This continue leaves only the current block; the
                                                // outer scan goes on with the next one.
                                                continue;
                                            }

                                            for (int k = 0; k < targetIds.size(); k++) {
                                                String targetId = targetIds.get(k);
                                                // If TargetNames is shorter than TargetIds this
                                                // throws, and the remaining targets of this block
                                                // are left visible.
                                                String targetName = targetNames.get(k);

                                                View targetView = getTargetView(targetId, targetName);

                                                if (targetView != null) {
                                                    hideTargetView(targetView);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // 延时入场动画
                                if (childBlockBean.Type.equalsIgnoreCase("AnimationBlockDelayEnter")) {
                                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(0);

                                    if (componentsBean == null || TextUtils.isEmpty(componentsBean.Type)
                                            || !componentsBean.Type.equalsIgnoreCase("ShapeChoose")
                                            || TextUtils.isEmpty(componentsBean.TargetId)) {
                                        continue;
                                    }

                                    View targetView = getTargetView(componentsBean.TargetId, componentsBean.TargetName);

                                    if (targetView != null && pptEntityOrder == j) {
                                        hideTargetView(targetView);
                                    }
                                }
                            }

                            // 第二个Block判断是否是延时显示对象
                            Presentation.Slide.BlocksGroup.BlockBean secondBlockBean = blockList.get(1);

                            if (secondBlockBean != null && !TextUtils.isEmpty(secondBlockBean.Type)
                                    && secondBlockBean.Type.equalsIgnoreCase("AnimationBlockDelayForm")) {

                                List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans = secondBlockBean.Components;

                                if (componentsBeans != null && !componentsBeans.isEmpty()) {
                                    for (int j = 0; j < componentsBeans.size(); j++) {
                                        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(j);
                                        if (!TextUtils.isEmpty(componentsBean.Type)
                                                && componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {

                                            View targetView = getTargetView(componentsBean.TargetId, componentsBean.TargetName);

                                            if (targetView != null) {
                                                hideTargetView(targetView);
                                            }

                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure stops the scan, and the remaining wait blocks are not examined.
            e.printStackTrace();
        }
    }

    /**
     * Autoplay and the page-open event run 100 ms later, which is after the 50 ms pre-hide posted
     * in addShapes, so delayed targets are already hidden when blocks start.
     */
    private void preHandlePPT() {
        if (allRunnables == null) {
            allRunnables = new ArrayList<>();
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                envChangeFlag = false;
                if (slideViews != null && !slideViews.isEmpty()) {
                    for (View v : slideViews) {
                        if (v != null) {

                            if (v instanceof AudioView) {
                                ((AudioView) v).autoPlay();
                            }

                            if (v instanceof PPTVideoView) {
                                PPTVideoView videoView = (PPTVideoView) v;
                                videoView.autoPlay();
                            }
                        }
                    }
                    phPowerController.preHandleElement(slideViews);
                }
                // This is set before the page-open blocks are matched. addShapes reads it on page
                // 0 to avoid hiding targets again after the blocks have started.
                isStartedExecuteBlock = true;
                whenEnterPage();
            }
        };

        // The runnable is kept in allRunnables as well as being posted.
        allRunnables.add(runnable);
        postDelayed(runnable, 100);
    }

    private void shapeClickEvent(String cell_id, String cell_name) {
        try {
            PPTSensorsEntity pptSensorsEntity = new PPTSensorsEntity();
            pptSensorsEntity.eventName = "AICoursewarePageClickCell";
            pptSensorsEntity.courseware_id = infoEntity.courseware_id;
            // current_page is 1-based: currentIndex 0 is reported as page 1.
            pptSensorsEntity.current_page = currentIndex + 1;
            pptSensorsEntity.cell_id = cell_id;
            pptSensorsEntity.cell_name = cell_name;

            if (activityHandleListener != null) {
                activityHandleListener.sensorsEvent(pptSensorsEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将view显示内容转化为bitmap，放入imageview做背景
     *
     * @param isToWhich true：复制当前截图后关闭绘制缓存；false：直接使用绘制缓存
     */
    private void shotImageToBg(boolean isToWhich) {
        try {

            // The AI assistant type never gets a background snapshot.
            if (holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
                return;
            }

            setDrawingCacheEnabled(true);
            Bitmap temp = getDrawingCache();

            if (isToWhich) {
                // Disabling the drawing cache releases the cached bitmap, so it is copied first.
                // With false, the image view shows the live cache bitmap itself.
                Bitmap bitmap = Bitmap.createBitmap(temp);
                setDrawingCacheEnabled(false);
                temp = bitmap;
            }

            // A recycled bitmap cannot be drawn, so the background is left unchanged.
            if (!temp.isRecycled()) {
                holdOutSideEntity.ivBg.setImageBitmap(temp);
            }
        } catch (Exception e) {
            // On failure the drawing cache is discarded rather than left enabled.
            destroyDrawingCache();
            e.printStackTrace();
        }
    }

    private void startDispatch(WaitBlockEntity child, String action) {
        // One entity is matched for each handled type, so a single touch can trigger blocks of
        // several event types on the same target.
        for (String type : PPTConstants.ACTION_HANDLE_TYPE) {
            WaitBlockEntity ent = new WaitBlockEntity();
            ent.TargetId = child.TargetId;
            ent.Type = type;
            ent.value = action;
            matchBlocksEvent(ent);
        }
    }

    /**
     * 鼠标触碰事件维护，点击，按下，抬起
     */
    private void startMouseClickDispatch(WaitBlockEntity child, String action) {
        if (!TextUtils.isEmpty(action)) {
            // Other actions are ignored; only these three map to mouse-click blocks.
            if (action.equals("点击")
                    || action.equals("按下")
                    || action.equals("抬起")) {

                WaitBlockEntity ent = new WaitBlockEntity();
                ent.TargetId = child.TargetId;
                ent.Type = "EventBlockTypeMouseClick";
                ent.value = action;
                matchBlocksEvent(ent);
            }
        }
    }

    /**
     * 触碰事件维护，点击，按下，抬起
     */
    private void startTouchEvent(View parentView, String action) {
        // Touching anything other than an edit field clears the current text focus.
        if (!(parentView instanceof PPTEditText)) {
            cleanEtFocus();
        }

        View grandFather = (View) parentView.getParent();
        // When the view sits in a PPTGroupView, the group receives the event before the view
        // itself.
        if (grandFather instanceof PPTGroupView) {
            startViewEvent((PPTGroupView) grandFather, action);
        }

        startViewEvent(parentView, action);
    }

    /**
     * 处理单个view的触碰事件并分发
     */
    private void startViewEvent(View parentView, String action) {
        // The tag must be a WaitBlockEntity or null; views without a tag ignore touches.
        WaitBlockEntity parent = (WaitBlockEntity) parentView.getTag();

        if (parent != null) {

            if (action.equalsIgnoreCase("点击")) {
                holdOutSideEntity.homeControl.assistantHelper.playAudioOrShowAnalysis(parent.shape);
            }

            // A click-once view is dimmed and loses its click listener, but this event is still
            // dispatched.
            if (parent.ClickOnce) {
                parent.isClicked = true;
                parentView.setTag(parent);
                parentView.setAlpha(0.3f);
                parentView.setOnClickListener(null);
            }

            // 无目标ID时只分发鼠标点击事件

            if (TextUtils.isEmpty(parent.TargetId)) {
                showOrHidePageControl();
                startMouseClickDispatch(parent, action);
            } else {

                // PPT元素点击
                try {
                    // 元素接近全屏时切换页面控制栏
                    if ((parentView.getMeasuredWidth() > getMeasuredWidth() * 0.8)
                            && (parentView.getMeasuredHeight() > getMeasuredHeight() * 0.8)) {
                        showOrHidePageControl();
                    }

                } catch (Exception e) {
                }

                if (touchTimeMaps == null) {
                    touchTimeMaps = new HashMap<>();
                }

                // The key combines target and action, so each action on each target is debounced
                // separately.
                String key = parent.TargetId + action;

                if (touchTimeMaps.containsKey(key)) {
                    Long recordTime = touchTimeMaps.get(key);
                    long touchDownTime = recordTime != null ? recordTime : 0;
                    // Repeats within 1000 ms are dropped, and the time is updated only on
                    // dispatch. With events at 0, 600 and 1200 ms, the ones at 0 and 1200 ms are
                    // dispatched.
                    if (System.currentTimeMillis() - touchDownTime > 1000) {
                        touchTimeMaps.put(key, System.currentTimeMillis());
                        startDispatch(parent, action);
                    }
                } else {
                    touchTimeMaps.put(key, System.currentTimeMillis());
                    startDispatch(parent, action);
                }
            }
        }
    }

    /**
     * 当进入某一页
     */
    private void whenEnterPage() {
        WaitBlockEntity child = new WaitBlockEntity();
        child.Type = "EventBlockTypePageOpen";
        matchBlocksEvent(child);
    }

    public void addConditionBlockToWaitList(WaitBlockEntity childEntity) {
        if (waitBlockEntities != null) {
            // Additions are guarded by the list's own monitor.
            synchronized (waitBlockEntities) {
                waitBlockEntities.add(childEntity);
            }
        }
    }

    public void addShapes(boolean ifStartPlayPPT) {

        // The slide is hidden before the null checks, so it stays invisible if either return below
        // is taken.
        if (isHaveSlideEnterAnim) {
            // 先设置成不可见
            setVisibility(INVISIBLE);
        }

        if (infoEntity == null) {
            return;
        }

        if (slide == null) {
            return;
        }

        // The rebuild runs later on the UI thread; the slide may still hold its old views until
        // then.
        post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                if (slideViews != null) slideViews.clear();
                videoOrder = 0;
                allPageShapes.clear();
                if (clickViews != null) {
                    clickViews.clear();
                    // The slide view itself is always kept in the clickable set.
                    clickViews.add(CoursewareSlideView.this);
                }
                int slideHeight = slide.phoneHeight;
                int slideWidth = slide.phoneWidth;
                shapes = slide.shapes;

                addShapesByType(shapes, slide.width, slide.height, slideWidth, slideHeight, null);

                // The lock check uses the 1-based page number.
                if (holdOutSideEntity.homeControl.listener.isNeedLock(currentIndex + 1)) {
                    holdOutSideEntity.homeControl.listener.showAssistantTasteEndPage(CoursewareSlideView.this);
                }

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleAllClicks();
                        // On page 0 the pre-hide is skipped once blocks have started, so targets
                        // shown by earlier blocks are not hidden again. The answer shape is hidden
                        // either way.
                        if (currentIndex != 0) {
                            preHandleEnterPage();

                        } else {
                            //若execute已执行过，则不再执行
                            if (!isStartedExecuteBlock) {
                                preHandleEnterPage();
                            }

                            hideAiAssistantAnswerShape();
                        }
                    }
                }, 50);

                // Without this flag the shapes are built, but autoplay and the page-open event are
                // not started.
                if (ifStartPlayPPT) {
                    preHandlePPT();
                }
            }
        });
    }

}
