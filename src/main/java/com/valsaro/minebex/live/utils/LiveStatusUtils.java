/*
 * Sorts integer live statuses: 1 to 4 are valid, 2 and 3 count as live, and toFlag turns a status
 * into a 0 or 1 flag.
 */
package com.valsaro.minebex.live.utils;

public class LiveStatusUtils {

    // status 3 maps to flag 1, every other status to 0
    public static int toFlag(int status){
        switch (status){
            case 3:
                return 1;
            default:
                return 0;
        }
    }


    /**
     * Only 1 to 4 are accepted; 0, negatives and anything above 4 are invalid.
     */
    public static boolean isValidStatus(int status){
        switch (status){
            case 1:
            case 2:
            case 3:
            case 4:
                return true;
            default:
                return false;
        }
    }

    /**
     * This is a subset of the valid statuses, so 1 and 4 are valid but not live.
     */
    public static boolean isLiveStatus(int status) {
        switch (status){
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }
}
