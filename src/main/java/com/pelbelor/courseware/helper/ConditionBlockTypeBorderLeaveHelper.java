/*
 * Describes one condition that fires when an incoming entity for the same shape, mode and side
 * carries the leave collision status. getWaitBlock stores the shape's id and name, a mode from the
 * first dropdown with a non-empty list, and a side from later dropdowns. isTrigger passes the
 * incoming entity and this stored one to isMatch, so getWaitBlock must run first or the result is
 * false.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.CollisionStatusEnum;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

//条件触发块 -- 离开边缘 的帮助类
public class ConditionBlockTypeBorderLeaveHelper extends BaseConditionBlockHelper {
    private WaitBlockEntity waitBlockEntity;  // 等待块

    /**
     * 判断是否满足触发条件。
     **/
    public static boolean isMatch(WaitBlockEntity matchWaitBlock, WaitBlockEntity waitBlock) {
        try {
            // There is no null check on either entity. A null incoming entity throws once its
            // TargetId is read, and the empty catch returns false.
            if (!TextUtils.isEmpty(waitBlock.TargetId) && !TextUtils.isEmpty(matchWaitBlock.TargetId)) {
                if (!TextUtils.isEmpty(waitBlock.value) && !TextUtils.isEmpty(matchWaitBlock.value)) {
                    if (!TextUtils.isEmpty(waitBlock.collisionSlide) && !TextUtils.isEmpty(matchWaitBlock.collisionSlide)) {
                        // 元素、碰撞方式和方向都相同才去触发本次事件
                        if (waitBlock.TargetId.equals(matchWaitBlock.TargetId)
                                && waitBlock.value.equals(matchWaitBlock.value)
                                && waitBlock.collisionSlide.equals(matchWaitBlock.collisionSlide)) {
                            // Only the incoming event's status is checked, and it must be
                            // CollisionStatusEnum.leave; leaveAndUp or collision do not count
                            // here.
                            if (matchWaitBlock.statusEnum != null && matchWaitBlock.statusEnum.equals(CollisionStatusEnum.leave)) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Fields are filled in list order. The last qualifying ShapeChoose wins the target, the first
     * Choose with items sets value, and the last later Choose sets collisionSlide.
     */
    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeanList) {
        try {
            if (componentsBeanList != null && !componentsBeanList.isEmpty()) {
                // 标志位：第一个下拉选择框中的值记录到value, 之后的选择框中的值记录到collisionSlide。
                boolean chooseOneLock = false;

                for (int i = 0; i < componentsBeanList.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeanList.get(i);
                    // The component is skipped unless both its id and name are non-empty.
                    if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("ShapeChoose")
                            && !TextUtils.isEmpty(componentsBean.TargetId) && !TextUtils.isEmpty(componentsBean.TargetName)) {
                        // 下拉选项框  被选择项目的id和名称。
                        waitBlockEntity.TargetId = componentsBean.TargetId;
                        waitBlockEntity.TargetName = componentsBean.TargetName;
                    }

                    if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("Choose")) {
                        if (componentsBean.ChooseList != null && !componentsBean.ChooseList.isEmpty()) {
                            if (!chooseOneLock) {
                                // 取ChooseIndex处的选中项
                                waitBlockEntity.value = componentsBean.ChooseList.get(componentsBean.ChooseIndex);
                                chooseOneLock = true;
                            } else {
                                // An out-of-range ChooseIndex throws. The catch then stops the
                                // loop, leaving the fields set so far.
                                waitBlockEntity.collisionSlide = componentsBean.ChooseList.get(componentsBean.ChooseIndex);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 根据事件块类型 设置 事件块类型相关的 传递值
     **/
    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean blockBean) {
        // blockBean must not be null. The entity passed in is filled, not the helper's field.
        waitBlockEntity.ConditionType = blockBean.Type;
        setComponentsData(waitBlockEntity, blockBean.Components);
    }

    @Override
    public WaitBlockEntity getWaitBlock() {
        // Each call replaces the stored entity, so isTrigger always compares against the latest
        // one.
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
        // Runs even when blockBean is null, using the inherited componentsBeans.
        setComponentsData(waitBlockEntity, componentsBeans);
        return waitBlockEntity;
    }

    // 判断是否被触发
    @Override
    public boolean isTrigger(WaitBlockEntity currentWaitBlock, boolean sureComfire) {
        try {
            // A true sureComfire gives false before any comparison.
            if (sureComfire) {
                return false;
            }
            // currentWaitBlock may be null here; isMatch then ends in false through its catch.
            if (waitBlockEntity != null) {
                return isMatch(currentWaitBlock, this.waitBlockEntity);
            }
        } catch (Exception e) {

        }
        return false;
    }
}
