/*
 * Integer identifiers for the two fragments: the sign list and the sign details.
 */
package com.seltatix.constants;

public class FRAGMENT_IDS {

	public static final int SIGNS_FRAGMENT = 0;
	public static final int SIGN_DETAILS_FRAGMENT = 1;

}
