/*
 * Opens the aidesk.db SQLite database at version 1 and, when it is first created, makes two
 * tables. day_time holds a row of standing and sitting seconds per record. stand_time holds one
 * row per day with twelve hourly columns from am_7 to pm_6, each 0 until written.
 */
package com.syvatra.app.android.aidesk.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the day_time and stand_time tables that DBManager reads and writes.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "aidesk.db";
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database does not exist yet, so edits to these statements
		// never reach a database already installed at the same DATABASE_VERSION.
		db.execSQL("create table if not exists day_time(_id integer primary key autoincrement, mac text, day text,"
				+ " stand_sec integer, sit_sec integer, lasttime integer, status integer)");
		// day is unique so that AddNewStand's insert fails for a day that already has its row.
		db.execSQL("create table if not exists stand_time(day text unique,"
				+ " am_7 integer default 0, am_8 integer default 0, am_9 integer default 0, am_10 integer default 0,"
				+ " am_11 integer default 0, am_12 integer default 0, pm_1 integer default 0, pm_2 integer default 0,"
				+ " pm_3 integer default 0, pm_4 integer default 0, pm_5 integer default 0, pm_6 integer default 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
