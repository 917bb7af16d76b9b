/*
 * Acts as the SDK entry point, a lazily created singleton whose init stores the application
 * context statically. It also passes the license id to the license and AR components and prepares
 * the local AR resource folder. It then points ArViewConfig at its model, sticker, so and filter
 * folders. Other classes, such as UgcFileManager, read the stored context through getAppContext,
 * so init has to run before them.
 */
package com.baidu.processor;

import android.content.Context;

import com.baidu.arview.ArViewConfig;
import com.baidu.license.LicenseManager;
import com.baidu.license.plugin.DownSoConstant;
import com.baidu.license.plugin.DownSoHelper;
import com.baidu.minivideo.arface.ARControllerProxy;
import com.baidu.minivideo.arface.ArFaceSdk;
import com.baidu.minivideo.arface.DuArResConfig;
import com.baidu.minivideo.arface.utils.AssetsCopyToSdcard;
import com.baidu.minivideo.arface.utils.FileUtil;
import com.baidu.processor.ar.config.ArSettings;
import com.baidu.ugc.MediaProcessorSdk;
import com.baidu.ugc.editvideo.record.processor.ARProcessor;
import com.baidu.ugc.utils.FileUtils;

import java.io.File;

/**
 * 对外暴露的入口类
 */
public class VideoSdkManager {

    /**
     * Always true here, so doInThread always copies the assets.
     */
    private static boolean AR_LOCALE_RES = true;
    /**
     * Records whether the local AR folder has already been wiped in this process.
     */
    private static boolean sCurLocalData = false;
    public static final boolean IS_DOWN_AR_SO = true;

    public static String LICENSEID;

    private static Context sContext;


    /**
     * Steps run in order on the calling thread. The license is registered before the asset copy
     * and before ArFaceSdk receives the AR license from LicenseManager.
     */
    public void init(Context context, String licenseId) {

        sContext = context;

        LICENSEID = licenseId;
        ArViewConfig.setLicenseId(licenseId);
        LicenseManager.init(context, licenseId);
        // The asset copy into DIR_LOCAL_ARSOURCE_FOLDER finishes here, before ArFaceSdk.init and
        // setResConfig below use that folder.
        doInThread();
        ArFaceSdk.setArLicense(LicenseManager.getARLicense());

        ArFaceSdk.init(context);

        /**
         * 存储根路径
         */
        MediaProcessorSdk.getInstance().getContext().getExternalFilesDir(null);
        //ArFaceSdk 设置离线资源配置
        ArFaceSdk.setResConfig(new DuArResConfig(ArSettings.DIR_LOCAL_ARSOURCE_FOLDER.getAbsolutePath()));


        //ar view init
        ArViewConfig.init(sContext, licenseId);
        //setting path
        ArViewConfig.setDuModelDirPath(FileUtils.getPrivateCaptureRootChildDir( "duModel").getAbsolutePath());
        ArViewConfig.setDuStickerDirPath(FileUtils.getPrivateCaptureRootChildDir( "duSticker").getAbsolutePath());
        ArViewConfig.setDuStickerSoDirPath(FileUtils.getPrivateCaptureRootChildDir("duSo").getAbsolutePath());
        ArViewConfig.setDefFilterId(ARProcessor.DEF_FILTER_ID);
        ArViewConfig.setArFilterFolder(ArSettings.getArFilterFolder().getAbsolutePath());

    }


    public static Context getAppContext() {
        return sContext;
    }

    public boolean isLocalExpire() {
        return LicenseManager.isExpire();
    }

    /**
     * The holder class creates the instance on the first getInstance call, and
     * class-initialization rules keep it to one instance.
     */
    private static class Inner {
        private static VideoSdkManager sdkInner = new VideoSdkManager();
    }

    public static VideoSdkManager getInstance() {
        return Inner.sdkInner;
    }

    /**
     * Downloads the AR so for the armeabi-v7a CPU type. The same ARControllerProxy folder is
     * passed for both directory arguments.
     */
    private void downloadAr(Context context) {
        DownSoHelper.getInstance(context).setSoCpuType("armeabi-v7a");
        DownSoHelper.getInstance(context).downloadAR(DownSoConstant.getARDownloadUrl(), ARControllerProxy.getSoDownloadDir(context), ARControllerProxy.getSoDownloadDir(context), null);
    }

    /**
     * Runs synchronously. On the first call in a process it deletes the local arsource folder,
     * then copies the "arsource" assets into it. Later calls skip the delete but copy again.
     */
    private void doInThread() {

        File file = ArSettings.DIR_LOCAL_ARSOURCE_FOLDER;
        if (AR_LOCALE_RES) {
            if (!sCurLocalData) {
                FileUtil.deleteDir(file);
            }
            sCurLocalData = true;
            new AssetsCopyToSdcard(sContext).cpAssetToSDcard("arsource", file);
        }

    }
}
