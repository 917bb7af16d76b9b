/*
 * Merges two optional enable-status sources, a case status and the status carried by a
 * ComplexFilterItem filter, with the user's own face-beauty and makeup choices, and tells
 * listeners what is actually in effect. Each public setter stores its input, then runs the private
 * update methods. Enable flags are ANDed into mCurrentBeautyStatus, and each value (filter, skin,
 * features, makeup) is resolved by a calculate method and cached in mCurrentComplexBeauty.
 * Listeners hear of a flag only when it flips. They hear of a value when the resolved reference
 * differs from the cached one, or equals a freshly passed non-null input. Getters return the
 * cached resolved values, not the raw inputs.
 */
package com.baidu.processor.ar.duar;

import com.baidu.arview.filter.bean.FilterItem;
import com.baidu.arview.highbeauty.bean.DuBeautyEntity;
import com.baidu.arview.highbeauty.bean.DuBeautyGroupEntity;
import com.baidu.arview.sticker.bean.DuStickerItem;
import com.baidu.minivideo.arface.bean.BeautyEnableStatus;
import com.baidu.minivideo.arface.bean.BeautyType;

import java.util.HashMap;
import java.util.List;

/**
 * 用来维护美妆滤镜裁切优先级
 */
public class DuEffectComplexStack {


    private static final boolean DEBUG = false;
    public static final int TYPE_UI = 0;
    public static final int TYPE_FILTER = 1;
    public static final int TYPE_CASE = 2;
    private static final String TAG = "DuEffectComplexStack";
    /**
     * Raw filter as last set; when it is a ComplexFilterItem, its own skin, features and makeup
     * values take priority over the user's.
     */
    private FilterItem mFilter;
    private DuStickerItem mSticker;
    /**
     * User's features and skin lists, taken from mFaceBeauty; used only as a fallback when the
     * filter supplies none.
     */
    private List<DuBeautyEntity> mFacefeaturesValues = null;
    private List<DuBeautyEntity> mFaceSkinValues = null;
    /**
     * User makeup keyed by BeautyType, so a later setMakeup of the same type replaces the earlier
     * entry. This map object is never replaced, only filled in place.
     */
    private HashMap<BeautyType, DuBeautyEntity> mMakeups = new HashMap<>();
    /**
     * Last resolved values, compared by reference in the update methods to decide whether to
     * notify; all fields start null.
     */
    private ComplexBeauty mCurrentComplexBeauty = new ComplexBeauty();
    /**
     * Effective flags: each is true only if neither status source disables it.
     */
    private BeautyEnableStatus mCurrentBeautyStatus = new BeautyEnableStatus();

    /**
     * Null here means this source places no restriction.
     */
    private BeautyEnableStatus mCaseBeautyStatus;
    private BeautyEnableStatus mFilterBeautyStatuas;
    private DuBeautyGroupEntity mFaceBeauty;
    /**
     * Reset flag reported alongside user skin and features notifications.
     */
    private boolean mFaceBeautyShowDefault;

    private OnBeautyEnableChangedListener mOnBeautyEnableChangedListener;
    private OnBeautyValueChangedListener mOnBeautyValueChangedListener;


    public interface OnBeautyEnableChangedListener {
        void onFaceSkinEnableChanged(boolean enabled);

        void onFeaturesEnableChanged(boolean enabled);

        void onFilterLutEnableChanged(boolean enabled);

        void onMakeupEnableChanged(boolean enabled);
    }

    public interface OnBeautyValueChangedListener {
        void onStickerUpdated(DuStickerItem item);

        void onFilterUpdated(FilterItem filter);

        void onBeautyItemUpdated(DuBeautyGroupEntity beauty);

        void onFaceBeautyItemUpdated(DuBeautyEntity beauty, boolean reset);
        void onFaceSkinUpdated(int faceId, List<DuBeautyEntity> skins, boolean reset);

        void onFaceFeaturesUpdated(int faceId, DuBeautyEntity features, boolean reset);

        void onMakeupUpdated(HashMap<BeautyType, DuBeautyEntity> makeups);

        void onMakeupUpdated(DuBeautyEntity makeup);
    }

    /**
     * Replays all four current flags to a new listener at once, so it does not wait for the next
     * change.
     */
    public void setOnBeautyEnableChangedListener(OnBeautyEnableChangedListener onBeautyEnableChangedListener) {
        this.mOnBeautyEnableChangedListener = onBeautyEnableChangedListener;
        if (onBeautyEnableChangedListener != null) {
            onBeautyEnableChangedListener.onFaceSkinEnableChanged(isFaceSkinEnable());
            onBeautyEnableChangedListener.onFeaturesEnableChanged(isFeaturesEnable());
            onBeautyEnableChangedListener.onFilterLutEnableChanged(isFilterEnable());
            onBeautyEnableChangedListener.onMakeupEnableChanged(isMakeupEnable());
        }
    }

