// Stand-in for the Baidu licence SDK's sticker fetcher callbacks (com.baidu.license.sticker.DownStickerHelper).
package com.baidu.license.sticker;

public class DownStickerHelper {
    public interface StickerDataListener {
        void onListSuccess(String stickerDataJson);

        void onOneSuccess(String stickerItemJson);

        void onFail(String errorString);
    }
}
