package com.dornemex.re.housekeeper.improve.common.exception;

/**
 * An error whose message is meant for the user as it is.
 */
public class CustomMsgException extends RuntimeException {
    public CustomMsgException(String message) {
        super(message);
    }
}
