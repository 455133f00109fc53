/*
 * Tests the SDK's dynamic detection against a local SecurityGateway under Robolectric. Before each
 * test it starts a gateway, sets the context and the gateway address in the SDK's preferences, and
 * calls bc.b(). After each test, drain waits for bb's worker before the gateway stops. Results
 * come back through a listener queue in run, and report lines are read from the SEC_SDK-report log
 * tag.
 */
package com.alipay.alipaysecuritysdk.modules.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import gateway.SecurityGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DynamicDetectTest {
    private SecurityGateway gateway;

    @Before
    public void startSdk() throws Exception {
        gateway = new SecurityGateway();
        aj.a().a = RuntimeEnvironment.getApplication();
        ak.a().edit().putString("gateway", gateway.address()).commit();
        bc.b();
    }

    @After
    public void stopGateway() throws Exception {
        // Draining first lets work still queued on bb finish while the gateway is up.
        drain();
        gateway.stop();
    }

    @Test
    public void configFlowAnswersTheListener() throws Exception {
        Object[] result = run("{\"os\":\"Android\",\"cmd\":1,\"dynamicTrace\":\"t1\"}");
        assertEquals(true, result[0]);
        assertEquals("cmd 1 checked for trace t1", result[1]);
        // The flow is expected to leave JSON under colorLabel_dynamic that carries the config's
        // trace.
        assertEquals("t1", JSON.parseObject(ak.a().getString("colorLabel_dynamic", null)).getString("dynamicTrace"));

        assertResult(false, "config is null process end", run(" "));
        assertResult(false, "os is not current system", run("{\"os\":\"iOS\",\"cmd\":1}"));
        ak.a().edit().putString("TDynamicDetectSwitch", "12").commit();
        // With this switch value and cmd 3, the listener is expected to get false and null data.
        assertResult(false, null, run("{\"os\":\"android\",\"cmd\":3}"));
        // Nothing listens on port 1, so the connection fails and the flow is expected to report
        // error=-1.
        ak.a().edit().remove("TDynamicDetectSwitch").putString("gateway", "http://127.0.0.1:1").commit();
        // Clears earlier log lines so that reports() sees only this run.
        ShadowLog.reset();
        assertResult(false, null, run("{\"os\":\"android\",\"cmd\":0}"));
        assertTrue(reports().startsWith("Online") && reports().contains("error=-1"));
    }

    @Test
    public void directUploadReturnsTheServerResult() {
        String answer = bc.b().a(RuntimeEnvironment.getApplication(), "data", "trace-9", "9", "2");
        JSONObject expected = JSON.parseObject("{\"os\":\"android\",\"dynamicTrace\":\"trace-9\",\"dynamicNum\":\"9\",\"dynamicCheck\":false}");
        // The answer is compared as a parsed object, so key order in it doesn't matter.
        assertEquals(expected, JSON.parseObject(answer));
    }

    @Test
    public void localCheckRunsOnlyWithBitFourOfTheV3Switch() throws Exception {
        // Of 3 and 5, only 5 has the bit of value 4 set; the test expects a local report only with
        // 5.
        ak.a().edit().putString("TDynamicDetectSwitchV3", "3").commit();
        bg.a().b();
        drain();
        assertEquals("", reports());
        ak.a().edit().putString("TDynamicDetectSwitchV3", "5").commit();
        bg.a().b();
        drain();
        assertTrue(reports().startsWith("Local cmd=0") && reports().contains("error=0"));
    }

    private static Object[] run(String config) throws InterruptedException {
        final BlockingQueue<Object[]> results = new ArrayBlockingQueue<Object[]>(1);
        bc.b().a("app", config, (success, data) -> results.add(new Object[] {success, data}));
        // Returns null if the listener isn't called within 30 seconds, and result[0] in the
        // callers then throws.
        return results.poll(30, TimeUnit.SECONDS);
    }

    private static void assertResult(boolean success, String data, Object[] result) {
        assertEquals(success, result[0]);
        assertEquals(data, result[1]);
    }

    /** Waits until the SDK's worker has run all that was queued before. */
    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // bb runs one task at a time, in order, so this countdown runs only after everything
        // queued earlier.
        bb.a().a(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    private static String reports() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SEC_SDK-report")) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }
}
