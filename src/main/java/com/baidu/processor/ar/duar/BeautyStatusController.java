/*
 * Holds two process-wide flags, both on by default. setFaceSkinEnable drives the beauty flag and
 * setFeaturesEnable drives the face flag.
 */
package com.baidu.processor.ar.duar;

public final class BeautyStatusController {

    /**
     * 美颜效果开关
     */
    private static boolean sBeautyEnable = true;
    /**
     * 脸部特征开关
     */
    private static boolean sFaceEnable = true;


    public static boolean isBeautyEnable() {
        return sBeautyEnable;
    }

    public static boolean isFaceEnable() {
        return sFaceEnable;
    }


    public static void setFaceSkinEnable(boolean sBeautyEnable) {
        BeautyStatusController.sBeautyEnable = sBeautyEnable;
    }


    public static void setFeaturesEnable(boolean sFaceEnable) {
        BeautyStatusController.sFaceEnable = sFaceEnable;
    }

}
