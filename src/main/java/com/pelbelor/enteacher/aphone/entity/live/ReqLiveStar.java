/*
 * Request that sets the collected state of one live room, identified by its id.
 */
package com.pelbelor.enteacher.aphone.entity.live;

public class ReqLiveStar {
    public int live_id;
    public int status;//	0-取消收藏，1-已收藏

}
