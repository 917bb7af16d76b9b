/*
 * Checks the URIs that FrescoHelper builds by handing them to an image pipeline that each test
 * initializes with Java buffer memory. The first test checks resource URIs by source type and
 * path, fetches a file URI back through fetch and compares its bytes with those written, and
 * checks http and null URIs by source type. The second test loads a file path into a
 * SimpleDraweeView and waits on a controller listener for the final image or a failure. Both waits
 * poll up to 1000 times 10 ms.
 */
package image.fresco;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Looper;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.SourceUriType;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.pelbelor.enteacher.aphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The URIs that screens hand to their image views lead the image pipeline to the image they name. */
@RunWith(RobolectricTestRunner.class)
public class FrescoHelperTest {

    @Test
    public void builtUrisLoadWhatTheirCallersName() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the machine has no native image library, so the pipeline keeps its bytes in Java buffers
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        byte[] picture;
        // The drawable's raw bytes are both the file's content and the bytes the fetch must
        // return.
        try (InputStream in = app.getResources().openRawResource(R.drawable.oral_record_ing)) {
            picture = in.readAllBytes();
        }
        // the recording animation of the oral-practice screen (KtbOralActivity): the pipeline reads the id from the path
        Uri animation = FrescoHelper.resourceUri(R.drawable.oral_record_ing);
        assertEquals(SourceUriType.SOURCE_TYPE_LOCAL_RESOURCE, ImageRequest.fromUri(animation).getSourceUriType());
        // The path is a slash followed by the resource's integer id.
        assertEquals("/" + R.drawable.oral_record_ing, animation.getPath());
        // a compressed photo or an IM thumbnail on local storage (SendMessageByGroupActivity, ConversationMsgAdapter)
        File photo = new File(app.getCacheDir(), "compressed 1.png");
        Files.write(photo.toPath(), picture);
        // The encoded bytes are compared, not a decoded image, so the pipeline must have read this
        // file unchanged.
        assertArrayEquals(picture, fetch(FrescoHelper.fileUri(photo.getAbsolutePath())));
        // a URL from the server's answer is kept as given; a missing one asks the pipeline for nothing it can fetch
        String url = "http://127.0.0.1/files/avatar.png?size=64";
        assertEquals(url, FrescoHelper.httpUri(url).toString());
        assertEquals(SourceUriType.SOURCE_TYPE_NETWORK, ImageRequest.fromUri(FrescoHelper.getImageUri(url)).getSourceUriType());
        // getUri(null) yields a URI that the pipeline classes as an unknown source.
        assertEquals(SourceUriType.SOURCE_TYPE_UNKNOWN, ImageRequest.fromUri(FrescoHelper.getUri(null)).getSourceUriType());
    }

    /** A picture named by its plain path on local storage shows in the view that loadFromPath is given. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pathLoadsThePictureItNames() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        File photo = new File(app.getCacheDir(), "photo.png");
        try (InputStream in = app.getResources().openRawResource(R.drawable.oral_record_ing)) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        SimpleDraweeView view = new SimpleDraweeView(app);
        FrescoHelper.loadFromPath(view, photo.getAbsolutePath(), 0, 0, false);
        // One-element arrays let the anonymous listener store its result where the polling loop
        // can read it.
        Throwable[] failure = new Throwable[1];
        ImageInfo[] shown = new ImageInfo[1];
        // The controller is cast to AbstractDraweeController to add a listener to the one that
        // loadFromPath set on the view.
        AbstractDraweeController<?, ?> controller = (AbstractDraweeController<?, ?>) view.getController();
        controller.addControllerListener(new BaseControllerListener<Object>() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                shown[0] = (ImageInfo) imageInfo;
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                failure[0] = throwable;
            }
        });
        // The view is never attached to a window, so the controller is attached by hand.
        controller.onAttach();
        // Up to 1000 rounds of 10 ms; the main looper is idled each round so that callbacks posted
        // to it run.
        for (int i = 0; i < 1000 && shown[0] == null && failure[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The failure's text is the message, so a failed load shows its cause.
        assertNull(String.valueOf(failure[0]), failure[0]);
        assertNotNull(shown[0]);
    }

    private static byte[] fetch(Uri uri) throws Exception {
        // Asks for the encoded bytes, without decoding them, and passes no caller context.
        DataSource<CloseableReference<PooledByteBuffer>> fetch = Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(uri), null);
        for (int i = 0; i < 1000 && !fetch.isFinished(); i++) {
            Thread.sleep(10);
        }
        // hasResult is false both on failure and when the loop timed out before the fetch
        // finished; the message names the URI and the failure cause.
        assertTrue(uri + " failed: " + fetch.getFailureCause(), fetch.hasResult());
        CloseableReference<PooledByteBuffer> ref = fetch.getResult();
        try (InputStream in = new PooledByteBufferInputStream(ref.get())) {
            return in.readAllBytes();
        } finally {
            // The pooled buffer is released even if reading it throws.
            CloseableReference.closeSafely(ref);
        }
    }
}
