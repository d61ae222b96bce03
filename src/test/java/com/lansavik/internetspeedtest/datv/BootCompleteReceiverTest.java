/*
 * Checks that the boot broadcast starts TrafficStatsService by default and starts nothing once the
 * USER_STOP_SERVICE flag is set.
 */
package com.lansavik.internetspeedtest.datv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootCompleteReceiverTest {

	private Intent bootAndNextStartedService(Application application) {
		application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// sendBroadcast only queues the broadcast; idling the main looper delivers it to the
		// receiver.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedService removes the intent it returns, so the second boot sees only its
		// own start, or null.
		return shadowOf(application).getNextStartedService();
	}

	@Test
	public void bootStartsServiceUnlessUserStoppedIt() {
		Application application = RuntimeEnvironment.getApplication();
		Intent started = bootAndNextStartedService(application);
		assertEquals(TrafficStatsService.class.getName(), started.getComponent().getClassName());

		SharePreferenceUtils.putBoolean(application, Constant.USER_STOP_SERVICE, true);
		assertNull(bootAndNextStartedService(application));
	}
}
