package com.pelbelor.enteacher.aphone.activity.homework;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clam314.lame.LameMp3Manager;
import com.clam314.lame.MediaRecorderListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.ImageLookActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.CustormHomeworkAdapter;
import com.pelbelor.enteacher.aphone.dialog.CustormHomeworkRecordDialog;
import com.pelbelor.enteacher.aphone.dialog.classmanager.QuJiaoCommonDialog;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.CustormHomeworkInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.CustormHomeworkResourceEntity;
import com.pelbelor.enteacher.aphone.entity.homework.GradeListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.SubmitCustormHomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.SubmitCustormWorkResource;
import com.pelbelor.enteacher.aphone.qiaokao.activity.CommonVideoPlayActivity;
import com.pelbelor.enteacher.aphone.utils.ResourceConstants;
import com.pelbelor.enteacher.aphone.utils.TimeUtils;
import com.pelbelor.enteacher.aphone.utils.VideoMetadataUtils;
import com.pelbelor.enteacher.aphone.utils.audio.Mp3Player2;
import com.pelbelor.enteacher.aphone.utils.audio.playback.Mp3PlaybackManager;
import com.pelbelor.enteacher.aphone.utils.imageselect.ImageSelector;
import com.pelbelor.enteacher.aphone.utils.record.audio.AudioPlayer;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;
import zhl.common.utils.DensityUtils;

public class CustormHomeWorkActivity extends BaseToolBarActivity {

    /**
     * Filled in initData from the current user's homework subject; used only for the subject name
     * in the "no previous homework" toast.
     */
    private int subjectId;

    @BindView(R.id.ll_custormhomework_record) LinearLayout ll_custormhomework_record;
    @BindView(R.id.tv_import_lastwork) TextView tvImportLastwork;
    @BindView(R.id.et_custormhomework_title) EditText et_title;
    @BindView(R.id.tv_custormhomework_namecount) TextView tvCustormhomeworkNamecount;
    @BindView(R.id.et_custormhomework_content) EditText etCustormhomeworkContent;
    @BindView(R.id.tv_custormhomework_contentcount) TextView tv_custormhomework_contentcount;
    @BindView(R.id.iv_custormhomework_pic) ImageView ivCustormhomeworkPic;
    @BindView(R.id.recycler_pic) RecyclerView recyclerPic;
    @BindView(R.id.iv_custormhomework_video) ImageView ivCustormhomeworkVideo;
    @BindView(R.id.recycler_video) RecyclerView recyclerVideo;
    @BindView(R.id.iv_custormhomework_play) ImageView ivCustormhomeworkPlay;
    @BindView(R.id.sb_custormhomework_progress) SeekBar sbCustormhomeworkProgress;
    @BindView(R.id.tv_custormhomework_starttime) TextView tvCustormhomeworkStarttime;
    @BindView(R.id.tv_custormhomework_endtime) TextView tvCustormhomeworkEndtime;
    @BindView(R.id.iv_custormhomework_record) ImageView ivCustormhomeworkRecord;
    @BindView(R.id.tv_custormhomework_submit) TextView tvCustormhomeworkSubmit;
    @BindView(R.id.tv_pic) TextView tvPic;
    @BindView(R.id.tv_video) TextView tvVideo;
    @BindView(R.id.tv_record) TextView tvRecord;

    /**
     * Pictures and videos both return with ImageSelector.REQUEST_CODE, so onViewClicked sets this
     * flag just before opening the picker, and onActivityResult reads it to choose the handler.
     */
    private boolean selectingPic = false;


    private CustormHomeworkAdapter picAdapter, videoAdapter;


    /**
     * Built lazily by tryStartRecording the first time recording is allowed, then reused for every
     * later take.
     */
    private String recordDir = null;
    /**
     * hasRecord becomes true once a recording is committed or imported; it blocks reopening the
     * record dialog and controls the visibility of the record row. isSeeking is true while the
     * user drags the seek bar, and it makes playback progress callbacks skip their UI update.
     */
    private boolean hasRecord = false, isSeeking = false;

    /**
     * Stays null when no grade list was passed or the list is empty. Otherwise it holds every
     * selected class across all grades, possibly none. It is passed unchanged to
     * ConfirmAssignActivity.
     */
    private ArrayList<ClassListEntity> selectedClasses = null;

    private List<GradeListEntity> gradeList = null;


    /**
     * The list goes in as a Serializable extra, because ArrayList picks the putExtra(String,
     * Serializable) overload, and getIntentData reads it back with getSerializableExtra under the
     * same key.
     */
    public static void start4(Context context, ArrayList<GradeListEntity> classListEntities) {
        Intent intent = new Intent(context, CustormHomeWorkActivity.class);
        intent.putExtra(KEY_CLASS_LIST_EXTRA, classListEntities);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custormhomework_layout);
        ButterKnife.bind(this);

        // Must run before collectSelectedClasses, which reads gradeList.
        getIntentData();

        collectSelectedClasses();


