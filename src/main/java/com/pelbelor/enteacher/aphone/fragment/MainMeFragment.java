/*
 * Builds the teacher's "me" tab: profile, school or organisation, gold, membership entry,
 * account-manager card and unread-message dot, plus click handlers for the tab's entries. Views
 * are bound in onCreateView, which also creates the presenter and share listener and requests the
 * unread dot. onResume and onStart2 refresh the profile from App.getCurrentUser(). That refresh
 * chains two requests: the membership result is saved and redrawn, and then the account-manager
 * details are fetched. EventBus events re-run the refresh, clear the dot or fill in the
 * certification-failure reason. Features for certified teachers are gated on audit_status, and
 * other statuses get a certification dialog.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qiyukf.unicorn.api.Unicorn;
import com.tbruyelle.rxpermissions2.Permission;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.activity.me.MainMessageActivity;
import com.pelbelor.enteacher.aphone.activity.me.SettingActivity;
import com.pelbelor.enteacher.aphone.activity.me.UserInfoActivity;
import com.pelbelor.enteacher.aphone.activity.register.CertificateNewActivity;
import com.pelbelor.enteacher.aphone.activity.register.InitialsListActivity;
import com.pelbelor.enteacher.aphone.config.AppConfig;
import com.pelbelor.enteacher.aphone.dialog.CertificateFailureDialog;
import com.pelbelor.enteacher.aphone.dialog.CertificateReviewingDialog;
import com.pelbelor.enteacher.aphone.dialog.PermissionPurposeDialog;
import com.pelbelor.enteacher.aphone.dialog.QujiaoDialog;
import com.pelbelor.enteacher.aphone.entity.EvaluateReportEntity;
import com.pelbelor.enteacher.aphone.entity.MarketpersonaInfoEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.InviteRecordEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.MessageEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.AuditEvent;
import com.pelbelor.enteacher.aphone.eventbus.MessageReadEvent;
import com.pelbelor.enteacher.aphone.eventbus.UserInfoChangedEvent;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.homework.callback.HomeworkActionListener;
import com.pelbelor.enteacher.aphone.ui.ShareListenerAdapter;
import com.pelbelor.enteacher.aphone.utils.PermissionHelper;
import com.pelbelor.enteacher.aphone.utils.CustomerServiceUtil;
import com.pelbelor.enteacher.aphone.utils.ShareUrlParamAppender;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import image.fresco.FrescoHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;

import zhl.common.base.BaseFragment;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.PrefsUtils;
import zhl.common.utils.UrlConfig;

/**
 * Acts as its own request callback, so requests sent with this as the callback (the share request)
 * arrive in onSuccess/onFailure below and are dispatched by request id.
 */
public class MainMeFragment extends BaseFragment implements HomeworkActionListener, RequestCallback2 {

    @BindView(R.id.manager_name)
    TextView managerName;
    @BindView(R.id.iv_head_pu)
    SimpleDraweeView ivHeadPu;
    @BindView(R.id.iv_head_manager)
    SimpleDraweeView ivHeadManager;
    @BindView(R.id.tv_apply_for_pu)
    TextView tvApplyForPu;
    @BindView(R.id.tv_gold_pu)
    TextView tvGoldPu;
    /**
     * Holds the ButterKnife binding made in onCreateView; it is released in onDestroyView, after
     * which the bound views must not be touched.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_org_type)
    TextView tvOrgType;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    /**
     * Red dot on the messages entry: shown when the newest message is unread, and hidden when
     * there are no messages or a MessageReadEvent arrives.
     */
    @BindView(R.id.iv_point)
    View mIvPoint;

    /**
     * Created in onCreateView with this fragment as its view; onResume, the certification checks
     * and onDestroy all rely on it being non-null by then.
     */
    private UserInfoPresenter mePresenter;
    /**
     * Passed to the share board opened in onSuccess for request 214; only the success callback
     * shows a toast.
     */
    private UMShareListener shareListener;
    /**
     * The three certification dialogs are created lazily on first use and reused, so repeated
     * clicks show the same instance instead of building a new one.
     */
    CertificateReviewingDialog reviewingDialog;
    BaseFragmentDialog notAuditDialog;
    CertificateFailureDialog failureDialog;
    private final static String ARG_KEY = "arg_key";

