/*
 * Holds one anchor's data: video and task ids, play time, image, x/y position, page, index,
 * template, answer option and local flags such as recording, editing and displayed. It can be
 * passed as a Parcelable or Java-serialized. writeToParcel and the Parcel constructor must read
 * and write the same fields in the same order, or every later field is read from the wrong bytes.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class AnchorEntity implements Parcelable, MultiItemEntity,Serializable {
    /**
     * Fixed so serialized copies stay readable while the class's fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public long id;
    public long task_video_id;
    public long video_id;
    public int type;
    public long play_second;
    public String image_url;
    public long image_id;
    /**
     * Stored as doubles and parcelled with writeDouble, keeping fractional positions.
     */
    public double position_x;
    public double position_y;
    public int page;
    public int view_type;
    public int template;

    public String name;

    public int index;

    /**
     * Returned by getItemType; both this initializer and the no-arg constructor set it to 1, while
     * the Parcel constructor restores whatever value was written.
     */
    public int itemType = 1;
    public boolean isRecording;
    public int content_answer;//题目选项
    public boolean isLocalVideo; //是否使用本地视频播放
    public boolean isEditing;//是否在编辑模式

    public long taskId;

    public boolean displayed;

    @Override
    public int getItemType() {
        return itemType;
    }


    /**
     * Leaves every field at its default apart from itemType.
     */
    public AnchorEntity() {
        super();

        this.itemType = 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * itemType is written first so a changed item type survives the parcel; each new field needs a
     * matching read at the same place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemType);
        dest.writeInt(this.content_answer);
        dest.writeInt(this.page);

        dest.writeDouble(this.position_x);
        dest.writeDouble(this.position_y);
        dest.writeLong(this.id);
        dest.writeLong(this.task_video_id);
        dest.writeString(this.name);
        dest.writeLong(this.image_id);
        dest.writeString(this.image_url);
        dest.writeLong(this.play_second);
        dest.writeInt(this.type);
        dest.writeLong(this.video_id);
        dest.writeInt(this.view_type);
        dest.writeInt(this.template);

        dest.writeInt(this.index);
        // Booleans are written as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.isRecording ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLocalVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEditing ? (byte) 1 : (byte) 0);
        dest.writeLong(this.taskId);
        dest.writeByte(this.displayed ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<AnchorEntity> CREATOR = new Parcelable.Creator<AnchorEntity>() {
        @Override
        public AnchorEntity createFromParcel(Parcel source) {
            return new AnchorEntity(source);
        }

        @Override
        public AnchorEntity[] newArray(int size) {
            return new AnchorEntity[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field in the same order.
     */
    protected AnchorEntity(Parcel in) {
        this.itemType = in.readInt();
        this.content_answer = in.readInt();
        this.page = in.readInt();
        this.position_x = in.readDouble();
        this.position_y = in.readDouble();
        this.id = in.readLong();
        this.task_video_id = in.readLong();
        this.name = in.readString();
        this.image_id = in.readLong();
        this.image_url = in.readString();
        this.play_second = in.readLong();
        this.type = in.readInt();
        this.video_id = in.readLong();
        this.view_type = in.readInt();
        this.template = in.readInt();

        this.index = in.readInt();
        // Any non-zero byte reads as true.
        this.isRecording = in.readByte() != 0;
        this.isLocalVideo = in.readByte() != 0;
        this.isEditing = in.readByte() != 0;
        this.taskId = in.readLong();
        this.displayed = in.readByte() != 0;
    }


}
