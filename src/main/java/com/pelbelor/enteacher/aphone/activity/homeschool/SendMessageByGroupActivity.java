/*
 * Lets a teacher write a group message for one class, with at most one optional picture, and hands
 * the message off as an event instead of sending it here. onCreate binds the views, sets up the
 * screen, then reads the class entity and creates the image picker. Picker results come back
 * through onActivityResult and onRequestPermissionsResult, which forward to the picker, and arrive
 * in onImagesSelected. Tapping the right toolbar text posts a SendMessageByGroupEvent on the
 * default EventBus. A MarkerEventD received on that bus closes the progress dialog and the screen,
 * and selectedImage is the state that preview, delete and send all share.
 */
package com.pelbelor.enteacher.aphone.activity.homeschool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.api.widget.Widget;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.SelectImageEntity;
import com.pelbelor.enteacher.aphone.entity.UploadPhotoEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.eventbus.SendMessageByGroupEvent;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventD;
import com.pelbelor.enteacher.aphone.utils.PhotoUploadUtil;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import image.fresco.FrescoHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseToolBarActivity;

public class SendMessageByGroupActivity extends BaseToolBarActivity implements PhotoUploadUtil.PhotoCallback {

    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.sdv_image)
    SimpleDraweeView mSdvImage;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    /**
     * Read from the extra written by start(); its class_id goes into the outgoing event.
     */
    private ClassListEntity classEntity;
    /**
     * Holds at most one picked image; null means a text-only send, and both tap handlers branch on
     * it.
     */
    private SelectImageEntity selectedImage;
    private PhotoUploadUtil imagePicker;

    public static final String EXTRA_CLASS = "CLASS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message_by_group);
        // Binding has to come before initView, which already uses mIvDelete.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the MarkerEventD subscriber below only
        // receives events while this screen exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        classEntity = (ClassListEntity) getIntent().getSerializableExtra(EXTRA_CLASS);
        // The permission and activity-result overrides forward to this picker, and
        // onImagesSelected receives its results because this activity is set as the listener.
        imagePicker = new PhotoUploadUtil(this, 11);
        imagePicker.setClassAvatar(false);
        imagePicker.setListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void initView() {
        setTitleText("群发消息");
        setRightClickableText("发送");
        mIvDelete.setVisibility(View.GONE);
        PhotoUploadUtil.clearCache();
    }

    public static void start(Context context, ClassListEntity class_entity) {
        Intent intent = new Intent(context, SendMessageByGroupActivity.class);
        intent.putExtra(EXTRA_CLASS, class_entity);
        context.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.handleActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onImagesSelected(List<SelectImageEntity> photo) {
        if (photo == null || photo.isEmpty()) {
            return;
        }
        // Only the first entry is kept even when several come back; its compressed path feeds both
        // the preview and, later, the ImageContent.
        selectedImage = photo.get(0);
        mSdvImage.setImageURI(FrescoHelper.fileUri(selectedImage.compressedImagePath));
        mIvDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUploadSuccess(Bitmap photo, UploadPhotoEntity result) {
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Base click handling runs first; this branch then acts only on the right toolbar text set
        // up in initView.
        if (v.getId() == R.id.am_right_tv) {
            {
                String text = mEtContent.getText().toString().trim();
                // Input that is empty after trimming is rejected, and clearing the field removes
                // any whitespace the user typed.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showTextToast("请输入消息内容");
                    mEtContent.setText("");
                } else {
                    TextContent textContent = new TextContent(text);
                    ImageContent imageContent = null;
                    // The image is optional; a null imageContent is passed into the event for a
                    // text-only send.
                    if (null != selectedImage ) {
                        try {
                            // ImageContent is built from the file on disk, so if the compressed
                            // file has gone since picking, the send stops here before any event is
                            // posted.
                            imageContent = new ImageContent(new File(selectedImage.compressedImagePath));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            ToastUtils.showTextToast("图片文件不存在，请重新选择");
                            return;
                        }
                    }
                    SendMessageByGroupEvent eventB=new SendMessageByGroupEvent(classEntity.class_id, textContent, imageContent);
                    // Subscribers to this event do the actual sending; the progress dialog stays
                    // up until a MarkerEventD arrives.
                    EventBus.getDefault().post(eventB);
                    showProgressDialogWithMessage("正在发送");
                }
            }
        }

    }

    @Subscribe
    public void onSendMessageByGroupEvent(MarkerEventD event) {
        // Any MarkerEventD posted on the default bus is taken as success: the dialog closes, a
        // toast shows and the screen finishes.
        hideProgressDialog();
        ToastUtils.showTextToast("发送成功");
        finish();
    }

    @OnClick({R.id.sdv_image, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sdv_image:
                // With no image yet, a tap opens the picker dialog; with one, it opens a read-only
                // dark gallery preview of that single file.
                if (selectedImage == null) {
                    imagePicker.showPickerDialog(this);
                } else {
                    ArrayList<String> pathList = new ArrayList<>();
                    pathList.add(selectedImage.compressedImagePath);
                    Album.gallery(context)
                            .requestCode(2).checkedList(pathList)
                            .navigationAlpha(80)
                            .checkable(false)
                            .widget(Widget.newDarkBuilder(context).title("预览").build())
                            .start();
                }
                break;
            case R.id.iv_delete:
                if (selectedImage != null) {
                    selectedImage = null;
                    // An empty URI blanks the preview, and hiding the delete icon returns the
                    // screen to its starting no-image state.
                    mSdvImage.setImageURI("");
                    mIvDelete.setVisibility(View.GONE);
                }
                break;
        }
    }
}
