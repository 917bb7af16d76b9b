package com.pelbelor.enteacher.aphone.qiaokao.activity.videolive;

import android.content.Intent;

import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TemplateConfigInfo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.VoiceLiveRoomEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The live push screen needs its room's page template to set up the push. Nothing in the app
 * builds this screen's intent (its launcher is not in the tree), so the test hands it the room as
 * the extra the screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoStreamingTest {

    private static LiveVideoStreamingActivity open(VoiceLiveRoomEntity room) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveVideoStreamingActivity.class).putExtra("liveRoomEntity", room);
        return Screen.open(LiveVideoStreamingActivity.class, intent);
    }

    @Test
    public void roomWithoutItsTemplateIsRefusedAsBadData() {
        LiveVideoStreamingActivity live = open(new VoiceLiveRoomEntity());
        assertTrue(ShadowToast.showedToast("数据错误"));
        assertTrue(live.isFinishing());
    }

    /** The push's live licence is refused (no licence server answers yes), so the screen ends; its room's IM still signs in and reports the teacher, and leaving closes the room for now. */
    @Test
    public void refusedLiveLicenceEndsTheScreen() throws Exception {
        BackendServer server = Screen.signedIn("live-push");
        try {
            VoiceLiveRoomEntity room = new VoiceLiveRoomEntity();
            room.liveId = 71;
            room.rtmp_addr = "rtmp://live.example/qk/71";
            room.template_config_info = new TemplateConfigInfo();
            room.template_config_info.template = 1;
            room.student_avatar_info = new VoiceLiveRoomEntity.StudentInfo();
            room.room_tips = "请文明发言";
            room.im_info = "{\"app_key\":\"1400000001\",\"account\":\"tim1001\",\"token\":\"usersig-tim1001\",\"room_id\":\"live-71\",\"teacher_account\":\"tim1001\"}";
            LiveVideoStreamingActivity live = open(room);
            assertTrue(ShadowToast.showedToast("直播 License 已过期！"));
            assertTrue(live.isFinishing());
            Screen.await(() -> !server.requests("voicelive.liveroom.submitteacherentervoiceliveroom").isEmpty());
            assertEquals("71", server.requests("voicelive.liveroom.submitteacherentervoiceliveroom").get(0).get("live_id").getAsString());
            // Leaving the screen leaves the room for now (type 1), so the teacher may come back.
            Screen.closeAll();
            Screen.await(() -> !server.requests("voicelive.liveroom.closevoiceliveroom").isEmpty());
            assertEquals("1", server.requests("voicelive.liveroom.closevoiceliveroom").get(0).get("type").getAsString());
        } finally {
            server.stop();
        }
    }
}
