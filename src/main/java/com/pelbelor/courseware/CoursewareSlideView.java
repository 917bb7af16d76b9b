/*
 * Renders one presentation slide as a view tree and runs its event-block program. setData selects
 * the slide, flattens its block groups into WaitBlockEntity records in waitBlockEntities, and
 * works out which shapes start hidden. addShapes then posts a rebuild that turns each shape into a
 * child view tagged with its own WaitBlockEntity. Touches, input focus loss, media progress,
 * variable writes, drags, rotations and notices become probe entities passed to matchBlocksEvent,
 * which compares them with the registered records and lets toTriggerEvent run matching block lists
 * on a shared thread pool. Page moves and detaching call releaseAllThings first to stop audio,
 * animations, video and threads.
 */
package com.pelbelor.courseware;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.pelbelor.courseware.chemistry.views.BaseChemistryGroup;
import com.pelbelor.courseware.chemistry.views.BaseChemistryView;
import com.pelbelor.courseware.circuit.electrical.Electrical4Slide;
import com.pelbelor.courseware.entity.CollisionSlideEdgeEntity;
import com.pelbelor.courseware.entity.IBlockCheck;
import com.pelbelor.courseware.entity.PPTSensorsEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.SlideHoldOutSideEntity;
import com.pelbelor.courseware.entity.SmartUploadAudio;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.powerview.controller.PhPowerController;
import com.pelbelor.courseware.util.PPTAudioPlayer;
import com.pelbelor.courseware.util.PPTConstants;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;
import com.pelbelor.courseware.chemistry.ChViewFactory;
import com.pelbelor.courseware.circuit.view.ElectricalViewFactory;
import com.pelbelor.courseware.optical.view.OpticalViewFactory;
import com.pelbelor.courseware.powerview.controller.PhPowerViewFactory;
import com.pelbelor.courseware.util.PPTUtils;
import android.graphics.Point;
import android.util.Pair;
import android.widget.ImageView;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.LogicConditionBlockCollisionEntity;
import com.pelbelor.courseware.entity.ResourceEntity;
import com.pelbelor.courseware.entity.ShapeRotateEntity;
import com.pelbelor.courseware.util.PPTJson;
import android.graphics.PathMeasure;
import androidx.core.graphics.PathParser;
import com.pelbelor.courseware.helper.ConditionBlockTypeAcceptNoticeHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAddOrHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAudioFinishCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAudioProgressCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderCollipseHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderLeaveAndMouseUpHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderLeaveHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckUnequalHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckValueHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeNextPageClickHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeNoHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeCollipseHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeLeaveAndMouseUpHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeLeaveHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeNameCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeRotateHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeValueCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckBetweenHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckUnequalHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckValueHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVideoFinishCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVideoProgressCheckHelper;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import com.pelbelor.courseware.util.MoveStepCollisionSingleton;
import android.graphics.Color;
import com.pelbelor.courseware.helper.BaseConditionBlockHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeClickHelper;
import android.graphics.Rect;
import android.text.Spanned;
import com.pelbelor.courseware.diyhtml.SpanEntity;
import com.pelbelor.courseware.entity.EvaluationEntity;
import android.app.Activity;
import android.util.AttributeSet;
import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.entity.AttachViewCollisionEntity;
import java.math.BigDecimal;

/**
 * Extends BaseTurnPageLayout and listens for focus changes so an input box losing focus can be
 * reported as an input event. onFocusChange is registered only on the PPTEditText views built in
 * addShapesByType, which is why it can cast without checking.
 */
