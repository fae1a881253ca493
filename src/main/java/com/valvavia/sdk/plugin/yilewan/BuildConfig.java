package com.valvavia.sdk.plugin.yilewan;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
