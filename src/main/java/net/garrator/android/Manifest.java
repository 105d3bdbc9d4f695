/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package net.garrator.android;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "net.garrator.android.permission.C2D_MESSAGE";
    }
}
