/*
 * Carries the state of one video edit draft as strings plus a few numbers, and converts it to and
 * from a JSONObject whose keys are the field names. toJson and parse cover the same twenty fields,
 * so a draft written by one can be read back by the other, though null strings come back as empty
 * strings. clone returns a field-by-field copy of the draft.
 */
package com.baidu.processor.draft;

import com.baidu.ugc.bean.Jsonable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a String or a primitive, so default Java serialization and the shallow clone both
 * cover the whole state.
 */
public class VideoDraftBean implements Jsonable, Serializable, Cloneable {
    /**
     * 当前资源运行时，用户所做的一些草稿操作，主要用于保存当前已经做过的一些trim操作以及参数等
     */
    private String mVideoTempData;
    /**
     * 当前资源用户最后一次编辑之后的路径
     */
    private String mVideoPath;

    private String mMusicData;

    /**
     * 字幕
     */
    private String mSubTitle;

    private String mCoverPath;

    private String mEffectData;
    private String mLocation;
    private String mPreProcessVideoPath;
    /**
     * Starts at 1.0, and parse uses the same 1.0 when the key is missing, so a draft saved without
     * this key reads back at that level.
     */
    private float mOriginMusicVolume = 1.0f;
    private String mFilterValue;

    /**
     * 图集 数据
     */
    private String mLocalAlbumData;
    private String mLocalAlbumEditThemeData;

    private String mLocalAlbumThemeData;

    /**
     * 动态字幕
     */
    private String mVideoSubtitleData;

    private String mVideoSubtitleConfig;