    public void setOnBeautyValueChangedListener(OnBeautyValueChangedListener onBeautyValueChangedListener) {
        this.mOnBeautyValueChangedListener = onBeautyValueChangedListener;
    }

    static class ComplexBeauty {
        public FilterItem mFilter;
        public DuStickerItem mSticker;
        public List<DuBeautyEntity> mFacefeaturesValues = null;
        public List<DuBeautyEntity> mFaceSkinValues = null;
        public HashMap<BeautyType, DuBeautyEntity> mMakeups = null;

    }


    private void updateFilter(FilterItem filter) {
        FilterItem item = calculateCurrentFilter();
        // Notifies when the resolved filter changed, or when the passed filter is the one in
        // effect, so setting the same filter again still re-sends it. With setFilter(null) and
        // nothing cached, both sides are null and nothing is sent.
        if ((filter != null && filter == item) || item != mCurrentComplexBeauty.mFilter) {
            mCurrentComplexBeauty.mFilter = item;
            if (mOnBeautyValueChangedListener != null) {
                mOnBeautyValueChangedListener.onFilterUpdated(getFilter());
            }
        }
    }

    private void updateFaceFeatures(List<DuBeautyEntity> faceBeautys) {
        List<DuBeautyEntity> list = calculateFaceFeatures();
        // Same rule as updateFilter, written as its negation: skip only when the resolved list is
        // unchanged and is not the list just passed in.
        if ((faceBeautys == null || faceBeautys != list) && list == mCurrentComplexBeauty.mFacefeaturesValues) {
            return;
        }
        mCurrentComplexBeauty.mFacefeaturesValues = list;
        if (mOnBeautyValueChangedListener == null) {
            return;
        }
        int faceId = 0;
        DuBeautyGroupEntity faceBeauty = null;
        boolean reset = false;
        // Group id, group and reset are reported only when the user's list is the one in effect; a
        // list from the filter is reported as id 0, no group and no reset.
        if (list == mFacefeaturesValues  && mFaceBeauty != null) {
            faceId = mFaceBeauty.getId();
            faceBeauty = mFaceBeauty;
            reset = mFaceBeautyShowDefault;
        }
        mOnBeautyValueChangedListener.onFaceFeaturesUpdated(faceId, faceBeauty, reset);
    }

    private void updateFaceSkin(List<DuBeautyEntity> faceSkin) {
        List<DuBeautyEntity> skins = calculateFaceSkin();
        if ((faceSkin != null && faceSkin == skins) || skins != mCurrentComplexBeauty.mFaceSkinValues) {
            mCurrentComplexBeauty.mFaceSkinValues = skins;
        } else {
            return;
        }
        if (mOnBeautyValueChangedListener == null) {
            return;
        }
        int faceId = 0;
        boolean reset = false;
        // As with features, id and reset come from the user's group only when the user's skin list
        // won.
        if (skins == mFaceSkinValues  && mFaceBeauty != null) {
            faceId = mFaceBeauty.getId();
            reset = mFaceBeautyShowDefault;
        }
        mOnBeautyValueChangedListener.onFaceSkinUpdated(faceId, skins, reset);
    }

    private void updateMakeup(HashMap<BeautyType, DuBeautyEntity> makeup) {
        HashMap<BeautyType, DuBeautyEntity> makeups = calculateMakeups();
        // Because mMakeups stays the same map, edits made through setMakeup never make this
        // reference differ; single-item changes go out through setMakeup instead.
        if ((makeup != null && makeups == makeup) || makeups != mCurrentComplexBeauty.mMakeups) {
            mCurrentComplexBeauty.mMakeups = makeups;
            if (mOnBeautyValueChangedListener != null) {
                mCurrentComplexBeauty.mMakeups = makeups;
                mOnBeautyValueChangedListener.onMakeupUpdated(makeups);
            }
        }
    }

    /**
     * Enable flags are settled before values, so listeners see the new flags first. Every caller
     * passing false recomputes values itself.
     */
    private void updateBeautyEnableChanged(boolean useValue) {
        updateFilterEnable();
        updataMakeupEnable();
        updateFaceSkinEnable();
        updateFeaturesEnable();
        if (useValue) {
            updateFaceSkin(null);
            updateFaceFeatures(null);
            updateMakeup(null);
            updateFilter(null);
        }
    }

