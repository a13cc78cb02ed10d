/*
 * Reads and writes the cart and location tables through the database returned by SHYDBHelper.
 * Locations are kept free of duplicate location text, while cart rows are appended exactly as
 * given. Most methods catch exceptions and only log them, so failures appear as a false result, a
 * null list or no change. queryCommodityList and createTableCart let exceptions propagate.
 */
package com.torveren.billbean.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.torveren.billbean.bean.Commodity;
import com.torveren.billbean.bean.LocationBean;
import com.torveren.billcore.log.Log;

import java.util.ArrayList;

public class SHYDBOperation {
	public static final String TAG = "SHYDBOperation";
	public static SHYDBOperation operation;
	Context context;
	SQLiteDatabase db;

	public SHYDBOperation(Context context) {
		this.context = context;
		// Every instance shares the database object held by the single SHYDBHelper, so close() on
		// one instance closes it for the others already created.
		db = SHYDBHelper.getInstance(context);
	}

	/**
	 * 插入location
	 * 
	 * @param locationBean
	 */

	public void insertLocation(LocationBean locationBean) {
		insertNewLocation(locationBean);
	}

	public void deleteLocation(String longti, String lati) {
		try {
			// Both coordinates must match as strings, bound as arguments; rows with the same
			// location text but different coordinates stay.
			String sql = "delete from " + DBConstance.TABLE_LOCATION + " where " + "longti"
					+ " = ?" + " AND " + "lati" + "=?";
			db.execSQL(sql, new Object[] { longti, lati });
		} catch (Exception e) {
			Log.i(DBConstance.TAG, "数据删除异常,异常信息 = " + e.getMessage());
			e.printStackTrace();

		}

	}

