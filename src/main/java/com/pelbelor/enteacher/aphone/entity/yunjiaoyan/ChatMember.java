/*
 * Models one row of a group-member list for a multi-type adapter. getItemType returns layoutType,
 * which selects a cut, add or member layout. Member rows are filled from either V2TIM member-info
 * type; each setter copies display name, avatar and user id (plus role for the full-info type)
 * into plain fields and forces the member layout. Only those plain fields and layoutType travel
 * through Parcel; the selection flag and the SDK objects do not.
 */
package com.pelbelor.enteacher.aphone.entity.yunjiaoyan;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;

public class ChatMember implements MultiItemEntity,Parcelable {
    /**
     * Item-type codes returned by getItemType; the adapter maps each code to a row layout.
     */
    public static final int LAYOUT_TYPE_CUT = 0;
    public static final int LAYOUT_TYPE_ADD = 1;
    public static final int LAYOUT_TYPE_MEMBER = 2;

    /**
     * Selection state. It is not parceled, so an unparceled copy reads false.
     */
    private boolean isChoose;
    private int layoutType = LAYOUT_TYPE_MEMBER;
    private String userId;
    private String showName;
    private String avatarUrl;
    private int role;

    /**
     * Both SDK objects live only in memory and are null on an instance rebuilt from a Parcel.
     */
    private V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo;
    private V2TIMGroupMemberInfo v2TIMGroupMemberInfo;

    public ChatMember() {
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override public int getItemType() {
        return layoutType;
    }

    public int getRole() {
        return role;
    }

    public String getShowName() {
        return showName;
    }

    public String getUserId() {
        return userId;
    }

    public V2TIMGroupMemberFullInfo getV2TIMGroupMemberFullInfo() {
        return v2TIMGroupMemberFullInfo;
    }

    public V2TIMGroupMemberInfo getV2TIMGroupMemberInfo() {
        return v2TIMGroupMemberInfo;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Dereferences the argument, so it must be non-null. The display name prefers the name card
     * and falls back to the nickname when the card is null or empty, e.g. card "" with nickname
     * "A" gives "A".
     */
    public void setV2TIMGroupMemberFullInfo(V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo) {
        this.v2TIMGroupMemberFullInfo = v2TIMGroupMemberFullInfo;
        showName = TextUtils.isEmpty(v2TIMGroupMemberFullInfo.getNameCard())?v2TIMGroupMemberFullInfo.getNickName():v2TIMGroupMemberFullInfo.getNameCard();
        avatarUrl = v2TIMGroupMemberFullInfo.getFaceUrl();
        role = v2TIMGroupMemberFullInfo.getRole();
        userId = v2TIMGroupMemberFullInfo.getUserID();
        layoutType = LAYOUT_TYPE_MEMBER;
    }

    /**
     * Same mapping as the full-info setter except role, which this setter leaves at its previous
     * value.
     */
    public void setV2TIMGroupMemberInfo(V2TIMGroupMemberInfo v2TIMGroupMemberInfo) {
        this.v2TIMGroupMemberInfo = v2TIMGroupMemberInfo;
        showName = TextUtils.isEmpty(v2TIMGroupMemberInfo.getNameCard())?v2TIMGroupMemberInfo.getNickName():v2TIMGroupMemberInfo.getNameCard();
        avatarUrl = v2TIMGroupMemberInfo.getFaceUrl();
        userId = v2TIMGroupMemberInfo.getUserID();
        layoutType = LAYOUT_TYPE_MEMBER;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes five values in a fixed order. The Parcel constructor must read them back in exactly
     * this order and with the same types, or every later field shifts.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.layoutType);
        dest.writeString(this.userId);
        dest.writeString(this.showName);
        dest.writeString(this.avatarUrl);
        dest.writeInt(this.role);
    }

    /**
     * Mirrors writeToParcel field for field. isChoose and the SDK objects keep their defaults.
     */
    protected ChatMember(Parcel in) {
        this.layoutType = in.readInt();
        this.userId = in.readString();
        this.showName = in.readString();
        this.avatarUrl = in.readString();
        this.role = in.readInt();
    }

    /**
     * The static CREATOR is what the Parcelable contract uses to rebuild instances and arrays from
     * a Parcel.
     */
    public static final Creator<ChatMember> CREATOR = new Creator<ChatMember>() {
        @Override public ChatMember createFromParcel(Parcel source) {
            return new ChatMember(source);
        }

        @Override public ChatMember[] newArray(int size) {
            return new ChatMember[size];
        }
    };
}
