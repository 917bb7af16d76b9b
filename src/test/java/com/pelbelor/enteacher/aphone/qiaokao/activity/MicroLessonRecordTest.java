package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.minobex.blepenlib.BlePenManager;
import com.minobex.blepenlib.BlePenStreamManager;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.microlesson.MicroLessonHomeActivity;
import com.pelbelor.enteacher.aphone.activity.microlesson.MicroLessonOperatActivity;
import com.pelbelor.enteacher.aphone.activity.microlesson.MicroLessonOtherActivity;
import com.pelbelor.enteacher.aphone.cache.db.BezierPointCache;
import com.pelbelor.enteacher.aphone.cache.db.TaskVideoDao;
import com.pelbelor.enteacher.aphone.fragment.MicroLessonListFragment;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.BlePenDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.AnchorEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TsdBezierPointEntity;
import com.pelbelor.enteacher.aphone.qiaokao.HomeEntries;
import com.pelbelor.enteacher.aphone.qiaokao.Rows;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import backend.BackendServer;
import zhl.common.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teacher opens the recording tasks from the home page, scans a question's code (its
 * recording screen finds and connects the pen), records a task with a pen stroke in a picked colour and size
 * and the voice, opens the take's anchors in the anchor editor and uploads the recording from the list of
 * recordings to upload; the question's own page of recordings offers the same anchors for editing.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroLessonRecordTest {
    private static final String PEN = "C0:DE:00:00:00:01";
    private static final String PAGE = "1713.537.26.60";
    private BackendServer server;

    @After
    public void stop() {
        System.clearProperty(BlePenManager.PEN_PROPERTY);
        System.clearProperty(BlePenStreamManager.BATTERY_PROPERTY);
        TimeZone.setDefault(null);
        if (server != null) server.stop();
    }

    @Test
    public void recordingWithThePenIsSavedAndItsUploadReachesTheServer() throws Exception {
        server = Screen.signedIn("qk-record");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The pen in range, 80% charged, and the one the pen dialog saved when it was paired.
        System.setProperty(BlePenManager.PEN_PROPERTY, PEN);
        System.setProperty(BlePenStreamManager.BATTERY_PROPERTY, "80");
        BlePenDialog.bleMac = PEN;
        // The decoder reads any recorded voice as 3 s long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity main = HomeEntries.tap(server, R.id.home_class_recording);
        MicroLessonHomeActivity home = Screen.next(main, MicroLessonHomeActivity.class);
        home.findViewById(R.id.tv_record).performClick();
        CourseRecordListActivity list = Screen.next(home, CourseRecordListActivity.class);
        RecyclerView tasks = Rows.page(list, "PAGE_TYPE_KEY", 0);
        Screen.await(() -> tasks.getAdapter() != null && Rows.adapter(tasks).getData().size() == 1);
        assertTrue(Screen.texts(list).toString(), Screen.texts(list).stream().anyMatch(t -> t.startsWith("分配时间：2026-12-")));

        // Scanning the question's code opens its recording screen, which finds the pen and connects it.
        Rows.adapter(tasks).getHeaderLayout().getChildAt(0).performClick();
        QRScanningActivity scan = Screen.next(list, QRScanningActivity.class);
        scan.onScanQRCodeSuccess("{\"t\":1,\"guid\":\"q-31\"}");
        Screen.await(() -> shadowOf(scan).peekNextStartedActivity() != null);

        VideoRecordActivity byCode = Screen.next(scan, VideoRecordActivity.class);
        Screen.await(() -> calibrating(byCode));
        assertEquals(View.VISIBLE, byCode.rlProofreadView.getVisibility());
        // The reference point still to be tapped is not marked with the tick its done state shows.
        assertNotEquals(shadowOf(byCode.ivLtOk.getDrawable()).getCreatedFromResId(), shadowOf(byCode.ivLtHand.getDrawable()).getCreatedFromResId());
        assertTrue(BlePenManager.getInstance().isConnected(BlePenDialog.bleDevice));
        assertEquals(PEN, BlePenDialog.bleDevice.getMac());
        // The tool box's 点阵笔 shows the pen's battery (the charged picture's green fill) and, tapped, offers to disconnect it.
        byCode.findViewById(R.id.iv_tool_box).performClick();
        Screen.idle();
        Bitmap battery = ((BitmapDrawable) ((ImageView) Screen.inDialog(R.id.tbv_pen_battery)).getDrawable()).getBitmap();
        Bitmap charged = BitmapFactory.decodeResource(app.getResources(), R.mipmap.tsd_pen_battery_full);
        assertEquals(charged.getPixel(charged.getWidth() / 2, charged.getHeight() * 3 / 4), battery.getPixel(battery.getWidth() / 2, battery.getHeight() * 3 / 4));
        Screen.inDialog(R.id.ll_tool_ble_pen).performClick();
        Screen.idle();
        assertEquals("确定断开连接？", ((TextView) Screen.inDialog(R.id.tv_content)).getText().toString());
        Screen.inDialog(R.id.bt_cancel).performClick();
        Screen.idle();
        // 备课资料 opens the pre-class data page, whose back closes it.
        byCode.findViewById(R.id.iv_data).performClick();
        PreClassDataActivity data = Screen.next(byCode, PreClassDataActivity.class);
        assertEquals("课前材料准备", ((TextView) data.findViewById(R.id.toolbar_title)).getText().toString());
        data.getBackView().performClick();
        assertTrue(data.isFinishing());
        byCode.getBackView().performClick();
        assertTrue(byCode.isFinishing());

        // With the pen connected, the task opens its recording screen.
        Screen.idle();
        Rows.tap(tasks, 0);
        VideoRecordActivity screen = Screen.next(list, VideoRecordActivity.class);
        Screen.await(() -> calibrating(screen));
        pen("-26", "-114 " + PAGE + " 1000 1000 50", "-25", "-26", "-114 " + PAGE + " 5000 1000 50", "-25",
                "-26", "-114 " + PAGE + " 1000 8000 50", "-25");
        Screen.await(() -> screen.proofreadStates.get(screen.touchImageView.getPageKey()).isCalibrated());
        // The pen style: blue (the third colour) and size 10 (the fourth size).
        screen.findViewById(R.id.pen_style_layout).performClick();
        Screen.idle();
        ((RadioGroup) Screen.inDialog(R.id.rg_pen_color)).getChildAt(2).performClick();
        ((RadioGroup) Screen.inDialog(R.id.rg_pen_size)).getChildAt(3).performClick();
        Screen.inDialog(R.id.iv_close).performClick();
        Screen.idle();
        // the size on the pen button, written in the pen's colour, stands out from the button's fill
        assertNotEquals(screen.tvPenSize.getCurrentTextColor(), ((GradientDrawable) screen.tvPenSize.getBackground().getCurrent()).getColor().getDefaultColor());
        tool(screen, R.id.ll_tool_start_record);
        assertEquals("录制中", screen.tvRecStatus.getText().toString());
        // The system back key, like the toolbar's, keeps the unsaved recording open.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        pen("-26", "-114 " + PAGE + " 3000 4000 60", "-114 " + PAGE + " 3100 4100 60", "-114 " + PAGE + " 3200 4200 60", "-25");
        // The recorder writes the points every 40 ms; what the microphone recorded is a short AMR clip.
        Thread.sleep(300);
        File[] segments = new File(Environment.getExternalStorageDirectory(), "zhlenteacher/tsd/audio").listFiles((dir, name) -> name.endsWith("_1"));
        Arrays.sort(segments);
        Files.write(segments[segments.length - 1].toPath(), amrClip());
        tool(screen, R.id.ll_tool_save_video);
        Screen.inDialog(R.id.bt_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowToast.showedToast("视频保存成功"));
        List<TaskVideoEntity> saved = TaskVideoDao.getInstance().findByQuesGuid("q-31");
        TaskVideoEntity video = saved.get(saved.size() - 1);
        assertEquals(31, video.task_id);
        assertEquals(PEN, video.mac_address);
        List<TsdBezierPointEntity> points = BezierPointCache.getInstance(app, video.db_id).findAllPoints();
        assertTrue(points.size() >= 3);
        assertEquals(0xFF1296DB, points.get(points.size() - 1).color);
        assertEquals(10f, points.get(points.size() - 1).strokeWidth, 0f);
        // Deleting the recording from the tool box after the save leaves the saved take.
        screen.clearDraft();
        assertEquals(saved.size(), TaskVideoDao.getInstance().findByQuesGuid("q-31").size());
        screen.getBackView().performClick();
        // An anchor the take keeps, as the recording screen saves it.
        AnchorEntity anchor = new AnchorEntity();
        anchor.position_x = 100;
        anchor.position_y = 100;
        PrefsUtils.putList(app, VideoRecordActivity.SAVED_ANCHORS_KEY_PREFIX + App.getUserId() + "-" + video.audio_id, new ArrayList<>(Arrays.asList(anchor)));
        // The question's page of recordings on this device offers 编辑 on the take, which opens its anchors in the editor.
        ProblemRecordedListActivity.start(list, "q-31", "q-31", 0, 31);
        ProblemRecordedListActivity question = Screen.next(list, ProblemRecordedListActivity.class);
        RecyclerView onDevice = Rows.page(question, "KEY_PAGE_TYPE", -1);
        Screen.await(() -> Rows.adapter(onDevice).getData().size() > 0);
        View take = Rows.row(onDevice, Rows.adapter(onDevice).getData().size() - 1), edit = take.findViewById(R.id.btn_editor);
        assertTrue(((TextView) take.findViewById(R.id.tv_date_time)).getText().toString().startsWith(java.time.Year.now().toString()));
        assertTrue(edit.isShown());
        edit.performClick();
        assertEquals(1, Screen.next(question, AnchorEditorActivity.class).getIntent().getParcelableArrayListExtra(AnchorEditorActivity.ANCHORS_KEY).size());
        // The take's row plays it from this device's files, its question found by the recording's guid.
        take.findViewById(R.id.ll_item).performClick();
        assertEquals("q-31", ((TaskVideoEntity) shadowOf(question).getNextStartedActivity().getSerializableExtra("KEY_VIDEO_ENTITY")).ques_guid);

        // The recording waits in the list to upload; its upload sends the files and the task video.
        ((com.google.android.material.tabs.TabLayout) list.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView waiting = Rows.page(list, "PAGE_TYPE_KEY", 1);
        Screen.await(() -> Rows.adapter(waiting).getData().size() > 0);
        Rows.tap(waiting, 0);
        RecordedVideoListActivity videos = Screen.next(list, RecordedVideoListActivity.class);
        RecyclerView rows = videos.findViewById(R.id.rv_content);
        Screen.await(() -> rows.getAdapter() != null && Rows.adapter(rows).getData().size() > 0);
        // The take waiting for upload offers upload and delete, and its anchors open in the anchor editor.
        View row = Rows.row(rows, Rows.adapter(rows).getData().size() - 1);
        assertTrue(row.findViewById(R.id.bt_upload).isShown() && row.findViewById(R.id.bt_delete).isShown());
        row.findViewById(R.id.bt_editor).performClick();
        AnchorEditorActivity editor = Screen.next(videos, AnchorEditorActivity.class);
        // The anchor row, then the editor row on that anchor with its submit, then the task's pre-class video.
        RecyclerView editing = editor.findViewById(R.id.rv_content);
        Screen.await(() -> Screen.textsOf(editing).contains("分数的引入"));
        assertEquals(Arrays.asList("锚点1", "锚点1", "提交", "分数的引入"), Screen.textsOf(editing));
        // Tapping the video links it to the anchor; submit keeps the link for the upload.
        Rows.tap(editing, 2);
        Rows.row(editing, 1).findViewById(R.id.btn_submit).performClick();
        assertTrue(editor.isFinishing());
        shadowOf(videos).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // It plays from there: the player loads its question by the recording's guid.
        int asked = server.requests("question.questionlayout.getquestioninfo").size();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // a device outside UTC+8
        Rows.row(rows, Rows.adapter(rows).getData().size() - 1).findViewById(R.id.bt_play).performClick();
        VideoPlayActivity play = Screen.next(videos, VideoPlayActivity.class);
        Screen.await(() -> server.requests("question.questionlayout.getquestioninfo").size() > asked);
        assertEquals("q-31", server.requests("question.questionlayout.getquestioninfo").get(asked).get("ques_guid").getAsString());
        assertFalse(play.isFinishing());
        // ... and plays to its end (the voice's 3 s).
        for (int i = 0; i < 100 && !(play.ppProgressLayout.getProgress() > 0 && play.ppProgressLayout.isPlayedToEnd()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(3000, play.ppProgressLayout.getProgress());
        assertTrue(play.ppProgressLayout.isPlayedToEnd());
        assertEquals("00:03", ((TextView) play.findViewById(R.id.tv_total_time)).getText().toString());
        // The video area and, on screen with it, the play button.
        assertTrue(play.flBackground.getHeight() > 0 && play.findViewById(R.id.iv_play_status).getGlobalVisibleRect(new Rect()));
        assertEquals(play.findViewById(R.id.tv_played_time).getTop(), play.findViewById(R.id.tv_total_time).getTop()); // times in one row with the bar
        // The speed popup holds the four speeds; picking 1.5X shows it on the bar.
        play.findViewById(R.id.tv_speed).performClick();
        RadioGroup speeds = ReflectionHelpers.getField(play.ppProgressLayout, "speedGroup");
        speeds.getChildAt(2).performClick();
        assertEquals("1.5X", ((TextView) play.findViewById(R.id.tv_speed)).getText().toString());
        Rows.row(rows, Rows.adapter(rows).getData().size() - 1).findViewById(R.id.bt_upload).performClick();
        Screen.idle();
        ((EditText) Screen.inDialog(R.id.et_content)).setText("分数的意义");
        Screen.inDialog(R.id.bt_ok).performClick();
        Screen.await(() -> !server.requests("task.recordingtask.submittaskvideo").isEmpty());
        assertEquals(4, server.requests("file.uploadfile").size());
        JsonObject submit = server.requests("task.recordingtask.submittaskvideo").get(0);
        assertEquals(31, submit.get("task_id").getAsInt());
        // The anchor goes with the take, linked to the pre-class video picked in the editor.
        String anchors = submit.get("video_anchor").getAsString();
        assertTrue(anchors, anchors.contains("\"task_video_id\":601") && anchors.contains("分数的引入"));
        assertEquals("分数的意义", submit.get("video_desc").getAsString());
        List<JsonObject> uploads = server.requests("file.uploadfile");
        assertEquals(uploads.indexOf(uploads.stream().filter(u -> u.get("file_type").getAsString().equals("mp3")).findFirst().get()) + 1,
                submit.get("audio_id").getAsInt());
    }

    @Test
    public void deletingARecordingOnTheTaskScreenRemovesItsRowAndTheRecording() throws Exception {
        server = Screen.signedIn("qk-record");
        // A recording of task 32's question, kept on this device as the recording screen saves it.
        TaskVideoEntity saved = new TaskVideoEntity();
        saved.ques_guid = "q-32";
        saved.db_id = saved.audio_id = saved.task_video_id = 1700000000123L;
        saved.recording_time = 1700000000L;
        saved.status = -1;
        saved.user_id = App.getCurrentUser().user_id;
        TaskVideoDao.getInstance().insert(saved);
        // 21 tasks to record, 20 a page.
        String op = "teachertaskvideorecording.taskvideorecording.getteacherrecordingtasklist";
        JsonArray more = ((JsonObject) ReflectionHelpers.getField(server, "data")).getAsJsonObject(op + "?task_type=1").getAsJsonArray("task_list");
        for (int i = 1; i <= 20; i++) {
            JsonObject task = more.get(0).getAsJsonObject().deepCopy();
            task.addProperty("task_id", 1000 + i);
            task.addProperty("question_guid", "q-" + (1000 + i));
            more.add(task);
        }
        MainActivity main = HomeEntries.tap(server, R.id.home_class_recording);
        MicroLessonHomeActivity home = Screen.next(main, MicroLessonHomeActivity.class);
        RecyclerView tasks = Rows.page(home, "TYPE", MicroLessonListFragment.TYPE_RECORD, R.id.recycler);
        Screen.await(() -> tasks.getAdapter() != null && Rows.adapter(tasks).getData().size() == 20);
        // Scrolled to its end, the list shows the 21st task, each task once, and ends.
        Rows.row(tasks, 19);
        Screen.await(() -> server.requests(op).stream().anyMatch(r -> r.get("page_no").getAsInt() == 1) && !Rows.adapter(tasks).isLoading());
        assertEquals(21, Rows.adapter(tasks).getData().size());
        // A search from there asks from the first page.
        EditText search = home.findViewById(R.id.et_search);
        search.setText("一年级");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screen.await(() -> server.requests(op).stream().anyMatch(r -> r.has("search")) && Rows.adapter(tasks).getData().size() == 20);
        assertEquals(0, server.requests(op).stream().filter(r -> r.has("search")).findFirst().get().get("page_no").getAsInt());
        Rows.tap(tasks, 0);
        MicroLessonOperatActivity operat = Screen.next(home, MicroLessonOperatActivity.class);
        RecyclerView rows = operat.findViewById(R.id.recycler_microlesson_openrat);
        Screen.await(() -> rows.getAdapter() != null && Rows.adapter(rows).getData().size() == 1);
        // 录制 opens the recorder for the task: its title reads whole and its pre-class data is the task's.
        operat.findViewById(R.id.btn_microlesson_record).performClick();
        VideoRecordActivity recorder = Screen.next(operat, VideoRecordActivity.class);
        assertEquals("《一年级数学》 第4页第2题", ((TextView) recorder.findViewById(R.id.toolbar_title)).getText().toString());
        recorder.findViewById(R.id.iv_data).performClick();
        assertEquals(32, shadowOf(recorder).getNextStartedActivity().getLongExtra("KEY_TASK_ID", 0));
        recorder.getBackView().performClick();
        // The recording's files, where the recording screen writes them.
        File db = new File(Environment.getExternalStorageDirectory(), "zhlenteacher/tsd/db/" + saved.db_id);
        File audio = new File(Environment.getExternalStorageDirectory(), "zhlenteacher/tsd/audio/" + saved.audio_id);
        File journal = new File(db.getPath() + "-journal");
        for (File f : new File[]{db, journal, audio}) {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[]{1});
        }
        String anchors = VideoRecordActivity.SAVED_ANCHORS_KEY_PREFIX + App.getUserId() + "-" + saved.audio_id;
        PrefsUtils.putList(operat, anchors, new ArrayList<>(Arrays.asList(new AnchorEntity())));
        // The row plays the recording from this device's files.
        Rows.tap(rows, 0);
        assertEquals(saved.task_video_id, ((TaskVideoEntity) shadowOf(operat).getNextStartedActivity().getSerializableExtra("KEY_VIDEO_ENTITY")).db_id);
        TextView delete = Rows.row(rows, 0).findViewById(R.id.tv_microlesson_vedio_btn);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        Screen.idle();
        // The confirm itself: the recorder's pen dialog, which also has an OK, may have come up after it.
        ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && Screen.textsOf(d.getWindow().getDecorView())
                .contains("您确认删除该视频吗？")).findFirst().get().findViewById(R.id.bt_ok).performClick();
        Screen.idle();
        assertEquals(0, Rows.adapter(rows).getData().size());
        Screen.await(() -> TaskVideoDao.getInstance().findByQuesGuid("q-32").isEmpty() && !db.exists() && !audio.exists());
        assertTrue(TaskVideoDao.getInstance().findByQuesGuid("q-32").isEmpty());
        assertFalse(db.exists() || journal.exists() || audio.exists());
        assertNull(PrefsUtils.getObject(operat, anchors));

        // The book's other questions to record: one opens its own task screen, to record, not to review.
        operat.findViewById(R.id.rl_microlesson_title).performClick();
        MicroLessonOtherActivity others = Screen.next(operat, MicroLessonOtherActivity.class);
        RecyclerView otherTasks = others.findViewById(R.id.recycler);
        Screen.await(() -> Rows.adapter(otherTasks).getData().size() == 1);
        Rows.tap(otherTasks, 0);
        MicroLessonOperatActivity other = Screen.next(others, MicroLessonOperatActivity.class);
        assertEquals(View.VISIBLE, other.findViewById(R.id.btn_microlesson_record).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.ll_microlesson_twobtn).getVisibility());
    }

    /** The headset check records only to drive its meter: 刷新, unplugging and leaving the screen stop that recording. */
    @Test
    public void headsetCheckStopsItsRecording() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        HeadsetActivity check = Screen.open(HeadsetActivity.class, new Intent(app, HeadsetActivity.class));
        MediaRecorder plugged = microphone(check);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(plugged).getState());
        check.findViewById(R.id.bt_refresh).performClick();
        Screen.idle();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(plugged).getState());
        MediaRecorder refreshed = microphone(check);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        Screen.idle();
        assertEquals("未检查到连接设备", ((TextView) check.findViewById(R.id.tv_device_status)).getText().toString());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(refreshed).getState());
        app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        Screen.idle();
        MediaRecorder again = microphone(check);
        // Turning the device ends this screen and starts it anew.
        check.recreate();
        Screen.idle();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(again).getState());
    }

    /** The recorder that the headset check's meter reads. */
    private static MediaRecorder microphone(HeadsetActivity check) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(check, "recorder"), "recorder");
    }

    /** The screen asks for the sheet's three reference marks, as it does once the pen is connected. */
    private static boolean calibrating(VideoRecordActivity screen) {
        return screen.tvCenterInfo.getText().toString().startsWith("在纸上用点阵笔点击3个参");
    }

    /** What the pen writes, as the stand-in's event lines. */
    private static void pen(String... events) {
        BlePenStreamManager.getInstance().deliver(Arrays.asList(events));
        Screen.idle();
    }

    /** Opens the screen's tool box and taps a tool. */
    private static void tool(VideoRecordActivity screen, int id) {
        screen.findViewById(R.id.iv_tool_box).performClick();
        Screen.idle();
        Screen.inDialog(id).performClick();
        Screen.idle();
    }

    /** An AMR-NB file of a few silent 12.2 kbit/s frames. */
    private static byte[] amrClip() {
        byte[] head = "#!AMR\n".getBytes();
        byte[] out = new byte[head.length + 32 * 10];
        System.arraycopy(head, 0, out, 0, head.length);
        for (int i = 0; i < 10; i++) out[head.length + 32 * i] = 0x3C;
        return out;
    }
}
