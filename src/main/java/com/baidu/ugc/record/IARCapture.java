/*
 * Declares the controls an AR camera source offers on top of IDumixRenderer: mirroring, filters
 * and beauty levels, stickers and templates, camera and flash switching, focus and zoom, and
 * mirroring of the remote image for RTMP and RTC output. It also carries messages to and from a
 * sticker's Lua script, as a map or as a bare type string, with replies coming back through a
 * registered callback.
 */
package com.baidu.ugc.record;

import com.baidu.minivideo.arface.IDumixRenderer;
import com.baidu.minivideo.arface.bean.BeautyType;
import com.baidu.minivideo.arface.bean.Filter;
import com.baidu.minivideo.arface.bean.Sticker;
import com.baidu.ugc.editvideo.record.entity.TemplateInfo;

import java.util.HashMap;

/**
 * A camera source with AR effects: recording (RecordManager) and live pushing
 * (ARMediaStreamingPusher) both offer it.
 */
public interface IARCapture extends IDumixRenderer {
    void setFlip(boolean h, boolean v);

    void setFilter(Filter filter);

    void setFilterLevel(float level);

    float getFilterLevel();

    void switchCamera();

    void switchFlash(boolean isOpen);

    boolean isFlashOn();

    boolean setStickerEffect(Sticker sticker, String key);

    void setTemplateEffect(TemplateInfo templateInfo);

    /**
     * The four overloads take the same beauty type with a value in different forms: int, float,
     * String or float array.
     */
    void setBeautyValue(BeautyType type, int progress);

    void setBeautyValue(BeautyType type, float progress);

    void setBeautyValue(BeautyType type, String progress);

    void setBeautyValue(BeautyType type, float[] progress);

    void sendMessage2Lua(HashMap map);

    void sendMessage2Lua(String type);

    /**
     * Focus gets both the surface coordinates and the touch point, so an implementation can map
     * the touch onto the preview surface.
     */
    void doFocus(int surfaceX, int surfaceY, int touchX, int touchY);

    void zoom(int ratio);

    void setRtmpRemoteFlip(boolean flip);

    void setRtcRemoteFlip(boolean flip);

    void setOnLuaMasCallback(RecordManager.OnLuaMsgCallback callback);

    float getBeautyBlure();

    float getBeautyWhite();

    float getBigEye();

    float getCheekThin();

    void setBeautyWhite(float progress);

    void setBeautyBlure(float progress);

    void setCheekThin(float progress);

    void setEnlargeEye(float progress);

    void setUseFaceFocus(boolean useFaceFocus);

    boolean isFrontCamera();

    boolean isMale();

    boolean isPreviewing();
}
