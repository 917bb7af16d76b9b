/*
 * Carries the context for posting a comment between Android components as a Parcelable: target
 * ids, the reply target, a type code, an input hint and a length limit. writeToParcel flattens all
 * fourteen fields in a fixed order, and the Parcel constructor reads them back in that same order.
 * CREATOR hands that constructor to the framework.
 */
package com.pelbelor.enteacher.aphone.entity.live;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentTem implements Parcelable {
    /**
     * These are values for the type field; per that field's note, 1 is a task and 2 is a dynamic
     * post, and TYPE_LIVE adds 3.
     */
    public static int TYPE_DYNAMIC = 2;
    public static int TYPE_LIVE= 3;

    public int comment_id;
    public int task_id;
    public int task_video_id;
    public int count;
    public int uid;
    public int parent_comment_id;
    public int to_uid;
    public String to_user_name;
    public boolean fromVideoPlay;
    public int type;//发布类型，1-任务，2-动态
    public int dynamics_id;
    public int subscription_account_id;//直播id
    public String hint;
    public int maxTextLength;

    public CommentTem() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.comment_id);
        dest.writeInt(this.task_id);
        dest.writeInt(this.task_video_id);
        dest.writeInt(this.count);
        dest.writeInt(this.uid);
        dest.writeInt(this.parent_comment_id);
        dest.writeInt(this.to_uid);
        dest.writeString(this.to_user_name);
        // The boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.fromVideoPlay ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeInt(this.dynamics_id);
        dest.writeInt(this.subscription_account_id);
        dest.writeString(this.hint);
        dest.writeInt(this.maxTextLength);
    }

    /**
     * Field order must mirror writeToParcel one for one: seven ints, to_user_name, the flag byte,
     * three ints, hint, then maxTextLength.
     */
    protected CommentTem(Parcel in) {
        this.comment_id = in.readInt();
        this.task_id = in.readInt();
        this.task_video_id = in.readInt();
        this.count = in.readInt();
        this.uid = in.readInt();
        this.parent_comment_id = in.readInt();
        this.to_uid = in.readInt();
        this.to_user_name = in.readString();
        // Any nonzero byte reads as true, which matches the 1/0 encoding used when writing.
        this.fromVideoPlay = in.readByte() != 0;
        this.type = in.readInt();
        this.dynamics_id = in.readInt();
        this.subscription_account_id = in.readInt();
        this.hint = in.readString();
        this.maxTextLength = in.readInt();
    }

    /**
     * The framework calls createFromParcel to rebuild an instance and newArray to allocate a typed
     * array; every slot of the new array starts as null.
     */
    public static final Parcelable.Creator<CommentTem> CREATOR = new Parcelable.Creator<CommentTem>() {
        @Override
        public CommentTem createFromParcel(Parcel source) {
            return new CommentTem(source);
        }

        @Override
        public CommentTem[] newArray(int size) {
            return new CommentTem[size];
        }
    };
}
