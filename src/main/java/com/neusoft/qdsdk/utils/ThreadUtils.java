/*
 * Holds one shared executor with a single thread, so submitted tasks run one at a time in
 * submission order.
 */
package com.neusoft.qdsdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    public static ExecutorService singleThread = Executors.newSingleThreadExecutor();
}
