/*
 * Writes debug lines to Android's log, all under one fixed tag.
 */
package com.lansavik.internetspeedtest.datv;

import android.util.Log;

/**
 * Debug log lines under the app's tag.
 */
public class AppLog {
	private static final String TAG = "InternetSpeedTest";

	public static void d(String message) {
		Log.d(TAG, message);
	}
}
