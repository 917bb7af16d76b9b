/*
 * Turns a shape-collision condition block into a WaitBlockEntity and decides whether two shapes on
 * the slide currently collide. getWaitBlock must run first, because isTrigger reads only the
 * entity that getWaitBlock stores in the waitBlockEntity field and returns false until it exists.
 * isTrigger looks up the target and drag views by id and name and gets their regions and centres
 * in slide coordinates. The chosen option then selects one test: whether the two regions overlap,
 * or whether the target's centre lies inside the drag region. The static isMatch and
 * setEventBlockTypeWhenData compare or fill entities for callers outside an instance.
 */
package com.pelbelor.courseware.helper;

import android.graphics.Point;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.pelbelor.courseware.CollisionStatusEnum;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

public class ConditionBlockTypeShapeCollipseHelper extends BaseConditionBlockHelper {
    /**
     * Entity built by the latest getWaitBlock call and read by isTrigger; null until getWaitBlock
     * runs.
     */
    private WaitBlockEntity waitBlockEntity;
    /**
     * Scratch region reused by every isTrigger call to hold the target/drag intersection; each op
     * call overwrites what it held before.
     */
    private Region refRegion = new Region();

    /**
     * True only when both entities have non-empty TargetId, value and dragId, all three pairs are
     * equal, and rightWaitBlock's status is collision; matchWaitBlock's status is not read. Any
     * exception, such as from a null argument, gives false.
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
                            if (rightWaitBlock.statusEnum != null && rightWaitBlock.statusEnum.equals(CollisionStatusEnum.collision)) {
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
     * The first ShapeChoose component with both id and name fills the target, and each later one
     * overwrites the drag fields; for components A, B, C the target is A and the drag is C. Each
     * Choose component sets value to its selected ChooseList entry, so the last one wins. An index
     * outside ChooseList throws, and the catch only logs it, keeping the fields set so far.
     */
    public static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeanList) {
        // 内容：根据碰撞事件，将对应的方法参数布存入 waitBlockEntity
        try {
            // 判断是否为空
            if (componentsBeanList == null || componentsBeanList.isEmpty()) {
                return;
            }
            // 判断类型是否为 ShapeChoose
            boolean isTargetIdExist = false;
            for (int i = 0; i < componentsBeanList.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean components = componentsBeanList.get(i);
                if (!TextUtils.isEmpty(components.Type) && components.Type.equalsIgnoreCase("ShapeChoose") &&
                        !TextUtils.isEmpty(components.TargetId) && !TextUtils.isEmpty(components.TargetName)) {
                    if (isTargetIdExist) {
                        waitBlockEntity.dragId = components.TargetId;
                        waitBlockEntity.dragName = components.TargetName;
                    } else {
                        isTargetIdExist = true;
                        waitBlockEntity.TargetId = components.TargetId;
                        waitBlockEntity.TargetName = components.TargetName;
                    }
                }
                //  type=Choose，为选项填值
                if (!TextUtils.isEmpty(components.Type) && components.Type.equalsIgnoreCase("Choose")) {
                    waitBlockEntity.value = components.ChooseList.get(components.ChooseIndex);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Records the block's type as ConditionType, then fills the entity from that block's own
     * components.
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
        waitBlockEntity = new WaitBlockEntity();
        if (blockBean != null) {
            waitBlockEntity.Type = blockBean.Type;
            // Wraps the block's id, type and components in an unchecked ConditionBlock; without
            // blockBean the entity still gets component data but no Type or blockCheck.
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
     * 根据是否obj碰撞该等待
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
        View targetView = getTargetView(this.waitBlockEntity.TargetId, this.waitBlockEntity.TargetName);
        View dragView = getTargetView(this.waitBlockEntity.dragId, this.waitBlockEntity.dragName);
        Pair<Region, Point> targetRP = slideView.getViewRectAndCenterInSlide(targetView);
        Pair<Region, Point> dragRP = slideView.getViewRectAndCenterInSlide(dragView);
        // 两个元素的绝对区域不为空
        if (targetRP != null && dragRP != null && !TextUtils.isEmpty(this.waitBlockEntity.value)
                && dragRP.first != null && !dragRP.first.isEmpty()) {
            Region regionDrag = dragRP.first;
            // 选项1，两个区间设置为相交，如果有区域则返回true
            if (this.waitBlockEntity.value.equals("元素边缘") && targetRP.first != null && !targetRP.first.isEmpty()) {
                Region regionTarget = targetRP.first;
                // refRegion becomes the overlap of the two regions, so any shared area makes it
                // non-empty. When it is empty, the centre test below cannot match this value, and
                // control reaches the final false.
                refRegion.op(regionTarget, regionDrag, Region.Op.INTERSECT);
                if (!refRegion.isEmpty()) {
                    return true;
                }
            }
            // 选项2，基准Id元素的中央点，在拖拽的元素的区域中返回true
            if (this.waitBlockEntity.value.equals("元素中心")) {
                Point targetCenterPoint = targetRP.second;
                return targetCenterPoint != null && regionDrag.contains(targetCenterPoint.x, targetCenterPoint.y);
            }
        }
        return false;
    }


}
