/*
 * Opens, and on first open creates, the SQLite file that stores daily traffic totals. Every caller
 * gets the same helper through a lazily built, synchronized singleton. The one table has an id,
 * the day's date and one column for each of the four byte counters.
 */
package com.lansavik.internetspeedtest.datv;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Process-wide helper for the database that holds the Traffic table, one row per day.
 */
public class DataHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "traffic.db";
	/**
	 * The name and version passed to the superclass decide which file opens; raising the version
	 * makes SQLiteOpenHelper call onUpgrade on the next open.
	 */
	private static final int DATABASE_VERSION = 1;
	private static DataHelper mDataHelper;

	private DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized, so two threads calling for the first time at once still get one instance.
	 */
	public static synchronized DataHelper getInstance(Context context) {
		if (mDataHelper == null) {
			// The application context is kept, not the caller's, so this process-wide instance
			// never holds an activity alive.
			mDataHelper = new DataHelper(context.getApplicationContext());
		}
		return mDataHelper;
	}

	/**
	 * Column names are spelt as DataManager reads and writes them.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Traffic (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER,"
				+ " mobile_bytes_received INTEGER, _mobile_bytes_transmitted INTEGER,"
				+ " total_bytes_received INTEGER, total_bytes_transmitted INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
