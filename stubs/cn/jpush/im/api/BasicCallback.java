// Stand-in for the JMessage SDK's result callback (cn.jpush.im.api.BasicCallback); 0 = success.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
