package com.alipay.alipaysecuritysdk.api.service.model;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/** The gateway's answer to a DeviceRpcRequest. */
public class DeviceRpcResponse {
    /**
     * Fastjson fills this through the setter from the body's resultData key. It stays null when
     * the body has no such key.
     */
    private Map<String, Object> resultData;

    public Map<String, Object> getResultData() {
        return resultData;
    }

    public void setResultData(Map<String, Object> resultData) {
        this.resultData = resultData;
    }

    /** The result data as JSON text, or null without data. */
    public String getResultDataToJson() {
        return resultData == null ? null : JSON.toJSONString(resultData);
    }
}
