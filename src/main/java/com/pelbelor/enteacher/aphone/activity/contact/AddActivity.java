/*
 * Entry screen for joining an agency or adding to one, opened through start with the agency id,
 * name, manager flag and department id as extras. onCreate reads the extras and shows the add row
 * only for a real agency id and the new-apply row only for managers. For a manager of a real
 * agency it also fetches the unread application count with request 625 to fill a badge. An
 * EventBus event later shows or hides that badge, and the four clickable views lead to back, join,
 * add-member and friend-request screens.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.eventbus.contact.BusinessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 添加、加入
 */

public class AddActivity extends BaseActivity implements RequestCallback2 {
    private static final String EXTRA_AGENCY_ID = "KEY_AGENCY_ID";
    private static final String EXTRA_AGENCY_NAME = "KEY_AGENCY_NAME";
    private static final String EXTRA_IF_MANAGER = "KEY_IF_MANAGER";
    private static final String EXTRA_DEPART_ID = "KEY_DEPART_ID";


    @BindView(R.id.rl_add)
    View rlAdd;

    @BindView(R.id.tv_unread_join_apply_num)
    TextView tvUnreadApplyNum;

    @BindView(R.id.rl_new_apply)
    View rlNewApply;

    Unbinder unbinder;

    /**
     * All three default to -1 when the extra is missing. An agencyId of -1 means no agency, and
     * only an ifManager of 1 counts as a manager.
     */
    private int agencyId, ifManager, departId;
    private String agencyName;


    /**
     * The binding class attaches debounced listeners for these ids. rl_add passes the agency id
     * and name; rl_new_apply also passes the department id.
     */
    @OnClick({R.id.rl_join_org, R.id.rl_add, R.id.iv_back, R.id.rl_new_apply})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_join_org:
                JoinAgencyActivity.start(this);
                break;

            case R.id.rl_add:
                AddMemberActivity.start(this, agencyId, agencyName);
                break;

            case R.id.rl_new_apply:
                FriendRequestActivity.start(this, agencyId, agencyName, departId);
                break;
        }
    }

    private void requestUnreadApplyCount() {
        // Both checks are needed: a manager with agencyId -1 would otherwise send -1 as the agency
        // id.
        if (ifManager == 1 && agencyId != -1) {
            showProgressDialog();
            sendRequest(RequestFactory.create(625, agencyId), this);
        }
    }

    private void readIntentExtras() {
        agencyId = getIntent().getIntExtra(EXTRA_AGENCY_ID, -1);
        agencyName = getIntent().getStringExtra(EXTRA_AGENCY_NAME);
        ifManager = getIntent().getIntExtra(EXTRA_IF_MANAGER, -1);
        departId = getIntent().getIntExtra(EXTRA_DEPART_ID, -1);
    }

    /**
     * Must run after readIntentExtras, since every branch reads the fields it fills.
     */
    private void refreshViews() {
        if (ifManager != 1) {
            rlNewApply.setVisibility(View.GONE);
        } else {
            rlNewApply.setVisibility(View.VISIBLE);
        }

        // Hiding the add row for -1 means AddMemberActivity, which finishes on -1, can't be
        // reached through this button without an agency.
        if (agencyId == -1) {
            rlAdd.setVisibility(View.GONE);
        } else {
            rlAdd.setVisibility(View.VISIBLE);
        }

        requestUnreadApplyCount();
    }

    /**
     * 进入该界面
     */
    public static void start(Context context, int agencyId, String agencyName,
                             int ifManager, int departId) {
        Intent intent = new Intent(context, AddActivity.class);
        intent.putExtra(EXTRA_AGENCY_ID, agencyId);
        intent.putExtra(EXTRA_AGENCY_NAME, agencyName);
        intent.putExtra(EXTRA_IF_MANAGER, ifManager);
        intent.putExtra(EXTRA_DEPART_ID, departId);
        context.startActivity(intent);
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        hideProgressDialog();
        showToast(msg);
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        // The progress dialog is hidden for any response. Only code 625 has a handler, and it is
        // the only request this screen sends.
        hideProgressDialog();
        if (result.getR()) {
            switch (request.getRequestCode()) {
                case 625:
                    // The count drives the badge: 3 shows "3", while 0 or less hides it.
                    Integer unreadApplyCount = (Integer) result.getT();
                    if (unreadApplyCount > 0) {
                        tvUnreadApplyNum.setVisibility(View.VISIBLE);
                        tvUnreadApplyNum.setText(unreadApplyCount + "");
                    } else {
                        tvUnreadApplyNum.setVisibility(View.GONE);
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
        setContentView(R.layout.activity_add);
        // Registers with EventBus before the views are bound; onDestroy unregisters, so the bus
        // stops holding this activity.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this);
        readIntentExtras();
        refreshViews();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before unbind keeps new events away from a badge view that unbind is about
        // to set to null.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }


    @Subscribe
    public void updateUnreadApplyTv(final BusinessEvent event) {
        // An event with businessId 0 hides the badge and any other value shows it, without
        // changing its text. Posting to the view runs the change on the UI thread, whatever thread
        // delivered the event.
        tvUnreadApplyNum.post(new Runnable() {
            @Override
            public void run() {
                tvUnreadApplyNum.setVisibility(event.businessId == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }



}
