/*
 * Shows one homework's content from a report, a homework and a class that arrive as serializable
 * extras through start and are read back in initView. initData sets up the share button and a
 * progress dialog, then loads the content about one second later. Homework of kind 101 fills a
 * custom panel with a title, a description, picture and video strips parsed from JSON, and an
 * optional audio record. Any other kind lists the first student report's items in a vertical list.
 * The record is played by an Mp3Player whose callbacks, the play button and the seek bar share the
 * isPlaying, isPaused and isSeeking flags.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.ImageLookActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.CustormHomeworkAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.HomeworkContentAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.CustormHomeworkResourceEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.SubmitCustormHomeworkEntity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.CommonVideoPlayActivity;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import zhl.common.utils.DensityUtils;
import com.pelbelor.enteacher.aphone.utils.HomeworkShareHelper;
import com.pelbelor.enteacher.aphone.utils.ResourceConstants;
import com.pelbelor.enteacher.aphone.utils.TimeUtils;
import com.pelbelor.enteacher.aphone.utils.audio.Mp3Player;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;

/**
 * 作业内容界面
 */
public class HomeworkContentActivity extends BaseToolBarActivity {

    /**
     * Extra keys shared by start, which writes them, and initView, which reads them back, so both
     * sides must use these same constants.
     */
    private static final String HOMEWORK_EXTRA = "KEY_HOMEWORK";
    private static final String CLASS_EXTRA = "KEY_CLASS";
    private static final String HOMEWORK_REPORT_EXTRA = "KEY_HOMEWORK_REPORT";

    /**
     * Created on the first share tap and reused for later taps, so its arguments are fixed by the
     * homework seen on that first tap.
     */
    private HomeworkShareHelper customToolbarHelper;

    @BindView(R.id.recyclerview_homework_content)
    RecyclerView recyclerView;

    @BindView(R.id.tv_homeworkcontent_subjectname)
    TextView tv_name;
    @BindView(R.id.tv_homeworkcontent_finishTime)
    TextView tv_time;
    @BindView(R.id.fl_custormhomework_content)
    FrameLayout fl_custormhomework_content;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;

    @BindView(R.id.tv_custormhomework_teacher_content)
    TextView tvCustormhomeworkTeacherContent;
    @BindView(R.id.tv_custormhomework_teacher_title)
    TextView tv_custormhomework_teacher_title;

    @BindView(R.id.tv_teacher_pic)
    TextView tvTeacherPic;
    @BindView(R.id.recycler_teacher_pic)
    RecyclerView recyclerTeacherPic;
    @BindView(R.id.tv_teacher_video)
    TextView tvTeacherVideo;
    @BindView(R.id.recycler_teacher_video)
    RecyclerView recyclerTeacherVideo;
    @BindView(R.id.tv_teacher_record)
    TextView tvTeacherRecord;

    @BindView(R.id.iv_custormhomework_teacher_play)
    ImageView ivCustormhomeworkTeacherPlay;
    @BindView(R.id.sb_custormhomework_teacher_progress)
    SeekBar sbCustormhomeworkTeacherProgress;
    @BindView(R.id.tv_custormhomework_teacher_starttime)
    TextView tvCustormhomeworkTeacherStarttime;
    @BindView(R.id.tv_custormhomework_teacher_endtime)
    TextView tvCustormhomeworkTeacherEndtime;
    @BindView(R.id.ll_custormhomework_teacher_record)
    LinearLayout llCustormhomeworkTeacherRecord;

    /**
     * Only created for non-custom homework that has at least one student report.
     */
    private HomeworkContentAdapter homeworkContentAdapter;
    /**
     * Recreated on every initCustomRecyclers call; the picture and video adapters share one item
     * layout and differ only in the entities given to them.
     */
    private CustormHomeworkAdapter pictureAdapter;
    private CustormHomeworkAdapter videoAdapter;
    /**
     * Only created by playRecord, so it stays null when the custom homework has no record and for
     * non-custom homework.
     */
    private Mp3Player audioPlayer;

