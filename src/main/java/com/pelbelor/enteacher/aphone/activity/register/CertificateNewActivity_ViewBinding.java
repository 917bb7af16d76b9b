/*
 * Looks up the views of CertificateNewActivity's layout by resource id, stores each in the
 * matching activity field, and attaches a debouncing click listener to twelve of them. Every one
 * of those listeners forwards the click to the activity's single onViewClicked method. The
 * constructor does all lookups in order against one root view and stops at the first missing or
 * wrongly typed view. The binding keeps its own references to the clicked views so that unbind,
 * which may run only once, can detach each listener after resetting every activity field it set
 * back to null.
 */
package com.pelbelor.enteacher.aphone.activity.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class CertificateNewActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this binding fills; it is non-null from construction until unbind, and
     * unbind uses its null value to detect a second call.
     */
    private CertificateNewActivity target;

    /**
     * References to the twelve clickable views, kept apart from the activity's fields for two
     * reasons: rl_stage has no activity field, and unbind clears the activity's fields before it
     * detaches listeners. Each stays set until unbind.
     */
    private View clickFlOne;
    private View clickFlTwo;
    private View clickFlThree;
    private View clickBtnOneNext;
    private View clickBtnTwoNext;
    private View clickRlUpload;
    private View clickBtnThreeNext;
    private View clickTvReUpload;
    private View clickIvClose;
    private View clickRlTeacherType;
    private View clickRlSchool;
    private View clickRlStage;

    /**
     * Convenience constructor that searches the window's decor view, so it must run after the
     * activity's setContentView or every required lookup fails.
     */
    @UiThread
    public CertificateNewActivity_ViewBinding(CertificateNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds from top to bottom. findRequiredView and findRequiredViewAsType throw
     * IllegalStateException with the quoted field description when the id is absent from source,
     * and a wrongly typed view also throws. A layout change that drops or retypes any of these ids
     * therefore fails here at once instead of leaving a null field.
     */
    @UiThread
    public CertificateNewActivity_ViewBinding(final CertificateNewActivity target, View source) {
        // Stored before any lookup so unbind can later find the activity; if a lookup below
        // throws, the constructor never completes and no Unbinder reaches the caller.
        this.target = target;

        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tvRetry'", TextView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        target.sdvRequestLoading = Utils.findRequiredViewAsType(source, R.id.sdv_request_loading, "field 'sdvRequestLoading'", SimpleDraweeView.class);
        target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
        target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RequestLoadingView.class);

        // These two are bound as plain View with no type check, so the layout may use any View
        // subclass for them.
        target.leftLine = Utils.findRequiredView(source, R.id.left_line, "field 'leftLine'");
        target.rightLine = Utils.findRequiredView(source, R.id.right_line, "field 'rightLine'");

        target.oneNormal = Utils.findRequiredViewAsType(source, R.id.one_normal, "field 'oneNormal'", TextView.class);
        target.oneDone = Utils.findRequiredViewAsType(source, R.id.one_done, "field 'oneDone'", TextView.class);
        target.oneTarget = Utils.findRequiredViewAsType(source, R.id.one_target, "field 'oneTarget'", TextView.class);
        // For a clickable view the view is fetched once untyped, then castView checks its type for
        // the field while the same instance receives the listener. The description names both the
        // field and the handler so a failure message points at both.
        View view = Utils.findRequiredView(source, R.id.fl_one, "field 'flOne' and method 'onViewClicked'");
        target.flOne = Utils.castView(view, R.id.fl_one, "field 'flOne'", FrameLayout.class);
        // Kept so unbind can remove this listener even after target.flOne has been reset to null.
        clickFlOne = view;
        // DebouncingOnClickListener drops further clicks that arrive before its pending re-enable
        // runs, so a fast double tap yields one doClick. The listener captures the final target,
        // which is why unbind must detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener in this constructor forwards to the same onViewClicked, so the
                // activity must tell the sources apart by the passed view. For example, a tap on
                // fl_two arrives with p0 being flTwo and p0.getId() equal to R.id.fl_two.
                target.onViewClicked(p0);
            }
        });

        target.twoNormal = Utils.findRequiredViewAsType(source, R.id.two_normal, "field 'twoNormal'", TextView.class);
        target.twoDone = Utils.findRequiredViewAsType(source, R.id.two_done, "field 'twoDone'", TextView.class);
        target.twoTarget = Utils.findRequiredViewAsType(source, R.id.two_target, "field 'twoTarget'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_two, "field 'flTwo' and method 'onViewClicked'");
        target.flTwo = Utils.castView(view, R.id.fl_two, "field 'flTwo'", FrameLayout.class);
        clickFlTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    
        target.threeNormal = Utils.findRequiredViewAsType(source, R.id.three_normal, "field 'threeNormal'", TextView.class);
        target.threeDone = Utils.findRequiredViewAsType(source, R.id.three_done, "field 'threeDone'", TextView.class);
        target.threeTarget = Utils.findRequiredViewAsType(source, R.id.three_target, "field 'threeTarget'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_three, "field 'flThree' and method 'onViewClicked'");
        target.flThree = Utils.castView(view, R.id.fl_three, "field 'flThree'", FrameLayout.class);
        clickFlThree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    
        // Each input row from here binds a hint TextView, the input or display view, and a
        // right-side ImageView; every one is required, so removing a row from the layout breaks
        // binding.
        target.tvNameHint = Utils.findRequiredViewAsType(source, R.id.tv_name_hint, "field 'tvNameHint'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.ivNameRight = Utils.findRequiredViewAsType(source, R.id.iv_name_right, "field 'ivNameRight'", ImageView.class);

        target.tvSchoolHint = Utils.findRequiredViewAsType(source, R.id.tv_school_hint, "field 'tvSchoolHint'", TextView.class);
        target.tvStageHint = Utils.findRequiredViewAsType(source, R.id.tv_stage_hint, "field 'tvStageHint'", TextView.class);
        target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
        target.tvStageName = Utils.findRequiredViewAsType(source, R.id.tv_stage_name, "field 'tvStageName'", TextView.class);
        target.ivSchoolRight = Utils.findRequiredViewAsType(source, R.id.iv_school_right, "field 'ivSchoolRight'", ImageView.class);
        target.ivStageRight = Utils.findRequiredViewAsType(source, R.id.iv_stage_right, "field 'ivStageRight'", ImageView.class);

        target.tvWxHint = Utils.findRequiredViewAsType(source, R.id.tv_wx_hint, "field 'tvWxHint'", TextView.class);
        target.etWx = Utils.findRequiredViewAsType(source, R.id.et_wx, "field 'etWx'", EditText.class);
        target.ivWxRight = Utils.findRequiredViewAsType(source, R.id.iv_wx_right, "field 'ivWxRight'", ImageView.class);

        target.tvInviteCodeHint = Utils.findRequiredViewAsType(source, R.id.tv_inviteCode_hint, "field 'tvInviteCodeHint'", TextView.class);
        target.et_inviteCode = Utils.findRequiredViewAsType(source, R.id.et_inviteCode, "field 'et_inviteCode'", EditText.class);
        target.ivInviteCodeRight = Utils.findRequiredViewAsType(source, R.id.iv_inviteCode_right, "field 'ivInviteCodeRight'", ImageView.class);
        // The Button stored in btnOneNext is the same instance that gets the listener, so code
        // that disables the field also stops the forwarded clicks.
        view = Utils.findRequiredView(source, R.id.btn_one_next, "field 'btnOneNext' and method 'onViewClicked'");
        target.btnOneNext = Utils.castView(view, R.id.btn_one_next, "field 'btnOneNext'", Button.class);
        clickBtnOneNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.llContentOne = Utils.findRequiredViewAsType(source, R.id.ll_content_one, "field 'llContentOne'", LinearLayout.class);
        target.svContentOne = Utils.findRequiredViewAsType(source, R.id.sv_content_one, "field 'svContentOne'", ScrollView.class);

        // The field name and the resource id differ here: ll_certificate_two is filled from
        // R.id.ll_certificate_secondstep, so renaming either side must keep this pairing.
        target.ll_certificate_two = Utils.findRequiredViewAsType(source, R.id.ll_certificate_secondstep, "field 'll_certificate_two'", LinearLayout.class);
        target.ll_certificate_secondstep_first = Utils.findRequiredViewAsType(source, R.id.ll_certificate_secondstep_first, "field 'll_certificate_secondstep_first'", LinearLayout.class);
        target.ll_certificate_secondstep_two = Utils.findRequiredViewAsType(source, R.id.ll_certificate_secondstep_two, "field 'll_certificate_secondstep_two'", LinearLayout.class);
        target.ll_certificate_secondstep_subject = Utils.findRequiredViewAsType(source, R.id.ll_certificate_secondstep_subject, "field 'll_certificate_secondstep_subject'", LinearLayout.class);
        // Bound as the androidx RecyclerView class; a layout that declares another class for this
        // id fails the type check.
        target.rc_certificate_secondstep_othersubject = Utils.findRequiredViewAsType(source, R.id.rc_certificate_secondstep_othersubject, "field 'rc_certificate_secondstep_othersubject'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.btn_two_next, "field 'btnTwoNext' and method 'onViewClicked'");
        target.btnTwoNext = Utils.castView(view, R.id.btn_two_next, "field 'btnTwoNext'", Button.class);
        clickBtnTwoNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.llContentTwo = Utils.findRequiredViewAsType(source, R.id.ll_content_two, "field 'llContentTwo'", LinearLayout.class);
        target.svContentTwo = Utils.findRequiredViewAsType(source, R.id.sv_content_two, "field 'svContentTwo'", ScrollView.class);

        target.ivUpload = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'ivUpload'", ImageView.class);
        target.llUpload = Utils.findRequiredViewAsType(source, R.id.ll_upload, "field 'llUpload'", LinearLayout.class);
        // rl_upload is both a field and a click source; tv_re_upload below also forwards to
        // onViewClicked, so the activity distinguishes the two by id.
        view = Utils.findRequiredView(source, R.id.rl_upload, "field 'rlUpload' and method 'onViewClicked'");
        target.rlUpload = Utils.castView(view, R.id.rl_upload, "field 'rlUpload'", RelativeLayout.class);
        clickRlUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_three_next, "field 'btnThreeNext' and method 'onViewClicked'");
        target.btnThreeNext = Utils.castView(view, R.id.btn_three_next, "field 'btnThreeNext'", Button.class);
        clickBtnThreeNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.llContentThree = Utils.findRequiredViewAsType(source, R.id.ll_content_three, "field 'llContentThree'", LinearLayout.class);
        target.svContentThree = Utils.findRequiredViewAsType(source, R.id.sv_content_three, "field 'svContentThree'", ScrollView.class);

        view = Utils.findRequiredView(source, R.id.tv_re_upload, "field 'tvReUpload' and method 'onViewClicked'");
        target.tvReUpload = Utils.castView(view, R.id.tv_re_upload, "field 'tvReUpload'", TextView.class);
        clickTvReUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // Bound as SimpleDraweeView, the same type as sdvRequestLoading above, so the layout must
        // declare that view class for this id.
        target.ivPreviewImg = Utils.findRequiredViewAsType(source, R.id.iv_preview_img, "field 'ivPreviewImg'", SimpleDraweeView.class);

        target.tvTeacherTypeHint = Utils.findRequiredViewAsType(source, R.id.tv_teacher_type_hint, "field 'tvTeacherTypeHint'", TextView.class);
        target.tvTeacherType = Utils.findRequiredViewAsType(source, R.id.tv_teacher_type, "field 'tvTeacherType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        clickIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_teacher_type, "field 'rlTeacherType' and method 'onViewClicked'");
        target.rlTeacherType = Utils.castView(view, R.id.rl_teacher_type, "field 'rlTeacherType'", RelativeLayout.class);
        clickRlTeacherType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.tvFinalTip = Utils.findRequiredViewAsType(source, R.id.tv_final_tip, "field 'tvFinalTip'", TextView.class);

        view = Utils.findRequiredView(source, R.id.rl_school, "field 'rlSchool' and method 'onViewClicked'");
        target.rlSchool = Utils.castView(view, R.id.rl_school, "field 'rlSchool'", RelativeLayout.class);
        clickRlSchool = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // rl_stage gets only a listener. There is no activity field for it, so the description
        // names just the method, and unbind clears only clickRlStage for it.
        view = Utils.findRequiredView(source, R.id.rl_stage, "method 'onViewClicked'");
        clickRlStage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Must be called at most once, on the UI thread; a second call throws IllegalStateException
     * because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        CertificateNewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the per-field work so the binding no longer holds the activity; the local
        // copy is used for the resets below.
        this.target = null;

        // Resetting every field set in the constructor drops the activity's references to these
        // views, so activity code that touches them after unbind sees null.
        target.tvTip = null;
        target.tvRetry = null;
        target.llEmpty = null;
        target.sdvRequestLoading = null;
        target.tvLoading = null;
        target.llLoading = null;
        target.rlLoading = null;

        target.leftLine = null;
        target.rightLine = null;

        target.oneNormal = null;
        target.oneDone = null;
        target.oneTarget = null;
        target.flOne = null;

        target.twoNormal = null;
        target.twoDone = null;
        target.twoTarget = null;
        target.flTwo = null;

        target.threeNormal = null;
        target.threeDone = null;
        target.threeTarget = null;
        target.flThree = null;

        target.tvNameHint = null;
        target.etName = null;
        target.ivNameRight = null;
        target.tvSchoolHint = null;
        target.tvStageHint = null;
        target.tvSchoolName = null;
        target.tvStageName = null;
        target.ivSchoolRight = null;
        target.ivStageRight = null;
        target.tvWxHint = null;
        target.etWx = null;
        target.ivWxRight = null;
        target.tvInviteCodeHint = null;
        target.et_inviteCode = null;
        target.ivInviteCodeRight = null;
        target.btnOneNext = null;
        target.llContentOne = null;
        target.svContentOne = null;

        target.ll_certificate_two = null;
        target.ll_certificate_secondstep_first = null;
        target.ll_certificate_secondstep_two = null;
        target.ll_certificate_secondstep_subject = null;
        target.rc_certificate_secondstep_othersubject = null;
        target.btnTwoNext = null;
        target.llContentTwo = null;
        target.svContentTwo = null;

        target.ivUpload = null;
        target.llUpload = null;
        target.rlUpload = null;
        target.btnThreeNext = null;
        target.llContentThree = null;
        target.svContentThree = null;
        target.tvReUpload = null;
        target.ivPreviewImg = null;
        target.tvTeacherTypeHint = null;
        target.tvTeacherType = null;
        target.ivClose = null;
        target.rlTeacherType = null;
        target.tvFinalTip = null;
        target.rlSchool = null;

        // Each anonymous listener captured the activity; replacing it with null breaks that
        // reference and stops late clicks from calling onViewClicked on an unbound activity. The
        // click fields are still set here because only the activity's fields were cleared above.
        clickFlOne.setOnClickListener(null);
        clickFlOne = null;
        clickFlTwo.setOnClickListener(null);
        clickFlTwo = null;
        clickFlThree.setOnClickListener(null);
        clickFlThree = null;
        clickBtnOneNext.setOnClickListener(null);
        clickBtnOneNext = null;
        clickBtnTwoNext.setOnClickListener(null);
        clickBtnTwoNext = null;
        clickRlUpload.setOnClickListener(null);
        clickRlUpload = null;
        clickBtnThreeNext.setOnClickListener(null);
        clickBtnThreeNext = null;
        clickTvReUpload.setOnClickListener(null);
        clickTvReUpload = null;
        clickIvClose.setOnClickListener(null);
        clickIvClose = null;
        clickRlTeacherType.setOnClickListener(null);
        clickRlTeacherType = null;
        clickRlSchool.setOnClickListener(null);
        clickRlSchool = null;
        clickRlStage.setOnClickListener(null);
        clickRlStage = null;
    }
}
