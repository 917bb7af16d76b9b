// Stand-in for the Qiyu SDK's image loader hook (com.qiyukf.unicorn.api.UnicornImageLoader), which
// the app implements to load images for the service screens.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
