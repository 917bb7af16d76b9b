/*
 * Presents the ways to join an agency and routes each choice to its own screen. A click on the
 * back button or on one of four option rows reaches onViewClick, which either finishes the
 * activity or starts the matching one. The layout is bound in onCreate and released in onDestroy,
 * and no state is kept besides the unbinder.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.BaseActivity;

/**
 * @desc: 通讯录--加入机构
 */

public class JoinAgencyActivity extends BaseActivity {

    Unbinder unbinder;

    /**
     * Starts the screen with no extras; nothing here reads the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, JoinAgencyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_org);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // The check covers an onDestroy that runs before onCreate reached the bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Every id listed here needs a case in the switch below; a click on an id without one does
     * nothing.
     */
    @OnClick({R.id.iv_back, R.id.rl_join_by_qrcode, R.id.rl_join_by_search_team_num, R.id.rl_join_by_search_name,
            R.id.rl_join_by_member
    })
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                JoinAgencyActivity.this.finish();
                break;
            case R.id.rl_join_by_qrcode:
                // The QR option passes TYPE_USER to ShowQrcodeActivity; the three search options
                // each open their own search screen.
                ShowQrcodeActivity.start(this, ShowQrcodeActivity.TYPE_USER);
                break;
            case R.id.rl_join_by_search_name:
                SearchAgencyByNameActivity.start(this);
                break;
            case R.id.rl_join_by_search_team_num:
                SearchAgencyByIdActivity.start(JoinAgencyActivity.this);
                break;
            case R.id.rl_join_by_member:
                SearchAgencyByPhoneActivity.start(JoinAgencyActivity.this);
                break;
        }
    }
}
