/*
 * One day's byte counters, mobile and total, each split into received and transmitted; mId is the
 * table row id and mDate the day's start time in milliseconds as DataManager stores it.
 */
package com.lansavik.internetspeedtest.datv;

import java.io.Serializable;

public class Traffic implements Serializable {
	public long mId;
	public long mDate;
	public long mMobileBytesReceived;
	public long mMobileBytesTransmitted;
	public long mTotalBytesReceived;
	public long mTotalBytesTransmitted;
	
	@Override
	public String toString() {
		return "_id " + mId
				+ " mMobileBytesReceived " + mMobileBytesReceived
				+ " mMobileBytesTransmitted " + mMobileBytesTransmitted
				+ " mTotalBytesReceived " + mTotalBytesReceived
				+ " mTotalBytesTransmitted " + mTotalBytesTransmitted;
	}
}
