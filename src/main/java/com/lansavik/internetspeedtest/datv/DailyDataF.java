/*
 * Shows data use as a list of the past 30 days, plus mobile, Wi-Fi and total sums for the last 7
 * days, the last 30 days and the current month. Each refresh reads 30 daily Traffic records from
 * DataManager, today first. analyze folds them into the three summary records, and updateView
 * converts those to megabytes and hands the list to the adapter. onStart runs one refresh on an
 * AsyncTask and schedules RefreshRunnable every TIME_DELAY milliseconds; onStop cancels it. Wi-Fi
 * is not stored but computed as total minus mobile.
 */
package com.lansavik.internetspeedtest.datv;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavik.internetspeedtest.R;

import java.util.ArrayList;

public class DailyDataF extends Fragment {
	/**
	 * Built in onCreateView over mTraffics itself, so updateData refills this same list.
	 */
	private TrafficAdapter mAdapter;
	private ArrayList<Traffic> mTraffics = new ArrayList<>();
	private TextView tvMobileLast7day;
	private TextView tvWifiLast7day;
	private TextView tvTotalLast7day;
	private TextView tvMobileLast30day;
	private TextView tvWifiLast30day;
	private TextView tvTotalLast30day;
	private TextView tvMobileThisMonth;
	private TextView tvWifiThisMonth;
	private TextView tvTotalThisMonth;
	/**
	 * Replaced by analyze and read by updateView; both methods are synchronized on the fragment,
	 * so updateView cannot read a sum that analyze is still adding to.
	 */
	private Traffic last7Days = new Traffic();
	private Traffic last30Days = new Traffic();
	private Traffic thisMonth = new Traffic();
	/**
	 * Refresh period in milliseconds: 10000 gives one update every 10 seconds while the fragment
	 * is started.
	 */
	private long TIME_DELAY = 10000;
	private Handler mHandler = new Handler();
	private Runnable mRunnable = new RefreshRunnable();

	View rootView;

	/**
	 * Expects the list newest first, as getTraffics returns it. The first 7 entries are summed
	 * into last7Days, the first 30 into last30Days, and every entry that Utility.isThisMonth
	 * accepts into thisMonth, so one entry can count toward all three sums. A null list leaves all
	 * three at zero.
	 */
	private synchronized void analyze(ArrayList<Traffic> traffics) {
		last7Days = new Traffic();
		last30Days = new Traffic();
		thisMonth = new Traffic();
		if (traffics != null) {
			int count7Days = 7;
			int count30Days = 30;
			for (Traffic traffic : traffics) {
				if (count7Days > 0) {
					count7Days--;
					last7Days.mMobileBytesReceived += traffic.mMobileBytesReceived;
					last7Days.mMobileBytesTransmitted += traffic.mMobileBytesTransmitted;
					last7Days.mTotalBytesReceived += traffic.mTotalBytesReceived;
					last7Days.mTotalBytesTransmitted += traffic.mTotalBytesTransmitted;
				}
				if (count30Days > 0) {
					count30Days--;
					last30Days.mMobileBytesReceived += traffic.mMobileBytesReceived;
					last30Days.mMobileBytesTransmitted += traffic.mMobileBytesTransmitted;
					last30Days.mTotalBytesReceived += traffic.mTotalBytesReceived;
					last30Days.mTotalBytesTransmitted += traffic.mTotalBytesTransmitted;
				}
				if (Utility.isThisMonth(traffic.mDate)) {
					thisMonth.mMobileBytesReceived += traffic.mMobileBytesReceived;
					thisMonth.mMobileBytesTransmitted += traffic.mMobileBytesTransmitted;
					thisMonth.mTotalBytesReceived += traffic.mTotalBytesReceived;
					thisMonth.mTotalBytesTransmitted += traffic.mTotalBytesTransmitted;
				}
			}
		}
	}
	
