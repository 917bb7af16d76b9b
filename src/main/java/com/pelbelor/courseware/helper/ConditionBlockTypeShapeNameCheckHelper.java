/*
 * Builds a WaitBlockEntity for a shape-name condition and checks a shape's name against a text.
 * inputCheckType selects one of four modes: 等于, 包含, 为开始 and 为结束, mapping to equals, contains,
 * startsWith and endsWith. getWaitBlock fills and stores the entity from blockBean and
 * componentsBeans, and isTrigger then compares the stored TargetName with the stored value. The
 * static isMatch compares two entities' values the same way, with the right entity supplying both
 * the mode and the text that is searched.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

/**
 * 检测元素名称
 */
public class ConditionBlockTypeShapeNameCheckHelper extends BaseConditionBlockHelper {
    /**
     * Set by getWaitBlock; isTrigger reads its TargetName, value and inputCheckType.
     */
    private WaitBlockEntity waitBlockEntity;

    /**
     * Parameters come match first, then right, the reverse of the other helpers. TargetIds must be
     * equal, and the match value must be non-empty and not contained in
     * PPTConstants.ACTION_HANDLE_VALUE. The right entity's mode and value apply: with mode 包含,
     * right value "red circle" and match value "circle" give true.
     */
    public static boolean isMatch(WaitBlockEntity matchWaitBlock, WaitBlockEntity rightWaitBlock) {
        try {
            if (rightWaitBlock.TargetId.equals(matchWaitBlock.TargetId) &&
                    !TextUtils.isEmpty(matchWaitBlock.value) &&
                    !PPTConstants.ACTION_HANDLE_VALUE.contains(matchWaitBlock.value)) { // 去除特定赋值
                // 是否正确的公式
                String checkType = rightWaitBlock.inputCheckType;
                // An empty or unknown mode gives false, and so does a null right value, whose
                // exception is caught below.
                if (!TextUtils.isEmpty(checkType)) {
                    if (checkType.equalsIgnoreCase("等于") && rightWaitBlock.value.equals(matchWaitBlock.value)) {
                        return true;
                    }
                    if (checkType.equalsIgnoreCase("包含") && rightWaitBlock.value.contains(matchWaitBlock.value)) {
                        return true;
                    }
                    if (checkType.equalsIgnoreCase("为开始") && rightWaitBlock.value.startsWith(matchWaitBlock.value)) {
                        return true;
                    }
                    if (checkType.equalsIgnoreCase("为结束") && rightWaitBlock.value.endsWith(matchWaitBlock.value)) {
                        return true;
                    }
                }
            }
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * Components with an empty Type are skipped, and later components overwrite earlier ones. Any
     * other component with a non-empty Value sets value whatever its Type. ShapeChoose sets
     * TargetId and TargetName even when they are empty, and Choose sets inputCheckType to its
     * selected ChooseList entry. Exceptions such as a bad ChooseIndex are logged, keeping what was
     * already set.
     */
    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeanList) {
        // 内容：根据碰撞事件，将对应的方法参数布存入 waitBlockEntity
        try {
            // 判断是否为空
            if (componentsBeanList == null || componentsBeanList.isEmpty()) {
                return;
            }
            for (int i = 0; i < componentsBeanList.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean components = componentsBeanList.get(i);
                if (!TextUtils.isEmpty(components.Type)) {
                    // 目标赋值 TargetId/TargetName
                    if (components.Type.equalsIgnoreCase("ShapeChoose")) {
                        waitBlockEntity.TargetId = components.TargetId;
                        waitBlockEntity.TargetName = components.TargetName;
                    }
                    // 填写框赋值
                    if (!TextUtils.isEmpty(components.Value)) {
                        waitBlockEntity.value = components.Value;
                    }
                    //  type=Choose，为选项填值
                    if (components.Type.equalsIgnoreCase("Choose")) {
                        waitBlockEntity.inputCheckType = components.ChooseList.get(components.ChooseIndex);
                    }

                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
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
        // On any exception this returns null, though the field already refers to the new entity.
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
        }catch (Exception e){
            return null;
        }
    }

    /**
     * 根据目标元素名称判断是否触发该等待
     *
     * @param waitBlockEntity  等待块
     * @param isJudgeRightNow
     * @return
     */
    @Override
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isJudgeRightNow) {
        // Nothing is judged before getWaitBlock has stored an entity.
        if (this.waitBlockEntity == null) {
            return false;
        }
        String name = this.waitBlockEntity.TargetName;
        // Name, text and mode must all be non-empty. For example, name "Star 1", value "Star" and
        // mode 为开始 give true, while an unknown mode falls through to false.
        if (!TextUtils.isEmpty(name) &&
                !TextUtils.isEmpty(this.waitBlockEntity.value) && !TextUtils.isEmpty(this.waitBlockEntity.inputCheckType)) {
            if (this.waitBlockEntity.inputCheckType.equalsIgnoreCase("等于")) {
                return name.equals(this.waitBlockEntity.value);
            } else if (this.waitBlockEntity.inputCheckType.equalsIgnoreCase("包含")) {
                return name.contains(this.waitBlockEntity.value);
            } else if (this.waitBlockEntity.inputCheckType.equalsIgnoreCase("为开始")) {
                return name.startsWith(this.waitBlockEntity.value);
            } else if (this.waitBlockEntity.inputCheckType.equalsIgnoreCase("为结束")) {
                return name.endsWith(this.waitBlockEntity.value);
            }
        }
        return false;
    }


}
