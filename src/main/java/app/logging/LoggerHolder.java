/*
 * Shares one SwitchableLogger, which some classes copy into static fields when they load.
 */
package app.logging;

public class LoggerHolder {
    public static SwitchableLogger logger = new SwitchableLogger();
}
