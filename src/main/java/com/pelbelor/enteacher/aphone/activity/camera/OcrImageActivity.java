/*
 * Shows the captured picture under a looping scan-line animation, uploads the file through
 * BosUploadHelper, and sends the returned URL with the class id as a request of type 601. A
 * successful result's list of students opens StudentFormActivity and closes this screen. An upload
 * failure, a request error or a result whose flag is false shows a one-button dialog whose commit
 * button closes the screen. initView must run before initData, because initData loads into
 * ocrImageView and the callbacks stop the animations built in initView. The two translate
 * animations restart each other when they end and keep looping until stopScanAnimation cancels
 * them.
 */
package com.pelbelor.enteacher.aphone.activity.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.classmanage.StudentFormActivity;
import com.pelbelor.enteacher.aphone.dialog.classmanager.CommonOneBtnDialog;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.utils.BosUploadHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.utils.DensityUtils;

/**
 * 目前继承自BaseToolBarActivity
 */
public class OcrImageActivity extends BaseToolBarActivity {

    private static final String EXTRA_PATH = "KEY_PATH";
    private static final String EXTRA_CURRENT_CLASS = "KEY_CURRENT_CLASS";
    private String picturePath;
    ImageView ocrImageView;
    ImageView scanningImageView;
    Animation scanDownAnimation;
    Animation scanUpAnimation;

    CommonOneBtnDialog noOcrDialog;
    ClassListEntity currentClass;

