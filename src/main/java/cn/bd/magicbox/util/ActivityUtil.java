/*
 * Starts an activity by class with string extras and, when started from an Activity, plays slide
 * animations found by name.
 */
package cn.bd.magicbox.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.apache.http.message.BasicNameValuePair;

public final class ActivityUtil {
	public static void startActivityWithParams(final Context context, final Class receiver, final BasicNameValuePair... extras) {
		final Intent intent = new Intent();
		intent.setClass(context, receiver);
		for (int i = 0; i < extras.length; i++) {
			// Each pair becomes a String extra under its name; a later pair with the same name
			// overwrites an earlier one.
			intent.putExtra(extras[i].getName(), extras[i].getValue());
		}
		context.startActivity(intent);
		// Only an Activity can override its transition; an animation name that is not found gives
		// id 0, which means no animation.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(ResourceUtil.getAnimId(context.getApplicationContext(), "push_left_in"),
					ResourceUtil.getAnimId(context.getApplicationContext(), "push_left_out"));
		}
	}
}
