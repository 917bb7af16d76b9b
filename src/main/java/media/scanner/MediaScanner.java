/*
 * Scans batches of file paths with the system media scanner, one batch at a time. enqueue adds a
 * batch and starts it if nothing is running. scanNext skips empty batches and connects,
 * onMediaScannerConnected submits each path of the current batch, and onScanCompleted counts
 * results. When the count reaches the batch size, it disconnects, reports, removes the batch and
 * starts the next. pendingPaths, queue and scannedCount are shared across these synchronized
 * methods.
 */
package media.scanner;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.LinkedList;
import java.util.List;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection scanner;
    /**
     * Head of the queue is always the batch in progress; it is removed only after all its paths
     * report back.
     */
    private LinkedList<String[]> queue = new LinkedList<>();
    /**
     * Null means idle; scanNext resets it to null once the queue is empty, which lets the next
     * enqueue start scanning again.
     */
    private String[] pendingPaths;
    private int scannedCount = 0;

    private MediaScanCallback callback;

    public MediaScanner(Context context) {
        scanner = new MediaScannerConnection(context.getApplicationContext(), this);
    }

    private synchronized void scanNext() {
        pendingPaths = queue.peek();
        // Empty batches would never get a completion callback, so they are dropped here.
        while (pendingPaths != null && pendingPaths.length == 0) {
            queue.poll();
            pendingPaths = queue.peek();
        }
        if (pendingPaths != null && pendingPaths.length > 0) {
            scanner.connect();
        }
    }

    public boolean isConnected() {
        return scanner.isConnected();
    }

    public void scanFile(String path) {
        enqueue(new String[]{path});
    }

    public void scanFiles(List<String> paths) {
        enqueue(paths.toArray(new String[paths.size()]));
    }

    public synchronized void enqueue(String[] paths) {
        queue.add(paths);
        // A batch added while another is in progress waits. onScanCompleted starts it after the current one.
        if (pendingPaths == null) {
            scanNext();
        }
    }

    @Override
    public synchronized void onMediaScannerConnected() {
        if (pendingPaths != null && pendingPaths.length > 0) {
            for (String path : pendingPaths) {
                // MIME type is guessed from the extension, so "a.jpg" gives "image/jpeg"; an
                // unknown extension yields null.
                String extension = MimeTypeMap.getFileExtensionFromUrl(path);
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                scanner.scanFile(path, type);
            }
        }
    }

    @Override
    public synchronized void onScanCompleted(String path, Uri uri) {
        if (callback != null) {
            callback.onFileScanned(path, uri);
        }
        scannedCount++;
        // A batch of three paths disconnects on the third onScanCompleted call.
        if (scannedCount == pendingPaths.length) {
            scanner.disconnect();
            scannedCount = 0;
            if (callback != null) {
                callback.onAllScanned(pendingPaths);
            }
            // Drop the finished batch before moving on to the next one
            queue.poll();
            scanNext();
        }
    }

    @Deprecated
    public MediaScanner(Context context, MediaScanCallback callback) {
        this(context);
        // The only way to set a callback; otherwise results are not reported.
        this.callback = callback;
    }
}
