// Stand-in for the Baidu AR face SDK's switches of the beauty parts (com.baidu.minivideo.arface.bean.BeautyEnableStatus).
package com.baidu.minivideo.arface.bean;

public class BeautyEnableStatus {
    private boolean filterLutEnable = true;
    private boolean makeupEnable = true;
    public boolean mFaceSkinEnable = true;
    public boolean mFeaturesEnable = true;

    public boolean isFilterLutEnable() {
        return filterLutEnable;
    }

    public void setFilterLutEnable(boolean enable) {
        filterLutEnable = enable;
    }

    public boolean isMakeupEnable() {
        return makeupEnable;
    }

    public void setMakeupEnable(boolean enable) {
        makeupEnable = enable;
    }

    public boolean isFaceSkinEnable() {
        return mFaceSkinEnable;
    }

    public void setFaceSkinEnable(boolean enable) {
        mFaceSkinEnable = enable;
    }

    public boolean isFeaturesEnable() {
        return mFeaturesEnable;
    }

    public void setFeaturesEnable(boolean enable) {
        mFeaturesEnable = enable;
    }
}
