/*
 * Invitation screen for an agency. It shows the agency id, fetches share content with request 214,
 * and lets the user invite by WeChat share, by QR code screen, or by copying a link or the id.
 * onCreate binds views, reads extras in initView and sends the request. The response fills
 * shareEntity, whose title, content and url are rewritten with the user's name and the agency. The
 * WeChat and link-copy buttons do nothing until shareEntity is set, while the QR code and id-copy
 * buttons work at once.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;

import java.net.URLEncoder;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;

/**
 * 邀请成员
 */

public class AddMemberActivity extends BaseActivity implements RequestCallback2 {
    private static final String EXTRA_AGENCY_ID = "KEY_AGENCY_ID";
    private static final String EXTRA_AGENCY_NAME = "KEY_AGENCY_NAME";
    /**
     * Used as the clipboard label, not as an intent extra.
     */
    private static final String EXTRA_CLIP_LABEL = "KEY_CLIP_LABEL";

    Unbinder unbinder;
    @BindView(R.id.tv_organization_id)
    TextView tvOrgId;
    /**
     * Stays null until a successful 214 response with a non-empty list arrives.
     */
    private SocializeShareEntity shareEntity;
    private int agencyId;
    private String agencyName;

    private void requestInviteShareInfo() {
        showProgressDialog();
        // The value 63 is passed as is; the reply arrives in onRequestSuccess under code 214.
        sendRequest(RequestFactory.create(214, 63), this);
    }

    /**
     * 进入该界面
     */
    public static void start(Context context, int agencyId, String agencyName) {
        Intent intent = new Intent(context, AddMemberActivity.class);
        intent.putExtra(EXTRA_AGENCY_ID, agencyId);
        intent.putExtra(EXTRA_AGENCY_NAME, agencyName);
        context.startActivity(intent);
    }

    /**
     * Calling finish() for a missing id does not stop onCreate, so requestInviteShareInfo still
     * runs. Otherwise the id is shown as text, so 12 shows "12".
     */
    private void initView() {
        agencyId = getIntent().getIntExtra(EXTRA_AGENCY_ID, -1);
        agencyName = getIntent().getStringExtra(EXTRA_AGENCY_NAME);
        if (agencyId == -1) {
            finish();
        } else {
            tvOrgId.setText(agencyId+"");
        }
    }
    @OnClick({R.id.rl_wechat_invite, R.id.rl_qrcode_invite, R.id.tv_copy, R.id.rl_copy_to_invite, R.id.iv_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_wechat_invite:
                if (shareEntity != null) {
                    // Results come back through the listener. Success and cancel give fixed
                    // toasts, and onError maps parts of the exception message to toasts.
                    ShareHelper.shareWebWithListener(shareEntity, SHARE_MEDIA.WEIXIN, AddMemberActivity.this, new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            showToast("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            String errorStr = throwable.getMessage();
                            // The checks run in this order and stop at the first match. A message
                            // containing none of these codes, or containing 2004 without one of
                            // the three phrases, shows no toast.
                            if (errorStr.contains("2008")) {
                                showToast("没有安装应用");
                            } else if (errorStr.contains("2000")) {
                                showToast("未知错误");
                            } else if (errorStr.contains("2002")) {
                                showToast("授权失败");
                            } else if (errorStr.contains("2003")) {
                                showToast("分享失败");
                            } else if (errorStr.contains("2004")) {
                                if (errorStr.contains("获取用户资料失败")) {
                                    showToast("获取用户资料失败");
                                } else if (errorStr.contains("分享内容为空")) {
                                    showToast("分享内容为空");
                                } else if (errorStr.contains("分享内容不合法")) {
                                    showToast("分享内容不合法");
                                }
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            showToast("分享取消");
                        }
                    });
                }
                break;

            case R.id.rl_qrcode_invite:
                // Needs no share data, so it works before the request finishes.
                ShowQrcodeActivity.start(this, ShowQrcodeActivity.TYPE_AGENCY);
                break;

            case R.id.rl_copy_to_invite:
                // Copies share_url including the query parameters that onRequestSuccess appended.
                if (shareEntity != null) {
                    copyToClipboard(shareEntity.share_url);
                    showToast("复制成功");
                }
                break;

            case R.id.tv_copy:
                // Copies the text of the id view, which initView filled from agencyId.
                showToast("复制成功");
                copyToClipboard(tvOrgId.getText().toString());
                break;
        }
    }

    /**
     * Replaces the system clipboard's primary clip with one plain-text clip.
     */
    public void copyToClipboard(String copyText){
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(EXTRA_CLIP_LABEL, copyText);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        hideProgressDialog();
        showToast(msg);
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        // Progress is hidden for every response; failures and false results show the server's
        // message.
        hideProgressDialog();
        if (result.getR()) {
            switch (request.getRequestCode()) {
                case 214:
                    // Only the first entity is used. With agencyName X, the title becomes
                    // real_name followed by "老师邀请您加入X教研组".
                    List<SocializeShareEntity> shareEntities = (List<SocializeShareEntity>) result.getT();
                    if (shareEntities != null && !shareEntities.isEmpty()) {
                        shareEntity = shareEntities.get(0);
                        shareEntity.title = App.getUserInfo().real_name + "老师邀请您加入" + agencyName + "教研组";
                        shareEntity.content = "点击链接即可加入" + agencyName + "教研组，观看教研直播，共享教学资源";
                        // This assumes share_url has no query string yet, because the code appends
                        // "?". The teacher name, avatar and agency name are passed through
                        // URLEncoder.encode. For example,
                        // ".../invite" becomes
                        // ".../invite?businessid=...&teacher_name=...&agency_id=12".
                        shareEntity.share_url += "?businessid=" + App.getUserInfo().business_id +
                                "&teacher_name=" + URLEncoder.encode(App.getUserInfo().real_name) +
                                "&teacher_avatar=" + URLEncoder.encode(String.valueOf(App.getUserInfo().avatar_url)) +
                                "&agency_name=" + URLEncoder.encode(String.valueOf(agencyName)) +
                                "&agency_id=" + agencyId;
                    }
                    break;
            }
        } else {
            showToast(result.getMsg());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        // Views must be bound before initView writes the id text.
        unbinder = ButterKnife.bind(this);
        initView();
        requestInviteShareInfo();
    }


    @Override
    protected void onDestroy() {
        // Releases the ButterKnife bindings made in onCreate before the superclass is torn down.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }


}
