/*
 * Tests the classroom remote against two servers: a ClassroomPcServer, which records each message
 * the app sends it under its name and can push messages of its own, and the BackendServer for the
 * app's other requests. start brings the PC server up with port 0, reads back the port it got and
 * puts it in the ktb.pc.port property before signing in. connect is every test's entry point.
 * After it, each test presses buttons or dialog rows and asserts on pc.messages and
 * server.requests. The local inDialog finds dialog views by their text, while Screen.inDialog
 * finds them by view id.
 */
package com.pelbelor.enteacher.aphone.activity.ketangbao;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.utils.PhotoUploadUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import backend.BackendServer;
import ketangbao.ClassroomPcServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home "课堂遥控" entry connects to the classroom PC (its stand-in) and commands it; an oral test
 * the PC offers is recorded (samples fed to the microphone), scored by the engine stand-in and sent back to the PC.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    private ClassroomPcServer pc;
    private BackendServer server;

    @Before
    public void start() throws Exception {
        pc = ClassroomPcServer.start(0, 1);
        // The property carries the PC server's actual port, and it is set before sign-in so it is
        // in place when the app connects.
        System.setProperty("ktb.pc.port", String.valueOf(pc.getPort()));
        server = Screen.signedIn("remote");
    }

    @After
    public void stop() {
        server.stop();
        // pc may have been replaced by a restarted server, as in the reconnect test, and it is
        // that current one that gets stopped.
        pc.stop();
    }

    /** Opens the remote from the home page and waits until the PC has finished the handshake. */
    private RemoteControlActivity connect() throws Exception {
        RemoteControlActivity remote = Screen.fromHome(R.id.home_remote_control, RemoteControlActivity.class);
        // The wait needs the PC to have received req.group.getcurrentclass as well as the status
        // text showing.
        Screen.await(() -> Screen.texts(remote).contains("已连接到PC端") && !pc.messages("req.group.getcurrentclass").isEmpty());
        assertTrue(Screen.texts(remote).contains("已连接到PC端"));
        // Thirty rounds of idling with a 10 ms sleep give about 300 ms for replies arriving from
        // other threads to be posted and run on the main looper before the test presses anything.
        for (int i = 0; i < 30; i++) {
            Screen.idle();
            Thread.sleep(10);
        }
        return remote;
    }

    /** The view showing this text in the newest showing dialog that has one, or null. */
    private static View inDialog(String text) {
        // Searches from the newest shown dialog backwards. The list also keeps dialogs that were
        // dismissed, which is why each one's isShowing is checked.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            View found = d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View v, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches as
        // well, but only on the whole text and never on a substring.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        // A depth-first search in child order: the first match found is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pageTurnArrivesAtThePcAsTheAppBuildsIt() throws Exception {
        RemoteControlActivity remote = connect();
        // Exactly one token reply shows that the handshake ran once.
        assertEquals(1, pc.messages("resp.auth.gettokeninfo").size());
        remote.findViewById(R.id.bt_page_down).performClick();
        Screen.idle();
        Screen.await(() -> !pc.messages("req.page.nextpage").isEmpty());
        JsonObject page = pc.messages("req.page.nextpage").get(0).getAsJsonObject("base_info");
        assertEquals("enteacher", page.get("client_id").getAsString());
        assertEquals(1, page.get("business_id").getAsInt());
        assertEquals(2, page.get("subject_id").getAsInt());
        // The scope sent in base_info must equal the app's own package name.
        assertEquals(remote.getPackageName(), page.get("scope").getAsString());
        remote.findViewById(R.id.bt_page_up).performClick();
        Screen.await(() -> !pc.messages("req.page.prevpage").isEmpty());
        assertEquals(1, pc.messages("req.page.prevpage").size());
    }

    @Test
    public void rewardForTwoStudentsArrivesWithBoth() throws Exception {
        RemoteControlActivity remote = connect();
        // Each pass opens a fresh award dialog, picks the student and then the reward.
        for (String student : new String[] {"李小明", "张小红"}) {
            remote.findViewById(R.id.bt_award).performClick();
            Screen.await(() -> inDialog(student) != null);
            inDialog(student).performClick();
            Screen.await(() -> inDialog("积极发言") != null);
            ((View) inDialog("积极发言").getParent()).findViewById(R.id.iv_item_agree).performClick();
            // Counting the messages before the wait lets each pass wait for its own reward
            // message, so the two arrive at indices 0 and 1.
            int before = pc.messages("req.reward.rewardstudent").size();
            Screen.await(() -> pc.messages("req.reward.rewardstudent").size() > before);
        }
        assertEquals("李小明", pc.messages("req.reward.rewardstudent").get(0).get("sname").getAsString());
        assertEquals("张小红", pc.messages("req.reward.rewardstudent").get(1).get("sname").getAsString());
        assertEquals("积极发言", pc.messages("req.reward.rewardstudent").get(1).get("reward_type_name").getAsString());
        assertEquals("1", server.requests("ketangbao.class.getteacherrosterinfo").get(0).get("class_id").getAsString());
        // Two score submissions reach the server, one for each reward given.
        assertEquals(2, server.requests("ketangbao.score.submituserscorebatch").size());
        // The PC switches to another class: the reward lists that class's students.
        JsonObject switchClass = ClassroomPcServer.message("req.group.switchclass", -1, null);
        switchClass.addProperty("current_class_id", 2);
        pc.send(switchClass);
        // Waits for the app's reply to the switch, so the class change is handled before the award
        // dialog is opened again.
        Screen.await(() -> !pc.messages("resp.group.switchclass").isEmpty());
        remote.findViewById(R.id.bt_award).performClick();
        Screen.await(() -> inDialog("王小刚") != null);
        // The new class's 王小刚 is listed and the old class's 李小明 is not, so the list was replaced
        // and not added to.
        assertTrue(inDialog("王小刚") != null && inDialog("李小明") == null);
    }

    /** Opens the oral test the PC offers from the remote's voice button. */
    private KtbOralActivity openOralTest(RemoteControlActivity remote) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        remote.findViewById(R.id.bt_voice).performClick();
        Screen.await(() -> !pc.messages("req.oral.showdetailpage").isEmpty());
        // The id sent to the PC must equal the one offered by offerOralText, 7.
        assertEquals(7, pc.messages("req.oral.showdetailpage").get(0).get("id").getAsInt());
        return Screen.next(remote, KtbOralActivity.class);
    }

    /** Records what Screen.speak() fed from a tap on the microphone icon; the score the PC received for it. */
    private double record(KtbOralActivity oral) throws Exception {
        // The current count is the index at which this recording's finish message will appear.
        int before = pc.messages("req.oral.finishoraltest").size();
        oral.findViewById(R.id.iv_normal).performClick();
        Screen.await(() -> pc.messages("req.oral.finishoraltest").size() > before);
        // yzsdata is a JSON string inside the message, so it is parsed a second time, and the
        // score of its first line is returned.
        String result = pc.messages("req.oral.finishoraltest").get(before).get("yzsdata").getAsString();
        return JsonParser.parseString(result).getAsJsonObject().getAsJsonArray("lines").get(0).getAsJsonObject()
                .get("score").getAsDouble();
    }

    @Test
    public void oralTestIsScoredFromTheRecordingAndSentToThePc() throws Exception {
        pc.offerOralText(7, "Good morning, teacher.");
        KtbOralActivity oral = openOralTest(connect());
        assertTrue(Screen.texts(oral).contains("Good morning, teacher."));
        // Feeds the microphone one second at amplitude 2000. The second recording below uses 12000
        // for two seconds.
        Screen.speak(2000, 1.0);
        double quiet = record(oral);
        Screen.await(() -> "语音测评同步成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("语音测评同步成功", ShadowToast.getTextOfLatestToast());
        Screen.speak(12000, 2.0);
        double loud = record(oral);
        assertTrue(quiet > 0);
        // The louder, longer recording must score higher, and on failure the message shows both
        // scores.
        assertTrue(quiet + " < " + loud, loud > quiet);
        // Closing the oral test closes the PC's oral page too.
        oral.getBackView().performClick();
        Screen.await(() -> !pc.messages("req.oral.closedetailpage").isEmpty());
        assertEquals(1, pc.messages("req.oral.closedetailpage").size());
    }

    @Test
    public void silentRecordingTakesTheAppsErrorPath() throws Exception {
        pc.offerOralText(7, "Good morning, teacher.");
        KtbOralActivity oral = openOralTest(connect());
        Screen.speak(0, 1.0);
        oral.findViewById(R.id.iv_normal).performClick();
        Screen.await(() -> "测评失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("测评失败，请重试", ShadowToast.getTextOfLatestToast());
        // A failed evaluation sends nothing to the PC.
        assertTrue(pc.messages("req.oral.finishoraltest").isEmpty());
    }

    /** A photo handed in where the camera saves its shot is uploaded to storage and its address sent to the PC. */
    @Test
    public void photoTakenOnThePhoneIsUploadedAndSentToThePc() throws Exception {
        // Registers a back-facing camera at index 0, so the camera screen has a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The JPEG is written in advance at the path the camera screen saves to, so the bytes
        // later fetched from the uploaded address can be compared with it.
        File shot = new File(PhotoUploadUtil.KTB_PICTURE_PATH);
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A 64×48 bitmap compressed as JPEG at quality 90 is enough to give the file real
            // image content.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RemoteControlActivity remote = connect();
        remote.findViewById(R.id.bt_take_photo).performClick();
        Screen.idle();
        KTBCameraActivity camera = Screen.next(remote, KTBCameraActivity.class);
        assertNull(shadowOf(remote).getNextStartedActivity());   // one tap, one camera
        SurfaceView preview = camera.findViewById(R.id.cv_camera);
        // Calling surfaceCreated on every registered callback plays the preview surface appearing,
        // which the camera screen waits for before it takes a shot.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        camera.findViewById(R.id.bt_take_photo).performClick();
        KTBPhotoActivity photo = Screen.next(camera, KTBPhotoActivity.class);
        photo.findViewById(R.id.bt_start_sync).performClick();
        Screen.await(() -> !pc.messages("req.media.syncimage").isEmpty());
        String url = pc.messages("req.media.syncimage").get(0).get("image_url").getAsString();
        // The uploaded bytes are fetched back from the address sent to the PC and must equal the
        // file on disk exactly.
        try (InputStream stored = new URL(url).openStream()) {
            assertTrue(Arrays.equals(Files.readAllBytes(shot.toPath()), stored.readAllBytes()));
        }
        Screen.await(photo::isFinishing);
        assertTrue(photo.isFinishing());
        // the toast's mark says synced: green, not the failure's red
        int top = Screen.pixel(ShadowToast.getLatestToast().getView().findViewById(R.id.iv_status), 0.5, 0.125);
        // Green above 140 and red below 100 accept a green mark and reject a red one.
        assertTrue(Color.green(top) > 140 && Color.red(top) < 100);
        // After syncing, the photo screen starts the camera screen again.
        assertEquals(KTBCameraActivity.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the volume entry of the remote's menu. */
    private static void openVolume(RemoteControlActivity remote) {
        remote.findViewById(R.id.iv_more).performClick();
        Screen.idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_volume).performClick();
        Screen.idle();
    }

    /** Presses the plus or minus button of the volume pad once, opening the pad from the menu first. */
    private static void pressVolume(RemoteControlActivity remote, int button) {
        // The pad is opened from the menu only when it is not already showing, so the second press
        // reuses the open pad.
        if (Screen.inDialog(button) == null) {
            openVolume(remote);
        }
        View pad = Screen.inDialog(button);
        long t = SystemClock.uptimeMillis();
        // The button gets a raw DOWN and then an UP 50 ms later at (1, 1), one tap near its
        // top-left corner.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Screen.idle();
    }

    @Test
    public void volumePadStepsArriveAtThePc() throws Exception {
        RemoteControlActivity remote = connect();
        pressVolume(remote, R.id.iv_add);
        pressVolume(remote, R.id.iv_minus);
        Screen.await(() -> !pc.messages("req.volume.minusvolume").isEmpty());
        // Exactly one message of each kind: one press sends one step.
        assertEquals(1, pc.messages("req.volume.addvolume").size());
        assertEquals(1, pc.messages("req.volume.minusvolume").size());
    }

    /** The PC goes away: the volume pad then offers to reconnect instead (ConnectKtbDialog), which reaches the PC once it is back. */
    @Test
    public void lostPcIsOfferedAReconnectThatReachesItAgain() throws Exception {
        RemoteControlActivity remote = connect();
        // The port is kept so the restarted server listens where the app connected before.
        int port = pc.getPort();
        pc.stop();
        Screen.await(() -> Screen.texts(remote).contains("连接失败，点击重新连接"));
        openVolume(remote);
        Screen.await(() -> inDialog("连接失败") != null);
        // isShown is true only when the button and all its ancestors are visible, so the reconnect
        // offer is really on screen.
        assertTrue(Screen.inDialog(R.id.btn_re_connect).isShown());

        // The new server starts with an empty message log, so the single gettokeninfo counted
        // below comes from the reconnect.
        pc = ClassroomPcServer.start(port, 1);
        Screen.inDialog(R.id.btn_re_connect).performClick();
        Screen.await(() -> Screen.texts(remote).contains("已连接到PC端"));
        assertTrue(Screen.texts(remote).contains("已连接到PC端"));
        assertEquals(1, pc.messages("resp.auth.gettokeninfo").size());
    }

    /** Closing the remote asks first (QuiteKtbDialog): cancel keeps it open, confirm closes it. */
    @Test
    public void closingTheRemoteAsksFirst() throws Exception {
        RemoteControlActivity remote = connect();
        remote.findViewById(R.id.iv_close).performClick();
        Screen.idle();
        // Cancel comes first so the test can show the remote stays open, and then confirm closes
        // it.
        Screen.inDialog(R.id.tv_cancel).performClick();
        Screen.idle();
        assertFalse(remote.isFinishing());
        remote.findViewById(R.id.iv_close).performClick();
        Screen.idle();
        Screen.inDialog(R.id.btn_confirm).performClick();
        Screen.idle();
        assertTrue(remote.isFinishing());
    }

    /** Several texts on the PC's page are listed (KTBOralDialog); the one picked opens on the phone and on the PC. */
    @Test
    public void severalOralTextsAreListedAndThePickedOneOpens() throws Exception {
        // offerOralText returns the server, so the two offers chain.
        pc.offerOralText(7, "Good morning, teacher.").offerOralText(8, "Nice to meet you.");
        RemoteControlActivity remote = connect();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        remote.findViewById(R.id.bt_voice).performClick();
        Screen.await(() -> inDialog("Nice to meet you.") != null);
        // The title counts the offered texts, and the failure message prints every text on the
        // screen.
        assertTrue(Screen.texts(remote).toString(), Screen.texts(remote).contains("评测文本（2）"));
        RecyclerView texts = (RecyclerView) Screen.inDialog(R.id.rv_list);
        // Only rows currently laid out are searched, so the picked text must be in view.
        for (int i = 0; i < texts.getChildCount(); i++) {
            View row = texts.getChildAt(i);
            if ("Nice to meet you.".contentEquals(((TextView) row.findViewById(R.id.tv_content)).getText())) {
                row.findViewById(R.id.fl_item).performClick();
            }
        }
        Screen.await(() -> !pc.messages("req.oral.showdetailpage").isEmpty());
        // The PC is asked for id 8, the picked text, and not for 7, the first one offered.
        assertEquals(8, pc.messages("req.oral.showdetailpage").get(0).get("id").getAsInt());
        KtbOralActivity oral = Screen.next(remote, KtbOralActivity.class);
        assertTrue(Screen.texts(oral).contains("Nice to meet you."));
    }
}
