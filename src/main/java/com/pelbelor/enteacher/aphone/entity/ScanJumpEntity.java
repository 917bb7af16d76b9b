/*
 * Single public url field read after parsing a scanned code; nothing here checks its form.
 */
package com.pelbelor.enteacher.aphone.entity;

/**
 　　* Function:　二维码关联电视登录解析后的url
 */

public class ScanJumpEntity {
    public String url;
}
