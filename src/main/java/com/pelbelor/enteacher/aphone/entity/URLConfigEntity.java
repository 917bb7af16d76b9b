/*
 * Maps one original URL to a new URL, with a list of key strings attached.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class URLConfigEntity implements Serializable{
	private static final long serialVersionUID = 8255570961578852810L;
	public String original_url;
	public String new_url;
	public ArrayList<String> op_key;
}
