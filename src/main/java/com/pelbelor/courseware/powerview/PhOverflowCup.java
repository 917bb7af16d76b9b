package com.pelbelor.courseware.powerview;

import android.content.Context;

/**
 * describe: 溢水杯。超过杯子容量的水从杯口流进下方的小桶
 **/
public class PhOverflowCup extends PhBeakerView {
    private PhBucket phBucket;

    public PhOverflowCup(Context context) {
        super(context);
    }

    public PhBucket getPhBucket() {
        return phBucket;
    }

    public void setPhBucket(PhBucket phBucket) {
        this.phBucket = phBucket;
    }

    /**
     * The overflow goes into the bucket only when the bucket stands under the cup's spout, the
     * right edge of the cup at its water level.
     */
    @Override
    protected void handleWaterOut(float waterOut) {
        if (phBucket == null || waterOut <= 0 || imgBeaker == null) {
            return;
        }
        float spoutX = getX() + imgBeaker.getX() + imgBeaker.getWidth();
        float spoutY = getWaterLevelY();
        if (phBucket.canBeFilledWater(spoutX, spoutY)) {
            if (liquidColor != null) {
                phBucket.updateLiquid(liquidColor, liquidDensity);
            }
            phBucket.updateWater(waterOut);
        }
    }
}
