/*
 * Finds the five views that HomeReportNoCompleteActivity declares with @BindView and assigns them
 * to its fields, then sets those fields back to null on unbind. ButterKnife.bind returns an
 * instance of this class, and the activity stores it and calls unbind in onDestroy.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class HomeReportNoCompleteActivity_ViewBinding implements Unbinder {
  private HomeReportNoCompleteActivity target;

  @UiThread
  public HomeReportNoCompleteActivity_ViewBinding(HomeReportNoCompleteActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeReportNoCompleteActivity_ViewBinding(HomeReportNoCompleteActivity target,
      View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_complete_content, "field 'tv_content'", TextView.class);
    target.et_compele_search = Utils.findRequiredViewAsType(source, R.id.et_compele_search, "field 'et_compele_search'", EditText.class);
    target.img_delete_search = Utils.findRequiredViewAsType(source, R.id.img_delete_search, "field 'img_delete_search'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_homeworkreport_nocomplete, "field 'recyclerView'", RecyclerView.class);
    target.tv_urgeAll = Utils.findRequiredViewAsType(source, R.id.tv_urgeAll, "field 'tv_urgeAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeReportNoCompleteActivity target = this.target;
    // A second call to unbind throws, because the first call sets target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.tv_content = null;
    target.et_compele_search = null;
    target.img_delete_search = null;
    target.recyclerView = null;
    target.tv_urgeAll = null;
  }
}
