/*
 * Holds one selectable popup entry with a name, ids and a selection flag, and implements
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR links the two.
 */
package com.pelbelor.enteacher.aphone.entity.homeschool;

import android.os.Parcel;
import android.os.Parcelable;

public class MainPopEntity implements Parcelable {

    @Override
    public int describeContents() {
        // Returning 0 says the parcel carries no file descriptors.
        return 0;
    }

    private int id;
    private int subject_id;
    private int business_id;

    public int getBusiness_id() {
        return business_id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    private String name;
    /**
     * A boxed Boolean that starts at false. setSelect accepts null, and writeValue and readValue
     * carry that null through the parcel, so getSelect can return null and unboxing it would
     * throw.
     */
    private Boolean isSelect = false;

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }



    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }


    /**
     * Writes name, isSelect, id, subject_id and business_id into the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeValue(this.isSelect);
        dest.writeInt(this.id);
        dest.writeInt(this.subject_id);
        dest.writeInt(this.business_id);
    }

    public MainPopEntity() {
    }

    /**
     * Reads must follow the write order: name first, then isSelect, id, subject_id and business_id.
     */
    protected MainPopEntity(Parcel in) {
        this.name = in.readString();
        // readValue takes a class loader to rebuild the value. For a Boolean written by writeValue
        // it gives back that Boolean, or null if null was written.
        this.isSelect = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.id = in.readInt();
        this.subject_id = in.readInt();
        this.business_id = in.readInt();
    }

    public static final Parcelable.Creator<MainPopEntity> CREATOR = new Parcelable.Creator<MainPopEntity>() {
        @Override
        public MainPopEntity createFromParcel(Parcel source) {
            return new MainPopEntity(source);
        }

        @Override
        public MainPopEntity[] newArray(int size) {
            return new MainPopEntity[size];
        }
    };
}
