package com.pelbelor.enteacher.aphone.dialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/** The notice that a student's homework is not finished, as the report screens show it. */
@RunWith(RobolectricTestRunner.class)
public class CommonHomeworkReportDialogTest {

    /** Showing while the screen turns: Android makes the notice again, with its text. */
    @Test
    public void noticeSurvivesTheScreenTurning() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().setTheme(R.style.AppTheme);
        new CommonHomeworkReportDialog("该学生此项作业未完成，\n暂时无法查看作业报告。").show(controller.get().getSupportFragmentManager(), "notice");
        Screen.idle();

        controller.recreate();
        Screen.idle();
        Fragment notice = controller.get().getSupportFragmentManager().findFragmentByTag("notice");
        assertTrue(Screen.textsOf(notice.getView()).contains("该学生此项作业未完成，\n暂时无法查看作业报告。"));
    }
}
