/*
 * Runs TrafficStatsService the way the screen starts it and moves the shadow traffic counters
 * between its five-second readings, checking both the rows it writes and what the screen shows.
 * The first test checks the totals end to end in megabytes; the second follows growth through a
 * fresh install and a counter restart in raw bytes.
 */
package com.lansavik.internetspeedtest.datv;

import static com.lansavik.internetspeedtest.datv.DataManagerTest.MB;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lansavik.internetspeedtest.R;
import com.lansavik.internetspeedtest.activity.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class TrafficStatsServiceTest {
	private DataManager mDataManager;

	@Before
	public void setUp() throws Exception {
		mDataManager = DataManagerTest.resetStore();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Values are cast to int for the shadow setters, so each must stay below 2 GB; 310 MB fits.
	 */
	private static void setCounters(long mobileRx, long mobileTx, long totalRx, long totalTx) {
		ShadowTrafficStats.setMobileRxBytes((int) mobileRx);
		ShadowTrafficStats.setMobileTxBytes((int) mobileTx);
		ShadowTrafficStats.setTotalRxBytes((int) totalRx);
		ShadowTrafficStats.setTotalTxBytes((int) totalTx);
	}

	/**
	 * Runs the service with the intent that the screen opened through MainActivity started.
	 */
	private MainActivity openScreenAndRunService() {
		// Opening the screen is what sends the start intent; the shadow only records it.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Application application = RuntimeEnvironment.getApplication();
		Intent intent = shadowOf(application).getNextStartedService();
		// The first reading has run by the time this returns: the second test finds today's row
		// without passing any time.
		Robolectric.buildService(TrafficStatsService.class, intent).create().startCommand(0, 1);
		return activity;
	}

	private static void passSeconds(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void screenShowsTrafficRecordedSinceTheServiceStarted() {
		setCounters(50 * MB, 5 * MB, 300 * MB, 20 * MB);
		MainActivity activity = openScreenAndRunService();
		setCounters(53 * MB, 6 * MB, 310 * MB, 22 * MB);
		// Ten seconds hold two scheduled readings; the first takes in all the growth and the
		// second finds none.
		passSeconds(10);
		assertEquals("4.0 MB", ((TextView) activity.findViewById(R.id.tvMobileLast7day)).getText().toString());
		// Wifi is total minus mobile: (10 + 2) - (3 + 1) = 8.
		assertEquals("8.0 MB", ((TextView) activity.findViewById(R.id.tvWifiLast30day)).getText().toString());
		assertEquals("12.0 MB", ((TextView) activity.findViewById(R.id.tvTotalThisMonth)).getText().toString());
	}

	@Test
	public void freshInstallCountsNothingAndRestartedCounterCountsFromZero() {
		// On a fresh install nothing has been saved, so the first reading stores these values and
		// counts zero, yet it still creates today's row.
		setCounters(10, 20, 30, 40);
		openScreenAndRunService();
		Traffic today = mDataManager.getTrafficByDate(System.currentTimeMillis());
		assertEquals(0, today.mMobileBytesReceived + today.mMobileBytesTransmitted
				+ today.mTotalBytesReceived + today.mTotalBytesTransmitted);

		setCounters(15, 20, 37, 41);
		passSeconds(5);
		// Mobile received and total received drop below their saved 15 and 37, as after a reboot,
		// so their new readings 3 and 4 count in full; the other two grow by 1 each.
		setCounters(3, 21, 4, 42);
		passSeconds(5);
		today = mDataManager.getTrafficByDate(System.currentTimeMillis());
		// 5 from the first step plus 3 after the restart.
		assertEquals(5 + 3, today.mMobileBytesReceived);
		assertEquals(1, today.mMobileBytesTransmitted);
		assertEquals(7 + 4, today.mTotalBytesReceived);
		assertEquals(1 + 1, today.mTotalBytesTransmitted);
	}
}
