/*
 * Describes one condition that fires when a chosen shape reaches a side of the slide. getWaitBlock
 * stores the shape's id and name plus two dropdown choices: the first picks whether the element's
 * box or its centre is tested, and the second picks the side. isTrigger does not look at the
 * incoming entity. Instead, on each call it measures the target view's region in the slide view
 * and compares it with 0 and with the slide's measured width and height. isMatch is a separate
 * static check that compares two entities by target, mode and side, and it needs the incoming
 * entity to carry the collision status.
 */
package com.pelbelor.courseware.helper;

import android.graphics.Rect;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.pelbelor.courseware.CollisionStatusEnum;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

//条件触发块 -- 碰撞边缘 的帮助类
public class ConditionBlockTypeBorderCollipseHelper extends BaseConditionBlockHelper {
    private WaitBlockEntity waitBlockEntity;  // 等待块

    /**
     * 判断是否满足触发条件。
     **/
    public static boolean isMatch(WaitBlockEntity matchWaitBlock, WaitBlockEntity waitBlock) {
        try {
            // A null or empty target, mode or side on either entity yields false. A null entity
            // throws, and the empty catch turns that into false too.
            if (!TextUtils.isEmpty(waitBlock.TargetId) && !TextUtils.isEmpty(matchWaitBlock.TargetId)) {
                if (!TextUtils.isEmpty(waitBlock.value) && !TextUtils.isEmpty(matchWaitBlock.value)) {
                    if (!TextUtils.isEmpty(waitBlock.collisionSlide) && !TextUtils.isEmpty(matchWaitBlock.collisionSlide)) {
                        // 元素、碰撞方式和方向都相同才去触发本次事件
                        if (waitBlock.TargetId.equals(matchWaitBlock.TargetId)
                                && waitBlock.value.equals(matchWaitBlock.value)
                                && waitBlock.collisionSlide.equals(matchWaitBlock.collisionSlide)) {
                            // Only an incoming event with status CollisionStatusEnum.collision
                            // counts; identical fields with any other status do not.
                            if (matchWaitBlock.statusEnum != null && matchWaitBlock.statusEnum.equals(CollisionStatusEnum.collision)) {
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
     * Fills target, mode (value) and side (collisionSlide) from the components in list order.
     * Fields with no matching component keep their previous contents.
     */
    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeanList) {
        try {
            if (componentsBeanList != null && !componentsBeanList.isEmpty()) {
                // 标志位：第一个下拉选择框中的值记录到value, 之后的选择框中的值记录到collisionSlide。
                boolean chooseOneLock = false;

                for (int i = 0; i < componentsBeanList.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeanList.get(i);
                    // A ShapeChoose is used only when both its id and name are non-empty. If
                    // several qualify, the last one in the list wins.
                    if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("ShapeChoose")
                            && !TextUtils.isEmpty(componentsBean.TargetId) && !TextUtils.isEmpty(componentsBean.TargetName)) {
                        // 下拉选项框  被选择项目的id和名称。
                        waitBlockEntity.TargetId = componentsBean.TargetId;
                        waitBlockEntity.TargetName = componentsBean.TargetName;
                    }

                    if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("Choose")) {
                        // A Choose with a null or empty ChooseList is skipped and does not take
                        // the first slot.
                        if (componentsBean.ChooseList != null && !componentsBean.ChooseList.isEmpty()) {
                            if (!chooseOneLock) {
                                // 取ChooseIndex处的选中项
                                waitBlockEntity.value = componentsBean.ChooseList.get(componentsBean.ChooseIndex);
                                chooseOneLock = true;
                            } else {
                                // With three Choose components, the second writes the side and the
                                // third overwrites it, so the last one wins.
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
        // blockBean must not be null. This fills the entity passed in, not the helper's own field.
        waitBlockEntity.ConditionType = blockBean.Type;
        setComponentsData(waitBlockEntity, blockBean.Components);
    }

    @Override
    public WaitBlockEntity getWaitBlock() {
        // Each call replaces the stored entity that isTrigger tests.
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
        // sureComfire and currentWaitBlock are not consulted. The result depends only on the
        // stored block and the current layout, so it is recomputed on every call.
        if (waitBlockEntity == null) {
            return false;
        }
        // 获取目标元素
        View collisionView = getTargetView(waitBlockEntity.TargetId, waitBlockEntity.TargetName);
        // The pair's first element is cast to Region. A null pair, a null region or an empty
        // region means the target has no area in the slide, and the check returns false.
        Pair regionPointPair = slideView.getViewRectAndCenterInSlide(collisionView);
        if (regionPointPair != null && regionPointPair.first != null && !((Region) regionPointPair.first).isEmpty()) {
            if (!TextUtils.isEmpty(waitBlockEntity.value) && !TextUtils.isEmpty(waitBlockEntity.collisionSlide)) {
                // Only the region's bounding rectangle is used, so a non-rectangular region is
                // tested by its outer box.
                Rect collisionRect = ((Region) regionPointPair.first).getBounds();
                // 元素边缘
                if (waitBlockEntity.value.equals("元素边缘")) {
                    //上
                    if (waitBlockEntity.collisionSlide.equals("上")) {
                        if (collisionRect.top <= 0) {
                            return true;
                        }
                    }
                    //下
                    if (waitBlockEntity.collisionSlide.equals("下")) {
                        if (collisionRect.bottom >= slideView.getMeasuredHeight()) {
                            return true;
                        }
                    }
                    //左
                    if (waitBlockEntity.collisionSlide.equals("左")) {
                        if (collisionRect.left <= 0) {
                            return true;
                        }
                    }
                    //右
                    if (waitBlockEntity.collisionSlide.equals("右")) {
                        if (collisionRect.right >= slideView.getMeasuredWidth()) {
                            return true;
                        }
                    }
                } else if (waitBlockEntity.value.equals("元素中心")) {
                    // Centre mode: the box centre must reach the border, so about half the element
                    // has to be outside. A box from left -40 to right 30 has centerX -5 and
                    // triggers the left side.
                    int centerX = collisionRect.centerX();
                    int centerY = collisionRect.centerY();
                    //上
                    if (waitBlockEntity.collisionSlide.equals("上")) {
                        if (centerY <= 0) {
                            return true;
                        }
                    }
                    //下
                    if (waitBlockEntity.collisionSlide.equals("下")) {
                        if (centerY >= slideView.getMeasuredHeight()) {
                            return true;
                        }
                    }
                    //左
                    if (waitBlockEntity.collisionSlide.equals("左")) {
                        if (centerX <= 0) {
                            return true;
                        }
                    }
                    //右
                    if (waitBlockEntity.collisionSlide.equals("右")) {
                        if (centerX >= slideView.getMeasuredWidth()) {
                            return true;
                        }
                    }
                }
            }
        }

        // Reached when the mode is neither edge nor centre, when the side is not one of the four,
        // or when no bound was crossed.
        return false;
    }
}
