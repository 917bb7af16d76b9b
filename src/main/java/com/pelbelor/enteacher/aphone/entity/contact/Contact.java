/*
 * Models one node in a contact tree, either an organisation or a person. It links upward through
 * superOrg and downward through subOrganizationList, and carries flags for the root, expanded and
 * selected states used when the tree is shown. The list adapter still reads its item type from the
 * inherited data_type; layoutStyle is a separate value read through getLayoutStyle. Parcelling
 * writes data_type first through the base class, then this class's fields, recursing into
 * sub-organisations.
 */
package com.pelbelor.enteacher.aphone.entity.contact;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 通讯录成员实体类
 */
public class Contact extends SearchResultEntity  implements Parcelable {

    public  static final  int TYPE_ORGANIZATION = 1; //组织
    public  static final  int TYPE_MEMBER = 2; //人员
    public  static final  int TYPE_ADD_MEMBER = 3; //添加人员

    public static final int APPLY_STATUS_ALL = 0;
    public static final int APPLY_STATUS_WAIT_APPROVAL = 1;
    public static final int APPLY_STATUS_APPROVALING = 2;
    public static final int APPLY_STATUS_APPROVALED = 3;
    public static final int APPLY_STATUS_REFUSE = 4;
    public static final int APPLY_STATUS_AGREE = 5;


    public int applyStatus = APPLY_STATUS_WAIT_APPROVAL;
    public String name;
    public String identity;

    public String phone;
    public String tim_uid;

    public String logoUrl;

    public  String orgNum; //机构编号
    public boolean isRoot; //是否为根目录
    public boolean unfold; //是否展开
    public boolean isChoiced; //是否选中

    public Contact superOrg; //上级机构
    public List<Contact> subOrganizationList; //下级机构

    /**
     * Package-private and set only by a constructor or by code in this package; the no-argument
     * constructor leaves it at TYPE_ORGANIZATION.
     */
    int layoutStyle = TYPE_ORGANIZATION; //布局类型

    public int getLayoutStyle() {
        return layoutStyle;
    }

    public Contact() {

    }

    public Contact(int layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    /**
     * Writes data_type, then its own fields and the sub-organisation list. superOrg is not
     * written, as its list holds this contact again; a read contact has it null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(applyStatus);
        dest.writeString(name);
        dest.writeString(identity);
        dest.writeString(phone);
        dest.writeString(tim_uid);
        dest.writeString(logoUrl);
        dest.writeString(orgNum);
        dest.writeByte((byte) (isRoot ? 1 : 0));
        dest.writeByte((byte) (unfold ? 1 : 0));
        dest.writeByte((byte) (isChoiced ? 1 : 0));
        dest.writeTypedList(subOrganizationList);
        dest.writeInt(layoutStyle);
    }

    protected Contact(Parcel in) {
        // super(in) must run first because the base class wrote data_type before any field here.
        // The three booleans come back from bytes, where any non-zero byte means true.
        super(in);
        applyStatus = in.readInt();
        name = in.readString();
        identity = in.readString();
        phone = in.readString();
        tim_uid = in.readString();
        logoUrl = in.readString();
        orgNum = in.readString();
        isRoot = in.readByte() != 0;
        unfold = in.readByte() != 0;
        isChoiced = in.readByte() != 0;
        // Each child is rebuilt recursively, with its own superOrg left null.
        subOrganizationList = in.createTypedArrayList(Contact.CREATOR);
        layoutStyle = in.readInt();
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

}
