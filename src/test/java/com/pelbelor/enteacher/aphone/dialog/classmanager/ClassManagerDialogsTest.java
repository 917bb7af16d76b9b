/*
 * Exercises class-management dialogs, each on a fresh themed AppCompatActivity from host(). A
 * one-button dialog shows its message and label and reports a tap. FamilyMemberRelationShipDialog
 * ticks the current role, hands back the tapped one and closes. It also survives recreation. A
 * CommonDialog action sheet, restored from a parcelled saved state, does not show again. Every
 * dialog is shown through the activity's support fragment manager, and later checks read its views
 * through Screen.inDialog.
 */
package com.pelbelor.enteacher.aphone.dialog.classmanager;

import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.entity.classmanage.RelationShipEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Class-management dialogs: a BaseFragmentDialog with its bound texts, a BaseQuickAdapter list, and the class's
 * action sheet, which closes when Android makes it again after it ended the app in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassManagerDialogsTest {

    /**
     * Robolectric's setup() takes the activity through create, start and resume. Each test gets
     * its own activity and fragment manager, so no dialog carries over between tests.
     */
    private AppCompatActivity host() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        return activity;
    }

    @Test
    public void oneButtonDialogShowsItsTextAndButtonLabel() {
        AppCompatActivity activity = host();
        List<View> clicks = new ArrayList<>();
        CommonOneBtnDialog dialog = CommonOneBtnDialog.newInstance("班级已被占用", "我知道了");
        // clicks::add stores every View passed to the listener, so the size of clicks counts
        // button presses.
        dialog.setClickListener(clicks::add);
        dialog.show(activity.getSupportFragmentManager(), "one");
        Screen.idle();
        assertTrue(Screen.texts(activity).contains("班级已被占用"));
        TextView button = (TextView) Screen.inDialog(R.id.tv_dialog_commit);
        assertEquals("我知道了", button.getText().toString());
        button.performClick();
        // Exactly one entry: a single performClick reaches the listener once.
        assertEquals(1, clicks.size());
    }

    @Test
    public void relationshipListMarksTheCurrentRoleAndHandsBackTheTappedOne() {
        AppCompatActivity activity = host();
        ArrayList<RelationShipEntity> roles = new ArrayList<>();
        roles.add(new RelationShipEntity(1, "爸爸"));
        roles.add(new RelationShipEntity(2, "妈妈"));
        roles.add(new RelationShipEntity(3, "爷爷"));
        // The second argument 2 matches the role whose id is 2 (妈妈, at position 1). The row loop
        // below expects the tick only at index 1.
        FamilyMemberRelationShipDialog dialog = FamilyMemberRelationShipDialog.newInstance(0, 2, roles);
        List<RelationShipEntity> chosen = new ArrayList<>();
        dialog.setListener(chosen::add);
        dialog.show(activity.getSupportFragmentManager(), "roles");
        Screen.idle();

        RecyclerView list = (RecyclerView) Screen.inDialog(R.id.recyclerView_relationship);
        // A RecyclerView attaches no child rows until it is measured and laid out, so without
        // these two calls getChildCount would be 0. A width of exactly 720 and a height of up to
        // 1280 leaves room for all three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 1280);
        assertEquals(3, list.getChildCount());
        String[] names = {"爸爸", "妈妈", "爷爷"};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_relationship_name)).getText().toString());
            // Unticked rows use INVISIBLE, not GONE, and the assertion checks for that exact
            // value.
            assertEquals(i == 1 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.img_select_ok).getVisibility());
        }
        // Only the last row's divider is checked; it is hidden under the final entry.
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.line_view).getVisibility());

        // Tapping row 2 should pass the 爷爷 entity to the listener and dismiss the dialog, which
        // isAdded() then reports as false.
        list.getChildAt(2).performClick();
        Screen.idle();
        assertEquals(1, chosen.size());
        assertEquals("爷爷", chosen.get(0).getName());
        assertFalse(dialog.isAdded());
    }

    /** The relationship list showing while the screen turns: Android makes the dialog again, and the screen lives on. */
    @Test
    public void relationshipListSurvivesTheScreenTurning() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().setTheme(R.style.AppTheme);
        // An empty role list is enough here: only the recreation path is under test, not the rows.
        FamilyMemberRelationShipDialog.newInstance(0, 2, new ArrayList<>()).show(controller.get().getSupportFragmentManager(), "roles");
        Screen.idle();
        controller.recreate();
        Screen.idle();
        // The instanceof check fails both when the tag finds nothing and when it finds another
        // fragment.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("roles") instanceof FamilyMemberRelationShipDialog);
    }

    /** The action sheet comes back from a saved state without the bindings its screen gave it: it closes. */
    @Test
    public void actionSheetClosesWhenMadeAgainAfterTheAppWasEnded() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().setTheme(R.style.AppTheme);
        // The convert listener binds nothing, so the sheet carries no click handlers. The sheet is
        // shown without a tag, so the checks reach it through its tv_exit_class view instead.
        CommonDialog.newInstance().setLayoutId(R.layout.dialog_class_manage).setConvertListener(new ViewConvertListener() {
            @Override
            protected void convert(ViewHolder holder, BaseFragmentDialog dialog) {
            }
        }).show(controller.get().getSupportFragmentManager());
        Screen.idle();
        // Confirms that dialog_class_manage was inflated before the state is saved.
        assertNotNull(Screen.inDialog(R.id.tv_exit_class));

        Bundle saved = new Bundle();
        // Pause, stop, save and destroy follow the order the system uses when it ends a
        // backgrounded activity. The bundle receives the fragment state at the save step.
        controller.pause().stop().saveInstanceState(saved).destroy();
        // Writing the bundle into a Parcel and reading it back forces real serialisation, as when
        // the process is gone. Only what the bundle can carry reaches the new activity. The class
        // loader lets the parcelled classes be resolved again.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Robolectric.buildActivity(AppCompatActivity.class).setup(parcel.readBundle(getClass().getClassLoader()));
        Screen.idle();
        // Null means the restored sheet closed instead of reappearing without its bindings.
        assertNull(Screen.inDialog(R.id.tv_exit_class));
    }
}
