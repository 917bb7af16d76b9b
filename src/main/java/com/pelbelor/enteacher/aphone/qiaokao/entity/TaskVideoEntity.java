/*
 * Serializable, cloneable record of a task video that xUtils DbUtils stores as a row of
 * TaskVideoTable, with the int id as primary key. It carries task, question and audio IDs, image,
 * trace and audio URLs, audit status and counts, grade, subject and module names, and timing
 * values.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "TaskVideoTable")
public class TaskVideoEntity implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    @Id
    public int id;//数据库id

    public long db_id;

    public long task_video_id; //作品ID（转码中）

    public long task_id; //任务ID

    public long audio_id;

    public String ques_image_url; // 题片

    public String answer_image_url;

    public String teacher_name; // 指导老师名称

    public String teacher_avatar_url; // 老师头像


    public long add_time; //录播时间

    public long audit_time; //审核时间

    public int status; //审核状态

    public long video_duration; //视频时长

    public long recording_time; //录播时间

    public String ques_guid; //题目id

    public String cover_img_url; // 封面图(compare时有用)

    public String ques_name; // 题目名称(compare时有用)

    public int pass_count; // 表示该录制过作品审核通过的个数

    public int no_pass_count; // 表示该录制过作品审核不能通过的个数

    public int type;

    public String trace_url; //轨迹

    public String audio_url; //音频

    public String module_des; // 模块名称

    public String video_des; // 视频表述

    public int template; //模板

    public int audit_count; //审核个数

    public int upload_count; //总上传数

    public String name; // 名称
    public String grade_name; //年级名称

    public String subject_name; //科目名称

    public String module_name; //模块名称2

    public String catalog_name; //模块名称3

    public String part_name; //某个名称

    public long allocate_time; //分配时间

    public int term;

    public String mac_address;

    public long user_id;

    public long error_task_video_id; //错误作品id


    @Override
    public Object clone() {
        Object o = null;
        try
        {
            o = (TaskVideoEntity)super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return o;
    }
}
