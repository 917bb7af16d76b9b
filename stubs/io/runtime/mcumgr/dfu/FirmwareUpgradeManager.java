// Stand-in for mcumgr-android (io.runtime.mcumgr, served by no registry here): uploads a firmware
// image to a pen over its BLE transport. The pen is a device that is not had here: an upgrade
// starts, and fails at its upload because the transport has no connection.
package io.runtime.mcumgr.dfu;

import io.runtime.mcumgr.ble.McuMgrBleTransport;
import io.runtime.mcumgr.exception.McuMgrException;

public class FirmwareUpgradeManager implements FirmwareUpgradeController {

    public enum State { NONE, VALIDATE, UPLOAD, TEST, RESET, CONFIRM, SUCCESS }

    public enum Mode { TEST_ONLY, CONFIRM_ONLY, TEST_AND_CONFIRM }

    private final McuMgrBleTransport transport;
    private final FirmwareUpgradeCallback callback;
    private State state = State.NONE;
    private Mode mode = Mode.TEST_AND_CONFIRM;
    private int estimatedSwapTime;
    private int windowUploadCapacity = 1;
    private int memoryAlignment = 1;

    public FirmwareUpgradeManager(McuMgrBleTransport transport, FirmwareUpgradeCallback callback) {
        this.transport = transport;
        this.callback = callback;
    }

    @Override
    public boolean isInProgress() {
        return state != State.NONE && state != State.SUCCESS;
    }

    public void setEstimatedSwapTime(int swapTime) {
        estimatedSwapTime = swapTime;
    }

    public void setWindowUploadCapacity(int capacity) {
        windowUploadCapacity = capacity;
    }

    public void setMemoryAlignment(int alignment) {
        memoryAlignment = alignment;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** Starts the upgrade with the image; its upload fails, as no pen answers the transport. */
    public void start(byte[] image) throws McuMgrException {
        if (image == null || image.length == 0) {
            throw new McuMgrException("Firmware image is empty");
        }
        callback.onUpgradeStarted(this);
        State prev = state;
        state = State.UPLOAD;
        callback.onStateChanged(prev, state);
        if (!transport.isConnected()) {
            state = State.NONE;
            callback.onUpgradeFailed(State.UPLOAD, new McuMgrException("The pen is not connected"));
        }
    }
}
