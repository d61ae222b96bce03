package com.lansavik.internetspeedtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/**
 * Not a test: the start command (mvn -B -q test -Dtest=Launch). Robolectric is the device: this
 * opens the launcher activity that the manifest names and prints what the usage screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		String[] rows = {"Last7day", "Last30day", "ThisMonth"};
		for (String row : rows) {
			System.out.println(row + ": mobile " + text(activity, "tvMobile" + row) + ", wifi "
					+ text(activity, "tvWifi" + row) + ", total " + text(activity, "tvTotal" + row));
		}
		ViewGroup cards = activity.findViewById(R.id.recycler_view);
		for (int i = 0; i < cards.getChildCount(); i++) {
			ViewGroup card = (ViewGroup) cards.getChildAt(i);
			System.out.println(((TextView) card.findViewById(R.id.id_date)).getText() + ": mobile "
					+ ((TextView) card.findViewById(R.id.mobile)).getText() + ", wifi "
					+ ((TextView) card.findViewById(R.id.id_wifi)).getText() + ", total "
					+ ((TextView) card.findViewById(R.id.total)).getText());
		}
	}

	private static CharSequence text(Activity activity, String id) {
		int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
		return ((TextView) activity.findViewById(resId)).getText();
	}
}
