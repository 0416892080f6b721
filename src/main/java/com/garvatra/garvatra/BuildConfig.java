package com.garvatra.garvatra;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
