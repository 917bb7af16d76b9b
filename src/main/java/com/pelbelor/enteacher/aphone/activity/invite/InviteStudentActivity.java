/*
 * Invites students to a class by sharing a web link over one of three chat channels. Tapping a
 * channel stores it in shareChannel and sends request 214. That result replaces shareEntities, and
 * each type-52 entry with a URL gets a query string of the user's business id, the class number,
 * the encoded teacher name and the subject id; then InviteStudentDialog is shown. Confirming the
 * dialog sends request 582 with the user, the class, the channel and the chosen share type. When
 * the first entry is type 52, the log id in that reply is appended to it before ShareHelper shares
 * it; both replies arrive through onRequestResult, switched on request id.
 */
package com.pelbelor.enteacher.aphone.activity.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.dialog.InviteStudentDialog;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.ResourceConstants;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;
import zhl.common.share.SocializeShareEntity;
import zhl.common.share.ShareHelper;

/**
 * @description 邀请学生
 */
public class InviteStudentActivity extends BaseToolBarActivity implements View.OnClickListener, RequestCallback2 {

    /**
     * Channel codes held in shareChannel; the same value is sent in request 582 and mapped to a
     * SHARE_MEDIA when its result arrives.
     */
    private static final int TYPE_WECHAT = 1;
    private static final int TYPE_DINGTALK = 2;
    private static final int TYPE_QQ = 3;

    private TextView wechatView;
    private TextView dingdingView;
    private TextView qqView;
    private List<SocializeShareEntity> shareEntities;
    private ClassListEntity classEntity;
    InviteStudentDialog shareDialog;
    /**
     * Stays -1 until a channel is tapped; -1 matches none of the TYPE_ codes, so a 582 result then
     * shares nothing.
     */
    private int shareChannel = -1;
    /**
     * Evaluated when the activity object is constructed, before onCreate runs, from the current
     * user's subject id.
     */
    private String subjectId = ResourceConstants.getSubjectName(App.getCurrentUser().subject_id);

    /**
     * The class is passed as a Serializable extra under "data", the key initData reads back.
     */
    public static void start(Context context, ClassListEntity classListEntity) {
        Intent intent = new Intent(context, InviteStudentActivity.class);
        intent.putExtra("data", classListEntity);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        setTitleText("邀请学生");
        // classEntity is read later when the share URL is built (class_no) and when request 582 is
        // sent (class_id, class_name).
        classEntity = (ClassListEntity) getIntent().getSerializableExtra("data");
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        // A failed request only removes the progress dialog; no message is shown and the tapped
        // channel stays highlighted.
        hideProgressDialog();
    }

