package com.velmeria.addlogoandsignatureongalleryphotos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.velmeria.addlogoandsignatureongalleryphotos";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.1";
  // Fields from build type: release
  public static final String HOST = "http://apps.devstudio.example/WatermarkStamper/api/";
  public static final String HOST_FONT = "http://apps.devstudio.example/WatermarkStamper/fonts/";
  public static final String VELMERIA = "http://www.photomark.example/";
  public static final String VELMERIA_ABOUTUS = "http://www.photomark.example/about-us-shot-on";
  public static final String VELMERIA_PRIVACYPOLICY = "http://www.photomark.example/privacy-policy-app";
  public static final String VELMERIA_BLOG = "http://www.photomark.example/blog_app.php";
  public static final String FONTFORMAT = "4";
  public static final String FONTSIZE = "3";
  public static final String STAMPPOSITION = "2";
  public static final String WATERMARKPOSITION = "1";
  public static final String IS_FROM_NOTIFICATION_type = "isfromnotificationtype";
  public static final String PACKAGE_PRO = "com.velmeria.addlogoandsignatureongalleryphotos.full";
}
