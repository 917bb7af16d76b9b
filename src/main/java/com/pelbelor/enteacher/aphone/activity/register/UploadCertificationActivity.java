/*
 * Lets the user pick one certification image, upload it, and report the result to other screens
 * through EventBus. start() packs the type, an existing image URL and a child flag into an Intent.
 * onCreate binds the views; initData reads the extras, and initView then chooses the prompt text
 * and example image for the type and builds the picker. Clicking the upload area opens the picker,
 * whose onImagesSelected callback stores and previews the image. Submit sends it as request type
 * 27, and onRequestFinished posts an EventBundle with the type, id and URL, then closes the
 * screen.
 */
package com.pelbelor.enteacher.aphone.activity.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.SelectImageEntity;
import com.pelbelor.enteacher.aphone.entity.UploadPhotoEntity;
import com.pelbelor.enteacher.aphone.entity.UploadRespEntity;
import com.pelbelor.enteacher.aphone.eventbus.EventBundle;
import com.pelbelor.enteacher.aphone.utils.PhotoUploadUtil;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import image.fresco.FrescoHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class UploadCertificationActivity extends BaseToolBarActivity implements PhotoUploadUtil.PhotoCallback , RequestCallback2{
    /**
     * Intent extra keys; start() writes them and initData reads them back, so both must use these
     * same constants.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_CHILD = "child";
    /**
     * Values for the type extra. initView picks the prompt and example image from them, and the
     * same value is passed into the posted EventBundle.
     */
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_OUTER = 1;
    public static final int TYPE_INNER = 2;

    /**
     * -1 marks a missing or invalid type, which makes initView finish the screen.
     */
    private int type = -1;
    private String imageUrl;
    private PhotoUploadUtil picker;
    /**
     * Null until the picker reports a selection; uploadSelectedImage refuses to send while it is
     * still null.
     */
    private SelectImageEntity selectedImage;
    private boolean isChild = false;

    @BindView(R.id.iv_img)
    SimpleDraweeView mIvImg;
    @BindView(R.id.tv_upload)
    TextView mTvUpload;
    @BindView(R.id.iv_example)
    ImageView mIvExample;
    @BindView(R.id.ll_tips2)
    LinearLayout mLlTips2;

    /**
     *
     * @param context   需要传入一个上下文
     * @param type      上传的类型
     * @param url       网络地址，不存在的话就传 空字符串
     */
    public static void start(Context context, int type, String url,boolean isChild) {
        // An empty url makes initView show the prompt text for the type; a non-empty one is loaded
        // over HTTP as the preview.
        Intent intent = new Intent(context, UploadCertificationActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_CHILD,isChild);
        context.startActivity(intent);
    }

    /**
     * Sends the compressed image path, not the original file, behind a progress dialog;
     * onRequestFinished or onRequestFailed must hide that dialog. With nothing selected it only
     * shows a toast.
     */
    private void uploadSelectedImage() {
        if (selectedImage != null) {
            sendRequestWithProgress(RequestFactory.create(27, selectedImage.compressedImagePath), this);
        } else {
            ToastUtils.showTextToast("请您选择您的图片");
        }
    }

    @Override
    public void onUploadSuccess(Bitmap photo, UploadPhotoEntity entity) {

    }

    @Override
    public void onImagesSelected(List<SelectImageEntity> photo) {
        // Hides the prompt text so the preview can be seen. Only the first image of the list is
        // kept, so a multi-image selection is reduced to one.
        mTvUpload.setVisibility(View.GONE);
        selectedImage = photo.get(0);
        mIvImg.setImageURI(FrescoHelper.fileUri(selectedImage.compressedImagePath));
    }
    /**
     * Both clickable views route here and are told apart by id: rl_upload opens the picker and
     * btn_submit starts the upload.
     */
    @OnClick({R.id.rl_upload,R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_upload:
                picker.showPickerDialog(this);
                break;
            case R.id.btn_submit:
                uploadSelectedImage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        // Closes the dialog opened by uploadSelectedImage before showing the failure message.
        hideProgressDialog();
        ToastUtils.showTextToast(msg);
    }

    @Override
    public void onRequestFinished(Request2 request, AbsResult result) {
        // A false flag shows the server message. A true flag with request 27 still counts as a
        // failure when the response body is null.
        if (result.getR()) {
            if (request.getRequestType() == 27) {
                UploadRespEntity resp = (UploadRespEntity) result.getT();
                if (resp != null) {
                    // The cache is cleared and the dialog hidden before the event is posted and
                    // the screen finishes, so nothing stays open behind the closed activity.
                    PhotoUploadUtil.clearCache();
                    hideProgressDialog();
                    EventBus.getDefault().post(new EventBundle(type, resp.id, resp.url));
                    finish();
                } else {
                    hideProgressDialog();
                    ToastUtils.showTextToast("上传图片失败，请重试");
                }
            }
        } else {
            hideProgressDialog();
            ToastUtils.showTextToast(result.getMsg());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_certification);
        ButterKnife.bind(this);
        // initData must run first, because initView branches on the type, imageUrl and isChild
        // values that initData reads.
        initData();
        initView();
    }

    @Override
    public void initData() {
        imageUrl = getIntent().getStringExtra(EXTRA_URL);
        type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        isChild = getIntent().getBooleanExtra(EXTRA_CHILD,false);
    }

    @Override
    public void initView() {
        // Example: start(ctx, TYPE_OUTER, "", true) gives type 1 with an empty URL and isChild
        // true. The prompt is then upload_certification_outer_child, the outer example image is
        // shown, and the second tips block is hidden.
        if (type == -1) {
            showToast("数据有误，请重试");
            finish();
        } else {
            if (type == TYPE_PHOTO) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    mTvUpload.setVisibility(View.GONE);
                    mIvImg.setImageURI(FrescoHelper.httpUri(imageUrl));
                }else {
                    if(isChild){
                        mTvUpload.setText(getString(R.string.upload_certification_photo_child));
                    }else {
                        mTvUpload.setText(getString(R.string.upload_certification_photo));
                    }
                }
                mIvExample.setImageResource(R.mipmap.img_example_photo);
                // Only the photo type shows the second tips block; the outer and inner types hide
                // it.
                mLlTips2.setVisibility(View.VISIBLE);
            } else if (type == TYPE_OUTER) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    mTvUpload.setVisibility(View.GONE);
                    mIvImg.setImageURI(FrescoHelper.httpUri(imageUrl));
                }else {
                    if(isChild){
                        mTvUpload.setText(getString(R.string.upload_certification_outer_child));
                    }else {
                        mTvUpload.setText(getString(R.string.upload_certification_outer));
                    }
                }
                mIvExample.setImageResource(R.mipmap.img_example_outer);
                mLlTips2.setVisibility(View.GONE);
            } else if (type == TYPE_INNER) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    mTvUpload.setVisibility(View.GONE);
                    mIvImg.setImageURI(FrescoHelper.httpUri(imageUrl));
                }else {
                    if(isChild){
                        mTvUpload.setText(getString(R.string.upload_certification_inner_child));
                    }else {
                        mTvUpload.setText(getString(R.string.upload_certification_inner));
                    }
                }
                mIvExample.setImageResource(R.mipmap.img_example_inner);
                mLlTips2.setVisibility(View.GONE);
            }
        }

        // The picker is created at the end of initView and reports back through this activity as
        // its listener. onViewClicked, onActivityResult and onRequestPermissionsResult all use it,
        // so they rely on onCreate having finished.
        picker = new PhotoUploadUtil(this, 11);
        picker.setClassAvatar(false);
        picker.setListener(this);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the picker after the base class has handled it.
        picker.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the picker as well, after the base class has seen them.
        picker.handlePermissionResult(requestCode, permissions, grantResults);
    }
}
