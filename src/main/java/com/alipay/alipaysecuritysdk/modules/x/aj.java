package com.alipay.alipaysecuritysdk.modules.x;

import android.content.Context;

/** The SDK's shared state: its context, its token and colour-label stores and the dynamic detection module. */
public class aj {
    /**
     * This is an eager singleton: both stores exist from class load, but d starts null.
     */
    private static final aj instance = new aj();

    /** Set by the SDK's caller before bc.b(). */
    public Context a;
    public final ak c = new ak();
    public am d;
    public final ak e = new ak();

    public static aj a() {
        return instance;
    }
}
