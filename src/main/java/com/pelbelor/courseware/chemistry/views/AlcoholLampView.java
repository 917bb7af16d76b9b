/*
 * Groups the lamp body and cap. The group never intercepts touches, so each child handles its own,
 * and every hold-state change is forwarded to the body child. The body is found by its func key on
 * first use and then cached.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RequiresApi;

/**
 * 酒精灯
 */
public class AlcoholLampView extends BaseChemistryGroup {
    public AlcoholLampView(Context context) {
        super(context);
    }

    public AlcoholLampView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlcoholLampView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AlcoholLampView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Returning false keeps the group from taking gestures away from its children, so a drag on
     * the cap reaches the cap.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //子控件接管自己的事件分发
        return false;
    }

    private AlcoholLampBodyView lampBodyView;

    /**
     * Runs initData first so that the cached body is looked up before it is returned.
     */
    @Override
    public View getBodyView() {
        initData();
        return lampBodyView;
    }

    @Override
    public void initData() {
        super.initData();
        if (lampBodyView == null) {
            // While the lookup yields null, the field stays null and the lookup is retried on the
            // next call.
            lampBodyView = (AlcoholLampBodyView) getTargetFuncView("expChAlcoholLampalcoholLamp");
        }
    }

    @Override
    public void switchHoldState(String state) {
        super.switchHoldState(state);
        if (lampBodyView == null) {
            lampBodyView = (AlcoholLampBodyView) getTargetFuncView("expChAlcoholLampalcoholLamp");
        }
        // Throws NullPointerException if no body child was found.
        lampBodyView.switchState(state);
    }

}
