package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** Job 24: a teacher of two classes opens the second class's page, which shows its own students and none of the first's, and adds its own groups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class SecondClassTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("second-class", "13800000010", "secret010");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void secondClassPageShowsItsOwnStudents() throws Exception {
        ClassManagerNewActivity page = Screen.fromHome(R.id.home_classmate, ClassManagerNewActivity.class);
        ViewPager pager = page.findViewById(R.id.vp_content);
        Screen.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        ((TabLayout) page.findViewById(R.id.tl_class_name)).getTabAt(1).getCustomView().performClick();
        Screen.idle();
        View second = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        Screen.await(() -> Screen.textsOf(second).contains("吴小松"));

        assertTrue(server.requests("ketangbao.student.getclassgroupstudentnew").stream().anyMatch(p -> "182".equals(p.get("class_id").getAsString())));
        assertTrue(Screen.textsOf(second).containsAll(Arrays.asList("星火组", "周青青", "吴小松")));
        assertTrue(Collections.disjoint(Screen.textsOf(second), Arrays.asList("张小明", "李小红", "王小刚")));

        // A group added on this page is this class's group.
        second.findViewById(R.id.tv_add_group).performClick();
        Screen.await(() -> Screen.inDialog(R.id.et_name) != null);
        ((EditText) Screen.inDialog(R.id.et_name)).setText("兴趣组");
        Screen.inDialog(R.id.tv_confirm).performClick();
        Screen.await(() -> Screen.textsOf(second).contains("兴趣组"));
        assertTrue(Screen.textsOf(second).containsAll(Arrays.asList("星火组", "兴趣组")));
    }
}
