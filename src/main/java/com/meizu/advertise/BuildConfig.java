package com.meizu.advertise;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meizu.advertise";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "external";
  public static final int VERSION_CODE = 4002000;
  public static final String VERSION_NAME = "4.2.0";
  public static final String PLUGIN_NAME = "mz_ad_plugin.apk";
  public static final String PLUGIN_PACKAGE_NAME = "com.meizu.advertise.plugin";
  public static final int PLUGIN_VERSION_CODE = 4002000;
  public static final String PLUGIN_VERSION_NAME = "4.2.0";
  public static final boolean isInternational = false;
  public static final boolean isChinaMobile = false;
  public static final boolean isChinaTelecom = false;
  public static final boolean isChinaUnicom = false;
  public static final String CARRIER = null;
}
