/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package net.ZenriLix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="net.ZenriLix.permission.C2D_MESSAGE";
    }
}
