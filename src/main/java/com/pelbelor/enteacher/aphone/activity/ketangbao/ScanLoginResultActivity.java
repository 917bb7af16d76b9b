/*
 * Runs a full-screen camera scanner whose mode, login or calibration, comes from the launching
 * intent. Calibration text goes straight to request 731, and the URL it returns opens in a web
 * view. Login codes containing the login marker are reduced to a valid_uuid and sent as request
 * 522 with the user's name and avatar; on success the confirmation screen opens with that uuid.
 * Other codes are read as Base64 JSON and may send request 603. The scanCount counter lets only
 * the first login code through until it is reset, and the request callbacks restart scanning after
 * a failure.
 */
package com.pelbelor.enteacher.aphone.activity.ketangbao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.entity.ScanEntity;
import com.pelbelor.enteacher.aphone.entity.ScanJumpEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.QRInfo;
import com.pelbelor.enteacher.aphone.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.JsonHp;
import zhl.common.utils.UrlConfig;

public class ScanLoginResultActivity extends BaseActivity implements QRCodeView.Delegate, RequestCallback2 {


    @BindView(R.id.zbar_view)
    ZXingView zbarView;
    @BindView(R.id.iv_line)
    ImageView ivLine;
    @BindView(R.id.tv_scan_hint)
    TextView tv_scan_hint;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    private TranslateAnimation translateAnimation;
    private UserEntity user;
    /**
     * Set from a login code and read again in onRequestSuccess to hand to the confirmation screen;
     * a later http code without a valid_uuid leaves the earlier value in place.
     */
    private String validUuid; //  扫码结果数据

    /**
     * Counts login-code scans since the last reset, and only the scan that brings it to 1 sends a
     * request. onStart, onRequestError, a missing user or uuid, and a failed non-603 result set it
     * back to 0.
     */
    private int scanCount = 0;

    public static final int SCAN_TYPE_LOGIN = 0;  // 扫码登录
    public static final int SCAN_TYPE_CALIBRATE = 1;  // 扫码校准

    /**
     * 扫码类型
     */
    private int scanType = SCAN_TYPE_LOGIN;

    /**
     * 扫码校准类型扫码结果处理
     *
     * @param result 二维码结果
     */
    private void handleCalibrationResult(String result) {
        // An empty result calls startSpot() and sends no request.
        if(TextUtils.isEmpty(result)){
            zbarView.startSpot();
            return;
        }
        // Decoding is paused before the request is sent; onRequestError or a failed result
        // restarts it.
        showProgressDialog();
        zbarView.stopSpot();
        sendRequest(RequestFactory.create(731, result), this);
    }

