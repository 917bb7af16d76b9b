/*
 * Lets the user take a camera photo and upload it, then hands the upload result back to other
 * screens and closes. A click on the take-photo button asks the PhotoUploadUtil picker to open the
 * camera, requesting permission first if needed. The activity forwards its activity results and
 * permission results to that picker. The picker then calls onImagesSelected with the captured
 * image, and the activity sends its compressed path as request type 27 while a progress dialog
 * shows. onRequestResult handles the reply: on success it posts the returned id and url on the
 * default EventBus and finishes; on failure it shows a toast.
 */
package com.pelbelor.enteacher.aphone.activity.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.SelectImageEntity;
import com.pelbelor.enteacher.aphone.entity.UploadPhotoEntity;
import com.pelbelor.enteacher.aphone.entity.UploadRespEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.EventBundle;
import com.pelbelor.enteacher.aphone.utils.PhotoUploadUtil;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class CertificateSampleActivity extends BaseToolBarActivity implements PhotoUploadUtil.PhotoCallback, RequestCallback2 {
    /**
     * Filled in, and wired to onViewClicked, by CertificateSampleActivity_ViewBinding when
     * ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.btn_take_photo)
    Button btnTakePhoto;

    /**
     * Created in initView, so it exists before any activity or permission result arrives; both
     * result callbacks dereference it without a null check.
     */
    private PhotoUploadUtil photoPicker;
    /**
     * 照片选择器返回的图片
     */
    private SelectImageEntity selectedImage;

    /**
     * Left empty; onCreate still calls it before initView, so setup that other steps need can go
     * here.
     */
    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must be set before ButterKnife.bind, because the binding
        // looks up btn_take_photo in the window's views. The picker is built last, in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rz_example);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView() {
        // The picker is tied to this activity, which is also its result listener, so
        // onImagesSelected and onUploadSuccess are called back here.
        photoPicker = new PhotoUploadUtil(this, 11);
        photoPicker.setClassAvatar(false);
        photoPicker.setListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on with its request code unchanged, so the picker receives the
        // camera result without this class matching codes itself.
        photoPicker.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same forwarding for runtime permission answers, so the camera can open once
        // openCameraWithPermission's request is granted.
        photoPicker.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @OnClick(R.id.btn_take_photo)
    public void onViewClicked() {
        // The picker checks or requests the camera permission before opening the camera.
        photoPicker.openCameraWithPermission(this);
    }

    @Override
    public void onImagesSelected(List<SelectImageEntity> photo) {
        // Only the first image is used, and the list must hold at least one entry because get(0)
        // throws on an empty list. A null first entry leads to the prompt toast instead of an
        // upload.
        selectedImage = photo.get(0);
        if (selectedImage != null) {
            // The progress dialog opened here is closed in onRequestFailed or onRequestResult.
            sendRequestWithProgress(RequestFactory.create(27, selectedImage.compressedImagePath), this);
        } else {
            ToastUtils.show("请您选择您的图片");
        }
    }

    /**
     * Left empty; the upload result arrives through onRequestResult for request type 27 instead.
     */
    @Override
    public void onUploadSuccess(Bitmap photo, UploadPhotoEntity entity) {

    }

    public static void startWithUser(Context context, UserEntity userEntity) {
        Intent it = new Intent(context, CertificateSampleActivity.class);
        context.startActivity(it);
    }

    public static void start(Context context) {
        Intent it = new Intent(context, CertificateSampleActivity.class);
        context.startActivity(it);
    }


    /**
     * Transport failure: closes the progress dialog and shows the library's message.
     */
    @Override
    public void onRequestFailed(Request2 request, String msg) {
        hideProgressDialog();
        ToastUtils.show(msg);
    }

    /**
     * Three outcomes are handled. A successful type-27 reply with a body clears the picker cache,
     * posts the result and closes the screen. A successful reply with a null body shows a retry
     * toast and stays open. An unsuccessful result shows the server message.
     */
    @Override
    public void onRequestResult(Request2 request, AbsResult result) {
        if (result.getR()) {
            if (request.getType() == 27) {
                UploadRespEntity u = (UploadRespEntity) result.getT();
                if (u != null) {
                    PhotoUploadUtil.clearCache();
                    hideProgressDialog();
                    // The cache is cleared and the dialog hidden before the post and finish.
                    // Subscribers on the default bus receive an EventBundle carrying the uploaded
                    // id and url.
                    EventBus.getDefault().post(new EventBundle(0, u.id, u.url));
                    finish();
                } else {
                    hideProgressDialog();
                    ToastUtils.show("上传图片失败，请重试");
                }
            }
        } else {
            hideProgressDialog();
            ToastUtils.show(result.getMsg());
        }
    }
}
