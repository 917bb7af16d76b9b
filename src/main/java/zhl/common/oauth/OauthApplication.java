/*
 * Application that hands its lifecycle to a delegate. attachBaseContext creates the
 * OauthApplicationLike named in the constructor by reflection, sets its application field and
 * passes it the base context. Each later callback is forwarded to that same object after the
 * superclass call. The platform calls attachBaseContext before onCreate, so the delegate exists by
 * the time the other forwards run.
 */
package zhl.common.oauth;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;

/**
 * The Application the system creates. It builds the delegate named in the constructor (an
 * OauthApplicationLike) by reflection and forwards the Application callbacks to it. The loader
 * class name and the flags are kept for the hot-fix loader, which is not run here.
 */
public class OauthApplication extends Application implements CameraXConfig.Provider {

    private final int tinkerFlags;
    private final String delegateClassName;
    private final String loaderClassName;
    private final boolean tinkerLoadVerifyFlag;
    private OauthApplicationLike delegate;

    public OauthApplication(int tinkerFlags, String delegateClassName, String loaderClassName, boolean tinkerLoadVerifyFlag) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.loaderClassName = loaderClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }

    private OauthApplicationLike createDelegate() {
        try {
            // With initialize set to false, static initialisation waits until the instance is
            // built; the class is looked up through the app's own class loader.
            Class<?> delegateClass = Class.forName(delegateClassName, false, getClassLoader());
            // The class needs a no-argument constructor and must be an OauthApplicationLike;
            // otherwise the lookup or the cast throws, and the catch below wraps it.
            OauthApplicationLike like = (OauthApplicationLike) delegateClass.getDeclaredConstructor().newInstance();
            // Set before attachBaseContext, so the delegate takes the application itself as its
            // context instead of the base context.
            like.application = this;
            return like;
        } catch (Exception e) {
            // Any failure ends startup with an IllegalStateException that names the class.
            throw new IllegalStateException("create application delegate " + delegateClassName + " failed", e);
        }
    }

    public OauthApplicationLike getDelegate() {
        return delegate;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The null check means a repeated call reuses the existing delegate instead of creating a
        // second one.
        if (delegate == null) {
            delegate = createDelegate();
        }
        delegate.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        delegate.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        delegate.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        delegate.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        delegate.onTerminate();
    }

    /**
     * CameraX asks the Application; the delegate answers when it is a provider.
     */
    @NonNull
    @Override
    public CameraXConfig getCameraXConfig() {
        if (delegate instanceof CameraXConfig.Provider) {
            return ((CameraXConfig.Provider) delegate).getCameraXConfig();
        }
        // Used when the delegate does not implement CameraXConfig.Provider.
        return Camera2Config.defaultConfig();
    }
}
