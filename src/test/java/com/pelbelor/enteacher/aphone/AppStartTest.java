/*
 * Checks that starting the app once the agreement is stored installs a default crash handler that
 * drops a TimeoutException thrown on the FinalizerWatchdogDaemon thread and passes every other
 * crash on to the handler that was default before the start. A recording handler is made the
 * default first, so passed-on crashes land in a list, and the earlier default comes back in the
 * finally block so later tests in the same JVM keep their own handler.
 */
package com.pelbelor.enteacher.aphone;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeoutException;

import zhl.common.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;

/** A start after the agreement sets up crash reporting; its crash handler drops only the finalizer watchdog's timeout. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theStartsCrashHandlerPassesOnEveryCrashButTheFinalizerTimeout() {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> reported = new ArrayList<>();
        // This must be the default before onCreate runs: the handler the start installs hands
        // crashes on to it, which is how reported sees them.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> reported.add(crash));
        try {
            // the teacher agreed on an earlier start, so this one (OwnApplication -> App) sets up the SDKs
            PrefsUtils.putBoolean(app, "KEY_FIRST_IN_APP", true);
            app.onCreate();
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            // Both conditions hold here, the watchdog thread's name and a TimeoutException, so
            // nothing may reach reported.
            handler.uncaughtException(new Thread("FinalizerWatchdogDaemon"), new TimeoutException("finalize() timed out"));
            assertEquals(Collections.emptyList(), reported);
            // Either condition alone is not enough: another exception on the watchdog thread, and
            // a timeout on the main thread, must both be passed on.
            RuntimeException watchdogCrash = new IllegalStateException("finalizer failed");
            handler.uncaughtException(new Thread("FinalizerWatchdogDaemon"), watchdogCrash);
            TimeoutException mainTimeout = new TimeoutException("request timed out");
            handler.uncaughtException(new Thread("main"), mainTimeout);
            assertEquals(List.of(watchdogCrash, mainTimeout), reported);
        } finally {
            // Restored even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
