/*
 * Drives LiveWatchActivity and the screens around it against the BackendServer stub set up as
 * "live-watch". TIMManager's conversations are used to read what the viewer sends and to deliver
 * the teacher's messages. Most tests go through watch(), which opens live 7001 from MainActivity
 * and returns once the teacher's name is on screen. The tests cover the follow and comment paths,
 * the emoji panels of both comment inputs, the input closing on recreate and the class-over
 * message leading to leave requests and the end screen. They also cover signing in and the ended
 * live's statistics, sign list and join list. After each test the screens are closed and the
 * server stopped.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.entity.live.LiveSkipEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.live.LiveInputDialog;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Watching a live: the live's room comes from the server, its IM room carries the viewer's comments and the teacher's. */
@RunWith(RobolectricTestRunner.class)
public class LiveWatchActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("live-watch");
    }

    @After
    public void stop() {
        Screen.closeAll();
        server.stop();
    }

    /**
     * Returns only after 赵老师 is among the screen's texts, so callers start from a screen that
     * already shows the live's details.
     */
    private LiveWatchActivity watch() throws Exception {
        MainActivity main = Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        LiveWatchActivity.start(main, new LiveSkipEntity(7001, "语文教研公开课"), false);
        LiveWatchActivity watch = Screen.next(main, LiveWatchActivity.class);
        Screen.await(() -> Screen.texts(watch).contains("赵老师"));
        return watch;
    }

    @Test
    public void viewerCommentsAndSeesTheTeachersAnswer() throws Exception {
        LiveWatchActivity watch = watch();
        // The play address comes encrypted with a key the app keeps hidden, so no stream plays here.
        assertTrue(ShadowToast.showedToast("直播地址无效，请等会儿再来"));
        // The test reads the viewer's last message from this group conversation, whose id is
        // live-7001, and injects the teacher's messages into it.
        TIMConversation room = TIMManager.getInstance().getConversation(TIMConversationType.Group, "live-7001");
        // The comment bar, the teacher's name and 关注 are on screen, and 关注 reaches the server.
        for (int id : new int[]{R.id.tv_live_leave_message, R.id.tv_live_teacher_name, R.id.tv_live_teacher_follow}) {
            // isShown together with a height above zero requires each view to be visible and laid
            // out, not merely present.
            assertTrue(watch.findViewById(id).isShown() && watch.findViewById(id).getHeight() > 0);
        }
        watch.findViewById(R.id.tv_live_teacher_follow).performClick();
        Screen.await(() -> !server.requests("taskvideo.teacherattention.submitteacherattention").isEmpty());
        // The follow request must name the teacher by uid.
        assertEquals("2001", server.requests("taskvideo.teacherattention.submitteacherattention").get(0).get("teacher_uid").getAsString());

        watch.findViewById(R.id.tv_live_leave_message).performClick();
        // Idling lets the comment dialog show, so its input can be found.
        Screen.idle();
        ((EditText) Screen.inDialog(R.id.comment_et_content)).setText("老师好");
        Screen.inDialog(R.id.comment_img_submit).performClick();
        // The sent comment shows up as the conversation's last message.
        Screen.await(() -> room.getLastMsg() != null);
        assertEquals("老师好", ((TIMTextElem) room.getLastMsg().getElement(0)).getText());
        // The sender is the viewer's IM id, not the teacher's, which is tim2001 below.
        assertEquals("tim1001", room.getLastMsg().getSender());
        // Signing in to the room's IM enters the room on the server; it does not leave it.
        assertEquals("7001", server.requests("voicelive.liveroom.submitstudententervoiceliveroom").get(0).get("live_id").getAsString());
        // No leave request has been sent yet, since the room is still open.
        assertTrue(server.requests("voicelive.liveroom.submitstudentclosevoiceliveroom").isEmpty());

        TIMMessage answer = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("欢迎大家");
        answer.addElement(text);
        // Delivered as if sent by tim2001 named 赵老师; the screen should render the name, a
        // full-width colon and then the text.
        room.receiveMessage(answer, "tim2001", "赵老师");
        Screen.await(() -> Screen.texts(watch).stream().anyMatch(t -> t.contains("欢迎大家")));
        assertTrue(Screen.texts(watch).stream().anyMatch(t -> t.contains("赵老师：") && t.contains("欢迎大家")));

        // The online number lists its 23 viewers, 20 a page, to the last.
        StringBuilder viewers = new StringBuilder("{\"viewer_count\": 23, \"student_info_list\": [");
        // Builds ids 1 to 23 named 学生1 to 学生23; a comma goes before each entry but the first, so
        // i=1 adds none and i=2 adds one.
        for (int i = 1; i <= 23; i++) viewers.append(i > 1 ? "," : "").append("{\"student_id\": ").append(i).append(", \"real_name\": \"学生").append(i).append("\"}");
        ((JsonObject) ReflectionHelpers.getField(server, "data")).add("voicelive.liveroom.getstudentavatarlist", JsonParser.parseString(viewers + "]}"));
        watch.findViewById(R.id.tv_live_online_numbers).performClick();
        Screen.idle();
        RecyclerView fans = (RecyclerView) Screen.inDialog(R.id.recyclerView);
        // The first pass waits for 21 items and scrolls to position 20; the second waits for all
        // 23 and scrolls to position 22.
        for (int shown : new int[]{21, 23}) {
            Screen.await(() -> fans.getAdapter().getItemCount() >= shown);
            fans.scrollToPosition(shown - 1);
        }
        // 学生23 shown in the list means the final page was loaded and bound.
        Screen.await(() -> Screen.textsOf(fans).contains("学生23"));
        assertTrue(Screen.textsOf(fans).contains("学生23"));
    }

    /** The comment input's smiley opens the emoji panel; each page ends in the delete key, which takes back an emoji. */
    @Test
    public void smileyOpensTheEmojiPanelWithItsDeleteKey() throws Exception {
        LiveWatchActivity watch = watch();
        // No soft keyboard opens here, and the input closes once a layout finds none, so the smiley
        // is tapped as soon as the input is up, before that layout.
        LiveInputDialog.newInstance(false, content -> { }).show(watch);
        // Runs the show transaction at once, so the dialog's views exist without idling the
        // looper, which would run the layout that closes the input.
        watch.getSupportFragmentManager().executePendingTransactions();
        Screen.inDialog(R.id.iv_emoji_input).performClick();
        Screen.idle();
        assertTrue(Screen.inDialog(R.id.ll_emoji_panel).isShown());
        // The emoji pager's first child is taken as the first page's list, whose last adapter
        // position is the delete key.
        RecyclerView page = (RecyclerView) ((ViewGroup) Screen.inDialog(R.id.vp_emoji)).getChildAt(0);
        View delete = page.findViewHolderForAdapterPosition(page.getAdapter().getItemCount() - 1).itemView;
        ImageView picture = delete.findViewById(R.id.iv_emoji);
        assertTrue(picture.isShown() && picture.getDrawable() != null);
        EditText input = (EditText) Screen.inDialog(R.id.et_comment_input);
        // Position 0 enters the text token [微笑].
        page.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("[微笑]", input.getText().toString());
        delete.performClick();
        // A single delete removes the whole four-character token, not just one character, leaving
        // the input empty.
        assertEquals(0, input.length());
    }

    /** The comment input open while its screen is made again (the screen turning) closes, leaving no send that crashes. */
    @Test
    public void commentInputClosesWhenItsScreenIsMadeAgain() {
        // A bare AppCompatActivity hosts the dialog, so only the dialog's own handling of
        // recreation is under test.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().setTheme(R.style.AppTheme);
        // The true flag shows the variant with the send button, whose presence marks the dialog as
        // open.
        LiveInputDialog.newInstance(true, content -> { }).show(controller.get());
        Screen.idle();
        assertNotNull(Screen.inDialog(R.id.iv_send));

        // recreate destroys and rebuilds the activity; afterwards no shown dialog may still hold a
        // send button.
        controller.recreate();
        Screen.idle();
        assertNull(Screen.inDialog(R.id.iv_send));
        // Takes the rebuilt activity through the rest of its lifecycle, so it does not outlive the
        // test.
        controller.pause().stop().destroy();
    }

    /** The room's comment input (留言): its emoji panel ends in the delete key, which takes back a picked emoji. */
    @Test
    public void commentPanelsDeleteKeyTakesBackAnEmoji() throws Exception {
        watch().findViewById(R.id.tv_live_leave_message).performClick();
        Screen.idle();
        // The room's own comment dialog has its own emoji panel, with view ids different from
        // LiveInputDialog's.
        Screen.inDialog(R.id.comment_btn_emotion).performClick();
        Screen.idle();
        RecyclerView page = (RecyclerView) Screen.inDialog(R.id.recycleView);
        EditText input = (EditText) Screen.inDialog(R.id.comment_et_content);
        page.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("[微笑]", input.getText().toString());
        View delete = page.findViewHolderForAdapterPosition(page.getAdapter().getItemCount() - 1).itemView;
        // The delete key must show a picture, not an empty cell.
        assertTrue(((ImageView) delete.findViewById(R.id.imgView)).getDrawable() != null);
        delete.performClick();
        assertEquals(0, input.length());
    }

    /**
     * The teacher's class-over message: five seconds later the viewer leaves the live's room on the server and its IM
     * group, and the live's end screen opens.
     */
    @Test
    public void classOverLeavesTheRoomAndShowsTheEnd() throws Exception {
        LiveWatchActivity watch = watch();
        TIMConversation room = TIMManager.getInstance().getConversation(TIMConversationType.Group, "live-7001");
        TIMMessage over = new TIMMessage();
        TIMCustomElem custom = new TIMCustomElem();
        // The custom element's body is UTF-8 JSON carrying the live id, a type and empty content.
        custom.setData("{\"live_id\": 7001, \"type\": 11, \"content\": \"\"}".getBytes(StandardCharsets.UTF_8));
        over.addElement(custom);
        room.receiveMessage(over, "tim2001", "赵老师");
        Screen.idle();
        // Advances the main looper's clock by five seconds, so the delayed leave runs at once.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(watch.isFinishing());
        Screen.next(watch, LiveWatchOverInfoActivity.class);
        // The close request may arrive after the screen finishes, so the test waits for it.
        Screen.await(() -> !server.requests("voicelive.liveroom.submitstudentclosevoiceliveroom").isEmpty());
        // Exactly one entry request: the class-over path must not enter the room again.
        assertEquals(1, server.requests("voicelive.liveroom.submitstudententervoiceliveroom").size());
        assertEquals("7001", server.requests("voicelive.liveroom.submitstudentclosevoiceliveroom").get(0).get("live_id").getAsString());
    }

    @Test
    public void viewerSignsInOnce() throws Exception {
        LiveWatchActivity watch = watch();
        View sign = watch.findViewById(R.id.rl_live_sign);
        Screen.await(() -> sign.getVisibility() == View.VISIBLE);   // shown when the sign status (701) answers
        assertEquals(View.VISIBLE, sign.getVisibility());
        assertTrue(sign.getHeight() > 0);
        sign.performClick();
        // A disabled sign button after the tap is what holds the viewer to a single sign-in.
        Screen.await(() -> !sign.isEnabled());
        assertEquals("7001", server.requests("voicelive.liveroom.updatelivesignstatus").get(0).get("live_id").getAsString());
        assertTrue(Screen.texts(watch).contains("已签到"));
    }

    /** A live that has ended opens its statistics instead of the room. */
    @Test
    public void endedLiveShowsItsStatistics() throws Exception {
        MainActivity main = Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        LiveWatchActivity.start(main, new LiveSkipEntity(7002, "数学教研回顾"), false);
        LiveWatchActivity watch = Screen.next(main, LiveWatchActivity.class);
        // For 7002 the watch screen finishes by itself and hands over to the end screen.
        Screen.await(watch::isFinishing);
        LiveWatchOverInfoActivity over = Screen.next(watch, LiveWatchOverInfoActivity.class);
        // The figures come from the stub's answer for 7002; the request checked below must carry
        // that live id.
        Screen.await(() -> Screen.texts(over).contains("36"));
        assertTrue(Screen.texts(over).contains("8"));
        assertEquals("7002", server.requests("voicelive.liveinfo.getvoicelivestatistics").get(0).get("live_id").getAsString());
    }

    /** The ended live's details open its sign-in list, split into signed and not signed, and show who joined. */
    @Test
    public void signListSplitsSignedFromNotSigned() throws Exception {
        MainActivity main = Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        LiveDetialActivity.start(main, 7002);
        LiveDetialActivity detail = Screen.next(main, LiveDetialActivity.class);
        Screen.await(() -> Screen.texts(detail).contains("数学教研回顾"));
        detail.findViewById(R.id.tv_livedetial_tosign).performClick();
        SignListActivity signs = Screen.next(detail, SignListActivity.class);
        // The signed list shows first, with 王老师 listed and 钱老师 absent; the not-signed button swaps
        // the two.
        Screen.await(() -> Screen.texts(signs).contains("王老师"));
        assertFalse(Screen.texts(signs).contains("钱老师"));
        signs.findViewById(R.id.rbtn_livesign_unfinish).performClick();
        Screen.await(() -> Screen.texts(signs).contains("钱老师"));
        assertFalse(Screen.texts(signs).contains("王老师"));

        // The detail's join line lists the joined names separated by 、.
        assertTrue(Screen.texts(detail).contains("王老师、钱老师"));
        detail.findViewById(R.id.ll_live_joinuser).performClick();
        LiveJoinUserActivity joined = Screen.next(detail, LiveJoinUserActivity.class);
        // The join list's texts, in order, are the header and then each person's name followed by
        // a second field.
        assertEquals(java.util.Arrays.asList("人员列表", "王老师", "语文", "钱老师", "语文"), Screen.texts(joined));
    }
}
