package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView: told the picked time and the view the picker was shown
 * for (see {@link com.bigkoo.pickerview.view.TimePickerView#show(View)}).
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
