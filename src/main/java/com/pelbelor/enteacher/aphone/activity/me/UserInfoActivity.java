/*
 * Profile screen for the current user. It shows avatar, name, WeChat id, school, title, duties,
 * certification status and school section from App.getCurrentUser, and sends each row tap to an
 * editor screen, a picker or a dialog. updateUserInfo runs in every onStart, so the screen
 * re-reads the stored user each time it comes back into view. Name and WeChat edits come back
 * through onActivityResult and update their text directly; other OK results go to PhotoUploadUtil.
 * onUploadSuccess stores the new avatar URL in the saved user and pushes it to the Tencent IM
 * profile. An EventBus subscription, registered in onCreate and removed in onDestroy, feeds the
 * audit reason into the failure dialog.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.register.CertificateNewActivity;
import com.pelbelor.enteacher.aphone.activity.register.CertificateResultActivity;
import com.pelbelor.enteacher.aphone.activity.register.InitialsListActivity;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.dialog.CertificateFailureDialog;
import com.pelbelor.enteacher.aphone.dialog.CertificateReviewingDialog;
import com.pelbelor.enteacher.aphone.entity.SelectImageEntity;
import com.pelbelor.enteacher.aphone.entity.UploadPhotoEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.AuditEvent;
import com.pelbelor.enteacher.aphone.jmessage.JMessageUtil;
import com.pelbelor.enteacher.aphone.ui.BaseCardView;
import com.pelbelor.enteacher.aphone.utils.PhotoUploadUtil;

import image.fresco.FrescoHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseToolBarActivity;

public class UserInfoActivity extends BaseToolBarActivity implements PhotoUploadUtil.PhotoCallback{

    @BindView(R.id.rl_name)             RelativeLayout         mRlName;
    @BindView(R.id.rl_wx)               RelativeLayout         mRlWX;

    @BindView(R.id.iv_head)             SimpleDraweeView       mIvHead;
    @BindView(R.id.tv_name_detail)      TextView               mTvNameDetail;
    @BindView(R.id.tv_wx_no)            TextView               mTvWXNo;
    @BindView(R.id.tv_school_name)      TextView               mTvSchoolName;
    @BindView(R.id.tv_job_title)        TextView               mTvJobTitle;
    @BindView(R.id.tv_duties_name)      TextView               mTvDutiesName;
    @BindView(R.id.tv_certificate  )    TextView               mTvCertificate;

    @BindView(R.id.iv_certificate  )    ImageView              mIvCertificate;

    @BindView(R.id.bcv_school)          BaseCardView           bcvSchool;
    @BindView(R.id.tv_schoolSection_name)TextView              tv_schoolSection;

    private PhotoUploadUtil imagePicker;

    /**
     * Reloaded in each onStart and read by the certificate click branch, which can run only after
     * onStart has loaded it.
     */
    UserEntity user;

    private UserInfoPresenter presenter;

    /**
     * Both dialogs are created on first use and reused after that; failureDialog must exist for
     * onCertificateInfo to show a reason.
     */
    CertificateReviewingDialog reviewingDialog;
    CertificateFailureDialog failureDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // Used only by the certificate click branch for a rejected audit.
        presenter = new UserInfoPresenter();
    }

    @Override
    public void onUploadSuccess(Bitmap photo, UploadPhotoEntity uploadPhoto) {
        // A null upload entity leaves the image, the saved user and the IM profile unchanged.
        if (uploadPhoto != null) {
            mIvHead.setImageURI(FrescoHelper.httpUri(uploadPhoto.image_url));
            // The URL is kept as the view's tag so updateUserInfo can skip reloading the same
            // image on the next onStart.
            mIvHead.setTag(uploadPhoto.image_url);
            // save userEntity
            UserEntity user = App.getCurrentUser();
            // The new URL is written into the stored user, so the next App.getCurrentUser read,
            // including updateUserInfo, sees it.
            user.avatar_url = uploadPhoto.image_url;
            App.saveUserInfo(user);

            // The IM update is posted to the view's message queue, so it runs on the main thread
            // after this callback returns. Only the face URL is set on the V2TIMUserFullInfo.
            mIvHead.post(new Runnable() {
                @Override
                public void run() {
                    V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
                    v2TIMUserFullInfo.setFaceUrl(uploadPhoto.image_url);
                    V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(int code, String desc) {

                        }
                    });
                }
            });
        }
    }

    private void updateUserInfo() {

        user = App.getCurrentUser();

        // Example: right after an upload the tag already equals avatar_url, so Fresco is not asked
        // to load it again. An empty avatar_url leaves the current image in place.
        if (!TextUtils.isEmpty(user.avatar_url) && !user.avatar_url.equals(mIvHead.getTag())) {
            mIvHead.setImageURI(FrescoHelper.httpUri(user.avatar_url));
            mIvHead.setTag(user.avatar_url);
        }
        mTvNameDetail.setText(user.real_name);
        mTvWXNo.setText(user.webchat);
        mTvSchoolName.setText(user.school_name);
        String certificate;
        // Status 0 maps to under review, 1 to certified, 2 to rejected, and any other value to not
        // certified; the certificate click branch uses the same numbering.
        switch (user.audit_status){
            case 0:
                certificate = "审核中";
                break;
            case 1:
                certificate = "已认证";
                break;
            case 2:
                certificate = "未通过";
                break;
            default:
                certificate = "未认证";
                break;
        }
        mTvCertificate.setText(certificate);

        // An empty title leaves whatever text the view already had.
        if (!TextUtils.isEmpty(user.title_name)) {
            mTvJobTitle.setText(user.title_name);
        }
        mTvDutiesName.setText(user.teacher_duties_name);
        // Type 7 hides the school card; the switch below labels the same type as preschool.
        if (user.type == 7) {
            bcvSchool.setVisibility(View.GONE);
        } else {
            bcvSchool.setVisibility(View.VISIBLE);
        }

        // Types 1, 2, 3 and 7 map to primary, junior high, senior high and preschool labels. Any
        // other type leaves the section text as it was, for example a label set from a
        // SchoolSectionActivity result.
        switch (user.type) {
            case 1:
                tv_schoolSection.setText("小学");
                break;
            case 2:
                tv_schoolSection.setText("初中");
                break;
            case 3:
                tv_schoolSection.setText("高中");
                break;
            case 7:
                tv_schoolSection.setText("幼儿");
                break;
        }
    }

    @OnClick({R.id.iv_head, R.id.rl_name, R.id.rl_wx, R.id.rl_school, R.id.rl_certificate, R.id.rl_schoolSection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                // imagePicker is created in initView, which onCreate runs before any click can
                // arrive.
                imagePicker.showPickerDialog(this);
                break;
            case R.id.rl_name:
                // The current trimmed text is passed as the starting value; the edited value
                // returns under ModifySingleInfoActivity.REQUEST_CODE.
                ModifySingleInfoActivity.start(this, "设置名字", mTvNameDetail.getText().toString().trim(), ModifySingleInfoActivity.REQUEST_CODE);
                break;
            case R.id.rl_wx:
                ModifyWXNOActivity.start(this, "设置微信号", mTvWXNo.getText().toString().trim(), ModifyWXNOActivity.REQUEST_CODE);
                break;
            case R.id.rl_school:
                // 跳转到选择学校
                InitialsListActivity.start(this, "SELECTSHOOL", App.getCurrentUser());
                break;
            case R.id.rl_certificate:
                // Reads the user field loaded in onStart rather than App directly, so it reflects
                // the state as of the last onStart.
                switch (user.audit_status){
                    case 0://审核中
                        showCertificateReviewing();
                        break;
                    case 1 ://已认证
                        CertificateResultActivity.start(this);
                        break;
                    case 2://未通过
                        // For a rejected audit the request starts alongside the failure dialog. A
                        // reason that later arrives as an AuditEvent is shown in this dialog by
                        // onCertificateInfo.
                        presenter.requestTeacherCertification();
                        showCertificateFailure();
                        break;
                    default://未认证
                        CertificateNewActivity.start(this, App.getCurrentUser());
                        break;
                }
                break;
            case R.id.rl_schoolSection:
                //选择学段
                SchoolSectionActivity.start(this);
                break;
        }
    }

    public void showCertificateFailure() {
        if(failureDialog == null)
            failureDialog = new CertificateFailureDialog();
        failureDialog.showDialog(getSupportFragmentManager());
    }

    public void showCertificateReviewing() {
        if(reviewingDialog == null)
            reviewingDialog = new CertificateReviewingDialog();
        reviewingDialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.user_info));

        imagePicker = new PhotoUploadUtil(this, 12);
        imagePicker.setClassAvatar(false);
        // Registering this activity as the listener routes upload results to onUploadSuccess.
        imagePicker.setListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are dispatched by request code; the school-section screen answers
        // with its own result code, handled in the else branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ModifySingleInfoActivity.REQUEST_CODE:
                    final String nickname = data.getStringExtra(ModifySingleInfoActivity.KEY_CONTENT);
                    JMessageUtil.updateNickname();
                    mTvNameDetail.setText(nickname);

                    // As with the avatar, the new nickname is pushed to the IM profile from a task
                    // posted on the view.
                    mTvNameDetail.post(new Runnable() {
                        @Override
                        public void run() {
                            V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
                            v2TIMUserFullInfo.setNickname(nickname);
                            V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(int code, String desc) {

                                }
                            });
                        }
                    });
                    break;
                case ModifyWXNOActivity.REQUEST_CODE:
                    final String content = data.getStringExtra(ModifyWXNOActivity.KEY_CONTENT);
                    mTvWXNo.setText(content);
                    break;
                default:
                    // Any other OK request code is handed to the picker.
                    imagePicker.handleActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else if (resultCode == SchoolSectionActivity.RESULT_CODE_SAVED) {//选择学段结果返回
            if (data != null) {
                // The label comes from the "data" extra and is shown as is; a null intent leaves
                // the text unchanged.
                String res = data.getStringExtra("data");
                tv_schoolSection.setText(res);
            }

        }
    }

    /**
     * EventBus calls this for each posted AuditEvent while the activity is registered; if no
     * failure dialog has been created yet, the event is ignored.
     */
    @Subscribe
    public void onCertificateInfo(AuditEvent event) {
        if(event != null && failureDialog != null)
            failureDialog.showReason(event.getAuditReason());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        // Pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers go to the picker as well as the base class.
        imagePicker.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Refreshing here rather than in onCreate means each return to this screen re-reads
        // App.getCurrentUser.
        updateUserInfo();
    }

    @Override
    public void onImagesSelected(List<SelectImageEntity> photo) {

    }
}
