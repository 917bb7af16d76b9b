/*
 * Holds the options for an over-the-air firmware update as public mutable fields with defaults,
 * covering the protocol, the firmware source and its checks, the BLE service and characteristic
 * UUIDs, transfer timing and packet size, and firmware-index flags. The timeout default is 15 * 60
 * * 1000 = 900000 milliseconds. The class is Serializable and defines value equality, hashing and
 * a readable string over every field.
 */
package com.telink.ota.foundation;

import com.telink.ota.ble.OtaUuids;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

/**
 * ota 配置
 */
public class OtaSetting implements Serializable {
    /**
     * ota使用的协议
     */
    public OtaProtocol protocol = OtaProtocol.Legacy;

    /**
     * ota升级使用的固件路径
     */
    public String firmwarePath;

    /**
     * 是否检查固件的CRC
     */
    public boolean checkFirmwareCrc = false;

    /**
     * ota更新使用的service uuid
     */
    public UUID serviceUUID = OtaUuids.SERVICE_UUID;

    /**
     * ota更新使用的character uuid
     */
    public UUID characteristicUUID = OtaUuids.CHARACTERISTIC_UUID;

    /**
     * 传输过程中读取ota character的间隔
     */
    public int readInterval = 0;

    /**
     * pdu（协议数据单元）长度
     */
    public int pduLength = 16;

    /**
     * 是否在ota 更新中检查版本
     */
    public boolean versionCompare = false;

    /**
     * 固件版本
     */
    public byte[] firmwareVersion;

    /**
     * ota更新超时设置，默认为15分钟
     */
    public int timeout = 15 * 60 * 1000;

    /**
     * 是否发送ota version信息
     */
    public boolean sendOTAVersion = true;

    /**
     * 是否发送固件信息的索引
     */
    public boolean sendFwIndex = false;

    /**
     * 固件索引
     */
    public byte fwIndex = 1;

    /**
     * An exact class match rather than instanceof means a subclass instance never equals an
     * OtaSetting. Reference fields use Objects.equals so that nulls compare equal, and
     * firmwareVersion uses Arrays.equals so that equal bytes held in different arrays match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || OtaSetting.class != o.getClass()) return false;
        OtaSetting that = (OtaSetting) o;
        return checkFirmwareCrc == that.checkFirmwareCrc &&
                readInterval == that.readInterval &&
                pduLength == that.pduLength &&
                versionCompare == that.versionCompare &&
                timeout == that.timeout &&
                sendOTAVersion == that.sendOTAVersion &&
                sendFwIndex == that.sendFwIndex &&
                fwIndex == that.fwIndex &&
                protocol == that.protocol &&
                Objects.equals(firmwarePath, that.firmwarePath) &&
                Objects.equals(serviceUUID, that.serviceUUID) &&
                Objects.equals(characteristicUUID, that.characteristicUUID) &&
                Arrays.equals(firmwareVersion, that.firmwareVersion);
    }

    @Override
    public int hashCode() {
        // Objects.hash covers every field except the byte array, whose content hash is folded in
        // with factor 31, keeping hashCode consistent with equals.
        int result = Objects.hash(protocol, firmwarePath, checkFirmwareCrc, serviceUUID, characteristicUUID, readInterval, pduLength, versionCompare, timeout, sendOTAVersion, sendFwIndex, fwIndex);
        // Because every field is public and mutable, changing one after the object is placed in a
        // hash-based collection changes its hash.
        result = 31 * result + Arrays.hashCode(firmwareVersion);
        return result;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the version bytes instead of the array identity, and the path is
        // quoted so that a null or empty path stays visible.
        return "OtaSetting{" +
                "protocol=" + protocol +
                ", firmwarePath='" + firmwarePath + '\'' +
                ", checkFirmwareCrc=" + checkFirmwareCrc +
                ", serviceUUID=" + serviceUUID +
                ", characteristicUUID=" + characteristicUUID +
                ", readInterval=" + readInterval +
                ", pduLength=" + pduLength +
                ", versionCompare=" + versionCompare +
                ", firmwareVersion=" + Arrays.toString(firmwareVersion) +
                ", timeout=" + timeout +
                ", sendOTAVersion=" + sendOTAVersion +
                ", sendFwIndex=" + sendFwIndex +
                ", fwIndex=" + fwIndex +
                '}';
    }
}
