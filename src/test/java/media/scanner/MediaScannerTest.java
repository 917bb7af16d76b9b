/*
 * Registers DeviceMediaStore under MediaStore's authority and runs MediaScanner against it,
 * recording every onFileScanned and onAllScanned. The provider's call method waits on the static
 * gate latch and answers each call with the next row URI, so holding the gate closed keeps a batch
 * in progress while more work is queued. The first test queues a folder batch and then a single
 * file behind it and checks the order, the separate batches and the row numbers 1 to 4; the second
 * checks that an empty batch does not hold back a file queued after it.
 */
package media.scanner;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The media scanner reports the files of a folder, one batch at a time. */
@RunWith(RobolectricTestRunner.class)
public class MediaScannerTest {

    /** The device's media store: each scanned file gets the next row; a scan waits until the test opens the gate. */
    public static class DeviceMediaStore extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; each test sets it before
         * scanning: a count of 1 holds calls back, a count of 0 lets them through.
         */
        static CountDownLatch gate;
        /**
         * Starts at zero in each new provider instance, so the first call gets row 1.
         */
        private int rows;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            try {
                // The timed wait ends a stuck test after 10 s; its result is not checked, so the
                // call goes on after a timeout.
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
            Bundle out = new Bundle();
            // Pre-increment: the first call answers row 1, the second row 2, and so on.
            out.putParcelable(Intent.EXTRA_STREAM, rowUri(++rows));
            return out;
        }

        static Uri rowUri(int row) {
            // Appends the row number to the external files content URI, e.g. row 3 becomes that
            // URI followed by "/3".
            return Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), String.valueOf(row));
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void scansTheFolderThenTheFileQueuedMeanwhile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        // The closed gate keeps the folder's first file waiting in the provider, so the recording
        // is queued while that batch is still running.
        DeviceMediaStore.gate = new CountDownLatch(1);
        File folder = new File(app.getExternalFilesDir(null), "lesson");
        // mkdirs returns false for a folder that already exists, so the folder is new.
        assertTrue(folder.mkdirs());
        List<String> files = new ArrayList<>();
        for (String name : new String[]{"cover.jpg", "lesson.mp4", "voice.mp3"}) {
            File file = new File(folder, name);
            assertTrue(file.createNewFile());
            files.add(file.getPath());
        }
        File recorded = new File(folder, "recording.aac");

        // Synchronized lists, since the callbacks may run on another thread than the test.
        List<String> scanned = Collections.synchronizedList(new ArrayList<>());
        List<Uri> uris = Collections.synchronizedList(new ArrayList<>());
        List<List<String>> batches = Collections.synchronizedList(new ArrayList<>());
        // Two counts, one for each batch's onAllScanned.
        CountDownLatch done = new CountDownLatch(2);
        MediaScanner scanner = new MediaScanner(app, new MediaScanCallback() {
            @Override
            public void onFileScanned(String path, Uri uri) {
                scanned.add(path);
                uris.add(uri);
            }

            @Override
            public void onAllScanned(String[] paths) {
                batches.add(Arrays.asList(paths));
                done.countDown();
            }
        });
        scanner.scanFiles(files);
        // a recording finished while the folder's batch is still being scanned
        assertTrue(recorded.createNewFile());
        String recording = recorded.getPath();
        scanner.scanFile(recording);
        // Opening the gate releases the waiting call and every later one.
        DeviceMediaStore.gate.countDown();
        assertTrue(done.await(10, TimeUnit.SECONDS));

        List<String> all = new ArrayList<>(files);
        all.add(recording);
        // The recording comes after all the folder's files, which shows that queued work waits for
        // the batch in progress.
        assertEquals(all, scanned);
        // The folder's files and the recording arrive as two separate onAllScanned batches.
        assertEquals(Arrays.asList(files, Collections.singletonList(recording)), batches);
        for (int i = 0; i < all.size(); i++) {
            // The i-th scanned file gets row i + 1, e.g. the recording, fourth, gets row 4.
            assertEquals(DeviceMediaStore.rowUri(i + 1), uris.get(i));
        }
    }

    /** An empty folder's batch does not hold back the file queued after it. */
    @Test
    public void emptyFolderDoesNotHoldBackTheNextFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        // A count of 0 never blocks, so every call answers at once.
        DeviceMediaStore.gate = new CountDownLatch(0);
        File recorded = new File(app.getExternalFilesDir(null), "recording.aac");
        assertTrue(recorded.createNewFile());
        List<List<String>> batches = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(1);
        MediaScanner scanner = new MediaScanner(app, new MediaScanCallback() {
            @Override
            public void onFileScanned(String path, Uri uri) {
            }

            @Override
            public void onAllScanned(String[] paths) {
                batches.add(Arrays.asList(paths));
                done.countDown();
            }
        });
        scanner.scanFiles(new ArrayList<>());
        scanner.scanFile(recorded.getPath());
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // If the empty batch had reported first, it would have counted the latch down and left an
        // empty first entry; only the recording's batch may appear.
        assertEquals(Collections.singletonList(Collections.singletonList(recorded.getPath())), batches);
    }
}
