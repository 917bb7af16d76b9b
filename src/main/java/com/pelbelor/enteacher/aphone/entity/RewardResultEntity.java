/*
 * Carries a reward result, with class id, score, sid and type id, and moves it between Android
 * components through Parcel. writeToParcel writes the four ints in a fixed order and the protected
 * Parcel constructor reads them back in that same order. CREATOR calls that constructor when
 * unparcelling. The public no-argument constructor with the setters fills an object by hand.
 */
package com.pelbelor.enteacher.aphone.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 Function:     老师端打赏结果
 */
public class RewardResultEntity implements Parcelable {

    int class_id;
    int score;
    int sid;
    int type_id;

    /**
     * Android finds this field by name when rebuilding the object from a Parcel, so it has to stay
     * public, static and named CREATOR.
     */
    public static final Creator<RewardResultEntity> CREATOR = new Creator<RewardResultEntity>() {
        @Override
        public RewardResultEntity createFromParcel(Parcel in) {
            return new RewardResultEntity(in);
        }

        @Override
        public RewardResultEntity[] newArray(int size) {
            return new RewardResultEntity[size];
        }
    };


    public RewardResultEntity() {

    }

    public static Creator<RewardResultEntity> getCREATOR(){
        return CREATOR;
    }
    public int getClass_id() {
        return class_id;
    }

    public int getScore() {
        return score;
    }

    public int getSid() {
        return sid;
    }

    public int getType_id() {
        return type_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    @Override
    public String toString() {
        return "RewardResultEntity{" +
                "class_id=" + class_id +
                ", score=" + score +
                ", sid=" + sid +
                ", type_id=" + type_id +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.class_id);
        dest.writeInt(this.score);
        dest.writeInt(this.sid);
        dest.writeInt(this.type_id);
    }

    protected RewardResultEntity(Parcel in) {
        this.class_id = in.readInt();
        this.score = in.readInt();
        this.sid = in.readInt();
        this.type_id = in.readInt();
    }
}
