/*
 * Reads the screen size in pixels from the display metrics and derives a height as a fraction of
 * the width.
 */
package cn.bd.magicbox.util;

import android.content.Context;

public final class DisplayUtil {
	/** 首页头图高度与屏幕宽度之比 */
	public static final float HEIGHT_RATIO = 0.4f;

	public static int getWidth(final Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeight(final Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getHeight(final Context context, final float ratio) {
		// A width of 1080 with ratio 0.4 gives 432; the cast truncates any fraction.
		return (int) (getWidth(context) * ratio);
	}
}
