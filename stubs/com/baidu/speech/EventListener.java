// Stand-in for Baidu speech's EventListener: the callback of the recogniser and wake-up stand-ins.
package com.baidu.speech;

public interface EventListener {

    /**
     * One engine event; only data[offset .. offset + length) belongs to it.
     */
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
