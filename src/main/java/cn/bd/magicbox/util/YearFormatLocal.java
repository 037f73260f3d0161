package cn.bd.magicbox.util;

import java.text.SimpleDateFormat;

final class YearFormatLocal extends ThreadLocal {
	@Override
	protected final Object initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}
}
