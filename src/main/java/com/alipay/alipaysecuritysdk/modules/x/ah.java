package com.alipay.alipaysecuritysdk.modules.x;

import android.util.Log;

import java.util.Map;

/** The SDK's reports, one log line each under the tag SEC_SDK-report. */
public class ah {
    /**
     * A null attrs prints as "null". The tests find these lines by their leading type.
     */
    public static void a(String type, String cmd, String trace, Map<String, String> attrs) {
        Log.i("SEC_SDK-report", type + " cmd=" + cmd + " trace=" + trace + " " + attrs);
    }

    public static void b(ae error, String type, String message) {
        Log.w("SEC_SDK-report", error + " " + type + " " + message);
    }
}
