/*
 * Integer identifiers for two kinds of service request.
 */
package com.seltatix.constants;

public class SERVICES_IDS {

	public static final int NEW_CONTENT = 0;
	public static final int CHECK_VIDEOS = 1;

}
