/*
 * Describes one filter choice and wraps a Filter object that holds its runtime state: resource
 * file, strength level, data type and param. parse fills the fields from JSON and, when a filter
 * folder is configured, derives the local resource file and its .zip download path. onResLoaded
 * then unpacks that zip into the filter's path. Items round-trip through JSON (toJson and parse)
 * and through Parcel, where writeToParcel and the Parcel constructor must keep the same field
 * order. Equality and hashing go by id when it is non-empty.
 */
package com.baidu.arview.filter.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.arview.ArViewConfig;
import com.baidu.arview.custom.IJSONAble;
import com.baidu.arview.utils.FileUtils;
import com.baidu.arview.utils.StringUtils;
import com.baidu.minivideo.arface.ArFaceSdk;
import com.baidu.minivideo.arface.DuArResConfig;
import com.baidu.minivideo.arface.bean.Filter;
import com.baidu.ugc.editvideo.record.entity.TemplateInfo;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class FilterItem implements IJSONAble, Serializable, Parcelable, Cloneable {

    /**
     * Param value for which parse first tries the bundled resource from DuArResConfig instead of a
     * downloaded one; it is not final, so it can be reassigned at run time.
     */
    public static String DEF_FILTER_ID = "500001";

    public static final String FILTER_DEFAULT_ID = "1";                   // 默认滤镜ID
    public static final int FILTER_CLASS_TYPE_FU = 1;                       // 传统FU滤镜
    public static final int FILTER_CLASS_TYPE_DUAR = 2;                     // DuAR滤镜
    public static final int DATA_TYPE_DU_SINGLE     = 1;            // 当前配置项仅单个滤镜
    public static final float FILTER_ORIGINAL_DEFAULT_LEVEL = 0.4f;
    public static final float FILTER_DEFAULT_LEVEL          = 1.0f;
    public static final float FILTER_DEFAULT_LEVEL_ZERO          = 0.0f;

    /**
     * The level, data type, param and resource-file accessors of this class read and write through
     * this object; being final, the same Filter lives as long as the item.
     */
    public final Filter filter = new Filter();                                  // for DuAR

    public String id;
    public String param;
    public String name;
    public String bgurl;
    public int thumbId;
    public String file;
    public String sk;
    
    /**
     * Absolute path of the .zip the resource is downloaded to; parse sets it to the resource
     * file's path plus ".zip".
     */
    protected String mLoadingFile;

    public FilterItem() {
    }

    public static FilterItem create(int classType) {
        return classType == FILTER_CLASS_TYPE_DUAR ? new FilterItem() : new FilterItem();
    }

    public static int getClassType(FilterItem item) {
        return (item instanceof FilterItem) ? FILTER_CLASS_TYPE_DUAR : FILTER_CLASS_TYPE_FU;
    }

    /**
     * Reuses the FilterItem cached in templateFiler.tag, or builds one from the template's fields.
     * The new item is cached only when tag was null, so a tag of another type is left alone and a
     * fresh item is built on each call. Null input returns null.
     */
    public static FilterItem getFiterItem(final TemplateInfo.TemplateFiler templateFiler) {
        if (null == templateFiler) {
            return null;
        }
        FilterItem filterItem = null;
        if (templateFiler.tag instanceof FilterItem) {
            filterItem = (FilterItem) templateFiler.tag;
        }
        if (filterItem == null) {
            filterItem = create(FILTER_CLASS_TYPE_DUAR);
            filterItem.param = templateFiler.param;
            filterItem.id = templateFiler.id;
            filterItem.name = templateFiler.name;
            filterItem.bgurl = templateFiler.bgurl;
            filterItem.filter.setLevel(templateFiler.level);
            if (templateFiler.tag == null) {
                templateFiler.tag = filterItem;
            }
        }
        return filterItem;
    }

    /**
     * Returns null only for null or empty text. Malformed JSON makes the JSONObject constructor
     * throw before any field is set, so the exception is logged and an empty item is returned.
     */
    public static FilterItem parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        FilterItem filterItem = create(FILTER_CLASS_TYPE_DUAR);
        try {
            filterItem.parse(new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterItem;
    }

    /**
     * True for the same instance or for two items sharing a non-empty id; items without an id
     * equal only themselves, which matches hashCode falling back to the identity hash.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FilterItem)) {
            return false;
        }
        FilterItem filterItem = (FilterItem) o;
        return super.equals(o) || (!TextUtils.isEmpty(id)
                && id.equals(filterItem.id));
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(id) ? super.hashCode() : id.hashCode();
    }
    
    protected String generateResFileName() {
        String fileName = null;
        try {
            fileName = Uri.parse(file).getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(fileName)) {
            int pos = file.indexOf('?');
            if (pos > 0) {
                fileName = file.substring(0, pos);
            }
        }
        if (fileName != null) {
            int pos = fileName.lastIndexOf('.');
            // pos > 1 leaves a dot at index 0 or 1 in place, so ".zip" stays whole while "/a.zip"
            // becomes "/a".
            if (pos > 1) {
                fileName = fileName.substring(0, pos);
            }
        }
        // Falls back to the whole URL when both the path and the text before '?' came out empty.
        if (TextUtils.isEmpty(fileName)) {
            fileName = file;
        }
        return sk + StringUtils.encodeUrl(fileName);
    }

    public int getDataType() {
        return filter.getDataType();
    }

    public String getFilePath() {
        return filter.getPath();
    }

    public String getId() {
        return id;
    }

    public float getLevel() {
        return filter.getLevel();
    }

    public String getLoadingFile() {
        return mLoadingFile;
    }

    public String getThumPath() {
        return bgurl;
    }

    /**
     * The controller checks this before deciding whether a download is needed; a null resource
     * file counts as not loaded.
     */
    public boolean isResLoaded() {
        return filter.getFile() != null && filter.getFile().exists();
    }

    /**
     * Unzips the archive at path into getFilePath(), reports whether the resource file now exists,
     * and deletes the zip. On any exception the unpack target is deleted instead and false is
     * returned, so a partial unpack does not count as loaded.
     */
    public boolean onResLoaded(String path) {
        boolean exist = false;
        try {
            File zipFile = new File(path);
            FileUtils.unzipFile(zipFile, getFilePath());
            exist = isResLoaded();
            deleteFile(path);   // 仅删除zip文件
        } catch (Exception e) {
            e.printStackTrace();
            deleteFile(getFilePath());
        }
        return exist;
    }

    public void setDataType(int dataType) {
         filter.setDataType(dataType);
    }

    public void setLevel(float level) {
        filter.setLevel(level);
    }

    public void setLoaddingFile(String loaddingFile) {
        mLoadingFile = loaddingFile;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps the field and the Filter's param in step; parse and the Parcel constructor both go
     * through here.
     */
    public void setParam(String param) {
        this.param = param;
        filter.setParam(param);
    }

    public void setResFile(File file) {
        filter.setFile(file);
    }

    @Override
    public JSONObject toJson() {
        JSONObject info = new JSONObject();
        try {
            info.put("id", id);
            info.put("name", name);
            info.put("bgurl", bgurl);
            info.put("param", param);
            info.put("thumbId", thumbId);
            info.put("file", file);
            info.put("sk", sk);

            info.put("level", filter.getLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    // ==================================== Parcelable ==================================== start
    public static final Creator<FilterItem> CREATOR = new Creator<FilterItem>() {
        @Override
        public FilterItem createFromParcel(Parcel in) {
            return new FilterItem(in);
        }

        @Override
        public FilterItem[] newArray(int size) {
            return new FilterItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(bgurl);
        parcel.writeString(param);
        // The write order must match the reads in FilterItem(Parcel); a mismatch shifts every
        // later field.
        parcel.writeInt(filter.getDataType());
        parcel.writeString(file);
        parcel.writeString(sk);
        parcel.writeInt(thumbId);

        // The resource File travels as a Serializable and is cast back on read.
        parcel.writeSerializable(filter.getFile());
        parcel.writeString(mLoadingFile);
        parcel.writeFloat(filter.getLevel());
    }

    protected FilterItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        bgurl = in.readString();
        // param and dataType are read into locals first so the read order still matches the write
        // order, while param goes through setParam to reach the Filter.
        String param  = in.readString();
        int dataType = in.readInt();
        setParam(param);
        filter.setDataType(dataType);
        file = in.readString();
        sk = in.readString();
        thumbId = in.readInt();

        filter.setFile((File) in.readSerializable());
        mLoadingFile = in.readString();
        filter.setLevel(in.readFloat());
    }
    // ==================================== Parcelable ==================================== end

    @Override
    public void parse(JSONObject source) {
        // A null source leaves the item unchanged.
        if (source == null) {
            return;
        }
        id = source.optString("id");
        name = source.optString("name");
        bgurl = source.optString("bgurl");
        String param = source.optString("param");
        // Accepts either "param" or "params"; the controller's built-in list uses "params".
        if (TextUtils.isEmpty(param)) {
            param = source.optString("params");
        }
        setParam(param);
        thumbId = source.optInt("thumbId");
        file = source.optString("file");
        sk = source.optString("sk");
        // Without a configured folder no resource file is set, so isResLoaded stays false.
        if (ArViewConfig.AR_FILTER_FOLDER != null) {
            File dir = new File(ArViewConfig.AR_FILTER_FOLDER);
            File resFile = null;
            // For the default param, the bundled resource is used when the SDK has a res config
            // and that file exists; otherwise the item falls through to a path under the folder.
            if (DEF_FILTER_ID.equals(param) && ArFaceSdk.getResConfig() != null) {
                resFile = new File(DuArResConfig.getFileFilterDir(), DuArResConfig.getFilterYuanTuPath());
                if (!resFile.exists()) {
                    resFile = null;
                }
            }
            if (resFile == null) {
                resFile = new File(dir, generateResFileName());
            }
            // Example: folder F and generated name N give the resource F/N and the download target
            // F/N.zip.
            mLoadingFile = resFile.getAbsolutePath() + ".zip";
            filter.setFile(resFile);
        }
        float def = FILTER_DEFAULT_LEVEL;
        // A missing level defaults to 1.0.
        float level = (float) source.optDouble("level", def);
        filter.setLevel(level);
        // Every parsed item is marked as a single-filter entry.
        setDataType(DATA_TYPE_DU_SINGLE);
    }

    public static String toJson(FilterItem filterItem) {
        if (filterItem == null) {
            return null;
        }
        return filterItem.toJson().toString();
    }

    /**
     * An empty path counts as deleted; an exception reports false.
     */
    private boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        try {
            return FileUtils.delete(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
