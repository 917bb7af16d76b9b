/*
 * Condition block that waits for a notice signal. getWaitBlock flattens the block into a
 * WaitBlockEntity whose TargetId is the fixed "NOTICE_TARGET_ID" and whose value comes from the
 * input component. isTrigger compares incoming event entities with that stored entity through
 * isMatch, so getWaitBlock must run first.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

/**
 * <p>
 * 老师发送通知信号
 */
public class ConditionBlockTypeAcceptNoticeHelper extends BaseConditionBlockHelper {
    /**
     * Created by getWaitBlock and read by isTrigger. While it is still null, isTrigger returns
     * false.
     */
    private WaitBlockEntity waitBlockEntity;

    @Override
    public WaitBlockEntity getWaitBlock() {
        waitBlockEntity = new WaitBlockEntity();
        if (blockBean != null) {
            waitBlockEntity.Type = blockBean.Type;
            //这里的信息是关卡的信息内容是这样的。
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
     * Only deferred checks can trigger this block. When isJudgeRightNow is true the result is
     * always false.
     */
    @Override
    public boolean isTrigger(WaitBlockEntity matchEntity, boolean isJudgeRightNow) {
        try {
            if (!isJudgeRightNow && waitBlockEntity != null) {
                return isMatch(matchEntity, waitBlockEntity);
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * <p>
     * 检测条件块是否满足当前事件实体的需求
     *
     * @param matchEntity     当前事件实体
     * @param waitBlockEntity 被匹配的实体对象
     * @return true 表示通过检测，false，表示不通过检测。
     */
    public static boolean isMatch(WaitBlockEntity matchEntity, WaitBlockEntity waitBlockEntity) {
        try {
            // All of these must hold: the target ids are equal, the event value is not in
            // ACTION_HANDLE_VALUE, and both values are non-empty and equal. A stored "A" matched
            // with an event value "A" on "NOTICE_TARGET_ID" gives true. A null stored TargetId
            // throws, and the catch returns false.
            if (matchEntity != null &&
                    waitBlockEntity.TargetId.equals(matchEntity.TargetId)
                    && !PPTConstants.ACTION_HANDLE_VALUE.contains(matchEntity.value)
                    && !TextUtils.isEmpty(waitBlockEntity.value)
                    && !TextUtils.isEmpty(matchEntity.value) && matchEntity.value.equals(waitBlockEntity.value)) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * <p> 组件类型，赋值数据
     *
     * @param conditionBlockCheck 关卡对象，需要统一后期的存储结构
     * @param componentsBeans     组件列表
     */
    private static void setComponentsData(WaitBlockEntity conditionBlockCheck,
                                          List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans) {
        if (componentsBeans == null || componentsBeans.isEmpty())
            return;

        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
            if (!TextUtils.isEmpty(componentsBean.Type)) {
                // This is a case-sensitive substring test on the type. When several components
                // match, the last one's value is the one kept.
                if (componentsBean.Type.contains("nput")) {
                    conditionBlockCheck.TargetId = "NOTICE_TARGET_ID";
                    conditionBlockCheck.TargetName = "NOTICE_TARGET_ID";
                    conditionBlockCheck.value = componentsBean.Value;
                }
            }
        }
    }

    /**
     * <p>
     * 需要设置条件类型内容
     *
     * @param waitBlockEntity 条件块实体对象
     * @param conditionBlock  条件块对象
     */
    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean conditionBlock) {
        // Only ConditionType and the component fields are written; Type is left as it was. Being
        // static, this works without a helper instance.
        waitBlockEntity.ConditionType = conditionBlock.Type;

        //关卡组件内容
        setComponentsData(waitBlockEntity, conditionBlock.Components);
    }

}
