/*
 * Shows the login confirmation after a successful scan and reports the user's choice to the
 * server. The uuid and display name arrive as intent extras and are read by initData, after
 * onCreate has found the tip view. Confirming sends request 523 with type 1, while the cancel
 * text, the toolbar close icon and the system back key send type 0. A successful reply always
 * closes the screen; an error closes it only when the request came from the back key.
 */
package com.pelbelor.enteacher.aphone.activity.ketangbao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;

public class ScanLoginSuccessActivity extends BaseToolBarActivity {

    @Override
    public void initData() {
        // With no valid_uuid extra the field stays null, and every submit then shows a warning
        // instead of sending.
        if (getIntent() != null && getIntent().hasExtra("valid_uuid")) {
            validUuid = getIntent().getStringExtra("valid_uuid");
            userName = getIntent().getStringExtra("KEY_NAME");
            if(!TextUtils.isEmpty(userName)) {
                // An empty name leaves the layout's own tip text.
                tipView.setText(userName+"登录确认");
            }
        }
    }

    @Override
    public void initView() {
        setTitleText("扫码成功");
        setBackIconClose();
        setBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                submitLoginConfirm(0, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key does not call super, so the screen closes only through the request
        // callbacks, or stays open when the uuid is missing.
        submitLoginConfirm(0, true);
    }

    private void submitLoginConfirm(int type, boolean isFinish) {
        if (TextUtils.isEmpty(validUuid)) {
            showToast("valid_uuid为空，请重新进入该页面");
            return;
        }
        // Request 523 carries the uuid, the current access token and the choice, 1 from the
        // confirm button and 0 from every other path.
        sendRequestWithProgress(RequestFactory.create(523, validUuid, OauthApplicationLike.getToken().access_token, type), new RequestCallback2() {
            @Override
            public void onRequestError(Request2 request2, String s) {
                hideProgressDialog();
                showToast(s);
                if (isFinish) {
                    finish();
                }
            }

            @Override
            public void onRequestSuccess(Request2 request2, AbsResult absResult) {
                hideProgressDialog();
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_login_success);
        ButterKnife.bind(this);
        // tipView must be found before initData, which writes the display name into it.
        tipView = findViewById(R.id.tv_tip1);
        initView();
        initData();
    }

    @OnClick({R.id.btn_login, R.id.tv_cancel_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                submitLoginConfirm(1, false);
                break;
            case R.id.tv_cancel_login:
                submitLoginConfirm(0, false);
                break;
        }
    }

    public static void start(Context context, String validUuid, String userName) {
        Intent intent = new Intent(context, ScanLoginSuccessActivity.class);
        intent.putExtra(ScanLoginSuccessActivity.EXTRA_VALID_UUID, validUuid);
        intent.putExtra(ScanLoginSuccessActivity.EXTRA_KEY_NAME, userName);
        context.startActivity(intent);
    }

    private static final String EXTRA_VALID_UUID = "valid_uuid";
    private static final String EXTRA_KEY_NAME = "KEY_NAME";

    private String userName;
    private String validUuid;
    private TextView tipView;

}
