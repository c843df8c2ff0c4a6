/*
 * Holds the app's permission names as string constants: one scoped to this package and one
 * platform permission.
 */
package com.r2675523192.ddz;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.r2675523192.ddz.permission.JPUSH_MESSAGE";
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    }
}
