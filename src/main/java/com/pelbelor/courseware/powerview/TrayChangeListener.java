package com.pelbelor.courseware.powerview;

/**
 * Told when the weight on a balance tray changes.
 */
public interface TrayChangeListener {
    void onTrayWeightChange(float weight);
}
