/*
 * Wraps a sticker item together with an optional start/end time range and converts it to and from
 * a JSON string. toJson writes the item as a nested JSON string under "fufaceItem", and parse
 * reads that string back through DuStickerItem.parse, so the two round-trip. Equality is by
 * sticker id, and can also include the range.
 */
package com.baidu.arview.sticker.bean;

import android.text.TextUtils;

import com.baidu.ugc.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 预览的贴纸信息。包含了贴纸信息+时间段。
 */
public class PreviewStickerInfo {
    public DuStickerItem fufaceItem;
    /**
     * -1 marks an unset bound; isInitRangeTime and resetRangeTime rely on this value.
     */
    public long startTime = -1;
    public long endTime = -1;

    /**
     * Shallow copy: the new object points at the same DuStickerItem, so changes to the item show
     * through both; returns null when isNull holds.
     */
    public static PreviewStickerInfo clone(PreviewStickerInfo mCurrentSticker) {
        if (isNull(mCurrentSticker)) {
            return null;
        }
        PreviewStickerInfo stickerInfo = new PreviewStickerInfo();
        stickerInfo.fufaceItem = mCurrentSticker.fufaceItem;
        stickerInfo.startTime = mCurrentSticker.startTime;
        stickerInfo.endTime = mCurrentSticker.endTime;
        return stickerInfo;
    }

    public static PreviewStickerInfo from(DuStickerItem fufaceItem) {
        PreviewStickerInfo stickerInfo = new PreviewStickerInfo();
        stickerInfo.fufaceItem = fufaceItem;
        return stickerInfo;
    }

    public static boolean isNull(PreviewStickerInfo previewStickerInfo) {
        return previewStickerInfo == null || previewStickerInfo.fufaceItem == null;
    }

    public static PreviewStickerInfo parse(String stickerJonString) {
        if (TextUtils.isEmpty(stickerJonString)) {
            return null;
        }
        PreviewStickerInfo stickerInfo = new PreviewStickerInfo();
        try {
            JSONObject jsonObject = new JSONObject(stickerJonString);

            stickerInfo.startTime = jsonObject.optLong("startTime", -1);
            stickerInfo.endTime = jsonObject.optLong("endTime", -1);
            // optString yields an empty string when the key is absent; the item is then left
            // unparsed but still non-null, so isNull is false for the result.
            String fuFaceitemStr = jsonObject.optString("fufaceItem");
            DuStickerItem fuFaceItem = new DuStickerItem();
            if (!TextUtils.isEmpty(fuFaceitemStr)) {
                fuFaceItem.parse(fuFaceitemStr);
            }
            stickerInfo.fufaceItem = fuFaceItem;

        } catch (Exception e) {
            // Malformed JSON gives null rather than a half-filled object.
            e.printStackTrace();
            return null;
        }

        return stickerInfo;
    }

    public static String toJson(PreviewStickerInfo stickerInfo) {
        if (isNull(stickerInfo)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The item is stored as a JSON string, not a nested object, matching what parse reads
            // back.
            jsonObject.put("fufaceItem", stickerInfo.fufaceItem.toJson().toString());

            jsonObject.put("startTime", stickerInfo.startTime);
            jsonObject.put("endTime", stickerInfo.endTime);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject.toString();
    }

    /**
     * 转换
     */
    public static List<PreviewStickerInfo> transformStickers(List<DuStickerItem> stickers) {
        // A null or empty input yields null, not an empty list; each item gets the unset -1 range.
        if (ListUtils.isEmpty(stickers)) {
            return null;
        }
        List<PreviewStickerInfo> stickerInfos = new ArrayList<>();

        for (DuStickerItem fufaceItem : stickers) {
            stickerInfos.add(PreviewStickerInfo.from(fufaceItem));
        }
        return stickerInfos;
    }

    /**
     * True when either bound is unset; for example startTime 0 with endTime -1 gives true.
     */
    public boolean isInitRangeTime() {
        return startTime == -1 || endTime == -1;
    }

    public void resetRangeTime() {
        startTime = -1;
        endTime = -1;
    }

    @Override
    public boolean equals(Object obj) {
        return equals(obj, false);
    }

    /**
     * With isTime false only the item ids are compared; with isTime true the times must match too,
     * so the same sticker at 0–1000 and at 0–2000 is equal only in the first mode.
     */
    public boolean equals(Object obj, boolean isTime) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof PreviewStickerInfo)) {
            return false;
        }
        PreviewStickerInfo previewStickerInfo = (PreviewStickerInfo) obj;
        // An info without an item never equals anything, not even itself.
        if (fufaceItem == null || previewStickerInfo.fufaceItem == null) {
            return false;
        }
        boolean equals = TextUtils.equals(fufaceItem.id, previewStickerInfo.fufaceItem.id);
        if (!isTime) {
            return equals;
        }
        if (equals && startTime == previewStickerInfo.startTime && endTime == previewStickerInfo.endTime) {
            return true;
        }
        return false;
    }
}
