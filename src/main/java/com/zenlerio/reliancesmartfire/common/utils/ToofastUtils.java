/*
 * Throttles actions through one shared timestamp: tooFast returns true within 3000 ms of the last
 * accepted call, and a rejected call leaves that timestamp unchanged.
 */
package com.zenlerio.reliancesmartfire.common.utils;

public class ToofastUtils {
    public static long sLastTimeMills;

    public static boolean tooFast() {
        long currentTimeMills = System.currentTimeMillis();
        if (sLastTimeMills + 3000 > currentTimeMills) {
            return true;
        }
        sLastTimeMills = currentTimeMills;
        return false;
    }

    public static void reset() {
        // Zero makes the next tooFast call pass.
        sLastTimeMills = 0;
    }
}
