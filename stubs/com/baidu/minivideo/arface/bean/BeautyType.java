// Stand-in for the Baidu AR face SDK's beauty parameter keys (com.baidu.minivideo.arface.bean.BeautyType):
// the keys the app's beauty, makeup and face-shape settings are sent under.
package com.baidu.minivideo.arface.bean;

public enum BeautyType {
    whiten, smooth, thinFace, eye, beautyJsonPath, globalScaleValue,
    cheekboneWidth, chinHeight, eyeAngle, eyeDistance, eyebrowDistance, faceWidth, jawAngleWidth,
    mouthWidth, noseLength, noseWidth, threeCounts, upCount, middleCount, downCount,
    cheeks, eyeball, eyebrow, eyelash, eyeliner, eyeshadow, highlight, lips, lipsMask;

    /** The engine's preset level for the key; the stand-in engine has no presets, so every key starts at 0. */
    public final float value = 0f;
}
