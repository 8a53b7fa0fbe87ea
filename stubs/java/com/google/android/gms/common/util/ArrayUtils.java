package com.google.android.gms.common.util;

/** Stand-in for Play services' ArrayUtils: the one call the play menu makes. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** False for a null array. */
    public static boolean contains(int[] array, int value) {
        if (array != null) {
            for (int item : array) {
                if (item == value) {
                    return true;
                }
            }
        }
        return false;
    }
}
