/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.brivitra.memegenerator;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.brivitra.memegenerator.permission.C2D_MESSAGE";
    }
}
