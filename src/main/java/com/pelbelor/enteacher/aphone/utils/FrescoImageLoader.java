/*
 * Both load paths build the same request, resized only when width and height are positive, and
 * both return copies because Fresco's bitmaps are only valid while its reference is held.
 * loadImageSync queries only the in-memory bitmap cache and returns null on a miss without waiting
 * for a download; loadImage runs the full fetch and decode and answers through the listener.
 * Without an initialized Fresco the sync path returns null and the async one reports failure.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Loads the customer service screens' images (Qiyu) through Fresco. loadImageSync only answers
 * from Fresco's memory cache; loadImage fetches and decodes, then calls the listener on the UI
 * thread with a copy of the bitmap (Fresco recycles its own).
 */
public class FrescoImageLoader implements UnicornImageLoader {
    private final Context context;

    public FrescoImageLoader(Context context) {
        // The application context is kept when there is one, so the loader does not hold the
        // passed screen context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        if (TextUtils.isEmpty(uri) || !Fresco.hasBeenInitialized()) {
            return null;
        }
        ImagePipeline pipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                pipeline.fetchImageFromBitmapCache(buildRequest(uri, width, height), context);
        CloseableReference<CloseableImage> ref = null;
        try {
            // getResult is null when the image is not already in memory. The finally block
            // releases the reference and data source, which is why the bitmap is copied first; a
            // null config falls back to ARGB_8888 and the copy is immutable.
            ref = dataSource.getResult();
            if (ref != null && ref.get() instanceof CloseableBitmap) {
                Bitmap bitmap = ((CloseableBitmap) ref.get()).getUnderlyingBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    return bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), false);
                }
            }
            return null;
        } finally {
            CloseableReference.closeSafely(ref);
            dataSource.close();
        }
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        // An empty uri, or Fresco not initialized, fails at once with an IllegalStateException
        // whose message holds the uri.
        if (TextUtils.isEmpty(uri) || !Fresco.hasBeenInitialized()) {
            if (listener != null) {
                listener.onLoadFailed(new IllegalStateException("no image: " + uri));
            }
            return;
        }
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(buildRequest(uri, width, height), context);
        // With the UI-thread immediate executor, the subscriber runs directly when the result
        // arrives on the main thread and is posted there otherwise. The bitmap given to
        // onNewResultImpl is only valid during the call, hence the copy.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (listener == null) {
                    return;
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    listener.onLoadComplete(bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), false));
                } else {
                    listener.onLoadFailed(new IllegalStateException("empty bitmap"));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (listener != null) {
                    listener.onLoadFailed(dataSource.getFailureCause());
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    private ImageRequest buildRequest(String uri, int width, int height) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        // Example: 200 by 0 skips ResizeOptions and decodes at full size; 200 by 150 lets Fresco
        // downsample towards that size while decoding.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        return builder.build();
    }
}
