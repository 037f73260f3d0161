/*
 * Opens the app's SQLite file and creates its ad table.
 */
package cn.bd.magicbox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用数据库（广告表）<br>
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "magicbox.db";
	private static final int DB_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created.
		db.execSQL(AdTable.CREATE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the ad table and recreates it, so all stored rows are lost.
		db.execSQL("DROP TABLE IF EXISTS " + AdTable.TABLE_NAME);
		onCreate(db);
	}
}
