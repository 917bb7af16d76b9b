/*
 * Block action that sends a text notice. It takes the Value of the first component whose Type
 * contains "nput", and posts sendNotice with it only when the value is non-empty.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

/**
 * 发送通知
 */
public class ActionBlockTypeSendNoticeHelper extends BaseBlockHelper {

    /**
     * A field, so a value found on an earlier execute is sent again when this block has no
     * matching component.
     */
    private String noticeValue;

    @Override
    public void execute() {
        super.execute();

        if (componentsBeans != null && !componentsBeans.isEmpty()) {
            for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean : componentsBeans) {
                // The substring test matches both "Input" and "input"; the first match wins.
                if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.contains("nput")) {
                    noticeValue = componentsBean.Value;
                    break;
                }
            }
        }

        // An empty or null value sends nothing.
        if (TextUtils.isEmpty(noticeValue)) return;


        if (null != slideView) {//在主线程执行
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.sendNotice(noticeValue);
                }
            });
        }
    }
}
