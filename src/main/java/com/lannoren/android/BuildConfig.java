package com.lannoren.android;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.lannoren.android";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final boolean LOG_DEBUG = false;
    public static final int VERSION_CODE = 83;
    public static final String VERSION_NAME = "0.17.69.56.DQ0";
}
