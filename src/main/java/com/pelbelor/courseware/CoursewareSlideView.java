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

public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {
    private Context mContext;
    public SlideHoldOutSideEntity holdOutSideEntity;
    private int pageCount;//本节课的页数
    public PPTViewPager parentVP;
    private List<Presentation.Slide.Shape> shapes;//一页中的所有形状
    private List<Presentation.Variable> variables;
    public Presentation infoEntity;
    private MotionEvent motionEvent;
    private SlideTouchListener touchListener = new SlideTouchListener();
    private List<Presentation.Slide.Shape> allPageShapes = new ArrayList<>();
    private final List<WaitBlockEntity> waitBlockEntities = new ArrayList<>();
    private final Map<String, String> pageFunctions = new HashMap<>();
    public final List<View> slideViews = new ArrayList<>();
    private Map<String, Long> touchTimeMaps = new HashMap<>();
    private final List<Animator> allAnimator = new ArrayList<>();
    private final List<Animation> allAnimation = new ArrayList<>();
    private final List<PPTAudioPlayer> audioPlayers = new ArrayList<>();
    public boolean isEverStartedPlayPPT = false;
    public Set<View> clickViews = new HashSet<>();
    public List<Runnable> allRunnables = new ArrayList<>();

    public boolean isResumeFromBackground;
    public boolean isExecuteToWhichPage;
    public boolean isExecuteNextPage;
    public boolean isExecutePrePage;
    public int currentPageFlag = 0;

    public int slideMeasuredWidth = 0;

    private List<BasePPTThread> threadList = Collections.synchronizedList(new ArrayList<BasePPTThread>());
    private List<String> hideIds = Collections.synchronizedList(new ArrayList<String>());

    private Region refRegion = new Region();
    private Region slideBiggestRegion = new Region();
    protected PointF leftTop = new PointF(); // 旋转后左上角坐标
    protected PointF rightTop = new PointF(); // 旋转后右上角坐标
    protected PointF rightBottom = new PointF(); // 旋转后右下角坐标
    protected PointF leftBottom = new PointF(); // 旋转后左下角坐标
    protected PointF center = new PointF(); // 旋转后中心点坐标
    protected Path path = new Path();
    private boolean touchEnable = true;

    private PhPowerController phPowerController;

    public boolean isHaveNextSeriesAnim;
    private boolean isHaveSlideEnterAnim;
    private IActivityHandleListener activityHandleListener;
    private boolean isDoEnterPageEndEvent;

    private List<SmartUploadAudio> smartAudio;
    private final Electrical4Slide electrical4Slide = Electrical4Slide.getInstance(this);
    private boolean isStartedExecuteBlock;
    public boolean envChangeFlag;
    public int currentIndex;
    private int videoOrder;
    public CoursewareSlideView(Context context) {
        super(context);
        initView(context);
    }
    /**
     * Detaches the touch listener from every clickable view, then reattaches it after 1000 ms, so
     * touches in that window are ignored. ppt_type must be non-null here, since this first loop is
     * not inside a try.
     */
    private void handleAllClicks() {
        if (clickViews != null && !clickViews.isEmpty()) {
            Iterator<View> iterator = clickViews.iterator();
            while (iterator.hasNext()) {
                View view = iterator.next();
                // For AI assistant courseware the slide view itself keeps its listener. All other
                // views are detached.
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
            Runnable addOnClickListenerRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (clickViews != null && !clickViews.isEmpty()) {
                            Iterator<View> iterator = clickViews.iterator();
                            while (iterator.hasNext()) {
                                View view = iterator.next();
                                // Chemistry views are not given the listener again, so after this
                                // call they stay without one.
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
            if (allRunnables == null) {
                allRunnables = new ArrayList<>();
            }
            // Kept in allRunnables so the delayed reattach can be found again after it is posted.
            allRunnables.add(addOnClickListenerRunnable);
            this.postDelayed(addOnClickListenerRunnable, 1000);
        }
    }
    private void initView(Context context) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setMotionEventSplittingEnabled(false);
        } else {
            setMotionEventSplittingEnabled(false);
        }
        mContext = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The slide itself is a click view, so it goes through the same detach and reattach as its
        // shapes.
        clickViews.add(this);

        setTag(new WaitBlockEntity());
        setClipChildren(false);

        slideBiggestRegion.set(-10000, -10000, 10000, 10000);

        phPowerController = new PhPowerController(mContext, this);
    }
    private void initVariable() {
        if (variables != null && !variables.isEmpty()) {
            for (int i = 0; i < variables.size(); i++) {
                Presentation.Variable variable = variables.get(i);
                // Every variable goes back to its default value. Values left from an earlier visit
                // do not carry over.
                variable.currentValue = variable.defultValue;
            }
        }
    }

    private void cleanEtFocus() {
        if (slideViews == null || slideViews.isEmpty()) {
            return;
        }
        // Only PPTEditText children are checked. Other focused views keep their focus.
        for (View v : slideViews) {
            if (v instanceof PPTEditText) {
                PPTEditText et = (PPTEditText) v;
                if (et.hasFocus()) {
                    et.clearFocus();
                }
            }
        }
    }

    private void inputRequestFocus(View v) {
        if (v instanceof PPTEditText) {
            EditText et = (PPTEditText) v;
            et.requestFocus();
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et, 0);
        }
    }

    private void enterPageEndEvent() {
        try {
            // Guards against sending the end event twice for one page visit. The flag is cleared
            // again in enterPageStartEvent.
            if (!isDoEnterPageEndEvent) {
                electrical4Slide.pageEnd(this);
                // The flag is set before the sensors entity is built. If infoEntity is null, the
                // caught exception still leaves the end as done, and pageEnd is not called again.
                isDoEnterPageEndEvent = true;
                PPTSensorsEntity sensorsEntity = new PPTSensorsEntity();
                sensorsEntity.eventName = "AICoursewarePageStayTime";
                sensorsEntity.isEnd = true;
                // Reported 1-based: currentIndex 0 is sent as page 1.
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
     * The start event carries no page number or courseware id. Only the end event fills them.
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
     * A null or empty id, or an empty hide list, always counts as not hidden.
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
     * Resumes every registered thread. If one throws, the exception is logged and the threads
     * after it are not resumed.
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
     * A variable that cannot be found, or whose current value is empty, triggers no blocks.
     */
    private void onVariableValueChange(String targetVariableId) {
        Presentation.Variable targetVariable = findVariableInSlideOrGlobal(targetVariableId);
        if (targetVariable == null || TextUtils.isEmpty(targetVariable.currentValue)) {
            return;
        }
        // One event is built per variable-change type, so blocks waiting on any of those types get
        // a chance to match.
        for (String type : PPTConstants.VARIABLE_CHANGE_TYPE) {
            WaitBlockEntity tag = new WaitBlockEntity();
            tag.TargetId = targetVariableId;
            tag.Type = type;
            tag.value = targetVariable.currentValue;
            matchBlocksEvent(tag);
        }
    }

    private void onRotateTrigger(String targetId, String targetOperator, String floatFlag) {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        // One event per rotate type. floatFlag is passed through unchanged for the matcher.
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
     * The dragged shape's id goes into TargetId and the other shape's id into dragId. Matching
     * relies on this order.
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

    private void onCollisionSlideEdge(CollisionSlideEdgeEntity entity, String status, String slideStatus, CollisionStatusEnum statusEnum) {
        // Edge collisions reuse the shape-collision types. Only collisionSlide tells the two kinds
        // apart.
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
     * Collects the target ids that the page-open block group hides at once, so they can be treated
     * as hidden before the blocks run. The result may hold duplicates. On any exception it returns
     * what was collected so far.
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
                        // Index 0 is never read as an action, so a group needs at least two blocks
                        // to contribute anything.
                        if (blocks != null && blocks.size() > 1) {
                            int foundGroundSize = 0;
                            for (int blockSize = 1; blockSize < blocks.size(); blockSize++) {
                                Presentation.Slide.BlocksGroup.BlockBean blockBean = blocks.get(blockSize);
                                // Only the run of hide-type blocks that directly follows index 0
                                // counts: foundGroundSize equals blockSize only while no other
                                // block type has come between. For example, with [open, Hide,
                                // Hide, Move, Hide], the blocks at 1 and 2 are collected and the
                                // one at 4 is not (3 found against index 4).
                                if (blockBean != null && !TextUtils.isEmpty(blockBean.Type) && (blockBean.Type.equalsIgnoreCase("ActionBlockTypeHide") || blockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToShowOrHide") || blockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToMutilShowOrHide") || blockBean.Type.equalsIgnoreCase("AnimationBlockDelayEnter"))) {
                                    foundGroundSize++;
                                    List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans = blockBean.Components;
                                    if (componentsBeans != null && !componentsBeans.isEmpty()) {
                                        if (blockBean.Type.equalsIgnoreCase("ActionBlockTypeHide")) {
                                            //隐藏
                                            for (int componentsBeansSize = 0; componentsBeansSize < componentsBeans.size(); componentsBeansSize++) {
                                                // Only the first ShapeChoose component is used. The
                                                // loop stops there even when the block is outside
                                                // the leading run and nothing is added.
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
                                                // This form needs exactly five components: a wait
                                                // value at 1, the chosen action at 3 and the target
                                                // at 4. Only a wait of "0" with "隐藏" chosen means
                                                // hidden from the start. A null Value or a bad
                                                // ChooseIndex throws and is caught for this block
                                                // alone.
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
                                                    // Same layout as the single-target form, but the
                                                    // choice must be "隐藏多个" and every id in TargetIds of
                                                    // component 4 is added.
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
                                            // Only component 0 is checked. The non-empty check
                                            // above guarantees it exists.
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

}
