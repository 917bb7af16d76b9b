/*
 * Edits the user's real name in one text field. The screen is opened for a result with a title and
 * the current value. Save rejects empty text, closes without a result when nothing changed, and
 * checks the name with DensityUtils.isRealNameValid. It then sends the updated user through
 * UserInfoPresenter. A reply for request 206 returns the new name under KEY_CONTENT and saves it
 * into the local user. Cancel simply closes.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.ui.ClearEditText;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseToolBarActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.utils.DensityUtils;

/**
 * 姓名修改界面
 */
public class ModifySingleInfoActivity extends BaseToolBarActivity implements RequestCallback2 {
    /**
     * Extra keys shared with callers. The title key is read in initView, and the content key both
     * carries the old value in and the new value out.
     */
    public static String KEY_TITLE = "key_title";
    public static String KEY_CONTENT = "key_content";
    /**
     * Suggested for callers. start takes its own request code, so the caller decides what to pass.
     */
    public final static int REQUEST_CODE = 100;

    @BindView(R.id.cet_content) ClearEditText mCetContent;

    private UserInfoPresenter userInfoHelper;
    private String originalContent;
    private String newContent;

    /**
     * Puts the new text under KEY_CONTENT so the caller can read the saved name from the result
     * intent.
     */
    private void finishWithResult(String content) {
        Intent intent = new Intent();
        intent.putExtra(KEY_CONTENT, content);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onRequestFailed(Request2 request, String msg) {
        ToastUtils.showTextToast(msg);
        hideProgressDialog();
    }

    @Override
    public void onRequestResult(Request2 request, AbsResult result) {
        // Only request id 206 is handled. The new name is returned and stored without reading
        // getR().
        switch (request.getRequestId()) {
            case 206:
                // finish only schedules closing, so the local save below still runs in this call.
                finishWithResult(newContent);
                // 升级本地应用的数据
                UserEntity entity = App.getUser();
                entity.real_name = newContent;
                App.saveUser(entity);

                break;
        }

        hideProgressDialog();
    }


    @Override
    public void initData() {

    }


    @Override
    public void initView() {
        String title = getIntent().getStringExtra(KEY_TITLE);

        originalContent = getIntent().getStringExtra(KEY_CONTENT);
        userInfoHelper = new UserInfoPresenter();
        // Putting the cursor at the end of the prefilled text lets the user append or delete from
        // there.
        if( !TextUtils.isEmpty(originalContent)) {
            mCetContent.setText(originalContent);
            mCetContent.setSelection(originalContent.length());
        }

        setTitleText(title);
        // 隐藏返回箭头
        getBackImageView().setVisibility(View.GONE);
        setRightClickableText("保存");
        setLeftText("取消");
    }

    /**
     * An empty title shows a toast and launches nothing. The content may be null, in which case
     * the field starts empty.
     */
    public static void start(BaseActivity activity, String title, String content, int request_code) {
        if( TextUtils.isEmpty(title)){
            ToastUtils.showTextToast("参数错误");
            return;
        }
        Intent intent = new Intent(activity, ModifySingleInfoActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        activity.startActivityForResult(intent,request_code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_single_info);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.am_left_tv:
                finish();
                break;
            case R.id.am_right_tv:
                newContent = mCetContent.getText().toString();
                if(TextUtils.isEmpty(newContent)){
                    ToastUtils.showTextToast("保存的内容不能为空！");
                    return;
                }
                // An unchanged value finishes without setResult, so the caller receives the
                // default cancelled result.
                if(newContent.equals(originalContent)) {
                    finish();
                    return;
                }

                if (!DensityUtils.isRealNameValid(newContent)) {
                    ToastUtils.showTextToast(getString(R.string.check_real_name));
                    return;
                }


                UserEntity entity = App.getUser();
                entity.real_name = newContent;
                // The user id is refreshed from the OAuth layer before the entity is sent.
                entity.user_id = OauthApplicationLike.getUserId();
                userInfoHelper.updateUser( entity, this, this, null);

                break;
            default:
                break;
        }
    }
}
