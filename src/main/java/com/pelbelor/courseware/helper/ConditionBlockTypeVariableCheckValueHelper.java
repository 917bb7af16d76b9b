/*
 * Decides whether a variable-comparison condition holds. The block's components supply a variable,
 * a check type chosen from a list and a target value, and the variable's current value is then
 * compared with that target. getWaitBlock builds the wait entity from the inherited block data and
 * keeps it in a field that isTrigger reads, so getWaitBlock has to run first. The static isMatch
 * and setEventBlockTypeWhenData work on entities passed in, and isMatch also refreshes a target
 * that comes from a value block. 大于 and 小于 compare the values as doubles, while 等于 and 不等于 compare
 * the formatted strings.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ConditionBlockTypeVariableCheckValueHelper extends BaseConditionBlockHelper {

    /**
     * Entity built by the latest getWaitBlock call; isTrigger returns false while it is null.
     */
    private WaitBlockEntity waitBlockEntity;

    //等待的事件是否满足被唤醒条件
    public static boolean isMatch(WaitBlockEntity needResumeWaitBlockEntity, WaitBlockEntity currentWaitBlockEntity, CoursewareSlideView slideView) {
        // Returns true only when all of these hold: the changed variable (needResume's TargetId)
        // is the watched variable or one used in the value block, the change is not listed in
        // PPTConstants.ACTION_HANDLE_VALUE, both values are non-empty, and the comparison
        // succeeds. Any exception, such as a non-numeric value under 大于, gives false.
        try {

            // Puts the watched variable itself into the set, so a change to it wakes the block
            // even when no value block listed any variable ids.
            if (currentWaitBlockEntity.variableIdsInValueBlock == null) {
                currentWaitBlockEntity.variableIdsInValueBlock = new HashSet<>();
            }
            if (!currentWaitBlockEntity.variableIdsInValueBlock.contains(currentWaitBlockEntity.TargetId)) {
                currentWaitBlockEntity.variableIdsInValueBlock.add(currentWaitBlockEntity.TargetId);
            }
            if (currentWaitBlockEntity.variableIdsInValueBlock != null && currentWaitBlockEntity.variableIdsInValueBlock.contains(needResumeWaitBlockEntity.TargetId)
                    //播放课件音频算结束和点击音频以外的其他的属性值更改
                    && !PPTConstants.ACTION_HANDLE_VALUE.contains(needResumeWaitBlockEntity.value)) {

                //变量值前面预览本次解析或者手动操作的结果，如果当前条件事件的块中值块里面有计算，优先使用值块里面的计算结果，
                //没有的话使用手动输入的值
                String variableValue = PPTUtils.formatVariableValue(slideView.findVariableInSlideOrGlobal(currentWaitBlockEntity.TargetId).currentValue);
                // With a value block, the first such component goes through
                // RandomAndVariableValueHelper.dealRandomAndVariableValue, and a non-empty Value
                // then overwrites currentWaitBlockEntity.value, so the stored target follows the
                // latest calculation; otherwise the typed value stays.
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = null;
                if (currentWaitBlockEntity.haveValueBlockComponents != null) {
                    componentsBean = currentWaitBlockEntity.haveValueBlockComponents.get(0);
                    RandomAndVariableValueHelper.dealRandomAndVariableValue(slideView, componentsBean);
                }
                if (componentsBean != null && !TextUtils.isEmpty(componentsBean.Value)) {
                    currentWaitBlockEntity.value = componentsBean.Value;
                }
                String targetValue = PPTUtils.formatVariableValue(currentWaitBlockEntity.value);
                // If either value is empty, no comparison is made and the result is false.
                if (!TextUtils.isEmpty(variableValue) && !TextUtils.isEmpty(targetValue)) {

                    String variableCheckType = currentWaitBlockEntity.variableCheckType;

                    if (!TextUtils.isEmpty(variableCheckType)) {
                        boolean isTrue = false;
                        // Example: variable "7" and target "5" give 7.0 > 5.0, which is true under
                        // 大于, and under 等于 they give false because the strings differ. A check
                        // type that matches none of the four strings leaves isTrue false.
                        if (variableCheckType.equals("大于")) {
                            isTrue = Double.parseDouble(variableValue) > Double.parseDouble(targetValue);
                        } else if (variableCheckType.equals("小于")) {
                            isTrue = Double.parseDouble(variableValue) < Double.parseDouble(targetValue);
                        } else if (variableCheckType.equals("等于")) {
                            isTrue = variableValue.equals(targetValue);
                        }
                        if (variableCheckType.equals("不等于")) {
                            isTrue = !variableValue.equals(targetValue);
                        }
                        return isTrue;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Walks the components in order, and later ones overwrite earlier ones. A non-empty TypeId
     * names the variable, a Choose component gives the check type as ChooseList[ChooseIndex], and
     * any type containing "nput" gives the target value. Inputs that have a ValueBlock are
     * gathered into haveValueBlockComponents, and their referenced ids become
     * variableIdsInValueBlock, which isMatch uses to decide which variable changes concern this
     * block.
     */
    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsList) {
        try {
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> haveValueBlockComponents = null;
            if (componentsList != null && !componentsList.isEmpty()) {
                for (int j = 0; j < componentsList.size(); j++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsList.get(j);
                    //判断控件的类型
                    if (!TextUtils.isEmpty(componentsBean.TypeId)) {
                        //变量id
                        waitBlockEntity.TargetId = componentsBean.TypeId;
                        //变量名称
                        waitBlockEntity.TargetName = componentsBean.TypeName;
                    } else if (componentsBean.Type.equalsIgnoreCase("Choose")) {
                        //下拉选择类型
                        int chooseIndex = componentsBean.ChooseIndex;
                        waitBlockEntity.variableCheckType = componentsBean.ChooseList.get(chooseIndex);
                    } else if (componentsBean.Type.contains("nput")) {
                        waitBlockEntity.value = componentsBean.Value;
                        //变量值是否有值块
                        if (componentsBean.ValueBlock != null) {
                            if (haveValueBlockComponents == null) {
                                haveValueBlockComponents = new ArrayList<>();
                            }
                            haveValueBlockComponents.add(componentsBean);
                            //获取到 相关的所有变量id,避免没有更改值块
                            RandomAndVariableValueHelper.collectVariableId(componentsBean);
                            waitBlockEntity.variableIdsInValueBlock = componentsBean.variableIds;
                        }
                    }
                }
            }
            // Stays null when no input has a value block, which isMatch checks before reading the
            // first entry; an exception above skips this assignment.
            waitBlockEntity.haveValueBlockComponents = haveValueBlockComponents;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills an entity that already exists and puts the block type into ConditionType, whereas
     * getWaitBlock writes it into Type.
     */
    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean blockBean) {
        //赋值事件的类型
        waitBlockEntity.ConditionType = blockBean.Type;
        setComponentsData(waitBlockEntity, blockBean.Components);
    }

    @Override
    public WaitBlockEntity getWaitBlock() {
        // A fresh entity on each call replaces the one isTrigger compares against.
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
        // Components come from the inherited componentsBeans, not from blockBean, and they are
        // parsed even when blockBean is null.
        ConditionBlockTypeVariableCheckValueHelper.setComponentsData(waitBlockEntity, componentsBeans);
        return waitBlockEntity;
    }

    /**
     * Ignores both arguments and compares the variable's current value with the stored target,
     * without refreshing any value block as isMatch does. A null slideView gives false, and any
     * exception, for example a non-numeric value under 小于, is printed and gives false.
     */
    @Override
    public boolean isTrigger(WaitBlockEntity entity, boolean isUsePreview) {
        try {
            if (waitBlockEntity == null) {
                return false;
            }
            boolean isTrue = false;
            if (slideView != null) {
                //变量值前面预览本次解析或者手动操作的结果
                Presentation.Variable variable = slideView.findVariableInSlideOrGlobal(waitBlockEntity.TargetId);
                String variableValue = slideView.formatVariableValue(variable.currentValue);
                String targetValue = slideView.formatVariableValue(waitBlockEntity.value);
                if (!TextUtils.isEmpty(variableValue) && !TextUtils.isEmpty(targetValue)) {

                    String variableCheckType = waitBlockEntity.variableCheckType;

                    if (!TextUtils.isEmpty(variableCheckType)) {
                        if (variableCheckType.equals("大于")) {
                            isTrue = Double.parseDouble(variableValue) > Double.parseDouble(targetValue);
                        } else if (variableCheckType.equals("小于")) {
                            isTrue = Double.parseDouble(variableValue) < Double.parseDouble(targetValue);
                        } else if (variableCheckType.equals("等于")) {
                            isTrue = variableValue.equals(targetValue);
                        }
                        if (variableCheckType.equals("不等于")) {
                            isTrue = !variableValue.equals(targetValue);
                        }
                    }
                }
            }
            return isTrue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
