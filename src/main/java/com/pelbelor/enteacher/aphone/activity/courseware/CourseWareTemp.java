/*
 * Parcelable holder for a courseware id and two URLs, so they can be passed in Intents or Bundles.
 * writeToParcel and the Parcel constructor must use the same order: a long, then the data URL,
 * then the resource URL.
 */
package com.pelbelor.enteacher.aphone.activity.courseware;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseWareTemp implements Parcelable
{
	public long coursewareId;   //课件id
	public String dataUrl;
	public String resourceUrl;

	@Override
	public String toString() {
		return "CourseWareTemp{" +
				"courseware_id=" + coursewareId +
				", courseware_data_url='" + dataUrl + '\'' +
				", courseware_resource_url='" + resourceUrl + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor, or fields come back
		// shifted.
		dest.writeLong(this.coursewareId);
		dest.writeString(this.dataUrl);
		dest.writeString(this.resourceUrl);
	}

	public CourseWareTemp() {
	}

	protected CourseWareTemp(Parcel in) {
		this.coursewareId = in.readLong();
		this.dataUrl = in.readString();
		this.resourceUrl = in.readString();
	}

	/**
	 * Android looks up this static CREATOR to rebuild instances, and arrays of them, from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<CourseWareTemp> CREATOR = new Parcelable.Creator<CourseWareTemp>() {
		@Override
		public CourseWareTemp createFromParcel(Parcel source) {
			return new CourseWareTemp(source);
		}

		@Override
		public CourseWareTemp[] newArray(int size) {
			return new CourseWareTemp[size];
		}
	};
}
