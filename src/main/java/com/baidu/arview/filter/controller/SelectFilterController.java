/*
 * Drives a horizontal filter picker on a RecyclerView backed by FilterAdapter. The constructor
 * asks DownFilterHelper for the served list and fills the adapter from the response, or from a
 * list held in code when loading fails. Taps, left and right steps, show() and setItemLastSelected
 * all end in setSelectedIndex. It highlights and scrolls to the item; if the item's resource is
 * missing it starts a download whose completion runs the selection again. Only a selection whose
 * resource is loaded reaches the change listener and mItemLastSelected. mList and mPosition are
 * the shared state, and setSelectedIndex does nothing until a list is set.
 */
package com.baidu.arview.filter.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.arview.ArViewConfig;
import com.baidu.arview.R;
import com.baidu.arview.custom.SafeHandler;
import com.baidu.arview.filter.adapter.FilterAdapter;
import com.baidu.arview.filter.bean.DuFilterItem;
import com.baidu.arview.filter.bean.FilterItem;
import com.baidu.arview.sticker.StickerDownloadManager;
import com.baidu.arview.utils.CToast;
import com.baidu.arview.utils.JavaTypesHelper;
import com.baidu.arview.utils.ListUtils;
import com.baidu.arview.widget.CenterLayoutManager;
import com.baidu.license.download.DownloadManager;
import com.baidu.license.filter.DownFilterHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectFilterController implements FilterAdapter.OnItemClickListener, DownFilterHelper.OnLoadFilterListener {

    public interface OnFilterChangedListener {
        /**
         * item is null when index 0 is chosen; the second argument receives setSelectedIndex's
         * isUserChange flag.
         */
        void onFilterChanged(FilterItem item, boolean needSave, int changeWay);
    }
    public interface OnFilterRequestSuccessListener{
        void onFilterRequestSuccess();
    }

    // 滤镜切换方式
    private static final int FILTER_CHANGED_DEFAULT = 0;
    /**
     * Taps report USER_SELECT, left and right steps report SYS_SELECT, and show and restore report
     * DEFAULT; the value is passed through unchanged to onFilterChanged.
     */
    private static final int FILTER_CHANGED_USER_SELECT = 1;
    private static final int FILTER_CHANGED_SYS_SELECT = 2;

    /**
     * Index last targeted by a selection or restore, set before the resource is known to be
     * loaded; left and right steps move from here.
     */
    private int mPosition = 0;
    private RecyclerView mListView;
    private FilterAdapter mAdapter;
    private List<FilterItem> mList;
    /**
     * Item last reported as a loaded selection; it is handed to the adapter and cleared whenever a
     * new list is installed.
     */
    private FilterItem mItemLastSelected;
    private String mRequestTag = "" + hashCode();
    /**
     * When false, taps only show a tip toast.
     */
    private boolean mItemEnable = true;
    private LinearLayoutManager mLinearLayoutManager;
    private OnFilterChangedListener mOnFilterChangedListener;
    private OnFilterRequestSuccessListener onFilterRequestSuccessListener;
    private Context mContext;

    public SelectFilterController(RecyclerView view, Context context) {
        mListView = view;
        mContext = context;
        mLinearLayoutManager = new CenterLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new FilterAdapter(context);
        mListView.setAdapter(mAdapter);
        //获取滤镜数据
        DownFilterHelper downFilterHelper = new DownFilterHelper(context, ArViewConfig.getLicenseId());
        // The served list arrives in onLoadSuccess; when it fails, onLoadFail shows the module's
        // own list. Until then mList is null and every selection is ignored.
        downFilterHelper.loadFilterList(this);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Parses the list held in code the same way as onLoadSuccess but keeps the ids given in the
     * data, then installs it with the same steps.
     */
    private void getFilterData(){
        List<FilterItem> result = null;
        try {
            JSONObject jsonObject = new JSONObject("{\"type_name\":\"\u6700\u65b0\",\"list\":[{\"id\":1,\"name\":\"\u539f\u56fe\",\"bgurl\":\"https:\\/\\/img.example\\/normandy\\/pic\\/item\\/6a63f6246b600c3359d9b575174c510fd8f9a1ef.jpg\",\"params\":\"500001\",\"file\":\"https:\\/\\/cdn.example\\/arfilter_yuantu.zip\",\"sk\":\"d5a48f94f106ded3c8fbe6404eb963ea\"},{\"id\":2,\"name\":\"\u56de\u5fc6\",\"bgurl\":\"https:\\/\\/img.example\\/normandy\\/pic\\/item\\/e850352ac65c1038a64ba47fbf119313b07e8952.jpg\",\"params\":\"500034\",\"file\":\"https:\\/\\/cdn.example\\/arfilter_huiyi.zip\",\"sk\":\"13e56e7e40572c1759f6f96ca5672e9d\"},{\"id\":3,\"name\":\"\u5c11\u5973\",\"bgurl\":\"https:\\/\\/img.example\\/normandy\\/pic\\/item\\/03087bf40ad162d94bd308a11cdfa9ec8a13cd4a.jpg\",\"params\":\"500035\",\"file\":\"https:\\/\\/cdn.example\\/arfilter_shaonv.zip\",\"sk\":\"eed686a0af3ba7ac63ef83d3bc84eaf0\"},{\"id\":4,\"name\":\"\u90fd\u5e02\",\"bgurl\":\"https:\\/\\/img.example\\/normandy\\/pic\\/item\\/c75c10385343fbf24520cc9ebd7eca8065388f7b.jpg\",\"params\":\"500037\",\"file\":\"https:\\/\\/cdn.example\\/arfilter_urban.zip\",\"sk\":\"9d98367888f1e65f3dfec4b0e2516807\"},{\"id\":5,\"name\":\"\u5fae\u5149\",\"bgurl\":\"https:\\/\\/img.example\\/normandy\\/pic\\/item\\/6f061d950a7b0208cda1555c6fd9f2d3572cc827.jpg\",\"params\":\"500038\",\"file\":\"https:\\/\\/cdn.example\\/arfilter_weiguang.zip\",\"sk\":\"646971b33e70f5f77b136cc225358ffc\"},{\"id\":6,\"name\":\"\u7ea2\u5507\",\"bgurl\":\"https:\\/\\/img.example\\/normandy\\/pic\\/item\\/5fdf8db1cb1349543daa82d95b4e9258d0094ad2.jpg\",\"params\":\"500039\",\"file\":\"https:\\/\\/cdn.example\\/arfilter_hongchun.zip\",\"sk\":\"a27e0b4dcdbe476c3089b38683b996b4\"},{\"id\":7,\"name\":\"\u9713\u8679\",\"bgurl\":\"https:\\/\\/img.example\\/normandy\\/pic\\/item\\/63d9f2d3572c11df1552d59e6e2762d0f603c288.jpg\",\"params\":\"500040\",\"file\":\"https:\\/\\/cdn.example\\/arfilter_nihong.zip\",\"sk\":\"ec35d8f0271799b33fd5625c789a8359\"},{\"id\":8,\"name\":\"\u767d\u7699\",\"bgurl\":\"https:\\/\\/img.example\\/normandy\\/pic\\/item\\/203fb80e7bec54e7b437df34b7389b504ec26ac5.jpg\",\"params\":\"600000\",\"file\":\"https:\\/\\/cdn.example\\/2019-7\\/1563794866025\\/baixi.zip\",\"sk\":\"4fe302d5dde02439d895cde04b25aedd\"},{\"id\":10,\"name\":\"\u767d\u8336\",\"bgurl\":\"https:\\/\\/img.example\\/normandy\\/pic\\/item\\/9922720e0cf3d7ca397dfb5cfc1fbe096b63a915.jpg\",\"params\":\"600002\",\"file\":\"https:\\/\\/cdn.example\\/2019-7\\/1563794739861\\/baicha.zip\",\"sk\":\"cd83cd47e1167cbb118d8b513995ffae\"},{\"id\":11,\"name\":\"\u6697\u8c03\",\"bgurl\":\"https:\\/\\/img.example\\/normandy\\/pic\\/item\\/7e3e6709c93d70cffb3f6e27f6dcd100bba12bd7.jpg\",\"params\":\"600003\",\"file\":\"https:\\/\\/cdn.example\\/2019-7\\/1563794485172\\/andiao.zip\",\"sk\":\"b000be7718a5e7c05e3e063227548b73\"}]}");
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                FilterItem filterItem = new DuFilterItem();
                filterItem.parse(jsonObj);
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(filterItem);
            }
        } catch (JSONException e) {
            // keep the items parsed so far
        }
        // The previous selection goes to the adapter before the data is replaced and is then
        // cleared; setSelectedIndex sets it again once a loaded item is chosen.
        mAdapter.setItemLastSelected(mItemLastSelected);
        mItemLastSelected = null;
        mAdapter.setData(result);
        mList = result;
        if (onFilterRequestSuccessListener != null) {
            onFilterRequestSuccessListener.onFilterRequestSuccess();
        }
    }

    /**
     * Downloads the item's resource only when it has a file URL; a given holder shows the loading
     * animation. Completion refreshes the adapter and selects the same index again, which now
     * passes the isResLoaded check and notifies the listener with isUserChange true. Failure only
     * refreshes the adapter, and progress is ignored.
     */
    private void loadFilter(final DuFilterItem duFilterItem, final FilterAdapter.FilterViewHolder holder, final int index, final int changeWay, final boolean needSave) {
        if (duFilterItem != null) {
            if (duFilterItem != null && !TextUtils.isEmpty(duFilterItem.file)) {
                StickerDownloadManager.download(duFilterItem, new StickerDownloadManager.OnStickerDownloadCallback<DuFilterItem>() {
                    @Override
                    public void onStarted(DuFilterItem item) {
                        if (holder != null) {
                            holder.startLoadingAnim();
                        }
                    }

                    @Override
                    public void onProgress(DuFilterItem item, long bufferSize, long sumSize, int progress) {

                    }

                    @Override
                    public void onCompleted(DuFilterItem item) {
                        mAdapter.notifyDataSetChanged();
                        setSelectedIndex(index, true, needSave, changeWay);
                    }

                    @Override
                    public void onFailed(DuFilterItem item, int errorCode, int extraCode, String errorMessage) {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Central selection path. It ignores an unset list or an out-of-range index, highlights and
     * scrolls to the index, and records mPosition. An unloaded DuFilterItem starts a download
     * unless one for the same URL is already running, and returns without notifying. Otherwise,
     * when needSave is true, the listener is told.
     */
    private void setSelectedIndex(int index, boolean isUserChange, boolean needSave, int changeWay) {
        if (mListView == null || mAdapter == null || mLinearLayoutManager == null) {
            return;
        }
        // Example: with 10 items, index 10 or -1 returns here and leaves the highlight unchanged.
        if (mList == null || mList.size() <= 0 || mList.size() <= index || index < 0) {
            return;
        }
        FilterItem filterItem = mList.get(index);
        if (filterItem == null) {
            return;
        }
        mAdapter.setSelectedIndex(index);
        mListView.smoothScrollToPosition(index);
        mPosition = index;
        if (filterItem instanceof DuFilterItem) {
            DuFilterItem duFilterItem = (DuFilterItem) filterItem;
            if (!duFilterItem.isResLoaded()) {
                if (!DownloadManager.getInstance().isRunning(duFilterItem.file)) {
                    loadFilter(duFilterItem, null, index, changeWay, needSave);
                }
                return;
            }
        }
        if (mOnFilterChangedListener != null && needSave) {
            // Index 0 is reported with a null item.
            if (index != 0) {
                mOnFilterChangedListener.onFilterChanged(filterItem, isUserChange, changeWay);
            } else {
                mOnFilterChangedListener.onFilterChanged(null, isUserChange, changeWay);
            }
        }
        // Recorded even when needSave is false, as after show().
        mItemLastSelected = filterItem;
    }

    public FilterItem getItemLastSelected() {
        return mItemLastSelected;
    }

    public List<FilterItem> getList() {
        return mList;
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A disabled picker shows the tip toast and does nothing else.
        if (!mItemEnable) {
            CToast.showToastMessage(mContext.getResources().getString(R.string.beauty_filter_disable_tips),
                    Toast.LENGTH_SHORT, Gravity.CENTER);
            return;
        }
        // When the view carries its holder, the highlight moves at once. An unloaded item then
        // downloads with that holder's animation and the tap ends, leaving the selection to the
        // download's completion. A loaded item falls through to setSelectedIndex with the adapter
        // position.
        if (view.getTag() instanceof FilterAdapter.FilterViewHolder) {
            FilterAdapter.FilterViewHolder holder = (FilterAdapter.FilterViewHolder) view.getTag();
            mAdapter.setSelectedIndex(holder.mIndex);
            if (holder.mData != null && holder.mData instanceof DuFilterItem) {
                DuFilterItem duFilterItem = (DuFilterItem) holder.mData;
                if (!duFilterItem.isResLoaded()) {
                    if (!DownloadManager.getInstance().isRunning(duFilterItem.file)) {
                        loadFilter(duFilterItem, holder, holder.mIndex, FILTER_CHANGED_USER_SELECT, true);
                    }
                    return;
                }
            }
        }
        setSelectedIndex(position, true, true, FILTER_CHANGED_USER_SELECT);
    }

    @Override
    public void onLoadSuccess(String data) {
        // Builds the list from the served response and renumbers the ids in list order, which
        // setItemLastSelected relies on to map an id back to a position.
        List<FilterItem> result = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            Log.d("jsonObject", "jsonObject" + jsonObject);
            JSONObject data1 = jsonObject.getJSONObject("result");
            Log.d("result", "result" + data1);
            // Expects the items under result.filterList. A JSONException keeps the items parsed so
            // far, or shows the module's own list when none were parsed. An empty list leaves
            // result null.
            JSONArray jsonArray = data1.getJSONArray("filterList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                FilterItem filterItem = new DuFilterItem();
                filterItem.parse(jsonObj);
                if (result == null) {
                    result = new ArrayList<>();
                }
                // The id becomes the 1-based position: the third entry gets "3", so index = id -
                // 1.
                filterItem.id = i+1 + "";
                result.add(filterItem);
            }
        } catch (JSONException e) {
            // keep the items parsed so far
            if (result == null) {
                getFilterData();
                return;
            }
        }
        // A null result from an empty served list is installed as well, so mList stays null and
        // selections are ignored until another list is set.
        mAdapter.setItemLastSelected(mItemLastSelected);
        mItemLastSelected = null;
        mAdapter.setData(result);
        mList = result;
        if (onFilterRequestSuccessListener != null) {
            onFilterRequestSuccessListener.onFilterRequestSuccess();
        }
    }

    @Override
    public void onLoadFail(int code, String message) {
        Log.e("1111","\u5931\u8d25");
        Log.e("1111",message);
        // Without the served list, the module's own filter list is shown.
        getFilterData();
    }

    /**
     * The flag is also forwarded to the adapter; onItemClick checks its own copy.
     */
    public void setItemEnable(boolean itemEnable) {
        mItemEnable = itemEnable;
        if (mAdapter != null) {
            mAdapter.setItemEnable(itemEnable);
        }
    }

    /**
     * Passes true, which becomes needSave in setSelectedIndex, so the restored item is reported to
     * the listener.
     */
    public void setItemLastSelected(FilterItem itemLastSelected) {
        setItemLastSelected(itemLastSelected, true);
    }

    public void setOnFilterChangedListener(OnFilterChangedListener onFilterChangedListener) {
        mOnFilterChangedListener = onFilterChangedListener;
    }
    public void setOnFilterRequestSuccessListener(OnFilterRequestSuccessListener listener) {
        onFilterRequestSuccessListener = listener;
    }

    public void setPosition(int pos) {
        mPosition = pos;
    }
    //  向左选择滤镜
    public void setSelectedToLeftIndex() {
        // Wraps from the first item to the last. Example: with 10 items, position 0 targets 9, and
        // position 4 targets 3.
        int position = getPosition() == 0 ? mAdapter.getItemCount() : getPosition();
        setSelectedIndex(position - 1, true, true, FILTER_CHANGED_SYS_SELECT);
    }
    //  向右选择滤镜(到最后一项重置回第一项)
    public void setSelectedToRightIndex() {
        // Example: with 10 items, position 9 goes to 0 and position 4 goes to 5.
        int position = getPosition() == mAdapter.getItemCount() - 1 ? 0 : getPosition() + 1;
        setSelectedIndex(position, true, true, FILTER_CHANGED_SYS_SELECT);
    }

    public void show() {
        // Reapplies mPosition 100 ms later without notifying the listener; the value is read when
        // the runnable runs, not when it is posted.
        SafeHandler.getInst().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectedIndex(mPosition,false,false, FILTER_CHANGED_DEFAULT);
            }
        },100);
    }

    /**
     * A null item selects index 0 without notifying. Otherwise the position is computed now
     * against whatever list is already loaded, and the selection runs 100 ms later with
     * isUserChange false and needSave taken from the argument.
     */
    public void setItemLastSelected(FilterItem itemLastSelected, final boolean isUserChange) {
        if(itemLastSelected==null){
            setSelectedIndex(0,false,false, FILTER_CHANGED_DEFAULT);
            return;
        }
        // Follows the 1-based numbering from onLoadSuccess: id "4" gives position 3, and an id
        // that does not give a positive number gives 0.
        if (JavaTypesHelper.toInt(itemLastSelected.id, 0) > 0) {
            mPosition = JavaTypesHelper.toInt(itemLastSelected.id, 0) - 1;
        } else {
            mPosition = 0;
        }
        // 按 param 或 name 在列表中查找对应位置
        if(!ListUtils.isEmpty(mList)) {
            int i = 0;
            for (FilterItem filterItem : mList) {
                // A match on either param or name overrides the id-based position, and the first
                // match in list order wins.
                if (TextUtils.equals(filterItem.param, itemLastSelected.param) || TextUtils.equals(filterItem.name, itemLastSelected.name)) {
                    mPosition = i;
                    break;
                }
                i++;
            }
        }
        // mPosition is read when the runnable runs, so any change within the 100 ms delay moves
        // the selection.
        SafeHandler.getInst().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectedIndex(mPosition, false, isUserChange, FILTER_CHANGED_DEFAULT);
            }
        }, 100);
    }
}
