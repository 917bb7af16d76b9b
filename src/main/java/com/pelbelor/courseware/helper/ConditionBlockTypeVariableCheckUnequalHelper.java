/*
 * Evaluates a condition block that fires when a target variable differs from a stored value.
 * setComponentsData takes the target from a component with a TypeId and the compared value from a
 * component with a Value. getWaitBlock builds the entity from the inherited block and stores it.
 * isMatch compares against the value carried by a change event for the same variable. isTrigger
 * compares against the variable's current value on the slide, and returns false until getWaitBlock
 * has run.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.List;

/**
 * desc   : 条件逻辑块
 */

public class ConditionBlockTypeVariableCheckUnequalHelper extends BaseConditionBlockHelper {

    private WaitBlockEntity waitBlockEntity;

    /**
     * Inequality is by formatted string, so "2" and "2.0" count as different unless
     * formatVariableValue renders them alike. A null trigger or entity TargetId throws inside the
     * try and returns false.
     */
    public static boolean isMatch(WaitBlockEntity triggerWaitBlock, WaitBlockEntity waitBlockEntity) {
        try {
            boolean isTrigger = false;
            if (waitBlockEntity.TargetId.equals(triggerWaitBlock.TargetId)) {//此变量模块有变动
                // Trigger values listed in ACTION_HANDLE_VALUE are never compared.
                if (PPTConstants.ACTION_HANDLE_VALUE.contains(triggerWaitBlock.value)) {
                    return false;
                }
                String finalVariableValue = PPTUtils.formatVariableValue(triggerWaitBlock.value);

                String finalLeftValue = PPTUtils.formatVariableValue(waitBlockEntity.value);

                // An empty side returns false, so a variable with no value is not reported as
                // unequal.
                if (TextUtils.isEmpty(finalVariableValue) || TextUtils.isEmpty(finalLeftValue)) {
                    return false;
                }
                isTrigger = !finalLeftValue.equals(finalVariableValue);

            }
            return isTrigger;
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * When several components qualify, the last one wins for both target and value, since each
     * overwrites the one before. Fields that no component supplies keep their previous values.
     */
    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> components) {
        try {
            if (components != null && !components.isEmpty()) {
                for (int i = 0; i < components.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean component = components.get(i);
                    if (!TextUtils.isEmpty(component.TypeId)) {
                        waitBlockEntity.TargetId = component.TypeId;
                        waitBlockEntity.TargetName = component.TypeName;
                    }
                    if (!TextUtils.isEmpty(component.Value)) {
                        waitBlockEntity.value = component.Value;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the block type to ConditionType, then reads the target and the compared value from
     * its components.
     */
    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean conditionBlock) {
        waitBlockEntity.ConditionType = conditionBlock.Type;
        setComponentsData(waitBlockEntity, conditionBlock.Components);
    }


    @Override
    public WaitBlockEntity getWaitBlock() {
        // Each call creates a new entity and replaces the stored one.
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

            String finalLeftValue = slideView.formatVariableValue(waitBlockEntity.value);

            if (TextUtils.isEmpty(finalVariableValue) || TextUtils.isEmpty(finalLeftValue)) {
                return false;
            }
            if (!finalLeftValue.equals(finalVariableValue)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


}
