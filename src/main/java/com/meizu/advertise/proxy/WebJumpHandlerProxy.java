/*
 * Invocation handler that turns calls on a plugin web-jump interface into WebJumpHandler.onJump
 * calls, wrapping the plugin's ad object in an AdDataProxy.
 */
package com.meizu.advertise.proxy;

import android.os.Bundle;

import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.WebJumpHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 用于处理h5落地页中广告的网页跳转。
 */
public class WebJumpHandlerProxy implements InvocationHandler {
    public static final String DELEGATE_CLASS_NAME = "com.meizu.advertise.plugin.web.IWebJumpHandler";

    private WebJumpHandler mWebJumpHandler;

    public WebJumpHandlerProxy(WebJumpHandler webJumpHandler) {
        mWebJumpHandler = webJumpHandler;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (mWebJumpHandler != null) {
            String methodName = method.getName();
            if ("onJump".equals(methodName)) {
                // This expects onJump's arguments to be a URL string, the plugin ad data and a
                // Bundle, in that order. Other methods are ignored and null is returned.
                String url = (String) args[0];
                AdData adData = new AdDataProxy(args[1]);
                Bundle options = (Bundle) args[2];
                mWebJumpHandler.onJump(url, adData, options);
            }
        }
        return null;
    }
}
