/*
 * Finds and loads the built-in makeup preset and unpacks it from the app's assets. loadData asks
 * DuArResConfig for the makeup directory when ArFaceSdk has a resource config. It parses that
 * directory once into MakeupNetData and keeps the result in a static field for later calls.
 * unzipPresetData extracts the arsource/makeup.zip asset into an arsource/makeup/ folder under the
 * app's files directory, either on the caller's thread or on the SDK's IO pool. getNoneEntity
 * builds the "no makeup" choice shown in the makeup list.
 */
package com.baidu.arview.highbeauty;

import android.text.TextUtils;

import com.baidu.arview.R;
import com.baidu.arview.custom.ContextConstant;
import com.baidu.arview.highbeauty.bean.DuBeautyGroupEntity;
import com.baidu.arview.highbeauty.bean.MakeupNetData;
import com.baidu.arview.utils.FileUtils;
import com.baidu.arview.utils.ResourceUtils;
import com.baidu.minivideo.arface.ArFaceSdk;
import com.baidu.minivideo.arface.DuArResConfig;
import com.baidu.minivideo.arface.bean.BeautyType;
import com.baidu.minivideo.arface.utils.ThreadPool;

import java.io.File;

public final class FacialMakeupPresetHelper {

    public static final boolean DEBUG = false;
    public static final String TAG = "MakeupPresetHelper";

    public static final int DEFAULT_POSITION = 2;
    public static final int MAKEUP_DEFAULT_POSITION = 1;

    public static final String MAKEUP_GROUUP_EYESHADOW = "eyeshadow";
    public static final String MAKEUP_GROUUP_EYELASH = "eyelash";
    public static final String MAKEUP_GROUUP_EYELINER = "eyeliner";
    public static final String MAKEUP_GROUUP_EYEBROW = "eyebrow";
    public static final String MAKEUP_GROUUP_CHEEKS = "cheeks";
    public static final String MAKEUP_GROUUP_LIPS = "lips";
    public static final String MAKEUP_GROUUP_HIGHLIGHT = "highlight";
    public static final String MAKEUP_GROUUP_EYEBALL = "eyeball";
    public static final String MAKEUP_GROUUP_EUROPE = "europe";

    /**
     * Set only when a parse succeeds. A null result is not stored, so later loadData calls try
     * again.
     */
    private static MakeupNetData mMakeup;

    /**
     * Built when the class loads, so ContextConstant must already hold a context. Otherwise the
     * class fails to initialise. With files dir /data/x/files, the preset path is
     * /data/x/files/arsource/makeup/.
     */
    public static final String MAKEUP_UNZIP_DIR = ContextConstant.getContext().getFilesDir() + "/arsource/";
    public static final String MAKEUP_PRESET_PATH = MAKEUP_UNZIP_DIR + "makeup/";

    public static final String ASSET_MAKEUP_NAME = "arsource/makeup.zip";
    public static final String MAKEUP_NAME = "makeup.zip";

    public static DuBeautyGroupEntity getNoneEntity() {
        // A placeholder with id 0, strength 0f, type lipsMask and no extra data. The title and
        // icon come from resources, and each call returns a new instance.
        return new DuBeautyGroupEntity(0, ContextConstant.getContext().getResources().getString(R.string.beauty_makeup_none),
                ResourceUtils.getDrawableId("beauty_makeup_none"), 0f, BeautyType.lipsMask, null);
    }

    public static MakeupNetData loadData() {
        if (mMakeup == null) {
            String dir = null;
            if (ArFaceSdk.getResConfig() != null) {
                // Only used when the SDK has a resource config. Otherwise dir stays null, nothing
                // is parsed and null is returned.
                dir = DuArResConfig.getMakeupDir();
            }

            if (!TextUtils.isEmpty(dir)) {
                mMakeup = MakeupNetData.parse(new File(dir));
            }
        }
        return mMakeup;
    }

    public static void unzipPresetData(boolean async) {
        // With async false, the caller blocks until the asset is extracted. With true, the work
        // runs on ThreadPool.io() and this returns at once, so files may not exist yet when
        // loadData runs.
        if (!async) {
            System.currentTimeMillis();
            FileUtils.unzipFileFromAsset(ContextConstant.getContext(), ASSET_MAKEUP_NAME, MAKEUP_PRESET_PATH, false);
            System.currentTimeMillis();
        } else {
            ThreadPool.io().execute(new Runnable() {
                @Override
                public void run() {
                    System.currentTimeMillis();
                    FileUtils.unzipFileFromAsset(ContextConstant.getContext(), ASSET_MAKEUP_NAME, MAKEUP_PRESET_PATH, false);
                    System.currentTimeMillis();
                }
            });
        }
    }
}
