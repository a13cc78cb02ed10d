/*
 * Holds app-wide logging settings and builds log tags by putting BASE_TAG before a class's simple
 * name, cut to 50 characters.
 */
package com.torveren.shahaoya.base;

public class AppConfig {

    /**
     * 每个Log前面加上BASE_TAG
     */
    public static final String BASE_TAG = "ShaHaoYa_";

    /**
     * Android各个组件的生命周期是否需要Log
     */
    public static final boolean LIFECYCLE = true;

    public static String makeLogTag(Class cls) {
        String logTag = BASE_TAG + cls.getSimpleName();
        if (logTag.length() > 50) {
            logTag = logTag.substring(0, 50);
        }
        return logTag;
    }
}
