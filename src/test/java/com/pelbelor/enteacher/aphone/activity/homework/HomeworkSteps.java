package com.pelbelor.enteacher.aphone.activity.homework;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Steps of the homework tests: list rows are tapped as a person taps them, once the list is laid out. */
public final class HomeworkSteps {
    private HomeworkSteps() {}

    /** Lets half a second of the main looper's clock pass, so delayed posts and dialogs run. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The row at position of the list with this id, once the list holds it, laid out on a phone-sized screen. */
    public static View row(Activity activity, int listId, int position) throws InterruptedException {
        Screen.await(() -> {
            RecyclerView shown = activity.findViewById(listId);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() > position;
        });
        RecyclerView list = activity.findViewById(listId);
        for (int pass = 0; pass < 2; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            list.scrollToPosition(position);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The activity that from starts once a server answer arrives, created and shown. */
    public static <T extends Activity> T started(Activity from, Class<T> cls) throws InterruptedException {
        Screen.await(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return Screen.next(from, cls);
    }

    /** From the main screen's homework tab, through the homework type in this row of the type list, to the class page. */
    public static ChooseGradeActivity classPage(int typeRow) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(2).view.performClick();
        Screen.idle();
        main.findViewById(R.id.tv_assign_homework).performClick();
        HomeworkChooseTypeActivity type = started(main, HomeworkChooseTypeActivity.class);
        tap(type, R.id.recycler_homeworktype, typeRow, 0);
        return Screen.next(type, ChooseGradeActivity.class);
    }

    /**
     * From the calendar tab's grid of popular homework, the item in this row, through the first class with all its
     * students, to the content page of that one homework item.
     */
    public static HomeworkCategoryActivity popularItemPage(int row) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(1).view.performClick();
        Screen.idle();
        tap(main, R.id.rv_hot_course, row, 0);
        ChooseGradeActivity grade = Screen.next(main, ChooseGradeActivity.class);
        pickClass(grade);
        grade.findViewById(R.id.bt_next).performClick();
        return Screen.next(grade, HomeworkCategoryActivity.class);
    }

    /** Taps the first class, whose students are then picked as the filter says, once they arrive. */
    public static void pickClass(ChooseGradeActivity grade) throws InterruptedException {
        tap(grade, R.id.recyclerView, 0, 0);
        Screen.await(() -> grade.findViewById(R.id.rl_chooseGrade_range).getVisibility() == View.VISIBLE);
    }

    /** The content page of an assignment to the first class with all its students, once its catalogue shows. */
    public static HomeworkCategoryActivity contentPage() throws InterruptedException {
        ChooseGradeActivity grade = classPage(0);
        pickClass(grade);
        grade.findViewById(R.id.bt_next).performClick();
        HomeworkCategoryActivity category = Screen.next(grade, HomeworkCategoryActivity.class);
        row(category, R.id.rv_content, 0);
        return category;
    }

    /** Taps a row, or the view with childId inside it (0: the row itself). */
    public static void tap(Activity activity, int listId, int position, int childId) throws InterruptedException {
        View row = row(activity, listId, position);
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        Screen.idle();
    }

    /** From the confirm page: a deadline of the next day, confirm, commit, up to the success page. */
    public static AssignSuccessActivity assign(ConfirmAssignActivity confirm) throws InterruptedException {
        confirm.findViewById(R.id.tv_end_time).performClick();
        settle();
        Screen.inDialog(R.id.time_next_day).performClick();
        confirm.findViewById(R.id.tv_confirm_assign).performClick();
        settle();
        Screen.inDialog(R.id.tv_dialog_commit).performClick();
        return started(confirm, AssignSuccessActivity.class);
    }
}
