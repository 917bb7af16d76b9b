/*
 * Binds the live-detail screen's views to fields of LiveDetialActivity and routes clicks on five
 * of them to its onViewClicked method. The constructor fills every field first, so the activity
 * can use them right after binding. Each clickable view is also kept in a private field, because
 * one of them has no activity field and all five need their listeners removed later. unbind()
 * reverses the work: it nulls the activity fields and detaches the listeners, and it may run only
 * once.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.BaseCardView;

public class LiveDetialActivity_ViewBinding implements Unbinder {
    private LiveDetialActivity target;

    /**
     * These five fields hold the views that received click listeners, so unbind() can detach those
     * listeners even after the activity fields are nulled.
     */
    private View viewCancelLive;

    private View viewGoToLive;

    private View viewToReplay;

    private View viewToSign;

    private View viewJoinUser;

    @UiThread
    public LiveDetialActivity_ViewBinding(LiveDetialActivity target) {
        // Binds against the window's decor view, so the activity must already have set its content
        // view, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveDetialActivity_ViewBinding(final LiveDetialActivity target, View source) {
        this.target = target;

        View view;
        target.tvLivedetialTitle = Utils.findRequiredViewAsType(source, R.id.tv_livedetial_title, "field 'tvLivedetialTitle'", TextView.class);
        target.tvLivedetialType = Utils.findRequiredViewAsType(source, R.id.tv_livedetial_type, "field 'tvLivedetialType'", TextView.class);
        target.tvLivedetialWay = Utils.findRequiredViewAsType(source, R.id.tv_livedetial_way, "field 'tvLivedetialWay'", TextView.class);
        target.tvLivedetialJoinuser = Utils.findRequiredViewAsType(source, R.id.tv_livedetial_joinuser, "field 'tvLivedetialJoinuser'", TextView.class);
        target.tvLivedetialReplay = Utils.findRequiredViewAsType(source, R.id.tv_livedetial_replay, "field 'tvLivedetialReplay'", TextView.class);
        target.tvLivedetialAddgroup = Utils.findRequiredViewAsType(source, R.id.tv_livedetial_addgroup, "field 'tvLivedetialAddgroup'", TextView.class);
        target.tvLivedetialSign = Utils.findRequiredViewAsType(source, R.id.tv_livedetial_sign, "field 'tvLivedetialSign'", TextView.class);
        target.imgLivedetialStatus = Utils.findRequiredViewAsType(source, R.id.img_livedetial_status, "field 'imgLivedetialStatus'", ImageView.class);
        target.tvLivedetialLivetime = Utils.findRequiredViewAsType(source, R.id.tv_livedetial_livetime, "field 'tvLivedetialLivetime'", TextView.class);
        target.tvLivedetialDes = Utils.findRequiredViewAsType(source, R.id.tv_livedetial_des, "field 'tvLivedetialDes'", TextView.class);
        target.tvLivedetialDesdetial = Utils.findRequiredViewAsType(source, R.id.tv_livedetial_desdetial, "field 'tvLivedetialDesdetial'", TextView.class);
        // Clickable views are found as plain Views first, so the same reference can be cast into
        // the activity field, stored for unbind(), and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_canclelive, "field 'tvCanclelive' and method 'onViewClicked'");
        target.tvCanclelive = Utils.castView(view, R.id.tv_canclelive, "field 'tvCanclelive'", TextView.class);
        viewCancelLive = view;
        // The debouncing listener filters rapid repeat clicks before doClick runs. Every clickable
        // view forwards to the single onViewClicked, which must tell them apart by the view passed
        // in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_gotolive, "field 'tvGotolive' and method 'onViewClicked'");
        target.tvGotolive = Utils.castView(view, R.id.tv_gotolive, "field 'tvGotolive'", TextView.class);
        viewGoToLive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_livedetial_toreplay, "field 'tvLivedetialToreplay' and method 'onViewClicked'");
        target.tvLivedetialToreplay = Utils.castView(view, R.id.tv_livedetial_toreplay, "field 'tvLivedetialToreplay'", TextView.class);
        viewToReplay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvLivedetialPlaytime = Utils.findRequiredViewAsType(source, R.id.tv_livedetial_playtime, "field 'tvLivedetialPlaytime'", TextView.class);
        target.basecardviewPlaytime = Utils.findRequiredViewAsType(source, R.id.basecardview_playtime, "field 'basecardviewPlaytime'", BaseCardView.class);
        target.tvLivedetialPlaydata = Utils.findRequiredViewAsType(source, R.id.tv_livedetial_playdata, "field 'tvLivedetialPlaydata'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_livedetial_tosign, "field 'tvLivedetialTosign' and method 'onViewClicked'");
        target.tvLivedetialTosign = Utils.castView(view, R.id.tv_livedetial_tosign, "field 'tvLivedetialTosign'", TextView.class);
        viewToSign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.basecardviewPlaydata = Utils.findRequiredViewAsType(source, R.id.basecardview_playdata, "field 'basecardviewPlaydata'", BaseCardView.class);
        target.basecardviewDes = Utils.findRequiredViewAsType(source, R.id.basecardview_des, "field 'basecardviewDes'", BaseCardView.class);
        target.basecardviewDesdetial = Utils.findRequiredViewAsType(source, R.id.basecardview_desdetial, "field 'basecardviewDesdetial'", BaseCardView.class);
        target.llLivedetialBottom = Utils.findRequiredViewAsType(source, R.id.ll_livedetial_bottom, "field 'llLivedetialBottom'", LinearLayout.class);
        // This container gets only a click handler and no activity field. viewJoinUser is
        // therefore the only reference to it, and the only way unbind() can reach it.
        view = Utils.findRequiredView(source, R.id.ll_live_joinuser, "method 'onViewClicked'");
        viewJoinUser = view;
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
        LiveDetialActivity target = this.target;
        // A second call throws, because the first call leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so a failure partway through still
        // counts as unbound.
        this.target = null;

        target.tvLivedetialTitle = null;
        target.tvLivedetialType = null;
        target.tvLivedetialWay = null;
        target.tvLivedetialJoinuser = null;
        target.tvLivedetialReplay = null;
        target.tvLivedetialAddgroup = null;
        target.tvLivedetialSign = null;
        target.imgLivedetialStatus = null;
        target.tvLivedetialLivetime = null;
        target.tvLivedetialDes = null;
        target.tvLivedetialDesdetial = null;
        target.tvCanclelive = null;
        target.tvGotolive = null;
        target.tvLivedetialToreplay = null;
        target.tvLivedetialPlaytime = null;
        target.basecardviewPlaytime = null;
        target.tvLivedetialPlaydata = null;
        target.tvLivedetialTosign = null;
        target.basecardviewPlaydata = null;
        target.basecardviewDes = null;
        target.basecardviewDesdetial = null;
        target.llLivedetialBottom = null;

        // The listener lambdas capture the activity, so they are removed from the views to stop
        // those views from keeping the activity reachable.
        viewCancelLive.setOnClickListener(null);
        viewCancelLive = null;
        viewGoToLive.setOnClickListener(null);
        viewGoToLive = null;
        viewToReplay.setOnClickListener(null);
        viewToReplay = null;
        viewToSign.setOnClickListener(null);
        viewToSign = null;
        viewJoinUser.setOnClickListener(null);
        viewJoinUser = null;
    }
}
