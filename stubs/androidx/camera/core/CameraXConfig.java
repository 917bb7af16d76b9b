// Stand-in for CameraX's configuration (androidx.camera.core.CameraXConfig; camera-core is not
// served here). Only the Provider hook the Application implements and the implementation name.
package androidx.camera.core;

public final class CameraXConfig {
    private final String implementation;

    public CameraXConfig(String implementation) {
        this.implementation = implementation;
    }

    public String getImplementation() {
        return implementation;
    }

    public interface Provider {
        CameraXConfig getCameraXConfig();
    }
}
