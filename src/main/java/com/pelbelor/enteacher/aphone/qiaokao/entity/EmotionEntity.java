/*
 * Carries an emoticon's name, text and a deleteImage flag as a Parcelable. writeToParcel writes
 * name, text, then one byte for the flag, and the Parcel constructor reads them back in the same
 * order; a field added to one side must be added to the other at the same place.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EmotionEntity implements Parcelable {

    public EmotionEntity() {
    }

    public String name;
    public String text;
    public boolean deleteImage;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; Parcel.writeString accepts null and readString returns it.
        dest.writeString(this.name);
        dest.writeString(this.text);
        dest.writeByte(this.deleteImage ? (byte) 1 : (byte) 0);
    }

    protected EmotionEntity(Parcel in) {
        this.name = in.readString();
        this.text = in.readString();
        // The flag was written as 1 or 0, so any non-zero byte means true.
        this.deleteImage = in.readByte() != 0;
    }

    public static final Parcelable.Creator<EmotionEntity> CREATOR = new Parcelable.Creator<EmotionEntity>() {
        @Override
        public EmotionEntity createFromParcel(Parcel source) {
            return new EmotionEntity(source);
        }

        @Override
        public EmotionEntity[] newArray(int size) {
            return new EmotionEntity[size];
        }
    };
}
