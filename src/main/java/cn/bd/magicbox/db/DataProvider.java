/*
 * Content provider that maps each request to the table named by the first path segment of its uri,
 * on the app's writable database. Query, insert, update and delete pass their selection and values
 * straight to SQLiteDatabase. getType returns null for every uri.
 */
package cn.bd.magicbox.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cn.bd.magicbox.abs.AbsApplication;

/**
 * 数据表的内容提供者（authority cn.bd.magicbox.db），表名为地址的第一段<br>
 */
public final class DataProvider extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * 应用的数据库
	 */
	private static SQLiteDatabase database() {
		// Reaches the database through the application instance, so AbsApplication.onCreate must
		// have run before any request.
		return AbsApplication.getInstance().getHelper().getWritableDatabase();
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// No grouping or having clause is applied; the caller must close the cursor.
		return database().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = database().insert(table(uri), null, values);
		// insert gives -1 on failure, which is returned as null; otherwise the row id is appended,
		// e.g. id 7 on .../ad gives .../ad/7.
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return database().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return database().update(table(uri), values, selection, selectionArgs);
	}
}