	/**
	 * Each figure is bytes divided by 1024 twice and then passed to Utility.round with 1, so
	 * 5,242,880 mobile bytes shows as 5.0 in the sbody_mb string. Any exception, for example from
	 * getString once the fragment is detached, is printed rather than thrown, and the adapter
	 * update is then skipped.
	 */
	private synchronized void updateView(ArrayList<Traffic> traffics) {
		try {
			double current = 0;
			// Last 7 days
			current = Utility.round(((double) last7Days.mMobileBytesReceived + last7Days.mMobileBytesTransmitted) / 1024 / 1024, 1);
			tvMobileLast7day.setText(getString(R.string.sbody_mb, String.valueOf(current)));
			
			current = Utility.round(((double) last7Days.mTotalBytesReceived + last7Days.mTotalBytesTransmitted
					- last7Days.mMobileBytesReceived - last7Days.mMobileBytesTransmitted) / 1024 / 1024, 1);
			tvWifiLast7day.setText(getString(R.string.sbody_mb, String.valueOf(current)));
			
			current = Utility.round(((double) last7Days.mTotalBytesReceived + last7Days.mTotalBytesTransmitted) / 1024 / 1024, 1);
			tvTotalLast7day.setText(getString(R.string.sbody_mb, String.valueOf(current)));
			
			// Last 30 days
			current = Utility.round(((double) last30Days.mMobileBytesReceived + last30Days.mMobileBytesTransmitted) / 1024 / 1024, 1);
			tvMobileLast30day.setText(getString(R.string.sbody_mb, String.valueOf(current)));
			
			current = Utility.round(((double) last30Days.mTotalBytesReceived + last30Days.mTotalBytesTransmitted
					- last30Days.mMobileBytesReceived - last30Days.mMobileBytesTransmitted) / 1024 / 1024, 1);
			tvWifiLast30day.setText(getString(R.string.sbody_mb, String.valueOf(current)));
			
			current = Utility.round(((double) last30Days.mTotalBytesReceived + last30Days.mTotalBytesTransmitted) / 1024 / 1024, 1);
			tvTotalLast30day.setText(getString(R.string.sbody_mb, String.valueOf(current)));
			
			// This month
			current = Utility.round(((double) thisMonth.mMobileBytesReceived + thisMonth.mMobileBytesTransmitted) / 1024 / 1024, 1);
			tvMobileThisMonth.setText(getString(R.string.sbody_mb, String.valueOf(current)));
			
			current = Utility.round(((double) thisMonth.mTotalBytesReceived + thisMonth.mTotalBytesTransmitted
					- thisMonth.mMobileBytesReceived - thisMonth.mMobileBytesTransmitted) / 1024 / 1024, 1);
			tvWifiThisMonth.setText(getString(R.string.sbody_mb, String.valueOf(current)));
			
			current = Utility.round(((double) thisMonth.mTotalBytesReceived + thisMonth.mTotalBytesTransmitted) / 1024 / 1024, 1);
			tvTotalThisMonth.setText(getString(R.string.sbody_mb, String.valueOf(current)));
			
			// The list goes to the adapter last, after all nine summary labels are set.
			mAdapter.updateData(traffics);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_daily_d, container, false);

		tvMobileLast7day = rootView.findViewById(R.id.tvMobileLast7day);
		tvWifiLast7day = rootView.findViewById(R.id.tvWifiLast7day);
		tvTotalLast7day = rootView.findViewById(R.id.tvTotalLast7day);

		tvMobileLast30day = rootView.findViewById(R.id.tvMobileLast30day);
		tvWifiLast30day = rootView.findViewById(R.id.tvWifiLast30day);
		tvTotalLast30day = rootView.findViewById(R.id.tvTotalLast30day);

		tvMobileThisMonth = rootView.findViewById(R.id.tvMobileThisMonth);
		tvWifiThisMonth = rootView.findViewById(R.id.tvWifiThisMonth);
		tvTotalThisMonth = rootView.findViewById(R.id.tvTotalThisMonth);

		RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		
		mAdapter = new TrafficAdapter(getContext(), mTraffics);
		recyclerView.setAdapter(mAdapter);
		// Starting the service here and writing false to USER_STOP_SERVICE means that opening this
		// screen undoes an earlier user stop, so BootCompleteReceiver will start the service
		// again.
		getContext().startService(new Intent(getContext(), TrafficStatsService.class));
		SharePreferenceUtils.putBoolean(getContext(), Constant.USER_STOP_SERVICE, false);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Counts how many times the fragment has started; nothing here resets the value.
		int countCalled = SharePreferenceUtils.getInt(getContext(), Constant.ADS_COUNT, 0);
		SharePreferenceUtils.putInt(getActivity(), Constant.ADS_COUNT, countCalled + 1);
		
		// The first load runs at once off the main thread, then the runnable repeats every
		// TIME_DELAY. onStop must remove it, or it keeps reposting itself after the fragment
		// stops.
		refresh();
		mHandler.postDelayed(mRunnable, TIME_DELAY);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		mHandler.removeCallbacks(mRunnable);
	}
	
	private void refresh() {
		new RefreshTask().execute();
	}
	
	/**
	 * Reads the database and computes the sums in doInBackground, then sets the views in
	 * onPostExecute on the main thread.
	 */
	class RefreshTask extends AsyncTask<Void, Void, ArrayList<Traffic>> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected ArrayList<Traffic> doInBackground(Void... voids) {
			ArrayList<Traffic> traffics = DataManager.getInstance(getContext()).getTraffics(30);
			analyze(traffics);
			return traffics;
		}

		@Override
		protected void onPostExecute(ArrayList<Traffic> traffics) {
			super.onPostExecute(traffics);
			// updateData calls addAll on its list, which needs a non-null argument.
			if (traffics == null) {
				traffics = new ArrayList<>();
			}
			updateView(traffics);
		}
	}
	
	/**
	 * Posted to mHandler, which was built with no Looper argument, so this runs on the looper of
	 * the thread that created the fragment. Unlike RefreshTask, it does the database read on that
	 * thread.
	 */
	class RefreshRunnable implements Runnable {
		@Override
		public void run() {
			ArrayList<Traffic> traffics = DataManager.getInstance(getContext()).getTraffics(30);
			analyze(traffics);
			updateView(traffics);
			// Reposting itself forms the periodic loop that onStop ends with removeCallbacks.
			mHandler.postDelayed(this, TIME_DELAY);
		}
	}
}
