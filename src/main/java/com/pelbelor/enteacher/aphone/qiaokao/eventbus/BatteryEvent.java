/*
 * Carries a battery percentage; the only constructor always overwrites the -1 default.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

public class BatteryEvent {
    int batteryPercent = -1;

    public BatteryEvent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }
}
