/*
 * Holds the paging fields shared by request objects and writes them to a Parcel as two strings
 * followed by two ints.
 */
package com.pelbelor.enteacher.aphone.entity.live;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Suppresses lint's check for a CREATOR field, which this class does not declare.
 */
@SuppressLint("ParcelCreator")
public class BaseReqEntity  implements Parcelable {
    public String op_path;
    public String business_id;
    public int page_no;
    public int page_size;

    public BaseReqEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.op_path);
        dest.writeString(this.business_id);
        dest.writeInt(this.page_no);
        dest.writeInt(this.page_size);
    }

    /**
     * Reads fields back in exactly the order writeToParcel writes them; reordering either side
     * shifts every later field.
     */
    protected BaseReqEntity(Parcel in) {
        this.op_path = in.readString();
        this.business_id = in.readString();
        this.page_no = in.readInt();
        this.page_size = in.readInt();
    }

}
