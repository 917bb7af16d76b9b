/*
 * Holds the device name returned for a scanned code in one public field.
 */
package com.pelbelor.enteacher.aphone.entity;

/**
 * Function: 根据二维码获取的设备名称
 */

public class ScanEntity {
    public String client_name;
}
