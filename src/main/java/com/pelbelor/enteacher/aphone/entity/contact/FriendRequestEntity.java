/*
 * Holds one request record for a multi-type list, where layoutType picks a request row or a
 * check-more row and progressStatus tracks the loading state. Only the request data crosses a
 * Parcel.
 */
package com.pelbelor.enteacher.aphone.entity.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FriendRequestEntity  implements Parcelable, MultiItemEntity {
    @Override
    public int getItemType() {
        return layoutType;
    }

    /**
     * These status numbers differ from Contact's: here waiting is 0, approved is 1, refused is 2
     * and the all filter is -1.
     */
    public static final int APPLY_STATUS_WAIT_APPROVAL = 0;
    public static final int APPLY_STATUS_APPROVALED = 1;
    public static final int APPLY_STATUS_REFUSE = 2;
    public static final int APPLY_STATUS_ALL = -1;

    public static final int LOAD_STATUS_PROGRESSING = 1;
    public static final int LOAD_STATUS_SUCCESS = 2;
    public static final int LOAD_STATUS_END = 3;

    public static final int LAYOUT_FRIEND_REQUEST = 1 ; //入网申请
    public static final int LAYOUT_CHECK_MORE = 2 ; //查看更多

    /**
     * Defaults to a request row; a check-more row must set LAYOUT_CHECK_MORE before the adapter
     * reads getItemType.
     */
    public int layoutType =  LAYOUT_FRIEND_REQUEST;

    /**
     * 记录加载状态
     */
    public int progressStatus =  LOAD_STATUS_SUCCESS;

    //添加属性时注意写parcel


    public int id; //id
    public String phone;
    public String avatar_url;
    public String job_title;
    public String real_name;
    public String remark;
    public String department_name;
    public String add_time;
    public String modify_time;
    public String operation_name;
    public int status;

    public FriendRequestEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(phone);
        dest.writeString(avatar_url);
        dest.writeString(job_title);
        dest.writeString(real_name);
        dest.writeString(remark);
        dest.writeString(department_name);
        dest.writeString(add_time);
        dest.writeString(modify_time);
        dest.writeString(operation_name);
        dest.writeInt(status);
    }

    /**
     * Must read the same eleven values in the same order as writeToParcel. Field initialisers
     * still run here, which is what resets layoutType and progressStatus.
     */
    protected FriendRequestEntity(Parcel in) {
        id = in.readInt();
        phone = in.readString();
        avatar_url = in.readString();
        job_title = in.readString();
        real_name = in.readString();
        remark = in.readString();
        department_name = in.readString();
        add_time = in.readString();
        modify_time = in.readString();
        operation_name = in.readString();
        status = in.readInt();
    }

    public static final Creator<FriendRequestEntity> CREATOR = new Creator<FriendRequestEntity>() {
        @Override
        public FriendRequestEntity createFromParcel(Parcel in) {
            return new FriendRequestEntity(in);
        }

        @Override
        public FriendRequestEntity[] newArray(int size) {
            return new FriendRequestEntity[size];
        }
    };
}
