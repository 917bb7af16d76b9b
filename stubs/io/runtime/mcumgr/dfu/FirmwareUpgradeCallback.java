// Stand-in for mcumgr-android (io.runtime.mcumgr, served by no registry here): what a firmware upgrade
// reports to the app.
package io.runtime.mcumgr.dfu;

import io.runtime.mcumgr.exception.McuMgrException;

public interface FirmwareUpgradeCallback {

    void onUploadProgressChanged(int bytesSent, int imageSize, long timestamp);

    void onUpgradeStarted(FirmwareUpgradeController controller);

    void onUpgradeCanceled(FirmwareUpgradeManager.State state);

    void onUpgradeCompleted();

    void onStateChanged(FirmwareUpgradeManager.State prevState, FirmwareUpgradeManager.State newState);

    void onUpgradeFailed(FirmwareUpgradeManager.State state, McuMgrException error);
}
