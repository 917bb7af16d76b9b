package com.pelbelor.livelib.entity;

/**
 * The file server's answer to a BOS key request: temporary credentials of the live bucket, valid
 * when StatusCode is "200".
 */
public class LiveBosToken {
    public String StatusCode;
    public String accessKeyId;
    public String secretAccessKey;
    public String securityToken;
}
