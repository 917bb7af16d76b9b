/*
 * Robolectric tests of joining a class from the class page, against a local backend server. A
 * screen 3000dp tall lets the lists lay out many rows at once. The first test confirms a join in
 * the dialog and checks the class id sent and that the row's join button goes away. The second
 * picks another grade in the grade dialog and checks that the list is asked for again with that
 * grade id. The class page is opened and the choose screen reached through the ClassPage helpers.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;
import android.view.ViewGroup;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Choosing a class to join (from the class page): the classes of the teacher's school and grade, then another grade. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ChooseClassActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("choose-class");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void classOfTheSchoolsGradeIsJoined() throws Exception {
        // Opens the choose screen from the class page. Before the list is checked, it waits until
        // "一年级2班" is shown.
        ChooseClassActivity choose = ClassPage.tap(ClassPage.open(server), R.id.iv_right_activity, ChooseClassActivity.class, "一年级2班");
        assertTrue(Screen.texts(choose).contains("实验小学，一年级"));
        // The first class list request uses the teacher's own grade, id "1", the grade shown as
        // "实验小学，一年级".
        assertEquals("1", server.requests("group.classmanage.getclasslistbyteacher").get(0).get("grade_id").getAsString());
        ClassPage.row(choose, R.id.rv_class, "一年级2班").findViewById(R.id.tv_join).performClick();
        Screen.idle();
        assertTrue(Screen.texts(choose).contains("您确认要加入一年级2班吗？"));
        // The join goes to the server only after this confirmation in the dialog, and the success
        // text appears when it answers.
        Screen.inDialog(R.id.tv_dialog_commit).performClick();
        Screen.await(() -> Screen.texts(choose).contains("恭喜您加入班级成功!"));

        // "一年级2班" is class "3" in this test's data. After a successful join, its row hides the
        // join button.
        assertEquals("3", server.requests("group.classmanage.applyjoinclass").get(0).get("class_id").getAsString());
        assertTrue(Screen.texts(choose).contains("恭喜您加入班级成功!"));
        assertEquals(View.GONE, ClassPage.row(choose, R.id.rv_class, "一年级2班").findViewById(R.id.tv_join).getVisibility());
    }

    @Test
    public void anotherGradeListsItsClasses() throws Exception {
        ChooseClassActivity choose = ClassPage.tap(ClassPage.open(server), R.id.iv_right_activity, ChooseClassActivity.class, "一年级2班");
        choose.findViewById(R.id.tv_change).performClick();
        Screen.idle();
        ViewGroup grades = (ViewGroup) Screen.inDialog(R.id.rv_grade);
        // The dialog's grade list has not been laid out on its own, so it is measured at exactly
        // 720 px wide and up to 1280 px high, then laid out, to make its rows exist as children.
        grades.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        grades.layout(0, 0, 720, 1280);
        for (int i = 0; i < grades.getChildCount(); i++) {
            // Taps "choose" only on the row whose texts include "二年级".
            if (Screen.textsOf(grades.getChildAt(i)).contains("二年级")) grades.getChildAt(i).findViewById(R.id.tv_choose).performClick();
        }
        Screen.await(() -> Screen.texts(choose).contains("二年级1班"));

        // Index 1 is the second class list request, the one sent after the grade change, and it
        // carries grade id "2".
        assertEquals("2", server.requests("group.classmanage.getclasslistbyteacher").get(1).get("grade_id").getAsString());
        assertTrue(Screen.texts(choose).contains("实验小学，二年级"));
        assertFalse(Screen.texts(choose).contains("一年级2班"));
    }
}
