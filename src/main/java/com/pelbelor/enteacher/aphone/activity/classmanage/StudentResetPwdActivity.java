/*
 * Lets a teacher set a new password for one student passed in through the launching Intent. A
 * password of at least eight characters opens a confirmation dialog. Confirming passes the typed
 * text through Md5HexUtils.md5Hex and sends the result with the student's gid as request type 120.
 * onSuccess or onFailure then reports the outcome and hides the loading dialog. A text watcher on
 * etPwd and the clear button keep the clear icon matched to whether the field is empty.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.Md5HexUtils;

/**
 * @Describe 重置密码
 */
public class StudentResetPwdActivity extends BaseToolBarActivity  implements RequestCallback2 {

    private final String TAG = "StudentResetPwdActivity";

    private static final String ARG_KEY = "arg_key";
    /**
     * Minimum accepted password length, checked in onViewClicked before the confirmation dialog
     * may open.
     */
    private final int minPwdLength = 8;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.cb_pwd_visible)
    CheckBox cbPwdVisible;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.iv_clear)
    ImageView ivClear;

    /**
     * Student read from the Intent extra in onCreate; its gid goes into the request and its
     * real_name into the dialog message.
     */
    private StudentFamilyEntity student;
    /**
     * Confirmation dialog, built on the first valid confirm click and reused for later clicks.
     */
    private AlertDialog dialog;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    /**
     * Builds, without showing, a non-cancelable dialog with the given message; the caller decides
     * when to show it.
     */
    private AlertDialog showConfirmDialog(String tips){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.setMessage(tips)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The password is read when the positive button is pressed, not when the
                        // dialog was built, so edits made between clicks are the ones sent.
                        String pwd = etPwd.getText().toString();
                        showLoadingDialog();
                        String mdPwd = null;
                        // A failure inside md5Hex is only printed; mdPwd then stays null and the
                        // else branch shows a toast instead of sending.
                        try {
                            mdPwd = Md5HexUtils.md5Hex(pwd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(!TextUtils.isEmpty(mdPwd)){
                            // The activity itself is the callback, so the reply arrives in
                            // onSuccess or onFailure below.
                            executeRequest(RequestFactory.create(120, mdPwd,student.gid), StudentResetPwdActivity.this);
                            dialog.dismiss();
                        }else {
                            ToastUtils.showTextToast("输入的密码不能为空");
                        }
                    }
                })
                .create();
        return dialog;
    }

    /**
     * 设置密码是否显示
     *
     * @param editText  EditText控件
     * @param visible   是否显示
     */
    private void setPasswordVisible(EditText editText, boolean visible) {
        if (visible) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Moves the cursor back to the end of the text after the input type is swapped.
        editText.setSelection(editText.getText().length());

    }

    /**
     * Entry point for opening the screen; the entity is stored under ARG_KEY and read back with
     * getSerializableExtra, so it has to be Serializable.
     */
    public static void start(Context context, StudentFamilyEntity studentEntity) {
        Intent intent = new Intent(context, StudentResetPwdActivity.class);
        intent.putExtra(ARG_KEY,studentEntity);
        context.startActivity(intent);
    }

    private void initListener(){
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout, so the field
                // does not shift as text comes and goes.
                if(etPwd.getText().toString().isEmpty()){
                    ivClear.setVisibility(View.INVISIBLE);
                }else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    @Override
    public void onFailure(Request2 request, String errorInfo) {
        ToastUtils.showTextToast(errorInfo);
        hideLoadingDialog();
    }

    /**
     * On a false result the screen stays open with the server message so the teacher can try
     * again; the loading dialog is hidden in both branches.
     */
    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        if(result.getR()){
            ToastUtils.showTextToast("恭喜您修改成功");
            finish();
        }else {
            ToastUtils.showTextToast(result.getMsg());
        }
        hideLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_reset_pwd);
        // Binding has to happen before initListener, which uses etPwd and ivClear.
        ButterKnife.bind(this);
        student = (StudentFamilyEntity) getIntent().getSerializableExtra(ARG_KEY);
        setTitleText("重置密码");
        initView();
        initData();
        initListener();
    }

    @OnClick({R.id.cb_pwd_visible, R.id.tv_confirm,R.id.iv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.cb_pwd_visible:
                setPasswordVisible(etPwd, cbPwdVisible.isChecked());
                break;
            case R.id.tv_confirm:
                String pwd = etPwd.getText().toString();
                // For example "abc1234" (7 characters) is rejected with a toast, while "abc12345"
                // (8) opens the dialog.
                if (TextUtils.isEmpty(pwd)||pwd.length()<minPwdLength){
                    ToastUtils.showTextToast("请输入8位及以上的密码");
                }else {
                    if(dialog == null){
                        dialog  = showConfirmDialog("您确定要重置"+student.real_name+"的密码吗？");
                    }
                    dialog.show();
                }
                break;
            case R.id.iv_clear:
                // Clearing the text fires afterTextChanged, which hides the clear icon again.
                etPwd.setText("");
                break;
        }
    }

}