    /**
     * True after a pause, so the next play tap resumes with start11 instead of starting over with
     * play; onStop clears it.
     */
    private boolean isPaused = false;
    /**
     * Set while the user drags the seek bar, so player progress callbacks do not move the thumb
     * under the finger.
     */
    private boolean isSeeking = false;
    /**
     * Becomes true once playRecord runs, telling the load methods that the audio loading dialog is
     * open and must be closed by onPrepared2, not by them.
     */
    private boolean hasRecord = false;

    /**
     * Chooses between pause and resume when the play button is tapped; onStart sets it, and
     * onPause and onStop clear it.
     */
    private boolean isPlaying = false;

    /**
     * Set in onDestroy and checked by the delayed load in initData, so content is not bound into a
     * destroyed activity.
     */
    private boolean destroyed = false;

    private HomeworkReportEntity homeworkReport;
    private HomeworkEntity homework;
    private ClassListEntity classEntity;

    /**
     * Shows each section header and its strip only when the matching adapter holds items, so it
     * must run after setNewData. For example, two pictures and no videos show the picture row and
     * hide the video row.
     */
    private void updateResourceVisibility() {
        if (pictureAdapter.getData().size() != 0) {
            tvTeacherPic.setVisibility(View.VISIBLE);
            recyclerTeacherPic.setVisibility(View.VISIBLE);
        } else {
            tvTeacherPic.setVisibility(View.GONE);
            recyclerTeacherPic.setVisibility(View.GONE);
        }
        if (videoAdapter.getData().size() != 0) {
            tvTeacherVideo.setVisibility(View.VISIBLE);
            recyclerTeacherVideo.setVisibility(View.VISIBLE);
        } else {
            tvTeacherVideo.setVisibility(View.GONE);
            recyclerTeacherVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a JSON array into display data by type: 1 gives image entities, 2 gives video entities
     * with preview paths, and 3 gives the parsed record list itself. Empty text or a parse error
     * yields an empty list for types 1 and 2 but null for type 3, and any other type also returns
     * null. For example, a type 1 array of two objects gives two entities, each with type 1, local
     * false and that object's image URL as its path.
     */
    private Object parseResources(String resources, int type) {
        Gson gson = new Gson();
        switch (type){
            case 1:
                ArrayList<CustormHomeworkResourceEntity> image = new ArrayList<>();
                if (!TextUtils.isEmpty(resources)) {
                    try {
                        List<SubmitCustormHomeworkEntity.SubmitCustormWorkImageReSource> pictureList = gson.fromJson(resources, new TypeToken<List<SubmitCustormHomeworkEntity.SubmitCustormWorkImageReSource>>() {
                        }.getType());
                        if (pictureList != null && pictureList.size() != 0) {
                            for (SubmitCustormHomeworkEntity.SubmitCustormWorkImageReSource item : pictureList) {
                                CustormHomeworkResourceEntity entity = new CustormHomeworkResourceEntity();
                                entity.setLocal(false);
                                entity.setType(1);
                                entity.setPath(item.getImageUrl());
                                image.add(entity);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                return image;
            case 2:
                ArrayList<CustormHomeworkResourceEntity> video = new ArrayList<>();
                if (!TextUtils.isEmpty(resources)) {
                    try {
                        List<SubmitCustormHomeworkEntity.SubmitCustormWorkVideoReSource> videoList = gson.fromJson(resources, new TypeToken<List<SubmitCustormHomeworkEntity.SubmitCustormWorkVideoReSource>>() {
                        }.getType());
                        if (videoList != null && videoList.size() != 0) {
                            for (SubmitCustormHomeworkEntity.SubmitCustormWorkVideoReSource item : videoList) {
                                CustormHomeworkResourceEntity entity = new CustormHomeworkResourceEntity();
                                entity.setLocal(false);
                                entity.setType(2);
                                entity.setPath(item.getVideoUrl());
                                //视频预览图
                                entity.setVideoFirstFpsPath(item.getVideoPreview());
                                video.add(entity);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                return  video;
            case 3:
                if (!TextUtils.isEmpty(resources)) {
                    try {
                        List<SubmitCustormHomeworkEntity.SubmitCustormWorkRecordResource> recordList = gson.fromJson(resources, new TypeToken<List<SubmitCustormHomeworkEntity.SubmitCustormWorkRecordResource>>(){}.getType());
                        // An empty parsed list falls through to the null return, the same as
                        // missing or malformed text.
                        if (recordList != null && recordList.size() != 0) {
                            return recordList;
                        }
                    } catch (Exception e) {

                    }
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * 获取自定义作业视频图片录音资源
     */
    private void loadCustomHomework() {
        // The adapters must exist before setNewData and updateResourceVisibility below use them.
        initCustomRecyclers();
        if (homeworkReport.customize_homework_info != null) {
            // An empty title hides the title view instead of leaving a blank line.
            if(!TextUtils.isEmpty(homeworkReport.customize_homework_info.getTitle())){
                tv_custormhomework_teacher_title.setVisibility(View.VISIBLE);
                tv_custormhomework_teacher_title.setText(homeworkReport.customize_homework_info.getTitle());
            }else{
                tv_custormhomework_teacher_title.setVisibility(View.GONE);
            }
            // These casts rely on types 1 and 2 always returning an ArrayList, never null.
            ArrayList<CustormHomeworkResourceEntity> picture = (ArrayList<CustormHomeworkResourceEntity>) parseResources(homeworkReport.customize_homework_info.getImage_resources(), 1);
            pictureAdapter.setNewData(picture);
            ArrayList<CustormHomeworkResourceEntity> video = (ArrayList<CustormHomeworkResourceEntity>)parseResources(homeworkReport.customize_homework_info.getVideo_resources(), 2);
            videoAdapter.setNewData(video);

            Object record = parseResources(homeworkReport.customize_homework_info.getRecord_resources(), 3);
            // Closes the dialog opened in initData before playRecord opens its own audio loading
            // dialog.
            hideProgressDialog();
            if (record != null && ((List<SubmitCustormHomeworkEntity.SubmitCustormWorkRecordResource>) record).size() != 0) {
                // Only the first record is loaded, and the dialog it opens is closed later by
                // onPrepared2.
                playRecord(((List<SubmitCustormHomeworkEntity.SubmitCustormWorkRecordResource>) record).get(0).getRecord());
            }
            // With no description the text view keeps whatever text the layout gives it.
            if (!TextUtils.isEmpty(homeworkReport.customize_homework_info.getProcess_question_desc())) {
                tvCustormhomeworkTeacherContent.setText(homeworkReport.customize_homework_info.getProcess_question_desc());
            }
            updateResourceVisibility();
        } else {
            // A report without custom info shows the empty state instead of the panel's content.
            mRlLoading.showEmpty("作业内容为空");
        }
        // hasRecord being true means the audio loading dialog is open and has to stay until the
        // audio is prepared.
        if (!hasRecord) {
            hideProgressDialog();
        }
    }

    /**
     * 自定义作业初始化Recycler
     */
    private void initCustomRecyclers() {
        // Each RecyclerView gets its own layout manager, because one manager instance cannot be
        // attached to two views.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerTeacherPic.setLayoutManager(manager);

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(RecyclerView.HORIZONTAL);
        recyclerTeacherVideo.setLayoutManager(manager1);
        pictureAdapter = new CustormHomeworkAdapter(R.layout.item_custormhomework_layout, new ArrayList<>(), true);
        videoAdapter = new CustormHomeworkAdapter(R.layout.item_custormhomework_layout, new ArrayList<>(), true);
        recyclerTeacherPic.setAdapter(pictureAdapter);
        recyclerTeacherVideo.setAdapter(videoAdapter);
        // Opening an image passes every image path plus the tapped position, so the viewer starts
        // on that image and can page through the rest.
        pictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int po) {
                List<CustormHomeworkResourceEntity> resources = pictureAdapter.getData();
                ArrayList<String> paths = new ArrayList<>();
                for (CustormHomeworkResourceEntity item : resources) {
                    paths.add(item.getPath());
                }
                ImageLookActivity.start(HomeworkContentActivity.this, paths, po);
            }
        });
        // A video opens on its own, with the tapped entry's path and its preview image.
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustormHomeworkResourceEntity videoEntity = videoAdapter.getData().get(position);
                // 跳转到播放界面
                CommonVideoPlayActivity.start(HomeworkContentActivity.this, videoEntity.getPath(),videoEntity.getVideoFirstFpsPath(),"视频预览",false);
            }
        });

        // Dragging only sets isSeeking. The seek goes to the player when the finger lifts, in the
        // same units that onPrepared2 set as the bar's maximum.
        sbCustormhomeworkTeacherProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
                audioPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * Creates the player for one audio path, opens a loading dialog and sets hasRecord. The
     * listener then keeps the play icon, the flags, the seek bar and the time labels in step with
     * the player, while the play button drives playback through onViewClicked.
     */
    private void playRecord(String audioPath) {
        showProgressDialogWithMessage("正在加载音频");
        hasRecord = true;
        tvCustormhomeworkTeacherStarttime.setText("00:00");
        ivCustormhomeworkTeacherPlay.setImageResource(R.mipmap.icon_custormhomework_play);
        audioPlayer = Mp3Player.create();
        audioPlayer.load(audioPath).setListener(new Mp3Player.Listener() {
            // Once the duration is known, the dialog closes, the end label and the bar's maximum
            // take that duration, and the record section is shown.
            @Override
            public void onPrepared2(int maxDuration) {
                hideProgressDialog();
                tvCustormhomeworkTeacherEndtime.setText(TimeUtils.formatTime(maxDuration));
                sbCustormhomeworkTeacherProgress.setMax(maxDuration);
                updateRecordVisibility();
            }

            @Override
            public void onStart() {
                ivCustormhomeworkTeacherPlay.setImageResource(R.mipmap.icon_custormhomework_pause);
                isPlaying = true;
            }

            // A pause sets isPaused, so the next tap resumes from the current position.
            @Override
            public void onPause() {
                isPaused = true;
                isPlaying = false;
                ivCustormhomeworkTeacherPlay.setImageResource(R.mipmap.icon_custormhomework_play);
            }

            // After a stop isPaused is cleared, so the next tap calls play rather than start11.
            @Override
            public void onStop() {
                isPlaying = false;
                isPaused = false;
                ivCustormhomeworkTeacherPlay.setImageResource(R.mipmap.icon_custormhomework_play);
            }

            // Updates are dropped while the user drags. Otherwise they are posted to the main
            // thread, because the views must be changed there whatever thread delivers the
            // callback.
            @Override
            public void onProgress(final int progress) {
                if (isSeeking) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sbCustormhomeworkTeacherProgress.setProgress(progress);
                        tvCustormhomeworkTeacherStarttime.setText(TimeUtils.formatTime(progress));
                    }
                });
            }

            // At the end the bar and the start label go back to zero and the player is stopped
            // before the next play tap.
            @Override
            public void onCompletion2() {
                Log.e("CustormHomework","onCompletePlay:");
                sbCustormhomeworkTeacherProgress.setProgress(0);
                tvCustormhomeworkTeacherStarttime.setText("00:00");
                audioPlayer.stop();
            }
        });
    }

    /**
     * Sets isPaused directly as well as through the onPause callback, so resumePlayback chooses
     * start11 even before that callback arrives.
     */
    private void pausePlayback() {
        isPaused = true;
        audioPlayer.pause();
    }

    /**
     * After a pause isPaused is true and start11 runs. After a stop, or before any playback, it is
     * false and play runs.
     */
    private void resumePlayback() {
        if (isPaused) {
            audioPlayer.start11();
        } else {
            audioPlayer.play();
        }
    }

    /**
     * 获取作业内容
     */
    private void loadHomeworkContent() {
        // homework is read without a check whenever the report is present, so start must be given
        // both.
        if (homeworkReport != null) {
            mRlLoading.hide();

            String subjectName = ResourceConstants.getSubjectName(homework.subject_id);
            tv_name.setText(subjectName);
            tv_time.setText(homeworkReport.end_time_str);
            // 101: 自定义作业
            if (homework.homework_kind == 101) {
                fl_custormhomework_content.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                loadCustomHomework();
            } else {
                fl_custormhomework_content.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Only the first student report's items are listed; with no reports the list stays
                // visible but gets no adapter.
                if (homeworkReport.student_report_list != null && homeworkReport.student_report_list.size() != 0) {
                    StudentReportEntity report = homeworkReport.student_report_list.get(0);
                    homeworkContentAdapter = new HomeworkContentAdapter(R.layout.item_homework_content_layout, report.homework_item_report, homework.subject_id);
                    LinearLayoutManager manager = new LinearLayoutManager(this);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(homeworkContentAdapter);
                }
            }
        } else {
            mRlLoading.showEmpty("作业内容为空");
        }
        // Closes the dialog opened in initData, unless a record's audio loading dialog is showing.
        if (!hasRecord) {
            hideProgressDialog();
        }
    }

    /**
     * initView reads these extras back with getSerializableExtra, so the keys and entity types
     * here must match what it casts to.
     */
    public static void start(Context ctx, HomeworkReportEntity report, HomeworkEntity homework, ClassListEntity classEntity) {
        Intent intent = new Intent(ctx, HomeworkContentActivity.class);
        intent.putExtra(HOMEWORK_EXTRA, homework);
        intent.putExtra(HOMEWORK_REPORT_EXTRA, report);
        intent.putExtra(CLASS_EXTRA, classEntity);
        ctx.startActivity(intent);
    }

    /**
     * Shows the record header and player row only after playRecord has run; it is called from
     * onPrepared2, so they appear once the audio is ready.
     */
    private void updateRecordVisibility(){
        if(hasRecord){
            tvTeacherRecord.setVisibility(View.VISIBLE);
            llCustormhomeworkTeacherRecord.setVisibility(View.VISIBLE);
        }else{
            tvTeacherRecord.setVisibility(View.GONE);
            llCustormhomeworkTeacherRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the toolbar and share button, opens the progress dialog, then posts the content load
     * one second later on tv_time. The load methods close that dialog unless an audio record has
     * taken it over.
     */
    @Override
    public void initData() {
        setTitleText("作业内容");
        setRightClickableText("");
        setRightIcon(R.mipmap.icon_share);
        TextView share = getRightTextView();
        // The share view is resized to wrap its content, with 12 dp of horizontal padding
        // converted to pixels.
        ViewGroup.LayoutParams params = share.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        share.setLayoutParams(params);
        share.setPadding(DensityUtils.dp2px(this, 12), 0, DensityUtils.dp2px(this, 12), 0);
        getBackImageView().setVisibility(View.VISIBLE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customToolbarHelper == null) {
                    // Subject 13 or kind 101 passes 8. Otherwise subject 1 passes 23 and any other
                    // subject passes 8. For example, subject 1 with kind 101 gives 8.
                    if (homework.subject_id == 13 || homework.homework_kind == 101) {
                        customToolbarHelper = new HomeworkShareHelper(HomeworkContentActivity.this, homework.homework_id, 1, 8, homework.subject_id);
                    } else {
                        customToolbarHelper = new HomeworkShareHelper(HomeworkContentActivity.this, homework.homework_id, 1, homework.subject_id == 1 ? 23 : 8, homework.subject_id);
                    }
                }
                customToolbarHelper.share();
            }
        });
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
            }
        });
        showProgressDialog();
        tv_time.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the delayed load if the activity was destroyed during the one-second wait.
                if (destroyed) {
                    return;
                }
                loadHomeworkContent();
            }
        }, 1000);
    }

    @Override
    public void initView() {
        // Must run before initData, since the share listener and the delayed load read these
        // fields.
        homeworkReport = (HomeworkReportEntity) getIntent().getSerializableExtra(HOMEWORK_REPORT_EXTRA);
        homework = (HomeworkEntity) getIntent().getSerializableExtra(HOMEWORK_EXTRA);
        classEntity = (ClassListEntity) getIntent().getSerializableExtra(CLASS_EXTRA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding has to follow setContentView, and initView has to come before initData because
        // initData's callbacks read the entities.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_content);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the activity destroyed for the delayed load and releases the player if a record
        // was loaded.
        destroyed = true;
        if(audioPlayer != null){
            audioPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses audio when the screen leaves the foreground; the player is null when there is no
        // record.
        if(audioPlayer != null){
            audioPlayer.pause();
        }
    }

    @OnClick(R.id.iv_custormhomework_teacher_play)
    public void onViewClicked() {
        // Pauses while playing, otherwise resumes or starts playback as resumePlayback decides.
        if(isPlaying){
            pausePlayback();
        }else{
            resumePlayback();
        }
    }
}
