/*
 * Holds a student's name, phone and student number for add or edit screens. It can travel between
 * components either as Serializable or as Parcelable. The name is kept in two fields that the
 * setter and constructors keep equal.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StudentEditTestEntity implements Serializable, Parcelable {

    /* 添加学生时齐全的必填字段*/
    private String student_name; // match name
    private String member_phone; //须要匹配的
    private String student_no; //针对小学班
    /* 一些编辑时需要的字段*/
    private String name;

    /**
     * Only the phone is set, so getName and getStudyNum return null until their setters run.
     */
    public StudentEditTestEntity(String member_phone) {
        this.member_phone = member_phone;
    }

    public String getName() {
        // Reads student_name, not name; the two only match when they were set through setName or a
        // named constructor.
        return student_name;
    }
    public String getPhone() {
        return member_phone;
    }
    public String getStudyNum() {
        return student_no;
    }
    public void setName(String name) {
        // Writes both name fields so they stay equal.
        this.student_name = name;
        this.name = name;
    }
    public void setPhone(String phone) {
        this.member_phone = phone;
    }
    public void setStudyNum(String studyNum) {
        this.student_no = studyNum;
    }


    public StudentEditTestEntity(String member_phone, String student_name) {
        this.member_phone = member_phone;
        this.student_name = student_name;
        this.name = student_name;
    }

    public StudentEditTestEntity(String member_phone, String student_name, String student_no) {
        this.member_phone = member_phone;
        this.student_name = student_name;
        this.name = student_name;
        this.student_no = student_no;
    }
    public StudentEditTestEntity() {
    }
    /**
     * Reads the four strings in the exact order writeToParcel writes them. Changing one order
     * without the other would swap values, so member_phone would land in student_name.
     */
    protected StudentEditTestEntity(Parcel in) {
        member_phone = in.readString();
        student_name = in.readString();
        name = in.readString();
        student_no = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(member_phone);
        dest.writeString(student_name);
        dest.writeString(name);
        dest.writeString(student_no);
    }

    /**
     * Android needs a public static CREATOR field to rebuild Parcelable objects. It delegates to
     * the Parcel constructor above.
     */
    public static final Creator<StudentEditTestEntity> CREATOR = new Creator<StudentEditTestEntity>() {
        @Override
        public StudentEditTestEntity createFromParcel(Parcel in) {
            return new StudentEditTestEntity(in);
        }

        @Override
        public StudentEditTestEntity[] newArray(int size) {
            return new StudentEditTestEntity[size];
        }
    };
}
