package com.pelbelor.courseware.chemistry;

import android.graphics.Region;

/**
 * Touch actions that ChemistryMotionEventHelper passes on to a chemistry view.
 */
public interface IActionListener {
    void doActionDown();

    void doActonMove(Region movingRegion, float transXOnceMove, float transYOnceMove);

    void doActionClick();

    void doActionUp(Region upRegion);
}
