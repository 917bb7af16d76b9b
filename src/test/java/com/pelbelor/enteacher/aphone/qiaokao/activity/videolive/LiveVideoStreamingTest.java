package com.pelbelor.enteacher.aphone.qiaokao.activity.videolive;

import android.content.Intent;

import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.VoiceLiveRoomEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/**
 * Job 61: the live push screen needs its room's page template to set up the push. Nothing in the app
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
}
