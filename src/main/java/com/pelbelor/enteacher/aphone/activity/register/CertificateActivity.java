/*
 * Runs the teacher identity certification screen. It reads a UserEntity from the launching intent,
 * asks for the current audit state, and then shows one of three things: the editable form, a
 * read-only form while the submission is under review, or a rejection panel with the reason. Other
 * activities handle picking the images, textbook, school, title and duties. Image uploads come
 * back as EventBus EventBundle posts and title or duty choices arrive through onActivityResult,
 * and both write into this class's fields and the shared user object. Submitting checks
 * completeness and runs a user update; its success sends the three image ids, and success of that
 * request opens the main screen and finishes.
 */
package com.pelbelor.enteacher.aphone.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.calendar.OptionActivity;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.entity.TeacherCertificationInfoEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.EventBundle;
import com.pelbelor.enteacher.aphone.ui.BaseCardView;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.ui.phone.PhoneSpan;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 类描述：教师身份认证页
 */
public class CertificateActivity extends BaseToolBarActivity implements RequestCallback2 {

    @BindView(R.id.tv_avatar)
    TextView mTvAvatar;
    @BindView(R.id.ll_avatar)
    LinearLayout mLlAvatar;
    @BindView(R.id.tv_certification_outer)
    TextView mTvCertificationOuter;
    @BindView(R.id.ll_certification_outer)
    LinearLayout mLlCertificationOuter;
    @BindView(R.id.tv_certification_inner)
    TextView mTvCertificationInner;
    @BindView(R.id.ll_certification_inner)
    LinearLayout mLlCertificationInner;
    @BindView(R.id.tv_book)
    TextView mTvBook;
    @BindView(R.id.ll_book)
    LinearLayout mLlBook;
    @BindView(R.id.tv_school)
    TextView mTvSchool;
    @BindView(R.id.ll_school)
    LinearLayout mLlSchool;
    @BindView(R.id.btn_certificate)
    Button mBtnCertificate;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.tv_job_title)
    TextView mTvJobTitle;
    @BindView(R.id.tv_duties_name)
    TextView mTvDutiesName;
    @BindView(R.id.rl_certificate)
    LinearLayout mRlCertificate;
    @BindView(R.id.ll_failed)
    LinearLayout mLlFailed;
    @BindView(R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.btn_re_certificate)
    Button mBtnReCertificate;
    @BindView(R.id.ll_job_title)
    LinearLayout mLlJobTitle;
    @BindView(R.id.ll_duties_name)
    LinearLayout mLlDutiesName;
    @BindView(R.id.cv_certification)
    BaseCardView mCvCertification;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;

    /**
     * 启动参数
     */
    public static final String EXTRA_USER = "user";
    /**
     * 请求状态：未知
     */
    public static final int STATUS_NONE = -1;
    /**
     * 请求状态：审核中
     */
    public static final int STATUS_REVIEWING = 0;
    /**
     * 请求状态：审核不通过
     */
    public static final int STATUS_REJECTED = 2;
    /**
     * 请求状态：审核通过
     */
    public static final int STATUS_APPROVED = 1;
    /**
     * 请求状态：草稿（等同于未提交）
     */
    public static final int STATUS_DRAFT = 3;

    /**
     * Holds STATUS_NONE or the audit_status received from the server. It is reset to STATUS_NONE
     * in initData and by the re-submit click, and it decides what updateStatusView and
     * updateAuditTips display.
     */
    private int auditStatus;

    /**
     * 审核不通过原因
     */
    private String auditReason;

    /**
     * 用户数据
     */
    private UserEntity user;
    @BindView(R.id.tv_outer_tip)
    TextView tvOuterTip;
    @BindView(R.id.tv_inner_tip)
    TextView tvInnerTip;

    /**
     * 选择职称跳转标识
     */
    public static final String JOB_TITLE_EXTRA = "KEY_JOB_TITLE";
    /**
     * 选择职称跳转标识
     */
    public static final String JOB_ID_EXTRA = "KEY_JOB_ID";
    /**
     * 名称
     */
    private String[] subjectNames = {
            "未知科目",
            "数学",
            "英语",
            "语文",
            "物理",
            "化学",
            "生物",
            "政治",
            "地理",
            "历史"
    };
    /**
     * Image paths taken from upload events and handed back to UploadCertificationActivity when the
     * same row is tapped again.
     */
    private String outerPagePath;
    private String innerPagePath;
    private String avatarPath;
    /**
     * -1 means the image has not been uploaded; isInfoComplete and initView compare against -1,
     * and onCertificateEvent replaces the value with the id it receives. The int -1 on outerPageId
     * widens to the same long value.
     */
    private long avatarId = -1L;
    private long innerPageId = -1L;
    private long outerPageId = -1;

    /**
     * Checks the items in a fixed order and toasts only the first missing one before returning
     * false. For example, with the photo uploaded but no outer page, it toasts about the outer
     * page and never checks the inner page. The textbook counts as missing when business_id is 0
     * or book_type is -1, and the school check is skipped when user.type is 7.
     */
    private boolean isInfoComplete() {
        if (avatarId == -1) {
            ToastUtils.show("您还未上传认证照片");
            return false;
        }
        if (outerPageId == -1) {
            ToastUtils.show("您还未上传教师资格证外页");
            return false;
        }
        if (innerPageId == -1) {
            ToastUtils.show("您还未上传教师资格证内页");
            return false;
        }
        if (user.business_id == 0 || user.book_type == -1) {
            ToastUtils.show("您还未选择教材");
            return false;
        }
        if (user.school_id == 0 && user.type != 7) {
            ToastUtils.show("您还未选择学校");
            return false;
        }
        if (user.title == -1) {
            ToastUtils.show("您还未选择您的职称");
            return false;
        }
        return true;
    }

    /**
     * The result comes back in onRequestFinished under type 0x001A; a failure lands in
     * onRequestFailed, which shows the loading view's error state with its retry.
     */
    private void requestCertificateInfo() {
        sendRequest(RequestFactory.create(0x001A), this);
    }

    /**
     * Sets new text only for STATUS_NONE and STATUS_REVIEWING; any other status keeps the current
     * text. Whatever text results, everything after the last full-width colon becomes a PhoneSpan.
     * If no such colon exists, lastIndexOf gives -1, the start becomes 0 and the whole text is
     * wrapped.
     */
    private void updateAuditTips() {
        if (auditStatus == STATUS_NONE) {
            mTvTips.setText("审核帮助电话：400–5550100");
        } else if (auditStatus == STATUS_REVIEWING) {
            mTvTips.setText(getString(R.string.certificating_tips));
        }
        //处理点击拨打电话
        String text = mTvTips.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        String phone = text.substring(text.lastIndexOf("：") + 1);
        spannableString.setSpan(new PhoneSpan(this, phone), text.lastIndexOf("：") + 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvTips.setText(spannableString);
        // The span cannot receive taps unless LinkMovementMethod is installed on the TextView.
        mTvTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Picks the visible panel from auditStatus; STATUS_APPROVED changes nothing. STATUS_REVIEWING
     * marks all three images as uploaded and disables every row and the submit button, which makes
     * the form read-only.
     */
    private void updateStatusView(final TeacherCertificationInfoEntity entity) {
        //根据状态展示不同View
        switch (auditStatus) {
            case STATUS_NONE:
            case STATUS_DRAFT:
                //未提交
                mLlFailed.setVisibility(View.GONE);
                mRlCertificate.setVisibility(View.VISIBLE);
                mBtnCertificate.setEnabled(true);
                mBtnCertificate.setText(getText(R.string.submit));
                break;
            case STATUS_REJECTED:
                //审核不通过
                mRlCertificate.setVisibility(View.GONE);
                mLlFailed.setVisibility(View.VISIBLE);
                // The activity's onClick handles this button by resetting the status to
                // STATUS_NONE and redrawing the editable form.
                mBtnReCertificate.setOnClickListener(this);
                // A null or empty reason is replaced by fallback text asking the user to contact
                // support.
                mTvReason.setText("原因：\n" + (TextUtils.isEmpty(auditReason) ? "原因未知，请联系客服" : auditReason));
                break;
            case STATUS_APPROVED:
                //审核通过
                break;
            case STATUS_REVIEWING:
                mLlFailed.setVisibility(View.GONE);
                mRlCertificate.setVisibility(View.VISIBLE);
                mTvAvatar.setText("已上传");
                mTvCertificationInner.setText("已上传");
                mTvCertificationOuter.setText("已上传");
                mBtnCertificate.setText(getText(R.string.certificating));
                //禁止所有可点击Item
                mLlAvatar.setEnabled(false);
                mLlCertificationInner.setEnabled(false);
                mLlCertificationOuter.setEnabled(false);
                mLlSchool.setEnabled(false);
                mBtnCertificate.setEnabled(false);
                mLlBook.setEnabled(false);
                mLlJobTitle.setEnabled(false);
                mLlDutiesName.setEnabled(false);
                break;
        }
    }

    /**
     * Puts the user in as a Serializable extra, which initData reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, UserEntity user) {
        Intent intent = new Intent(context, CertificateActivity.class);
        intent.putExtra(EXTRA_USER, user);
        context.startActivity(intent);
    }

    /**
     * Nothing is sent unless every check passes. The update reports to this activity, and the
     * follow-up requests are chained in onRequestFinished.
     */
    private void submitCertificate() {
        if (isInfoComplete()) {
            new UserInfoPresenter().updateUser(user, this, this, null);
        }
    }

    @Override
    public void initData() {
        // If the intent carries no user, the activity toasts and finishes. onCreate then checks
        // user for null and skips initView, which would otherwise dereference it.
        user = (UserEntity) getIntent().getSerializableExtra(EXTRA_USER);
        if (user == null) {
            ToastUtils.show("数据传入错误，请重试");
            finish();
            return;
        }
        // Retry shows the loading view again and repeats only the status request.
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                mRlLoading.showLoading();
                requestCertificateInfo();
            }
        });
        // The status is reset before the request, so updateAuditTips shows the STATUS_NONE text
        // until a response changes it.
        auditStatus = STATUS_NONE;
        mRlLoading.showLoading();
        requestCertificateInfo();
        // When user.type is 7, the outer and inner page hints use the alternative string
        // resources.
        if(user.type==7){
            tvOuterTip.setText(getResources().getString(R.string.certification_outer_child));
            tvInnerTip.setText(getResources().getString(R.string.certification_inner_child));
        }else{
            tvOuterTip.setText(getResources().getString(R.string.certification_outer));
            tvInnerTip.setText(getResources().getString(R.string.certification_inner));
        }

    }

    @Override
    public void onRequestFailed(Request2 request, String resultMsg) {
        // Fires for every request sent with this callback, including the submission steps, so a
        // failed submit also lands on the loading view's error state.
        mRlLoading.showError(resultMsg);
        hideProgressDialog();
    }

    @Override
    public void onRequestFinished(Request2 request, AbsResult result) {
        // A response whose getR() is false is treated like a failure: the message goes to the
        // error view and any progress dialog is hidden.
        if (result.getR()) {
            switch (request.getType()) {
                case 0x001A:
                    TeacherCertificationInfoEntity infoEntity = (TeacherCertificationInfoEntity) result.getT();
                    // A null entity leaves the status unchanged, but the loading view is hidden
                    // either way.
                    if (infoEntity != null) {
                        this.auditReason = infoEntity.audit_reason;
                        this.auditStatus = infoEntity.audit_status;
                        updateStatusView(infoEntity);
                    }
                    mRlLoading.hide();
                    break;
                // After this request succeeds, the updated user is saved locally and the three
                // image ids are sent under a progress dialog in the order avatar, outer page,
                // inner page.
                case 0x00CE:
                    App.saveUserInfo(user);
                    sendRequestWithProgress(RequestFactory.create(0x001C, avatarId, outerPageId,
                            innerPageId), this);
                    break;
                // Final step of the submission: it posts EventBundle type 5, opens MainActivity
                // and closes this screen.
                case 0x001C:
                    hideProgressDialog();
                    ToastUtils.show("提交成功");
                    EventBus.getDefault().post(new EventBundle(5));
                    MainActivity.start(this);
                    finish();
                    break;
            }
        } else {
            mRlLoading.showError(result.getMsg());
            hideProgressDialog();
        }
    }

    /**
     * Rebuilds every label from the ids and the user object each time it runs (on create, resume
     * and new intent), so choices made on other screens show up on return. The school shows as
     * chosen only when it has both a non-zero id and a non-empty name.
     */
    @Override
    public void initView() {
        if (avatarId == -1) {
            mTvAvatar.setText("未上传");
        } else {
            mTvAvatar.setText("已上传");
        }
        if (outerPageId == -1) {
            mTvCertificationOuter.setText("未上传");
        } else {
            mTvCertificationOuter.setText("已上传");
        }
        if (innerPageId == -1) {
            mTvCertificationInner.setText("未上传");
        } else {
            mTvCertificationInner.setText("已上传");
        }
        if (user.school_id == 0 || TextUtils.isEmpty(user.school_name)) {
            mTvSchool.setText("未选择");
        } else {
            mTvSchool.setText(user.school_name);
        }
        //教材
        if (user.business_id == 0 || user.book_type == -1) {
            mTvBook.setText("未选择");
        } else {
            mTvBook.setText(user.business_name + " " + user.book_name);
        }
        //职称
        if (user.title == -1) {
            mTvJobTitle.setText("未选择");
        } else {
            mTvJobTitle.setText(user.title_name);
        }
        //教师职务
        mTvDutiesName.setText(user.teacher_duties_name);
        //更新审核提示语
        updateAuditTips();
        // The lines above reset the image labels from the ids, which may still be -1 while under
        // review. Re-applying the reviewing state restores the uploaded labels and keeps the rows
        // disabled.
        if (auditStatus == STATUS_REVIEWING) {
            updateStatusView(null);
        }
    }

    /**
     * Acts only on RESULT_OK. The same two extras carry the chosen id and label, and the request
     * code decides whether they become the title or the teacher duties on user.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            int id = data.getIntExtra(JOB_ID_EXTRA, -1);
            String message = data.getStringExtra(JOB_TITLE_EXTRA);
            switch (requestCode) {
                case OptionActivity.REQUEST_CODE_DEFAULT:
                    //响应职称修改
                    mTvJobTitle.setText(message);
                    user.title = id;
                    user.title_name = message;
                    break;
                case OptionActivity.REQUEST_CODE_JOB:
                    mTvDutiesName.setText(message);
                    //教师职务
                    user.teacher_duties = id;
                    user.teacher_duties_name = message;
                    break;
            }
        }
    }

    /**
     * Types 0, 1 and 2 store the id and path for the photo, outer page and inner page and mark
     * that row as uploaded. Type 3 only sets user.business_id, and initView on resume refreshes
     * the label. Any other type, including the 5 this class posts itself, is ignored.
     */
    @Subscribe
    public void onCertificateEvent(EventBundle eventBundle) {
        if (eventBundle != null) {
            switch (eventBundle.type) {
                case 0:
                    avatarId = eventBundle.id;
                    avatarPath = eventBundle.url;
                    mTvAvatar.setText("已上传");
                    break;
                case 1:
                    outerPageId = eventBundle.id;
                    outerPagePath = eventBundle.url;
                    mTvCertificationOuter.setText("已上传");
                    break;
                case 2:
                    innerPageId = eventBundle.id;
                    innerPagePath = eventBundle.url;
                    mTvCertificationInner.setText("已上传");
                    break;
                case 3:
                    user.business_id = (int) eventBundle.id;
                    break;
            }
        }
    }

    /**
     * The re-submit button switches back to the editable form; the tracking call runs after the
     * handler for every click.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_re_certificate) {
            //重新提交
            auditStatus = STATUS_NONE;
            updateStatusView(null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * The layout must be set before binding. Registering with EventBus before initData lets upload
     * events reach this activity, and initView runs only once a user is present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        findViewById(R.id.btn_re_certificate).setOnClickListener(this);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        if (user == null) {
            return;
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters here, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        user = (UserEntity) intent.getSerializableExtra(EXTRA_USER);
        initView();
    }

    /**
     * Redraws after returning from the picker screens, whose changes were written into user or the
     * id fields.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    /**
     * Debounced clicks from the bound rows and the submit button arrive here. Image rows reopen
     * the upload screen with the last path and whether user.type is 7.
     */
    @OnClick({R.id.ll_avatar, R.id.ll_book, R.id.ll_school, R.id.btn_certificate,
            R.id.ll_certification_inner, R.id.ll_certification_outer,
            R.id.ll_job_title, R.id.ll_duties_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_avatar:
                //头像
                UploadCertificationActivity.start(this,UploadCertificationActivity.TYPE_PHOTO,avatarPath,user.type==7);
                break;
            case R.id.ll_certification_outer:
                //认证图片（外页）
                UploadCertificationActivity.start(this,UploadCertificationActivity.TYPE_OUTER,outerPagePath,user.type==7);
                break;
            case R.id.ll_certification_inner:
                //认证图片（内页）
                UploadCertificationActivity.start(this,UploadCertificationActivity.TYPE_INNER,innerPagePath,user.type==7);
                break;
            case R.id.ll_book:
                //设置教材
                OptionActivity.startWithUser(this,user);
                break;
            case R.id.ll_school:
                // A school can only be chosen once a textbook business id is set.
                if (user.business_id == 0) {
                    ToastUtils.show("请先选择教材");
                    return;
                }
                //注册学校选择
               InitialsListActivity.start(this, "region",user);
                break;
            case R.id.btn_certificate:
                //提交
                submitCertificate();
                break;
            case R.id.ll_job_title:
                //职称
                OptionActivity.startForResult(this, OptionActivity.TYPE_TITLE, mTvJobTitle.getText().toString().trim());
                break;
            case R.id.ll_duties_name:
                //职务
                OptionActivity.startForResult(this, OptionActivity.TYPE_JOB, mTvDutiesName.getText().toString().trim());
                break;
        }
    }
}
