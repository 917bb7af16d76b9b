package com.pelbelor.enteacher.aphone.activity.homework;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.LessonHomeworkResultActivity;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the results a tap on the finished student opens his report; his text-reading item opens the reading
 * result, and a sentence's speaker plays his recording, a file the stand-in serves; his video item opens its report
 * page with the video of the server's catalogue report.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentReportActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("student-report");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The media players the app creates from now on; each one plays what the stand-in serves at its URL. */
    public static List<ShadowMediaPlayer> servedPlayers() {
        MediaPlayerController.getInstance().release(); // an earlier test's screen may have made the shared player; the next play makes a watched one
        ShadowMediaPlayer.setMediaInfoProvider(ServedAudio::info);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    @Test
    public void finishedStudentsReadingPlaysHisRecordingAndHisVideoOpensItsReport() throws Exception {
        List<ShadowMediaPlayer> players = servedPlayers();
        HomeworkResultActivity result = HomeworkResultActivityTest.openResults(server);
        RecyclerView students = result.findViewById(R.id.recyclerview_report);
        students.findViewHolderForAdapterPosition(1).itemView.performClick();   // under the head view: 李明
        Screen.idle();
        StudentReportActivity report = Screen.next(result, StudentReportActivity.class);
        assertTrue(Screen.texts(report).contains("李明的作业报告"));

        RecyclerView items = report.findViewById(R.id.rv_stu_report);
        items.scrollToPosition(2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ViewGroup reading = items.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_homeworkcontent);
        reading.getChildAt(0).performClick();                                   // 课文朗读: Hello, Tom
        Screen.idle();
        LessonHomeworkResultActivity lesson = Screen.next(report, LessonHomeworkResultActivity.class);
        Screen.await(() -> Screen.texts(lesson).contains("总分88分"));
        JsonObject asked = server.requests("exercise.homeworkreport.gethomeworklessonreport").get(0);
        assertEquals("401", asked.get("lesson_id").getAsString());
        assertEquals("2001", asked.get("student_id").getAsString());

        lesson.findViewById(R.id.ll_score).performClick();
        Screen.idle();
        assertTrue(Screen.texts(lesson).containsAll(List.of("Hello, Tom!", "你好，汤姆！", "88分")));
        Screen.inDialog(R.id.iv_speaker).performClick();
        Screen.idle();
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(server.getBaseUrl() + "/files/read-2001-1.wav"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(200, player.getMediaInfo().duration);
        AnimationDrawable speaking = (AnimationDrawable) ((ImageView) Screen.inDialog(R.id.iv_speaker)).getDrawable();
        assertTrue(speaking.isRunning());
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);   // the download breaks off
        assertFalse(speaking.isRunning());                                      // the speaker stops as at the end

        items.scrollToPosition(4);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ViewGroup video = items.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.ll_homeworkcontent);
        video.getChildAt(0).performClick();                                     // 视频学习: Hello 动画
        CommonWebViewActivity page = HomeworkSteps.started(report, CommonWebViewActivity.class);
        String url = Uri.decode(page.getIntent().getStringExtra("URL"));
        assertTrue(url, url.contains("\"video_url\":\"" + server.getBaseUrl() + "/files/video-302.mp4\"") && url.contains("\"module_id\":32"));
        asked = server.requests("exercise.homeworkreport.gethomeworkcatalogreport").get(0);
        assertEquals("302", asked.get("catalog_id").getAsString());
        assertEquals("81", asked.get("homework_item_type").getAsString());
        assertEquals("2001", asked.get("student_id").getAsString());
    }
}
