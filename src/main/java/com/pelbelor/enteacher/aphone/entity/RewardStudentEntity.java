/*
 * Carries one reward group, with its type id, name, depth and child item list, and sends it
 * through Parcel. writeToParcel writes type_id, name, depth and then sub_list, and the protected
 * constructor reads them in that order, so the two must change together. CREATOR builds instances
 * from a Parcel through that constructor.
 */
package com.pelbelor.enteacher.aphone.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 Function:     赞赏老师学生列表信息
 */
public class RewardStudentEntity implements Parcelable {

    int type_id;
    String name;
    int depth;
    List<RewardStudentItemEntity> sub_list;

    public static final Parcelable.Creator<RewardStudentEntity> CREATOR = new Creator<RewardStudentEntity>() {
        @Override
        public RewardStudentEntity createFromParcel(Parcel in) {
            return new RewardStudentEntity(in);
        }

        @Override
        public RewardStudentEntity[] newArray(int size) {
            return new RewardStudentEntity[size];
        }
    };

    public RewardStudentEntity() {

    }

    public int getDepth() {
        return depth;
    }

    public String getName() {
        return name;
    }

    public List<RewardStudentItemEntity> getSub_list() {
        return sub_list;
    }

    public int getType_id() {
        return type_id;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSub_list(List<RewardStudentItemEntity> sub_list) {
        this.sub_list = sub_list;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }


    @Override
    public String toString() {
        return "RewardStudentEntity{" +
                "type_id=" + type_id +
                ", name='" + name + '\'' +
                ", depth=" + depth +
                ", sub_list=" + sub_list +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type_id);
        dest.writeString(this.name);
        dest.writeInt(this.depth);
        // writeList writes the size and then each element through Parcel's generic value path;
        // RewardStudentItemEntity is Serializable, which lets that path write it.
        dest.writeList(this.sub_list);
    }

    protected RewardStudentEntity(Parcel in) {
        this.type_id = in.readInt();
        this.name = in.readString();
        this.depth = in.readInt();
        // A fresh list is made first because readList only adds into the list it is given, so
        // sub_list is not null after unparcelling.
        this.sub_list = new ArrayList<RewardStudentItemEntity>();
        // The item class's loader is passed so the elements can be resolved as that class when
        // read back.
        in.readList(this.sub_list, RewardStudentItemEntity.class.getClassLoader());
    }
}
