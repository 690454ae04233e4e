package com.talmerel.batterydector;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
