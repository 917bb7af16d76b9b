// Stand-in for the JMessage SDK's image content (cn.jpush.im.android.api.content.ImageContent): the
// image stays in its local file, so the thumbnail is the same file and a "download" answers with it.
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

public class ImageContent extends MessageContent {
    private final File file;

    public ImageContent(File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        this.file = file;
    }

    public String getLocalPath() {
        return file != null && file.exists() ? file.getAbsolutePath() : null;
    }

    public String getLocalThumbnailPath() {
        return getLocalPath();
    }

    public void downloadOriginImage(Message message, DownloadCompletionCallback callback) {
        download(callback);
    }

    public void downloadThumbnailImage(Message message, DownloadCompletionCallback callback) {
        download(callback);
    }

    /**
     * The callback runs at once on the calling thread with the local file, while the SDK answers
     * after a network download.
     */
    private void download(DownloadCompletionCallback callback) {
        String path = getLocalPath();
        if (path != null) {
            callback.onComplete(0, "Success", new File(path));
        } else {
            callback.onComplete(871310, "file not found", null);
        }
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }
}
