/*
 * Drives the home page's two scan entries through Robolectric, feeding the scanner a generated QR
 * picture in place of camera frames, then checks what the BackendServer stub received. Each test
 * starts signed in against a fresh stub set up as "scan", with the camera permission granted and
 * MainActivity open, and stops the server afterwards. The PC-login test follows the code's
 * valid_uuid from the scan lookup through the confirm screen to the token submit. The calibration
 * test checks that the scanned text reaches the jump-url request and that a web page opens.
 */
package com.pelbelor.enteacher.aphone.activity.ketangbao;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.BackendServer;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a code from the home page: log in on the PC, or calibrate; the scanner reads the code from a picture. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {
    private BackendServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("scan");
        // Granted before MainActivity opens, so the scanner screen reached from it already holds
        // the camera permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The scanner of the screen sees a code with this text, drawn into a picture file. */
    private static void showCode(ScanLoginResultActivity scanner, String text) throws Exception {
        // Encodes the text as a 200 by 200 matrix; the loops below copy it pixel for pixel, set
        // modules as opaque black and the rest as opaque white, so the picture and matrix sizes
        // must stay equal.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // The picture goes through a PNG file in the scanner's cache dir because the view decodes
        // from a file path; PNG is lossless, so the quality of 100 has no effect.
        File file = new File(scanner.getCacheDir(), "code.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((ZXingView) scanner.findViewById(R.id.zbar_view)).decodeQRCode(file.getPath());
    }

    @Test
    public void pcLoginIsConfirmed() throws Exception {
        main.findViewById(R.id.home_scan_login).performClick();
        ScanLoginResultActivity scanner = Screen.next(main, ScanLoginResultActivity.class);
        showCode(scanner, "https://teacher.example/pc/login?valid_uuid=6f1e2d&from=zhl:loginbyqrcode");
        // The request log is read only after the scanner finishes, when the lookup for the scanned
        // code is expected to have gone out.
        Screen.await(scanner::isFinishing);
        // The uuid checked here is the valid_uuid query parameter of the scanned link.
        assertEquals("6f1e2d", server.requests("qrcode.getclientinfobycode").get(0).get("valid_uuid").getAsString());
        ScanLoginSuccessActivity confirm = Screen.next(scanner, ScanLoginSuccessActivity.class);
        assertTrue(Screen.texts(confirm).contains("教室电脑登录确认"));
        confirm.findViewById(R.id.btn_login).performClick();
        Screen.await(confirm::isFinishing);
        // The same uuid must come back in the token submit, tying the confirmation to the code
        // that was scanned.
        assertEquals("6f1e2d", server.requests("qrcode.submitqrtoken").get(0).get("valid_uuid").getAsString());
    }

    @Test
    public void calibrationOpensItsPage() throws Exception {
        main.findViewById(R.id.scan_adjusting).performClick();
        ScanLoginResultActivity scanner = Screen.next(main, ScanLoginResultActivity.class);
        showCode(scanner, "QJ-CAL-8");
        Screen.await(scanner::isFinishing);
        // getNextStartedActivity takes the intent the scanner started; for calibration it must be
        // the web page, not the confirm screen.
        Intent page = shadowOf(scanner).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The whole request is turned into text, so the scanned string is found whichever field
        // carries it.
        assertTrue(server.requests("resource.homeworkcollection.getqrcodejumpurl").get(0).toString().contains("QJ-CAL-8"));
    }
}
