package com.neusoft.qdsdk.speak;

/**
 * Answer to a walkie-talkie tap: SUCCESS, or FAILURE with the reason to show.
 */
public class SpeakType {
    public static final int SUCCESS = 1;
    public static final int FAILURE = 0;

    private int state;
    private String message;

    public SpeakType() {
        state = SUCCESS;
    }

    public SpeakType(String message) {
        state = FAILURE;
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
