package com.alipay.alipaysecuritysdk.modules.x;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcResponse;

/** The SDK's RPC to the gateway. */
public class ai {
    public static String a(DeviceRpcRequest request) {
        return JSON.toJSONString(request);
    }

    /** A failed call gives a response without result data; a body of null gives null. */
    public static DeviceRpcResponse a(Context context, DeviceRpcRequest request) {
        bf answer = be.a("rpc", a(request), -1);
        // A transport failure, a non-zero status or a blank body all give an empty response, so
        // callers detect failure by null result data.
        if (answer == null || answer.a != 0 || ba.b(answer.b)) {
            return new DeviceRpcResponse();
        }
        return JSON.parseObject(answer.b, DeviceRpcResponse.class);
    }
}
