// Stand-in for the Telink BLE OTA SDK (vendor SDK, served by no registry): the pen as the OTA
// controller's peer. A device is not had here; nothing is connected.
package com.telink.ota.ble;

public class Peripheral {
}
