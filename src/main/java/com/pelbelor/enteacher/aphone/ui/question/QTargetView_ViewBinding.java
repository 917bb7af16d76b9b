/*
 * Looks up the eight views of QTargetView by id inside a source view and assigns them to its
 * @BindView fields, and unbind sets them back to null. The one-argument constructor uses the view
 * itself as the source, matching ButterKnife.bind(this) in initView. findRequiredViewAsType fails
 * when an id is absent from the layout or has a different type.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.FlowLayout;

public class QTargetView_ViewBinding implements Unbinder {
    private QTargetView target;

    @UiThread
    public QTargetView_ViewBinding(QTargetView target) {
        this(target, target);
    }

    @UiThread
    public QTargetView_ViewBinding(QTargetView target, View source) {
        this.target = target;
        target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
        target.mSdvTrunkImage = Utils.findRequiredViewAsType(source, R.id.sdv_trunk_image, "field 'mSdvTrunkImage'", SimpleDraweeView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_trunk_content, "field 'mTvTitle'", TextView.class);
        target.mTargetContainer = Utils.findRequiredViewAsType(source, R.id.ll_targets, "field 'mTargetContainer'", LinearLayout.class);
        target.mSvBody = Utils.findRequiredViewAsType(source, R.id.sv_scrollBody, "field 'mSvBody'", ScrollView.class);
        target.mIvBottomHide = Utils.findRequiredViewAsType(source, R.id.iv_arrow_hide, "field 'mIvBottomHide'", ImageView.class);
        target.mBottomArrows = Utils.findRequiredViewAsType(source, R.id.fl_arrows, "field 'mBottomArrows'", FlowLayout.class);
        target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mBottomContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QTargetView target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBtnNext = null;
        target.mSdvTrunkImage = null;
        target.mTvTitle = null;
        target.mTargetContainer = null;
        target.mSvBody = null;
        target.mIvBottomHide = null;
        target.mBottomArrows = null;
        target.mBottomContainer = null;
    }
}
