/*
 * Tests DataManager's add, edit and per-day lookups against a fresh database. It also supplies the
 * helpers the other tests use to reset the store and to write a row for a day counted back from
 * today.
 */
package com.lansavik.internetspeedtest.datv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
	static final long MB = 1024 * 1024;

	/**
	 * Robolectric keeps static fields between tests but gives each test a new application, so the
	 * store's singletons are cleared before each test.
	 */
	static DataManager resetStore() throws Exception {
		for (Class<?> type : new Class<?>[] {DataManager.class, DataHelper.class}) {
			// Both singletons are cleared by reflection through their field names; clearing
			// DataHelper too makes the next getInstance open the database of this test's
			// application.
			Field field = type.getDeclaredField(type == DataManager.class ? "mDataManager" : "mDataHelper");
			field.setAccessible(true);
			field.set(null, null);
		}
		Context context = RuntimeEnvironment.getApplication();
		return DataManager.getInstance(context);
	}

	/**
	 * The start of the day daysAgo days before today.
	 */
	static long dayStart(int daysAgo) {
		Calendar calendar = Calendar.getInstance();
		// Stepping DAY_OF_YEAR back rolls over month and year boundaries, and the result is then
		// cut to local midnight.
		calendar.add(Calendar.DAY_OF_YEAR, -daysAgo);
		return Utility.getTimeBeginOfDate(calendar.getTimeInMillis());
	}

	/**
	 * Stores a row with the given mobile and wifi megabytes, each split evenly between received and
	 * transmitted.
	 */
	static void store(DataManager dataManager, int daysAgo, long mobileMb, long wifiMb) {
		Traffic traffic = new Traffic();
		traffic.mDate = dayStart(daysAgo);
		// Wifi is never stored by itself, only as total minus mobile. Example: mobileMb 4 and
		// wifiMb 6 give 2 MB mobile and (4 + 6) / 2 = 5 MB total in each direction.
		traffic.mMobileBytesReceived = traffic.mMobileBytesTransmitted = mobileMb * MB / 2;
		traffic.mTotalBytesReceived = traffic.mTotalBytesTransmitted = (mobileMb + wifiMb) * MB / 2;
		dataManager.add(traffic);
	}

	private DataManager mDataManager;

	@Before
	public void setUp() throws Exception {
		mDataManager = resetStore();
	}

	@Test
	public void addsEditsAndFindsADayFromAnyTimeOfIt() {
		store(mDataManager, 2, 4, 6);
		// Looking up a time 23 hours into the day shows that any time of the day finds its row.
		Traffic traffic = mDataManager.getTrafficByDate(dayStart(2) + 23 * 3600 * 1000L);
		assertEquals(dayStart(2), traffic.mDate);
		assertEquals(2 * MB, traffic.mMobileBytesTransmitted);
		assertEquals(5 * MB, traffic.mTotalBytesReceived);
		// A day with no row gives null.
		assertNull(mDataManager.getTrafficByDate(dayStart(1)));

		traffic.mMobileBytesTransmitted = 7;
		traffic.mTotalBytesTransmitted = 9;
		// edit matches the row by mId: the id stays the same, the changed columns are saved, and
		// mMobileBytesReceived keeps its stored 2 MB.
		mDataManager.edit(traffic);
		Traffic edited = mDataManager.getTrafficByDate(dayStart(2));
		assertEquals(traffic.mId, edited.mId);
		assertEquals(7, edited.mMobileBytesTransmitted);
		assertEquals(9, edited.mTotalBytesTransmitted);
		assertEquals(2 * MB, edited.mMobileBytesReceived);
	}

	@Test
	public void lastDaysAreNewestFirstWithEmptyDaysZeroed() {
		store(mDataManager, 0, 1, 0);
		store(mDataManager, 2, 2, 0);
		store(mDataManager, 5, 4, 0);
		// getTraffics(5) gives today and the four days before it, newest first; the row for five
		// days ago lies beyond it.
		ArrayList<Traffic> traffics = mDataManager.getTraffics(5);
		assertEquals(5, traffics.size());
		for (int i = 0; i < 5; i++) {
			assertEquals(dayStart(i), traffics.get(i).mDate);
		}
		assertEquals(MB / 2, traffics.get(0).mMobileBytesReceived);
		assertEquals(MB, traffics.get(2).mMobileBytesReceived);
		// A day without a row comes back as a zeroed Traffic with mId 0, not as a gap in the list.
		assertEquals(0, traffics.get(1).mId);
		assertEquals(0, traffics.get(1).mTotalBytesReceived);
		assertEquals(0, traffics.get(4).mMobileBytesReceived);

		// Going back past the first of January keeps one day per entry.
		int days = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + 2;
		traffics = mDataManager.getTraffics(days);
		// The last entry is exactly days - 1 days back, so no day is skipped or repeated at the
		// year boundary.
		assertEquals(dayStart(days - 1), traffics.get(days - 1).mDate);
	}
}
