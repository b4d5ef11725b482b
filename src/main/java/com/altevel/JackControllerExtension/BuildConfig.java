package com.altevel.JackControllerExtension;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
