/*
 * Looks up this app's resources by name and type through getIdentifier, which returns 0 for an
 * unknown name, and reads strings by id with a fixed fallback.
 */
package cn.bd.magicbox.util;

import android.content.Context;

public final class ResourceUtil {
	public static String getString(final Context context, final int id) {
		if (id > 0) {
			try {
				return context.getResources().getString(id);
			} catch (final Exception ex) {
			}
		}
		// "-1" is returned for a non-positive id or a failed lookup, so getStringByName with an
		// unknown name also returns "-1".
		return "-1";
	}

	public static String getStringByName(final Context context, final String name) {
		int id = getStringId(context, name);
		return getString(context, id);
	}

	public static int getLayoutId(final Context context, final String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getStringId(final Context context, final String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static int getDrawableId(final Context context, final String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int getIdId(final Context context, final String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getAnimId(final Context context, final String name) {
		return context.getResources().getIdentifier(name, "anim", context.getPackageName());
	}
}