    /**
     * Both stay 0 until set, and parse also yields 0 when a size key is missing.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;
    private String mPreviewStickerData;

    private String mBeautyData;

    private String mFakeVoiceData;

    /**
     * Only the JSONObject constructor can throw here, since the opt getters never do. A false
     * result therefore means the string was not a JSON object, and every field keeps its previous
     * value. On success every field is overwritten: a missing string key becomes an empty string
     * rather than null, and missing size keys become 0.
     */
    @Override
    public boolean parse(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            mVideoTempData = jsonObject.optString("mVideoTempData");
            mVideoPath = jsonObject.optString("mVideoPath");
            mMusicData = jsonObject.optString("mMusicData");
            mSubTitle = jsonObject.optString("mSubTitle");
            mEffectData = jsonObject.optString("mEffectData");
            mCoverPath = jsonObject.optString("mCoverPath");
            mLocation = jsonObject.optString("mLocation");
            mPreProcessVideoPath = jsonObject.optString("mPreProcessVideoPath");
            // The stored double is narrowed back to float, so 0.800000011920929 returns as 0.8f.
            mOriginMusicVolume = (float) jsonObject.optDouble("mOriginMusicVolume", 1.0);
            mFilterValue = jsonObject.optString("mFilterValue");
            mLocalAlbumData = jsonObject.optString("mLocalAlbumData");
            mLocalAlbumThemeData = jsonObject.optString("mLocalAlbumThemeData");
            mLocalAlbumEditThemeData = jsonObject.optString("mLocalAlbumEditThemeData");
            mVideoSubtitleData = jsonObject.optString("mVideoSubtitleData");
            mVideoSubtitleConfig = jsonObject.optString("mVideoSubtitleConfig");
            mPreviewWidth = jsonObject.optInt("mPreviewWidth");
            mPreviewHeight =  jsonObject.optInt("mPreviewHeight");
            mPreviewStickerData = jsonObject.optString("mPreviewStickerData");
            mBeautyData = jsonObject.optString("mBeautyData");
            mFakeVoiceData = jsonObject.optString("mFakeVoiceData");
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * JSONObject.put with a null value removes the key instead of storing null, so unset strings
     * are left out. parse later reads them back as empty strings. put fails on a NaN or infinite
     * volume; the catch then returns an object holding only the eight keys put before it.
     */
    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mVideoTempData", mVideoTempData);
            jsonObject.put("mVideoPath", mVideoPath);
            jsonObject.put("mMusicData", mMusicData);
            jsonObject.put("mSubTitle",mSubTitle);
            jsonObject.put("mEffectData", mEffectData);
            jsonObject.put("mCoverPath", mCoverPath);
            jsonObject.put("mLocation", mLocation);
            jsonObject.put("mPreProcessVideoPath", mPreProcessVideoPath);
            // The float is widened to double, so 0.8f is stored as 0.800000011920929 rather than
            // 0.8.
            jsonObject.put("mOriginMusicVolume", mOriginMusicVolume);
            jsonObject.put("mFilterValue", mFilterValue);
            jsonObject.put("mLocalAlbumData", mLocalAlbumData);
            jsonObject.put("mLocalAlbumThemeData", mLocalAlbumThemeData);
            jsonObject.put("mLocalAlbumEditThemeData", mLocalAlbumEditThemeData);
            jsonObject.put("mVideoSubtitleData", mVideoSubtitleData);
            jsonObject.put("mVideoSubtitleConfig", mVideoSubtitleConfig);
            jsonObject.put("mPreviewWidth", mPreviewWidth);
            jsonObject.put("mPreviewHeight", mPreviewHeight);
            jsonObject.put("mPreviewStickerData", mPreviewStickerData);
            jsonObject.put("mBeautyData", mBeautyData);
            jsonObject.put("mFakeVoiceData", mFakeVoiceData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getBeautyData() {
        return mBeautyData;
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public String getEffectData() {
        return mEffectData;
    }

    public String getFakeVoiceData() {
        return mFakeVoiceData;
    }

    public String getFilterValue() {
        return mFilterValue;
    }

    public String getLocalAlbumData() {
        return mLocalAlbumData;
    }

    public String getLocalAlbumEditThemeData() {
        return mLocalAlbumEditThemeData;
    }

    public String getLocalAlbumThemeData() {
        return mLocalAlbumThemeData;
    }

    public String getLocation() {
        return mLocation;
    }

    public String getMusicData() {
        return mMusicData;
    }

    public float getOriginMusicVolume() {
        return mOriginMusicVolume;
    }

    public String getPreProcessVideoPath() {
        return mPreProcessVideoPath;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public String getPreviewStickerData() {
        return mPreviewStickerData;
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public String getVideoSubtitleConfig() {
        return mVideoSubtitleConfig;
    }

    public String getVideoSubtitleData() {
        return mVideoSubtitleData;
    }

    public String getVideoTempData() {
        return mVideoTempData;
    }

    public void setBeautyData(String beautyData) {
        this.mBeautyData = beautyData;
    }

    public void setCoverPath(String coverPath) {
        mCoverPath = coverPath;
    }

    public void setEffectData(String effectData) {
        mEffectData = effectData;
    }

    public void setFakeVoiceData(String fakeVoiceData) {
        mFakeVoiceData = fakeVoiceData;
    }

    public void setFilterValue(String filterValue) {
        mFilterValue = filterValue;
    }

    public void setLocalAlbumData(String localAlbumData) {
        mLocalAlbumData = localAlbumData;
    }

    public void setLocalAlbumEditThemeData(String localAlbumEditThemeData) {
        mLocalAlbumEditThemeData = localAlbumEditThemeData;
    }

    /**
     * Passing null drops this key from the next toJson; CurrentVideoBeanManager.removeTemplateData
     * does so for this field and the edit-theme field.
     */
    public void setLocalAlbumThemeData(String localAlbumThemeData) {
        mLocalAlbumThemeData = localAlbumThemeData;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public void setMusicData(String musicData) {
        mMusicData = musicData;
    }

    public void setOriginMusicVolume(float originMusicVolume) {
        mOriginMusicVolume = originMusicVolume;
    }

    public void setPreProcessVideoPath(String preProcessVideoPath) {
        mPreProcessVideoPath = preProcessVideoPath;
    }

    public void setPreviewHeight(int previewHeight) {
        mPreviewHeight = previewHeight;
    }

    public void setPreviewStickerData(String previewStickerData) {
        mPreviewStickerData = previewStickerData;
    }

    public void setPreviewWidth(int previewWidth) {
        mPreviewWidth = previewWidth;
    }

    public void setSubTitle(String subtitle) {
        this.mSubTitle = subtitle;
    }

    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
    }

    public void setVideoSubtitleConfig(String videoSubtitleConfig) {
        mVideoSubtitleConfig = videoSubtitleConfig;
    }

    public void setVideoSubtitleData(String videoSubtitleData) {
        mVideoSubtitleData = videoSubtitleData;
    }

    public void setVideoTempData(String videoTempData) {
        mVideoTempData = videoTempData;
    }

    /**
     * Object.clone copies each field as is. Since the fields are Strings or primitives, setters on
     * the copy never affect the original. The class implements Cloneable, so the exception branch
     * and its null result do not arise.
     */
    @Override
    public VideoDraftBean clone() {
        VideoDraftBean draftBean = null;
        try {
            draftBean = (VideoDraftBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return draftBean;
    }
}
