/*
 * Binds the download dialog's title, progress bar, tip text and two buttons to their layout ids,
 * and unbind clears those fields again.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ApkDownloadDialog_ViewBinding implements Unbinder {
    private ApkDownloadDialog target;

    @UiThread
    public ApkDownloadDialog_ViewBinding(ApkDownloadDialog target, View source) {
        this.target = target;

        target.tv_title_value = Utils.findRequiredViewAsType(source, R.id.tv_title_value, "field 'tv_title_value'", TextView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        target.btn_pause = Utils.findRequiredViewAsType(source, R.id.btn_pause, "field 'btn_pause'", Button.class);
        target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApkDownloadDialog target = this.target;
        // A second unbind throws, because the target has already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title_value = null;
        target.pb = null;
        target.tv_tip = null;
        target.btn_pause = null;
        target.btn_cancel = null;
    }
}
