/*
 * Builds a WaitBlockEntity for a shape-rotation condition and checks whether a shape's current
 * rotation lies within a tolerance of a target angle. getWaitBlock stores the entity, taking the
 * target shape from a ShapeChoose component and the angle and tolerance from the first and later
 * input components. isTrigger finds the view and subtracts the shape's own starting angle from the
 * view's rotation. That starting angle comes from the view's tag, plus a line's initial angle. The
 * difference is then compared with the angle plus or minus the tolerance. isMatch compares two
 * entities by target, angle text and tolerance text.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.PPTLineView;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

public class ConditionBlockTypeShapeRotateHelper extends BaseConditionBlockHelper {
    /**
     * Latest entity from getWaitBlock; isTrigger returns false while it is null.
     */
    private WaitBlockEntity waitBlockEntity;

    /**
     * Angle and tolerance are compared as text, so "90" and "90.0" differ. A null
     * rightWaitBlock.TargetId throws, and the catch turns that into false.
     */
    public static boolean isMatch(WaitBlockEntity rightWaitBlock, WaitBlockEntity matchWaitBlock) {
        try {
            if (rightWaitBlock.TargetId.equals(matchWaitBlock.TargetId)
                    && !TextUtils.isEmpty(rightWaitBlock.value) && !TextUtils.isEmpty(matchWaitBlock.value) && rightWaitBlock.value.equals(matchWaitBlock.value)
                    && !TextUtils.isEmpty(rightWaitBlock.floatRotateValue) && !TextUtils.isEmpty(matchWaitBlock.floatRotateValue) && rightWaitBlock.floatRotateValue.equals(matchWaitBlock.floatRotateValue)) {
                return true;
            }
            return false;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * The last ShapeChoose component with both id and name sets the target. Among components whose
     * Type contains "nput" and that have a Value, the first sets value, the angle, and each later
     * one overwrites floatRotateValue, the tolerance. Exceptions are swallowed, keeping the fields
     * already set.
     */
    public static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeanList) {
        // 内容：根据碰撞事件，将对应的方法参数布存入 waitBlockEntity
        // 判断是否为空
        if (componentsBeanList == null || componentsBeanList.isEmpty()) {
            return;
        }
        boolean insExist = false;
        try {
            for (int i = 0; i < componentsBeanList.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean components = componentsBeanList.get(i);
                // type 为 ShapeChoose 赋值 TargetId/TargetName
                if (!TextUtils.isEmpty(components.Type) && components.Type.equalsIgnoreCase("ShapeChoose") &&
                        !TextUtils.isEmpty(components.TargetId) && !TextUtils.isEmpty(components.TargetName)) {
                    waitBlockEntity.TargetId = components.TargetId;
                    waitBlockEntity.TargetName = components.TargetName;
                }
                //  输入框类型，第一个为角度值，第二个为浮动值
                if (!TextUtils.isEmpty(components.Type) && components.Type.contains("nput") && !TextUtils.isEmpty(components.Value)) {
                    if (insExist) {
                        waitBlockEntity.floatRotateValue = components.Value;
                    } else {
                        insExist = true;
                        waitBlockEntity.value = components.Value;
                    }
                }
            }
        } catch (Exception exception) {
        }

    }

    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean itemBlock) {
        waitBlockEntity.ConditionType = itemBlock.Type;
        setComponentsData(waitBlockEntity, itemBlock.Components);
    }

    /**
     * 获取WaitBlock
     *
     * @return
     */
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

    /**
     * 根据旋转角度判断是否触发该等待
     *
     * @param waitBlockEntity  等待块
     * @param isJudgeRightNow
     * @return
     */
    @Override
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isJudgeRightNow) {
        if (this.waitBlockEntity == null) {
            return false;
        }
        View view = getTargetView(this.waitBlockEntity.TargetId, this.waitBlockEntity.TargetName);
        // The tag must hold a WaitBlockEntity whose Rotation is the shape's initial angle; without
        // a tag the result is false.
        WaitBlockEntity shapeModifyBean = (WaitBlockEntity) view.getTag();
        if (shapeModifyBean == null) {
            return false;
        }
        float rotationValue = (float) shapeModifyBean.Rotation; // 该图形的自带角度
        // Line views carry an extra initial angle, added to the base so it does not count as
        // rotation.
        if(view instanceof PPTLineView){
            rotationValue = rotationValue+((PPTLineView) view).initRotateAngle;
        }
        // Non-numeric or missing angle or tolerance text gives false.
        float compareRotationValue;
        float waveValue;
        try {
            compareRotationValue = Float.parseFloat(this.waitBlockEntity.value);
            waveValue = Float.parseFloat(this.waitBlockEntity.floatRotateValue);
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
        // Example: initial Rotation 30, view rotation 120, angle "90" and tolerance "5" give
        // realRotation 90, which lies inside [85, 95], so the result is true; 96 would be false.
        // Both bounds are inclusive, and the difference is not normalized, so 450 does not count
        // as 90.
        float realRotation = view.getRotation() - rotationValue;
        boolean isAccordWithRule = realRotation >= (compareRotationValue - waveValue) && realRotation <= (compareRotationValue + waveValue);
        if (isAccordWithRule) {
            return true;
        }
        return false;
    }


}
