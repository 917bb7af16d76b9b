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
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's homework-report entry opens the H5 report page; the page opens the assignment summary
 * through the bridge's openAnyActivity, with the homework's id and time as extras, or without them.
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

    /** The home page's homework-report entry, opened: the H5 report page. */
    private CommonWebViewActivity reportPage() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.home_work_report).performClick();
        Screen.idle();
        CommonWebViewActivity page = Screen.next(main, CommonWebViewActivity.class);
        assertTrue(page.getIntent().getStringExtra("URL").startsWith(server.getBaseUrl() + "/teacher-web/teaching/views/operation-report/"));
        return page;
    }

    /** The page's script calling the bridge's openAnyActivity with these strings; the summary it opens. */
    private static AssignReportSuccessActivity openSummary(CommonWebViewActivity page, String... extras) throws Exception {
        Object bridge = shadowOf((ProgressWebView) page.findViewById(R.id.web_view)).getJavascriptInterface("zhlWebView");
        Method open = bridge.getClass().getMethod("openAnyActivity", String[].class);
        open.setAccessible(true);
        String[] args = new String[extras.length + 1];
        args[0] = ".activity.homework.report.AssignReportSuccessActivity";
        System.arraycopy(extras, 0, args, 1, extras.length);
        open.invoke(bridge, (Object) args);
        Screen.idle();
        return Screen.next(page, AssignReportSuccessActivity.class);
    }

    @Test
    public void reportPageOpensTheSummaryWhichRefusesToShareWithoutAHomework() throws Exception {
        CommonWebViewActivity page = reportPage();
        AssignReportSuccessActivity summary = openSummary(page);
        assertTrue(Screen.texts(summary).contains("作业布置成功"));
        assertEquals("作业信息有误，请您核实后重试", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        summary.findViewById(R.id.tv_share).performClick();
        Screen.idle();
        assertEquals("作业信息有误，请您核实后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("config.common.getshareconfig").isEmpty());
    }

    /**
     * The page hands the homework's id and time as strings; the summary reads them as numbers and offers to share
     * (AssignShareDialog), which shares the server's content for the teacher's subject with that homework and time.
     */
    @Test
    public void summaryOfAHomeworkSharesItFromItsDialog() throws Exception {
        openSummary(reportPage(), "KEY_HOMEWORK_ID=501", "KEY_SPEND_TIME=300");
        int shares = UMShareAPI.getShares().size();
        Screen.inDialog(R.id.tv_share).performClick();
        Screen.await(() -> "恭喜您分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("恭喜您分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("8", server.requests("config.common.getshareconfig").get(0).get("type").getAsString());
        UMWeb web = (UMWeb) UMShareAPI.getShares().get(shares).getMedia();
        assertEquals("作业报告", web.getTitle());
        assertTrue(web.toUrl(), web.toUrl().contains("homework_id=501&sign=") && web.toUrl().contains("&spend_time=5&subject_id=2"));
    }
}
