/*
 * Loads the sticker list through LoadSticker and groups it by category for one
 * StickerDataListener. loadDataShow starts the request; the list reply reaches onApplyData, which
 * rebuilds hashMap and hands it to the listener, while parse errors and request failures reach the
 * listener's onFaile. The listener must be set before the reply arrives, or the result is only
 * kept in hashMap.
 */
package com.baidu.arview.sticker.helper;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.arview.sticker.bean.DuStickerItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴纸加载
 */

public class StickerManager implements LoadSticker.ILoadSticker {
    private static final String TAG = StickerManager.class.getName();
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile StickerManager mStickerManager;
    /**
     * Categories keep the order in which they first appear in the JSON.
     */
    private LinkedHashMap<String, ArrayList<DuStickerItem>> hashMap;
    private StickerDataListener mStickerDataListener;

    private LoadSticker mLoadSticker;

    public static StickerManager getInstance() {
        if (mStickerManager == null) {
            synchronized (StickerManager.class) {
                if (mStickerManager == null) {
                    mStickerManager = new StickerManager();
                }
            }
        }
        return mStickerManager;
    }


    /*********************************************
     *
     * 1、查看所有可以展示的贴纸
     *
     *********************************************/


    // 加载数据显示
    public void loadDataShow() {
        // A new LoadSticker is made on each call, bound to this manager as its callback.
        mLoadSticker = new LoadSticker(this);
        mLoadSticker.loadStickerDatas();
    }

    public void onApplyData(String stickerDataJson) {
        // The same map object is cleared and refilled, so a listener holding the previous result
        // sees it change.
        if (hashMap == null) {
            hashMap = new LinkedHashMap<>();
        } else {
            hashMap.clear();
        }

        try {
            JSONArray array = new JSONArray(stickerDataJson);
            int length = array.length();

            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                final DuStickerItem item = new DuStickerItem();
                item.parse(jsonObject);
                String category = item.getCategory();
                ArrayList<DuStickerItem> faceItems = hashMap.get(category);
                if (faceItems == null) {
                    faceItems = new ArrayList<>();
                }
                // Items without fileMd5 are dropped, but their category is still put in the map;
                // for example one item of category x with no md5 yields x mapped to an empty list.
                if (!TextUtils.isEmpty(item.fileMd5)) {

                    faceItems.add(item);
                }
                hashMap.put(category, faceItems);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            onFail(e.toString());
            return;
        }

        // Reached only when the JSON was parsed without error.
        if (mStickerDataListener != null) {
            mStickerDataListener.onSuccess(hashMap);
        }
    }


    @Override
    public void onFail(String errorString) {
        if (mStickerDataListener != null) {
            mStickerDataListener.onFaile(errorString);
        }
    }

    @Override
    public void onSuccess(String StickerJson, boolean IsOneSticker) {
        // Single-sticker replies are ignored here.
        if (!IsOneSticker) {
            Log.d(TAG, "onSuccess: " + StickerJson);
            onApplyData(StickerJson);
        }
    }

    public void setStickerDataListener(StickerDataListener stickerDataListener) {
        mStickerDataListener = stickerDataListener;
    }


    public interface StickerDataListener {
        void onSuccess(LinkedHashMap<String, ArrayList<DuStickerItem>> results);

        void onFaile(String errorString);
    }


}
