/*
 * Shows the stickers bundled in the app's assets and, when one is picked, prepares its files
 * before handing it on. newInstance fills listBuy from an asset JSON list, cached in a static
 * field after the first read. onSelectSticker works on a new thread: it copies the sticker's zip,
 * and its model zip when one is named, from assets into the external files folder, unzips each,
 * points the Sticker at the unzipped folders, then posts the item to myListener through
 * SafeHandler.
 */
package com.baidu.arview.sticker.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.arview.custom.SafeHandler;
import com.baidu.arview.sticker.bean.DuStickerItem;
import com.baidu.arview.utils.AssetFileUtils;
import com.baidu.arview.utils.FileUtils;
import com.baidu.minivideo.arface.bean.Sticker;
import com.baidu.minivideo.arface.utils.AssetsCopyToSdcard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalStickerFragment extends StickerFragment {
    private static final String ASSETS_STICKER_LIST_NAME = "localsticker/stickerlist.json";
    /**
     * Raw text of the asset list, read once per process and reused by later calls.
     */
    private static String localStickerList;


    private static ArrayList<DuStickerItem> getLocalStickerList(Context context) {
        if (TextUtils.isEmpty(localStickerList)) {
            localStickerList = AssetFileUtils.getFileContent(context, ASSETS_STICKER_LIST_NAME);
        }
        // Stays null when the text is not a JSON array, and StickerFragment then adds no list to
        // the view.
        ArrayList<DuStickerItem> listBuy = null;
        try {
            JSONArray array = new JSONArray(localStickerList);
            listBuy = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                DuStickerItem item = new DuStickerItem();
                item.parse(jsonObject);
                item.mIsLocalSticker = true;
                listBuy.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listBuy;
    }


    private void moveFile(Context appContext, String assetsPath, String cacheFolderPath) {
        // The asset path is appended under the target folder, so with id a and md5 m the zip lands
        // at <target>/localsticker/a/m.zip and is then unzipped into <target> itself.
        String outFilePath = cacheFolderPath + File.separator + assetsPath;
        File outFilePathFile = new File(outFilePath);
        if (!outFilePathFile.getParentFile().exists()) {
            outFilePathFile.getParentFile().mkdirs();
        }
        Log.e("cccc", "assetsPath= " + assetsPath + "-- outFilePath=" + outFilePath);
        new AssetsCopyToSdcard(appContext).cpAssetToSDcard(assetsPath, outFilePathFile);
        File out = new File(outFilePathFile.getAbsolutePath());
        try {
            Log.e("cccc", "解压后路径： " + cacheFolderPath);
            // An unzip failure is only printed; the caller still points the sticker at the folder.
            FileUtils.unzipFile(out, new File(cacheFolderPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static LocalStickerFragment newInstance(Context context) {

        LocalStickerFragment localStickerFragment = new LocalStickerFragment();
        localStickerFragment.listBuy = getLocalStickerList(context);
        return localStickerFragment;
    }

    @Override
    public void onSelectSticker(final DuStickerItem faceItem, String path) {
        // A null item is forwarded as null without touching any files.
        if (faceItem == null) {
            myListener.sendValue(faceItem);
            return;
        }
        final Sticker sticker = faceItem.getSticker();
        if (sticker == null) {
            myListener.sendValue(null);
            return;
        }
        final Context appContext = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {

                String filesDir = String.valueOf(appContext.getExternalFilesDir(null));
                // Files go under <external files>/localsticker/<id>, with the sticker unzipped
                // into stickercase and any model into model.
                String localSticker = filesDir + File.separator + "localsticker" + File.separator + faceItem.id;
                // 赋值资源
                String assetsPath = "localsticker/" + faceItem.id + "/" + faceItem.fileMd5 + ".zip";
                String outFilePath = localSticker + "/stickercase";
                moveFile(appContext, assetsPath, outFilePath);
                sticker.setFile(new File(outFilePath));

                // The model step runs only when the item names a model zip through mModelSk; an
                // existing AbilityModel is reused, otherwise a new one is made.
                if (!TextUtils.isEmpty(faceItem.mModelSk)) {
                    Sticker.AbilityModel model = sticker.getAbilityModel();
                    if (model == null) {
                        model = new Sticker.AbilityModel();
                    }
                    // 赋值模型

                    String assetsPath1 = "localsticker/" + faceItem.id + "/" + faceItem.mModelSk + ".zip";
                    String modelOutFilePath1 = localSticker + "/model";

                    moveFile(appContext, assetsPath1, modelOutFilePath1);
                    model.setFile(new File(modelOutFilePath1));
                    sticker.setAbility(model);

                }
                // The listener is called through SafeHandler only after all copying and unzipping
                // has finished.
                SafeHandler.getInst().post(new Runnable() {
                    @Override
                    public void run() {
                        myListener.sendValue(faceItem);
                    }
                });
            }
        }).start();


    }
}
