/*
 * Drives the app end to end in Robolectric. It finds the launcher activity and the service that
 * activity started by reading their intents rather than naming the classes. It sets the shadow
 * traffic counters before and after the service's first reading, lets ten simulated seconds of the
 * main looper pass, then prints the three summary rows and every day card that has been laid out.
 */
package com.lansavik.internetspeedtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;

/**
 * Not a test: the start command (mvn -B -q test -Dtest=Launch). Robolectric is the device: this
 * opens the launcher activity that the manifest names, runs the service that the screen started
 * while the device's traffic counters rise, and prints what the usage screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	/**
	 * Counters are given in whole megabytes; the largest, 310 MB, is 325,058,560 bytes, well
	 * inside int range.
	 */
	private static final int MB = 1024 * 1024;

	@Test
	public void run() throws Exception {
		// AsyncTask background work runs on the calling thread, so data loads finish within the
		// looper steps that start them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Set before the service starts, so its first reading only saves these values and counts
		// nothing.
		setCounters(50, 5, 300, 20);
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		// The shadow only records the start intent the screen sent, so the service is built and
		// started by hand from that intent.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Class<? extends Service> recorder = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
		Robolectric.buildService(recorder, service).create().startCommand(0, 1);
		// Mobile grows by 3 MB received and 1 MB sent, wifi by 8 MB: 4, 8 and 12 MB today.
		setCounters(53, 6, 310, 22);
		// Ten simulated seconds let the five-second schedule read the new counters and give the
		// screen time to show the updated row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		String[] rows = {"Last7day", "Last30day", "ThisMonth"};
		for (String row : rows) {
			// Summary views are found by a name built from the row label, for example
			// tvMobileLast7day.
			System.out.println(row + ": mobile " + text(activity, "tvMobile" + row) + ", wifi "
					+ text(activity, "tvWifi" + row) + ", total " + text(activity, "tvTotal" + row));
		}
		// The children are only the cards the RecyclerView has laid out, not one for each adapter
		// item.
		ViewGroup cards = activity.findViewById(R.id.recycler_view);
		for (int i = 0; i < cards.getChildCount(); i++) {
			ViewGroup card = (ViewGroup) cards.getChildAt(i);
			System.out.println(((TextView) card.findViewById(R.id.id_date)).getText() + ": mobile "
					+ ((TextView) card.findViewById(R.id.mobile)).getText() + ", wifi "
					+ ((TextView) card.findViewById(R.id.id_wifi)).getText() + ", total "
					+ ((TextView) card.findViewById(R.id.total)).getText());
		}
	}

	private static void setCounters(int mobileRxMb, int mobileTxMb, int totalRxMb, int totalTxMb) {
		// The int product is passed straight to the shadow setters, so any count must stay below
		// 2048 MB.
		ShadowTrafficStats.setMobileRxBytes(mobileRxMb * MB);
		ShadowTrafficStats.setMobileTxBytes(mobileTxMb * MB);
		ShadowTrafficStats.setTotalRxBytes(totalRxMb * MB);
		ShadowTrafficStats.setTotalTxBytes(totalTxMb * MB);
	}

	private static CharSequence text(Activity activity, String id) {
		int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
		return ((TextView) activity.findViewById(resId)).getText();
	}
}
