// Stand-in for the Telink BLE OTA SDK (vendor SDK, served by no registry): the GATT service and
// characteristic of the Telink OTA profile. The real SDK is not here, so these are stand-in ids
// that no pen offers; the OTA service is then simply not found on the device.
package com.telink.ota.ble;

import java.util.UUID;

public final class OtaUuids {

    public static final UUID SERVICE_UUID = UUID.nameUUIDFromBytes("telink-ota-service".getBytes());
    public static final UUID CHARACTERISTIC_UUID = UUID.nameUUIDFromBytes("telink-ota-characteristic".getBytes());

    private OtaUuids() {
    }
}
