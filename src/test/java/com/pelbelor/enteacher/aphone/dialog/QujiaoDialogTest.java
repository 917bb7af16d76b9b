/*
 * Checks that a dialog built by QujiaoDialog.Builder in its TYPE_TITLE_BOLD_TEXT style comes back
 * after its activity is recreated, and that the restored view still shows its texts. The test
 * shows the dialog under the tag "question", recreates the activity, and then finds the fragment
 * again by that tag.
 */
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

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The builder's dialog, as the "me" page asks an uncertified teacher to certify. */
@RunWith(RobolectricTestRunner.class)
public class QujiaoDialogTest {

    /** Showing while the screen turns: Android makes the dialog again, with the builder's texts. */
    @Test
    public void questionSurvivesTheScreenTurning() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // Set on the live activity after setup() and before the dialog is shown, so the dialog is
        // created under the app theme.
        controller.get().setTheme(R.style.AppTheme);
        QujiaoDialog.Builder<Integer> builder = new QujiaoDialog.Builder<>(controller.get().getResources(), QujiaoDialog.TYPE_TITLE_BOLD_TEXT);
        builder.setTitle("您还未进行教师认证");
        builder.setContent("认证后可使用全部功能");
        builder.setConfirmText("去认证");
        builder.build().show(controller.get().getSupportFragmentManager(), "question");
        Screen.idle();

        controller.recreate();
        Screen.idle();
        Fragment question = controller.get().getSupportFragmentManager().findFragmentByTag("question");
        // The test never sets 取消, so that label comes from the dialog itself. The list order is
        // the order in which Screen.textsOf reports the restored view's texts.
        assertEquals(List.of("您还未进行教师认证", "认证后可使用全部功能", "取消", "去认证"), Screen.textsOf(question.getView()));
    }
}
