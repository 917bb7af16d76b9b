/*
 * Requests sticker data from the license SDK and relays its callbacks to one ILoadSticker.
 * loadStickerDatas and loadOneSticker both pass this object as the SDK listener; list replies
 * arrive as onSuccess with false, single-sticker replies with true, and failures pass through
 * unchanged.
 */
package com.baidu.arview.sticker.helper;

import com.baidu.ar.DuMixController;
import com.baidu.arview.sticker.bean.DuStickerItem;
import com.baidu.license.LicenseManager;
import com.baidu.license.sticker.DownStickerHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadSticker implements DownStickerHelper.StickerDataListener {

    private ILoadSticker iLoadSticker;

    public LoadSticker(ILoadSticker iLoadSticker) {
        this.iLoadSticker = iLoadSticker;
    }


    /**
     * Returns null when the text is not valid JSON.
     */
    public static DuStickerItem generateFaceItem(String stickerItem) {

        try {
            JSONObject object = new JSONObject(stickerItem);

            DuStickerItem item = new DuStickerItem();
            item.parse(object);
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 加载单个贴纸详情
    public void loadOneSticker(String id) {
        LicenseManager manager = LicenseManager.getBDLicenseSdk();
        // The AR engine's version code is sent along with the request.
        manager.getOneSticker(id, this, DuMixController.getVersionCode());
    }

    // 加载贴纸列表
    public void loadStickerDatas() {
        LicenseManager manager = LicenseManager.getBDLicenseSdk();
        manager.getStickerList(this, DuMixController.getVersionCode());
    }


    @Override
    public void onFail(String errorString) {
        iLoadSticker.onFail(errorString);
    }

    @Override
    public void onListSuccess(String stickerDataJson) {
        // The flag tells the receiver which request this reply belongs to.
        iLoadSticker.onSuccess(stickerDataJson, false);
    }

    @Override
    public void onOneSuccess(String stickerItemJson) {
        iLoadSticker.onSuccess(stickerItemJson, true);
    }

    public interface ILoadSticker {
        void onSuccess(String StickerJson, boolean IsOneSticker);

        void onFail(String errorString);
    }
}
