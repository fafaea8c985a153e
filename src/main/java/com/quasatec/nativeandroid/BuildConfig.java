package com.quasatec.nativeandroid;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
