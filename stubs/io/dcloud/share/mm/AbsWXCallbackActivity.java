package io.dcloud.share.mm;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for DCloud's WeChat callback activity. The real one hands WeChat's intent to DCloud's
 * share module; this one only finishes.
 */
public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
