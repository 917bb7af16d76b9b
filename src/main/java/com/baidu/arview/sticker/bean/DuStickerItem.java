/*
 * Holds one sticker entry read from JSON and the on-disk location of its resources. parse fills
 * the fields and, when a sticker folder is configured, names the resource folder after fileMd5 (or
 * the id) and the download target after that folder plus ".zip". After a download, onResLoaded
 * unzips into the folder and removes the zip, and isResLoaded reports whether the folder exists.
 * Equality and hashing follow the id.
 */
package com.baidu.arview.sticker.bean;

import android.text.TextUtils;

import com.baidu.arview.ArViewConfig;
import com.baidu.arview.custom.IJSONAble;
import com.baidu.arview.utils.FileUtils;
import com.baidu.minivideo.arface.bean.Sticker;

import java.io.File;

import org.json.JSONObject;

/**
 * Sticker entry of the sticker list. The zip is downloaded from file to getLoadingFile() and
 * unpacked into the folder of the wrapped Sticker, which is what the AR engine is given.
 */
public class DuStickerItem implements IJSONAble {

    public String id;
    public String name;
    public String file;
    public String fileMd5;
    public String category;
    public String bgurl;
    public String mBadgeIconUrl;
    public String mModelSk;
    public boolean mIsLocalSticker;

    /**
     * Set in parse only when ArViewConfig.DU_STICKER_DIR_PATH is non-null; otherwise it stays
     * null.
     */
    protected String mLoadingFile;

    /**
     * Its file is the unpacked resource folder; it is left without a file until parse sees a
     * configured sticker folder.
     */
    private final Sticker mSticker = new Sticker();

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getThumPath() {
        return bgurl;
    }

    public Sticker getSticker() {
        return mSticker;
    }

    public String getFilePath() {
        // Null until parse has set the sticker's file.
        File resFile = mSticker.getFile();
        return resFile == null ? null : resFile.getAbsolutePath();
    }

    public String getLoadingFile() {
        return mLoadingFile;
    }

    public boolean isResLoaded() {
        // Only the folder's existence is checked, not what it contains.
        return mSticker.getFile() != null && mSticker.getFile().exists();
    }

    /**
     * Unzips the downloaded archive into the sticker folder and deletes the zip.
     */
    public boolean onResLoaded(String path) {
        try {
            File zipFile = new File(path);
            // The zip is deleted only after the unzip succeeded, so a failed unzip never leaves it
            // half-removed.
            FileUtils.unzipFile(zipFile, getFilePath());
            FileUtils.delete(zipFile);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure both the partly filled folder and the zip are removed, so isResLoaded
            // reports false and a later download starts from scratch.
            FileUtils.delete(mSticker.getFile());
            FileUtils.delete(new File(path));
            return false;
        }
        // Even without an exception, the result is true only if the folder now exists.
        return isResLoaded();
    }

    /**
     * Equal when both share a non-empty id.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DuStickerItem)) {
            return false;
        }
        // super.equals is reference identity, so an item always equals itself; two distinct items
        // are equal only when both carry the same non-empty id.
        return super.equals(o) || (!TextUtils.isEmpty(id) && id.equals(((DuStickerItem) o).id));
    }

    @Override
    public int hashCode() {
        // Matches equals: items with an id hash by it, items without one fall back to identity, as
        // equals does.
        return TextUtils.isEmpty(id) ? System.identityHashCode(this) : id.hashCode();
    }

    public boolean parse(String json) {
        try {
            // Malformed JSON throws here and the method returns false; the fields are then left as
            // they were.
            parse(new JSONObject(json));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void parse(JSONObject source) {
        if (source == null) {
            return;
        }
        // optString yields an empty string for a missing key, so none of these fields becomes null
        // through parse.
        id = source.optString("id");
        name = source.optString("name");
        file = source.optString("file");
        fileMd5 = source.optString("fileMd5");
        category = source.optString("category");
        bgurl = source.optString("bgurl");
        mBadgeIconUrl = source.optString("badgeIconUrl");
        mModelSk = source.optString("modelSk");
        if (ArViewConfig.DU_STICKER_DIR_PATH != null) {
            // The folder is named after fileMd5 when present, otherwise after the id; with fileMd5
            // "abc" it becomes DU_STICKER_DIR_PATH/abc.
            File resFile = new File(ArViewConfig.DU_STICKER_DIR_PATH, TextUtils.isEmpty(fileMd5) ? id : fileMd5);
            // Continuing that example, the download target is DU_STICKER_DIR_PATH/abc.zip, next to
            // the folder it is unpacked into.
            mLoadingFile = resFile.getAbsolutePath() + ".zip";
            mSticker.setFile(resFile);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject info = new JSONObject();
        // put throws only for invalid numbers, which these string fields cannot be; on any failure
        // the object built so far is returned.
        try {
            info.put("id", id);
            info.put("name", name);
            info.put("file", file);
            info.put("fileMd5", fileMd5);
            info.put("category", category);
            info.put("bgurl", bgurl);
            info.put("badgeIconUrl", mBadgeIconUrl);
            info.put("modelSk", mModelSk);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
