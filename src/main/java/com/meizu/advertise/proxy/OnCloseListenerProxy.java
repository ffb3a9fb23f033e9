/*
 * Invocation handler behind a plugin close-listener proxy. It forwards onClose calls to the app's
 * OnCloseListener, which can be set or replaced at any time.
 */
package com.meizu.advertise.proxy;

import com.meizu.advertise.api.OnCloseListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 用于广告关闭的实现类。
 */
public class OnCloseListenerProxy implements InvocationHandler {
    public static final String DELEGATE_CLASS_NAME = "com.meizu.advertise.plugin.api.IOnCloseListener";

    private OnCloseListener mOnCloseListener;

    public OnCloseListenerProxy() {
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mOnCloseListener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // With no listener set, or for any method other than onClose, the call does nothing and
        // returns null.
        if (mOnCloseListener != null) {
            String methodName = method.getName();
            if ("onClose".equals(methodName)) {
                mOnCloseListener.onClose();
            }
        }
        return null;
    }
}
