/*
 * Keeps the list of face-beauty preset groups for the edit screen as a shared singleton and keeps
 * it in sync with listeners and with stored preferences. getData registers a listener and, when
 * needed, starts a load on the io thread pool. The load reads the stored list, merges in any
 * server payload left by onRequest, falls back to a bundled asset file, puts a "none" group first
 * and folds every "default"-group entry into one item. Listeners then get onDataUpdate, and the
 * list is written back through postWrite, which expands the folded default entries again. mList,
 * mCurBeautyFace, mNewJsonData, mSign and mDefaultList are shared between callers and the io
 * runnables.
 */
package com.baidu.arview.highbeauty;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.arview.R;
import com.baidu.arview.custom.ContextConstant;
import com.baidu.arview.custom.UgcSharedPreferences;
import com.baidu.arview.highbeauty.FacialFeaturesBeautyDataManager.MFilterType;
import com.baidu.arview.highbeauty.bean.DuBeautyEntity;
import com.baidu.arview.highbeauty.bean.DuBeautyGroupEntity;
import com.baidu.arview.highbeauty.bean.IBeautyDataManage;
import com.baidu.arview.highbeauty.bean.OnDataChangedListener;
import com.baidu.arview.utils.AssetFileUtils;
import com.baidu.arview.utils.ListUtils;
import com.baidu.minivideo.arface.ArFaceSdk;
import com.baidu.minivideo.arface.DuArResConfig;
import com.baidu.minivideo.arface.bean.BeautyType;
import com.baidu.minivideo.arface.utils.ThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached only through getInstance; loadData and postWrite both lock on this one instance.
 */
public class EditFacialBeautyDataManager implements IBeautyDataManage {

    private static final boolean DEBUG = false;
    private static final String TAG = "EditfacialBeauty";
    /**
     * readLocalBeautyGroupList ignores the stored list while the stored version number is below
     * this.
     */
    private static final int USER_FACIAL_MIN_VER = 172;
    /**
     * parseBeautyGroupList reads this key first and write always stores the groups under it.
     */
    public static final String BEAUTY_DATA = "data";
    /**
     * Used only when the data key is missing from the JSON being parsed.
     */
    public static final String JK_BEAUTY_LIST = "beautyGroupList";

    public static final String JK_VALUES = "values";
    public static final String JK_NAME = "name";
    public static final String JK_ICON = "icon";
    public static final String JK_ID = "id";
    public static final String JK_SIGN = "sign";
    /**
     * Keys accepted by getBeautyGroup; any other string makes it return null.
     */
    public static final String BEAUTY_GROUP_NONE = "none_face";
    public static final String BEAUTY_GROUP_NORMAL_FACE = "normal_face";
    public static final String BEAUTY_GROUP_DEFAULT = "default_face";
    public static final String BEAUTY_GROUP_BABY_FACE = "baby_face";
    public static final String BEAUTY_GROUP_NET_HOT_FACE = "net_hot_face";
    /**
     * Bundled asset read when neither the stored list nor a server payload yields any group.
     */
    private static final String FILE_CONGIG = "facial_beauty_config.json";
    /**
     * getData adds each listener at most once; unRegister also strips null entries.
     */
    private List<OnDataChangedListener> cbs = new ArrayList<>();
    /**
     * Sign of the last parsed JSON; onRequest drops a payload with the same sign, and write stores
     * it beside the groups.
     */
    private String mSign;
    /**
     * Replaced as a whole by the load runnable and read by write, getDefItem and getCurrentItem.
     */
    private List<DuBeautyGroupEntity> mList;
    /**
     * Pending server payload; while non-null it makes isDataLoadNeed true, and doLoadData clears
     * it once it has tried the merge.
     */
    private JSONObject mNewJsonData;
    /**
     * Non-null from the moment a write is queued until that write finishes, so at most one write
     * is queued at a time.
     */
    private Runnable mWriter;
    /**
     * Every "default"-group entity from the last load: folded into one list item for display and
     * expanded again by processDeautyGroupMore on write.
     */
    private List<DuBeautyGroupEntity> mDefaultList;
    /**
     * Only set through setCurrentItem, getCurrentItem or the first load; it is never reset when
     * mList is replaced.
     */
    private DuBeautyGroupEntity mCurBeautyFace = null;
    private static EditFacialBeautyDataManager sInstance = new EditFacialBeautyDataManager();

