/*
 * Address templates. API_URL takes language, day, month and year, in that order, through
 * String.format, and GOOGLE_PLAY_LINK takes a package name.
 */
package com.seltatix.constants;

public class URLS {

	public static final String API_URL = "http://www.horoscope-api.example/getdailynew?lang=%s&day=%s&month=%s&year=%s&android=1";

	public static final String GOOGLE_PLAY_LINK = "https://play.google.com/store/apps/details?id=%s";

	public static final String REGISTER_GCM_CLIENT = "http://push.service.example/devices/register";

	public static final String DROP_BOX_LINK = "https://dl.dropboxusercontent.com/s/SHARE_ID/appwall_1.json?dl=1";
}
