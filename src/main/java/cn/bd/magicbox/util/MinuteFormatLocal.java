/*
 * Per-thread SimpleDateFormat for hours and minutes only, HH:mm.
 */
package cn.bd.magicbox.util;

import java.text.SimpleDateFormat;

final class MinuteFormatLocal extends ThreadLocal {
	@Override
	protected final Object initialValue() {
		return new SimpleDateFormat("HH:mm");
	}
}
