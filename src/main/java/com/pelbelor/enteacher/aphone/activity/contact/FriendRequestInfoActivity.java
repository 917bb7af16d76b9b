/*
 * Shows one join request, passed in as a parcelable FriendRequestEntity, and lets the viewer
 * approve or reject it while it is still waiting. Approving opens ChooseDepartmentActivity with
 * the agency as the starting path. When that screen returns result code 321, the chosen
 * department's id goes into request type 607 with status 1. Rejecting sends 607 at once with
 * department 0, an empty remark and status 2. A successful 607 reply, or any reply whose result is
 * false, posts a FriendRequestEvent with the request and closes the screen; a failed request only
 * shows its message.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.entity.contact.FriendRequestEntity;
import com.pelbelor.enteacher.aphone.eventbus.contact.FriendRequestEvent;
import com.pelbelor.enteacher.aphone.utils.time.TimeFormatUtil;

import image.fresco.FrescoHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;

/**
 * @desc: 通讯录--接收到的申请详情
 */

public class FriendRequestInfoActivity extends BaseActivity implements RequestCallback2 {

    /**
     * Key under which onActivityResult reads the chosen department from the returned intent.
     */
    public static final String DEPARTMENT_EXTRA = "KEY_DEPARTMENT";
    private static final String FRIEND_REQUEST_EXTRA = "KEY_FRIEND_REQUEST";
    private static final String AGENCY_NAME_EXTRA = "KEY_AGENCY_NAME";
    private static final String AGENCY_ID_EXTRA = "KEY_AGENCY_ID";

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_department_name)
    TextView tvDepartName;
    @BindView(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;
    @BindView(R.id.tv_department_full_name)
    TextView tvDepartFullName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_identity)
    TextView tvIdentity;
    @BindView(R.id.ll_apply_info)
    View llApplyInfo;
    @BindView(R.id.tv_approval_status)
    TextView tvApprovalStatus;
    @BindView(R.id.tv_approver)
    TextView tvApprover;
    @BindView(R.id.tv_approval_time)
    TextView tvApprovalTime;
    @BindView(R.id.rl_opt)
    View rlOpt;

    Unbinder unbinder;

    /**
     * Stays null when the intent lacks the extra; initView then leaves every view at its layout
     * default.
     */
    private FriendRequestEntity friendRequest;
    private int agencyId;
    private String agencyName;

    /**
     * Must run before initView, which reads friendRequest; agencyId falls back to -1 when its
     * extra is absent.
     */
    public void readIntentExtras() {
        friendRequest = getIntent().getParcelableExtra(FRIEND_REQUEST_EXTRA);
        agencyId = getIntent().getIntExtra(AGENCY_ID_EXTRA, -1);
        agencyName = getIntent().getStringExtra(AGENCY_NAME_EXTRA);
    }

    public static void start(Context context, FriendRequestEntity friendRequestEntity, int agencyId, String agencyName) {
        Intent intent = new Intent(context, FriendRequestInfoActivity.class);
        intent.putExtra(FRIEND_REQUEST_EXTRA, friendRequestEntity);
        intent.putExtra(AGENCY_ID_EXTRA, agencyId);
        intent.putExtra(AGENCY_NAME_EXTRA, agencyName);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 321 triggers approval, and the request code is not checked; any other
        // result, such as the picker being cancelled, leaves the request untouched. Approval sends
        // status 1, with the request's own job title as the remark.
        if (resultCode == 321) {
            AgencyEntity department = data.getParcelableExtra(DEPARTMENT_EXTRA);
            submitApproval(friendRequest.id, department.id, friendRequest.job_title, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_info);
        unbinder = ButterKnife.bind(this);
        readIntentExtras();
        initView();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_agree, R.id.tv_refuse})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_agree: {
                // The picker gets the agency id under KEY_DEPART_ID and a one-element path holding
                // the agency. The path is named by agencyName, or by an empty string when that is
                // null. The picker's result arrives in onActivityResult under request code 123.
                Intent intent = new Intent(FriendRequestInfoActivity.this, ChooseDepartmentActivity.class);
                intent.putExtra("KEY_DEPART_ID", agencyId);
                AgencyEntity agencyEntity = new AgencyEntity();
                agencyEntity.id = agencyId;
                agencyEntity.name = agencyName != null ? agencyName : "";
                ArrayList<AgencyEntity> agencyEntities = new ArrayList<>();
                agencyEntities.add(agencyEntity);
                intent.putParcelableArrayListExtra("KEY_PATH", agencyEntities);
                startActivityForResult(intent, 123);
                break;
            }
            case R.id.tv_refuse:
                // Rejection skips the picker: department 0, an empty remark and status 2 go
                // straight to submitApproval.
                submitApproval(friendRequest.id, 0, "", 2);
                break;
        }
    }

    private void initView() {
        // Without a request entity, the screen keeps its layout defaults.
        if (friendRequest == null) {
            return;
        }

        tvName.setText(friendRequest.real_name);
        tvDepartName.setText(friendRequest.remark);
        // An empty or null avatar url falls back to the bundled default image; otherwise the url
        // goes through FrescoHelper.httpUri into the drawee view.
        if (TextUtils.isEmpty(friendRequest.avatar_url)) {
            sdvAvatar.setImageResource(R.drawable.icon_avatar_default);
        } else {
            sdvAvatar.setImageURI(FrescoHelper.httpUri(friendRequest.avatar_url));
        }
        tvDepartFullName.setText(friendRequest.department_name);
        tvPhone.setText(friendRequest.phone);
        tvIdentity.setText(friendRequest.job_title);
        // Any status other than waiting hides the approve and reject row and shows the result
        // block. Only APPLY_STATUS_APPROVALED reads as passed; every other handled status reads as
        // not passed.
        if (friendRequest.status != FriendRequestEntity.APPLY_STATUS_WAIT_APPROVAL) {
            llApplyInfo.setVisibility(View.VISIBLE);
            rlOpt.setVisibility(View.GONE);

            if (friendRequest.status == FriendRequestEntity.APPLY_STATUS_APPROVALED) {
                tvApprovalStatus.setText("已通过");
            } else {
                tvApprovalStatus.setText("未通过");
            }
            tvApprover.setText(friendRequest.operation_name);
            // modify_time is parsed with Long.valueOf, so it must hold a decimal number; a
            // non-numeric value throws NumberFormatException.
            tvApprovalTime.setText(TimeFormatUtil.formatDateTime(Long.valueOf(friendRequest.modify_time)));
        } else {
            llApplyInfo.setVisibility(View.GONE);
            rlOpt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestFailed(Request2 request2, String msg) {
        hideProgressDialog();
        showToast(msg);
    }

    @Override
    public void onRequestSucceeded(Request2 request2, AbsResult result) {
        // The progress dialog shown by submitApproval is hidden before either branch.
        hideProgressDialog();
        if (result.getR()) {
            if (request2.getType() == 607) {
                showToast("审核完毕");
                EventBus.getDefault().post(new FriendRequestEvent(friendRequest));
                finish();
            }
        } else {
            // A false result shows the server message, then still posts the event and closes the
            // screen, whatever the request type.
            showToast(result.getMsg());
            EventBus.getDefault().post(new FriendRequestEvent(friendRequest));
            finish();
        }
    }

    /**
     * Shows the progress dialog, then sends type 607 with the request id, department id, remark
     * and status. The reply comes back to onRequestSucceeded or onRequestFailed.
     */
    private void submitApproval(int applyId, int areaId, String remark, int status) {
        showProgressDialog();
        Request2 request2 = RequestFactory.create(607, applyId, areaId, remark, status);
        sendRequest(request2, this);
    }
}
