// Stand-in for CameraX's Camera2 back end (androidx.camera.camera2.Camera2Config).
package androidx.camera.camera2;

import androidx.camera.core.CameraXConfig;

public final class Camera2Config {
    private Camera2Config() {
    }

    public static CameraXConfig defaultConfig() {
        return new CameraXConfig("camera2");
    }
}
