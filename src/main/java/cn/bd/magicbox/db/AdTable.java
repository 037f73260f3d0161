/*
 * Names the ad table and its columns and holds the SQL that creates it. DatabaseHelper runs
 * CREATE_SQL, and content uris address the table by TABLE_NAME.
 */
package cn.bd.magicbox.db;

/**
 * 广告表：表名、列名、建表语句<br>
 */
public final class AdTable {
	public static final String TABLE_NAME = "ad";

	public static final String GGID = "ggid";
	public static final String SUBJECT = "subject";
	public static final String IMG = "img";
	public static final String STAT = "stat";
	public static final String URL = "url";
	public static final String STARTIME = "startime";
	public static final String ENDTIME = "endtime";
	public static final String PINURL = "pinurl";
	public static final String CLICKPINGURL = "clickpingurl";
	public static final String ISNOW = "isnow";

	/**
	 * GGID is an INTEGER PRIMARY KEY, so it is SQLite's rowid and an insert without it gets a new
	 * id; STAT, STARTIME, ENDTIME and ISNOW are INTEGER columns, the rest TEXT.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
			+ GGID + " INTEGER PRIMARY KEY, "
			+ SUBJECT + " TEXT, "
			+ IMG + " TEXT, "
			+ STAT + " INTEGER, "
			+ URL + " TEXT, "
			+ STARTIME + " INTEGER, "
			+ ENDTIME + " INTEGER, "
			+ PINURL + " TEXT, "
			+ CLICKPINGURL + " TEXT, "
			+ ISNOW + " INTEGER)";
}
