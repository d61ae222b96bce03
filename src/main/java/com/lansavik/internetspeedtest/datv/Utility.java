/*
 * Static helpers for rounding figures and for placing timestamps in local days and months. All of
 * them use the default time zone and locale.
 */
package com.lansavik.internetspeedtest.datv;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Rounding and local date helpers.
 */
public class Utility {

	/**
	 * Rounds half up to the given number of decimal places.
	 */
	public static double round(double value, int places) {
		// BigDecimal.valueOf starts from the double's shortest decimal text, so 1.45 rounds to 1.5
		// instead of dropping to 1.4 from its binary value.
		return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * Local midnight at the start of the day that timeInMillis falls in.
	 */
	public static long getTimeBeginOfDate(long timeInMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		// Clearing hour through millisecond keeps the year, month and day that the time has in the
		// local zone.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public static boolean isToday(long timeInMillis) {
		// Comparing day starts rather than raw times makes any two moments of the same local day
		// equal; midnight minus 1 ms gives yesterday.
		return getTimeBeginOfDate(timeInMillis) == getTimeBeginOfDate(System.currentTimeMillis());
	}

	/**
	 * True when timeInMillis falls in the current month of the current year.
	 */
	public static boolean isThisMonth(long timeInMillis) {
		Calendar now = Calendar.getInstance();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		// The year is compared too, so the same month a year ago is false.
		return calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH);
	}

	public static String getStringFromTime(long timeInMillis, String pattern) {
		// A new formatter on each call means no SimpleDateFormat is shared, since that class is
		// not thread-safe.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeInMillis));
	}
}
