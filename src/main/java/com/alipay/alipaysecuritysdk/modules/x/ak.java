package com.alipay.alipaysecuritysdk.modules.x;

import android.content.Context;
import android.content.SharedPreferences;

/** Token and colour-label store over the SDK's SharedPreferences, the one file it keeps its settings in. */
public class ak {
    public static SharedPreferences a() {
        return aj.a().a.getSharedPreferences("alipaysecuritysdk", Context.MODE_PRIVATE);
    }

    public String getLocalToken(String appName) {
        // An unknown app gives "" rather than null.
        return a().getString("token_" + appName, "");
    }

    public void updateColorLabel(String type, String json) {
        // commit() writes before returning, so a read straight after sees the label.
        a().edit().putString("colorLabel_" + type, json).commit();
    }
}
