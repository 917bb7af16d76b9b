/*
 * Binds the tab strip of MainDataNewFragment's layout to its homeSelectManager field and clears
 * that field on unbind.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;

public class MainDataNewFragment_ViewBinding implements Unbinder {
    private MainDataNewFragment target;

    @UiThread
    public MainDataNewFragment_ViewBinding(MainDataNewFragment target, View source) {
        this.target = target;
        target.homeSelectManager = Utils.findRequiredViewAsType(source, R.id.home_select_manager, "field 'homeSelectManager'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainDataNewFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.homeSelectManager = null;
    }
}