    private void updateFilterEnable() {
        // Example: a null case status with a filter status whose LUT is off gives false; both
        // sources null gives true.
        boolean enable = (mCaseBeautyStatus == null || mCaseBeautyStatus.isFilterLutEnable())
                && (mFilterBeautyStatuas == null || mFilterBeautyStatuas.isFilterLutEnable());
        if (enable != mCurrentBeautyStatus.isFilterLutEnable()){
            mCurrentBeautyStatus.setFilterLutEnable(enable);
        }else{
            return;
        }
        if (mOnBeautyEnableChangedListener != null) {
            mOnBeautyEnableChangedListener.onFilterLutEnableChanged(enable);
        }
    }

    private void updataMakeupEnable() {
        boolean enable = (mCaseBeautyStatus == null || mCaseBeautyStatus.isMakeupEnable())
                && (mFilterBeautyStatuas == null || mFilterBeautyStatuas.isMakeupEnable());
        if (enable != mCurrentBeautyStatus.isMakeupEnable()){
            mCurrentBeautyStatus.setMakeupEnable(enable);
        }else{
            return;
        }
        if (mOnBeautyEnableChangedListener != null) {
            mOnBeautyEnableChangedListener.onMakeupEnableChanged(enable);
        }
    }

    private void updateFaceSkinEnable() {
        boolean enable = (mCaseBeautyStatus == null || mCaseBeautyStatus.isFaceSkinEnable())
                && (mFilterBeautyStatuas == null || mFilterBeautyStatuas.isFaceSkinEnable());
        if (enable != mCurrentBeautyStatus.isFaceSkinEnable()){
            mCurrentBeautyStatus.setFaceSkinEnable(enable);
        }else{
            return;
        }
        if (mOnBeautyEnableChangedListener != null) {
            mOnBeautyEnableChangedListener.onFaceSkinEnableChanged(enable);
        }
        // Also mirrors the new skin flag into BeautyStatusController, only when it flips.
        BeautyStatusController.setFaceSkinEnable(isFaceSkinEnable());
    }

    private void updateFeaturesEnable() {
        boolean enable = (mCaseBeautyStatus == null || mCaseBeautyStatus.isFeaturesEnable())
                && (mFilterBeautyStatuas == null || mFilterBeautyStatuas.isFeaturesEnable());
        if (enable != mCurrentBeautyStatus.isFeaturesEnable()){
            mCurrentBeautyStatus.setFeaturesEnable(enable);
        }else{
            return;
        }
        if (mOnBeautyEnableChangedListener != null) {
            mOnBeautyEnableChangedListener.onFeaturesEnableChanged(enable);
        }
    }

    private FilterItem calculateCurrentFilter() {
        // Only the case status can hide the filter; the filter's own status is not consulted here.
        if (mCaseBeautyStatus != null && !mCaseBeautyStatus.isFilterLutEnable()) {
            return null;
        }
        return mFilter;
    }

    private List<DuBeautyEntity> calculateFaceFeatures() {
        List<DuBeautyEntity> faceBeauty = null;
        // A case-level disable yields null regardless of other inputs. Otherwise the filter's list
        // wins, and the user's list is used only when the filter gives null or empty and the
        // filter status allows features. Example: filter status null, filter list empty and user
        // list set gives the user list.
        if (mCaseBeautyStatus == null || mCaseBeautyStatus.mFeaturesEnable){
            if (mFilter != null && mFilter instanceof ComplexFilterItem) {
                faceBeauty = ((ComplexFilterItem) mFilter).getfeaturesBeautyValues();
            }
            if ((mFilterBeautyStatuas == null || mFilterBeautyStatuas.mFeaturesEnable)
                    && (faceBeauty == null || faceBeauty.isEmpty())){
                faceBeauty = mFacefeaturesValues;
            }
        }
        return faceBeauty;
    }

    private List<DuBeautyEntity> calculateFaceSkin() {
        List<DuBeautyEntity> faceBeauty = null;
        if (mCaseBeautyStatus == null || mCaseBeautyStatus.mFaceSkinEnable){
            if (mFilter != null && mFilter instanceof ComplexFilterItem) {
                faceBeauty = ((ComplexFilterItem) mFilter).getFaceSkinValues();
            }
            if ((mFilterBeautyStatuas == null || mFilterBeautyStatuas.mFaceSkinEnable)
                    && (faceBeauty == null || faceBeauty.isEmpty())){
                faceBeauty = mFaceSkinValues;
            }
        }
        return faceBeauty;
    }

    private HashMap<BeautyType, DuBeautyEntity> calculateMakeups() {
        HashMap<BeautyType, DuBeautyEntity> faceBeauty = null;
        // Unlike skin and features, the fallback to user makeups ignores the filter status.
        if (mCaseBeautyStatus == null || mCaseBeautyStatus.isMakeupEnable()){
            if (mFilter != null && mFilter instanceof ComplexFilterItem) {
                if (((ComplexFilterItem) mFilter).getMakeups() != null){
                    faceBeauty = ((ComplexFilterItem) mFilter).getMakeups();
                }
            }
            if (faceBeauty == null || faceBeauty.isEmpty()){
                faceBeauty = mMakeups;
            }
        }
        return faceBeauty;
    }



