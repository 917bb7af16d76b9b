// Stand-in for mcumgr-android (io.runtime.mcumgr, served by no registry here): the handle of a running
// upgrade that FirmwareUpgradeCallback.onUpgradeStarted hands over.
package io.runtime.mcumgr.dfu;

public interface FirmwareUpgradeController {

    boolean isInProgress();
}
