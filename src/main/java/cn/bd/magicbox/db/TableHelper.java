package cn.bd.magicbox.db;

import android.net.Uri;

/**
 * 数据表的内容地址 content://cn.bd.magicbox.db/表名<br>
 * 表名取自表类的 TABLE_NAME 常量
 */
public final class TableHelper {
	private static final String AUTHORITY = "cn.bd.magicbox.db";

	private final Uri uri;

	private TableHelper(String tableName) {
		uri = Uri.parse("content://" + AUTHORITY + "/" + tableName);
	}

	public static TableHelper forTable(Class tableClass) {
		try {
			// get(null) reads a static field. A missing, non-static or non-String field throws,
			// and the error is rethrown as IllegalArgumentException.
			return new TableHelper((String) tableClass.getField("TABLE_NAME").get(null));
		} catch (Exception e) {
			throw new IllegalArgumentException("no TABLE_NAME in " + tableClass, e);
		}
	}

	public Uri getUri() {
		return uri;
	}
}
