/*
 * Opens MainActivity through its launcher intent and checks what DailyDataF does. The screen
 * clears the stop flag, starts TrafficStatsService, counts each start in ADS_COUNT, fills three
 * summary rows and thirty day cards from DataManager, and refreshes while started but not after
 * stop. Rows are written directly through DataManagerTest's helpers into a store reset before each
 * test, and AsyncTask work is forced inline so loads finish before the assertions.
 */
package com.lansavik.internetspeedtest.datv;

import static com.lansavik.internetspeedtest.datv.DataManagerTest.dayStart;
import static com.lansavik.internetspeedtest.datv.DataManagerTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lansavik.internetspeedtest.R;
import com.lansavik.internetspeedtest.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DailyDataFTest {
	private Application mApplication;
	private DataManager mDataManager;

	@Before
	public void setUp() throws Exception {
		// Reset comes first so the fragment and the test share one fresh DataManager and database.
		mDataManager = DataManagerTest.resetStore();
		mApplication = RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private ActivityController<MainActivity> open() {
		Intent intent = mApplication.getPackageManager().getLaunchIntentForPackage(mApplication.getPackageName());
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		// Idling runs the posted work, such as queued loads, before any view is read.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherOpensScreenThatStartsServiceAndCountsStarts() {
		// Set to true first, so the false read after opening shows that the screen cleared it.
		SharePreferenceUtils.putBoolean(mApplication, Constant.USER_STOP_SERVICE, true);
		ActivityController<MainActivity> controller = open();
		assertTrue(controller.get().getSupportFragmentManager().getFragments().get(0) instanceof DailyDataF);
		assertEquals("0.0 MB", text(controller.get(), R.id.tvTotalThisMonth));
		Intent started = shadowOf(mApplication).getNextStartedService();
		assertEquals(TrafficStatsService.class.getName(), started.getComponent().getClassName());
		// The default is true, so a missing key would also fail this check.
		assertFalse(SharePreferenceUtils.getBoolean(mApplication, Constant.USER_STOP_SERVICE, true));
		assertEquals(1, SharePreferenceUtils.getInt(mApplication, Constant.ADS_COUNT, 0));
		// Stopping and starting again shows that ADS_COUNT rises on every start, not only on
		// creation.
		controller.stop().start();
		assertEquals(2, SharePreferenceUtils.getInt(mApplication, Constant.ADS_COUNT, 0));
	}

	@Test
	public void showsLast7And30DaysThisMonthAndCardsThenRefreshesWhileStarted() {
		// Megabytes are powers of two, so each sum tells which days it took in.
		int[] daysAgo = {0, 6, 7, 29};
		int[] mobile = {1, 2, 4, 8};
		int[] wifi = {16, 32, 64, 128};
		int monthMobile = 0;
		int monthWifi = 0;
		Calendar now = Calendar.getInstance();
		for (int i = 0; i < daysAgo.length; i++) {
			store(mDataManager, daysAgo[i], mobile[i], wifi[i]);
			Calendar day = Calendar.getInstance();
			day.setTimeInMillis(dayStart(daysAgo[i]));
			// Which of these days fall in this month depends on today's date, so the month totals
			// are summed here rather than fixed.
			if (day.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
				monthMobile += mobile[i];
				monthWifi += wifi[i];
			}
		}
		// Thirty days ago lies outside every window: the 30-day sums below, 15 and 240, leave out
		// its 256.
		store(mDataManager, 30, 256, 256);
		ActivityController<MainActivity> controller = open();
		MainActivity activity = controller.get();
		// The last 7 days take only days 0 and 6: mobile 1 + 2 = 3, wifi 16 + 32 = 48; day 7 is
		// outside.
		assertEquals("3.0 MB", text(activity, R.id.tvMobileLast7day));
		assertEquals("48.0 MB", text(activity, R.id.tvWifiLast7day));
		assertEquals("51.0 MB", text(activity, R.id.tvTotalLast7day));
		// The last 30 days take days 0 to 29: mobile 1 + 2 + 4 + 8 = 15, wifi 16 + 32 + 64 + 128 =
		// 240.
		assertEquals("15.0 MB", text(activity, R.id.tvMobileLast30day));
		assertEquals("240.0 MB", text(activity, R.id.tvWifiLast30day));
		assertEquals("255.0 MB", text(activity, R.id.tvTotalLast30day));
		assertEquals(monthMobile + ".0 MB", text(activity, R.id.tvMobileThisMonth));
		assertEquals(monthWifi + ".0 MB", text(activity, R.id.tvWifiThisMonth));
		assertEquals(monthMobile + monthWifi + ".0 MB", text(activity, R.id.tvTotalThisMonth));

		RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
		TrafficAdapter adapter = (TrafficAdapter) recyclerView.getAdapter();
		// Thirty cards, today included, although only four of those days have rows.
		assertEquals(30, adapter.getItemCount());
		TrafficAdapter.ViewHolder holder = adapter.createViewHolder(recyclerView, 0);
		adapter.bindViewHolder(holder, 0);
		// Position 0 is today, shown as a word rather than a date.
		assertEquals("Today", holder.tvDate.getText().toString());
		adapter.bindViewHolder(holder, 6);
		// Older cards show the date as dd/MM/yyyy in the default locale.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(dayStart(6))), holder.tvDate.getText().toString());
		// The card for six days ago: mobile 2, wifi 32, total 2 + 32 = 34.
		assertEquals("2.0 MB", ((TextView) holder.itemView.findViewById(R.id.mobile)).getText().toString());
		assertEquals("32.0 MB", ((TextView) holder.itemView.findViewById(R.id.id_wifi)).getText().toString());
		assertEquals("34.0 MB", ((TextView) holder.itemView.findViewById(R.id.total)).getText().toString());

		// A 512 MB wifi row for yesterday shows up within ten seconds while the screen is started:
		// 48 + 512 = 560.
		store(mDataManager, 1, 0, 512);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("560.0 MB", text(activity, R.id.tvWifiLast7day));
		// After stop, the 1024 MB row for two days ago never shows, so the refresh runs only
		// between start and stop.
		controller.stop();
		store(mDataManager, 2, 0, 1024);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("560.0 MB", text(activity, R.id.tvWifiLast7day));
	}
}
