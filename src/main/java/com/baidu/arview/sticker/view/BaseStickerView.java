/*
 * Base for sticker panels: loadStickerDatas shows the loading view and starts a LoadSticker fetch
 * with this view as its callback. On success the JSON array text is parsed into DuStickerItem
 * objects and passed once to the subclass's notifyStickerUpdate. On failure the loading view is
 * hidden and the message is shown as a toast.
 */
package com.baidu.arview.sticker.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.baidu.arview.sticker.bean.DuStickerItem;
import com.baidu.arview.sticker.helper.LoadSticker;
import com.baidu.arview.utils.CToast;
import com.baidu.arview.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseStickerView extends LinearLayout implements LoadSticker.ILoadSticker {

    protected LoadingView mLoadingView;
    protected LoadSticker mLoadSticker;

    /**
     * Set after the first list that parses without error; from then on onApplyData ignores any
     * further data.
     */
    boolean isInitData = false;

    protected abstract void notifyStickerUpdate(final List<DuStickerItem> data);

    public BaseStickerView(Context context) {
        super(context);
    }

    public BaseStickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseStickerView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void dismissLoading() {
        // mLoadingView is assigned by subclasses; showLoading and dismissLoading throw if it is
        // still null.
        mLoadingView.setVisibility(View.GONE);
    }
    public void loadStickerDatas() {
        showLoading();
        mLoadSticker = new LoadSticker(this);
        mLoadSticker.loadStickerDatas();
    }
    protected void onApplyData(String stickerStr) {
        if (isInitData) {
            return;
        }

        List<DuStickerItem> data = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(stickerStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                DuStickerItem duStickerItem = new DuStickerItem();
                duStickerItem.parse(item);
                // Items whose fileMd5 is empty after parsing are dropped; for example, a
                // three-element array with one such item yields two items.
                if (!TextUtils.isEmpty(duStickerItem.fileMd5)) {
                    data.add(duStickerItem);
                }
            }
        } catch (JSONException e) {
            // A malformed array aborts the whole list without setting isInitData, so a later
            // successful load can still apply.
            return;
        }
        notifyStickerUpdate(data);
        // Also set for an empty result, so an empty list blocks later lists too.
        isInitData = true;
    }

    @Override
    public void onFail(String msg) {
        dismissLoading();
        CToast.showToastMessage(msg);
    }

    @Override
    public void onSuccess(String data, boolean isOneSticker) {
        dismissLoading();
        // For a single-sticker result only the loading view is hidden, and the list stays
        // unchanged.
        if (!isOneSticker) {
            onApplyData(data);
        }
    }

    protected void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }
}
