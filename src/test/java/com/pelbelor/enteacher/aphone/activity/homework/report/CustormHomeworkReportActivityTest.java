package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkResultActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkResultActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 45: the class's custom homework, rated rather than scored, opens its results without an average; the finished
 * student's rated report shows the teacher's comment, and his item opens the work he handed in against the task.
 */
@RunWith(RobolectricTestRunner.class)
public class CustormHomeworkReportActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = HomeworkResultActivityTest.signedIn("custom-homework");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void customHomeworkOpensTheStudentsRatedWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(2).view.performClick();
        Screen.await(() -> Screen.texts(main).contains("1人完成"));
        RecyclerView assignments = main.findViewById(R.id.rv_right_class_detail);
        assignments.scrollToPosition(1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assignments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_main).performClick();   // 自定义作业
        Screen.idle();
        HomeworkResultActivity result = Screen.next(main, HomeworkResultActivity.class);
        Screen.await(() -> Screen.texts(result).contains("张华"));
        assertEquals("502", server.requests("exercise.thomework.gethomeworkreport").get(0).get("homework_id").getAsString());
        assertTrue(Screen.texts(result).contains("自定义作业"));
        assertEquals("-", ((TextView) result.findViewById(R.id.tv_averagescore)).getText().toString());   // rated, not scored

        RecyclerView students = result.findViewById(R.id.recyclerview_report);
        students.findViewHolderForAdapterPosition(1).itemView.performClick();                                // 李明
        Screen.idle();
        LaojiStudentReportActivity rated = Screen.next(result, LaojiStudentReportActivity.class);
        assertTrue(Screen.texts(rated).containsAll(List.of("李明的作业报告", "已评价", "笔筒做得很结实", "完成态度")));
        RecyclerView items = rated.findViewById(R.id.recyclerView);
        items.scrollToPosition(1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((ViewGroup) items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_laiji_studentreport)).getChildAt(0).performClick();
        Screen.idle();
        CustormHomeworkReportActivity work = Screen.next(rated, CustormHomeworkReportActivity.class);
        Screen.await(() -> Screen.texts(work).contains("做一个笔筒"));
        assertTrue(Screen.texts(work).containsAll(List.of("做一个笔筒", "用废旧材料做一个笔筒，拍照上传", "我用旧纸盒做了一个笔筒，贴上了彩纸。")));
        JsonObject asked = server.requests("exercise.homeworkreport.gethomeworkcustomizereport").get(0);
        assertEquals("601", asked.get("customize_id").getAsString());
        assertEquals("2001", asked.get("student_id").getAsString());
    }
}
