/*
 * A broadcast receiver that, for each broadcast delivered to it, logs the call and starts
 * TrafficStatsService unless the USER_STOP_SERVICE preference is true; an unset flag reads as
 * false.
 */
package com.lansavik.internetspeedtest.datv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.d("onReceive");
		boolean isUserStop = SharePreferenceUtils.getBoolean(context, Constant.USER_STOP_SERVICE, false);
		if (!isUserStop) {
			Intent i = new Intent(context, TrafficStatsService.class);
			context.startService(i);
		}
	}
}
