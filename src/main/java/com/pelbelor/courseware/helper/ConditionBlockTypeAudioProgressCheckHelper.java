/*
 * Describes one condition that fires when a chosen audio's playback position passes a configured
 * time. getWaitBlock builds the helper's own WaitBlockEntity from the inherited blockBean and
 * componentsBeans, storing the audio id and name and the time as a millisecond string.
 * setEventBlockTypeWhenData fills a caller-supplied entity the same way. isTrigger compares an
 * incoming entity against the stored one through isMatch, so getWaitBlock has to run first or
 * isTrigger returns false.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

// 条件触发块 -- 音频进度移动触发 的帮助类
public class ConditionBlockTypeAudioProgressCheckHelper extends BaseConditionBlockHelper {
    private WaitBlockEntity waitBlockEntity;  // 等待块

    /**
     * 判断是否满足触发条件。
     **/
    public static boolean isMatch(WaitBlockEntity matchWaitBlock, WaitBlockEntity waitBlock) {
        try {
            // isTrigger passes the incoming event as matchWaitBlock and this helper's own block as
            // waitBlock. A null TargetId on waitBlock throws here, and the catch below turns that
            // into false.
            if (waitBlock.TargetId.equals(matchWaitBlock.TargetId)) {
                // An event whose value is contained in PPTConstants.ACTION_HANDLE_VALUE never
                // matches, whatever its progress.
                if (!PPTConstants.ACTION_HANDLE_VALUE.contains(matchWaitBlock.value)) {
                    // The configured time, for example "3723500" for 1 h 2 min 3.5 s. Non-numeric
                    // text throws NumberFormatException and ends in false.
                    long currentMillisecond = Long.parseLong(waitBlock.value);
                    // 设定的毫秒值落在 (startProcess, endProcess] 区间内
                    if (matchWaitBlock.startProcess < currentMillisecond && matchWaitBlock.endProcess >= currentMillisecond) {
                        // With startProcess 3,700,000 and endProcess 3,800,000 the configured
                        // 3,723,500 matches. A range ending exactly at 3,723,500 also matches; one
                        // starting there does not.
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Null, empty or whitespace-only text counts as 0. Any other text goes to Double.parseDouble,
     * which throws on non-numeric input, and no caller in this class catches that.
     */
    private static double parseInput(String value) {
        return TextUtils.isEmpty(value) || value.trim().isEmpty() ? 0 : Double.parseDouble(value);
    }

    /**
     * Hours, minutes and seconds come from the first, second and third components whose Type
     * contains "nput", in list order. Further inputs are ignored and missing ones stay 0. A later
     * AudioChoose overwrites the id and name of an earlier one.
     */
    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeanList) {
        if (componentsBeanList != null && !componentsBeanList.isEmpty()) {
            long hour = 0;
            boolean hourLock = false;
            long minute = 0;
            boolean minuteLock = false;
            long second = 0;
            boolean secondLock = false;
            for (int i = 0; i < componentsBeanList.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeanList.get(i);
                if (TextUtils.isEmpty(componentsBean.Type)) {
                    continue;
                }
                if (componentsBean.Type.equalsIgnoreCase("AudioChoose")) {
                    // 下拉选项框  被选择项目的id和名称。
                    waitBlockEntity.TargetId = componentsBean.AudioId;
                    waitBlockEntity.TargetName = componentsBean.AudioName;
                } else if (componentsBean.Type.contains("nput")) {
                    // 文本输入框：依次为 时、分、秒，换算为毫秒
                    if (!hourLock) {
                        hour = (long) (parseInput(componentsBean.Value) * 60 * 60 * 1000);
                        hourLock = true;
                    } else if (!minuteLock) {
                        minute = (long) (parseInput(componentsBean.Value) * 60 * 1000);
                        minuteLock = true;
                    } else if (!secondLock) {
                        // The casts truncate toward zero, so "0.0004" seconds gives 0.4 and then 0
                        // milliseconds.
                        second = (long) (parseInput(componentsBean.Value) * 1000);
                        secondLock = true;
                    }
                }
            }
            // Worked sum: inputs "1", "2", "3.5" give 3,600,000 + 120,000 + 3,500 = 3,723,500.
            // With a null or empty list this line is skipped and value keeps what it held.
            waitBlockEntity.value = String.valueOf(hour + minute + second);
        }
    }

    /**
     * 根据事件块类型 设置 事件块类型相关的 传递值
     **/
    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean blockBean) {
        // blockBean must not be null. Unlike getWaitBlock, this writes into the entity passed in
        // and leaves the helper's own field untouched.
        waitBlockEntity.ConditionType = blockBean.Type;
        setComponentsData(waitBlockEntity, blockBean.Components);
    }

    @Override
    public WaitBlockEntity getWaitBlock() {
        // Each call replaces the stored entity, so isTrigger compares against the block from the
        // latest call.
        waitBlockEntity = new WaitBlockEntity();
        if (blockBean != null) {
            waitBlockEntity.Type = blockBean.Type;
            ConditionBlock conditionBlock = new ConditionBlock();
            conditionBlock.Id = blockBean.Id;
            conditionBlock.Type = blockBean.Type;
            // The component list is shared by reference with blockBean, not copied.
            conditionBlock.Components = blockBean.Components;
            conditionBlock.isChecked = false;
            waitBlockEntity.blockCheck = conditionBlock;
        }
        // Runs even when blockBean is null, reading the inherited componentsBeans list.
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
            if (waitBlockEntity != null) {
                return isMatch(currentWaitBlock, this.waitBlockEntity);
            }
        } catch (Exception e) {
        }
        return false;
    }
}
