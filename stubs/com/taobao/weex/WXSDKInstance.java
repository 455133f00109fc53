package com.taobao.weex;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Stand-in for the Weex SDK's page instance. fireGlobalEventCallback stands for the JS side: it
 * logs each event under the tag WXSDKInstance.
 */
public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Logs only; Weex notifies JS listeners.
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        Log.i("WXSDKInstance", eventName + " " + JSON.toJSONString(params));
    }
}
