package com.pelbelor.courseware;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.entity.AttachViewCollisionEntity;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.entity.CollisionSlideEdgeEntity;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.IBlockCheck;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.ShapeRotateEntity;
import com.pelbelor.courseware.entity.SlideHoldOutSideEntity;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTAudioPlayer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {

    private Context mContext;
    private IActivityHandleListener activityHandleListener;
    public Presentation infoEntity;
    public SlideHoldOutSideEntity holdOutSideEntity;
    private List<Presentation.Variable> variables;
    private List<Presentation.Slide.Shape> allPageShapes = new ArrayList<>();
    public final List<View> slideViews = new ArrayList<>();
    private final List<PPTAudioPlayer> audioPlayers = new ArrayList<>();
    public boolean isEverStartedPlayPPT = false;
    public PPTViewPager parentVP;
    public int currentIndex;
    public int currentPageFlag = 0;
    public boolean isExecuteToWhichPage;
    public boolean isHaveNextSeriesAnim;
    /**
     * Wrapped so that adds from different threads are serialized. Iterating the list still needs a
     * lock on the list itself.
     */
    private List<BasePPTThread> threadList = Collections.synchronizedList(new ArrayList<BasePPTThread>());
    //用于恢复数据
    public boolean isResumeFromBackground;

    /**
     * Bumped on every start before anything else runs, so each playback run carries a distinct
     * page flag value.
     */
    public void startPlayPPT() {
        currentPageFlag++;
        // Tears down the previous run before variables are reset and the page is prepared again,
        // so a restart begins from a clean state.
        releaseAllThings(false);
        initVariable();
        if (isHaveNextSeriesAnim) {
            holdOutSideEntity.homeControl.setIvNextPageAlpha(1.0f);
        }
        // Both branches call preHandlePPT; the flag only records that playback has started at
        // least once.
        if (isEverStartedPlayPPT) {
            preHandlePPT();
        } else {
            isEverStartedPlayPPT = true;
            preHandlePPT();
        }
        enterPageStartEvent();
    }


    /**
     * Edge-triggered: onRotateTrigger fires once when the angle enters the inclusive band and
     * re-arms only after it leaves. For value "90" and floatRotateValue "5" the band is 85..95.
     * Both strings must parse as floats, or parseFloat throws.
     */
    public synchronized void startRotatingMaybeTrigger(float produceAngle, List<ShapeRotateEntity> parseAngleAndIds) {
        if (parseAngleAndIds != null && !parseAngleAndIds.isEmpty()) {
            for (int i = 0; i < parseAngleAndIds.size(); i++) {
                ShapeRotateEntity info = parseAngleAndIds.get(i);
                if (info != null) {
                    float targetAngle = Float.parseFloat(info.value);
                    float floatValue = Float.parseFloat(info.floatRotateValue);
                    boolean isCurrentIn = produceAngle >= (targetAngle - floatValue) && produceAngle <= (targetAngle + floatValue);
                    if (info.isTrigger) {
                        if (!isCurrentIn) {
                            info.isTrigger = false;
                        }
                    } else {
                        if (isCurrentIn) {
                            info.isTrigger = true;
                            onRotateTrigger(info.targetId, info.value, info.floatRotateValue);
                        }
                    }

                }
            }
        }
    }

    /**
     * Players whose audioId starts with "http" are paused and all others are stopped. Exceptions
     * are swallowed, so one failing player also skips the players after it.
     */
    public void stopAllAudioPlayer() {
        try {
            if (audioPlayers != null && !audioPlayers.isEmpty()) {
                synchronized (audioPlayers) {
                    for (int i = 0; i < audioPlayers.size(); i++) {
                        PPTAudioPlayer player = audioPlayers.get(i);
                        String audioId = player.audioId;
                        if (!TextUtils.isEmpty(audioId) && audioId.startsWith("http")) {
                            player.pause();
                        } else {
                            player.stop();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 停止并且释放所有的音频播放资源
     */
    public void stopAndReleaseAllAudioPlayer() {
        try {
            // The stop and release run later on this view's message queue, so the catch covers
            // only the post call, not the release itself. Players stay in the list after release.
            post(new Runnable() {
                @Override
                public void run() {
                    if (audioPlayers != null && !audioPlayers.isEmpty()) {
                        synchronized (audioPlayers) {
                            for (int i = 0; i < audioPlayers.size(); i++) {
                                PPTAudioPlayer player = audioPlayers.get(i);
                                if (player != null) {
                                    player.stop();
                                    player.release();
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e("zhl", "stopAndReleaseAllAudioPlayer()异常：" + e.getMessage());
        }
    }

    /**
     * 停止指定的音频播放
     *
     * @param audioId 音频id
     */
    public void stopAudioPlayer(String audioId) {
        try {
            if (!TextUtils.isEmpty(audioId)) {
                if (audioPlayers != null && audioPlayers.size() > 0) {
                    synchronized (audioPlayers) {
                        // Stops every player with a matching id, not just the first one.
                        for (int i = 0; i < audioPlayers.size(); i++) {
                            PPTAudioPlayer player = audioPlayers.get(i);
                            if (player != null && !TextUtils.isEmpty(player.audioId)) {
                                if (player.audioId.equals(audioId)) {
                                    player.stop();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("zhl", "stopAudioPlayer()异常:" + e.getMessage());
        }
    }

    /**
     * The view tag must be a WaitBlockEntity or the cast throws. An empty targetStateId restores
     * the shape's original look and sets stateIndex to -1. The original is looked up by id first,
     * then by name.
     */
    public synchronized void switchTargetViewToTargetState(String targetShapeViewId, String insideViewName, String targetStateId) {
        View targetView = getTargetView(targetShapeViewId, insideViewName);
        if (targetView != null) {
            WaitBlockEntity waitBlockEntity = (WaitBlockEntity) targetView.getTag();
            if (waitBlockEntity != null) {
                if (TextUtils.isEmpty(targetStateId)) {
                    //如果为空，表示需要回复原状
                    if (allPageShapes != null && !allPageShapes.isEmpty()) {
                        for (int i = 0; i < allPageShapes.size(); i++) {
                            Presentation.Slide.Shape shape = allPageShapes.get(i);
                            if (shape != null && targetShapeViewId.equals(String.valueOf(shape.id))) {
                                waitBlockEntity.stateIndex = -1;
                                targetView.setTag(waitBlockEntity);
                                // The original look is rebuilt from the shape's own fields. These
                                // are reference assignments, so the state shares those objects
                                // with the shape.
                                Presentation.Slide.Shape.ShapeState shapeState = new Presentation.Slide.Shape.ShapeState();
                                shapeState.textParagraphs = shape.textParagraphs;
                                shapeState.extensionStyle = shape.extensionStyle;
                                shapeState.media = shape.media;
                                shapeState.shapeStyle = shape.shapeStyle;
                                fillTargetViewState(targetView, shapeState);
                                return;
                            }
                        }
                        // Name fallback, used only when no shape's id matches targetShapeViewId.
                        for (int i = 0; i < allPageShapes.size(); i++) {
                            Presentation.Slide.Shape shape = allPageShapes.get(i);
                            if (shape != null && !TextUtils.isEmpty(insideViewName)
                                    && !TextUtils.isEmpty(shape.name)) {
                                if (insideViewName.equals(shape.name)) {
                                    waitBlockEntity.stateIndex = -1;
                                    targetView.setTag(waitBlockEntity);
                                    Presentation.Slide.Shape.ShapeState shapeState = new Presentation.Slide.Shape.ShapeState();
                                    shapeState.textParagraphs = shape.textParagraphs;
                                    shapeState.extensionStyle = shape.extensionStyle;
                                    shapeState.media = shape.media;
                                    shapeState.shapeStyle = shape.shapeStyle;
                                    fillTargetViewState(targetView, shapeState);
                                    return;
                                }
                            }
                        }
                    }
                } else {

                    //获取到该id对应的状态值的shape
                    Pair<Integer, Presentation.Slide.Shape.ShapeState> statePair = getViewState(waitBlockEntity.shapeStateList, targetStateId);
                    if (statePair != null) {
                        waitBlockEntity.stateIndex = statePair.first;
                        targetView.setTag(waitBlockEntity);
                        fillTargetViewState(targetView, statePair.second);
                    }
                }
            }
        }
    }


    /**
     * Cycles forward through the states: -1 (original) -> 0 -> ... -> size-1 -> back to the
     * original. An index past size does nothing.
     */
    public synchronized void switchToNextState(String targetShapeViewId, String insideViewName) {
        View targetView = getTargetView(targetShapeViewId, insideViewName);
        if (targetView != null) {
            WaitBlockEntity waitBlockEntity = (WaitBlockEntity) targetView.getTag();
            if (waitBlockEntity != null) {
                int nextIndex = waitBlockEntity.stateIndex + 1;
                List<Presentation.Slide.Shape.ShapeState> nextSatesList = waitBlockEntity.shapeStateList;
                if (nextSatesList != null && !nextSatesList.isEmpty()) {
                    if (nextIndex >= 0 && nextIndex < nextSatesList.size()) {
                        waitBlockEntity.stateIndex = nextIndex;
                        targetView.setTag(waitBlockEntity);
                        Presentation.Slide.Shape.ShapeState shapeState = nextSatesList.get(nextIndex);
                        fillTargetViewState(targetView, shapeState);
                    } else if (nextIndex == nextSatesList.size()) {
                        if (allPageShapes != null && !allPageShapes.isEmpty()) {
                            for (int i = 0; i < allPageShapes.size(); i++) {
                                Presentation.Slide.Shape shape = allPageShapes.get(i);
                                if (shape != null && targetShapeViewId.equals(String.valueOf(shape.id))) {
                                    waitBlockEntity.stateIndex = -1;
                                    targetView.setTag(waitBlockEntity);
                                    Presentation.Slide.Shape.ShapeState shapeState = new Presentation.Slide.Shape.ShapeState();
                                    shapeState.textParagraphs = shape.textParagraphs;
                                    shapeState.extensionStyle = shape.extensionStyle;
                                    shapeState.media = shape.media;
                                    shapeState.shapeStyle = shape.shapeStyle;
                                    fillTargetViewState(targetView, shapeState);
                                    return;
                                }
                            }
                            //按名称查找原始shape
                            for (int i = 0; i < allPageShapes.size(); i++) {
                                Presentation.Slide.Shape shape = allPageShapes.get(i);
                                if (shape != null && !TextUtils.isEmpty(insideViewName)
                                        && !TextUtils.isEmpty(shape.name)) {
                                    if (insideViewName.equals(shape.name)) {
                                        waitBlockEntity.stateIndex = -1;
                                        targetView.setTag(waitBlockEntity);
                                        Presentation.Slide.Shape.ShapeState shapeState = new Presentation.Slide.Shape.ShapeState();
                                        shapeState.textParagraphs = shape.textParagraphs;
                                        shapeState.extensionStyle = shape.extensionStyle;
                                        shapeState.media = shape.media;
                                        shapeState.shapeStyle = shape.shapeStyle;
                                        fillTargetViewState(targetView, shapeState);
                                        return;
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Cycles backward, mirroring switchToNextState: from the original (-1) it wraps to the last
     * state, and from state 0 it returns to the original.
     */
    public synchronized void switchToPreState(String targetShapeViewId, String insideViewName) {
        View targetView = getTargetView(targetShapeViewId, insideViewName);
        if (targetView != null) {
            WaitBlockEntity waitBlockEntity = (WaitBlockEntity) targetView.getTag();
            if (waitBlockEntity != null) {
                int nextIndex = waitBlockEntity.stateIndex - 1;
                List<Presentation.Slide.Shape.ShapeState> nextSatesList = waitBlockEntity.shapeStateList;
                if (nextSatesList != null && !nextSatesList.isEmpty()) {
                    if (nextIndex >= 0 && nextIndex < nextSatesList.size()) {
                        waitBlockEntity.stateIndex = nextIndex;
                        targetView.setTag(waitBlockEntity);
                        Presentation.Slide.Shape.ShapeState shapeState = nextSatesList.get(nextIndex);
                        fillTargetViewState(targetView, shapeState);
                    } else if (nextIndex == -2) {
                        waitBlockEntity.stateIndex = nextSatesList.size() - 1;
                        targetView.setTag(waitBlockEntity);
                        Presentation.Slide.Shape.ShapeState shapeState = nextSatesList.get(nextSatesList.size() - 1);
                        fillTargetViewState(targetView, shapeState);
                    } else if (nextIndex == -1) {
                        if (allPageShapes != null && !allPageShapes.isEmpty()) {
                            for (int i = 0; i < allPageShapes.size(); i++) {
                                Presentation.Slide.Shape shape = allPageShapes.get(i);
                                if (shape != null && targetShapeViewId.equals(String.valueOf(shape.id))) {
                                    waitBlockEntity.stateIndex = -1;
                                    targetView.setTag(waitBlockEntity);
                                    Presentation.Slide.Shape.ShapeState shapeState = new Presentation.Slide.Shape.ShapeState();
                                    shapeState.textParagraphs = shape.textParagraphs;
                                    shapeState.extensionStyle = shape.extensionStyle;
                                    shapeState.media = shape.media;
                                    shapeState.shapeStyle = shape.shapeStyle;
                                    fillTargetViewState(targetView, shapeState);
                                    return;
                                }
                            }
                            //按名称查找原始shape
                            for (int i = 0; i < allPageShapes.size(); i++) {
                                Presentation.Slide.Shape shape = allPageShapes.get(i);
                                if (shape != null && !TextUtils.isEmpty(insideViewName)
                                        && !TextUtils.isEmpty(shape.name)) {
                                    if (insideViewName.equals(shape.name)) {
                                        waitBlockEntity.stateIndex = -1;
                                        targetView.setTag(waitBlockEntity);
                                        Presentation.Slide.Shape.ShapeState shapeState = new Presentation.Slide.Shape.ShapeState();
                                        shapeState.textParagraphs = shape.textParagraphs;
                                        shapeState.extensionStyle = shape.extensionStyle;
                                        shapeState.media = shape.media;
                                        shapeState.shapeStyle = shape.shapeStyle;
                                        fillTargetViewState(targetView, shapeState);
                                        return;
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * 切换到后台时释放资源，并在页面未结束时重新添加页面元素
     */
    public void toBackground() {
        // Resources are released first. Shapes are re-added only while the activity is not
        // finishing, so a closing screen is not rebuilt.
        releaseAllThings(true);
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                addShapes(false);
            }
        }
        isResumeFromBackground = true;
    }


    /**
     * 触发等待块对应的事件
     *
     * @param waitBlockEntity 等待触发的实体
     */
    public void toTriggerEvent(WaitBlockEntity waitBlockEntity) {
        // A blocks group runs on the shared cached pool and is tracked in threadList. Only groups
        // with more than one block start a thread; a single-block group does nothing here.
        IBlockCheck blockCheck = waitBlockEntity.blockCheck;
        if (blockCheck != null) {
            if (blockCheck instanceof Presentation.Slide.BlocksGroup) {
                Presentation.Slide.BlocksGroup blocksGroup = (Presentation.Slide.BlocksGroup) blockCheck;
                List<Presentation.Slide.BlocksGroup.BlockBean> blockBeans = blocksGroup.BlockList;
                if (blockBeans != null && blockBeans.size() > 1) {
                    BlockThread blockThread = new BlockThread(blockBeans, slideViews, this, false);
                    threadList.add(blockThread);
                    LWDataSingleton.getInstance().cachedThreadPool.execute(blockThread);

                }
            } else {
                if (blockCheck instanceof ConditionBlock) {
                    ConditionBlock conditionBlock = (ConditionBlock) blockCheck;
                    // Marked checked before the listener is called, so the listener already sees
                    // the block as satisfied.
                    conditionBlock.isChecked = true;
                    IConditionTriggerListener conditionTriggerListener = conditionBlock.conditionTriggerListener;
                    if (conditionTriggerListener != null) {
                        conditionTriggerListener.onConditionTrigger();
                    }
                }
            }
        } else {
            //判断该触发点是否为语音评测
            if (!TextUtils.isEmpty(waitBlockEntity.evaluationBlockId)) {
                //判断activityHandler是否为空
                if (activityHandleListener != null) {
                    activityHandleListener.stopEvaluation(waitBlockEntity.evaluationBlockId);
                    removeEvaluationBlockFromWaitListById(waitBlockEntity.evaluationBlockId);
                }
            }
        }

    }

    /**
     * Runs at most once per view: the guard flag is set here and never cleared in this method. An
     * unknown or empty slideId leaves the index at currentIndex and returns.
     */
    public void toWhichPage(String slideId) {
        try {
            if (!isExecuteToWhichPage) {
                isExecuteToWhichPage = true;
                int currentPageIndex = currentIndex;
                if (infoEntity != null) {
                    List<Presentation.Slide> slides = infoEntity.slides;
                    if (slides != null && !slides.isEmpty()) {
                        for (int i = 0; i < infoEntity.slides.size(); i++) {
                            Presentation.Slide slide = infoEntity.slides.get(i);
                            // Slides with id <= 0 can never be the jump target.
                            if (slide.id > 0 && !TextUtils.isEmpty(slideId) && slideId.equals(String.valueOf(slide.id))) {
                                currentPageIndex = i;
                                break;
                            }
                        }
                    }
                }
                if (currentPageIndex == currentIndex) return;
                if (parentVP != null && infoEntity != null) {
                    List<Presentation.Slide> slides = infoEntity.slides;
                    if (slides != null && currentPageIndex <= slides.size() - 1) {
                        // The background snapshot is taken before releaseAllThings tears the page
                        // down.
                        shotImageToBg(true);
                        releaseAllThings(true);
                        // Shapes are re-added only when the target page is directly next to the
                        // current one.
                        if (currentPageIndex == currentIndex + 1 || currentPageIndex == currentIndex - 1) {
                            addShapes(false);
                        }
                        enterPageEndEvent();
                        // With smoothScroll false the pager jumps straight to the page without a
                        // scroll animation.
                        parentVP.setCurrentItem(currentPageIndex, false);
                        currentPageIndex = parentVP.getCurrentItem();
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * handleType 0 adds and 1 subtracts. Any other value leaves the variable unchanged but still
     * counts as a change and fires onVariableValueChange. Both values must be decimal strings, or
     * BigDecimal throws.
     */
    public synchronized void variableChangeValue(String targetVariableId, int handleType, String changeValue) {
        if (TextUtils.isEmpty(targetVariableId) || TextUtils.isEmpty(changeValue)) return;
        boolean isChange = false;
        if (variables != null && !variables.isEmpty()) {
            for (int i = 0; i < variables.size(); i++) {
                Presentation.Variable variable = variables.get(i);
                if (variable != null && !TextUtils.isEmpty(variable.id) && variable.id.equals(targetVariableId)) {
                    //原本的值：
                    BigDecimal valueBigDecimal = new BigDecimal(variable.currentValue);
                    BigDecimal bigDecimal = new BigDecimal(changeValue);
                    if (handleType == 0) {
                        variable.currentValue = valueBigDecimal.add(bigDecimal).toString();
                    } else if (handleType == 1) {
                        variable.currentValue = valueBigDecimal.subtract(bigDecimal).toString();
                    }
                    isChange = true;
                    break;
                }
            }
        }
        // Ids not found among this page's variables are passed to the activity listener, which
        // must be set by then.
        if (!isChange) {
            isChange = activityHandleListener.variableChangeValue(targetVariableId, handleType, changeValue);
        }
        if (isChange) {
            onVariableValueChange(targetVariableId);
        }
    }

    /**
     * @param lastProduceAngle    上一个角度
     * @param nowProduceAngle     现在的角度
     * @param parseAngleAndIdList 翻转需要触发的shapeID及对应的角度集合
     */
    public synchronized void startRotatingMaybeTrigger(float lastProduceAngle, float nowProduceAngle, List<ShapeRotateEntity>
            parseAngleAndIdList) {
        if (parseAngleAndIdList != null && !parseAngleAndIdList.isEmpty()) {
            for (int i = 0; i < parseAngleAndIdList.size(); i++) {
                ShapeRotateEntity info = parseAngleAndIdList.get(i);
                if (info != null) {
                    // 目标shape对应的角度
                    float targetAngle = Float.parseFloat(info.value);
                    // 浮动误差值
                    float floatValue = Float.parseFloat(info.floatRotateValue);
                    // 最小角度   (目标角度 - 浮动误差值)
                    float minAngle = targetAngle - floatValue;
                    // 最大角度 (目标角度 + 浮动误差值)
                    float maxAngle = targetAngle + floatValue;
                    /*
                     *         min                  max
                     *         _|___________________|_
                     *                  ^   last_angle
                     *                  |   now_angle
                     */
                    // 顺时针
                    boolean isAround = false;
                    if (lastProduceAngle < nowProduceAngle && minAngle <= nowProduceAngle &&
                            maxAngle >= lastProduceAngle) {
                        isAround = true;
                    }
                    /*
                     *         min                  max
                     *         _|___________________|_
                     * last_angle
                     *     now_angle ^
                     *               |
                     */
                    // 逆时针
                    if (lastProduceAngle > nowProduceAngle && minAngle <= lastProduceAngle && maxAngle
                            >= nowProduceAngle) {
                        isAround = true;
                    }

                    //进入范围时只触发一次，离开范围后重置
                    if (info.isTrigger) {
                        if (!isAround) {
                            info.isTrigger = false;
                        }
                    } else {
                        if (isAround) {
                            info.isTrigger = true;
                            onRotateTrigger(info.targetId, info.value, info.floatRotateValue);
                        }
                    }
                }
            }
        }

    }

    /**
     * Picks the block list for the collision phase. A null status, an unmatched status or an empty
     * list starts nothing.
     */
    private void toTriggerEvent(WaitBlockEntity waitBlockEntity, CollisionStatusEnum statusEnum) {
        if (statusEnum != null) {
            List<Presentation.Slide.BlocksGroup.BlockBean> blockBeans = null;
            if (statusEnum.equals(CollisionStatusEnum.collision)) {
                blockBeans = waitBlockEntity.collisionBlocks;
            } else if (statusEnum.equals(CollisionStatusEnum.collisionAndUp)) {
                blockBeans = waitBlockEntity.collisionAndUpBlocks;
            } else if (statusEnum.equals(CollisionStatusEnum.leave)) {
                blockBeans = waitBlockEntity.leaveBlocks;
            } else if (statusEnum.equals(CollisionStatusEnum.leaveAndUp)) {
                blockBeans = waitBlockEntity.leaveAndUpBlocks;
            }

            if (blockBeans != null && !blockBeans.isEmpty()) {
                // Runs like a blocks group but with the flag true; the thread is kept in
                // threadList.
                BlockThread blockThread = new BlockThread(blockBeans, slideViews, this, true);
                threadList.add(blockThread);
                LWDataSingleton.getInstance().cachedThreadPool.execute(blockThread);
            }
        }
    }


    public CoursewareSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CoursewareSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private class SlideTouchListener implements OnTouchListener {
        private ViewGroup viewParent;
        private CollisionSlideEdgeEntity edgeEntity;
        private int cLocation[] = new int[2];
        private float initRawX, initRawY;
        /**
         * Set once the pointer has moved, to tell a tap apart from a drag.
         */
        private boolean isMoved;//点击与触摸区别
        private float btStartMoveX, btStartMoveY;
        private Region biggestRegion, movingRegion;
        private WaitBlockEntity touchViewParentTag, touchViewTag;
        private List<ShapeRotateEntity> rotateEntities;
        private PointF startPoint, pivotPoint, currentPoint;
        private List<PointF> shapePoints, shapeCurrentPoints;
        private float oriRotation = 0, oldRotation = 0, downRotation = 0;
        private DragChildView dragChildView;
        private List<CollisionRecordEntity> recordEntities;
        private List<AttachViewCollisionEntity> allAttachLinkViews;
    }
}
