/*
 * Lists the agencies handed over in the start intent and lets the user apply to join one. start
 * packs the list as a parcelable array extra. onCreate binds the views, reads the list back
 * (finishing when it is empty), then builds the vertical RecyclerView and its adapter. Tapping an
 * agency whose status is 1 only shows a toast. Any other tap sends request 603, and a successful
 * reply closes the screen.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.contact.SearchAgencyResultAdapter;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;

public class SearchAgencyResultActivity extends BaseActivity implements RequestCallback2 {
    Unbinder unbinder;
    @BindView(R.id.rv_search_agency_result)
    RecyclerView rvSearchAgencyResult;

    /**
     * This intent key is shared by start, which writes the list, and loadAgencies, which reads it.
     */
    private static final String EXTRA_AGENCY_LIST = "KEY_AGENCY_LIST";

    /**
     * The empty list is replaced in loadAgencies by whatever the intent holds, which may be null.
     */
    private List<AgencyEntity> agencies = new ArrayList<>();
    private SearchAgencyResultAdapter adapter;

    private void loadAgencies() {
        // finish() only schedules closing, so onCreate still goes on to initView after this method
        // returns.
        agencies = getIntent().getParcelableArrayListExtra(EXTRA_AGENCY_LIST);
        if (agencies == null || agencies.size() == 0) {
            finish();
        }
    }

    public static void start(Context context, List<AgencyEntity> dataList) {
        Intent intent = new Intent(context, SearchAgencyResultActivity.class);
        // The cast requires the caller to pass an ArrayList of Parcelable elements; any other List
        // implementation throws ClassCastException here.
        intent.putParcelableArrayListExtra(EXTRA_AGENCY_LIST, (ArrayList<? extends Parcelable>) dataList);
        context.startActivity(intent);
    }

    /**
     * Request 603 takes the arguments in this order: agency id, real name, remark, user id. The
     * reply comes back to this activity.
     */
    private void joinAgency(int agencyId, String realName, String remark, long userId) {
        showProgressDialog();
        Request2 request = RequestFactory.create(603,
                agencyId, realName, remark, userId);
        sendRequest(request, this);
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvSearchAgencyResult.setLayoutManager(manager);
        adapter = new SearchAgencyResultAdapter(this, agencies);
        adapter.setAgencyClickListener(new SearchAgencyResultAdapter.AgencyClickListener() {
            @Override
            public void onAgencyClick(View v, AgencyEntity agency) {
                // Status 1 is treated as already joined, so no request is sent.
                if (agency.status == 1) {
                    showToast("已加入该团队");
                } else {
                    // The agency name is passed in the remark position, and the user id comes from
                    // the OAuth layer rather than the current user object.
                    joinAgency(agency.agency_id, App.getCurrentUser().real_name, agency.agency_name, OauthApplicationLike.getUserId());
                }
            }
        });
        rvSearchAgencyResult.setAdapter(adapter);
    }

    //--------------------请求回调-------------------------
    @Override
    public void onRequestError(Request2 request, final String error) {
        ToastUtils.showTextToast(error);
        hideProgressDialog();
    }

    @Override
    public void onRequestResult(Request2 request, AbsResult res) {
        hideProgressDialog();
        // When the server refuses, its message is shown and the screen stays open so the user can
        // choose again.
        if (res.getR() != true) {
            ToastUtils.showTextToast(res.getMsg());
            return;
        }
        switch (request.getType()) {
            case 603:
                // On success the user sees a toast and the screen closes; the search screen
                // underneath was already cleared.
                showToast("加入申请已提交");
                finish();
                break;
        }
    }

    //-------------------生命周期-----------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_agency_result);
        unbinder = ButterKnife.bind(this);
        loadAgencies();
        initView();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }


    //--------------------事件----------------------
    @OnClick(R.id.iv_back)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
