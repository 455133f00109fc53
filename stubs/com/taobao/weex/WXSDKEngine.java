package com.taobao.weex;

import com.taobao.weex.common.WXException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex SDK's engine, which no registry serves: keeps each module class under its
 * JS name.
 */
public class WXSDKEngine {
    private static final Map<String, Class<? extends DestroyableModule>> modules =
            new HashMap<String, Class<? extends DestroyableModule>>();

    public static void registerModule(String moduleName, Class<? extends DestroyableModule> moduleClass)
            throws WXException {
        if (moduleName == null || moduleName.isEmpty()) {
            throw new WXException("module name is empty");
        }
        modules.put(moduleName, moduleClass);
    }

    /** The module class registered under a JS name, or null. */
    public static Class<? extends DestroyableModule> getModule(String moduleName) {
        return modules.get(moduleName);
    }

    public abstract static class DestroyableModule {
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}
