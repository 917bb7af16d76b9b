/*
 * Shows the teams that match a code at a given level and returns the tapped one to the calling
 * activity. start launches it for a result with level and code. onCreate binds views, reads the
 * extras, builds the list and sends request type 605, whose reply fills teams. A tap puts that
 * AgencyEntity under EXTRA_TEAM with result code 321 and closes the screen.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.contact.ChooseTeamAdapter;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 选择组织
 */
public class ChooseTeamActivity extends BaseActivity implements RequestCallback2 {
    Unbinder unbinder;
    public static final String EXTRA_LEVEL = "KEY_LEVEL";
    public static final String EXTRA_CODE = "KEY_CODE";
    public static final String EXTRA_TEAM = "KEY_TEAM";

    @BindView(R.id.rv_choose_team)
    RecyclerView rvChooseTeam;
    /**
     * Selects which argument slot of the request carries code; only 1, 2 and 3 match a case in
     * loadTeams.
     */
    private int level;
    private String code;
    /**
     * Backing list for adapter, filled by the 605 reply.
     */
    private List<AgencyEntity> teams = new ArrayList<>();

    private void readIntentExtras() {
        level = getIntent().getIntExtra(EXTRA_LEVEL, 0);
        code = getIntent().getStringExtra(EXTRA_CODE);
        // Only an empty or null code closes the screen.
        if (TextUtils.isEmpty(code)) {
            finish();
        }
    }

    private void loadTeams(int level, String code) {
        showProgressDialog();
        // 层级决定 code 放在第几个查询参数
        switch (level) {
            // Level 3 puts code in the sixth argument, level 2 in the fifth and level 1 in the
            // fourth, while the other slots stay empty strings and 0; for level 2 the call is
            // create(605, "", 0, "", "", code, "").
            case 3:
                sendRequest(RequestFactory.create(605, "", 0, "", "", "", code), this);
                break;
            case 2:
                sendRequest(RequestFactory.create(605, "", 0, "", "", code, ""), this);
                break;
            case 1:
                sendRequest(RequestFactory.create(605, "", 0, "", code, "", ""), this);
                break;
        }
    }

    /**
     * context must be an Activity, because it is cast to one to start this screen for a result
     * with request code 123.
     */
    public static void start(Context context, int level, String code) {
        Intent intent = new Intent(context, ChooseTeamActivity.class);
        intent.putExtra(EXTRA_LEVEL, level);
        intent.putExtra(EXTRA_CODE, code);
        // Started for a result, so the tapped team comes back to the caller's onActivityResult.
        ((Activity) context).startActivityForResult(intent, 123);
    }

    private ChooseTeamAdapter adapter;

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvChooseTeam.setLayoutManager(layoutManager);
        adapter = new ChooseTeamAdapter(this, teams);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes teams directly, the same list the adapter was built on.
                AgencyEntity agencyEntity = teams.get(position);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_TEAM, agencyEntity);
                // The caller reads the team under EXTRA_TEAM when result code 321 arrives.
                setResult(321, intent);
                finish();
            }
        });
        // The adapter is attached before the load below is sent, so the 605 reply can always
        // notify it.
        rvChooseTeam.setAdapter(adapter);
        //加载组织
        loadTeams(level, code);
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        ToastUtils.showTextToast(msg);
        hideProgressDialog();
    }

    @Override
    public void onRequestSucceeded(Request2 request, AbsResult result) {
        hideProgressDialog();
        if (result.getR()) {
            int mod = request.getRequestType();
            if (mod == 605) {
                // Appends rather than replaces; loadTeams runs once per screen, from initView, so
                // entries are not doubled. A null or empty list shows a toast and leaves the list
                // empty.
                List<AgencyEntity> data = (List<AgencyEntity>) result.getT();
                if (data != null && data.size() > 0) {
                    teams.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast("组织不存在");
                }
            }
        } else {
            ToastUtils.showTextToast(result.getMsg());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_team);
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

    @OnClick(R.id.iv_back)
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
