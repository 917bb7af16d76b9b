/*
 * Binds MicroLessonDetialActivity's view fields from a view tree and routes clicks on the commit
 * button and the title row to the activity's onViewClicked. The constructor looks up each required
 * id and casts it to the field's declared type. unbind() reverses this by nulling those fields and
 * detaching the two listeners whose views it kept. A binding is single-use: bind once per target,
 * and unbind at most once afterwards.
 */
package com.pelbelor.enteacher.aphone.activity.microlesson;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.FlowLayout;

public class MicroLessonDetialActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); a null value afterwards marks the binding as cleared.
   */
  private MicroLessonDetialActivity target;

  /**
   * Kept only so unbind() can remove the listener. Both click routes pass the clicked view to the
   * same onViewClicked.
   */
  private View commitView;

  private View titleView;

  @UiThread
  public MicroLessonDetialActivity_ViewBinding(MicroLessonDetialActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set or required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicroLessonDetialActivity_ViewBinding(final MicroLessonDetialActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class. The string
    // names the field in that error.
    target.ivMicrolessonConver = Utils.findRequiredViewAsType(source, R.id.iv_microlesson_conver, "field 'ivMicrolessonConver'", SimpleDraweeView.class);
    target.tvMicrolessonCoverTitle = Utils.findRequiredViewAsType(source, R.id.tv_microlesson_cover_title, "field 'tvMicrolessonCoverTitle'", TextView.class);
    target.ivMicrolessonArrow = Utils.findRequiredViewAsType(source, R.id.iv_microlesson_arrow, "field 'ivMicrolessonArrow'", ImageView.class);
    target.tvMicrolessonDes = Utils.findRequiredViewAsType(source, R.id.tv_microlesson_des, "field 'tvMicrolessonDes'", TextView.class);
    target.recyclerMicrolessonDetial = Utils.findRequiredViewAsType(source, R.id.recycler_microlesson_detial, "field 'recyclerMicrolessonDetial'", RecyclerView.class);
    target.tvMicrolessonReviewdes = Utils.findRequiredViewAsType(source, R.id.tv_microlesson_reviewdes, "field 'tvMicrolessonReviewdes'", TextView.class);
    target.recyclerVedioerror = Utils.findRequiredViewAsType(source, R.id.recycler_microlesson_detial_vedioerror, "field 'recyclerVedioerror'", RecyclerView.class);
    target.recyclerVediocuterror = Utils.findRequiredViewAsType(source, R.id.recycler_microlesson_detial_vediocuterror, "field 'recyclerVediocuterror'", RecyclerView.class);
    target.flowLayout_vedioerror_type = Utils.findRequiredViewAsType(source, R.id.flowlayout_vedioerror_type, "field 'flowLayout_vedioerror_type'", FlowLayout.class);
    // The commit button is both a field and a click target. It is fetched untyped once, cast for
    // the field, and the raw view is kept for unbinding.
    View view = Utils.findRequiredView(source, R.id.btn_microlesson_reviewdetial_commit, "field 'btnMicrolessonReviewdetialCommit' and method 'onViewClicked'");
    target.btnMicrolessonReviewdetialCommit = Utils.castView(view, R.id.btn_microlesson_reviewdetial_commit, "field 'btnMicrolessonReviewdetialCommit'", Button.class);
    commitView = view;
    // DebouncingOnClickListener suppresses repeated clicks delivered in quick succession, so rapid
    // taps do not call onViewClicked repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the captured final constructor parameter, not this.target, so the call still works
        // until the listener is removed.
        target.onViewClicked(p0);
      }
    });
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_microlesson_detial, "field 'et_content'", EditText.class);
    target.tv_etCount = Utils.findRequiredViewAsType(source, R.id.tv_etcontent_count, "field 'tv_etCount'", TextView.class);
    // The title row has no field, only a click binding, so the view is stored solely for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.rl_microlesson_title, "method 'onViewClicked'");
    titleView = view;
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
    MicroLessonDetialActivity target = this.target;
    // A second unbind() fails fast instead of running against fields that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binder stops referencing the activity and the check above catches any
    // later call.
    this.target = null;

    target.ivMicrolessonConver = null;
    target.tvMicrolessonCoverTitle = null;
    target.ivMicrolessonArrow = null;
    target.tvMicrolessonDes = null;
    target.recyclerMicrolessonDetial = null;
    target.tvMicrolessonReviewdes = null;
    target.recyclerVedioerror = null;
    target.recyclerVediocuterror = null;
    target.flowLayout_vedioerror_type = null;
    target.btnMicrolessonReviewdetialCommit = null;
    target.et_content = null;
    target.tv_etCount = null;

    // Detaching the listeners drops the views' references to the anonymous classes, which still
    // hold the activity.
    commitView.setOnClickListener(null);
    commitView = null;
    titleView.setOnClickListener(null);
    titleView = null;
  }
}