	/**
	 * 将新的位置信息插入数据库中（如果该位置在数据库中已经存在，则不插入）
	 * 
	 * @param locationBean
	 */
	private void insertNewLocation(LocationBean locationBean) {
		Log.i("SHYDBOperation", "insertNewLocation");
		try {
			// A null location is skipped, because duplicates are detected by this text alone and
			// the coordinates are not compared.
			if (locationBean.location == null) {
				return;
			}
			// Example: if a row with location "A" exists, inserting "A" with new coordinates is
			// ignored and the old coordinates remain.
			boolean exists = isLocationExist(locationBean.location);
			if (!exists) {
				Log.i("SHYDBOperation", "插入新location>>>"
						+ locationBean.location);
				ContentValues cv = new ContentValues();
				cv.put("longti", locationBean.longti);
				cv.put("lati", locationBean.lati);
				cv.put("location", locationBean.location);
				db.insert(DBConstance.TABLE_LOCATION, null, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断该位置是否与存在数据库里
	 * 
	 * @param location
	 * @return
	 */
	private boolean isLocationExist(String location) {
		boolean exists = false;
		try {
			// Scans the whole table instead of filtering in SQL, so the cost grows with the number
			// of rows; empty stored values never match.
			Cursor cursor = db.rawQuery("select * from " + DBConstance.TABLE_LOCATION,
					null);
			while (cursor.moveToNext()) {
				String tempLocation = cursor.getString(cursor
						.getColumnIndex("location"));
				if (!TextUtils.isEmpty(tempLocation)
						&& tempLocation.equals(location)) {
					Log.i("SHYDBOperation", "location相同>>>" + location);
					exists = true;
					break;
				}
			}

			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exists;
	}

	public ArrayList<LocationBean> getLocationList() {
		// An empty table gives an empty list, but an exception replaces the list with null, so
		// callers must check for both.
		ArrayList<LocationBean> locationList = new ArrayList<LocationBean>();
		try {
			Cursor cursor = db.rawQuery("select * from " + DBConstance.TABLE_LOCATION,
					null);
			while (cursor.moveToNext()) {
				LocationBean locationBean = new LocationBean();
				locationBean.longti = cursor.getString(cursor
						.getColumnIndex("longti"));
				locationBean.lati = cursor.getString(cursor
						.getColumnIndex("lati"));
				locationBean.location = cursor.getString(cursor
						.getColumnIndex("location"));
				locationList.add(locationBean);
			}

			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			locationList = null;
		}
		return locationList;
	}

	/**
	 * 插入购物车列表
	 * 
	 * @param list
	 */

	public void insertCommodityList(ArrayList<Commodity> list) {
		// Existing ids are not checked, so inserting the same list twice doubles every cart row.
		int size = list.size();

		for (int i = 0; i < size; i++) {
			insertCommodity(list.get(i));
		}

	}

	public boolean insertCommodity(Commodity commodity) {
		// db.insert returns the new row id, or -1 on failure; an exception also leaves result at
		// -1, so both cases return false.
		long result = -1;
		try {
			ContentValues cv = new ContentValues();
			cv.put("id", commodity.id);
			cv.put("cate_id", commodity.cate_id);
			cv.put("shop_id", commodity.shop_id);
			cv.put("title", commodity.title);
			cv.put("price", commodity.price);
			cv.put("hits", commodity.hits);
			cv.put("likes", commodity.likes);
			cv.put("comments", commodity.comments);
			cv.put("status", commodity.status);
			cv.put("ordid", commodity.ordid);
			cv.put("rank", commodity.rank);
			cv.put("buy_count", commodity.buy_count);
			cv.put("buy_m_count", commodity.buy_m_count);
			cv.put("rating", commodity.rating);
			cv.put("store", commodity.store);
			cv.put("freeze", commodity.freeze);
			cv.put("amount", commodity.amount);
			result = db.insert(DBConstance.TABLE_CART, null, cv);

		} catch (Exception e) {
			Log.i(DBConstance.TAG, "数据插入异常,异常信息 = " + e.getMessage());
			e.printStackTrace();
		}
		if (result != -1) {
			Log.i(DBConstance.TAG, "insert success = " + commodity.title);
		}
		return (result != -1) ? true : false;

	}

	public ArrayList<Commodity> queryCommodityList() {
		// Columns are looked up by name, so their order in CREATE_TABLE_CART does not matter.
		// There is no ORDER BY, and duplicate ids come back as separate items.
		Cursor cursor = db.rawQuery("select * from " + DBConstance.TABLE_CART, null);
		Commodity commodity;
		ArrayList<Commodity> list = new ArrayList<Commodity>();

		while (cursor.moveToNext()) {
			commodity = new Commodity();
			commodity.id = cursor.getString(cursor.getColumnIndex("id"));
			commodity.cate_id = cursor.getString(cursor
					.getColumnIndex("cate_id"));
			commodity.shop_id = cursor.getString(cursor
					.getColumnIndex("shop_id"));
			commodity.title = cursor.getString(cursor
					.getColumnIndex("title"));
			commodity.price = cursor
					.getString(cursor.getColumnIndex("price"));
			commodity.hits = cursor.getString(cursor.getColumnIndex("hits"));
			commodity.likes = cursor.getString(cursor
					.getColumnIndex("likes"));
			commodity.comments = cursor.getString(cursor
					.getColumnIndex("comments"));
			commodity.status = cursor.getString(cursor
					.getColumnIndex("status"));
			commodity.ordid = cursor.getString(cursor
					.getColumnIndex("ordid"));
			commodity.rank = cursor.getString(cursor.getColumnIndex("rank"));
			commodity.buy_count = cursor.getString(cursor
					.getColumnIndex("buy_count"));
			commodity.buy_m_count = cursor.getString(cursor
					.getColumnIndex("buy_m_count"));
			commodity.rating = cursor.getString(cursor
					.getColumnIndex("rating"));
			commodity.store = cursor.getString(cursor
					.getColumnIndex("store"));
			commodity.freeze = cursor.getString(cursor
					.getColumnIndex("freeze"));
			commodity.amount = cursor.getInt(cursor
					.getColumnIndex("amount"));
			list.add(commodity);
		}

		if (cursor != null)
			cursor.close();
		return list;
	}

	public void deleteCommodity(String id) {
		try {
			String sql = "delete from " + DBConstance.TABLE_CART + " where " + "id"
					+ " = ?";
			// Removes every cart row with this id, including duplicates from repeated inserts.
			db.execSQL(sql, new Object[] { id });
		} catch (Exception e) {
			Log.i(DBConstance.TAG, "数据删除异常,异常信息 = " + e.getMessage());
			e.printStackTrace();

		}

	}

	/**
	 * 删除表
	 */

	public void deleteTableCart() {
		// Clears all rows but keeps the table, so createTableCart is not needed afterwards.
		delete(DBConstance.TABLE_CART);
	}

	/**
	 * 创建表
	 */

	public void createTableCart() {
		// Has no effect when the table already exists, because of "if not exists".
		db.execSQL(DBConstance.CREATE_TABLE_CART);
	}

	public void delete(String table) {
		try {
			// A null where clause deletes every row of the named table.
			db.delete(table, null, null);
		} catch (SQLiteException e) {
			Log.i(DBConstance.TAG, "delete exception");
			e.printStackTrace();
		}

	}

	/**
	 * After this call, this instance's db stays closed; only callers that call
	 * SHYDBHelper.getInstance again get an open database.
	 */
	public void close() {
		try {
			if (db != null) {
				db.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

	}
}
