package com.alipay.alipaysecuritysdk.modules.x;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's background work, in order, on one worker thread. */
public class bb {
    private static final bb b = new bb();
    private final ExecutorService c = Executors.newSingleThreadExecutor();

    public static bb a() {
        return b;
    }

    public void a(Runnable runnable) {
        c.execute(runnable);
    }
}
