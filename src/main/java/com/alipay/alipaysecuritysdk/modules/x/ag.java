/*
 * Logs the throwable at error level; a null message logs as "null".
 */
package com.alipay.alipaysecuritysdk.modules.x;

import android.util.Log;

/** The SDK's error log. */
public class ag {
    public static void a(String tag, Throwable th) {
        Log.e(tag, String.valueOf(th.getMessage()), th);
    }
}
