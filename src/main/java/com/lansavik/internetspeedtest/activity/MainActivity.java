/*
 * Launcher activity that places the usage screen, DailyDataF, into the window's content area when
 * the activity is first created.
 */
package com.lansavik.internetspeedtest.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lansavik.internetspeedtest.datv.DailyDataF;

/**
 * Launcher activity: shows the usage screen.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a configuration change the fragment manager restores the fragment by itself, so
		// adding it only on a null state avoids a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DailyDataF()).commit();
		}
	}
}
