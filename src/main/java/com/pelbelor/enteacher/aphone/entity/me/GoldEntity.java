/*
 * Gold balance and application status for one user id, with the status codes listed on the field.
 */
package com.pelbelor.enteacher.aphone.entity.me;

public class GoldEntity {
    /**
     * gold_apply_status : 1
     * gold : 0
     */

    public int uid;
    //0:没申请,1:申请通过,2:审核中
    public int gold_apply_status;
    public int gold;
}
