/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.jaldetix.hd;

public final class Manifest {
    public static final class permission {

		public static final String C2D_MESSAGE="com.jaldetix.hd.permission.C2D_MESSAGE";

	}
}