    public static EditFacialBeautyDataManager getInstance() {
        return sInstance;
    }

    /**
     * Non-null means a load is queued or running; isDataLoading relies on this alone.
     */
    private Runnable mDataLoadRunnable;

    public void clearRegister() {
        cbs.clear();
    }

    @Override
    public DuBeautyGroupEntity getCurrentItem() {
        // Lazily picks the first group, which after a load is the "none" group.
        if (mCurBeautyFace == null && mList != null && mList.size() > 0) {
            mCurBeautyFace = mList.get(0);
        }
        return mCurBeautyFace;
    }

    @Override
    public void getData(OnDataChangedListener cb) {
        if (cb != null && !cbs.contains(cb)) {
            cbs.add(cb);
        }
        // The outer check skips the lock in the common case, and the inner check repeats it
        // because another thread may have started a load meanwhile.
        if (isDataLoadNeed() && !isDataLoading()) {
            synchronized (this) {
                if (isDataLoadNeed() && !isDataLoading()) {
                    loadData();
                }
            }
        }
        // While a load is in flight the listener gets no immediate call and waits for the
        // runnable's onDataUpdate. Example: first call with mList null, so a load is scheduled,
        // isDataLoading is true and nothing is delivered here.
        if (!isDataLoading() && cb != null) {
            cb.onDataUpdate(this, mList);
        }
    }

    /**
     * Unlike getCurrentItem this never changes mCurBeautyFace.
     */
    public DuBeautyGroupEntity getDefItem() {
        if (mList != null && mList.size() > 0) {
            return mList.get(0);
        }
        return null;
    }

    /**
     * The argument is unused. A queued writer serializes mList only when it runs, so a change made
     * before that is written with it.
     */
    public void notifyDataChanged(DuBeautyGroupEntity entity) {
        if (mWriter != null) { // 写本地需要推迟, 所以不需要做
            return;
        }
        postWrite();
    }

    /**
     * Only stores the payload; nothing loads until the next getData sees isDataLoadNeed true. When
     * mSign is still null every non-null payload is kept.
     */
    public void onRequest(JSONObject jo) {
        if (jo == null) {
            return;
        }
        String s = jo.optString(JK_SIGN);
        if (mSign != null && mSign.equals(s)) {
            return;
        }
        mNewJsonData = jo;
    }

    @Override
    public void setCurrentItem(DuBeautyGroupEntity item) {
        // Compared by reference, so an equal but distinct entity still counts as a change.
        if (mCurBeautyFace == item) {
            return;
        }
        mCurBeautyFace = item;
        // Stores only the group name; null is stored when the selection is cleared.
        UgcSharedPreferences.setEditCurFaceBeautyName(item != null ? item.getName() : null);
        // Listeners are told of every change, even one made before any data was loaded.
        for (int i = 0; i < cbs.size(); i++) {
            OnDataChangedListener cb = cbs.get(i);
            if (cb != null) {
                cb.onCurrentDataChanged(this, mCurBeautyFace);
            }
        }
    }

    /**
     * Example: with [A, null, null], unRegister(A) removes A, then each null in turn, and stops
     * when remove(null) returns false.
     */
    @Override
    public void unRegister(OnDataChangedListener cb) {
        // 移除一次后, 继续清掉列表里的 null
        for (; cbs.remove(cb); cb = null) {
        }
    }

    /**
     * Shares the instance lock with loadData, so queueing a write and starting a load never
     * overlap.
     */
    private synchronized void postWrite() {
        if (mWriter != null) {
            return;
        }
        mWriter = new Runnable() {
            @Override
            public void run() {
                write();
                // Cleared only after write returns, so a notifyDataChanged during the write is
                // dropped rather than queued.
                mWriter = null;
            }
        };
        ThreadPool.io().execute(mWriter);
    }

    private boolean isDataLoadNeed() {
        // Example: mList holds three groups and no payload is pending, so false; the same list
        // with mNewJsonData set gives true.
        if (mNewJsonData != null || mList == null || mList.size() <= 0) {
            return true;
        }
        return false;
    }

    private boolean isDataLoading() {
        return null != mDataLoadRunnable;
    }

