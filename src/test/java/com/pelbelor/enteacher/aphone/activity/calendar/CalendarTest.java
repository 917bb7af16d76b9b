/*
 * Robolectric tests of the teaching calendar against a local backend server that records each
 * request the app sends. Helpers open the calendar from home and wait for its events request, tap
 * a day cell by working out its place in a six-week grid, and find schedule rows and option
 * checkboxes by their text. The tests add, edit and delete events and check both the requests sent
 * and what shows again once `EventCache` is cleared. Other tests take the main screen's calendar
 * tab as another teacher, with the server's events entry removed or emptied, to check refusals,
 * cached events, the month title and search.
 */
package com.pelbelor.enteacher.aphone.activity.calendar;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.cache.EventCache;
import com.pelbelor.enteacher.aphone.entity.EventEntity;
import com.pelbelor.enteacher.aphone.calendar.month.MonthCalendarView;
import com.pelbelor.enteacher.aphone.ui.CheckView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The home "教学日历" entry opens the calendar, where a teacher adds, views, edits and deletes events. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("calendar");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Counts the events requests made so far, so the wait below ends only on the request that this
     * opening sends.
     */
    private CalendarNewActivity openCalendar() throws Exception {
        int asked = server.requests("event.teacherevent.getevents").size();
        CalendarNewActivity calendar = Screen.fromHome(R.id.home_calendar, CalendarNewActivity.class);
        // Then `settle` gives the answer time to be drawn, so callers can read the loaded month
        // straight away.
        Screen.await(() -> server.requests("event.teacherevent.getevents").size() > asked);
        settle();
        return calendar;
    }

    /** Signs in as the given teacher and opens the main screen's calendar tab. */
    private static MainActivity calendarTabOf(String phone, String password) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Screen.signIn(app, phone, password));
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(1).view.performClick();
        return main;
    }

    /**
     * Thirty rounds of running the main looper with a 10 ms sleep between them, about 300 ms in
     * all, so work that posts back from other threads gets drawn. It is used where there is no
     * single request or finish to wait on.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Screen.idle();
            Thread.sleep(10);
        }
    }

    /** Types the title on the add screen opened from the calendar's add button and taps "添加". */
    private AddEventActivity add(CalendarNewActivity calendar, String title) throws Exception {
        calendar.findViewById(R.id.iv_add).performClick();
        AddEventActivity add = Screen.next(calendar, AddEventActivity.class);
        ((TextView) add.findViewById(R.id.et_title)).setText(title);
        add.findViewById(R.id.am_right_tv).performClick();
        return add;
    }

    /** Taps the day of this time in the month calendar (a Sunday-first grid of six weeks from the shown month's first). */
    private static void tapDay(CalendarNewActivity calendar, long millis) {
        MonthCalendarView month = calendar.findViewById(R.id.mcvCalendar);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        Calendar cell = Calendar.getInstance();
        // Starts at the 1st of the month on show, then steps back to the Sunday on or before it.
        // If the 1st is a Wednesday (DAY_OF_WEEK 4), it adds 1 - 4 = -3 days.
        cell.set(month.getSelectedYear(), month.getSelectedMonth(), 1);
        cell.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cell.get(Calendar.DAY_OF_WEEK));
        int index = 0;
        // Counts days forward from that Sunday until the wanted date. Six weeks gives 42 cells, so
        // an index that reaches 42 means the date is outside the grid.
        while (cell.get(Calendar.YEAR) != day.get(Calendar.YEAR) || cell.get(Calendar.DAY_OF_YEAR) != day.get(Calendar.DAY_OF_YEAR)) {
            cell.add(Calendar.DAY_OF_MONTH, 1);
            assertTrue("day not in the shown month", ++index < 42);
        }
        // Aims at the centre of the cell. Index 10 gives column 3 and row 1, so in a 700×600 view
        // x = 3.5×100 = 350 and y = 1.5×100 = 150.
        float x = (index % 7 + 0.5f) * month.getWidth() / 7f;
        float y = (index / 7 + 0.5f) * month.getHeight() / 6f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make the tap the month view reads as a
        // day choice.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screen.idle();
    }

    /** The added event's start, as the app sent it (seconds). */
    private long startOf(JsonObject sent) {
        // The request carries `start_time` as a string of seconds, so it is multiplied by 1000 to
        // get the milliseconds that `tapDay` expects. For example, "1200" becomes 1,200,000 ms.
        return Long.parseLong(sent.get("start_time").getAsString()) * 1000L;
    }

    /** The schedule row showing this title, clicked. */
    private static void openRow(CalendarNewActivity calendar, String title) {
        // Only the rows that the RecyclerView currently holds as children are searched, so the row
        // must be laid out on screen, which `tapDay` arranges first. If no row matches, the test
        // fails with an AssertionError.
        RecyclerView list = calendar.findViewById(R.id.rvScheduleList);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_title);
            if (text != null && title.contentEquals(text.getText())) {
                list.getChildAt(i).performClick();
                Screen.idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void addedEventShowsOnItsDayAndComesBackFromTheServer() throws Exception {
        CalendarNewActivity calendar = openCalendar();
        AddEventActivity add = add(calendar, "家长会筹备");
        // The add screen finishes only once the server has accepted the event, so this wait covers
        // the round trip.
        Screen.await(add::isFinishing);
        assertTrue(add.isFinishing());
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = server.requests("event.teacherevent.addevent").get(0);
        assertEquals("家长会筹备", sent.get("title").getAsString());
        // Taps the day the app sent as the event's start, so the check does not depend on which
        // day the add screen chose by default.
        tapDay(calendar, startOf(sent));
        assertTrue(Screen.texts(calendar).contains("家长会筹备"));

        // opened afresh, without this phone's cached events, the calendar shows what the server kept
        calendar.finish();
        // With the cache cleared, the second calendar can only show the event if the server's
        // events answer holds it.
        EventCache.clearCache();
        CalendarNewActivity again = openCalendar();
        tapDay(again, startOf(sent));
        assertTrue(Screen.texts(again).contains("家长会筹备"));
    }

    /** An event the server no longer keeps leaves this phone's cached events, which the reminders read. */
    @Test
    public void eventTheServerNoLongerKeepsLeavesTheCache() throws Exception {
        CalendarNewActivity calendar = openCalendar();
        AddEventActivity add = add(calendar, "家长会筹备");
        Screen.await(add::isFinishing);
        calendar.finish();
        ((JsonObject) ReflectionHelpers.getField(server, "data")).add("event.teacherevent.getevents@1001", new JsonArray());
        // After an empty list is put under that key in the server's data, this reopening loads the
        // events again. The app must then drop the event it cached when the event was added.
        openCalendar();
        assertTrue(EventCache.loadEvents().isEmpty());
    }

    @Test
    public void eventWithEmptyTitleIsRefused() throws Exception {
        CalendarNewActivity calendar = openCalendar();
        // A title of blanks only: the app must treat it as empty, so it shows the toast and sends
        // no add request.
        AddEventActivity add = add(calendar, "  ");
        // No request or finish is expected to wait on, so the test settles for a fixed time before
        // checking that nothing was sent.
        settle();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(server.requests("event.teacherevent.addevent").isEmpty());
    }

    @Test
    public void editedEventChangesAndDeletedEventIsRemoved() throws Exception {
        CalendarNewActivity calendar = openCalendar();
        AddEventActivity add = add(calendar, "备课");
        Screen.await(add::isFinishing);
        // The event's start is kept to find its day again, both now and after the cache is cleared
        // at the end.
        long start = startOf(server.requests("event.teacherevent.addevent").get(0));
        tapDay(calendar, start);
        openRow(calendar, "备课");
        EventInfoActivity info = Screen.next(calendar, EventInfoActivity.class);

        info.findViewById(R.id.iv_edit).performClick();
        AddEventActivity edit = Screen.next(info, AddEventActivity.class);
        ((TextView) edit.findViewById(R.id.et_title)).setText("期末复习");
        edit.findViewById(R.id.am_right_tv).performClick();
        Screen.await(edit::isFinishing);
        assertEquals("期末复习", server.requests("event.teacherevent.updateevent").get(0).get("title").getAsString());
        // The info screen still open under the edit screen shows the new title, so it takes the
        // change without being reopened.
        assertTrue(Screen.texts(info).contains("期末复习"));
        settle();
        assertTrue(Screen.texts(calendar).contains("期末复习"));

        // Delete is reached through the info screen's toolbar menu and then confirmed with the
        // dialog's delete row. The info screen finishes once removal succeeds.
        info.getToolbar().getMenu().performIdentifierAction(R.id.menu_delete, 0);
        Screen.idle();
        Screen.inDialog(R.id.ll_delete).performClick();
        Screen.await(info::isFinishing);
        assertTrue(info.isFinishing());
        settle();
        assertFalse(Screen.texts(calendar).contains("期末复习"));
        // The removal request names the event by id; the expected "1" is the id this test's data
        // gives the only event added.
        assertEquals("1", server.requests("event.teacherevent.removeevent").get(0).get("event_id").getAsString());

        calendar.finish();
        EventCache.clearCache();
        CalendarNewActivity again = openCalendar();
        tapDay(again, start);
        assertFalse(Screen.texts(again).contains("期末复习"));
    }

    /** Picks the option showing this text on the option screen that the add screen opened last. */
    private static void choose(AddEventActivity add, int row, String option) {
        add.findViewById(row).performClick();
        OptionActivity options = Screen.next(add, OptionActivity.class);
        Screen.idle();
        CheckView picked = find(options.findViewById(R.id.check_box), option);
        assertNotNull("no option " + option + " in " + Screen.texts(options), picked);
        picked.performClick();
        Screen.idle();
        assertTrue(options.isFinishing());
    }

    /**
     * Depth-first search that tests the view itself before its children and returns the first
     * CheckView whose text equals the option, or null if none matches.
     */
    public static CheckView find(View v, String option) {
        if (v instanceof CheckView && option.contentEquals(((CheckView) v).getText())) return (CheckView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CheckView found = find(((ViewGroup) v).getChildAt(i), option);
            if (found != null) return found;
        }
        return null;
    }

    /** The remind and repeat picked on their option screens show on the add screen and reach the server as seconds ahead and repeat kind. */
    @Test
    public void remindAndRepeatChosenOnTheirOptionScreensReachTheServer() throws Exception {
        CalendarNewActivity calendar = openCalendar();
        calendar.findViewById(R.id.iv_add).performClick();
        AddEventActivity add = Screen.next(calendar, AddEventActivity.class);
        ((TextView) add.findViewById(R.id.et_title)).setText("教研活动");
        choose(add, R.id.ll_remind, "30分钟前");
        choose(add, R.id.ll_repeat, "每周");
        assertTrue(Screen.texts(add).containsAll(Arrays.asList("30分钟前", "每周")));
        add.findViewById(R.id.am_right_tv).performClick();
        Screen.await(add::isFinishing);
        JsonObject sent = server.requests("event.teacherevent.addevent").get(0);
        // "30分钟前" reaches the server as seconds ahead, 30 × 60 = 1800. The repeat choice "每周" goes
        // as repeat kind "2".
        assertEquals("1800", sent.get("ahead_remind_time").getAsString());
        assertEquals("2", sent.get("repeat_type").getAsString());
    }

    /** A failed events answer on the calendar tab shows the server's message, not an exception of the events' conversion. */
    @Test
    public void failedEventsAnswerShowsTheServersMessage() throws Exception {
        // A server that keeps no events list for the maths teacher refuses her events request.
        ((JsonObject) ReflectionHelpers.getField(server, "data")).remove("event.teacherevent.getevents");
        // Signs in as the teacher whose events request the server now refuses, then opens the
        // calendar tab.
        calendarTabOf("13800000006", "secret123");
        // The refusal toast is "没有数据: " followed by the request's method name, the server's
        // message as shown on screen.
        String refused = "没有数据: event.teacherevent.getevents";
        Screen.await(() -> ShadowToast.showedToast(refused));
        // Asserted again after the wait, so the test fails if the toast never shows, whatever the
        // wait does when it runs out.
        assertTrue(ShadowToast.showedToast(refused));
    }

    /** Events cached earlier show in today's schedule on the calendar tab even when the events request is refused. */
    @Test
    public void cachedEventsShowWhenTheEventsRequestFails() throws Exception {
        ((JsonObject) ReflectionHelpers.getField(server, "data")).remove("event.teacherevent.getevents");
        EventEntity meeting = new EventEntity();
        meeting.setTitle("教研组会");
        // Starts now and ends 3,600,000 ms (one hour) later, so the event falls in today's
        // schedule, the one the tab shows first.
        meeting.setStartTime(System.currentTimeMillis());
        meeting.setEndTime(System.currentTimeMillis() + 3600_000L);
        EventCache.saveEvents(new ArrayList<>(Arrays.asList(meeting)));
        MainActivity main = calendarTabOf("13800000006", "secret123");
        // Waits for the refusal toast, which shows that the request failed, and then settles so
        // anything drawn from the cache is on screen.
        Screen.await(() -> ShadowToast.showedToast("没有数据: event.teacherevent.getevents"));
        settle();
        assertTrue(Screen.texts(main).toString(), Screen.texts(main).contains("教研组会"));
    }

    /** A teacher with no events of her own gets an empty calendar, not a refusal, and events cached earlier go. */
    @Test
    public void teacherWithoutEventsIsNotRefused() throws Exception {
        // A blank event is enough here: the test only checks that the cache ends empty after the
        // server's empty answer.
        EventCache.saveEvents(new ArrayList<>(Arrays.asList(new EventEntity()))); // cached earlier, gone from the server
        calendarTabOf("13800000006", "secret123");
        // With no toast to wait for, the test waits for the request itself and then settles for
        // its answer.
        Screen.await(() -> !server.requests("event.teacherevent.getevents").isEmpty());
        settle();
        assertFalse(ShadowToast.showedToast("没有数据: event.teacherevent.getevents"));
        assertTrue(EventCache.loadEvents().isEmpty());
    }

    /** The calendar tab's bar shows the month on show as its title, with room to be seen. */
    @Test
    public void calendarTabShowsTheMonthOnItsBar() throws Exception {
        MainActivity main = calendarTabOf("13800000004", "secret456");
        settle();
        Toolbar bar = main.findViewById(R.id.toolbar);
        MonthCalendarView month = main.findViewById(R.id.mcvCalendar);
        // The selected month counts from 0, so 1 is added and padded to two digits. A selected
        // month of 0 shows as "01月".
        String shown = String.format("%d年%02d月", month.getSelectedYear(), month.getSelectedMonth() + 1);
        assertTrue(bar.getTitle().toString(), bar.getTitle().toString().startsWith(shown));
        TextView title = null;
        // Finds the toolbar's child TextView that holds the title. If several match, the last one
        // wins.
        for (int i = 0; i < bar.getChildCount(); i++) {
            View v = bar.getChildAt(i);
            if (v instanceof TextView && bar.getTitle().equals(((TextView) v).getText())) title = (TextView) v;
        }
        assertNotNull(title);
        assertTrue(title.isShown());
        assertTrue(title.getWidth() > 0);
        // Text drawn in the bar's own background colour would be invisible, so the two colours
        // must differ. The cast expects the bar's background to be a ColorDrawable.
        assertNotEquals(title.getCurrentTextColor(), ((ColorDrawable) bar.getBackground()).getColor());
        assertTrue(main.findViewById(R.id.iv_add).isShown());
    }

    /** The main screen's calendar tab searches the teacher's events by title: a match opens the event, no match says so. */
    @Test
    public void calendarTabSearchesTheTeachersEvents() throws Exception {
        // The second example teacher has an event, which the calendar tab loads.
        MainActivity main = calendarTabOf("13800000004", "secret456");
        // Event 71 in the cache shows that the tab has loaded this teacher's events, and the ad
        // config request shows that the banner has asked for its data. Both must be done before
        // the checks below.
        Screen.await(() -> EventCache.findById(71) != null && !server.requests("resource.app.getadconfig").isEmpty());
        settle();
        assertFalse(ShadowToast.showedToast("没有数据: resource.app.getadconfig"));
        assertFalse(ShadowToast.showedToast("没有数据: information.userinfo.getteachertype")); // she has no micro-lesson role
        assertFalse(main.findViewById(R.id.tv_reload).isShown()); // the banner's "加载失败，点击重试"
        main.findViewById(R.id.iv_search).performClick();
        EventSearchActivity search = Screen.next(main, EventSearchActivity.class);

        ((TextView) search.findViewById(R.id.et_search)).setText("家长");
        Screen.idle();
        ListView list = search.findViewById(R.id.lv_event);
        // Only one of this teacher's events has "家长" in its title, so the typed filter leaves
        // exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Screen.texts(search).contains("期中家长会"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        EventInfoActivity info = Screen.next(search, EventInfoActivity.class);
        // `endsWith` allows for a prefix that the info screen may put before the title.
        assertTrue(Screen.texts(info).toString(), Screen.texts(info).stream().anyMatch(t -> t.endsWith("期中家长会")));

        ((TextView) search.findViewById(R.id.et_search)).setText("运动会");
        Screen.idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_empty).getVisibility());
    }
}
