/*
 * Connects the send-message activity's annotated fields and its click handler to the layout, and
 * undoes that on unbind. The one-argument constructor looks views up in the window's decor view
 * and passes them to the two-argument one, which does the binding; unbind clears everything that
 * constructor set.
 */
package com.pelbelor.enteacher.aphone.activity.homeschool;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class SendMessageByGroupActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind call finds null and throws.
     */
    private SendMessageByGroupActivity target;

    /**
     * This field and deleteView are kept only so unbind can detach the listener from the same
     * views.
     */
    private View sdvImageView;
    private View deleteView;

    @UiThread
    public SendMessageByGroupActivity_ViewBinding(SendMessageByGroupActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SendMessageByGroupActivity_ViewBinding(final SendMessageByGroupActivity target, View source) {
        this.target = target;

        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
        // findRequiredView throws with a message naming the field and method if the id is missing
        // from the layout.
        View view = Utils.findRequiredView(source, R.id.sdv_image, "field 'mSdvImage' and method 'onViewClicked'");
        target.mSdvImage = Utils.castView(view, R.id.sdv_image, "field 'mSdvImage'", SimpleDraweeView.class);
        sdvImageView = view;
        // Debounced listeners ignore rapid repeat taps; both views route to onViewClicked, which
        // switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onViewClicked'");
        target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SendMessageByGroupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtContent = null;
        target.mSdvImage = null;
        target.mIvDelete = null;

        // Removing the listeners drops the anonymous classes that hold the activity as their
        // target.
        sdvImageView.setOnClickListener(null);
        sdvImageView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
