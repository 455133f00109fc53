package com.alipay.alipaysecuritysdk.modules.x;

/** Error kinds of the SDK's reports. */
public enum ae {
    /**
     * ah.b prints this by name in its warning line.
     */
    UC_DYNAMIC_ERROR
}
