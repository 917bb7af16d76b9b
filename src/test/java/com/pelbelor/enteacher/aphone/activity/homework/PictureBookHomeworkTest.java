/*
 * Robolectric tests that sign in against a local backend loaded with the "homework-books" data and
 * walk from the calendar's first popular homework item to a picture book. The first test adds the
 * book and checks its info page. The second packs the book's files into a zip, serves them, and
 * follows the downloaded book into its quiz and PK screens. Each test gets its own server from
 * start, and stop shuts it down.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.abctime.ABCTimeBookInfoActivity;
import com.pelbelor.enteacher.aphone.activity.abctime.ABCTimeQuizActivity;
import com.pelbelor.enteacher.aphone.activity.abctime.AbcWordsPreviewReportActivity;
import com.pelbelor.enteacher.aphone.activity.abctime.PkPrepareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Picture books from the calendar tab's popular homework: the stand-in's books are listed, one is added and its page opens. */
@RunWith(RobolectricTestRunner.class)
public class PictureBookHomeworkTest {
    /**
     * Created fresh in start and stopped in stop, so each test sees only its own requests and
     * served files.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // The "homework-books" data set holds the book titles and authors the assertions name.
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
        // Tapping the first book's tag adds it: the page summary then counts one category, and the
        // same tag turns into the remove label.
        HomeworkSteps.tap(category, R.id.recyclerView, 1, R.id.tv_tag);
        assertTrue(Screen.texts(category).contains("绘本阅读等1类"));
        assertEquals("- 移除", ((TextView) HomeworkSteps.row(category, R.id.recyclerView, 1).findViewById(R.id.tv_tag)).getText().toString());
        // The same row tapped with 0 in place of a child id opens the book's info page, as the
        // next line expects.
        HomeworkSteps.tap(category, R.id.recyclerView, 1, 0);
        ABCTimeBookInfoActivity info = Screen.next(category, ABCTimeBookInfoActivity.class);
        // The title is awaited rather than asserted at once, so the info page has time to fill in
        // before the author line is checked.
        Screen.await(() -> Screen.texts(info).contains("The Big Cat"));
        assertTrue(Screen.texts(info).contains("Written by Amy Lee\nIllustrated by Tom Hu"));
    }

    @Test
    public void downloadedBookOpensItsQuizAndPk() throws Exception {
        // The book's files as the server packs them: a quiz audio and a page picture.
        File served = Files.createTempDirectory("abc").toFile();
        // The archive is named after book 601; each entry holds its own name as UTF-8 bytes, so
        // neither file is empty.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(served, "abc-601.zip")))) {
            for (String name : new String[]{"quiz/q0.mp3", "pic/1.jpg"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        // Served before the category page opens, so the book page can fetch abc-601.zip once it
        // asks for it.
        server.serve(served);
        HomeworkCategoryActivity category = HomeworkSteps.popularItemPage(0);
        HomeworkSteps.tap(category, R.id.recyclerView, 1, 0);
        ABCTimeBookInfoActivity info = Screen.next(category, ABCTimeBookInfoActivity.class);
        Screen.await(() -> Screen.texts(info).contains("The Big Cat"));
        // The result entries show once the book is downloaded.
        assertEquals(View.GONE, info.findViewById(R.id.ll_right).getVisibility());
        // Tapping start with the archive served lets the download finish; START then shows, and
        // the quiz entry with it.
        info.findViewById(R.id.tv_start).performClick();
        Screen.await(() -> Screen.texts(info).contains("START"));
        assertTrue(Screen.texts(info).contains("START"));
        // isShown also needs every ancestor to be visible, so this checks that the quiz entry's
        // container was revealed.
        assertTrue(info.findViewById(R.id.fl_quiz).isShown());
        // Without oral practice the book has no practice entry.
        assertEquals(View.GONE, info.findViewById(R.id.fl_practice).getVisibility());
        info.findViewById(R.id.fl_quiz).performClick();
        ABCTimeQuizActivity quiz = Screen.next(info, ABCTimeQuizActivity.class);
        assertTrue(Screen.texts(quiz).contains("Where is the big cat?"));
        // Screen.next started the quiz from info, and info still holds the entries, so the PK
        // entry is tapped there.
        info.findViewById(R.id.fl_pk).performClick();
        PkPrepareActivity pk = Screen.next(info, PkPrepareActivity.class);
        assertTrue(Screen.texts(pk).contains("单词"));
        pk.findViewById(R.id.iv_words_sel).performClick();
        // Picking the words option on the PK page must start the words preview report.
        Screen.next(pk, AbcWordsPreviewReportActivity.class);
    }
}
