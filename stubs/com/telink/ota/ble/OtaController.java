// Stand-in for the Telink BLE OTA SDK (vendor SDK, served by no registry): the controller that runs an
// OTA update on a Peripheral, and the callback it reports progress and status to. A device is not
// had here, so no update runs.
package com.telink.ota.ble;

public class OtaController {

    public interface OtaCallback {
        void onOtaProgressUpdate(int percent, Peripheral peripheral, OtaController controller);

        void onOtaStatusChanged(int status, String message, Peripheral peripheral, OtaController controller);
    }
}
