package com.pelbelor.enteacher.aphone.activity.register;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.me.MeSteps;
import com.pelbelor.enteacher.aphone.dialog.ChooseSchoolDialog;
import com.pelbelor.enteacher.aphone.entity.DistanceEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Choosing the school: the 我的 tab's school row, a region from the picker, then a school of that region. */
@RunWith(RobolectricTestRunner.class)
public class InitialsListActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("school");
    }

    @After
    public void stop() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static List<DistanceEntity> region(View list) {
        return ((BaseQuickAdapter<DistanceEntity, ?>) ((RecyclerView) list).getAdapter()).getData();
    }

    /** Picks 湖南省 / 长沙市 / 芙蓉区 in the region dialog, until the list shows that area's schools. */
    static void pickFurong(InitialsListActivity schools) throws InterruptedException {
        schools.findViewById(R.id.tv_locationaddress_change).performClick();
        pick(0, "湖南省", "长沙市", "芙蓉区");
        Screen.await(() -> Screen.texts(schools).contains("芙蓉区第二小学"));
    }

    /** Taps the given row of each level, once the level's first row shows. */
    private static void pick(int row, String... regions) throws InterruptedException {
        for (String region : regions) {
            Screen.await(() -> Screen.inDialog(R.id.recyclerView) != null && !region(Screen.inDialog(R.id.recyclerView)).isEmpty()
                    && region.equals(region(Screen.inDialog(R.id.recyclerView)).get(0).name));
            MeSteps.tapRow(Screen.inDialog(R.id.recyclerView).getRootView(), R.id.recyclerView, row);
        }
    }

    @Test
    public void teacherPicksRegionThenSchool() throws Exception {
        MainActivity main = MeSteps.meTab();
        main.findViewById(R.id.ll_school).performClick();
        InitialsListActivity schools = Screen.next(main, InitialsListActivity.class);
        // 广东省 (the second province) lists its own cities; back on the province tab, 湖南省 is picked.
        schools.findViewById(R.id.tv_locationaddress_change).performClick();
        Screen.await(() -> Screen.inDialog(R.id.recyclerView) != null && !region(Screen.inDialog(R.id.recyclerView)).isEmpty());
        RecyclerView provinces = (RecyclerView) Screen.inDialog(R.id.recyclerView);
        provinces.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        provinces.layout(0, 0, 480, 800);
        provinces.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Back on the province tab before the cities answer: the cities, when they come, stay off it.
        ViewGroup tabs = (ViewGroup) Screen.inDialog(R.id.radioGroup);
        tabs.getChildAt(0).performClick();
        Fragment dialog = schools.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ChooseSchoolDialog).findFirst().get();
        Screen.await(() -> !((List<?>) ReflectionHelpers.getField(dialog, "cityItems")).isEmpty());
        assertEquals("湖南省", region(provinces).get(0).name);
        tabs.getChildAt(1).performClick();
        Screen.await(() -> Screen.inDialog(R.id.recyclerView) != null
                && region(Screen.inDialog(R.id.recyclerView)).stream().anyMatch(r -> "广州市".equals(r.name)));
        assertEquals("[广州市]", region(Screen.inDialog(R.id.recyclerView)).stream().map(r -> r.name).collect(Collectors.toList()).toString());
        ((ViewGroup) Screen.inDialog(R.id.radioGroup)).getChildAt(0).performClick();
        pick(0, "湖南省", "长沙市", "芙蓉区");
        Screen.await(() -> Screen.texts(schools).contains("芙蓉区第二小学"));
        assertTrue(Screen.texts(schools).contains("湖南省长沙市芙蓉区"));
        assertFalse(Screen.texts(schools).contains("加载中…"));       // the loaded schools' list footer claims no loading
        assertEquals("芙蓉区", server.requests("resource.school.getschoollistbykeyword").get(0).get("area_name").getAsString());

        MeSteps.tapRow(schools.getWindow().getDecorView(), R.id.lv_initials, 1);
        Screen.await(schools::isFinishing);
        List<JsonObject> updates = server.requests("information.userinfo.updateteacherinfo");
        assertEquals("13", updates.get(updates.size() - 1).get("school_id").getAsString());
        // The server keeps the school: the tab shows it when it asks for the teacher again.
        MainActivity again = MeSteps.meTab();
        Screen.await(() -> Screen.texts(again).contains("芙蓉区第二小学"));
        assertTrue(Screen.texts(again).contains("芙蓉区第二小学"));
    }
}
