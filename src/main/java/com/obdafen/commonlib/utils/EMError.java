package com.obdafen.commonlib.utils;

/**
 * Numeric error codes are kept as int constants so they can be used as switch case labels.
 */
public class EMError {
    /**
     * file does not exist
     **/
    public static final int FILE_INVALID = 401;
}
