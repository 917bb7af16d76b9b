/*
 * Request to follow or unfollow a teacher in a live room; it adds three fields to the inherited
 * paging ones.
 */
package com.pelbelor.enteacher.aphone.entity.live;

import android.annotation.SuppressLint;

@SuppressLint("ParcelCreator")
public class ReqTeacherAttention  extends BaseReqEntity{

    public static int STATUS_ATTENTION = 0;
    public static int STATUS_UNATTENTION = 1;
    /**
     * The inherited writeToParcel writes only the four base fields, so live_id, teacher_uid and
     * status do not travel through a Parcel.
     */
    public long live_id;
    public long teacher_uid;
    public int status;
   
}
