/*
 * Sets up the media-processing SDK and its dependencies from a Context and a license ID, then acts
 * as that SDK's callback, supplying directories, files and a size limit. init() registers this
 * object and an AR library loader with the SDK, so the callback methods are wired in only through
 * init().
 */
package com.baidu.live;

import android.content.Context;

import com.baidu.minivideo.arface.ARControllerProxy;
import com.baidu.processor.UgcFileManager;
import com.baidu.processor.VideoSdkManager;
import com.baidu.ugc.MediaProcessorSdk;
import com.baidu.ugc.MediaProcessorSdkCallBack;
import com.baidu.ugc.MediaProcessorSdkExtCallBack;
import com.baidu.ugc.bean.IGson;
import com.baidu.ugc.editvideo.record.source.multimedia.exo.ijk.IMediaPlayer;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

public class BDCloudSdkInitManager implements MediaProcessorSdkCallBack {

    /**
     * Created on the first getInstance() call and reused afterwards.
     */
    private static BDCloudSdkInitManager instance;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test keeps two threads that both saw null from each creating one.
     */
    public static BDCloudSdkInitManager getInstance() {
        if (instance == null) {
            synchronized (BDCloudSdkInitManager.class) {
                if (instance == null) {
                    instance = new BDCloudSdkInitManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String licenseId) {
        Fresco.initialize(context);
        MediaProcessorSdk.getInstance().setCacheDir(UgcFileManager.getBaiDuUgcCacheFile(context).getAbsolutePath());
        MediaProcessorSdk.getInstance().initContext(context);
        VideoSdkManager.getInstance().init(context, licenseId);
        // Registered after the SDK and the license setup, so the SDK can call back into this
        // object for paths and sizes.
        MediaProcessorSdk.getInstance().setMediaProcessorSdkCallBack(this);
        // Loads the AR native libraries on demand when the SDK asks for them
        MediaProcessorSdk.getInstance().setMediaProcessorSdkExtCallBack(new MediaProcessorSdkExtCallBack() {
            @Override
            public boolean isLoadArSoSuccess() {
                // Loading is attempted only when the libraries are not yet loaded. The result
                // reflects the state after that attempt, so a failed load yields false.
                if(!ARControllerProxy.isSoLoaded()){
                    ARControllerProxy.loadSoFile();
                }
                return ARControllerProxy.isSoLoaded();
            }
        });
    }

    @Override
    public String getMixVideoAudioDir() {
        return UgcFileManager.getMixVideoAudioAbsolutePath(VideoSdkManager.getAppContext());
    }

    @Override
    public long getMiniRecordSdCardSize() {
        // 50 * 1024 * 1024 = 52,428,800 bytes (50 MiB), computed in int and widened to long.
        return 50 * 1024 * 1024;
    }

    @Override
    public void startRevertVideo(String src, String dst, String tmpDir, String tag) {

    }

    @Override
    public IMediaPlayer getExoPlayer() {
        // Returns null, so no player instance is supplied to the SDK.
        return null;
    }

    @Override
    public IGson getGson() {
        // Returns null, so no IGson instance is supplied to the SDK.
        return null;
    }

    @Override
    public File generateAudioTranstFile() {
        return UgcFileManager.generateAudioTranstFile(VideoSdkManager.getAppContext());
    }
}
