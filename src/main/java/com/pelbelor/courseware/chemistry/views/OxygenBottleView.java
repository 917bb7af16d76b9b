/*
 * Wraps an oxygen-cylinder body view inside a chemistry group. The body is looked up by key the
 * first time initData runs and is handed out through getBodyView. Touch events reach the children
 * because this group never intercepts them.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RequiresApi;

public class OxygenBottleView extends BaseChemistryGroup{
    private OxygenBottleBodyView oxygenBottleBodyView;

    public OxygenBottleView(Context context) {
        super(context);
    }

    @Override
    public View getBodyView() {
        // initData runs on every call, so the body is resolved even if nothing initialised the
        // group earlier.
        initData();
        return oxygenBottleBodyView;
    }

    @Override
    public void initData() {
        super.initData();

        // The lookup happens only once. The cast throws ClassCastException if the view stored
        // under this key is not an OxygenBottleBodyView.
        if (oxygenBottleBodyView == null) {
            oxygenBottleBodyView = (OxygenBottleBodyView) getTargetFuncView("expChOxygenCylinderoxygenCylinder");
        }
    }

    public OxygenBottleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OxygenBottleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OxygenBottleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets every touch pass on to the child views.
        return false;
    }
}
