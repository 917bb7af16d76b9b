/*
 * Holds one record of an organisation directory, with agency, department and staff fields side by
 * side, that a multi-type list adapter can show and that can travel through a Parcel. Nested lists
 * of the same class (departments, path, staff, children, staff info) make it a tree. Parcelling
 * walks that tree recursively through CREATOR. The adapter's row kind comes from the type field,
 * and isChoose carries a selection state taken from the CHOOSE_STATUS constants.
 */
package com.pelbelor.enteacher.aphone.entity.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AgencyEntity extends SearchResultEntity implements MultiItemEntity ,Parcelable {

    public static final int CHOOSE_STATUS_UNSELECT = 0;
    public static final int CHOOSE_STATUS_SELECT = 1;
    public static final int CHOOSE_STATUS_UNELECTABLE = 2;

    /**
     * 没有孩子的部门
     */
    public static final int TYPE_DEPART = 1;
    /**
     * 其他部门的人或者人员
     */
    public static final int TYPE_STAFF = 2;
    /**
     * 服务器返回的数据
     */
    public static final int TYPE_AGENCY = 3;


    /**
     * Starts unselected (0) and is parcelled, so a record sent to another screen keeps its
     * selection state.
     */
    public int isChoose = CHOOSE_STATUS_UNSELECT;

    public int id;
    public int agency_id;
    public String agency_name;
    public int logo_id;
    public String logo_url;
    public int status;
    public int if_manager;

    public String name;
    public int count;
    public int child_count;
    public long uid;
    public int parent_id;
    public int staff_id;
    public String real_name;
    public String job_title;
    public String phone;
    public int avatar_id;
    public String avatar_url;
    public String tim_uid;

    public int staff_count;
    public String full_name;
    public int if_current;

    /**
     * Child collections of this same class; each may be null, and Parcel writes a null list so
     * that it reads back as null rather than as an empty list.
     */
    public List<AgencyEntity> department_list;
    public List<AgencyEntity> path;
    public List<AgencyEntity> staff_list;
    public List<AgencyEntity> child_list;
    public List<AgencyEntity> staff_info_list;


    public AgencyEntity() {
    }

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * 添加一个用于标记数据类型的type字段
     */
    public int type ;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one method
     * must be added at the same position in the other, or every later value is read from the wrong
     * offset. Nested lists are rebuilt by recursing through CREATOR.
     */
    protected AgencyEntity(Parcel in) {
        agency_id = in.readInt();
        agency_name = in.readString();
        logo_id = in.readInt();
        logo_url = in.readString();
        status = in.readInt();
        if_manager = in.readInt();
        department_list = in.createTypedArrayList(AgencyEntity.CREATOR);
        id = in.readInt();
        count = in.readInt();
        name = in.readString();
        phone = in.readString();
        job_title = in.readString();
        real_name = in.readString();
        avatar_id = in.readInt();
        avatar_url = in.readString();
        uid = in.readLong();
        tim_uid = in.readString();
        child_count = in.readInt();
        staff_count = in.readInt();
        full_name = in.readString();
        parent_id = in.readInt();
        path = in.createTypedArrayList(AgencyEntity.CREATOR);
        staff_list = in.createTypedArrayList(AgencyEntity.CREATOR);
        child_list = in.createTypedArrayList(AgencyEntity.CREATOR);
        staff_id = in.readInt();
        staff_info_list = in.createTypedArrayList(AgencyEntity.CREATOR);
        isChoose = in.readInt();
        type = in.readInt();
    }

    public static final Creator<AgencyEntity> CREATOR = new Creator<AgencyEntity>() {
        @Override
        public AgencyEntity createFromParcel(Parcel in) {
            return new AgencyEntity(in);
        }

        @Override
        public AgencyEntity[] newArray(int size) {
            return new AgencyEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(agency_id);
        dest.writeString(agency_name);
        dest.writeInt(logo_id);
        dest.writeString(logo_url);
        dest.writeInt(status);
        dest.writeInt(if_manager);
        dest.writeTypedList(department_list);
        dest.writeInt(id);
        dest.writeInt(count);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(job_title);
        dest.writeString(real_name);
        dest.writeInt(avatar_id);
        dest.writeString(avatar_url);
        dest.writeLong(uid);
        dest.writeString(tim_uid);
        dest.writeInt(child_count);
        dest.writeInt(staff_count);
        dest.writeString(full_name);
        dest.writeInt(parent_id);
        dest.writeTypedList(path);
        dest.writeTypedList(staff_list);
        dest.writeTypedList(child_list);
        dest.writeInt(staff_id);
        dest.writeTypedList(staff_info_list);
        dest.writeInt(isChoose);
        dest.writeInt(type);
    }
}
