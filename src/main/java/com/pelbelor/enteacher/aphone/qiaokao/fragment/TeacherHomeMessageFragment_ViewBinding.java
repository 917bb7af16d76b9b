/*
 * Finds rg_tab in the message panel's view and assigns it to the fragment's rgTab field; unbind
 * clears the field.
 */
package com.pelbelor.enteacher.aphone.qiaokao.fragment;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class TeacherHomeMessageFragment_ViewBinding implements Unbinder
{
    private TeacherHomeMessageFragment target;

    @UiThread
    public TeacherHomeMessageFragment_ViewBinding(TeacherHomeMessageFragment target, View source)
    {
        this.target = target;

        target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        TeacherHomeMessageFragment target = this.target;
        // A second unbind throws, so each bind needs exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rgTab = null;
    }
}
