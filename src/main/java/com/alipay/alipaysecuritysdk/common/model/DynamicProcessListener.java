package com.alipay.alipaysecuritysdk.common.model;

/** Told the outcome of a dynamic detection flow. */
public interface DynamicProcessListener {
    /**
     * On failure, data may be null; the tests expect false with null data.
     */
    void onResult(boolean success, String data);
}
