/*
 * Checks that rounding goes half up, and checks the day and month edges of Utility's local
 * calendar helpers.
 */
package com.lansavik.internetspeedtest.datv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class UtilityTest {

	@Test
	public void roundsHalfUpToPlaces() {
		// 1572864 bytes is exactly 1.5 MB.
		assertEquals(1.5, Utility.round(1572864.0 / 1024 / 1024, 1), 0);
		// 1.45 has no exact double, yet it rounds up because its decimal text is what gets
		// rounded.
		assertEquals(1.5, Utility.round(1.45, 1), 0);
		// Only the first dropped digit decides, so 1.44999 stays at 1.4.
		assertEquals(1.4, Utility.round(1.44999, 1), 0);
		assertEquals(0.0, Utility.round(0.04, 1), 0);
	}

	@Test
	public void dayAndMonthEdges() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long midnight = calendar.getTimeInMillis();
		assertEquals(midnight, Utility.getTimeBeginOfDate(midnight));
		assertEquals(midnight, Utility.getTimeBeginOfDate(System.currentTimeMillis()));
		assertTrue(Utility.isToday(midnight));
		// One millisecond before midnight belongs to yesterday.
		assertFalse(Utility.isToday(midnight - 1));

		calendar.set(Calendar.DAY_OF_MONTH, 1);
		long firstOfMonth = calendar.getTimeInMillis();
		assertTrue(Utility.isThisMonth(firstOfMonth));
		// One millisecond before the first of the month falls in the previous month.
		assertFalse(Utility.isThisMonth(firstOfMonth - 1));
		calendar.add(Calendar.YEAR, -1);
		// Same month a year earlier: false, because the year differs.
		assertFalse(Utility.isThisMonth(calendar.getTimeInMillis()));
	}
}
