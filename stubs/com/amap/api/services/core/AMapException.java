// Stand-in for AMap's search AMapException: the result code of a search answer.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;

    private final int errorCode;
    private final String errorType;

    /** Stand-in internal: an answer's code and message. */
    public AMapException(int errorCode, String errorMessage, String errorType) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorType = errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public String getErrorType() {
        return errorType;
    }
}
