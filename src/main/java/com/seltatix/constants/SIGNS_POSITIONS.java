/*
 * Zero-based index of each zodiac sign from Aries to Pisces. FragmentSignDetails uses it to pick
 * the sign image, the data entry at sign+1, and the dates starting at sign*3.
 */
package com.seltatix.constants;

public class SIGNS_POSITIONS {

	public static final int ARIES = 0;
	public static final int TAURUS = 1;
	public static final int GEMINI = 2;
	public static final int CANCER = 3;
	public static final int LEO = 4;
	public static final int VIRGO = 5;
	public static final int LIBRA = 6;
	public static final int SCORPIO = 7;
	public static final int SAGITTARIUS = 8;
	public static final int CAPRICORN = 9;
	public static final int AQUARIUS = 10;
	public static final int PISCES = 11;	

}
