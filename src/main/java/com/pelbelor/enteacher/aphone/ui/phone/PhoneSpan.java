/*
 * A clickable text span that dials its stored phone number when tapped and draws in the app's blue
 * color with no underline; every click, with or without a number, is reported to the analytics
 * helper.
 */
package com.pelbelor.enteacher.aphone.ui.phone;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import zhl.common.utils.DensityUtils;

public class PhoneSpan extends ClickableSpan {

    private Context context;
    private String phoneNumber;
    private static final String TAG = "PhoneSpan";

    public PhoneSpan(Context context, String phoneNumber) {
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        // Null and empty numbers are both rejected here, and are logged instead of dialed.
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Every hyphen is removed from a copy, so the field itself keeps the number as given,
            // and "010-1234-5678" is dialed as "01012345678" on every tap.
            DensityUtils.callPhone(context, phoneNumber.replace("-", ""));
        } else {
            Log.e(TAG, "onClick: phoneNumber error");
        }
        // Runs after dialing or logging, so empty numbers are tracked too.
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the link color and the underline that ClickableSpan applies by default, each
        // time the text is drawn.
        ds.setColor(context.getResources().getColor(R.color.blue));
        ds.setUnderlineText(false);
    }
}
