// Stand-in for the ad SDK's AdListener (play-services-ads is not served): the callbacks that the
// app's listeners override, each doing nothing.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
