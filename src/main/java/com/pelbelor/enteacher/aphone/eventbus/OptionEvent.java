/*
 * Carries an option string with its int type and position, fixed at construction, while an
 * optional Bundle can be attached later through setBundle.
 */
package com.pelbelor.enteacher.aphone.eventbus;

import android.os.Bundle;

/**
 * 选项 eventbus
 */

public class OptionEvent {

    private String option;
    private int type, position;
    private Bundle bundle;

    /**
     * Argument order is type, position, then option.
     */
    public OptionEvent(int type, int position, String option) {
        this.type = type;
        this.option = option;
        this.position = position;

    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getOption() {
        return option;
    }


    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
