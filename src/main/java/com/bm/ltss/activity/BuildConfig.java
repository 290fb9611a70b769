package com.bm.ltss.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
