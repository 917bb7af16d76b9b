/*
 * Joins two nested condition blocks with a logical OR ("或") or AND ("且") picked by a Choose
 * component. getWaitBlock builds the flattened entity and creates, initializes and executes one
 * helper per Condition component. It also calls getWaitBlock on each nested helper, reads the
 * logic type and records collision data. isTrigger combines the two nested results. The static
 * isMatch reaches this instance through the baseConditionBlockHelper stored on the entity.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.LogicConditionBlockCollisionEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTJson;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.ArrayList;

/**
 * <p>
 * 逻辑且/或关卡，组合两个条件块
 */
public class ConditionBlockTypeAddOrHelper extends BaseConditionBlockHelper {
    public WaitBlockEntity waitBlockEntity;
    private BaseConditionBlockHelper firstConditionBlockHelper;
    private BaseConditionBlockHelper secondConditionBlockHelper;
    /**
     * Marks that the first Condition component has been taken. Once true it stays true, so any
     * later Condition component, including on a later call, replaces the second helper.
     */
    private boolean isGetFirst;
    private String logicType;

    @Override
    public WaitBlockEntity getWaitBlock() {
        try {
            waitBlockEntity = new WaitBlockEntity();
            if (blockBean != null) {
                waitBlockEntity.Type = blockBean.Type;
                //这里的信息是关卡的信息内容是这样的。
                ConditionBlock conditionBlock = new ConditionBlock();
                conditionBlock.Id = blockBean.Id;
                conditionBlock.Type = blockBean.Type;
                conditionBlock.Components = blockBean.Components;
                // A JSON copy of the components that isMatch searches for the event type.
                conditionBlock.componentsJson = PPTJson.getGsonConverter().toJson(blockBean.Components);
                conditionBlock.isChecked = false;
                this.waitBlockEntity.blockCheck = conditionBlock;
                // Lets the static isMatch call back into this instance's isTrigger.
                this.waitBlockEntity.baseConditionBlockHelper = this;
            }
            // With no components the entity is returned early, without collision data and with no
            // nested helpers.
            if (componentsBeans == null || componentsBeans.isEmpty())
                return waitBlockEntity;

            for (int i = 0; i < componentsBeans.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                if (!TextUtils.isEmpty(componentsBean.Type)) {
                    if (componentsBean.Type.equalsIgnoreCase("Condition")) {
                        if (!isGetFirst) {
                            isGetFirst = true;
                            // Each nested helper gets the same slides, view, global entity and
                            // thread. It is executed and then asked for its wait block, so its own
                            // stored entity exists before isTrigger consults it. The returned
                            // entity itself is not kept here.
                            firstConditionBlockHelper = componentsBean.Condition.lookForConditionHelper();
                            firstConditionBlockHelper.setData(componentsBean.Condition, slideViews, slideView,
                                globalWaitBlockEntity, basePPTThread);
                            firstConditionBlockHelper.execute();
                            firstConditionBlockHelper.getWaitBlock();
                        } else {
                            secondConditionBlockHelper = componentsBean.Condition.lookForConditionHelper();
                            secondConditionBlockHelper.setData(componentsBean.Condition, slideViews, slideView,
                                globalWaitBlockEntity, basePPTThread);
                            secondConditionBlockHelper.execute();
                            secondConditionBlockHelper.getWaitBlock();
                        }
                    }

                    //获取当前的逻辑类型
                    if (componentsBean.Type.equalsIgnoreCase("Choose")) {
                        // ChooseIndex picks the label from ChooseList. For ["或", "且"] an index of
                        // 1 gives "且".
                        logicType = componentsBean.ChooseList.get(componentsBean.ChooseIndex);
                    }

                }
            }

            ArrayList<LogicConditionBlockCollisionEntity> logicConditionBlockCollisionEntities = new ArrayList<>();
            PPTUtils.searchCollisionData(logicConditionBlockCollisionEntities, componentsBeans);
            waitBlockEntity.logicConditionBlockCollisionEntities = logicConditionBlockCollisionEntities;
        } catch (Exception e) {
            // Any failure while building yields null rather than a partly filled entity.
            return null;
        }
        return waitBlockEntity;
    }

    @Override
    public boolean isTrigger(WaitBlockEntity matchEntity, boolean isJudgeRightNow) {
        // Both nested helpers and a logic type must exist. Otherwise the block never triggers.
        if (waitBlockEntity != null && firstConditionBlockHelper != null && secondConditionBlockHelper != null && !TextUtils.isEmpty(logicType)) {
            //或
            if (logicType.equalsIgnoreCase("或")) {
                // With ||, the second helper is not evaluated once the first returns true.
                return firstConditionBlockHelper.isTrigger(matchEntity, isJudgeRightNow) || secondConditionBlockHelper.isTrigger(matchEntity, isJudgeRightNow);
            }
            //且
            if (logicType.equalsIgnoreCase("且")) {
                // With &&, the second helper is evaluated only if the first returns true.
                return firstConditionBlockHelper.isTrigger(matchEntity, isJudgeRightNow) && secondConditionBlockHelper.isTrigger(matchEntity, isJudgeRightNow);
            }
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
            ConditionBlock check = (ConditionBlock) waitBlockEntity.blockCheck;
            //组件里包含当前事件类型时才判断
            if (check.componentsJson.contains("\"" + matchEntity.Type + "\"")) {
                // Passes false so nested helpers run their deferred checks, which return false
                // when judging immediately.
                return waitBlockEntity.baseConditionBlockHelper.isTrigger(matchEntity, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
