/*
 * Checks a video-source condition: the ShapeChoose component names the video, and its id is stored
 * both as TargetId and as the expected value. getWaitBlock builds the entity into a field, and
 * outside preview isTrigger hands the incoming entity and that field to isMatch, which needs equal
 * ids and equal non-empty values.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

public class ConditionBlockTypeVideoFinishCheckHelper extends BaseConditionBlockHelper {

    /**
     * Set by getWaitBlock; until then isTrigger returns false.
     */
    private WaitBlockEntity waitBlockEntity;

    //是否满足唤醒条件
    public static boolean isMatch(WaitBlockEntity needResumeWaitBlockEntity, WaitBlockEntity currentWaitBlockEntity) {
        // needResume is the entity reporting a change and current is the waiting one. A value
        // listed in PPTConstants.ACTION_HANDLE_VALUE never matches, and a null TargetId throws and
        // is turned into false.
        try {
            //1.视频源id相同  2.属性值匹配
            if (currentWaitBlockEntity.TargetId.equals(needResumeWaitBlockEntity.TargetId)
                    //播放课件音频算结束和点击音频以外的其他的属性值更改
                    && !PPTConstants.ACTION_HANDLE_VALUE.contains(needResumeWaitBlockEntity.value)
                    && !TextUtils.isEmpty(currentWaitBlockEntity.value) && !TextUtils.isEmpty(needResumeWaitBlockEntity.value)
                    && needResumeWaitBlockEntity.value.equals(currentWaitBlockEntity.value)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Only ShapeChoose components are read, and if there are several the last one wins. Because
     * value is set to the same id, an incoming entity matches when its value equals the chosen
     * video's id.
     */
    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsList) {
        try {
            if (componentsList != null && !componentsList.isEmpty()) {
                for (int j = 0; j < componentsList.size(); j++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsList.get(j);
                    //判断控件的类型
                    if (!TextUtils.isEmpty(componentsBean.Type)) {
                        if (componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                            //视频源id
                            waitBlockEntity.TargetId = componentsBean.TargetId;
                            //视频源名称
                            waitBlockEntity.TargetName = componentsBean.TargetName;
                            waitBlockEntity.value = componentsBean.TargetId;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills an entity that already exists and puts the block type into ConditionType instead of
     * Type.
     */
    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean blockBean) {
        //赋值事件的类型
        waitBlockEntity.ConditionType = blockBean.Type;
        setComponentsData(waitBlockEntity, blockBean.Components);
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
        ConditionBlockTypeVideoFinishCheckHelper.setComponentsData(waitBlockEntity, componentsBeans);
        return waitBlockEntity;
    }

    @Override
    public boolean isTrigger(WaitBlockEntity entity, boolean isUsePreview) {
        // In preview mode this condition never triggers, and exceptions from isMatch also end in
        // false.
        if (!isUsePreview) {
            try {
                if (waitBlockEntity != null) {
                    return isMatch(entity, waitBlockEntity);
                }
            } catch (Exception e) {
            }
        }
        return false;
    }
}