    /**
     * Called from onStart2; certified users (status 1) see nothing, and other statuses go through
     * checkAuditAndShowDialog.
     */
    private void promptCertificateIfUnaudited() {
        UserEntity currentUser = App.getCurrentUser();
        if (currentUser.audit_status != 1) {
            checkAuditAndShowDialog();
        }

    }

    // 加载未读消息红点
    private void loadUnreadMessageDot() {
        // Fetches the message list and looks only at its first entry to decide whether the dot is
        // shown; onFailure leaves the dot unchanged.
        Request2 request = RequestFactory.create(205, 0, 1);
        sendRequest(request, new RequestCallback2() {
            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                // A response with getR() false is ignored, so the dot keeps its previous
                // visibility.
                if (result.getR()) {
                    List<MessageEntity> list = (List<MessageEntity>) result.getT();
                    if (list != null && list.size() != 0) {
                        try {
                            // Exceptions while reading the entry, such as a failed cast of the
                            // list items, are swallowed and leave the dot as it was.
                            if (list.get(0).is_read == 0) {
                                mIvPoint.setVisibility(View.VISIBLE);
                            } else {
                                mIvPoint.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception ignored) {
                        }
                    } else {
                        mIvPoint.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Request2 request, String msg) {

            }
        });

    }

    /**
     * Builds a confirm/cancel dialog whose confirm button opens certification for the current
     * user; the list argument is not read.
     */
    private BaseFragmentDialog createNotAuditDialog(List<InviteRecordEntity> inviteRecordEntities) {
        QujiaoDialog.Builder builder = new QujiaoDialog.Builder<Integer>(getResources(), QujiaoDialog.TYPE_TITLE_BOLD_TEXT);
        builder.setConfirmText(getResources().getString(R.string.goto_teacher_verfication));
        builder.setTitle(getResources().getString(R.string.audit_nocommit_title));
        builder.setContent(getResources().getString(R.string.audit_content_function));
        builder.setCancelText(getResources().getString(R.string.cancel));
        builder.setHideCancel(false);
        QujiaoDialog dialog = builder.build();
        // Confirm opens the certification screen and then dismisses; cancel has no handler of its
        // own.
        dialog.setClickListener(new QujiaoDialog.OnActionListener<Integer>() {
            @Override
            public void onConfirm(@Nullable Integer integer) {
                CertificateNewActivity.start(getContext(), App.getCurrentUser());
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });

        return dialog;
    }

    private void openAppMarket() {

        try {
            if (getContext() != null) {
                String str = "market://details?id=" + getContext().getPackageName();
                Intent localIntent = new Intent(Intent.ACTION_VIEW);
                localIntent.setData(Uri.parse(str));
                startActivity(localIntent);
            }
        } catch (Exception e) {
            ToastUtils.showTextToast("抱歉！您的手机暂不支持自动打开应用商店，请您手动打开");
        }
    }

    /**
     * Runs from onCreateView after views are bound, because loadUnreadMessageDot writes to
     * mIvPoint once the response arrives.
     */
    private void initPresenterAndShare() {
        mePresenter = new UserInfoPresenter();
        mePresenter.setUpdateUserView(this);

        // Only onStart and onResult are overridden here; other share outcomes fall back to
        // ShareListenerAdapter.
        shareListener = new ShareListenerAdapter() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA arg0) {
                ToastUtils.showTextToast("分享成功");
            }
        };
        loadUnreadMessageDot();
    }

    /**
     * Stores key in the arguments bundle under ARG_KEY so it survives fragment recreation.
     */
    public static MainMeFragment newInstance(String key) {
        MainMeFragment fragment = new MainMeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Redraws the membership-dependent parts of the header and then requests the account-manager
     * card; it is reached only from refreshUserInfo after the membership request succeeds.
     */
    private void updateUserInfoView(final UserEntity userInfo) {

        // 根据会员类型显示或隐藏申请入口
        if (userInfo.member_type == 1) {
            // INVISIBLE rather than GONE keeps the entry's space in the layout, so the header does
            // not shift when membership changes.
            tvApplyForPu.setVisibility(View.INVISIBLE);
        } else {
            tvApplyForPu.setVisibility(View.VISIBLE);
        }

        // 头像地址不为空且有变化时才更新
        if (!TextUtils.isEmpty(userInfo.avatar_url) && !userInfo.avatar_url.equals(ivHeadPu.getTag())) {
            // The view's tag remembers the last loaded URL, so a repeat refresh with the same
            // avatar does not reload the image.
            ivHeadPu.setImageURI(FrescoHelper.httpUri(userInfo.avatar_url));
            ivHeadPu.setTag(userInfo.avatar_url);
        }

        // This response fills managerPhone, which stays null until it succeeds, so the
        // manager-avatar click shows a toast before then.
        Request2 request2 = RequestFactory.create(313);
        sendRequest(request2, new RequestCallback2() {
            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                if (result.getR()) {
                    MarketpersonaInfoEntity data = (MarketpersonaInfoEntity) result.getT();
                    // The avatar is set from the response without an emptiness check, unlike the
                    // name below.
                    ivHeadManager.setImageURI(FrescoHelper.httpUri(data.personal_avatar_url));
                    if (!TextUtils.isEmpty(data.personal_name)) {
                        // Names longer than five characters are cut and suffixed with "...", e.g.
                        // "Alexander" becomes "Alexa...".
                        if (data.personal_name.length() > 5) {
                            managerName.setText(data.personal_name.substring(0, 5) + "...");
                        } else {
                            managerName.setText(data.personal_name);
                        }

                    }
                    // Overwritten on every successful response, even when the phone is empty.
                    managerPhone = data.phone;
                }
            }

            @Override
            public void onFailure(Request2 request, String msg) {

            }

        });
    }

    /**
     * Shows the cached not-submitted dialog in the child fragment manager, creating it on first
     * call.
     */
    private void showNotAuditDialog() {
        if (notAuditDialog == null) {
            notAuditDialog = createNotAuditDialog(null);
        }
        notAuditDialog.showDialog(getChildFragmentManager());
    }

    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_school_name)
    TextView mTvSchoolName;
    @BindView(R.id.tv_agency_name)
    TextView mTvAgencyName;

