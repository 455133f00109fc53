/*
 * Drives the security SDK against a local SecurityGateway. It sets the context and writes the
 * gateway address and any switch properties into the SDK's preferences. It then runs the config
 * flow and prints the listener's answer, and finally prints the result of a direct upload call.
 */
package com.alipay.alipaysecuritysdk;

import android.content.SharedPreferences;

import com.alipay.alipaysecuritysdk.modules.x.aj;
import com.alipay.alipaysecuritysdk.modules.x.ak;
import com.alipay.alipaysecuritysdk.modules.x.bc;

import gateway.SecurityGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The security SDK's caller, run with e.g. -Dconfig='{"os":"Android","cmd":1,"dynamicTrace":"t1"}'
 * and optionally -DTDynamicDetectSwitch=… or -DTDynamicDetectSwitchV3=….
 */
@RunWith(RobolectricTestRunner.class)
public class SecuritySdkExample {
    @Test
    public void detect() throws Exception {
        ShadowLog.stream = System.out;
        SecurityGateway gateway = new SecurityGateway();
        // ak.a() reads this context, so it must be set before any preference access below.
        aj.a().a = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor settings = ak.a().edit().putString("gateway", gateway.address());
        // Only switches given as system properties are written; absent ones are left out.
        for (String name : new String[] {"TDynamicDetectSwitch", "TDynamicDetectSwitchV3"}) {
            if (System.getProperty(name) != null) {
                settings.putString(name, System.getProperty(name));
            }
        }
        settings.commit();
        // The queue holds one item, so a second answer arriving before the poll would make add
        // throw.
        final BlockingQueue<String> result = new ArrayBlockingQueue<String>(1);
        bc.b().a("example", System.getProperty("config", "{\"os\":\"Android\",\"cmd\":1,\"dynamicTrace\":\"t1\"}"),
                (success, data) -> result.add("listener: " + success + " " + data));
        // Prints null if no answer comes within 60 seconds.
        System.out.println(result.poll(60, TimeUnit.SECONDS));
        System.out.println("upload: " + bc.b().a(aj.a().a, "data", "trace-1", "1", "0"));
        gateway.stop();
    }
}
