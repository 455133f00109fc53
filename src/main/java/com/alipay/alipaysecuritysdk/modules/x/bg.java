package com.alipay.alipaysecuritysdk.modules.x;

/** Starts the registered dynamic detection module's switch check. */
public class bg {
    private static final bg a = new bg();

    public static bg a() {
        return a;
    }

    public void b() {
        aj.a().d.a();
    }
}
