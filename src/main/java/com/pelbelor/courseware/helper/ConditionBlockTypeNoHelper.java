/*
 * Evaluates the negation of one nested condition. getWaitBlock records the block and a JSON copy
 * of its components. For each component of Type "Condition" it obtains a helper, passes on the
 * shared slide context, runs it and asks it to build its own wait entity. isTrigger then returns
 * the opposite of that inner helper's answer, and collision data found in the components is
 * attached to the returned entity.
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
import java.util.List;

public class ConditionBlockTypeNoHelper extends BaseConditionBlockHelper {
    private BaseConditionBlockHelper innerConditionBlockHelper;
    public WaitBlockEntity waitBlockEntity;

    public static boolean isMatch(WaitBlockEntity matchEntity, WaitBlockEntity waitBlockEntity) {
        try {

            // componentsJson is set only in this class's getWaitBlock; when blockCheck or
            // componentsJson is null, the lookup throws and the catch returns false.
            ConditionBlock conditionBlock = (ConditionBlock) waitBlockEntity.blockCheck;
            // The event Type must appear as a quoted string anywhere in the components JSON (Type
            // X needs the text "X" with its quotes). The helper stored on the entity must then
            // report a trigger for a non-immediate check.
            if (conditionBlock.componentsJson.contains("\"" + matchEntity.Type + "\"") && waitBlockEntity.baseConditionBlockHelper.isTrigger(matchEntity, false))
                return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public WaitBlockEntity getWaitBlock() {
        try {
            waitBlockEntity = new WaitBlockEntity();


            if (blockBean != null) {
                waitBlockEntity.Type = blockBean.Type;

                ConditionBlock conditionBlock = new ConditionBlock();
                conditionBlock.Id = blockBean.Id;
                conditionBlock.Type = blockBean.Type;
                conditionBlock.Components = blockBean.Components;
                conditionBlock.componentsJson = PPTJson.getGsonConverter().toJson(blockBean.Components);
                conditionBlock.isChecked = false;

                waitBlockEntity.blockCheck = conditionBlock;
                waitBlockEntity.baseConditionBlockHelper = this;
            }


            if (componentsBeans != null && !componentsBeans.isEmpty()) {
                for (int i = 0; i < componentsBeans.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                    if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("Condition")) {//判断条件组
                        // With several Condition components each replaces the previous one, so
                        // only the last is negated; the entity returned by the inner getWaitBlock
                        // is discarded.
                        innerConditionBlockHelper = componentsBean.Condition.lookForConditionHelper();
                        innerConditionBlockHelper.setData(componentsBean.Condition, slideViews, slideView, globalWaitBlockEntity, basePPTThread);
                        innerConditionBlockHelper.execute();//获取等待的逻辑条件组
                        innerConditionBlockHelper.getWaitBlock();

                    }
                }

                ArrayList<LogicConditionBlockCollisionEntity> logicCollisionEntities = new ArrayList<>();
                PPTUtils.searchCollisionData(logicCollisionEntities, componentsBeans);
                waitBlockEntity.logicConditionBlockCollisionEntities = logicCollisionEntities;
            }

            return waitBlockEntity;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    @Override
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isJudgeRightNow) {
        if (this.waitBlockEntity == null) return false;
        // Without an inner condition the block never triggers, rather than negating to true.
        if (innerConditionBlockHelper == null) return false;

        return !innerConditionBlockHelper.isTrigger(waitBlockEntity, isJudgeRightNow);
    }
}
