package com.pelbelor.courseware;

/**
 * Told when a condition block is met.
 */
public interface IConditionTriggerListener {
    void onConditionTrigger();
}
