/*
 * Connects LiveCreateActivity's form fields to views in its layout. The name, summary and detail
 * inputs, the date and time pickers, the submit button and the radio groups for type, orientation,
 * replay, live group and sign-in are all bound. Taps on submit, date and time are debounced and
 * all go to the activity's single onClick, which receives the tapped view. unbind reverses every
 * step: it clears each field and removes the three listeners, whose views are kept for that
 * purpose.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class LiveCreateActivity_ViewBinding implements Unbinder {
  private LiveCreateActivity target;

  /**
   * Kept only so unbind can remove the submit listener. The same holds for dateView and timeView
   * below.
   */
  private View submitView;

  private View dateView;

  private View timeView;

  @UiThread
  public LiveCreateActivity_ViewBinding(LiveCreateActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveCreateActivity_ViewBinding(final LiveCreateActivity target, View source) {
    this.target = target;

    // Required lookup: throws IllegalStateException when the id is absent or the view is not the
    // stated type, so a layout change fails at bind time rather than later.
    target.etLiveName = Utils.findRequiredViewAsType(source, R.id.et_live_name, "field 'etLiveName'", EditText.class);
    target.rgLiveType = Utils.findRequiredViewAsType(source, R.id.rg_live_type, "field 'rgLiveType'", RadioGroup.class);
    target.rgLiveOrientation = Utils.findRequiredViewAsType(source, R.id.rg_live_orientation, "field 'rgLiveOrientation'", RadioGroup.class);
    target.etLiveSummary = Utils.findRequiredViewAsType(source, R.id.et_live_summary, "field 'etLiveSummary'", EditText.class);
    target.etLiveDetail = Utils.findRequiredViewAsType(source, R.id.et_live_detail, "field 'etLiveDetail'", EditText.class);
    // One local is reused for the three clickable views. Each view's reference is saved to its own
    // field before the next lookup replaces it.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    // Passes the tapped view through, so the activity tells submit, date and time apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a clickable TextView instead of an input field, so choosing a date happens through
    // onClick.
    view = Utils.findRequiredView(source, R.id.tv_live_date, "field 'tvLiveDate' and method 'onClick'");
    target.tvLiveDate = Utils.castView(view, R.id.tv_live_date, "field 'tvLiveDate'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_live_time, "field 'tvLiveTime' and method 'onClick'");
    target.tvLiveTime = Utils.castView(view, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    timeView = view;
    // Debounced like the other two, so a quick double tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The rest of the views are bound without listeners. The radio groups and buttons are read or
    // shown by the activity itself.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview_livecreate, "field 'scrollView'", ScrollView.class);
    target.llLiveOrientation = Utils.findRequiredViewAsType(source, R.id.ll_live_orientation, "field 'llLiveOrientation'", LinearLayout.class);
    // Portrait and landscape are the two options bound inside the orientation group, and the
    // replay, live group and sign-in pairs follow the same pattern.
    target.rbPortrait = Utils.findRequiredViewAsType(source, R.id.rb_portrait, "field 'rbPortrait'", RadioButton.class);
    target.rbLandscape = Utils.findRequiredViewAsType(source, R.id.rb_landscape, "field 'rbLandscape'", RadioButton.class);
    target.rbCanReplay = Utils.findRequiredViewAsType(source, R.id.rb_can_replay, "field 'rbCanReplay'", RadioButton.class);
    target.rbNoReplay = Utils.findRequiredViewAsType(source, R.id.rb_no_replay, "field 'rbNoReplay'", RadioButton.class);
    target.rgLiveReplay = Utils.findRequiredViewAsType(source, R.id.rg_live_replay, "field 'rgLiveReplay'", RadioGroup.class);
    target.llLiveReplay = Utils.findRequiredViewAsType(source, R.id.ll_live_replay, "field 'llLiveReplay'", LinearLayout.class);
    // Text view for the title description, bound like the inputs without a listener.
    target.tvCreateliveTitleDes = Utils.findRequiredViewAsType(source, R.id.tv_createlive_title_des, "field 'tvCreateliveTitleDes'", TextView.class);
    target.rbVideoLive = Utils.findRequiredViewAsType(source, R.id.rb_video_live, "field 'rbVideoLive'", RadioButton.class);
    target.rbCanLiveGroup = Utils.findRequiredViewAsType(source, R.id.rb_can_liveGroup, "field 'rbCanLiveGroup'", RadioButton.class);
    target.rbNoLiveGroup = Utils.findRequiredViewAsType(source, R.id.rb_no_liveGroup, "field 'rbNoLiveGroup'", RadioButton.class);
    target.rgLiveLiveGroup = Utils.findRequiredViewAsType(source, R.id.rg_live_liveGroup, "field 'rgLiveLiveGroup'", RadioGroup.class);
    target.llLiveLiveGroup = Utils.findRequiredViewAsType(source, R.id.ll_live_liveGroup, "field 'llLiveLiveGroup'", LinearLayout.class);
    target.rbCanSign = Utils.findRequiredViewAsType(source, R.id.rb_can_sign, "field 'rbCanSign'", RadioButton.class);
    target.rbNoSign = Utils.findRequiredViewAsType(source, R.id.rb_no_sign, "field 'rbNoSign'", RadioButton.class);
    target.rgLiveSign = Utils.findRequiredViewAsType(source, R.id.rg_live_sign, "field 'rgLiveSign'", RadioGroup.class);
    target.llLiveSign = Utils.findRequiredViewAsType(source, R.id.ll_live_sign, "field 'llLiveSign'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCreateActivity target = this.target;
    // Guards against a second call: target is set to null below, so repeating unbind throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so the guard holds even if clearing is interrupted.
    this.target = null;

    // Every bound field is set back to null, so the activity holds no views after unbind.
    target.etLiveName = null;
    target.rgLiveType = null;
    target.rgLiveOrientation = null;
    target.etLiveSummary = null;
    target.etLiveDetail = null;
    target.tvSubmit = null;
    target.tvLiveDate = null;
    target.tvLiveTime = null;
    target.scrollView = null;
    target.llLiveOrientation = null;
    target.rbPortrait = null;
    target.rbLandscape = null;
    target.rbCanReplay = null;
    target.rbNoReplay = null;
    target.rgLiveReplay = null;
    target.llLiveReplay = null;
    target.tvCreateliveTitleDes = null;
    target.rbVideoLive = null;
    target.rbCanLiveGroup = null;
    target.rbNoLiveGroup = null;
    target.rgLiveLiveGroup = null;
    target.llLiveLiveGroup = null;
    target.rbCanSign = null;
    target.rbNoSign = null;
    target.rgLiveSign = null;
    target.llLiveSign = null;

    // The listeners are removed last. A tap after unbind cannot reach onClick on an activity whose
    // fields are now null.
    submitView.setOnClickListener(null);
    submitView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    timeView.setOnClickListener(null);
    timeView = null;
  }
}
