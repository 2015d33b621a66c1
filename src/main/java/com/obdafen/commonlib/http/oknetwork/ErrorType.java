package com.obdafen.commonlib.http.oknetwork;

/**
 * The codes HttpHandler gives failures found on this side, before or instead of a server answer.
 * Their message is the generic network or parse text, so HttpHandler shows it to the user; a
 * server's own code carries a message that the caller shows, or not, itself.
 */
public class ErrorType {
    /** Host lookup or socket failure. */
    public static final int NETWORK_ERROR = 300;
    /** HTTP status other than 200 and 201, or an empty body. */
    public static final int HTTP_ERROR = 301;
    /** Body or result that does not parse. */
    public static final int PARSE_ERROR = 302;
    /** Any other transport failure. */
    public static final int OTHER_ERROR = 303;

    public static boolean isNeedTipToUser(int errorCode) {
        return errorCode >= NETWORK_ERROR && errorCode <= OTHER_ERROR;
    }
}
