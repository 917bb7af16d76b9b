// Stand-in for mcumgr-android (io.runtime.mcumgr, served by no registry here): the BLE transport to a
// pen in firmware-upgrade mode. A device is not had here, so the transport never connects.
package io.runtime.mcumgr.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class McuMgrBleTransport {

    public McuMgrBleTransport(Context context, BluetoothDevice device) {
    }

    /** The pen is never connected here. */
    public boolean isConnected() {
        return false;
    }
}
