/*
 * Plain record of temporary storage credentials: access key pair, security token, expiry, bucket
 * and region, all kept as strings.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class BosToken  implements Serializable{

	static final long serialVersionUID = 1L;

	public String  StatusCode;  
	public String  accessKeyId;
	public String  expiresAt;    
	public String  secretAccessKey;
	public String  securityToken; 
	public String  bucket;
	public String region;
  
}
