/*
 * Reads advertisements through the content resolver and picks one at random among those currently
 * running, copying the chosen row's columns into an AdInfo. The class is a lazily created
 * singleton, but queryAdvert is static and needs no instance.
 */
package cn.bd.magicbox.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import cn.bd.magicbox.abs.AbsApplication;
import cn.bd.magicbox.load.AdInfo;

import java.util.Random;

/**
 * 广告相关数据库操作类<br>
 *
 */
public final class AdDatabase extends DataSource {

	private static AdDatabase instance;

	/**
	 * 构造函数
	 */
	private AdDatabase() {
	}

	/**
	 * @return 唯一实例
	 */
	public static AdDatabase getInstance() {
		// The instance is created on the first call and reused afterwards.
		if (instance == null) {
			instance = new AdDatabase();
		}
		return instance;
	}

	/**
	 * 查询数据库，从当前有效的广告中随机返回一条，没有时返回null
	 */
	public static AdInfo queryAdvert(Context context) {
		AdInfo results=null;
		Cursor cursor = null;
		try {
			// Both bounds are compared against the same millisecond value, so a row qualifies only
			// when startime < now < endtime, with both comparisons strict.
			String now = String.valueOf(System.currentTimeMillis());
			ContentResolver resolver = context.getContentResolver();
			AbsApplication.getInstance().getHelper();
			cursor = resolver
					.query(TableHelper.forTable(AdTable.class).getUri(),
							null, "startime<? and endtime>?",
							new String[] { now, now },
							"ggid desc");
			if (cursor != null && cursor.getCount() > 0) {
				int count = cursor.getCount();
				// The row is picked uniformly: with 3 matching rows, nextInt(3) yields 0, 1 or 2,
				// so the ggid desc order only fixes which row each index maps to.
				cursor.moveToPosition(new Random().nextInt(count));
				results=new AdInfo();
				results.id=cursor.getInt(cursor.getColumnIndex("ggid"));
				results.subject=cursor.getString(cursor.getColumnIndex("subject"));
				results.img=cursor.getString(cursor.getColumnIndex("img"));
				results.stat=cursor.getInt(cursor.getColumnIndex("stat"));
				results.url=cursor.getString(cursor.getColumnIndex("url"));
				results.startTime=cursor.getLong(cursor.getColumnIndex("startime"));
				results.endTime=cursor.getLong(cursor.getColumnIndex("endtime"));
				results.pinUrl=cursor.getString(cursor.getColumnIndex("pinurl"));
				results.clickPingUrl=cursor.getString(cursor.getColumnIndex("clickpingurl"));
				// isnow is stored as an integer, and only the value 1 maps to true.
				results.isNow=cursor.getInt(cursor.getColumnIndex("isnow"))==1?true:false;
			}
		} catch (Exception e) {
			// Any exception while querying or reading columns is printed and yields null, the same
			// result as having no matching ad; the finally block still closes the cursor.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return results;
	}
}
