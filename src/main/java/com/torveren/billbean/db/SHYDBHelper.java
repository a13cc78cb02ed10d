/*
 * Opens the app's SQLite database and creates its tables. getInstance builds one helper on the
 * first call, using that call's context, and every call returns the helper's writable database.
 */
package com.torveren.billbean.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torveren.billcore.log.Log;

public class SHYDBHelper extends SQLiteOpenHelper {

	private static SHYDBHelper dbhelper;
	private static final int version = 1;

	public static SQLiteDatabase getInstance(Context context) {

		if (dbhelper == null) {
			dbhelper = new SHYDBHelper(context, DBConstance.DATABASE_NAME, null, version);
		}
		return dbhelper.getWritableDatabase();

	}

	private SHYDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory cursorFactory, int version) {

		super(context, name, cursorFactory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DBConstance.CREATE_TABLE_CART);
		db.execSQL(DBConstance.CREATE_TABLE_LOCATION);
		Log.i(DBConstance.TAG, "sql = " + DBConstance.CREATE_TABLE_CART);
		Log.i(DBConstance.TAG, "sql = " + DBConstance.CREATE_TABLE_LOCATION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the cart table is dropped. The location table keeps its rows, because onCreate's
		// create statements skip tables that already exist.
		String sql = "drop table if exists " + DBConstance.TABLE_CART;
		db.execSQL(sql);
		onCreate(db);
	}

}
