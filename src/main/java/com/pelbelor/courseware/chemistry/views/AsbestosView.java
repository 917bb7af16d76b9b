/*
 * Gauze group that passes each hold-state change to its body child, which is found once by func
 * key and cached.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

/**
 * 石棉网
 */
public class AsbestosView extends BaseChemistryGroup {
    public AsbestosView(Context context) {
        super(context);
    }

    public AsbestosView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsbestosView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AsbestosView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private AsbestosBodyView asbestosBodyView;

    @Override
    public void switchHoldState(String state) {
        super.switchHoldState(state);
        // Lookup is retried while no body has been found; if none exists, the next line throws
        // NullPointerException.
        if (asbestosBodyView == null) {
            asbestosBodyView = (AsbestosBodyView) getTargetFuncView("expChAsbestosNetasbestosNet");
        }
        asbestosBodyView.switchState(state);
    }


}
