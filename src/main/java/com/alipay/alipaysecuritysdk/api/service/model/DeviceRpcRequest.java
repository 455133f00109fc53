/*
 * A plain bean of what the SDK sends to the gateway's rpc path: the OS, a token and two maps. ai.a
 * turns it into JSON with fastjson, which names each key after its getter, so renaming a getter
 * renames the JSON key.
 */
package com.alipay.alipaysecuritysdk.api.service.model;

import java.util.Map;

/** A request to the gateway's rpc key. */
public class DeviceRpcRequest {
    private String os;
    private String token;
    private Map<String, String> bizMap;
    private Map<String, Object> dataMap;

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Map<String, String> getBizMap() {
        return bizMap;
    }

    public void setBizMap(Map<String, String> bizMap) {
        this.bizMap = bizMap;
    }

    public Map<String, Object> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, Object> dataMap) {
        this.dataMap = dataMap;
    }
}
