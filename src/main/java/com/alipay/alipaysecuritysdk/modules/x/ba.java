package com.alipay.alipaysecuritysdk.modules.x;

/** String helpers. */
public class ba {
    /** True for null or blank. */
    public static boolean b(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The int in s, or the default. */
    public static int a(String s, int def) {
        try {
            // The string is trimmed first, so " 12 " gives 12. A null s throws inside the try and
            // gives def.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** "" for null. */
    public static String d(String s) {
        return s == null ? "" : s;
    }
}