    /**
     * Fills the header from the locally cached user, then asks the server for the current
     * membership and chains into updateUserInfoView. It is called from onResume, onStart2,
     * onActivityResult and UserInfoChangedEvent, so a single resume may send the membership
     * request more than once.
     */
    private void refreshUserInfo() {
        final UserEntity user = App.getCurrentUser();

        mTvUserName.setText(user.real_name);
        // A non-empty agency name takes priority: the organisation row is shown and the school row
        // hidden, otherwise the reverse with the school name.
        if (!TextUtils.isEmpty(user.agency_name)) {
            tvOrgType.setText("当前组织");
            mTvSchoolName.setVisibility(View.GONE);
            mTvAgencyName.setVisibility(View.VISIBLE);
            mTvAgencyName.setText(user.agency_name);
        } else {
            tvOrgType.setText("学校");
            mTvAgencyName.setVisibility(View.GONE);
            mTvSchoolName.setVisibility(View.VISIBLE);
            mTvSchoolName.setText(user.school_name);
        }
        // The stored gold value is divided by 100 before it is displayed.
        tvGoldPu.setText(user.gold / 100 + "");
        // Only audit_status 1 shows the VIP badge; any other status hides it but keeps its space.
        if (user.audit_status == 1) {
            tvVip.setVisibility(View.VISIBLE);
        } else {
            tvVip.setVisibility(View.INVISIBLE);
        }

        // 该类型用户不显示学校入口
        if (user.type == 7) {
            // Users of type 7 get no school entry; every other type sees it.
            llSchool.setVisibility(View.GONE);
        } else {
            llSchool.setVisibility(View.VISIBLE);
        }

        //更新朴公英会员
        Request2 request2 = RequestFactory.create(312);
        // Unlike the other requests in this class, a failure here is shown to the user as a toast.
        sendRequest(request2, new RequestCallback2() {
            @Override
            public void onFailure(Request2 request, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                if (result.getR()) {
                    UserEntity data = (UserEntity) result.getT();
                    // Only member_type is copied from the response into the cached user, which is
                    // then saved so later App.getCurrentUser() calls and updateUserInfoView see
                    // the new value.
                    user.member_type = data.member_type;
                    OauthApplicationLike.saveUser(user);
                    updateUserInfoView(user);
                }
            }
        });

    }

