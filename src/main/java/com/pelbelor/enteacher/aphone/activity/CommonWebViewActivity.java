/*
 * Hosts a ProgressWebView page whose address and toolbar visibility come from the intent extras
 * written by launch, and reacts to the callbacks the web view raises through
 * ProgressWebViewListener: titles, right-hand toolbar links, status bar changes, voice-recording
 * overlay states and fullscreen video. When the page asks for pictures or videos, the activity
 * stores the page's JavaScript callback name and opens ImageSelector. On request code 188 it
 * processes each chosen item on a worker thread and posts the results to messageHandler, which
 * calls the stored callback on the main thread with a one-item JSON array per item. Fullscreen
 * video state lives in customView and customViewCallback, which CustomWebChromeClient,
 * hideCustomView and onBackPressed all share. A Timer-driven countdown rewrites the recording tip
 * once per second.
 */
package com.pelbelor.enteacher.aphone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.config.AppConfig;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.dialog.CertificateDialog;
import com.pelbelor.enteacher.aphone.dialog.CertificateFailureDialog;
import com.pelbelor.enteacher.aphone.dialog.CertificateReviewingDialog;
import com.pelbelor.enteacher.aphone.entity.ImageResouceWebEntity;
import com.pelbelor.enteacher.aphone.eventbus.EventWithData;
import com.pelbelor.enteacher.aphone.qiaokao.utils.ImageScaler;
import com.pelbelor.enteacher.aphone.ui.ProgressWebView;
import com.pelbelor.enteacher.aphone.utils.PhotoUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.imageselect.ImageSelector;
import com.pelbelor.enteacher.aphone.utils.VideoCompressHelper;
import com.pelbelor.enteacher.aphone.utils.VideoMetadataUtils;
import com.pelbelor.enteacher.aphone.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseToolBarActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.utils.DensityUtils;

/**
 * Most onXxx methods below are invoked by the web view through ProgressWebViewListener. The
 * recording callbacks wrap their view changes in runOnUiThread, so the views are touched on the
 * main thread whichever thread calls them.
 */
