/*
 * Acts as a host calling the module. It registers the module through the app proxy, binds a fresh
 * instance to a plain activity, and calls the public method named by the call property with args
 * parsed as JSON. It then waits for an activity start or a result log and prints both.
 */
package com.ox;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

/**
 * The uni-app host's part, run with e.g. -Dcall=open -Dargs='{"path":"/tmp/a.png","drawPath":20}'
 * or -Dcall=clearCache.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHostExample {
    @Test
    public void callModule() throws Exception {
        new OxImageEditerAppProxy().onCreate(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.setupActivity(Activity.class);
        WXSDKEngine.DestroyableModule module = WXSDKEngine.getModule("Demo-OxImageEditer").newInstance();
        module.mWXSDKInstance = new WXSDKInstance(page);
        String call = System.getProperty("call", "open");
        // getMethods lists public methods, inherited ones included, and every one with that name
        // is called.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(call)) {
                // Methods with parameters get exactly one JSONObject, so a method that needs more
                // than one argument makes invoke throw.
                Object[] args = method.getParameterCount() == 0 ? new Object[0]
                        : new Object[] {JSON.parseObject(System.getProperty("args", "{}"))};
                method.invoke(module, args);
            }
        }
        // Polls up to 400 × 25 ms, about 10 seconds, idling the main looper so that posted
        // download callbacks run.
        for (int i = 0; i < 400 && shadowOf(page).peekNextStartedActivity() == null
                && ShadowLog.getLogsForTag("WXSDKInstance").isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        Intent started = shadowOf(page).getNextStartedActivity();
        if (started != null) {
            System.out.println("started " + started.getComponent().getClassName()
                    + " IMAGE_URI=" + started.getStringExtra("IMAGE_URI"));
        }
        for (ShadowLog.LogItem event : ShadowLog.getLogsForTag("WXSDKInstance")) {
            System.out.println(event.msg);
        }
    }
}
