/*
 * Lets a teacher edit an avatar, nickname and signature and sends the result back to the launching
 * activity. The received TeacherInfo is the one object that both the avatar upload and the save
 * button write into, and each success path puts it in the result intent. PhotoUploadUtil handles
 * picking and uploading the avatar, so this activity forwards its activity-result and permission
 * callbacks to it. Saving first validates both fields, then sends a request whose callback either
 * finishes with the result or shows the server message.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.SelectImageEntity;
import com.pelbelor.enteacher.aphone.entity.UploadPhotoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TeacherInfo;
import com.pelbelor.enteacher.aphone.qiaokao.utils.EmojiUtils;
import com.pelbelor.enteacher.aphone.utils.PhotoUploadUtil;

import image.fresco.FrescoHelper;

import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class EditorTeacherInfoActivity extends BaseToolBarActivity implements PhotoUploadUtil.PhotoCallback, View.OnTouchListener, RequestCallback2 {

    public static final String USER_INFO_KEY = "KEY_USER_INFO";

    /**
     * Masking with 0xffff keeps the code within the lower 16 bits, whatever the class hash is; for
     * example, a hash of 0x12345678 yields 0x5678.
     */
    public static final int REQUEST_CODE = EditorTeacherInfoActivity.class.hashCode() & 0xffff;

    @BindView(R.id.sdv_head)
    SimpleDraweeView sdvHead;

    @BindView(R.id.ll_head)
    LinearLayout llHead;

    @BindView(R.id.et_nick_name)
    EditText etNickName;

    @BindView(R.id.et_sign)
    EditText etSign;

    private TeacherInfo teacherInfo;

    private PhotoUploadUtil photoPicker;

    /**
     * Passes the info as a serializable extra under USER_INFO_KEY, which initData reads back.
     */
    public static void startForResult(Activity activity, TeacherInfo teacherInfo, int requestCode) {
        Intent intent = new Intent(activity, EditorTeacherInfoActivity.class);
        intent.putExtra(USER_INFO_KEY, teacherInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        teacherInfo = (TeacherInfo) getIntent().getSerializableExtra(USER_INFO_KEY);
        // Starting without the extra still works: an empty TeacherInfo is edited instead, so later
        // code never meets a null object.
        if (teacherInfo == null) {
            teacherInfo = new TeacherInfo();
        }
    }

    @Override
    public void onImagesSelected(List<SelectImageEntity> selectes) {

    }

    @Override
    public void onUploadSuccess(Bitmap photo, UploadPhotoEntity receiveUploadAvatarEntity) {
        // A null upload result leaves both the shown avatar and the pending result untouched.
        if (receiveUploadAvatarEntity != null) {
            sdvHead.setImageURI(FrescoHelper.httpUri(receiveUploadAvatarEntity.image_url));
            sdvHead.setTag(receiveUploadAvatarEntity.image_url);
            teacherInfo.avatar_url = receiveUploadAvatarEntity.image_url;
            Intent intent = new Intent();
            intent.putExtra(USER_INFO_KEY, teacherInfo);
            // The result is set at once, so the caller gets the new avatar even if the user leaves
            // without pressing save.
            setResult(REQUEST_CODE, intent);
        }
    }

    @Override
    public void onRequestError(Request2 request2, String msg) {
        showToast(msg);
        hideProgressDialog();
    }

    @Override
    public void onRequestSuccess(Request2 request2, AbsResult result) {
        // Only a successful response returns the edited info and closes the screen; otherwise the
        // screen stays open and shows the server's message.
        if (result.getR()) {
            Intent intent = new Intent();
            intent.putExtra(USER_INFO_KEY, teacherInfo);
            setResult(REQUEST_CODE, intent);
            finish();
        } else {
            showToast(result.getMsg());
        }
        hideProgressDialog();
    }

    @Override
    public void initView() {
        setTitleText("个人信息");
        photoPicker = new PhotoUploadUtil(this, 12);
        photoPicker.setListener(this);
        etNickName.setOnTouchListener(this);
        etSign.setOnTouchListener(this);
        sdvHead.setImageURI(teacherInfo.avatar_url);
        etNickName.setText(teacherInfo.real_name);
        etSign.setText(teacherInfo.signature);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are not forwarded to the photo picker.
        if (resultCode == Activity.RESULT_OK) {
            photoPicker.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_teacher_info);
        ButterKnife.bind(this);
        // initData must run before initView, which reads the fields of teacherInfo.
        initData();
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        photoPicker.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof EditText && event.getAction() == MotionEvent.ACTION_DOWN) {
            ((EditText) v).setCursorVisible(true);
        }
        // Returning false lets the EditText still handle the touch as usual; this handler only
        // makes the cursor visible again after onViewClicked hid it.
        return false;
    }

    @OnClick({R.id.ll_head, R.id.btn_save})
    public void onViewClicked(View view) {
        // Any handled click hides both cursors; touching a field shows its cursor again.
        etNickName.setCursorVisible(false);
        etSign.setCursorVisible(false);
        switch (view.getId()) {
            case R.id.ll_head:
                photoPicker.showPickerDialog(this);
                break;
            case R.id.btn_save:
                String nickName = etNickName.getText().toString().trim();
                String sign = etSign.getText().toString().trim();
                // The nickname is checked first, so at most one toast appears and nothing is sent
                // while either field contains emoji.
                if (EmojiUtils.containsEmoji(nickName)) {
                    showToast("昵称包含不支持字符");
                    return;
                } else if (EmojiUtils.containsEmoji(sign)) {
                    showToast("签名包含不支持字符");
                    return;
                }
                // The fields are written only after validation passes, so a rejected save leaves
                // teacherInfo unchanged.
                teacherInfo.signature = sign;
                teacherInfo.real_name = nickName;
                sendRequestWithProgress(RequestFactory.create(539, teacherInfo), this);
                break;
            default:
                break;
        }
    }
}
