package com.lansavik.internetspeedtest.datv;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Records the device's traffic; started by DailyDataF and by BootCompleteReceiver.
 */
public class TrafficStatsService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