public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {
    private Context mContext;
    /**
     * Outer controls shared with the host: homeControl (course type, lock listener, assistant and
     * gold helpers), the background ImageView and the evaluate button. It is set in setData and
     * used without null checks by addShapes, handleAllClicks, startViewEvent and others, so
     * setData has to run before any of them.
     */
    public SlideHoldOutSideEntity holdOutSideEntity;
    private int pageCount;//本节课的页数
    /**
     * Pager hosting this page, cast from getParent() in setData. When the view has no parent yet
     * it stays null, and nextPage, prePage and toWhichPage then do nothing.
     */
    public PPTViewPager parentVP;
    /**
     * Top-level shapes of the current slide, replaced on every addShapes rebuild. allPageShapes
     * collects every list passed to addShapesByType.
     */
    private List<Presentation.Slide.Shape> shapes;//一页中的所有形状
    /**
     * Slide-local variables. Lookups and writes check this list first and fall back to the global
     * variables held by activityHandleListener. initVariable resets each one to its default when
     * playback starts.
     */
    private List<Presentation.Variable> variables;
    public Presentation infoEntity;
    /**
     * Latest event seen by dispatchTouchEvent, kept so checkToScale can hand the electrical helper
     * the event that reached the whole slide.
     */
    private MotionEvent motionEvent;
    /**
     * One listener instance serves every shape and keeps per-gesture state in its fields. initView
     * turns off motion-event splitting, so later pointers go to the view that received the first
     * one instead of starting a second gesture elsewhere.
     */
    private SlideTouchListener touchListener = new SlideTouchListener();
    /**
     * Every shape list passed to addShapesByType, in creation order. The switch*State methods
     * search it to restore a view's original look. It is cleared at the start of each rebuild in
     * addShapes.
     */
    private List<Presentation.Slide.Shape> allPageShapes = new ArrayList<>();
    /**
     * Registry of event and condition entries for this page. Writers lock on the list itself.
     * matchBlocksEvent copies it under that lock and walks the copy, so entries added or removed
     * by triggered blocks take effect from the next event.
     */
    private final List<WaitBlockEntity> waitBlockEntities = new ArrayList<>();
    /**
     * Function block groups keyed by their first block's Id, stored as JSON by getAllBlockGroups
     * instead of being registered as events. getFunctionBlocksJStrByFunctionId returns them.
     */
    private final Map<String, String> pageFunctions = new HashMap<>();
    /**
     * Every view created by addShapesByType, including views added inside a group, so
     * getTargetView can find nested shapes. Each view's tag is its WaitBlockEntity.
     */
    public final List<View> slideViews = new ArrayList<>();
    /**
     * Debounce record used by startViewEvent. The key is TargetId plus the action string, and the
     * value is the time in milliseconds of the last dispatched event for that key.
     */
    private Map<String, Long> touchTimeMaps = new HashMap<>();
    /**
     * Animators, animations and block audio players registered by running blocks, so
     * releaseAllThings can stop them when the page changes.
     */
    private final List<Animator> allAnimator = new ArrayList<>();
    private final List<Animation> allAnimation = new ArrayList<>();
    private final List<PPTAudioPlayer> audioPlayers = new ArrayList<>();
    /**
     * Set on the first startPlayPPT call. Both branches there call preHandlePPT, so it only
     * records that playback has started once.
     */
    public boolean isEverStartedPlayPPT = false;
    /**
     * Views whose touch listener handleAllClicks removes and re-adds. addShapes clears it and puts
     * this slide view back first. Input boxes, video views and table views built in
     * addShapesByType are not added here.
     */
    public Set<View> clickViews = new HashSet<>();
    /**
     * Delayed runnables posted by handleAllClicks and preHandlePPT. onDetachedFromWindow removes
     * each one from the message queue so none fires on a detached page.
     */
    public List<Runnable> allRunnables = new ArrayList<>();

    /**
     * Set by toBackground after it releases resources and rebuilds the page.
     */
    public boolean isResumeFromBackground;
    /**
     * Re-entry guards. toWhichPage, nextPage and prePage each set their own flag on the first call
     * and return immediately on later calls.
     */
    public boolean isExecuteToWhichPage;
    public boolean isExecuteNextPage;
    public boolean isExecutePrePage;
    /**
     * Counts startPlayPPT calls.
     */
    public int currentPageFlag = 0;

    /**
     * Width used by getScaleRatio. A value of 0 means not yet known; in that case getScaleRatio
     * copies slide.phoneWidth into it.
     */
    public int slideMeasuredWidth = 0;

    /**
     * Block threads started for this page; notifyAllThread resumes each one during release. Both
     * lists are synchronized wrappers because entries can be added from whichever thread triggers
     * a block.
     */
    private List<BasePPTThread> threadList = Collections.synchronizedList(new ArrayList<BasePPTThread>());
    /**
     * TargetIds that the page-open program hides immediately, computed in setData by
     * getEnterPageHideTargetIds. addShapesByType makes matching views INVISIBLE as soon as they
     * are created.
     */
    private List<String> hideIds = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Scratch region that receives each target-versus-moving intersection in
     * startMovingMaybeCollision. It is overwritten for every target.
     */
    private Region refRegion = new Region();
    /**
     * Clip bounds for Region.setPath: a square from -10000 to 10000, so paths that reach partly
     * off the slide are kept rather than clipped to the view.
     */
    private Region slideBiggestRegion = new Region();
    /**
     * Scratch corner, center and path objects reused by the touch listener's collision check on
     * every move. Their values are meaningful only right after that method writes them.
     */
    protected PointF leftTop = new PointF(); // 旋转后左上角坐标
    protected PointF rightTop = new PointF(); // 旋转后右上角坐标
    protected PointF rightBottom = new PointF(); // 旋转后右下角坐标
    protected PointF leftBottom = new PointF(); // 旋转后左下角坐标
    protected PointF center = new PointF(); // 旋转后中心点坐标
    protected Path path = new Path();
    /**
     * When false, onTouch skips the electrical helper and goes straight to the slide's own drag,
     * rotate and tap handling.
     */
    private boolean touchEnable = true;

    private PhPowerController phPowerController;

    /**
     * True when the slide has animation block groups. sendNextStepEvent then raises a
     * next-page-click event instead of turning the page, and startPlayPPT shows the next-page
     * button at full opacity.
     */
    public boolean isHaveNextSeriesAnim;
    /**
     * True when a page-open group has a slide delayed-enter block in second position. addShapes
     * then makes the whole slide INVISIBLE.
     */
    private boolean isHaveSlideEnterAnim;
    private IActivityHandleListener activityHandleListener;
    /**
     * Limits the page-end event to one per page start: enterPageEndEvent sets it, and
     * enterPageStartEvent clears it.
     */
    private boolean isDoEnterPageEndEvent;

    /**
     * Audio id to resource path entries from the presentation. getAudioBlockUrl maps an id through
     * this list and then through resourceEntities to a URL.
     */
    private List<SmartUploadAudio> smartAudio;
    private final Electrical4Slide electrical4Slide = Electrical4Slide.getInstance(this);
    /**
     * Set when preHandlePPT's runnable has fired the page-open event. On the first page, the
     * delayed pre-hide in addShapes is skipped once this is true, so a later rebuild does not hide
     * again shapes that the program has since shown.
     */
    private boolean isStartedExecuteBlock;
    /**
     * True from releaseAllThings until the next preHandlePPT runnable runs. It is exposed through
     * isEvnChange so running blocks can tell that the page was left.
     */
    public boolean envChangeFlag;
    /**
     * Zero-based slide index. Analytics events and the lock check add 1 to it.
     */
    public int currentIndex;
    /**
     * Running count of video shapes, reset to 0 at each rebuild and passed to each PPTVideoView as
     * its order.
     */
    private int videoOrder;
    public CoursewareSlideView(Context context) {
        super(context);
        initView(context);
    }
    /**
     * Detaches touch listeners from every view in clickViews at once, then re-attaches them one
     * second later through a posted runnable, so taps in the first second after a rebuild reach no
     * shape. For AI-assistant courses the slide view itself is left alone both times. Chemistry
     * views lose their listener here and are skipped when listeners return.
     */
    private void handleAllClicks() {
        if (clickViews != null && !clickViews.isEmpty()) {
            Iterator<View> iterator = clickViews.iterator();
            while (iterator.hasNext()) {
                View view = iterator.next();
                if (holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")){
                    //是ai课程
                    if (view instanceof CoursewareSlideView){
                        //是ppt跳过
                    }else{
                        view.setOnTouchListener(null);
                    }
                }else{
                    view.setOnTouchListener(null);
                }
            }
            // Runs on the UI thread after the delay and reads clickViews again, so views added
            // during that second also get the listener. Any exception is discarded.
            Runnable addOnClickListenerRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (clickViews != null && !clickViews.isEmpty()) {
                            Iterator<View> iterator = clickViews.iterator();
                            while (iterator.hasNext()) {
                                View view = iterator.next();
                                if (view instanceof BaseChemistryView || view instanceof BaseChemistryGroup) {
                                    continue;
                                }
                                if (holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")){
                                    //是ai课程
                                    if (view instanceof CoursewareSlideView){
                                        //是ppt跳过
                                    }else{
                                        view.setOnTouchListener(touchListener);
                                    }
                                }else{
                                    //ppt
                                    view.setOnTouchListener(touchListener);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            };
            // Tracked so onDetachedFromWindow can cancel the pending re-attach.
            if (allRunnables == null) {
                allRunnables = new ArrayList<>();
            }
            allRunnables.add(addOnClickListenerRunnable);
            this.postDelayed(addOnClickListenerRunnable, 1000);
        }
    }
    /**
     * Shared setup for all three constructors. A view has no parent while its constructor runs, so
     * the else branch normally applies and splitting is disabled on this view, keeping a
     * multi-finger gesture on the first child touched.
     */
    private void initView(Context context) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setMotionEventSplittingEnabled(false);
        } else {
            setMotionEventSplittingEnabled(false);
        }
        mContext = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The slide itself is a click target, so background taps reach touchListener.
        clickViews.add(this);

        // An empty tag with no TargetId marks the slide. startViewEvent treats a touch with an
        // empty TargetId as a background touch that toggles the page controls and raises only a
        // mouse-click probe.
        setTag(new WaitBlockEntity());
        // Children may draw outside their bounds, so dragged or rotated shapes and enlarged arrow
        // containers are drawn in full.
        setClipChildren(false);

        slideBiggestRegion.set(-10000, -10000, 10000, 10000);

        // Created once per view and reused across rebuilds. preHandlePPT passes it the current
        // slideViews each time playback starts.
        phPowerController = new PhPowerController(mContext, this);
    }
    /**
     * Puts every slide-local variable back to its default, so replaying the page starts from the
     * authored values. Global variables are not touched here.
     */
    private void initVariable() {
        if (variables != null && !variables.isEmpty()) {
            for (int i = 0; i < variables.size(); i++) {
                Presentation.Variable variable = variables.get(i);
                variable.currentValue = variable.defultValue;
            }
        }
    }

    /**
     * Clears focus from any focused input box. The focus loss fires onFocusChange, which reports
     * the box's text as an input event.
     */
    private void cleanEtFocus() {
        if (slideViews == null || slideViews.isEmpty()) {
            return;
        }
        for (View v : slideViews) {
            if (v instanceof PPTEditText) {
                PPTEditText et = (PPTEditText) v;
                if (et.hasFocus()) {
                    et.clearFocus();
                }
            }
        }
    }

    /**
     * Focuses an input box and asks the input method to show the soft keyboard. Other view types
     * are ignored.
     */
    private void inputRequestFocus(View v) {
        if (v instanceof PPTEditText) {
            EditText et = (PPTEditText) v;
            et.requestFocus();
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et, 0);
        }
    }

    /**
     * Ends the page for the electrical helper and sends a page-stay event flagged as the end, with
     * the one-based page number and the courseware id. The flag makes repeated calls, such as
     * navigation followed by detach, send it once. Exceptions, such as one caused by a missing
     * infoEntity, are swallowed.
     */
    private void enterPageEndEvent() {
        try {
            if (!isDoEnterPageEndEvent) {
                electrical4Slide.pageEnd(this);
                isDoEnterPageEndEvent = true;
                PPTSensorsEntity sensorsEntity = new PPTSensorsEntity();
                sensorsEntity.eventName = "AICoursewarePageStayTime";
                sensorsEntity.isEnd = true;
                sensorsEntity.current_page = currentIndex + 1;
                sensorsEntity.courseware_id = infoEntity.courseware_id;
                if (activityHandleListener != null) {
                    activityHandleListener.sensorsEvent(sensorsEntity);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Counterpart of enterPageEndEvent, called from startPlayPPT. It clears the end flag so the
     * next exit sends its event again. The start event carries no page number.
     */
    private void enterPageStartEvent() {
        electrical4Slide.pageStart(this);
        isDoEnterPageEndEvent = false;
        PPTSensorsEntity sensorsEntity = new PPTSensorsEntity();
        sensorsEntity.eventName = "AICoursewarePageStayTime";
        sensorsEntity.isStart = true;
        if (activityHandleListener != null) {
            activityHandleListener.sensorsEvent(sensorsEntity);
        }
    }

    /**
     * True when targetId is in hideIds. Null or empty ids are not pre-hidden.
     */
    private boolean isPreHide(String targetId) {
        if (!TextUtils.isEmpty(targetId)) {
            if (hideIds != null && !hideIds.isEmpty()) {
                return hideIds.contains(targetId);
            }
        }
        return false;
    }

    /**
     * Resumes every registered block thread. Errors are logged and dropped so that release
     * continues.
     */
    private void notifyAllThread() {
        try {
            if (threadList != null && !threadList.isEmpty()) {
                for (int i = 0; i < threadList.size(); i++) {
                    threadList.get(i).resumeThread();
                }
            }
        } catch (Exception e) {
            Log.e("zhl", "统一释放线程异常：" + e.getMessage());
        }
    }

    /**
     * Raises one probe per type in PPTConstants.VARIABLE_CHANGE_TYPE, each carrying the variable's
     * new value, so every listed entry kind can compare it. Nothing is raised when the variable is
     * unknown or its value is empty.
     */
    private void onVariableValueChange(String targetVariableId) {
        Presentation.Variable targetVariable = findVariableInSlideOrGlobal(targetVariableId);
        if (targetVariable == null || TextUtils.isEmpty(targetVariable.currentValue)) {
            return;
        }
        for (String type : PPTConstants.VARIABLE_CHANGE_TYPE) {
            WaitBlockEntity tag = new WaitBlockEntity();
            tag.TargetId = targetVariableId;
            tag.Type = type;
            tag.value = targetVariable.currentValue;
            matchBlocksEvent(tag);
        }
    }

    /**
     * Raises one probe per rotate type, carrying the target angle and tolerance strings that
     * matched in startRotatingMaybeTrigger.
     */
    private void onRotateTrigger(String targetId, String targetOperator, String floatFlag) {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        for (String type : PPTConstants.ROTATE_TYPE) {
            WaitBlockEntity tag = new WaitBlockEntity();
            tag.TargetId = targetId;
            tag.Type = type;
            tag.value = targetOperator;
            tag.floatRotateValue = floatFlag;
            matchBlocksEvent(tag);
        }
    }
    /**
     * Raises one collision probe per collision type. The first argument becomes TargetId and the
     * second becomes dragId. startMovingMaybeCollision passes the target shape first and the
     * dragged shape second, which matches how setData stores the first chosen shape as TargetId
     * and the later one as dragId.
     */
    private void onCollisionShape(String mDragId, String target, String operator, CollisionStatusEnum operation) {
        for (String type : PPTConstants.COLLISION_TYPE) {
            WaitBlockEntity tag = new WaitBlockEntity();
            tag.TargetId = mDragId;
            tag.dragId = target;
            tag.Type = type;
            tag.value = operator;
            tag.statusEnum = operation;
            matchBlocksEvent(tag);
        }
    }

    /**
     * Raises one collision probe per collision type for the dragged shape touching or leaving a
     * slide edge. value says whether the element's edge or its center is tested, and
     * collisionSlide names the side.
     */
    private void onCollisionSlideEdge(CollisionSlideEdgeEntity entity, String status, String slideStatus, CollisionStatusEnum statusEnum) {
        for (String type : PPTConstants.COLLISION_TYPE) {
            WaitBlockEntity tag = new WaitBlockEntity();
            tag.TargetId = entity.dragId;
            tag.Type = type;
            tag.value = status;
            tag.collisionSlide = slideStatus;
            tag.statusEnum = statusEnum;
            matchBlocksEvent(tag);
        }
    }

    /**
     * Lists the targets that the page-open program hides at once, so setData can keep them
     * invisible from creation. Only the unbroken run of hide-type blocks directly after the event
     * block counts, because foundGroundSize equals blockSize only while every block so far is
     * hide-type. For [page open, hide A, delayed enter B, show C, hide D], A and B are listed; D
     * is not, because the counter is 3 at index 4.
     */
    private List<String> getEnterPageHideTargetIds() {
        List<String> temp = new ArrayList<>();
        try {
            if (waitBlockEntities == null || waitBlockEntities.isEmpty()) {
                return temp;
            }
            for (int e = 0; e < waitBlockEntities.size(); e++) {
                WaitBlockEntity waitBlockEntity = waitBlockEntities.get(e);
                if (TextUtils.isEmpty(waitBlockEntity.Type)) {
                    continue;
                }
                if (waitBlockEntity.Type.equals("EventBlockTypePageOpen")) {
                    //进入页面对应的积木
                    IBlockCheck blockCheck = waitBlockEntity.blockCheck;
                    if (blockCheck != null && blockCheck instanceof Presentation.Slide.BlocksGroup) {
                        List<Presentation.Slide.BlocksGroup.BlockBean> blocks = ((Presentation.Slide.BlocksGroup) blockCheck).BlockList;
                        if (blocks != null && blocks.size() > 1) {
                            int foundGroundSize = 0;
                            for (int blockSize = 1; blockSize < blocks.size(); blockSize++) {
                                Presentation.Slide.BlocksGroup.BlockBean blockBean = blocks.get(blockSize);
                                // A block counts toward the run once its type is one of the four
                                // hide-type names, even if its components then fail the checks
                                // below.
                                if (blockBean != null && !TextUtils.isEmpty(blockBean.Type) && (blockBean.Type.equalsIgnoreCase("ActionBlockTypeHide") || blockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToShowOrHide") || blockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToMutilShowOrHide") || blockBean.Type.equalsIgnoreCase("AnimationBlockDelayEnter"))) {
                                    foundGroundSize++;
                                    List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans = blockBean.Components;
                                    if (componentsBeans != null && !componentsBeans.isEmpty()) {
                                        if (blockBean.Type.equalsIgnoreCase("ActionBlockTypeHide")) {
                                            //隐藏
                                            for (int componentsBeansSize = 0; componentsBeansSize < componentsBeans.size(); componentsBeansSize++) {
                                                // Only the first ShapeChoose component of a hide
                                                // block names its target.
                                                if (!TextUtils.isEmpty(componentsBeans.get(componentsBeansSize).Type) && componentsBeans.get(componentsBeansSize).Type.equalsIgnoreCase("ShapeChoose")) {
                                                    if (foundGroundSize == blockSize) {
                                                        temp.add(componentsBeans.get(componentsBeansSize).TargetId);
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        if (blockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToShowOrHide")) {
                                            try {
                                                // A timed show-or-hide block counts only when it has
                                                // exactly five components, component 1 has the value
                                                // "0", and the selected choice of component 3 is
                                                // "隐藏". Component 4 then holds the target. A missing
                                                // field throws, and the exception is printed.
                                                if (componentsBeans.size() == 5) {
                                                    if (componentsBeans.get(1).Value.equalsIgnoreCase("0") && componentsBeans.get(3).ChooseList.get(componentsBeans.get(3).ChooseIndex).equalsIgnoreCase("隐藏")) {
                                                        if (foundGroundSize == blockSize) {
                                                            temp.add(componentsBeans.get(4).TargetId);
                                                        }
                                                    }
                                                }
                                            } catch (Exception exception) {
                                                exception.printStackTrace();
                                            }
                                        }
                                        if (blockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToMutilShowOrHide")) {
                                            try {
                                                if (componentsBeans.size() == 5) {
                                                    // Multi-target variant: the same layout, with the
                                                    // choice "隐藏多个" and the targets in component 4's
                                                    // TargetIds.
                                                    if (componentsBeans.get(1).Value.equalsIgnoreCase("0") && componentsBeans.get(3).ChooseList.get(componentsBeans.get(3).ChooseIndex).equalsIgnoreCase("隐藏多个")) {
                                                        if (foundGroundSize == blockSize) {
                                                            List<String> targetIds = componentsBeans.get(4).TargetIds;
                                                            if (targetIds != null && !targetIds.isEmpty()) {
                                                                temp.addAll(targetIds);
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (Exception exception) {
                                                exception.printStackTrace();
                                            }
                                        }
                                        if (blockBean.Type.equalsIgnoreCase("AnimationBlockDelayEnter")) {
                                            // A delayed-enter block contributes its component-0
                                            // shape.
                                            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBeanEnter = componentsBeans.get(0);
                                            if (componentsBeanEnter != null && !TextUtils.isEmpty(componentsBeanEnter.Type) && componentsBeanEnter.Type.equalsIgnoreCase("ShapeChoose") && !TextUtils.isEmpty(componentsBeanEnter.TargetId)) {
                                                if (foundGroundSize == blockSize) {
                                                    temp.add(componentsBeanEnter.TargetId);
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 执行进入页面的Block列表
     */
    private synchronized void preHandleEnterPage() {
        // Applies the same leading-run rule as getEnterPageHideTargetIds, but to live views
        // through hideTargetView, which hides a group's children and keeps the group itself
        // visible. addShapes calls it 50 ms after each rebuild, after handleAllClicks, so the
        // views from addShapesByType already exist. It is synchronized so two rebuild callbacks
        // cannot interleave.
        try {

            hideAiAssistantAnswerShape(); // 每次进入页面，先隐藏掉ai assistant回答的元素  若有需要则触发显示

            // Local alias of the same list, not a copy.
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

                            // Counts hide-type blocks seen so far. A block acts only while this
                            // equals its index j, that is, while no other block type has appeared
                            // since index 1.
                            int pptEntityOrder = 0;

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

                                // Incremented before the component checks, so a hide-type block
                                // with no components still keeps the run going.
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

                                            if (targetView != null && pptEntityOrder == j) {
                                                hideTargetView(targetView);
                                            }

                                            break;
                                        }
                                    }
                                }

                                // 延时显示或者隐藏
                                if (childBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToShowOrHide")) {
                                    try {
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
                                        if (componentsBeans.size() == 5
                                                && componentsBeans.get(1).Value.equalsIgnoreCase("0")
                                                && componentsBeans.get(3).ChooseList.get(componentsBeans.get(3).ChooseIndex).equalsIgnoreCase("隐藏多个")) {

                                            List<String> targetIds = componentsBeans.get(4).TargetIds;
                                            List<String> targetNames = componentsBeans.get(4).TargetNames;

                                            // Inside the try, continue moves on to the next block.
                                            // Ids and names are read in pairs, so a names list
                                            // shorter than the ids throws and the exception is
                                            // printed.
                                            if (targetIds == null || targetIds.isEmpty()
                                                    || targetNames == null || targetNames.isEmpty()
                                                    || pptEntityOrder != j) {
                                                continue;
                                            }

                                            for (int k = 0; k < targetIds.size(); k++) {
                                                String targetId = targetIds.get(k);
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

                            // Apart from the run rule, a delayed-form block in second position
                            // hides its first chosen shape.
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
            e.printStackTrace();
        }
    }

    /**
     * Starts playback 100 ms later on the UI thread: auto-play audio and video views, give the
     * power controller the current views, mark the program as started, and raise the page-open
     * event that runs every page-open group. envChangeFlag is cleared first, so blocks triggered
     * now see the page as current.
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
                isStartedExecuteBlock = true;
                whenEnterPage();
            }
        };

        allRunnables.add(runnable);
        postDelayed(runnable, 100);
    }

    /**
     * Sends an analytics event for a shape whose touch entry matched, with the one-based page
     * number. Failures are printed and ignored.
     */
    private void shapeClickEvent(String cell_id, String cell_name) {
        try {
            PPTSensorsEntity pptSensorsEntity = new PPTSensorsEntity();
            pptSensorsEntity.eventName = "AICoursewarePageClickCell";
            pptSensorsEntity.courseware_id = infoEntity.courseware_id;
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
        // Shows a bitmap of the current page in the shared background ImageView. With isToWhich
        // true the drawing cache is copied and then disabled, so the shown bitmap is independent
        // of the cache. With false the cache bitmap itself is shown. AI-assistant courses skip
        // this entirely.
        try {

            if (holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
                return;
            }

            setDrawingCacheEnabled(true);
            Bitmap temp = getDrawingCache();

            if (isToWhich) {
                Bitmap bitmap = Bitmap.createBitmap(temp);
                setDrawingCacheEnabled(false);
                temp = bitmap;
            }

            if (!temp.isRecycled()) {
                holdOutSideEntity.ivBg.setImageBitmap(temp);
            }
        } catch (Exception e) {
            destroyDrawingCache();
            e.printStackTrace();
        }
    }

    /**
     * Raises one probe per action-handle type for a shape touch, carrying the shape id and the
     * action string. Matching is left to matchBlocksEvent.
     */
    private void startDispatch(WaitBlockEntity child, String action) {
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
        // Only the three touch phases "点击", "按下" and "抬起" become mouse-click probes. Mouse-click
        // entries compare only the action, so the missing target does not stop a match.
        if (!TextUtils.isEmpty(action)) {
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
        // Entry point for every touch phase from SlideTouchListener. Touching anything other than
        // an input box first drops input focus, which completes any pending input event. When the
        // touched view sits in a PPTGroupView, the group's own tag is dispatched before the
        // child's, so group entries fire first.
        if (!(parentView instanceof PPTEditText)) {
            cleanEtFocus();
        }

        View grandFather = (View) parentView.getParent();
        if (grandFather instanceof PPTGroupView) {
            startViewEvent((PPTGroupView) grandFather, action);
        }

        startViewEvent(parentView, action);
    }

    /**
     * 处理单个view的触碰事件并分发
     */
    private void startViewEvent(View parentView, String action) {
        // Dispatches one touch phase for one view using its tag. A click-once view that has
        // already been tapped is ignored. A tap also asks the assistant helper to play audio or
        // show analysis for the shape. A background touch (empty TargetId) toggles the page
        // controls and raises a mouse-click probe. A shape touch toggles the controls only when
        // the view covers over 80% of the slide in both directions, then passes a one-second
        // debounce per id and action before startDispatch.
        WaitBlockEntity parent = (WaitBlockEntity) parentView.getTag();

        if (parent != null) {

            // A click-once view that has had its tap dispatches nothing more.
            if (parent.ClickOnce && parent.isClicked) {
                return;
            }

            if (action.equalsIgnoreCase("点击")) {
                holdOutSideEntity.homeControl.assistantHelper.playAudioOrShowAnalysis(parent.shape);
            }

            // A click-once view is dimmed and loses its click listener at its tap, but this event
            // is still dispatched.
            if (parent.ClickOnce && action.equalsIgnoreCase("点击")) {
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

                // Debounce example with key "12点击": taps at 0 ms and 1200 ms dispatch, but a tap
                // at 600 ms is dropped. Dropped taps do not refresh the stored time, so the window
                // counts from the last dispatched tap.
                String key = parent.TargetId + action;

                if (touchTimeMaps.containsKey(key)) {
                    Long recordTime = touchTimeMaps.get(key);
                    long touchDownTime = recordTime != null ? recordTime : 0;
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
        // Raises the page-open probe. Every enabled page-open entry matches it, whatever its
        // target.
        WaitBlockEntity child = new WaitBlockEntity();
        child.Type = "EventBlockTypePageOpen";
        matchBlocksEvent(child);
    }

    /**
     * Adds an entry under the list's lock. matchBlocksEvent picks it up from the next event,
     * because it walks a copy.
     */
    public void addConditionBlockToWaitList(WaitBlockEntity childEntity) {
        if (waitBlockEntities != null) {
            synchronized (waitBlockEntities) {
                waitBlockEntities.add(childEntity);
            }
        }
    }

    /**
     * Rebuilds the page's views through post, so it can be called from block threads and returns
     * before the views exist. The posted work clears views and click targets, rebuilds from
     * slide.shapes scaled from slide size to phone size, calls showAssistantTasteEndPage when
     * listener.isNeedLock is true for the one-based page, and 50 ms later re-arms clicks and
     * applies page-open hiding. Passing true also schedules playback 100 ms after the rebuild.
     */
    public void addShapes(boolean ifStartPlayPPT) {

        // The slide is hidden before the early returns below, so a slide with an enter animation
        // stays invisible even when nothing is built.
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

        post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                if (slideViews != null) slideViews.clear();
                videoOrder = 0;
                allPageShapes.clear();
                if (clickViews != null) {
                    clickViews.clear();
                    clickViews.add(CoursewareSlideView.this);
                }
                int slideHeight = slide.phoneHeight;
                int slideWidth = slide.phoneWidth;
                shapes = slide.shapes;

                addShapesByType(shapes, slide.width, slide.height, slideWidth, slideHeight, null);

                if (holdOutSideEntity.homeControl.listener.isNeedLock(currentIndex + 1)) {
                    holdOutSideEntity.homeControl.listener.showAssistantTasteEndPage(CoursewareSlideView.this);
                }

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleAllClicks();
                        // Pages other than the first re-apply page-open hiding after every
                        // rebuild. On the first page, hiding is applied only until playback has
                        // run its page-open blocks; hideAiAssistantAnswerShape runs in either
                        // case.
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

                if (ifStartPlayPPT) {
                    preHandlePPT();
                }
            }
        });
    }

    /**
     * 根据图形类型生成View信息
     *
     * @param oneType 图形列表
     */
    public void addShapesByType(List<Presentation.Slide.Shape> oneType, double presentationWidth, double presentationHeight, int phoneWidth, int phoneHeight, PPTGroupView ppGroupView) {
        // Creates one child view per shape and attaches it to this slide, or to ppGroupView when
        // building a group's children. Sizes come from scaling presentation units to phone pixels;
        // top-level positions go through PPTUtils, while group children use plain proportions.
        // Shapes with no shapeType are kept in allPageShapes but get no view. Each view is tagged
        // by getViewTag, appended to slideViews and, for most types, given touchListener and added
        // to clickViews.
        if (oneType == null || oneType.isEmpty()) return;
        allPageShapes.addAll(oneType);
        for (Presentation.Slide.Shape shape : oneType) {
            // Lets the chemistry factory prepare the shape's data before its type is examined.
            ChViewFactory.makeData(shape);
            if (TextUtils.isEmpty(shape.shapeType)) continue;
            //所有需要显示文字的地方，都拿第一个文字样式
            Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean = null;
            // Text styling uses the first run of the first paragraph. It stays null when the shape
            // has no text.
            List<Presentation.Slide.Shape.TextParagraphsBean> textParagraphsBeans = shape.textParagraphs;
            if (textParagraphsBeans != null && !textParagraphsBeans.isEmpty()) {
                List<Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean> textRangeList = shape.textParagraphs.get(0).textRangeList;
                if (textRangeList != null && !textRangeList.isEmpty()) {
                    textRangeListBean = textRangeList.get(0);
                }
            }
            //根据API的坐标信息，换算手机上的宽高
            int width = PPTUtils.getWidgetWidth(shape.shapeStyle.Width, presentationWidth, phoneWidth);
            int height = PPTUtils.getWidgetHeight(shape.shapeStyle.Height, presentationHeight, phoneHeight);

            int leftMargin;
            int topMargin;
            if (ppGroupView != null) {//子图形的view
                // Inside a group, margins are simple proportions of the group's phone size. For
                // example, X 100 of 400 in a 200-pixel group gives a left margin of 50.
                leftMargin = (int) (1.0f * phoneWidth * (shape.shapeStyle.X / presentationWidth));
                topMargin = (int) (1.0f * phoneHeight * (shape.shapeStyle.Y / presentationHeight));
            } else {
                //根据API的坐标信息，换算手机上的坐标位置
                leftMargin = PPTUtils.getWidgetLeft(phoneWidth, presentationWidth, shape.shapeStyle.X);
                topMargin = PPTUtils.getWidgetTop(phoneHeight, presentationHeight, shape.shapeStyle.Y);
            }
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(width, height);
            frameParams.leftMargin = leftMargin;
            frameParams.topMargin = topMargin;
            //保存所需的参数，所有生成的子view都会有这个tag
            WaitBlockEntity waitBlockEntity = getViewTag(shape);

            View lastView = null;
            if (shape.shapeType.equals("msoTextBox")
                    || shape.shapeType.equals("msoGraphic")
                    || shape.shapeType.equals("msoTextArea")) {
                if (shape.extensionStyle != null && !TextUtils.isEmpty(shape.extensionStyle.type) &&
                        (shape.extensionStyle.type.equals("Line") || shape.extensionStyle.type.equals("LineArrow"))) {//线或箭头
                    // Lines carry no sampled outline, so collision falls back to the rotated box
                    // of the container.
                    waitBlockEntity.shapePoints = null;
                    waitBlockEntity.shapeCurrentPoints = null;
                    // The stroke width is the font size scaled like everything else, with 3 as the
                    // default. For example, FontSize 4 with ratio 1.125 gives 4.5 pixels.
                    float strokeWidth;
                    //线条的宽度
                    if (textRangeListBean != null && textRangeListBean.FontSize > 0) {
                        strokeWidth = textRangeListBean.FontSize * getScaleRatio();
                    } else {
                        //默认就是3
                        strokeWidth = 3 * getScaleRatio();
                    }
                    boolean isHorizontal = true;
                    float rotate;
                    double originalModelCx = shape.extensionStyle.controlPointScaleX;
                    double originalModelCy = shape.extensionStyle.controlPointScaleY;
                    //箭头的高(三角形的高)，sin60 * lineRange(箭头的线长)，
                    float originalModelArrowHeight = (float) (strokeWidth / 3 * (1 / Math.tan(Math.toRadians(30))));
                    // The arrow head height above is strokeWidth / 3 × cot 30°, about 0.577 ×
                    // strokeWidth; a 3-pixel stroke gives about 1.73, so an arrow container is
                    // int(6 + 1.73) = 7 pixels across. The control point (controlPointScaleX,
                    // controlPointScaleY) sets the direction: a zero Y component, or zero height
                    // with positive width, means horizontal. Otherwise, zero X or zero width with
                    // positive height means vertical, and positive width and height mean diagonal.
                    if ((height != 0 || width <= 0) && originalModelCy != 0) {
                        if (width == 0 && height > 0 || originalModelCx == 0) {//垂直线
                            if (shape.extensionStyle.type.equals("Line")) {
                                frameParams.width = (int) strokeWidth;
                                if (originalModelCx == 0) {
                                    // For a vertical line whose control point lies on the Y axis,
                                    // when 2 × |Cy| exceeds the current height the height becomes
                                    // that length scaled to phone pixels. The top margin moves up
                                    // by half the growth to keep the line centered; for example,
                                    // growing from 40 to 60 moves it up 10.
                                    double changeValue = 2 * originalModelCy;
                                    if (Math.abs(changeValue) > frameParams.height) {
                                        frameParams.height = PPTUtils.getWidgetHeight(Math.abs(changeValue), presentationHeight, phoneHeight);
                                        // 总偏移量是容器高度 - 原始高度
                                        float difference = (frameParams.height - height) / 2f;
                                        frameParams.topMargin -= difference;
                                    }
                                }
                            } else {
                                //2种箭头的宽（箭头的高 + lineRange) * 2 (在中轴对称的一个正三角形）
                                int arrowContainerWidth = (int) (strokeWidth * 2 + originalModelArrowHeight);
                                // A vertical arrow is widened to hold its head and shifted left by
                                // half the extra width so the shaft stays where the line was. The
                                // rotation pivot X, a fraction of half the width, is rescaled by
                                // (strokeWidth/2)/(width/2) to point at the same spot, for example
                                // by 3/7 for a 3-pixel stroke in a 7-pixel box.
                                frameParams.width = arrowContainerWidth;
                                float difference = arrowContainerWidth / 2f - strokeWidth / 2;
                                //左边不能超出边界，会被裁剪，所以设置偏移量为箭头尖部到容器左边的距离
                                frameParams.leftMargin = (int) (leftMargin - difference);
                                waitBlockEntity.PlayRotateX = (strokeWidth / 2) * waitBlockEntity.PlayRotateX / (arrowContainerWidth / 2f);
                            }
                            rotate = 0;
                            isHorizontal = false;
                        } else if (width > 0 && height > 0) {//斜线
                            //原始的线的长度（勾股定理）
                            double proLineLength = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
                            // Diagonal: the view becomes a horizontal strip as long as the frame's
                            // diagonal and is rotated into place. For a 30 × 40 frame the strip is
                            // 50 long, moved left by (50 − 30)/2 = 10 and centered vertically on
                            // the frame's middle, so rotating it about its center lays it along
                            // the diagonal.
                            float originalFrameParamWidth = frameParams.width;
                            frameParams.width = (int) proLineLength;
                            float originalFrameParamHeight = frameParams.height;
                            if (shape.extensionStyle.type.equals("Line")) {
                                frameParams.height = (int) strokeWidth;
                            } else {//箭头线处理
                                //2种箭头的宽（箭头的高 + lineRange) * 2 (在中轴对称的一个正三角形）
                                int arrowContainerHeight = (int) (strokeWidth * 2 + originalModelArrowHeight);
                                frameParams.height = arrowContainerHeight;
                            }
                            //左边不能超出边界，会被裁剪，所以设置偏移量为箭头尖部到容器左边的距离
                            frameParams.leftMargin = (int) (leftMargin - (proLineLength - width) / 2);
                            frameParams.topMargin = (int) (topMargin + height / 2f - frameParams.height / 2f);

                            if (originalModelCx > 0) {
                                if (originalModelCy > 0) {//右下角
                                    // Down-right: the angle is atan(Cy/Cx); for example, Cx 3 and
                                    // Cy 4 give about 53.13°.
                                    double angle = Math.toDegrees(Math.atan(originalModelCy / originalModelCx));//正切得到角度
                                    rotate = (float) angle;
                                    // A custom rotation pivot was given as fractions of the
                                    // original frame. Its offset is measured in that frame, turned
                                    // by the line's angle, and re-expressed as fractions of the
                                    // new strip's half-width and half-height.
                                    if (waitBlockEntity.PlayRotateX != 0 || waitBlockEntity.PlayRotateY != 0) {
                                        double allMoveX = waitBlockEntity.PlayRotateX * originalFrameParamWidth;
                                        //X在原始图片的角度
                                        double xAngle = Math.toDegrees(Math.atan(allMoveX / (waitBlockEntity.PlayRotateY * originalFrameParamHeight)));
                                        double totalAngle = angle + 90 - xAngle;//图形在旋转后的角度
                                        double c;
                                        if (waitBlockEntity.PlayRotateY == 0) {
                                            c = allMoveX / 2;
                                            double sin = Math.sin(Math.toRadians(xAngle));
                                            c = c / sin;
                                        } else {
                                            double allMoveY = waitBlockEntity.PlayRotateY * originalFrameParamHeight;
                                            c = allMoveY / 2;
                                            double cos = Math.cos(Math.toRadians(xAngle));
                                            c = c / cos;
                                        }
                                        double x = c * Math.cos(Math.toRadians(totalAngle));
                                        double y = c * Math.sin(Math.toRadians(totalAngle));
                                        waitBlockEntity.PlayRotateX = x / (frameParams.width / 2f);
                                        waitBlockEntity.PlayRotateY = y / (frameParams.height / 2f);
                                    }
                                } else if (originalModelCy < 0) {//右上角
                                    double angle = Math.toDegrees(Math.atan(Math.abs(originalModelCy) / originalModelCx));//正切得到角度
                                    // Up-right: a clockwise turn of 360 minus the angle, for
                                    // example 360 − 53.13 = 306.87°.
                                    rotate = (float) (360 - angle);//顺时针旋转360-angle
                                    if (waitBlockEntity.PlayRotateX != 0 || waitBlockEntity.PlayRotateY != 0) {
                                        double allMoveX = waitBlockEntity.PlayRotateX * originalFrameParamWidth;
                                        //X在原始图片的角度
                                        double xAngle = Math.toDegrees(Math.atan(allMoveX / (waitBlockEntity.PlayRotateY * originalFrameParamHeight)));
                                        double totalAngle = 90 - angle - xAngle;//图形在旋转后的角度
                                        double c;
                                        if (waitBlockEntity.PlayRotateY == 0) {
                                            c = allMoveX / 2;
                                            double sin = Math.sin(Math.toRadians(xAngle));
                                            c = c / sin;
                                        } else {
                                            double allMoveY = waitBlockEntity.PlayRotateY * originalFrameParamHeight;
                                            c = allMoveY / 2;
                                            double cos = Math.cos(Math.toRadians(xAngle));
                                            c = c / cos;
                                        }
                                        double x = c * Math.cos(Math.toRadians(totalAngle));
                                        double y = c * Math.sin(Math.toRadians(totalAngle));
                                        waitBlockEntity.PlayRotateX = x / (frameParams.width / 2f);
                                        waitBlockEntity.PlayRotateY = y / (frameParams.height / 2f);
                                    }
                                } else {
                                    rotate = 0;
                                }
                            } else if (originalModelCx < 0) {
                                if (originalModelCy > 0) {//左下角
                                    // Down-left: atan(|Cx|/Cy) + 90; for example, Cx −3 and Cy 4
                                    // give about 126.87°.
                                    rotate = (float) (Math.toDegrees(Math.atan(Math.abs(originalModelCx) / originalModelCy)) + 90);//正切得到角度
                                } else if (originalModelCy < 0) {//左上角
                                    // Up-left: atan(|Cy|/|Cx|) + 180; for example, Cx −3 and Cy −4
                                    // give about 233.13°.
                                    rotate = (float) (Math.toDegrees(Math.atan(Math.abs(originalModelCy) / Math.abs(originalModelCx))) + 180);//正切得到角度
                                } else {
                                    rotate = 0;
                                }
                            } else {
                                rotate = 0;
                            }
                        } else {
                            rotate = 0;
                        }
                    } else {//水平线
                        // Horizontal: a plain line becomes a strip as tall as the stroke. An arrow
                        // with negative Cx is flagged allowNeedRotate. An arrow's container is
                        // made taller for the head and moved up by half the extra height, and the
                        // pivot Y is rescaled as in the vertical case.
                        if (shape.extensionStyle.type.equals("Line")) {
                            frameParams.height = (int) strokeWidth;
                        } else {
                            if (originalModelCx < 0) {
                                shape.shapeStyle.allowNeedRotate = true;
                            }
                            //2种箭头的高（箭头的高 + lineRange) * 2 (在中轴对称的一个正三角形）
                            int arrowContainerHeight = (int) (strokeWidth * 2 + originalModelArrowHeight);
                            frameParams.height = arrowContainerHeight;
                            waitBlockEntity.PlayRotateY = (strokeWidth / 2) * waitBlockEntity.PlayRotateY / (arrowContainerHeight / 2f);
                            frameParams.topMargin = (int) (topMargin - (arrowContainerHeight / 2f - strokeWidth / 2));
                        }
                        rotate = 0;
                    }
                    // The computed rotation and stroke go to the line view for drawing. The
                    // orientation is also stored on the shape style as isHorizontal.
                    lastView = new PPTLineView(mContext);
                    lastView.setOnTouchListener(touchListener);
                    clickViews.add(lastView);

                    shape.shapeStyle.isHorizontal = isHorizontal;
                    ((PPTLineView) lastView).setRatioAndType(getScaleRatio(), shape.extensionStyle);
                    //textRangeListBean可能为空
                    ((PPTLineView) lastView).fillState(shape.shapeStyle, textRangeListBean, rotate, strokeWidth);
                } else {
                    //文字框也做成View
                    lastView = new PPTRichView(mContext, shape.shapeType);

                    // In AI-assistant courses a text area is built in its alternative form, and
                    // its style is marked IsPlayLock.
                    if (holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")
                            && shape.shapeType.equals("msoTextArea")) {
                        shape.shapeStyle.IsPlayLock = true;
                        lastView = new PPTRichView(mContext, shape.shapeType, true);
                    }

                    lastView.setOnTouchListener(touchListener);
                    clickViews.add(lastView);
                    if (shape.shapeStateList != null && !shape.shapeStateList.isEmpty()) {
                        ((PPTRichView) lastView).isHasMultiStatus = true;
                    }
                    ((PPTRichView) lastView).fillState(shape.shapeStyle, shape.extensionStyle, textRangeListBean, getScaleRatio());
                }
            } else if (shape.shapeType.equals("msoLottie")) {//lottie图片
                PPTLottieView lottieView = new PPTLottieView(mContext);
                lottieView.fillState(shape.shapeStyle, getScaleRatio(), getResourceUrl(shape.media), this);
                lottieView.setOnTouchListener(touchListener);
                clickViews.add(lottieView);
                lastView = lottieView;
            } else if (shape.shapeType.equals("msoButton")) {//改变状态的按钮
                PPTTextView buttonView = new PPTTextView(mContext);
                buttonView.fillState(shape.shapeStyle, textRangeListBean, getScaleRatio());

                buttonView.setOnTouchListener(touchListener);
                clickViews.add(buttonView);
                lastView = buttonView;
            } else if (shape.shapeType.equals("msoInputBox")) {//输入框
                PPTEditText editText = new PPTEditText(mContext);
                editText.setOnFocusChangeListener(this);

                // An input box gets touchListener only when its style is unlocked or allows
                // rotation; a locked, non-rotating box keeps the EditText's own touch handling. It
                // is not put in clickViews, so handleAllClicks leaves its listener alone.
                if (shape.shapeStyle != null && (!shape.shapeStyle.IsPlayLock || shape.shapeStyle.IsPlayRotate)) {
                    editText.setOnTouchListener(touchListener);

                }
                editText.setPadding(0, 0, 0, 0);
                editText.fillState(shape.shapeStyle, textRangeListBean, getScaleRatio());
                lastView = editText;
            } else if (shape.shapeType.equals("msoPicture") || shape.shapeType.equals("msoTextSvg")
                    || shape.shapeType.equals("msoGif") || shape.shapeType.equals("msoMathFormula")) {//图片//矢量文字//gif//公式
                //初始化化学图形
                PPTImageView childView = ChViewFactory.getChChildView(shape, mContext);

                // The chemistry factory may supply its own image view. Only the fallback
                // PPTImageView gets touchListener here.
                if (childView == null) {
                    childView = new PPTImageView(mContext);
                    childView.setOnTouchListener(touchListener);
                }
                lastView = childView;
                clickViews.add(childView);

                childView.shapeType = shape.shapeType;
                childView.widgetWidth = width;
                childView.widgetHeight = height;
                childView.fillState(shape.shapeStyle, getScaleRatio(), getResourceUrl(shape.media), this);

                //AI助手类型时，宽度大于页面0.8且高度大于页面0.2的图片，容器放大一倍，内容缩小一半
                if (holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
                    int slideViewHeight = this.slide.phoneHeight;
                    int slideViewWidth = this.slide.phoneWidth;
                    int frameParamsWidth = frameParams.width;
                    int frameParamsHeight = frameParams.height;
                    boolean condition = frameParamsWidth > slideViewWidth * 0.8 && frameParamsHeight > slideViewHeight * 0.2;

                    // Example: an 800 × 300 image on a 960 × 540 slide qualifies. The container
                    // becomes 1600 × 600, the margins move back by 400 and 150 to keep the same
                    // center, and scaling by 0.5 keeps the visible size.
                    if (condition) {
                        frameParams.width = frameParamsWidth * 2;
                        frameParams.height = frameParamsHeight * 2;
                        float differenceWidth = (frameParams.width - frameParamsWidth) / 2f;
                        float differenceHeight = (frameParams.height - frameParamsHeight) / 2f;
                        frameParams.leftMargin -= differenceWidth;
                        frameParams.topMargin -= differenceHeight;
                        childView.setScaleX(childView.getScaleX() * 0.5f);
                        childView.setScaleY(childView.getScaleY() * 0.5f);
                    }
                }

            } else if (shape.shapeType.equals("msoAudio")) {//音频
                // Audio views start paused. Autoplay is left to AudioView.autoPlay, which
                // preHandlePPT calls.
                AudioView audioView = new AudioView(mContext);
                audioView.setOnTouchListener(touchListener);
                clickViews.add(audioView);
                audioView.setAudioUrl(getResourceUrl(shape.media));
                audioView.setExtensionStyle(shape.extensionStyle);
                audioView.setPause();
                //setShapeStyle放在setExtensionStyle之后调用
                audioView.setShapeStyle(shape.shapeStyle);
                lastView = audioView;
            } else if (shape.shapeType.equals("msoVideo")) {//视频
                // Videos are numbered 1, 2 and so on in slide order. A video starts paused unless
                // its extension style sets AutoPlay, and a video without media gets only its
                // cover. It is not added to clickViews.
                videoOrder++;
                PPTVideoView ppVideoView = new PPTVideoView(mContext);
                ppVideoView.setVideoOrder(videoOrder);
                setShapeStyle(shape.shapeStyle, ppVideoView);
                ppVideoView.setExtensionStyle(shape.extensionStyle, this);
                ppVideoView.setPause();
                if (shape.extensionStyle != null && !TextUtils.isEmpty(shape.extensionStyle.Snapshot)) {
                    ppVideoView.setCoverImageUrl(getResourceUrl(shape.extensionStyle.Snapshot));
                }
                if (shape.extensionStyle != null && shape.extensionStyle.AutoPlay) {
                    ppVideoView.setPlay();
                }

                if (!TextUtils.isEmpty(shape.media)) {
                    ppVideoView.setVideoUrl(getResourceUrl(shape.media));
                }
                lastView = ppVideoView;
            } else if (shape.shapeType.equalsIgnoreCase("msoGroup")) {//组合

                //先尝试获取电路生成的  View
                View viewGroupL = ElectricalViewFactory.getView(shape, frameParams, slideViews, this);
                if (viewGroupL != null) {
                    lastView = viewGroupL;
                } else {
                    //尝试获取光学生成的  View
                    viewGroupL = OpticalViewFactory.INSTANCE.getView(shape, frameParams, slideViews, this);
                    if (viewGroupL != null) {
                        lastView = viewGroupL;
                    } else {
                        //尝试获取物理电学生成的  View
                        viewGroupL = PhPowerViewFactory.INSTANCE.createPhElementView(shape, mContext, frameParams, slideViews, this);
                        if (viewGroupL != null) {
                            lastView = viewGroupL;
                        } else {
                            //尝试获取化学的  PPTGroupView，都没有时新建一个PPTGroupView
                            PPTGroupView chGroupView = ChViewFactory.getChGroupView(shape, mContext);
                            if (chGroupView == null) {
                                chGroupView = new PPTGroupView(mContext);
                            }
                            chGroupView.setLayoutParams(frameParams);
                            // The group receives its phone-size width and height to lay out its
                            // children.
                            chGroupView.setShapeStyleAndShowChildShapes(shape, this, slideViews, frameParams.width, frameParams.height);
                            lastView = chGroupView;
                        }
                    }
                }
            } else if (shape.shapeType.equalsIgnoreCase("msoNewGridTable")) {
                // 新表格
                lastView = new PPTGridTableView(mContext, frameParams)
                        .fillState(shape.shapeStyle, shape.extensionStyle, getScaleRatio());
                lastView.setOnTouchListener(touchListener);
            }

            if (lastView != null) {
                // The power controller can keep its own layout for a shape's func; otherwise the
                // computed frame is applied.
                if (phPowerController.needLayoutParams(shape.func)) {
                    lastView.setLayoutParams(frameParams);
                }
                //参数和lastView绑定
                lastView.setTag(waitBlockEntity);
                //阻塞的View需要提前隐藏
                if (isPreHide(waitBlockEntity.TargetId)) {
                    lastView.setVisibility(INVISIBLE);
                }
                if (ppGroupView != null) {
                    ppGroupView.addView(lastView);
                } else {
                    addView(lastView);
                }
                slideViews.add(lastView);
            }
        }
    }

    /**
     * Registers a block thread for release. Unlike collectThread, it is not synchronized on the
     * view and does not recreate the list.
     */
    public void addThread(BasePPTThread pptThread) {
        threadList.add(pptThread);
    }

    /**
     * Forwards to the host so a running voice evaluation stops. releaseAllThings calls it.
     */
    public synchronized void cancelEvaluation() {
        if (activityHandleListener != null) activityHandleListener.cancelEvaluation();
    }

    /**
     * Hands the electrical helper the last event that reached this slide.
     */
    public void checkToScale(View childView, MotionEvent event) {
        electrical4Slide.checkToScale(this, motionEvent, this);
    }

    /**
     * 收集所有动画
     */
    public void collectAllAnim(Animator animator) {
        allAnimator.add(animator);
    }

    public void collectAllAnimation(Animation animation) {
        allAnimation.add(animation);
    }

    /**
     * 收集阻塞块产生的音频播放器
     */
    public void collectBlockAudioPlayer(PPTAudioPlayer audioPlayer) {
        // Null players are ignored. The list lock is the same one used by the stop, remove and
        // release methods.
        if (audioPlayer != null) {
            synchronized (audioPlayers) {
                audioPlayers.add(audioPlayer);
            }
        }
    }

    public synchronized void collectThread(BasePPTThread pptThread) {
        if (threadList == null) threadList = Collections.synchronizedList(new ArrayList<BasePPTThread>());
        threadList.add(pptThread);
    }

    /**
     * Children are drawn first, then the electrical helper draws over them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        electrical4Slide.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        this.motionEvent = ev;
        return super.dispatchTouchEvent(ev);
    }

    public void doPrePage() {
        prePage();
    }


    /**
     * 将状态填充到目标View，点击过一次的View临时以0.3透明度显示
     */
    public synchronized void fillTargetViewState(View view, Presentation.Slide.Shape.ShapeState shapeState) {
        // Refills a view from a state or from the original shape data, calling the fill method
        // that matches the view's class. The style object may be the shape's own, so a tapped
        // click-once view gets Opacity 0.3 only for the fill, and the saved value is written back
        // afterwards (1.0 → 0.3 during the fill → 1.0). Line views take their stroke from the
        // state's font size × ratio, or 0 when there is no text.
        if (view == null || shapeState == null) {
            return;
        }
        Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean rangeListBean = null;
        List<Presentation.Slide.Shape.TextParagraphsBean> textParagraphs = shapeState.textParagraphs;
        if (textParagraphs != null && !textParagraphs.isEmpty()) {
            List<Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean> textRangeLists = shapeState.textParagraphs.get(0).textRangeList;
            if (textRangeLists != null && !textRangeLists.isEmpty()) {
                rangeListBean = textRangeLists.get(0);
            }
        }
        WaitBlockEntity tmpWaitBlockEntity = (WaitBlockEntity) view.getTag();
        Presentation.Slide.Shape.ShapeStyleBean shapeStyle = shapeState.shapeStyle;
        double opacity = 1.0d;
        if (shapeStyle != null) {
            opacity = shapeStyle.Opacity;
            if (tmpWaitBlockEntity != null && tmpWaitBlockEntity.ClickOnce && tmpWaitBlockEntity.isClicked) {
                shapeStyle.Opacity = 0.3d;
            }
        }
        if (view instanceof PPTLineView) {
            ((PPTLineView) view).fillState(shapeState.shapeStyle, rangeListBean, rangeListBean == null ? 0 : rangeListBean.FontSize * getScaleRatio());
        }
        if (view instanceof PPTRichView) {
            ((PPTRichView) view).fillState(shapeState.shapeStyle, shapeState.extensionStyle, rangeListBean, getScaleRatio());
        }
        if (view instanceof PPTTextView) {
            ((PPTTextView) view).fillState(shapeState.shapeStyle, rangeListBean, getScaleRatio());
        }
        if (view instanceof PPTEditText) {
            ((PPTEditText) view).fillState(shapeState.shapeStyle, rangeListBean, getScaleRatio());
        }
        if (view instanceof PPTImageView) {
            ((PPTImageView) view).fillState(shapeState.shapeStyle, getScaleRatio(), getResourceUrl(shapeState.media), this);
        }
        if (view instanceof AudioView) {
            AudioView audioView = (AudioView) view;
            audioView.setAudioUrl(getResourceUrl(shapeState.media));
            audioView.setShapeStyle(shapeState.shapeStyle);
        }
        if (view instanceof PPTVideoView) {
            PPTVideoView videoView = (PPTVideoView) view;
            setShapeStyle(shapeState.shapeStyle, videoView);
            if (shapeState.extensionStyle != null && !TextUtils.isEmpty(shapeState.extensionStyle.Snapshot)) {
                videoView.setCoverImageUrl(getResourceUrl(shapeState.extensionStyle.Snapshot));
            }
            if (!TextUtils.isEmpty(shapeState.media)) {
                videoView.setVideoUrl(getResourceUrl(shapeState.media));
            }
        }
        if (view instanceof PPTGridTableView) {
            PPTGridTableView gridTableView = (PPTGridTableView) view;
            if (shapeState.shapeStyle != null) {
                gridTableView.fillState(shapeState.shapeStyle, shapeState.extensionStyle, getScaleRatio());
            }
        }
        if (shapeStyle != null) {
            shapeStyle.Opacity = opacity;
        }
    }

    /**
     * 根据ID 用于子模块获取局部变量
     */
    public synchronized Presentation.Variable findVariableInSlideOrGlobal(String variableId) {
        // Looks the id up in the slide's variables, then in the host's global variables, and
        // returns the first match or null. activityHandleListener must be set whenever the id is
        // not local.
        Presentation.Variable variable = null;
        if (variables != null && !variables.isEmpty()) {
            for (int i = 0; i < variables.size(); i++) {
                Presentation.Variable item = variables.get(i);
                if (item != null && !TextUtils.isEmpty(item.id) && item.id.equals(variableId)) {
                    variable = item;
                    break;
                }
            }
        }
        if (variable == null) {
            List<Presentation.Variable> globalVariables = activityHandleListener.getGlobalVariables();
            if (globalVariables == null || globalVariables.isEmpty()) {
                return variable;
            }
            for (int i = 0; i < globalVariables.size(); i++) {
                Presentation.Variable item = globalVariables.get(i);
                if (item != null && !TextUtils.isEmpty(item.id) && item.id.equals(variableId)) {
                    return item;
                }
            }
        }
        return variable;
    }

    /**
     * 结束ppt
     */
    public void finishPPT() {
        if (activityHandleListener != null) {
            activityHandleListener.showFinishDialog();
        }
    }


    /**
     * 格式化变量
     */
    public synchronized String formatVariableValue(String value) {
        // Trims trailing zeros after a decimal point for display: "3.500" → "3.5", "2.000" → "2",
        // "10.0" → "10". Strings without a dot, such as "100", are returned unchanged, and null or
        // empty input gives "".
        String formatValue = "";
        if (!TextUtils.isEmpty(value)) {
            formatValue = value;
            if (formatValue.contains(".")) {
                formatValue = formatValue.replaceAll("0+$", "");
                if (formatValue.endsWith("."))
                    formatValue = formatValue.substring(0, formatValue.indexOf("."));

            }
        }
        return formatValue;
    }

    /**
     * 获取当前的blockGroups 通过大的BlockGroups进行一一分解
     *
     * @param result 所有查询出来的BlockGroups
     * @param child  某个可能有嵌套的BlockGroups
     */
    public void getAllBlockGroups(List<Presentation.Slide.BlocksGroup> result, List<Presentation.Slide.BlocksGroup> child) {
        // Depth-first flattening. A template block contributes its own block groups recursively,
        // and a function block is stored as JSON in pageFunctions under its Id instead of being
        // returned. Any other group whose first block has a type is appended to result. Groups
        // with no blocks or with an untyped first block are dropped.
        if (child == null || child.isEmpty()) {
            return;
        }
        for (int j = 0; j < child.size(); j++) {
            Presentation.Slide.BlocksGroup blocks = child.get(j);
            if (blocks == null) {
                continue;
            }
            List<Presentation.Slide.BlocksGroup.BlockBean> blockBeen = blocks.BlockList;
            if (blockBeen == null || blockBeen.isEmpty()) {
                continue;
            }
            Presentation.Slide.BlocksGroup.BlockBean blockBean = blockBeen.get(0);
            if (TextUtils.isEmpty(blockBean.Type)) {
                continue;
            }
            if (blockBean.Type.equals("TemplateBlockTemplate")) {
                Presentation.Slide.BlocksGroup.BlockBean.BlockTemplateEntity blockTemplateEntity = blockBean.BlockTemplate;
                if (blockTemplateEntity != null) {
                    List<Presentation.Slide.BlocksGroup> tempChild = blockTemplateEntity.BlockGroups;
                    if (tempChild != null) {
                        getAllBlockGroups(result, tempChild);
                    }
                }
            } else if (blockBean.Type.equalsIgnoreCase("FunctionBlockTypeFunction")) {
                pageFunctions.put(blockBean.Id, PPTJson.getGsonConverter().toJson(blocks));
            } else {
                result.add(blocks);
            }
        }
    }

    /**
     * 获取全部的显示
     */
    public List<Presentation.Slide.Shape> getAllPageShapes() {
        return allPageShapes;
    }

    /**
     * 根据音频Id获取音频资源地址
     */
    public String getAudioBlockUrl(String audioShapeId) {
        // Two lookups: smartAudio maps the audio id to a resource name, then resourceEntities maps
        // that name to a URL. Returns null when either step finds nothing or anything throws.
        String path = null;
        try {
            if (!TextUtils.isEmpty(audioShapeId) && smartAudio != null && !smartAudio.isEmpty()) {
                for (int i = 0; i < smartAudio.size(); i++) {
                    SmartUploadAudio item = smartAudio.get(i);
                    if (!TextUtils.isEmpty(item.Id) && item.Id.equals(audioShapeId)) {
                        path = item.Path;
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(path) && resourceEntities != null && !resourceEntities.isEmpty()) {
                for (int i = 0; i < resourceEntities.size(); i++) {
                    ResourceEntity item = resourceEntities.get(i);
                    if (!TextUtils.isEmpty(item.name) && item.name.equals(path)) {
                        return item.url;
                    }
                }
            }

        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * 获取需要碰撞的全部对象
     */
    public synchronized List<CollisionRecordEntity> getCollisionTargetShapes(String endDragShapeId) {
        // Builds a collision record for every target that some entry pairs with the dragged shape,
        // whether stored on the entry itself or in its logic-condition collision list. Each record
        // captures the target's region and center at call time; the touch listener calls this at
        // touch down. Duplicates are skipped using CollisionRecordEntity's equality.
        List<CollisionRecordEntity> targets = new ArrayList<>();
        if (!waitBlockEntities.isEmpty()) {
            for (int i = 0; i < waitBlockEntities.size(); i++) {
                WaitBlockEntity item = waitBlockEntities.get(i);
                if (!TextUtils.isEmpty(item.dragId) && !TextUtils.isEmpty(endDragShapeId) && item.dragId.equals(endDragShapeId)) {
                    final View targetShape = getTargetView(item.TargetId, item.TargetName);
                    if (targetShape != null) {
                        Region targetRegion = null;
                        Point targetCenter = null;
                        final Pair<Region, Point> pair = getViewRectAndCenterInSlide(targetShape);
                        if (pair != null) {
                            targetRegion = pair.first;
                            targetCenter = pair.second;
                        }
                        CollisionRecordEntity record = new CollisionRecordEntity();
                        record.targetId = item.TargetId;
                        record.targetName = item.TargetName;
                        record.dragShapeId = endDragShapeId;
                        record.targetRegion = targetRegion;
                        record.targetCenter = targetCenter;
                        if (!targets.contains(record))
                            targets.add(record);
                    }
                }
                List<LogicConditionBlockCollisionEntity> logicConditionBlockCollisionEntities = item.logicConditionBlockCollisionEntities;
                if (logicConditionBlockCollisionEntities != null && !logicConditionBlockCollisionEntities.isEmpty()) {
                    for (int j = 0; j < logicConditionBlockCollisionEntities.size(); j++) {
                        LogicConditionBlockCollisionEntity logicConditionBlockCollisionEntity = logicConditionBlockCollisionEntities.get(j);
                        if (!TextUtils.isEmpty(logicConditionBlockCollisionEntity.dragId) && !TextUtils.isEmpty(endDragShapeId) && logicConditionBlockCollisionEntity.dragId.equals(endDragShapeId)) {
                            final View targetShape = getTargetView(logicConditionBlockCollisionEntity.targetId, logicConditionBlockCollisionEntity.targetName);
                            if (targetShape != null) {
                                Region targetRegion = null;
                                Point targetCenter = null;
                                final Pair<Region, Point> pair = getViewRectAndCenterInSlide(targetShape);
                                if (pair != null) {
                                    targetRegion = pair.first;
                                    targetCenter = pair.second;
                                }
                                CollisionRecordEntity record = new CollisionRecordEntity();
                                record.targetId = logicConditionBlockCollisionEntity.targetId;
                                record.targetName = logicConditionBlockCollisionEntity.targetName;
                                record.dragShapeId = endDragShapeId;
                                record.targetRegion = targetRegion;
                                record.targetCenter = targetCenter;
                                if (!targets.contains(record))
                                    targets.add(record);
                            }
                        }
                    }
                }
            }
        }
        return targets;
    }

    /**
     * 获取当前的ppt的位置
     */
    public int getCurrentPosition() {
        // Pager position from the host, or 0 when no host listener is set.
        if (activityHandleListener != null) {
            return activityHandleListener.getVPCurrentPosition();
        }
        return 0;
    }

    /**
     * 根据ID从程序执行中获取实体程序
     */
    public ConditionBlock getDependCondition(String blockId) {
        // Finds the condition block whose entry carries the given dependId. Only entries whose
        // blockCheck is a ConditionBlock count.
        if (waitBlockEntities == null || waitBlockEntities.isEmpty()) {
            return null;
        }
        synchronized (this.waitBlockEntities) {
            for (int i = 0; i < waitBlockEntities.size(); i++) {
                WaitBlockEntity item = waitBlockEntities.get(i);
                if (!TextUtils.isEmpty(item.dependId) && item.dependId.equals(blockId)) {
                    if (item.blockCheck instanceof ConditionBlock) {
                        return (ConditionBlock) item.blockCheck;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 字体大小通过该布局
     */
    public int getFontSize(int fontSize) {
        // Scales a font size from presentation units to phone pixels once the view has been
        // measured. For example, 20 on a 960-wide slide shown 1920 wide gives 40. Before
        // measurement, or without a slide, the size is returned unchanged.
        int resultSize = fontSize;
        if (this.getMeasuredWidth() > 0 && slide != null) {
            double width = slide.width;
            if (width > 0) {
                resultSize = (int) (slide.phoneWidth * fontSize * 1.0f / width);
            }
        }
        return resultSize;
    }

    /**
     * 根据FunctionId获取该教案对应FunctionBlocks的json
     */
    public String getFunctionBlocksJStrByFunctionId(String funcId) {
        // Returns null when no function was stored under the id.
        if (pageFunctions == null) {
            return null;
        }
        return pageFunctions.get(funcId);
    }

    /**
     * 获取背景
     */
    public synchronized ImageView getIvBg() {
        return holdOutSideEntity.ivBg;
    }


    public String getLocalMediaPath(String smartAudioId, int bizType) {
        if (activityHandleListener != null) {
            return activityHandleListener.getLocalMediaPath(smartAudioId, bizType);
        }
        return "";
    }

    /**
     * 获取旋转对象，通过该对象旋转后拖动响应
     */
    public synchronized List<ShapeRotateEntity> getRotateEntities(String sourceShapeId) {
        // Collects rotation thresholds for the touched shape from rotate-condition entries, both
        // stand-alone and inside EventBlockTypeWhen records, plus rotate data in logic-condition
        // collision lists. Each result is tagged with sourceShapeId, whichever entry it came from,
        // and starts untriggered so the first entry into its window fires.
        List<ShapeRotateEntity> rotateEntities = new ArrayList<>();
        if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
            for (int i = 0; i < waitBlockEntities.size(); i++) {
                WaitBlockEntity waitBlockEntity = waitBlockEntities.get(i);
                if (!TextUtils.isEmpty(waitBlockEntity.Type)) {
                    if (waitBlockEntity.Type.equalsIgnoreCase("EventBlockTypeWhen") && !TextUtils.isEmpty(waitBlockEntity.ConditionType)) {
                        if (waitBlockEntity.ConditionType.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                            ShapeRotateEntity rotateEntity = new ShapeRotateEntity();
                            rotateEntity.targetId = sourceShapeId;
                            rotateEntity.value = waitBlockEntity.value;
                            rotateEntity.floatRotateValue = waitBlockEntity.floatRotateValue;
                            rotateEntity.isTrigger = false;
                            rotateEntities.add(rotateEntity);
                        }
                    }
                    if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                        ShapeRotateEntity rotateEntity = new ShapeRotateEntity();
                        rotateEntity.targetId = sourceShapeId;
                        rotateEntity.value = waitBlockEntity.value;
                        rotateEntity.floatRotateValue = waitBlockEntity.floatRotateValue;
                        rotateEntity.isTrigger = false;
                        rotateEntities.add(rotateEntity);
                    }
                }
                List<LogicConditionBlockCollisionEntity> logicConditionBlockCollisionEntities = waitBlockEntity.logicConditionBlockCollisionEntities;
                if (logicConditionBlockCollisionEntities != null && !logicConditionBlockCollisionEntities.isEmpty()) {
                    for (int j = 0; j < waitBlockEntity.logicConditionBlockCollisionEntities.size(); j++) {
                        LogicConditionBlockCollisionEntity logicConditionBlockCollisionEntity = waitBlockEntity.logicConditionBlockCollisionEntities.get(j);
                        if (logicConditionBlockCollisionEntity != null && !TextUtils.isEmpty(logicConditionBlockCollisionEntity.rotateTargetId) && !TextUtils.isEmpty(logicConditionBlockCollisionEntity.rotateValue)) {
                            ShapeRotateEntity rotateEntity = new ShapeRotateEntity();
                            rotateEntity.targetId = sourceShapeId;
                            rotateEntity.value = logicConditionBlockCollisionEntity.rotateValue;
                            rotateEntity.floatRotateValue = logicConditionBlockCollisionEntity.rotateFloatRotateValue;
                            rotateEntity.isTrigger = false;
                            rotateEntities.add(rotateEntity);
                        }
                    }

                }
            }
        }
        return rotateEntities;
    }


    public float getScaleRatio() {
        // Pixels per presentation unit across the width, for example 1080 / 960 = 1.125. Returns 1
        // when either width is not positive.
        float ratio = 1;
        if (slideMeasuredWidth == 0) slideMeasuredWidth = slide.phoneWidth;
        if (slideMeasuredWidth > 0) {
            if (slide != null) {
                final double slideTotalWidth = slide.width;
                if (slideTotalWidth > 0) {
                    ratio = (float) ((slideMeasuredWidth * 1.0f) / slideTotalWidth);
                }
            }
        }
        return ratio;
    }

    public int getScaleTargetX(int targetX) {
        // Converts an X in presentation units to phone pixels. For example, 480 on a 960-wide
        // slide shown 1080 wide gives 540.
        int scaleTargetX = targetX;
        if (getMeasuredWidth() >= 0) {
            if (slide != null) {
                final double slideTotalWidth = slide.width;
                if (slideTotalWidth >= 0) {
                    scaleTargetX = (int) ((scaleTargetX * slide.phoneWidth * 1.0f) / slideTotalWidth);
                }
            }
        }
        return scaleTargetX;
    }

    public int getScaleTargetY(int targetY) {
        // Same conversion for Y, using the slide height that setData derives from width and ratio.
        int scaleTargetY = targetY;
        if (getMeasuredHeight() >= 0) {
            if (slide != null) {
                final double slideTotalHeight = slide.height;
                if (slideTotalHeight >= 0) {
                    scaleTargetY = (int) ((scaleTargetY * slide.phoneHeight * 1.0f) / slideTotalHeight);
                }
            }
        }
        return scaleTargetY;
    }

    /**
     * 获取星星
     */
    public void getStar() {
        holdOutSideEntity.homeControl.goldHelper.getStar(currentIndex);
    }

    /**
     * 此处Id 或者Name 更加Id 为唯一 先查看该View是否包含Id 如果不存在继续去执行Name
     */
    protected synchronized View getTargetView(String targetId, String targetName) {
        // An id match wins over a name match. Every view is checked by TargetId first; only if
        // none matches is the first view with the same TargetName returned. Returns null when
        // slideViews is empty or nothing matches.
        View targetShape = null;
        if (!slideViews.isEmpty()) {
            if (!TextUtils.isEmpty(targetId)) {
                for (int i = 0; i < slideViews.size(); i++) {
                    View item = slideViews.get(i);
                    if (item != null) {
                        WaitBlockEntity waitBlockEntity = (WaitBlockEntity) item.getTag();
                        if (waitBlockEntity != null && !TextUtils.isEmpty(waitBlockEntity.TargetId) && !TextUtils.isEmpty(targetId)) {
                            if (waitBlockEntity.TargetId.equals(targetId)) {
                                return item;
                            }
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(targetName)) {
                for (int i = 0; i < slideViews.size(); i++) {
                    View item = slideViews.get(i);
                    if (item != null) {
                        WaitBlockEntity waitBlockEntity = (WaitBlockEntity) item.getTag();
                        if (waitBlockEntity != null) {
                            if (!TextUtils.isEmpty(waitBlockEntity.TargetName) && !TextUtils.isEmpty(targetName)) {
                                if (waitBlockEntity.TargetName.equals(targetName)) {
                                    targetShape = item;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return targetShape;
    }

    /**
     * 获取视图在当前幻灯片中的区域和中心点
     * @return 区域和中心点, targetView 为空时返回 null
     */
    public synchronized Pair<Region, Point> getViewRectAndCenterInSlide(View targetView){

        // Computes the target's outline in slide coordinates. For a direct child, the scaled box
        // is centered on the unscaled one: a 200 × 100 view at (100, 50) with scale 0.5 gives a
        // box at (150, 75) of 100 × 50 centered on (200, 100). Its corners or sampled outline
        // points are rotated about that center. A view whose parent is neither this slide nor a
        // group yields an empty region and center (0, 0).
        if (targetView == null) {
            return null;
        }
        Region dstRegion =  new Region();
        Point ptCenter= new Point();

        if (targetView.getParent() instanceof CoursewareSlideView) {

            float scale = targetView.getScaleX();

            int targetPosX = (int) (targetView.getX() + (targetView.getMeasuredWidth() - targetView.getMeasuredWidth() * scale) / 2);
            int targetPosY = (int) (targetView.getY() + (targetView.getMeasuredHeight() - targetView.getMeasuredHeight() * scale) / 2);

            float rotation = targetView.getRotation();

            PointF centerPoint = new PointF((targetPosX + targetView.getMeasuredWidth() * scale / 2), targetPosY + targetView.getMeasuredHeight() * scale / 2);
            WaitBlockEntity waitBlockEntity = (WaitBlockEntity)targetView.getTag();
            Path dstPath = new Path();
            // Shapes without a sampled outline use their four rotated corners.
            if(waitBlockEntity == null || waitBlockEntity.shapePoints == null || waitBlockEntity.shapePoints.isEmpty() || waitBlockEntity.shapeCurrentPoints == null || waitBlockEntity.shapeCurrentPoints.isEmpty()){

                PointF p1 = new PointF(targetPosX, targetPosY);
                PointF p2 = new PointF(targetPosX + targetView.getMeasuredWidth() * scale, targetPosY);
                PointF p3 = new PointF(targetPosX + targetView.getMeasuredWidth() * scale, targetPosY + targetView.getMeasuredHeight() * scale);
                PointF p4 = new PointF(targetPosX, targetPosY + targetView.getMeasuredHeight() *  scale);

                p1 = PPTUtils.rotatePoint(p1, centerPoint, rotation, 1);
                p2 = PPTUtils.rotatePoint(p2, centerPoint, rotation, 1);
                p3 = PPTUtils.rotatePoint(p3, centerPoint, rotation, 1);
                p4 = PPTUtils.rotatePoint(p4, centerPoint, rotation, 1);

                dstPath.reset();
                dstPath.moveTo(p1.x, p1.y);
                dstPath.lineTo(p2.x, p2.y);
                dstPath.lineTo(p3.x, p3.y);
                dstPath.lineTo(p4.x, p4.y);
            }else{
                // Sampled outline points are scaled and offset into slide space, written into the
                // tag's shapeCurrentPoints (overwriting them) and rotated in place.
                List<PointF> shapePoints = waitBlockEntity.shapePoints;
                List<PointF> shapeCurrentPoints = waitBlockEntity.shapeCurrentPoints;
                dstPath.reset();
                for (int i = 0; i < shapePoints.size(); i++) {
                    PointF pointCurrent;
                    PointF point = shapePoints.get(i);
                    pointCurrent = shapeCurrentPoints.get(i);
                    pointCurrent.x = point.x * scale + targetPosX;
                    pointCurrent.y = point.y * scale + targetPosY;
                    PPTUtils.rotatePointToTarget(pointCurrent, centerPoint, rotation, 1);
                    if (dstPath.isEmpty()) {
                        dstPath.moveTo(pointCurrent.x, pointCurrent.y);
                    } else {
                        dstPath.lineTo(pointCurrent.x, pointCurrent.y);
                    }
                }
            }

            if(!dstPath.isEmpty())
            {
                dstPath.close();
            }
            dstRegion.setEmpty();
            dstRegion.setPath(dstPath, slideBiggestRegion);
            ptCenter.x = (int)centerPoint.x;
            ptCenter.y = (int)centerPoint.y;

        }else if (targetView.getParent() instanceof PPTGroupView) {
            ViewGroup group = (ViewGroup) targetView.getParent();
            if(group != null){

                // Group child: its center is rotated about the group's center by the group
                // rotation, then moved so its distance from that center is multiplied by the group
                // scale. A box of measured size × groupScale × itemScale is built around it and
                // rotated by group plus child rotation. With scale 1 the distance correction is
                // zero.
                float canvasCenterX =  group.getX() + group.getMeasuredWidth()/ 2.0F ;
                float canvasCenterY =  group.getY() + group.getMeasuredHeight() / 2.0F;
                PointF canvasCenterPos = new PointF(canvasCenterX , canvasCenterY);
                float x = targetView.getX() + group.getX() + targetView.getMeasuredWidth()/2.0F ;
                float y = targetView.getY() + group.getY() + targetView.getMeasuredHeight()/2.0F;
                PointF centerPoint = new PointF(x, y);

                float slideRotation = group.getRotation();  //组的旋转角度
                float itemRotation = targetView.getRotation();   //元素本身的旋转角度

                float totalRotation = slideRotation + itemRotation;    //目标旋转角度

                float groupScale = group.getScaleX();
                float itemScale = targetView.getScaleX();


                PointF rotateCenterPos = PPTUtils.rotatePoint(centerPoint, canvasCenterPos, slideRotation, 1);


                float xOffset = (canvasCenterPos.x - rotateCenterPos.x);
                float yOffset = (canvasCenterPos.y - rotateCenterPos.y);
                xOffset = xOffset * groupScale - xOffset;
                yOffset = yOffset * groupScale - yOffset;
                float release_x = (int) (rotateCenterPos.x - xOffset - targetView.getMeasuredWidth() * groupScale * itemScale / 2);
                float release_y = (int) (rotateCenterPos.y - yOffset - targetView.getMeasuredHeight() * groupScale * itemScale / 2);

                PointF p1 = new PointF(release_x , release_y );
                PointF p2 = new PointF(release_x + targetView.getMeasuredWidth() * groupScale * itemScale, release_y );
                PointF p3 = new PointF(release_x + targetView.getMeasuredWidth() * groupScale * itemScale, release_y  + targetView.getMeasuredHeight() * groupScale * itemScale);
                PointF p4 = new PointF(release_x , release_y  + targetView.getMeasuredHeight() * groupScale * itemScale);
                PointF aroundCenterPoint = new PointF(release_x  + targetView.getMeasuredWidth() * groupScale * itemScale / 2, release_y  + targetView.getMeasuredHeight() * groupScale * itemScale / 2);

                p1 = PPTUtils.rotatePoint(p1, aroundCenterPoint, totalRotation, 1);
                p2 = PPTUtils.rotatePoint(p2, aroundCenterPoint, totalRotation, 1);
                p3 = PPTUtils.rotatePoint(p3, aroundCenterPoint, totalRotation, 1);
                p4 = PPTUtils.rotatePoint(p4, aroundCenterPoint, totalRotation, 1);

                Path dstPath = new Path();
                dstPath.moveTo(p1.x, p1.y);
                dstPath.lineTo(p2.x, p2.y);
                dstPath.lineTo(p3.x, p3.y);
                dstPath.lineTo(p4.x, p4.y);
                dstPath.close();

                dstRegion.setEmpty();
                dstRegion.setPath(dstPath, slideBiggestRegion);
                ptCenter.x = (int)aroundCenterPoint.x;
                ptCenter.y = (int)aroundCenterPoint.y;
            }
        }

        return new Pair<>(dstRegion, ptCenter);
    }

    /**
     * 查找 id 与 currentStateId 相同的状态
     * @return 状态的下标和状态, 找不到时返回 null
     */
    public synchronized Pair<Integer, Presentation.Slide.Shape.ShapeState> getViewState(List<Presentation.Slide.Shape.ShapeState> waitBlockEntityStates, String currentStateId) {

        // Returns the index and the state whose id equals currentStateId. Returns null when the
        // list is empty, the id is empty or nothing matches.
        if (waitBlockEntityStates == null || waitBlockEntityStates.isEmpty()) {
            return null;
        }
        Pair<Integer, Presentation.Slide.Shape.ShapeState> shapeState;
        Presentation.Slide.Shape.ShapeState state;
        for (int i = 0; i < waitBlockEntityStates.size(); i++) {
            state = waitBlockEntityStates.get(i);
            if (state == null || TextUtils.isEmpty(state.id)) {
                continue;
            }

            if(TextUtils.isEmpty(currentStateId)){
                continue;
            }

            if (state.id.equals(currentStateId)) {
                shapeState = new Pair<Integer, Presentation.Slide.Shape.ShapeState>(i, state);
                return shapeState;
            }
        }

        return null;
    }

    /**
     * 获得视图 Tag
     * @param shape 视图对应的参数
     */
    public WaitBlockEntity getViewTag(Presentation.Slide.Shape shape){

        // Builds a view's tag from its shape: the id as a string, the name, the state list, the
        // click-once flag, the lock, rotate and evaluate flags, the rotation pivot, the rotation
        // and the scale. stateIndex −1 means the view shows its original data.
        WaitBlockEntity waitBlockEntity = new WaitBlockEntity();

        waitBlockEntity.shape = shape;
        waitBlockEntity.TargetId = String.valueOf(shape.id);
        waitBlockEntity.TargetName = shape.name;
        waitBlockEntity.stateIndex = -1;
        waitBlockEntity.shapeStateList = shape.shapeStateList;
        waitBlockEntity.isClicked = false;
        if(shape.extensionStyle != null){
            waitBlockEntity.ClickOnce = shape.extensionStyle.ClickOnce;
        }

        if(shape.shapeStyle != null){

            // When the shape has a RenderPath, its outline is sampled so collisions follow the
            // drawn shape instead of the box.
            if(!TextUtils.isEmpty(shape.shapeStyle.RenderPath)){
                Path renderPath = PathParser.createPathFromPathData(shape.shapeStyle.RenderPath);
                if(renderPath != null && !renderPath.isEmpty()){

                    // 沿路径取样轮廓点, 路径较长时每 length / 100 取一个点
                    PathMeasure pathMeasure = new PathMeasure(renderPath,true);
                    // Sampling takes a point every length/100 units, giving about 100 points;
                    // paths shorter than 100 units are sampled every unit. For example, length 250
                    // → step 2 → 125 points, and length 60 → 60 points. Points are scaled to
                    // pixels, and shapeCurrentPoints gets an equal-length list of scratch points.
                    long length = (long) pathMeasure.getLength();
                    long step = length / 100L;
                    float []pos = new float[2];
                    List<PointF> shapePoints = new ArrayList<>();
                    List<PointF> shapeCurrentPoints = new ArrayList<>();
                    if (step == 0) {
                        for (long i = 0; i < length; i ++) {
                            if(pathMeasure.getPosTan(i, pos, null)){
                                shapePoints.add(new PointF(pos[0] * getScaleRatio(), pos[1] * getScaleRatio()));
                                shapeCurrentPoints.add(new PointF());
                            }
                        }
                    } else {
                        for (long i = 0; i < length; i ++) {
                            if(i % step == 0 && pathMeasure.getPosTan(i, pos, null)) {
                                shapePoints.add(new PointF(pos[0] * getScaleRatio(), pos[1] * getScaleRatio()));
                                shapeCurrentPoints.add(new PointF());
                            }
                        }
                    }
                    waitBlockEntity.shapePoints = shapePoints;
                    waitBlockEntity.shapeCurrentPoints = shapeCurrentPoints;
                }
            }
            waitBlockEntity.IsPlayLock = shape.shapeStyle.IsPlayLock;
            waitBlockEntity.IsPlayRotate = shape.shapeStyle.IsPlayRotate;
            waitBlockEntity.PlayRotateX = shape.shapeStyle.PlayRotateX;
            waitBlockEntity.PlayRotateY = shape.shapeStyle.PlayRotateY;
            waitBlockEntity.Rotation = shape.shapeStyle.Rotation;
            waitBlockEntity.ScaleRatio = shape.shapeStyle.ScaleRatio;
            waitBlockEntity.IsEvaluate = shape.shapeStyle.IsEvaluate;
        }
        return waitBlockEntity;
    }

    /**
     * 隐藏视图
     * @param targetView 视图
     */
    public void hideTargetView(View targetView){

        // For a group, the container stays visible and only its direct children are hidden. Any
        // error falls back to hiding the view itself.
        if (targetView != null) {
            try {
                if(targetView instanceof PPTGroupView) {
                    // group 本身保持可见, 只隐藏其子视图
                    targetView.setVisibility(View.VISIBLE);
                    FrameLayout pptGroupView = (PPTGroupView)targetView;

                    int childCount = pptGroupView.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        View childView = pptGroupView.getChildAt(index);
                        if (childView != null) {
                            childView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    targetView.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                targetView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * @return envChangeFlag
     */
    public boolean isEvnChange(){

        return envChangeFlag;
    }

    /**
     * 是否已存在该音频的播放器
     * @param audioId 音频
     */
    public boolean isExistAudioPlayer(String audioId){
        // True when a registered block audio player already has this id. Errors count as false.
        try{
            if(!TextUtils.isEmpty(audioId) && audioPlayers != null && audioPlayers.size() > 0){

                synchronized (audioPlayers){
                    for (int index = 0; index < audioPlayers.size(); index++) {
                        PPTAudioPlayer player = audioPlayers.get(index);
                        if (player != null && !TextUtils.isEmpty(player.audioId) && player.audioId.equals(audioId)) {
                            return true;
                        }
                    }
                }
            }
        }catch (Exception e){}

        return false;
    }

    /**
     * 整体等待块数据匹配
     *
     * @param waitBlockEntity 等待块实体类
     */
    public void matchBlocksEvent(WaitBlockEntity waitBlockEntity) {
        //如果触发的等待块数据整体都是空的，那么直接不再进行下面的操作。
        if (waitBlockEntity == null || TextUtils.isEmpty(waitBlockEntity.Type)){
            return;
        }
        //如果是空的数据，那么直接不再进行下面的操作
        if (waitBlockEntities == null || waitBlockEntities.isEmpty()){
            return;
        }
        // Compares one probe with every enabled entry. The list is copied under its lock and the
        // copy is walked, so entries added, disabled or removed by triggered blocks do not disturb
        // this pass. The switch is on the registered entry's Type. A probe can match several
        // entries, and each match calls toTriggerEvent right away on the calling thread.
        WaitBlockEntity newWaitBlockEntity;//遍历等待块的数据实体类
        List<WaitBlockEntity> snapshot;
        synchronized (waitBlockEntities) {
            snapshot = new ArrayList<>(waitBlockEntities);
        }
        for (int i = 0; i < snapshot.size(); i++){
            newWaitBlockEntity = snapshot.get(i);
            //当前等待块禁用的情况下，不再进行下面的匹配
            if (!newWaitBlockEntity.isEnable || TextUtils.isEmpty(newWaitBlockEntity.Type)){
                continue;
            }
            switch (newWaitBlockEntity.Type){
                case "EventBlockTypeWhen":
                    // An EventBlockTypeWhen entry is checked against a probe of the same type
                    // through the helper for its ConditionType. If no listed condition type
                    // applies, equal TargetId and value count as a shape touch, which also goes to
                    // analytics.
                    if (waitBlockEntity.Type.equalsIgnoreCase("EventBlockTypeWhen")){
                        String conditionType = newWaitBlockEntity.ConditionType;
                        if (TextUtils.isEmpty(conditionType)){
                            continue;
                        }
                        if (conditionType.equalsIgnoreCase("ConditionBlockTypeInputCheckUnequal")) {//值不等于触发
                            if (ConditionBlockTypeInputCheckUnequalHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeInputCheckValue")) {//值等于触发
                            if (ConditionBlockTypeInputCheckValueHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeShapeNameCheck")) {//图形名称检测
                            if (ConditionBlockTypeShapeNameCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeVariableCheck")) {//变量等于检测
                            if (ConditionBlockTypeVariableCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeVariableCheckUnequal")) {//变量不等于检测
                            if (ConditionBlockTypeVariableCheckUnequalHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeVariableCheckValue")) {//变量大于小于检测
                            if (ConditionBlockTypeVariableCheckValueHelper.isMatch(waitBlockEntity, newWaitBlockEntity,this)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeValueCheck")) {//全局变量大于小于检测
                            if (ConditionBlockTypeValueCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity,this)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeNextPageClick")) {//点击进入下一页检测
                            if (ConditionBlockTypeNextPageClickHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeVariableCheckBetween")) {//变量范围检测
                            if (ConditionBlockTypeVariableCheckBetweenHelper.isMatch(waitBlockEntity, newWaitBlockEntity,this)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeVideoProgressCheck")) {//视频进度检测
                            if (ConditionBlockTypeVideoProgressCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeVideoFinishCheck")) {//视频播放完毕触发
                            if (ConditionBlockTypeVideoFinishCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeAudioProgressCheck")) {//音频进度检测
                            if (ConditionBlockTypeAudioProgressCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeAudioFinishCheck")) {//音频播放完毕触发
                            if (ConditionBlockTypeAudioFinishCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeAcceptNotice")) {//接收通知
                            if (ConditionBlockTypeAcceptNoticeHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeShapeCollipse")) {//两个图形触碰
                            if (ConditionBlockTypeShapeCollipseHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeShapeLeave")) {//两个图形脱离
                            if (ConditionBlockTypeShapeLeaveHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeShapeLeaveAndMouseUp")) {//两个图形脱离并抬起
                            if (ConditionBlockTypeShapeLeaveAndMouseUpHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeBorderCollipse")) {
                            if (ConditionBlockTypeBorderCollipseHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeBorderLeave")) {
                            if (ConditionBlockTypeBorderLeaveHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeBorderLeaveAndMouseUp")) {
                            if (ConditionBlockTypeBorderLeaveAndMouseUpHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                            if (ConditionBlockTypeShapeRotateHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        }else if(!TextUtils.isEmpty(newWaitBlockEntity.TargetId) && newWaitBlockEntity.TargetId.equals(waitBlockEntity.TargetId) //触碰或点击图形
                                && !TextUtils.isEmpty(newWaitBlockEntity.value) && newWaitBlockEntity.value.equals(waitBlockEntity.value)){
                            toTriggerEvent(newWaitBlockEntity);
                            shapeClickEvent(waitBlockEntity.TargetId,waitBlockEntity.TargetName);
                        }
                    }else if(!TextUtils.isEmpty(newWaitBlockEntity.ConditionType) && newWaitBlockEntity.ConditionType.equalsIgnoreCase("ConditionBlockTypeAddOr")){
                        // Or/not entries are tested against a probe of any type, using the inner
                        // entity held by the helper that setData stored for them. A helper of the
                        // wrong class throws, and the exception is printed.
                        try {
                            ConditionBlockTypeAddOrHelper helper = (ConditionBlockTypeAddOrHelper)newWaitBlockEntity.baseConditionBlockHelper;
                            if (ConditionBlockTypeAddOrHelper.isMatch(waitBlockEntity,helper.waitBlockEntity)){
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(!TextUtils.isEmpty(newWaitBlockEntity.ConditionType) && newWaitBlockEntity.ConditionType.equalsIgnoreCase("ConditionBlockTypeNo")){
                        try {
                            ConditionBlockTypeNoHelper helper = (ConditionBlockTypeNoHelper) newWaitBlockEntity.baseConditionBlockHelper;
                            if (ConditionBlockTypeNoHelper.isMatch(waitBlockEntity,helper.waitBlockEntity)){
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "MutilEventBlockTypeShapeCollipse":
                    // Multi-collision entries need the same type, target, edge-or-center value and
                    // dragged shape. The probe's collision phase then chooses which of the entry's
                    // four block lists runs.
                    if (waitBlockEntity.Type.equalsIgnoreCase("MutilEventBlockTypeShapeCollipse")
                            && !TextUtils.isEmpty(newWaitBlockEntity.TargetId)
                            && !TextUtils.isEmpty(waitBlockEntity.TargetId)
                            && !TextUtils.isEmpty(newWaitBlockEntity.value)
                            && !TextUtils.isEmpty(waitBlockEntity.value)
                            && !TextUtils.isEmpty(newWaitBlockEntity.dragId)
                            && !TextUtils.isEmpty(waitBlockEntity.dragId)
                            && newWaitBlockEntity.TargetId.equals(waitBlockEntity.TargetId)
                            && newWaitBlockEntity.value.equals(waitBlockEntity.value)
                            && newWaitBlockEntity.dragId.equals(waitBlockEntity.dragId)) {
                        toTriggerEvent(newWaitBlockEntity,waitBlockEntity.statusEnum);
                    }
                    break;
                case "MutilEventBlockTypeBorderCollipse":
                    // Border entries compare the side (collisionSlide) instead of the dragged
                    // shape.
                    if (waitBlockEntity.Type.equalsIgnoreCase("MutilEventBlockTypeBorderCollipse")
                            && !TextUtils.isEmpty(newWaitBlockEntity.TargetId)
                            && !TextUtils.isEmpty(waitBlockEntity.TargetId)
                            && !TextUtils.isEmpty(newWaitBlockEntity.value)
                            && !TextUtils.isEmpty(waitBlockEntity.value)
                            && !TextUtils.isEmpty(newWaitBlockEntity.collisionSlide)
                            && !TextUtils.isEmpty(waitBlockEntity.collisionSlide)
                            && newWaitBlockEntity.TargetId.equals(waitBlockEntity.TargetId)
                            && newWaitBlockEntity.value.equals(waitBlockEntity.value)
                            && newWaitBlockEntity.collisionSlide.equals(waitBlockEntity.collisionSlide)) {
                        toTriggerEvent(newWaitBlockEntity,waitBlockEntity.statusEnum);
                    }
                    break;
                case "EventBlockTypeMouseClick":
                    // Mouse-click entries compare only the action string, not the target, so any
                    // mouse-click probe with that action matches.
                    if (waitBlockEntity.Type.equalsIgnoreCase("EventBlockTypeMouseClick")){
                        if (!TextUtils.isEmpty(waitBlockEntity.value) && !TextUtils.isEmpty(newWaitBlockEntity.value)){
                            if (waitBlockEntity.value.equals(newWaitBlockEntity.value)){
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        }
                    }
                    break;
                case "EventBlockTypePageOpen":
                    // Every enabled page-open entry runs on the page-open probe.
                    if (waitBlockEntity.Type.equalsIgnoreCase("EventBlockTypePageOpen")){
                        toTriggerEvent(newWaitBlockEntity);
                    }
                    break;
                default:
                    // Other entries are condition records whose Type is their condition type. They
                    // match a probe of the same type through the same helpers as above, with the
                    // same target-and-value fallback. Or/not entries are tried against a probe of
                    // any type.
                    if (newWaitBlockEntity.Type.equalsIgnoreCase(waitBlockEntity.Type)){
                        if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeInputCheckUnequal")) {//值不等于触发
                            if (ConditionBlockTypeInputCheckUnequalHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeInputCheckValue")) {//值等于触发
                            if (ConditionBlockTypeInputCheckValueHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeNameCheck")) {//图形名称检测
                            if (ConditionBlockTypeShapeNameCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheck")) {//变量等于检测
                            if (ConditionBlockTypeVariableCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckUnequal")) {//变量不等于检测
                            if (ConditionBlockTypeVariableCheckUnequalHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckValue")) {//变量大于小于检测
                            if (ConditionBlockTypeVariableCheckValueHelper.isMatch(waitBlockEntity, newWaitBlockEntity,this)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeValueCheck")) {//全局变量大于小于检测
                            if (ConditionBlockTypeValueCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity,this)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeNextPageClick")) {//点击进入下一页检测
                            if (ConditionBlockTypeNextPageClickHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckBetween")) {//变量范围检测
                            if (ConditionBlockTypeVariableCheckBetweenHelper.isMatch(waitBlockEntity, newWaitBlockEntity,this)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVideoProgressCheck")) {//视频进度检测
                            if (ConditionBlockTypeVideoProgressCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVideoFinishCheck")) {//视频播放完毕触发
                            if (ConditionBlockTypeVideoFinishCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeAudioProgressCheck")) {//音频进度检测
                            if (ConditionBlockTypeAudioProgressCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeAudioFinishCheck")) {//音频播放完毕触发
                            if (ConditionBlockTypeAudioFinishCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeAcceptNotice")) {//接收通知
                            if (ConditionBlockTypeAcceptNoticeHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeCollipse")) {//两个图形触碰
                            if (ConditionBlockTypeShapeCollipseHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeLeave")) {//两个图形脱离
                            if (ConditionBlockTypeShapeLeaveHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeLeaveAndMouseUp")) {//两个图形脱离并抬起
                            if (ConditionBlockTypeShapeLeaveAndMouseUpHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeBorderCollipse")) {
                            if (ConditionBlockTypeBorderCollipseHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeBorderLeave")) {
                            if (ConditionBlockTypeBorderLeaveHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeBorderLeaveAndMouseUp")) {
                            if (ConditionBlockTypeBorderLeaveAndMouseUpHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                            if (ConditionBlockTypeShapeRotateHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        }else if(!TextUtils.isEmpty(newWaitBlockEntity.TargetId) && newWaitBlockEntity.TargetId.equals(waitBlockEntity.TargetId) //触碰或点击图形
                                && !TextUtils.isEmpty(newWaitBlockEntity.value) && newWaitBlockEntity.value.equals(waitBlockEntity.value)){
                            toTriggerEvent(newWaitBlockEntity);
                            shapeClickEvent(waitBlockEntity.TargetId,waitBlockEntity.TargetName);
                        }
                    }else if(newWaitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeAddOr")){
                        if (ConditionBlockTypeAddOrHelper.isMatch(waitBlockEntity,newWaitBlockEntity)){
                            toTriggerEvent(newWaitBlockEntity);
                        }
                    }else if(newWaitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeNo")){
                        if (ConditionBlockTypeNoHelper.isMatch(waitBlockEntity,newWaitBlockEntity)){
                            toTriggerEvent(newWaitBlockEntity);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 下一页
     */
    public void nextPage() {
        // Moves to the next slide unless this is the last one, in this order: an optional
        // screenshot becomes the background, everything on this page is released, the page is
        // rebuilt from its slide data without starting playback, the end event is sent, and only
        // then is the pager switched. The guard flag ignores repeated calls.
        try {
            if (isExecuteNextPage){
                return;
            }
            isExecuteNextPage = true;
            if (parentVP != null && infoEntity != null && infoEntity.slides != null && currentIndex < infoEntity.slides.size() - 1) {
                if (slide != null && slide.isNextHaveSlideDelayEnterBlock){
                    shotImageToBg(false);
                }
                releaseAllThings(true);
                addShapes(false);
                enterPageEndEvent();
                parentVP.setCurrentItem(currentIndex + 1, false);
                parentVP.getCurrentItem();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing first stops media and threads. Then the delayed runnables are removed so none
        // touches a detached view, the page-end event is sent if it was not already, and the
        // electrical helper detaches. Errors are swallowed so that super still runs.
        releaseAllThings(true);
        try {
            destroyDrawingCache();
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
            // Registered only on input boxes. Losing focus reports the box's final text once for
            // each input-check type in FOCUS_CHANGE_TYPE.
            PPTEditText pptEditText = (PPTEditText) v;
            WaitBlockEntity waitBlockEntity = (WaitBlockEntity) v.getTag();
            if (waitBlockEntity == null) {
                return;
            }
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
        // Video end probes carry the video's id as both TargetId and value, one probe per
        // VIDEO_END_TYPE entry.
        if (videoTag instanceof WaitBlockEntity) {
            WaitBlockEntity videoTagEntity = (WaitBlockEntity) videoTag;
            if (!TextUtils.isEmpty(videoTagEntity.TargetId)) {
                for (String focusCheckType : PPTConstants.VIDEO_END_TYPE) {
                    WaitBlockEntity matchBlockEntity = new WaitBlockEntity();
                    matchBlockEntity.TargetId = videoTagEntity.TargetId;
                    matchBlockEntity.Type = focusCheckType;
                    matchBlockEntity.value = videoTagEntity.TargetId;
                    matchBlocksEvent(matchBlockEntity);
                }
            }
        }
    }

    public void onVideoProgressCheck(Object videoTag, long startProgress, long endProgress) {
        // Progress probes carry the played interval's start and end for the progress helpers to
        // compare.
        if (videoTag instanceof WaitBlockEntity) {
            WaitBlockEntity videoTagEntity = (WaitBlockEntity) videoTag;
            if (!TextUtils.isEmpty(videoTagEntity.TargetId)) {
                for (String focusCheckType : PPTConstants.VIDEO_PROCESS_TYPE) {
                    WaitBlockEntity matchBlockEntity = new WaitBlockEntity();
                    matchBlockEntity.TargetId = videoTagEntity.TargetId;
                    matchBlockEntity.Type = focusCheckType;
                    matchBlockEntity.startProcess = startProgress;
                    matchBlockEntity.endProcess = endProgress;
                    matchBlocksEvent(matchBlockEntity);
                }
            }
        }
    }

    public synchronized void pauseAllVideo() {
        // Pauses every video on the page; errors are printed.
        try {
            if (slideViews != null && !slideViews.isEmpty()) {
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
        // Video commands find the view by id or name and ignore anything that is not a
        // PPTVideoView.
        try {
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
        // Plays only the part between start and end.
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
        if (activityHandleListener != null) {
            activityHandleListener.rewardGold(rewardGoldId, listener);
        }
    }

    public synchronized void sendNotice(String dealId) {
        // Notices use a fixed TargetId with the notice id as value, so accept-notice entries match
        // on that id.
        if (TextUtils.isEmpty(dealId)) {
            return;
        }
        for (String noticeType : PPTConstants.NOTICE_TYPE) {
            WaitBlockEntity blockEntity = new WaitBlockEntity();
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
        // On a slide with an animation program, the next-step action advances that program by
        // raising a next-page-click probe with fixed marker strings. Only slides without one turn
        // the page here.
        if (isHaveNextSeriesAnim) {
            for (String noticeType : PPTConstants.NEXT_PAGE_CLICK_TYPE) {
                WaitBlockEntity blockEntity = new WaitBlockEntity();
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
        // Previous-slide counterpart of nextPage. On the first slide it does nothing.
        try {
            if (isExecutePrePage) {
                return;
            }
            isExecutePrePage = true;
            if (parentVP != null) {
                if (infoEntity != null && infoEntity.slides != null) {
                    int lastIndex = currentIndex;
                    if (lastIndex <= 0) {
                        return;
                    }
                    if (slide != null && slide.isPreHaveSlideDelayEnterBlock) {
                        shotImageToBg(false);
                    }
                    releaseAllThings(true);
                    addShapes(false);
                    enterPageEndEvent();
                    parentVP.setCurrentItem(lastIndex - 1, false);
                    parentVP.getCurrentItem();
                }
            }
        } catch (Exception e) {

        }
    }

    public void quitPPT() {
        holdOutSideEntity.homeControl.onBackPressed();
    }

    /**
     * 上/下一页动画执行，需要销毁所有动画，释放资源
     */
    public void releaseAllAnim() {
        // Cancels every collected animator and removes its listeners and update listeners after
        // the cancel, so the cancel callbacks still run. View animations are cancelled too. Errors
        // are swallowed.
        try {
            if (allAnimator != null && !allAnimator.isEmpty()) {
                synchronized (allAnimator) {
                    for (int i = 0; i < allAnimator.size(); i++) {
                        Animator animator = allAnimator.get(i);
                        if (animator != null) {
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
        // Order: mark the page as changed, clear the shared collision list, queue audio release on
        // the UI thread, stop animations, optionally release videos, resume block threads, stop
        // evaluation and clear circuits. startPlayPPT passes false to keep videos.
        envChangeFlag = true;
        MoveStepCollisionSingleton.getInstance().collisionEntities.clear();
        // 释放所有音频播放器
        stopAndReleaseAllAudioPlayer();
        releaseAllAnim();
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
        // Releases every video player; errors are swallowed.
        try {
            if (slideViews != null && !slideViews.isEmpty()) {
                synchronized (slideViews) {
                    for (int i = 0; i < slideViews.size(); i++) {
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
        // Drops every player with this id from the list without stopping or releasing it.
        try {
            if (TextUtils.isEmpty(audioPlayerId)) return;

            if (audioPlayers != null && audioPlayers.size() > 0) {
                synchronized (audioPlayers) {
                    Iterator<PPTAudioPlayer> it = audioPlayers.iterator();
                    while (it.hasNext()) {
                        PPTAudioPlayer value = it.next();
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
        // Disables, rather than removes, the entries of the same condition block. The block ids
        // must match, and when both entries have a TargetId those must match too. Disabled entries
        // are skipped by matchBlocksEvent.
        try {
            if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
                synchronized (waitBlockEntities) {
                    for (WaitBlockEntity waitBlockEntity : waitBlockEntities) {
                        if (waitBlockEntity.blockCheck instanceof ConditionBlock) {
                            ConditionBlock waitConditionBlock = (ConditionBlock) waitBlockEntity.blockCheck;
                            if (needRemoveBlockEntity != null && needRemoveBlockEntity.blockCheck instanceof ConditionBlock) {
                                ConditionBlock needRemoveConditionBlock = (ConditionBlock) needRemoveBlockEntity.blockCheck;
                                if (TextUtils.isEmpty(needRemoveBlockEntity.TargetId) || TextUtils.isEmpty(waitBlockEntity.TargetId)) {
                                    if (needRemoveConditionBlock.Id.equals(waitConditionBlock.Id)) {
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
        // Removes every entry carrying this dependId.
        try {
            if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
                synchronized (waitBlockEntities) {
                    Iterator<WaitBlockEntity> it = waitBlockEntities.iterator();
                    while (it.hasNext()) {
                        WaitBlockEntity value = it.next();
                        if (value != null) {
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
        // Removes the entry that startEvaluation registered for this evaluation.
        try {
            if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
                synchronized (waitBlockEntities) {
                    Iterator<WaitBlockEntity> it = waitBlockEntities.iterator();
                    while (it.hasNext()) {
                        WaitBlockEntity value = it.next();
                        if (value != null) {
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
        // After a child is dragged inside a group, resizes the group to the union of all
        // children's boxes and re-bases each child's margins on the new corner. Example: a group
        // at (100, 100), a still child at group (0, 0) of 50 × 50, and a dragged child now at
        // slide (200, 120) of 60 × 50. The union is (100, 100)–(260, 170), so the group becomes
        // 160 × 70 at (100, 100), the dragged child sits at (100, 20) and the other stays at (0,
        // 0).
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
                WaitBlockEntity waitBlockEntity = (WaitBlockEntity) childAt.getTag();
                if (waitBlockEntity != null) {
                    // Each still child's slide position is saved on its tag before the group
                    // moves, because its new margins are computed from it.
                    waitBlockEntity.xInSlide = viewParent.getX() + childAt.getX();
                    waitBlockEntity.yInSlide = viewParent.getY() + childAt.getY();
                }
                // 计算单个图形的范围
                RectF rectF = new RectF();
                rectF.left = viewParent.getX() + childAt.getX();
                rectF.top = viewParent.getY() + childAt.getY();
                rectF.right = viewParent.getX() + childAt.getX() + childAt.getMeasuredWidth();
                rectF.bottom = viewParent.getY() + childAt.getY() + childAt.getMeasuredHeight();
                areaList.add(rectF);
            }
        }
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

        // The group and its children lose their translations, so positions now come from the new
        // margins alone.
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
                    childLayoutParams.leftMargin = (int) (movedChildRect.left - resultArea.left);
                    childLayoutParams.topMargin = (int) (movedChildRect.top - resultArea.top);
                    shapeView.setLayoutParams(childLayoutParams);
                } else {
                    WaitBlockEntity waitBlockEntity = (WaitBlockEntity) shapeView.getTag();
                    if (waitBlockEntity != null) {
                        FrameLayout.LayoutParams childLayoutParams = (FrameLayout.LayoutParams) shapeView.getLayoutParams();
                        childLayoutParams.leftMargin = (int) (waitBlockEntity.xInSlide - resultArea.left);
                        childLayoutParams.topMargin = (int) (waitBlockEntity.yInSlide - resultArea.top);
                        shapeView.setLayoutParams(childLayoutParams);
                    }
                }
            }
        }
    }

    /**
     * Binds this view to slide index of the presentation and registers the slide's program. Event
     * groups become WaitBlockEntity records. Their condition components are decoded by the
     * matching helper's setEventBlockTypeWhenData, and multi-collision groups get four block
     * lists, one per phase. It ends by computing the pre-hidden targets and posting the first
     * rebuild.
     */
    public void setData(int index, Presentation presentation, List<ResourceEntity> resourceEntities,
                        int pageCount,
                        IActivityHandleListener activityHandleListener,
                        SlideHoldOutSideEntity slideHoldOutSideEntity) {
        this.pageCount = pageCount;
        this.holdOutSideEntity = slideHoldOutSideEntity;
        this.activityHandleListener = activityHandleListener;
        this.currentIndex = index;
        // The pager must already be this view's parent for navigation to work.
        parentVP = (PPTViewPager) getParent();

        this.infoEntity = presentation;
        this.resourceEntities = resourceEntities;
        // AI-assistant slides get no background touch listener.
        if (!holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
            setOnTouchListener(touchListener);
        }
        if (infoEntity != null && infoEntity.slides != null && !infoEntity.slides.isEmpty()) {
            smartAudio = infoEntity.smartAudio;
            // Heights are derived from width and aspect ratio; for example, width 960 with ratio
            // 16/9 gives 540.
            infoEntity.height = infoEntity.width * 1.0 / infoEntity.ratio;//PPT的高度
            slide = infoEntity.slides.get(currentIndex);
            slide.height = slide.width * 1.0 / slide.ratio;
            variables = slide.Variables;//取出所有变量
            showBackground();
            List<Presentation.Slide.BlocksGroup> blocksGroups = new ArrayList<>();
            List<Presentation.Slide.BlocksGroup> tempBlockGroups = slide.BlockGroups;
            List<Presentation.Slide.BlocksGroup> animBlockgroups = slide.AnimationBlockGroups;
            // Animation groups are appended to the ordinary ones and handled by the same matcher.
            // Their presence also sets isHaveNextSeriesAnim.
            if (animBlockgroups != null && !animBlockgroups.isEmpty()) {
                isHaveNextSeriesAnim = true;
                if (tempBlockGroups == null) {
                    tempBlockGroups = new ArrayList<>();
                }
                tempBlockGroups.addAll(slide.AnimationBlockGroups);
            }
            isContainAudioListen(tempBlockGroups);
            getAllBlockGroups(blocksGroups, tempBlockGroups);
            // Only groups whose first block passes PPTUtils.isFirstBlock become entries.
            for (Presentation.Slide.BlocksGroup blocksItem : blocksGroups) {
                List<Presentation.Slide.BlocksGroup.BlockBean> blockBeansTemp = blocksItem.BlockList;
                if (blockBeansTemp != null && !blockBeansTemp.isEmpty()) {
                    Presentation.Slide.BlocksGroup.BlockBean parent = blockBeansTemp.get(0);
                    if (PPTUtils.isFirstBlock(parent)) {
                        // A page-open group whose second block is a slide delayed-enter block
                        // marks the slide to start invisible.
                        if (blockBeansTemp.size() > 1 && parent.Type.equalsIgnoreCase("EventBlockTypePageOpen")) {
                            Presentation.Slide.BlocksGroup.BlockBean chlidBean = blockBeansTemp.get(1);
                            if (chlidBean != null && !TextUtils.isEmpty(chlidBean.Type) && chlidBean.Type.equalsIgnoreCase("AnimationBlockSlideDelayEnter")) {
                                isHaveSlideEnterAnim = true;
                            }
                        }
                        WaitBlockEntity entity = new WaitBlockEntity();
                        entity.blockCheck = blocksItem;
                        entity.Type = parent.Type;
                        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> components = parent.Components;
                        if (components != null && !components.isEmpty()) {
                            for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean : components) {
                                // When several components name a target, the last one wins. A
                                // Choose component stores its selected option as the entry's
                                // value.
                                if (!TextUtils.isEmpty(componentsBean.TargetId)) {
                                    entity.TargetId = componentsBean.TargetId;
                                    entity.TargetName = componentsBean.TargetName;
                                }
                                if (componentsBean.Type.equalsIgnoreCase("Choose")) {
                                    entity.value = componentsBean.ChooseList.get(componentsBean.ChooseIndex);
                                }
                                if (componentsBean.Type.equalsIgnoreCase("Condition")) {
                                    Presentation.Slide.BlocksGroup.BlockBean condition = componentsBean.Condition;
                                    if (condition.Type.equalsIgnoreCase("ConditionBlockTypeInputCheck")||condition.Type.equalsIgnoreCase("ConditionBlockTypeInputCheckUnequal")){
                                        if (condition.Type.equalsIgnoreCase("ConditionBlockTypeInputCheck")){
                                            ConditionBlockTypeInputCheckHelper.setEventBlockTypeWhenData(entity,condition);
                                        }
                                        if (condition.Type.equalsIgnoreCase("ConditionBlockTypeInputCheckUnequal")){
                                            ConditionBlockTypeInputCheckUnequalHelper.setEventBlockTypeWhenData(entity,condition);
                                        }
                                    } else {
                                        if (condition.Type.equalsIgnoreCase("ConditionBlockTypeInputCheckValue")) {
                                            ConditionBlockTypeInputCheckValueHelper.setEventBlockTypeWhenData(entity,condition);
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeShapeNameCheck")){
                                            ConditionBlockTypeShapeNameCheckHelper.setEventBlockTypeWhenData(entity,condition);
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheck")||condition.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckUnequal")){
                                            if (condition.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheck")){
                                                ConditionBlockTypeVariableCheckHelper.setEventBlockTypeWhenData(entity,condition);
                                            }
                                            if (condition.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckUnequal")){
                                                ConditionBlockTypeVariableCheckUnequalHelper.setEventBlockTypeWhenData(entity,condition);
                                            }
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckValue")){
                                            ConditionBlockTypeVariableCheckValueHelper.setEventBlockTypeWhenData(entity,condition);
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckBetween")){
                                            ConditionBlockTypeVariableCheckBetweenHelper.setEventBlockTypeWhenData(entity,condition);
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeVideoProgressCheck")){
                                            ConditionBlockTypeVideoProgressCheckHelper.setEventBlockTypeWhenData(entity,condition);
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeVideoFinishCheck")){
                                            ConditionBlockTypeVideoFinishCheckHelper.setEventBlockTypeWhenData(entity,condition);
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeAudioProgressCheck")){
                                            ConditionBlockTypeAudioProgressCheckHelper.setEventBlockTypeWhenData(entity,condition);
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeAudioFinishCheck")){
                                            ConditionBlockTypeAudioFinishCheckHelper.setEventBlockTypeWhenData(entity,condition);
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeAcceptNotice")){
                                            ConditionBlockTypeAcceptNoticeHelper.setEventBlockTypeWhenData(entity,condition);
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeShapeCollipse")){
                                            ConditionBlockTypeShapeCollipseHelper.setEventBlockTypeWhenData(entity,condition);
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeShapeLeave")){
                                            ConditionBlockTypeShapeLeaveHelper.setEventBlockTypeWhenData(entity,condition);
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeShapeLeaveAndMouseUp")){
                                            ConditionBlockTypeShapeLeaveAndMouseUpHelper.setEventBlockTypeWhenData(entity,condition);
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeBorderCollipse")){
                                            ConditionBlockTypeBorderCollipseHelper.setEventBlockTypeWhenData(entity,condition);
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeBorderLeave")){
                                            ConditionBlockTypeBorderLeaveHelper.setEventBlockTypeWhenData(entity,condition);
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeBorderLeaveAndMouseUp")){
                                            ConditionBlockTypeBorderLeaveAndMouseUpHelper.setEventBlockTypeWhenData(entity,condition);
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeShapeRotate")){
                                            ConditionBlockTypeShapeRotateHelper.setEventBlockTypeWhenData(entity,condition);
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeShapeClick")){
                                            ConditionBlockTypeShapeClickHelper.setEventBlockTypeWhenData(entity,condition);
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeAddOr")||condition.Type.equalsIgnoreCase("ConditionBlockTypeNo")){
                                            // Or/not conditions are built by their own helper and
                                            // executed once now. The resulting helper and
                                            // collision lists are copied onto the entry, and
                                            // matchBlocksEvent later uses that helper's inner
                                            // entity.
                                            entity.ConditionType = condition.Type;
                                            BaseConditionBlockHelper baseBlockHelper = condition.lookForConditionHelper();
                                            baseBlockHelper.setData(condition,slideViews,CoursewareSlideView.this,null,null);
                                            baseBlockHelper.execute();
                                            WaitBlockEntity waitBlock = baseBlockHelper.getWaitBlock();
                                            if (waitBlock!=null){
                                                entity.baseConditionBlockHelper = waitBlock.baseConditionBlockHelper;
                                                entity.logicConditionBlockCollisionEntities = waitBlock.logicConditionBlockCollisionEntities;
                                            }
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeValueCheck")){
                                            ConditionBlockTypeValueCheckHelper.setEventBlockTypeWhenData(entity,condition);
                                        } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeNextPageClick")){
                                            ConditionBlockTypeNextPageClickHelper.setEventBlockTypeWhenData(entity,condition);
                                        }
                                    }
                                }
                            }
                        }
                        //添加碰撞监听，如果是碰撞之类的事件，找到所有的目标id(，区分第一个和其他目标)
                        if (parent.Type.equalsIgnoreCase("MutilEventBlockTypeShapeCollipse")) {
                            // Shape-collision groups: control 0 supplies the collision blocks, the
                            // first chosen shape as TargetId, later shapes as dragId and the
                            // chosen option as value. Controls 1 to 3 supply the collision-and-up,
                            // leave and leave-and-up lists, so four controls are read.
                            List<Presentation.Slide.BlocksGroup.BlockBean> controls = parent.Controls;
                            if (controls != null && !controls.isEmpty()) {
                                Presentation.Slide.BlocksGroup.BlockBean leaveAndUpBlock = controls.get(0);
                                if (leaveAndUpBlock != null) {
                                    entity.collisionBlocks = leaveAndUpBlock.ChidrenBlocks;
                                    List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> mutilComponents = leaveAndUpBlock.Components;
                                    if (mutilComponents != null && !mutilComponents.isEmpty()) {
                                        boolean isSetDrag = false;
                                        for (int i = 0; i < mutilComponents.size(); i++) {
                                            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean mutilComponentsBean = mutilComponents.get(i);
                                            if (!TextUtils.isEmpty(mutilComponentsBean.Type) &&
                                                    mutilComponentsBean.Type.equalsIgnoreCase("ShapeChoose") &&
                                                    !TextUtils.isEmpty(mutilComponentsBean.TargetId) &&
                                                    !TextUtils.isEmpty(mutilComponentsBean.TargetName)) {
                                                if (isSetDrag) {
                                                    entity.dragId = mutilComponentsBean.TargetId;
                                                    entity.dragName = mutilComponentsBean.TargetName;
                                                } else {
                                                    isSetDrag = true;
                                                    entity.TargetId = mutilComponentsBean.TargetId;
                                                    entity.TargetName = mutilComponentsBean.TargetName;
                                                }
                                            }
                                            if (!TextUtils.isEmpty(mutilComponentsBean.Type) &&
                                                    mutilComponentsBean.Type.equalsIgnoreCase("Choose")) {
                                                entity.value = mutilComponentsBean.ChooseList.get(mutilComponentsBean.ChooseIndex);
                                            }
                                        }
                                    }
                                }

                                Presentation.Slide.BlocksGroup.BlockBean mutilBlock = controls.get(1);
                                if (mutilBlock != null) {
                                    entity.collisionAndUpBlocks = mutilBlock.ChidrenBlocks;
                                }

                                Presentation.Slide.BlocksGroup.BlockBean mutliLeaveAndUpBlock = controls.get(2);
                                if (mutliLeaveAndUpBlock != null) {
                                    entity.leaveBlocks = mutliLeaveAndUpBlock.ChidrenBlocks;
                                }

                                Presentation.Slide.BlocksGroup.BlockBean mutilLeaveBlock = controls.get(3);
                                if (mutilLeaveBlock != null) {
                                    entity.leaveAndUpBlocks = mutilLeaveBlock.ChidrenBlocks;
                                }
                            }
                        }
                        if (parent.Type.equalsIgnoreCase("MutilEventBlockTypeBorderCollipse")) {
                            // Border-collision groups: the last chosen shape becomes TargetId, the
                            // first Choose option becomes value and a later Choose option becomes
                            // collisionSlide. Controls 1 to 3 hold the other phase lists.
                            List<Presentation.Slide.BlocksGroup.BlockBean> controls = parent.Controls;
                            if (controls != null && !controls.isEmpty()) {
                                Presentation.Slide.BlocksGroup.BlockBean leaveAndUpBlock = controls.get(0);
                                if (leaveAndUpBlock != null) {
                                    entity.collisionBlocks = leaveAndUpBlock.ChidrenBlocks;
                                    List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> mutilComponents = leaveAndUpBlock.Components;
                                    if (mutilComponents != null && !mutilComponents.isEmpty()) {
                                        boolean isSetDrag = false;
                                        for (int i = 0; i < mutilComponents.size(); i++) {
                                            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean mutilComponentsBean = mutilComponents.get(i);
                                            if (!TextUtils.isEmpty(mutilComponentsBean.Type) &&
                                                    mutilComponentsBean.Type.equalsIgnoreCase("ShapeChoose") &&
                                                    !TextUtils.isEmpty(mutilComponentsBean.TargetId) &&
                                                    !TextUtils.isEmpty(mutilComponentsBean.TargetName)) {
                                                entity.TargetId = mutilComponentsBean.TargetId;
                                                entity.TargetName = mutilComponentsBean.TargetName;
                                            }

                                            if (!TextUtils.isEmpty(mutilComponentsBean.Type) &&
                                                    mutilComponentsBean.Type.equalsIgnoreCase("Choose")) {
                                                List<String> bannerList = mutilComponentsBean.ChooseList;
                                                if (bannerList == null || bannerList.isEmpty()) continue;
                                                if (isSetDrag) {
                                                    entity.collisionSlide = mutilComponentsBean.ChooseList.get(mutilComponentsBean.ChooseIndex);
                                                } else {
                                                    isSetDrag = true;
                                                    entity.value = mutilComponentsBean.ChooseList.get(mutilComponentsBean.ChooseIndex);
                                                }
                                            }
                                        }
                                    }
                                }

                                Presentation.Slide.BlocksGroup.BlockBean mutilBlock = controls.get(1);
                                if (mutilBlock != null) {
                                    entity.collisionAndUpBlocks = mutilBlock.ChidrenBlocks;
                                }

                                Presentation.Slide.BlocksGroup.BlockBean mutliLeaveAndUpBlock = controls.get(2);
                                if (mutliLeaveAndUpBlock != null) {
                                    entity.leaveBlocks = mutliLeaveAndUpBlock.ChidrenBlocks;
                                }

                                Presentation.Slide.BlocksGroup.BlockBean mutilLeaveBlock = controls.get(3);
                                if (mutilLeaveBlock != null) {
                                    entity.leaveAndUpBlocks = mutilLeaveBlock.ChidrenBlocks;
                                }
                            }
                        }
                        waitBlockEntities.add(entity);
                    }
                }
            }
        }
        hideIds = getEnterPageHideTargetIds();//进入本页需要隐藏的组件
        // First rebuild, without starting playback; startPlayPPT starts it.
        addShapes(false);
    }

    public void setShapeStyle(Presentation.Slide.Shape.ShapeStyleBean styleBean, View btShape) {
        // Applies opacity, uniform scale, rotation and an optional background color from a style.
        // Each step is guarded, so one bad value does not stop the others.
        if (styleBean == null) return;
        try {
            btShape.setAlpha((float) (styleBean.Opacity));
        } catch (Exception e) {
        }
        try {
            btShape.setScaleX((float) styleBean.ScaleRatio);
            btShape.setScaleY((float) styleBean.ScaleRatio);
        } catch (Exception e) {
        }
        try {
            btShape.setRotation((float) styleBean.Rotation);
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(styleBean.Background)) {
            try {
                btShape.setBackgroundColor(Color.parseColor(styleBean.Background));
            } catch (Exception e) {
            }
        }
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }          //页面中的局部变量;

    public void showOrHidePageControl() {
        holdOutSideEntity.homeControl.showOrHidePageControl();
   }

    /**
     * Writes a variable's current value, locally first and otherwise through the host for globals.
     * Change probes are raised only when some variable took the value. Empty ids or values are
     * ignored.
     */
    public synchronized void setVariableValue(String targetVariableId, final String targetVariableValue) {
        if (TextUtils.isEmpty(targetVariableId) || TextUtils.isEmpty(targetVariableValue)) {
            return;
        }
        boolean isContain = false;
        if (variables != null && !variables.isEmpty()) {
            Presentation.Variable variable;
            for (int i = 0; i < variables.size(); i++) {
                variable = variables.get(i);
                if (variable != null && !TextUtils.isEmpty(variable.id) && variable.id.equals(targetVariableId)) {
                    isContain = true;
                    variable.currentValue = targetVariableValue;
                    break;
                }
            }
        }
        if (!isContain) {
            //判断是否是全局变量;
            isContain = activityHandleListener.setVariableValue(targetVariableId, targetVariableValue);
        }
        if (isContain) {
            onVariableValueChange(targetVariableId);
        }
    }

    /**
     * Shows a view and, for a group, its direct children, undoing hideTargetView.
     */
    public void showTargetView(View targetView) {
        targetView.setVisibility(VISIBLE);
        //需要处理组合图形，改变其子控件的显示状态;
        try {
            if (targetView instanceof PPTGroupView) {
                PPTGroupView groupView = (PPTGroupView) targetView;
                int count = groupView.getChildCount();
                View view = null;
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        view = groupView.getChildAt(i);
                        if (view != null) {
                            view.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a variable's formatted value into a rich text, text or input view. Other views, empty
     * values and unknown ids are ignored.
     */
    public synchronized void showVariableValueToShape(String targetViewId, String targetViewName, String targetVariableId) {
        if (TextUtils.isEmpty(targetViewId) || TextUtils.isEmpty(targetVariableId)) {
            return;
        }
        View targetView = getTargetView(targetViewId, targetViewName);
        Presentation.Variable targetVariable = findVariableInSlideOrGlobal(targetVariableId);
        if (targetView == null || targetVariable == null) {
            return;
        }
        String variableValue = formatVariableValue(targetVariable.currentValue);
        if (targetView instanceof PPTRichView) {
            PPTRichView pptRichView = (PPTRichView) targetView;
            if (!TextUtils.isEmpty(variableValue)) {
                pptRichView.showVariableValue(variableValue);
            }
        }
        if (targetView instanceof PPTTextView) {
            PPTTextView textView = (PPTTextView) targetView;
            if (!TextUtils.isEmpty(variableValue)) {
                textView.showVariableValue(variableValue);
            }
        }
        if (targetView instanceof PPTEditText) {
            PPTEditText editText = (PPTEditText) targetView;
            if (!TextUtils.isEmpty(variableValue)) {
                editText.setText(variableValue);
            }
        }
    }

    /**
     * Prepares a voice evaluation: optionally breaks the reference text at the rich view's line
     * markers, registers a wait entry that ends it, and asks the host to start. When that entry
     * matches, toTriggerEvent stops the evaluation and removes the entry.
     */
    public synchronized void startEvaluation(final EvaluationEntity evaluationEntity, final IStopEvaluationListener stopEvaluationListener) {
        //判断回显的控件是否是富文本，如果是要在换行标记处插入换行;
        try {
            final View targetView = getTargetView(evaluationEntity.showResultShapeId, evaluationEntity.showResultShapeName);
            StringBuilder builder = new StringBuilder(evaluationEntity.evaluationContent);
            if (targetView instanceof PPTRichView) {
                PPTRichView pptRichView = (PPTRichView) targetView;
                // Only text without newlines is split. For each marker except the last, a newline
                // is inserted four characters after the start of the marker's first occurrence.
                if (!TextUtils.isEmpty(evaluationEntity.evaluationContent) && !evaluationEntity.evaluationContent.contains("\n")) {
                    List<SpanEntity> flagList = pptRichView.breakLines;
                    if (flagList != null && flagList.size() > 1) {
                        SpanEntity spanEntity = null;
                        for (int i = 0; i < flagList.size() - 1; i++) {
                            spanEntity = flagList.get(i);
                            if (!TextUtils.isEmpty(spanEntity.flagStr) && evaluationEntity.evaluationContent.contains(spanEntity.flagStr)) {
                                builder.insert(builder.indexOf(spanEntity.flagStr) + 4, "\n");
                            }
                        }
                        evaluationEntity.evaluationContent = builder.toString();
                    }
                }
            }
        } catch (Exception e) {
        }

        WaitBlockEntity evaluationBlockEntity = new WaitBlockEntity();
        // The end condition is either a variable reaching a value or an action on a shape. An
        // action outside ACTION_HANDLE_VALUE falls back to "点击". Any other evaluation type leaves
        // Type empty, and matchBlocksEvent skips such an entry.
        if (evaluationEntity.currentEvaluationType.equalsIgnoreCase("MutilBlockVoiceEvaluation")) {
            evaluationBlockEntity.Type = "ConditionBlockTypeVariableCheck";
            evaluationBlockEntity.TargetId = evaluationEntity.endEvaluationVariableId;
            evaluationBlockEntity.TargetName = evaluationEntity.endEvaluationVariableName;
            evaluationBlockEntity.value = evaluationEntity.endEvaluationVariableValue;
        } else if (evaluationEntity.currentEvaluationType.equalsIgnoreCase("MutilActionBlockVoiceEvaluation")) {
            evaluationBlockEntity.Type = "EventBlockTypeShapeClick";
            evaluationBlockEntity.TargetId = evaluationEntity.endEvaluationShapeId;
            evaluationBlockEntity.TargetName = evaluationEntity.endEvaluationShapeName;
            if (PPTConstants.ACTION_HANDLE_VALUE.contains(evaluationEntity.endEvaluationType)) {
                evaluationBlockEntity.value = evaluationEntity.endEvaluationType;
            } else {
                evaluationBlockEntity.value = "点击";
            }
        }
        // An evaluationBlockId with no blockCheck is what tells toTriggerEvent to stop an
        // evaluation.
        evaluationBlockEntity.evaluationBlockId = evaluationEntity.blockId;
        addConditionBlockToWaitList(evaluationBlockEntity);

        if (activityHandleListener != null) {
            activityHandleListener.startEvaluation(evaluationEntity, new IEvaluationResultListener() {

                @Override
                public void onEvaluationResult(Spanned resultText, int score) {
                    //显示语音评测结果;
                    final View targetView = getTargetView(evaluationEntity.showResultShapeId, evaluationEntity.showResultShapeName);
                    // The result is shown in the target view, the score is written to its variable
                    // (which raises variable probes), and the stop listener is called.
                    if (resultText != null && targetView != null) {
                        if (targetView instanceof PPTRichView) {
                            PPTRichView pptRichView = (PPTRichView) targetView;
                            pptRichView.showEvalutaionResultText(resultText);
                        }
                        if (targetView instanceof PPTTextView) {
                            PPTTextView pptTextView = (PPTTextView) targetView;
                            pptTextView.showEvaluationResultText(resultText);
                        }
                        if (targetView instanceof PPTEditText) {
                            PPTEditText editText = (PPTEditText) targetView;
                            editText.setText(resultText);
                        }

                    }
                    //接受到评测分数之后对变量进行赋值;
                    setVariableValue(evaluationEntity.receiveScoreVariableId, String.valueOf(score));
                    //终止评测任务;
                    if (stopEvaluationListener != null) {
                        stopEvaluationListener.onTriggerStopEvaluation();
                    }
                }
            });
        }
    }

    /**
     * Edge tests come first: each of the four sides is checked twice, once for the moving box's
     * edge and once for its center. During a move only changes are reported: entering raises
     * collision and sets the ever flag, and leaving raises leave. On finger up, touching now
     * raises collision-and-up, and not touching raises leave-and-up only if it ever touched.
     * Example: top goes to −5 (collision), back to 10 (leave), then release (leave-and-up).
     */
    public synchronized void startMovingMaybeCollision(android.graphics.Region movingRegion, List<CollisionRecordEntity> recordEntityList, CollisionSlideEdgeEntity collisionSlideEdgeEntity, boolean isActionUp) {
        //无论是否存在碰撞热区，都要判断运动热区与页面四个边的碰撞情况，返回对应的碰撞类型;
        if (collisionSlideEdgeEntity != null) {
            // Edges are measured against the slide's own bounds, 0 to the measured width or
            // height.
            Rect movingRect = movingRegion.getBounds();
            if (movingRect != null) {
                //判断运动热区的上边与页面上边的碰撞情况;
                boolean collisionNow = movingRect.top <= 0;
                if (isActionUp) {
                    if (!collisionNow) {
                        if (collisionSlideEdgeEntity.isEverEdgeCollisionTop) {
                            //碰撞离开，并且手指抬起;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "上", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        //碰撞,并且手指抬起;
                        onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "上", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (collisionSlideEdgeEntity.isEdgeCollisionTop) {
                        if (!collisionNow) {
                            //之前碰撞，现在未碰撞，碰撞离开;
                            collisionSlideEdgeEntity.isEdgeCollisionTop = false;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "上", CollisionStatusEnum.leave);
                        }
                    } else {
                        if (collisionNow) {
                            //之前未碰撞，现在碰撞，发生碰撞;
                            collisionSlideEdgeEntity.isEdgeCollisionTop = true;
                            collisionSlideEdgeEntity.isEverEdgeCollisionTop = true;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "上", CollisionStatusEnum.collision);
                        }
                    }
                }

                //判断运动热区的下边与页面下边的碰撞;
                collisionNow = movingRect.bottom >= getMeasuredHeight();
                if (isActionUp) {
                    if (!collisionNow) {
                        if (collisionSlideEdgeEntity.isEverEdgeCollisionBottom) {
                            //碰撞离开，并且手指抬起;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "下", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        //碰撞,并且手指抬起;
                        onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "下", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (collisionSlideEdgeEntity.isEdgeCollisionBottom) {
                        if (!collisionNow) {
                            //之前碰撞，现在未碰撞，碰撞离开;
                            collisionSlideEdgeEntity.isEdgeCollisionBottom = false;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "下", CollisionStatusEnum.leave);
                        }
                    } else {
                        if (collisionNow) {
                            //之前未碰撞，现在碰撞，发生碰撞;
                            collisionSlideEdgeEntity.isEdgeCollisionBottom = true;
                            collisionSlideEdgeEntity.isEverEdgeCollisionBottom = true;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "下", CollisionStatusEnum.collision);
                        }
                    }
                }

                //判断运动热区的左边与页面左边的碰撞;
                collisionNow = movingRect.left <= 0;
                if (isActionUp) {
                    if (!collisionNow) {
                        if (collisionSlideEdgeEntity.isEverEdgeCollisionLeft) {
                            //碰撞离开，并且手指抬起;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "左", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        //碰撞,并且手指抬起;
                        onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "左", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (collisionSlideEdgeEntity.isEdgeCollisionLeft) {
                        if (!collisionNow) {
                            //之前碰撞，现在未碰撞，碰撞离开;
                            collisionSlideEdgeEntity.isEdgeCollisionLeft = false;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "左", CollisionStatusEnum.leave);
                        }
                    } else {
                        if (collisionNow) {
                            //之前未碰撞，现在碰撞，发生碰撞;
                            collisionSlideEdgeEntity.isEdgeCollisionLeft = true;
                            collisionSlideEdgeEntity.isEverEdgeCollisionLeft = true;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "左", CollisionStatusEnum.collision);
                        }
                    }
                }

                //判断运动热区的右边与页面右边的碰撞;
                collisionNow = movingRect.right >= getMeasuredWidth();
                if (isActionUp) {
                    if (!collisionNow) {
                        if (collisionSlideEdgeEntity.isEverEdgeCollisionRight) {
                            //碰撞离开，并且手指抬起;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "右", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        //碰撞,并且手指抬起;
                        onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "右", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (collisionSlideEdgeEntity.isEdgeCollisionRight) {
                        if (!collisionNow) {
                            //之前碰撞，现在未碰撞，碰撞离开;
                            collisionSlideEdgeEntity.isEdgeCollisionRight = false;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "右", CollisionStatusEnum.leave);
                        }
                    } else {
                        if (collisionNow) {
                            //之前未碰撞，现在碰撞，发生碰撞;
                            collisionSlideEdgeEntity.isEdgeCollisionRight = true;
                            collisionSlideEdgeEntity.isEverEdgeCollisionRight = true;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "右", CollisionStatusEnum.collision);
                        }
                    }
                }

                //判断运动热区的中心点与页面上边的碰撞;
                int movingRectCenterX = movingRect.centerX();
                int movingRectCenterY = movingRect.centerY();
                collisionNow = movingRectCenterY <= 0;
                if (isActionUp) {
                    if (!collisionNow) {
                        if (collisionSlideEdgeEntity.isEverCenterCollisionTop) {
                            //碰撞离开，手指抬起;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "上", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        //碰撞，手指抬起;
                        onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "上", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (collisionSlideEdgeEntity.isCenterCollisionTop) {
                        if (!collisionNow) {
                            //之前碰撞，现在未碰撞，碰撞离开;
                            collisionSlideEdgeEntity.isCenterCollisionTop = false;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "上", CollisionStatusEnum.leave);
                        }
                    } else {
                        if (collisionNow) {
                            //之前未碰撞，现在碰撞，发生碰撞;
                            collisionSlideEdgeEntity.isCenterCollisionTop = true;
                            collisionSlideEdgeEntity.isEverCenterCollisionTop = true;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "上", CollisionStatusEnum.collision);
                        }
                    }
                }

                //判断运动热区的中心点与页面下边的碰撞;
                collisionNow = movingRectCenterY >= getMeasuredHeight();
                if (isActionUp) {
                    if (!collisionNow) {
                        if (collisionSlideEdgeEntity.isEverCenterCollisionBottom) {
                            //碰撞离开，手指抬起;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "下", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        //碰撞，手指抬起;
                        onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "下", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (collisionSlideEdgeEntity.isCenterCollisionBottom) {
                        if (!collisionNow) {
                            //之前碰撞，现在未碰撞，碰撞离开;
                            collisionSlideEdgeEntity.isCenterCollisionBottom = false;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "下", CollisionStatusEnum.leave);
                        }
                    } else {
                        if (collisionNow) {
                            //之前未碰撞，现在碰撞，发生碰撞;
                            collisionSlideEdgeEntity.isCenterCollisionBottom = true;
                            collisionSlideEdgeEntity.isEverCenterCollisionBottom = true;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "下", CollisionStatusEnum.collision);
                        }
                    }
                }

                //判断运动热区的中心点与页面左边的碰撞;
                collisionNow = movingRectCenterX <= 0;
                if (isActionUp) {
                    if (!collisionNow) {
                        if (collisionSlideEdgeEntity.isEverCenterCollisionLeft) {
                            //碰撞离开，手指抬起;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "左", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        //碰撞，手指抬起;
                        onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "左", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (collisionSlideEdgeEntity.isCenterCollisionLeft) {
                        if (!collisionNow) {
                            //之前碰撞，现在未碰撞，碰撞离开;
                            collisionSlideEdgeEntity.isCenterCollisionLeft = false;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "左", CollisionStatusEnum.leave);
                        }
                    } else {
                        if (collisionNow) {
                            //之前未碰撞，现在碰撞，发生碰撞;
                            collisionSlideEdgeEntity.isCenterCollisionLeft = true;
                            collisionSlideEdgeEntity.isEverCenterCollisionLeft = true;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "左", CollisionStatusEnum.collision);
                        }
                    }
                }

                //判断运动热区的中心点与页面右边的碰撞;
                collisionNow = movingRectCenterX >= getMeasuredWidth();
                if (isActionUp) {
                    if (!collisionNow) {
                        if (collisionSlideEdgeEntity.isEverCenterCollisionRight) {
                            //碰撞离开，手指抬起;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "右", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        //碰撞，手指抬起;
                        onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "右", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (collisionSlideEdgeEntity.isCenterCollisionRight) {
                        if (!collisionNow) {
                            //之前碰撞，现在未碰撞，碰撞离开;
                            collisionSlideEdgeEntity.isCenterCollisionRight = false;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "右", CollisionStatusEnum.leave);
                        }
                    } else {
                        if (collisionNow) {
                            //之前未碰撞，现在碰撞，发生碰撞;
                            collisionSlideEdgeEntity.isCenterCollisionRight = true;
                            collisionSlideEdgeEntity.isEverCenterCollisionRight = true;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "右", CollisionStatusEnum.collision);
                        }
                    }
                }
            }
        }
        
        // Each target goes through the same state machine twice. Edge contact is a non-empty
        // intersection of the target region and the moving region, computed into refRegion. Center
        // contact is the moving region containing the target's center.
        if (recordEntityList != null && !recordEntityList.isEmpty()) {
            CollisionRecordEntity recordEntity;
            int i = 0;
            for (i = 0; i < recordEntityList.size(); i++) {
                recordEntity = recordEntityList.get(i);
                Region newCollisionShapeRegion = recordEntity.targetRegion;
                if (newCollisionShapeRegion != null) {
                    //计算碰撞图形热区与运动图形热区的交集，不为空即发生碰撞;
                    refRegion.op(newCollisionShapeRegion, movingRegion, Region.Op.INTERSECT);
                    boolean collisionNow = !refRegion.isEmpty();

                    if (isActionUp) {
                        if (!collisionNow) {
                            if (recordEntity.isEverCollisionShapeEdge) {
                                //碰撞离开，手指抬起;
                                onCollisionShape(recordEntity.targetId, recordEntity.dragShapeId, "元素边缘", CollisionStatusEnum.leaveAndUp);
                            }
                        } else {
                            //碰撞，手指抬起;
                            onCollisionShape(recordEntity.targetId, recordEntity.dragShapeId, "元素边缘", CollisionStatusEnum.collisionAndUp);
                        }
                    } else {
                        if (recordEntity.isCollisionShapeEdge) {
                            if (!collisionNow) {
                                //碰撞离开;
                                onCollisionShape(recordEntity.targetId, recordEntity.dragShapeId, "元素边缘", CollisionStatusEnum.leave);
                                recordEntity.isCollisionShapeEdge = false;
                            }
                        }else{
                            if (collisionNow) {
                                recordEntity.isCollisionShapeEdge = true;
                                recordEntity.isEverCollisionShapeEdge = true;
                                onCollisionShape(recordEntity.targetId, recordEntity.dragShapeId, "元素边缘", CollisionStatusEnum.collision);
                            }
                        }


                    }
                }
                Point newCollisionShapeCenter = recordEntity.targetCenter;
                if (newCollisionShapeCenter != null) {
                    //判断运动热区是否包含碰撞图形的中心点;
                    boolean collisionNow = movingRegion.contains(newCollisionShapeCenter.x, newCollisionShapeCenter.y);
                    if (isActionUp) {
                        if (collisionNow) {
                            //碰撞，手指抬起;
                            onCollisionShape(recordEntity.targetId, recordEntity.dragShapeId, "元素中心", CollisionStatusEnum.collisionAndUp);
                        } else {
                            //碰撞离开，手指抬起;
                            if (recordEntity.isEverCollisionShapeCenter) {
                                onCollisionShape(recordEntity.targetId, recordEntity.dragShapeId, "元素中心", CollisionStatusEnum.leaveAndUp);
                            }
                        }
                    } else {
                        if (recordEntity.isCollisionShapeCenter) {
                            if (!collisionNow) {
                                //碰撞离开;
                                recordEntity.isCollisionShapeCenter = false;
                                onCollisionShape(recordEntity.targetId, recordEntity.dragShapeId, "元素中心", CollisionStatusEnum.leave);
                            }
                        } else {
                            if (collisionNow) {
                                recordEntity.isCollisionShapeCenter = true;
                                recordEntity.isEverCollisionShapeCenter = true;
                                onCollisionShape(recordEntity.targetId, recordEntity.dragShapeId, "元素中心", CollisionStatusEnum.collision);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Starts or restarts playback of this page. It releases everything except video, resets local
     * variables, shows the next button for animated slides, schedules autoplay and the page-open
     * event, and sends the page-start event.
     */
    public void startPlayPPT() {
        currentPageFlag++;
        releaseAllThings(false);
        initVariable();
        if (isHaveNextSeriesAnim) {
            holdOutSideEntity.homeControl.setIvNextPageAlpha(1.0f);
        }
        if (isEverStartedPlayPPT) {
            preHandlePPT();
        } else {
            isEverStartedPlayPPT = true;
            preHandlePPT();
        }
        enterPageStartEvent();
    }


    /**
     * Window test for a single angle, where the window is the target ± the tolerance. Entering the
     * window fires once; the angle must leave before it can fire again.
     */
    public synchronized void startRotatingMaybeTrigger(float produceAngle, List<ShapeRotateEntity> parseAngleAndIds) {
        if (parseAngleAndIds != null && !parseAngleAndIds.isEmpty()) {
            for (int i = 0; i < parseAngleAndIds.size(); i++) {
                ShapeRotateEntity info = parseAngleAndIds.get(i);
                if (info != null) {
                    // Angles are parsed from strings, so a non-numeric value throws. Target 90
                    // with tolerance 5 gives 85 to 95: an angle of 87 fires, a later 92 does
                    // nothing, and 100 re-arms the entry.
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

    public void stopAllAudioPlayer() {
        // Players whose id starts with "http" are paused; others are stopped.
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
            // only the post call, not the release itself. The list is emptied after release.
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
                            audioPlayers.clear();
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
        // Stops every player with this id; they stay in the list.
        try {
            if (!TextUtils.isEmpty(audioId)) {
                if (audioPlayers != null && audioPlayers.size() > 0) {
                    synchronized (audioPlayers) {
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

    public synchronized void switchTargetViewToTargetState(String targetShapeViewId, String insideViewName, String targetStateId) {
        // An empty state id restores the original shape, found by id and then by name, and resets
        // stateIndex to −1. Otherwise the named state from the view's list is applied and its
        // index stored. An unknown state leaves the view unchanged.
        View targetView = getTargetView(targetShapeViewId, insideViewName);
        if (targetView != null) {
            WaitBlockEntity waitBlockEntity = (WaitBlockEntity) targetView.getTag();
            if (waitBlockEntity != null) {
                if (TextUtils.isEmpty(targetStateId)) {
                    //如果为空，表示需要回复原状
                    if (allPageShapes != null && !allPageShapes.isEmpty()) {
                        for (int i = 0; i < allPageShapes.size(); i++) {
                            Presentation.Slide.Shape shape = allPageShapes.get(i);
                            if (shape != null && String.valueOf(shape.id).equals(targetShapeViewId)) {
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


    public synchronized void switchToNextState(String targetShapeViewId, String insideViewName) {
        // Steps forward through the states and wraps to the original. With two states: −1 → 0 → 1
        // → original (−1) → 0. The original is looked up by id, then by name.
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

    public synchronized void switchToPreState(String targetShapeViewId, String insideViewName) {
        // Steps backward and wraps: from the original (−1) it goes to the last state, and from 0
        // back to the original. With two states: −1 → 1 → 0 → −1.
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
        // Releases everything, then rebuilds the page from its slide data unless the activity is
        // finishing, and records that the page came back from the background.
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
        // Runs a matched entry. A block group with more than one block gets a BlockThread on the
        // shared cached pool, tracked in threadList for release. A condition block is marked
        // checked and its listener is told. An entry with no blockCheck but an evaluationBlockId
        // stops that evaluation and removes the entry.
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

    public void toWhichPage(String slideId) {
        // Jumps to the slide with the given id. An unknown id or the current id does nothing
        // beyond setting the guard. Otherwise the page is shown as a copied screenshot and
        // released; it is rebuilt only when the target is adjacent, then the end event is sent and
        // the pager switches.
        try {
            if (!isExecuteToWhichPage) {
                isExecuteToWhichPage = true;
                int currentPageIndex = currentIndex;
                if (infoEntity != null) {
                    List<Presentation.Slide> slides = infoEntity.slides;
                    if (slides != null && !slides.isEmpty()) {
                        for (int i = 0; i < infoEntity.slides.size(); i++) {
                            Presentation.Slide slide = infoEntity.slides.get(i);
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
                        shotImageToBg(true);
                        releaseAllThings(true);
                        if (currentPageIndex == currentIndex + 1 || currentPageIndex == currentIndex - 1) {
                            addShapes(false);
                        }
                        enterPageEndEvent();
                        parentVP.setCurrentItem(currentPageIndex, false);
                        currentPageIndex = parentVP.getCurrentItem();
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    public synchronized void variableChangeValue(String targetVariableId, int handleType, String changeValue) {
        // Adds (handleType 0) or subtracts (handleType 1) using BigDecimal, for example "1.5" +
        // "2" = "3.5". Other handle types leave the value as it is but still count as a change.
        // The local list is tried first, then the host; change probes follow a successful write.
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
        // Sweep test between two samples: it fires when the turn from last to now crosses or
        // touches the window, even if neither sample lies inside. With window 85–95, last 80 and
        // now 100, the turn is clockwise, 85 ≤ 100 and 95 ≥ 80, so it fires. A zero turn never
        // counts.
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

    private void toTriggerEvent(WaitBlockEntity waitBlockEntity, CollisionStatusEnum statusEnum) {
        // Picks the block list for the collision phase and runs it on a BlockThread flagged true.
        // A null phase or an empty list does nothing.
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
                BlockThread blockThread = new BlockThread(blockBeans, slideViews, this, true);
                threadList.add(blockThread);
                LWDataSingleton.getInstance().cachedThreadPool.execute(blockThread);
            }
        }
    }


    /**
     * Inflation constructors share initView with the code constructor.
     */
    public CoursewareSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CoursewareSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 幻灯片触摸事件监听
     * 处理幻灯片上可拖动的View，旋转动画以及拖动碰撞检测
     */
    private class SlideTouchListener implements OnTouchListener {
        /**
         * Per-gesture state, rebuilt at touch down: the collision targets and the edge tracker for
         * the dragged or rotated shape.
         */
        private List<CollisionRecordEntity> recordEntities;
        private CollisionSlideEdgeEntity edgeEntity;
        /**
         * Raw screen position at touch down, used at finger up to tell a tap (a distance under the
         * touch slop) from a drag.
         */
        private float btStartMoveX,btStartMoveY;
        private float initRawX, initRawY;  //上一次触摸的原始坐标
        /**
         * The slide's screen position at touch down. Rotation math works in raw screen
         * coordinates, so view positions are shifted by it.
         */
        private int[] cLocation = new int[2];
        /**
         * Tag of the touched view and, when it is in a group, of the group.
         */
        private WaitBlockEntity touchViewTag,touchViewParentTag;
        private ViewGroup viewParent;
        /**
         * movingRegion holds the shape's current outline. It stays empty until a move or turn
         * computes it, which is how finger up tells whether collision checks are needed.
         */
        private Region movingRegion,biggestRegion;
        /**
         * Outline points of the dragged shape, taken from its tag in handleDownWhenMove; null
         * means box-shaped collision.
         */
        private List<PointF> shapePoints;
        private List<PointF> shapeCurrentPoints;

        /** 图形叠加旋转角度*/
        private float oriRotation = 0;
        private List<ShapeRotateEntity> rotateEntities;
        /** 原始旋转角度*/
        private float oldRotation = 0;
        /**按下时图形旋转角度*/
        private float downRotation = 0;
        /**旋转中心点*/
        private PointF pivotPoint;
        /**
         * Last and current finger positions for incremental rotation.
         */
        private PointF startPoint;
        private PointF currentPoint;
        /**
         * True once the finger has moved since touch down; only then is a group re-based on finger
         * up.
         */
        private boolean isMoved;

        /** 关联移动的图形集合*/
        private List<AttachViewCollisionEntity> allAttachLinkViews;

        /**
         * The electrical helper gets first claim on every event while touch is enabled. At touch
         * down, the lock and rotate flags of the shape and its group decide between dragging and
         * rotating. Move events repeat the same choice, and finger up turns short or motionless
         * gestures into taps and runs final collision checks. Returns true after the electrical
         * check, except for a refused touch down.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (touchEnable && electrical4Slide.dispatchTouchEvent(v, event, CoursewareSlideView.this)) {
                return true;
            }

            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:{
                    // When isNotGiveTouchEventToSlide returns false the touch down is refused, and
                    // this listener receives no more events for the gesture.
                    if (!isNotGiveTouchEventToSlide(v)) {
                        return false;
                    }
                    // The press is dispatched before drag setup, so press entries fire even for
                    // locked shapes.
                    startTouchEvent(v,"按下");
                    biggestRegion = new Region();
                    biggestRegion.set(-10000,-10000,10000,10000);
                    touchViewTag = (WaitBlockEntity) v.getTag();
                    CoursewareSlideView.this.getLocationOnScreen(cLocation);


                    // Inside a group: an unlocked group drags as a whole, and a locked rotating
                    // group turns as a whole. In a locked, still group an unlocked child drags
                    // alone, with the pager told not to intercept, and a locked rotating child
                    // turns about its own pivot, offset by the group position.
                    viewParent = (ViewGroup) v.getParent();

                    //对象存在，并且不是幻灯片
                    if(touchViewTag != null && !(v instanceof CoursewareSlideView)){
                        //图形在组内
                        if(viewParent instanceof PPTGroupView){
                            touchViewParentTag = (WaitBlockEntity) viewParent.getTag();
                            //父对象无锁
                            if(!touchViewParentTag.IsPlayLock){//组也可以拖动
                                handleDownWhenMove(event,touchViewParentTag);
                            }else { //父对象有锁
                                //父对象播放旋转
                                if(touchViewParentTag.IsPlayRotate){ //组内容器图形旋转
                                    handleDownWhenRotation(event, touchViewParentTag, viewParent, 0, 0);
                                }else { //组内容器无旋转
                                    if(!touchViewTag.IsPlayLock){//组内容器、子元素无锁
                                        handleDownWhenMove(event,touchViewTag);
                                        CoursewareSlideView.this.getParent().requestDisallowInterceptTouchEvent(true);
                                    }else{
                                        if(touchViewTag.IsPlayRotate){//组内子元素旋转
                                            handleDownWhenRotation(event, touchViewTag, v,viewParent.getX(),viewParent.getY());
                                        }
                                    }
                                }
                            }
                        }else{
                            //不在组内
                            if(!touchViewTag.IsPlayLock){//对象无锁
                                // Outside a group, an unlocked shape drags and a locked rotating
                                // one turns; a locked, still shape only takes taps.
                                handleDownWhenMove(event,touchViewTag);
                            }else{
                                if(touchViewTag.IsPlayRotate){//对象播放旋转
                                    handleDownWhenRotation(event,touchViewTag,v,0,0);
                                }
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE:{

                    if(touchViewTag != null && !(v instanceof CoursewareSlideView)){//对象存在，并且不是幻灯片

                        if(viewParent instanceof PPTGroupView){//图形在组内
                            if(!touchViewParentTag.IsPlayLock){//父对象无锁
                                handleMovingWhenMove(event,viewParent,0,0);
                            }else { //父对象有锁
                                //父对象播放旋转
                                if(touchViewParentTag.IsPlayRotate){ //组内容器图形旋转
                                    handleMovingWhenRotation(event,viewParent,0,0);
                                }else { //组内容器无旋转
                                    if(!touchViewTag.IsPlayLock){//子元素无锁
                                        handleMovingWhenMove(event,v,viewParent.getX(),viewParent.getY());
                                    }else{ //子元素有锁
                                        if(touchViewTag.IsPlayRotate){//子元素旋转
                                            handleMovingWhenRotation(event,v,viewParent.getX(),viewParent.getY());
                                        }
                                    }
                                }
                            }
                        }else { //不在组内
                            if (!touchViewTag.IsPlayLock) {//无锁，执行移动
                                handleMovingWhenMove(event,v,0,0);
                            } else { //有锁
                                if (touchViewTag.IsPlayRotate) {//执行旋转
                                    handleMovingWhenRotation(event,v,0,0);
                                }
                            }
                        }

                        CoursewareSlideView.this.invalidate();

                    }
                    break;
                }

                case MotionEvent.ACTION_UP:{
                    //抬起时重置关联图形
                    AttachViewCollisionEntity.resetShapeGroupAfterDragShape(allAttachLinkViews,CoursewareSlideView.this);

                    // Release is dispatched before the tap decision, so a tap raises "抬起" and then
                    // "点击".
                    startTouchEvent(v,"抬起");
                    if(touchViewTag != null && !(v instanceof CoursewareSlideView)) {
                        // Shapes marked for evaluation click the host's evaluate button on every
                        // release.
                        if(touchViewTag.IsEvaluate){//评价图形
                            holdOutSideEntity.bt_evaluate.performClick();
                        }
                        if(viewParent instanceof PPTGroupView){//图形在组内
                            if(!touchViewParentTag.IsPlayLock){//父对象无锁
                                // Tap test: the straight-line distance from the touch-down point,
                                // for example 3 px right and 4 px down gives 5 px. It counts as a
                                // tap when under PPTUtils.getTouchSlopValue.
                                float btMovedX = Math.abs(event.getRawX() - btStartMoveX);
                                float btMovedY = Math.abs(event.getRawY() - btStartMoveY);
                                float btDistance = (float) Math.sqrt(btMovedX * btMovedX + btMovedY * btMovedY);
                                if (btDistance < PPTUtils.getTouchSlopValue(getContext())) {//单击
                                    startTouchEvent(v, "点击");
                                    inputRequestFocus(v);
                                }
                                if (!movingRegion.isEmpty()) {//拖动碰撞检测
                                    startMovingMaybeCollision(movingRegion, recordEntities, edgeEntity, true);
                                }
                            }else { //父对象有锁
                                //父对象播放旋转
                                if (touchViewParentTag.IsPlayRotate) { //组内容器图形旋转结束
                                    // For a rotating shape, a tap means the rotation did not
                                    // change at all since touch down.
                                    if ((viewParent.getRotation() - downRotation) == 0) {
                                        startTouchEvent(v, "点击");
                                        inputRequestFocus(v);
                                    }
                                    if (!movingRegion.isEmpty()) {//拖动碰撞检测
                                        startMovingMaybeCollision(movingRegion, recordEntities, edgeEntity, true);
                                    }
                                }else { //组内容器无旋转、有锁
                                    //子元素无锁
                                    if(!touchViewTag.IsPlayLock){
                                        float btMovedX = Math.abs(event.getRawX() - btStartMoveX);
                                        float btMovedY = Math.abs(event.getRawY() - btStartMoveY);
                                        float btDistance = (float) Math.sqrt(btMovedX * btMovedX + btMovedY * btMovedY);
                                        if (btDistance < PPTUtils.getTouchSlopValue(getContext())) {//单击
                                            startTouchEvent(v, "点击");
                                            inputRequestFocus(v);
                                        }
                                        //如果图形还在组内
                                        if (v.getParent() instanceof PPTGroupView) {
                                            // The drag may have moved the child out of its group,
                                            // so re-basing and collision apply only while it is
                                            // still in one.
                                            getParent().requestDisallowInterceptTouchEvent(false);

                                            //重置维护关系
                                            if (isMoved) {
                                                resetShapeGroupAfterDragShape(viewParent, v);
                                            }

                                            if (!movingRegion.isEmpty()) {//拖动碰撞检测
                                                startMovingMaybeCollision(movingRegion, recordEntities, edgeEntity, true);
                                            }
                                        }

                                    }else { //子元素有锁
                                        //子元素播放旋转
                                        if(touchViewTag.IsPlayRotate){//子元素旋转结束
                                            if ((v.getRotation() - downRotation) == 0) {
                                                startTouchEvent(v, "点击");
                                                inputRequestFocus(v);
                                            }
                                            if (!movingRegion.isEmpty()) {//拖动碰撞检测
                                                startMovingMaybeCollision(movingRegion, recordEntities, edgeEntity, true);
                                            }
                                        }else {
                                            startTouchEvent(v, "点击");
                                            inputRequestFocus(v);
                                        }
                                    }
                                }
                            }
                        }else{ //不在组内
                            if(!touchViewTag.IsPlayLock){//对象无锁
                                float btMovedX = Math.abs(event.getRawX()-btStartMoveX);
                                float btMovedY = Math.abs(event.getRawY()-btStartMoveY);
                                float btDistance =(float) Math.sqrt(btMovedX * btMovedX + btMovedY * btMovedY);
                                if(btDistance < PPTUtils.getTouchSlopValue(getContext())){//单击
                                    startTouchEvent(v,"点击");
                                    inputRequestFocus(v);
                                }
                                if(!movingRegion.isEmpty()) {//拖动碰撞检测
                                    startMovingMaybeCollision(movingRegion, recordEntities, edgeEntity, true);
                                }
                            }else{ //对象有锁
                                if (touchViewTag.IsPlayRotate) {//执行旋转结束
                                    if((v.getRotation() - downRotation) == 0){
                                        startTouchEvent(v,"点击");
                                        inputRequestFocus(v);
                                    }

                                    if(!movingRegion.isEmpty()){
                                        startMovingMaybeCollision(movingRegion,recordEntities,edgeEntity,true);
                                    }
                                }else{ //无旋转、有锁
                                    startTouchEvent(v, "点击");
                                    inputRequestFocus(v);
                                }
                            }
                        }
                    }else{
                        // Background or untagged views only get a tap on release.
                        startTouchEvent(v,"点击");
                    }
                    break;
                }

            }
            return true;
        }

        /**
         * DOWN事件处理拖动图形，Move事件直接处理
         * @param event 原始事件
         * @param tag 图形标识
         */
        private void handleDownWhenMove(MotionEvent event,WaitBlockEntity tag){
            // Prepares a drag: outline points, a fresh empty region, the start position for tap
            // and delta math, the edge tracker and target list for the dragged id, and the shapes
            // linked to move with it.
            shapePoints = tag.shapePoints;
            shapeCurrentPoints = tag.shapeCurrentPoints;

            movingRegion = new Region();
            isMoved = false;
            btStartMoveX = event.getRawX();
            btStartMoveY = event.getRawY();

            edgeEntity =  new CollisionSlideEdgeEntity();
            edgeEntity.dragId = tag.TargetId;
            edgeEntity.dragName = tag.TargetName;
            recordEntities = getCollisionTargetShapes(edgeEntity.dragId);

            initRawX = event.getRawX();
            initRawY = event.getRawY();

            allAttachLinkViews = new ArrayList<>();
            AttachViewCollisionEntity.getAttachViews(tag,allAttachLinkViews,CoursewareSlideView.this,tag.TargetId);

        }

        /**
         * DOWN事件处理旋转动作，Move事件直接处理
         * @param event 原始事件
         * @param tag 图形标识
         * @param v 触摸图形
         * @param offsetX 父视图X偏移值
         * @param offsetY 父视图Y偏移值
         */
        private void handleDownWhenRotation(MotionEvent event,WaitBlockEntity tag,View v,float offsetX,float offsetY){
            // Prepares a rotation about the shape's pivot. PlayRotateX/Y place the pivot as
            // fractions of the half size: X 0 and Y 0 give the center, X 1 the right edge, Y 1 the
            // top edge and Y −1 the bottom edge. The pivot is placed on the unrotated scaled box
            // in screen space, then turned about the view center by the current rotation.
            // oldRotation is the authored angle (plus a line's initial angle) that trigger windows
            // are measured from.
            movingRegion = new Region();

            rotateEntities = getRotateEntities(tag.TargetId);

            edgeEntity =  new CollisionSlideEdgeEntity();
            edgeEntity.dragId = tag.TargetId;
            edgeEntity.dragName = tag.TargetName;
            recordEntities = getCollisionTargetShapes(edgeEntity.dragId);

            if(v instanceof PPTLineView){
                PPTLineView lineView = (PPTLineView) v;
                oldRotation = (float) tag.Rotation + lineView.initRotateAngle;
            }else {
                oldRotation = (float) tag.Rotation;
            }

            float percentY = (float) (tag.PlayRotateY > 0 ? 1 -tag.PlayRotateY : tag.PlayRotateY < 0 ? Math.abs(tag.PlayRotateY) + 1 : 1);
            float percentX = (float) (tag.PlayRotateX +1);

            float rotateLeftX = percentX * v.getMeasuredWidth() * v.getScaleX() / 2;
            float rotateTopY = percentY * v.getMeasuredHeight() * v.getScaleY() / 2;

            float centerX = v.getX() + offsetX + cLocation[0] + v.getMeasuredWidth() / 2.0F;
            float centerY = v.getY() + offsetY + cLocation[1] + v.getMeasuredHeight() / 2.0F;
            PointF centerPoint = new PointF(centerX,centerY);

            float leftTopX = v.getX() + offsetX + cLocation[0] + rotateLeftX + (v.getMeasuredWidth() - v.getMeasuredWidth() * v.getScaleX()) / 2;
            float leftTopY = v.getY() + offsetY + cLocation[1] + rotateTopY + (v.getMeasuredHeight() - v.getMeasuredHeight() * v.getScaleX()) / 2;
            PointF leftTopPoint = new PointF(leftTopX,leftTopY);

            oriRotation = v.getRotation();
            downRotation = v.getRotation();
            pivotPoint = PPTUtils.rotatePoint(leftTopPoint,centerPoint,oriRotation,1);

            startPoint = new PointF(event.getRawX(),event.getRawY());
            currentPoint = new PointF();

            allAttachLinkViews = new ArrayList<>();
            AttachViewCollisionEntity.getAttachViews(tag,allAttachLinkViews,CoursewareSlideView.this,tag.TargetId);

        }

        /**
         * MOVE事件处理拖动，不带旋转角度
         * @param event 原始事件
         * @param v 触摸图形
         * @param offsetX 父视图X偏移值
         * @param offsetY 父视图Y偏移值
         */
        private void handleMovingWhenMove(MotionEvent event,View v,float offsetX,float offsetY){
            //移动xy坐标相等，不执行拖动
            if (event.getRawX()-btStartMoveX != 0 || event.getRawY()-btStartMoveY != 0) {
                // Collision is checked before this step's translation is applied, so the region
                // reflects the position from the previous move. Deltas are divided by the slide's
                // own scale: on a slide scaled 0.5, a 20-pixel finger move moves the shape 40
                // units. Linked shapes move by the same delta.
                isMoved = true;

                //拖动碰撞检测
                collisionCheckWhenMovingNoMatterMoveOrRotation(v,offsetX,offsetY);

                float curRawX = event.getRawX();
                float curRawY = event.getRawY();
                float moveDistanceX = (curRawX - initRawX)/ CoursewareSlideView.this.getScaleX();
                float moveDistanceY = (curRawY - initRawY) / CoursewareSlideView.this.getScaleY();
                initRawX = curRawX;
                initRawY = curRawY;
                v.setTranslationX(v.getTranslationX() + moveDistanceX);
                v.setTranslationY(v.getTranslationY() + moveDistanceY);

                //支持关联图形拖动
                AttachViewCollisionEntity.attachViewsTransAndCheckCollision(allAttachLinkViews,moveDistanceX,moveDistanceY);
            }
        }

        /**
         * MOVE事件处理旋转
         * @param event 原始事件
         * @param v 触摸图形
         * @param offsetX 父视图X偏移值
         * @param offsetY 父视图Y偏移值
         */
        private void handleMovingWhenRotation(MotionEvent event,View v,float offsetX,float offsetY){
            // Each move turns the shape by the angle between the last and current finger positions
            // as seen from the pivot. It moves the center by rotating it about the pivot by that
            // angle and accumulates the rotation, and linked shapes turn too. startPoint is
            // advanced so the next event measures only the new increment. Triggers compare the
            // total turn since the authored angle, oriRotation − oldRotation.
            float x = event.getRawX();
            float y = event.getRawY();

            currentPoint.set(x,y);
            float centerX = v.getX() + offsetX + cLocation[0] + v.getMeasuredWidth() / 2.0F;
            float centerY = v.getY() + offsetY + cLocation[1] + v.getMeasuredHeight() / 2.0F;
            PointF centerPoint = new PointF(centerX,centerY);

            float rotateAngle = PPTUtils.getRotateAngle(pivotPoint,startPoint,currentPoint);

            PointF newPoint = PPTUtils.rotatePoint(centerPoint, pivotPoint, rotateAngle,1); //计算新center点
            if (rotateAngle > 0 || rotateAngle < 0) {   //如果有旋转角度的改变，则调整图形的位置
                v.setTranslationX(v.getTranslationX() + (newPoint.x - centerPoint.x));
                v.setTranslationY(v.getTranslationY() + (newPoint.y - centerPoint.y));
            }


            oriRotation = oriRotation + rotateAngle;
            v.setRotation(oriRotation);

            //通知关联图形整体旋转
            AttachViewCollisionEntity.attachViewsRotateAndCheckCollision(allAttachLinkViews,rotateAngle,cLocation,pivotPoint);

            startPoint.set(x,y);
            //通知图形跟随旋转,并判断是否触发动画
            if (rotateAngle > 0 || rotateAngle < 0) {
                startRotatingMaybeTrigger(oriRotation - oldRotation,rotateEntities);
                //旋转检测是否碰撞,更新碰撞区域
                collisionCheckWhenMovingNoMatterMoveOrRotation(v,offsetX,offsetY);
            }

        }

        /**
         * 移动或旋转时检测碰撞动作
         * @param v 图形
         * @param offsetX 父视图X偏移量
         * @param offsetY 父视图Y偏移量
         */
        private void collisionCheckWhenMovingNoMatterMoveOrRotation(View v,float offsetX,float offsetY){
            // Rebuilds movingRegion for the current pose. It takes the scaled box offset by the
            // parent position, uses either the sampled outline or the four corners rotated about
            // the center, and closes and clips the path to the big region. It then runs the edge
            // and target checks for a move in progress.
            float shapeScale = v.getScaleX();
            int startX = (int) (offsetX + v.getX() + (v.getMeasuredWidth() - v.getMeasuredWidth() * shapeScale) / 2);
            int startY = (int) (offsetY + v.getY() + (v.getMeasuredHeight() - v.getMeasuredHeight() * shapeScale) / 2);
            float preRotation = v.getRotation();

            //设置图形碰撞区域（自定义形状区域）
            if(shapePoints != null && !shapePoints.isEmpty()  && shapeCurrentPoints != null && !shapeCurrentPoints.isEmpty()){
                center.x = startX + v.getMeasuredWidth() * shapeScale / 2;
                center.y = startY + v.getMeasuredHeight() * shapeScale / 2;

                path.reset();
                for(int i = 0;i < shapePoints.size();i++){
                    PointF pointF = shapePoints.get(i);
                    PointF currentPF = shapeCurrentPoints.get(i);
                    currentPF.x = startX + pointF.x * shapeScale;
                    currentPF.y = startY + pointF.y * shapeScale;

                    PPTUtils.rotatePointToTarget(currentPF,center,preRotation,1);
                    if(path.isEmpty()){
                        path.moveTo(currentPF.x,currentPF.y);
                    }else{
                        path.lineTo(currentPF.x,currentPF.y);
                    }
                }
            }else {
                leftTop.x = startX;
                leftTop.y = startY;

                rightTop.x = startX + v.getMeasuredWidth() * shapeScale;
                rightTop.y = startY;

                rightBottom.x = startX + v.getMeasuredWidth() * shapeScale;
                rightBottom.y = startY + v.getMeasuredHeight() * shapeScale;

                leftBottom.x = startX;
                leftBottom.y = startY + v.getMeasuredHeight() * shapeScale;


                center.x = startX + v.getMeasuredWidth() * shapeScale/2;
                center.y = startY + v.getMeasuredHeight() * shapeScale/2;


                PPTUtils.rotatePointToTarget(leftTop,center,preRotation,1);
                PPTUtils.rotatePointToTarget(rightTop,center,preRotation,1);
                PPTUtils.rotatePointToTarget(rightBottom,center,preRotation,1);
                PPTUtils.rotatePointToTarget(leftBottom,center,preRotation,1);

                path.reset();
                path.moveTo(leftTop.x,leftTop.y);
                path.lineTo(rightTop.x,rightTop.y);
                path.lineTo(rightBottom.x,rightBottom.y);
                path.lineTo(leftBottom.x,leftBottom.y);
            }
            path.close();

            movingRegion.setEmpty();
            movingRegion.setPath(path,biggestRegion);

            //启动碰撞检测
            startMovingMaybeCollision(movingRegion,recordEntities,edgeEntity,false);

        }


    }
}
