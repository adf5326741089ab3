package com.talvavia.snakevsblock;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talvavia.snakebump.uc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ali";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0";
  public static final String CHANNEL_NAME = "ali";
  public static final String JumpVersionName = "1.0";
  public static final String MARKET_NAME = "UC";
  public static final String QQ_ID = "YOUR_QQ_APP_ID";
  public static final String QQ_KEY = "YOUR_QQ_APP_KEY";
  public static final String WX_ID = "YOUR_WX_APP_ID";
  public static final String WX_KEY = "YOUR_WX_APP_SECRET";
  public static final String SINA_ID = "YOUR_SINA_APP_ID";
  public static final String SINA_KEY = "YOUR_SINA_APP_SECRET";
}
