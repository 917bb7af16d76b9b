/*
 * Builds and evaluates a wait condition that compares a text input's content with a configured
 * value, using a chosen comparison type to select equal or not equal. getWaitBlock copies the
 * inherited block data into a new WaitBlockEntity held in a field. isTrigger reads the live text
 * of the target view against that field, so getWaitBlock must run first. The static isMatch and
 * setEventBlockTypeWhenData compare or fill entities passed in, and both rely on the same
 * component parsing in setComponentsData.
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

public class ConditionBlockTypeInputCheckValueHelper extends BaseConditionBlockHelper {
    private WaitBlockEntity waitBlockEntity;

    /**
     * The stored entity's inputCheckType decides the test: "等于" needs equal values and "不等于" needs
     * different ones. Any other or empty type gives false, and so do an empty event value, a
     * different target, a value in PPTConstants.ACTION_HANDLE_VALUE, or any exception such as a
     * null TargetId.
     */
    public static boolean isMatch(WaitBlockEntity matchEntity, WaitBlockEntity waitBlockEntity) {
        try {

            if (waitBlockEntity.TargetId.equals(matchEntity.TargetId)
                    && !TextUtils.isEmpty(matchEntity.value)
                    && !PPTConstants.ACTION_HANDLE_VALUE.contains(matchEntity.value)) {


                String inputCheckType = waitBlockEntity.inputCheckType;
                if (!TextUtils.isEmpty(inputCheckType)) {
                    if (inputCheckType.equalsIgnoreCase("等于") && waitBlockEntity.value.equals(matchEntity.value)) {
                        return true;
                    }

                    if (inputCheckType.equalsIgnoreCase("不等于") && !waitBlockEntity.value.equals(matchEntity.value)) {
                        return true;
                    }
                }

            }
        } catch (Exception e) {

        }
        return false;
    }

    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans) {
        try {
            if (componentsBeans == null || componentsBeans.isEmpty()) return;
            for (int i = 0; i < componentsBeans.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                // Components with an empty Type are skipped entirely, so a Value on them is
                // ignored; for typed components each non-empty Value overwrites the earlier one,
                // so the last wins.
                if (!TextUtils.isEmpty(componentsBean.Type)) {
                    if (componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {//选择条件组件
                        waitBlockEntity.TargetId = componentsBean.TargetId;
                        waitBlockEntity.TargetName = componentsBean.TargetName;
                    }

                    if (!TextUtils.isEmpty(componentsBean.Value)) {//选择条件值
                        waitBlockEntity.value = componentsBean.Value;
                    }

                    if (componentsBean.Type.equalsIgnoreCase("Choose")) {//选择条件类型
                        // A ChooseIndex outside ChooseList throws, which the catch below turns
                        // into an early end of the loop, keeping the fields set so far.
                        waitBlockEntity.inputCheckType = componentsBean.ChooseList.get(componentsBean.ChooseIndex);
                    }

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
        // Any exception here returns null, though the field already holds the new entity by then.
        try {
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
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isJudgeRightNow) {
        if (this.waitBlockEntity == null) return false;


        View targetView = getTargetView(this.waitBlockEntity.TargetId, this.waitBlockEntity.TargetName);

        String content = "";
        if (targetView instanceof PPTEditText) {
            PPTEditText pptEditText = (PPTEditText) targetView;
            Editable editable = pptEditText.getText();

            if (editable != null)
                content = editable.toString().trim();
        }

        // Both the trimmed input and the configured value must be non-empty, so an empty field
        // never triggers, even under "不等于". With value "A", input "B" gives true for "不等于", input
        // "A" gives true for "等于", and an empty input gives false for either.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(this.waitBlockEntity.value)) {
            String inputCheckType = this.waitBlockEntity.inputCheckType;
            if (!TextUtils.isEmpty(inputCheckType)) {
                if (inputCheckType.equalsIgnoreCase("等于")) {
                    return content.equals(this.waitBlockEntity.value);
                }

                if (inputCheckType.equalsIgnoreCase("不等于")) {
                    return !content.equals(this.waitBlockEntity.value);
                }
            }
        }

        return false;
    }
}
