// Stand-in for BGAQRCode-Android (cn.bingoogolapple:bga-qrcode-zxing, not served by a registry
// here): the scanner view. The camera is a device this host does not have, so starting the camera
// and spotting only change state and no frame is ever scanned; a code in an image file is decoded
// for real (decodeQRCode), and the result goes to the delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    protected BarcodeType mBarcodeType = BarcodeType.HIGH_FREQUENCY;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean cameraOpen;
    private boolean spotting;
    private boolean scanRectShown = true;
    private boolean flashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        this.mDelegate = delegate;
    }

    public void setType(BarcodeType barcodeType, Map<?, ?> hintMap) {
        this.mBarcodeType = barcodeType;
    }

    public void startCamera() {
        cameraOpen = true;
    }

    public void stopCamera() {
        stopSpot();
        cameraOpen = false;
        flashlightOn = false;
    }

    public void startSpot() {
        if (!cameraOpen) {
            startCamera();
        }
        spotting = true;
    }

    public void stopSpot() {
        spotting = false;
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void showScanRect() {
        scanRectShown = true;
    }

    public void hiddenScanRect() {
        scanRectShown = false;
    }

    public void openFlashlight() {
        flashlightOn = cameraOpen;
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    public boolean isSpotting() {
        return spotting;
    }

    public boolean isScanRectShown() {
        return scanRectShown;
    }

    public boolean isFlashlightOn() {
        return flashlightOn;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** Decodes a code in the picture at the given path; an empty result means none was found. */
    public void decodeQRCode(final String picturePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = processBitmapData(picturePath);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDelegate != null) {
                            mDelegate.onScanQRCodeSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }

    protected abstract String processBitmapData(String picturePath);
}
