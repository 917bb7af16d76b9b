/*
 * Payload that holds only the id of the class being switched to.
 */
package com.pelbelor.enteacher.aphone.entity.zhlsocket;

import java.io.Serializable;

/**
 * 班级切换请求
 *
 */
public class KTBClassEntity implements Serializable {

    public int current_class_id;
}
