package com.baidu.arview.highbeauty.bean;

/**
 * Source of the face-beauty groups: loads them, tells listeners, and keeps the current one.
 */
public interface IBeautyDataManage {
    void getData(OnDataChangedListener cb);

    void unRegister(OnDataChangedListener cb);

    DuBeautyGroupEntity getCurrentItem();

    void setCurrentItem(DuBeautyGroupEntity item);
}
