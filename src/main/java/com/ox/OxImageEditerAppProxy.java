/*
 * Registers OxImageEditer with Weex under the name "Demo-OxImageEditer" when the application is
 * created; a registration failure is printed and startup continues.
 */
package com.ox;

import android.app.Application;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import io.dcloud.weex.AppHookProxy;

public class OxImageEditerAppProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {
        try {
            System.out.println("组件注册开始") ;
            WXSDKEngine.registerModule("Demo-OxImageEditer", OxImageEditer.class);
            System.out.println("组件注册成功") ;
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

}
