package com.weltazo.joke;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