    /**
     * Hides the progress dialog opened by sendRequestWithProgress for the share request.
     */
    @Override
    public void onFailure(Request2 request, String msg) {
        hideProgressDialog();
    }

    @Override
    public void onFinish() {

    }

    /**
     * Shows the header from cached data first and then prompts for certification if the user is
     * not yet certified.
     */
    @Override
    public void onStart2() {
        refreshUserInfo();
        promptCertificateIfUnaudited();
    }

    /**
     * Handles responses for requests sent with this fragment as callback; the progress dialog is
     * hidden at the end whatever the id or result.
     */
    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        if (result.getR()) {
            switch (request.getRequestId()) {
                case 214:
                    // One share item opens a board for that single entity, several open a
                    // multi-target board, and none gives a toast; share parameters are appended to
                    // the items before either board opens.
                    List<SocializeShareEntity> data = (List<SocializeShareEntity>) result.getT();
                    if (data != null && data.size() > 0) {
                        ShareUrlParamAppender.appendShareParamsToList(data);
                        if (data.size() == 1) {
                            ShareHelper.openEntityBoardWithListener(data.get(0), getContext(), shareListener);
                        } else {
                            ShareHelper.openBoardWithListener(data, getContext(), shareListener);
                        }
                    } else {
                        ToastUtils.showTextToast("分享内容获取失败，请重试！");
                    }
                    break;
                // A non-null result is saved to preferences under KEY_STATE_URLS; nothing else
                // here reads it.
                case 572:
                    EvaluateReportEntity evaluateReportEntity = (EvaluateReportEntity) result.getT();
                    if (evaluateReportEntity != null) {
                        PrefsUtils.put(getContext(), "KEY_STATE_URLS", evaluateReportEntity);
                    }
                    break;
            }
        }

