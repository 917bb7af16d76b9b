package com.telink.ota.foundation;

/**
 * The OTA protocol of OtaSetting: the legacy one or the extended one.
 */
public enum OtaProtocol {
    Legacy,
    Extend
}
