/*
 * Holds the makeup style lists for male and female users and exposes the one matching the current
 * gender. onRequest first restores both models from a JSON string in UgcSharedPreferences. When
 * neither restored model has data, it builds them from the unpacked preset through
 * FacialMakeupPresetHelper. updateGender then points mCacheModel at the male or female model and
 * calls onDataChanged. saveCacheInfo writes both models back under a version key, so the next read
 * can drop a cache written in another format.
 */
package com.baidu.arview.highbeauty;

import android.text.TextUtils;

import com.baidu.arview.custom.UgcSharedPreferences;
import com.baidu.arview.highbeauty.bean.MakeupNetData;
import com.baidu.arview.highbeauty.bean.MakeupStorageModel;
import com.baidu.arview.utils.SpBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacialMakeupDataManager extends DataManager<MakeupStorageModel> {
  private static final String TAG = "MakeupDataManager";
  private static final boolean DEBUG = false;
  private static final String MAKEUP_SHOW_SP_KEY = "facial_makeup_show_key";
  private static final boolean IS_MALE_DEFAULT = true;

  public static final int RESET_FLAG = 1;

  private boolean mIsMale = IS_MALE_DEFAULT;
  private boolean mMakeupEnable = true;

  /**
   * Set only by saveNetData from the server's show_tab field. shouldShowMakeup does not read it.
   */
  private SpBoolean mMakeupAuthorized = new SpBoolean(MAKEUP_SHOW_SP_KEY, false);

  private static final String MAKEUP_CACHE_DATA_SP_KEY = "facial_makeup_list_key";
  private static final String MAKEUP_CACHE_DATA_SP_KEY_VER = "facial_makeup_list_ver";
  public static final int DATA_VER = 3;

  /**
   * The model for the current gender, and the one getData returns. It stays null until onRequest
   * or setGender runs updateGender.
   */
  private MakeupStorageModel mCacheModel;

  private MakeupStorageModel mMaleModel;
  private MakeupStorageModel mFemaleModel;

  /**
   * The holder class is initialised, and the instance built, only on the first getInstance call.
   * The JVM's class initialisation creates it exactly once.
   */
  private static class Holder {
    private static FacialMakeupDataManager instance = new FacialMakeupDataManager();
  }

  private FacialMakeupDataManager() {
  }

  public static FacialMakeupDataManager getInstance() {
    return Holder.instance;
  }

  @Override
  protected boolean isRequestNeed() {
    // A fetch is needed while no model is selected or the selected one is empty.
    return mCacheModel == null || !mCacheModel.hasData();
  }

  @Override
  protected void onRequest() {
    System.currentTimeMillis();
    // Read the cache first so saved user choices win. The preset is only a fallback when both
    // restored models are empty.
    readCacheInfo();

    if (isEmpty()) {
      generateData();
    }

    updateGender();

    System.currentTimeMillis();
  }

  /**
   * 从内置模型生成数据
   */
  private void generateData() {
    // If the preset cannot be loaded, both models keep their old values. isEmpty then stays true
    // and updateGender may select a null model.
    MakeupNetData makeupData = FacialMakeupPresetHelper.loadData();
    if (makeupData != null) {
      MakeupStorageModel model = new MakeupStorageModel();
      mMaleModel = model;
      mMaleModel.mData = makeupData.mListMale;
      mMaleModel.verCode = makeupData.getVerCode();
      // Both genders start on preset position 1, not the helper's DEFAULT_POSITION of 2.
      mMaleModel.mPosition = FacialMakeupPresetHelper.MAKEUP_DEFAULT_POSITION;

      model = new MakeupStorageModel();
      mFemaleModel = model;
      mFemaleModel.mData = makeupData.mListFemale;
      mFemaleModel.verCode = makeupData.getVerCode();
      mFemaleModel.mPosition = FacialMakeupPresetHelper.MAKEUP_DEFAULT_POSITION;
    }
  }

  private boolean isEmpty() {
    // True only when neither model exists with data. One non-empty gender is enough to skip the
    // preset.
    return !((mMaleModel != null && mMaleModel.hasData()) || (mFemaleModel != null && mFemaleModel.hasData()));
  }

  private void readCacheInfo() {
    String cache = null;
    // A stored version other than DATA_VER clears the cached string and leaves cache null. For
    // example, version 2, or 0 when the key is missing, skips parsing entirely.
    int verCode = UgcSharedPreferences.getInt(MAKEUP_CACHE_DATA_SP_KEY_VER, 0);
    if (verCode != DATA_VER) {
      UgcSharedPreferences.setValue(MAKEUP_CACHE_DATA_SP_KEY, null);
    } else {
      cache = UgcSharedPreferences.getString(MAKEUP_CACHE_DATA_SP_KEY);
    }

    if (TextUtils.isEmpty(cache)) {
      return;
    }
    try {
      // If the string is not valid JSON, this constructor throws before any model is replaced, so
      // the models keep their earlier values.
      JSONObject object = new JSONObject(cache);
      JSONObject male = object.optJSONObject("male");
      mMaleModel = new MakeupStorageModel();
      mMaleModel.parse(male);
      // Each model is tagged with the version read from preferences, which here always equals
      // DATA_VER.
      mMaleModel.verCode = verCode;
      male = object.optJSONObject("female");
      mFemaleModel = new MakeupStorageModel();
      mFemaleModel.parse(male);
      mFemaleModel.verCode = verCode;
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void updateGender() {
    if (isIsMale()) {
      mCacheModel = mMaleModel;
    } else {
      mCacheModel = mFemaleModel;
    }
    // Listeners are notified on every switch, including the one at the end of onRequest.
    onDataChanged();
  }

  public void saveCacheInfo() {
    // Nothing is written until a male model exists. The version stored is the male model's
    // verCode, and readCacheInfo reuses the cache only when that equals DATA_VER (3).
    if (mMaleModel == null) {
      return;
    }

    JSONObject global = new JSONObject();
    try {
      JSONObject male = mMaleModel != null ? mMaleModel.toJson() : null;
      JSONObject female = mFemaleModel != null ? mFemaleModel.toJson() : null;
      global.put("verCode", mMaleModel.verCode);
      global.put("male", male);
      global.put("female", female);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    UgcSharedPreferences.setValue(MAKEUP_CACHE_DATA_SP_KEY, global.toString());
    int verCode = mMaleModel != null ? mMaleModel.verCode : DATA_VER;
    UgcSharedPreferences.setValue(MAKEUP_CACHE_DATA_SP_KEY_VER, verCode);
  }

  public void saveNetData(JSONObject data) {
    if (data == null) {
      return;
    }
    // optInt returns 0 when show_tab is missing, so a missing flag counts as not authorised.
    boolean hasData = data.optInt("show_tab") != 0;
    mMakeupAuthorized.setValue(hasData);
  }

  public boolean isIsMale() {
    return mIsMale;
  }

  public void setGender(boolean isMale) {
    this.mIsMale = isMale;
    // Re-selects the model right away, so getData reflects the new gender without another request.
    updateGender();
  }

  public void setMakeupEnable(boolean makeupEnable) {
    mMakeupEnable = makeupEnable;
  }

  public boolean isMakeupEnable() {
    // shouldShowMakeup always returns true, so this equals the mMakeupEnable flag.
    return mMakeupEnable && shouldShowMakeup();
  }

  @Override
  public MakeupStorageModel getData() {
    return mCacheModel;
  }

  public boolean shouldShowMakeup() {
    return true;
  }
}
