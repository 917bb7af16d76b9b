/*
 * Builds the WaitBlockEntity for a shape leave condition and matches incoming event entities
 * against it. getWaitBlock stores a fresh entity filled from blockBean and componentsBeans. For
 * checks that are not immediate, isTrigger hands the incoming and stored entities to isMatch.
 * isMatch needs equal target, drag and value, and the incoming status must be leave. Before
 * getWaitBlock runs, or for an immediate check, isTrigger returns false.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.CollisionStatusEnum;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

public class ConditionBlockTypeShapeLeaveHelper extends BaseConditionBlockHelper {
    /**
     * Latest entity from getWaitBlock; isTrigger returns false while it is null.
     */
    private WaitBlockEntity waitBlockEntity;

    /**
     * True only when TargetId, value and dragId are non-empty on both sides and pairwise equal,
     * and rightWaitBlock's status is leave; any exception gives false.
     */
    public static boolean isMatch(WaitBlockEntity rightWaitBlock, WaitBlockEntity matchWaitBlock) {
        try {
            if (!TextUtils.isEmpty(matchWaitBlock.TargetId)
                    && !TextUtils.isEmpty(rightWaitBlock.TargetId)) {
                if (!TextUtils.isEmpty(matchWaitBlock.value)
                        && !TextUtils.isEmpty(rightWaitBlock.value)) {
                    if (!TextUtils.isEmpty(matchWaitBlock.dragId) && !TextUtils.isEmpty(rightWaitBlock.dragId)) {
                        if (matchWaitBlock.TargetId.equals(rightWaitBlock.TargetId) &&
                                matchWaitBlock.value.equals(rightWaitBlock.value) && matchWaitBlock.dragId.equals(rightWaitBlock.dragId)) {
                            if (rightWaitBlock.statusEnum != null && rightWaitBlock.statusEnum.equals(CollisionStatusEnum.leave)) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * No exception is caught here, so a failure such as a ChooseIndex outside ChooseList
     * propagates to the caller and aborts getWaitBlock or setEventBlockTypeWhenData.
     */
    public static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeanList) {
        // 内容：根据碰撞事件，将对应的方法参数布存入 waitBlockEntity
        // 判断是否为空
        if (componentsBeanList == null || componentsBeanList.isEmpty()) {
            return;
        }
        // 判断类型是否为 ShapeChoose
        boolean isDragIdExist = false;
        for (int i = 0; i < componentsBeanList.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean components = componentsBeanList.get(i);
            if (!TextUtils.isEmpty(components.Type) && components.Type.equalsIgnoreCase("ShapeChoose") &&
                    !TextUtils.isEmpty(components.TargetId) && !TextUtils.isEmpty(components.TargetName)) {
                if (isDragIdExist) {
                    waitBlockEntity.TargetId = components.TargetId;
                    waitBlockEntity.TargetName = components.TargetName;
                } else {
                    isDragIdExist = true;
                    waitBlockEntity.dragId = components.TargetId;
                    waitBlockEntity.dragName = components.TargetName;
                }
            }
            //  type=Choose，为选项填值
            if (!TextUtils.isEmpty(components.Type) && components.Type.equalsIgnoreCase("Choose")) {
                // Each Choose component overwrites value with its selected entry, so the last one
                // wins.
                waitBlockEntity.value = components.ChooseList.get(components.ChooseIndex);
            }
        }
    }

    /**
     * Sets ConditionType from the block's type before reading its components.
     */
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
        // Replacing the stored entity here makes isTrigger compare against the newest block data.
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
        try {
            if (isJudgeRightNow) {
                return false;
            }
            if (this.waitBlockEntity != null) {
                // The incoming entity is passed first, so its statusEnum must be leave; the stored
                // entity's status is not read.
                return isMatch(waitBlockEntity, this.waitBlockEntity);
            }
        } catch (Exception exception) {
        }
        // Reached when the stored entity is null or after an exception from isMatch has been
        // swallowed.
        return false;
    }


}
