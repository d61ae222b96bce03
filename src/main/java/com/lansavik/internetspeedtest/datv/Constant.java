/*
 * Constants shared across the package: intent extra names, a broadcast action string,
 * shared-preference keys, store and contact strings, and an integer limit that sits beside the ads
 * counter key.
 */
package com.lansavik.internetspeedtest.datv;

public interface Constant {
	String EXTRA_MOBILE_BYTES_RECEIVED = "extra_mobile_bytes_received";
	String EXTRA_MOBILE_BYTES_TRANSMITTED = "extra_mobile_bytes_transmitted";
	String EXTRA_TOTAL_BYTES_RECEIVED = "extra_total_bytes_received";
	String EXTRA_TOTAL_BYTES_TRANSMITTED = "extra_total_bytes_transmitted";
	String EXTRA_TRAFFIC_BYTES_PER_SECOND = "extra_traffic_bytes_per_second";
	String EXTRA_TRAFFIC_DATE_IN_MILLIS = "extra_traffic_date_in_millis";
	String EXTRA_TRAFFIC_NETWORK_NAME = "extra_traffic_network_name";
	String BR_DATA_REFRESH = "com.kfn.internetspeedmeter.DATA_REFRESH";
	String OLD_CLEARED = "old_cleared";
	
	/**
	 * Preference key for a counter that DailyDataF raises by one on every onStart, starting from 0
	 * when unset.
	 */
	String ADS_COUNT = "ads_count";
	String MORE_APP_URL = "https://play.google.com/store/apps/dev?id=8658602722595865465";
	String MORE_APP_MARKET = "market://dev?id=8658602722595865465";
	String CONTACT_US = "support@example.com";
	/**
	 * Preference flag that BootCompleteReceiver checks before starting the service; DailyDataF
	 * writes false to it each time it creates its view.
	 */
	String USER_STOP_SERVICE = "user_stop_service";
	String OLD_MOBILE_RECEIVED = "old_mobile_received";
	String OLD_MOBILE_TRANSMITTED = "old_mobile_transmitted";
	String OLD_TOTAL_RECEIVED = "old_total_received";
	String OLD_TOTAL_TRANSMITTED = "old_total_transmitted";
	int ADS_COUNT_MAX = 2;
}
