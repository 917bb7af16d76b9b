/*
 * Glide transformation that center-crops a bitmap to the aspect ratio of the requested size and
 * draws it with rounded corners onto a bitmap taken from Glide's pool. The radius is given in
 * target-size pixels and is scaled to the cropped bitmap. setCorners picks corners that are
 * painted square again after the rounding. The disk cache key includes the radius and all four
 * flags, so results with different settings are cached apart.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornerTransformation implements Transformation {

    private BitmapPool pool;
    private float radius;
    /**
     * A true flag makes that corner square, because transform paints a radius-sized square over
     * it.
     */
    private boolean leftTop,rightTop,leftBottom,rightBottom;

    public RoundedCornerTransformation(Context context, float radius) {
        pool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @NonNull
    @Override
    public Resource transform(@NonNull Context context, @NonNull Resource resource, int outWidth, int outHeight) {
        Bitmap bitmap = (Bitmap) resource.get();
        int newWidth, newHeight;
        // Wide target: keep the full source width and take the height from the target ratio; if
        // that is taller than the source, keep the full height instead. Example: a 200x100 target
        // on a 400x300 source gives 400x200.
        if (outWidth > outHeight) {// 宽图
            float f = ((float) outHeight) / ((float) outWidth);
            newWidth = bitmap.getWidth();
            newHeight = (int) (f * bitmap.getWidth());
            if (newHeight > bitmap.getHeight()) {
                newHeight = bitmap.getHeight();
                newWidth = (int) (bitmap.getHeight() * (((float) outWidth) / ((float) outHeight)));
            }
        } else if (outWidth < outHeight) {// 长图
            // Tall target, the mirror case. Example: a 100x200 target on a 300x400 source gives
            // 200x400.
            newWidth = (int) (bitmap.getHeight() * (((float) outWidth) / ((float) outHeight)));
            newHeight = bitmap.getHeight();
            if (newWidth > bitmap.getWidth()) {
                newWidth = bitmap.getWidth();
                newHeight = (int) (bitmap.getWidth() * (((float) outHeight) / ((float) outWidth)));
            }
        } else {// 正方形
            // A square target takes the shorter source side for both sides.
            newWidth = Math.min(bitmap.getWidth(), bitmap.getHeight());
            newHeight = newWidth;
        }

        // Scales the radius from target pixels to cropped pixels; for the 400x200 crop of a
        // 200x100 target the radius doubles.
        float radius = this.radius * ((float) newHeight)/outHeight;
        Bitmap res = pool.get(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        // Creates a new bitmap when the pool has none of this size.
        if (res == null) {
            res = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(res);
        Paint paint = new Paint();
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Offsets that center the crop: the 400x200 crop of a 400x300 source gives dy 50, so the
        // shader shifts the image up by 50.
        int dx = (bitmap.getWidth() - newWidth) / 2;
        int dy = (bitmap.getHeight() - newHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            bitmapShader.setLocalMatrix(matrix);
        }
        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        if (leftTop) {
            canvas.drawRect(0f, 0f, radius, radius, paint);
        }

        if (rightTop) {
            canvas.drawRect(canvas.getWidth() - radius, 0f, canvas.getWidth(), radius, paint);
        }

        if (leftBottom) {
            canvas.drawRect(0f, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }

        if (rightBottom) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }

        // Wraps the result so Glide returns it to the pool when it is released.
        return BitmapResource.obtain(res, pool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("RoundedCornerTransformation" + radius + leftTop + rightTop + leftBottom + rightBottom).getBytes(CHARSET));
    }

    public void setCorners(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }
}
