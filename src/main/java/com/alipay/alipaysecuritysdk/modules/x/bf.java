package com.alipay.alipaysecuritysdk.modules.x;

/** A gateway answer: a is 0 or the HTTP status, b the body. */
public class bf {
    /**
     * 0 stands for HTTP 200; any other status is kept as it is.
     */
    public int a;
    public String b;

    public bf(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
