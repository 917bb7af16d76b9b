/*
 * Evaluates a condition block that compares two value components using an operator taken from a
 * choice component. getWaitBlock builds a WaitBlockEntity from the inherited blockBean and
 * componentsBeans and keeps it in a field. setComponentsData fills that entity with the value
 * components in list order and the chosen check type. isTrigger hands the stored entity to
 * isMatch, which resolves random and variable content in both components through
 * RandomAndVariableValueHelper and then compares them. getWaitBlock must run before isTrigger, or
 * isTrigger returns false.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 条件逻辑块
 */

public class ConditionBlockTypeValueCheckHelper extends BaseConditionBlockHelper {

    /**
     * Entity built by the most recent getWaitBlock call; while it is null, isTrigger returns
     * false.
     */
    private WaitBlockEntity waitBlockEntity;

    /**
     * Returns false at once when the entity has a TargetId, so only blocks without a target
     * variable are compared here. It also returns false when the trigger's value is listed in
     * ACTION_HANDLE_VALUE. Any exception is swallowed and yields false, for example fewer than two
     * value components, a null check type, or a non-numeric operand in a numeric comparison.
     */
    public static boolean isMatch(WaitBlockEntity triggerWaitBlock, WaitBlockEntity waitBlockEntity, CoursewareSlideView slideView) {
        try {
            boolean isTrigger = false;
            if (!TextUtils.isEmpty(waitBlockEntity.TargetId)) {
                return false;
            }
            if (triggerWaitBlock != null && PPTConstants.ACTION_HANDLE_VALUE.contains(triggerWaitBlock.value)) {
                return false;
            }
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans = waitBlockEntity.haveValueBlockComponents;
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean leftValueComponent = componentsBeans.get(0);
            // Resolves random and variable content into the component before its Value is read, so
            // each match is evaluated against the current slide state.
            RandomAndVariableValueHelper.dealRandomAndVariableValue(slideView, leftValueComponent);//处理随机和变量

            String finalLeftValue = PPTUtils.formatVariableValue(leftValueComponent.Value);

            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean rightValueComponent = componentsBeans.get(1);
            RandomAndVariableValueHelper.dealRandomAndVariableValue(slideView, rightValueComponent);
            String finalRightValue = PPTUtils.formatVariableValue(rightValueComponent.Value);
            // An empty operand after formatting never matches, whatever the operator.
            if (TextUtils.isEmpty(finalLeftValue) || TextUtils.isEmpty(finalRightValue)) {
                return false;
            }
            String variableCheckType = waitBlockEntity.variableCheckType;
            if (TextUtils.isEmpty(variableCheckType)) {
                return false;
            }

            // Greater and less parse both sides as doubles, so "2" against "10" compares
            // numerically and 2 < 10 holds. Equality compares the formatted strings exactly, so
            // numeric equality depends on how formatVariableValue renders each side.
            if (variableCheckType.equals("大于")) {
                isTrigger = Double.parseDouble(finalLeftValue) > Double.parseDouble(finalRightValue);
            } else if (variableCheckType.equals("小于")) {
                isTrigger = Double.parseDouble(finalLeftValue) < Double.parseDouble(finalRightValue);
            } else if (variableCheckType.equals("等于")) {
                isTrigger = finalLeftValue.equals(finalRightValue);
            }
            // A check type that matches none of the four operators leaves isTrigger false.
            if (variableCheckType.equals("不等于")) {
                isTrigger = !finalLeftValue.equals(finalRightValue);
            }
            return isTrigger;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Collects, in list order, every component whose Type contains the substring "nput"; isMatch
     * reads only the first two as the left and right operands. The Choose component's ChooseIndex
     * selects the check type from ChooseList. If components is null or empty, an empty list is
     * still assigned. An exception partway, such as an out-of-range ChooseIndex, skips that
     * assignment and leaves the entity's previous list in place.
     */
    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> components) {
        try {
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> haveValueBlockComponents = new ArrayList<>();
            if (components != null && !components.isEmpty()) {
                boolean haveLeft = false;
                for (int i = 0; i < components.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean component = components.get(i);
                    if (!TextUtils.isEmpty(component.Type)) {
                        if (component.Type.contains("nput")) {//值块
                            if (!haveLeft) {
                                haveValueBlockComponents.add(component);
                                haveLeft = true;
                            } else {
                                haveValueBlockComponents.add(component);
                            }
                        }
                        if (component.Type.equalsIgnoreCase("Choose")) {//选择
                            int chooseStartIndex = component.ChooseIndex;
                            waitBlockEntity.variableCheckType = component.ChooseList.get(chooseStartIndex);
                            continue;
                        }
                    }
                }
            }
            waitBlockEntity.haveValueBlockComponents = haveValueBlockComponents;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills an existing entity from a raw block: it records the block type as ConditionType, then
     * extracts the operands and the operator.
     */
    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean conditionBlock) {
        waitBlockEntity.ConditionType = conditionBlock.Type;
        setComponentsData(waitBlockEntity, conditionBlock.Components);
    }


    @Override
    public WaitBlockEntity getWaitBlock() {
        // Each call creates a new entity and replaces the stored one, so isTrigger always
        // evaluates the most recently built block.
        WaitBlockEntity waitBlockEntity = new WaitBlockEntity();
        this.waitBlockEntity = waitBlockEntity;
        if (blockBean != null) {
            waitBlockEntity.Type = blockBean.Type;
            // Snapshot of the block stored in blockCheck, starting unchecked. Components holds the
            // same list reference as blockBean.
            ConditionBlock conditionBlock = new ConditionBlock();
            conditionBlock.Id = blockBean.Id;
            conditionBlock.Type = blockBean.Type;
            conditionBlock.Components = blockBean.Components;
            conditionBlock.isChecked = false;
            waitBlockEntity.blockCheck = conditionBlock;
        }
        setComponentsData(waitBlockEntity, componentsBeans);
        return waitBlockEntity;
    }

    @Override
    public boolean isTrigger(WaitBlockEntity triggerWaitBlock, boolean isJudgeRightNow) {
        if (waitBlockEntity == null) {
            return false;
        }
        return ConditionBlockTypeValueCheckHelper.isMatch(triggerWaitBlock, waitBlockEntity, slideView);
    }


}
