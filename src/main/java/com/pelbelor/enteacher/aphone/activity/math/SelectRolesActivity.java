package com.pelbelor.enteacher.aphone.activity.math;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.register.RegisterActivity;

import zhl.common.base.BaseActivity;

/**
 * Role choice before a new account is registered (the welcome screen's and the login dialog's
 * register entries open it). This app signs up teachers: the teacher role goes on to the
 * registration screen.
 */
public class SelectRolesActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SelectRolesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_roles);
        findViewById(R.id.btn_role_teacher).setOnClickListener(v -> {
            RegisterActivity.startWithType(this, RegisterActivity.TYPE_REGISTER);
            finish();
        });
    }
}
