/*
 * Per-thread SimpleDateFormat for slashed date and time, yyyy/MM/dd HH:mm:ss.
 */
package cn.bd.magicbox.util;

import java.text.SimpleDateFormat;

final class SlashDateTimeFormatLocal extends ThreadLocal {
	@Override
	protected final Object initialValue() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	}
}
