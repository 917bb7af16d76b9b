/*
 * Base record for mixed search-result lists. data_type, one of the TYPE_ constants, is what a
 * multi-type adapter reads as the row kind, and it is the only field this class parcels.
 */
package com.pelbelor.enteacher.aphone.entity.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 花名册搜索结果-实体类
 */
public class SearchResultEntity  implements MultiItemEntity, Parcelable {
    /**
     *  所有
     */
    public static final int TYPE_ALL = 0;
    /**
     * 标题
     */
    public static final int TYPE_TITLE = 1;
    /**
     * 联系人
     */
    public static final int TYPE_CONTACT = 2;
    /**
     * 群聊
     */
    public static final int TYPE_GROUP = 3;
    /**
     * 直播群
     */
    public static final int TYPE_LIVE_HOUSE = 4;

    @Override
    public int getItemType() {
        return data_type;
    }

    /**
     * 添加一个用于标记数据类型的data_type字段
     */
    public int data_type;

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public SearchResultEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(data_type);
    }

    protected SearchResultEntity(Parcel in) {
        data_type = in.readInt();
    }

    /**
     * Always builds a plain SearchResultEntity, so it restores only data_type; subclasses need
     * their own CREATOR to keep their fields.
     */
    public static final Creator<SearchResultEntity> CREATOR = new Creator<SearchResultEntity>() {
        @Override
        public SearchResultEntity createFromParcel(Parcel in) {
            return new SearchResultEntity(in);
        }

        @Override
        public SearchResultEntity[] newArray(int size) {
            return new SearchResultEntity[size];
        }
    };
}
