/*
 * Empty MoveListener whose callbacks do nothing, so callers override only the ones they need.
 */
package com.pelbelor.courseware.powerview;

public class DefaultMoveListener implements MoveListener{
    @Override
    public void onActionDown() {

    }

    @Override
    public void onActionMove(float instance) {

    }

    @Override
    public void onActionUp(float instance) {

    }
}
