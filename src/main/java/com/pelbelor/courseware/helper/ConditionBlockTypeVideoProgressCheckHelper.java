/*
 * Checks whether a video's playback has passed a chosen moment. The block's components give the
 * video (ShapeChoose) and up to three inputs read as hours, minutes and seconds, which are summed
 * into milliseconds and stored as the entity's value. getWaitBlock builds that entity into a
 * field. Outside preview, isTrigger passes the incoming entity to isMatch, which fires when the
 * same video reports a progress interval that contains that moment.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

public class ConditionBlockTypeVideoProgressCheckHelper extends BaseConditionBlockHelper {

    private WaitBlockEntity waitBlockEntity;

    //是否满足唤醒条件
    public static boolean isMatch(WaitBlockEntity needResumeWaitBlockEntity, WaitBlockEntity currentWaitBlockEntity) {
        // The moment counts as reached when startProcess < ms <= endProcess, so an interval ending
        // exactly on it matches and one starting on it does not. Example: ms 90000 matches start
        // 85000 with end 90000, but not start 90000 with end 95000. A value that does not parse as
        // a long is printed and gives false.
        try {
            //1.视频源id相同  2.目标时间点落在本次播放进度区间内
            if (currentWaitBlockEntity.TargetId.equals(needResumeWaitBlockEntity.TargetId)
                    //播放课件音频算结束和点击音频以外的其他的属性值更改
                    && !PPTConstants.ACTION_HANDLE_VALUE.contains(needResumeWaitBlockEntity.value)) {
                long ms = 0;
                try {
                    ms = Long.parseLong(currentWaitBlockEntity.value);
                    if (needResumeWaitBlockEntity.startProcess < ms && needResumeWaitBlockEntity.endProcess >= ms) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }

    }

    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsList) {
        try {
            if (componentsList != null && !componentsList.isEmpty()) {
                // The Conut flags assign the input components by order: the first is hours, the
                // second minutes, the third seconds, and any further inputs are ignored. Example:
                // inputs "0", "1", "30" give 0 + 60000 + 30000, so value becomes "90000".
                int hourConut = 0;
                int minuteConut = 0;
                int secondConut = 0;
                long hour = 0;
                long minute = 0;
                long second = 0;
                for (int j = 0; j < componentsList.size(); j++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsList.get(j);
                    //判断控件的类型
                    if (!TextUtils.isEmpty(componentsBean.Type)) {
                        if (componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                            //视频源id
                            waitBlockEntity.TargetId = componentsBean.TargetId;
                            //视频源名称
                            waitBlockEntity.TargetName = componentsBean.TargetName;
                        } else if (componentsBean.Type.contains("nput")) {
                            if (hourConut == 0) {
                                // Values are parsed as Double, so fractions work: "1.5" hours is
                                // 5400000 ms. A non-numeric value throws, is printed, and leaves
                                // value unset.
                                hour = (long) (Double.parseDouble(componentsBean.Value) * 60 * 60 * 1000);
                                hourConut = 1;
                            } else if (minuteConut == 0) {
                                minute = (long) (Double.parseDouble(componentsBean.Value) * 60 * 1000);
                                minuteConut = 1;
                            } else if (secondConut == 0) {
                                second = (long) (Double.parseDouble(componentsBean.Value) * 1000);
                                secondConut = 1;
                            }
                        }
                    }
                }
                // Written only when the component list is non-empty; with fewer than three inputs
                // the missing parts count as 0.
                waitBlockEntity.value = String.valueOf(hour + minute + second);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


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
        ConditionBlockTypeVideoProgressCheckHelper.setComponentsData(waitBlockEntity, componentsBeans);
        return waitBlockEntity;
    }

    @Override
    public boolean isTrigger(WaitBlockEntity entity, boolean isUsePreview) {
        // Progress events can only match outside preview; otherwise, or before getWaitBlock has
        // run, the result is false.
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
