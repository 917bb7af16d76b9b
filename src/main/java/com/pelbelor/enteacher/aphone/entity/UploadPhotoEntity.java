/*
 * Holds an uploaded image's numeric id and the URL it was stored at.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class UploadPhotoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public long image_id;
	public String image_url;
	
}
