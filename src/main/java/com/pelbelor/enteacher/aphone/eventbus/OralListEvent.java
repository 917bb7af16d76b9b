/*
 * Carries one ResponseOralListEntity in a public field set by the constructor.
 */
package com.pelbelor.enteacher.aphone.eventbus;

import com.pelbelor.enteacher.aphone.entity.zhlsocket.ResponseOralListEntity;

/**
 * 口语列表事件
 */

public class OralListEvent {

    public ResponseOralListEntity entity;

    public OralListEvent(ResponseOralListEntity entity) {
        this.entity = entity;
    }

}
