package com.alipay.alipaysecuritysdk.modules.x;

import android.content.Context;

/** The dynamic detection module as the SDK calls it. */
public interface am {
    void a(String appName, String dynamicJson);

    /**
     * bg.b() calls this no-argument a() on the registered module.
     */
    void a();

    String a(Context context, String dynamicData, String traceId, String dynamicNum, String cmd);
}
