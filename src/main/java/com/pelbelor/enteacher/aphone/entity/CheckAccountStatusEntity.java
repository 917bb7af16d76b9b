/*
 * Plain record of an account application status code with an accompanying remark.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class CheckAccountStatusEntity implements Serializable {

    public String remark;
    public int apply_status;
}
