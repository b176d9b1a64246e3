package com.cn.norriro;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