    /**
     * Order is fixed: stored list, then payload merge, then asset fallback, then the "none" group,
     * then folding the default groups.
     */
    private List<DuBeautyGroupEntity> doLoadData() {
        List<DuBeautyGroupEntity> beautyGroupListLocal = readLocalBeautyGroupList();
        if (mNewJsonData != null) {
            List<DuBeautyGroupEntity> merged = parseRequast(beautyGroupListLocal, mNewJsonData);
            // An empty or failed merge keeps the stored list rather than wiping it.
            if (merged != null && merged.size() > 0) {
                beautyGroupListLocal = merged;
            }
            // Cleared even when the merge fails, so a bad payload does not force a reload on every
            // getData.
            mNewJsonData = null;
        }
        // The assets are reached when the stored list is missing or below version and no usable
        // payload exists.
        if (beautyGroupListLocal == null || beautyGroupListLocal.size() == 0) {
            beautyGroupListLocal = loadDataFromAssets();
        }
        addBeautyNone(beautyGroupListLocal);
        return processDeautyGroupLess(beautyGroupListLocal);
    }

    /**
     * Builds a fresh "none" group for every check and insert, so finding it with contains depends
     * on how DuBeautyGroupEntity defines equality.
     */
    private void addBeautyNone(List<DuBeautyGroupEntity> groupEntities) {
        if (groupEntities == null) {
            return;
        }
        if (!groupEntities.contains(getBeautyGroup(BEAUTY_GROUP_NONE))) {
            groupEntities.add(0, getBeautyGroup(BEAUTY_GROUP_NONE));
        }
    }

