/*
 * A RecyclerView adapter that shows one card per Traffic record with a date label and mobile,
 * Wi-Fi and total usage in megabytes, Wi-Fi being total minus mobile. It keeps the caller's list
 * rather than a copy, so updateData also changes the list the caller passed in.
 */
package com.lansavik.internetspeedtest.datv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavik.internetspeedtest.R;

import java.util.ArrayList;

public class TrafficAdapter extends RecyclerView.Adapter<TrafficAdapter.ViewHolder> {
	private ArrayList<Traffic> mTraffics;
	private Context mContext;
	
	public TrafficAdapter(Context context, ArrayList<Traffic> traffics) {
		// Stored by reference; DailyDataF passes its own mTraffics here.
		mTraffics = traffics;
		mContext = context;
	}
	
	@Override
	public TrafficAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View layoutView = LayoutInflater.from(mContext).inflate(R.layout.card_layout, null);
		return new ViewHolder(layoutView);
	}

	@Override
	public void onBindViewHolder(TrafficAdapter.ViewHolder holder, int position) {
		Traffic traffic = mTraffics.get(position);
		// Today's record shows the today string; every other day is formatted with the time_format
		// pattern.
		if (Utility.isToday(traffic.mDate)) {
			holder.tvDate.setText(mContext.getString(R.string.today));
		} else {
			holder.tvDate.setText(Utility.getStringFromTime(traffic.mDate, mContext.getString(R.string.time_format)));
		}
		
		// Example: 1,048,576 received plus 524,288 transmitted mobile bytes makes 1,572,864 bytes,
		// which is 1.5 after dividing by 1024 twice.
		double current = Utility.round(((double) traffic.mMobileBytesReceived + traffic.mMobileBytesTransmitted) / 1024 / 1024, 1);
		double currentWifi = Utility.round(((double) traffic.mTotalBytesReceived + traffic.mTotalBytesTransmitted
				- traffic.mMobileBytesReceived - traffic.mMobileBytesTransmitted) / 1024 / 1024, 1);
		double total = Utility.round(((double) traffic.mTotalBytesReceived + traffic.mTotalBytesTransmitted) / 1024 / 1024, 1);
		holder.tvMobile.setText(mContext.getString(R.string.sbody_mb, String.valueOf(current)));
		holder.tvWifi.setText(mContext.getString(R.string.sbody_mb, String.valueOf(currentWifi)));
		holder.tvTotal.setText(mContext.getString(R.string.sbody_mb, String.valueOf(total)));
	}
	
	@Override
	public int getItemCount() {
		return mTraffics.size();
	}
	
	/**
	 * Clears and refills the list in place, then notifyDataSetChanged rebinds every row; the
	 * argument must be non-null for addAll.
	 */
	public void updateData(ArrayList<Traffic> traffics) {
		mTraffics.clear();
		mTraffics.addAll(traffics);
		notifyDataSetChanged();
	}
	
	/**
	 * Looks up the four TextViews once per inflated card, so binding only has to set text.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvDate;
		TextView tvMobile;
		TextView tvWifi;
		TextView tvTotal;
		
		public ViewHolder(View itemView) {
			super(itemView);
			tvDate = itemView.findViewById(R.id.id_date);
			tvMobile = itemView.findViewById(R.id.mobile);
			tvWifi = itemView.findViewById(R.id.id_wifi);
			tvTotal = itemView.findViewById(R.id.total);
		}
	}
}
