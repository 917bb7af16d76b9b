/*
 * Shows the photo saved by KTBCameraActivity and syncs it. Start sync shows a spinner overlay and
 * uploads PhotoUploadUtil.KTB_PICTURE_PATH through BosUploadHelper; a successful upload stores the
 * returned path in photoPath and posts it as an ImageEvent on EventBus. The outcome comes back as
 * a ResultEvent: success returns to a new camera screen, and failure while the overlay is up shows
 * the retry button. The activity stays registered with EventBus from onCreate to onDestroy.
 */
package com.pelbelor.enteacher.aphone.activity.ketangbao;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.eventbus.ImageEvent;
import com.pelbelor.enteacher.aphone.eventbus.ResultEvent;
import com.pelbelor.enteacher.aphone.utils.BosUploadHelper;
import com.pelbelor.enteacher.aphone.utils.PhotoUploadUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;

/**
 * @disc 拍照同步页面
 */
public class KTBPhotoActivity extends BaseActivity {

    @BindView(R.id.iv_done_photo)
    ImageView ivDonePhoto;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.bt_start_sync)
    Button btStartSync;
    @BindView(R.id.bt_sync_again)
    Button btSyncAgain;
    @BindView(R.id.iv_sync_ing)
    ImageView ivSyncIng;
    @BindView(R.id.rl_sync_ing)
    RelativeLayout rlSyncIng;

    /**
     * Key shared by start and initView for the rotation chosen by the camera screen.
     */
    private static final String EXTRA_BMP_DEGREE = "bmp_degree";

    /**
     * Null until an upload succeeds; retry uses it to skip a second upload.
     */
    private String photoPath;

    /**
     * Stays 0 when the extra is missing, which selects FIT_CENTER.
     */
    private int degree;

    /**
     * Builds a short toast from a custom layout, centered on screen, with the given icon and text.
     */
    private void showSyncToast(@DrawableRes int statusIcon, String TextTITLE) {
        Toast toast = new Toast(KTBPhotoActivity.this);
        toast.setDuration(Toast.LENGTH_SHORT);
        View syncStatusToast = View.inflate(KTBPhotoActivity.this, R.layout.ktb_sync_photo_toast, null);
        ImageView ivSyncStatus = (ImageView) syncStatusToast.findViewById(R.id.iv_status);
        TextView tvSyncStatus = (TextView) syncStatusToast.findViewById(R.id.tv_status);
        ivSyncStatus.setImageResource(statusIcon);
        tvSyncStatus.setText(TextTITLE);
        toast.setView(syncStatusToast);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    public static void start(Context context, int bmpDegree) {
        Intent intent = new Intent(context, KTBPhotoActivity.class);
        intent.putExtra(EXTRA_BMP_DEGREE, bmpDegree);
        context.startActivity(intent);
    }

    /**
     * Hides the start button and the overlay and stops the spinner's animation before offering the
     * retry button.
     */
    private void showSyncFailed(){
        showSyncToast(R.drawable.toast_sync_fail, getString(R.string.ktb_sync_fail));

        btStartSync.setVisibility(View.GONE);
        rlSyncIng.setVisibility(View.GONE);
        ivSyncIng.clearAnimation();
        btSyncAgain.setVisibility(View.VISIBLE);
    }

    private void showSyncSuccess(){
        showSyncToast(R.drawable.toast_sync_success, getString(R.string.ktb_sync_success));
        // A fresh camera screen is started before this one finishes, so the next photo can be
        // taken at once.
        KTBCameraActivity.start(KTBPhotoActivity.this);
        finish();

    }
    private void showSyncing() {

        btStartSync.setVisibility(View.GONE);
        btSyncAgain.setVisibility(View.GONE);
        rlSyncIng.setVisibility(View.VISIBLE);
        ivSyncIng.setImageResource(R.drawable.ktb_sync_ing);
        // The rotation runs until showSyncFailed clears it or the activity finishes.
        Animation ktbSyncIngAnim = AnimationUtils.loadAnimation(KTBPhotoActivity.this, R.anim.rotate_center_anim_right);
        ivSyncIng.startAnimation(ktbSyncIngAnim);
    }

    private void startSync() {
        // An upload failure switches straight to the failed state; an upload success shows nothing
        // itself and waits for a ResultEvent.
        BosUploadHelper.uploadFile("TypeKTB", PhotoUploadUtil.KTB_PICTURE_PATH, new BosUploadHelper.UploadCallback() {
            @Override
            public void onFail(String error) {
                showSyncFailed();
            }

            @Override
            public void onSuccess(String filePath) {
                photoPath = filePath;
                EventBus.getDefault().post(new ImageEvent(photoPath));
            }
        });
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posts the ResultEvent.
     */
    @Subscribe
    public void SocketSyncPhotoResultEvent(ResultEvent event) {

        if (event != null) {
            if (event.isSuccess) {
                showSyncSuccess();
            } else {
                // A failure reported while no sync is under way leaves the screen unchanged.
                if (rlSyncIng.getVisibility() == View.VISIBLE) {//同步弹框是显示状态
                    showSyncFailed();
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_remote_control_photo);
        ButterKnife.bind(this);
        // Registering lets SocketSyncPhotoResultEvent receive ResultEvents; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    public void initData() {

    }

    public void initView() {
        if (getIntent() != null && getIntent().hasExtra(EXTRA_BMP_DEGREE)) {
            degree = getIntent().getIntExtra(EXTRA_BMP_DEGREE, 0);
        }
        // Rotations of 90 or 270 fill the view with CENTER_CROP, and any other value fits the
        // whole image. For instance, a photo taken with the device at 0 degrees arrives with 90
        // and is cropped to fill.
        if (degree == 90 || degree == 270) {
            ivDonePhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            ivDonePhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        btStartSync.setVisibility(View.VISIBLE);
        rlSyncIng.setVisibility(View.GONE);
        btSyncAgain.setVisibility(View.GONE);
        // The saved file is decoded at full size; if it cannot be decoded, the view is left
        // without an image.
        ivDonePhoto.setImageBitmap(BitmapFactory.decodeFile(PhotoUploadUtil.KTB_PICTURE_PATH));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.bt_start_sync, R.id.bt_sync_again, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_start_sync:
                // Start always uploads; the retry branch below re-uploads only when no earlier
                // upload stored a path, and otherwise re-posts that same path.
                showSyncing();
                startSync();
                break;
            case R.id.bt_sync_again:
                if (TextUtils.isEmpty(photoPath)) {
                    showSyncing();
                    startSync();
                } else {
                    showSyncing();
                    EventBus.getDefault().post(new ImageEvent(photoPath));
                }
                break;
            case R.id.iv_left:
                // Back also opens a new camera screen instead of only closing this one.
                KTBCameraActivity.start(KTBPhotoActivity.this);
                finish();
                break;
        }
    }


}
