package com.baidu.arview.highbeauty.bean;

import java.util.List;

/**
 * Told when an IBeautyDataManage has loaded its groups or changed its current group.
 */
public interface OnDataChangedListener {
    void onDataUpdate(IBeautyDataManage dm, List<DuBeautyGroupEntity> items);

    void onCurrentDataChanged(IBeautyDataManage dm, DuBeautyGroupEntity item);
}
