package com.ox.image.core;

import com.alibaba.fastjson.JSONObject;

/** The editor's result, posted on the EventBus; its toString() is JSON. */
public class IOXEvent {
    /**
     * The object is kept as given, so later changes to it show through getResult().
     */
    private final JSONObject result;

    public IOXEvent(JSONObject result) {
        this.result = result;
    }

    public JSONObject getResult() {
        return result;
    }
}