    /**
     * Stores the group and splits it into skin and features lists, then passes those lists in so
     * they are re-sent even if the same references were already cached.
     */
    public void setFaceBeauty(DuBeautyGroupEntity beauty, boolean reset) {
        mFaceBeauty = beauty;
        mFaceBeautyShowDefault = reset;
        if (beauty == null) {
            mFaceSkinValues = null;
            mFacefeaturesValues = null;
        } else {
            mFaceSkinValues = beauty.getFaceSkinList();
            mFacefeaturesValues = beauty.getFeaturesList();
        }
        updateFaceFeatures(mFacefeaturesValues);
        updateFaceSkin(mFaceSkinValues);
    }

    public void setFaceBeauty(DuBeautyEntity beauty, boolean reset){
        // A single non-group entry is forwarded straight to the listener and not stored;
        // DuBeautyEntity.isFaceSkin on its type picks which enable flag gates it.
        if (beauty instanceof DuBeautyGroupEntity){
            setFaceBeauty((DuBeautyGroupEntity) beauty, reset);
        }else{
            if (mOnBeautyValueChangedListener != null && beauty != null
                    && (DuBeautyEntity.isFaceSkin(beauty.getType())
                    ? isFaceSkinEnable() : isFeaturesEnable())){
                mOnBeautyValueChangedListener.onFaceBeautyItemUpdated(beauty, reset);
            }
        }
    }

    public void setMakeup(DuBeautyEntity makeup){
        if (makeup == null){
            return;
        }
        // Updates the stored map in place, then sends only this item, gated on the effective
        // makeup flag.
        mMakeups.put(makeup.getType(), makeup);
        if (isMakeupEnable() && mOnBeautyValueChangedListener != null){
            mOnBeautyValueChangedListener.onMakeupUpdated(makeup);
        }
    }

    public void setCaseBeautyStatus(BeautyEnableStatus beautyStatus) {
        // No identity check: every call refreshes the flags and re-resolves all four values.
        mCaseBeautyStatus = beautyStatus;
        updateBeautyEnableChanged(true);
    }

    public void setFilterBeautyStatus(BeautyEnableStatus beautyStatus) {
        // The same status object means no change, so nothing is recomputed.
        if (mFilterBeautyStatuas == beautyStatus) {
            return;
        }
        mFilterBeautyStatuas = beautyStatus;
        updateBeautyEnableChanged(false);
    }

    public DuBeautyGroupEntity getFaceFeaturesBeauty() {
        // Returns the user's group only while its features list is in effect; when the filter's
        // list wins, this gives null.
        return mCurrentComplexBeauty.mFacefeaturesValues == mFacefeaturesValues ? mFaceBeauty : null;
    }

    public List<DuBeautyEntity> getFaceSkinValues() {
        return mCurrentComplexBeauty.mFaceSkinValues;
    }


    public boolean isFaceSkinEnable() {
        return mCurrentBeautyStatus.isFaceSkinEnable();
    }

    public boolean isFeaturesEnable() {
        return mCurrentBeautyStatus.isFeaturesEnable();
    }

    public boolean isFilterEnable() {
        return mCurrentBeautyStatus.isFilterLutEnable();
    }

    public boolean isMakeupEnable() {
        return mCurrentBeautyStatus.isMakeupEnable();
    }

    public void setFilter(FilterItem item) {
        // Order matters. Flags from the filter's status update first, then makeup, skin and
        // features get the filter's lists so they are re-sent when they win, and the filter itself
        // comes last. A plain filter clears the filter status and passes null, so only real
        // changes notify.
        mFilter = item;
        if (item != null && item instanceof ComplexFilterItem) {
            setFilterBeautyStatus(((ComplexFilterItem) item).getBeautyEnableStatus());
            updateMakeup(((ComplexFilterItem) mFilter).getMakeups());
            updateFaceSkin(((ComplexFilterItem) mFilter).getFaceSkinValues());
            updateFaceFeatures(((ComplexFilterItem) mFilter).getfeaturesBeautyValues());

        } else {
            setFilterBeautyStatus(null);
            updateMakeup(null);
            updateFaceSkin(null);
            updateFaceFeatures(null);
        }
        updateFilter(item);
    }

    /**
     * Resolved filter, which is null while the case status disables the LUT.
     */
    public FilterItem getFilter() {
        return mCurrentComplexBeauty.mFilter;
    }

    /**
     * May be the filter's map, the user's map, or null when the case status disables makeup.
     */
    public HashMap<BeautyType, DuBeautyEntity> getMakeups() {
        return mCurrentComplexBeauty.mMakeups;
    }
}
