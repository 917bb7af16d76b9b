/*
 * Connects the fields of AddEventActivity to views found by id. It routes clicks on the start,
 * end, repeat and remind rows and on the four priority options to onViewClicked. The constructor
 * fills every bound field from the given source view, or from the window's decor view in the
 * one-argument form. It keeps each click target so unbind can detach its listener.
 * ButterKnife.bind in the activity's onCreate creates this binding, so the fields are set before
 * initData runs, and unbind clears them once and refuses a second call.
 */
package com.pelbelor.enteacher.aphone.activity.calendar;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.ClearEditText;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * <pre>
 * desc   : butterknife 生成辅助类
 * </pre>
 */
public class AddEventActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value means the bindings were already cleared.
   */
  private AddEventActivity target;

  /**
   * These views are kept only so that unbind can remove the click listeners installed by the
   * constructor.
   */
  private View startView;
  private View endView;
  private View repeatView;
  private View remindView;
  private View priorityNoneView;
  private View priorityLowView;
  private View priorityMiddleView;
  private View priorityHighView;

  @UiThread
  public AddEventActivity_ViewBinding(AddEventActivity target) {
    // Searches the whole activity window, so the ids can be anywhere in the content layout set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddEventActivity_ViewBinding(final AddEventActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has another type, so a layout change that drops one of these ids breaks the screen at bind
    // time.
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", ClearEditText.class);
    target.mFlTips = Utils.findRequiredViewAsType(source, R.id.fl_tips, "field 'mFlTips'", TagFlowLayout.class);
    target.mSwWholeDay = Utils.findRequiredViewAsType(source, R.id.sw_whole_day, "field 'mSwWholeDay'", Switch.class);
    target.mLlWholeDay = Utils.findRequiredViewAsType(source, R.id.ll_whole_day, "field 'mLlWholeDay'", LinearLayout.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast to the field type,
    // and kept in a local that also becomes the member used by unbind.
    View startView = Utils.findRequiredView(source, R.id.ll_start, "field 'mLlStart' and method 'onViewClicked'");
    target.mLlStart = Utils.castView(startView, R.id.ll_start, "field 'mLlStart'", LinearLayout.class);
    this.startView = startView;
    // DebouncingOnClickListener suppresses a repeated click that arrives in quick succession, so a
    // double tap does not open a picker or option screen twice.
    startView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    View endView = Utils.findRequiredView(source, R.id.ll_end, "field 'mLlEnd' and method 'onViewClicked'");
    target.mLlEnd = Utils.castView(endView, R.id.ll_end, "field 'mLlEnd'", LinearLayout.class);
    this.endView = endView;
    endView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'mTvRepeat'", TextView.class);
    View repeatView = Utils.findRequiredView(source, R.id.ll_repeat, "field 'mLlRepeat' and method 'onViewClicked'");
    target.mLlRepeat = Utils.castView(repeatView, R.id.ll_repeat, "field 'mLlRepeat'", LinearLayout.class);
    this.repeatView = repeatView;
    repeatView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'mTvRemind'", TextView.class);
    View remindView = Utils.findRequiredView(source, R.id.ll_remind, "field 'mLlRemind' and method 'onViewClicked'");
    target.mLlRemind = Utils.castView(remindView, R.id.ll_remind, "field 'mLlRemind'", LinearLayout.class);
    this.remindView = remindView;
    remindView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The priority container and the remark field are bound without click handling; each of the
    // four priority options below gets its own listener.
    target.mLlPriority = Utils.findRequiredViewAsType(source, R.id.ll_priority, "field 'mLlPriority'", LinearLayout.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mEtRemark'", EditText.class);
    View priorityNoneView = Utils.findRequiredView(source, R.id.tv_priority_none, "field 'mTvPriorityNone' and method 'onViewClicked'");
    target.mTvPriorityNone = Utils.castView(priorityNoneView, R.id.tv_priority_none, "field 'mTvPriorityNone'", TextView.class);
    this.priorityNoneView = priorityNoneView;
    priorityNoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View priorityLowView = Utils.findRequiredView(source, R.id.tv_priority_low, "field 'mTvPriorityLow' and method 'onViewClicked'");
    target.mTvPriorityLow = Utils.castView(priorityLowView, R.id.tv_priority_low, "field 'mTvPriorityLow'", TextView.class);
    this.priorityLowView = priorityLowView;
    priorityLowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View priorityMiddleView = Utils.findRequiredView(source, R.id.tv_priority_middle, "field 'mTvPriorityMiddle' and method 'onViewClicked'");
    target.mTvPriorityMiddle = Utils.castView(priorityMiddleView, R.id.tv_priority_middle, "field 'mTvPriorityMiddle'", TextView.class);
    this.priorityMiddleView = priorityMiddleView;
    priorityMiddleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View priorityHighView = Utils.findRequiredView(source, R.id.tv_priority_high, "field 'mTvPriorityHigh' and method 'onViewClicked'");
    target.mTvPriorityHigh = Utils.castView(priorityHighView, R.id.tv_priority_high, "field 'mTvPriorityHigh'", TextView.class);
    this.priorityHighView = priorityHighView;
    priorityHighView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTextNum = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'mTvTextNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddEventActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's view references; after this, any use of them in
    // the activity meets null.
    target.mEtTitle = null;
    target.mFlTips = null;
    target.mSwWholeDay = null;
    target.mLlWholeDay = null;
    target.mTvStartTime = null;
    target.mLlStart = null;
    target.mTvEndTime = null;
    target.mLlEnd = null;
    target.mTvRepeat = null;
    target.mLlRepeat = null;
    target.mTvRemind = null;
    target.mLlRemind = null;
    target.mLlPriority = null;
    target.mEtRemark = null;
    target.mTvPriorityNone = null;
    target.mTvPriorityLow = null;
    target.mTvPriorityMiddle = null;
    target.mTvPriorityHigh = null;
    target.mTvTextNum = null;

    // Each stored click view has its listener removed before its reference is dropped, so the
    // anonymous listeners no longer hold target.
    startView.setOnClickListener(null);
    startView = null;
    endView.setOnClickListener(null);
    endView = null;
    repeatView.setOnClickListener(null);
    repeatView = null;
    remindView.setOnClickListener(null);
    remindView = null;
    priorityNoneView.setOnClickListener(null);
    priorityNoneView = null;
    priorityLowView.setOnClickListener(null);
    priorityLowView = null;
    priorityMiddleView.setOnClickListener(null);
    priorityMiddleView = null;
    priorityHighView.setOnClickListener(null);
    priorityHighView = null;
  }
}
