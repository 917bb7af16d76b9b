/*
 * Evaluates a condition block that checks whether a variable lies within an inclusive numeric
 * range set by two value components. setComponentsData takes the target variable from the
 * component carrying a TypeId, and the bounds from the first two components that have a Value. It
 * also gathers the ids of variables referenced inside those bounds. isMatch handles a change event
 * and fires only when the changed variable is the target or is referenced by a bound, re-resolving
 * both bounds first. isTrigger instead reads the target's current value and compares it with the
 * stored bound strings.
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * desc   : 条件逻辑块
 */

public class ConditionBlockTypeVariableCheckBetweenHelper extends BaseConditionBlockHelper {

    /**
     * Entity from the most recent getWaitBlock; while it is null, isTrigger reports false.
     */
    private WaitBlockEntity waitBlockEntity;

    /**
     * The trigger's TargetId identifies which variable changed. A null trigger, a missing variable
     * or a non-numeric value ends in the catch and returns false.
     */
    public static boolean isMatch(WaitBlockEntity triggerWaitBlock, WaitBlockEntity waitBlockEntity, CoursewareSlideView slideView) {
        try {
            // Adds the target's own id to the watched set, so a change to the target matches as
            // well as changes to variables used in either bound. The set is created here when no
            // bound referenced a variable.
            if (waitBlockEntity.variableIdsInValueBlock == null) {
                waitBlockEntity.variableIdsInValueBlock = new HashSet<>();
            }
            if (!waitBlockEntity.variableIdsInValueBlock.contains(waitBlockEntity.TargetId)) {
                waitBlockEntity.variableIdsInValueBlock.add(waitBlockEntity.TargetId);
            }
            boolean isTrigger = false;
            // Changes to unrelated variables leave isTrigger false without reading any values.
            if (waitBlockEntity.variableIdsInValueBlock.contains(triggerWaitBlock.TargetId)) {//此变量模块有变动
                if (PPTConstants.ACTION_HANDLE_VALUE.contains(triggerWaitBlock.value)) {
                    return false;
                }
                // The value tested is the target's current value from slide or global scope, not
                // the value carried by the trigger.
                Presentation.Variable variable = slideView.findVariableInSlideOrGlobal(waitBlockEntity.TargetId);
                String finalVariableValue = PPTUtils.formatVariableValue(variable.currentValue);

                List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> components = waitBlockEntity.haveValueBlockComponents;

                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean leftValueComponent = components.get(0);
                // Bounds are re-resolved on every match, so a bound that refers to another
                // variable follows that variable's latest value.
                RandomAndVariableValueHelper.dealRandomAndVariableValue(slideView, leftValueComponent);//处理随机和变量
                String finalLeftValue = PPTUtils.formatVariableValue(leftValueComponent.Value);

                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean rightValueComponent = components.get(1);
                RandomAndVariableValueHelper.dealRandomAndVariableValue(slideView, rightValueComponent);
                String finalRightValue = PPTUtils.formatVariableValue(rightValueComponent.Value);

                if (TextUtils.isEmpty(finalVariableValue) || TextUtils.isEmpty(finalLeftValue) || TextUtils.isEmpty(finalRightValue)) {
                    return false;
                }
                // Both ends are inclusive: with bounds 1 and 5, the values 1, 3 and 5 match but
                // 5.5 does not. A lower bound above the upper bound can never match.
                isTrigger = (Double.parseDouble(finalLeftValue) <= Double.parseDouble(finalVariableValue) && Double.parseDouble(finalVariableValue) <= Double.parseDouble(finalRightValue));

            }
            return isTrigger;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * A component with a TypeId names the target and skips value handling. The first component
     * with a Value fills startVariableValue and the next fills endVariableValue; any later ones
     * are ignored. Each bound component is also added to haveValueBlockComponents, in the same
     * order that isMatch reads it.
     */
    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> components) {
        try {
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> haveValueBlockComponents = new ArrayList<>();
            // Stays null unless a bound references a variable; isMatch creates the set later if it
            // is needed.
            Set<String> variableIdsInValueBlock = null;
            if (components != null && !components.isEmpty()) {
                for (int i = 0; i < components.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean component = components.get(i);
                    if (!TextUtils.isEmpty(component.TypeId)) {
                        waitBlockEntity.TargetId = component.TypeId;
                        waitBlockEntity.TargetName = component.TypeName;
                        continue;
                    }
                    if (!TextUtils.isEmpty(component.Value)) {
                        if (TextUtils.isEmpty(waitBlockEntity.startVariableValue)) {//值块左侧
                            waitBlockEntity.startVariableValue = component.Value;
                            haveValueBlockComponents.add(component);
                            // collectVariableId fills component.variableIds, which is read right
                            // after, so this call must come first.
                            RandomAndVariableValueHelper.collectVariableId(component);
                            Set<String> variableIds = component.variableIds;
                            if (variableIds != null && !variableIds.isEmpty()) {
                                if (variableIdsInValueBlock == null) {
                                    variableIdsInValueBlock = new HashSet<>();
                                }
                                variableIdsInValueBlock.addAll(component.variableIds);
                            }
                        } else if (TextUtils.isEmpty(waitBlockEntity.endVariableValue)) {//值块右侧
                            waitBlockEntity.endVariableValue = component.Value;
                            haveValueBlockComponents.add(component);
                            RandomAndVariableValueHelper.collectVariableId(component);
                            Set<String> variableIds = component.variableIds;
                            if (variableIds != null && !variableIds.isEmpty()) {
                                if (variableIdsInValueBlock == null) {
                                    variableIdsInValueBlock = new HashSet<>();
                                }
                                variableIdsInValueBlock.addAll(component.variableIds);
                            }

                        }
                    }
                }
            }
            // Both fields are written even when components is empty, which replaces earlier values
            // with an empty list and a null set.
            waitBlockEntity.haveValueBlockComponents = haveValueBlockComponents;
            waitBlockEntity.variableIdsInValueBlock = variableIdsInValueBlock;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the block type as ConditionType, then extracts the target, the bounds and the
     * watched variable ids.
     */
    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean conditionBlock) {
        waitBlockEntity.ConditionType = conditionBlock.Type;
        setComponentsData(waitBlockEntity, conditionBlock.Components);
    }


    @Override
    public WaitBlockEntity getWaitBlock() {
        // Each call creates a new entity and replaces the stored one that isTrigger reads.
        WaitBlockEntity waitBlockEntity = new WaitBlockEntity();
        this.waitBlockEntity = waitBlockEntity;
        if (blockBean != null) {
            waitBlockEntity.Type = blockBean.Type;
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
        if (slideView != null) {
            Presentation.Variable variable = slideView.findVariableInSlideOrGlobal(waitBlockEntity.TargetId);
            if (variable == null) {
                return false;
            }
            String finalVariableValue = slideView.formatVariableValue(variable.currentValue);
            String startValue = slideView.formatVariableValue(waitBlockEntity.startVariableValue);
            String endValue = slideView.formatVariableValue(waitBlockEntity.endVariableValue);
            if (TextUtils.isEmpty(finalVariableValue) || TextUtils.isEmpty(startValue) || TextUtils.isEmpty(endValue)) {
                return false;
            }
            // Only a number-format failure is caught here. With start 10, end 20 and a current
            // value of 20, the result is true.
            try {
                if (Double.parseDouble(startValue) <= Double.parseDouble(finalVariableValue) && Double.parseDouble(finalVariableValue) <= Double.parseDouble(endValue)) {
                    return true;
                } else {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }


}
