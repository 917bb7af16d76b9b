/*
 * Describes one condition that fires when a chosen text field holds a configured text.
 * getWaitBlock stores the field's id and name and the expected text. isTrigger then reads the live
 * text of the view returned by getTargetView and compares it, trimmed, with that expected text.
 * isMatch is a separate static check that compares two entities by id and value.
 */
package com.pelbelor.courseware.helper;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.PPTEditText;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

// 条件触发块 -- 输入内容 的帮助类
public class ConditionBlockTypeInputCheckHelper extends BaseConditionBlockHelper {
    private WaitBlockEntity waitBlockEntity;

    /**
     * 判断是否满足触发条件。
     **/
    public static boolean isMatch(WaitBlockEntity matchWaitBlock, WaitBlockEntity waitBlock) {
        try {
            // 对比触发块的组件id和事件块的组件id是否相同(看文本输入是否是同一组件)
            // 对比触发块的value和事件块的value是否相同(看文本输入的值是否相同)
            if (waitBlock.TargetId.equals(matchWaitBlock.TargetId) && waitBlock.value.equals(matchWaitBlock.value)) {
                // An incoming value contained in PPTConstants.ACTION_HANDLE_VALUE is rejected even
                // when both fields agree.
                if (!PPTConstants.ACTION_HANDLE_VALUE.contains(matchWaitBlock.value)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeanList) {
        try {
            // 输入框的 被选择项目的id和名称。
            if (componentsBeanList != null && !componentsBeanList.isEmpty()) {
                for (int i = 0; i < componentsBeanList.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeanList.get(i);
                    // Every component with a non-empty TargetId overwrites the target, so the last
                    // one wins. Its TargetName is copied even if empty.
                    if (!TextUtils.isEmpty(componentsBean.TargetId)) {
                        waitBlockEntity.TargetId = componentsBean.TargetId;
                        waitBlockEntity.TargetName = componentsBean.TargetName;
                    }
                    // Likewise, the last non-empty Value wins, whichever component it comes from.
                    if (!TextUtils.isEmpty(componentsBean.Value)) {
                        waitBlockEntity.value = componentsBean.Value;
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
        // blockBean must not be null. This fills the entity passed in, not the helper's field.
        waitBlockEntity.ConditionType = blockBean.Type;
        setComponentsData(waitBlockEntity, blockBean.Components);
    }

    @Override
    public WaitBlockEntity getWaitBlock() {
        // Each call replaces the stored entity, so isTrigger reads the expected text from the
        // latest call.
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

    // 判断是否被触发
    @Override
    public boolean isTrigger(WaitBlockEntity currentWaitBlock, boolean sureComfire) {
        // currentWaitBlock and sureComfire are not used. The live view is read on every call.
        if (waitBlockEntity == null) {
            return false;
        }
        // 获取目标输入框，比较其中的文本
        View targetView = getTargetView(waitBlockEntity.TargetId, waitBlockEntity.TargetName);
        String trim = "";
        // A null view or a view that is not a PPTEditText leaves the text empty. That cannot
        // match, because the expected value must be non-empty.
        if (targetView instanceof PPTEditText) {
            PPTEditText pptEditText = (PPTEditText) targetView;
            Editable inputEditable = pptEditText.getText();
            if (inputEditable != null) {
                // Only the typed text is trimmed: "  42 " matches an expected "42", but an
                // expected " 42" with a leading space never matches.
                trim = inputEditable.toString().trim();
            }
        }
        if (!TextUtils.isEmpty(waitBlockEntity.value) && trim.equals(waitBlockEntity.value)) {
            return true;
        }

        return false;
    }
}
