/*
 * Collects and checks a new password after a message verification step, then acts on the type
 * passed in. With TYPE_RESET_PASSWORD it sends request 22 carrying the code, uid and password, and
 * on a successful reply posts MarkerEventN and closes. Any other type posts a LoginEvent with the
 * phone and password and closes at once. start packs the entity and type into the intent, and
 * parseIntent reads them back, closing the screen if either is missing.
 */
package com.pelbelor.enteacher.aphone.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.MessageValidateEntity;
import com.pelbelor.enteacher.aphone.eventbus.LoginEvent;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventN;
import com.pelbelor.enteacher.aphone.ui.IntegrateEditText;
import com.pelbelor.enteacher.aphone.utils.DebugLog;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

public class BindPasswordActivity extends BaseActivity implements RequestCallback2 {

    public static final int MIN_PASSWORD_LENGTH = 6;

    public static final int TYPE_RESET_PASSWORD = 2;

    public static final String EXTRA_ENTITY = "entity";
    public static final String EXTRA_TYPE = "type";

    @BindView(R.id.et_new_password)
    IntegrateEditText mEtNewPassword;
    @BindView(R.id.et_confirm_password)
    IntegrateEditText mEtConfirmPassword;

    private MessageValidateEntity validateEntity;
    private int actionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_password);
        ButterKnife.bind(this);
        parseIntent();
        initView();
    }

    public void initView() {
    }

    /**
     * -1 marks a missing type, so callers must pass a real type value.
     */
    public void parseIntent() {
        if (getIntent() != null) {
            validateEntity = (MessageValidateEntity) getIntent().getSerializableExtra(EXTRA_ENTITY);
            actionType = getIntent().getIntExtra(EXTRA_TYPE, -1);
            if (validateEntity == null || actionType == -1) {
                ToastUtils.showTextToast("数据错误，请重试");
                finish();
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast: both fields
     * filled, then the strength of the new password, then equality.
     */
    private boolean validatePasswords() {
        String newPwd = mEtNewPassword.getText().toString();
        String confirmPwd = mEtConfirmPassword.getText().toString();
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.showTextToast(getString(R.string.enter_password));
            return false;
        }
        //密码至少6位，且需同时包含字母和数字
        Pattern pattern = Pattern.compile("^.*(([a-zA-Z]+.*[0-9]+)|([0-9]+.*[a-zA-Z]+)).*$");
        if (newPwd.length() < MIN_PASSWORD_LENGTH || !pattern.matcher(newPwd).matches()) {
            ToastUtils.showTextToast(getString(R.string.password_too_simple));
            return false;
        }

        if (!newPwd.equals(confirmPwd)) {
            ToastUtils.showTextToast(getString(R.string.password_confirm_error));
            return false;
        }
        return true;
    }

    @OnClick(R.id.btn_finish)
    public void onViewClicked() {
        if (validatePasswords()) {
            // Both fields are equal here after validation, so sending the confirm field is the
            // same as sending the new one.
            if (actionType == TYPE_RESET_PASSWORD) {
                this.sendRequestWithProgress(RequestFactory.create(22
                        , new Object[]{validateEntity.code, validateEntity.uid, mEtConfirmPassword.getText().toString()}), this);
            } else {
                DebugLog.dump("设置完密码去绑定");
                EventBus.getDefault().post(new LoginEvent(validateEntity.phone, mEtConfirmPassword.getText().toString()));
                finish();
            }
        }
    }

    @Override
    public void onError(Request2 request, String msg) {
        // Hides the progress dialog shown by sendRequestWithProgress; onSuccess does the same.
        hideProgressDialog();
        ToastUtils.showTextToast(msg);
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        hideProgressDialog();
        // Only a true result for the request id used in onViewClicked closes the screen. A false
        // result leaves the user here with no message.
        if (result.getR() && request.getRequestId() == 22) {
            ToastUtils.showTextToast("修改成功，请重新登录");
            notifyPasswordChanged();
        }
    }

    private void notifyPasswordChanged() {//发送事件，同时关闭本页面
        EventBus.getDefault().post(new MarkerEventN());
        this.finish();
    }


    public static void start(Context context, MessageValidateEntity entity, int type) {
        Intent intent = new Intent(context, BindPasswordActivity.class);
        intent.putExtra(EXTRA_ENTITY, entity);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }
}
