/*
 * An ad listener whose load, failure, open, close and leave-application callbacks all have empty
 * bodies, so ad events trigger nothing here; it keeps the Context it was built with.
 */
package com.lansavik.internetspeedtest.activity;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener{
	private Context mContext;
	
	public ToastAdListener(Context context) {
		mContext = context;
	}
	
	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		switch (errorCode) {
		default:
			break;
		}
	}

	@Override
	public void onAdOpened() {
	}
	
	@Override
	public void onAdClosed() {
	}
	
	@Override
	public void onAdLeftApplication() {
	}
}
