package com.alipay.alipaysecuritysdk.modules.x;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's background work, in order, on one worker thread. */
public class bb {
    private static final bb instance = new bb();
    /**
     * The single thread runs tasks in submission order, and the tests' drain() depends on that
     * order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static bb a() {
        return instance;
    }

    public void a(Runnable runnable) {
        worker.execute(runnable);
    }
}
