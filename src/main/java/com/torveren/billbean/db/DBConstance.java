/*
 * Table names and create statements for the local SQLite database: a cart table with one column
 * per Commodity field, and a table of saved locations.
 */
package com.torveren.billbean.db;

public class DBConstance {

	public static final String TAG = "DBConstance";
	public static final String DATABASE_NAME = "shy.db";
	public static final String TABLE_CART = "shy_table_cart";
	public static final String TABLE_LOCATION = "shy_table_location";

	/**
	 * Every column is text except amount, which is an integer. _id is the row key, so the item id
	 * column may repeat. "if not exists" lets the statement run against an existing table without
	 * error.
	 */
	public static final String CREATE_TABLE_CART = "create table if not exists "
			+ TABLE_CART
			+ " ( _id integer primary key autoincrement,"
			+ "id text,"
			+ "cate_id text,"
			+ "shop_id text,"
			+ "title text,"
			+ "price text,"
			+ "hits text,"
			+ "likes text,"
			+ "comments text,"
			+ "status text,"
			+ "ordid text," + "rank text," + "buy_count text,"
			+ "buy_m_count text," + "rating text," + "store text,"
			+ "freeze text," + "amount integer);";

	public static final String CREATE_TABLE_LOCATION = "create table if not exists "
			+ TABLE_LOCATION
			+ " ( _id integer primary key autoincrement,"
			+ "longti text,"
			+ "lati text," + "location text);";

}
