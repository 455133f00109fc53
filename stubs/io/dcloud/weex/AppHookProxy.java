package io.dcloud.weex;

import android.app.Application;

/** Stand-in for DCloud's uni-app hook: the host calls onCreate when the app starts. */
public interface AppHookProxy {
    void onCreate(Application application);
}
