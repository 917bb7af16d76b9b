/*
 * Carries one ClassListEntity in a public field set by the constructor.
 */
package com.pelbelor.enteacher.aphone.eventbus;

import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;

/**
 * 用于存储班级列表的实体
 */

public class ClassListEvent {

    public ClassListEntity classList;

    public ClassListEvent(ClassListEntity classList) {
        this.classList = classList;
    }
}
