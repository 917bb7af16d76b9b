/*
 * Lets the user look up an organization by its name plus a phone number. Tapping done first checks
 * the input: the name must be non-empty and at least 2 characters, and the phone must be 11 digits
 * starting with 1. It then sends request type 605 behind a progress dialog. The reply either opens
 * SearchAgencyResultActivity with the agencies found or shows a toast. The done button is disabled
 * during a submission and re-enabled on every validation failure, error and result path.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.qiaokao.keyboard.KeyboardUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.List;
import java.util.regex.Pattern;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;

public class SearchAgencyByPhoneActivity extends BaseActivity implements RequestCallback2 {
    Unbinder unbinder;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_org_name)
    EditText etName;
    @BindView(R.id.tv_done)
    TextView tvDone;

    private String orgName = "";
    private String phone = "";

    /**
     * Sends request 605 with the name, a 0, the phone and three empty strings. This activity
     * receives the reply in onRequestResult or onRequestError.
     */
    private void searchAgency(String name, String phone) {
        showProgressDialog();
        sendRequest(RequestFactory.create(605, name, 0, phone, "", "", ""), this);
    }

    /**
     * The background changes together with the enabled state, so a disabled button also looks
     * disabled.
     */
    private void setSubmitEnabled(boolean enabled) {
        tvDone.setEnabled(enabled);
        if (enabled) {
            tvDone.setBackgroundResource(R.drawable.tv_join_drawable);
        } else {
            tvDone.setBackgroundResource(R.drawable.tv_join_invalid_drawable_style_2);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchAgencyByPhoneActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns true only for exactly 11 digits that start with 1; the ^ and $ anchors make find()
     * behave as a full match. For example, "13800138000" passes, "23800138000" fails on the first
     * digit, and the 10-digit "1380013800" fails on length.
     */
    public boolean isValidPhone(String phone) {
        boolean boo = false;
        try {
            Pattern e = Pattern.compile("^1[0-9]{10}$");
            boo = e.matcher(phone).find();
            return boo;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onRequestError(Request2 request, final String error) {
        setSubmitEnabled(true);
        ToastUtils.showTextToast(error);
        hideProgressDialog();
    }

    @Override
    public void onRequestResult(Request2 request, AbsResult res) {
        hideProgressDialog();
        // A false flag means the server refused the search; its message is shown and the button is
        // freed.
        if (res.getR() != true) {
            ToastUtils.showTextToast(res.getMsg());
            setSubmitEnabled(true);
            return;
        }
        switch (request.getType()) {
            case 605:
                // Unchecked cast: it assumes the payload of a 605 reply is a List of AgencyEntity.
                List<AgencyEntity> agencies = (List<AgencyEntity>) res.getT();
                if (agencies != null && agencies.size() > 0) {
                    // Both inputs are cleared before the results screen opens, so coming back here
                    // starts a fresh search.
                    etName.setText("");
                    etPhone.setText("");
                    KeyboardUtils.hideKeyboard(this, etPhone);
                    setSubmitEnabled(true);
                    SearchAgencyResultActivity.start(this, agencies);
                } else {
                    showToast("组织不存在");
                    setSubmitEnabled(true);

                }
                break;
        }
    }

    //-------------------生命周期-----------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_agency_by_phone);
        // Binding must happen right after setContentView; the click handlers and setSubmitEnabled
        // use the bound fields.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    //--------------------事件----------------------
    @OnClick({R.id.iv_back, R.id.tv_done})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_done:
                // The button is disabled first so double taps cannot submit twice. Each early exit
                // below turns it back on.
                setSubmitEnabled(false);
                orgName = etName.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(orgName)) {
                    showToast("请输入组织名称");
                    setSubmitEnabled(true);
                    break;
                }
                // The length is counted in characters after trimming, so " a " fails and "ab"
                // passes.
                if (orgName.length() < 2) {
                    showToast("请至少输入2个字");
                    setSubmitEnabled(true);
                    break;
                }
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入11位手机号");
                    setSubmitEnabled(true);
                    break;
                }
                if (!isValidPhone(phone)) {
                    showToast("请输入有效的手机号");
                    setSubmitEnabled(true);
                    break;
                } else {
                    // The keyboard is hidden only once both checks pass and the request is about
                    // to go out.
                    KeyboardUtils.hideKeyboard(this, etPhone);
                    searchAgency(orgName, phone);
                }
                break;
        }
    }
}
