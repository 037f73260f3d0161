/*
 * Per-thread SimpleDateFormat giving the full weekday name in the default locale.
 */
package cn.bd.magicbox.util;

import java.text.SimpleDateFormat;

final class WeekFormatLocal extends ThreadLocal {
	@Override
	protected final Object initialValue() {
		return new SimpleDateFormat("EEEE");
	}
}
