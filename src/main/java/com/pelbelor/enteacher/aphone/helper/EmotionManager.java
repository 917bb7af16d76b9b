/*
 * Loads the emotion list from the "emotion/emotion.json" asset and indexes it in both directions,
 * name to text and text to name. The single instance is built from the application context on the
 * first getInstance call. Its constructor reads the asset, parses it with Gson and fills both maps
 * in one pass. The span code looks up bracketed message tokens in the text-to-name map.
 */
package com.pelbelor.enteacher.aphone.helper;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.qiaokao.entity.EmotionEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zhl.common.oauth.OauthApplicationLike;

public class EmotionManager {
    private Context context;
    private HashMap<String,String> nameToText;
    private HashMap<String,String> textToName;
    private ArrayList<EmotionEntity> entities;

    private static EmotionManager instance;
    private EmotionManager(Context mContext){
        context = mContext;
        initParams();
    }

    /**
     * The instance is created on the first call only, so the asset is read and parsed once per
     * process and later calls share the same maps and list.
     */
    public static EmotionManager getInstance(){
        if(instance == null){
            instance = new EmotionManager(OauthApplicationLike.getContext());
        }
        return instance;
    }

    private void initParams(){
        entities = loadEmotionList();
        if(nameToText == null){
            nameToText = new HashMap<String, String>();
        }
        if(textToName == null){
            textToName = new HashMap<String, String>();
        }
        // Each entity adds one entry to each map, so a repeated name or text keeps whichever entry
        // was read last.
        for (EmotionEntity entity : entities){
            nameToText.put(entity.name, entity.text);
            textToName.put(entity.text, entity.name);
        }
    }

    private InputStream openAssetStream(String assetName){
        try {
            // The file-descriptor open is tried first; per the note below, it fails on compressed
            // assets and the IOException routes the call to AssetManager.open instead.
            AssetFileDescriptor fd = context.getResources().getAssets().openFd(assetName);
            return fd.createInputStream();
        } catch (IOException e) {
            // compressed assets cannot be opened as a file descriptor
            return openAssetFallback(context, assetName);
        }
    }

    private InputStream openAssetFallback(Context context, String assetName) {
        try {
            return context.getAssets().open(assetName);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Null here means both opens failed, and readAssetText then returns null without reading.
        return null;
    }

    private String readAssetText(String assetName) {
        InputStream in = null;
        BufferedReader br = null;
        StringBuffer buf = new StringBuffer();
        try {
            // do reading, usually loop until end of file reading
            in = openAssetStream(assetName);
            if (in == null) return null;
            br = new BufferedReader(new InputStreamReader(in));
            String  str;
            // Lines are appended with no separator, so the returned text has its line breaks
            // removed; JSON content still parses the same way.
            while ((str = br.readLine()) != null) {
                buf.append(new String(str.getBytes(), "utf-8"));
            }
            return buf.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private ArrayList<EmotionEntity> loadEmotionList(){
        String res = readAssetText("emotion/emotion.json");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<EmotionEntity> type so Gson
        // builds entity objects, and Gson fills an ArrayList for a List target; a null res gives
        // null.
        Type type = new TypeToken<List<EmotionEntity>>(){}.getType();
        return gson.fromJson(res,type);
    }

    /**
     * These getters return the live maps and list rather than copies, so a change by any caller is
     * seen by every other user of the instance.
     */
    public HashMap<String, String> getNameToText() {
        return nameToText;
    }

    public HashMap<String, String> getTextToName() {
        return textToName;
    }

    public ArrayList<EmotionEntity> getEntities() {
        return entities;
    }
}
