/*
 * Declares the app's custom permission name as a compile-time constant.
 */
package com.velnenex.servicestewardsimple;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.velnenex.servicestewardsimple.permission.JPUSH_MESSAGE";
	}
}
