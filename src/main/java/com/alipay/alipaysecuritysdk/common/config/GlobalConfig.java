package com.alipay.alipaysecuritysdk.common.config;

import com.alipay.alipaysecuritysdk.modules.x.ak;

/** The SDK's global settings. */
public class GlobalConfig {
    /** The value stored under that name in the SDK's SharedPreferences, or null. */
    public static String getGlobalSwitch(String name) {
        // This needs aj.a().a to be set first, because ak.a() opens the preferences through that
        // context.
        return ak.a().getString(name, null);
    }
}
