package com.pelbelor.enteacher.aphone.activity.homework;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 41: the homework tab lists the class's assignment; a tap opens its results, whose completion numbers and
 * students come from the server, and checking the homework reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkResultActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = signedIn("reports");
    }

    /**
     * Screen.signedIn, with the event bus of this run only: screens of earlier tests stay subscribed to the default
     * bus and would take the events (a report loaded, a comment sent) of this one.
     */
    public static BackendServer signedIn(String name) throws Exception {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        return Screen.signedIn(name);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The homework tab, its first assignment tapped: the results screen once its report has come. */
    public static HomeworkResultActivity openResults(BackendServer server) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        TabLayout tabs = main.findViewById(R.id.tl_main);
        tabs.getTabAt(2).view.performClick();
        Screen.await(() -> Screen.texts(main).contains("1人完成"));
        RecyclerView list = main.findViewById(R.id.rv_right_class_detail);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_main).performClick();
        Screen.idle();
        HomeworkResultActivity result = Screen.next(main, HomeworkResultActivity.class);
        Screen.await(() -> Screen.texts(result).contains("张华"));
        return result;
    }

    private static String text(HomeworkResultActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeworkTabOpensResultsWithTheServersNumbersAndChecksTheHomework() throws Exception {
        HomeworkResultActivity result = openResults(server);
        List<String> texts = Screen.texts(result);
        assertTrue(texts.containsAll(List.of("一年级1班的作业报告", "李明", "张华", "单词抄写（1份），课文朗读（1篇），课文配音（1个）")));
        assertEquals("1", text(result, R.id.tv_complete_student));
        assertEquals("1", text(result, R.id.tv_uncomplete_student));
        assertEquals("90", text(result, R.id.tv_averagescore));
        assertEquals("共2人", text(result, R.id.tv_class_member_num));

        result.findViewById(R.id.btn_check).performClick();
        Screen.await(() -> Screen.texts(result).contains("作业已检查"));
        assertTrue(Screen.texts(result).contains("作业已检查"));
        assertFalse(result.findViewById(R.id.btn_check).isEnabled());
        assertEquals("501", server.requests("exercise.thomework.checkhomework").get(0).get("homework_id").getAsString());
    }
}