public class CommonWebViewActivity extends BaseToolBarActivity implements ProgressWebView.ProgressWebViewListener {
    @BindView(R.id.web_view)
    ProgressWebView mWebView;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.video_fullView)
    FrameLayout mVideoFullView;// 全屏时视频加载view
    /**
     * Recording overlay: onRecordStart shows it, and onRecordStop and onExtraEvent hide it.
     */
    @BindView(R.id.fl_record)
    FrameLayout fl_record;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @BindView(R.id.ll_volume)
    LinearLayout mLlVolume;
    @BindView(R.id.iv_volume)
    ImageView ivVolume;
    @BindView(R.id.rl_volume)
    RelativeLayout rl_volume;
    @BindView(R.id.iv_time_short)
    ImageView ivTimeShort;

    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.iv_mike)
    ImageView ivMike;

    /**
     * Page address from the "URL" extra. initView turns a missing extra into an empty string, so
     * the equals comparisons against fixed page addresses below cannot hit null. initData loads
     * it.
     */
    private String info;
    /**
     * Link passed in by onRightTitleAdded. A click on the right-hand text loads it once and then
     * clears it.
     */
    private String currentLoadUrl;
    private CustomWebChromeClient webChromeClient;
    private View customView;// 全屏时加载的视频view
    /**
     * Saved together with customView in onShowCustomView. hideCustomView calls it to tell the
     * WebView that fullscreen has ended.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private CommonDialog moreDialog;
    /**
     * JavaScript function name the page supplies with its pick request. uploadMedia does nothing
     * while it is empty, and messageHandler builds every result call from it.
     */
    private String callbackFunction;
    Timer recordTimer;
    RecordCountdownTask recordCountdownTask;
    CertificateDialog certificateDialog;
    CertificateReviewingDialog reviewingDialog;
    CertificateFailureDialog failureDialog;

    /**
     * 0 while the toolbar is shown, otherwise the status bar height. Written by initView and
     * onTitleBarStatusChanged.
     */
    private int statusBarHeight = 0;
    private boolean needNavigation;
    private TextView rightTextView2;
    private ImageView backView;
    /**
     * Number of results delivered to the page in the current batch. uploadMedia resets it, and
     * each what == 1 message raises it until the progress dialog can close.
     */
    private int processedMediaCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        // Binding must come before initView, because initView and initData use the bound views.
        // The EventBus registration is paired with the unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    /**
     * Built without an explicit Looper, so it uses the looper of the thread that creates the
     * activity, which is the main thread. Worker threads can therefore post here safely. Codes: 0
     * shows the progress dialog, 1 hands one result to the page, 2 shows msg.obj as a toast and
     * closes the dialog, 4 is ignored, and any other code shows a generic failure toast.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                showProgressDialogWithMessage("加载中");
            } else if (msg.what == 1) {
                String info = (String) msg.obj;
                int size = msg.arg2;
                // Counted per delivered result. Example: with arg2 = 3, the third message brings
                // the count to 3 >= 3 and hides the dialog, but every message still calls the
                // page.
                processedMediaCount++;
                if (processedMediaCount >= size) {
                    hideProgressDialog();
                }
                // Produces callbackFunction('[{...}]'), so the page receives the JSON text as one
                // string argument.
                String url = "javascript:" + callbackFunction + "('" + info + "')";
                mWebView.loadUrl(url);
            } else if (msg.what == 2) {
                Toast.makeText(CommonWebViewActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                hideProgressDialog();
            } else if (msg.what == 4) {

            } else {
                Toast.makeText(CommonWebViewActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                hideProgressDialog();
            }
        }
    };


    /**
     * Wraps the single entity in a list, so the page always gets a one-element array. arg1 carries
     * the 1-based position and arg2 the batch size; the handler reads only arg2. The 1000 ms delay
     * makes each result arrive at least a second after it is posted.
     */
    private void sendImageMessage(ImageResouceWebEntity entity, int index, int size) {
        List<ImageResouceWebEntity> list = new ArrayList<>();
        list.add(entity);
        String jsonStr = new Gson().toJson(list);
        Message message = messageHandler.obtainMessage();
        message.obj = jsonStr;
        message.what = 1;
        message.arg1 = index;
        message.arg2 = size;
        messageHandler.sendMessageDelayed(message, 1000);
    }

    /**
     * Returns before starting any thread or dialog when the page gave no callback name or nothing
     * was selected. The counter is reset before the worker starts, so the handler counts only this
     * batch.
     */
    private void uploadMedia(final List<LocalMedia> medias) {
        if (TextUtils.isEmpty(callbackFunction)) {
            return;
        }

        if (medias == null || medias.size() == 0) {
            return;
        }

        processedMediaCount = 0;

        // Compression, frame grabbing and file access run here, off the main thread. Every visible
        // effect goes through messageHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sent without delay, while result messages are delayed by 1000 ms, so the dialog
                // shows before the first result is handled.
                messageHandler.sendEmptyMessage(0);
                for (int index = 0; index < medias.size(); index++) {
                    final LocalMedia media = medias.get(index);
                    ImageResouceWebEntity imageResouceEntity = new ImageResouceWebEntity();
                    // Images get type 0. Source path preference: compressed path, then original
                    // path, then the Android Q copy path.
                    if (PictureMimeType.eqImage(media.getMimeType())) {
                        imageResouceEntity.setType(0);
                        String path = null;
                        if (!TextUtils.isEmpty(media.getCompressPath())) {
                            path = media.getCompressPath();
                        } else if (!TextUtils.isEmpty(media.getPath())) {
                            path = media.getPath();
                        } else if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                            path = media.getAndroidQToPath();
                        }

                        if (!TextUtils.isEmpty(path)) {
                            // Every image in the batch is compressed to the same
                            // PhotoUtils.compressImagePath target. src is then taken from
                            // ImageScaler.compressFile run on that file.
                            String imgPath = PhotoUtils.compressImagePath;
                            PhotoUtils.compressImage(null, path, imgPath);
                            File file = new File(imgPath);

                            // When the compressed file is missing, the entity still goes out with
                            // type 0 and no src. The page gets an entry for every image, and the
                            // count can still reach the batch size.
                            if (file.exists()) {
                                Log.e("图片大小", "" + file.length());
                                String srcCompressPath = ImageScaler.compressFile(CommonWebViewActivity.this, file);
                                imageResouceEntity.setSrc(srcCompressPath);
                            }

                        }
                        sendImageMessage(imageResouceEntity, index + 1, medias.size());
                    } else if (PictureMimeType.eqVideo(media.getMimeType())) {
                        String videoPath = null;
                        // Above Android P (API 28) only the Android Q copy path is used. On older
                        // releases the compressed path is preferred, then the original path.
                        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                            videoPath = media.getAndroidQToPath();
                        } else {
                            if (!TextUtils.isEmpty(media.getCompressPath())) {
                                videoPath = media.getCompressPath();
                            } else {
                                videoPath = media.getPath();
                            }
                        }
                        if (!TextUtils.isEmpty(videoPath)) {
                            // The threshold is 800 * 1024 * 1024 = 838,860,800 bytes. Larger
                            // videos take compressLargeVideo, whose callback posts the result
                            // later; smaller ones are described directly from the selected file.
                            if (media.getSize() > 800 * 1024 * 1024) {
                                compressLargeVideo(media, index + 1, medias.size());
                            } else {
                                imageResouceEntity.setType(1);
                                imageResouceEntity.setVideosrc(videoPath);
                                int duration = VideoMetadataUtils.getVideoDuration(videoPath);

                                Bitmap originBitmap = VideoMetadataUtils.getVideoFrame(videoPath);
                                Bitmap bitmap = PhotoUtils.scaleBitmap(originBitmap);
                                // Integer division turns milliseconds into whole seconds, e.g.
                                // 59,999 ms gives 59.
                                imageResouceEntity.setDuration(duration / 1000);
                                if (bitmap != null) {
                                    String imgUrl = ImageScaler.compressBitmap(CommonWebViewActivity.this, bitmap);
                                    imageResouceEntity.setVideoPreview(imgUrl);
                                    // The scaled frame is recycled only after ImageScaler has
                                    // written it out, which frees its pixel memory at once.
                                    bitmap.recycle();
                                }
                                sendImageMessage(imageResouceEntity, index + 1, medias.size());
                            }
                        } else {
                            // A video with no usable path is still reported, as an entity with no
                            // fields set, so the batch count keeps advancing.
                            sendImageMessage(imageResouceEntity, index + 1, medias.size());
                        }
                    }
                }
            }

            // onComplete rebuilds the entity from the compressed output path and reports it with
            // the same position and batch size. Unlike the direct branch, the frame is not passed
            // through PhotoUtils.scaleBitmap. onError posts code 2 with the error text, which
            // closes the dialog without counting the item.
            private void compressLargeVideo(LocalMedia media, int index, int size) {
                VideoCompressHelper.getInstance().compressVideo(media, new VideoCompressHelper.CompressCallback() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void onComplete(LocalMedia localMedia) {
                        ImageResouceWebEntity imageResouceEntity = new ImageResouceWebEntity();
                        //替换压缩后的视频路径
                        imageResouceEntity.setType(1);
                        String videoPath = localMedia.getCompressPath();
                        imageResouceEntity.setVideosrc(videoPath);
                        int duration = VideoMetadataUtils.getVideoDuration(videoPath);
                        Log.e("DemoImageSelect", new File(videoPath).length() + "");
                        Bitmap bitmap = VideoMetadataUtils.getVideoFrame(videoPath);
                        imageResouceEntity.setDuration(duration / 1000);
                        if (bitmap != null) {
                            String imgUrl = ImageScaler.compressBitmap(CommonWebViewActivity.this, bitmap);
                            imageResouceEntity.setVideoPreview(imgUrl);
                            bitmap.recycle();
                        }
                        sendImageMessage(imageResouceEntity, index, size);
                    }

                    @Override
                    public void onError() {
                        Message message = messageHandler.obtainMessage();
                        message.what = 2;
                        message.obj = "视频太大，无法上传";
                        messageHandler.sendMessage(message);
                    }

                    @Override
                    public void finish() {

                    }
                });
            }
        }).start();
    }


    @Override
    public void initView() {
        // The fallback to "" keeps the info.equals calls further down from failing.
        info = getIntent().getStringExtra("URL");
        if (info == null) {
            info = "";
        }

        // toolbar is an inherited field, separate from the bound mToolBar, and both are toggled
        // from this flag.
        needNavigation = getIntent().getBooleanExtra("NEED_NAVIGATION", false);
        if (!needNavigation) {
            toolbar.setVisibility(View.GONE);
        }else {
            toolbar.setVisibility(View.VISIBLE);
        }
        // Clicks on the right text, the close icon and the back control all land in this
        // activity's onClick.
        rightTextView2 = getRightTextView();
        backView = getCloseImageView();
        mWebView.setProgressWebViewListener(this);
        setBackClickListener(this);
        rightTextView2.setOnClickListener(this);
        backView.setOnClickListener(this);

        // On these mall pages the right text is replaced by a "more" icon. Its click reaches
        // onClick and opens moreDialog.
        if ("https://mall.example/mall/order-list.html".equals(info)
                || "https://mall.example/mall/gold-rule.html".equals(info)
                || AppConfig.mallIndexUrl.equals(info)
                || "https://mall.example/mall/address.html".equals(info)) {
            rightTextView2.setVisibility(View.GONE);
            ImageView rightImageView = getRightImageView();
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setImageResource(R.mipmap.ic_dots_more);

            rightImageView.setOnClickListener(this);
        }

        // Only the mall index gets a fixed title. Other pages start blank until onTitleChanged
        // supplies the page title.
        if (info.equals(AppConfig.mallIndexUrl)) {
            setTitleText("园丁天地");
        } else {
            setTitleText("");
        }

        if (needNavigation) {
            mToolBar.setVisibility(View.VISIBLE);
            statusBarHeight = 0;
        } else {
            mToolBar.setVisibility(View.GONE);
            statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        }
    }


    @Override
    public void initData() {
        // The chrome client must be installed before loading so that progress and fullscreen
        // callbacks reach this activity. The back view starts invisible and is revealed the first
        // time goBack runs. moreDialog is built here, before any click can ask to show it.
        webChromeClient = new CustomWebChromeClient();
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setOnErrorExitActivity(this);
        backView.setVisibility(View.INVISIBLE);
        mWebView.loadPage(info);
        showMoreDialog();

        // The callback name is stored before the selector opens. The selection comes back through
        // onActivityResult under request code 188.
        mWebView.setOnWebSelectPicAndVideoListener(new ProgressWebView.SelectPicAndVideoListener() {
            @Override
            public void onSelectPicAndVideo(int maximumSelectPicture, int photoMaximumSelectionNumber, int photoMaximumSize, int maximumSelectVideo, int videoMaximumDuration, boolean enableVideoCut, boolean enablePictureCut, boolean isMixPhotoAndVideo, boolean isOpenCamera, String aCallbackFunction) {
                callbackFunction = aCallbackFunction;
                // Each page-supplied limit is copied into ImageSelector before start launches the
                // picker from this activity.
                ImageSelector.getInstance().setPhotoMaxSize(photoMaximumSize)
                        .setMaxSelectNum(maximumSelectPicture).setPhotoMaxNum(photoMaximumSelectionNumber)
                        .setVideoMaxNum(maximumSelectVideo).setVideoMaxDuration(videoMaximumDuration)
                        .setPhotoCanEdit(enablePictureCut)
                        .setSelectTogether(isMixPhotoAndVideo)
                        .setOpenCamera(isOpenCamera).start(CommonWebViewActivity.this);
            }
        });
    }

    private void updateToolbar() {

    }

    /**
     * Only builds the bottom sheet; onClick shows it. Each of the three entries opens its page in
     * a new instance with navigation on and then dismisses the sheet.
     */
    private void showMoreDialog() {
        // 更多菜单:地址管理、查看订单、园丁币说明
        moreDialog = (CommonDialog) CommonDialog.newInstance().setLayoutId(R.layout.dialog_shop_more)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, final BaseFragmentDialog dialog) {
                        TextView tv_email_info = holder.getView(R.id.tv_email_info);
                        TextView tv_exchange = holder.getView(R.id.tv_exchange);
                        TextView tv_ydb_instruct = holder.getView(R.id.tv_ydb_instruct);

                        tv_email_info.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // Because this address is in the list checked in initView, the new
                                // page also shows the more icon.
                                launch(CommonWebViewActivity.this, "https://mall.example/mall/address.html", true);
                                moreDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        tv_exchange.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                launch(CommonWebViewActivity.this, "https://mall.example/mall/order-list.html", true);
                                moreDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        tv_ydb_instruct.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                launch(CommonWebViewActivity.this, "https://mall.example/mall/gold-rule.html", true);
                                moreDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                })
                .setShowBottom(true)
                .setDimAmount(0.5f)
                .setOutCancel(true);
    }

    /**
     * Drives the page's progress bar and hosts fullscreen video inside mVideoFullView.
     */
    public class CustomWebChromeClient extends WebChromeClient {
        private ProgressBar progressBar;

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        /**
         * The bar is fetched once, on the first call, by casting the view to ProgressWebView; this
         * client is only attached to mWebView. At 100 the bar is hidden. Any lower value makes it
         * visible again and sets its progress.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar == null) {
                progressBar = ((ProgressWebView) view).getProgressbar();
            }
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Orientation and web view visibility change before the duplicate check, so they also
         * apply when a second request is turned away through its own callback.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mWebView.setVisibility(View.INVISIBLE);
            // 已有全屏视图时直接结束本次请求
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mVideoFullView.addView(view);
            customView = view;
            customViewCallback = callback;
            mVideoFullView.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.GONE);
            // Hides the status bar while the video fills the screen.
            mVideoFullView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * 退出全屏
     */
    private void hideCustomView() {
        // The null check makes repeated calls do nothing. customView is cleared before the saved
        // callback runs. The toolbar and system UI come back only when needNavigation is set;
        // otherwise the toolbar stays gone.
        if (customView == null)// 不是全屏播放状态
            return;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        customView.setVisibility(View.GONE);
        mVideoFullView.removeView(customView);
        customView = null;
        mVideoFullView.setVisibility(View.GONE);
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
        if (needNavigation) {
            toolbar.setVisibility(View.VISIBLE);
            mVideoFullView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    public void onExtraEvent() {
        Log.e("RecordUI", "recordTimeOut:");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fl_record.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRecordStop() {
        Log.e("RecordUI", "hidRecordLayout");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fl_record.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRecordStart() {
        Log.e("RecordUI", "showRecordLayout");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fl_record.setVisibility(View.VISIBLE);
                showSlideCancelTips();
            }
        });
    }

    @Override
    public void onRecordStateChanged(final boolean cancel) {
        Log.e("RecordUI", "changeRecordLayout:" + cancel);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cancel) {
                    showReleaseCancelTips();
                } else {
                    showRecordingVolume();
                }
            }
        });
    }

    @Override
    public void onVolumeChanged(final int value) {
        Log.e("RecordUI", "setRecordValue:" + value);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRecordVolume(value);
            }
        });
    }

    @Override
    public void onRecordLimitReached() {
        Log.e("RecordUI", "recordToShort:");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRecordTooShortTips();
            }
        });
    }

    /**
     * Resets the countdown to 10 and starts a new Timer whose first tick comes after 1 s and then
     * every 1 s. Each tick decrements and shows the remaining seconds, so the tips read 9, 8, …,
     * 1, and the timer cancels itself at 1.
     */
    @Override
    public void onLoadError() {
        Log.e("RecordUI", "recordLastTenSecond:");
        recordTimer = new Timer();
        recordCountdownTask = new RecordCountdownTask();
        countdownSeconds = 10;
        recordTimer.schedule(recordCountdownTask, 1000, 1000);
    }

    /**
     * Maps the level to five images: up to 120 gives one, 121–250 two, 251–370 three, 371–500
     * four, and above 500 five. Example: 300 fails the first two tests and gets image three.
     */
    public void setRecordVolume(int value) {
        if (ivVolume != null) {
            if (value <= 120) {
                ivVolume.setBackgroundResource(R.drawable.recorder_volume_one);
            } else if (value <= 250) {
                ivVolume.setBackgroundResource(R.drawable.recorder_volume_two);
            } else if (value <= 370) {
                ivVolume.setBackgroundResource(R.drawable.recorder_volume_three);
            } else if (value <= 500) {
                ivVolume.setBackgroundResource(R.drawable.recorder_volume_four);
            } else {
                ivVolume.setBackgroundResource(R.drawable.recorder_volume_five);
            }
        }
    }

    public void checkCertificate() {
        // -1 shows the certification prompt, 0 the reviewing dialog, and 2 sends a new
        // certification request before showing the failure dialog. Status 1 and any unlisted value
        // do nothing.
        int audit_status = App.getCurrentUser().audit_status;
        switch (audit_status) {
            case -1:
                //未认证
                showCertificateDialog();
                break;
            case 0:
                //审核中
                showCertificateReviewingDialog();
                break;
            case 1:
                break;
            case 2:
                //审核不通过
                new UserInfoPresenter().requestTeacherCertification();
                showCertificateFailureDialog();
                break;
        }
    }

    /**
     * Each certificate dialog is created on first use and reused afterwards.
     */
    private void showCertificateDialog() {
        if (certificateDialog == null) {
            certificateDialog = new CertificateDialog();
        }
        certificateDialog.show(getSupportFragmentManager());
    }


    public void showCertificateReviewingDialog() {
        if (reviewingDialog == null) {
            reviewingDialog = new CertificateReviewingDialog();
        }
        reviewingDialog.show(getSupportFragmentManager());
    }

    public void showCertificateFailureDialog() {
        if (failureDialog == null) {
            failureDialog = new CertificateFailureDialog();
        }
        failureDialog.show(getSupportFragmentManager());
    }

    /**
     * Shows the volume view and tip and hides the short-time, cancel and mike icons. rl_volume
     * follows ivVolume and is toggled only inside the ivVolume null check.
     */
    public void showRecordingVolume() {
        if (ivTimeShort != null) {
            ivTimeShort.setVisibility(View.GONE);
        }
        if (ivCancel != null) {
            ivCancel.setVisibility(View.GONE);
        }
        if (ivMike != null) {
            ivMike.setVisibility(View.GONE);
        }
        if (ivVolume != null) {
            ivVolume.setVisibility(View.VISIBLE);
            rl_volume.setVisibility(View.VISIBLE);
        }
        if (tvTips != null) {
            tvTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The reverse of showRecordingVolume: the volume views are hidden and the cancel icon is
     * shown.
     */
    public void showRecordingCancel() {
        if (ivTimeShort != null) {
            ivTimeShort.setVisibility(View.GONE);
        }
        if (ivMike != null) {
            ivMike.setVisibility(View.GONE);
        }
        if (ivVolume != null) {
            ivVolume.setVisibility(View.GONE);
            rl_volume.setVisibility(View.GONE);
        }
        if (ivCancel != null) {
            ivCancel.setVisibility(View.VISIBLE);
        }
        if (tvTips != null) {
            tvTips.setVisibility(View.VISIBLE);
        }
    }

    public void showSlideCancelTips() {
        showRecordingVolume();
        if (tvTips != null) {
            // The background is cleared so that any background set for another state does not
            // carry over.
            tvTips.setBackground(null);
            tvTips.setText("上滑，取消录音");
        }
    }

    public void showReleaseCancelTips() {
        showRecordingCancel();
        if (tvTips != null) {
            tvTips.setText("松开取消录音");
        }
    }

    /**
     * Reuses the short-time icon for the timeout state and hides the other three icons.
     */
    public void showRecordTimeoutTips() {
        if (ivMike != null) {
            ivMike.setVisibility(View.GONE);
        }
        if (ivVolume != null) {
            ivVolume.setVisibility(View.GONE);
            rl_volume.setVisibility(View.GONE);
        }
        if (ivCancel != null) {
            ivCancel.setVisibility(View.GONE);
        }
        if (ivTimeShort != null) {
            ivTimeShort.setVisibility(View.VISIBLE);
        }
        if (tvTips != null) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setBackground(null);
            tvTips.setText("录音时间超时");
        }
    }

    /**
     * Same layout as the timeout state, plus a toast, with its own tip text.
     */
    public void showRecordTooShortTips() {
        ToastUtils.show("录音时间太短");
        if (ivMike != null) {
            ivMike.setVisibility(View.GONE);
        }
        if (ivVolume != null) {
            ivVolume.setVisibility(View.GONE);
            rl_volume.setVisibility(View.GONE);
        }
        if (ivCancel != null) {
            ivCancel.setVisibility(View.GONE);
        }
        if (ivTimeShort != null) {
            ivTimeShort.setVisibility(View.VISIBLE);
        }
        if (tvTips != null) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setBackground(null);
            tvTips.setText("录音时间太短");
        }
    }

    /**
     * Posts to the main thread because RecordCountdownTask calls it from the Timer's background
     * thread.
     */
    public void showCountdownTips(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tvTips != null) {
                    tvTips.setBackground(null);
                    tvTips.setText(text);
                }
            }
        });
    }

    /**
     * A context that is not a BaseActivity gets FLAG_ACTIVITY_NEW_TASK, since starting an activity
     * from outside an activity context needs a new task.
     */
    public static void launch(Context context, String url, boolean needNavigation) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("NEED_NAVIGATION", needNavigation);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onTitleChanged(WebView webView, String title) {
        // A title that DensityUtils.isEmpty treats as empty leaves the current title unchanged.
        if (!DensityUtils.isEmpty(title)) {
            setTitleText(title);
        }
        if (info.equals("https://paycenter.example/paycenter/index.html")) {
            setRightPlainText("在线客服");
        }
    }

    @Override
    public void onRightTitleAdded(WebView webView, String titleName, String linkUrl) {
        titleName.equals("{share}");
        // 在线充值页面的右上角为“在线客服”
        if (info.equals("https://paycenter.example/paycenter/index.html")) {
            setRightPlainText("在线客服");
        } else {
            if (!TextUtils.isEmpty(titleName)) {
                setRightPlainText(titleName);
            } else {
                setRightPlainText("");
            }
            // Kept for the am_right_tv branch of onClick.
            currentLoadUrl = linkUrl;
        }
    }

    @Override
    public void onTitleBarStatusChanged(WebView webView, boolean visibility) {
        // Applies the same toolbar and status-bar-height rule as initView, when the page changes
        // it at runtime, but only to mToolBar.
        if (mToolBar != null) {
            if (visibility) {
                mToolBar.setVisibility(View.VISIBLE);
                statusBarHeight = 0;
            } else {
                mToolBar.setVisibility(View.GONE);
                statusBarHeight = ScreenUtils.getStatusBarHeight(this);
            }
            updateToolbar();
        }
    }

    @Override
    public void onLightStatusBarChanged(boolean enable) {
        // darkIconsEnabled is inherited, and initStatusBar reapplies the status bar style with it.
        darkIconsEnabled = enable;
        initStatusBar();
    }

    @Override
    public void onShowAppTask() {

    }

    @Override
    public void onShowCertificate() {

    }

    /**
     * Only delivered while registered, between onCreate and onDestroy. Event type 2 closes this
     * page.
     */
    @Subscribe
    public void loginOutEvent(EventWithData data) {
        if (data.getEventType() == 2) { // 退出登录
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to UMShareAPI before the selection is handled, so share flows started from the
        // page can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188:
                // uploadMedia returns at once for a null or empty list.
                List<LocalMedia> mSelects = PictureSelector.obtainMultipleResult(data);
                uploadMedia(mSelects);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: leave fullscreen first, then treat the submit-success page, then let the
        // homework page handle back in JavaScript, and only then use web history or close. The
        // submit-success branch opens MainActivity without finishing this activity.
        if (isCustomViewShowing()) {
            exitFullScreen();
        } else if (mWebView.isSubmitSuccessPage()) {    // 提交成功的页面，点击返回直接跳转到主页面
            MainActivity.start(this);
        } else if (!mWebView.getCurrentUrl().isEmpty() && mWebView.getCurrentUrl().contains("views/homework/homework.html")) {    // 当前页面如果是练习页面，则由H5处理返回
            mWebView.loadUrl("javascript:beforeHomeworkPageBack()");
        } else {
            // Going back in history reveals the back control hidden in initData.
            if (mWebView.canGoBack()) { // 当前是否还有上级页面,如果有，那么重定向到上级页面
                mWebView.goBack();
                backView.setVisibility(View.VISIBLE);
            } else { // 不存在上级页面,关闭当前页面
                super.onBackPressed();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The super call comes first so that the base class's own click handling still runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_right: // 点击更多icon
                moreDialog.show(getSupportFragmentManager());
                break;
            case R.id.am_right_tv:
                // Loads the stored link once, then hides the text and clears the link, so a second
                // click does nothing until onRightTitleAdded supplies a new one.
                if (!TextUtils.isEmpty(currentLoadUrl)) {
                    mWebView.loadPage(currentLoadUrl);
                    rightTextView2.setVisibility(View.GONE);
                    currentLoadUrl = null;
                }
                break;

            case R.id.iv_left:
                // Same rule as the last branch of onBackPressed: go back in web history if
                // possible, otherwise close.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    backView.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
                break;

            case R.id.iv_close:
                finish();
                break;
            default:

                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWebView != null) {
            // Stops page audio whenever the activity leaves the screen.
            mWebView.stopAudio();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The WebView is destroyed after super.onDestroy, and EventBus is unregistered to
            // match the register call in onCreate.
            mWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause and onResume exist from API 11. The strict greater-than check runs them
        // on API 12 and later, and they are paired with onResume below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && mWebView != null) {
            mWebView.onResume();
        }
    }

    public void setLandscape(boolean state) {
        if (state) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPageFinished2(WebView view, String url) {

    }

    public boolean isCustomViewShowing() {
        // Fullscreen is active exactly while customView is non-null; onBackPressed uses this
        // check.
        return customView != null;
    }

    public void exitFullScreen() {
        // 隐藏视频，重新显示网页
        webChromeClient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Both fields are nulled after cancelling, so later calls find nothing to cancel.
     */
    public void cancelTimer() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (recordCountdownTask != null) {
            recordCountdownTask.cancel();
            recordCountdownTask = null;
        }
    }

    /**
     * Shared between onLoadError, which resets it on the main thread, and RecordCountdownTask,
     * which decrements it on the Timer thread.
     */
    int countdownSeconds = 10;

    /**
     * run executes on the Timer's own thread, so every view change goes through showCountdownTips.
     */
    class RecordCountdownTask extends TimerTask {
        @Override
        public void run() {
            countdownSeconds--;
            showCountdownTips("你还能说" + countdownSeconds + "秒");

            // The timer stops once the count drops below 2, so the last tip shown says 1 second.
            if (countdownSeconds < 2) {
                cancelTimer();
            }
        }
    }
}
