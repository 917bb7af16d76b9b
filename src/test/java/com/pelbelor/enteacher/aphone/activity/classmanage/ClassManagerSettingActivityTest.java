/*
 * Robolectric tests of the class settings screen, reached from the class page that ClassPage.open
 * loads from a server seeded as "settings". A rename goes through StudentEditNameActivity: the
 * name is typed and saved, then the AlertDialog's positive button is confirmed. The test then
 * checks the recorded request body, that the editor is finishing, and that the settings, the class
 * page and the homework grade page all show the new name. Other tests launch the settings for a
 * class whose teacher list holds only one other id, check the length cap on a prefilled name, the
 * refusal of an emptied name, and the group help popup. The h3000dp qualifier gives a 3000 dp tall
 * screen, so more rows fit and are laid out.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.homework.ChooseGradeActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkSteps;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class settings rename the class; the class page and the settings read again show the new name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ClassManagerSettingActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // A fresh server for each test, stopped in stop(), so request lists such as the rename
        // calls start empty.
        server = Screen.signedIn("settings");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Clicks the class-name row, idles so the started screen is queued, and returns the editor
     * that the settings screen started.
     */
    private StudentEditNameActivity openRename(ClassManagerSettingActivity settings) {
        settings.findViewById(R.id.rl_changeclassName).performClick();
        Screen.idle();
        return Screen.next(settings, StudentEditNameActivity.class);
    }

    @Test
    public void renamedClassShowsOnTheClassPageReadAgain() throws Exception {
        ClassManagerNewActivity page = ClassPage.open(server);
        // tap waits until the settings show the current class name, so the rename starts from
        // loaded class data.
        ClassManagerSettingActivity settings = ClassPage.tap(page, R.id.ll_classmanager, ClassManagerSettingActivity.class, "一年级1班");
        StudentEditNameActivity rename = openRename(settings);
        ((EditText) rename.findViewById(R.id.et_name)).setText("一年级阳光班");
        rename.findViewById(R.id.tv_save).performClick();
        Screen.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.await(() -> Screen.texts(page).contains("一年级阳光班"));

        // The first recorded rename request must carry the typed name in its class_alias field.
        assertEquals("一年级阳光班", server.requests("group.classmanage.updateclassaliasbyclassid").get(0).get("class_alias").getAsString());
        assertTrue(rename.isFinishing());
        assertTrue(Screen.texts(settings).contains("一年级阳光班"));
        assertTrue(Screen.texts(page).contains("一年级阳光班"));

        // The homework's class page, which reads the teacher's class list again, shows the new name.
        ChooseGradeActivity grade = HomeworkSteps.classPage(0);
        // The grade page's texts are passed as the message, so a failure prints what that page
        // actually showed.
        Screen.await(() -> Screen.texts(grade).contains("一年级阳光班"));
        assertTrue(Screen.texts(grade).toString(), Screen.texts(grade).contains("一年级阳光班"));
    }

    @Test
    public void teacherMissingFromTheClassIsToldAndTheSettingsClose() throws Exception {
        ClassManagerNewActivity page = ClassPage.open(server);
        // A class whose only teacher, its admin, is someone else.
        ClassListEntity.TeacherInfo admin = new ClassListEntity.TeacherInfo();
        // Id 1010 is both the admin and the only entry in teacher_list, so the class holds no
        // other teacher.
        admin.teacher_id = 1010;
        ClassListEntity other = new ClassListEntity();
        other.class_id = 182;
        other.class_name = "四年级青松班";
        other.admin_teacher_id = 1010;
        other.teacher_list = new ArrayList<>(Collections.singletonList(admin));
        // The settings start from this hand-built entity rather than from server data; the two
        // trailing arguments are passed as null.
        ClassManagerSettingActivity.launch(page, other, null, null);
        ClassManagerSettingActivity settings = Screen.next(page, ClassManagerSettingActivity.class);
        // The toast and the finishing state are read straight after next, with no await, so both
        // must happen while the screen starts.
        assertEquals("老师信息有误", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void classNameLongerThanTheCapOpensCutForRenaming() throws Exception {
        ClassManagerSettingActivity settings = ClassPage.tap(ClassPage.open(server), R.id.ll_classmanager, ClassManagerSettingActivity.class, "一年级1班");
        // The prefilled name is 13 characters and the expected field text is its first 10, so the
        // editor is checked to cut a long name to 10 characters.
        StudentEditNameActivity.startEditClassName(settings, "实验小学一年级阳光向日葵班", 1, 2);
        StudentEditNameActivity rename = Screen.next(settings, StudentEditNameActivity.class);
        assertEquals("实验小学一年级阳光向", ((EditText) rename.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void emptyClassNameIsRefusedWithTheAppsMessage() throws Exception {
        ClassManagerSettingActivity settings = ClassPage.tap(ClassPage.open(server), R.id.ll_classmanager, ClassManagerSettingActivity.class, "一年级1班");
        StudentEditNameActivity rename = openRename(settings);
        // The clear button is drawn (it has height, so a finger finds it) and empties the name.
        assertTrue(rename.findViewById(R.id.iv_clear).getHeight() > 0);
        rename.findViewById(R.id.iv_clear).performClick();
        Screen.idle();
        // The clear button leaves the empty string, not a space or a hint.
        assertEquals("", ((EditText) rename.findViewById(R.id.et_name)).getText().toString());
        rename.findViewById(R.id.tv_save).performClick();
        Screen.idle();
        assertEquals("班级名称不能为空", ShadowToast.getTextOfLatestToast());
        // No rename request is recorded, so the empty-name check must run before anything is sent.
        assertTrue(server.requests("group.classmanage.updateclassaliasbyclassid").isEmpty());
    }

    @Test
    public void groupHelpButtonShowsAHelpShapeAndOpensADescriptionPopupThatCanBeSeen() throws Exception {
        ClassManagerSettingActivity settings = ClassPage.tap(ClassPage.open(server), R.id.ll_classmanager, ClassManagerSettingActivity.class, "一年级1班");
        ImageView help = settings.findViewById(R.id.iv_groupmanager);
        // getCreatedFromResId reports which drawable resource the icon was inflated from, which
        // tells the help shape from another icon.
        assertEquals(R.drawable.placeholder_help, shadowOf(help.getDrawable()).getCreatedFromResId());
        help.performClick();
        Screen.idle();
        ImageView content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_popclassmanager);
        // Intrinsic height in px divided by the screen density gives dp; for example 300 px at
        // density 3 is exactly 100 dp and just passes.
        assertTrue(content.getDrawable().getIntrinsicHeight() / settings.getResources().getDisplayMetrics().density >= 100);
    }
}
