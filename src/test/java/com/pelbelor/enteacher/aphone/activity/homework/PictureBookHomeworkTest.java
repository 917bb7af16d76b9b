package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.abctime.ABCTimeBookInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 38: picture books from the calendar tab's popular homework: the stand-in's books are listed, one is added and its page opens. */
@RunWith(RobolectricTestRunner.class)
public class PictureBookHomeworkTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("homework-books");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void popularPictureBooksArePickedAndOpened() throws Exception {
        HomeworkCategoryActivity category = HomeworkSteps.popularItemPage(0);
        // A scene heading, then its books.
        View book = HomeworkSteps.row(category, R.id.recyclerView, 1);
        assertEquals("The Big Cat", ((TextView) book.findViewById(R.id.tv_en_label)).getText().toString());
        HomeworkSteps.tap(category, R.id.recyclerView, 1, R.id.tv_tag);
        assertTrue(Screen.texts(category).contains("绘本阅读等1类"));
        assertEquals("- 移除", ((TextView) HomeworkSteps.row(category, R.id.recyclerView, 1).findViewById(R.id.tv_tag)).getText().toString());
        HomeworkSteps.tap(category, R.id.recyclerView, 1, 0);
        ABCTimeBookInfoActivity info = Screen.next(category, ABCTimeBookInfoActivity.class);
        Screen.await(() -> Screen.texts(info).contains("The Big Cat"));
        assertTrue(Screen.texts(info).contains("Written by Amy Lee\nIllustrated by Tom Hu"));
    }
}
