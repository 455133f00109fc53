/*
 * Tests the Demo-OxImageEditer module as a host would use it: the app proxy registers it, and each
 * test makes a fresh instance bound to a WXSDKInstance on a plain activity. The tests cover
 * registration, opening local and http paths, drawing and saving a stroke, failure results and
 * clearCache. Started activities are read from the host activity's shadow, and results from
 * WXSDKInstance log lines that begin with "editCallback ".
 */
package com.ox;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ox.image.IOXEditActivity;
import com.ox.image.IOXEditUtil;
import com.ox.image.event.EventBus;
import com.ox.image.http.PathConstraints;
import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OxImageEditerTest {
    private Activity page;
    private OxImageEditer module;

    @Before
    public void registerAndLoadModule() throws Exception {
        // Registration has to happen before getModule can find the module.
        new OxImageEditerAppProxy().onCreate(RuntimeEnvironment.getApplication());
        page = Robolectric.setupActivity(Activity.class);
        module = (OxImageEditer) WXSDKEngine.getModule("Demo-OxImageEditer").newInstance();
        // The tests then read started activities from page's shadow.
        module.mWXSDKInstance = new WXSDKInstance(page);
    }

    @Test
    public void appStartRegistersTheModuleUnderItsJsName() {
        assertEquals(OxImageEditer.class, WXSDKEngine.getModule("Demo-OxImageEditer"));
    }

    @Test
    public void openLocalPathStartsEditorAndSetsPenWidth() {
        module.open(JSON.parseObject("{\"path\":\"/sdcard/a.png\",\"drawPath\":20}"));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(IOXEditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/sdcard/a.png", started.getStringExtra("IMAGE_URI"));
        // The drawPath value is expected to become the pen width.
        assertEquals(20, IOXEditUtil.getInstance().getPathWidth());
        module.open(JSON.parseObject("{\"path\":\"/sdcard/a.png\"}"));
        // Without drawPath, the width is expected to return to 10, the default in IOXEditUtil.
        assertEquals(10, IOXEditUtil.getInstance().getPathWidth());
        module.destroy();
        // destroy is expected to unregister the module from the bus.
        assertFalse(EventBus.getDefault().isRegistered(module));
    }

    @Test
    public void strokeThenDoneReturnsSavedImageAndUnreadableImageFails() throws Exception {
        File original = new File(page.getCacheDir(), "white.png");
        Bitmap white = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(original)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        module.open(JSON.parseObject("{\"path\":\"" + original + "\",\"drawPath\":20}"));
        IOXEditActivity editor = openEditor();
        // The content view's child is the editor's LinearLayout; its child 0 is the button and
        // child 1 is the image, matching the addView order.
        ViewGroup layout = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        View image = layout.getChildAt(1);
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        touch(image, MotionEvent.ACTION_DOWN, x - 10, y);
        touch(image, MotionEvent.ACTION_MOVE, x + 10, y);
        touch(image, MotionEvent.ACTION_UP, x + 10, y);
        layout.getChildAt(0).performClick();
        assertTrue(editor.isFinishing());
        JSONObject result = lastEditCallback();
        assertEquals(0, result.getIntValue("code"));
        Bitmap saved = BitmapFactory.decodeFile(result.getString("path"));
        // Fit-centre maps the view centre to pixel (50,50), and a pen 20 wide there covers rows 40
        // to 60, so row 58 is red and row 63 stays white.
        assertEquals(Color.RED, saved.getPixel(50, 58));
        assertEquals(Color.WHITE, saved.getPixel(50, 63));

        module.open(JSON.parseObject("{\"path\":\"\"}"));
        // An empty path still starts the editor, which fails to decode it and finishes.
        assertTrue(openEditor().isFinishing());
        assertEquals(JSON.parseObject("{\"code\":-1,\"text\":\"失败\"}"), lastEditCallback());
    }

    @Test
    public void openHttpPathDownloadsIntoCacheOrFails() throws Exception {
        final byte[] bytes = {1, 2, 3, 4, 5};
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            module.open(JSON.parseObject("{\"path\":\"" + base + "/a.png\"}"));
            // Waits up to 200 rounds of 25 ms, because the download runs on its own thread and its
            // callbacks wait in the main looper until it is idled.
            for (int i = 0; i < 200 && shadowOf(page).peekNextStartedActivity() == null; i++) {
                waitForMainLooper();
            }
            String cached = shadowOf(page).getNextStartedActivity().getStringExtra("IMAGE_URI");
            // The download is expected to land in the same folder as any fresh cache path.
            assertEquals(new File(PathConstraints.getImgCachePath(page)).getParent(), new File(cached).getParent());
            assertArrayEquals(bytes, Files.readAllBytes(new File(cached).toPath()));

            // No context matches /missing.png, so the server answers 404 and the download fails.
            module.open(JSON.parseObject("{\"path\":\"" + base + "/missing.png\"}"));
            for (int i = 0; i < 200 && ShadowLog.getLogsForTag("WXSDKInstance").isEmpty(); i++) {
                waitForMainLooper();
            }
            assertEquals(JSON.parseObject("{\"code\":-1,\"text\":\"失败\"}"), lastEditCallback());
            // A failed download starts no editor.
            assertTrue(shadowOf(page).peekNextStartedActivity() == null);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void clearCacheDeletesTheCacheDirectory() throws Exception {
        File cached = new File(PathConstraints.getImgCachePath(page));
        assertTrue(cached.createNewFile());
        module.clearCache();
        // The grandparent of the cached file is the cache directory itself, which clearCache is
        // expected to delete.
        assertFalse(cached.getParentFile().getParentFile().exists());
    }

    private IOXEditActivity openEditor() {
        Intent intent = shadowOf(page).getNextStartedActivity();
        // setup() runs the editor's onCreate, so a bad image finishes the editor right here.
        return Robolectric.buildActivity(IOXEditActivity.class, intent).setup().get();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void waitForMainLooper() throws InterruptedException {
        // The sleep gives the download thread time to work; idle then runs whatever it posted.
        Thread.sleep(25);
        shadowOf(getMainLooper()).idle();
    }

    private static JSONObject lastEditCallback() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WXSDKInstance");
        // Fails with an index error when no such log line exists yet.
        String last = logs.get(logs.size() - 1).msg;
        assertTrue(last.startsWith("editCallback "));
        return JSON.parseObject(last.substring("editCallback ".length()));
    }
}