    /**
     * 格式化Mac地址
     */
    private String formatMacAddress(String client_uuid, String separation) {
        // Throws IllegalArgumentException unless the input is exactly twelve hex digits, then
        // copies it with the separator after every second digit except the last pair. Example:
        // "001A2B3C4D5E" with ":" appends the separator after indices 1, 3, 5, 7 and 9, giving
        // "00:1A:2B:3C:4D:5E".
        String format = separation;
        Pattern pattern = Pattern.compile("[0-9a-fA-F]{12}");
        Matcher matcher = pattern.matcher(client_uuid);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("mac format is error");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            char c = client_uuid.charAt(i);
            sb.append(c);
            if ((i & 0x1) == 1 && i <= 9) {
                sb.append(format);
            }
        }
        return sb.toString();
    }

    /**
     * Launches the scanner in the given mode, SCAN_TYPE_LOGIN or SCAN_TYPE_CALIBRATE;
     * FLAG_ACTIVITY_SINGLE_TOP lets Android reuse an instance already at the top of the task
     * instead of stacking a second one.
     */
    public static void start(Context context, int scanType) {
        Intent intent = new Intent(context, ScanLoginResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_SCAN_TYPE, scanType);
        context.startActivity(intent);
    }

    private void requestScanLogin(int agencyId, String application_id, long requester_id) {
        showProgressDialog();
        // Request 603 carries the agency, the application id, an empty string and the requester
        // id, in that order; its reply comes back through this activity's onRequestSuccess or
        // onRequestError.
        sendRequest(RequestFactory.create(603, agencyId, application_id, "", requester_id), this);
    }

    public static final String EXTRA_SCAN_TYPE = "SCAN_TYPE_KEY";

    private void initView() {
        // Any value other than the two mode constants keeps the layout's own title and hint text,
        // while onScanQRCodeSuccess still treats it as login.
        scanType = getIntent().getIntExtra(EXTRA_SCAN_TYPE, SCAN_TYPE_LOGIN);
        if(scanType == SCAN_TYPE_LOGIN) {
            toolbar_title.setText("扫码登录");
            tv_scan_hint.setText(getResources().getString(R.string.ktb_qr_tips));
        } else if(scanType == SCAN_TYPE_CALIBRATE) {
            toolbar_title.setText("扫码校准");
            tv_scan_hint.setText(getResources().getString(R.string.qk_qr_tips));
        }
        // The scan line moves straight down 240 dp over 3 seconds, then back up, repeating until
        // onDestroy cancels it.
        translateAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, DensityUtils.dpToPx(this, 240f));
        translateAnimation.setDuration(3000);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        ivLine.startAnimation(translateAnimation);

        // The user is read once here; later login codes use this snapshot for the missing-user
        // check and for the name and avatar sent with request 522.
        user = App.getCurrentUser();
        // All barcode formats are decoded, and results come back to this activity's delegate
        // methods.
        zbarView.setType(BarcodeType.ALL, null);
        zbarView.setDelegate(this);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Only a dark reading restarts spotting; a bright one changes nothing.
        if (isDark) {
            zbarView.startSpot();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Without a camera the screen cannot work, so it shows a message and closes.
        showToast("打开相机出错");
        finish();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        DebugLog.dump(result);
        if(scanType == SCAN_TYPE_CALIBRATE) {
            handleCalibrationResult(result);
        } else {
            if (TextUtils.isEmpty(result)){
                zbarView.startSpot();
            } else if((UrlConfig.environment == UrlConfig.ENV_DEBUG || UrlConfig.environment == UrlConfig.ENV_TEST_110) && (result.startsWith("http://192.168") || result.startsWith("http://203.0.113"))) {
                CommonWebViewActivity.launch(this, result, true);
                this.finish();
            } else if (result.contains("zhl:loginbyqrcode")){
                // Any repeat login code after the first is ignored until scanCount is reset.
                scanCount++;
                if (scanCount != 1) {
                    return;
                }

                if (result.startsWith("http")) {
                    Map<String, String> params = new HashMap<>();
                    try {
                        String paramStr = result.split("\\?")[1];
                        String[] namesVsValue;
                        if (paramStr.contains("&")) {
                            String[] pares = paramStr.split("&");
                            for (int i = 0; i < pares.length; i++) {
                                namesVsValue = pares[i].split("=");
                                params.put(namesVsValue[0], namesVsValue[1]);
                            }
                        } else {
                            namesVsValue = paramStr.split("=");
                            params.put(namesVsValue[0], namesVsValue[1]);
                        }
                    } catch (Exception e) {
                    }
                    String str = params.get("valid_uuid");
                    if (!TextUtils.isEmpty(str)) {
                        validUuid = str;
                    }
                } else {
                    // A login code that does not start with http is used whole as the uuid.
                    validUuid = result;
                }

                try {
                    // This path resets scanCount so the next scan can try again, and it returns
                    // before stopSpot().
                    if (user == null || TextUtils.isEmpty(validUuid)) {
                        ScanLoginResultActivity.this.showToast("获取用户信息失败");
                        scanCount = 0;
                        return;
                    } else {
                        DebugLog.dump("用户信息：" + user.real_name + "," + user.avatar_url);
                        // A null or empty name or avatar is sent as an empty string.
                        sendRequestWithProgress(RequestFactory.create(522, validUuid,
                                TextUtils.isEmpty(user.real_name) ? "" : user.real_name,
                                TextUtils.isEmpty(user.avatar_url) ? "" : user.avatar_url), ScanLoginResultActivity.this);
                    }
                    // Decoding pauses only after the request is queued; onRequestError or a failed
                    // result restarts it.
                    zbarView.stopSpot();
                } catch (Exception e) {
                    // Any exception from the logging or the request call shows a parse-error
                    // message, and scanCount stays at 1, so further login codes are ignored until
                    // onStart.
                    showToast("二维码解析错误");
                }
            } else {
                try {
                    // Other codes are Base64 text holding QRInfo JSON. Type "user_id" asks for the
                    // current org with entity.id as requester. Type "agency_id" uses entity.id as
                    // agency and the current user as requester. A decode or parse failure returns
                    // before startSpot(). Any other type sends nothing but still reaches startSpot().
                    result = new String(Base64.decode(result.getBytes(), Base64.DEFAULT));
                    QRInfo entity = JsonHp.getGson().fromJson(result, QRInfo.class);
                    if (entity.type.equals("user_id")) {
                        // Long.valueOf throws on a non-numeric id, which reaches the catch and
                        // returns without restarting spotting.
                        requestScanLogin(App.getCurrentOrg().agency_id, "", Long.valueOf(entity.id));
                    } else if (entity.type.equals("agency_id")) {      //当type为“agency_id”
                        requestScanLogin(Integer.valueOf(entity.id), App.getCurrentUser().real_name, OauthApplicationLike.getUserId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                zbarView.startSpot();
            }
        }
    }

    @Override
    public void onRequestError(Request2 request, String error) {
        // A failed request sets scanCount back to 0 so the next login code can send again, and
        // decoding restarts at once.
        scanCount = 0;
        showToast(error);
        zbarView.startSpot();
        hideProgressDialog();
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        // getR() separates a reply the server accepted from one it declined; getT() is cast by
        // request type, so each case expects its own entity class.
        if (result.getR()) {
            switch (request.getRequestType()) {
                case 522:
                    ScanEntity scanEntity = (ScanEntity) result.getT();
                    if (scanEntity != null){
                        // The uuid saved at scan time goes to the confirmation screen with the
                        // client name, or with a fixed title when the reply holds no entity, and
                        // this screen then closes.
                        ScanLoginSuccessActivity.start(this, validUuid, scanEntity.client_name);
                    } else {
                        ScanLoginSuccessActivity.start(this, validUuid, "扫码登录");
                    }
                    hideProgressDialog();
                    finish();
                    break;
                case 603:
                    hideProgressDialog();
                    showToast("申请成功");
                    // The camera stops at once rather than waiting for onStop.
                    if (zbarView != null)
                        zbarView.stopCamera();
                    finish();
                    break;
                case 731:
                    ScanJumpEntity scanJumpEntity = (ScanJumpEntity) result.getT();
                    DebugLog.dump("接口结果："+ scanJumpEntity);
                    // With no entity nothing opens, but the screen still closes.
                    if(scanJumpEntity != null) {
                        CommonWebViewActivity.launch(this, scanJumpEntity.url, true);
                    }
                    hideProgressDialog();
                    finish();
                    break;
            }
        } else {
            // Case order inside the switch has no effect. A 603 failure leaves scanCount as it is,
            // while all other failures reset it. Both call startSpot() after 500 ms.
            switch (request.getRequestType()) {
                default:
                    scanCount = 0;
                    hideProgressDialog();
                    showToast(result.getMsg());
                    zbarView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            zbarView.startSpot();
                        }
                    }, 500);
                    break;
                case 603:
                    hideProgressDialog();
                    showToast(result.getMsg());
                    zbarView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            zbarView.startSpot();
                        }
                    }, 500);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window settings must come before setContentView, since Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_login_result);
        // Binding must precede initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animation started in initView and the scanner view are released here.
        translateAnimation.cancel();
        ivLine.clearAnimation();
        zbarView.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Coming back to this screen allows a new login request. Then startCamera(), hiddenScanRect() and startSpot() run in that
        // order.
        scanCount = 0;
        zbarView.startCamera();
        zbarView.hiddenScanRect();
        zbarView.startSpot();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The camera is released whenever the screen is hidden; onStart opens it again.
        zbarView.stopCamera();
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        // Only the back icon is wired to this handler.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
