/*
 * Evaluates a wait condition that is met by a matching event rather than by reading the slide.
 * setComponentsData ignores the components and writes one fixed marker string into target id, name
 * and value. As a result, the entity kept by getWaitBlock and an event entity built by
 * setEventBlockTypeWhenData carry identical fields. isTrigger compares an incoming event against
 * the stored entity through isMatch.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

public class ConditionBlockTypeNextPageClickHelper extends BaseConditionBlockHelper {
    private WaitBlockEntity waitBlockEntity;

    /**
     * Needs a non-null event, equal target ids, and equal non-empty values, with the event value
     * outside PPTConstants.ACTION_HANDLE_VALUE; a null TargetId on the stored entity throws and
     * yields false.
     */
    public static boolean isMatch(WaitBlockEntity matchEntity, WaitBlockEntity waitBlockEntity) {
        try {
            if (matchEntity != null && waitBlockEntity.TargetId.equals(matchEntity.TargetId)
                    && !PPTConstants.ACTION_HANDLE_VALUE.contains(matchEntity.value)
                    && !TextUtils.isEmpty(waitBlockEntity.value)
                    && !TextUtils.isEmpty(matchEntity.value)
                    && matchEntity.value.equals(waitBlockEntity.value)
            )
                return true;
        } catch (Exception e) {

        }
        return false;
    }

    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans) {
        // The components argument is unused; because the value is the same non-empty marker, the
        // value checks in isMatch pass for any two entities filled here.
        waitBlockEntity.TargetId = "CONDITIONBLOCKTYPENEXTPAGECLICK_MATCH_INFO";
        waitBlockEntity.TargetName = "CONDITIONBLOCKTYPENEXTPAGECLICK_MATCH_INFO";
        waitBlockEntity.value = "CONDITIONBLOCKTYPENEXTPAGECLICK_MATCH_INFO";
    }

    /**
     * 触发类型的的blockBean数据__封装成WaitBlockEntity类型
     *
     * @param waitBlockEntity
     * @param conditionBlock
     */
    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean conditionBlock) {

        waitBlockEntity.ConditionType = conditionBlock.Type;

        setComponentsData(waitBlockEntity, conditionBlock.Components);
    }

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

    @Override
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isJudgeRightNow) {
        // Immediate judgments never trigger, and only an event passed in can. It is passed as
        // matchEntity, with the stored entity as the pattern.
        if (isJudgeRightNow) return false;

        try {
            if (this.waitBlockEntity != null) {
                return isMatch(waitBlockEntity, this.waitBlockEntity);
            }
        } catch (Exception e) {

        }
        return false;
    }
}