        initView();
        initRecyclerViews();
        initData();
        setRecorderListener();
        // Runs after initData has attached the title watcher, so setting the default title also
        // updates the title character counter.
        setDefaultTitle();
        // Only decides whether the import link is shown; the actual import fetches the same data
        // again in importLastWork.
        checkLastWork();
    }

    private void getIntentData() {
        // Returns null when the screen was started without the extra; collectSelectedClasses
        // tolerates that.
        gradeList = (List<GradeListEntity>) getIntent().getSerializableExtra(KEY_CLASS_LIST_EXTRA);
    }

    private static final String KEY_CLASS_LIST_EXTRA = "KEY_CLASSLISTENTITYS";

    /**
     * Sends request 723. The import link is made visible only when the call succeeds and returns a
     * non-null entity. On failure, or on a null result, the link's visibility is left as it was.
     */
    private void checkLastWork() {
        sendRequest(RequestFactory.createRequest(723), new RequestCallback2() {
            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                if (result.getR()) {
                    CustormHomeworkInfoEntity custormHomeworkInfoEntity = (CustormHomeworkInfoEntity) result.getT();
                    if (custormHomeworkInfoEntity != null) {
                        tvImportLastwork.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Request2 request, String msg) {

            }
        });
    }

    /**
     * The title is the formatted current time, two spaces, the subject name, then the homework
     * suffix. fillFromInfo also calls this when an imported homework has no description.
     */
    private void setDefaultTitle() {
        String subjectName = ResourceConstants.getSubjectName(App.getCurrentUser().homework_subject_id);
        String dateText = TimeUtils.formatTimestamp(System.currentTimeMillis());
        et_title.setText(dateText + "  " + subjectName + "作业");
    }

    /**
     * LameMp3Manager.instance is shared, so this replaces any listener set earlier; onDestroy sets
     * it back to null.
     */
    private void setRecorderListener() {
        LameMp3Manager.instance.setMediaRecorderListener(new MediaRecorderListener() {
            @Override
            public void onRecordStatus(int status, String message) {
                // For status 209 the message is taken as the recorded file's path. A non-empty
                // path yields a local resource of type 3, the type used for recordings, and a null
                // or empty path leaves recordResource unchanged. hasRecord is set separately, by
                // the dialog's commit.
                if (status == 209) {
                    recordPath = message;
                    if (!TextUtils.isEmpty(recordPath)) {
                        recordResource = new SubmitCustormWorkResource(3);
                        recordResource.setLocal(true);
                        recordResource.setLocalRecordPath(recordPath);
                    }
                }
            }
        });
    }

    /**
     * A single-thread pool created in initData and shut down in onDestroy, so first-frame
     * extraction for videos runs one video at a time off the main thread.
     */
    private ThreadPoolExecutor mediaExecutor;

    /**
     * Both lists scroll horizontally. A child click, the item's inner control, asks to delete the
     * item, while a click on the item itself opens a preview.
     */
    private void initRecyclerViews() {
        LinearLayoutManager picLayoutManager = new LinearLayoutManager(this);
        picLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerPic.setLayoutManager(picLayoutManager);

        LinearLayoutManager videoLayoutManager = new LinearLayoutManager(this);
        videoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerVideo.setLayoutManager(videoLayoutManager);

        picAdapter = new CustormHomeworkAdapter(R.layout.item_custormhomework_layout, new ArrayList<>(), false);
        videoAdapter = new CustormHomeworkAdapter(R.layout.item_custormhomework_layout, new ArrayList<>(), false);
        recyclerPic.setAdapter(picAdapter);
        recyclerVideo.setAdapter(videoAdapter);
        picAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                confirmDeleteResource(position, true);
            }
        });

        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Collects every picture path, local files and server URLs alike, so the viewer
                // can page through all of them starting at the tapped position.
                ArrayList<String> images = new ArrayList<>();
                for (CustormHomeworkResourceEntity resourceEntity : picAdapter.getData()) {
                    images.add(resourceEntity.getPath());
                }
                ImageLookActivity.start(CustormHomeWorkActivity.this, images, position);
            }
        });

        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                confirmDeleteResource(position, false);
            }
        });


        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustormHomeworkResourceEntity resourceEntity = videoAdapter.getData().get(position);
                // Plays the video path with its stored first-frame image as the preview; for
                // imported videos both are server URLs.
                CommonVideoPlayActivity.start(CustormHomeWorkActivity.this, resourceEntity.getPath(), resourceEntity.getVideoFirstFpsPath()
                        , "视频预览", false);
            }
        });
    }

    /**
     * The position is captured when the dialog opens and removed only on confirm.
     * updateResourceViews then re-enables the add button once a list drops below its limit.
     */
    private void confirmDeleteResource(final int position, final boolean isImage) {
        final QuJiaoCommonDialog dialog = QuJiaoCommonDialog.newCustomInstance("确认", "确认删除该" + (isImage ? "图片" : "视频") + "？");
        dialog.setDialogCancelable(true)
                .setDimAmount(0.5f);
        dialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int currentType) {
                if (isImage) {
                    picAdapter.remove(position);
                } else {
                    videoAdapter.remove(position);
                }

                updateResourceViews();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void initData() {
        // mediaExecutor is created here, after the views are bound. saveVideoFirstFrame only runs
        // later, from onActivityResult, so it never sees a null executor.
        subjectId = App.getCurrentUser().homework_subject_id;
        mediaExecutor = new ScheduledThreadPoolExecutor(1);
        addTextWatchers();
        sbCustormhomeworkProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops onPlaybackProgress from moving the thumb while the user is dragging it.
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
                // Seeks only on release, using the seek bar's progress. After onDurationReady the
                // bar's max equals the duration, so progress and seek position share the player's
                // units.
                Mp3PlaybackManager.instance.seekTo(seekBar.getProgress());
            }
        });
    }

    @Override
    public void initView() {
        // Placeholder range until onDurationReady replaces it with the real duration.
        sbCustormhomeworkProgress.setMax(100);
        setTitleText("自定义作业");
    }


    /**
     * Both watchers only show the current length against a fixed figure, for example "12/15" for
     * the title and "340/1000" for the content. They do not trim or block input.
     */
    private void addTextWatchers() {
        TextWatcher titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvCustormhomeworkNamecount.setText(s.length() + "/" + 15);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_title.addTextChangedListener(titleWatcher);

        TextWatcher contentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_custormhomework_contentcount.setText(s.length() + "/" + 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etCustormhomeworkContent.addTextChangedListener(contentWatcher);
    }

    /**
     * Flattens the selected classes of every grade into one list. For example, grades [A selected,
     * B not] and [C selected] give [A, C]. The list is created on the first grade even if that
     * grade has nothing selected, so it is null only when there are no grades.
     */
    private void collectSelectedClasses() {
        if (gradeList != null) {
            for (GradeListEntity gradeListEntity : gradeList) {
                List<ClassListEntity> selected = new ArrayList<>();
                List<ClassListEntity> classEntities = gradeListEntity.classEntities;
                if (classEntities != null) {
                    for (ClassListEntity classEntity : classEntities) {
                        if (classEntity.isSelect) {
                            selected.add(classEntity);
                        }
                    }
                }
                if (selectedClasses == null) {
                    selectedClasses = new ArrayList<>();
                }
                selectedClasses.addAll(selected);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other request code, or a cancelled pick, leaves both lists untouched.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageSelector.REQUEST_CODE && resultCode == RESULT_OK) {
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            if (selectingPic) {
                handlePictureResult(localMedias);
            } else {
                handleVideoResult(localMedias);
            }
            // For pictures this gives the final button state. Video entries are added later by
            // resourceHandler, which calls this again.
            updateResourceViews();
        }
    }

    private void handleVideoResult(List<LocalMedia> localMedias) {
        // Clears every existing video, imported ones included, so a new pick replaces the video
        // rather than adding to it. Entries come back only after their first frame has been saved.
        videoAdapter.getData().clear();

        for (LocalMedia localMedia : localMedias) {
            if (PictureMimeType.eqVideo(localMedia.getMimeType())) {
                String path = null;
                // Above API 28, getAndroidQToPath() is always used for videos. Otherwise
                // getCompressPath() is preferred and getPath() is the fallback.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    path = localMedia.getAndroidQToPath();
                } else if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                    path = localMedia.getCompressPath();
                } else {
                    path = localMedia.getPath();
                }
                if (!TextUtils.isEmpty(path)) {
                    CustormHomeworkResourceEntity imageEntity = new CustormHomeworkResourceEntity();
                    imageEntity.setLocal(true);
                    imageEntity.setPath(path);
                    imageEntity.setData(localMedia);
                    // Type 2 marks a video, matching the SubmitCustormWorkResource(2) built in
                    // submitHomework.
                    imageEntity.setType(2);
                    saveVideoFirstFrame(imageEntity);
                }
            }
        }
    }

    /**
     * Runs on mediaExecutor. It grabs a frame from the video, writes it as a JPEG with quality 80
     * into a file named by the current time, records that file as the entry's preview and then
     * posts the entry to the main thread. If the frame is null or any write fails, the exception
     * is caught and printed, and the entry is never added to the list.
     */
    private void saveVideoFirstFrame(final CustormHomeworkResourceEntity resourceEntity) {
        mediaExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = VideoMetadataUtils.getVideoFrame(resourceEntity.getPath());
                String imagePath = DensityUtils.getStorageRoot() + "/zhlenteacher/audio/" + System.currentTimeMillis() + ".png";
                try {
                    File file = new File(imagePath);
                    // Creates missing parent folders before the file itself; otherwise
                    // createNewFile would fail on a fresh storage root.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    // The finally block closes the stream even when compress throws.
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                        bos.flush();
                    } finally {
                        bos.close();
                    }

                    resourceEntity.setVideoFirstFpsPath(imagePath);

                    // The adapter must only be changed on the main thread, so the finished entry
                    // travels through resourceHandler instead of being added here.
                    Message message = resourceHandler.obtainMessage();
                    message.obj = resourceEntity;
                    resourceHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created by the field initializer while the activity is constructed, so the no-argument
     * Handler binds to the main looper. Results that arrive after the activity starts finishing
     * are dropped.
     */
    private Handler resourceHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (!isFinishing()) {
                CustormHomeworkResourceEntity resourceEntity = (CustormHomeworkResourceEntity) msg.obj;
                videoAdapter.getData().add(resourceEntity);
                videoAdapter.notifyDataSetChanged();
                updateResourceViews();
            }
        }
    };

    /**
     * The picker was seeded with the current local pictures, so its result is the whole new local
     * selection. Local entries are therefore removed and replaced by the result, while server
     * pictures stay in front. For example, 2 server pictures plus 3 local ones, with 4 returned,
     * gives 2 server pictures followed by those 4.
     */
    private void handlePictureResult(List<LocalMedia> localMedias) {
        List<CustormHomeworkResourceEntity> data = picAdapter.getData();
        ArrayList<CustormHomeworkResourceEntity> remove = new ArrayList<>();
        if (data != null && data.size() != 0) {
            for (CustormHomeworkResourceEntity imageEntity : data) {
                if (imageEntity.isLocal()) {
                    remove.add(imageEntity);
                }
            }
        }

        // Removing in a second loop avoids a ConcurrentModificationException from changing data
        // while iterating it.
        for (CustormHomeworkResourceEntity customHomeworkResourceEntity : remove) {
            data.remove(customHomeworkResourceEntity);
        }

        for (LocalMedia localMedia : localMedias) {
            if (PictureMimeType.eqImage(localMedia.getMimeType())) {
                String path = null;
                // Pictures prefer the compressed path, then the original, then the Android Q copy,
                // which is a different order from videos.
                if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                    path = localMedia.getCompressPath();
                } else if (!TextUtils.isEmpty(localMedia.getPath())) {
                    path = localMedia.getPath();
                } else if (!TextUtils.isEmpty(localMedia.getAndroidQToPath())) {
                    path = localMedia.getAndroidQToPath();
                }

                if (!TextUtils.isEmpty(path)) {
                    CustormHomeworkResourceEntity imageEntity = new CustormHomeworkResourceEntity();
                    imageEntity.setLocal(true);
                    imageEntity.setPath(path);
                    // Type 1 marks a picture.
                    imageEntity.setType(1);
                    imageEntity.setData(localMedia);
                    data.add(imageEntity);
                }
            }
        }

        picAdapter.notifyDataSetChanged();
    }

    /**
     * These three describe what submitHomework sends. Images and video are rebuilt from the
     * adapters on every submit, while recordResource is set by the recorder callback or an import
     * and cleared by resetRecord.
     */
    private SubmitCustormWorkResource videoResource = null;
    private ArrayList<SubmitCustormWorkResource> imageResources = null;
    private SubmitCustormWorkResource recordResource = null;


    @OnClick({R.id.iv_custormhomework_pic, R.id.iv_custormhomework_video, R.id.iv_custormhomework_play
            , R.id.iv_custormhomework_record, R.id.tv_import_lastwork, R.id.tv_custormhomework_submit, R.id.iv_record_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_custormhomework_pic:
                selectingPic = true;
                // Local pictures are passed back as preselected, so the picker can show and edit
                // them.
                List<LocalMedia> selectedImages = new ArrayList<>();
                // Up to 9 images in total; images already on the server count against the limit
                int picCount = 0;
                if (picAdapter.getItemCount() != 0) {
                    for (CustormHomeworkResourceEntity localMedia : picAdapter.getData()) {
                        if (localMedia.isLocal()) {
                            selectedImages.add((LocalMedia) localMedia.getData());
                        } else {
                            picCount += 1;
                        }
                    }
                }
                // For example, 3 server pictures give a limit of 6, and the preselected local
                // pictures count within those 6.
                int selectMaxCount = 9 - picCount;
                ImageSelector.create().showCamera(false)
                        .selectedMedia(selectedImages)
                        .mediaType(ImageSelector.TYPE_IMAGE)
                        .enableCrop(false)
                        .maxSelectNum(selectMaxCount)
                        .maxImageNum(selectMaxCount)
                        .forResult(this);
                break;
            case R.id.iv_custormhomework_video:
                // Allows one video with no images; the current local video, if any, comes back
                // preselected.
                selectingPic = false;
                List<LocalMedia> selectedVideos = new ArrayList<>();
                if (videoAdapter.getItemCount() != 0) {
                    for (CustormHomeworkResourceEntity customHomeworkResourceEntity : videoAdapter.getData()) {
                        if (customHomeworkResourceEntity.isLocal()) {
                            selectedVideos.add((LocalMedia) customHomeworkResourceEntity.getData());
                        }
                    }
                }
                ImageSelector.create().showCamera(false)
                        .selectedMedia(selectedVideos)
                        .mediaType(ImageSelector.TYPE_VIDEO)
                        .enableCrop(false)
                        .videoMaxSecond(301)
                        .maxSelectNum(1)
                        .maxImageNum(0)
                        .forResult(this);
                break;
            case R.id.iv_custormhomework_play:
                // isAudioPlaying follows the player's onStart, onPause and onStop callbacks, so
                // this toggles on the player's reported state.
                if (isAudioPlaying) {
                    pausePlayback();
                } else {
                    togglePlayback();
                }
                break;
            case R.id.iv_custormhomework_record:
                // Only one recording is allowed; it must be deleted through iv_record_delete
                // before a new one can be recorded.
                if (hasRecord) {
                    return;
                }
                showRecordDialog();
                break;
            case R.id.iv_record_delete:
                confirmDeleteRecord();
                break;
            case R.id.tv_custormhomework_submit:
                submitHomework();
                break;
            case R.id.tv_import_lastwork:
                confirmImportLastWork();
                break;
            default:
                break;
        }
    }

    private void confirmDeleteRecord() {
        final QuJiaoCommonDialog dialog = QuJiaoCommonDialog.newCustomInstance("确认", "确认删除该录音？");
        dialog.setDialogCancelable(true)
                .setDimAmount(0.5f);
        dialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int currentType) {
                resetRecord();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Deletes the local file only when recordPath points at a real file. Imported recordings have
     * no recordPath, so nothing is deleted for them. Playback is paused, and the record row is
     * hidden because hasRecord becomes false.
     */
    private void resetRecord() {
        if (null != recordPath) {
            File file = new File(recordPath);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        }
        recordPath = null;
        recordDuration = 0;
        hasRecord = false;
        recordResource = null;
        Mp3PlaybackManager.instance.pause();
        updateRecordViews();
    }

    private void confirmImportLastWork() {
        final QuJiaoCommonDialog dialog = QuJiaoCommonDialog.newCustomInstance("确认", "请确认是否导入上次作业，并覆盖当前内容？");
        dialog.setDialogCancelable(true)
                .setDimAmount(0.5f);
        dialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int currentType) {
                importLastWork();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Each failure path hides the progress dialog itself; on success fillFromInfo hides it once it
     * finishes.
     */
    private void importLastWork() {
        showProgressDialogWithMessage("正在导入");
        sendRequest(RequestFactory.createRequest(723), new RequestCallback2() {
            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                if (result.getR()) {
                    CustormHomeworkInfoEntity custormHomeworkInfoEntity = (CustormHomeworkInfoEntity) result.getT();
                    if (custormHomeworkInfoEntity != null) {
                        fillFromInfo(custormHomeworkInfoEntity);
                    } else {
                        hideProgressDialog();
                        showNoLastWorkTip();
                    }
                } else {
                    hideProgressDialog();
                    showNoLastWorkTip();
                }
            }

            @Override
            public void onFailure(Request2 request, String msg) {
                hideProgressDialog();
                showNoLastWorkTip();
            }
        });
    }

    private void showNoLastWorkTip() {
        showToast("还没有布置过" + ResourceConstants.getSubjectName(subjectId) + "自定义作业");
        // Also hides the import link, since there is nothing to import.
        tvImportLastwork.setVisibility(View.GONE);
    }

    /**
     * Overwrites the form with the previous homework. An empty description resets the title to the
     * default, but the title is then set from the entity anyway, and an empty title there leaves
     * the field blank.
     */
    private void fillFromInfo(CustormHomeworkInfoEntity custormHomeworkInfoEntity) {
        if (!TextUtils.isEmpty(custormHomeworkInfoEntity.getProcess_question_desc())) {
            etCustormhomeworkContent.setText(custormHomeworkInfoEntity.getProcess_question_desc());
        } else {
            setDefaultTitle();
        }

        if (!TextUtils.isEmpty(custormHomeworkInfoEntity.getTitle())) {
            et_title.setText(custormHomeworkInfoEntity.getTitle());
        } else {
            et_title.setText("");
        }

        Gson gson = new Gson();
        // Pictures come as a JSON array string. A non-empty array replaces the whole list, local
        // pictures included, with server entries. An empty array, null or missing string clears
        // the list, and a parse error is swallowed, leaving the list as it was.
        if (!TextUtils.isEmpty(custormHomeworkInfoEntity.getImage_resources())) {
            try {
                Type listType = new TypeToken<List<SubmitCustormHomeworkEntity.SubmitCustormWorkImageReSource>>() {
                }.getType();
                List<SubmitCustormHomeworkEntity.SubmitCustormWorkImageReSource> imageResources = gson.fromJson(custormHomeworkInfoEntity.getImage_resources(), listType);
                if (imageResources != null && imageResources.size() != 0) {
                    List<CustormHomeworkResourceEntity> imagePaths = picAdapter.getData();
                    imagePaths.clear();
                    for (SubmitCustormHomeworkEntity.SubmitCustormWorkImageReSource imageReSource : imageResources) {
                        CustormHomeworkResourceEntity imageEntity = new CustormHomeworkResourceEntity();
                        imageEntity.setLocal(false);
                        imageEntity.setType(1);
                        imageEntity.setPath(imageReSource.getImageUrl());
                        imagePaths.add(imageEntity);
                    }
                    picAdapter.notifyDataSetChanged();
                } else {
                    picAdapter.getData().clear();
                    picAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        } else {
            picAdapter.getData().clear();
            picAdapter.notifyDataSetChanged();
        }

        // Videos follow the same rules as pictures. Each server entry also carries its preview
        // URL, which submitHomework sends back as videoPreview.
        if (!TextUtils.isEmpty(custormHomeworkInfoEntity.getVideo_resources())) {
            try {
                Type listType = new TypeToken<List<SubmitCustormHomeworkEntity.SubmitCustormWorkVideoReSource>>() {
                }.getType();
                List<SubmitCustormHomeworkEntity.SubmitCustormWorkVideoReSource> videoResources = gson.fromJson(custormHomeworkInfoEntity.getVideo_resources(), listType);
                if (videoResources != null && videoResources.size() != 0) {
                    List<CustormHomeworkResourceEntity> videoPaths = videoAdapter.getData();
                    videoPaths.clear();
                    for (SubmitCustormHomeworkEntity.SubmitCustormWorkVideoReSource videoReSource : videoResources) {
                        CustormHomeworkResourceEntity imageEntity = new CustormHomeworkResourceEntity();
                        imageEntity.setLocal(false);
                        imageEntity.setType(2);
                        imageEntity.setPath(videoReSource.getVideoUrl());
                        imageEntity.setVideoFirstFpsPath(videoReSource.getVideoPreview());
                        videoPaths.add(imageEntity);
                    }
                    videoAdapter.notifyDataSetChanged();
                } else {
                    videoAdapter.getData().clear();
                    videoAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        } else {
            videoAdapter.getData().clear();
            videoAdapter.notifyDataSetChanged();
        }

        // Runs before the recording is parsed, so any local recording is deleted and
        // recordResource is null from here on, which means the null check below always creates a
        // fresh resource.
        resetRecord();

        if (!TextUtils.isEmpty(custormHomeworkInfoEntity.getRecord_resources())) {
            try {
                Type listType = new TypeToken<List<SubmitCustormHomeworkEntity.SubmitCustormWorkRecordResource>>() {
                }.getType();
                List<SubmitCustormHomeworkEntity.SubmitCustormWorkRecordResource> recordResources = gson.fromJson(custormHomeworkInfoEntity.getRecord_resources(), listType);
                // Only the first recording in the array is used. playRecord loads it into the
                // inline player; recordDuration is still 0, so the end time shows 00:00 until
                // onDurationReady.
                if (recordResources != null && recordResources.size() != 0) {
                    if (recordResource == null) {
                        recordResource = new SubmitCustormWorkResource(3);
                    }
                    recordResource.setRecord(recordResources.get(0).getRecord());
                    recordResource.setLocal(false);
                    recordResource.setSort(0);
                    hasRecord = true;
                    playRecord();
                }
            } catch (Exception e) {
            }
        } else {
            // Repeats resetRecord's clearing; the state was already cleared just above.
            recordPath = null;
            recordDuration = 0;
            hasRecord = false;
            recordResource = null;
            Mp3PlaybackManager.instance.pause();
            updateRecordViews();
        }

        // Refreshes the add buttons and list visibility for the replaced pictures and video.
        updateResourceViews();
        showToast("导入成功");
        hideProgressDialog();
    }


    private void submitHomework() {
        // Title and content must be non-empty; a missing one stops the submit with a toast and
        // nothing is sent.
        if (TextUtils.isEmpty(et_title.getText().toString())) {
            showToast("请输入作业名称");
            return;
        }
        if (TextUtils.isEmpty(etCustormhomeworkContent.getText().toString())) {
            showToast("请输入作业内容");
            return;
        }

        // Reset before rebuilding so nothing from an earlier submit survives. image_resources
        // stays null when there are no pictures.
        imageResources = null;
        if (picAdapter.getItemCount() != 0) {
            if (imageResources == null) {
                imageResources = new ArrayList<>();
                // Sort follows adapter order, which is server pictures first and then local ones.
                // The list is built only while imageResources is null. Each submit starts from
                // null, so it always matches the current adapter.
                for (int i = 0; i < picAdapter.getData().size(); i++) {
                    SubmitCustormWorkResource submitCustormWorkImageReSource =
                            new SubmitCustormWorkResource(1);
                    submitCustormWorkImageReSource.setLocal(picAdapter.getData().get(i).isLocal());
                    submitCustormWorkImageReSource.setSort(i);
                    if (picAdapter.getData().get(i).isLocal()) {
                        submitCustormWorkImageReSource.setLocalImagePath(picAdapter.getData().get(i).getPath());
                    } else {
                        submitCustormWorkImageReSource.setImageUrl(picAdapter.getData().get(i).getPath());
                    }

                    imageResources.add(submitCustormWorkImageReSource);
                }
            }
        }

        // Only the first video entry is sent. A local video sends its file path, a server video
        // its URL, and both send the stored preview path.
        videoResource = null;
        if (videoAdapter.getItemCount() != 0) {
            if (videoResource == null) {
                videoResource = new SubmitCustormWorkResource(2);
                videoResource.setLocal(videoAdapter.getData().get(0).isLocal());
                if (videoResource.isLocal()) {
                    videoResource.setLocalVideoPath(videoAdapter.getData().get(0).getPath());
                    videoResource.setVideoPreview(videoAdapter.getData().get(0).getVideoFirstFpsPath());
                } else {
                    videoResource.setVideoUrl(videoAdapter.getData().get(0).getPath());
                    videoResource.setVideoPreview(videoAdapter.getData().get(0).getVideoFirstFpsPath());
                }
            }
        }

        SubmitCustormHomeworkEntity submitCustormHomeworkEntity = new SubmitCustormHomeworkEntity();
        submitCustormHomeworkEntity.setImage_resources(imageResources);

        // The video and record lists are set only when a resource exists; otherwise those fields
        // of the entity are left untouched.
        if (videoResource != null) {
            ArrayList<SubmitCustormWorkResource> videoResourceList = new ArrayList<>();
            videoResourceList.add(videoResource);
            submitCustormHomeworkEntity.setVideo_resources(videoResourceList);
        }
        if (recordResource != null) {
            ArrayList<SubmitCustormWorkResource> recordResourceList = new ArrayList<>();
            recordResourceList.add(recordResource);
            submitCustormHomeworkEntity.setRecord_resources(recordResourceList);
        }
        submitCustormHomeworkEntity.setTitle(et_title.getText().toString());
        submitCustormHomeworkEntity.setProcess_question_desc(etCustormhomeworkContent.getText().toString());
        // selectedClasses may be null here when the screen was opened without a grade list.
        ConfirmAssignActivity.startForCustormHomework(this, selectedClasses, true, submitCustormHomeworkEntity);
    }


    private boolean isAudioPlaying = false;

    /**
     * Called from the play button and from onPause, and does nothing without a recording.
     * audioPaused is set before pausing so the next press resumes rather than restarts.
     */
    private void pausePlayback() {
        if (recordResource != null) {
            audioPaused = true;
            Mp3PlaybackManager.instance.pause();
        }
    }

    /**
     * Set by a pause and cleared by onStop, which makes togglePlayback resume after a pause but
     * play from the start after a stop or completion.
     */
    private boolean audioPaused = false;

    /**
     * Resets the inline player's UI, then loads the local file or the server URL into the shared
     * Mp3PlaybackManager and attaches the listener. The provisional end time converts
     * recordDuration from seconds, so 12 s becomes formatDuration(12000). onDurationReady later
     * replaces it with the player's own duration.
     */
    private void playRecord() {
        Log.e("音频时间", "kaishi:" + System.currentTimeMillis());
        if (recordResource == null) {
            return;
        }
        showProgressDialogWithMessage("正在加载音频");
        tvCustormhomeworkStarttime.setText("00:00");
        ivCustormhomeworkPlay.setImageResource(R.mipmap.icon_custormhomework_play);
        sbCustormhomeworkProgress.setProgress(0);
        tvCustormhomeworkEndtime.setText(TimeUtils.formatDuration((long) (recordDuration * 1000)));

        String recordPath = null;
        if (recordResource.isLocal()) {
            recordPath = recordResource.getLocalRecordPath();
        } else {
            recordPath = recordResource.getRecordUrl();
        }
        Mp3PlaybackManager.instance.playFile(recordPath)
                .setListener(new Mp3Player2.PlaybackListener() {
                    @Override
                    public void onPlaybackProgress(final int progress) {
                        // While the user drags the thumb, progress updates are dropped so the
                        // thumb is not moved under their finger.
                        if (isSeeking) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the screen is closing, the shared player is released instead
                                // of updating views that are going away.
                                if (isFinishing()) {
                                    Mp3PlaybackManager.instance.release();
                                    return;
                                }
                                Log.e("CustormHomework", "currentPosition:" + progress);
                                sbCustormhomeworkProgress.setProgress(progress);
                                tvCustormhomeworkStarttime.setText(TimeUtils.formatDuration(progress));
                            }
                        });
                    }

                    @Override
                    public void onPlaybackComplete() {
                        Log.e("CustormHomework", "onCompletePlay:");
                        sbCustormhomeworkProgress.setProgress(0);
                        tvCustormhomeworkStarttime.setText("00:00");
                        // Stopping fires onStop, which clears isAudioPlaying and audioPaused, so
                        // the next press plays from the start.
                        Mp3PlaybackManager.instance.stop();
                    }

                    @Override
                    public void onDurationReady(final int duration) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                tvCustormhomeworkEndtime.setText(TimeUtils.formatDuration((long) (duration)));
                                // From here on, progress values and seekTo positions are in the
                                // same units as this duration.
                                sbCustormhomeworkProgress.setMax(duration);
                                updateRecordViews();
                                Log.e("音频时间", "jieshu:" + System.currentTimeMillis());
                            }
                        });
                    }

                    @Override
                    public void onPause() {
                        audioPaused = true;
                        isAudioPlaying = false;
                        ivCustormhomeworkPlay.setImageResource(R.mipmap.icon_custormhomework_play);
                    }

                    @Override
                    public void onStart() {
                        ivCustormhomeworkPlay.setImageResource(R.mipmap.icon_custormhomework_pause);
                        isAudioPlaying = true;
                    }

                    @Override
                    public void onStop() {
                        isAudioPlaying = false;
                        audioPaused = false;
                        ivCustormhomeworkPlay.setImageResource(R.mipmap.icon_custormhomework_play);
                    }
                });

        updateResourceViews();
        hideProgressDialog();
    }

    /**
     * Resumes after a pause, otherwise starts playing from the beginning.
     */
    private void togglePlayback() {
        if (audioPaused) {
            Mp3PlaybackManager.instance.resume();
        } else {
            Mp3PlaybackManager.instance.play();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both managers are shared instances, so the player is released and the recorder listener
        // cleared; later recorder events then do not reach this destroyed activity.
        Mp3PlaybackManager.instance.release();
        LameMp3Manager.instance.setMediaRecorderListener(null);
        if (mediaExecutor != null) {
            // Executor threads would otherwise outlive the activity; queued frame jobs still
            // finish, but resourceHandler ignores them once the activity is finishing.
            mediaExecutor.shutdown();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the inline recording whenever the screen leaves the foreground.
        pausePlayback();
    }

    /**
     * The permission request runs on every open. When it is granted its subscriber calls
     * tryStartRecording, so recording starts as soon as permission is confirmed. The dialog and
     * its callbacks are built once and reused.
     */
    private void showRecordDialog() {
        requestRecordPermission();
        if (recordDialog == null) {
            recordDialog = CustormHomeworkRecordDialog.newInstance();
            recordDialog.setRecordControl(new CustormHomeworkRecordDialog.RecordControl() {
                @Override
                public void onReset() {
                    // Throws away the current take and stops any preview playback in the dialog,
                    // then starts a new recording.
                    recordPath = null;
                    recordDuration = 0;
                    LameMp3Manager.instance.cancelRecorder();
                    if (AudioPlayer.getPlayer() != null && AudioPlayer.getPlayer().isPlaying()) {
                        AudioPlayer.getPlayer().stop();
                    }
                    tryStartRecording();
                }

                @Override
                public void onRecordStart() {
                    tryStartRecording();
                }

                @Override
                public void onRecordStop() {
                    stopRecording();
                }

                @Override
                public void onCommit() {
                    // The 2-second wait gives the recorder's status callback, which creates
                    // recordResource, time to arrive. If it still has not arrived, hasRecord is
                    // rolled back and the record row stays hidden.
                    hasRecord = true;
                    showProgressDialog();
                    ivCustormhomeworkPlay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (recordResource == null) {
                                hasRecord = false;
                                hideProgressDialog();
                                updateRecordViews();
                                return;
                            }
                            playRecord();
                        }
                    }, 2000);
                }

                @Override
                public void onRecordCancel() {
                    LameMp3Manager.instance.cancelRecorder();
                }

                // Preview inside the dialog uses AudioPlayer, separate from the inline
                // Mp3PlaybackManager. A local recording whose file is gone reports that there is
                // no recording.
                @Override
                public void onPlayStart() {
                    if (recordResource == null) {
                        showToast("没有录音");
                        return;
                    }

                    String localRecordPath;
                    if (recordResource.isLocal()) {
                        File file = new File(recordResource.getLocalRecordPath());
                        if (recordPath.equals("") || !file.exists()) {
                            showToast("没有录音");
                            return;
                        }
                        localRecordPath = recordResource.getLocalRecordPath();
                    } else {
                        localRecordPath = recordResource.getRecordUrl();
                    }
                    // When preview playback ends, the dialog is told to stop its playback UI, but
                    // only while it is still visible.
                    AudioPlayer.play(localRecordPath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (recordDialog != null) {
                                if (recordDialog.isVisible()) {
                                    recordDialog.stopPlayback();
                                }
                            }
                        }
                    });

                    if (recordDialog != null) {
                        if (recordDialog.isVisible()) {
                            recordDialog.startPlayback();
                        }
                    }
                }

                @Override
                public void onPausePlay() {
                    AudioPlayer.getPlayer().pause();
                }

                @Override
                public void onResumePlay() {
                    AudioPlayer.getPlayer().start();
                }

                @Override
                public void onPlayStop() {
                    AudioPlayer.getPlayer().stop();
                }
            });

            // Back presses do not close the dialog, but a touch outside it does.
            recordDialog.setDimAmount(0.5f)
                    .setDialogCancelable(false)
                    .setCancelableOutside(true);
        }
        recordDialog.show(getSupportFragmentManager());
    }

    /**
     * Minimum take length in milliseconds; shorter takes are cancelled in stopRecording.
     */
    private static final int RECORD_INTERVAL_IGNORED = 1000;

    private void stopRecording() {
        // Recordings shorter than a second are discarded
        if ((System.currentTimeMillis() - recordStartTime) < RECORD_INTERVAL_IGNORED) {
            LameMp3Manager.instance.cancelRecorder();
            if (recordDialog != null) {
                if (recordDialog.isVisible()) {
                    // A discarded take shows as an empty, uncommitted state in the dialog.
                    recordDialog.setRecordedState(0, false);
                }
            }
        } else {
            // The duration uses whole-second long division, so a 2500 ms take gives 2500 / 1000 =
            // 2, stored as 2.0.
            LameMp3Manager.instance.stopRecorder();
            recordDuration = (System.currentTimeMillis() - recordStartTime) / 1000;
            if (recordDialog != null) {
                if (recordDialog.isVisible()) {
                    recordDialog.setRecordedState((long) recordDuration, true);
                }
            }
        }
    }

    /**
     * permissionGranted is set only by the grant callback. Until then this asks for permission,
     * and that callback calls back into this method once access is granted.
     */
    private void tryStartRecording() {
        if (permissionGranted) {
            if (TextUtils.isEmpty(recordDir)) {
                recordDir = createRecordDir();
            }
            startRecorder();
        } else {
            requestRecordPermission();
        }
    }

    /**
     * Each take gets its own temp file named with the current time in milliseconds. The start time
     * is taken after the recorder starts, and stopRecording measures from it.
     */
    private void startRecorder() {
        String filePath = recordDir + File.separator + "temp" + System.currentTimeMillis() + ".mp3";
        LameMp3Manager.instance.startRecorder(filePath);
        recordStartTime = System.currentTimeMillis();
        if (recordDialog != null) {
            if (recordDialog.isVisible()) {
                recordDialog.startRecording();
            }
        }
    }

    /**
     * recordDuration is in seconds, as computed in stopRecording, and playRecord multiplies it by
     * 1000 for display. recordPath is set by the recorder's status callback.
     */
    CustormHomeworkRecordDialog recordDialog = null;
    private long recordStartTime = 0;
    private String recordPath = null;
    private float recordDuration = 0;
    private boolean permissionGranted = false;
    /**
     * requestEachCombined emits one combined result, which counts as granted only if all three
     * permissions are granted.
     */
    String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    private RxPermissions rxPermissions;

    private void requestRecordPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.requestEachCombined(requiredPermissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Granted leads straight into recording. A denial that can still be asked
                        // again shows an explanation, and a permanent denial points the user to
                        // the app settings.
                        if (permission.granted) {
                            permissionGranted = true;
                            tryStartRecording();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            showPermissionDeniedDialog();
                        } else {
                            showPermissionSettingDialog();
                        }
                    }
                });
    }

    private AlertDialog permissionDialog, settingDialog;

    /**
     * Built once and not cancelable; its only button asks for the permissions again.
     */
    private void showPermissionDeniedDialog() {
        if (permissionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.permission_tip));
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    permissionDialog.dismiss();
                    requestRecordPermission();
                }
            });

            permissionDialog = builder.create();
        }

        permissionDialog.show();
    }

    /**
     * Opens this app's details screen in system settings. A permission granted there is picked up
     * the next time the record dialog opens, because showRecordDialog asks again.
     */
    private void showPermissionSettingDialog() {
        if (settingDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.request_permission_setting, getString(R.string.app_name), "录音和存储"));
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    settingDialog.dismiss();
                }
            });
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    settingDialog.dismiss();
                    Uri uri = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                    startActivity(intent);
                }
            });

            settingDialog = builder.create();
        }

        settingDialog.show();
    }

    /**
     * Returns the folder path with a trailing separator, creating the folders if they are missing.
     */
    public String createRecordDir() {
        String storageRoot = DensityUtils.getStorageRoot();
        String path = storageRoot + "/zhlenteacher/record/custormhomework/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    private void updateResourceViews() {
        // Limits are 9 pictures and 1 video. For example, with 9 pictures the picture button
        // switches to its greyed icon and stops accepting clicks until one is deleted.
        if (picAdapter.getItemCount() < 9) {
            ivCustormhomeworkPic.setImageResource(R.mipmap.icon_custormhomework_pic);
            ivCustormhomeworkPic.setClickable(true);
        } else {
            ivCustormhomeworkPic.setImageResource(R.mipmap.icon_custormhomework_pic_undo);
            ivCustormhomeworkPic.setClickable(false);
        }

        if (videoAdapter.getItemCount() < 1) {
            ivCustormhomeworkVideo.setImageResource(R.mipmap.icon_custormhomework_video);
            ivCustormhomeworkVideo.setClickable(true);
        } else {
            ivCustormhomeworkVideo.setImageResource(R.mipmap.icon_custormhomework_video_undo);
            ivCustormhomeworkVideo.setClickable(false);
        }

        // Each section's label and list are hidden while that section is empty.
        tvPic.setVisibility(picAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        recyclerPic.setVisibility(picAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        tvVideo.setVisibility(videoAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        recyclerVideo.setVisibility(videoAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    private void updateRecordViews() {
        // The record button icon follows whether a recording resource exists, while the row's
        // visibility follows hasRecord; the two can differ briefly during the commit delay.
        if (recordResource == null) {
            ivCustormhomeworkRecord.setImageResource(R.mipmap.icon_custormhomework_record);
        } else {
            ivCustormhomeworkRecord.setImageResource(R.mipmap.icon_record_undo);
        }

        tvRecord.setVisibility(hasRecord ? View.VISIBLE : View.GONE);
        ll_custormhomework_record.setVisibility(hasRecord ? View.VISIBLE : View.GONE);
    }

}
