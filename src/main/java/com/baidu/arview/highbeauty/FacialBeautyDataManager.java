/*
 * Holds the singleton list of face beauty groups and the currently selected group. Data is loaded
 * on the I/O pool. It comes from a stored list in UgcSharedPreferences when that list's version is
 * new enough, otherwise from the bundled asset JSON. A newer payload handed in through onRequest
 * is then merged in, keeping the user's adjusted values for matching groups. Groups tagged
 * "default" are folded into one entry for display and expanded again when the list is written back
 * to preferences on a background thread. Listeners registered through getData receive the list
 * after each load and hear of selection changes; the selection is persisted by name and rematched
 * after a reload.
 */
package com.baidu.arview.highbeauty;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.arview.R;
import com.baidu.arview.custom.ContextConstant;
import com.baidu.arview.custom.UgcSharedPreferences;
import com.baidu.arview.highbeauty.bean.DuBeautyEntity;
import com.baidu.arview.highbeauty.bean.DuBeautyGroupEntity;
import com.baidu.arview.highbeauty.bean.IBeautyDataManage;
import com.baidu.arview.highbeauty.bean.OnDataChangedListener;
import com.baidu.arview.utils.AssetFileUtils;
import com.baidu.minivideo.arface.ArFaceSdk;
import com.baidu.minivideo.arface.DuArResConfig;
import com.baidu.minivideo.arface.utils.ThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美容数据解析和数据存取
 */

public class FacialBeautyDataManager implements IBeautyDataManage {
    private static FacialBeautyDataManager sInstance = new FacialBeautyDataManager();
    /**
     * Replaced as a whole by the loader thread; holds the folded list, with at most one "default"
     * entry.
     */
    private List<DuBeautyGroupEntity> mList;
    /**
     * Every "default" group found by the last fold; write() puts them back in front of the other
     * groups.
     */
    private List<DuBeautyGroupEntity> mDefaultList;

    private DuBeautyGroupEntity mCurBeautyFace = null;
    /**
     * Pending payload from onRequest; while it is non-null a reload is needed, and doLoadData
     * consumes it.
     */
    private JSONObject mNewJsonData;
    /**
     * Sign of the last fully parsed JSON, used by onRequest to skip a repeat payload and written
     * back with the list.
     */
    private String mSign;

    /**
     * Read without the lock in notifyDataChanged, hence volatile; non-null while a write is
     * queued.
     */
    private volatile Runnable mWriter;
    /**
     * Non-null from the moment a load is queued until its task has replaced mList.
     */
    private Runnable mDataLoadRunnable;
    /**
     * Selection being chosen during a load. It is set by name matches in parseBeautyGroupList and
     * doLoadData, then published to mCurBeautyFace.
     */
    private DuBeautyGroupEntity mCurBeautyFaceLoading = null;

    public static final String JK_BEAUTY_LIST = "beautyGroupList";
    public static final String BEAUTY_DATA = "data";
    public static final String JK_SIGN = "sign";
    public static final String JK_ICON = "icon";
    public static final String JK_NAME = "name";
    public static final String JK_ID = "id";
    public static final String JK_VALUES = "values";
    private static final String FILE_CONGIG = "facial_beauty_config.json";
    private static final String TAG = "facialBeauty";
    private static final boolean DEBUG = false;
    private static final int USER_FACIAL_MIN_VER = 0xff;

    /**
     * Copy-on-write, so the loader thread can iterate while other threads add or remove listeners.
     */
    private List<OnDataChangedListener> cbs = new CopyOnWriteArrayList<>();

    public static FacialBeautyDataManager getInstance() {
        return sInstance;
    }

    public void clearRegister() {
        cbs.clear();
    }

    @Override
    public DuBeautyGroupEntity getCurrentItem() {
        // Without a selection the first group becomes current, but this fallback is not saved to
        // preferences.
        if (mCurBeautyFace == null) {
            if (mList != null && mList.size() > 0) {
                mCurBeautyFace = mList.get(0);
            }
        }

        return mCurBeautyFace;
    }

    @Override
    public void setCurrentItem(DuBeautyGroupEntity item) {
        // Only an identity change is saved and announced; the saved name, or null, is what
        // rematches the selection after a reload.
        if (mCurBeautyFace != item) {
            mCurBeautyFace = item;
            UgcSharedPreferences.setCurFaceBeautyName(item != null ? item.getName() : null);
            for (int i = 0; i < cbs.size(); i++) {
                cbs.get(i).onCurrentDataChanged(this, mCurBeautyFace);
            }
        }
    }

