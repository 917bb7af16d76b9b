package com.pelbelor.courseware.entity;

import com.pelbelor.courseware.IConditionTriggerListener;

import java.util.List;

/**
 * A condition block that waits to be met; isChecked is set once it is.
 */
public class ConditionBlock implements IBlockCheck {
    public String Id;
    public String Type;
    public List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> Components;
    /** Components as JSON, to compare two conditions. */
    public String componentsJson;
    public boolean isChecked;
    public IConditionTriggerListener conditionTriggerListener;
}
