package zhl.common.base;

/**
 * Ends the app: finishes every open activity, then the process.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void exitApp() {
        ActivityStackManager.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
