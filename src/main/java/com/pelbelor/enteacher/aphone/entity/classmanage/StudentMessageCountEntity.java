/*
 * Holds two int message counts.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

import java.io.Serializable;

/**
 * 用于表示学生管理中消息的总条数的条目
 */
public class StudentMessageCountEntity implements Serializable {

    /**
     * A fixed ID keeps serialized data readable after compatible class changes.
     */
    private static final long serialVersionUID = 1L;
    
    public int class_message_count;
    public int gift_message_count;

    
}
