package com.pelbelor.courseware.powerview;

/**
 * Told when the weights hanging on the lever ruler change.
 */
public interface LevelRulerWeightListener {
    void onRulerWeightChange();
}
