/*
 * Describes one live lesson and lets it pass between Android components as a Parcelable. The
 * protected constructor reads values in exactly the order writeToParcel writes them, and CREATOR
 * hands that constructor to the framework when a parcel is unpacked. Only primitive and String
 * fields travel through the parcel. The lists, the nested courseware and the audit records are
 * left at their Java defaults in the rebuilt copy.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelor.enteacher.aphone.entity.contact.SearchResultEntity;

import java.util.ArrayList;
import java.util.List;

public class LiveCourseEntity extends SearchResultEntity implements Parcelable {

    public long add_time;
    public long add_uid;
    public int audit_status;
    public int agency_id;
    public String detail;
    public long cover_img_id;
    public String cover_img_url;
    public long end_time;
    public long id;
    public long learning_res_id;
    public int live_status;
    public long server_timestamp;
    public long start_time;
    public String title;
    public long live_no;
    public long live_time;
    public String profile;
    public int template;
    /**
     * 类型(0 教学，1：教研)
     */
    public int type;
    public long total_new_fans;
    public long total_praise;
    public long total_viewer;
    public int subject_id;

    public long course_ware_id;
    /**
     * Nested courseware detail; it is not written to the parcel, so it is null after unparceling.
     */
    public CourseWareEntity get_voice_live_ware_resp_en;
    public long grade_id;
    public int if_chat_group;
    public int if_leave_room;
    public int if_sign;
    public int if_teach;
    public int if_wechat;
    /**
     * Audit history entries; these are not written to the parcel either.
     */
    public List<AuditInfo> audit_records_resp_ens;
    //试题guid
    public String ques_guid;
    //状态信息（1：新创建 2：审核通过 3：审核驳回 4：解决编辑 5：加入room 6：推流开始 7：推流停止 8：房间关闭 9：已取消）
    public int status;
    public int subject;
    //教师名字
    public String teacher_name;
    //教师头像
    public String teacher_avatar;
    public long teacher_uid;
    public int live_watch_count;
    //是否开启回放推流 1开启，0未开启
    public int if_replay_video;

    public String replay_video_url;
    public int video_size;

    /**
     * None of the list fields from here down are written to the parcel, so a copy made by
     * createFromParcel sees each of them as null.
     */
    public List<Integer> grade_ids;

    public ArrayList<LiveJoinUserEntity> join_persoin_list;

    public List<Integer> or_ids;
    //年级ids
    public List<Integer> grade_id_arr;




    /**
     * Leaves every field at its Java default (0 or null), for callers that fill the object field
     * by field instead of reading a parcel.
     */
    public LiveCourseEntity() {

    }


    /**
     * Reads values back in the same sequence writeToParcel wrote them. A Parcel stores no field
     * names, so a read that drifts by one slot shifts every later value. For example, agency_id is
     * read after replay_video_url because that is where it is written, not where it is declared.
     */
    protected LiveCourseEntity(Parcel in) {
        add_time = in.readLong();
        add_uid = in.readLong();
        audit_status = in.readInt();
        detail = in.readString();
        cover_img_id = in.readLong();
        cover_img_url = in.readString();
        end_time = in.readLong();
        id = in.readLong();
        learning_res_id = in.readLong();
        live_status = in.readInt();
        server_timestamp = in.readLong();
        start_time = in.readLong();
        title = in.readString();
        live_no = in.readLong();
        live_time = in.readLong();
        profile = in.readString();
        template = in.readInt();
        type = in.readInt();
        total_new_fans = in.readLong();
        total_praise = in.readLong();
        total_viewer = in.readLong();
        subject_id = in.readInt();
        if_replay_video = in.readInt();
        video_size = in.readInt();
        replay_video_url = in.readString();
        agency_id = in.readInt();
        course_ware_id = in.readLong();
        grade_id = in.readLong();
        if_chat_group = in.readInt();
        if_leave_room = in.readInt();
        if_sign = in.readInt();
        if_teach = in.readInt();
        if_wechat = in.readInt();
        ques_guid = in.readString();
        status = in.readInt();
        subject = in.readInt();
        teacher_name = in.readString();
        teacher_avatar = in.readString();
        teacher_uid = in.readLong();
        // This is the last value read; a new field must be appended after this read and after the
        // matching final write.
        live_watch_count = in.readInt();
    }

    /**
     * Framework entry point for unpacking: createFromParcel delegates to the protected
     * constructor, and newArray supplies typed arrays for parcelled collections.
     */
    public static final Creator<LiveCourseEntity> CREATOR = new Creator<LiveCourseEntity>() {
        @Override
        public LiveCourseEntity createFromParcel(Parcel in) {
            return new LiveCourseEntity(in);
        }

        @Override
        public LiveCourseEntity[] newArray(int size) {
            return new LiveCourseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(add_time);
        dest.writeLong(add_uid);
        dest.writeInt(audit_status);
        dest.writeString(detail);
        dest.writeLong(cover_img_id);
        dest.writeString(cover_img_url);
        dest.writeLong(end_time);
        dest.writeLong(id);
        dest.writeLong(learning_res_id);
        dest.writeInt(live_status);
        dest.writeLong(server_timestamp);
        dest.writeLong(start_time);
        dest.writeString(title);
        dest.writeLong(live_no);
        dest.writeLong(live_time);
        dest.writeString(profile);
        dest.writeInt(template);
        dest.writeInt(type);
        dest.writeLong(total_new_fans);
        dest.writeLong(total_praise);
        dest.writeLong(total_viewer);
        dest.writeInt(subject_id);
        dest.writeInt(if_replay_video);
        dest.writeInt(video_size);
        dest.writeString(replay_video_url);
        dest.writeInt(agency_id);
        dest.writeLong(course_ware_id);
        dest.writeLong(grade_id);
        dest.writeInt(if_chat_group);
        dest.writeInt(if_leave_room);
        dest.writeInt(if_sign);
        dest.writeInt(if_teach);
        dest.writeInt(if_wechat);
        dest.writeString(ques_guid);
        dest.writeInt(status);
        dest.writeInt(subject);
        dest.writeString(teacher_name);
        dest.writeString(teacher_avatar);
        dest.writeLong(teacher_uid);
        // This must stay the final write so that it lines up with the constructor's final read.
        dest.writeInt(live_watch_count);
    }

    /**
     * One audit record's reason and remark, reached only through audit_records_resp_ens.
     */
    public static class AuditInfo {
        public String audit_reason;
        public String audit_remark;
    }

    /**
     * Courseware attached to the lesson and held in get_voice_live_ware_resp_en; it pairs display
     * names with ids such as term and ques_order.
     */
    public static class CourseWareEntity {
        public long id;
        //ppt名称
        public String name;
        //封面url
        public String cover_img_url;
        public String ques_name;
        //排序id
        public int ques_order;
        //试题guid
        public String ques_guid;
        //学段
        public int term;
        public String term_name;
        //学科名称
        public String subject_name;
        //年级名称
        public String grade_name;
        //目录名称
        public String catalog_name;
        //课本版本
        public String part_name;

    }
}
