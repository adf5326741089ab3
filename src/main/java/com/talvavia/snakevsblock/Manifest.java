/*
 * Holds one permission name string, prefixed with the application id.
 */
package com.talvavia.snakevsblock;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.talvavia.snakebump.uc.permission.MIPUSH_RECEIVE";
    }
}
