/*
 * Connects fifteen view fields of RemoteControlActivity to views found by id in its window. It
 * attaches debouncing click listeners to ten of them, and each listener forwards the clicked view
 * to target.onViewClicked. The other five are only looked up: the title, the connect-state text,
 * the result frame, the wait image and the again-connect container. unbind clears every field,
 * detaches each listener through the view references kept here, and throws if called a second
 * time.
 */
package com.pelbelor.enteacher.aphone.activity.ketangbao;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class RemoteControlActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private RemoteControlActivity target;
    /**
     * One reference per clickable view, kept only so unbind can remove its listener after the
     * target's fields are nulled.
     */
    private View viewIvClose;
    private View viewIvMore;
    private View viewBtPageUp;
    private View viewBtPageDown;
    private View viewBtTakePhoto;
    private View viewBtAward;
    private View viewBtVoice;
    private View viewTvBreakConnect;
    private View viewTvAgainConnect;
    private View viewTvHowConnect;

    @UiThread
    public RemoteControlActivity_ViewBinding(RemoteControlActivity target) {
        // Defaults the lookup root to the window's decor view, so the activity must have set its
        // content before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RemoteControlActivity_ViewBinding(final RemoteControlActivity target, View source) {
        this.target = target;

        View view;
        // Each clickable view follows the same steps: a required lookup, a cast to the field's
        // type, storing the view, and a listener that forwards to onViewClicked. onViewClicked
        // must therefore tell the ten views apart by id.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Looked up without a click listener.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
        target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
        viewIvMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This button and the four after it are typed as Button; a layout view of another type
        // makes the cast fail at bind time.
        view = Utils.findRequiredView(source, R.id.bt_page_up, "field 'btPageUp' and method 'onViewClicked'");
        target.btPageUp = Utils.castView(view, R.id.bt_page_up, "field 'btPageUp'", Button.class);
        viewBtPageUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_page_down, "field 'btPageDown' and method 'onViewClicked'");
        target.btPageDown = Utils.castView(view, R.id.bt_page_down, "field 'btPageDown'", Button.class);
        viewBtPageDown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_take_photo, "field 'btTakePhoto' and method 'onViewClicked'");
        target.btTakePhoto = Utils.castView(view, R.id.bt_take_photo, "field 'btTakePhoto'", Button.class);
        viewBtTakePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_award, "field 'btAward' and method 'onViewClicked'");
        target.btAward = Utils.castView(view, R.id.bt_award, "field 'btAward'", Button.class);
        viewBtAward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_voice, "field 'btVoice' and method 'onViewClicked'");
        target.btVoice = Utils.castView(view, R.id.bt_voice, "field 'btVoice'", Button.class);
        viewBtVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These three are looked up only and get no clicks from this class.
        target.tv_connect_state = Utils.findRequiredViewAsType(source, R.id.tv_connect_state, "field 'tv_connect_state'", TextView.class);
        target.fl_connect_result = Utils.findRequiredViewAsType(source, R.id.fl_connect_result, "field 'fl_connect_result'", FrameLayout.class);
        target.iv_connect_wait = Utils.findRequiredViewAsType(source, R.id.iv_connect_wait, "field 'iv_connect_wait'", ImageView.class);
        // Fields with underscore names are bound exactly like the camel-case ones.
        view = Utils.findRequiredView(source, R.id.tv_break_connect, "field 'tv_break_connect' and method 'onViewClicked'");
        target.tv_break_connect = Utils.castView(view, R.id.tv_break_connect, "field 'tv_break_connect'", TextView.class);
        viewTvBreakConnect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The again-connect container is looked up only, while tv_again_connect below gets the
        // click listener.
        target.ll_again_connect = Utils.findRequiredViewAsType(source, R.id.ll_again_connect, "field 'll_again_connect'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_again_connect, "field 'tv_again_connect' and method 'onViewClicked'");
        target.tv_again_connect = Utils.castView(view, R.id.tv_again_connect, "field 'tv_again_connect'", TextView.class);
        viewTvAgainConnect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Last clickable view; all ten share the single onViewClicked entry point.
        view = Utils.findRequiredView(source, R.id.tv_how_connect, "field 'tv_how_connect' and method 'onViewClicked'");
        target.tv_how_connect = Utils.castView(view, R.id.tv_how_connect, "field 'tv_how_connect'", TextView.class);
        viewTvHowConnect = view;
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
        RemoteControlActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped first, which also marks this binding as cleared for any
        // later call.
        this.target = null;
        // Every bound field of the activity is reset to null, so the activity must not touch these
        // views after unbind.
        target.ivClose = null;
        target.tvTitle = null;
        target.ivMore = null;
        target.btPageUp = null;
        target.btPageDown = null;
        target.btTakePhoto = null;
        target.btAward = null;
        target.btVoice = null;
        target.tv_connect_state = null;
        target.fl_connect_result = null;
        target.iv_connect_wait = null;
        target.tv_break_connect = null;
        target.ll_again_connect = null;
        target.tv_again_connect = null;
        target.tv_how_connect = null;
        // Listeners come off each stored view so those views no longer call into the activity.
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewIvMore.setOnClickListener(null);
        viewIvMore = null;
        viewBtPageUp.setOnClickListener(null);
        viewBtPageUp = null;
        viewBtPageDown.setOnClickListener(null);
        viewBtPageDown = null;
        viewBtTakePhoto.setOnClickListener(null);
        viewBtTakePhoto = null;
        viewBtAward.setOnClickListener(null);
        viewBtAward = null;
        viewBtVoice.setOnClickListener(null);
        viewBtVoice = null;
        viewTvBreakConnect.setOnClickListener(null);
        viewTvBreakConnect = null;
        viewTvAgainConnect.setOnClickListener(null);
        viewTvAgainConnect = null;
        viewTvHowConnect.setOnClickListener(null);
        viewTvHowConnect = null;
    }
}
