package com.alipay.alipaysecuritysdk.modules.x;

/** Starts the registered dynamic detection module's switch check. */
public class bg {
    private static final bg instance = new bg();

    public static bg a() {
        return instance;
    }

    public void b() {
        // This throws NullPointerException if nothing has been assigned to aj.a().d.
        aj.a().d.a();
    }
}
