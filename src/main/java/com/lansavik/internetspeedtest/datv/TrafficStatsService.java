/*
 * Polls on a Handler: each start posts RecordRunnable, which calls record and then reposts itself,
 * so readings go on until onDestroy removes it. Between runs the last raw counter readings are
 * kept in preferences, so each day's row grows by deltas and the count goes on across the service
 * being killed and recreated.
 */
package com.lansavik.internetspeedtest.datv;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;

/**
 * Records the device's traffic; started by DailyDataF and by BootCompleteReceiver. While started
 * it reads the mobile and total byte counters every few seconds and adds what each grew since its
 * earlier reading to today's row.
 */
public class TrafficStatsService extends Service {
	/**
	 * Delay in milliseconds between readings.
	 */
	private static final long TIME_DELAY = 5000;
	/**
	 * Built when the service is constructed, so it uses that thread's looper, the main one, and
	 * record and its database writes run there.
	 */
	private Handler mHandler = new Handler();
	private Runnable mRunnable = new RecordRunnable();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Started again while running, it keeps a single schedule.
		mHandler.removeCallbacks(mRunnable);
		mHandler.post(mRunnable);
		// START_STICKY asks the system to recreate the service after it is killed, and the next
		// onStartCommand starts the schedule again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(mRunnable);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * What a counter grew since the reading kept under key, which this reading replaces. A counter
	 * below that reading has restarted (at boot), so all it reads now is new; with no earlier
	 * reading kept, as on a fresh install, nothing is counted.
	 */
	private static long growth(Context context, String key, long reading) {
		long old = SharePreferenceUtils.getLong(context, key, -1);
		// The new reading is saved before any check, so the next call measures from it whatever
		// this call returns.
		SharePreferenceUtils.putLong(context, key, reading);
		if (old < 0) {
			return 0;
		}
		// Example: saved 50 MB, reading 53 MB gives 3 MB; after a reboot, saved 53 MB and reading
		// 2 MB gives 2 MB.
		return reading < old ? reading : reading - old;
	}

	/**
	 * Adds the counters' growth to the row of the day it is read in.
	 */
	private void record() {
		long now = System.currentTimeMillis();
		DataManager dataManager = DataManager.getInstance(this);
		// The lookup matches the day that now falls in, so the first reading after midnight finds
		// no row and opens a new one.
		Traffic traffic = dataManager.getTrafficByDate(now);
		boolean isNew = traffic == null;
		if (isNew) {
			traffic = new Traffic();
			// Dates are stored as the day's local midnight.
			traffic.mDate = Utility.getTimeBeginOfDate(now);
		}
		// All four counters are read on every run so their saved readings stay current; growth
		// during the gap since the last run is all added to today's row, even when that gap
		// crosses midnight.
		traffic.mMobileBytesReceived += growth(this, Constant.OLD_MOBILE_RECEIVED, TrafficStats.getMobileRxBytes());
		traffic.mMobileBytesTransmitted += growth(this, Constant.OLD_MOBILE_TRANSMITTED, TrafficStats.getMobileTxBytes());
		traffic.mTotalBytesReceived += growth(this, Constant.OLD_TOTAL_RECEIVED, TrafficStats.getTotalRxBytes());
		traffic.mTotalBytesTransmitted += growth(this, Constant.OLD_TOTAL_TRANSMITTED, TrafficStats.getTotalTxBytes());
		if (isNew) {
			dataManager.add(traffic);
		} else {
			dataManager.edit(traffic);
		}
	}

	class RecordRunnable implements Runnable {
		@Override
		public void run() {
			record();
			// Reposting after record means the five-second gap runs from the end of each reading,
			// not on fixed ticks.
			mHandler.postDelayed(this, TIME_DELAY);
		}
	}
}
