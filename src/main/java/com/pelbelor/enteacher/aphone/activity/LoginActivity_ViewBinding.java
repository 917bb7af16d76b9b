/*
 * Connects a LoginActivity to its inflated views. The constructor looks up twelve views by id and
 * stores them in the activity's fields, then gives each of the seven ids in CLICK_IDS a debounced
 * listener that forwards the clicked view to target.onViewClicked. unbind reverses both steps and
 * may run only once per binding; a second call throws. The constructor must run after the layout
 * is set, because every lookup is required and fails on a missing view.
 */
package com.pelbelor.enteacher.aphone.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.pelbelor.enteacher.aphone.ui.ClearEditText;

/**
 * Binds LoginActivity's @BindView fields and routes the seven @OnClick ids to onViewClicked.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Index i here matches clickViews[i], which lets unbind detach exactly the views the constructor
   * wired; clickViews is sized from this array, so adding an id needs no other change.
   */
  private static final int[] CLICK_IDS = {R.id.iv_show_psw, R.id.tv_agreement_private, R.id.fl_login_check,
      R.id.tv_agreement_service, R.id.tv_forget_pwd, R.id.tv_register, R.id.btn_login};

  private LoginActivity target;

  private final View[] clickViews = new View[CLICK_IDS.length];

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Butter Knife's required lookups throw when the id is absent or the view has another type;
    // the quoted text only names the member in that error.
    target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'tvWelcome'", TextView.class);
    target.tvHello = Utils.findRequiredViewAsType(source, R.id.tv_hello, "field 'tvHello'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'etPsw'", ClearEditText.class);
    target.ivShowPsw = Utils.findRequiredViewAsType(source, R.id.iv_show_psw, "field 'ivShowPsw'", ImageView.class);
    target.llPsw = Utils.findRequiredViewAsType(source, R.id.ll_psw, "field 'llPsw'", LinearLayout.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.tvForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.flPhoneLayout = Utils.findRequiredViewAsType(source, R.id.fl_phone_layout, "field 'flPhoneLayout'", FrameLayout.class);
    target.fl_login_check = Utils.findRequiredViewAsType(source, R.id.fl_login_check, "field 'fl_login_check'", FrameLayout.class);
    target.checkBox_agree = Utils.findRequiredViewAsType(source, R.id.checkbox_login_agreement, "field 'checkBox_agree'", CheckBox.class);
    for (int i = 0; i < CLICK_IDS.length; i++) {
      // Looked up separately from the fields, so ids such as btn_login get both a field and a
      // listener.
      View view = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
      clickViews[i] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeat unbind throw instead of nulling the fields
    // twice.
    this.target = null;

    target.tvWelcome = null;
    target.tvHello = null;
    target.etPhone = null;
    target.etPsw = null;
    target.ivShowPsw = null;
    target.llPsw = null;
    target.mBtnLogin = null;
    target.tvForgetPwd = null;
    target.tvRegister = null;
    target.flPhoneLayout = null;
    target.fl_login_check = null;
    target.checkBox_agree = null;

    for (int i = 0; i < clickViews.length; i++) {
      // Dropping the listener releases the anonymous class, which still holds the activity through
      // the captured target.
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
