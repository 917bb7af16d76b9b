package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Steps of the class-management tests: the class page as the home entry opens it, and rows of its lists. */
public final class ClassPage {
    private ClassPage() {}

    /** Home "班级管理" -> the class page, once it shows the class and its groups of students. */
    public static ClassManagerNewActivity open(BackendServer server) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.home_classmate).performClick();
        Screen.idle();
        ClassManagerNewActivity page = Screen.next(main, ClassManagerNewActivity.class);
        Screen.await(() -> server.requests("ketangbao.student.getclassgroupstudentnew").size() > 0
                && Screen.texts(page).contains("第一组"));
        assertTrue(Screen.texts(page).contains("第一组"));
        return page;
    }

    /** Taps the view with this id on the page and opens the screen it starts, once that screen shows text. */
    public static <T extends Activity> T tap(Activity from, int id, Class<T> cls, String shows) throws InterruptedException {
        from.findViewById(id).performClick();
        Screen.idle();
        T next = Screen.next(from, cls);
        Screen.await(() -> Screen.texts(next).contains(shows));
        assertTrue(Screen.texts(next) + " lacks " + shows, Screen.texts(next).contains(shows));
        return next;
    }

    /** The class page's 学生列表 -> add -> the way of adding with this id in the add dialog; answers the students list. */
    public static FamilyStudentManagerActivity addStudent(ClassManagerNewActivity page, int way) throws InterruptedException {
        FamilyStudentManagerActivity list = tap(page, R.id.rl_classmanager_student, FamilyStudentManagerActivity.class, "张小明");
        list.findViewById(R.id.tv_addfamily_member).performClick();
        Screen.idle();
        Screen.inDialog(way).performClick();
        Screen.idle();
        return list;
    }

    /** The child of a list (a RecyclerView's row) that shows this text. */
    public static View row(Activity screen, int listId, String text) {
        ViewGroup list = screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.textsOf(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        assertNotNull("no row shows " + text, null);
        return null;
    }
}
