/*
 * Holds one student's parent sign-off record with video, audio or image evidence and offline item
 * reports. It is shown as a list item whose view type depends on which media is present.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class HomeworkParentSignEntity implements Serializable , MultiItemEntity {

    /**
     * student_id : 4240
     * student_roster_name : 我是家长签字的数据
     * add_time : 1556186342
     * parent_uid : 1
     * video_url : 测试视频地址
     * audio_url : 测试音频地址
     * image_url : 测试图片地址~测试图片地址
     * remind_status: 学生完成状态 1标识已完成，2标识未完成，3标识已评价
     */

    public long student_id;
    public String student_roster_name;
    public int add_time;
    public String video_url;
    public String audio_url;
    public String image_url;
    public long parent_uid;
    public int homework_id;//作业id(从上一级处传进来)
    public int remind_status;
    public List<HomeworkItemReportEntity> offline_item_report;

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_IMAGE = 2;

    @Override
    public int getItemType() {
        // Video wins over audio, and audio over image, and TextUtils.isEmpty treats null and ""
        // alike. With video_url empty and audio_url set, the result is TYPE_AUDIO. With both empty
        // it is TYPE_IMAGE, even if image_url is empty too.
        if(!TextUtils.isEmpty(video_url)){
            return TYPE_VIDEO;
        }else if(!TextUtils.isEmpty(audio_url)){
            return TYPE_AUDIO;
        }
        return TYPE_IMAGE;
    }
}
