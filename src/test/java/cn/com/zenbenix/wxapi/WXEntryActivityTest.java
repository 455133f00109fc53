/*
 * Builds WXEntryActivity through create, start and resume with a bare VIEW intent that carries no
 * extras, and expects it to be finishing once setup returns.
 */
package cn.com.zenbenix.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void weChatCallbackIsHandledAndFinishes() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
