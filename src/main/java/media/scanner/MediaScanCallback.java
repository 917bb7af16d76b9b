/*
 * Callback for per-file and per-batch media scan results.
 */
package media.scanner;

import android.net.Uri;

@Deprecated
public interface MediaScanCallback {
    void onFileScanned(String path, Uri uri);

    void onAllScanned(String[] paths);
}