    @Override
    public void getData(OnDataChangedListener cb) {
        if (cb != null && !cbs.contains(cb)) {
            cbs.add(cb);
        }

        // Checked again under the lock so two callers cannot queue two loads. When a load is in
        // flight the callback is not answered here; the loader's onDataUpdate reaches it because
        // it is already registered.
        if (isDataLoadNeed() && !isDataLoading()) {
            synchronized (this) {
                if (isDataLoadNeed() && !isDataLoading()) {
                    loadData();
                }
            }
        }
        if (!isDataLoading() && cb != null) {
            cb.onDataUpdate(this, mList);
        }
    }

    @Override
    public void unRegister(OnDataChangedListener cb) {
        while (cbs.remove(cb)) {
            cb = null;
        }
    }

    public static String getBeautyFolder() {
        if (ArFaceSdk.getResConfig() != null)
            return DuArResConfig.getBeautyDir();
        return null;
    }

    public DuBeautyGroupEntity getDefItem() {
        if (mList != null && mList.size() > 0)
            return mList.get(0);
        return null;
    }

    private boolean isDataLoading() {
        return mDataLoadRunnable != null;
    }

    /**
     * A reload is needed when a payload is pending or no groups are loaded; only a non-empty list
     * with nothing pending skips it.
     */
    private boolean isDataLoadNeed() {
        if(mNewJsonData == null && mList != null && mList.size() > 0)
            return false;
        return true;
    }

    private synchronized void loadData() {
        if (isDataLoadNeed() && !isDataLoading()) {
            mDataLoadRunnable = new Runnable() {
                @Override
                public void run() {
                    // Reset so the parse and name matching below decide the selection afresh; if
                    // nothing matches, the first group is chosen.
                    mCurBeautyFaceLoading = null;
                    mList = doLoadData();
                    if (mCurBeautyFaceLoading == null && mList != null && mList.size()
                            > 0) {
                        mCurBeautyFaceLoading = mList.get(0);
                    }
                    mCurBeautyFace = mCurBeautyFaceLoading;
                    // Cleared before listeners run, so any getData they call sees the load as
                    // finished.
                    mDataLoadRunnable = null;

                    for (OnDataChangedListener cb : cbs) {
                        cb.onDataUpdate(FacialBeautyDataManager.this, mList);
                    }
                    // Schedules a write, so the merged, folded list and its sign are stored for
                    // the next start.
                    notifyDataChanged(null);
                }
            };
            ThreadPool.io().execute(mDataLoadRunnable);

        }
    }

    private List<DuBeautyGroupEntity> doLoadData() {
        // Read before parsing, since the parse step also matches this saved name to choose
        // mCurBeautyFaceLoading.
        String name = UgcSharedPreferences.getCurFaceBeautyName();
        List<DuBeautyGroupEntity> group = readLocalBeautyGroupList();
        // Falls back to the assets when no stored list passes the version check or the stored list
        // parses to nothing.
        if (group == null || group.size() == 0) {
            group = loadDataFromAssets();
        }
        JSONObject newJson = mNewJsonData;
        if (newJson != null) {
            mNewJsonData = null;
            // Parsing the new payload may pick a new selection, so the earlier one is kept and
            // restored if the merge yields no groups.
            DuBeautyGroupEntity prevLoading = mCurBeautyFaceLoading;
            mCurBeautyFaceLoading = null;
            List<DuBeautyGroupEntity> merged = parseRequast(group, newJson);
            if (merged != null && merged.size() > 0) {
                group = merged;
            } else {
                mCurBeautyFaceLoading = prevLoading;
            }
        }
        // Name matching here runs only when nothing is selected yet; otherwise the selection is
        // whatever the parses matched, or the first group.
        if (group != null && mCurBeautyFace == null && !TextUtils.isEmpty(name)) {
            for (DuBeautyGroupEntity e : group) {
                if (e != null && e.name != null && e.name.equals(name)) {
                    mCurBeautyFaceLoading = e;
                    break;
                }
            }
        }
        group = processDeautyGroupLess(group);
        return group;
    }

    private ArrayList<DuBeautyGroupEntity> loadDataFromAssets() {
        String jstr = AssetFileUtils.getFileContent(ContextConstant.getContext(), FILE_CONGIG);
        return parseBeautyGroupList(jstr);
    }

    /**
     * Skips the call when a write is already queued; the queued writer reads mList only when it
     * runs, so it still stores the latest list.
     */
    public void notifyDataChanged(DuBeautyGroupEntity g) {
        if (mWriter != null)
            return;

        postWrite();

    }

