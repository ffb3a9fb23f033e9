/*
 * Exposes static methods of a class loaded by name through AdManager's class loader as instance
 * methods. Each method looks the class up afresh, invokes one static method with a null receiver,
 * and passes any exception to AdManager.handleException instead of throwing. This class keeps no
 * state of its own, so it imposes no call order.
 */
package com.meizu.advertise.proxy;

import android.content.Context;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.WebJumpHandler;
import com.meizu.dynamic.utils.reflect.ReflectClass;
import com.meizu.dynamic.utils.reflect.ReflectUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class AdManagerProxy {

  public static final String DELEGATE_CLASS_NAME = "com.meizu.advertise.plugin.api.AdManager";

  public void init(Context context) {
    try {
      ReflectClass adManagerClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          DELEGATE_CLASS_NAME);

      // The loaded init receives the Context returned by AdManager.newPluginContext, not the
      // caller's own context.
      Context newPluginContext = AdManager.newPluginContext(context);

      adManagerClazz.method("init", Context.class).invoke(null, newPluginContext);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  public void setAppId(String appId) {
    try {
      ReflectClass adManagerClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          DELEGATE_CLASS_NAME);

      adManagerClazz.method("setAppId", String.class).invoke(null, appId);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  public void setNightMode(boolean nightMode) {
    try {
      ReflectClass adManagerClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          DELEGATE_CLASS_NAME);

      adManagerClazz.method("setNightMode", boolean.class)
          .invoke(null, nightMode);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  /**
   * Returns the loaded result unboxed; a failed lookup, a thrown call, a null result or a
   * non-boolean result all land in the catch and yield false.
   */
  public boolean preload() {
    try {
      ReflectClass adManagerClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          DELEGATE_CLASS_NAME);

      Object result = adManagerClazz.method("preload")
          .invoke(null);
      return  (boolean)result;
    } catch (Exception e) {
      AdManager.handleException(e);
    }
    return false;

  }

  public void setWebJumpHandler(WebJumpHandler webJumpHandler) {
    try {
      // The real interface Class serves twice: as the Proxy's interface and as the parameter type
      // that selects the setWebJumpHandler overload.
      Class<?> iWebJumpHandlerClass = ReflectUtils.loadRealClass(AdManager.getClassLoader(),
          "com.meizu.advertise.plugin.web.IWebJumpHandler");
      InvocationHandler webJumpHandlerProxy = new WebJumpHandlerProxy(webJumpHandler);
      // The Proxy is defined in AdManager's class loader so it can implement the loaded interface,
      // and its calls are routed to WebJumpHandlerProxy.
      Object iWebJumpHandler = Proxy.newProxyInstance(AdManager.getClassLoader(), new Class[]{iWebJumpHandlerClass}, webJumpHandlerProxy);

      ReflectClass adManagerClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          DELEGATE_CLASS_NAME);
      adManagerClazz.method("setWebJumpHandler", iWebJumpHandlerClass).invoke(null, iWebJumpHandler);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  public void setLocationEnable(boolean enable) {
    try {
      ReflectClass adManagerClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
          DELEGATE_CLASS_NAME);
      adManagerClazz.method("setLocationEnable", boolean.class).invoke(null, enable);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }
}
