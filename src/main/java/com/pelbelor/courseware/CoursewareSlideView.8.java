package com.pelbelor.courseware;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.ResourceEntity;
import com.pelbelor.courseware.entity.SlideHoldOutSideEntity;
import com.pelbelor.courseware.entity.SmartUploadAudio;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.helper.BaseConditionBlockHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAcceptNoticeHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAudioFinishCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAudioProgressCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderCollipseHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderLeaveAndMouseUpHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderLeaveHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckUnequalHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckValueHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeNextPageClickHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeClickHelper;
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
import com.pelbelor.courseware.util.PPTUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能：加载单页数据
 */
public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {
    public Presentation infoEntity;
    private List<SmartUploadAudio> smartAudio;
    private int pageCount;
    public int currentIndex;
    public PPTViewPager parentVP;

    private CoursewareSlideView.SlideTouchListener touchListener = new SlideTouchListener();
    private boolean isHaveSlideEnterAnim;
    public SlideHoldOutSideEntity holdOutSideEntity;
    private IActivityHandleListener activityHandleListener;
    public boolean isHaveNextSeriesAnim;
    private List<Presentation.Variable> variables;//变量集合

    /**
     * Filled by setData with one entry per group that starts with a first block. The field is
     * final, so the list object itself is never swapped.
     */
    private final List<WaitBlockEntity> waitBlockEntities = new ArrayList<>();//等待触发的blocks
    public final List<View> slideViews = new ArrayList<>();
    private List<String> hideIds = Collections.synchronizedList(new ArrayList<>());//进入本页需要隐藏的id

    private boolean touchEnable = true;

    /**
     * Must run after this view is attached to a PPTViewPager, because the parent is cast here.
     * holdOutSideEntity.homeControl.ppt_type must be non-null. index must be a valid position in
     * infoEntity.slides. A null entity or an empty slide list skips all slide setup, but hideIds
     * and addShapes(false) still run.
     */
    public void setData(int index, Presentation entity, List<ResourceEntity> resourceEntities,
                        int pageCount,
                        IActivityHandleListener activityHandleListener,
                        SlideHoldOutSideEntity slideHoldOutSideEntity) {
        this.pageCount = pageCount;
        this.holdOutSideEntity = slideHoldOutSideEntity;
        this.activityHandleListener = activityHandleListener;
        this.currentIndex = index;
        // Throws ClassCastException if the parent is some other layout, and gives null while the
        // view is detached.
        parentVP = (PPTViewPager) getParent();

        this.infoEntity = entity;
        this.resourceEntities = resourceEntities;
        // The ppt_type is compared ignoring case. In TYPE_AI_ASSISTANT mode no touch listener is
        // attached here.
        if (!holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
            setOnTouchListener(touchListener);
        }
        if (infoEntity != null && infoEntity.slides != null && !infoEntity.slides.isEmpty()) {
            smartAudio = infoEntity.smartAudio;
            // Height is derived from width and ratio. For example, width 1280 and ratio 1.6 give
            // 800. Multiplying by 1.0 forces floating-point division, so a ratio of 0 yields
            // Infinity or NaN rather than an exception.
            infoEntity.height = infoEntity.width * 1.0 / infoEntity.ratio;//PPT的高度
            // currentIndex outside the slides list throws IndexOutOfBoundsException.
            slide = infoEntity.slides.get(currentIndex);
            slide.height = slide.width * 1.0 / slide.ratio;
            variables = slide.Variables;//取出所有变量
            showBackground();
            List<Presentation.Slide.BlocksGroup> blocksGroups = new ArrayList<>();
            List<Presentation.Slide.BlocksGroup> tempBlockGroups = slide.BlockGroups;
            List<Presentation.Slide.BlocksGroup> animBlockgroups = slide.AnimationBlockGroups;
            // When animation groups exist, they are appended to slide.BlockGroups itself, not to a
            // copy. A fresh list is made only when BlockGroups is null. Animation groups therefore
            // follow the regular groups, and their wait entries come later.
            if (animBlockgroups != null && !animBlockgroups.isEmpty()) {
                isHaveNextSeriesAnim = true;
                if (tempBlockGroups == null) {
                    tempBlockGroups = new ArrayList<>();
                }
                tempBlockGroups.addAll(slide.AnimationBlockGroups);
            }
            isContainAudioListen(tempBlockGroups);
            getAllBlockGroups(blocksGroups, tempBlockGroups);
            for (Presentation.Slide.BlocksGroup blocksItem : blocksGroups) {
                List<Presentation.Slide.BlocksGroup.BlockBean> blockBeansTemp = blocksItem.BlockList;
                if (blockBeansTemp != null && !blockBeansTemp.isEmpty()) {
                    // Only the first block of a group decides whether the group becomes a wait
                    // entry. Groups with a null or empty BlockList are skipped.
                    Presentation.Slide.BlocksGroup.BlockBean parent = blockBeansTemp.get(0);
                    if (PPTUtils.isFirstBlock(parent)) {
                        // The slide-enter animation is detected only when the first block is
                        // EventBlockTypePageOpen and the block directly after it is
                        // AnimationBlockSlideDelayEnter.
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
                                // When several components carry a TargetId, the last one wins.
                                if (!TextUtils.isEmpty(componentsBean.TargetId)) {
                                    entity.TargetId = componentsBean.TargetId;
                                    entity.TargetName = componentsBean.TargetName;
                                }
                                // Here componentsBean.Type must be non-null. For Choose,
                                // ChooseList must be non-null and ChooseIndex must be a valid
                                // index into it.
                                if (componentsBean.Type.equalsIgnoreCase("Choose")) {
                                    entity.value = componentsBean.ChooseList.get(componentsBean.ChooseIndex);
                                }
                                // Each known condition type hands the entity to its own helper,
                                // which copies that condition's data. An unlisted type leaves the
                                // entity without condition data. condition and its Type must be
                                // non-null.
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
                                            entity.ConditionType = condition.Type;
                                            BaseConditionBlockHelper baseBlockHelper = condition.lookForConditionHelper();
                                            baseBlockHelper.setData(condition,slideViews,CoursewareSlideView.this,null,null);
                                            baseBlockHelper.execute();
                                            WaitBlockEntity waitBlock = baseBlockHelper.getWaitBlock();
                                            // With no wait block, baseConditionBlockHelper and
                                            // logicConditionBlockCollisionEntities stay as they
                                            // were on the new entity.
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
                                                // The first ShapeChoose with Type, TargetId and
                                                // TargetName all set becomes the target, and every
                                                // later one overwrites dragId and dragName. For
                                                // example, with choosers A, B and C, the target is A
                                                // and the drag is C.
                                                if (isSetDrag) {
                                                    entity.dragId = mutilComponentsBean.TargetId;
                                                    entity.dragName = mutilComponentsBean.TargetName;
                                                } else {
                                                    isSetDrag = true;
                                                    entity.TargetId = mutilComponentsBean.TargetId;
                                                    entity.TargetName = mutilComponentsBean.TargetName;
                                                }
                                            }
                                            // Here ChooseList must be non-null and ChooseIndex in
                                            // range, since the list is read without a size check.
                                            // With several Choose components the last one sets
                                            // value.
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
                        // Border collision uses the same four-slot layout as shape collision, but
                        // the components are split differently. Every valid ShapeChoose overwrites
                        // TargetId and TargetName, so the last one wins. Choose components split
                        // into value (the first non-empty list) and collisionSlide (any later one,
                        // the last one wins).
                        if (parent.Type.equalsIgnoreCase("MutilEventBlockTypeBorderCollipse")) {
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
                                                // A null or empty ChooseList is skipped before the
                                                // first/later flag is touched, so it never claims
                                                // the value slot.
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
                        // Every group whose first block passes isFirstBlock gets exactly one
                        // entry, even if no component matched. Entries keep the order of
                        // blocksGroups.
                        waitBlockEntities.add(entity);
                    }
                }
            }
        }
        // Runs after the wait entries are built. The returned list replaces the synchronized list
        // created with the field.
        hideIds = getEnterPageHideTargetIds();//进入本页需要隐藏的组件
        // Shapes are added last, after hideIds and waitBlockEntities are filled.
        addShapes(false);
    }

    /**
     * Applies opacity, uniform scale, rotation and background colour. Each step has its own try,
     * so one failure does not stop the rest. A null style leaves the view unchanged.
     */
    public void setShapeStyle(Presentation.Slide.Shape.ShapeStyleBean styleBean, View btShape) {
        if (styleBean == null) return;
        try {
            btShape.setAlpha((float) (styleBean.Opacity));
        } catch (Exception e) {
        }
        try {
            // Both axes get the same ScaleRatio, so 0.5 halves the shape's drawn width and height,
            // and 0 makes it invisible.
            btShape.setScaleX((float) styleBean.ScaleRatio);
            btShape.setScaleY((float) styleBean.ScaleRatio);
        } catch (Exception e) {
        }
        try {
            btShape.setRotation((float) styleBean.Rotation);
        } catch (Exception e) {
        }
        // An empty Background keeps the current background. A string Color.parseColor rejects
        // throws IllegalArgumentException, which is swallowed, so the background also stays
        // unchanged.
        if (!TextUtils.isEmpty(styleBean.Background)) {
            try {
                btShape.setBackgroundColor(Color.parseColor(styleBean.Background));
            } catch (Exception e) {
            }
        }
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }
}
