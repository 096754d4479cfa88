package com.belrolia.eraserpro;

/**
 * 编译选项类
 */
public final class BuildConfig {
    
    /**
     * 是否为调试版本（正式版本该项总是为false）
     */
    public static final boolean DEBUG = false;
}
