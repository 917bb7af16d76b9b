/*
 * Builds and evaluates a wait condition that is met when a text input on the slide does not hold a
 * configured value. getWaitBlock copies the inherited block data into a new WaitBlockEntity and
 * keeps it in a field. isTrigger reads that field, so getWaitBlock must run first or isTrigger
 * returns false. The static isMatch and setEventBlockTypeWhenData work only on entities passed in,
 * and the latter fills target and value through setComponentsData.
 */
package com.pelbelor.courseware.helper;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.PPTEditText;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

public class ConditionBlockTypeInputCheckUnequalHelper extends BaseConditionBlockHelper {
    private WaitBlockEntity waitBlockEntity;

    /**
     * True only when both entities name the same target, their values differ, and the event value
     * is not in PPTConstants.ACTION_HANDLE_VALUE; a null TargetId or value on the stored entity
     * throws and is treated as no match.
     */
    public static boolean isMatch(WaitBlockEntity matchEntity, WaitBlockEntity waitBlockEntity) {
        try {
            if (waitBlockEntity.TargetId.equals(matchEntity.TargetId)
                    && !waitBlockEntity.value.equals(matchEntity.value)
                    && !PPTConstants.ACTION_HANDLE_VALUE.contains(matchEntity.value)
            ) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans) {
        try {
            if (componentsBeans == null || componentsBeans.isEmpty()) return;
            // Later components overwrite earlier ones, so the last non-empty TargetId and the last
            // non-empty Value win; for components [{TargetId "a"}, {Value "x"}] the entity ends
            // with target "a" and value "x".
            for (int i = 0; i < componentsBeans.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                if (!TextUtils.isEmpty(componentsBean.TargetId)) {
                    waitBlockEntity.TargetId = componentsBean.TargetId;
                    waitBlockEntity.TargetName = componentsBean.TargetName;
                }

                if (!TextUtils.isEmpty(componentsBean.Value)) {
                    waitBlockEntity.value = componentsBean.Value;
                }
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
        if (this.waitBlockEntity == null) return false;


        View targetView = getTargetView(this.waitBlockEntity.TargetId, this.waitBlockEntity.TargetName);

        // Content stays empty when the target is missing or is not a PPTEditText.
        String content = "";
        if (targetView instanceof PPTEditText) {
            PPTEditText pptEditText = (PPTEditText) targetView;
            Editable editable = pptEditText.getText();

            if (editable != null)
                content = editable.toString().trim();
        }

        // Empty input counts as unequal: with value "5", an empty field gives true, while " 5 "
        // trims to "5" and gives false. An empty configured value never triggers, and neither the
        // incoming entity nor isJudgeRightNow is used.
        return !TextUtils.isEmpty(this.waitBlockEntity.value) && !content.equals(this.waitBlockEntity.value);
    }
}
