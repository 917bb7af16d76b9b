package com.pelbelor.enteacher.aphone.activity.me;

import android.Manifest;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Online customer service from the 我的 tab: the service desk opens for the signed-in teacher, who is named to it. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("service");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void serviceDeskOpensForTheTeacher() {
        // The teacher allowed the microphone and camera earlier, so the desk opens without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MainActivity main = MeSteps.meTab();
        // The tab shows the teacher's gold in whole coins (the server counts hundredths).
        assertEquals("20", ((TextView) main.findViewById(R.id.tv_gold_pu)).getText().toString());
        int before = Unicorn.getConsults().size();
        main.findViewById(R.id.ll_customer_sevice).performClick();
        Screen.idle();
        List<ConsultSource> consults = Unicorn.getConsults();
        assertEquals(before + 1, consults.size());
        ConsultSource consult = consults.get(consults.size() - 1);
        assertEquals(main.getString(R.string.app_name) + "客服", consult.title);
        assertEquals(2, consult.vipLevel);
        assertTrue(Unicorn.getUserInfo().data.contains("\"value\":\"王老师\""));
        assertTrue(Unicorn.getUserInfo().data.contains("13800000001"));
    }
}
