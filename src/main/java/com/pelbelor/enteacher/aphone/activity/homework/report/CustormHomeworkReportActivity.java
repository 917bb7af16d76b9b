/*
 * Shows one student's report for a customized homework item next to the teacher's assignment.
 * onCreate binds views, reads the homework, student and customize ids from the launching Intent,
 * sets up two horizontal image lists, two video lists and two seek bars, then requests the report.
 * The response's JSON resource strings are parsed into adapter data and, when a recording exists,
 * into one Mp3Player per side; headers hide when their lists are empty. The teacher and student
 * players use playing, paused and seeking flags that their listeners, the play buttons and the
 * lifecycle callbacks keep in step, and tapping one player pauses the other.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ShareHelper;
import com.pelbelor.enteacher.aphone.activity.ImageLookActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.CustormHomeworkAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.CustormHomeworkResourceEntity;
import com.pelbelor.enteacher.aphone.entity.homework.SubmitCustormHomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.StudentCustormHomeworkEntity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.CommonVideoPlayActivity;
import zhl.common.utils.DensityUtils;
import com.pelbelor.enteacher.aphone.utils.TimeUtils;
import com.pelbelor.enteacher.aphone.utils.audio.Mp3Player;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.share.SocializeShareEntity;

public class CustormHomeworkReportActivity extends BaseToolBarActivity {
    /**
     * Extra keys shared by start() and getIntentData(); both must use the same constants, or the
     * values arrive as the -1 defaults.
     */
    private static final String STUDENT_ID_EXTRA = "KEY_STUDENTID";
    private static final String STUDENT_NAME_EXTRA = "KEY_STUDENTNAME";
    private static final String HOMEWORK_ID_EXTRA = "KEY_HOMEWORKID";
    private static final String CUSTORM_ID_EXTRA = "KEY_CUSTORMID";
    /**
     * Read in getIntentData(), where -1 means the extra was absent; these ids feed both the report
     * request and the share URL query.
     */
    private int homeworkId;
    private long studentId;
    private int customizeId;

    /**
     * Views injected by ButterKnife.bind in onCreate; they are null until then, so nothing may
     * touch them earlier.
     */
    @BindView(R.id.tv_custormhomework_teacher_title)
    TextView tv_custormhomework_teacher_title;

    @BindView(R.id.tv_custormhomework_teacher_content)
    TextView tvCustormhomeworkTeacherContent;

    @BindView(R.id.tv_custormhomework_student_content)
    TextView tvCustormhomeworkStudentContent;

    @BindView(R.id.tv_teacher_pic)
    TextView tvTeacherPic;

    @BindView(R.id.recycler_teacher_pic)
    RecyclerView recyclerTeacherPic;

    @BindView(R.id.tv_student_pic)
    TextView tvStudentPic;

    @BindView(R.id.recycler_student_pic)
    RecyclerView recyclerStudentPic;

    @BindView(R.id.tv_teacher_video)
    TextView tvTeacherVideo;

    @BindView(R.id.recycler_teacher_video)
    RecyclerView recyclerTeacherVideo;

    @BindView(R.id.tv_student_video)
    TextView tvStudentVideo;

    @BindView(R.id.recycler_student_video)
    RecyclerView recyclerStudentVideo;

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

    @BindView(R.id.tv_student_record)
    TextView tvStudentRecord;

    @BindView(R.id.iv_custormhomework_student_play)
    ImageView ivCustormhomeworkStudentPlay;

    @BindView(R.id.sb_custormhomework_student_progress)
    SeekBar sbCustormhomeworkStudentProgress;

    @BindView(R.id.tv_custormhomework_student_starttime)
    TextView tvCustormhomeworkStudentStarttime;

    @BindView(R.id.tv_custormhomework_student_endtime)
    TextView tvCustormhomeworkStudentEndtime;

    @BindView(R.id.ll_custormhomework_student_record)
    LinearLayout llCustormhomeworkStudentRecord;


    /**
     * Created on the first share and reused afterwards, with only its type swapped.
     */
    ShareHelper shareHelper;
    /**
     * Per-side player state. Playing is set by the listener's onStart and cleared on pause or
     * stop. Paused marks that the next tap should resume with start11 rather than play. Seeking is
     * true while the user drags that seek bar. hasRecord is set once a recording path was found
     * and drives the record section's visibility.
     */
    private boolean teacherPlaying = false;
    private boolean studentPlaying = false;
    private boolean teacherSeeking = false;
    private boolean hasTeacherRecord = false;
    private boolean studentSeeking = false;
    private boolean hasStudentRecord = false;
    private boolean teacherPaused = false;
    private boolean studentPaused = false;
    /**
     * Null until the report contains a recording; the seek bar release and the toggle methods call
     * them without a null check.
     */
    private Mp3Player studentPlayer;
    private Mp3Player teacherPlayer;
    /**
     * Created in initData before the request is sent, so bindHomeworkReport can call setNewData on
     * them.
     */
    private CustormHomeworkAdapter teacherPicAdapter;
    private CustormHomeworkAdapter teacherVideoAdapter;
    private CustormHomeworkAdapter studentPicAdapter;
    private CustormHomeworkAdapter studentVideoAdapter;

    /**
     * Fetches the report with request code 724 and the three ids. The progress dialog is hidden on
     * error, on a failed result, or at the end of bindHomeworkReport on success.
     */
    private void loadStudentReport() {
        showProgressDialog();
        sendRequest(RequestFactory.create(724, homeworkId, customizeId, studentId), new RequestCallback2() {
            @Override
            public void onError(Request2 request, String errorMsg) {
                hideProgressDialog();
            }

            @Override
            public void onResult(Request2 request, AbsResult result) {
                if (result.getR()) {
                    // The success payload is cast to the report entity, relying on the request
                    // factory to produce that type for this code.
                    StudentCustormHomeworkEntity t = (StudentCustormHomeworkEntity) result.getT();
                    bindHomeworkReport(t);
                } else {
                    hideProgressDialog();
                }
            }
        });
    }

    /**
     * Turns a JSON array string into display data. Types 1 and 2 always return an ArrayList, which
     * is empty for empty, null or malformed input because parse errors are swallowed. Type 3
     * returns the raw record list, or null when nothing usable parses; any other type returns
     * null. Example: type 1 with two image objects gives two entities in array order, each path
     * taken from imageUrl.
     */
    private Object parseResources(String resources, int type) {
        Gson gson = new Gson();
        switch (type) {
            case 1:
                ArrayList<CustormHomeworkResourceEntity> pics = new ArrayList<>();
                if (!TextUtils.isEmpty(resources)) {
                    try {
                        List<SubmitCustormHomeworkEntity.SubmitCustormWorkImageReSource> images = gson.fromJson(resources, new TypeToken<List<SubmitCustormHomeworkEntity.SubmitCustormWorkImageReSource>>() {
                        }.getType());
                        // Gson yields null for a JSON null, so both null and an empty array fall
                        // through to the empty list.
                        if (images != null && images.size() != 0) {
                            for (SubmitCustormHomeworkEntity.SubmitCustormWorkImageReSource image : images) {
                                CustormHomeworkResourceEntity entity = new CustormHomeworkResourceEntity();
                                // Each entity is flagged non-local and tagged with type 1, with
                                // the server image URL as its path.
                                entity.setLocal(false);
                                entity.setType(1);
                                entity.setPath(image.getImageUrl());
                                pics.add(entity);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                return pics;
            case 2:
                ArrayList<CustormHomeworkResourceEntity> videos = new ArrayList<>();
                if (!TextUtils.isEmpty(resources)) {
                    try {
                        List<SubmitCustormHomeworkEntity.SubmitCustormWorkVideoReSource> images = gson.fromJson(resources, new TypeToken<List<SubmitCustormHomeworkEntity.SubmitCustormWorkVideoReSource>>() {
                        }.getType());
                        if (images != null && images.size() != 0) {
                            for (SubmitCustormHomeworkEntity.SubmitCustormWorkVideoReSource image : images) {
                                CustormHomeworkResourceEntity entity = new CustormHomeworkResourceEntity();
                                entity.setLocal(false);
                                entity.setType(2);
                                entity.setPath(image.getVideoUrl());
                                // Videos also carry the preview image URL, which the click handler
                                // passes on to the video player.
                                entity.setVideoFirstFpsPath(image.getVideoPreview());
                                videos.add(entity);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                return videos;
            case 3:
                if (!TextUtils.isEmpty(resources)) {
                    try {
                        List<SubmitCustormHomeworkEntity.SubmitCustormWorkRecordResource> records = gson.fromJson(resources, new TypeToken<List<SubmitCustormHomeworkEntity.SubmitCustormWorkRecordResource>>() {
                        }.getType());
                        if (records != null && records.size() != 0) {
                            // Returned as Object; callers cast it back and use only its first
                            // element.
                            return records;
                        }
                    } catch (Exception e) {

                    }
                }
                return null;
        }
        return null;
    }

    /**
     * 初始化播放器进度变化监听
     */
    private void initSeekBarListeners() {
        // While the user drags, the seeking flag makes onProgress skip updates so the thumb is not
        // pulled back; on release the player jumps to the bar value. setMax uses the duration from
        // onPrepared2, so bar values share the player's position units: with max 30000, releasing
        // at the middle gives seekTo(15000).
        sbCustormhomeworkTeacherProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                teacherSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                teacherSeeking = false;
                int progress = seekBar.getProgress();
                // Assumes teacherPlayer exists, which holds only when the report carried a teacher
                // recording.
                teacherPlayer.seekTo(progress);
            }
        });

        // Same drag handshake for the student player.
        sbCustormhomeworkStudentProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                studentSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                studentSeeking = false;
                int progress = seekBar.getProgress();
                studentPlayer.seekTo(progress);
            }
        });
    }

    /**
     * Creates the student player for one recording path and wires its callbacks to the button
     * icon, time labels and flags. The record section is made visible from onPrepared2, after the
     * duration is known.
     */
    private void initStudentRecordPlayer(String path) {
        hasStudentRecord = true;
        // Resets the elapsed time and shows the play icon before loading.
        tvCustormhomeworkStudentStarttime.setText("00:00");
        ivCustormhomeworkStudentPlay.setImageResource(R.mipmap.icon_custormhomework_play);

        studentPlayer = Mp3Player.create();
        studentPlayer.load(path).setListener(new Mp3Player.Listener() {
            @Override
            public void onStart() {
                ivCustormhomeworkStudentPlay.setImageResource(R.mipmap.icon_custormhomework_pause);
                studentPlaying = true;
            }

            @Override
            public void onPause() {
                // A pause from any source, including the activity's onPause or the teacher button,
                // sets paused here, so the next tap resumes through start11.
                studentPaused = true;
                studentPlaying = false;
                ivCustormhomeworkStudentPlay.setImageResource(R.mipmap.icon_custormhomework_play);
            }

            @Override
            public void onStop() {
                // Stop also clears paused, so after a stop the next tap takes the play() branch
                // instead of start11.
                studentPlaying = false;
                studentPaused = false;
                ivCustormhomeworkStudentPlay.setImageResource(R.mipmap.icon_custormhomework_play);
            }

            @Override
            public void onPrepared2(int maxDuration) {
                // The duration becomes both the end label and the seek bar maximum, keeping bar
                // values and positions in one unit.
                tvCustormhomeworkStudentEndtime.setText(TimeUtils.formatTime(maxDuration));
                sbCustormhomeworkStudentProgress.setMax(maxDuration);
                updateStudentRecordVisibility();
            }

            @Override
            public void onProgress(int progress) {
                // Dropped while the user drags; otherwise the thumb would jump back to the playing
                // position mid-drag.
                if (studentSeeking) {
                    return;
                }
                //设置进度条
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //设置进度条；实时更新当前时长;
                        Log.e("CustormHomework", "currentPosition:" + progress);
                        sbCustormhomeworkStudentProgress.setProgress(progress);
                        tvCustormhomeworkStudentStarttime.setText(TimeUtils.formatTime(progress));
                    }
                });
            }

            @Override
            public void onCompletion2() {
                Log.e("CustormHomework", "onCompletePlay:");
                // Resets bar and label to zero, then stops the player; if that reports onStop, the
                // icon and flags reset and the next tap goes through play().
                sbCustormhomeworkStudentProgress.setProgress(0);
                tvCustormhomeworkStudentStarttime.setText("00:00");
                studentPlayer.stop();
            }
        });
    }

    /**
     * Sets up the student image and video lists, each horizontal with its own layout manager,
     * since a LayoutManager can be attached to only one RecyclerView. Adapters start empty until
     * the report arrives.
     */
    private void initStudentRecyclerViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerStudentPic.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerStudentVideo.setLayoutManager(layoutManager2);

        studentPicAdapter = new CustormHomeworkAdapter(R.layout.item_custormhomework_layout, new ArrayList<>(), true);
        studentVideoAdapter = new CustormHomeworkAdapter(R.layout.item_custormhomework_layout, new ArrayList<>(), true);

        recyclerStudentPic.setAdapter(studentPicAdapter);
        recyclerStudentVideo.setAdapter(studentVideoAdapter);
        studentPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The viewer gets every image path in adapter order plus the tapped position, so
                // it opens on the tapped image and can page to the others.
                ArrayList<String> pics = new ArrayList<>();
                for (CustormHomeworkResourceEntity entity : studentPicAdapter.getData()) {
                    pics.add(entity.getPath());
                }
                ImageLookActivity.start(CustormHomeworkReportActivity.this, pics, position);
            }
        });
        studentVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the video player with the remote URL, its preview image, a fixed title and
                // false as the last argument.
                CustormHomeworkResourceEntity entity = studentVideoAdapter.getData().get(position);
                CommonVideoPlayActivity.start(CustormHomeworkReportActivity.this, entity.getPath(),
                        entity.getVideoFirstFpsPath(),
                        "视频预览", false);
            }
        });
    }

    /**
     * Mirror of initStudentRecyclerViews for the teacher's images and videos; a change to one list
     * setup usually belongs in both.
     */
    private void initTeacherRecyclerViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerTeacherPic.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerTeacherVideo.setLayoutManager(layoutManager2);

        teacherPicAdapter = new CustormHomeworkAdapter(R.layout.item_custormhomework_layout, new ArrayList<>(), true);
        teacherVideoAdapter = new CustormHomeworkAdapter(R.layout.item_custormhomework_layout, new ArrayList<>(), true);

        recyclerTeacherPic.setAdapter(teacherPicAdapter);
        recyclerTeacherVideo.setAdapter(teacherVideoAdapter);
        teacherPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> pics = new ArrayList<>();
                for (CustormHomeworkResourceEntity entity : teacherPicAdapter.getData()) {
                    pics.add(entity.getPath());
                }
                ImageLookActivity.start(CustormHomeworkReportActivity.this, pics, position);
            }
        });
        teacherVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustormHomeworkResourceEntity entity = teacherVideoAdapter.getData().get(position);
                CommonVideoPlayActivity.start(CustormHomeworkReportActivity.this, entity.getPath(),
                        entity.getVideoFirstFpsPath(),
                        "视频预览", false);
            }
        });
    }

    /**
     * Teacher counterpart of initStudentRecordPlayer, writing the teacher flags, labels and seek
     * bar.
     */
    private void initTeacherRecordPlayer(String path) {
        hasTeacherRecord = true;
        tvCustormhomeworkTeacherStarttime.setText("00:00");
        ivCustormhomeworkTeacherPlay.setImageResource(R.mipmap.icon_custormhomework_play);

        teacherPlayer = Mp3Player.create();
        teacherPlayer.load(path).setListener(new Mp3Player.Listener() {
            @Override
            public void onStart() {
                ivCustormhomeworkTeacherPlay.setImageResource(R.mipmap.icon_custormhomework_pause);
                teacherPlaying = true;
            }

            @Override
            public void onPause() {
                teacherPaused = true;
                teacherPlaying = false;
                ivCustormhomeworkTeacherPlay.setImageResource(R.mipmap.icon_custormhomework_play);
            }

            @Override
            public void onStop() {
                teacherPlaying = false;
                teacherPaused = false;
                ivCustormhomeworkTeacherPlay.setImageResource(R.mipmap.icon_custormhomework_play);
            }

            @Override
            public void onPrepared2(int maxDuration) {
                tvCustormhomeworkTeacherEndtime.setText(TimeUtils.formatTime(maxDuration));
                sbCustormhomeworkTeacherProgress.setMax(maxDuration);
                updateTeacherRecordVisibility();
            }

            @Override
            public void onProgress(int progress) {
                // Same drag guard as the student side, keyed on teacherSeeking.
                if (teacherSeeking) {
                    return;
                }
                //设置进度条
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //设置进度条；实时更新当前时长;
                        Log.e("CustormHomework", "currentPosition:" + progress);
                        sbCustormhomeworkTeacherProgress.setProgress(progress);
                        tvCustormhomeworkTeacherStarttime.setText(TimeUtils.formatTime(progress));
                    }
                });
            }

            @Override
            public void onCompletion2() {
                Log.e("CustormHomework", "onCompletePlay:");
                sbCustormhomeworkTeacherProgress.setProgress(0);
                tvCustormhomeworkTeacherStarttime.setText("00:00");
                teacherPlayer.stop();
            }
        });
    }

    /**
     * Handles both play buttons. The other side's player is paused first so only one recording
     * sounds at a time; then a playing player is paused, otherwise the toggle method resumes or
     * starts it. Example: teacher playing, student tapped: the teacher pauses, the student is not
     * playing, so toggleStudentPlayer runs.
     */
    @OnClick({R.id.iv_custormhomework_student_play, R.id.iv_custormhomework_teacher_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_custormhomework_student_play:
                // Calls pause directly; the teacher's paused flag is then set by its listener's
                // onPause.
                if (teacherPlaying) {
                    teacherPlayer.pause();
                }

                // studentPlaying can be true only after the student listener's onStart, so
                // studentPlayer exists on this branch.
                if (studentPlaying) {
                    pauseStudentPlayer();
                    return;
                }
                toggleStudentPlayer();
                break;
            case R.id.iv_custormhomework_teacher_play:
                if (studentPlaying) {
                    studentPlayer.pause();
                }

                if (teacherPlaying) {
                    pauseTeacherPlayer();
                    return;
                }
                toggleTeacherPlayer();
                break;
        }
    }

    /**
     * Releases the players after super; either may be null when the report had no recording.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (teacherPlayer != null) {
            teacherPlayer.release();
        }
        if (studentPlayer != null) {
            studentPlayer.release();
        }
    }

    /**
     * Pauses any sound when the activity leaves the foreground; through the listeners' onPause the
     * paused flags are set, so a later tap resumes rather than calling play().
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (teacherPlayer != null) {
            teacherPlayer.pause();
        }
        if (studentPlayer != null) {
            studentPlayer.pause();
        }
    }

    /**
     * Sets the flag before pausing so the state is right even before the listener reports.
     */
    private void pauseStudentPlayer() {
        studentPaused = true;
        studentPlayer.pause();
    }

    private void pauseTeacherPlayer() {
        teacherPaused = true;
        teacherPlayer.pause();
    }

    /**
     * Resumes with start11 after a recorded pause, otherwise calls play.
     */
    private void toggleStudentPlayer() {
        if (studentPaused) {
            studentPlayer.start11();
        } else {
            studentPlayer.play();
        }
    }

    private void toggleTeacherPlayer() {
        if (teacherPaused) {
            teacherPlayer.start11();
        } else {
            teacherPlayer.play();
        }
    }

    /**
     * Fills both halves of the report. The teacher half runs only when homework_info is present;
     * otherwise the teacher lists stay empty and their visibility is not updated. The student half
     * always runs. Only the first entry of each record list becomes a player, and each description
     * keeps the layout's text when the server value is empty.
     */
    private void bindHomeworkReport(StudentCustormHomeworkEntity studentCustormHomeworkEntity) {
        if (studentCustormHomeworkEntity == null) {
            return;
        }
        if (studentCustormHomeworkEntity.getHomework_info() != null) {
            if (!TextUtils.isEmpty(studentCustormHomeworkEntity.getHomework_info().getTitle())){
                tv_custormhomework_teacher_title.setVisibility(View.VISIBLE);
                tv_custormhomework_teacher_title.setText(studentCustormHomeworkEntity.getHomework_info().getTitle());
            }else {
                tv_custormhomework_teacher_title.setVisibility(View.GONE);
            }
            // The cast holds because types 1 and 2 always return an ArrayList, possibly empty.
            ArrayList<CustormHomeworkResourceEntity> picResource = (ArrayList<CustormHomeworkResourceEntity>) parseResources(studentCustormHomeworkEntity.getHomework_info().getImage_resources(), 1);
            teacherPicAdapter.setNewData(picResource);
            ArrayList<CustormHomeworkResourceEntity> videoResource = (ArrayList<CustormHomeworkResourceEntity>) parseResources(studentCustormHomeworkEntity.getHomework_info().getVideo_resources(), 2);
            teacherVideoAdapter.setNewData(videoResource);
            // Type 3 may return null, so it is checked before the cast.
            Object recordObj = parseResources(studentCustormHomeworkEntity.getHomework_info().getRecord_resources(), 3);
            if (recordObj != null) {
                List<SubmitCustormHomeworkEntity.SubmitCustormWorkRecordResource> list = (List<SubmitCustormHomeworkEntity.SubmitCustormWorkRecordResource>) recordObj;
                if (list.size() != 0) {
                    initTeacherRecordPlayer(list.get(0).getRecord());
                }
            }
            if (!TextUtils.isEmpty(studentCustormHomeworkEntity.getHomework_info().getProcess_question_desc())) {
                tvCustormhomeworkTeacherContent.setText(studentCustormHomeworkEntity.getHomework_info().getProcess_question_desc());
            }
            // Runs after setNewData so the size checks see the new lists.
            updateTeacherResourceVisibility();
        }
        ArrayList<CustormHomeworkResourceEntity> picResource = (ArrayList<CustormHomeworkResourceEntity>) parseResources(studentCustormHomeworkEntity.getImage_resources(), 1);
        studentPicAdapter.setNewData(picResource);
        ArrayList<CustormHomeworkResourceEntity> videoResource = (ArrayList<CustormHomeworkResourceEntity>) parseResources(studentCustormHomeworkEntity.getVideo_resources(), 2);
        studentVideoAdapter.setNewData(videoResource);
        Object recordObj = parseResources(studentCustormHomeworkEntity.getRecord_resources(), 3);
        if (recordObj != null) {
            List<SubmitCustormHomeworkEntity.SubmitCustormWorkRecordResource> list = (List<SubmitCustormHomeworkEntity.SubmitCustormWorkRecordResource>) recordObj;
            if (list.size() != 0) {
                initStudentRecordPlayer(list.get(0).getRecord());
            }
        }
        if (!TextUtils.isEmpty(studentCustormHomeworkEntity.getProcess_question_desc())) {
            tvCustormhomeworkStudentContent.setText(studentCustormHomeworkEntity.getProcess_question_desc());
        }
        updateStudentResourceVisibility();
        // Closes the dialog opened in loadStudentReport.
        hideProgressDialog();
    }

    /**
     * Builds the ShareHelper once with callbacks routed to this activity's dialog and toasts;
     * later calls only change the type before requestShare runs the flow.
     */
    private void share(int type) {
        if (shareHelper == null) {
            shareHelper = ShareHelper.create(type).setCallback(new ShareHelper.ShareCallback() {
                @Override
                public void showLoading() {
                    showProgressDialog();
                }

                @Override
                public void hideLoading() {
                    hideProgressDialog();
                }

                @Override
                public void showError(String msg) {
                    showToast(msg);
                }

                @Override
                public void showSuccess(String msg) {
                    showToast(msg);
                }

                @Override
                public void showTip(String msg) {
                    showToast(msg);
                }

                @Override
                public SocializeShareEntity buildEntity(int type, SocializeShareEntity socializeShareEntity) {
                    // Appends a query with the business id, homework, customize and student ids
                    // and a fixed item type of 101, read from the fields at share time. Example:
                    // homeworkId 5, customizeId 2, studentId 9 gives the base URL followed by
                    // "?businessid=…&homework_id=5&customize_id=2&homework_item_type=101&student_id=9".
                    socializeShareEntity.share_url = socializeShareEntity.share_url + "?businessid=" + App.getCurrentUser().business_id + "&homework_id="+homeworkId+"&customize_id="+customizeId+"&homework_item_type=101&student_id=" + studentId;
                    return socializeShareEntity;
                }
            });
        } else {
            shareHelper.setType(type);
        }
        shareHelper.requestShare(this);
    }


    /**
     * Launch helper; the keys and types must match getIntentData, and studentId goes in through
     * the long overload so getLongExtra finds it.
     */
    public static void start(Context context, int homeworkId, long studentId, int customizeId,String studentName) {
        Intent intent = new Intent(context, CustormHomeworkReportActivity.class);
        intent.putExtra(HOMEWORK_ID_EXTRA, homeworkId);
        intent.putExtra(STUDENT_ID_EXTRA, studentId);
        intent.putExtra(CUSTORM_ID_EXTRA,customizeId);
        intent.putExtra(STUDENT_NAME_EXTRA, studentName);
        context.startActivity(intent);
    }

    /**
     * Overrides the base hook with no work; view setup happens in getIntentData and initData.
     */
    @Override
    public void initView() {
    }

    /**
     * ui层
     */
    private void updateStudentRecordVisibility() {
        if (hasStudentRecord) {
            tvStudentRecord.setVisibility(View.VISIBLE);
            llCustormhomeworkStudentRecord.setVisibility(View.VISIBLE);
        } else {
            tvStudentRecord.setVisibility(View.GONE);
            llCustormhomeworkStudentRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Shows each header and its list only when that adapter holds data.
     */
    private void updateStudentResourceVisibility() {
        if (studentPicAdapter.getData().size() != 0) {
            tvStudentPic.setVisibility(View.VISIBLE);
            recyclerStudentPic.setVisibility(View.VISIBLE);
        } else {
            tvStudentPic.setVisibility(View.GONE);
            recyclerStudentPic.setVisibility(View.GONE);
        }
        if (studentVideoAdapter.getData().size() != 0) {
            tvStudentVideo.setVisibility(View.VISIBLE);
            recyclerStudentVideo.setVisibility(View.VISIBLE);
        } else {
            tvStudentVideo.setVisibility(View.GONE);
            recyclerStudentVideo.setVisibility(View.GONE);
        }
    }


    /**
     * Teacher counterpart, refreshed from the teacher player's onPrepared2.
     */
    private void updateTeacherRecordVisibility() {
        if (hasTeacherRecord) {
            tvTeacherRecord.setVisibility(View.VISIBLE);
            llCustormhomeworkTeacherRecord.setVisibility(View.VISIBLE);
        } else {
            tvTeacherRecord.setVisibility(View.GONE);
            llCustormhomeworkTeacherRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Same empty-list rule for the teacher's images and videos.
     */
    private void updateTeacherResourceVisibility() {
        if (teacherPicAdapter.getData().size() != 0) {
            tvTeacherPic.setVisibility(View.VISIBLE);
            recyclerTeacherPic.setVisibility(View.VISIBLE);
        } else {
            tvTeacherPic.setVisibility(View.GONE);
            recyclerTeacherPic.setVisibility(View.GONE);
        }
        if (teacherVideoAdapter.getData().size() != 0) {
            tvTeacherVideo.setVisibility(View.VISIBLE);
            recyclerTeacherVideo.setVisibility(View.VISIBLE);
        } else {
            tvTeacherVideo.setVisibility(View.GONE);
            recyclerTeacherVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the extras with -1 defaults and calls finish when the homework or student id is
     * missing; customizeId is not checked. Then it configures the toolbar: a title from the
     * student name plus a fixed suffix, the right text emptied and given the share icon at wrap
     * size with 12dp side padding, and a tap that shares with type 67.
     */
    private void getIntentData() {
        homeworkId = getIntent().getIntExtra(HOMEWORK_ID_EXTRA, -1);
        studentId = getIntent().getLongExtra(STUDENT_ID_EXTRA, -1);
        customizeId = getIntent().getIntExtra(CUSTORM_ID_EXTRA,-1);
        String custormName = getIntent().getStringExtra(STUDENT_NAME_EXTRA);
        if (homeworkId == -1 || studentId == -1) {
            finish();
        }
        if (!TextUtils.isEmpty(custormName)) {
            setTitleText(custormName + "作业报告");
        }
        setRightClickableText("");
        setRightIcon(R.mipmap.icon_share);
        TextView rightTextView = getRightTextView();
        ViewGroup.LayoutParams layoutParams = rightTextView.getLayoutParams();
        // The view may have no layout params yet; in that case the same null is set back
        // unchanged.
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        rightTextView.setLayoutParams(layoutParams);
        rightTextView.setPadding(DensityUtils.dp2px(this, 12.0F), 0, DensityUtils.dp2px(this, 12.0F), 0);
        getBackImageView().setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(67);
            }
        });
    }

    /**
     * Listeners and adapters must exist before loadStudentReport, because binding its result calls
     * setNewData on the adapters.
     */
    @Override
    public void initData() {
        initSeekBarListeners();
        initTeacherRecyclerViews();
        initStudentRecyclerViews();
    }

    /**
     * ButterKnife.bind comes first because every later step touches bound views; the request is
     * sent last, once the lists and seek bars are ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custormhomework_report_layout);
        ButterKnife.bind(this);
        getIntentData();
        initView();
        initData();
        loadStudentReport();
    }
}
