/*
 * Wraps Fresco image loading for SimpleDraweeView. initialize configures the image pipeline with
 * downsampling and stores the package name. The set methods attach a controller whose listener
 * adjusts the view once the final image arrives, and the load methods build an ImageRequest with
 * an optional resize hint. The Uri helpers build URIs in the asset, res, http and file forms the
 * pipeline reads. initialize has to run first, because every loader uses Fresco's builder and
 * resourceUri reads the stored package name.
 */
package image.fresco;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoHelper {

    private static String packageName;

    public static void initialize(Context context) {
        packageName = context.getPackageName();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .build();
        // Must run before any newDraweeControllerBuilder call in this class, or the loaders below
        // cannot get a builder.
        Fresco.initialize(context, config);
    }

    public static void setImage(SimpleDraweeView sdv, Uri uri) {
        setImageWithAspectRatio(sdv, uri);
    }

    /**
     * 加载图片，并按图片尺寸设置宽高比。
     */
    public static void setImageWithAspectRatio(final SimpleDraweeView sdv, Uri uri) {
        if (sdv == null) {
            return;
        }

        // Only the final image matters here; intermediate frames and failures are ignored and
        // leave the view's aspect ratio unchanged.
        ControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                if (imageInfo != null) {
                    // Ratio is width over height as a float, so an 800x400 image gives 2.0 and the
                    // view derives its other dimension from that.
                    sdv.setAspectRatio(imageInfo.getWidth() * 1.0f / imageInfo.getHeight());
                }
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }
        };

        // Handing over the current controller as the old one lets Fresco reuse it for the same
        // view instead of starting fresh.
        DraweeController ctrl = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(sdv.getController())
                .setAutoPlayAnimations(true)
                .setControllerListener(listener)
                .build();
        sdv.setController(ctrl);
    }

    public static void setImageAdjustingLayout(SimpleDraweeView sdv, Uri uri) {
        setImageWithLayout(sdv, uri);
    }

    /**
     * 根据图片高度按比例加宽控件，并设置宽高比。
     */
    public static void setImageWithLayout(final SimpleDraweeView sdv, Uri uri) {
        if (sdv == null) {
            return;
        }

        ControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                if (imageInfo != null) {
                    ViewGroup.LayoutParams layoutParams = sdv.getLayoutParams();
                    // Factor by which the image is taller than the view's fixed layout height;
                    // with height 200 and an 800x400 image, scaleX is 2.0 and the width needed is
                    // 800 / 2.0 = 400.
                    float scaleX = imageInfo.getHeight() * 1.0f / layoutParams.height;
                    // Only widens the view. In the example, a current width of 300 becomes 400,
                    // while a width of 500 is left alone and the aspect ratio is not set.
                    if (layoutParams.width < imageInfo.getWidth() / scaleX) {
                        layoutParams.width = (int) (imageInfo.getWidth() / scaleX);
                        sdv.setLayoutParams(layoutParams);
                        sdv.setAspectRatio(imageInfo.getWidth() * 1.0f / imageInfo.getHeight());
                    }
                }
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }
        };


        DraweeController ctrl = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(sdv.getController())
                .setControllerListener(listener)
                .setAutoPlayAnimations(true)
                .build();
        sdv.setController(ctrl);

    }

    public static void loadFromPath(SimpleDraweeView view, String filePath, int targetW, int targetH, boolean crop) {
        // fileUri adds the file scheme to the bare path, which the image pipeline needs.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(fileUri(filePath))
                .setProgressiveRenderingEnabled(true);
        // Resize hint applies only when both sizes are nonzero; a 0 in either dimension loads the
        // image at its decoded size.
        if (targetW != 0 && targetH != 0) {
            builder.setResizeOptions(new ResizeOptions(targetW, targetH));
        }
        ImageRequest request = builder.build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    public static void loadFromUri(SimpleDraweeView view, Uri uri, int targetW, int targetH, boolean crop) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true);
        if (targetW != 0 && targetH != 0) {
            builder.setResizeOptions(new ResizeOptions(targetW, targetH));
        }
        ImageRequest request = builder.build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * 获取一个{@link Uri}对象，应用资产文件
     *
     * @param assetPath 文件的路径
     * @return The assemble URI.
     */
    public static Uri assetUri(String assetPath) {
        return Uri.parse("asset://android_asset/" + assetPath);
    }

    /**
     * 获取一个{@link Uri}对象，应用app中的资源文件。
     *
     * @param resID 资源文件的ID
     * @return The resource uri.
     */
    public static Uri resourceUri(int resID) {
        String path = "res://" + packageName + "/" + resID;
        return Uri.parse(path);
    }

    /**
     * 获取一个{@link Uri}对象，应用http图片资源
     *
     * @param httpUrl 图片的网络url
     * @return The http uri.
     */
    public static Uri httpUri(String httpUrl) {
        // Null input returns a parsed Uri instead of throwing, so callers can pass an absent URL
        // straight through.
        if (httpUrl != null) {
            return Uri.parse(httpUrl);
        } else {
            return Uri.parse("");
        }
    }

    // Names some callers use for httpUri.
    public static Uri getUri(String httpUrl) { return httpUri(httpUrl); }

    public static Uri getImageUri(String httpUrl) { return httpUri(httpUrl); }

    /**
     * 获取一个{@link Uri}对象，应用SD卡图片资源
     *
     * @param sdPath SD卡图片的路径
     * @return The sd card uri.
     */
    public static Uri fileUri(String sdPath) {
        return Uri.parse("file://" + sdPath);
    }
}
