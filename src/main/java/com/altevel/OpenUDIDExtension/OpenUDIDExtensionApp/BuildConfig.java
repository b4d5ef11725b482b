package com.altevel.OpenUDIDExtension.OpenUDIDExtensionApp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
