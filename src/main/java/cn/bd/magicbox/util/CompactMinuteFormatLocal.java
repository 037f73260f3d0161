/*
 * Per-thread SimpleDateFormat for yyyyMMddHHmm, since SimpleDateFormat is not thread-safe.
 */
package cn.bd.magicbox.util;

import java.text.SimpleDateFormat;

final class CompactMinuteFormatLocal extends ThreadLocal {
	@Override
	protected final Object initialValue() {
		return new SimpleDateFormat("yyyyMMddHHmm");
	}
}
