/*
 * Shows a QR code that another device can scan to join, either for the current user (TYPE_USER) or
 * for the current organization (TYPE_AGENCY). start stores the type in the intent. onCreate binds
 * the views, and loadArguments picks the texts for that type, finishing when an organization is
 * needed but absent. If the activity is still alive, initView fills the texts, builds a small JSON
 * payload of type and id, and passes it through ByteUtils.encode. The result is drawn as a 260 by
 * 260 QR bitmap. A scan button opens the scanner screen.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.QRScanningActivity;
import com.pelbelor.enteacher.aphone.utils.ByteUtils;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;

public class ShowQrcodeActivity extends BaseActivity {

    /**
     * These are the values expected in the intent extra. Any other value matches no case in
     * loadArguments, which leaves all texts empty, and initView then takes the agency branch.
     */
    public final static int TYPE_USER = 1;
    public final static int TYPE_AGENCY = 2;

    Unbinder unbinder;
    @BindView(R.id.tv_toast1)
    TextView tvToast1;
    @BindView(R.id.tv_toast2)
    TextView tvToast2;
    @BindView(R.id.tv_toast3)
    TextView tvToast3;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;

    private int businessType = TYPE_USER;
    /**
     * loadArguments sets agencyId and userId, but initView reads the user id and the organization
     * id again directly.
     */
    private int agencyId;
    private long userId;

    private String title = "";
    private String tipText = "";
    private String hintText = "";
    private String footerText = "";

    private static final String EXTRA_BUSINESS_ID = "KEY_BUSINESS_ID";

    private void loadArguments() {
        // A missing extra defaults to TYPE_USER.
        businessType = getIntent().getIntExtra(EXTRA_BUSINESS_ID, TYPE_USER);
        switch (businessType) {
            case TYPE_USER:
                title = "扫码加入";
                tipText = "请同事扫下方二维码";
                hintText = "邀请你加入组织";
                footerText = "使用应用内扫一扫";
                userId = OauthApplicationLike.getUserId();
                break;
            case TYPE_AGENCY:
                title = "扫码加入";
                // Without a current organization the activity finishes. onCreate then checks
                // isFinishing and skips initView, which reads the organization's agency_id.
                if (App.getCurrentOrg() != null) {
                    tipText = App.getCurrentOrg().agency_name;
                } else {
                    showToast("没有组织数据");
                    finish();
                }
                hintText = "";
                footerText = "扫一扫，快速申请加入";
                if (App.getCurrentOrg() != null) {
                    agencyId = App.getCurrentOrg().agency_id;
                }
                break;
        }
    }

    public static void start(Context context, int businessId) {
        Intent intent = new Intent(context, ShowQrcodeActivity.class);
        intent.putExtra(EXTRA_BUSINESS_ID, businessId);
        context.startActivity(intent);
    }

    private void initView() {
        tvToast1.setText(tipText);
        tvToast2.setText(hintText);
        tvToast3.setText(footerText);
        // For example, user 42 gives {"type":"user_id","id":"42"}. The id is always stored as a
        // string.
        JSONObject object = new JSONObject();
        try {
            if (businessType == TYPE_USER) {
                object.put("type", "user_id");
            } else {
                object.put("type", "agency_id");
            }
            if (businessType == TYPE_USER) {
                object.put("id", String.valueOf(OauthApplicationLike.getUserId()));
            } else {
                object.put("id", String.valueOf(App.getCurrentOrg().agency_id));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text's bytes, in the platform default charset, go through ByteUtils.encode.
        // That output, not the raw JSON, is what the QR code carries.
        String base64 = ByteUtils.encode(object.toString().getBytes());

        // If encoding fails this is null, and setImageBitmap(null) just leaves the image view
        // empty.
        Bitmap bitmap = generateQrCode(base64);

        ivQrcode.setImageBitmap(bitmap);
    }

    /**
     * String content,内容
     * int widthPix, 宽
     * int heightPix，高
     * String character_set, 编码
     * String error_correction_level，纠错等级
     * String margin,边距
     * int colorBlack, 颜色
     * int colorWhite  背景色
     */
    public Bitmap encodeQrCode(String content, int widthPix, int heightPix, String character_set,
                               String error_correction_level, String margin, int colorBlack, int colorWhite) {
        // Null or empty content returns null without calling ZXing.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // Only negative sizes are rejected here; zero passes this check.
        if (widthPix < 0 || heightPix < 0) {
            return null;
        }

        try {
            // Each hint is added only when its string is non-empty, so ZXing's own defaults apply
            // to the rest.
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            if (!TextUtils.isEmpty(character_set)) {
                hst.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction_level)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, error_correction_level);
            }
            if (!TextUtils.isEmpty(margin)) {
                hst.put(EncodeHintType.MARGIN, margin);
            }
            QRCodeWriter writer = new QRCodeWriter();

            // The matrix is requested at exactly widthPix by heightPix, which is the range the
            // loop below reads.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);

            // Both values equal the requested size, so the bitmap has one pixel per matrix cell.
            int halfW = widthPix;
            int halfH = heightPix;
            int[] pixels = new int[halfW * halfH];

            for (int y = 0; y < halfH; y++) {
                for (int x = 0; x < halfW; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row by row, so for a 260-wide code the cell at x=5,
                        // y=2 lands at index 2*260+5 = 525.
                        pixels[y * halfW + x] = colorBlack;
                    } else {
                        pixels[y * halfW + x] = colorWhite;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(halfW, halfH, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, halfW, 0, 0, halfW, halfH);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    public Bitmap generateQrCode(String content) {
        // Fixed settings: 260 by 260 pixels, UTF-8, error correction level H, a 1-module margin,
        // black on white.
        return encodeQrCode(content, 260, 260, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
    }

    //-------------------生命周期-----------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_qrcode);
        unbinder = ButterKnife.bind(this);
        loadArguments();
        // loadArguments may already have called finish when no organization exists. Returning here
        // keeps initView from reading it.
        if (isFinishing()) {
            return;
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    //--------------------事件----------------------
    @OnClick({R.id.iv_back, R.id.tv_scan})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_scan:
                // Opens the scanner screen; this activity stays on the back stack.
                QRScanningActivity.start(this);
                break;
        }
    }
}
