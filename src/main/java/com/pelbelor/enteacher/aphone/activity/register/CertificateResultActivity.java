/*
 * Screen that fetches the teacher's certification record once on creation and shows the audit
 * time, a subject-based teacher label, and either a success or a failure state with its reason.
 * onCreate binds the views, wires the back and resend buttons, shows a progress dialog and sends
 * one request with this activity as callback. Either callback hides the dialog, and only a
 * successful result carrying a TeacherCertificationInfoEntity changes the views.
 */
package com.pelbelor.enteacher.aphone.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.TeacherCertificationInfoEntity;

import java.util.Locale;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * Description:认证结果页面
 */
public class CertificateResultActivity extends BaseActivity implements RequestCallback2 {


    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_teacher_style)
    TextView tvTeacherStyle;
    @BindView(R.id.iv_left)
    ImageView back;
    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.fail_reason)
    TextView failReason;
    @BindView(R.id.btn_resend)
    Button btnResend;
    /**
     * Indexed by the current user's subject_id; ids outside 1 to 9 fall back to index 0, e.g.
     * subject_id 2 gives "英语" while 0 or 12 give "未知科目".
     */
    private String[] subjectNames = new String[]{"未知科目", "数学", "英语", "语文", "物理", "化学", "生物", "政治", "地理", "历史"};

    /**
     * 启动
     */
    public static void start(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts such as an application
        // context, which Android requires for starting an activity outside an existing task.
        Intent intent = new Intent(context, CertificateResultActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        // On failure only the dialog is closed; the views keep their layout defaults and no retry
        // is offered.
        hideProgressDialog();
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        hideProgressDialog();
        // A result whose getR() is false, or whose payload is null, leaves the views untouched.
        if (result.getR()) {
            TeacherCertificationInfoEntity entity = (TeacherCertificationInfoEntity) result.getT();
            if (null == entity) {
                return;
            }
            tvTime.setText(getString(R.string.certificate_time) + "：" + entity.audit_time_str);
            int subjectId = App.getCurrentUser().subject_id;
            // The range check guards the array access; for subject_id 5 the label reads "物理老师".
            tvTeacherStyle.setText(String.format(Locale.CHINA, "%s老师", subjectNames[subjectId < 1 || subjectId > 9 ? 0 : subjectId]));
            // Any audit_status other than 2 takes the success branch, so only status 2 shows the
            // reason and the resend button.
            if (entity.audit_status != 2) {
                failReason.setVisibility(View.GONE);
                btnResend.setVisibility(View.INVISIBLE);
                ivResult.setImageResource(R.mipmap.img_succeed);
                tvResult.setText(getResources().getString(R.string.certificate_succeed));
            } else {
                failReason.setVisibility(View.VISIBLE);
                btnResend.setVisibility(View.VISIBLE);
                failReason.setText("原因：" + entity.audit_reason);
                ivResult.setImageResource(R.mipmap.certificate_result_fail);
                tvResult.setText(getResources().getString(R.string.certificate_failed));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before bind, and bind must run before the listeners below,
        // because the fields stay null until then.
        setContentView(R.layout.activity_certificate_result);
        ButterKnife.bind(this);
        back.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The dialog is shown before sending and both callbacks hide it, so it stays up until the
        // request ends; the request's result reaches this activity's callbacks.
        showProgressDialog();
        sendRequest(RequestFactory.create(26), this);
        btnResend.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Opens CertificateNewActivity for the current user without finishing this screen,
                // so back returns here.
                CertificateNewActivity.start(CertificateResultActivity.this, App.getCurrentUser());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