    @Override
    public void onRequestResult(Request2 request, AbsResult result) {
        hideProgressDialog();
        // A reply flagged as unsuccessful shows the server's message and stops here, whichever
        // request it answers.
        if (!result.getR()) {
            ToastUtils.showTextToast(result.getMsg());
            hideProgressDialog();
            return;
        }

        switch (request.getRequestId()) {
            case 214:
                hideProgressDialog();
                // The list from this reply replaces any earlier one, so the URL changes below
                // start over on each channel tap.
                shareEntities = (List<SocializeShareEntity>) result.getT();
                if (shareEntities != null && shareEntities.size() > 0) {

                    for (int i = 0; i < shareEntities.size(); i++) {
                        // Only entries with a non-empty URL and type 52 are extended; the others
                        // keep their URL as received.
                        if (!TextUtils.isEmpty(shareEntities.get(i).share_url) && shareEntities.get(i).type == 52) {
                            // The teacher name is URL-encoded so spaces and non-ASCII characters
                            // survive in the query string; the other values are appended as they
                            // are. Example: URL U becomes
                            // U?business_id=B&class_no=C&teacher_name=N&subject_id=S.
                            shareEntities.get(i).share_url = shareEntities.get(i)
                                    .share_url + "?business_id=" + App.getCurrentUser().business_id
                                    + "&class_no=" + classEntity.class_no + "&teacher_name="
                                    + URLEncoder.encode(App.getCurrentUser().real_name) + "&subject_id="
                                    + App.getCurrentUser().subject_id;
                        }
                    }
                    showShareDialog();
                } else {
                    ToastUtils.showTextToast("分享内容获取失败，请重试！");
                }
                break;

            case 582:
                // The result value must be a boxed Double, which is unboxed and truncated to int,
                // e.g. 4071.0 becomes 4071.
                int shareLogId = (int) (double) result.getT();
                // Joined with "&" because the 214 handler already opened the query with "?" for
                // type-52 entries, giving U?business_id=B&...&subject_id=S&share_log_id=4071. Only
                // the first entry is extended and shared.
                if (shareEntities != null && shareEntities.size() != 0 && shareEntities.get(0).type == 52) {
                    shareEntities.get(0).share_url = shareEntities.get(0).share_url + "&share_log_id=" + shareLogId;
                }
                SocializeShareEntity shareEntity = shareEntities.get(0);
                SHARE_MEDIA shareMedia = null;
                if (shareChannel == TYPE_WECHAT) {
                    shareMedia = SHARE_MEDIA.WEIXIN;
                } else if (shareChannel == InviteStudentActivity.TYPE_DINGTALK) {
                    shareMedia = SHARE_MEDIA.DINGTALK;
                } else if (shareChannel == InviteStudentActivity.TYPE_QQ) {
                    shareMedia = SHARE_MEDIA.QQ;
                }
                if (shareMedia == null) {
                    return;
                }
                ShareHelper.shareWebWithListener(shareEntity, shareMedia, this, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        showToast("分享成功");
                        // Tracking is wrapped so that any exception it throws cannot stop finish()
                        // below from closing the screen after a successful share.
                        try {
                            HashMap<String, Object> shareMap = new HashMap<>();
                            shareMap.put("InvitationChannel", share_media.name());
                            EventTracker.trackEventWithParams("QuJiaoClassManageInviteStudentBtnShare", shareMap);
                        } catch (Exception ignored) {
                        }
                        finish();
                    }

                    // An error shows nothing and leaves the screen open.
                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        // Cancelling keeps the screen open and the dialog instance alive, so a
                        // later confirm sends another 582 request.
                        showToast("分享取消");
                    }
                });
                break;


        }
    }

    @Override
    public void initView() {
        wechatView = (TextView) findViewById(R.id.tv_invite_wechat);
        dingdingView = (TextView) findViewById(R.id.tv_invite_dingding);
        qqView = (TextView) findViewById(R.id.tv_invite_qq);


        wechatView.setOnClickListener(this);
        dingdingView.setOnClickListener(this);
        qqView.setOnClickListener(this);

    }

    /**
     * Sent only when a user is logged in; shareChannel carries the channel tapped earlier, and
     * shareType comes from the dialog's confirm callback.
     */
    private void requestShareContent(int shareType) {
        UserEntity userEntity = App.getCurrentUser();
        if (userEntity != null) {
            sendRequest(RequestFactory.create(582,
                    userEntity.avatar_url,
                    userEntity.business_id,
                    classEntity.class_id,
                    classEntity.class_name,
                    (int) userEntity.user_id,
                    userEntity.real_name,
                    userEntity.school_id,
                    shareChannel,
                    userEntity.subject_id,
                    shareType), this);
        }
    }

    /**
     * The dialog is created once and reused, so its confirm listener is attached a single time and
     * each later 214 result shows the same instance again.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new InviteStudentDialog();
            shareDialog.setOnInviteConfirmListener(new InviteStudentDialog.OnInviteConfirmListener() {
                @Override
                public void onConfirm(int shareType) {
                    requestShareContent(shareType);

                }
            });
        }
        shareDialog.showDialog(getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK so it can report the outcome of a share that
        // returned from another app to the listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The progress dialog is shown before the id switch and is hidden in whichever request
        // callback fires next.
        showProgressDialog();
        switch (v.getId()) {
            // Each channel case records the channel, marks its own view gray and the other two
            // white, then requests the share content with argument 52.
            case R.id.tv_invite_dingding:
                shareChannel = TYPE_DINGTALK;
                wechatView.setBackgroundColor(getResources().getColor(R.color.white));
                dingdingView.setBackgroundColor(getResources().getColor(R.color.gray_F7F8F9));
                qqView.setBackgroundColor(getResources().getColor(R.color.white));
                sendRequest(RequestFactory.create(214, 52), this);
                break;
            case R.id.tv_invite_qq:
                shareChannel = TYPE_QQ;
                wechatView.setBackgroundColor(getResources().getColor(R.color.white));
                dingdingView.setBackgroundColor(getResources().getColor(R.color.white));
                qqView.setBackgroundColor(getResources().getColor(R.color.gray_F7F8F9));
                sendRequest(RequestFactory.create(214, 52), this);
                break;
            case R.id.tv_invite_wechat:
                shareChannel = TYPE_WECHAT;
                wechatView.setBackgroundColor(getResources().getColor(R.color.gray_F7F8F9));
                dingdingView.setBackgroundColor(getResources().getColor(R.color.white));
                qqView.setBackgroundColor(getResources().getColor(R.color.white));
                sendRequest(RequestFactory.create(214, 52), this);
                break;


            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_student);
        initView();
        initData();
    }
}
