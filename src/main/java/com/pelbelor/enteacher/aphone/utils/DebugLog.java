/*
 * Gates android.util.Log calls behind one static switch per level, so callers can log without
 * checking the build environment. Every switch starts true, and the static block turns them all
 * off when UrlConfig reports the production environment. The untagged methods use the fixed tag
 * TAG_H, while the ...Tag variants take the caller's tag.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.util.Log;

import zhl.common.utils.UrlConfig;

public class DebugLog {
	private static boolean allEnabled = true;
	private static boolean verboseEnabled = true;
	private static boolean debugEnabled = true;
	private static boolean infoEnabled = true;
	private static boolean warnEnabled = true;
	private static boolean errorEnabled = true;
	private static final String TAG = "TAG_H";

	static {
		// Runs once at class load, so UrlConfig.environment must already hold its final value by
		// then; changing it later does not re-enable or silence logging.
		if (UrlConfig.environment == UrlConfig.ENV_PRODUCTION) {
			allEnabled = false;
			infoEnabled = false;
			verboseEnabled = false;
			debugEnabled = false;
			warnEnabled = false;
			errorEnabled = false;
		}
	}

	public static void debug(String mess) {
		if (DebugLog.debugEnabled) {
			Log.d(TAG, mess);
		}
	}

	public static void dump(Object mess) {

	}

	public static void debugTag(String tag, String mess) {
		if (DebugLog.debugEnabled) {
			Log.d(tag, mess);
		}
	}

	public static void error(String mess) {
		if (DebugLog.errorEnabled) {
			Log.e(TAG, mess);
		}
	}

	/**
	 * Short alias that goes through error, so it obeys the same errorEnabled switch and TAG_H tag.
	 */
	public static void e(String mess) {
		error(mess);
	}

	public static void errorTag(String tag, String mess) {
		if (DebugLog.errorEnabled) {
			Log.e(tag, mess);
		}
	}

	public static void infoTag(String tag, String mess) {
		if (DebugLog.infoEnabled) {
			Log.i(tag, mess);
		}
	}

	public static void verboseTag(String tag, String mess) {
		if (DebugLog.verboseEnabled) {
			Log.v(tag, mess);
		}
	}

	public static void warnTag(String tag, String mess) {
		if (DebugLog.warnEnabled) {
			Log.w(tag, mess);
		}
	}
}
