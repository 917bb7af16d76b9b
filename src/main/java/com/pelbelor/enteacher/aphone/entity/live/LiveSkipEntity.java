/*
 * Bundles what is needed to open a live room (id, title, layout template, subject, and whether
 * signing is allowed) and passes it through a Parcel. The five fields go out and come back in the
 * same order, with the boolean carried as a byte.
 */
package com.pelbelor.enteacher.aphone.entity.live;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveSkipEntity implements Parcelable {
    public int live_id;
    public String title;
    public int template;//房间样式 1-竖屏，2-横屏
    public int subject_id;
    public boolean isCanSign;

    /**
     * Leaves template and subject_id at 0 and isCanSign false, so a receiver sees those values for
     * a room opened this way.
     */
    public LiveSkipEntity(int live_id, String title) {
        this.live_id = live_id;
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(live_id);
        parcel.writeString(title);
        parcel.writeInt(template);
        parcel.writeInt(subject_id);
        // true becomes byte 1 and false becomes byte 0; the reader treats any nonzero byte as
        // true.
        parcel.writeByte((byte) (isCanSign ? 1 : 0));
    }

    public LiveSkipEntity(int live_id, String title, int template, int subject_id, boolean isCanSign) {
        this.live_id = live_id;
        this.isCanSign = isCanSign;
        this.title = title;
        this.template = template;
        this.subject_id = subject_id;
    }

    public LiveSkipEntity() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected LiveSkipEntity(Parcel in) {
        this.live_id = in.readInt();
        this.title = in.readString();
        this.template = in.readInt();
        this.subject_id = in.readInt();
        this.isCanSign = in.readByte() !=0;
    }

    public static final Creator<LiveSkipEntity> CREATOR = new Creator<LiveSkipEntity>() {
        @Override
        public LiveSkipEntity createFromParcel(Parcel source) {
            return new LiveSkipEntity(source);
        }

        @Override
        public LiveSkipEntity[] newArray(int size) {
            return new LiveSkipEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
