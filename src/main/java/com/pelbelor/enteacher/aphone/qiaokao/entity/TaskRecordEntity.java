/*
 * Task record passed between Android components as a Parcelable: book, page, question and job
 * identifiers, round and video counts, the template and a list of wrong video numbers. Getters and
 * setters only copy values. writeToParcel and the Parcel constructor must write and read the
 * fields in exactly the same order and with the same types, because a Parcel stores no field
 * names. Android rebuilds instances through CREATOR.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TaskRecordEntity implements Parcelable {

    private String name;
    private String cover_img_url;
    private int page_code;
    private int ques_order;
    private long task_id;
    private long book_id;
    private long page_id;
    private long job_id;
    private String question_guid;
    private String part_question_id;
    private String desc; //	任务描述
    private int job_status;//任务状态
    /**
     * total_round and current_round are stored as given; nothing here checks that current_round
     * stays within total_round.
     */
    private int total_round;//总份数
    private int current_round;//当前份数
    private int video_num;//本份数题目作品数据
    private int failed_num;//本份数作品失败
    private int template;//模板类型 1 通用启靠、2 选择、3谜宫、4 心智
    /**
     * Can be null when set through setWrong_video_nums, but a copy rebuilt from a Parcel always
     * holds a list object, because the Parcel constructor creates one before reading.
     */
    private List<Integer> wrong_video_nums;//错误的作品ID
    private String manual_code;//手册ID
    private String question_name;
    private int jump_type;

    public TaskRecordEntity() {
    }

    public long getBook_id() {
        return book_id;
    }

    public String getCover_img_url() {
        return cover_img_url;
    }

    public int getCurrent_round() {
        return current_round;
    }

    public String getDesc() {
        return desc;
    }

    public int getFailed_num() {
        return failed_num;
    }

    public long getJob_id() {
        return job_id;
    }

    public int getJob_status() {
        return job_status;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getManual_code() {
        return manual_code;
    }

    public String getName() {
        return name;
    }

    public int getPage_code() {
        return page_code;
    }

    public long getPage_id() {
        return page_id;
    }

    public String getPart_question_id() {
        return part_question_id;
    }

    public int getQues_order() {
        return ques_order;
    }

    public String getQuestion_guid() {
        return question_guid;
    }

    public String getQuestion_name() {
        return question_name;
    }

    public long getTask_id() {
        return task_id;
    }

    public int getTemplate() {
        return template;
    }

    public int getTotal_round() {
        return total_round;
    }

    public int getVideo_num() {
        return video_num;
    }

    public List<Integer> getWrong_video_nums() {
        return wrong_video_nums;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public void setCover_img_url(String cover_img_url) {
        this.cover_img_url = cover_img_url;
    }

    public void setCurrent_round(int current_round) {
        this.current_round = current_round;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFailed_num(int failed_num) {
        this.failed_num = failed_num;
    }

    public void setJob_id(long job_id) {
        this.job_id = job_id;
    }

    public void setJob_status(int job_status) {
        this.job_status = job_status;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public void setManual_code(String manual_code) {
        this.manual_code = manual_code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPage_code(int page_code) {
        this.page_code = page_code;
    }

    public void setPage_id(long page_id) {
        this.page_id = page_id;
    }

    public void setPart_question_id(String part_question_id) {
        this.part_question_id = part_question_id;
    }

    public void setQues_order(int ques_order) {
        this.ques_order = ques_order;
    }

    public void setQuestion_guid(String question_guid) {
        this.question_guid = question_guid;
    }

    public void setQuestion_name(String question_name) {
        this.question_name = question_name;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public void setTotal_round(int total_round) {
        this.total_round = total_round;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }

    public void setWrong_video_nums(List<Integer> wrong_video_nums) {
        this.wrong_video_nums = wrong_video_nums;
    }

    /**
     * Returns 0 because no field is a file descriptor that needs special marshalling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 21 values in field declaration order, and flags is ignored. Each read in
     * TaskRecordEntity(Parcel) must use the matching reader at the same position, so a new field
     * has to be appended in both places together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.cover_img_url);
        dest.writeInt(this.page_code);
        dest.writeInt(this.ques_order);
        dest.writeLong(this.task_id);
        dest.writeLong(this.book_id);
        dest.writeLong(this.page_id);
        dest.writeLong(this.job_id);
        dest.writeString(this.question_guid);
        dest.writeString(this.part_question_id);
        dest.writeString(this.desc);
        dest.writeInt(this.job_status);
        dest.writeInt(this.total_round);
        dest.writeInt(this.current_round);
        dest.writeInt(this.video_num);
        dest.writeInt(this.failed_num);
        dest.writeInt(this.template);
        // writeList stores the size and then each element with a type tag, so the reader needs no
        // separate element count.
        dest.writeList(this.wrong_video_nums);
        dest.writeString(this.manual_code);
        dest.writeString(this.question_name);
        dest.writeInt(this.jump_type);
    }

    /**
     * Reads the values back in the exact order writeToParcel wrote them. Swapping two reads of the
     * same type silently puts data in the wrong field, and a type mismatch shifts every read after
     * it.
     */
    protected TaskRecordEntity(Parcel in) {
        this.name = in.readString();
        this.cover_img_url = in.readString();
        this.page_code = in.readInt();
        this.ques_order = in.readInt();
        this.task_id = in.readLong();
        this.book_id = in.readLong();
        this.page_id = in.readLong();
        this.job_id = in.readLong();
        this.question_guid = in.readString();
        this.part_question_id = in.readString();
        this.desc = in.readString();
        this.job_status = in.readInt();
        this.total_round = in.readInt();
        this.current_round = in.readInt();
        this.video_num = in.readInt();
        this.failed_num = in.readInt();
        this.template = in.readInt();
        // readList appends into an existing list, so one is created first; the Integer class
        // loader is used to resolve the elements.
        this.wrong_video_nums = new ArrayList<Integer>();
        in.readList(this.wrong_video_nums, Integer.class.getClassLoader());
        this.manual_code = in.readString();
        this.question_name = in.readString();
        this.jump_type = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to unmarshal the class. createFromParcel
     * calls the protected Parcel constructor, and newArray sizes typed arrays for Parcel array
     * reads.
     */
    public static final Parcelable.Creator<TaskRecordEntity> CREATOR = new Parcelable.Creator<TaskRecordEntity>() {
        @Override
        public TaskRecordEntity createFromParcel(Parcel source) {
            return new TaskRecordEntity(source);
        }

        @Override
        public TaskRecordEntity[] newArray(int size) {
            return new TaskRecordEntity[size];
        }
    };
}