    /**
     * A message with what == 1 carries an image string that goes to requestOcr with the current
     * class id; any other what shows the failure dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String resultImg = (String) msg.obj;
                requestOcr(currentClass.class_id, resultImg);
            } else {
                showNoOcrDialog();
            }

        }
    };

    /**
     * 图片压缩至2M内
     */
    public static Bitmap compressBitmap(Bitmap bmp) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        int options = 90;
        while (outputStream.toByteArray().length / 1024 > 2000 && options >= 0) { //循环判断如果压缩后图片是否大于2M,大于继续压缩
            outputStream.reset();  //清空输出流
            bmp.compress(Bitmap.CompressFormat.JPEG, options, outputStream);
            options -= 10;
        }
        InputStream input = new ByteArrayInputStream(outputStream.toByteArray());
        return BitmapFactory.decodeStream(input, null, null);
    }

    /**
     * Request type passed as the first argument to RequestFactory.create.
     */
    private static final int EDUCATION_ACT_TYPE_CLASS = 601;

    /**
     * The second argument becomes the request's content string; initData passes the uploaded
     * file's URL here.
     */
    private void requestOcr(int classId, String pictureBase64Info) {
        StringBuffer content = new StringBuffer();
        content.append(pictureBase64Info);

        executeRequest(RequestFactory.create(EDUCATION_ACT_TYPE_CLASS, classId, content.toString()), new RequestCallback2() {
            @Override
            public void onError(Request2 request, String errMsg) {
                showNoOcrDialog();
                Log.e("识别图片", errMsg);
            }

            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                // 清除动画
                stopScanAnimation();

                // Both branches follow stopScanAnimation; only a true flag with its student list
                // leads to StudentFormActivity.
                if (result.getR()) {//成功
                    List students = (List) result.getT();
                    StudentFormActivity.startStudentForm(OcrImageActivity.this, currentClass, students);
                    OcrImageActivity.this.finish();
                } else {
                    showNoOcrDialog();
                }
            }
        });


    }

    private void showNoOcrDialog() {
        // Created once and reused on later failures. Only the commit button closes the page; other
        // clicks just get tracked.
        if (noOcrDialog == null) {
            noOcrDialog = CommonOneBtnDialog.newInstance(getResources().getString(R.string.noocr_content), "重新拍摄");
            noOcrDialog.setClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (v.getId() == R.id.tv_dialog_commit) {// 关闭页面
                        // 清除动画
                        stopScanAnimation();
                        OcrImageActivity.this.finish();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            noOcrDialog.setOutCancel(false).setDimAmount(0.5f);
        }
        noOcrDialog.show(getSupportFragmentManager());
    }

    /**
     * Key strings here match those read back in initData.
     */
    public static void start(Context context, String picPath, ClassListEntity currentClass) {
        Intent intent = new Intent(context, OcrImageActivity.class);
        intent.putExtra(EXTRA_PATH, picPath);
        intent.putExtra(EXTRA_CURRENT_CLASS, currentClass);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocrimage_layout);
        // initView must run first, since initData loads into ocrImageView and its callbacks stop
        // the animations that initView creates.
        initView();
        initData();
    }

    private void stopScanAnimation() {
        // 清除动画
        try {
            scanDownAnimation.cancel();
            scanUpAnimation.cancel();
            scanDownAnimation.reset();
            scanUpAnimation.reset();
            scanningImageView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        currentClass = (ClassListEntity) getIntent().getSerializableExtra(EXTRA_CURRENT_CLASS);
        picturePath = getIntent().getStringExtra(EXTRA_PATH);

        // With disk and memory caching off, a new image saved at the same path is shown instead of
        // a cached older one.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.skipMemoryCache(true);
        com.bumptech.glide.Glide.with(this).applyDefaultRequestOptions(options).load(picturePath).into(ocrImageView);

        // The upload and the OCR request both run before any result; success passes the file URL
        // on to requestOcr, and failure shows the dialog.
        BosUploadHelper.uploadFile("TypeKBaidu_OCR", picturePath, new BosUploadHelper.UploadCallback() {
            @Override
            public void onFail(String error) {
                showNoOcrDialog();
            }

            @Override
            public void onSuccess(String url) {
                requestOcr(currentClass.class_id, url);
            }
        });

    }

    @Override
    public void initView() {
        ocrImageView = (ImageView) findViewById(R.id.img_ocr);
        scanningImageView = (ImageView) findViewById(R.id.img_scanning);

        final Drawable drawable = getResources().getDrawable(R.mipmap.icon_scanning_down);
        int toY = DensityUtils.getScreenHeight(OcrImageActivity.this);// 屏幕高度
        // Using the drawable's height makes the line start fully above the top; for example, with
        // a 1920 px screen and a 40 px drawable, down moves from -40 to 1920, and up moves from
        // 1960 to 0.
        int fromY = 0 - drawable.getMinimumHeight();//初始位置
        scanDownAnimation = new TranslateAnimation(0, 0, fromY, toY);//位移动画向下移动到屏幕底端
        scanDownAnimation.setDuration(2000);//持续时间
        scanDownAnimation.setRepeatMode(Animation.RESTART);// 循环重启
        // Each animation plays once, so the repeat mode has no effect; the looping comes from the
        // end listeners starting the other animation.
        scanDownAnimation.setRepeatCount(0);
        scanDownAnimation.setFillAfter(true);// 不回归初始位置
        scanDownAnimation.setInterpolator(new LinearInterpolator());// 设置匀速运动
        scanDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                scanningImageView.setImageResource(R.mipmap.icon_scanning_down);
            }

            @Override
            public void onAnimationEnd(Animation animation) {// 反向播放(效果就是动画一次一上一下)
                // The next animation is posted after 10 ms rather than started inside the end
                // callback, so the switch happens once the current animation has fully ended.
                scanningImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanningImageView.startAnimation(scanUpAnimation);
                    }
                }, 10);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        toY = DensityUtils.getScreenHeight(OcrImageActivity.this) + drawable.getMinimumHeight();// 屏幕高度加图片高度
        fromY = 0;//结束位置
        scanUpAnimation = new TranslateAnimation(0, 0, toY, fromY);//位移动画从屏幕底端向上移动
        scanUpAnimation.setDuration(2000);//持续时间
        scanUpAnimation.setRepeatMode(Animation.RESTART);// 循环重启
        scanUpAnimation.setRepeatCount(0);
        scanUpAnimation.setFillAfter(true);// 不回归初始位置
        scanUpAnimation.setInterpolator(new LinearInterpolator());// 设置匀速运动
        scanUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                scanningImageView.setImageResource(R.mipmap.icon_scanning_up);

            }

            @Override
            public void onAnimationEnd(Animation animation) {// 反向播放(效果就是动画一次一上一下)
                scanningImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        scanningImageView.startAnimation(scanDownAnimation);
                    }
                }, 10);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Scanning starts one second after setup, and any animation left on the view is cleared
        // first.
        scanningImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanningImageView.clearAnimation();
                scanningImageView.startAnimation(scanDownAnimation);
            }
        }, 1000);

    }

    /**
     * PNG encoding is lossless, so the quality 100 has no effect; NO_WRAP keeps the Base64 text on
     * a single line.
     */
    public String encodeBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        String encode = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        return encode;
    }

    /**
     * Writes a JPEG at quality 50 into the cache directory under the name temp.png, copying in 100
     * KB chunks. Errors are printed and the file is returned anyway, possibly empty or partial.
     * The finally block also closes the stream, so it is released when a write fails.
     */
    public File saveTempFile(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        File file = new File(DensityUtils.getCachePath() + "/temp.png");
        FileOutputStream fos = null;
        try {
            file.createNewFile();// 创建文件
            fos = new FileOutputStream(file);// 输出流
            InputStream is = new ByteArrayInputStream(baos.toByteArray());
            int x = 0;
            byte[] b = new byte[100 * 1024];
            while ((x = is.read(b)) != -1) {
                fos.write(b, 0, x);
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

}