    /**
     * Only stores the payload, skipping one whose sign equals the last parsed sign. The reload
     * happens on the next getData, which then sees isDataLoadNeed true.
     */
    public void onRequest(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        String sign = jsonObject.optString(JK_SIGN);
        if (mSign != null && mSign.equals(sign))
            return;
        mNewJsonData = jsonObject;
    }

    /**
     * Text that is not valid JSON leaves jsonObject null; the overload then fails inside its own
     * try and returns null.
     */
    private ArrayList<DuBeautyGroupEntity> parseBeautyGroupList(String jstr) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jstr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseBeautyGroupList(jsonObject);
    }

    private ArrayList<DuBeautyGroupEntity> parseBeautyGroupList(JSONObject jsonObject) {
        ArrayList<DuBeautyGroupEntity> groupList = null;
        try {
            String curName = UgcSharedPreferences.getCurFaceBeautyName();
            // The array is read under "data", the key write() uses, then under "beautyGroupList".
            // If neither exists, the length call throws, the exception is caught, and null is
            // returned.
            JSONArray array = jsonObject.optJSONArray(BEAUTY_DATA);
            if (array == null)
                array = jsonObject.optJSONArray(JK_BEAUTY_LIST);
            groupList = new ArrayList<>(array.length());
            if (array.length() > 0) {
                DuBeautyGroupEntity group;
                for (int i = 0, size = array.length(); i < size; ++i) {
                    JSONObject json = array.optJSONObject(i);
                    if (json != null) {
                        group = new DuBeautyGroupEntity();
                        // Groups whose own parse fails are dropped. A group whose name equals the
                        // saved name becomes the loading selection; with several matches the last
                        // one wins.
                        if (group.parse(json)) {
                            group.setPath(getBeautyFolder() + File.separator + group.getTypeName());
                            groupList.add(group);
                            if (curName != null && curName.equals(group.name)) {
                                mCurBeautyFaceLoading = group;
                            }
                        }
                    }

                }
            }
            // Reached only when the loop finishes, so a failed parse leaves the previous sign.
            mSign = jsonObject.optString(JK_SIGN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return groupList;
    }

    /**
     * Returns the new payload's groups, carrying over user adjustments. An old group counts as
     * modified when any of its values differs from its default; each new entry with the same group
     * id and type then takes the old value. Example: if old group 2 had one slider moved off its
     * default, every matching slider of the new group 2 takes its old value, unmoved ones
     * included. An untouched old group leaves the new values as sent.
     */
    private ArrayList<DuBeautyGroupEntity> parseRequast(List<DuBeautyGroupEntity> old, JSONObject json) {
        if (json == null) {
            return null;
        }
        ArrayList<DuBeautyGroupEntity> list = parseBeautyGroupList(json);

        if (list != null && list.size() > 0 && old != null && old.size() > 0) {
            DuBeautyEntity b;
            // New groups indexed by id; when ids repeat, the later group wins.
            HashMap<Integer, DuBeautyGroupEntity> map = new HashMap<>();
            for (DuBeautyGroupEntity g : list) {
                if (g == null)
                    continue;
                map.put(g.id, g);
            }

            for (DuBeautyGroupEntity g : old) {
                if (g == null)
                    continue;
                DuBeautyGroupEntity gNew = map.get(g.id);
                if (gNew == null)
                    continue;
                List<DuBeautyEntity> values;
                boolean isModify = false;
                values = g.getBeautyValues();
                Map<FacialFeaturesBeautyDataManager.MFilterType, DuBeautyEntity> beautyMap = new HashMap<>();
                for (DuBeautyEntity e : values) {
                    if (e == null || e.getMType() == null)
                        continue;
                    beautyMap.put(e.getMType(), e);
                    if (e.getValue() != e.getDefValue()) {
                        isModify = true;
                    }
                }
                if (!isModify) //未修改不更新数值
                    continue;
                values = gNew.getBeautyValues();
                for (DuBeautyEntity e : values) {
                    if (e == null || e.getMType() == null)
                        continue;
                    b = beautyMap.get(e.getMType());
                    if (b == null)
                        continue;
                    e.setValue(b.getValue());
                }
            }
        }
        if (list != null) prinList("new: ", list);
        return list;
    }

    /**
     * At most one writer is queued at a time. It clears itself before writing, so later changes
     * queue a new write.
     */
    private synchronized void postWrite() {
        if (mWriter != null)
            return;

        mWriter = new Runnable() {
            @Override
            public void run() {
                mWriter = null;
                write();
            }
        };
        ThreadPool.io().execute(mWriter);
    }

    private void prinList(String tag, List<DuBeautyGroupEntity> list) {
        Log.e(TAG, tag);
        if (list == null)
            return;
        for (DuBeautyGroupEntity group : list) {
            Log.e(TAG, tag + group.toJson());
        }
    }

    /**
     * Folds all "default" groups into the first one, which keeps its position and carries the full
     * set. Example: [A default, B, C default, D] becomes [A holding A and C, B, D]. Without
     * default groups the list is returned unchanged.
     */
    private List<DuBeautyGroupEntity> processDeautyGroupLess(List<DuBeautyGroupEntity> list) {
        if (list == null)
            return list;
        mDefaultList = new ArrayList<>();
        for (DuBeautyGroupEntity group : list) {
            if (group == null)
                continue;
            if (TextUtils.equals(group.mGroup, "default")) {
                mDefaultList.add(group);
            }
        }

        if (mDefaultList != null && mDefaultList.size() > 0) {
            List<DuBeautyGroupEntity> result = new ArrayList<>();
            boolean isAdd = false;
            for (DuBeautyGroupEntity group : list) {
                if (group == null)
                    continue;
                if (!isAdd && TextUtils.equals(group.mGroup, "default")) {
                    group.setDefaultBeautyGroups(mDefaultList);
                    result.add(group);
                    isAdd = true;
                }
                if (TextUtils.equals(group.mGroup, "default")) {
                    continue;
                }
                result.add(group);
            }
            if (result.size() > 0)
                list = result;
        }
        return list;
    }

    /**
     * Unfolds the list for storage: the saved default groups go first, then the non-default ones
     * in order. So [A, B, D] with defaults A and C becomes [A, C, B, D].
     */
    private List<DuBeautyGroupEntity> processDeautyGroupMore(List<DuBeautyGroupEntity> list) {
        if (list == null)
            return list;
        if (mDefaultList != null && mDefaultList.size() > 0) {
            List<DuBeautyGroupEntity> result = new ArrayList<>();
            for (DuBeautyGroupEntity group : mDefaultList) {
                if (group == null)
                    continue;
                if (TextUtils.equals(group.mGroup, "default")) {
                    result.add(group);
                }
            }

            for (DuBeautyGroupEntity group : list) {
                if (group == null)
                    continue;

                if (TextUtils.equals(group.mGroup, "default")) {
                    continue;
                }
                result.add(group);
            }

            if (result.size() > 0)
                list = result;
        }
        return list;
    }

    private synchronized void write() {
        try {
            JSONArray array;
            JSONObject root = new JSONObject();
            // With no groups only an empty object is stored; otherwise the groups and sign go
            // under the keys that parseBeautyGroupList reads back.
            List<DuBeautyGroupEntity> list = processDeautyGroupMore(mList);
            if (list != null && list.size() > 0) {
                array = new JSONArray();
                JSONObject json;
                for (DuBeautyGroupEntity e : list) {
                    if (e == null)
                        continue;
                    json = e.toJson();
                    if (json != null) {
                        array.put(json);
                    }
                }
                root.put(BEAUTY_DATA, array);
                root.put(JK_SIGN, mSign);
            }
            String data = root.toString();
            // Stored with USER_FACIAL_MIN_VER as its version, which lets readLocalBeautyGroupList
            // accept it on the next load.
            UgcSharedPreferences.setBeautyGroupList(data, USER_FACIAL_MIN_VER);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<DuBeautyGroupEntity> readLocalBeautyGroupList() {
        int minVer = UgcSharedPreferences.getFaceBeautyListVer();
        // A stored list with a lower version is ignored, which sends doLoadData to the assets.
        if (minVer < USER_FACIAL_MIN_VER)
            return null;
        String jstr = UgcSharedPreferences.getFaceBeautyList();
        return parseBeautyGroupList(jstr);
    }

    /**
     * Builds an entry whose value equals its default, so parseRequast treats it as unmodified.
     */
    private static DuBeautyEntity getBeautyEntity(FacialFeaturesBeautyDataManager.MFilterType type, Float defValue) {
        DuBeautyEntity entity = FacialFeaturesBeautyDataManager.getInstance().generateItem(type);
        entity.setDefValue(defValue);
        entity.setValue(defValue);
        return entity;
    }

    public static final int getDefIcon(int id) {
        // Ids 1 to 4 have their own icons; any other id gets the normal one.
        switch (id) {
            case 1:
                return R.drawable.ic_face_defaut;
            case 2:
                return R.drawable.ic_face_normal;
            case 3:
                return R.drawable.ic_face_baby;
            case 4:
                return R.drawable.ic_face_net_hot;
        }
        return R.drawable.ic_face_normal;
    }
}