        hideProgressDialog();
    }

    /**
     * Used by the gated entries; status -1 shows the not-submitted dialog, 0 the reviewing dialog,
     * 2 the failure dialog, and any other status does nothing.
     */
    public void checkCertificateStatus() {
        switch (App.getCurrentUser().audit_status) {

            case -1:

                // 未提交认证
                showNotAuditDialog();
                break;


            case 0:

                // 审核中
                showCertificateReviewingDialog();
                break;

            case 2:

                // 审核失败
                mePresenter.requestTeacherCertification();
                // The certification request is sent just before the failure dialog is created, so
                // an AuditEvent arriving afterwards finds failureDialog set and can show its
                // reason.
                showCertificateFailureDialog();
                break;
        }
    }

    /**
     * Uses getFragmentManager() rather than the child manager that the not-submitted dialog uses.
     */
    public void showCertificateFailureDialog() {
        if (failureDialog == null) {
            failureDialog = new CertificateFailureDialog();
        }
        failureDialog.showDialog(getFragmentManager());
    }

    @BindView(R.id.ll_pu_member)
    LinearLayout llPuMember;

    @BindView(R.id.ll_school)
    LinearLayout llSchool;

    /**
     * Any activity result, regardless of code, re-reads the cached user so edits made elsewhere
     * appear.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshUserInfo();
    }

    /**
     * Ignored until the failure dialog has been created at least once, since there is nothing to
     * show the reason in.
     */
    @Subscribe
    public void onCertificateInfo(AuditEvent event) {
        if (event != null && failureDialog != null) {
            failureDialog.showReason(event.getAuditReason());
        }
    }

    /**
     * Registration happens here, before the view exists, so handlers that touch views rely on
     * events arriving only while the view is bound.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Order matters: views are bound before initPresenterAndShare, whose unread-dot callback
     * writes to a bound view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_me, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initPresenterAndShare();
        return view;
    }

    private void initViews() {
    }

    /**
     * Cancels the presenter's pending requests so their callbacks do not reach this fragment after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mePresenter.cancelAllRequests();
    }

    /**
     * Unregisters from EventBus before unbinding, so no event handler can touch views after
     * unbind.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Hides the dot straight away without re-requesting the message list.
     */
    @Subscribe
    public void onMessageRead(MessageReadEvent event) {
        mIvPoint.setVisibility(View.INVISIBLE);
    }

    /**
     * Asks the presenter to reload the user and redraws from the cached copy in the meantime.
     */
    @Override
    public void onResume() {
        super.onResume();
        mePresenter.loadUserInfo();
        refreshUserInfo();
    }

    @Subscribe
    public void onUserInfoChanged(UserInfoChangedEvent event) {
        refreshUserInfo();
    }

    /**
     * One handler for every clickable entry in the tab; each case either opens a screen, opens a
     * web page, starts the dialer, or first checks certification.
     */
    @OnClick({R.id.ll_teacher_space, R.id.ll_teacher_gold_pu, R.id.ll_customer_sevice, R.id.ll_stu_member, R.id.ll_school,
            R.id.tv_call_phone, R.id.BC_manager, R.id.ll_share, R.id.ll_msg, R.id.iv_top_setting, R.id.ll_guli, R.id.iv_head_manager, R.id.ll_pu_member, R.id.rl_infos})
    public void onViewClicked(View view) {
        Intent startIntent;
        switch (view.getId()) {

            //学校
            case R.id.ll_school:
                // The school picker opens only for users without an agency name; for others the
                // click does nothing.
                if (TextUtils.isEmpty(App.getCurrentUser().agency_name)) {
                    InitialsListActivity.start(getContext(), "school", App.getCurrentUser());
                }
                break;
            //我的主页
            case R.id.rl_infos:
                UserInfoActivity.start(context);
                break;
            //头像打电话
            case R.id.iv_head_manager:
                // managerPhone stays empty until the account-manager response arrives, so early
                // clicks show a toast instead of dialling.
                if (TextUtils.isEmpty(managerPhone)) {
                    ToastUtils.showTextToast("未获取到专属客户经理电话...");
                    return;
                }
                try {
                    //激活系统拨号组件
                    startIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + managerPhone));
                    startActivity(startIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showTextToast("您的设备暂不支持拨打电话!");
                }
                break;
            //消息
            case R.id.ll_msg:
                MainMessageActivity.start(context);
                break;
            //我的专属客户经理
            case R.id.BC_manager:
                // The help page gets the phone from the presenter and the app version name as
                // query parameters.
                CommonWebViewActivity.launch(context, "https://teacher-web.example/private-help/index.html?phone=" + mePresenter.getPhone(getActivity()) + "&version=" + DensityUtils.getVersionName(getActivity()), true);
                break;
            //设置
            case R.id.iv_top_setting:
                SettingActivity.start(context);
                break;

            //分享信息
            case R.id.ll_share:
                // The result comes back to this fragment's onSuccess as case 214, which opens the
                // share board.
                sendRequestWithProgress(RequestFactory.create(214, 5), this);
                break;

            //客服
            case R.id.ll_customer_sevice:
                // Works out which of audio, camera and storage are not granted, builds a title and
                // a purpose sentence from them, and asks through a purpose dialog before
                // requesting. When nothing is missing the customer-service screen opens at once.
                List<String> permissionTemps = new ArrayList<>();
                String permissionNeedStr = "";
                String toastStr = "开启";
                int mRecordPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
                int mCameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                int mReadStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (mRecordPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionTemps.add(Manifest.permission.RECORD_AUDIO);
                    toastStr = "开启" + "录音";
                    permissionNeedStr += "" + "录音权限用于发送语音消息";
                }
                if (mCameraPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionTemps.add(Manifest.permission.CAMERA);
                    // The title starts as the two-character prefix, so a length above 2 means an
                    // earlier permission was already added and a "/" separator is needed; e.g.
                    // with camera and storage missing the title reads prefix + camera + "/" +
                    // storage + the permission suffix.
                    if (toastStr.length() > 2) {
                        toastStr += "/相机";
                        permissionNeedStr += "，相机权限用于发送图片等";
                    } else {
                        toastStr += "相机";
                        permissionNeedStr += "相机权限用于发送图片等";
                    }
                }
                if (mReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    permissionTemps.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissionTemps.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (toastStr.length() > 2) {
                        toastStr += "/存储";
                        permissionNeedStr += "，存储权限用于访问相册";
                    } else {
                        toastStr += "存储";
                        permissionNeedStr += "存储权限用于访问相册";
                    }
                }
                toastStr += "权限";

                // A "/" in the title means two or more permissions are listed, and only then is
                // the purpose sentence given a leading qualifier.
                if (toastStr.contains("/")) {
                    permissionNeedStr = "其中" + permissionNeedStr;
                }


                // When the storage check fails, both read and write storage are added, so the list
                // may hold up to four permissions.
                if (permissionTemps.size() > 0) {
                    final List<String> permissions = permissionTemps;
                    PermissionPurposeDialog.newInstance(toastStr, "如需正常使用该功能，需" + toastStr + permissionNeedStr, new PermissionPurposeDialog.ResultListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            // The request is made only when PermissionHelper reports the
                            // permissions as not all held; otherwise confirm does nothing further.
                            String[] transferPermissions = permissions.toArray(new String[permissions.size()]);
                            if (!PermissionHelper.from(getActivity()).hasPermissions(transferPermissions)) {
                                PermissionHelper.from(getActivity()).requestPermissions(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) throws Exception {
                                        // The customer-service screen opens only on a grant, and
                                        // otherwise the user is pointed to system settings.
                                        if (permission.granted) {
                                            Unicorn.openServiceActivity(context, CustomerServiceUtil.getServiceName(), CustomerServiceUtil.buildConsultSource(context, 3));
                                        } else {
                                            showToast("请前往手机设置开启相关权限");
                                        }
                                    }
                                }, transferPermissions);
                            }
                        }
                    }).display(getChildFragmentManager());
                } else {
                    // Nothing is missing, so the customer-service screen opens directly with the
                    // same consult source as the granted path.
                    Unicorn.openServiceActivity(context, CustomerServiceUtil.getServiceName(), CustomerServiceUtil.buildConsultSource(context, 3));
                }
                break;

            //打开应用商店
            case R.id.ll_guli:
                openAppMarket();
                break;
            //朴公英会员权益
            case R.id.ll_pu_member:
                CommonWebViewActivity.launch(context, "https://teacher-web.example/teaching/views/pugongying_introduce/pugongyingDetail.html", true);
                break;

            //学生会员权益
            case R.id.ll_stu_member:
                CommonWebViewActivity.launch(context, "https://teacher-web.example/activity/teacher-walfare/class-list.html", true);
                break;

            //打电话
            case R.id.tv_call_phone:
                try {
                    //激活系统拨号组件
                    startIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"));
                    startActivity(startIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showTextToast("您的设备暂不支持拨打电话!");
                }
                break;
            //老师空间
            case R.id.ll_teacher_space:
                // Certified users (status 1) open the mall with their business id appended; others
                // go through checkCertificateStatus.
                if (App.getCurrentUser().audit_status != 1) {
                    checkCertificateStatus();
                } else {
                    CommonWebViewActivity.launch(context, AppConfig.mallIndexUrl + "?businessid=" + App.getCurrentUser().business_id, true);
                }
                break;
            //老师朴贝兑换
            case R.id.ll_teacher_gold_pu:
                // The gold page receives the raw gold value, not the value divided by 100 that the
                // header shows.
                if (App.getCurrentUser().audit_status == 1) {
                    String purl = UrlConfig.getTeacherMallUrl() + "/my-gold.html?gold=" + String.valueOf(App.getCurrentUser().gold);
                    CommonWebViewActivity.launch(context, purl, true);
                } else {
                    checkCertificateStatus();
                }

                break;
        }
    }

    /**
     * Shows the cached reviewing dialog, creating it on first call.
     */
    public void showCertificateReviewingDialog() {
        if (reviewingDialog == null) {
            reviewingDialog = new CertificateReviewingDialog();
        }
        reviewingDialog.showDialog(getFragmentManager());
    }

    /**
     * Used on start; unlike checkCertificateStatus it has no case for -1, so users who never
     * submitted get no dialog at this point.
     */
    public void checkAuditAndShowDialog() {
        switch (App.getCurrentUser().audit_status) {
            case 0://审核中
                showCertificateReviewingDialog();
                break;
            case 2://审核失败
                mePresenter.requestTeacherCertification();
                showCertificateFailureDialog();
                break;
        }
    }

    /**
     * Account-manager phone filled by the request in updateUserInfoView and read by the
     * manager-avatar click.
     */
    private String managerPhone;
}
