package com.pelvobex.android.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
