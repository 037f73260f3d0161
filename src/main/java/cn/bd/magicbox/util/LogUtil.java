/*
 * Thin wrappers over android.util.Log that pass each message through String.valueOf, so a null
 * message is logged as the text null instead of failing. Several methods differ only in name and
 * map to the same log level.
 */
package cn.bd.magicbox.util;

import android.util.Log;

public final class LogUtil {
	/**
	 * Default tag for the one-argument log and for trace.
	 */
	private static final String TAG = "magicbox";

	public static void d(final String tag, final String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(final String tag, final String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void print(final String tag, final String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void log(final String tag, final String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void log(final String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void error(final String tag, final String msg, final Throwable t) {
		Log.e(tag, String.valueOf(msg), t);
	}

	/**
	 * 输出调用者的类名、方法名和行号
	 */
	public static void trace() {
		// Index 0 of a fresh stack is trace itself, so index 1 is the method that called it.
		final StackTraceElement e = new Throwable().getStackTrace()[1];
		Log.v(TAG, e.getClassName() + "." + e.getMethodName() + "(" + e.getLineNumber() + ")");
	}
}
