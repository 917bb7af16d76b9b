/*
 * Evaluates a wait condition that is met when an event names the configured shape and choice
 * value. getWaitBlock builds the stored entity from the inherited block data and components.
 * setEventBlockTypeWhenData fills an event entity through the same setComponentsData, so both
 * carry target and value in the same form for isTrigger to compare. The static isMatch always
 * returns false.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

public class ConditionBlockTypeShapeClickHelper extends BaseConditionBlockHelper {
    private WaitBlockEntity waitBlockEntity;


    public static boolean isMatch(WaitBlockEntity matchEntity, WaitBlockEntity waitBlockEntity) {
        return false;
    }

    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans) {
        try {
            if (componentsBeans == null || componentsBeans.isEmpty()) return;

            // The last component with a non-empty TargetId sets both TargetId and TargetName, even
            // if its TargetName is empty.
            for (int i = 0; i < componentsBeans.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                if (!TextUtils.isEmpty(componentsBean.TargetId)) {//设置id
                    waitBlockEntity.TargetId = componentsBean.TargetId;
                    waitBlockEntity.TargetName = componentsBean.TargetName;
                }

                // An out-of-range ChooseIndex throws and ends the loop, keeping the
                // fields set so far. A null Type is skipped.
                if ("Choose".equalsIgnoreCase(componentsBean.Type))
                    waitBlockEntity.value = componentsBean.ChooseList.get(componentsBean.ChooseIndex);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 触发类型的的blockBean数据__封装成WaitBlockEntity类型
     *
     * @param waitBlockEntity
     * @param conditionBlock
     */
    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean conditionBlock) {

        waitBlockEntity.ConditionType = conditionBlock.Type;

        setComponentsData(waitBlockEntity, conditionBlock.Components);

    }

    @Override
    public WaitBlockEntity getWaitBlock() {
        // A fresh entity replaces the stored one on each call, so isTrigger compares against the
        // most recent build.
        waitBlockEntity = new WaitBlockEntity();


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
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isJudgeRightNow) {
        // Immediate judgments never trigger; only an incoming event can.
        if (isJudgeRightNow) return false;

        try {
            // Both targets must be equal with the stored one non-empty, and both values equal with
            // the stored one non-empty. For example, stored target "s1" with value "A" triggers
            // only for an event with target "s1" and value "A".
            if (this.waitBlockEntity != null && waitBlockEntity != null
                    && !TextUtils.isEmpty(this.waitBlockEntity.TargetId)
                    && this.waitBlockEntity.TargetId.equals(waitBlockEntity.TargetId)
                    && !TextUtils.isEmpty(this.waitBlockEntity.value)
                    && this.waitBlockEntity.value.equals(waitBlockEntity.value))
                return true;
        } catch (Exception e) {

        }


        return false;
    }
}
