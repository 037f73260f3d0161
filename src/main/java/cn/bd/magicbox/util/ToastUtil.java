/*
 * Shows a short toast, skipping null or empty messages.
 */
package cn.bd.magicbox.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtil {
	public static void showToast(final Context context, final String message) {
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
}
