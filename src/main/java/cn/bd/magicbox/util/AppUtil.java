/*
 * Static helpers that hand an APK file to the system installer and read this app's own version
 * code and name.
 */
package cn.bd.magicbox.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class AppUtil {
	public static void installApk(final Context context, final String path) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file URI with the package-archive MIME type routes the intent to the installer;
		// NEW_TASK allows starting it from a non-Activity context.
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static int currentVersionCode(final Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (final Exception e) {
			e.printStackTrace();
			// Any failure reading the package info yields 0 instead of an exception.
			return 0;
		}
	}

	public static String getVersionName(final Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (final Exception e) {
			e.printStackTrace();
			// Failure yields an empty string rather than null, so callers can append it directly.
			return "";
		}
	}
}
