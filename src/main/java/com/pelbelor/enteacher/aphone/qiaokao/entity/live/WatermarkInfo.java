/*
 * Holds the watermarked replay video's URL, size and a remark; it is Serializable so it can be
 * passed whole.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity.live;

import java.io.Serializable;

public class WatermarkInfo implements Serializable {

    public String remark;
    public long water_mark_video_size;
    public String water_mark_replay_video_url;
}
