package com.jaldetix.hd;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
