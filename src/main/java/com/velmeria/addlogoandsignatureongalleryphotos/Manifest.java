/*
 * Holds the full name of the app-specific C2D_MESSAGE permission as a string constant in the
 * nested permission class.
 */
package com.velmeria.addlogoandsignatureongalleryphotos;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.velmeria.addlogoandsignatureongalleryphotos.permission.C2D_MESSAGE";
    }
}
