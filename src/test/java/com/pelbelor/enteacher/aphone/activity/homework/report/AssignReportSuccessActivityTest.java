package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.app.Application;
import android.content.Intent;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkResultActivityTest;
import com.pelbelor.enteacher.aphone.ui.ProgressWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 47: the home page's homework-report entry opens the H5 report page; the page opens the assignment summary
 * through the bridge's openAnyActivity. The bridge hands it no homework, so the screen says so and refuses to share,
 * asking the server nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AssignReportSuccessActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("assign-share");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void reportPageOpensTheSummaryWhichRefusesToShareWithoutAHomework() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.home_work_report).performClick();
        Screen.idle();
        CommonWebViewActivity page = Screen.next(main, CommonWebViewActivity.class);
        assertTrue(page.getIntent().getStringExtra("URL").startsWith(server.getBaseUrl() + "/teacher-web/teaching/views/operation-report/"));

        Object bridge = shadowOf((ProgressWebView) page.findViewById(R.id.web_view)).getJavascriptInterface("zhlWebView");
        Method open = bridge.getClass().getMethod("openAnyActivity", String[].class);
        open.setAccessible(true);
        open.invoke(bridge, (Object) new String[] {".activity.homework.report.AssignReportSuccessActivity"});
        Screen.idle();
        int before = server.journal().size();
        AssignReportSuccessActivity summary = Screen.next(page, AssignReportSuccessActivity.class);
        assertTrue(Screen.texts(summary).contains("作业布置成功"));
        assertEquals("作业信息有误，请您核实后重试", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        summary.findViewById(R.id.tv_share).performClick();
        Screen.idle();
        assertEquals("作业信息有误，请您核实后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.journal().size());
    }
}
