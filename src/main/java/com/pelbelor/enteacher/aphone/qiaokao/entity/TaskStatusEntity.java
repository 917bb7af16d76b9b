/*
 * Parcelable pair of a job status code and a name, letting the status travel in an Intent or
 * Bundle between Android components. The getters and setters just copy the two fields.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskStatusEntity implements Parcelable {

    private int job_status;
    private String name;

    public TaskStatusEntity() {
    }

    public int getJob_status() {
        return job_status;
    }

    public String getName() {
        return name;
    }

    public void setJob_status(int job_status) {
        this.job_status = job_status;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is int then String; the Parcel constructor must read in that same order or the
     * status and name are misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.job_status);
        dest.writeString(this.name);
    }

    protected TaskStatusEntity(Parcel in) {
        this.job_status = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<TaskStatusEntity> CREATOR = new Parcelable.Creator<TaskStatusEntity>() {
        @Override
        public TaskStatusEntity createFromParcel(Parcel source) {
            return new TaskStatusEntity(source);
        }

        @Override
        public TaskStatusEntity[] newArray(int size) {
            return new TaskStatusEntity[size];
        }
    };
}
