/*
 * Connects the listen-translate activity's view fields and its show-translation click handler to
 * views found under a root, and undoes that in unbind. The one-argument constructor uses the
 * window's decor view as the root. The two-argument one fills the three fields, wires the toggle,
 * and keeps that view so unbind can detach its listener.
 */
package com.pelbelor.enteacher.aphone.activity.homework.question;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ListenTranslateActivity_ViewBinding implements Unbinder {
  private ListenTranslateActivity target;

  private View viewShowTranslate;

  @UiThread
  public ListenTranslateActivity_ViewBinding(ListenTranslateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListenTranslateActivity_ViewBinding(final ListenTranslateActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout or the view has another type,
    // naming the field in the message.
    target.mTvEnglishText = Utils.findRequiredViewAsType(source, R.id.tv_english_txt, "field 'mTvEnglishText'", TextView.class);
    target.mTvChineseText = Utils.findRequiredViewAsType(source, R.id.tv_chinese_txt, "field 'mTvChineseText'", TextView.class);
    target.rlTranslate = Utils.findRequiredViewAsType(source, R.id.rl_listen_translate, "field 'rlTranslate'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_show_translate, "method 'onViewClicked'");
    viewShowTranslate = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables, so a quick
    // double tap toggles the panel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenTranslateActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEnglishText = null;
    target.mTvChineseText = null;
    target.rlTranslate = null;

    viewShowTranslate.setOnClickListener(null);
    viewShowTranslate = null;
  }
}
