package com.pelbelor.enteacher.aphone.activity.me;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.microlesson.MicroLessonUserDetialActivity;
import com.pelbelor.enteacher.aphone.adapter.me.MainMessageAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.activity.VideoRecordActivity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages from the 我的 tab: the server's notices are listed, each type in its own row, and marked read, a class handed over is accepted, a rejected micro-lesson video is recorded again. */
@RunWith(RobolectricTestRunner.class)
public class MainMessageActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("messages");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void noticesAreReadAndHandOverAccepted() throws Exception {
        MainActivity main = MeSteps.meTab();
        View unread = main.findViewById(R.id.iv_point);
        Screen.await(() -> unread.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.ll_msg).performClick();
        MainMessageActivity messages = Screen.next(main, MainMessageActivity.class);
        Screen.await(() -> Screen.texts(messages).contains("您的认证已通过"));
        assertTrue(Screen.texts(messages).contains("张老师想把一年级2班转让给您"));
        Screen.await(() -> unread.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, unread.getVisibility());

        RecyclerView list = messages.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_message_agree).performClick();
        Screen.await(() -> Screen.texts(messages).contains("已同意"));
        assertEquals("1", server.requests("group.classmanage.dowithmessage").get(0).get("result").getAsString());
        assertTrue(Screen.texts(messages).contains("已同意"));

        // Each type's row holds its own views, one under another.
        View notice = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(Arrays.asList("2024-02-28 18:00", "您的认证已通过"), Screen.textsOf(notice));
        assertTrue(notice.getTop() >= list.findViewHolderForAdapterPosition(0).itemView.getBottom());
        list.scrollToPosition(2);
        Screen.await(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertTrue(Screen.textsOf(list.findViewHolderForAdapterPosition(2).itemView).containsAll(Arrays.asList("一年级数学", "第3页")));
        // its stamp says not passed: red, not the passed stamp's green
        assertTrue(Color.red(Screen.pixel(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_mesage_vedio_status), 0.5, 0.125)) > 200);

        // The rejected micro-lesson video opens its review page, with the reviewer's screenshot shown.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_message_layout).performClick();
        Screen.await(() -> shadowOf(messages).peekNextStartedActivity() != null);
        MicroLessonUserDetialActivity review = Screen.next(messages, MicroLessonUserDetialActivity.class);
        RecyclerView shots = review.findViewById(R.id.recycler_microlesson_detial_vediocuterror);
        Screen.await(() -> shots.getChildCount() > 0);
        ImageView shot = shots.getChildAt(0).findViewById(R.id.iv_vediocuterror);
        assertEquals(View.VISIBLE, shot.getVisibility());
        // Glide decoded the served screenshot into it (its loads fail without the exifinterface library)
        Screen.await(() -> shot.getDrawable() instanceof BitmapDrawable);
        assertTrue(shot.getDrawable() instanceof BitmapDrawable);

        // A video's 重新录制, once confirmed, opens the recorder for the question, its title read whole.
        ((RecyclerView) review.findViewById(R.id.recycler_microlesson_detial)).getChildAt(0).findViewById(R.id.tv_microlesson_vedio_btn).performClick();
        Screen.idle();
        Screen.inDialog(R.id.bt_ok).performClick();
        VideoRecordActivity recorder = Screen.next(review, VideoRecordActivity.class);
        assertEquals("《一年级数学》 第3页第3题", ((TextView) recorder.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(77, ((TaskVideoEntity) recorder.getIntent().getSerializableExtra(VideoRecordActivity.TASK_VIDEO_ENTITY_KEY)).task_id);
    }

    @Test
    public void scrollingToTheEndLoadsTheOlderNoticesOnce() throws Exception {
        MainActivity main = MeSteps.meTab();
        main.findViewById(R.id.ll_msg).performClick();
        MainMessageActivity messages = Screen.next(main, MainMessageActivity.class);
        Screen.await(() -> Screen.texts(messages).contains("您的认证已通过"));
        // The list asks for 8 notices a page; the ninth, the oldest, comes with the second page.
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        MainMessageAdapter rows = (MainMessageAdapter) list.getAdapter();
        list.scrollToPosition(rows.getItemCount() - 1);
        Screen.await(() -> !rows.isLoading() && server.requests("group.classmanage.getmessagelist").stream()
                .anyMatch(page -> page.get("page_no").getAsInt() == 1));
        assertEquals(Arrays.asList(31, 30, 29, 28, 27, 26, 25, 24, 23), rows.getData().stream().map(m -> m.id).collect(Collectors.toList()));
    }
}
