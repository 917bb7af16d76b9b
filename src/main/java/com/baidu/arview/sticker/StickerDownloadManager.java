/*
 * Starts the download of a sticker's or filter's resource zip, with the item's file as the source
 * and its loading file as the target, and wraps the caller's callback in a Listener. The download
 * manager calls the Listener; the Listener posts each event to the main thread through
 * SafeHandler. On completion it unpacks first, on the calling thread, and only then posts the
 * outcome, so a failed unpack is reported as a failure.
 */
package com.baidu.arview.sticker;

import com.baidu.arview.custom.SafeHandler;
import com.baidu.arview.filter.bean.DuFilterItem;
import com.baidu.arview.sticker.bean.DuStickerItem;
import com.baidu.license.download.DownloadManager;

/**
 * Downloads the resource zip of a sticker or filter to its loading file and unpacks it. The
 * callback runs on the main thread.
 */
public class StickerDownloadManager {

    /**
     * Receives every event together with the item it belongs to; all four methods are called on
     * the main thread.
     */
    public interface OnStickerDownloadCallback<T> {
        void onStarted(T item);

        void onProgress(T item, long progress, long max, int percent);

        void onCompleted(T item);

        void onFailed(T item, int what, int ext, String msg);
    }

    public static void download(final DuStickerItem item, final OnStickerDownloadCallback<DuStickerItem> callback) {
        // The anonymous subclass supplies the item-specific unpack step; the remaining steps are
        // shared in Listener.
        DownloadManager.getInstance().start(item.file, item.getLoadingFile(), new Listener<DuStickerItem>(item, callback) {
            @Override
            boolean unpack(String path) {
                return item.onResLoaded(path);
            }
        });
    }

    public static void download(final DuFilterItem item, final OnStickerDownloadCallback<DuFilterItem> callback) {
        DownloadManager.getInstance().start(item.file, item.getLoadingFile(), new Listener<DuFilterItem>(item, callback) {
            @Override
            boolean unpack(String path) {
                return item.onResLoaded(path);
            }
        });
    }

    /**
     * Keeps the item and the caller's callback so that events from the download manager, which
     * carry no item, can be passed on with it.
     */
    private abstract static class Listener<T> implements DownloadManager.Callback {
        private final T mItem;
        private final OnStickerDownloadCallback<T> mCallback;

        Listener(T item, OnStickerDownloadCallback<T> callback) {
            mItem = item;
            mCallback = callback;
        }

        /**
         * Returns true when the downloaded file at path was unpacked into a usable resource.
         */
        abstract boolean unpack(String path);

        @Override
        public void onStarted() {
            // Each event is posted rather than called directly, so the caller's callback never
            // runs on the thread that reports the download.
            SafeHandler.getInst().post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onStarted(mItem);
                }
            });
        }

        @Override
        public void onProgress(final long progress, final long max, final int percent) {
            SafeHandler.getInst().post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onProgress(mItem, progress, max, percent);
                }
            });
        }

        @Override
        public void onCompleted(String path) {
            // Unpacking runs before the post, on the thread that delivered onCompleted, keeping
            // the file work off the main thread.
            final boolean loaded = unpack(path);
            SafeHandler.getInst().post(new Runnable() {
                @Override
                public void run() {
                    if (loaded) {
                        mCallback.onCompleted(mItem);
                    } else {
                        // An unpack failure reaches the caller as onFailed with what -1 and ext 0,
                        // so it can be told apart from failures reported by the download manager
                        // itself.
                        mCallback.onFailed(mItem, -1, 0, "unpack failed");
                    }
                }
            });
        }

        @Override
        public void onFailed(final int what, final int ext, final String msg) {
            SafeHandler.getInst().post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onFailed(mItem, what, ext, msg);
                }
            });
        }
    }
}
