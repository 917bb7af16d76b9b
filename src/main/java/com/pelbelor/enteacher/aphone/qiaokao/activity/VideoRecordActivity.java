/*
 * Drives a screen that records a lesson video drawn with a Bluetooth dot-matrix pen on a printed
 * question sheet. The question image and an optional answer image are fetched by request, cropped
 * to 670 by 1191, doubled and shown in the drawing view. Each sheet, identified by the view's page
 * key, gets its own calibrator, which needs three reference taps before pen coordinates are
 * transformed, drawn and fed to the recorder. Pen events arrive through BLE library callbacks and
 * are handled on the UI thread, while a weak-referenced handler runs the periodic scan, the
 * battery poll and the time label. The recorder's INIT, RECORDING and PAUSE state decides which
 * page turns, tools and exits are allowed, and dialogs that interrupt a recording pause it and
 * resume it through resumeAfterDialog.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.minobex.blepenlib.BlePenManager;
import com.minobex.blepenlib.BlePenStreamManager;
import com.minobex.blepenlib.callback.BleGattCallback;
import com.minobex.blepenlib.callback.BlePenStreamCallback;
import com.minobex.blepenlib.callback.BleScanCallback;
import com.minobex.blepenlib.callback.FirmwareUpgradeCallback;
import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.exception.BleException;
import com.minobex.blepenlib.utils.HttpUtils;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.cache.db.TaskVideoDao;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.BlePenDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.HeadSetDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.PenStyleDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.VideoRecordToolsBottomDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.AnchorEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.QuestionImageInfo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.QuestionInfoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.event.AutoContinueEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.BatteryEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.PenColorEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.PenSizeEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.RecordToolsEvent;
import com.pelbelor.enteacher.aphone.qiaokao.recorder.ProofreadCalibrator;
import com.pelbelor.enteacher.aphone.qiaokao.controller.VideoRecordController;
import com.pelbelor.enteacher.aphone.qiaokao.utils.CoordinateUtils;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTemplates;
import com.pelbelor.enteacher.aphone.qiaokao.view.AnchorTipDialog;
import com.pelbelor.enteacher.aphone.qiaokao.view.AnchorView;
import com.pelbelor.enteacher.aphone.qiaokao.view.TsdRecordPlayView;
import zhl.common.utils.PrefsUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.LogUtils;

public class VideoRecordActivity extends BaseActivity implements RequestCallback {
    /**
     * Intent extra key under which start, start2 and startRecord pass the serialized
     * TaskVideoEntity that initData reads back.
     */
    public static final String TASK_VIDEO_ENTITY_KEY = "KEY_TASK_VIDEO_ENTITY";
    /**
     * The four pen keys are joined as screen size + key + user id by savePenPrefs, so each user
     * and each screen size keep separate pen settings.
     */
    public static final String PEN_SIZE_VALUE_KEY = "KEY_PEN_SIZE_VALUE";
    public static final String PEN_SIZE_INDEX_KEY = "KEY_PEN_SIZE_INDEX";
    public static final String PEN_COLOR_VALUE_KEY = "KEY_PEN_COLOR_VALUE";
    public static final String PEN_COLOR_INDEX_KEY = "KEY_PEN_COLOR_INDEX";
    /**
     * Prefix of the preferences key for a saved recording's anchors; saveVideo appends the user
     * id, a dash and the recording start time, e.g. user 42 and start 123456 give
     * KEY_SAVED_ANCHORS-42-123456.
     */
    public static final String SAVED_ANCHORS_KEY_PREFIX = "KEY_SAVED_ANCHORS-";
    /**
     * Size of the region cut from each downloaded page at (cropX, cropY). Images are doubled after
     * cropping, so the view and the calibrators work on 1340 by 2382 pixels, and a source image
     * must be at least 710 by 1267 to be usable.
     */
    public static final int CROP_WIDTH = 670;
    public static final int CROP_HEIGHT = 1191;
    /**
     * Actions passed to requestRecordPermission; they choose what runs once the audio permission
     * is granted.
     */
    public static final int ACTION_START_RECORD = 1;
    public static final int ACTION_HEADSET = 2;
    /**
     * Masking with 0xFFFF keeps the request code within 0..65535, the lower 16 bits that the
     * support activity accepts for startActivityForResult.
     */
    public static final int REQUEST_ANCHOR_EDIT = VideoRecordActivity.class.hashCode() & 0x0000FFFF;
    private PowerManager.WakeLock wakeLock;
    private ProgressDialog upgradeDialog;
    /**
     * Handler that runs the scan loop, the battery poll and the time label; onDestroy removes all
     * of its messages.
     */
    private ActivityHandler uiHandler;

    /**
     * Top-left corner of the crop. ensureProofreadState doubles it to (80, 152) and uses that as
     * the calibrator offset, to match the doubled page.
     */
    int cropX = 40;
    int cropY = 76;
    @BindView(R.id.touch_image_view)
    TsdRecordPlayView touchImageView;

    @BindView(R.id.ib_page_up)
    ImageButton ibPageUp;
    @BindView(R.id.ib_page_down)
    ImageButton ibPageDown;
    @BindView(R.id.cb_eraser)
    CheckBox cbEraser;
    @BindView(R.id.iv_pen_size)
    ImageView ivPenSize;
    @BindView(R.id.tv_pen_size)
    TextView tvPenSize;
    @BindView(R.id.tv_page_num)
    TextView tvPageNum;
    @BindView(R.id.tv_rec_status)
    TextView tvRecStatus;
    @BindView(R.id.tv_rec_time)
    TextView tvRecTime;

    @BindView(R.id.rl_proofread)
    View rlProofreadView;
    @BindView(R.id.iv_lt_hand)
    ImageView ivLtHand;
    @BindView(R.id.iv_lt_ok)
    ImageView ivLtOk;
    @BindView(R.id.tv_lt_info)
    TextView tvLtInfo;
    @BindView(R.id.tv_center_info)
    TextView tvCenterInfo;
    @BindView(R.id.iv_rt_ok)
    ImageView ivRtOk;
    @BindView(R.id.tv_rt_info)
    TextView tvRtInfo;
    @BindView(R.id.iv_lb_ok)
    ImageView ivLbOk;
    @BindView(R.id.tv_lb_info)
    TextView tvLbInfo;
    @BindView(R.id.iv_re_record)
    ImageView ivReRecord;
    @BindView(R.id.iv_re_play)
    ImageView ivRePlay;
    @BindView(R.id.tv_to_add_anchor)
    TextView tvToAddAnchor;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.v_mask)
    View vMask;
    @BindView(R.id.toolbar)
    androidx.appcompat.widget.Toolbar toolbar;

    /**
     * Monitor taken around each pen down, pen up and coordinate step in onCoordDraw.
     */
    private final Object lock = new Object();

    /**
     * Address of the sheet the last coordinate came from. The starting value means no sheet has
     * been seen yet, so the first sheet never clears the canvas.
     */
    private String lastPageAddress = "0.0.0.0";
    /**
     * Pen style state. applyPenStyle and resetPenDefaults restore index 1, red #ff0000 and size 5,
     * while PenColorEvent and PenSizeEvent replace these values.
     */
    private int penColorIndex = 1;
    private String penColorValue = "#ff0000";
    private int penSizeIndex = 1;
    private String penSizeValue = "5";

    public Bitmap pageBitmap;
    public Bitmap answerBitmap;
    /**
     * One calibrator per page key, created lazily by ensureProofreadState. Several callers call
     * get on the current key without a null check, so a calibrator must exist before pen data or
     * page switches reach them.
     */
    Map<String, ProofreadCalibrator> proofreadStates = new HashMap<>();
    /**
     * Records pen points with timestamps and page info. Its INIT, RECORDING and PAUSE state
     * decides which tools and page turns are allowed.
     */
    VideoRecordController recorder = new VideoRecordController();
    /**
     * Collects the points of an anchor stroke, ordered by x and then by y. A point equal in both
     * coordinates to one already held is kept only once, so repeated samples at one spot count
     * once in finishAddAnchor's average.
     */
    private TreeSet<Point> anchorPoints = new TreeSet<>(new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return comparePoints((Point) o1, (Point) o2);
        }

        public int comparePoints(Point point1, Point point2) {
            int result = point1.x - point2.x;
            return result == 0 ? point1.y - point2.y : result;
        }
    });

    /**
     * Stroke phase set by onCoordDraw. It is 0 after pen down until the first calibrated point, 1
     * while the pen moves, 2 after pen up or an unknown event, and -1 before any event.
     */
    private short penState = -1;
    /**
     * Last transformed point. Pen up records it again with state 2, because the lift branch uses
     * this point rather than the event's own x and y.
     */
    private Point lastPoint;
    /**
     * tempVideoId and recordStartTime stay -1 until beginRecording sets both to the start time in
     * milliseconds. saveVideo and deleteRecording set them back to -1, and buildToolStates reads
     * them to tell whether a recording exists.
     */
    private long tempVideoId = -1;
    long recordStartTime = -1;
    TaskVideoEntity taskVideo;
    /**
     * Entity written by the last saveVideo and used by reviewRecording; deleteRecording clears it.
     */
    private TaskVideoEntity savedVideo;
    private String videoTitle;
    private AnchorTipDialog anchorTipDialog;
    /**
     * True from startAddAnchor until a valid anchor is placed. While it is set, pen points go to
     * anchorPoints and are not recorded.
     */
    private boolean addingAnchor;
    private Context context;
    ArrayList<AnchorEntity> anchors;
    /**
     * True between onResume and onPause. The passive-disconnect dialog is shown, and
     * updateStrokeState does its work, only while this flag is set.
     */
    private boolean resumed;


    /**
     * Toolbar back action. Like onBackPressed, it refuses to leave unless the recorder is in INIT.
     */
    private View.OnClickListener revertClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (recorder.getState() != VideoRecordController.RECORD.INIT) {
                showToast("录制内容未保存，请不要退出录制界面");
            } else {
                finish();
            }
        }
    };

    //启动界面
    public static void start2(Context context, TaskVideoEntity taskVideoEntity) {
        // start and start2 always open the portrait screen; startRecord picks the class by
        // orientation.
        Intent intent = new Intent(context, VideoRecordActivity.class);
        intent.putExtra(VideoRecordActivity.TASK_VIDEO_ENTITY_KEY, taskVideoEntity);
        context.startActivity(intent);
    }

    public static void start(Context context, TaskVideoEntity taskVideoEntity) {
        start2(context, taskVideoEntity);
    }

    /**
     * @param orientation the page template's orientation (PageTemplates): 2 opens the landscape
     *                    screen, any other value the portrait one.
     */
    public static void startRecord(Context context, TaskVideoEntity taskVideoEntity, int orientation) {
        // e.g. orientation 2 opens VideoRecordLandActivity and orientation 1 opens this class,
        // both with the same extra.
        Intent intent = new Intent(context, orientation == 2 ? VideoRecordLandActivity.class : VideoRecordActivity.class);
        intent.putExtra(VideoRecordActivity.TASK_VIDEO_ENTITY_KEY, taskVideoEntity);
        context.startActivity(intent);
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are bound before initPenCallbacks and initData use them, and the handler exists
        // before any pen callback posts to it. The page images are fetched later, in onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_activity_video_record);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setTitleText("绘制界面");
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // A full wake lock keeps the screen on while drawing. onResume acquires it for at most
            // 30 minutes (1,800,000 ms) and onPause releases it.
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
        context = this;
        uiHandler = new ActivityHandler(this);
        getBackView().setOnClickListener(revertClick);
        initPenCallbacks();
        initData();
        // The size label's background level is the colour index + 10, e.g. index 1 gives level 11.
        tvPenSize.getBackground().setLevel(penColorIndex + 10);
    }

    @SuppressLint("SetTextI18n")
    public void initViews() {
        // Expects pageBitmap to be decoded and at least 710 by 1267, which loadPageImages checks.
        // The original is kept in cbm so it can be recycled once the crop exists.
        Bitmap cbm = pageBitmap;
        pageBitmap = Bitmap.createBitmap(pageBitmap, cropX, cropY, CROP_WIDTH, CROP_HEIGHT);
        // scaleBitmap recycles the cropped copy it is given, so only the doubled 1340 by 2382
        // bitmap is left.
        pageBitmap = scaleBitmap(pageBitmap, pageBitmap.getWidth() * 2, pageBitmap.getHeight() * 2);
        cbm.recycle();
        // The answer page is optional. A missing or recycled (too small) answer bitmap is left as
        // it is, and the view gets no usable answer page.
        if (answerBitmap != null && !answerBitmap.isRecycled()) {
            cbm = answerBitmap;
            answerBitmap = Bitmap.createBitmap(answerBitmap, cropX, cropY, CROP_WIDTH, CROP_HEIGHT);
            answerBitmap = scaleBitmap(answerBitmap, answerBitmap.getWidth() * 2, answerBitmap.getHeight() * 2);
            cbm.recycle();
        }
        showPages();
    }

    /** Hands the cropped, doubled pages to the view and starts the pen and calibration. */
    private void showPages() {
        // A mutable copy of the page is painted opaque white and handed to the view as its drawing
        // layer, at the same size as the page.
        Bitmap drawableBm = pageBitmap.copy(TsdRecordPlayView.BITMAP_CONFIG, true);
        Canvas canvas = new Canvas(drawableBm);
        canvas.drawARGB(0xff, 0xff, 0xff, 0xff);
        canvas.save();


        touchImageView.setBitmaps(pageBitmap, answerBitmap, drawableBm);
        // Order matters: the calibrator has to exist before connectPen, because onPenConnected
        // reads the calibrator of the current page.
        applyPenStyle();
        updatePageButtons();
        ensureProofreadState();
        connectPen();
        // The eraser check box switches the view's eraser and swaps the pen icon; the size label
        // is hidden while erasing.
        cbEraser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                touchImageView.setEraserChecked(isChecked);
                if (isChecked) {
                    ivPenSize.setImageResource(R.mipmap.tsd_ico_pen);
                    tvPenSize.setVisibility(View.INVISIBLE);
                } else {
                    ivPenSize.setImageResource(R.mipmap.tsd_ico_pen_l);
                    tvPenSize.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void applyPenStyle() {
        // Defaults are restored first, so this always shows index 1, red and size 5; e.g. the size
        // "5" becomes 5.0f for the view.
        resetPenDefaults();
        // 恢复默认画笔样式并应用到界面和画板
        tvPenSize.getBackground().setLevel(penColorIndex + 10);
        tvPenSize.setTextColor(Color.parseColor(penColorValue));
        touchImageView.setPenColor(Color.parseColor(penColorValue));
        tvPenSize.setText(penSizeValue);
        touchImageView.setPenSize((float) Integer.valueOf(penSizeValue).intValue());
    }

    //连接点阵笔
    private void connectPen() {
        // 笔未连接时打开连接弹框
        if (BlePenDialog.bleDevice == null || !BlePenManager.getInstance().isConnected(BlePenDialog.bleDevice)) {
            // The dialog is told whether the current page is already calibrated. The null check
            // covers a page that has no calibrator yet.
            BlePenDialog.newInstance(proofreadStates.get(touchImageView.getPageKey()) != null && proofreadStates.get(touchImageView.getPageKey()).isCalibrated()).show(this);
            // Meanwhile the periodic scan looks for the pen chosen before (bleMac) and connects it.
            uiHandler.sendEmptyMessage(ActivityHandler.MSG_SCAN_LE);
        } else {
            onPenConnected();
        }
    }

    private void upgradePenFirmware() {
        String url = "http://codown.youdao.com/xue/course-app/hardware/firmware/pen/BTP-Device-App_V1.3.2.hex.bin";
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "请先检查有新版本再更新", Toast.LENGTH_SHORT).show();
        } else {
            // Library callbacks are posted to the UI thread before they touch toasts or the
            // progress dialog. A finish status of 0 counts as success, and any other status is
            // shown in the failure toast.
            BlePenStreamManager.getInstance().updatePenFirmware(url, new FirmwareUpgradeCallback() {
                @Override
                public void onStart() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "开始升级版本", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onProgress(final int bytesWritten, final String dataLength, final int progressPercent) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUpgradeProgress(false, progressPercent);
                        }
                    });
                }

                @Override
                public void onFinish(final int status, String responseString) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUpgradeProgress(true, 100);
                            if (0 == status) {
                                Toast.makeText(context, "版本升级成功,请重新进入程序使用", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, status + ",版本升级失败,请重新进入程序重新关开机再来一遍", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }

            });
        }
    }

    private BlePenStreamCallback penCallback;
    private BleScanCallback bleCallback;
    private BleGattCallback connectCallback;
    private ProgressDialog connectingDialog;
    /** The pen dialog's confirm: a pen was chosen and connected there. */
    public void onPenConfirmed() {
        onPenConnected();
    }

    public void onPenConnected() {
        // 收到笔连接成功的消息
        if (BlePenManager.getInstance().isConnected(BlePenDialog.bleDevice)) {
            // A non-negative status marks penConnected true, which stops the scan loop from
            // posting itself again.
            updateConnectionState(100);
            BlePenStreamManager streamManager = BlePenStreamManager.getInstance();
            streamManager.requestPenStatus();
            streamManager.requestPenInfo();
            //打开数据流并注册监听
            streamManager.openPenStream(BlePenDialog.bleDevice, penCallback);
            // Any pending scan message is dropped now that the pen is connected.
            uiHandler.removeMessages(ActivityHandler.MSG_SCAN_LE);
            // Expects a calibrator for the current page key, made in showPages. An uncalibrated
            // page restarts calibration, which pauses recording; a calibrated page whose recording
            // was paused asks whether to resume.
            if (!proofreadStates.get(touchImageView.getPageKey()).isCalibrated()) {
                // 当前纸张未校准, 开始校准
                handleProofreadPoint(null);
            } else if (recorder.getState() == VideoRecordController.RECORD.PAUSE) {
                ActionWarnDialog dialog = ActionWarnDialog.newInstance("操作提醒", "点阵笔连接成功，是否立刻恢复录制");
                dialog.setListener(dialog.new ActionWarnListener() {
                    @Override
                    public void onConfirm() {
                        recorder.resume();
                        refreshPenUi();
                        updatePageButtons();
                    }
                }).show(this);
            }
        }
    }

    //处理点阵坐标, 返回是否需要录制该点
    private boolean handlePenPoint(Point point, short penState) {
        //正在添加锚点时, 点阵坐标只用于计算锚点位置
        boolean execAction = true;
        // Returns false for every point taken while adding an anchor. The lift that completes a
        // valid anchor clears addingAnchor in finishAddAnchor, so that lift point returns true and
        // is recorded. Anchor points are only collected in state 1; a point in state 0 is ignored
        // here.
        if (addingAnchor) {
            if (penState == 1) {
                anchorPoints.add(point);
            } else if (penState == 2) {
                finishAddAnchor();
            }
        }
        return addingAnchor ? false : execAction;
    }

    private void initPenCallbacks() {
        /**
         * 笔的监听回调
         */
        penCallback = new BlePenStreamCallback() {

            //点阵数据流打开完成后
            @Override
            public void onOpenPenStreamSuccess() {
                BlePenStreamManager.getInstance().requestPenInfo();
            }

            //数据流打开失败
            @Override
            public void onOpenPenStreamFailure(BleException exception) {
                // On a stream failure the scan stops, the pen is disconnected and the pen dialog
                // reopens, told whether the current page is calibrated.
                BlePenManager.getInstance().cancelScan();
                boolean proofreading = proofreadStates.get(touchImageView.getPageKey()) != null
                        && proofreadStates.get(touchImageView.getPageKey()).isCalibrated();
                showToast("开启数据流错误，请重新连接");
                LogUtils.log("开启数据流错误，请重新连接");
                BlePenManager.getInstance().disconnect(BlePenDialog.bleDevice);
                BlePenDialog.newInstance(proofreading)
                        .show(getSupportFragmentManager());
            }

            //电量回调, 一分钟后再次查询电量
            @Override
            public void onRemainBattery(int extra) {
                // Each battery report schedules MSG_PEN_UPDATE a minute later, which asks for the
                // battery again while connected. Reports therefore repeat every 60 seconds until
                // the pen disconnects.
                uiHandler.sendEmptyMessageDelayed(ActivityHandler.MSG_PEN_UPDATE, 60_000L);
                EventBus.getDefault().post(new BatteryEvent(extra));
                // Stored for buildToolStates slot 5. A value of 20 or less also raises the
                // low-battery toast.
                penBattery = extra;
                //笔电量不高于20
                if (extra <= 20) {
                    showToast("点阵笔电量低，请及时充电");
                }
            }

            @Override
            public void onPenStatus(int i, int i1) {
                BlePenStreamManager.getInstance().requestPenStatus();
            }

            //点阵坐标回调
            @Override
            public void onCoordDraw(final int type, final String address, final int x, final int y, final int pressure, int angle, long longTime) {

                // The event is handled on the UI thread, where the views, the recorder and the
                // calibrators are used.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Event codes: -114 is a coordinate, -26 is pen down and -25 is pen up.
                        // Any other code ends the stroke by setting state 2.
                        switch (type) {
                            case -114://坐标
                                // While the page is uncalibrated, penState stays 0 for the whole
                                // stroke, because it only turns 1 in the calibrated branch below.
                                // Every coordinate of such a stroke therefore goes to
                                // handleProofreadPoint.
                                if (penState == 0 && !proofreadStates.get(touchImageView.getPageKey()).isCalibrated()) {
                                    // The sheet address is compared as a string against an upper
                                    // and a lower bound. An address above the first bound or below
                                    // the second is rejected, and the tap is not used for
                                    // calibration.
                                    if ("1713.537.26.72".compareTo(address) < 0 || "1713.537.26.53".compareTo(address) > 0) {
                                        showTip("纸张版本不正确，请确认后再使用！");
                                        break;
                                    }
                                    handleProofreadPoint(new Point(x, y));
                                }
                                // Checked again after calibration, so the tap that completes
                                // calibration falls through and is drawn as well.
                                if (proofreadStates.get(touchImageView.getPageKey()).isCalibrated()) {
                                    synchronized (lock) {
                                        // Samples with a non-positive x, y or pressure are dropped
                                        // and do not advance penState.
                                        if (x > 0 && y > 0 && pressure > 0) {
                                            // The calibrator maps raw pen coordinates to page
                                            // pixels.
                                            Point point = proofreadStates.get(touchImageView.getPageKey()).transform(new Point(x, y));
                                            lastPoint = point;
                                            updateStrokeState(point, penState);
                                            if (handlePenPoint(point, penState)) {
                                                recorder.drawPoint(point.x, point.y, pressure,
                                                        SystemClock.elapsedRealtime(), penState, touchImageView.getPenColor(), cbEraser.isChecked(),
                                                        touchImageView.getPenSize(), touchImageView.getCurrentPageIndex(), touchImageView.isAnswerMode());
                                                // While paused, the point still goes to the recorder
                                                // but the view does not draw it.
                                                if (recorder.getState() != VideoRecordController.RECORD.PAUSE) {
                                                    touchImageView.drawPoint(point.x, point.y, pressure, address);
                                                }
                                            }
                                            // From the first accepted point on, the stroke is in
                                            // state 1.
                                            penState = 1;
                                        }
                                    }
                                    // 换了一张纸就清除画板
                                    if (!TextUtils.isEmpty(address)) {
                                        // A coordinate from a different sheet than the previous
                                        // one clears the drawing. The starting value and an empty
                                        // address never cause a clear.
                                        if (!"0.0.0.0".equals(lastPageAddress) && !lastPageAddress.equals(address)) {
                                            touchImageView.clearCanvas();
                                        }
                                        lastPageAddress = address;
                                    }
                                }
                                break;

                            case -26://笔下去
                                // Pen down opens a stroke in state 0, and the view learns whether
                                // this stroke erases.
                                penState = 0;
                                synchronized (lock) {
                                    touchImageView.penDown(cbEraser.isChecked());
                                }
                                break;

                            case -25://笔抬起
                                // Pen up reuses the last transformed point with the lift's
                                // pressure. Nothing is recorded if no point was seen yet or an
                                // anchor is still being collected. updateStrokeState runs after
                                // the recorder call, so its halving does not change the recorded
                                // values.
                                penState = 2;
                                synchronized (lock) {
                                    touchImageView.penUp();
                                    if (handlePenPoint(lastPoint, penState) && lastPoint != null) {
                                        recorder.drawPoint(lastPoint.x, lastPoint.y, pressure,
                                                SystemClock.elapsedRealtime(), penState, touchImageView.getPenColor(), cbEraser.isChecked(),
                                                touchImageView.getPenSize(), touchImageView.getCurrentPageIndex(), touchImageView.isAnswerMode());
                                        updateStrokeState(lastPoint, penState);
                                    }
                                }
                                break;

                            default:
                                penState = 2;
                                break;
                        }

                    }
                });
            }

            @Override
            public void onOfflineCoordDraw(int i, String address, int n1, int n2, int pressure, int n5, long longTime, int n8, int pageId) {
            }

            @Override
            public void onDisConnected(boolean active, BleDevice bleDevice) {
                LogUtils.log("BB:::isActiveDisConnected=" + active + "   bleDevice=" + bleDevice.toString());
                // Any disconnect pauses recording without setting resumeAfterDialog, so the
                // recording stays paused until it is resumed on reconnection or through the start
                // tool.
                recorder.pause();
                updateConnectionState(-1);
                penConnected = false;
                penBattery = -1;
                EventBus.getDefault().post(new BatteryEvent(penBattery));
                refreshPenUi();
                updatePageButtons();
                // An active disconnect reopens the pen dialog. A passive one closes the stream,
                // disconnects and warns, offering to quit or reconnect, with wording that depends
                // on whether recording has started.
                if (active) {   //主动断开
                    boolean proofreading = (proofreadStates.get(touchImageView.getPageKey()) != null
                            && proofreadStates.get(touchImageView.getPageKey()).isCalibrated());
                    BlePenDialog.newInstance(proofreading)
                            .show(getSupportFragmentManager());
                } else {      //被动断开
                    BlePenStreamManager.getInstance().closePenStream(); // 断连点阵笔
                    BlePenManager.getInstance().disconnect(BlePenDialog.bleDevice);
                    ActionWarnDialog dialog;
                    if (recorder.getState() == VideoRecordController.RECORD.INIT) {
                        dialog = ActionWarnDialog.newInstance("操作提醒", "点阵笔信号中断，是否重新连接？",
                                "退出录制", "重新连接");
                        dialog.setListener(new ProofreadCheckDialogListener(VideoRecordActivity.this, dialog));
                    } else {
                        dialog = ActionWarnDialog.newInstance("操作提醒", "点阵笔连接断开，请重新连接！如果强制退出，本次录制内容将会丢失",
                                "强制退出", "重新连接");
                        dialog.setListener(new ProofreadFinishDialogListener(VideoRecordActivity.this, dialog));
                    }
                    // The warning is only shown while the activity is resumed.
                    if (resumed) {
                        dialog.show(getSupportFragmentManager());
                    }
                }
            }

            @Override
            public void onWarnActiveReport(int code) {
                switch (code) {
                    default:
                        return;
                }
            }

            @Override
            public void onPenVersionInfo(String penMac, String oldHardwareVersion, String newHardwareVersion) {
            }

            // 笔的时间与系统时间相差超过一分钟时校正笔的时间
            @Override
            public void onPenTime(long time) {
                long sysTime = System.currentTimeMillis();
                // The pen clock is reset to the system time when the two differ by more than
                // 60,000 ms. For example, a pen 90 seconds behind is reset, while one 30 seconds
                // behind is left alone.
                if (Math.abs(time - sysTime) > 60_000) {
                    BlePenStreamManager.getInstance().setPenTime(sysTime);
                }
            }
        };
        /**
         * 蓝牙的扫描回调
         */
        bleCallback = new BleScanCallback() {

            @Override
            public void onScanStarted(boolean scanning) {
                // connectingDialog is null from onPause until onResume creates it again, so scan
                // and connect events in that gap show nothing.
                if (connectingDialog != null && !connectingDialog.isShowing()) {
                    connectingDialog.show();
                }
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Only the pen whose MAC matches BlePenDialog.bleMac is connected; other devices
                // found by the scan are ignored.
                if (bleDevice != null && bleDevice.getMac() != null && bleDevice.getMac().equals(BlePenDialog.bleMac)) {
                    connectDevice(bleDevice);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> bleDevice) {
                if (connectingDialog != null && connectingDialog.isShowing()) {
                    connectingDialog.dismiss();
                }
            }
        };

        connectCallback = new BleGattCallback() {
            @Override
            public void onStartConnect() {
                if (connectingDialog != null && !connectingDialog.isShowing()) {
                    connectingDialog.show();
                }
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                if (connectingDialog != null && connectingDialog.isShowing()) {
                    connectingDialog.dismiss();
                }
                updateConnectionState(-1);
                Toast.makeText(context, getString(R.string.tsd_connect_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                if (connectingDialog != null && connectingDialog.isShowing()) {
                    connectingDialog.dismiss();
                }
                // On success the waiting dialogs close and onPenConnected opens the data stream.
                BlePenStreamManager.getInstance().requestPenInfo();
                // The pen is found: the connection dialog that waits for one closes.
                BlePenDialog dialog = BlePenDialog.findDialog(getSupportFragmentManager());
                if (dialog != null) {
                    dialog.dismiss();
                }
                onPenConnected();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogUtils.log("AA:::isActiveDisConnected=" + isActiveDisConnected + "   bleDevice=" + bleDevice.toString()+ "  gatt"+gatt.toString()+ "  status="+status);
                penBattery = -1;
                EventBus.getDefault().post(new BatteryEvent(penBattery));
                if (connectingDialog != null && connectingDialog.isShowing()) {
                    connectingDialog.dismiss();
                }
                if (isActiveDisConnected) {
                    Toast.makeText(context, getString(R.string.tsd_active_disconnected), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getString(R.string.tsd_disconnected), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }


    public void initData() {
        // Without the entity the screen cannot work and finishes at once. Otherwise the title
        // becomes 《name》 followed by the module and question names.
        taskVideo = (TaskVideoEntity) getIntent().getSerializableExtra(TASK_VIDEO_ENTITY_KEY);
        if (taskVideo == null) {
            showToast("taskVideoEntity=null");
            finish();
        } else {
            videoTitle = String.format(Locale.CHINA, "《%s》 %s%s", taskVideo.name, taskVideo.module_name, taskVideo.ques_name);
            setTitleText(videoTitle);
            // The recorder's time callback drives the time label through the handler.
            recorder.setCallback(new VideoRecordController.RecordCallback() {
                @Override
                public void onVideoIdReady(long currentTime) {
                    sendTimeUpdate(currentTime);
                }
            });
        }
    }

    /**
     * 连接设备
     */
    private void connectDevice(BleDevice bleDevice) {
        // 连接ble设备
        BlePenDialog.bleDevice = bleDevice;
        // The device is stored in BlePenDialog.bleDevice before connecting, so the isConnected
        // checks elsewhere use it.
        BlePenManager.getInstance().connect(bleDevice, connectCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Recreated on each resume, because onPause drops it.
        if (connectingDialog == null) {
            connectingDialog = new ProgressDialog(context);
        }
        if (wakeLock != null) {
            wakeLock.acquire(1800_000);
        }
        // When no page image is loaded yet, request type 505 asks for the question by its guid.
        // onResponse then downloads the images and showPages connects the pen, so nothing else is
        // done here.
        if (pageBitmap == null || pageBitmap.isRecycled()) {
            executeRequest(RequestFactory.create(505, taskVideo.ques_guid), this);
            return;
        }
        // Later resumes only reconnect when the pen is not connected.
        if (!penConnected) {
            connectPen();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;

        //笔的连接弹出框就消除
        if (connectingDialog != null && connectingDialog.isShowing()) {
            connectingDialog.dismiss();
            connectingDialog = null;
        }
        if (recorder != null) {
            // Leaving the screen pauses recording. resumeAfterDialog is not set, so returning to
            // the screen does not resume automatically.
            recorder.pause();
            refreshPenUi();
            updatePageButtons();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing all handler messages below ends the scan and battery loops and any pending
        // delayed toast.
        EventBus.getDefault().unregister(this);
        BlePenStreamManager.getInstance().closePenStream();
        savePenPrefs();
        uiHandler.removeCallbacksAndMessages(null);
        if (anchorTipDialog != null) {
            anchorTipDialog.dismiss();
        }
    }

    //保存笔设置的偏好
    private void savePenPrefs() {
        // Keys are the screen size text + constant + user id, e.g. screen text S and user 42 give
        // S + KEY_PEN_SIZE_INDEX + 42.
        long userId = App.getUserInfo().user_id;
        String screenSize = DensityUtils.getScreenSize(this);
        PrefsUtils.putInt(this, screenSize + PEN_SIZE_INDEX_KEY + userId, penSizeIndex);
        PrefsUtils.putString(this, screenSize + PEN_SIZE_VALUE_KEY + userId, penSizeValue);
        PrefsUtils.putInt(this, screenSize + PEN_COLOR_INDEX_KEY + userId, penColorIndex);
        PrefsUtils.putString(this, screenSize + PEN_COLOR_VALUE_KEY + userId, penColorValue);
    }

    //重置笔的属性基本设置
    private void resetPenDefaults() {
        penSizeIndex = 1;
        penSizeValue = "5";
        penColorIndex = 1;
        penColorValue = "#ff0000";
    }

    @OnClick({R.id.iv_data, R.id.pen_style_layout, R.id.ib_page_up, R.id.ib_page_down, R.id.iv_help, R.id.iv_tool_box})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_data:      //跳转到备课资料界面
                PreClassDataActivity.launch(this, taskVideo.task_id);
                break;
            case R.id.pen_style_layout:   //弹出线条样式选择
                // The pen style and tool dialogs pause a running recording. It resumes once
                // autoContinue runs, which the AutoContinueEvent subscription also allows from
                // outside this class.
                pauseRecordingIfNeeded();
                cbEraser.setChecked(false);
                PenStyleDialog.newInstance(this, penSizeIndex, penColorIndex).show(getSupportFragmentManager());
                break;
            case R.id.ib_page_up:
                onPageUp();
                break;
            case R.id.ib_page_down:
                onPageDown();
                break;
            case R.id.iv_help:      //帮助
                showTip("help");
                break;
            case R.id.iv_tool_box:     //弹出工具条
                pauseRecordingIfNeeded();
                VideoRecordToolsBottomDialog
                        .newInstance(this, buildToolStates())
                        .show(getSupportFragmentManager());
                break;
            default:
                break;
        }
    }

    private void onPageUp() {
        // Page turns only work while recording.
        if (recorder.getState() != VideoRecordController.RECORD.RECORDING) {
            showToast("该功能必须在视频开始录制后才能使用！");
        } else {
            // Page indexes run from 0 to 4; turning before 0 or past 4 does nothing.
            if (touchImageView.getCurrentPageIndex() == 0) {
                return;
            }
            showPreviousPage();
        }
    }

    //点击下一页
    private void onPageDown() {
        if (recorder.getState() != VideoRecordController.RECORD.RECORDING) {
            showToast(getString(R.string.qk_enabled_on_recording));
        } else {
            if (touchImageView.getCurrentPageIndex() == 4) {
                return;
            }

            // The next sheet's key is built from the current mode and index + 1. If that sheet has
            // no calibrated calibrator, recording pauses and a warning shows first, and
            // onWarnConfirm opens the sheet after confirmation.
            ProofreadCalibrator calibrator = proofreadStates.get(touchImageView.buildPageKey(touchImageView.isAnswerMode(), touchImageView.getCurrentPageIndex() + 1));
            if (calibrator == null || !calibrator.isCalibrated()) {  //如果没有校准就必须重新校准
                pauseRecordingIfNeeded();
                ActionWarnDialog dialog = ActionWarnDialog.newInstance("操作提醒", "添加新的纸张需要重新校对");
                dialog.setListener(new AutoContinueDialogListener(this, dialog)).show(this);
            } else {
                showNextPage();
            }
        }
    }

    /**
     * 切换题目页和答案页, 未校准时开始校准
     */
    final void switchToAnswerPage() {
        boolean answerMode = touchImageView.isAnswerMode();
        // The recorder gets 2 when the view is in answer mode before the toggle, and 1 otherwise,
        // together with page 0. The view is toggled after this call.
        int playFlag = answerMode ? 2 : 1;
        int pageIndex = 0;
        recorder.switchPage(playFlag, pageIndex);
        touchImageView.switchQuestionAnswer(true);

        // The toggled mode has its own page key, so a calibrator is created for it if needed, and
        // an uncalibrated sheet starts calibration.
        ensureProofreadState();
        if (!proofreadStates.get(touchImageView.getPageKey()).isCalibrated()) {
            handleProofreadPoint(null);
        }
        updatePageButtons();
        showToast(touchImageView.isAnswerMode() ? "切换成答案模式成功" : "切换成题目模式成功");
    }

    /**
     * 切换到下一张纸
     */

    final void showNextPage() {
        // The view moves first so the recorder, the calibrator lookup and the buttons all use the
        // new page index.
        touchImageView.nextPage(true);
        recorder.showAnswerPage(touchImageView.getCurrentPageIndex(), touchImageView.isAnswerMode());
        ensureProofreadState();
        if (!proofreadStates.get(touchImageView.getPageKey()).isCalibrated()) {
            // 新的纸张需要校准
            handleProofreadPoint(null);
        }
        updatePageButtons();
    }

    private void showPreviousPage() {
        touchImageView.previousPage(true);
        recorder.showAnswerPage(touchImageView.getCurrentPageIndex(), touchImageView.isAnswerMode());
        ensureProofreadState();
        if (!proofreadStates.get(touchImageView.getPageKey()).isCalibrated()) {
            // 新的纸张需要校准
            handleProofreadPoint(null);

        }
        updatePageButtons();
    }

    //保存视频
    private void confirmSave() {
        // A recording exists only once beginRecording has set recordStartTime above 0.
        if (recordStartTime <= 0) {
            showToast("暂无视频可以保存");
            return;
        }
        pauseRecordingIfNeeded();
        //保存视频之前,删除没有绑定资源的锚点
        if (anchors != null) {
            // The loop runs backwards so removing an anchor does not shift the ones still to be
            // checked. Anchors at (-1, -1) are dropped.
            for (int idx = anchors.size() - 1; idx >= 0; idx--) {
                AnchorEntity anchor = anchors.get(idx);
                if (anchor.position_x == -1 && anchor.position_y == -1) {
                    anchors.remove(idx);
                }
            }
            // Any remaining anchors send the user to the editor through continueEdit before
            // saving. Only when none remain does the save confirmation show, and its confirm
            // reaches finishRecord.
            if (!anchors.isEmpty()) {
                ActionWarnDialog dialog = ActionWarnDialog.newInstance("操作提醒", "保存视频前请先添加锚点链接视频！");
                dialog.setListener(new ContinueEditDialogListener(this, dialog)).show(getSupportFragmentManager());
                return;
            }
        }
        ActionWarnDialog dialog = ActionWarnDialog.newInstance("操作提醒", "确定停止并保存本次录屏？");
        dialog.setListener(new RecordTimeDialogListener(this, dialog)).show(getSupportFragmentManager());
    }

    /** The new-sheet warning's confirm, after recording resumed: the next sheet shows. */
    final void onWarnConfirm() {
        showNextPage();
    }

    /** The anchor warning's confirm: the anchors are linked in the editor, which saves on return. */
    final void continueEdit() {
        AnchorEditorActivity.startForResult(VideoRecordActivity.this, anchors, taskVideo.task_id, REQUEST_ANCHOR_EDIT);
    }

    /** The save warning's confirm: saves the recording when one was started. */
    final void finishRecord(boolean recorded) {
        // recorded comes from the save dialog's listener; false only shows a toast.
        if (recorded) {
            saveVideo();
        } else {
            showToast("暂无视频可以保存");
        }
    }

    /** The reconnect warnings' confirm: the pen dialog opens, told whether the page is calibrated. */
    final void onProofreadChecked(boolean proofread) {
        BlePenDialog.newInstance(proofread).show(getSupportFragmentManager());
    }

    final void saveVideo() {
        showLoadingDialog("正在保存");
        recorder.stop(DensityUtils.getVersionName(getApplication()), CROP_WIDTH, CROP_HEIGHT);
        updatePageButtons();
        sendTimeUpdate(0);
        // The clone leaves taskVideo unchanged. Its database id, audio id and task video id all
        // take the start time, e.g. 123456 for each, the same value deleteRecording uses as
        // tempVideoId for its file names.
        TaskVideoEntity taskVideoEntity = (TaskVideoEntity) taskVideo.clone();
        taskVideoEntity.db_id = recordStartTime;
        taskVideoEntity.audio_id = recordStartTime;
        taskVideoEntity.task_video_id = recordStartTime;
        // Recording time is stored in seconds, e.g. 123456789 ms becomes 123456.
        taskVideoEntity.recording_time = System.currentTimeMillis() / 1000L;
        taskVideoEntity.status = -1;
        taskVideoEntity.mac_address = BlePenDialog.bleMac;
        taskVideoEntity.id = 0;
        taskVideoEntity.user_id = App.getUserInfo().user_id;

        TaskVideoDao.getInstance().insert(taskVideoEntity);
        savedVideo = taskVideoEntity;
        if (anchors != null && anchors.size() > 0) {
            // Anchors are stored under the prefix, the user id and the start time before the list
            // is cleared below.
            PrefsUtils.putList(this, SAVED_ANCHORS_KEY_PREFIX + App.getUserId() + "-" + recordStartTime, anchors);
        }
        touchImageView.clearDrawing();
        touchImageView.setAnchors((ArrayList<AnchorEntity>) null);
        if (anchors != null) {
            anchors.clear();
        }
        refreshPenUi();
        updatePageButtons();
        applyPenStyle();
        // Resetting both ids and resumeAfterDialog makes confirmSave refuse again, and the next
        // start makes a new recording with a new start time.
        recordStartTime = -1;
        tempVideoId = -1;
        resumeAfterDialog = false;
        touchImageView.resetPage();
        touchImageView.clearDrawing();
        // The loading dialog hides after a random delay of at least 500 ms and below 1000 ms.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                showToast("视频保存成功");
            }
        }, (long) (Math.random() * 500 + 500));
    }

    //删除录制内容
    final void deleteRecording() {
        // 恢复可能暂停的录制
        autoContinue(null);
        // The call above first resumes a recording that was paused for the confirmation dialog;
        // the recorder is then stopped.
        recorder.stop(DensityUtils.getVersionName(getApplication()), CROP_WIDTH, CROP_HEIGHT);
        TaskVideoDao videoDao = TaskVideoDao.getInstance();
        // The database row is found by tempVideoId, the start time set by beginRecording.
        TaskVideoEntity entity = videoDao.findById(tempVideoId);

        sendTimeUpdate(0);
        if (entity != null) {
            videoDao.deleteVideo(entity);
        }
        // File deletion runs off the main thread. The id is taken and tempVideoId reset to -1
        // before it starts, and the thread touches views only through runOnUiThread.
        final long deletedId = tempVideoId;
        tempVideoId = -1;
        recordStartTime = -1;
        savedVideo = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With id 123456 this removes db/123456, db/123456-journal and audio/123456 under
                // the sd card path. deletedId was captured before tempVideoId was reset.
                File db = new File(DensityUtils.getSdcardPath() + "/zhlenteacher/tsd/db/" + deletedId);
                if (db.exists()) {
                    db.delete();
                }
                db = new File(DensityUtils.getSdcardPath() + "/zhlenteacher/tsd/db/" + deletedId + "-journal");
                if (db.exists()) {
                    db.delete();
                }
                db = new File(DensityUtils.getSdcardPath() + "/zhlenteacher/tsd/audio/" + deletedId);
                if (db.exists()) {
                    db.delete();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        touchImageView.clearDrawing();
                        if (anchors != null) {
                            anchors.clear();
                        }
                        showToast("录制内容已删除");
                    }
                });
            }
        }).start();
        // The view and the anchors are reset right away on the UI thread; the thread clears them
        // once more when the files are gone.
        touchImageView.resetPage();
        touchImageView.clearDrawing();
        touchImageView.setAnchors((ArrayList<AnchorEntity>) null);
        if (anchors != null) {
            anchors.clear();
        }
        updatePageButtons();
        refreshPenUi();
        applyPenStyle();
    }

    private void sendTimeUpdate(long time) {
        // The time is boxed as a Long in msg.obj, and the handler formats it as mm:ss; sending 0
        // shows 00:00.
        Message msg = Message.obtain();
        msg.what = ActivityHandler.MSG_UPDATE_TIME;
        msg.obj = time;
        uiHandler.sendMessage(msg);
    }


    /**
     * 根据页码及录制状态更新翻页按钮
     */
    final void updatePageButtons() {
        // Up is hidden on page 0 and down on page 4; both show on the pages between.
        if (touchImageView.getCurrentPageIndex() == 0) {
            ibPageUp.setVisibility(View.INVISIBLE);
            ibPageDown.setVisibility(View.VISIBLE);
        } else if (touchImageView.getCurrentPageIndex() == 4) {
            ibPageUp.setVisibility(View.VISIBLE);
            ibPageDown.setVisibility(View.INVISIBLE);
        } else {
            ibPageUp.setVisibility(View.VISIBLE);
            ibPageDown.setVisibility(View.VISIBLE);
        }
        // The highlighted (_l) icons show only while recording; a state outside the three cases
        // keeps the current icons.
        switch (recorder.getState()) {
            case INIT:
            case PAUSE:
                ibPageUp.setImageResource(R.mipmap.tsd_ico_page_up);
                ibPageDown.setImageResource(R.mipmap.tsd_ico_page_down);
                break;
            case RECORDING:
                ibPageUp.setImageResource(R.mipmap.tsd_ico_page_up_l);
                ibPageDown.setImageResource(R.mipmap.tsd_ico_page_down_l);
                break;
            default:
                break;
        }
        // The page label shows the view's page key.
        tvPageNum.setText(touchImageView.getPageKey());
    }

    //给每个纸张创建一个校准器
    private void ensureProofreadState() {
        // Created once per key and kept. The size matches the doubled page, and the offset is the
        // doubled crop corner (80, 152).
        if (proofreadStates.get(touchImageView.getPageKey()) == null) {
            proofreadStates.put(
                    touchImageView.getPageKey(),
                    new ProofreadCalibrator(pageBitmap.getWidth(), pageBitmap.getHeight())
                            .setOffset(cropX * 2, cropY * 2)
                            .setThreshold(200));
        }
    }

    private boolean penConnected;

    /**
     * 更新笔连接状态
     *
     * @param status 小于0为断开, 否则为已连接
     */
    private void updateConnectionState(int status) {
        // A negative status means disconnected. For example, 100 from onPenConnected marks the pen
        // connected, and -1 from the disconnect callbacks marks it disconnected.
        if (status < 0) {
            penConnected = false;
            //点阵笔断开连接
            ivPenSize.setImageResource(R.mipmap.tsd_ico_pen);
            switch (recorder.getState()) {
                case INIT:
                    break;
                default:
                    tvRecStatus.setText("已暂停");
                    break;
            }
        } else {
            //点阵笔联接成功
            penConnected = true;
            ivPenSize.setImageResource(R.mipmap.tsd_ico_pen_l);
        }
    }

    /**
     * 根据录制状态更新录制状态文字、笔和橡皮擦的显示
     */
    final void refreshPenUi() {
        // Nothing changes while the pen is disconnected; updateConnectionState handles that case.
        if (penConnected) {
            switch (recorder.getState()) {
                case INIT:
                    tvRecStatus.setText("等待录制");
                    ivPenSize.setImageResource(R.mipmap.tsd_ico_pen_l);
                    tvPenSize.setVisibility(View.VISIBLE);
                    cbEraser.setEnabled(true);
                    cbEraser.setChecked(false);
                    break;
                case PAUSE:
                    ivPenSize.setImageResource(R.mipmap.tsd_ico_pen);
                    tvPenSize.setVisibility(View.INVISIBLE);
                    cbEraser.setEnabled(false);
                    tvRecStatus.setText("已暂停");
                    break;
                case RECORDING:
                    ivPenSize.setImageResource(R.mipmap.tsd_ico_pen_l);
                    tvPenSize.setVisibility(View.VISIBLE);
                    cbEraser.setEnabled(true);
                    tvRecStatus.setText("录制中");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        // On success the question and answer URLs go to the download; a failed response ends the
        // screen.
        if (response.isSuccess()) {
            QuestionInfoEntity data = (QuestionInfoEntity) response.getData();
            loadPageImages(data.ques_url, data.answer_url);
        } else {
            showToast(response.getMessage());
            hideLoadingDialog();
            finish();
        }
    }

    @Override
    public void onRequestError(Request request, String error) {
        showTip(error);
        hideLoadingDialog();
        finish();
    }


    public void showUpgradeProgress(boolean isFinish, int progress) {
        // The first call only creates and shows the dialog, without applying the progress. Later
        // calls update the progress, and a finish call dismisses the dialog.
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            if (isFinish) {
                upgradeDialog.dismiss();
            } else {
                upgradeDialog.setProgress(progress);
            }
        } else {
            upgradeDialog = new ProgressDialog(context);
            //水平有滚动条
            upgradeDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            //不可取消
            upgradeDialog.setCancelable(false);
            upgradeDialog.setCanceledOnTouchOutside(false);
            upgradeDialog.setTitle("固件升级提示");
            upgradeDialog.setMessage("固件升级过程中请保持手机常亮状态，预计时间2-3分钟，请耐心等待");
            //显示
            upgradeDialog.show();
        }
    }

    /**
     * 下载题目和答案图片
     */
    private void loadPageImages(final String questionUrl, final String answerUrl) {
        // Without a question URL the screen finishes.
        if (TextUtils.isEmpty(questionUrl)) {
            showToast("无效题目");
            finish();
        } else {
            // Both downloads run on a new thread; only the UI-thread step at the end shows toasts
            // or calls initViews.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] bytes = HttpUtils.download(questionUrl);
                    pageBitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // An image smaller than 710 by 1267 cannot hold the crop, so it is recycled.
                    // The UI step reads that recycled state as a failed download.
                    if (pageBitmap != null && (pageBitmap.getWidth() < cropX + CROP_WIDTH || pageBitmap.getHeight() < cropY + CROP_HEIGHT)) {
                        pageBitmap.recycle();
                    }

                    // The answer is optional. An empty URL, a failed download or a too-small image
                    // all leave no usable answer page.
                    if (!TextUtils.isEmpty(answerUrl)) {
                        bytes = HttpUtils.download(answerUrl);
                        answerBitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (answerBitmap != null && (answerBitmap.getWidth() < cropX + CROP_WIDTH || answerBitmap.getHeight() < cropY + CROP_HEIGHT)) {
                            answerBitmap.recycle();
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingDialog();
                            if (pageBitmap == null || pageBitmap.isRecycled()) {
                                showToast("图片下载错误");
                                finish();
                            } else {
                                initViews();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    private Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        // Returns null for null input. Otherwise the input is recycled, so the caller must not use
        // bm afterwards.
        if (bm == null) {
            return null;
        }
        int height = bm.getHeight();
        int width = bm.getWidth();
        Matrix matrix = new Matrix();
        // Separate factors for x and y; e.g. 670 by 1191 scaled to 1340 by 2382 gives 2.0 on both
        // axes.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        if (!bm.isRecycled()) {
            bm.recycle();
        }
        return newbm;
    }

    //订阅者设置笔的粗细索引和值
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPenSize(PenSizeEvent event) {
        // Picking a size turns the eraser off. The value must be an integer string, because
        // Integer.valueOf throws on anything else.
        cbEraser.setChecked(false);
        penSizeIndex = event.getIndex();
        penSizeValue = event.getValue();
        tvPenSize.setText(penSizeValue);
        touchImageView.setPenSize((float) Integer.valueOf(penSizeValue).intValue());
        showToast("画笔笔尖大小切换成功");
    }

    //订阅者设置笔的颜色索引和值
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPenColor(PenColorEvent event) {
        // Color.parseColor accepts strings such as #ff0000 and throws on anything else; the
        // label's background level is the index + 10.
        cbEraser.setChecked(false);
        penColorIndex = event.getIndex();
        penColorValue = event.getValue();
        touchImageView.setPenColor(Color.parseColor(event.getValue()));
        tvPenSize.getBackground().setLevel(penColorIndex + 10);
        tvPenSize.setTextColor(Color.parseColor(penColorValue));
        showToast("画笔颜色切换成功");
    }

    /**
     * 接收工具条的点击事件
     * @param event  点击的工具
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToolsClick(RecordToolsEvent event) {
        // Events come from the tools dialog on the main thread. Every case except ERASER ends by
        // refreshing the pen UI and the page buttons.
        switch (event.tool) {
            case CLEAR:             //清空画布
                clearScreen();
                break;

            case CHANGE_Q_A:        //切换问题答案
                changeQuestionAnswer();
                break;

            case START:             //开始录制
                onStartClick();
                break;

            case DELETE:             //删除录制
                confirmDelete();
                break;

            case SAVE:               //保存录制
                confirmSave();
                break;

            case PEN:           //笔
                onPenButtonClick();
                break;

            case HEADSET:            //耳麦
                requestRecordPermission(ACTION_HEADSET);
                break;

            case PROOFREADING:        //启用校准
                startProofreading();
                break;

            case PAUSE:              //暂停录制
                pauseRecording();
                break;

            case REVIEW:             //查看录制
                reviewRecording();
                break;

            case ADD_ANCHOR_POINT:       //添加锚点

                startAddAnchor();
                break;
            // The eraser toggle is refused while paused, and it returns without the refresh below.
            case ERASER:
                if (recorder.getState() == VideoRecordController.RECORD.PAUSE) {
                    showToast("该功能暂停状态不可用");
                    return;
                }
                showToast("橡皮擦切换成功");
                cbEraser.setChecked(!cbEraser.isChecked());
                return;
            default:
                break;
        }
        refreshPenUi();
        updatePageButtons();
    }

    //点击删除
    private void confirmDelete() {
        // The recording pauses during the question. Cancel resumes it through autoContinue, and
        // confirm goes to deleteRecording, which resumes it the same way before stopping.
        pauseRecordingIfNeeded();
        ActionWarnDialog dialog = ActionWarnDialog.newInstance("操作提醒", "确定删除录制内容？");
        dialog.setListener(dialog.new ActionWarnListener() {
            @Override
            public void onConfirm() {
                deleteRecording();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                autoContinue(null);
            }
        }).show(this);
    }

    private void startAddAnchor() {
        // Works only while recording. A tip dialog shows, and the next pen strokes feed
        // anchorPoints instead of the recording.
        if (recorder.getState() == VideoRecordController.RECORD.RECORDING) {
            // 显示添加锚点的提示
            if (anchorTipDialog == null) {
                anchorTipDialog = AnchorTipDialog.create(this, "请添加资源连接锚点");
            } else {
                anchorTipDialog.setMessage("请添加资源连接锚点");
            }
            anchorTipDialog.show();
            addingAnchor = true;
            anchorPoints.clear();
        } else {
            showToast(getString(R.string.qk_enabled_on_recording));
        }
    }

    private void finishAddAnchor() {
        // An empty set, e.g. a lift with no accepted point, leaves anchor mode on.
        if (!anchorPoints.isEmpty()) {
            // 计算锚点坐标的中间点
            Point centerPoint = new Point();
            for (Point in : anchorPoints) {
                centerPoint.x += in.x;
                centerPoint.y += in.y;
            }
            // Integer averages of the distinct points; e.g. (10, 20) and (31, 40) give (20, 30).
            centerPoint.x /= anchorPoints.size();
            centerPoint.y /= anchorPoints.size();

            AnchorEntity anchor = new AnchorEntity();
            anchor.position_x = centerPoint.x;
            anchor.position_y = centerPoint.y;
            anchor.isRecording = true;
            AnchorView anchorView = touchImageView.addAnchor(anchor);
            // A valid anchor is kept and ends anchor mode. An invalid one is removed from the view
            // and its points are cleared, so the next stroke tries again.
            if (anchorView.isValid()) {
                if (anchors == null) {
                    anchors = new ArrayList<>();
                }
                anchors.add(anchor);
                anchorTipDialog.dismiss();
                addingAnchor = false;
            } else {
                // 锚点无效, 重新添加
                anchorPoints.clear();
                touchImageView.removeView(anchorView);
            }
        }
    }

    /**
     * Set when pauseRecordingIfNeeded pauses a running recording. autoContinue clears it and
     * resumes, and saveVideo also clears it; while it is set, the start tool is ignored.
     */
    boolean resumeAfterDialog;

    /**
     * 工具条开始录制
     */
    private void onStartClick() {
        if (resumeAfterDialog) {
            return;
        }
        if (recorder.getState() == VideoRecordController.RECORD.RECORDING) {
            showToast("视频已在录制中");
        } else {
            requestRecordPermission(ACTION_START_RECORD);
        }
    }

    private void reviewRecording() {
        // Only a video saved during this screen's life can be replayed.
        if (savedVideo != null) {
            VideoPlayActivity.launchWithEntity(this, savedVideo, videoTitle);
        } else {
            showToast("暂无视频可以回放");
        }
    }

    //切换问题答案
    private void changeQuestionAnswer() {
        if (recorder.getState() != VideoRecordController.RECORD.RECORDING) {
            showToast(getString(R.string.qk_enabled_on_recording));
            return;
        }
        if (answerBitmap == null || answerBitmap.isRecycled()) {
            showTip("该题目无答案模式");
            return;
        }
        // The other mode's first page is checked, because switching always lands on page 0.
        ProofreadCalibrator calibrator = proofreadStates.get(touchImageView.buildPageKey(!touchImageView.isAnswerMode(), 0));
        if (calibrator == null || !calibrator.isCalibrated()) {
            pauseRecordingIfNeeded();
            ActionWarnDialog dialog = ActionWarnDialog.newInstance("操作提醒", "切换到答案页需要重新校对");
            dialog.setListener(dialog.new ActionWarnListener() {
                @Override
                public void onConfirm() {
                    autoContinue(null);
                    switchToAnswerPage();
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    autoContinue(null);
                }
            }).show(this);
        } else {
            switchToAnswerPage();
        }
    }

    private void clearScreen() {
        pauseRecordingIfNeeded();
        ActionWarnDialog dialog = ActionWarnDialog.newInstance("操作提醒", "确定要清除屏幕全部笔迹吗？");
        dialog.setListener(dialog.new ActionWarnListener() {
            @Override
            public void onConfirm() {
                touchImageView.clearCanvas();
                recorder.showPage(touchImageView.getCurrentPageIndex(), touchImageView.isAnswerMode());
                showToast("清除屏幕成功");
                autoContinue(null);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                autoContinue(null);
            }
        }).show(getSupportFragmentManager());
    }

    //重新校准, 已开始录制时会删除录制内容
    private void startProofreading() {
        // Before recording starts, recalibration only restarts the current page's calibrator; once
        // recording has started, it deletes the recording first.
        if (recorder.getState() == VideoRecordController.RECORD.INIT) {
            ActionWarnDialog dialog = ActionWarnDialog.newInstance("操作提醒", "您确定要重新校准录制区域吗？");
            dialog.setListener(dialog.new ActionWarnListener() {
                @Override
                public void onConfirm() {
                    resetProofread();
                }
            }).show(this);
        } else {
            pauseRecordingIfNeeded();
            ActionWarnDialog dialog = ActionWarnDialog.newInstance("操作提醒", "执行重新校对，之前的内容将会丢失，请确认是否要执行该操作！");
            dialog.setListener(dialog.new ActionWarnListener() {
                @Override
                public void onConfirm() {
                    deleteRecording();
                    resetProofread();
                }

                @Override
                public void onCancel() {
                    autoContinue(null);
                }
            }).show(this);
        }
    }

    //点击笔按钮，连接, 如果已经连接, 就确认要断开
    private void onPenButtonClick() {
        // When not connected, the pen dialog opens. When connected, the user is asked first, and
        // disconnection is only offered before recording starts.
        if (!penConnected) {
            BlePenDialog.newInstance(proofreadStates.get(touchImageView.getPageKey()) != null && proofreadStates.get(touchImageView.getPageKey()).isCalibrated())
                    .show(getSupportFragmentManager());
        } else {
            ActionWarnDialog dialog;
            if (recorder.getState() != VideoRecordController.RECORD.INIT) {
                pauseRecordingIfNeeded();
                dialog = ActionWarnDialog.newInstance("操作提醒", "当前正在录制视频，无法断开连接！", "#GONE", "确定");
                dialog.setListener(dialog.new ActionWarnListener() {
                    @Override
                    public void onConfirm() {
                        autoContinue(null);
                    }
                });
            } else {
                dialog = ActionWarnDialog.newInstance("操作提醒", "确定断开连接？");
                dialog.setListener(dialog.new ActionWarnListener() {
                    @Override
                    public void onConfirm() {
                        refreshPenUi();
                        updatePageButtons();
                        // The saved device and MAC are cleared, so the scan loop and onScanning no
                        // longer reconnect to this pen.
                        BlePenManager.getInstance().disconnect(BlePenDialog.bleDevice);
                        BlePenDialog.bleMac = null;
                        BlePenDialog.bleDevice = null;
                    }
                });
            }
            dialog.show(this);
        }
    }

    /**
     * 获取录制权限
     */
    @SuppressLint("CheckResult")
    private void requestRecordPermission(final int action) {
        // Pausing comes first, so a grant for ACTION_START_RECORD resumes through autoContinue
        // below.
        pauseRecordingIfNeeded();
        final AlertDialog.Builder builder = new AlertDialog.Builder(VideoRecordActivity.this);
        // requestEach reports one Permission for the single permission asked. The outcome chooses
        // between acting, asking again with a rationale, or pointing to the app's settings page.
        new RxPermissions(this)
                .requestEach(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) { // 同意授权
                            switch (action) {
                                case ACTION_HEADSET:
                                    HeadSetDialog.getInstance().show(getSupportFragmentManager());
                                    break;
                                case ACTION_START_RECORD:
                                    // If the request paused a recording, autoContinue resumes it.
                                    // Otherwise INIT begins a new recording and PAUSE resumes the
                                    // current one.
                                    autoContinue(null);
                                    if (recorder.getState() == VideoRecordController.RECORD.INIT) {
                                        beginRecording();
                                    } else if (recorder.getState() == VideoRecordController.RECORD.PAUSE) {
                                        recorder.resume();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) { // 拒绝
                            // Confirming the rationale asks again through a recursive call; cancel
                            // resumes a paused recording.
                            builder.setMessage("需要使用录音权限")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            requestRecordPermission(action);
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            autoContinue(null);
                                        }
                                    }).create().show();

                        } else { //拒绝不在再提示
                            // When permanently denied, the settings screen of this package opens.
                            String content = "该功能需要录音权限，请您到设置中点击权限，录音，允许";
                            builder.setMessage(content)
                                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            autoContinue(null);
                                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", getPackageName(), null)));
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    autoContinue(null);
                                }
                            }).create().show();
                        }
                    }
                });
    }

    //点击重置校准
    final void resetProofread() {
        // Expects a calibrator for the current page key.
        proofreadStates.get(touchImageView.getPageKey()).reset();
        handleProofreadPoint(null);
    }

    /**
     * 点阵笔校准
     * @param point 点阵笔发送的坐标, 为null时重新开始校准
     */
    private void handleProofreadPoint(Point point) {
        ProofreadCalibrator calibrator = proofreadStates.get(touchImageView.getPageKey());
        // A null point restarts calibration: recording pauses, the calibrator is marked
        // uncalibrated and the overlay shows the first target. The null is then also passed to
        // addPoint.
        if (point == null) {
            pauseRecordingIfNeeded();
            refreshPenUi();
            updatePageButtons();
            calibrator.setCalibrated(false);

            rlProofreadView.setVisibility(View.VISIBLE);
            ivLtHand.setVisibility(View.VISIBLE);
            ivLtOk.setVisibility(View.GONE);
            tvLtInfo.setVisibility(View.VISIBLE);
            tvCenterInfo.setVisibility(View.VISIBLE);
            tvCenterInfo.setText("在纸上用点阵笔点击3个参\n考点，完成坐标位置校对！");
            ivRtOk.setVisibility(View.GONE);
            tvRtInfo.setVisibility(View.GONE);
            ivLbOk.setVisibility(View.GONE);
            tvLbInfo.setVisibility(View.GONE);
        }
        calibrator.addPoint(point);
        // Steps follow the points taken: 2 after the first, 3 after the second and 4 after the
        // third, when the success text shows.
        switch (calibrator.getStep()) {
            case 2:
                ivLtHand.setVisibility(View.GONE);
                ivLtOk.setVisibility(View.VISIBLE);
                tvLtInfo.setVisibility(View.GONE);
                tvCenterInfo.setVisibility(View.GONE);
                tvRtInfo.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivRtOk.setVisibility(View.VISIBLE);
                tvRtInfo.setVisibility(View.GONE);
                tvLbInfo.setVisibility(View.VISIBLE);
                break;
            case 4:
                ivLbOk.setVisibility(View.VISIBLE);
                tvLbInfo.setVisibility(View.GONE);
                tvCenterInfo.setVisibility(View.VISIBLE);
                tvCenterInfo.setText("坐标校准成功，\n" + "开始录制吧！");
                autoContinue(null);
                break;
            default:
                break;
        }
        // The overlay is hidden from a task posted with no delay, after it starts a fade that
        // waits 1000 ms and runs for 200 ms. A recording paused for calibration then resumes.
        if (calibrator.isCalibrated()) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation animation = new AlphaAnimation(1f, 0f);
                    animation.setStartOffset(1000);
                    animation.setDuration(200);
                    rlProofreadView.startAnimation(animation);
                    rlProofreadView.setVisibility(View.GONE);
                    autoContinue(null);
                }
            }, 0);
        }
    }

    /**
     * 提示窗提示信息
     */
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    private int penBattery;

    /**
     * Only a running recording is paused, and only then is it marked for resuming; calling this
     * again while paused leaves the flag as it was.
     */
    public void pauseRecordingIfNeeded() {
        if (recorder != null && recorder.getState() == VideoRecordController.RECORD.RECORDING) {
            resumeAfterDialog = true;
            recorder.pause();
            refreshPenUi();
            updatePageButtons();
        }
    }

    /**
     * An explicit pause does not set resumeAfterDialog, so closing dialogs does not resume it.
     */
    private void pauseRecording() {
        if (recorder != null) {
            recorder.pause();
            refreshPenUi();
            updatePageButtons();
            showToast("视频已经暂停录制");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoContinue(AutoContinueEvent event) {
        // Also an EventBus subscriber, so other screens can resume the recording by posting
        // AutoContinueEvent; direct callers pass null.
        if (recorder != null && resumeAfterDialog) {
            resumeAfterDialog = false;
            recorder.resume();
            refreshPenUi();
            updatePageButtons();
        }
    }

    /** Names the recording dialogs' listeners use. */
    final void clearDraft() { deleteRecording(); }
    /**
     * One-line delegates for the dialog listeners: clearDraft deletes, stopRecording stops with
     * the app version and crop size, resetPenState restores defaults, and beginRecord asks for the
     * audio permission first.
     */
    final void stopRecording() { recorder.stop(DensityUtils.getVersionName(getApplication()), CROP_WIDTH, CROP_HEIGHT); }
    final void resetPenState() { resetPenDefaults(); }
    final void beginRecord(int action) { requestRecordPermission(action); }

    /** The question scanned while this one is open; the template dialogs open it in its template. */
    TaskVideoEntity pendingQuestion;

    /** Opens the recording screen again for the pending question, in its template's orientation. */
    final void switchTemplate(int template) {
        // The template's record type picks the orientation, where 2 opens the landscape class;
        // this screen then finishes.
        startRecord(this, pendingQuestion, PageTemplates.getTemplate(template).getRecordType());
        finish();
    }

    /** The pages ImageLoadTask cropped: the question, then its answer if there is one. */
    final void onImagesLoaded(List images) {
        // Element 0 is the question page and element 1, if present, the answer page. Both are
        // scaled straight to 1340 by 2382 with no further crop, then shown.
        List<QuestionImageInfo> pages = images;
        pageBitmap = scaleBitmap(pages.get(0).bitmap, CROP_WIDTH * 2, CROP_HEIGHT * 2);
        answerBitmap = pages.size() > 1 ? scaleBitmap(pages.get(1).bitmap, CROP_WIDTH * 2, CROP_HEIGHT * 2) : null;
        showPages();
    }

    /** Leaving the calibration overlay asks first (ProofreadExitDialogListener). */
    final class ProofreadExitHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The confirmation goes through ProofreadExitDialogListener, which gets this handler,
            // the dialog and the activity.
            ActionWarnDialog dialog = ActionWarnDialog.newInstance("操作提醒", "确定退出坐标校准吗？");
            dialog.setListener(new ProofreadExitDialogListener(this, dialog, VideoRecordActivity.this)).show(VideoRecordActivity.this);
        }
    }

    /** Starts calibrating the page from its first point, or hides the overlay and goes on recording. */
    final void setProofreadMode(boolean on) {
        // On restarts the current page's calibration; off only hides the overlay and leaves the
        // calibrator as it is.
        if (on) {
            resetProofread();
        } else {
            rlProofreadView.setVisibility(View.GONE);
            autoContinue(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only leaves while the recorder is in INIT.
        if (recorder.getState() != VideoRecordController.RECORD.INIT) {
            showToast("录制内容未保存，请不要退出录制界面");
        } else {
            super.onBackPressed();
        }
    }

    private void beginRecording() {
        if (recorder.getState() == VideoRecordController.RECORD.RECORDING) {
            showToast("视频已在录制中");
        } else {
            // The start time is taken once per recording, so a later start through here keeps it,
            // and with it the ids and file names.
            if (recordStartTime <= 0) {
                recordStartTime = System.currentTimeMillis();
                tempVideoId = recordStartTime;
            }
            touchImageView.resetPage();
            recorder.start(recordStartTime);
            refreshPenUi();
            updatePageButtons();
            showToast("视频开始录制");
        }
    }

    /**
     * Static with a WeakReference, so queued messages do not keep the activity alive; a message
     * for an activity that is gone is dropped.
     */
    private static class ActivityHandler extends Handler {
        public static final int MSG_PEN_UPDATE = 0;
        public static final int MSG_SCAN_LE = 1;
        public static final int MSG_UPDATE_TIME = 2;
        WeakReference<VideoRecordActivity> activityRef;

        ActivityHandler(VideoRecordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            VideoRecordActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PEN_UPDATE:
                    if (activity.penConnected) {
                        BlePenStreamManager.getInstance().requestBattery();
                    }
                    break;
                case MSG_SCAN_LE:
                    BlePenManager.getInstance().scan(activity.bleCallback);
                    // The scan posts itself again every 15 seconds until penConnected turns true;
                    // onPenConnected also removes pending scans.
                    if (!activity.penConnected) {
                        sendEmptyMessageDelayed(MSG_SCAN_LE, 15_000);
                    }
                    break;
                case MSG_UPDATE_TIME:
                    // The duration in ms is read through a GMT+8 calendar, where time 0 is 08:00,
                    // so subtracting 8 hours leaves the elapsed minutes. For example, 125,000 ms
                    // reads as 08:02:05, giving 02:05.
                    long time = (Long) msg.obj;
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    cal.setTimeInMillis(time);
                    int m = cal.get(Calendar.MINUTE) + (cal.get(Calendar.HOUR) - 8) * 60;
                    int s = cal.get(Calendar.SECOND);
                    String ms = m < 10 ? "0" + m : String.valueOf(m);
                    String ss = s < 10 ? "0" + s : String.valueOf(s);
                    activity.tvRecTime.setText(ms + ":" + ss);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds eight slots for the tools dialog from live state, with 0 as the default. Slot 0 is 2
     * when the pen is connected, and slot 1 is 2 with a pen, a calibrated page and an answer. Slot
     * 2, with a pen and a calibrated page, is 1 while recording and 2 otherwise. Slot 3 is 2 when
     * a recording id exists and slot 4 is 2 once recording started. Slot 5 holds the battery, slot
     * 6 is 1, and slot 7 is 2 when calibrated, 1 when not, and 0 without a pen.
     */
    private int[] buildToolStates() {
        int[] ts = new int[8];
        boolean pageCalibrated = proofreadStates.get(touchImageView.getPageKey()) != null
                && proofreadStates.get(touchImageView.getPageKey()).isCalibrated();
        // This local penConnected asks the BLE manager directly and shadows the field.
        boolean penConnected = BlePenDialog.bleDevice != null && BlePenManager.getInstance().isConnected(BlePenDialog.bleDevice);
        VideoRecordController.RECORD recorderState = recorder.getState();
        boolean hasAnswer = answerBitmap != null && !answerBitmap.isRecycled();
        boolean hasRecording = (tempVideoId > 0 || recordStartTime > 0);
        if (penConnected) {
            ts[0] = 2;
        }
        if (penConnected && pageCalibrated && hasAnswer) {
            ts[1] = 2;
        }
        if (penConnected && pageCalibrated) {
            ts[2] = recorderState == VideoRecordController.RECORD.RECORDING ? 1 : 2;
        }
        if (hasRecording) {
            ts[3] = 2;
        }
        if (recordStartTime > 0) {
            ts[4] = 2;
        }
        ts[5] = penBattery;
        ts[6] = 1;
        if (penConnected) {
            if (pageCalibrated) {
                ts[7] = 2;
            } else {
                ts[7] = 1;
            }
        }
        return ts;
    }

    /**
     * Static, so the first point of a stroke is shared by all instances of this class.
     */
    private static Point firstPoint;

    private void updateStrokeState(Point point, short penState) {
        // Runs only on a calibrated page while resumed. State 0 stores the stroke's first point,
        // and state 2 passes the first and last points to CoordinateUtils.handleStroke when both
        // have a negative x.
        if (proofreadStates.get(touchImageView.getPageKey()).isCalibrated() && resumed) {
            if (penState == 0) {
                firstPoint = point;
            } else if (penState == 2) {
                if (firstPoint != null && firstPoint.x < 0 && point.x < 0) {
                    firstPoint.x /= 2;
                    firstPoint.y /= 2;
                    // The points are halved in place, e.g. (-40, 60) becomes (-20, 30). On pen up
                    // the point is lastPoint, whose values the recorder already received before
                    // this runs.
                    point.x /= 2;
                    point.y /= 2;
                    CoordinateUtils.handleStroke(
                            firstPoint,
                            point
                    );
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either the matching request code or the editor's result code is enough, as long as data
        // is present. The returned list replaces anchors, and a submitted flag saves the video at
        // once.
        if ((requestCode == REQUEST_ANCHOR_EDIT || resultCode == AnchorEditorActivity.RESULT_CODE) && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                anchors = bundle.getParcelableArrayList(AnchorEditorActivity.ANCHORS_KEY);
                if (bundle.getBoolean("KEY_SUBMITED", false)) {
                    saveVideo();
                }
            }
        }
    }
}
