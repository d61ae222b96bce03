/*
 * Reads and writes per-day byte counters in the SQLite table "Traffic", one row per day, keyed by
 * the start-of-day time in the date column. getTraffics walks back one day at a time from today
 * and fetches each day through getTrafficByDate, substituting a zeroed record when no row exists.
 * add inserts and edit updates by _id, and both write the same five columns.
 */
package com.lansavik.internetspeedtest.datv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Process-wide singleton around the Traffic table. It keeps the application context of the first
 * Context passed in.
 */
public class DataManager {
	private static DataManager mDataManager;
	private SQLiteDatabase mSqLiteDatabase;
	private Context mContext;

	private DataManager(Context context) {
		mContext = context.getApplicationContext();
		// Opened once here and reused by every later call on the singleton.
		mSqLiteDatabase = DataHelper.getInstance(context).getWritableDatabase();
	}

	public static DataManager getInstance(Context context) {
		if (mDataManager == null) {
			mDataManager = new DataManager(context);
		}
		return mDataManager;
	}

	/**
	 * Inserts unconditionally, even when a row for the same date already exists; getTrafficByDate
	 * then reads only the first matching row.
	 */
	public void add(Traffic traffic) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("date", traffic.mDate);
		contentValues.put("mobile_bytes_received", traffic.mMobileBytesReceived);
		contentValues.put("_mobile_bytes_transmitted", traffic.mMobileBytesTransmitted);
		contentValues.put("total_bytes_received", traffic.mTotalBytesReceived);
		contentValues.put("total_bytes_transmitted", traffic.mTotalBytesTransmitted);
		mSqLiteDatabase.insert("Traffic", null, contentValues);
	}

	/**
	 * Matches on mId, which among the shown methods only getTrafficByDate fills in; a new Traffic
	 * has mId 0.
	 */
	public void edit(Traffic traffic) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("date", traffic.mDate);
		contentValues.put("mobile_bytes_received", traffic.mMobileBytesReceived);
		contentValues.put("_mobile_bytes_transmitted", traffic.mMobileBytesTransmitted);
		contentValues.put("total_bytes_received", traffic.mTotalBytesReceived);
		contentValues.put("total_bytes_transmitted", traffic.mTotalBytesTransmitted);
		mSqLiteDatabase.update("Traffic", contentValues, "_id=?", new String[] {String.valueOf(traffic.mId)});
	}

	/**
	 * Returns exactly numberOfDay records, with index 0 for today and each later index one day
	 * earlier; zero or less gives an empty list. Example: on day 3 of the year, i = 3 sets
	 * day-of-year 0, which becomes the last day of the previous year.
	 */
	public ArrayList<Traffic> getTraffics(int numberOfDay) {
		Calendar calendar = Calendar.getInstance();
		int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		int year = calendar.get(Calendar.YEAR);
		ArrayList<Traffic> traffics = new ArrayList<>();
		for (int i = 0; i < numberOfDay; i++) {
			// Calendar is lenient by default, so a day-of-year of zero or below rolls back into
			// the previous year. The year is set again each time so that the roll counts once.
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.DAY_OF_YEAR, (dayOfYear - i));
			Traffic traffic = getTrafficByDate(calendar.getTimeInMillis());
			if (traffic == null) {
				traffic = new Traffic();
				// The placeholder keeps mId 0 and zero counts but gets a start-of-day date, so
				// callers can still label and group it by date.
				traffic.mDate = Utility.getTimeBeginOfDate(calendar.getTimeInMillis());
			}
			traffics.add(traffic);
		}
		return traffics;
	}

	/**
	 * Normalizing the argument lets any time within a day match the stored start-of-day value;
	 * returns null when no row matches. The getLong indexes follow the column order of the
	 * projection.
	 */
	public Traffic getTrafficByDate(long dateInMillis) {
		Cursor cursor = mSqLiteDatabase.query("Traffic", new String[] {
				"_id",
				"date",
				"mobile_bytes_received",
				"_mobile_bytes_transmitted",
				"total_bytes_received",
				"total_bytes_transmitted"
				},
				"date=?",
				new String[] { String.valueOf(Utility.getTimeBeginOfDate(dateInMillis)) }, null, null,
				"date DESC");

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				Traffic traffic = new Traffic();
				traffic.mId = cursor.getLong(0);
				traffic.mDate = cursor.getLong(1);
				traffic.mMobileBytesReceived = cursor.getLong(2);
				traffic.mMobileBytesTransmitted = cursor.getLong(3);
				traffic.mTotalBytesReceived = cursor.getLong(4);
				traffic.mTotalBytesTransmitted = cursor.getLong(5);
				cursor.close();
				return traffic;
			} else {
				cursor.close();
			}
		}
		return null;
	}
}
