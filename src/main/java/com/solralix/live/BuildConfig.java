package com.solralix.live;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solralix.live";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "B_yyb";
  public static final int VERSION_CODE = 216;
  public static final String VERSION_NAME = "2.1.6";
}