    /**
     * Repeats the checks under the lock because the public caller may reach here after another
     * thread finished scheduling.
     */
    private synchronized void loadData() {
        if (!isDataLoadNeed() || isDataLoading()) {
            return;
        }
        mDataLoadRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the io pool; mList is replaced in one assignment, never mutated in
                // place.
                mList = doLoadData();
                // Only the first successful load picks a selection; later loads keep whatever was
                // selected.
                if (!ListUtils.isEmpty(mList)
                        && mCurBeautyFace == null) {
                    mCurBeautyFace = mList.get(0);
                }
                // Cleared before listeners run, so a listener calling getData from its callback
                // gets an immediate update instead of waiting.
                mDataLoadRunnable = null; // 就是为了让 isDataLoading false
                for (int i = 0; i < cbs.size(); i++) {
                    OnDataChangedListener cb = cbs.get(i);
                    if (cb != null) {
                        cb.onDataUpdate(EditFacialBeautyDataManager.this, mList);
                    }
                }
                // Every finished load is persisted, which keeps a merged payload and its sign for
                // the next start.
                notifyDataChanged(null); // 仅仅是个中动作 不用在乎current
            }
        };
        ThreadPool.io().execute(mDataLoadRunnable);
    }

    private ArrayList<DuBeautyGroupEntity> loadDataFromAssets() {
        // Needs ContextConstant to hold a context before the first load falls back to assets.
        Context context = ContextConstant.getContext();
        String fileContent = AssetFileUtils.getFileContent(context, FILE_CONGIG);
        return parseBeautyGroupList(fileContent);
    }

    /**
     * A string that is not valid JSON becomes a null object; the overload below then fails inside
     * its own catch and returns null.
     */
    private ArrayList<DuBeautyGroupEntity> parseBeautyGroupList(String content) {
        JSONObject jo;
        try {
            jo = new JSONObject(content);
        } catch (Exception e) {
            jo = null;
            e.printStackTrace();
        }
        return parseBeautyGroupList(jo);
    }

    /**
     * Merges a server payload into the stored groups, keeping the user's tweaks. Example: a stored
     * group with id 2 has whiten at 0.9 against a default of 0.7, so its values count as adjusted
     * and the new group 2 takes whiten 0.9. Value types absent from the stored group keep the
     * payload value. A group whose values all equal their defaults copies nothing. Parsing the
     * payload also sets mSign to the payload's sign.
     */
    private ArrayList<DuBeautyGroupEntity> parseRequast(List<DuBeautyGroupEntity> oldGroup, JSONObject jo) {
        if (jo == null) {
            return null;
        }
        ArrayList<DuBeautyGroupEntity> newEntity = parseBeautyGroupList(jo);
        if (newEntity != null && newEntity.size() > 0 && oldGroup != null && oldGroup.size() > 0) {
            // Keyed by group id; when the payload repeats an id, the later group wins.
            HashMap<Object, DuBeautyGroupEntity> tempMap = new HashMap<>();
            for (DuBeautyGroupEntity g : newEntity) {
                if (g == null) {
                    continue;
                }
                tempMap.put(g.id, g);
            }
            for (DuBeautyGroupEntity dbe : oldGroup) {
                if (dbe == null) {
                    continue;
                }
                DuBeautyGroupEntity t = tempMap.get(dbe.id);
                if (t == null) {
                    continue;
                }
                List<DuBeautyEntity> beautyValues = dbe.getBeautyValues();
                HashMap<MFilterType, DuBeautyEntity> tempDef = new HashMap<>();
                boolean hasAdjust = false;
                for (DuBeautyEntity r : beautyValues) {
                    if (r == null || r.getMType() == null) {
                        continue;
                    }
                    tempDef.put(r.getMType(), r);
                    // A single changed value is enough to copy every stored value of that group
                    // onto the new one.
                    if (r.getValue() != r.getDefValue()) {
                        hasAdjust = true;
                    }
                }
                if (hasAdjust) {
                    List<DuBeautyEntity> beauties = t.getBeautyValues();
                    for (DuBeautyEntity a : beauties) {
                        if (a == null || a.getMType() == null) {
                            continue;
                        }
                        DuBeautyEntity re = tempDef.get(a.getMType());
                        if (re != null) {
                            a.setValue(re.getValue());
                        }
                    }
                }
            }
        }
        // Logs the merged list whenever a payload parses, whatever DEBUG holds.
        if (newEntity != null) {
            prinList("new: ", newEntity);
        }
        return newEntity;
    }

    /**
     * Logs at error level: first the message alone, then one line per group with its JSON.
     */
    private void prinList(String msg, List<DuBeautyGroupEntity> ls) {
        Log.e(TAG, msg);
        if (ls == null) {
            return;
        }
        for (DuBeautyGroupEntity d : ls) {
            Log.e(TAG, msg + d.toJson());
        }
    }

    /**
     * 被隐藏的新生美颜组:只有一个
     * 排序:无 => 默认 => 其他
     */
    private List<DuBeautyGroupEntity> processDeautyGroupLess(List<DuBeautyGroupEntity> list) {
        if (list == null) {
            return list;
        }
        // Rebuilt on every load, so write uses the default groups of the most recent load.
        mDefaultList = new ArrayList<>();
        for (DuBeautyGroupEntity d : list) {
            if (d == null) {
                continue;
            }
            if (TextUtils.equals(d.mGroup, "default")) {
                mDefaultList.add(d);
            }
        }
        if (mDefaultList != null && mDefaultList.size() > 0) {
            List<DuBeautyGroupEntity> ret = new ArrayList<>();
            // ret starts with a freshly built "none" group; any "none" entry already in the input
            // is skipped below.
            addBeautyNone(ret); // none此刻还放在第一位呢
            boolean outAdd = false;
            for (DuBeautyGroupEntity item : list) {
                if (item == null) {
                    continue;
                }
                // Only the first default entry is shown, and it carries the full default list.
                // Example: [none, A(default), B(default), C] becomes [none, A holding [A, B], C].
                if (!outAdd && TextUtils.equals(item.mGroup, "default")) { // 第一个放进去来
                    outAdd = true;
                    item.setDefaultBeautyGroups(mDefaultList);
                    ret.add(item);
                }
                // Other default entries and the incoming "none" are left out, so each survives
                // only through mDefaultList.
                if (!TextUtils.equals(item.mGroup, "default") && !TextUtils.equals(item.mGroup, "none")) {
                    ret.add(item);
                }
            }
            if (ret.size() <= 0) {
                ret = list;
            }
            return ret;
        }
        return list;
    }

    /**
     * 被隐藏的新生美颜组:只有一个
     * 写入在一起:每一组隐藏的都要放进去
     */
    private List<DuBeautyGroupEntity> processDeautyGroupMore(List<DuBeautyGroupEntity> list) {
        // Applied only before writing. Example: with mDefaultList [A, B] and mList [none, A, C],
        // the written list is [A, B, C] with no "none" group.
        if (list == null) {
            return list;
        }
        // With no default groups from the last load, mList is written as is, "none" group
        // included.
        if (mDefaultList != null && mDefaultList.size() > 0) {
            List<DuBeautyGroupEntity> ret = new ArrayList<>();
            for (DuBeautyGroupEntity item : mDefaultList) {
                if (item == null) {
                    continue;
                }
                if (TextUtils.equals(item.mGroup, "default")) {
                    ret.add(item);
                }
            }
            for (DuBeautyGroupEntity item : list) {
                if (item == null) {
                    continue;
                }
                if (!TextUtils.equals(item.mGroup, "default") && !TextUtils.equals(item.mGroup, "none")) {
                    ret.add(item);
                }
            }
            if (ret.size() <= 0) {
                ret = list;
            }
            return ret;
        }
        return list;
    }

    private ArrayList<DuBeautyGroupEntity> readLocalBeautyGroupList() {
        // Null here sends doLoadData on to the payload or the assets.
        if (UgcSharedPreferences.getEditFaceBeautyListVer() < USER_FACIAL_MIN_VER) { // 没版本 不做
            return null;
        }
        return parseBeautyGroupList(UgcSharedPreferences.getEditFaceBeautyList());
    }

    private void write() {
        try {
            JSONObject ret = new JSONObject();
            // Entities whose toJson returns null are skipped rather than stopping the write.
            List<DuBeautyGroupEntity> list = processDeautyGroupMore(mList);
            // An empty or null list still writes an object, just one with neither the data key nor
            // a sign.
            if (list != null && list.size() > 0) {
                JSONArray ja = new JSONArray();
                for (DuBeautyGroupEntity g : list) {
                    if (g == null) {
                        continue;
                    }
                    JSONObject bto = g.toJson();
                    if (bto == null) {
                        continue;
                    }
                    ja.put(bto);
                }
                ret.put(BEAUTY_DATA, ja);
                ret.put(JK_SIGN, mSign);
            }
            String content = ret.toString();
            // Stores the string with 1 as the second argument; a JSON error before this point
            // skips the store entirely.
            UgcSharedPreferences.setEditBeautyGroupList(content, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null root, or a root holding neither list key, throws inside the try and ends with a null
     * result with mSign unchanged.
     */
    private ArrayList<DuBeautyGroupEntity> parseBeautyGroupList(JSONObject root) {
        ArrayList<DuBeautyGroupEntity> beautyGroupList = null;
        try {
            JSONArray data = root.optJSONArray(BEAUTY_DATA);
            if (data == null) {
                data = root.optJSONArray(JK_BEAUTY_LIST);
            }
            beautyGroupList = new ArrayList<>(data.length());
            if (data.length() > 0) {
                int length = data.length();
                for (int i = 0; i < length; i++) {
                    JSONObject group = data.optJSONObject(i);
                    if (null != group) {
                        DuBeautyGroupEntity dbge = new DuBeautyGroupEntity();
                        // Groups whose parse returns false are dropped and the rest keep their
                        // order.
                        if (dbge.parse(group)) {
                            // Each group's path is the SDK beauty folder joined with its type
                            // name.
                            dbge.setPath(getBeautyFolder() + File.separator + dbge.getTypeName());
                            beautyGroupList.add(dbge);
                        }
                    }
                }
            }
            // Set for stored, asset and payload JSON alike, so the sign written next is that of
            // the last JSON parsed.
            mSign = root.optString(JK_SIGN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beautyGroupList;
    }

    /**
     * Returns null until ArFaceSdk has a resource config.
     */
    public static String getBeautyFolder() {
        String bf = null;
        if (ArFaceSdk.getResConfig() != null) {
            bf = DuArResConfig.getBeautyDir();
        }
        return bf;
    }

    /**
     * Builds a new entity on every call, so two calls never return the same object. Ids run 0 to 4
     * across the five keys.
     */
    public DuBeautyGroupEntity getBeautyGroup(String group) {
        DuBeautyGroupEntity tmp = null;
        switch (group) {
            case BEAUTY_GROUP_NONE:
                // The "none" group sets whiten and smooth to 0 and every shape value to its
                // BeautyType value, and it also carries cheekboneWidth, noseWidth and noseLength.
                tmp = new DuBeautyGroupEntity(0, "无", null, 0.0f, null);
                tmp.setIconId(R.drawable.ic_face_none);
                tmp.mGroup = "none";
                tmp.addBeautyValue(getBeautyEntity(MFilterType.whiten, 0.0f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.smooth, 0.0f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eye, BeautyType.eye.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.thinFace, BeautyType.thinFace.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.cheekboneWidth, BeautyType.cheekboneWidth.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.threeCounts, BeautyType.threeCounts.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.upCount, BeautyType.upCount.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.middleCount, BeautyType.middleCount.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.downCount, BeautyType.downCount.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.faceWidth, BeautyType.faceWidth.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.chinHeight, BeautyType.chinHeight.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.noseWidth, BeautyType.noseWidth.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.noseLength, BeautyType.noseLength.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.jawAngleWidth, BeautyType.jawAngleWidth.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eyeDistance, BeautyType.eyeDistance.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eyeAngle, BeautyType.eyeAngle.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.mouthWidth, BeautyType.mouthWidth.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eyebrowDistance, BeautyType.eyebrowDistance.value));
                break;
            case BEAUTY_GROUP_DEFAULT:
                // The default group takes each value from MFilterType itself and carries neither
                // the nose nor the cheekbone entries.
                tmp = new DuBeautyGroupEntity(1, "默认", null, 0.0f, null);
                tmp.setIconId(R.drawable.ic_face_defaut);
                tmp.addBeautyValue(getBeautyEntity(MFilterType.whiten, MFilterType.whiten.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.smooth, MFilterType.smooth.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eye, MFilterType.eye.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.thinFace, MFilterType.thinFace.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.threeCounts, MFilterType.threeCounts.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.upCount, MFilterType.upCount.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.middleCount, MFilterType.middleCount.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.downCount, MFilterType.downCount.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.faceWidth, MFilterType.faceWidth.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.chinHeight, MFilterType.chinHeight.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.jawAngleWidth, MFilterType.jawAngleWidth.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eyeDistance, MFilterType.eyeDistance.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eyeAngle, MFilterType.eyeAngle.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.mouthWidth, MFilterType.mouthWidth.value));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eyebrowDistance, MFilterType.eyebrowDistance.value));
                break;
            case BEAUTY_GROUP_NORMAL_FACE:
                // Natural, delicate and baby presets share most values; delicate differs only in
                // chinHeight 0.6, baby in eye 0.45, thinFace 0.45 and chinHeight 0.3.
                tmp = new DuBeautyGroupEntity(2, "自然脸", null, 0.0f, null);
                tmp.setIconId(R.drawable.ic_face_baby);
                tmp.addBeautyValue(getBeautyEntity(MFilterType.whiten, 0.7f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.smooth, 1.0f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eye, 0.35f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.thinFace, 0.6f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.threeCounts, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.upCount, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.middleCount, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.downCount, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.faceWidth, 1.0f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.chinHeight, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eyeDistance, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.mouthWidth, 0.3f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eyebrowDistance, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.jawAngleWidth, 0f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eyeAngle, 0.5f));
                break;
            case BEAUTY_GROUP_NET_HOT_FACE:
                tmp = new DuBeautyGroupEntity(4, "精致脸", null, 0.0f, null);
                tmp.setIconId(R.drawable.ic_face_baby);
                tmp.addBeautyValue(getBeautyEntity(MFilterType.whiten, 0.7f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.smooth, 1.0f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eye, 0.35f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.thinFace, 0.6f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.threeCounts, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.upCount, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.middleCount, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.downCount, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.faceWidth, 1.0f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.chinHeight, 0.6f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eyeDistance, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.mouthWidth, 0.3f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eyebrowDistance, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.jawAngleWidth, 0f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eyeAngle, 0.5f));
                break;
            case BEAUTY_GROUP_BABY_FACE:
                tmp = new DuBeautyGroupEntity(3, "娃娃脸", null, 0.0f, null);
                tmp.setIconId(R.drawable.ic_face_baby);
                tmp.addBeautyValue(getBeautyEntity(MFilterType.whiten, 0.7f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.smooth, 1.0f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eye, 0.45f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.thinFace, 0.45f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.threeCounts, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.upCount, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.middleCount, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.downCount, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.faceWidth, 1.0f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.chinHeight, 0.3f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eyeDistance, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.mouthWidth, 0.3f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eyebrowDistance, 0.5f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.jawAngleWidth, 0f));
                tmp.addBeautyValue(getBeautyEntity(MFilterType.eyeAngle, 0.5f));
                break;
        }
        return tmp;
    }

    /********************
     * 只给上面看的工具
     *******************/
    private static DuBeautyEntity getBeautyEntity(MFilterType type, Float value) {
        DuBeautyEntity ret = null;
        ret = FacialFeaturesBeautyDataManager.getInstance().generateItem(type);
        ret.setDefValue(value);
        ret.setValue(value);
        return ret;
    }

}
