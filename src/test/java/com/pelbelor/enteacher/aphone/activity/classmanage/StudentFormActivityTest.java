/*
 * Walks the photo-import path from the class page to the recognised student form. The first test
 * edits and submits the form; the second submits it untouched and is stopped by the form's check.
 * photographRoster grants the camera permission, drains the results started for permissions,
 * closes the example overlay and answers the album pick through MeSteps. It then follows two
 * started screens with nextScreen. The page field keeps the class page it opened so that the first
 * test can check the page gains the added students.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.camera.CameraActivity;
import com.pelbelor.enteacher.aphone.activity.camera.OcrImageActivity;
import com.pelbelor.enteacher.aphone.activity.me.MeSteps;
import com.pelbelor.enteacher.aphone.utils.PhotoUploadUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Students imported from a photographed roster. The camera screen takes the roster from the album (the
 * camera is a device), uploads it to storage, the stand-in recognises it, and the form adds the students to the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class StudentFormActivityTest {
    private BackendServer server;
    private ClassManagerNewActivity page;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("roster");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Class page -> students -> add -> photograph a roster -> the album's photo -> the recognised form. */
    private StudentFormActivity photographRoster() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page = ClassPage.open(server);
        FamilyStudentManagerActivity list = ClassPage.addStudent(page, R.id.tv_photoadd);
        CameraActivity camera = Screen.next(list, CameraActivity.class);
        // Nonzero heights show that the screen was laid out with these controls visible, not only
        // created.
        assertTrue(camera.findViewById(R.id.img_back).getHeight() > 0);
        assertTrue(camera.findViewById(R.id.rl_camera_example).getHeight() > 0);
        // The three permissions get one answer, so the camera screen is started once; the album's pick is to be the next one started.
        assertNull(shadowOf(list).getNextStartedActivity());
        // Empties the queue of activities started for a result, so that the album pick made below
        // is the next one there.
        while (shadowOf(list).getNextStartedActivityForResult() != null) {
            continue;
        }
        camera.findViewById(R.id.btn_photo_example).performClick(); // closes the example roster shown on entry
        camera.findViewById(R.id.btn_photo_album).performClick();
        MeSteps.answerAlbum(camera);
        return nextScreen(nextScreen(camera, OcrImageActivity.class), StudentFormActivity.class);
    }

    /** The screen that the activity starts next, once it has started one (the album's pick, started before, names none). */
    private static <T extends Activity> T nextScreen(Activity from, Class<T> cls) throws InterruptedException {
        // An intent with no component, such as the album pick, does not end this wait; only a
        // started intent that names a screen class does.
        Screen.await(() -> shadowOf(from).peekNextStartedActivity().getComponent() != null);
        return Screen.next(from, cls);
    }

    @Test
    public void rosterIsRecognisedCompletedAndAddedToTheClass() throws Exception {
        StudentFormActivity form = photographRoster();
        // The recognition request carries the address the photo was uploaded to. Reading it back
        // and comparing its bytes with the saved file shows the upload stored that exact photo,
        // and the length check stops two empty arrays from passing.
        String uploaded = server.requests("ketangbao.student.parsestudentinfopicture").get(0).get("image_url").getAsString();
        byte[] photo = Files.readAllBytes(Paths.get(PhotoUploadUtil.ORC_PICTURE_PATH));
        try (InputStream stored = new URL(uploaded).openStream()) {
            assertTrue(photo.length > 0 && Arrays.equals(photo, stored.readAllBytes()));
        }
        assertTrue(Screen.texts(form).containsAll(Arrays.asList("陈小雨", "13900000021", "刘小东")));

        // The title bar's right button opens the edit screen for the recognised rows.
        form.findViewById(R.id.am_right_tv).performClick();
        Screen.idle();
        StudentFormEditActivity edit = Screen.next(form, StudentFormEditActivity.class);
        // The phone is filled in on this row here; the second test submits without doing so and is
        // refused.
        View row = ClassPage.row(edit, R.id.recyclerView_studentformEdit_add, "刘小东");
        ((EditText) row.findViewById(R.id.et_studentform_phone)).setText("13900000022");
        edit.findViewById(R.id.am_right_tv).performClick();
        Screen.idle();
        assertTrue(Screen.texts(form).contains("13900000022"));
        form.findViewById(R.id.tv_studentform_add).performClick();
        Screen.await(form::isFinishing);

        JsonObject sent = server.requests("ketangbao.student.batchaddclassstudent").get(0);
        assertEquals("1", sent.get("class_id").getAsString());
        // student_list arrives as a JSON string inside the request, so it is parsed again; index 1
        // is the second row, the one whose phone was filled in.
        JsonArray students = JsonParser.parseString(sent.get("student_list").getAsString()).getAsJsonArray();
        assertEquals("刘小东", students.get(1).getAsJsonObject().get("student_name").getAsString());
        assertEquals("13900000022", students.get(1).getAsJsonObject().get("member_phone").getAsString());
        // The class page reloads on its own after the form finishes, so the new student's name is
        // awaited before the whole roster is checked.
        Screen.await(() -> Screen.texts(page).contains("刘小东"));
        assertTrue(Screen.texts(page).containsAll(Arrays.asList("陈小雨", "刘小东", "张小明")));
    }

    @Test
    public void rosterWithAMissingPhoneIsRefusedWithTheAppsMessage() throws Exception {
        StudentFormActivity form = photographRoster();
        form.findViewById(R.id.tv_studentform_add).performClick();
        Screen.idle();
        assertTrue(Screen.texts(form).contains("学生和手机号不能为空， 请检查表格"));
        assertFalse(form.isFinishing());
        assertTrue(server.requests("ketangbao.student.batchaddclassstudent").isEmpty());
    }
}
