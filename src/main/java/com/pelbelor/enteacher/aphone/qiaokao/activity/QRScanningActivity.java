/*
 * Scans QR codes from the camera or a gallery image and turns the decoded text into server
 * requests. A JSON code with t == 1 looks up a question (request 593, then 505); once storage,
 * audio and location permissions are granted it opens VideoRecordActivity and closes. A t == 2
 * code, with a PhotoQuestionInfo from startForPhotoQuestion, sends request 555 and opens
 * ScanQrSuccessActivity. handleBase64Code decodes a Base64 JSON code and binds an agency through
 * request 603. Recognition stops on each result and restarts through startSpot when a code is
 * rejected or a request fails, so one code is handled at a time.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.Permission;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.PhotoQuestionInfo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.QRInfo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.QuestionInfoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTemplates;
import com.pelbelor.enteacher.aphone.utils.PermissionHelper;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.UriPathResolver;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.JsonHp;

/**
 * 二维码扫面
 */
public class QRScanningActivity extends BaseActivity implements QRCodeView.Delegate , RequestCallback2{

    @BindView(R.id.zbar_view)
    ZXingView zbarView;

    /**
     * Read in onCreate; absent, so photoQuestionInfo stays null, when the screen was opened with
     * start().
     */
    private static final String PHOTO_QUESTION_INFO_KEY = "KEY_PHOTO_QUESTION_INFO";
    /**
     * Matched in onActivityResult to recognise the gallery pick.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Local torch state toggled by the lamp button; starts off.
     */
    private boolean flashOn = false;
    /**
     * Built on first need and reused for later denials.
     */
    private AlertDialog permissionDialog;
    /**
     * Set when a t == 1 code is scanned; reused for the 505 request and the TaskVideoEntity built
     * from its reply.
     */
    private String questionGuid;
    /**
     * Present only when launched through startForPhotoQuestion; t == 2 codes are ignored without
     * it.
     */
    private PhotoQuestionInfo photoQuestionInfo;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void handleBase64Code(String code){
        try {
            // Base64 bytes are turned into a string with the platform default charset and then
            // parsed as QRInfo JSON.
            byte[] bytes = Base64.decode(code.getBytes(), Base64.DEFAULT);
            String jsonStr = new String(bytes);
            //解析
            QRInfo qrInfo = JsonHp.getGson().fromJson(jsonStr, QRInfo.class);
            //用户二维码
            if (qrInfo.type.equals("user_id")) {
                // User code: binds the scanned id as the user to the current organisation's
                // agency, with an empty name.
                bindAgency(App.getCurrentOrg().agency_id, "", Long.valueOf(qrInfo.id));
            } else if (qrInfo.type.equals("agency_id")) {//机构二维码
                // Agency code: binds the current user, with their real name, to the scanned agency
                // id.
                bindAgency(Integer.valueOf(qrInfo.id), App.getCurrentUser().real_name, OauthApplicationLike.getUserId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any decode, parse or number-format failure closes the screen.
            finish();
        }
    }

    /**
     * Cancel closes the scanner; Settings opens this app's page in the system app settings so the
     * user can grant permissions there.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.request_permission_setting, getString(R.string.app_name), getString(R.string.permission_content)));
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    permissionDialog.dismiss();
                    finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    permissionDialog.dismiss();
                    Uri uri = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            permissionDialog = builder.create();
        }
        permissionDialog.show();
    }

    public static void startForPhotoQuestion(Context context, PhotoQuestionInfo photoQuestionInfo) {
        Intent intent = new Intent(context, QRScanningActivity.class);
        // If an instance is already on top of the task, it is reused instead of a second one being
        // created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(PHOTO_QUESTION_INFO_KEY, photoQuestionInfo);
        context.startActivity(intent);
    }

    /**
     * 绑定机构请求
     */
    private void bindAgency(int agencyId, String name, long userId) {
        showProgressDialog();
        // The reply is handled in onRequestSuccess case 603, where success and failure both close
        // the screen.
        sendRequest(RequestFactory.create(603, agencyId, name, "", userId), this);
    }

    private void initView() {
        // Accepts every barcode format; results come back to this activity through the Delegate
        // callbacks.
        zbarView.setType(BarcodeType.ALL, null);
        zbarView.setDelegate(this);
    }

    public static void start(Context context){
        Intent intent = new Intent(context, QRScanningActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showTextToast(message);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        if (isDark){
            zbarView.startSpot();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        showToast("打开相机出错");
        // Scanning is impossible without the camera, so the screen closes.
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onScanQRCodeSuccess(String result) {
        // Stops recognition so no further results arrive while this one is handled; branches that
        // reject the code call startSpot again.
        zbarView.stopSpot();
        // An empty result shows a toast and resumes scanning.
        if (TextUtils.isEmpty(result)) {
            showToast("未识别到二维码");
            zbarView.startSpot();
            return;
        }
        try {
            // Parsed as plain JSON here, with no Base64 step; malformed text, or a null result,
            // throws and lands in the catch.
            QRInfo qrInfo = JsonHp.getGson().fromJson(result, QRInfo.class);
            if (qrInfo.t == 1 && !TextUtils.isEmpty(qrInfo.guid)) { //拍题
                questionGuid = qrInfo.guid;
                // The guid is kept for the 505 request that follows a successful 593.
                Request2 request = RequestFactory.create(593, qrInfo.guid);
                sendRequestWithProgress(request, this);
            } else if (qrInfo.t == 2) { // 教具页写拍题
                // Without info from startForPhotoQuestion there is nothing to attach the code to,
                // so it is ignored.
                if (photoQuestionInfo == null) {
                    zbarView.startSpot();
                    return;
                }
                // Sends the launching question's guid and learning resource id together with the
                // scanned code's code and v fields.
                Request2 request = RequestFactory.create(555,photoQuestionInfo.guid, photoQuestionInfo.learning_res_id,qrInfo.code,qrInfo.v);
                sendRequestWithProgress(request, this);
            } else {
                // Any other t value is ignored and scanning resumes.
                zbarView.startSpot();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("题目不存在");
            zbarView.startSpot();
        }
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        showToast(msg);
        // A failed request resumes scanning at once, unlike an unsuccessful result, which waits
        // 1000 ms.
        zbarView.startSpot();
        hideProgressDialog();
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        if (result.getR()) {
            // t == 1 chains 593 then 505, t == 2 uses 555, and agency binding uses 603.
            switch (request.getRequestType()) {
                case 593:
                    // No hideProgressDialog here, so the dialog stays up until case 505 handles
                    // the follow-up reply.
                    Request2 request2 = RequestFactory.create(505, questionGuid);
                    if (request2 != null) {
                        sendRequest(request2, this);
                    }
                    break;
                case 505:
                    final QuestionInfoEntity entity = (QuestionInfoEntity) result.getT();
                    List<?> mappingList = entity.question_mapping;
                    // A question with no mapping entries is ignored: the dialog is hidden and
                    // scanning resumes.
                    if (mappingList == null || mappingList.size() <= 0) {
                        hideProgressDialog();
                        zbarView.startSpot();
                        return;
                    }
                    final TaskVideoEntity taskVideo = new TaskVideoEntity();
                    taskVideo.name = entity.name;
                    taskVideo.cover_img_url = entity.cover_img_url;
                    taskVideo.module_name = entity.module_name;
                    taskVideo.ques_name = entity.ques_name;
                    taskVideo.ques_guid = questionGuid;
                    taskVideo.template = entity.template;
                    // Recording starts only once all four are granted.
                    String[] permissionList = new String[]{
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.RECORD_AUDIO,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    };
                    if (!PermissionHelper.from(this).hasPermissions(permissionList)) {
                        // Granted opens the recorder and closes the screen. Denied while a
                        // rationale may still be shown just closes it. Any other denial shows the
                        // settings dialog.
                        PermissionHelper.from(this).request(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    VideoRecordActivity.startRecord(QRScanningActivity.this, taskVideo, PageTemplates.getTemplate(entity.template).getValue());
                                    finish();
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    finish();
                                } else {
                                    showPermissionDialog();
                                }
                            }
                        }, permissionList);
                    } else {
                        VideoRecordActivity.startRecord(QRScanningActivity.this, taskVideo, PageTemplates.getTemplate(entity.template).getValue());
                        finish();
                    }
                    // Reached as soon as the permission request is issued, before the user
                    // answers.
                    hideProgressDialog();
                    break;
                case 603:
                    hideProgressDialog();
                    showToast("申请成功");
                    if (zbarView != null) {
                        // zbarView is null-checked before the camera is stopped and the screen
                        // closes.
                        zbarView.stopCamera();
                    }
                    finish();
                    break;
                case 555:
                    ScanQrSuccessActivity.launch(this, this.photoQuestionInfo);
                    hideProgressDialog();
                    finish();
                    break;
            }
        } else {
            showToast(result.getMsg());
            hideProgressDialog();
            // Failures of every request except 603 keep the screen open and call zbarView.startSpot() 1000
            // ms later. A failed bind (603) closes the screen, as a successful one does.
            if (request.getRequestType() != 603) {
                zbarView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        zbarView.startSpot();
                    }
                }, 1000);
            } else {
                if (zbarView != null) {
                    zbarView.stopCamera();
                }
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);

        switch (requestCode) {
            // 打开图库选择图片
            case REQUEST_PICK_IMAGE:
                // A pick with no returned Intent is ignored.
                if (imageReturnIntent != null){
                    Uri uri = imageReturnIntent.getData();

                    // android 7.0 以上的处理方式
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From Android 7.0 the content Uri is resolved to a file path before
                        // decoding; older versions pass the Uri string. Either way the decoded
                        // text arrives in onScanQRCodeSuccess.
                        File file = new File(UriPathResolver.getPathFromUri(this, imageReturnIntent.getData()));
                        zbarView.decodeQRCode(file.toString());
                    } else {
                        if (uri != null) {
                            zbarView.decodeQRCode(uri.toString());
                        } else {
                            showToast("图片错误");
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these run ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_activity_qr_scanning);
        ButterKnife.bind(this);

        // Null when started through start().
        photoQuestionInfo = (PhotoQuestionInfo) getIntent().getSerializableExtra(PHOTO_QUESTION_INFO_KEY);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        zbarView.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera runs between onStart and onStop, so it is released while another screen, such
        // as the gallery or settings, is on top.
        zbarView.startCamera();
        zbarView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        zbarView.stopCamera();
    }

    @OnClick({R.id.iv_back, R.id.iv_image, R.id.iv_lamp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_image:
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);

                // 设置数据类型
                intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intentFromGallery.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intentFromGallery.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivityForResult(intentFromGallery, REQUEST_PICK_IMAGE);
                break;
            case R.id.iv_lamp:
                // Toggles the torch and records the new state for the next tap.
                if (flashOn){
                    flashOn = false;
                    zbarView.closeFlashlight();
                }else {
                    flashOn = true;
                    zbarView.openFlashlight();
                }

                break;
        }
    }
}
