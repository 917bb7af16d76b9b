package com.pelbelor.enteacher.aphone.activity.homework;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.clam314.lame.LameMp3Manager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Custom homework written by the teacher goes to the server as its own question, then as an assignment of it. */
@RunWith(RobolectricTestRunner.class)
public class CustomHomeworkTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("homework-custom");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The class page's first class picked, next opens the custom homework page. */
    private static CustormHomeWorkActivity customPage() throws Exception {
        ChooseGradeActivity grade = HomeworkSteps.classPage(1);
        HomeworkSteps.pickClass(grade);
        grade.findViewById(R.id.bt_next).performClick();
        CustormHomeWorkActivity custom = Screen.next(grade, CustormHomeWorkActivity.class);
        return custom;
    }

    /** The submitted page's confirm page assigns the homework and the success page opens. */
    private static void assign(CustormHomeWorkActivity custom) throws Exception {
        ConfirmAssignActivity confirm = Screen.next(custom, ConfirmAssignActivity.class);
        Screen.await(() -> Screen.texts(confirm).contains("20个园丁币"));
        confirm.findViewById(R.id.tv_confirm_assign).performClick();
        HomeworkSteps.settle();
        Screen.inDialog(R.id.tv_dialog_commit).performClick();
        HomeworkSteps.started(confirm, AssignSuccessActivity.class);
    }

    @Test
    public void writtenHomeworkIsAssignedToThePickedClass() throws Exception {
        CustormHomeWorkActivity custom = customPage();
        custom.findViewById(R.id.tv_custormhomework_submit).performClick();
        Screen.idle();
        // The title starts from the date and subject; the content must be written.
        assertEquals("请输入作业内容", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.et_custormhomework_title)).setText("观察月亮");
        ((EditText) custom.findViewById(R.id.et_custormhomework_content)).setText("连续三晚观察月亮，画下它的形状。");
        custom.findViewById(R.id.tv_custormhomework_submit).performClick();
        assign(custom);
        JsonObject question = server.requests("exercise.thomework.submitcustomizecoursequestion").get(0);
        assertEquals("观察月亮", question.get("title").getAsString());
        assertEquals("连续三晚观察月亮，画下它的形状。", question.get("process_question_desc").getAsString());
        // The assignment names the question the server created (id 77) as custom homework (kind 101).
        JsonObject sent = server.requests("exercise.thomework.submithomework").get(0);
        assertEquals("101", sent.get("homework_kind").getAsString());
        assertEquals("[1]", sent.get("class_ids").getAsString());
        assertTrue(sent.get("homework_item_list").getAsString().contains("\"module_ids\":[77]"));
    }

    /** Answers the album the screen opened with this file, as the picker hands back what was picked. */
    private static void pick(Activity screen, File file, String mimeType) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(file.getPath());
        parcel.writeString(file.getPath());
        parcel.writeString(null);
        parcel.writeString(mimeType);
        parcel.writeLong(file.length());
        parcel.setDataPosition(0);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        Intent album = Shadows.shadowOf(screen).getNextStartedActivity();
        Shadows.shadowOf(screen).receiveResult(album, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureSelector.EXTRA_RESULT_SELECTION, picked));
        Screen.idle();
    }

    @Test
    public void pickedPhotoAndVideoAreUploadedWithTheHomework() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File photo = new File(dir, "moon.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File video = new File(dir, "moon.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The host decodes no video: its first frame (which the host's retriever looks up at 1 µs) is handed in.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        CustormHomeWorkActivity custom = customPage();
        custom.findViewById(R.id.iv_custormhomework_pic).performClick();
        pick(custom, photo, "image/png");
        Screen.idle();
        // Opening the album again and backing out of it keeps the picked photo.
        custom.findViewById(R.id.iv_custormhomework_pic).performClick();
        Shadows.shadowOf(custom).receiveResult(Shadows.shadowOf(custom).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        Screen.idle();
        assertEquals(1, ((RecyclerView) custom.findViewById(R.id.recycler_pic)).getAdapter().getItemCount());
        custom.findViewById(R.id.iv_custormhomework_video).performClick();
        pick(custom, video, "video/mp4");
        Screen.await(() -> ((RecyclerView) custom.findViewById(R.id.recycler_video)).getAdapter().getItemCount() == 1);
        ((EditText) custom.findViewById(R.id.et_custormhomework_content)).setText("拍下今晚的月亮。");
        custom.findViewById(R.id.tv_custormhomework_submit).performClick();
        assign(custom);
        JsonObject question = server.requests("exercise.thomework.submitcustomizecoursequestion").get(0);
        String images = question.get("image_resources").getAsString();
        String videos = question.get("video_resources").getAsString();
        assertTrue(images, images.contains(".png"));
        assertTrue(videos, videos.contains(".mp4"));
    }

    /** A photo picked in the system chooser the album button opens comes back as a content URI and goes with the question. */
    @Test
    public void photoPickedInTheChooserIsUploadedWithTheHomework() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "moon.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        // The app's file provider stands in for the chooser's; set up anew, it forgets the folders of earlier tests.
        Robolectric.setupContentProvider(FileProvider.class);
        CustormHomeWorkActivity custom = customPage();
        custom.findViewById(R.id.iv_custormhomework_pic).performClick();
        Shadows.shadowOf(custom).receiveResult(Shadows.shadowOf(custom).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(custom, custom.getPackageName() + ".fileprovider", photo)));
        Screen.idle();
        ((EditText) custom.findViewById(R.id.et_custormhomework_content)).setText("拍下今晚的月亮。");
        custom.findViewById(R.id.tv_custormhomework_submit).performClick();
        assign(custom);
        String images = server.requests("exercise.thomework.submitcustomizecoursequestion").get(0).get("image_resources").getAsString();
        assertTrue(images, images.contains(".png"));
    }

    /** The teacher records a voice note in the record dialog, stops and keeps it: it is uploaded and its address goes with the question. */
    @Test
    public void recordedVoiceIsUploadedWithTheHomework() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CustormHomeWorkActivity custom = customPage();
        custom.findViewById(R.id.iv_custormhomework_record).performClick();
        Screen.idle();
        Screen.inDialog(R.id.iv_record_status).performClick();
        // The microphone fills the file the recorder writes (a take under a second is thrown away); the host decodes
        // no audio, so the player is told the file's length.
        String take = ReflectionHelpers.getField(LameMp3Manager.instance, "filePath");
        byte[] voice = "ID3 voice".getBytes();
        Files.write(Paths.get(take), voice);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take), new ShadowMediaPlayer.MediaInfo(1100, 0));
        Thread.sleep(1100);
        Screen.inDialog(R.id.iv_record_status).performClick();
        Screen.inDialog(R.id.tv_record_commit).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);   // the screen loads the take into its player 2 s later
        assertEquals("00:01", ((TextView) custom.findViewById(R.id.tv_custormhomework_endtime)).getText().toString());
        ((EditText) custom.findViewById(R.id.et_custormhomework_content)).setText("听录音，读三遍。");
        custom.findViewById(R.id.tv_custormhomework_submit).performClick();
        assign(custom);
        String records = server.requests("exercise.thomework.submitcustomizecoursequestion").get(0).get("record_resources").getAsString();
        String uploaded = JsonParser.parseString(records).getAsJsonArray().get(0).getAsJsonObject().get("record").getAsString();
        try (InputStream stored = new URL(uploaded).openStream()) {
            assertArrayEquals(voice, stored.readAllBytes());
        }
    }
}
