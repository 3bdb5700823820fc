/*
 * Key names for values kept in shared preferences: first launch, last update date, daily updates
 * and alarm registration.
 */
package com.seltatix.constants;

public class SHARED_PREF_IDS {

	public static final String FIRST_TIME_LAUNCHED = "FIRST_TIME_LAUNCHED";
	public static final String DATE_LAST_UPDATE = "DATE_LAST_UPDATE";
	public static final String DAILY_UPDATES = "DAILY_UPDATES";
	public static final String ALARM_REGISTERED = "ALARM_REGISTERED";

}
