// Stand-in for mcumgr-android (io.runtime.mcumgr, a BLE firmware-upgrade library that no registry
// here serves): the error a firmware upgrade fails with.
package io.runtime.mcumgr.exception;

public class McuMgrException extends Exception {

    public McuMgrException(String message) {
        super(message);
    }
}
