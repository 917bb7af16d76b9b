package com.pelbelor.enteacher.aphone.qiaokao.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Crash handler base: once installed with init(), an uncaught exception's stack trace is written
 * to a file in logDir, the file is handed to sendCrashLogToServer, and the previous handler then
 * runs. Subclasses set logDir in initParams.
 */
public abstract class CrashLogBase implements Thread.UncaughtExceptionHandler {
    protected String logDir;
    private Thread.UncaughtExceptionHandler previousHandler;

    public void init() {
        initParams();
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public abstract void initParams();

    public abstract void sendCrashLogToServer(File crashLogFile);

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        File dir = new File(logDir);
        if (dir.exists() || dir.mkdirs()) {
            File crashLogFile = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
            try (PrintWriter writer = new PrintWriter(new FileWriter(crashLogFile))) {
                writer.println("thread: " + thread.getName());
                throwable.printStackTrace(writer);
            } catch (IOException e) {
                crashLogFile = null;
            }
            if (crashLogFile != null) {
                sendCrashLogToServer(crashLogFile);
            }
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
