/*
 * Binds and unbinds the name text view of ReportStatisticsNameAdapter.ViewHolder. ButterKnife.bind
 * in the holder's constructor creates this binding.
 */
package com.pelbelor.enteacher.aphone.adapter.homework.report;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ReportStatisticsNameAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReportStatisticsNameAdapter.ViewHolder target;

  @UiThread
  public ReportStatisticsNameAdapter$ViewHolder_ViewBinding(ReportStatisticsNameAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the layout has no tv_name view of type TextView, so the item layout must contain
    // one.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportStatisticsNameAdapter.ViewHolder target = this.target;
    // A second call to unbind fails at once instead of clearing a holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
  }
}
